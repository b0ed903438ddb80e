/*
 * Stores bookmarks and history in one SQLite table, mark, with the kind column keeping them apart.
 * Both add methods go through add, and both readers go through query, which returns title and url
 * pairs.
 */
package com.renmelio.explorer.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renmelio.explorer.vo.BookMark;
import com.renmelio.explorer.vo.History;

import java.util.ArrayList;
import java.util.List;

/** 书签与历史记录（kind 0 = 书签，1 = 历史） */
public class BookmarkDb extends SQLiteOpenHelper {

	public BookmarkDb(Context context) {
		// The schema version is 1 and onUpgrade is empty, so a version change alters no table.
		super(context, "bookmark.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key or uniqueness constraint, so saving the same URL twice gives two rows.
		// The implicit rowid supplies the insertion order used by query.
		db.execSQL("CREATE TABLE mark (kind INTEGER, title TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addBookmark(BookMark bookMark) {
		add(0, bookMark.getTitle(), bookMark.getUrl());
	}

	public void addHistory(History history) {
		add(1, history.getTitle(), history.getUrl());
	}

	private void add(int kind, String title, String url) {
		SQLiteDatabase db = getWritableDatabase();
		// Bound arguments keep quotes in titles or URLs from breaking the statement.
		db.execSQL("INSERT INTO mark VALUES (?, ?, ?)", new Object[] { kind, title, url });
		// Each insert opens and closes the database on its own.
		db.close();
	}

	public List<BookMark> getBookmarks() {
		List<BookMark> list = new ArrayList<BookMark>();
		for (String[] row : query(0)) {
			// Index 0 is the title and 1 the url, matching the column order of the SELECT in
			// query.
			list.add(new BookMark(row[0], row[1]));
		}
		return list;
	}

	public List<History> getHistories() {
		List<History> list = new ArrayList<History>();
		for (String[] row : query(1)) {
			list.add(new History(row[0], row[1]));
		}
		return list;
	}

	/** 最新的在前 */
	private List<String[]> query(int kind) {
		List<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = getReadableDatabase();
		// rowid grows with each insert, so DESC reverses insertion: rows added as A then B are
		// read as B, A.
		Cursor cursor = db.rawQuery("SELECT title, url FROM mark WHERE kind = ? ORDER BY rowid DESC",
				new String[] { String.valueOf(kind) });
		while (cursor.moveToNext()) {
			rows.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		db.close();
		return rows;
	}
}
