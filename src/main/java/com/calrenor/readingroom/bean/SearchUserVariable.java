/*
 * Public-field holder for one user found by a search: card code, name, type and unit, all plain
 * strings.
 */
package com.calrenor.readingroom.bean;

/**
 * 搜索查找的用户信息
 */
public class SearchUserVariable {

	/**
	 * 用户卡号
	 */
	public String usercode;

	/**
	 * 用户姓名
	 */
	public String username;

	/**
	 * 用户类型
	 */
	public String usertype;

	/**
	 * 用户单位
	 */
	public String userunit;

	/**
	 * Arguments follow the field declaration order.
	 */
	public SearchUserVariable(String usercode, String username,
			String usertype, String userunit) {
		super();
		this.usercode = usercode;
		this.username = username;
		this.usertype = usertype;
		this.userunit = userunit;
	}

	public SearchUserVariable() {
		super();
	}

}
