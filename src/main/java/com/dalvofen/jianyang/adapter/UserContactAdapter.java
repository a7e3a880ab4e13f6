/*
 * Lists contacts with an avatar and a name under letter-index headers. The row data, the section
 * titles and the section lookups come from BaseSortByLetterAdapter, and getSortString gives it
 * each contact's sort name. A row shows its header only when it is the first row of its section.
 */
package com.dalvofen.jianyang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.model.UserContacts;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserContactAdapter extends BaseSortByLetterAdapter<UserContacts> {
	private ImageOptions imageOptions;

	public UserContactAdapter(ArrayList<UserContacts> list) {
		super(list);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public UserContacts getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(50)).setLoadingDrawableId(R.drawable.default_avatar)
				.setFailureDrawableId(R.drawable.default_avatar).build(); // 设置成圆角图片
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.contact_list_item, null);
			holder = new ViewHolder();
			holder.username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
			holder.mIndexTv = (TextView) convertView.findViewById(R.id.tv_index);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The nick value is used as the avatar image address. When it is missing or empty, the
		// default avatar is set so a recycled row does not keep another contact's picture.
		if (datas.get(position).getNick() != null && !datas.get(position).getNick().equals("")) { // 判断网络头像是否为空
			x.image().bind(holder.touxiang, datas.get(position).getNick(), imageOptions);
		} else {
			holder.touxiang.setImageResource(R.drawable.default_avatar);
		}
		
		holder.username.setText(datas.get(position).getUsername());
		
		// Example: if rows 0 to 2 fall in section "A", only row 0 gets back its own position from
		// getPositionForSection and shows "A". Rows 1 and 2 hide the header.
		int index = getSectionForPosition(position);
		if (getPositionForSection(index) == position) {
			holder.mIndexTv.setVisibility(View.VISIBLE);
			holder.mIndexTv.setText(sections[index]);
		} else {
			// GONE removes the header's space, so rows inside a section sit directly under one
			// another.
			holder.mIndexTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView username;
		private ImageView touxiang;
		/**
		 * 首字母索引文本控件
		 */
		private TextView mIndexTv;
	}

	@Override
	protected String getSortString(UserContacts bean) {
		return bean.getSortName();
	}
}
