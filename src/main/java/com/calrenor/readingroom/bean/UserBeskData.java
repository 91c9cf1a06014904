/*
 * Serializable record of one entry with an int ID and seven strings: begin, end and commit times,
 * a lost marker, room name, table name and use day. Times and dates stay as raw strings with no
 * parsing, so their format is whatever the producer supplies. The strings are null and ID is 0
 * until set.
 */
package com.calrenor.readingroom.bean;

import java.io.Serializable;

/**
 * 存储预约记录
 */
public class UserBeskData implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps older serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
		
	/**
	 * ID值
	 */
	private int ID;
	
	/**
	 * 开始时间
	 */
	private String beginTime;
	
	/**
	 * 结束时间
	 */
	private String endTime;
	
	/**
	 * 预约时间
	 */
	private String commitTime;
	
	/**
	 * 是否丢失
	 */
	private String isLost;
	
	/**
	 * 阅览室名称
	 */
	private String roomName;
	
	/**
	 * 桌子名称
	 */
	private String tableNo;
	
	/**
	 * 预约的日期
	 */
	private String useDay;

	public int getID() {
		return ID;
	}

	/**
	 * The parameter is named id, unlike the field ID, so the assignment needs no this prefix.
	 */
	public void setID(int id) {
		ID = id;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	/**
	 * isLost is a String, not a boolean, so callers have to compare its text themselves.
	 */
	public String getIsLost() {
		return isLost;
	}

	public void setIsLost(String isLost) {
		this.isLost = isLost;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}

	public String getUseDay() {
		return useDay;
	}

	public void setUseDay(String useDay) {
		this.useDay = useDay;
	}

	@Override
	public String toString() {
		// Prints the ID field under the label id, followed by the other seven fields in
		// declaration order.
		return "UserBeskData [id=" + ID + ", beginTime="
				+ beginTime + ", endTime=" + endTime + ", commitTime="
				+ commitTime + ", isLost=" + isLost + ", roomName=" + roomName
				+ ", tableNo=" + tableNo + ", useDay=" + useDay + "]";
	}
	
	
	
	
	
}
