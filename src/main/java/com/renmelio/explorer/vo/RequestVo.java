package com.renmelio.explorer.vo;

import android.content.Context;

import com.renmelio.explorer.parser.JsonParser;

import java.util.HashMap;

/**
 * Describes one request: the URL, the parser for the body, and the form fields. A non-null
 * requestDataMap makes buildRequest send a POST.
 */
public class RequestVo {
	public String requestUrl;
	public Context context;
	public JsonParser jsonParser;
	public HashMap<String, String> requestDataMap;
}
