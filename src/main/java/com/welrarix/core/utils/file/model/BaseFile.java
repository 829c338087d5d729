package com.welrarix.core.utils.file.model;

import com.welrarix.core.utils.id.CUIDHexGenerator;

import java.util.Date;

/**
 * 功能描述: 文件实体类
 */
public class BaseFile {
	/**cuid*/
	private String cuid;
	/**附件名称*/
	private String attachFilename;
	/**附件地址*/
	private String attachAddress;
	/**创建时间*/
	private Date createTime;
	/**
	 * 获取cuid
	 * 
	 * @return cuid
	 */
	public String getCuid() {
		return cuid;
	}
	/**
	 * 设置cuid
	 * 
	 * @param cuid
	 *            cuid
	 */
	public void setCuid(String cuid) {
		this.cuid = cuid;
	}
	/**
	 * 设置cuid，生成一个随机的cuid
	 * 
	 */
	public void setCuid() {
		setCuid(CUIDHexGenerator.getInstance().generate("T_SYS_BASE_FILE"));
	}				
	/**
	 * 获取附件名称
	 * 
	 * @return attachFilename
	 */
	public String getAttachFilename() {
		return attachFilename;
	}
	/**
	 * 设置附件名称
	 * 
	 * @param attachFilename
	 *            附件名称
	 */
	public void setAttachFilename(String attachFilename) {
		this.attachFilename = attachFilename;
	}
	/**
	 * 获取附件地址
	 * 
	 * @return attachAddress
	 */
	public String getAttachAddress() {
		return attachAddress;
	}
	/**
	 * 设置附件地址
	 * 
	 * @param attachAddress
	 *            附件地址
	 */
	public void setAttachAddress(String attachAddress) {
		this.attachAddress = attachAddress;
	}
	

	/**
	 * 获取创建时间
	 * 
	 * @return createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}
	/**
	 * 设置创建时间
	 * 
	 * @param createTime
	 *            创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
