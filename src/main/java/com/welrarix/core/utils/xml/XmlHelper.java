package com.welrarix.core.utils.xml;

import java.io.StringReader;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>
 * XML解析工具类<br>
 * </p>
 */
public class XmlHelper {

	private static final Logger log = Logger.getLogger(XmlHelper.class);

	private static final String DEFAULT_ENCODING = "UTF-8";
	private static final String XML_FILE_HEADER = "<?xml version=\"1.0\" encoding=\"%s\"?>";
	private static final String XML_FILE_STARTWITH = "<?xml";

	/**
	 * <p>
	 * 函数功能说明：<br>
	 * DOM转XML<br>
	 * 
	 * @param root
	 *            XML文档的根元素
	 * @return XML字符串<br>
	 */
	public static String convertDom2Xml(Element root) {
		return convertDom2Xml(root, DEFAULT_ENCODING);
	}

	/**
	 * <p>
	 * 函数功能说明：<br>
	 * DOM转XML<br>
	 * 
	 * @param root
	 *            XML文档的根元素
	 * @param encoding
	 *            模板字符集编码
	 * @return XML字符串<br>
	 */
	public static String convertDom2Xml(Element root, String encoding) {
		Document doc = null;
		if (root == null) {
			doc = DocumentHelper.createDocument();
		} else {
			doc = DocumentHelper.createDocument(root);
		}
		doc.setXMLEncoding(StringUtils.isEmpty(encoding) ? DEFAULT_ENCODING
				: encoding);

		return doc.asXML();
	}

	/**
	 * <p>
	 * 函数功能说明：<br>
	 * XML转DOM<br>
	 * 
	 * @param xml
	 *            XML字符串 <br> <font color="red">
	 *            注意:传入的XML格式已不合法时,如<br>
	 *            &lt;xml version="1.0"?&gt;
	 *            &lt;electricityMeterExchangeReqList&gt;
	 *            &lt;electricityMeterExchangeReq&gt; ...
	 *            &lt;/electricityMeterExchangeReq&gt; <br>
	 *            ...<br>
	 *            &lt;/electricityMeterExchangeReqList&gt;<br>
	 *            其中声明语句&lt;xml version="1.0"?&gt;中缺少<b>"</b><br>
	 *            </font>
	 * 
	 * @return DOM文档对象<br>
	 */
	public static Document parseXml2Dom(String xml) {
		return parseXml2Dom(xml, DEFAULT_ENCODING);
	}

	/**
	 * <p>
	 * 函数功能说明：<br>
	 * XML转DOM<br>
	 * 
	 * @param xml
	 *            XML字符串
	 * @param encoding
	 *            模板字符集编码 <br> <font color="red">
	 *            注意:传入的XML格式已不合法时,&lt;?xml version="1.0"?&gt;缺少
	 *            <b>"</b> & <b>encoding="UTF-8"</b><br>
	 *            </font>
	 * @return DOM文档对象<br>
	 */
	public static Document parseXml2Dom(String xml, String encoding) {

		if (StringUtils.isBlank(xml)) {
			return null;
		}

		String xmlStr = StringUtils.trimToEmpty(xml);
		if (!xmlStr.toLowerCase().startsWith(XML_FILE_STARTWITH)) {
			xmlStr = String
					.format(XML_FILE_HEADER,
							StringUtils.isEmpty(encoding) ? DEFAULT_ENCODING
									: encoding)
					+ xmlStr;
		}

		Document dom = null;
		try {
			// 禁止加载外部实体和外部DTD
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dom = reader.read(new StringReader(xmlStr));
		} catch (Exception e) {
			log.error(e.getMessage(), e.getCause());
		}

		return dom;
	}
}
