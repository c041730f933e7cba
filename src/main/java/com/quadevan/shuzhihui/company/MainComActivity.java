/*
 * Runs the company-side main screen, where five bottom tab buttons switch the content of
 * R.id.layout_main between home, VIP, message and my-company fragments, and the publish tab opens
 * a separate activity. onCreate calls initView, initData and addListener in that order, so the
 * buttons and the fragment manager exist before setChoiceItem(0) shows the home tab. Every tab
 * except home reads a stored "islogin" flag and offers a login dialog when it is false. Each
 * fragment is added once under a fixed tag and afterwards only hidden or shown. The activity also
 * handles a double-press back exit and push-service lifecycle hooks, and registers itself with
 * ActivityCollector.
 */
package com.quadevan.shuzhihui.company;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.publish.PublishPostActivity;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.worker.Fragment_Message;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UpdateManager;

public class MainComActivity extends FragmentActivity implements OnClickListener {

    /**
     * Buttons 1 to 5 are, in order, home, VIP, publish, message and my company; only one is left
     * checked after a tab switch.
     */
    private CheckedTextView btn_main_index_1;
    private CheckedTextView btn_main_index_2;
    private CheckedTextView btn_main_index_3;
    private CheckedTextView btn_main_index_4;
    private CheckedTextView btn_main_index_5;

