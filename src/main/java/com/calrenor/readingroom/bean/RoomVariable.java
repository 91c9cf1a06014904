/*
 * Serializable holder for a room's int id, name, color string and int template id. The int fields
 * read 0 and the strings read null until set, and values are stored without checks.
 */
package com.calrenor.readingroom.bean;

import java.io.Serializable;

public class RoomVariable implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps older serialized instances readable after compatible field
	 * changes; change it when the shape changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 阅览室ID
	 */
	private int controlNo;
	
	/**
	 * 阅览室名称
	 */
	private String readingRoomName;
	
	/**
	 * 阅览室颜色
	 */
	private String roomColor;
	
	/**
	 * 模板ID
	 */
	private int templateId;

	public int getControlNo() {
		return controlNo;
	}

	public void setControlNo(int controlNo) {
		this.controlNo = controlNo;
	}

	public String getReadingRoomName() {
		return readingRoomName;
	}

	public void setReadingRoomName(String readingRoomName) {
		this.readingRoomName = readingRoomName;
	}

	public String getRoomColor() {
		return roomColor;
	}

	public void setRoomColor(String roomColor) {
		this.roomColor = roomColor;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	
	

	@Override
	public String toString() {
		// Lists all four fields on one line, with unset strings shown as null.
		return "RoomVariable [controlNo=" + controlNo + ", readingRoomName="
				+ readingRoomName + ", roomColor=" + roomColor
				+ ", templateId=" + templateId + "]";
	}	
	
	
}
