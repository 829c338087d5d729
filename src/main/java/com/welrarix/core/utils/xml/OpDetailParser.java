/*
 * Turns three XML string formats into Java collections: records as maps of field name to content,
 * attachments as maps of name, URL and length, and result items grouped by code. Each public
 * method checks its input with Assert.notNull, parses it through XmlHelper.parseXml2Dom with an
 * optional encoding, checks that a document came back, and then walks the root element's children.
 * getFieldValue is the shared helper that reads a named child's trimmed text. The class holds no
 * mutable state, only constants and a logger.
 */
package com.welrarix.core.utils.xml;

import com.welrarix.core.utils.lang.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <p>
 * XML解析工具类<br>
 * </p>
 */
public class OpDetailParser implements IOpDetailParser {

	/**
	 * These three names are both the child elements read from each attachment record and the keys
	 * written into its map.
	 */
	private static final String ATTACH_LENGTH = "attachLength";

	private static final String ATTACH_URL = "attachURL";

	private static final String ATTACH_NAME = "attachName";

	private static final Logger log = Logger.getLogger(OpDetailParser.class);

	private static final String FIELD_ENNAME = "fieldEnName";
	private static final String FIELD_CONTENT = "fieldContent";
	/**
	 * Result codes are matched against each result element's code attribute and reused as the keys
	 * of the returned map.
	 */
	private static final String SUCCESS = "000";
	private static final String MAC_ERROR = "001";
	private static final String REPEAT_ERROR = "002";
	private static final String TIME_ERROR = "003";
	private static final String CODE = "code";

	/* (non-Javadoc)
	 * @see com.welrarix.core.utils.xml.IOpDetailParser#getRecordInfoList(java.lang.String)
	 */
	public List<Map<String, String>> getRecordInfoList(String opDetail) {
		// A null encoding reaches XmlHelper, which writes UTF-8 into the declaration it prepends
		// when the input has none.
		return this.getRecordInfoList(opDetail, null);
	}

	/* (non-Javadoc)
	 * @see com.welrarix.core.utils.xml.IOpDetailParser#getAttachInfoList(java.lang.String)
	 */
	public List<Map<String, String>> getAttachInfoList(String attachRef) {
		return this.getAttachInfoList(attachRef, null);
	}

	/* (non-Javadoc)
	 * @see com.welrarix.core.utils.xml.IOpDetailParser#getAttachInfoList(java.lang.String, java.lang.String)
	 */
	public List<Map<String, String>> getAttachInfoList(String attachRef,
			String encoding) {
		Assert.notNull(attachRef, "入参attachRef为空");

		Document dom = XmlHelper.parseXml2Dom(attachRef, encoding);
		// parseXml2Dom returns null for blank input and also when reading fails, after logging the
		// exception, so this one check covers both cases.
		Assert.notNull(dom, "入参attachRef格式非法，无法解析");

		// Each direct child of the root is one attachment record, whatever its element name.
		List<Element> recordInfoNodeList = dom.getRootElement().elements();
		List<Map<String, String>> recordInfoList = new ArrayList<Map<String, String>>(
				recordInfoNodeList.size());
		for (Element recordInfoNode : recordInfoNodeList) {
			List<Element> fieldInfoList = recordInfoNode.elements();
			Map<String, String> fieldInfoMap = new HashMap<String, String>(fieldInfoList.size());
			String attachName = getFieldValue(recordInfoNode, ATTACH_NAME);
			String attachURL = getFieldValue(recordInfoNode, ATTACH_URL);
			String attachLength = getFieldValue(recordInfoNode, ATTACH_LENGTH);
			// A missing child stores null under its key, so every map always has all three keys.
			fieldInfoMap.put(ATTACH_NAME, attachName);
			fieldInfoMap.put(ATTACH_URL, attachURL);
			fieldInfoMap.put(ATTACH_LENGTH, attachLength);
			recordInfoList.add(fieldInfoMap);
		}

		return recordInfoList;
	}

