/*
 * Parses the text as a JSON object and returns the JSONObject itself, failing on arrays or plain
 * values.
 */
package com.renmelio.explorer.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectJsonParser extends JsonParser {
	@Override
	public Object parseJSON(String text) throws JSONException {
		return new JSONObject(text);
	}
}