    /**
     * The four tab fragments are created lazily on first selection and reused afterwards; their
     * tags are "tab", "tab1", "tab3" and "tab4".
     */
    private HomeComFragment fragment_home;
    private VipComFragment mVipComFragment;
    private Fragment_Message frament_Message;
    private MyComFragment mMyComFragment;
    public static final String FROM_WHAT = "fromWhat";
    public static final String STATUS_BAR = "statusBar";
    private FragmentManager fManager;
    /**
     * Unread-message badge, toggled from outside through setHasUnread.
     */
    private View mViewHasMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_ani_enter, 0);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_com_main);
        // Paired with removeActivity in onDestroy, so the collector only holds live instances.
        ActivityCollector.addActivity(this);
        initView();
        initData();
        addListener();
    }

    public void initView() {
        btn_main_index_1 = (CheckedTextView) findViewById(R.id.btn_main_index_1);
        btn_main_index_2 = (CheckedTextView) findViewById(R.id.btn_main_index_2);
        btn_main_index_3 = (CheckedTextView) findViewById(R.id.btn_main_index_3);
        btn_main_index_4 = (CheckedTextView) findViewById(R.id.btn_main_index_4);
        btn_main_index_5 = (CheckedTextView) findViewById(R.id.btn_main_index_5);
        mViewHasMsg = findViewById(R.id.v_has_msg);
    }

    public void initData() {
        fManager = getSupportFragmentManager();
        // The request carries READ_CODE (10) as its request code.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    READ_CODE);
        }

        // Home is shown first with no login check, since it is the one tab open to guests.
        setChoiceItem(0);
        UpdateManager manager = new UpdateManager(this);
        // 检查软件更新
        manager.isReminderUpdate();
    }

    public void addListener() {
        btn_main_index_1.setOnClickListener(this);
        btn_main_index_2.setOnClickListener(this);
        btn_main_index_3.setOnClickListener(this);
        btn_main_index_4.setOnClickListener(this);
        btn_main_index_5.setOnClickListener(this);
    }

    /**
     * 是否有未读消息
     */
    public void setHasUnread(boolean hasUnread) {
        mViewHasMsg.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The flag is read on every tap, so a login finished in LoginActivity takes effect on the
        // next tab press without recreating this screen.
        boolean login = SharedPreferencesUtils.getParam("islogin", false);
        switch (v.getId()) {
            case R.id.btn_main_index_1:// 首页
                setChoiceItem(0);
                break;
            case R.id.btn_main_index_2:// 企业版
                if (login) {
                    setChoiceItem(1);
                } else {
                    toLogin();
                }
                break;
            case R.id.btn_main_index_3:// 发布
                if (login) {
                    setChoiceItem(2);
                } else {
                    toLogin();
                }
                break;
            case R.id.btn_main_index_4:// 消息
                if (login) {
                    setChoiceItem(3);
                } else {
                    toLogin();
                }
                break;
            case R.id.btn_main_index_5:// 我的公司
                if (login) {
                    setChoiceItem(4);
                } else {
                    toLogin();
                }
                break;


            default:
                break;
        }
    }

    private void toLogin() {
        // Confirming the dialog starts LoginActivity on top without finishing this activity, so
        // backing out of login returns to the current tab.
        AlertDialogUtils.showDialog("是否去登陆", "", this, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainComActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 切换到选中的标签页
     */
    public void setChoiceItem(int index) {
        // One transaction per call, committed at the end. In case 2 and the default case it stays
        // empty, so the visible fragment is unchanged.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        switch (index) {
            case 0:// 首页
                btn_main_index_1.setChecked(false);
                btn_main_index_2.setChecked(false);
                btn_main_index_3.setChecked(false);
                btn_main_index_4.setChecked(false);
                btn_main_index_5.setChecked(false);
                // All fragments are hidden before the chosen one is added or shown. Without this,
                // several tabs would overlap in the same container.
                hideFragments(fTransaction);

                if (null == fragment_home) {
                    fragment_home = new HomeComFragment();
                    // The bottom offset must be set before the fragment is added. It is measured
                    // from the first tab button plus the status bar height on API 19 and up.
                    fragment_home.setBottomHight(getTitleHight(btn_main_index_1));
                    fTransaction.add(R.id.layout_main, fragment_home, "tab");
                } else {
                    fTransaction.show(fragment_home);
                }
                btn_main_index_1.setChecked(true);
                break;
            case 1:// 企业版
                btn_main_index_1.setChecked(false);
                btn_main_index_2.setChecked(false);
                btn_main_index_3.setChecked(false);
                btn_main_index_4.setChecked(false);
                btn_main_index_5.setChecked(false);
                hideFragments(fTransaction);

                if (null == mVipComFragment) {
                    mVipComFragment = new VipComFragment();
                    fTransaction.add(R.id.layout_main, mVipComFragment, "tab1");
                } else {
                    fTransaction.show(mVipComFragment);
                }
                btn_main_index_2.setChecked(true);
                break;
            // Publishing opens an activity instead of a fragment, so the checked buttons and the
            // visible tab stay as they were.
            case 2:// 发布
                // 立即发布
                startActivity(new Intent(this, PublishPostActivity.class));
                break;
            case 3:// 消息
                btn_main_index_1.setChecked(false);
                btn_main_index_2.setChecked(false);
                btn_main_index_3.setChecked(false);
                btn_main_index_4.setChecked(false);
                btn_main_index_5.setChecked(false);
                hideFragments(fTransaction);

                if (null == frament_Message) {
                    frament_Message = new Fragment_Message();
                    fTransaction.add(R.id.layout_main, frament_Message, "tab3");
                } else {
                    fTransaction.show(frament_Message);
                }
                btn_main_index_4.setChecked(true);
                break;
            case 4:// 我的公司
                btn_main_index_1.setChecked(false);
                btn_main_index_2.setChecked(false);
                btn_main_index_3.setChecked(false);
                btn_main_index_4.setChecked(false);
                btn_main_index_5.setChecked(false);
                hideFragments(fTransaction);

                if (null == mMyComFragment) {
                    mMyComFragment = new MyComFragment();
                    fTransaction.add(R.id.layout_main, mMyComFragment, "tab4");
                } else {
                    fTransaction.show(mMyComFragment);
                }
                btn_main_index_5.setChecked(true);
                break;
            default:
                break;
        }
        // commit() schedules the transaction instead of running it at once, so the fragment is not
        // yet attached when this method returns.
        fTransaction.commit();// 提交
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction fTransaction) {

        // A null field is filled by a tag lookup instead of being hidden. The switch in
        // setChoiceItem then shows that existing fragment rather than adding a second one under
        // the same tag.
        if (null != fragment_home) {
            fTransaction.hide(fragment_home);
        } else {
            fragment_home = (HomeComFragment) fManager.findFragmentByTag("tab");
        }

        if (null != mVipComFragment) {
            fTransaction.hide(mVipComFragment);
        } else {
            mVipComFragment = (VipComFragment) fManager.findFragmentByTag("tab1");
        }

        if (null != frament_Message) {
            fTransaction.hide(frament_Message);
        } else {
            frament_Message = (Fragment_Message) fManager.findFragmentByTag("tab3");
        }

        if (null != mMyComFragment) {
            fTransaction.hide(mMyComFragment);
        } else {
            mMyComFragment = (MyComFragment) fManager.findFragmentByTag("tab4");
        }
    }


    /**
     * Request code for the storage permission request in initData.
     */
    public static final int READ_CODE = 10;

    /**
     * 测量控件高度，透明状态栏时加上状态栏高度
     */
    public int getTitleHight(View mView) {

        // An UNSPECIFIED spec of size 0 asks the view for its own preferred size, so a height is
        // available even before the first layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        int titleHight = mView.getMeasuredHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBerHigh = ScreenUtil.getStatusBarHeight(this);
            titleHight = titleHight + statusBerHigh;
        }
        return titleHight;
    }

    /**
     * Starts at 0, so the first back press is always more than 1000 ms after it and shows the
     * toast.
     */
    private long firstTime = 0;

    /**
     * 退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: presses at t and t+800 ms finish the activity. Presses at t and t+1500 ms
            // show the toast again and move firstTime to t+1500.
            if (secondTime - firstTime > 1000) {
                ToastUtils.showToast("再按一次回到桌面", 50);
                firstTime = secondTime;
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest launch extras
        // instead of the first ones.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        // The JPush onResume and onPause calls come in pairs, matching the activity's foreground
        // lifecycle.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * The body is empty and there is no super call, so nothing is written to outState, including
     * the FragmentManager's fragment state.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }
}
