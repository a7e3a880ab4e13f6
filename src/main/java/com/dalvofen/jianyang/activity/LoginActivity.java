/*
 * Signs a user in. The login button trims both fields and rejects empty ones with a toast. It
 * encrypts the password with the RSA public key from the asset rsa_public_key.pem, Base64-encodes
 * it, then posts the name and password to api/User/Login. On res_code "0" the user's details from
 * the reply are written to the "settings" preferences with loginStatus "1", MainActivity is
 * started and this screen closes. The register link opens RegisterActivity. The userName and
 * passWord fields carry the values from the click into the request.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.MainActivity;
import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.model.Constant;
import com.dalvofen.jianyang.tool.RSAUtil;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 类作用描述 ：登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_userName, et_passWord;
	private Button bt_login;
	private TextView tv_register;
	private SharedPreferences settings;
	private String userName;
	private String passWord;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		initView();
	}

	private void initView() {
		// The same "settings" file that other screens read the signed-in user from, for example
		// PhotosActivity reads userId.
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_passWord = (EditText) findViewById(R.id.et_passWord);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		bt_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.bt_login:
			userName = et_userName.getText().toString().trim();
			// passWord is overwritten below by its encrypted Base64 form, so the request sends the
			// ciphertext.
			passWord = et_passWord.getText().toString().trim();
			if (userName.equals("")) {
				Toast.makeText(context, "用户名不能为空！！", Toast.LENGTH_SHORT).show();
			} else if (passWord.equals("")) {
				Toast.makeText(context, "密码不能为空！！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The key file is opened and parsed on every login click; RSAUtil skips the
					// ----- marker lines.
					PublicKey publicKey = RSAUtil.loadPublicKey(getAssets().open("rsa_public_key.pem"));
					// 公钥加密
					passWord = Base64.encodeToString(RSAUtil.encryptData(passWord.getBytes(), publicKey), Base64.DEFAULT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				getJsonLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void getJsonLogin() {
		String url = Constant.SERVER_URL + "api/User/Login";
		Log.i("====url=", url + "--" + userName);
		RequestParams params = new RequestParams(url);
		params.addHeader("contentType", "text/html");
		// Name and password go as parameters of the POST built from these params.
		params.addParameter("UserName", userName);
		params.addParameter("PassWord", passWord);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String data) {
				try {
					// An empty reply is treated as a connection fault.
					if (data.equals("")) {
						Toast.makeText(LoginActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
					} else {
						JSONObject resjson = new JSONObject(data);
						if (resjson.getString("res_code").equals("0")) {
							JSONObject result = resjson.getJSONObject("Result");
							SharedPreferences.Editor editor = settings.edit();
							// loginStatus "1" together with these keys forms the saved signed-in
							// state.
							editor.putString("loginStatus", "1");
							editor.putString("userId", result.getString("UserId"));
							editor.putString("userName", userName);
							editor.putString("userType", result.getString("UserType"));
							editor.putString("displayName", result.getString("DisplayName"));
							editor.putString("schoolId", result.getString("SchoolId"));
							editor.putString("schoolName", result.getString("SchoolName"));
							editor.putString("portraitUrl", result.getString("PortraitUrl"));
							// commit() writes synchronously, so the values are stored before
							// MainActivity starts.
							editor.commit();
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							// finish() takes the login screen off the back stack, so Back from the
							// main screen does not return here.
							finish();
						} else {
							// A failed login shows the server's own message and keeps the typed
							// name.
							Toast.makeText(LoginActivity.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
		});
	}

}