	/* (non-Javadoc)
	 * @see com.welrarix.core.utils.xml.IOpDetailParser#getRecordInfoList(java.lang.String, java.lang.String)
	 */
	public List<Map<String, String>> getRecordInfoList(String opDetail,
			String encoding) {
		Assert.notNull(opDetail, "入参opDetail为空");

		Document dom = XmlHelper.parseXml2Dom(opDetail, encoding);
		Assert.notNull(dom, "入参opDetail格式非法，无法解析");

		// Only two levels below the root are read: records, then the fields inside them.
		List<Element> recordInfoNodeList = dom.getRootElement().elements();// RecordInfo
		List<Map<String, String>> recordInfoList = new ArrayList<Map<String, String>>(
				recordInfoNodeList.size());
		for (Element recordInfoNode : recordInfoNodeList) {
			List<Element> fieldInfoList = recordInfoNode.elements();// FieldInfo
			Map<String, String> fieldInfoMap = new HashMap<String, String>(fieldInfoList.size());
			for (Element fieldInfo : fieldInfoList) {
				//获取参数的数据库字段名称
				String fieldEnName = getFieldValue(fieldInfo, FIELD_ENNAME);
				//获取参数的值
				String fieldContent = getFieldValue(fieldInfo, FIELD_CONTENT);

				// 键不能为空
				if (StringUtils.isNotEmpty(fieldEnName)) {
					fieldInfoMap.put(fieldEnName, fieldContent);
				}

			}
			// A record with no usable fields still adds an empty map, so the list keeps one entry
			// per root child, in document order.
			recordInfoList.add(fieldInfoMap);
		}

		return recordInfoList;
	}




	/**
	 * <p>
	 * (非 Javadoc function)<br>
	 * <p>
	 * 功能说明：返回operation操作结果<br>
	 * 
	 * @see com.welrarix.core.utils.xml.IOpDetailParser#getResultsInfoList(java.lang.String, java.lang.String)
	 */
	@Override
	public Map<String, List<String>> getResultsInfoList(String results,
			String encoding) {
		Assert.notNull(results, "入参results为空");

		Document dom = XmlHelper.parseXml2Dom(results, encoding);
		Assert.notNull(dom, "入参results格式非法，无法解析");

		// Children whose code attribute is missing or matches none of the four codes are skipped,
		// since attributeValue gives null and equals is then false.
		List<Element> resultInfoNodeList = dom.getRootElement().elements();
		Map<String, List<String>> resultInfoList = new HashMap<String, List<String>>();
		List<String> listSuccess = new ArrayList<String>();
		List<String> listMacError = new ArrayList<String>();
		List<String> listRepeatError = new ArrayList<String>();
		List<String> listTimeError = new ArrayList<String>();

		for (Element resultInfoNode : resultInfoNodeList) {// 按code属性把子元素的文本归入对应的列表
			// Item text is taken untrimmed; for example <r code="001"><i>x</i><i>y</i></r> adds x
			// and y to the MAC list.
			if(SUCCESS.equals(resultInfoNode.attributeValue(CODE))){
				List<Element> itemList = resultInfoNode.elements();
				for(Element item:itemList){
					listSuccess.add(item.getText());
				}
			}else if(MAC_ERROR.equals(resultInfoNode.attributeValue(CODE))){
				List<Element> itemList = resultInfoNode.elements();
				for(Element item:itemList){
					listMacError.add(item.getText());
				}
			}else if(REPEAT_ERROR.equals(resultInfoNode.attributeValue(CODE))){
				List<Element> itemList = resultInfoNode.elements();
				for(Element item:itemList){
					listRepeatError.add(item.getText());
				}
			}else if(TIME_ERROR.equals(resultInfoNode.attributeValue(CODE))){
				List<Element> itemList = resultInfoNode.elements();
				for(Element item:itemList){
					listTimeError.add(item.getText());
				}
			}
		}
		// Only non-empty groups become keys, so an input with no matching items yields an empty
		// map rather than null.
		if(listSuccess.size()>0){
			resultInfoList.put(SUCCESS, listSuccess);
		}
		if(listMacError.size()>0){
			resultInfoList.put(MAC_ERROR, listMacError);
		}
		if(listRepeatError.size()>0){
			resultInfoList.put(REPEAT_ERROR, listRepeatError);
		}
		if(listTimeError.size()>0){
			resultInfoList.put(TIME_ERROR, listTimeError);
		}
		return resultInfoList;
	}

	/**
	 * <p>
	 * 函数功能说明：<br>
	 * 获取子元素的值<br>
	 * 
	 * @param fieldInfo
	 *            元素
	 * @param nodeName
	 *            子元素结点名称
	 * @return 返回结点内容,如果没有找到对应的元素或结点则返回null<br>
	 */
	private String getFieldValue(Element fieldInfo, String nodeName) {
		// nodeName is evaluated as an XPath relative to the element, so a plain name finds the
		// first child with that name.
		Element fieldElement = (Element) fieldInfo.selectSingleNode(nodeName);
		if (fieldElement == null) {
			log.warn(String.format("入参opDetail元素[%s]缺少下级结点[%s]", fieldInfo.getPath(),
					nodeName));
			// Returning null marks a missing child, while a present but blank child returns an
			// empty string.
			return null;
		}
		String fieldValue = fieldElement.getTextTrim();
		if (StringUtils.isEmpty(fieldValue)) {
			log.info(String.format("入参opDetail元素[%s]的值为空", fieldElement.getPath()));
		}
		return fieldValue;
	}
}
