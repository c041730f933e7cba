package com.melleno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.yu.utils.LogUtil;

/**
 * On the new-message broadcast, fetches unread Meiqia messages; results reach MessageHelp's
 * current listener.
 */
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("收到广播===============================>>>>>");
        if ("new_msg_received_action".equals(intent.getAction())) {
            LogUtil.d("广播:收到了新的消息===============================>>>>>");
            //更新 UI
            OnGetMessageListCallback callback = MessageHelp.getInstance().getMeiQiaUnReadMsgCallback();
            MQManager.getInstance(context).getUnreadMessages(callback);
        }
    }
}
