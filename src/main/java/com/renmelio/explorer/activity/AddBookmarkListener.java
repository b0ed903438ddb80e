/*
 * Confirm-button handler for the add-bookmark dialog: it saves the dialog's current title and URL
 * as a bookmark, shows a toast and closes the dialog.
 */
package com.renmelio.explorer.activity;

import android.view.View;

import com.renmelio.explorer.ui.AddBookmarkDialog;
import com.renmelio.explorer.utils.BookmarkDb;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.BookMark;

/** 添加书签对话框的“确定” */
class AddBookmarkListener implements View.OnClickListener {

	private final WebViewActivity activity;
	private final AddBookmarkDialog dialog;

	AddBookmarkListener(WebViewActivity activity, AddBookmarkDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The texts are read at click time, so edits made in the dialog are kept, and a new
		// BookmarkDb is made for each click.
		new BookmarkDb(activity).addBookmark(new BookMark(dialog.getTitleText(), dialog.getUrlText()));
		ToastUtil.show(activity, "已添加书签");
		dialog.dismiss();
	}
}
