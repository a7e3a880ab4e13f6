/*
 * Turns a list of string maps into message rows. Each row shows a name, a title, an unread badge
 * and an icon. The icon is picked by comparing the row's lowercased "id" with the TypeId constants
 * and a few fixed ids, and any unmatched id gets a default icon. Rows reuse their views through a
 * ViewHolder kept as the view tag.
 */
package com.dalvofen.jianyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.model.TypeId;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;

/**
 * 
 * @功能简述 ：个人消息适配器
 */
public class PersonAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Each map is read for the keys "name", "title", "unReadCount" and "id".
	 */
	private List<Map<String, String>> list;
	private ImageOptions imageOptions;

	public PersonAdapter(Context mContext, List<Map<String, String>> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since its size is read here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so callers must read row
		// data from the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows take them from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.fragment_conversation_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).get("name"));
		holder.message.setText(list.get(position).get("title"));

		// The badge appears only for a numeric count above zero, for example "3" shows 3. A
		// missing count or "0" hides it with INVISIBLE, which keeps its space in the row. A
		// non-numeric value throws NumberFormatException.
		if (list.get(position).get("unReadCount") != null && Integer.parseInt(list.get(position).get("unReadCount")) > 0) {
			holder.unreadLabel.setText(list.get(position).get("unReadCount"));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		// 绑定头像
		String id = list.get(position).get("id").toLowerCase();
		if (id.equals(TypeId.noticeApplicationId)) {
			holder.avatar.setImageResource(R.drawable.notice);
		} else if (id.equals(TypeId.leaveApplicationId)) {
			holder.avatar.setImageResource(R.drawable.leave);
		} else if (id.equals(TypeId.sealApplicationId)) {
			holder.avatar.setImageResource(R.drawable.seal);
		} else if (id.equals(TypeId.purchaseApplicationId)) {
			holder.avatar.setImageResource(R.drawable.purchase);
		} else if (id.equals(TypeId.overtimeApplicationId)) {
			holder.avatar.setImageResource(R.drawable.overtime);
		} else if (id.equals(TypeId.meetingRoomApplicationId)) {
			holder.avatar.setImageResource(R.drawable.meetingroom);
		} else if (id.equals(TypeId.carApplicationId)) {
			holder.avatar.setImageResource(R.drawable.car);
		} else if (id.equals(TypeId.bxId)) { // 报修
			holder.avatar.setImageResource(R.drawable.baoxiu);
		} else if (id.equals(TypeId.xqId)) {
			// The xqId and htId rows reuse the car icon.
			holder.avatar.setImageResource(R.drawable.car);
		} else if (id.equals(TypeId.htId)) {
			holder.avatar.setImageResource(R.drawable.car);
		} else if (id.equals(TypeId.wpId)) { // 物品借用
			holder.avatar.setImageResource(R.drawable.wupinjieyong);
		} else if (id.equals("08645495-78bb-46be-b075-5286f3a651bc")) { // 经费报销
			holder.avatar.setImageResource(R.drawable.reimbursement);
		} else if (id.equals("2c8a852a-f5b4-4cc8-a842-eab48550a295")) {
			holder.avatar.setImageResource(R.drawable.circulation);
		} else if (id.equals("d287466f-7cd7-45d1-a5f6-fad99ca9373e")) { // 工资
			holder.avatar.setImageResource(R.drawable.wages);
		} else if (id.equals("c9da05d9-f236-4769-9fe6-e8f9d72f6b78")) { // 申领
			holder.avatar.setImageResource(R.drawable.shenling);
		} else {
			holder.avatar.setImageResource(R.drawable.circulation);
		}

		return convertView;
	}

	private static class ViewHolder {
		/** who you chat with */
		TextView name;
		/** message count */
		TextView unreadLabel;
		/** content of last msg */
		TextView message;
		/** time of last msg */
		TextView time;
		/** avatar */
		ImageView avatar;
	}

}
