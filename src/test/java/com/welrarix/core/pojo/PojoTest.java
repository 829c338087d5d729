/*
 * Tests that AbstractModel.getModelMap keeps only the keys its subclass lists, and that a
 * gzip-compressed serialized object written into BufOutputStream reads back from that buffer
 * through both ObjZipBufInputStream classes.
 */
package com.welrarix.core.pojo;

import static org.junit.Assert.assertEquals;

import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class PojoTest {

	@Test
	public void modelMapKeepsOnlyTheModelFields() {
		AbstractModel model = new AbstractModel() {
			protected List<String> getModelFieldList() {
				return Arrays.asList("LABEL_CN", "CUID");
			}
		};
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("LABEL_CN", "站点A");
		data.put("OTHER", 1);
		// OTHER is not in getModelFieldList and CUID has no value, so only LABEL_CN is expected; a
		// listed field with no value is left out, not mapped to null.
		model.setDataMap(data);
		assertEquals(Collections.singletonMap("LABEL_CN", "站点A"), model.getModelMap());
	}

	@Test
	public void gzipObjectWrittenIntoTheBufferIsReadBack() throws Exception {
		BufOutputStream buf = new BufOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(buf));
		out.writeObject(Arrays.asList("站点A", 2));
		// The gzip data is complete only once the stream is closed, so the buffer is read after
		// this.
		out.close();
		assertEquals(Arrays.asList("站点A", 2), new ObjZipBufInputStream(buf.getBuf()).readObject());
		assertEquals(Arrays.asList("站点A", 2),
				new com.welrarix.core.utils.lang.ObjZipBufInputStream(buf.getBuf()).readObject());
	}
}
