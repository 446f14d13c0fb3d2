// Stand-in for Meiqia's chat Intent builder (com.meiqia.meiqiasdk.util.MQIntentBuilder), not served here: the Intent
// opens the stand-in chat screen with the customer id and client information given.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import standin.ChatActivity;

public class MQIntentBuilder {
    private final Context context;
    private String customizedId;
    private final Map<String, String> clientInfo = new TreeMap<>();

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> info) {
        clientInfo.clear();
        clientInfo.putAll(info);
        return this;
    }

    /** Values given here replace those of setClientInfo under the same keys. */
    public MQIntentBuilder updateClientInfo(HashMap<String, String> info) {
        clientInfo.putAll(info);
        return this;
    }

    public Intent build() {
        StringBuilder info = new StringBuilder();
        if (customizedId != null) info.append("customizedId: ").append(customizedId).append('\n');
        for (Map.Entry<String, String> e : clientInfo.entrySet()) {
            info.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return ChatActivity.intent(context, "在线客服", info.toString());
    }
}
