package com.welrarix.core.utils.xml;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 功能说明：<br>
 * 解析opDetail格式XML的工具类<br>
 * opDetail格式:<br>
 * <OpDetail><br>
 *    <RecordInfo><br> 
 *       <FieldInfo><br> 
 *          <fieldEnName></fieldEnName><br> 
 *          <fieldCHName></fieldCHName><br> 
 *          <fieldContent></fieldContent><br> 
 *       </FieldInfo><br>
 *    </RecordInfo><br>
 * </OpDetail><br>
 */
public interface IOpDetailParser {
	/**
	 * 
	 * <p>
	 * 函数功能说明：<br>
	 * 解析opDetail格式XML的工具类<br>
	 *
	 * @param opDetail 待解析的XML
	 * @return 返回解析后的结果<br>
	 */
	public List<Map<String, String>> getRecordInfoList(String opDetail);
	/**
	 * 
	 * <p>
	 * 函数功能说明：<br>
	 * 解析opDetail格式XML的工具类,如果XML没有编码需要自定义编码<br>
	 *
	 * @param opDetail 待解析的XML
	 * @param encoding 字符集编码
	 * @return 返回解析后的结果<br>
	 */
	public List<Map<String, String>> getRecordInfoList(String opDetail, String encoding);

	/**
	 * 
	 * <p>
	 * 函数功能说明：<br>
	 * 解析attachRef格式XML的工具类<br>
	 *
	 * @param attachRef 待解析的XML
	 * @return 返回解析后的结果<br>
	 */
	public List<Map<String, String>> getAttachInfoList(String attachRef);
	/**
	 * 
	 * <p>
	 * 函数功能说明：<br>
	 * 解析attachRef格式XML的工具类,如果XML没有编码需要自定义编码<br>
	 *
	 * @param attachRef 待解析的XML
	 * @param encoding 字符集编码
	 * @return 返回解析后的结果<br>
	 */
	public List<Map<String, String>> getAttachInfoList(String attachRef, String encoding);
	/**
	 * 
	 * <p>
	 * 函数功能说明：<br>
	 * 解析results格式XML的工具类<br>
	 *
	 * @param results 待解析的XML
	 * @param encoding 字符集编码
	 * @return 返回解析后的结果<br>
	 */
	public Map<String, List<String>> getResultsInfoList(String results, String encoding);
}
