/*
 * Adapter that turns each map in the list into an item_record row showing its title, money and
 * time entries.
 */
package com.renmelio.explorer.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelio.explorer.R;

import java.util.List;
import java.util.Map;

/** 充值、消费、VIP、头衔记录列表 */
class ConsumeAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The list is held by reference, and getCount reads its size on every call.
	 */
	private final List<Map> list;

	ConsumeAdapter(Context context, List<Map> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their texts are reset.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_record, null);
		}
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		Map item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(String.valueOf(item.get("title")));
		((TextView) convertView.findViewById(R.id.money)).setText(String.valueOf(item.get("money")));
		((TextView) convertView.findViewById(R.id.time)).setText(String.valueOf(item.get("time")));
		return convertView;
	}
}
