package com.calrenor.readingroom;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: starts the push service and hands out its registration id as the device token.
 */
public class MyApps extends Application {
	private static MyApps instance;

	public static MyApps getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		JPushInterface.init(this);
	}

	/**
	 * 推送服务的注册ID,作为设备Token
	 */
	public String getDeviceToken() {
		return JPushInterface.getRegistrationID(this);
	}
}
