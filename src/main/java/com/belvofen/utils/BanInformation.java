/*
 * Holds one ban: who issued it, its end time as epoch milliseconds or FOREVER, its message and a
 * numeric appeal code.
 */
package com.belvofen.utils;

public class BanInformation {
	
	private String bannedby;
	private String time;
	private String message;
	private int appealCode;
	
	/**
	 * Draws a fresh appeal code from the ban map, so UltraBansUtils must already have been
	 * constructed.
	 */
	public BanInformation(String bannedby, String time, String message) {
		this.bannedby = bannedby;
		this.time = time;
		this.message = message;
		this.appealCode = UltraBansUtils.randomAppealCode();
	}
	
	public BanInformation(String bannedby, String time, String message, int appealCode) {
		this.bannedby = bannedby;
		this.time = time;
		this.message = message;
		this.appealCode = appealCode;
	}
	
	public String getBannedby() {
		return bannedby;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int getAppealCode() {
		return appealCode;
	}
}
