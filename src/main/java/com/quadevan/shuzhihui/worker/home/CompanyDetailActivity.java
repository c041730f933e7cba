/*
 * Shows one company's public profile: a banner of its images, logo, name and location, and two
 * swipeable tabs listing its job openings and its details. onCreate finds the views, sizes the
 * sticky header against the translucent title bar, reads the company id from the launching intent
 * and requests the company record. Every network callback is turned into a Message on the shared
 * handler, which stops the waiting dialog and then fills the views by message code. A scroll
 * listener on the sticky layout fades the title bar from transparent to opaque white as the header
 * collapses. A signed-in worker can follow or unfollow the company, and a visitor who is not
 * signed in is offered the login screen.
 */
package com.quadevan.shuzhihui.worker.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adapter.CompanyVpageAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.bean.worker.home.ComInfoBean;
import com.quadevan.shuzhihui.fragment.CompanyDetailFragment;
import com.quadevan.shuzhihui.fragment.JObTitleFragment;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.BitmapUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.sollerex.shanzhiwang.ui.view.progress.Waiting;
import com.yu.view.StickyNavLayout;
import com.yu.view.ViewPagerBarnner;
import com.yu.view.ViewPagerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Message codes for the follow and unfollow replies; they sit apart from 1, 2 and 3, which the
     * handler uses for the company reply, request errors and no network.
     */
    private static final int SEVE_COLLECTION = 8;
    private static final int CANCLE_COLLECTION = 9;

    ImageView btn_title_left;
    private ImageView companyLog;
    private TextView companyName;
    private TextView province;
    private TextView city;
    private TextView btn_renzheng;
    private MagicIndicator magic;
    private ViewPagerCompat mVp;
    private StickyNavLayout sticklayout;

    /**
     * Tab labels, in the same order as the fragments added in getViewPage: the job list first,
     * then the company details.
     */
    private String[] type = {"招聘职位", "公司详情"};
    private List<String> mDataList = Arrays.asList(type);
    private Waiting mWaiting = new Waiting();
    private ViewPagerBarnner mVpBanner;
    private BaseTitleBar titleBar;
    private List<String> bannerUri = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Comes from the "companyId" intent extra and is reused by every follow or unfollow request.
     */
    private String mCompanyId;
    private List<JobBean> mJobList = new ArrayList<>();
    private TextView tv_guanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_ani_enter, 0);
        setContentView(R.layout.activity_company_detail_worker);
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        initView();
        initData();
        addListener();
    }

    public void initView() {
        titleBar = (BaseTitleBar) findViewById(R.id.activity_company_detail_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.trans));
        titleBar.setTitleColor(getResources().getColor(R.color.white));

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.drawable.ic_arrow_left_white);

        mVpBanner = (ViewPagerBarnner) findViewById(R.id.company_vp);

        companyLog = (ImageView) findViewById(R.id.company_log);
        companyName = (TextView) findViewById(R.id.company_name);
        btn_renzheng = (TextView) findViewById(R.id.btn_renzheng);
        province = (TextView) findViewById(R.id.company_province);
        city = (TextView) findViewById(R.id.company_city);

        magic = (MagicIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mVp = (ViewPagerCompat) findViewById(R.id.id_stickynavlayout_viewpager);
        sticklayout = (StickyNavLayout) findViewById(R.id.id_stick);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);

    }

    public void initData() {
        // setImmerseLayout pads the title layout by the status bar height, so the measured height
        // below already includes that padding; getTitleHigh then adds the status bar height once
        // more on KitKat and later.
        setImmerseLayout(titleBar.layout_title);
        int navHigh = getTitleHigh(titleBar.layout_title);
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        }
        // Subtracts the status bar height added by getTitleHigh and 20 more; e.g. a measured title
        // of 100 including 24 of padding gives 124 from getTitleHigh, then 124 - 24 - 20 = 80 for
        // the sticky offset.
        sticklayout.setNavaTitleView(navHigh - statusBarHeight- 20);
        // Shows placeholder banner images until the company reply brings real ones.
        mVpBanner.addImageUrls(initImg());

        // Uses fraction 0, the same value the scroll listener computes when the header is fully
        // expanded, so the title and back arrow start in the colour they would have at the top.
        int currentColor = BitmapUtils.evaluateColor(0xFFFFFFFF, 0xFF676767, 0f);
        titleBar.setTitleColor(currentColor);
        Drawable drawable = btn_title_left.getDrawable();
        btn_title_left.setImageDrawable(BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(currentColor)));

        // The request starts right away; the views are filled later on the handler, once the reply
        // arrives.
        mCompanyId = getIntent().getStringExtra("companyId");
        getCompanyInfo(mCompanyId);

    }

    /**
     * 加载公司Logo，名字 地址
     *
     * @param companyBean
     * @param jobList
     */
    private void getCompanyDetails(CompanyBean companyBean, List<JobBean> jobList) {

        // The logo field is joined onto the image host path, and R.drawable.ic_error is passed to
        // the loader alongside it.
        GlideImageLoadUtils.showImageViewToRound(this, R.drawable.ic_error, "http://www.recruit-site.example/images/" + companyBean.getLogo(), companyLog);
        companyName.setText(companyBean.getCompanyName());
        String provincialCity = companyBean.getProvincialCity();
        if (!TextUtils.isEmpty(provincialCity)) {
            // Expects a dash-separated value: index 0 is not shown, index 1 goes to province and
            // index 2 to city. For "A-B-C" province shows B and city shows C; for "A-B" city keeps
            // its current text.
            String[] split = provincialCity.split("-");
            for (int i = 0; i < split.length; i++) {
                if (i == 1) {
                    province.setText(split[1]);
                } else if (i == 2) {
                    city.setText(split[2]);
                }
            }

        } else {
            province.setText("地址未填");
        }

        // Builds the tabs only once the company data is in hand, because both fragments are handed
        // their data before being added.
        getViewPage(companyBean, jobList);

    }

    @Override
    public void onBackPressed() {
        // Retints the back arrow with the fraction-0 colour before the activity closes.
        Drawable drawable = btn_title_left.getDrawable();
        int currentColor = BitmapUtils.evaluateColor(0xFFFFFFFF, 0xFF676767, 0f);
        btn_title_left.setImageDrawable(BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(currentColor)));
        super.onBackPressed();
    }





    /*
    加载职位公司详情
     */
    private void getViewPage(CompanyBean companyBean, List<JobBean> jobList) {
        // Each fragment gets its data through setFromPage before going into the adapter, and the
        // adding order must match mDataList, since tab index i selects page i.
        JObTitleFragment jObTitleFragment = new JObTitleFragment();
        jObTitleFragment.setFromPage(jobList);
        mFragmentList.add(jObTitleFragment);
        CompanyDetailFragment companyDetailFragment = new CompanyDetailFragment();
        companyDetailFragment.setFromPage(companyBean);
        mFragmentList.add(companyDetailFragment);
        CompanyVpageAdapter adapter = new CompanyVpageAdapter(getSupportFragmentManager(), mFragmentList);
        mVp.setOffscreenPageLimit(0);
        mVp.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the label list, not from mFragmentList, so the two
                // lists must stay the same length.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                // Splits the first value from getScreenDisplay evenly between the tabs; with two
                // labels and a value of 1080, each title is 540 wide.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(CompanyDetailActivity.this)[0] / mDataList.size());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each title's click handler keeps its own page number.
                        mVp.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.blue));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);
        // Binding ties the indicator line and title colours to the pager's scroll and page changes
        // in both directions.
        ViewPagerHelper.bind(magic, mVp);
        mVp.setCurrentItem(0);
    }

    /**
     * Set by the scroll listener: true while the header is less than half collapsed.
     */
    private boolean isUp = false;

    public void addListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVpBanner.setViewPagerClick(vpClick);
        // Waits for the first layout pass so the banner and sticky layout have real sizes before
        // the scroll listener is attached; the listener removes itself at once, so it is attached
        // only once.
        mVpBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVpBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                sticklayout.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
                    @Override
                    public void scrollPercent(float percent) {

                        // percent is doubled and capped at 1, so the fade ends at half the scroll.
                        // For 0.3 the value is 0.6 and alpha is (int)(0.6 * 255) = 153; for 0.7
                        // the doubled 1.4 is capped to 1 and alpha is 255, fully opaque white.
                        isUp = percent < 0.5 ? true : false;
                        percent = percent * 2;
                        float value = percent >= 1 ? 1f : percent;
                        int alpha = (int) (value * 255);
                        titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        // The title text and back arrow get the same fraction as the background
                        // alpha, so all three change together.
                        int currentColor = BitmapUtils.evaluateColor(0xFFFFFFFF, 0xFF676767, value);
                        titleBar.setTitleColor(currentColor);
                        Drawable drawable = btn_title_left.getDrawable();
                        btn_title_left.setImageDrawable(BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(currentColor)));
                    }

                    @Override
                    public void isStick(boolean b) {

                    }
                });
            }
        });

        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the "islogin" preference, which defaults to false when it is absent.
                boolean islogin= SharedPreferencesUtils.getParam("islogin",false);
                if(islogin){
                    // The button text picks the request: "添加关注" sends 0 and ends in the
                    // SEVE_COLLECTION branch, any other text sends 1 and ends in
                    // CANCLE_COLLECTION.
                    if (tv_guanzhu.getText().equals("添加关注")) {
                        getCompanyCera(mCompanyId,0);
                    } else {
                        getCompanyCera(mCompanyId,1);
                    }
                }else{

                    toLogin();

                }

            }
        });

    }

    /**
     * 去登陆
     */
    private void toLogin() {
        // Only the dialog's confirm listener opens the login screen; this activity stays on the
        // back stack beneath it.
        AlertDialogUtils.showDialog("是否去登陆?", "", this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyDetailActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }

    private ViewPagerBarnner.ViewPagerClick vpClick = new ViewPagerBarnner.ViewPagerClick() {
        @Override
        public void viewPagerOnClick(View view, int position) {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
        }
    };

    private ArrayList<String> initImg() {
        ArrayList<String> imglist = new ArrayList<>();
        imglist.add("drawable://2131165283");
        imglist.add("drawable://2131165283");
        imglist.add("drawable://2131165283");
        return imglist;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }

    /**
     * 设置沉浸式
     *
     * @param titleBar
     */
    protected void setImmerseLayout(View titleBar) {
        // From KitKat the status bar turns translucent and content draws beneath it, so the given
        // view is padded on top by the status bar height to keep its contents below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            titleBar.setPadding(0, ScreenUtil.getStatusBarHeight(getBaseContext()), 0, 0);
        }
    }

    /**
     * 获取TitleBar的高度
     *
     * @param view
     * @return
     */
    public int getNavaTitleHight(View view) {
        // UNSPECIFIED specs let the view report its natural height with no parent limit, so this
        // can be called before layout has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        return height;
    }

    public int getTitleHigh(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        // On KitKat and later the status bar height is added on top of the measured height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            height = statusBarHeight + height;
        }

        return height;
    }

    private void getCompanyInfo(String id) {
        // The waiting dialog shown here is closed at the top of handleMessage, whichever message
        // code arrives.
        mWaiting.startProgressDialog(this);
        HttpConnectUtil.sendGet("http://www.recruit-site.example/ypw/client/company/" + id, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                // The callbacks only build messages and send them to the handler, which does all
                // view work on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = response;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                // Sends the exception message, which handleMessage shows in a toast.
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * A Handler built with no arguments is bound to the Looper of the thread that creates it, here
     * the thread constructing the activity; its Message.obj is turned into text by joining it with
     * an empty string, so a null obj becomes the text "null".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject object;
            mWaiting.stopProgressDialog();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean<ComInfoBean> httpResultBean;
                        try {
                            // The TypeToken keeps the generic ComInfoBean type so Gson can fill
                            // the data field with that class; a JsonParseException ends this
                            // branch without changing any view.
                            httpResultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<ComInfoBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        String resultState = httpResultBean.getResultState();
                        // Only resultState "1" counts as success; any other value shows the
                        // server's msg text.
                        if ("1".equals(resultState)) {
                            ComInfoBean data = httpResultBean.getData();
                            if(data!=null){
                                CompanyBean companyBean = data.getClientCompanyDetailVo();
                                mJobList = data.getCompanyPositionVo();
                                String isfocus = data.getHasAttention();//1关注   0未关注
                                String imgList = companyBean.getImgList();
                                if(!TextUtils.isEmpty(imgList)){
                                    // Clears the earlier list first so a repeated reply does not
                                    // add its URLs onto old ones; "a.jpg,b.jpg" becomes two image
                                    // URLs on the host path.
                                    bannerUri.clear();
                                    String[] split = imgList.split(",");
                                    for (int i = 0; i < split.length; i++) {
                                        bannerUri.add("http://www.recruit-site.example/images/" + split[i]);
                                    }
                                    mVpBanner.addImageUrls(bannerUri);
                                }else{
                                    mVpBanner.addImageUrls(initImg());
                                }

                               // The follow button is shown only when the stored user type is
                               // "worker"; for any other type, including the empty default, it is
                               // hidden.
                               String userType= SharedPreferencesUtils.getParam("userType","");
                                if(userType.equals("worker")){
                                    tv_guanzhu.setVisibility(View.VISIBLE);
                                    // hasAttention "0" shows the blue follow button; any other
                                    // value shows the red unfollow button.
                                    if (isfocus.equals("0")) {//1关注   0未关注
                                        tv_guanzhu.setText("添加关注");
                                        tv_guanzhu.setBackgroundResource(R.color.blue);
                                    } else {
                                        tv_guanzhu.setText("取消关注");
                                        tv_guanzhu.setBackgroundResource(R.color.red);
                                    }
                                }else{
                                    tv_guanzhu.setVisibility(View.GONE);
                                }

                                // Header and tabs are filled last, after the banner and follow
                                // button are set.
                                getCompanyDetails(companyBean, mJobList);
                            }

                        } else {
                            ToastUtils.showToast(httpResultBean.getMsg(), 100);
                        }
                    }

                    break;

                case 2:
                    if (TextUtils.isEmpty(result)) {
                        // Falls back to a fixed timeout message when the error text is empty.
                        result = "请求超时";
                    }
                    ToastUtils.showToast(result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

                // An empty reply returns at once; the waiting dialog was already closed above.
                case SEVE_COLLECTION:
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        object = new JSONObject(result);
                        // getString throws JSONException when a key is missing, and the catch
                        // below then ends this branch with no toast and no change to the button.
                        String resultState1 = object.getString("resultState");
                        String msg1 = object.getString("msg");
                        if ("1".equals(resultState1)) {
                            // On success the button flips to the unfollow state, matching the text
                            // the click listener checks next time.
                            tv_guanzhu.setText("取消关注");
                            tv_guanzhu.setBackgroundResource(R.color.red);
                            ToastUtils.showToast("添加关注成功！", 100);
                        } else {
                            ToastUtils.showToast(msg1, 100);
                        }
                    } catch (JSONException e) {

                    }

                    break;
                case CANCLE_COLLECTION:
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        object = new JSONObject(result);
                        String resultState1 = object.getString("resultState");
                        String msg1 = object.getString("msg");
                        if ("1".equals(resultState1)) {
                            // On success the button returns to the follow state, so the next click
                            // sends a follow request.
                            tv_guanzhu.setText("添加关注");
                            tv_guanzhu.setBackgroundResource(R.color.blue);
                            ToastUtils.showToast("取消关注成功！", 100);
                        } else {
                            ToastUtils.showToast(msg1, 100);
                        }
                    } catch (JSONException e) {
                    }

                    break;
            }
        }
    };

    /**
     * 0 添加关注 1 取消关注
     *
     * @param isAttention
     */
    private void getCompanyCera(String companyId, final int isAttention) {
        // Both follow and unfollow post only companyId to the same address; the isAttention value
        // decides only which handler branch reads the reply.
        mWaiting.startProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("companyId", companyId);

        HttpConnectUtil.sendPost("http://www.recruit-site.example/ypw/user/attention", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                // The value 0 maps to SEVE_COLLECTION and 1 to CANCLE_COLLECTION.
                if (isAttention == 0) {
                    message.what = SEVE_COLLECTION;
                } else if (isAttention == 1) {
                    message.what = CANCLE_COLLECTION;
                }
                message.obj = response;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                // Errors and no-network results reuse codes 2 and 3, so the handler handles them
                // the same way as for the company request.
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }

        });

    }

}
