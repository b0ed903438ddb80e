/*
 * Dialog for entering a bookmark's title and address. Callers prefill the two fields, attach click
 * listeners to buttons by id, and read the text back trimmed.
 */
package com.renmelio.explorer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renmelio.explorer.R;

/** 添加书签对话框 */
public class AddBookmarkDialog extends Dialog {

	private EditText titleInput, urlInput;

	public AddBookmarkDialog(Context context) {
		super(context);
		// super is needed here. A String argument would pick this class's own setTitle overload,
		// which writes to titleInput before that field is assigned.
		super.setTitle("添加书签");
		setContentView(R.layout.dialog_add_bookmark);
		titleInput = (EditText) findViewById(R.id.et_bookmark_title);
		urlInput = (EditText) findViewById(R.id.et_bookmark_url);
	}

	/** 填入书签标题（不是对话框标题） */
	public void setTitle(String title) {
		titleInput.setText(title);
	}

	public void setUrl(String url) {
		urlInput.setText(url);
	}

	/**
	 * The id must name a view in this dialog's layout. Otherwise findViewById returns null and the
	 * call throws.
	 */
	public void setButtonListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}

	public String getTitleText() {
		return titleInput.getText().toString().trim();
	}

	public String getUrlText() {
		return urlInput.getText().toString().trim();
	}
}
