/*
 * Serializable holder for one seat: an int flag, an int table id and a table name string, stored
 * without checks.
 */
package com.calrenor.readingroom.bean;

import java.io.Serializable;

/**
 * 阅览室座位实体类
 */
public class SeatVariable implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 座位是否可以预约
	 */
	private int canBesk;
	
	/**
	 * 桌子ID
	 */
	private int tableID;
	
	/**
	 * 桌子名称
	 */
	private String tableNo;

	/**
	 * canBesk is a plain int, not a boolean; this class gives its values no meaning and it reads 0
	 * until set.
	 */
	public int getCanBesk() {
		return canBesk;
	}

	public void setCanBesk(int canBesk) {
		this.canBesk = canBesk;
	}

	public int getTableID() {
		return tableID;
	}

	public void setTableID(int tableID) {
		this.tableID = tableID;
	}

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}

	@Override
	public String toString() {
		// Lists the three fields on one line, with an unset tableNo shown as null.
		return "SeatVariable [canBesk=" + canBesk + ", tableID=" + tableID
				+ ", tableNo=" + tableNo + "]";
	}
	
	
	
	
	
}
