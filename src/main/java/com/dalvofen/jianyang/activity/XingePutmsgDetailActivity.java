/*
 * Shows a web page whose URL and title come from the launching intent. Network availability is
 * read once, before initView, because initView and the progress callback use NetWork to pick the
 * cache mode and the progress behaviour. After each page load, the user and school values from the
 * "settings" preferences and the intent's app id and name are passed to the page by calling its
 * JavaScript getUserInfo function. When offline, a Handler-driven runnable finishes the top
 * progress bar from 80 to 100 in small steps.
 */
package com.dalvofen.jianyang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.tool.NetWorkUtil;
import com.dalvofen.jianyang.tool.SlowlyProgressBar;

import org.json.JSONObject;

public class XingePutmsgDetailActivity extends Activity {
	private WebView mWebView;
	private RelativeLayout rl_back;
	private TextView tv_name;
	private String appId;
	private String appName;
	private String urlStr;
	// 顶部进度条
	private TextView p;
	private SlowlyProgressBar slowlyProgressBar;
	private String userId;
	private String userName;
	private String schoolId;
	private String schoolName;
	private SharedPreferences settings;

	/**
	 * True only if NetWorkUtil reported the network enabled at creation; it is not updated
	 * afterwards.
	 */
	private boolean NetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinge_msgdetail);
		initNetWork();
		// Any missing extra (app_id, app_name, urlStr) comes back as null.
		Intent intent = getIntent();
		appId = intent.getStringExtra("app_id");
		appName = intent.getStringExtra("app_name");
		urlStr = intent.getStringExtra("urlStr");
		Log.i("==appID=====", appId+"=="+appName);
		initView();
	}

	private void initNetWork() {
		if (NetWorkUtil.IsNetWorkEnable(this)) {
			NetWork = true;
		} else {
			NetWork = false;
		}

	}

	// 转成带引号并已转义的 JS 字符串字面量
	private static String toJsString(String value) {
		// String.valueOf turns a null into the text "null", so a missing extra reaches the page as
		// the string "null". JSONObject.quote adds the surrounding double quotes and escapes
		// quotes and backslashes, so a value such as He said "hi" cannot end the JavaScript
		// argument early.
		return JSONObject.quote(String.valueOf(value));
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		userId = settings.getString("userId", "");
		userName = settings.getString("displayName", "");
		schoolId = settings.getString("schoolId", "");
		schoolName = settings.getString("schoolName", "");

		p = (TextView) findViewById(R.id.p);
		mWebView = (WebView) findViewById(R.id.wb_view);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(appName);
		mWebView = (WebView) findViewById(R.id.wb_view); // 在xml文件中定义的WebView，供显示H5页面。

		// JavaScript must be on for the getUserInfo call injected in onPageFinished.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true); // 如果运行后，发现无法加载页面，需要设置了setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		// The bar spans the full display width and is 3 pixels tall.
		slowlyProgressBar = new SlowlyProgressBar(p, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(3); // 进度条

		// Offline the WebView reads only from its cache, so a page that was never cached fails to
		// load.
		if (NetWork) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("=======pro==", " " + newProgress);
				// Online, WebView progress is passed straight through. Offline, values below 80
				// are passed through and 80 to 99 are ignored. At 100, the runnable takes over
				// starting from 80.
				if (slowlyProgressBar != null && NetWork) {
					slowlyProgressBar.setProgress(newProgress);
				} else if (slowlyProgressBar != null && newProgress < 80) {
					slowlyProgressBar.setProgress(newProgress);
				} else if (newProgress == 100) {
					// The shared progress counter is reset to 80 before the runnable's first tick,
					// which comes TIME ms later.
					progress = 80;
					handler.postDelayed(runnable, TIME);
				}
			}
		});

		/**
		 * 设置WebViewClient用于处理各种通知&请求事件
		 */
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				Log.i("========loading==", "intercept url=" + url);
				// Returning false lets the WebView load every link itself instead of handing it to
				// another app.
				return false;
			}

			@Override  
			public void onPageStarted(WebView view, String url, Bitmap favicon) {  
			}  
			
			@Override  
			public void onPageFinished(WebView view, String url) {  
				Log.i("==uuid12345==", ""+userId+"--"+userName+"---"+schoolId+"--"+schoolName+"--"+appId+"--"+appName);
				// This runs after every finished page, including navigations inside the WebView,
				// so each page must define a global getUserInfo taking six string arguments.
				mWebView.loadUrl("javascript:getUserInfo(" + toJsString(userId) + "," + toJsString(userName) + "," + toJsString(schoolId) + "," + toJsString(schoolName) + "," + toJsString(appId) + "," + toJsString(appName) + ")");
			}  

			@Override  
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
				// Only the numeric error code is shown, as a long toast.
				Toast.makeText(getApplicationContext(), errorCode + "", Toast.LENGTH_LONG).show();  
			}  
		});

		// The clients are set before loading, so the first load already reports progress and the
		// finish callback.
		mWebView.loadUrl(urlStr);

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Shared by onProgressChanged and the runnable; both run on the main thread through the same
	 * Handler.
	 */
	private int progress = 0;
	/**
	 * Delay in milliseconds between normal progress steps.
	 */
	private int TIME = 100;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Trace from 80: each run adds 1 and schedules the next. The run that reaches 85
				// waits 3000 ms instead of 100 ms, so 100 is shown about 4.9 s after the start,
				// and the run after that stops rescheduling.
				if (progress < 100 && slowlyProgressBar != null) {
					progress += 1;
					// 进度到 85 时停顿 3 秒再继续，不阻塞主线程
					handler.postDelayed(this, progress == 85 ? 3000 : TIME);
					slowlyProgressBar.setProgress(progress);
				}
				// The empty message 0x11 is sent on every run, including the runs after progress
				// has reached 100.
				handler.sendEmptyMessage(0x11);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	};

}
