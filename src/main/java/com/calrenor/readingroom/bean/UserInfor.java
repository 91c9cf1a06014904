/*
 * Public-field holder for a user's name, password, type, unit and card code, all plain strings.
 */
package com.calrenor.readingroom.bean;

public class UserInfor {

	/**
	 * Arguments follow the field declaration order, with userCode last.
	 */
	public UserInfor(String userName, String passWord, String userType,
			String userUnit,String userCode) {
		super();
		UserName = userName;
		PassWord = passWord;
		UserType = userType;
		UserUnit = userUnit;
		UserCode=userCode;
	}
	
	public UserInfor(){}

	/**
	 * 用户名称
	 */
	public String UserName;
	
	/**
	 * 用户密码
	 */
	public String PassWord;
	
	/**
	 * 用户类型
	 */
	public String UserType;
	
	/**
	 * 用户单位
	 */
	public String UserUnit;
	
	
	/**
	 * 用户卡号 
	 */
	public String UserCode;
}
