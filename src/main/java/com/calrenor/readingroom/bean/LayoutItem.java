/*
 * Holds a title and two Integer numbers in public fields; the empty constructor leaves all three
 * null.
 */
package com.calrenor.readingroom.bean;

public class LayoutItem {
	public LayoutItem() {}
	
	public LayoutItem(String itemTitle, Integer itemNo, Integer itemID) {
		super();
		ItemTitle = itemTitle;
		ItemNo = itemNo;
		ItemID = itemID;
	}
	public String ItemTitle;
	public Integer ItemNo;
	public Integer ItemID;
}
