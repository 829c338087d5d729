/*
 * Carries paging and sorting parameters for a query. The constructor normalizes the page number
 * and size and derives a 1-based, inclusive record range, while the total count, sort field and
 * direction are set separately. getEndPos recomputes the end from startPos and pageSize, so a
 * value given to setStartPos moves the whole window.
 */
package com.welrarix.core.ibatis.vo;

public class PageQuery {

	private Integer curPageNum;// 当前页码
	private Integer pageSize;// 每页的记录数
	private Integer startPos;// 本次查询起始记录号
	private Integer endPos;// 本次查询终止记录号
	private String sort;      //  排序字段
	private String dir; //排序的方式(asc或desc)

	public PageQuery(Integer curPageNum ,Integer pageSize){
		setPosition(curPageNum,pageSize);
	}
	private Integer totalNum = 0;
	public Integer getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(Integer totalNum) {
		// A null total is stored as 0.
		if(totalNum==null) totalNum=0;
		this.totalNum = totalNum;
	}
	public Integer getStartPos() {		
		return this.startPos;
	}
	public Integer getEndPos() {		
		this.endPos=this.startPos+this.pageSize - 1;
		return this.endPos;
	}
	/**
	 * 设置本次查询的起始记录
	 * 
	 * @param newCurPageNum
	 *            当前页码
	 * @param newPageSize
	 *            每页记录
	 */
	public void setPosition(Integer newCurPageNum, Integer newPageSize) {
		if (newCurPageNum == null || newCurPageNum<1) // 如果<=0,设置为1
			newCurPageNum = 1;
		if(newPageSize==null) newPageSize=50;
		this.curPageNum = newCurPageNum;
		this.pageSize = newPageSize;
		
		// For example, page 3 with size 20 gives start 41 and end 60, and a null page or one below
		// 1 is treated as page 1.
		this.startPos = (newCurPageNum - 1) * newPageSize + 1;
		this.endPos = this.startPos + this.pageSize - 1;

	}
	public Integer getCurPageNum() {
		return this.curPageNum;
	}
	public Integer getPageSize() {
		return this.pageSize;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
	public void setStartPos(Integer startPos) {
		this.startPos = startPos;
	}
	
	
}
