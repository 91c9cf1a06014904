/*
 * Log entry with four string fields for control type, creation time, room and table. Besides the
 * plain accessors, it turns the control type code into a display label.
 */
package com.calrenor.readingroom.bean;

/**
 * 使用阅览室日志实体类
 */
public class UserUsedLog {

	/**
	 * 控制类型
	 */
	private String controlType;
	
	/**
	 * 提交时间
	 */
	private String createTime;
	
	/**
	 * 阅览室
	 */
	private String readingRoom;
	
	/**
	 * 桌号
	 */
	private String tableNo;

	public String getControlType() {
		return controlType;
	}
	
	/**
	 * 获得类型的字符串值
	 */
	public String getControlTypeString() {
		// Starts from the fallback label 其他, which stays for null or any code other than H and J;
		// for example J fails the first test and passes the second, giving 外借.
		String value="其他";
		// Calling equals on the literal keeps a null controlType from throwing.
		if("H".equals(controlType)) {
			value="归还";
		}
		if("J".equals(controlType)) {
			value="外借";
		}
		return value;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReadingRoom() {
		return readingRoom;
	}

	public void setReadingRoom(String readingRoom) {
		this.readingRoom = readingRoom;
	}

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	
	
	
	
	
	
}
