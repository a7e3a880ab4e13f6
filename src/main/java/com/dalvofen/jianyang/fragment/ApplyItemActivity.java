/*
 * Hosts a web page in a WebView. The url and title come from the launching intent. After each page
 * load, the user's id, name, school id and school name, also from the intent, are passed to the
 * page by calling its getUserInfo JavaScript function. JavaScript and DOM storage are enabled so
 * page scripts can run and keep data. Back closes the screen.
 */
package com.dalvofen.jianyang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvofen.jianyang.R;

import org.json.JSONObject;

/**
 * 应用页面
 * 加载 url 指定的h5页面，标题为 name
 */
public class ApplyItemActivity extends Activity {
    private WebView mWebView;
    private RelativeLayout rl_back;
    private TextView tv_name;
    private String userId;
    private String userName;
    private String schoolId;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinge_msgdetail);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        schoolId = intent.getStringExtra("schoolId");
        schoolName = intent.getStringExtra("schoolName");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(intent.getStringExtra("name"));
        mWebView = (WebView) findViewById(R.id.wb_view);
        // Needed both for the page's own scripts and for the javascript: call made after loading.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // JSONObject.quote turns each value into a double-quoted, escaped JS string
                // literal, so a name containing quotes stays one argument; a null extra becomes
                // "".
                mWebView.loadUrl("javascript:getUserInfo(" + JSONObject.quote(userId) + "," + JSONObject.quote(userName) + ","
                        + JSONObject.quote(schoolId) + "," + JSONObject.quote(schoolName) + ")");
            }
        });
        mWebView.loadUrl(intent.getStringExtra("url"));
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
