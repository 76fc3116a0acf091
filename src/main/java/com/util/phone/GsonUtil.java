/*
 * Parses JSON text into whatever type describes, usually a List type token, with a new Gson on
 * each call.
 */
package com.util.phone;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson解析工具类
 */
public class GsonUtil {

	/**
	 * 将json数组解析成type指定类型的集合
	 */
	public static List<?> json2List(String json, Type type) {
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}
}
