/*
 * Tests OpDetailParser, which reads operation-detail XML into records that map field names to
 * content, into attachment maps, and into result codes mapped to lists of serial numbers;
 * malformed XML is expected to turn into UserException.
 */
package com.welrarix.core.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrarix.core.utils.exception.UserException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class OpDetailParserTest {
	private final OpDetailParser parser = new OpDetailParser();

	@Test
	public void parsesRecordsAttachmentsAndResults() {
		// Content is expected trimmed, a FieldInfo with an empty fieldEnName is dropped, and
		// fieldCHName does not appear in the record map.
		List<Map<String, String>> records = parser.getRecordInfoList("<OpDetail><RecordInfo>"
				+ "<FieldInfo><fieldEnName>LABEL_CN</fieldEnName><fieldCHName>名称</fieldCHName><fieldContent> 站点A </fieldContent></FieldInfo>"
				+ "<FieldInfo><fieldEnName></fieldEnName><fieldContent>ignored</fieldContent></FieldInfo>"
				+ "</RecordInfo></OpDetail>");
		assertEquals(Collections.singletonList(Collections.singletonMap("LABEL_CN", "站点A")), records);

		Map<String, String> attach = parser.getAttachInfoList("<attachRef><attachInfo><attachName>a.doc</attachName>"
				+ "<attachURL>/files/a.doc</attachURL></attachInfo></attachRef>").get(0);
		assertEquals("a.doc", attach.get("attachName"));
		assertEquals("/files/a.doc", attach.get("attachURL"));
		// An element the attachment lacks is not in the map, so get returns null.
		assertNull(attach.get("attachLength"));

		// Results are grouped by the code attribute; only the 000 and 003 groups are expected, so
		// the 009 group is left out and the size is 2.
		Map<String, List<String>> results = parser.getResultsInfoList("<results><result code=\"000\"><sn>AP1</sn><sn>AP2</sn></result>"
				+ "<result code=\"003\"><sn>AP3</sn></result><result code=\"009\"><sn>AP4</sn></result></results>", "GBK");
		assertEquals(Arrays.asList("AP1", "AP2"), results.get("000"));
		assertEquals(Arrays.asList("AP3"), results.get("003"));
		assertEquals(2, results.size());
	}

	@Test(expected = UserException.class)
	public void xmlThatDoesNotParseIsAUserError() {
		// RecordInfo is never closed, so the text is not well-formed, and the parse error is
		// expected as UserException.
		parser.getRecordInfoList("<OpDetail><RecordInfo></OpDetail>");
	}
}
