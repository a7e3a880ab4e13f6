/*
 * Shows another user's profile, identified by the userId and userType extras of the launching
 * Intent, and lets the viewer email or call them. onCreate reads the extras, binds the views, then
 * sends a GET for that user's info. The callback writes name, sex, school, email, phone and
 * portrait straight into the views and keeps the email and phone number in fields. Tapping the
 * email icon or the phone number starts ACTION_SENDTO or ACTION_CALL with those fields, and does
 * nothing until the request has filled them.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonDetailPage extends Activity implements View.OnClickListener {

    private ImageView iv_userAvatar;
    private TextView tv_userName;
    private TextView tv_sexes;
    private TextView tv_schoolName;
    private TextView tv_emails;
    private TextView tv_phoneNum;
    private RelativeLayout rl_back;
    private SharedPreferences settings;
    /**
     * The user whose profile is shown, taken from the Intent rather than from the signed-in user's
     * preferences.
     */
    private String friendUserId;
    private String userType;
    private ImageOptions imageOptions;
    private String displayName;
    /**
     * Email and number stay null until a successful response, and onClick reads null as "not
     * loaded yet".
     */
    private String Email;
    private String number;
    private ImageView iv_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detailpage);
        Intent intent = getIntent();
        friendUserId = intent.getStringExtra("userId");
        userType = intent.getStringExtra("userType");
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        initView();
        getJsonDetailPage();
    }

    private void initView() {
        //网络图片加载
        imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(50)).setLoadingDrawableId(R.drawable.default_avatar).setFailureDrawableId(R.drawable.default_avatar).build();
        //id
        iv_userAvatar = (ImageView) findViewById(R.id.iv_userAvatar);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_sexes = (TextView) findViewById(R.id.tv_sexes);
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
        tv_emails = (TextView) findViewById(R.id.tv_emails);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_email = (ImageView) findViewById(R.id.iv_email);
        //点击事件
        rl_back.setOnClickListener(this);
        iv_email.setOnClickListener(this);
        tv_phoneNum.setOnClickListener(this);
    }

    /*
     * 请求网络
     */
    private void getJsonDetailPage() {
        // If an extra is missing, string concatenation inserts the text "null" into the query
        // string.
        String urlString = "http://www.campus.example/SchoolMobileApi/api/User/GetUserInfo?userId=" + friendUserId + "&userType=" + userType;
        Log.i("====url=", urlString);
        RequestParams params = new RequestParams(urlString);
        //设置请求头内容
        params.addHeader("contentType", "text/html");
        //请求接口的回调
        x.http().get(params, new Callback.CommonCallback<String>() {
            //返回信息成功
            @Override
            public void onSuccess(String content) {
                try {
                    if (content.equals("")) {
                        Toast.makeText(PersonDetailPage.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(content);
                        // res_code "0" means success; any other code shows the server's res_msg.
                        if (resjson.getString("res_code").equals("0")) {
                            JSONObject json = resjson.getJSONObject("Result");
                            String portraitUrl = json.getString("PortraitUrl");
                            displayName = json.getString("DisplayName");
                            String sex = json.getString("Sex");
                            String schoolName = json.getString("SchoolName");
                            String tel = json.getString("Tel");
                            String email = json.getString("Email");
                            // Kept in fields so that the later email and phone taps can use them.
                            number = tel;
                            Email = email;
                            //布局赋值
                            tv_userName.setText(displayName);
                            tv_sexes.setText(sex);
                            tv_schoolName.setText(schoolName);
                            tv_emails.setText(email);
                            tv_phoneNum.setText(tel);
                            x.image().bind(iv_userAvatar, portraitUrl, imageOptions);
                        } else {
                            Toast.makeText(PersonDetailPage.this, resjson.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or a malformed body shows a load-failure toast as well as
                    // being logged.
                    Toast.makeText(PersonDetailPage.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            //返回出错
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Toast.makeText(PersonDetailPage.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
            }

            //返回取消
            @Override
            public void onCancelled(CancelledException e) {

            }

            //返回结束
            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_email:
                if (Email == null) break; // 用户信息尚未加载

                // ACTION_SENDTO with a mailto URI addresses the loaded email, with a fixed subject
                // and body filled in.
                Intent email = new Intent(android.content.Intent.ACTION_SENDTO);
                email.setData(Uri.parse("mailto:"+Email));
                email.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                email.putExtra(Intent.EXTRA_TEXT, "这是内容");
                startActivity(email);
                break;
            case R.id.tv_phoneNum:
                if (number == null) break; // 用户信息尚未加载
                // ACTION_CALL starts the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                startActivity(intent);
                break;
        }
    }
}
