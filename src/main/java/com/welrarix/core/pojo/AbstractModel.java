/*
 * Holds a raw data map and lazily derives a model map limited to the names from getModelFieldList.
 * The derived map is cached until setDataMap replaces the data.
 */
package com.welrarix.core.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractModel {
	
	protected Map<String, Object> dataMap = new HashMap<String, Object>();
	
	/**
	 * This list is static, so one list is shared by every subclass unless a subclass overrides
	 * getModelFieldList.
	 */
	protected static List<String> modelFieldList = new ArrayList<String>();
	
	protected Map<String, Object> modelMap = null;
	
	public Map<String, Object> getModelMap() {
		if(modelMap == null){
			this.modelMap = new HashMap<String, Object>();
			List<String> fieldList = getModelFieldList();
			for(String field : fieldList){
				// Fields absent from the data map are skipped, but a key present with a null value
				// is still carried over.
				if(this.getDataMap().containsKey(field))
					this.modelMap.put(field, this.getDataMap().get(field));
			}
		}
		return modelMap;
	}
	
	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<String, Object> dataMap) {
		this.dataMap = dataMap;
		this.modelMap = null;
	}
	
	protected List<String> getModelFieldList(){
		return modelFieldList;
	}
	
	
}
