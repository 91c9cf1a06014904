/*
 * Public-field container for one page of UserMsgVariable entries, with the total count and paging
 * position.
 */
package com.calrenor.readingroom.bean;

import java.util.List;

/**
 * 分页实体类 
 */
public class MsgPageInfo {

	public Integer totalCount;  //总记录数
	public Integer pageNo;      //当前页
	public Integer pageSize;    //每页显示数
	public List<UserMsgVariable> datalist; //当前页数据集
	
	public MsgPageInfo() {
		super();
	}
	
	/**
	 * Argument order is totalCount, pageSize, pageNo, unlike the field order, so swapping the two
	 * Integers still compiles.
	 */
	public MsgPageInfo(Integer totalCount, Integer pageSize, Integer pageNo,
			List<UserMsgVariable> datalist) {
		super();
		this.totalCount = totalCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.datalist = datalist;
	}
	
	 
	
}
