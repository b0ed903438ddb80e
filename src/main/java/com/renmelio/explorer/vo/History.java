package com.renmelio.explorer.vo;

import android.text.TextUtils;

import java.io.Serializable;

/** 历史记录 */
public class History implements Serializable {

	private final String title;
	private final String url;

	public History(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return TextUtils.isEmpty(title) ? url : title;
	}
}
