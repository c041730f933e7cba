// Stand-in for the Meiqia chat SDK (com.meiqia.meiqiasdk.activity.MQConversationActivity): the chat
// screen; with no chat service here it only shows a line of text saying so.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("客服会话 (stand-in)");
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
