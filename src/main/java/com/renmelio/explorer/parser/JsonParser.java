/*
 * Base parser set through RequestVo.jsonParser. nextValue reads only the first value and ignores
 * any text after it.
 */
package com.renmelio.explorer.parser;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 把响应文本解析成 org.json 的值（JSONObject、JSONArray、字符串或数字）
 */
public class JsonParser {
	public Object parseJSON(String text) throws JSONException {
		return new JSONTokener(text).nextValue();
	}
}
