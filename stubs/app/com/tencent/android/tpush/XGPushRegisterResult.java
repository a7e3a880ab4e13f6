// A stand-in for the Xinge (Tencent) push SDK, not the real one: the result of a (un)registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;
    private final String account;

    XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + ", account=" + account + "]";
    }
}
