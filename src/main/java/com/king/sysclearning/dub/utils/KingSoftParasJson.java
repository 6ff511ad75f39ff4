package com.king.sysclearning.dub.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads the data text of a reply (or a stored file) into beans. Text that is empty or not of the
 * asked shape gives null.
 */
public class KingSoftParasJson {

	public static <T> ArrayList<T> getListByJson(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T getObjectByJson(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
