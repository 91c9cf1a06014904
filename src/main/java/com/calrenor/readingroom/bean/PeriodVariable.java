/*
 * Carries one bookable time span of a room: an id, the room number and name, begin and end
 * strings, and a day flag. Each field has one getter and one setter, with no validation.
 */
package com.calrenor.readingroom.bean;

import java.io.Serializable;

/**
 * 阅览室可预约的时间段
 */
public class PeriodVariable implements Serializable {

	/**
	 * Serializable with a fixed id, so an instance can be written into an Intent extra or a
	 * Bundle.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 时间段ID
	 */
	private int id;

	/**
	 * 阅览室ID
	 */
	private int roomNo;

	/**
	 * 阅览室名称
	 */
	private String roomName;

	/**
	 * 开始时间
	 */
	private String beginTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 0为今日,其他为次日
	 */
	private int isUseDay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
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

	public int getIsUseDay() {
		return isUseDay;
	}

	public void setIsUseDay(int isUseDay) {
		this.isUseDay = isUseDay;
	}
}
