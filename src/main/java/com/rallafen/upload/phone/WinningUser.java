/*
 * Holds one entry of the winning-number list that UploadMyMessageInfo parses with Gson. With no
 * setters, fields are filled by reflection, so their names must match the JSON keys.
 */
package com.rallafen.upload.phone;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WinningUser implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private Long iemi;
	@Expose
	private Integer userNumber;
	@Expose
	private String winningNumber;
	/**
	 * startTime and endTime are boxed, so a key absent from the JSON leaves them null.
	 */
	@Expose
	private Long startTime;
	@Expose
	private Long endTime;

	public WinningUser() {

	}

	/**
	 * 
	 * @return The iemi
	 */
	public Long getIemi() {
		return iemi;
	}

	/**
	 * 
	 * 
	 * @return The userNumber
	 */
	public Integer getUserNumber() {
		return userNumber;
	}

	/**
	 * 
	 * 
	 * @return The winningNumber
	 */
	public String getWinningNumber() {
		return winningNumber;
	}

	/**
	 * 
	 * 
	 * @return The startTime
	 */
	public Long getStartTime() {
		return startTime;
	}

	/**
	 * 
	 * 
	 * @return The endTime
	 */
	public Long getEndTime() {
		return endTime;
	}
}
