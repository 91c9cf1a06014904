/*
 * Holds app-wide mutable settings and the logged-in user's details as static fields; URL_PATH and
 * the user strings start as null, and IS_FIRST_USE starts at 0.
 */
package com.calrenor.readingroom.util;

import com.calrenor.readingroom.bean.SearchUserVariable;

import java.util.List;

public class Global {
	public static String URL_PATH = null;
	public static Integer IS_FIRST_USE = 0;
	public static String USER_NAME = null;
	public static String PASS_WORD = null;
	public static String USER_CODE = null;
	public static String USER_UNIT = null;
	public static String USER_TYPE = null;
	public static List<SearchUserVariable> USERS_LIST;
}
