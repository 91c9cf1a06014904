/*
 * Public-field result holder that pairs an error text and Integer code with a finish time, reader
 * details, a renew count and a room name. The empty constructor leaves every field null.
 */
package com.calrenor.readingroom.bean;

public class UseRoomVariable {

	
	public UseRoomVariable(){}
	
	/**
	 * 错误信息
	 */
	public String error;
	
	/**
	 * 错误代码
	 */
	public Integer errorcode;
	
	/**
	 * 使用阅览室的结束时间
	 */
	public String finishtime;
	
	/**
	 * 用户姓名
	 */
	public String readername;
	
	/**
	 * 用户类型
	 */
	public String readertype;
	
	/**
	 * 用户单位
	 */
	public String readerunit;
	
	/**
	 * 续借次数
	 */
	public Integer renewcount;
	
	/**
	 * 阅览室名称
	 */
	public String roomname;

	/**
	 * Arguments follow the field declaration order; errorcode and renewcount are boxed, so null is
	 * accepted.
	 */
	public UseRoomVariable(String error, Integer errorcode, String finishtime,
			String readername, String readertype, String readerunit,
			Integer renewcount, String roomname) {
		super();
		this.error = error;
		this.errorcode = errorcode;
		this.finishtime = finishtime;
		this.readername = readername;
		this.readertype = readertype;
		this.readerunit = readerunit;
		this.renewcount = renewcount;
		this.roomname = roomname;
	}
	
	
}
