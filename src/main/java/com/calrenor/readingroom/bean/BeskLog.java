/*
 * Mutable holder for one log entry made of eight string fields: seat, commit time, control type,
 * reader number, room name, begin and end time, and use day. Values are stored exactly as given,
 * with no parsing or checks, so every field is null until set. The class is Serializable but
 * declares no serialVersionUID, so the runtime derives one from the class shape, and adding or
 * changing fields stops older serialized instances from being read back.
 */
package com.calrenor.readingroom.bean;

import java.io.Serializable;

/**
 * 预约日志 
 */
@SuppressWarnings("serial")
public class BeskLog implements Serializable{

	/**
	 * 座位号
	 */
	private String tableNo;
	
	/**
	 * 提交时间
	 */
	private String commitTime;
	
	/**
	 * 操作类型
	 */
	public String controlType;
	
	/**
	 * 读者卡号
	 */
	public String readerNo;
	
	/**
	 * 阅览室名
	 */
	public String readingRoomName;
	
	/**
	 * 开始时间
	 */
	public String beginTime;
	
	/**
	 * 结束时间
	 */
	public String endTime;
	
	/**
	 * 使用日期
	 */
	public String useDay;
	

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}

	public String getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	/**
	 * controlType and the five fields after it are public, so callers can also read or write them
	 * directly without these accessors.
	 */
	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getReaderNo() {
		return readerNo;
	}

	public void setReaderNo(String readerNo) {
		this.readerNo = readerNo;
	}

	public String getReadingRoomName() {
		return readingRoomName;
	}

	public void setReadingRoomName(String readingRoomName) {
		this.readingRoomName = readingRoomName;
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

	public String getUseDay() {
		return useDay;
	}

	public void setUseDay(String useDay) {
		this.useDay = useDay;
	}

	@Override
	public String toString() {
		// Prints all eight fields in declaration order on one line; an unset field appears as the
		// text null.
		return "BeskLog [tableNo=" + tableNo + ", commitTime=" + commitTime
				+ ", controlType=" + controlType + ", readerNo=" + readerNo
				+ ", readingRoomName=" + readingRoomName + ", beginTime="
				+ beginTime + ", endTime=" + endTime + ", useDay=" + useDay
				+ "]";
	}

	
	
	
}
