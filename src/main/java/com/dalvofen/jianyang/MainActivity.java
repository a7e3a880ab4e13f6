/*
 * Runs the app's main screen: a four-page ViewPager of fragments under a bottom tab bar, plus
 * start-up work done once in onCreate. onCreate registers an exit broadcast receiver, builds the
 * fragment list before the pager that shows it, checks the saved login flag, asks a server for the
 * newest app version and registers for push messages under the stored user id. Tab taps and page
 * swipes both recolour the icon and label TextViews so that only the chosen tab uses the selected
 * colour. A back press must be repeated within two seconds to close the screen, and an "exit_app"
 * broadcast closes it from elsewhere.
 */
package com.dalvofen.jianyang;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.activity.LoginActivity;
import com.dalvofen.jianyang.adapter.ListFragmentPagerAdapter;
import com.dalvofen.jianyang.fragment.ApplyFragment;
import com.dalvofen.jianyang.fragment.ContactFragment;
import com.dalvofen.jianyang.fragment.MessageFragment;
import com.dalvofen.jianyang.fragment.MineFragment;
import com.dalvofen.jianyang.tool.UpdateHelper;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for the four tab layouts, which initView wires to this activity.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * Icon TextViews that draw glyphs from the icon font loaded in initView; the tv_ fields below
     * are the matching text labels.
     */
    private TextView iv_msg, iv_contact, iv_apply, iv_mine;
    private TextView tv_msg, tv_contact, tv_apply, tv_mine;
    /**
     * Public and static so code outside this activity can update the unread-count badge; it is set
     * in initView.
     */
    public static TextView unreadLabel;
    /**
     * List position is the pager page index: 0 message, 1 apply, 2 contact, 3 mine.
     */
    private List<Fragment> mFragmentslist = new ArrayList<Fragment>();
    private ListFragmentPagerAdapter mPagerAdapter;
    private int currentTabIndex = 0;

    private MessageFragment messageFragment;

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * Filled by isLogin; initXinge uses userId as the push account, so isLogin must run first.
     */
    private String userId, loginStatus;
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long exitTime = 0;
    private SharedPreferences setting_msg;
    UpdateHelper mUpdateHelper;

    BroadcastMain broadcastMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        broadcastMain = new BroadcastMain();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit_app");
        registerReceiver(broadcastMain, intentFilter);

        // initFragment must run before initView, because the pager adapter built in initView takes
        // mFragmentslist.
        initFragment();
        initView();

        if (MainActivity.this != null) {
            // May start LoginActivity and finish this one; the steps below still run in this call.
            isLogin();
        }

        checkUpdate();

        // Must follow isLogin, which loads the userId that registration uses.
        initXinge();
    }

    // 返回键需连续按两次才退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event, both down and up, is consumed here, so the default back handling
        // never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event counts, so holding the key down does not count as a second
            // press.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //退出应用程序
    private void exitApp() {
        // Example: a first press at time t is far more than 2000 ms after 0, so it shows the hint
        // and stores t; a second press at t + 1500 finishes, while one at t + 2500 shows the hint
        // again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void isLogin() {
        settings = getSharedPreferences("settings", MODE_PRIVATE);
        loginStatus = settings.getString("loginStatus", "");
        userId = settings.getString("userId", "");
        // Only the value "1" counts as logged in; a missing key reads as "" and also sends the
        // user to LoginActivity.
        if (!loginStatus.equals("1")) {
            Intent in = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(in);
            finish();
        }
    }

    private void initXinge() {
        // The application context is used for both the notification builder and the push
        // registration.
        final Context context = this.getApplicationContext();

        // 设置消息推送
        initCustomPushNotificationBuilder(context);

        // 以用户ID注册信鸽推送
        XGPushManager.registerPush(context, userId, new XGIOperateCallback() {
            // Success needs no action here; only failures are logged.
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // Logs the library's error code and message so a failed registration can be
                // traced.
                Log.d("========", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * Builds the notification style for pushed messages: alarm ringtone sound, vibration, a flag
     * that stops the notification from being cleared, and a custom layout whose views receive the
     * title, text, icon and time.
     */
    private void initCustomPushNotificationBuilder(Context context) {
        //实例化
        XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
        // 通知声音
        build.setSound(RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM));
        //设置默认效果
        build.setDefaults(Notification.DEFAULT_VIBRATE);
        //设置通知不可被清除
        build.setFlags(Notification.FLAG_NO_CLEAR);
        //设置自定义样式ID
        build.setLayoutId(R.layout.notification);
        //设置自定义样式中文字显示的真实位置，如果标题或内容需要隐藏，不用配置即可
        build.setLayoutTextId(R.id.content);
        // Each id must exist in the notification layout set above; a field that is not configured
        // stays hidden.
        build.setLayoutTitleId(R.id.title);
        //设置自定义样式中的图标
        build.setLayoutIconId(R.id.icon);
        build.setLayoutIconDrawableId(R.drawable.logo);
        //设置状态栏图标
        build.setIcon(R.drawable.right);
        // Tells the builder which view in the layout shows the time.
        build.setLayoutTimeId(R.id.time);
        // Stores the builder under id 1, the number the push library uses to pick this style.
        XGPushManager.setPushNotificationBuilder(context, 1, build);
    }

    /**
     * The add order fixes the page order; the tab colour code in onPageSelected and onClick
     * depends on it.
     */
    private void initFragment() {
        messageFragment = new MessageFragment();
        mFragmentslist.add(messageFragment);//消息
        mFragmentslist.add(new ApplyFragment());//应用
        mFragmentslist.add(new ContactFragment());//通讯录
        mFragmentslist.add(new MineFragment());//我
        
    }

   
    private void initView() {
        mUpdateHelper = new UpdateHelper(this);

        setting_msg = getSharedPreferences("settings_msg", MODE_PRIVATE);

        // Loads the icon font from assets; the four icon TextViews use it so their text renders as
        // glyphs.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        iv_msg = (TextView) findViewById(R.id.iv_main_msg);
        iv_contact = (TextView) findViewById(R.id.iv_main_contact);
        iv_apply = (TextView) findViewById(R.id.iv_main_apply);
        iv_mine = (TextView) findViewById(R.id.iv_main_mine);

        tv_msg = (TextView) findViewById(R.id.tv_main_msg);
        tv_contact = (TextView) findViewById(R.id.tv_main_contact);
        tv_apply = (TextView) findViewById(R.id.tv_main_apply);
        tv_mine = (TextView) findViewById(R.id.tv_main_mine);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);

        // The whole layout of each tab, not just its icon, is the tap target.
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
        iv_msg.setTypeface(font);
        iv_apply.setTypeface(font);
        iv_contact.setTypeface(font);
        iv_mine.setTypeface(font);
        ll_msg.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every other page alive, so the fragments are not
        // destroyed when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mPagerAdapter = new ListFragmentPagerAdapter(
                getSupportFragmentManager(), mFragmentslist);
        mViewPager.setAdapter(mPagerAdapter);
        // Swipes reach onPageSelected, which recolours the tabs to match the new page.
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 1 lights the apply tab and page 2 the contact tab, following the fragment
            // order, not the order the views are declared in.
            switch (position) {

                case 0:
                    currentTabIndex = 0;
                    iv_msg.setTextColor(getResources().getColor(R.color.select_text_color));
                    iv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                    tv_msg.setTextColor(getResources().getColor(R.color.select_text_color));
                    tv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                    break;
                case 1:

                    iv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_apply.setTextColor(getResources().getColor(R.color.select_text_color));
                    iv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                    tv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_apply.setTextColor(getResources().getColor(R.color.select_text_color));
                    tv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                    break;
                case 2:

                    iv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_contact.setTextColor(getResources().getColor(R.color.select_text_color));
                    iv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                    tv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_contact.setTextColor(getResources().getColor(R.color.select_text_color));
                    tv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                    break;
                case 3:

                    iv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    iv_mine.setTextColor(getResources().getColor(R.color.select_text_color));

                    tv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                    tv_mine.setTextColor(getResources().getColor(R.color.select_text_color));

                    break;
            }
        }
    };
    private LinearLayout ll_msg, ll_contact, ll_apply, ll_mine;

    @Override
    public void onClick(View v) {
        // Recolours the tabs and then moves the pager; setCurrentItem to a different page also
        // fires onPageSelected, which sets the same colours again.
        switch (v.getId()) {
            case R.id.ll_msg:
                currentTabIndex = 0;
                iv_msg.setTextColor(getResources().getColor(R.color.select_text_color));
                iv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                tv_msg.setTextColor(getResources().getColor(R.color.select_text_color));
                tv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                // Page 0 is the message fragment, the first one added in initFragment.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_apply:
                iv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_apply.setTextColor(getResources().getColor(R.color.select_text_color));
                iv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                tv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_apply.setTextColor(getResources().getColor(R.color.select_text_color));
                tv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                // Page 1 holds the apply fragment, matching its position in mFragmentslist.
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_contact:
                iv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_contact.setTextColor(getResources().getColor(R.color.select_text_color));
                iv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                tv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_contact.setTextColor(getResources().getColor(R.color.select_text_color));
                tv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_mine.setTextColor(getResources().getColor(R.color.notselect_text_color));

                // Page 2 holds the contact fragment, matching its position in mFragmentslist.
                mViewPager.setCurrentItem(2);
                break;
            case R.id.ll_mine:
                iv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                iv_mine.setTextColor(getResources().getColor(R.color.select_text_color));

                tv_msg.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_contact.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_apply.setTextColor(getResources().getColor(R.color.notselect_text_color));
                tv_mine.setTextColor(getResources().getColor(R.color.select_text_color));
                // Page 3 holds the mine fragment, the last one added.
                mViewPager.setCurrentItem(3);
                break;
        }

    }

    @Override
    protected void onResume() {
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause are called as a pair
        // around the time the screen is visible, for usage statistics.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; unregistering a receiver that was never
        // registered throws an IllegalArgumentException.
        unregisterReceiver(broadcastMain);
    }

    /**
     * Handles the "exit_app" action, the only action in the filter built in onCreate.
     */
    public class BroadcastMain extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast closes this activity, whatever extras the intent carries.
            MainActivity.this.finish();
        }
    }
