/*
 * Holds the room name, table number, reader name and start and end times of a seat in use, all as
 * plain strings with one getter and one setter each and no checks.
 */
package com.calrenor.readingroom.bean;

/**
 * 读者正在使用的座位
 */
public class MySeat {
	private String roomName;
	private String tableNo;
	private String readerName;
	private String beginTime;
	private String endTime;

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

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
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
}
