package com.dalvofen.jianyang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvofen.jianyang.R;
import com.yancy.imageselector.ImageSelector;

import org.json.JSONObject;

import java.util.List;

/**
 * 应用
 * 加载h5页面
 */
public class ApplyFragment extends BaseFragment {
    private static final String TAG = "========Tag==";
    private WebView mWebView;

    private String urlStr;
    private String titleName;
    private String userId;
    private String schoolId;
    private String userName;
    private String schoolName;
    private String userType;
    private SharedPreferences settings;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       View view = inflater.inflate(R.layout.fragment_apply,null);
        settings= getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        userType=settings.getString("userType", "");
        userName=settings.getString("displayName", "");
        userId=settings.getString("userId", "");
        schoolId=settings.getString("schoolId", "");
        schoolName=settings.getString("schoolName", "");
        findView(view);
        return view;
    }
    @SuppressLint("JavascriptInterface")
    private void findView(View view) {
        mWebView = (WebView)view.findViewById(R.id.wb_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.addJavascriptInterface(new JsInterface(), "WindowComponent_openWindow");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshUserData();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 带 JS 接口的页面只在门户站点内跳转，其他站点交给浏览器打开
                if (!"www.edu-portal.example".equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadPage();


    }
    public void loadPage(){
        Log.i("==type=====",userType);
        if(userType.equals("1")){
            mWebView.loadUrl("http://www.edu-portal.example/SchoolMobile/Home/TeacherIndex");
        }else {
            mWebView.loadUrl("http://www.edu-portal.example/SchoolMobile/Home/StudentIndex ");
        }
    }
    public void refreshUserData(){
        // values are quoted and escaped as JS string literals
        mWebView.loadUrl("javascript:getUserInfo(" + JSONObject.quote(userId) + "," + JSONObject.quote(userName) + ","
                + JSONObject.quote(schoolId) + "," + JSONObject.quote(schoolName) + ")");
    }
    class JsInterface {

        @JavascriptInterface
        public void postMessage(String url, String title) {
            urlStr=url;
            titleName=title;
            Intent intent = new Intent(getActivity(), ApplyItemActivity.class);
            intent.putExtra("name",titleName);
            intent.putExtra("url",urlStr);
            intent.putExtra("userId",userId);
            intent.putExtra("userName",userName);
            intent.putExtra("schoolId",schoolId);
            intent.putExtra("schoolName",schoolName);
            startActivityForResult(intent,0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            Log.i("==path======",pathList.toString());
            for (String path : pathList) {
                String callBack = "{\"name\":\"gallery\",\"action\":\" selectPhotos \",\"data\":" + JSONObject.quote(path) + "}";
                mWebView.loadUrl("javascript:componentCallBack(" + callBack + ")");
            }
        }else{
            loadPage();

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void lazyLoad() {

    }
}
