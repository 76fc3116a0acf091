/*
 * Holds the channel-list endpoint URL as a shared constant.
 */
package com.application.phone;

public class Connect {

	public static final String	live	= "http://api.tvhelper.example/api/channel/list";

}
