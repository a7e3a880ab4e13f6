/*
 * Tests the message detail screen: it loads the URL it was given and, once the page finishes,
 * passes the user's details plus the app id and name in a javascript: call. A progress bar at the
 * top tracks page progress as a share of the screen width and hides at 100. When offline, reaching
 * 100 does not hide the bar at once; it creeps on from 80 without blocking the main thread and
 * then hides.
 */
package com.dalvofen.jianyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dalvofen.jianyang.AppTestBase;
import com.dalvofen.jianyang.R;

import java.time.Duration;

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
        // The two extra arguments come after the four user fields, with each quote written as \".
        assertEquals("javascript:getUserInfo(\"u1001\",\"张三\",\"s01\",\"简阳实验学校\",\"a1\",\"通知\\\"公告\\\"\")",
                shadow.getLastLoadedUrl());

        View bar = activity.findViewById(R.id.p);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        // The bar width is progress percent of the screen width: on a 480-pixel display, 40 gives
        // 480*40/100 = 192.
        assertEquals(width * 40 / 100, bar.getLayoutParams().width);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void offlineProgressStallsAt85WithoutBlocking() {
        // Clearing the active network makes the screen treat the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra("urlStr", "http://www.edu-portal.example/SchoolMobile/MessageCenter.html");
        XingePutmsgDetailActivity activity = Robolectric.buildActivity(XingePutmsgDetailActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wb_view);
        View bar = activity.findViewById(R.id.p);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // creeps on from 80
        long start = System.currentTimeMillis();
        // Advances the main looper's clock by one second; the wall-clock check shows this returns
        // quickly rather than blocking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(System.currentTimeMillis() - start < 2000); // the main thread never sleeps
        // One second on, the bar stands at 85 percent of the width.
        assertEquals(width * 85 / 100, bar.getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds on, the bar has been hidden.
        assertEquals(View.GONE, bar.getVisibility());
    }
}
