package com.dalvofen.jianyang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalvofen.jianyang.AppTestBase;
import com.dalvofen.jianyang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class XingePutmsgDetailActivityTest extends AppTestBase {

    @Test
    public void loadsPageThenPassesUserAndFollowsProgress() {
        signIn("zhangsan");
        String url = "http://www.edu-portal.example/SchoolMobile/MessageCenter.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XingePutmsgDetailActivity.class)
                .putExtra("app_id", "a1").putExtra("app_name", "通知\"公告\"").putExtra("urlStr", url);
        XingePutmsgDetailActivity activity = Robolectric.buildActivity(XingePutmsgDetailActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wb_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:getUserInfo(\"u1001\",\"张三\",\"s01\",\"简阳实验学校\",\"a1\",\"通知\\\"公告\\\"\")",
                shadow.getLastLoadedUrl());

        View bar = activity.findViewById(R.id.p);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(width * 40 / 100, bar.getLayoutParams().width);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
