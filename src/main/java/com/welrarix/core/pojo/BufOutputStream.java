/*
 * Collects DataOutputStream writes in a growable in-memory buffer so callers can read the written
 * bytes back.
 */
package com.welrarix.core.pojo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class BufOutputStream extends DataOutputStream implements Cloneable{
    public BufOutputStream() {
        super(new ByteArrayOutputStream());
    }

    public BufOutputStream(int size) {
        super(new ByteArrayOutputStream(size));
    }

    public byte[] getBuf() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }
    /**
     * Returns the count of bytes written so far, not the remaining capacity.
     */
    public int getAvailableSize()
    {
    	return ((ByteArrayOutputStream) out).size();
    }
}
