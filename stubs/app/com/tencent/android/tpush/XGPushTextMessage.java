// A stand-in for the Xinge (Tencent) push SDK, not the real one: a text (pass-through) message from the push server.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
