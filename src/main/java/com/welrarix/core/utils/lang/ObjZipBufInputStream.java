/*
 * Reads serialized objects from a GZIP-compressed byte array; construction already reads the GZIP
 * and object-stream headers, so bad input fails here.
 */
package com.welrarix.core.utils.lang;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

/**
 * <p>功能描述: 从GZIP压缩的字节数组中读取对象</p>
 */
public class ObjZipBufInputStream extends ObjectInputStream {
	public ObjZipBufInputStream(byte[] buf) throws IOException {
		super(new GZIPInputStream(new ByteArrayInputStream(buf)));
	}
}
