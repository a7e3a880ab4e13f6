package com.dalvofen.jianyang.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvofen.jianyang.AppTestBase;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MessageReceiverTest extends AppTestBase {

    private boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void receivesWhatThePushServerSends() {
        Application app = RuntimeEnvironment.getApplication();
        XGPushManager.registerPush(app, "u1001");
        XGPushStandIn.sendTextMessage(app, "通知", "明天开会", "{\"aa\":\"notice-7\"}");
        XGPushStandIn.clickNotification(app, "请假", "已批准", "{\"aa\":\"leave-3\"}", 0);
        XGPushManager.registerPush(app, "*");
        // Waits for the log line of the unregistration, the last broadcast sent, before asserting
        // on the earlier ones.
        await(() -> logged("反注册成功"));
        assertTrue(logged("u1001]注册成功"));
        assertTrue(logged("get custom value:notice-7"));
        assertTrue(logged("通知被打开"));
        assertTrue(logged("get custom value:leave-3"));
    }
}
