/*
 * Holds a server URL string and an Integer flag in public fields; the empty constructor leaves
 * both null.
 */
package com.calrenor.readingroom.bean;

public class SysConfig {
	public SysConfig(String serverUrl, Integer isFirst) {
		super();
		this.serverUrl = serverUrl;
		this.isFirst = isFirst;
	}
	
	public SysConfig(){}

	public String serverUrl;
	public Integer isFirst;
}
