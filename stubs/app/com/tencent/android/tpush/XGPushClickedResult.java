// A stand-in for the Xinge (Tencent) push SDK, not the real one: a notification clicked (action 0) or cleared (action 2).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;
    private final long actionType;

    XGPushClickedResult(String title, String content, String customContent, long actionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent
                + ", actionType=" + actionType + "]";
    }
}
