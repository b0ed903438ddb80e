/*
 * Reads the text as a JSON object, so a top-level array fails with JSONException. toJava then
 * walks it depth first, converting each level.
 */
package com.renmelio.explorer.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 把 JSON 对象解析成 Map：对象为 Map，数组为 List，整数保持 Integer
 */
public class MapJsonParser extends JsonParser {
	@Override
	public Object parseJSON(String text) throws JSONException {
		return toJava(new JSONObject(text));
	}

	/**
	 * For example, {"a":[1,null]} becomes a map whose key a holds a list [1, null]. Mapping
	 * JSONObject.NULL to null lets callers test with == null, and HashMap accepts the null values.
	 */
	private Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			// HashMap keeps no key order, so iteration over the result does not follow the order
			// of the text.
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
