/*
 * Stand-in for the UCMP configuration-center client: its unchecked error.
 */
package com.welrarix.ucmp.client.error;

public class ClientException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
