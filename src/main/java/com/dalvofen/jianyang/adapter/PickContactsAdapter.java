/*
 * Shows a contact list with a checkbox on each row and reports the selection to the caller's
 * Handler. Checking a box adds that row's "userId" to one shared list and unchecking removes it.
 * After every change, that same list object is sent as the message's obj, so the receiver holds
 * the live selection rather than a snapshot.
 */
package com.dalvofen.jianyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvofen.jianyang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public class PickContactsAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private Context context;
	private Handler handler;
	/**
	 * Sized to the list length when the adapter is created.
	 */
	private String[] isCheckedArray;
	/**
	 * User ids of checked rows, in the order they were checked.
	 */
	private List<String> listArray;

	private ImageOptions imageOptions;

	public PickContactsAdapter(Context context, List<Map<String, String>> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		isCheckedArray = new String[list.size()];
		listArray = new ArrayList<String>();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(50)).setLoadingDrawableId(R.drawable.default_avatar)
				.setFailureDrawableId(R.drawable.default_avatar).build(); // 设置成圆角图片

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.pick_contacts_item, null);
		}

		// The checkbox is looked up on every call, for new and recycled rows alike.
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		if (checkBox != null) {
			checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
		}
		// A new listener replaces the old one on each bind, so it always refers to the position
		// this row currently shows.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkBox.isChecked()) {
					listArray.add(list.get(position).get("userId"));
				} else {
					// remove(Object) deletes the first entry equal to this user id.
					listArray.remove(list.get(position).get("userId"));
				}
				Log.i("==pppo111===", listArray.toString());
				// A fresh Message with what 0 is sent for each change; obj is the shared list
				// itself, so later changes are visible through earlier messages.
				Message msg = new Message();
				msg.obj = listArray;

				handler.sendMessage(msg);
			}
		});
		Log.i("==porrrrr===", list.get(position).get("portraitUri") + "--" + list.get(position).get("displayName"));
		if (list.get(position).get("portraitUri") != null && !list.get(position).get("portraitUri").equals("")) { // 判断网络头像是否为空
		}

		return convertView;
	}

	public static class ViewHolder {
		private TextView username;
		private ImageView avatar;
	}
}
