/*
 * Public-field holder for a reader's profile plus a return message and flag, twelve fields in all.
 * The empty constructor leaves every field null, and nothing is checked.
 */
package com.calrenor.readingroom.bean;

public class UserBaseInfor {

	public String cardNo;
	
	public String email;
	
	public String identityNo;
	
	public String mobilephone;
	
	public String readerName;
	
	public String readerSex;
	
	public String readerType;
	
	public String readerUnit;
	
	public String returnMsg;
	
	/**
	 * Boxed Boolean, so it can be null; using it directly in a condition then throws
	 * NullPointerException on unboxing.
	 */
	public Boolean returnValue;
	
	public String state;
	
	public Integer trainingRoomState;

	public UserBaseInfor() {}

	/**
	 * All twelve arguments follow the field declaration order, and several adjacent ones share the
	 * String type, so a swapped argument still compiles.
	 */
	public UserBaseInfor(String cardNo, String email, String identityNo,
			String mobilephone, String readerName, String readerSex,
			String readerType, String readerUnit, String returnMsg,
			Boolean returnValue, String state, Integer trainingRoomState) {
		super();
		this.cardNo = cardNo;
		this.email = email;
		this.identityNo = identityNo;
		this.mobilephone = mobilephone;
		this.readerName = readerName;
		this.readerSex = readerSex;
		this.readerType = readerType;
		this.readerUnit = readerUnit;
		this.returnMsg = returnMsg;
		this.returnValue = returnValue;
		this.state = state;
		this.trainingRoomState = trainingRoomState;
	}
	
	
}
