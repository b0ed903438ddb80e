/*
 * Fills two plain lists from BookmarkDb, one with bookmarks and one with history, and hands a
 * tapped entry back through setResult before finishing. A single click listener serves both lists,
 * so the extra's key and the result code depend on which list raised the click.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.BookmarkDb;
import com.renmelio.explorer.vo.BookMark;
import com.renmelio.explorer.vo.History;

import java.io.Serializable;

/** 书签/历史：选中的一项带回 WebViewActivity（书签 125，历史 124） */
public class BookmarkAndHistoryActivity extends BaseActivity {

	private TextView titleView, backView;
	private ListView bookmarkList, historyList;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_bookmark_history);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.userCenter_title);
		backView = (TextView) findViewById(R.id.userCenter_back);
		bookmarkList = (ListView) findViewById(R.id.lv_bookmark);
		historyList = (ListView) findViewById(R.id.lv_history);
		titleView.setText("书签/历史");
		// The back link is made visible here, and its clicks come back through onViewClicked.
		backView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An identity check against the bookmark list picks the key and the result code;
				// any other parent counts as history.
				boolean isBookmark = parent == bookmarkList;
				Intent intent = new Intent();
				// The cast requires BookMark and History entries to be Serializable, otherwise the
				// click throws ClassCastException.
				intent.putExtra(isBookmark ? "bookmark" : "history", (Serializable) parent.getItemAtPosition(position));
				setResult(isBookmark ? 125 : 124, intent);
				finish();
			}
		};
		bookmarkList.setOnItemClickListener(listener);
		historyList.setOnItemClickListener(listener);
	}

	@Override
	protected void initData() {
		// Data is loaded once during onCreate, so the lists reflect the database as it was when
		// the screen opened.
		BookmarkDb db = new BookmarkDb(this);
		// simple_list_item_1 shows each entry's toString().
		bookmarkList.setAdapter(new ArrayAdapter<BookMark>(this, android.R.layout.simple_list_item_1, db.getBookmarks()));
		historyList.setAdapter(new ArrayAdapter<History>(this, android.R.layout.simple_list_item_1, db.getHistories()));
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void onViewClicked(View v) {
		// The back link is the only view registered with this activity as its click listener.
		if (v.getId() == R.id.userCenter_back) {
			finish();
		}
	}
}
