/*
 * Reads serialized Java objects from a GZIP-compressed byte array; construction reads both
 * headers, so malformed input throws IOException immediately.
 */
package com.welrarix.core.pojo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

public class ObjZipBufInputStream extends ObjectInputStream {
    public ObjZipBufInputStream(byte[] buf) throws IOException {
        super(new GZIPInputStream(new ByteArrayInputStream(buf)));
    }
}
