/*
 * Settings screen with rows for back, change password, about, and log out. initView opens the
 * private "settings" preferences and keeps an editor for the log-out path. onClick handles each
 * row. Log-out asks for confirmation. On yes it clears all stored settings, sends the "exit_app"
 * broadcast, opens LoginActivity and finishes this screen.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.fragment.ApplyItemActivity;
import com.tencent.android.tpush.XGPushManager;

public class SystemSetActivity extends Activity implements View.OnClickListener {

	private RelativeLayout	rl_exit;
	private SharedPreferences	setting;
	/**
	 * Created once in initView and used only by the log-out confirmation. There, clear plus commit
	 * removes every key in the "settings" file.
	 */
	private SharedPreferences.Editor	editor;
	private RelativeLayout	rl_back;
	private RelativeLayout	rl_updatePwd;
	private RelativeLayout	rl_abountYDXY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);
		initView();
	}

	private void initView() {
		// 实例SharedPreferences对象
		setting = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		editor = setting.edit();

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_updatePwd = (RelativeLayout) findViewById(R.id.rl_updatePwd);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		rl_abountYDXY = (RelativeLayout) findViewById(R.id.rl_abountYDXY);

		rl_exit.setOnClickListener(this);
		rl_updatePwd.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		rl_abountYDXY.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_updatePwd:
				Intent intent = new Intent(this, UpdatePwdActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_abountYDXY:
				// ApplyItemActivity gets the page address in the "url" extra.
				Intent intent_abount = new Intent(this, ApplyItemActivity.class);
				String urlStr = "http://www.school-portal.example/MobileApp/OfficialWebsite.html";
				intent_abount.putExtra("url", urlStr);
				startActivity(intent_abount);
				break;
			case R.id.rl_exit:
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setTitle("退出？");
				alert.setMessage("真的要退出APP吗？");
				// The handler does nothing: AlertDialog dismisses itself after any button tap, so
				// "no" just closes the dialog.
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, "不", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.setButton(AlertDialog.BUTTON_POSITIVE, "是的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the preferences are already empty on
						// disk before the broadcast is sent and LoginActivity starts.
						editor.clear();
						editor.commit();
						Intent intent_br = new Intent();
						intent_br.setAction("exit_app");
						// The broadcast is sent before LoginActivity starts, and this activity
						// finishes last, after the push registration call.
						sendBroadcast(intent_br);
						Intent intent_exit = new Intent(SystemSetActivity.this, LoginActivity.class);
						startActivity(intent_exit);
						XGPushManager.registerPush(getApplicationContext(), "*");
						finish();
					}
				});
				alert.show();
				break;
			default:
				break;
		}
	}

}
