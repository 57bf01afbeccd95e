/*
 * Parses JSON into a given class through one shared Gson.
 */
package cn.cydevo.utils;

import com.google.gson.Gson;

/**
 * JSON 解析
 */
public class GsonUtils {
	/**
	 * Gson instances are thread-safe, so one instance serves all callers.
	 */
	private static final Gson gson = new Gson();

	/**
	 * 将 json 解析为 cls 对象，格式不符时抛出 JsonSyntaxException
	 */
	public static <T> T getSingleBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
