/*
 * Saves, deletes and looks up file records through a shared BaseDAO, naming every statement by the
 * RmsBaseFile constant. setBaseDAO must be called before any other method, and BaseFileBO checks
 * its arguments before delegating here.
 */
package com.welrarix.core.utils.file.dao;

import com.welrarix.core.utils.file.model.BaseFile;
import com.welrarix.core.utils.lang.Assert;
import com.welrarix.sf.common.dao.BaseDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>功能描述: 文件数据访问层</p>
 */
public class BaseFileDAO {
	/** 表名 */
	private static final String T_SYS_BASE_FILE = "RmsBaseFile";
	/** BaseDAO */
	private BaseDAO baseDAO;

	/**
	 * 保存指定的对象
	 * 
	 * @param baseFile
	 */
	public void insertFile(BaseFile baseFile) {
		Assert.notNull(baseFile, "对象不能为空");
		baseDAO.insert(T_SYS_BASE_FILE, baseFile);
	}

	/**
	 * 批量保存对象
	 * 
	 * @param baseFiles
	 */
	public void insertFile(List<BaseFile> baseFiles) {
		// The whole list goes to BaseDAO in a single call under the same namespace as the
		// single-object insert.
		Assert.notNull(baseFiles, "对象不能为空");
		baseDAO.insert(T_SYS_BASE_FILE, baseFiles);
	}

	/**
	 * 删除指定的对象
	 */
	public void deleteByCuid(String cuid) {
		// The parameter object carries only the cuid, and unlike getByCuid, a null cuid is not
		// rejected here.
		BaseFile baseFile = new BaseFile();
		baseFile.setCuid(cuid);
		baseDAO.delete(T_SYS_BASE_FILE, "delete", baseFile);
	}

	/**
	 * 查询文件
	 * @param cuid
	 * @return baseFile
	 */
	public BaseFile getByCuid(String cuid){
		Assert.notNull(cuid,"cuid不能为空");
		BaseFile params = new BaseFile();
		params.setCuid(cuid);
		return (BaseFile) baseDAO.queryForObject(T_SYS_BASE_FILE+".getByPrimaryKey", params);
	}
	
	/**
	 * 删除节点下的所有文件记录
	 * 
	 * @param list
	 */
	public void deleteWf(List<String> list) {
		// The ids are wrapped under the key "list" for the deleteWf statement, which runs directly
		// on the iBATIS SqlMapClientTemplate; a null list is rejected only in BaseFileBO.deleteWf.
		Map<String, List<String>> map = new HashMap<String, List<String>>(); 
		map.put("list", list);
		baseDAO.getIbatisDAO().getSqlMapClientTemplate().delete(T_SYS_BASE_FILE+".deleteWf", map);
	}

	/**
	 * 获取baseDAO
	 * 
	 * @return baseDAO
	 */
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	/**
	 * 设置baseDAO
	 * 
	 * @param baseDAO
	 *            baseDAO
	 */
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
}
