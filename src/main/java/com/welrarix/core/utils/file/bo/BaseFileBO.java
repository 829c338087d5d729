package com.welrarix.core.utils.file.bo;

import com.welrarix.core.utils.file.dao.BaseFileDAO;
import com.welrarix.core.utils.file.model.BaseFile;
import com.welrarix.core.utils.lang.Assert;

import java.util.List;

/**
 * <p>功能描述: 文件业务逻辑层</p>
 */
public class BaseFileBO  {
	/**数据访问层*/
	private BaseFileDAO baseFileDAO;
	
	/**
	 * 保存指定的对象
	 * 
	 * @param baseFile
	 */
	public void insert(BaseFile baseFile){
		Assert.notNull(baseFile,"对象不能为空");
		baseFileDAO.insertFile(baseFile);
	}
	
	/**
	 * 批量保存对象
	 * 
	 * @param baseFiles
	 */
	public void insert(List<BaseFile> baseFiles){
		Assert.notNull(baseFiles,"对象不能为空");
		baseFileDAO.insertFile(baseFiles);
	}
	
	/**
	 * 查询文件
	 * @param cuid
	 * @return baseFile
	 */
	public BaseFile getByCuid(String cuid){
		return baseFileDAO.getByCuid(cuid);
	}

	/**
	 * 删除节点下的所有文件记录
	 * 
	 * @param list
	 */
	public void deleteWf(List<String> list) {
		Assert.notNull(list,"对象不能为空");
		baseFileDAO.deleteWf(list);
	}
	
	/**
	 * 获取基础文件数据访问层
	 * 
	 * @return
	 */
	public BaseFileDAO getBaseFileDAO() {
		return baseFileDAO;
	}

	/**
	 * 设置基础文件数据访问层
	 * 
	 * @param baseFileDAO
	 */
	public void setBaseFileDAO(BaseFileDAO baseFileDAO) {
		this.baseFileDAO = baseFileDAO;
	}
}
