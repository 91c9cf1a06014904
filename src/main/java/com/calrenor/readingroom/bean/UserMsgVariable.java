/*
 * Public-field message record: an Integer type, title, body text, send time, five Integer read
 * markers and an Integer id. The empty constructor leaves every field null.
 */
package com.calrenor.readingroom.bean;

/**
 * 消息实体 
 */
public class UserMsgVariable {

	/**
	 * 构造函数
	 */
	public UserMsgVariable() {}
	
	/**
	 * The ten arguments follow the field declaration order, ending with emsRead and id; many are
	 * adjacent Integers, so a swap still compiles.
	 */
	public UserMsgVariable(Integer msgtype, String msgtitle, String msgnote,
			String sendtime, Integer webread, Integer iosread,
			Integer andriodread, Integer emailread, Integer emsRead,Integer id) {
		super();
		this.msgtype = msgtype;
		this.msgtitle = msgtitle;
		this.msgnote = msgnote;
		this.sendtime = sendtime;
		this.webread = webread;
		this.iosread = iosread;
		this.andriodread = andriodread;
		this.emailread = emailread;
		this.emsRead=emsRead;
		this.id=id;
	}
	
	/**
	 * 消息类型
	 */
	public Integer msgtype;
	
	/**
	 * 消息标题
	 */
	public String msgtitle;
	
	/**
	 * 消息内容
	 */
	public String msgnote;
	
	/**
	 * 消息发送时间
	 */
	public String sendtime;
	
	/**
	 * web是否读取
	 */
	public Integer webread;
	
	/**
	 * ios是否读取
	 */
	public Integer iosread;
	
	/**
	 * android是否读取
	 */
	public Integer andriodread;
	
	/**
	 * email是否读取
	 */
	public Integer emailread;
	
	/**
	 * Boxed Integer like the other read markers, so it is null until assigned.
	 */
	public Integer emsRead;
	
	public Integer id;
	
}
