/*
 * Runs the company settings screen. ButterKnife binds the setting rows, and one shared listener
 * routes taps to feedback, contact, about, password change, update check or logout, while a
 * separate row clears the app cache. The cache-size label is refreshed in onResume and again after
 * clearing. Logout closes every activity tracked by ActivityCollector, wipes stored preferences
 * but keeps remember-me login data, resets the session, clears the push alias and opens
 * ChooseActivity. When the push callback reports code 6002, the Handler retries clearing the alias
 * after a delay.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditPasswActivity;
import com.quadevan.shuzhihui.worker.mycenter.YiJianFanKuiActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.DataCleanManager;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UpdateManager;
import com.yu.view.LSettingItem;

import java.util.Set;

public class SettingComActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.it_yijianfankui)
    LSettingItem itYijianfankui;
    @BindView(R.id.it_lianxiwomen)
    LSettingItem itLianxiwomen;
    @BindView(R.id.it_guanyuwomen)
    LSettingItem itGuanyuwomen;
    @BindView(R.id.it_xiugaimima)
    LSettingItem itXiugaimima;
    @BindView(R.id.it_update)
    LSettingItem itUpdate;
    @BindView(R.id.tv_righttext)
    TextView tvRighttext;
    @BindView(R.id.rl_it_huancun)
    RelativeLayout rlItHuancun;
    @BindView(R.id.it_zhuxiao)
    LSettingItem itZhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_com);
        // bind must come after setContentView, because the binding searches the window's decor
        // view, and the content layout must already be in it.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        itYijianfankui.setLeftImageVisibility(View.GONE);
        itLianxiwomen.setLeftImageVisibility(View.GONE);
        itGuanyuwomen.setLeftImageVisibility(View.GONE);
        itXiugaimima.setLeftImageVisibility(View.GONE);
        itUpdate.setLeftImageVisibility(View.GONE);
        itZhuxiao.setLeftImageVisibility(View.GONE);
        findViewById(R.id.lefticon).setVisibility(View.GONE);

    }

    @Override
    public void initData() {


    }

    @Override
    public void addListener() {

        itYijianfankui.setmOnLSettingItemClick(onLSClickListener);
        itLianxiwomen.setmOnLSettingItemClick(onLSClickListener);
        itGuanyuwomen.setmOnLSettingItemClick(onLSClickListener);
        itXiugaimima.setmOnLSettingItemClick(onLSClickListener);
        itUpdate.setmOnLSettingItemClick(onLSClickListener);
        itZhuxiao.setmOnLSettingItemClick(onLSClickListener);
        rlItHuancun.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the label also reflects cache changes made while other
        // screens were open.
        tvRighttext.setText(DataCleanManager.getTotalCacheSize(this));
    }

    LSettingItem.OnLSettingItemClick onLSClickListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(LSettingItem item) {
            // A tap that comes too soon after the previous one is dropped, so a double tap cannot
            // open the same screen twice.
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            Intent intent;
            switch (item.getId()) {
                case R.id.it_yijianfankui:
                    intent = new Intent(SettingComActivity.this, YiJianFanKuiActivity.class);
                    startActivity(intent);

                    break;
                case R.id.it_lianxiwomen:
                    intent = new Intent(SettingComActivity.this, LianxiListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.it_guanyuwomen:
                    intent = new Intent(SettingComActivity.this, ZhuyiShixiangActivity.class);
                    intent.putExtra("from", "关于我们");
                    startActivity(intent);
                    break;
                case R.id.it_xiugaimima:
                    intent = new Intent(SettingComActivity.this, EditPasswActivity.class);
                    startActivity(intent);
                    break;
                case R.id.it_update:
                    new UpdateManager(SettingComActivity.this).checkUpdate(false);
                    break;
                case R.id.it_zhuxiao:
                    AlertDialogUtils.showDialog("注销", "确定注销当前账号？", SettingComActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remember-me values are read before ClearData wipes everything, then
                            // written back only when isremenbe is true. The previous user type is
                            // restored under "olduserType", not "userType".
                            ActivityCollector.finishAll();
                            Boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
                            String account = SharedPreferencesUtils.getParam("account", "");
                            String passwordinput = SharedPreferencesUtils.getParam("passwordinput", "");
                            String userType = SharedPreferencesUtils.getParam("userType", "");
                            SharedPreferencesUtils.ClearData();
                            if (isremenbe) {
                                SharedPreferencesUtils.setParam("isremenbe", isremenbe);
                                SharedPreferencesUtils.setParam("account", account);
                                SharedPreferencesUtils.setParam("passwordinput", passwordinput);
                                SharedPreferencesUtils.setParam("olduserType", userType);
                            }
                            // The cookie and the static SESSID are blanked after the clear, so
                            // later requests carry no old session.
                            SharedPreferencesUtils.setParam("cookie", "");
                            HttpConnectUtil.SESSID="";
                            JPushInterface.setAlias(SettingComActivity.this, "", new TagAliasCallback() {                        //清空别名
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    // On 6002 the alias clearing is queued again through
                                    // MSG_SET_ALIAS one second later. Any other code ends the
                                    // attempt.
                                    if (6002 == i) {
                                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                    }
                                }
                            });
                            Intent intent = new Intent(SettingComActivity.this, ChooseActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_it_huancun:
                // The size is read again right after clearing, so the label shows what remains.
                DataCleanManager.clearAllCache(this);
                tvRighttext.setText(DataCleanManager.getTotalCacheSize(this));
                break;
        }
    }

    private static final int MSG_SET_ALIAS = 100;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {

                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case MSG_SET_ALIAS:
                    if(SettingComActivity.this!=null){
                        JPushInterface.setAlias(SettingComActivity.this, "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (6002 == i) {
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

}
