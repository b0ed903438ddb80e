/*
 * Separate type that BookmarkDb stores with kind 1, while plain bookmarks use kind 0.
 */
package com.renmelio.explorer.vo;

/** 历史记录：和书签一样只有标题和地址 */
public class History extends BookMark {

	public History(String title, String url) {
		super(title, url);
	}
}
