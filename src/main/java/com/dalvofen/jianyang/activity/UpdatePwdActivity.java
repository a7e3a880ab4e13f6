/*
 * Lets the user change the password for the user name saved in the "settings" preferences. The
 * commit button checks three fields in order and stops at the first problem with a toast. It then
 * RSA-encrypts the old and new passwords with a public key read from the app assets and
 * Base64-encodes them. Finally it posts them with the user name through xUtils and shows the JSON
 * reply as a toast. onClick overwrites oldPwd and newPwd with the encoded ciphertext before it
 * calls getJsonUpdatePwd, which reads those fields, so that order must hold.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.tool.RSAUtil;

import java.io.IOException;
import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 类作用描述 ：修改密码
 */
public class UpdatePwdActivity extends Activity implements View.OnClickListener {
	private EditText old_pwd, new_pwd, confim_pwd;
	private RelativeLayout rl_back,rl_commit;
	private SharedPreferences settings;
	private String oldPwd;
	private String newPwd;
	private String confimPwd;
	/**
	 * Read once in initView; it stays an empty string if no user name was ever saved.
	 */
	private String userName;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		context = this;
		initView();
	}

	private void initView() {
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		userName = settings.getString("userName", "");
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confim_pwd = (EditText) findViewById(R.id.confim_pwd);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_commit = (RelativeLayout) findViewById(R.id.rl_commit);
		rl_back.setOnClickListener(this);
		rl_commit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The back area only finishes the screen; the commit area runs validation, encryption and
		// the request.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_commit:
			// Trimming makes a spaces-only entry count as empty, and a password typed as "  abc "
			// is checked and sent as "abc".
			oldPwd = old_pwd.getText().toString().trim();
			newPwd = new_pwd.getText().toString().trim();
			confimPwd = confim_pwd.getText().toString().trim();
			// Old, new and confirm are tested in that order, and only the first empty one gets its
			// toast; nothing is sent in any of these cases.
			if (oldPwd != null && !oldPwd.equals("")) {
				if (newPwd != null && !newPwd.equals("")) {
					if (confimPwd != null && !confimPwd.equals("")) {
							// A mismatch shows a toast and the break leaves the switch, so no
							// request is made.
							if (!confimPwd.equals(newPwd)) {
								Toast.makeText(context, "两次输入的密码不一致！！", Toast.LENGTH_SHORT).show();
								break;
							}
							try {
								// The public key is loaded again from the asset file on every
								// commit.
								PublicKey publicKey = RSAUtil.loadPublicKey(getAssets().open("rsa_public_key.pem"));

								// 公钥加密
								byte[] encryptByte_old = RSAUtil.encryptData(oldPwd.getBytes(), publicKey);
								byte[] encryptByte_new = RSAUtil.encryptData(newPwd.getBytes(), publicKey);
								
								// Base64.DEFAULT inserts line breaks and a trailing newline, so
								// the values sent carry those newlines.
								oldPwd = Base64.encodeToString(encryptByte_old,Base64.DEFAULT);
								newPwd = Base64.encodeToString(encryptByte_new,Base64.DEFAULT);
								
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							getJsonUpdatePwd();
					} else {
						Toast.makeText(context, "确认密码不能为空！！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "新密码不能为空！！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "原密码不能为空！！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void getJsonUpdatePwd() {
		String url = "http://api.example/SchoolMobileApi/api/User/ChangeUserPassword";
		Log.i("====url=", url+"--"+userName);
		RequestParams params = new RequestParams(url);
		params.addHeader("contentType", "text/html");
		// The server reads the old password from PassWord and the new one from NewPassWord.
		params.addParameter("UserName", userName);
		params.addParameter("NewPassWord", newPwd);
		params.addParameter("PassWord", oldPwd);
		// The post runs asynchronously; only onSuccess shows anything to the user.
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String data) {
				try {
					// An empty body is treated as a connection problem rather than parsed.
					if(data.equals("")){
						Toast.makeText(UpdatePwdActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
					}else{
						JSONObject resjson = new JSONObject(data);
						// A res_code of "0" counts as success and any other code shows res_msg. A
						// missing key throws JSONException, which is only printed, so no toast
						// appears.
						if(resjson.getString("res_code").equals("0")){
							Toast.makeText(UpdatePwdActivity.this, "返回成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(UpdatePwdActivity.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			// Network errors and cancellation are ignored, so in those cases the user gets no
			// message.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}

}
