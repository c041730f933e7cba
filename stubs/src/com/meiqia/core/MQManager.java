// Stand-in for the Meiqia chat SDK (com.meiqia.core.MQManager): there is no chat service here, so the
// client holds no messages: unread messages are always an empty list, and going offline does nothing.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;

public class MQManager {

    private static MQManager instance;

    private final Context context;
    private boolean online = true;

    private MQManager(Context context) {
        this.context = context;
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager(context == null ? null : context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Answers the unread messages: always none in this stand-in. */
    public void getUnreadMessages(OnGetMessageListCallback callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<MQMessage>());
        }
    }

    /** Marks the client offline. */
    public void setClientOffline() {
        online = false;
    }
}
