/*
 * Builds command JSON strings: both methods put head under "ACTION" and url under "URL" in a
 * HashMap and serialize it with Gson, so they give the same output for the same arguments.
 */
package com.movie.phone;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 获取电视后台指令类
 * */
public class GetTVurl {
	/**
	 * 获取首页数据
	 * */
	public static String getTVDHOME(String head, String url){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("ACTION", head);
		map.put("URL", url);
		Gson gson=new Gson();
		return gson.toJson(map);
	}
	
	/**
	 * 生成ACTION与URL组成的指令JSON
	 * */
	public static String getTVTVMORE(String head, String url){
		// Key order in the JSON follows HashMap iteration, not the order of the put calls.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("ACTION", head);
		map.put("URL", url);
		Gson gson=new Gson();
		return gson.toJson(map);
	}
}
