/*
 * Covers the apps tab and the single-app screen, which show web pages. The index loaded depends on
 * the signed-in user's type, and once a page finishes the user's details are passed in through a
 * javascript: getUserInfo call. Portal links stay inside the view, while other hosts go to the
 * browser. A JavaScript bridge opens an app page in its own screen, and coming back reloads the
 * index.
 */
package com.dalvofen.jianyang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvofen.jianyang.fragment.ApplyFragment;
import com.dalvofen.jianyang.fragment.ApplyItemActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebAppsTest extends AppTestBase {

    /**
     * Finds the ApplyFragment among the main activity's fragments and returns its web view,
     * failing the test if no such fragment exists.
     */
    private WebView applyWebView(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment) return (WebView) ((ApplyFragment) f).getView().findViewById(R.id.wb_view);
        }
        throw new AssertionError("no apply tab");
    }

    @Test
    public void applyTabLoadsIndexByUserTypeAndOpensPages() throws Exception {
        signIn("lisi");
        WebView student = applyWebView(Robolectric.buildActivity(MainActivity.class).setup().get());
        // lisi is a student, so the student index is loaded.
        assertTrue(shadowOf(student).getLastLoadedUrl().contains("/Home/StudentIndex"));

        signIn("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = applyWebView(main);
        String index = shadowOf(web).getLastLoadedUrl();
        assertTrue(index.endsWith("/Home/TeacherIndex"));
        // Simulates the page finishing, which makes the screen load a javascript: URL carrying id,
        // name, school id and school name.
        shadowOf(web).getWebViewClient().onPageFinished(web, index);
        assertEquals("javascript:getUserInfo(\"u1001\",\"张三\",\"s01\",\"简阳实验学校\")", shadowOf(web).getLastLoadedUrl());
        // A portal URL returns false, so the web view loads it itself; the other host returns true
        // and is handed to an outside activity.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.edu-portal.example/SchoolMobile/a"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/")); // not with the bridge
        assertEquals("http://other.example/", shadowOf(main).getNextStartedActivity().getDataString()); // the browser opens it

        // Reaches the object registered under WindowComponent_openWindow and calls its postMessage
        // through reflection, as page script would.
        Object js = shadowOf(web).getJavascriptInterface("WindowComponent_openWindow");
        Method post = js.getClass().getDeclaredMethod("postMessage", String.class, String.class);
        post.setAccessible(true);
        post.invoke(js, "http://apps.example/leave.html", "请假");
        // The bridge starts ApplyItemActivity carrying the url, the title and the signed-in user's
        // id.
        Intent next = next(main, ApplyItemActivity.class);
        assertEquals("http://apps.example/leave.html", next.getStringExtra("url"));
        assertEquals("请假", next.getStringExtra("name"));
        assertEquals("u1001", next.getStringExtra("userId"));

        // Returning with RESULT_CANCELED and no data must reload the index page.
        shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals(index, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void applyItemShowsTitleLoadsUrlAndInjectsUser() {
        // The user name contains a double quote, so the test can check that it is escaped in the
        // script call.
        Intent intent = new Intent().putExtra("name", "我的统计").putExtra("url", "http://apps.example/stat.html")
                .putExtra("userId", "u1").putExtra("userName", "A\"B").putExtra("schoolId", "s01").putExtra("schoolName", "简阳");
        ApplyItemActivity a = Robolectric.buildActivity(ApplyItemActivity.class, intent).setup().get();
        assertEquals("我的统计", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.wb_view);
        assertEquals("http://apps.example/stat.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://apps.example/stat.html");
        // The quote in A"B arrives as \" inside the JavaScript string literal, so the generated
        // call is still valid script.
        assertEquals("javascript:getUserInfo(\"u1\",\"A\\\"B\",\"s01\",\"简阳\")", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
    }
}
