/*
 * Binds a list of maps to rows that show a department's name and member count, read from the
 * "departmentName" and "userNum" keys. The list is kept by reference, so later caller changes show
 * after notifyDataSetChanged.
 */
package com.dalvofen.jianyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvofen.jianyang.R;

import java.util.List;
import java.util.Map;

/**
 * 通讯录组织架构：部门名称和人数
 */
public class ArganizeItemAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public ArganizeItemAdapter(Context context, List<Map<String, String>> list) {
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
		// The position doubles as the id, since the maps carry none.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; a recycled row has both texts
		// overwritten, so no old values remain.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.arganize_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_department_name)).setText(list.get(position).get("departmentName"));
		((TextView) convertView.findViewById(R.id.tv_user_num)).setText(list.get(position).get("userNum"));
		return convertView;
	}
}
