/*
 * Hosts two list tabs, a recommendation list and the user's own list, as fragments that are added
 * once to one FrameLayout and afterwards only hidden or shown. The launching intent's postOrMine
 * extra picks the starting tab, and taps on either tab label switch between them. The title bar's
 * right button is visible only on the second tab and calls getAllBackAmount on that tab's
 * fragment. The activity registers with ActivityCollector in onCreate and removes itself in
 * onDestroy.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.mycenter.fragment.MyTuiJianFragment;
import com.quadevan.shuzhihui.worker.mycenter.fragment.PostTuiJianFragment;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ActivityCollector;
import com.yu.utils.ScreenUtil;

public class TuiJianListActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * This is the intent extra key. A value equal to MINE opens the user's own list; any other
     * value, or no extra, opens the recommendation list.
     */
    public static final String POST_OR_MINE = "postOrMine";
    public static final String MINE = "mine";
    public static final String POST = "post";
    private BaseTitleBar mTitlebar;
    private FrameLayout mFlBox;

    private TextView mTvPostTuiJian;
    private TextView mTvMyTuiJian;
    private FragmentManager mFm;
    private PostTuiJianFragment mPostTuiJianFragment;
    private MyTuiJianFragment mMyTuiJianFragment;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter animation for this activity; 0 means no exit animation for the activity
        // being left.
        overridePendingTransition(R.anim.activity_ani_enter, 0);
        // This must come before setContentView, since requestWindowFeature throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuijian_list);
        ActivityCollector.addActivity(this);
        initView();
        initData();
        addListener();
    }

    public void initView() {
        mTitlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        mFlBox = (FrameLayout) findViewById(R.id.fl_box);
        mTvPostTuiJian = (TextView) findViewById(R.id.tv_post_tuijian);
        mTvMyTuiJian = (TextView) findViewById(R.id.tv_my_tuijian);
        //全部领取
        mTitlebar.setRightTxt("领取");
        // The colour applies to the right-hand title text; that button stays hidden until the
        // second tab is chosen.
        mTitlebar.setTitleRigthColor(Color.parseColor("#40a3fe"));
    }

    public void initData() {
        setImmerseLayout(mTitlebar.layout_title);
        mTitlebar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFm = getSupportFragmentManager();
        mIntent = getIntent();
        // 参数为mine时查看我的引荐列表，否则默认推荐列表
        String isMine = mIntent.getStringExtra(POST_OR_MINE);
        // Both tabs are built here: the first call adds the other fragment, and the second call
        // hides it and adds the wanted one. For example, with MINE, call 0 adds the post fragment,
        // then call 1 hides it, adds the mine fragment and shows the right button. Either way
        // mMyTuiJianFragment is non-null afterwards, which the right button and
        // setMyTuiJianNeedRefresh rely on.
        if (TextUtils.equals(MINE, isMine)) {//我的推荐列表
            setChioceItem(0);
            setChioceItem(1);
        } else {// 推荐
            setChioceItem(1);
            setChioceItem(0);
        }
    }

    public void addListener() {
        mTvPostTuiJian.setOnClickListener(this);
        mTvMyTuiJian.setOnClickListener(this);

        mTitlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the mine fragment directly; initData has already created it.
                mMyTuiJianFragment.getAllBackAmount();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_tuijian://推荐列表
                setChioceItem(0);
                break;

            case R.id.tv_my_tuijian://我的引荐列表
                setChioceItem(1);
                break;
        }
    }

    /**
     * Builds one transaction: hide every known fragment, then add the chosen one the first time or
     * show it again on later calls, then commit. The chosen tab's label is disabled, so tapping it
     * again delivers no click; the other label is re-enabled first.
     */
    private void setChioceItem(int index) {
        mTvPostTuiJian.setEnabled(true);
        mTvMyTuiJian.setEnabled(true);
        FragmentTransaction fm = mFm.beginTransaction();
        hideFragments(fm);
        switch (index) {
            case 0: //推荐列表
                if (mPostTuiJianFragment == null) {
                    mPostTuiJianFragment = new PostTuiJianFragment();
                    // The tags "tab" and "tab1" let hideFragments find these fragments again when
                    // the fields are null.
                    fm.add(R.id.fl_box, mPostTuiJianFragment, "tab");
                } else {
                    fm.show(mPostTuiJianFragment);
                }
               mTvPostTuiJian.setEnabled(false);

                // The right-hand title button belongs only to the second tab.
                mTitlebar.setRightLayoutVisibility2(View.GONE);

                break;
            case 1:
                //我的引荐列表
                if (mMyTuiJianFragment == null) {
                    mMyTuiJianFragment = new MyTuiJianFragment();
                    fm.add(R.id.fl_box, mMyTuiJianFragment, "tab1");
                } else {
                    fm.show(mMyTuiJianFragment);
                }

                // Leaving the recommendation tab calls closeAllPop on its fragment, if that
                // fragment exists.
                if(mPostTuiJianFragment!= null) mPostTuiJianFragment.closeAllPop();
                mTvMyTuiJian.setEnabled(false);
                mTitlebar.setRightLayoutVisibility2(View.VISIBLE);

                break;
        }
        // commit schedules the transaction; it is not applied immediately.
        fm.commit();
    }

    /**
     * Hides each fragment already held in a field. When a field is null, it looks the fragment up
     * by its tag instead, so a fragment the manager already holds is shown later rather than added
     * a second time.
     */
    private void hideFragments(FragmentTransaction fm) {
        if (mPostTuiJianFragment != null) {
            fm.hide(mPostTuiJianFragment);
        } else {
            mPostTuiJianFragment = (PostTuiJianFragment) mFm.findFragmentByTag("tab");
        }

        if (mMyTuiJianFragment != null) {
            fm.hide(mMyTuiJianFragment);
        } else {
            mMyTuiJianFragment = (MyTuiJianFragment) mFm.findFragmentByTag("tab1");
        }
    }


    public void setMyTuiJianNeedRefresh(boolean needRefresh){
        // This only works after initData, which creates both fragments.
        mMyTuiJianFragment.setNeedRefresh(needRefresh);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 适配4.4透明栏
     *
     * @param view
     */
    protected void setImmerseLayout(View view) {
        // On API 19 and above, the status bar is made translucent so content draws beneath it.
        // Padding the given view by the status bar height keeps the title below the status bar.
        // Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