/**
 * Sends a GET request for the app's version list; the reply is handled in the callback inside
 * getJsonChectUpdate.
 */
private void checkUpdate() {
    String apiUpdate =  "http://api.school-app.example/AppApi/api/appversion/getAppDetails/jianyang";
    getJsonChectUpdate(apiUpdate);
}

    /**
     * Parses the version reply: ReturnCode "1" means success, and Result.AppVersions holds one
     * entry per platform with VersionNumber and DownloadUrl.
     */
    private void getJsonChectUpdate(String api) {
        RequestParams paramsUpdate = new RequestParams(api);
        paramsUpdate.addHeader("contentType", "text/html");
        x.http().get(paramsUpdate, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String content) {
                Log.i("==conup========", content);
                try {
                    // An empty body is treated as a network fault and shown as a toast.
                    if (content.equals("")) {
                        Toast.makeText(MainActivity.this, "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(content);
                        String returnCode = resjson.getString("ReturnCode");
                        // Any other ReturnCode shows the server's Message field instead.
                        if (returnCode.equals("1")) {
                            JSONObject result = resjson.getJSONObject("Result");
                            JSONArray jsonArray = result.getJSONArray("AppVersions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String platformChect = jsonArray.getJSONObject(i).getString("Platform");
                                // Only entries whose Platform equals the Android label are
                                // checked; each such entry is compared on its own.
                                if (platformChect.equals("安卓")) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String versionNumber = jsonObject.getString("VersionNumber");
                                    String downloadurl = jsonObject.getString("DownloadUrl");

                                    try {
                                        Log.i("==version=======",versionNumber+"==="+getVersionCode());
                                        // Compares the server version with the installed
                                        // versionName; only a newer server version passes its
                                        // DownloadUrl to UpdateHelper.checkUpdateInfo.
                                        if (isNewerVersion(versionNumber, getPackageManager().getPackageInfo(getPackageName(), 0).versionName))
                                        mUpdateHelper.checkUpdateInfo(downloadurl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {
                            String message = resjson.getString("Message");
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A reply missing an expected key ends parsing here with no message to the
                    // user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    // 按点分段逐段比较数字，服务器版本较新时返回 true
    private static boolean isNewerVersion(String server, String local) {
        // split takes a regular expression, so the dot has to be escaped to split on a literal
        // ".".
        String[] s = server.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            // A missing part counts as 0, so "2" and "2.0" compare as equal.
            int a = i < s.length ? Integer.parseInt(s[i]) : 0;
            int b = i < l.length ? Integer.parseInt(l[i]) : 0;
            if (a != b) {
                // The first differing part decides; example: "1.10" against "1.9" gives 1 = 1,
                // then 10 > 9, so true; a plain string comparison would rank "1.9" higher.
                return a > b;
            }
        }
        // All parts equal means the server version is not newer.
        return false;
    }

    /**
     * Example: versionName "1.2.3" becomes "123"; only the version log line in the update callback
     * uses this value.
     */
    public String getVersionCode() throws Exception {
        // 获取当前应用的版本名，去掉其中的点
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName.replace(".","");
    }
}
