/*
 * Binds chat messages, each held as a map, to list rows. The map's "person" value picks the
 * own-side or other-side layout, and the row is filled with the text, the time and a fixed head
 * image.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> list;
	private Context mContext;
	private int[] layout = { R.layout.lv_chat_my_item,
			R.layout.lv_chat_friend_item };

	public ChatAdapter(Context context, List<HashMap<String, Object>> data) {
		super();
		this.mContext = context;
		this.list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object and no id; callers work with the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map;
		// "person" is 1 for own messages, 2 for the other side
		Integer who = (Integer) list.get(position).get("person");
		// A missing "person" key fails when the Integer is unboxed; values other than 1 and 2 bind
		// nothing and return the convertView that was passed in.
		if (who == 1) {
			// A fresh row is inflated on every call, so the layout always matches the message's
			// side whatever view was recycled.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_chat_my_item, null);
			TextView mContext = (TextView) convertView
					.findViewById(R.id.tv_chat_my_context);
			TextView date = (TextView) convertView
					.findViewById(R.id.tv_chat_my_date);
			RoundImageView img = (RoundImageView) convertView
					.findViewById(R.id.rv_chat_my_head_icon);
			map = list.get(position);
			img.setBackgroundResource(R.drawable.img_app_head);
			mContext.setText(map.get("text").toString());
			// The own-side time appears only when "isShow" is true, and the key must be present
			// because a null Boolean cannot be unboxed.
			Boolean isshow = (Boolean) map.get("isShow");
			if (isshow) {
				date.setText(map.get("time").toString());
			}
		} else if (who == 2) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_chat_friend_item, null);
			TextView mContext = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_context);
			TextView date = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_date);
			RoundImageView img = (RoundImageView) convertView
					.findViewById(R.id.rv_chat_friend_head_icon);
			map = list.get(position);
			img.setBackgroundResource(R.drawable.img_app_head_two);
			mContext.setText(map.get("text").toString());
			// Other-side messages always show their time, so "time" must be present.
			date.setText(map.get("time").toString());
		}
		return convertView;
	}

}
