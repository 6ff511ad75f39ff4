package com.king.sysclearning.dub.utils;

import com.google.gson.Gson;

public class JSONUtil {

	/**
	 * The JSON text of a map or a bean, as sent under the key "Data". Null fields are left out.
	 */
	public static String convertObjectToJSONData(Object object) {
		return new Gson().toJson(object);
	}
}
