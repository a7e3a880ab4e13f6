/*
 * Collects optional profile details after registration: a birthday from a date picker and a region
 * from RegionSelectActivity, each shown in a TextView. The login and skip buttons both open
 * MainActivity. Choosing a region first copies region.db from assets, then starts the picker for a
 * result. onActivityResult fills in province, city and area only when the result comes back for
 * REGION_REQUEST_CODE with result code 200.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvofen.jianyang.MainActivity;
import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.address.RegionSelectActivity;
import com.dalvofen.jianyang.tool.DBCopyUtil;

public class RegisterSussesActivity extends Activity implements View.OnClickListener {

	private Button		bt_skip;
	private Button		bt_login;
	private RelativeLayout	rl_back;
	private Context		context;
	private RelativeLayout	rl_Birthday;
	private TextView		tv_birthday;
	private RelativeLayout	rl_address;
	private TextView		tv_address;
	/**
	 * Request code for the region picker, checked in onActivityResult so that no other result
	 * updates the address.
	 */
	private static final int	REGION_REQUEST_CODE	= 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_susses);
		context = this;
		initView();
	}

	private void initView() {
		bt_skip = (Button) findViewById(R.id.bt_skip);
		bt_login = (Button) findViewById(R.id.bt_login);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_Birthday = (RelativeLayout) findViewById(R.id.rl_Birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		bt_skip.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		rl_Birthday.setOnClickListener(this);
		rl_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			// The login and skip buttons both start MainActivity and leave this screen in the back
			// stack.
			case R.id.bt_login:
				Intent intent_login = new Intent(context, MainActivity.class);
				startActivity(intent_login);
				break;
			case R.id.bt_skip:
				Intent intent_skip = new Intent(context, MainActivity.class);
				startActivity(intent_skip);
				break;
			case R.id.rl_Birthday:
				// The dialog opens at year 1980, month index 1 and day 1. DatePicker months start
				// at zero, so index 1 is February.
				DatePickerDialog datePicker = new DatePickerDialog(RegisterSussesActivity.this,
						AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								// monthOfYear starts at zero, so one is added. Picking 15 March
								// 1990 delivers 2, and the text becomes 1990/3/15.
								tv_birthday.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
							}
						}, 1980, 1, 1);
				datePicker.show();
				break;
			case R.id.rl_address:
				// 从assets拷贝地区数据库
				DBCopyUtil.copyDataBaseFromAssets(this, "region.db");
				// 结果在onActivityResult中处理
				startActivityForResult(new Intent(this, RegionSelectActivity.class), REGION_REQUEST_CODE);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves the address text as it was, for example RESULT_CANCELED (0) when
		// the user backs out of the picker.
		if (requestCode == REGION_REQUEST_CODE && resultCode == 200) {
			String province = data.getStringExtra("region_province");
			String city = data.getStringExtra("region_city");
			String area = data.getStringExtra("region_area");
			tv_address.setText(province + " " + city + " " + area);
		}
	}

}
