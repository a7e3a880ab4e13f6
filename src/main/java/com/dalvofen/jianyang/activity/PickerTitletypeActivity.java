/*
 * Shows a list of up to eight choices whose labels depend on the "Type" intent extra, and hands
 * the tapped choice back to the caller. onCreate reads the extra and calls initView, which binds
 * the views, makes this activity the click listener and fills in the labels. onClick reads the
 * tapped label back, maps it to a numeric code string, and finishes with result code 110 carrying
 * "type" and "type_int". The code is chosen by comparing the label text, so the labels set in
 * initView and the string comparisons in onClick must be changed together.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvofen.jianyang.R;

public class PickerTitletypeActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the "Type" extra, which selects one of three label sets in initView.
	 */
	String			type;
	private RelativeLayout	rl_back;
	private TextView		tv_type1;
	private TextView		tv_type2;
	private TextView		tv_type3;
	private TextView		tv_type4;
	private TextView		tv_type5;
	private TextView		tv_type6;
	private TextView		tv_type7;
	private TextView		tv_type8;
	private TextView		tv_name;
	/**
	 * Rows that wrap the seventh and eighth choices; only the visibility-style branch makes them
	 * visible, so the other two sets offer six choices.
	 */
	private RelativeLayout	rl_type7;
	private RelativeLayout	rl_type8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picter_type);
		// initView calls equals on this value, so the launching intent must supply the "Type"
		// extra.
		type = getIntent().getStringExtra("Type");
		initView();
	}

	private void initView() {
		// 获取控件
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		rl_type7 = (RelativeLayout) findViewById(R.id.rl_type7);
		rl_type8 = (RelativeLayout) findViewById(R.id.rl_type8);

		tv_type1 = (TextView) findViewById(R.id.tv_type1);
		tv_type2 = (TextView) findViewById(R.id.tv_type2);
		tv_type3 = (TextView) findViewById(R.id.tv_type3);
		tv_type4 = (TextView) findViewById(R.id.tv_type4);
		tv_type5 = (TextView) findViewById(R.id.tv_type5);
		tv_type6 = (TextView) findViewById(R.id.tv_type6);
		tv_type7 = (TextView) findViewById(R.id.tv_type7);
		tv_type8 = (TextView) findViewById(R.id.tv_type8);
		// 设置监听
		rl_back.setOnClickListener(this);
		tv_type1.setOnClickListener(this);
		tv_type2.setOnClickListener(this);
		tv_type3.setOnClickListener(this);
		tv_type4.setOnClickListener(this);
		tv_type5.setOnClickListener(this);
		tv_type6.setOnClickListener(this);
		tv_type7.setOnClickListener(this);
		tv_type8.setOnClickListener(this);

		// Each of the two fixed titles picks a six-item set and is also used as the header. Any
		// other value becomes the header text itself and gets the eight-item visibility set.
		if (type.equals("相册主题")) {
			tv_name.setText("相册主题");
			tv_type1.setText("普通");
			tv_type2.setText("教师");
			tv_type3.setText("同学");
			tv_type4.setText("校友");
			tv_type5.setText("朋友");
			tv_type6.setText("家人");
		} else if (type.equals("相册分类")) {
			tv_name.setText("相册分类");
			tv_type1.setText("活动");
			tv_type2.setText("风景");
			tv_type3.setText("最爱");
			tv_type4.setText("旅游");
			tv_type5.setText("生活");
			tv_type6.setText("其他");
		} else {
			// Only this branch shows rows 7 and 8, which is why tv_type7 and tv_type8 can be
			// tapped only in this mode.
			rl_type7.setVisibility(View.VISIBLE);
			rl_type8.setVisibility(View.VISIBLE);
			tv_name.setText(type);
			tv_type1.setText("完全公开");
			tv_type2.setText("个人私有");
			tv_type3.setText("好友公开");
			tv_type4.setText("同学公开");
			tv_type5.setText("教师公开");
			tv_type6.setText("本校公开");
			tv_type7.setText("本区公开");
			tv_type8.setText("本市公开");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			// Every choice case trims the label and looks up its code by the label text, not by
			// the slot. Example: in category mode this slot shows 活动 and returns "1"; in
			// visibility mode it shows 完全公开 and returns "9". A label that matches no branch leaves
			// type_int null, and the null is still put in the result.
			case R.id.tv_type1:
				String type1 = tv_type1.getText().toString().trim();
				String type_int1 = null;
				if (type1.equals("活动") || type1.equals("普通")) {
					type_int1 = "1";
				} else if (type1.equals("完全公开")) {
					type_int1 = "9";
				}
				Intent intent1 = new Intent();
				intent1.putExtra("type", type1);
				intent1.putExtra("type_int", type_int1);
				// All choices finish with the same result code 110, so the caller tells choices
				// apart only by the "type" and "type_int" extras.
				setResult(110, intent1);
				finish();
				break;
			case R.id.tv_type2:
				String type2 = tv_type2.getText().toString().trim();
				String type_int2 = null;
				if (type2.equals("教师") || type2.equals("风景")) {
					type_int2 = "2";
				} else if (type2.equals("个人私有")) {
					type_int2 = "0";
				}
				Intent intent2 = new Intent();
				intent2.putExtra("type", type2);
				intent2.putExtra("type_int", type_int2);
				setResult(110, intent2);
				finish();
				break;
			case R.id.tv_type3:
				String type3 = tv_type3.getText().toString().trim();
				String type_int3 = null;
				if (type3.equals("最爱") || type3.equals("同学")) {
					type_int3 = "3";
				} else if (type3.equals("好友公开")) {
					type_int3 = "1";
				}
				Intent intent3 = new Intent();
				intent3.putExtra("type", type3);
				intent3.putExtra("type_int", type_int3);
				setResult(110, intent3);
				finish();
				break;
			case R.id.tv_type4:
				String type4 = tv_type4.getText().toString().trim();
				String type_int4 = null;
				if (type4.equals("旅游") || type4.equals("校友")) {
					type_int4 = "4";
				} else if (type4.equals("同学公开")) {
					type_int4 = "2";
				}
				Intent intent4 = new Intent();
				intent4.putExtra("type", type4);
				intent4.putExtra("type_int", type_int4);
				setResult(110, intent4);
				finish();
				break;
			case R.id.tv_type5:
				String type5 = tv_type5.getText().toString().trim();
				String type_int5 = null;
				if (type5.equals("生活") || type5.equals("朋友")) {
					type_int5 = "5";
				} else if (type5.equals("教师公开")) {
					type_int5 = "3";
				}
				Intent intent5 = new Intent();
				intent5.putExtra("type", type5);
				intent5.putExtra("type_int", type_int5);
				setResult(110, intent5);
				finish();
				break;
			// The sixth slot needs three branches because each label set puts a different word
			// here: category gives "0", visibility gives "4" and theme gives "6".
			case R.id.tv_type6:
				String type6 = tv_type6.getText().toString().trim();
				String type_int6 = null;
				if (type6.equals("其他")) {
					type_int6 = "0";
				} else if (type6.equals("本校公开")) {
					type_int6 = "4";
				} else if (type6.equals("家人")) {
					type_int6 = "6";
				}
				Intent intent6 = new Intent();
				intent6.putExtra("type", type6);
				intent6.putExtra("type_int", type_int6);
				setResult(110, intent6);
				finish();
				break;
			// Rows 7 and 8 exist only in visibility mode, so their codes "5" and "6" are fixed and
			// the label is not checked.
			case R.id.tv_type7:
				String type7 = tv_type7.getText().toString().trim();
				Intent intent7 = new Intent();
				intent7.putExtra("type", type7);
				intent7.putExtra("type_int", "5");
				setResult(110, intent7);
				finish();
				break;
			case R.id.tv_type8:
				String type8 = tv_type8.getText().toString().trim();
				Intent intent8 = new Intent();
				intent8.putExtra("type", type8);
				intent8.putExtra("type_int", "6");
				setResult(110, intent8);
				finish();
				break;
			default:
				break;
		}
	}
}
