/*
 * Drives the worker home screen: an ad banner, a row of shortcut buttons, and a sticky tab bar
 * whose four tabs each open a filter popup that re-queries the job list held by a single
 * HomeListFragment. Every network call posts its raw result or error into the one Handler field,
 * which decodes JSON with Gson and then updates views. Filter state lives in the text of the four
 * tab views plus the po0–po3 row indices, and getFirstPageInfo turns that text into query values.
 * onResume runs a first-login red-packet prompt that shows at most once per fragment instance, a
 * location lookup when no city is known, and login gating, with the shared flags kept in
 * SharedPreferences.
 */
package com.quadevan.shuzhihui.worker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.adapter.CommonPageAdapter;
import com.adapter.WorkYearsPopAdapter;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.bean.base.AdBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.DateBean;
import com.quadevan.shuzhihui.bean.worker.personal.PunchBean;
import com.quadevan.shuzhihui.fragment.HomeListFragment;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.worker.home.ChooseCityActivity;
import com.quadevan.shuzhihui.worker.home.CompanyDetailActivity;
import com.quadevan.shuzhihui.worker.home.FindWorkActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.home.SearchActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.TuiJianListActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.GongZiYuZhiActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.StaffServeActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.ZhouZhouXinActivity;
import com.quadevan.shuzhihui.worker.mycenter.store.StoreListActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFragment;
import com.sollerex.shanzhiwang.utils.network.JsonCallback;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.MyApplication;
import com.sollerex.shanzhiwang.utils.network.OkGoUtils;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.ToolLocation;
import com.yu.view.ColorTitleView;
import com.yu.view.MaxListView;
import com.yu.view.StickyNavLayout;
import com.yu.view.ViewPagerBarnner;
import com.yu.view.ViewPagerCompat;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Implements View.OnClickListener only for the city label and the search box, both wired in
 * addListener.
 */
public class Fragment_Home extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes for the handler; the literals 1, 2, 3 and 10–13 used elsewhere share the same
     * what space, so a new code must avoid all of them.
     */
    private static final int NET_DATE = 7;
    private static final int PUNCH_INFO = 6;
    private static final int GET_ALL_JOB_TYPE = 4;
    private static final int GET_HONG_BAO_SITUATION = 5;
    /**
     * Intent extra key set to true when login starts from the red-packet prompt; the handler and
     * onResume read and clear the host's matching flag through isLogonForHongBao and
     * setLogonForHongBao.
     */
    public static final String LOGON_FOR_HONG_BAO = "logonForHongBao";
    /**
     * The only page of mVpList; getFirstPageInfo pushes filter values into it, so
     * setBottomFragment must have created it before the first query.
     */
    HomeListFragment mHomeListFragment;
    private FrameLayout mTitleBar;
    private Context mContext;
    private View mRootView;
    private TextView findjob_title_left;
    private TextView findjob_title_search;
    private TextView tv_show;
    private ViewPagerBarnner mVpBanner;
    /**
     * Banner image URLs, index-aligned with mBannerAdList so a banner click index picks the
     * matching ad; the handler clears and refills both lists together.
     */
    private List<String> mBannerUriList = new ArrayList<>();
    private List<AdBean> mBannerAdList = new ArrayList<>();
    MagicIndicator mMagicIndicator;
    ViewPagerCompat mVpList;
    StickyNavLayout sticklayout;
    /**
     * Current city; while it is empty, onResume tries the location permission and lookup on each
     * resume.
     */
    private String chooseCity = "";
    /**
     * Passed to sticklayout.setTitleView in initData, so setBottomHight only has an effect if it
     * is called before that.
     */
    private int bottomHight = 0;
    /**
     * Default tab captions; each popup restores its caption when the all entry is picked, and
     * getFirstPageInfo treats a caption the same as all.
     */
    private String[] type = new String[]{"区域", "类别", "职位", "时间"};
    /**
     * Backs the navigator's tab count and captions; its four entries match the four ctv_ fields,
     * the four po indices and the four popups.
     */
    private List<String> mDataList = Arrays.asList(type);
    private List<Fragment> list = new ArrayList<>();
    /**
     * Category options, all, part-time and full-time; getFirstPageInfo maps full-time to "0" and
     * the other non-all entry to "1".
     */
    private List<String> shaixuanData = new ArrayList<>();
    /**
     * Position options, rebuilt from the job-type response with the all entry first; empty until
     * that response arrives.
     */
    private List<String> zhiweiData = new ArrayList<>();
    /**
     * Time-range options whose order after the all entry matches the codes 1 to 5 that
     * getFirstPageInfo sends.
     */
    private List<String> timeData = new ArrayList<>();

    /**
     * Created on the first empty punch result and reused through show() on later ones; the day
     * button and the NET_DATE branch dismiss it.
     */
    private Dialog mChoosePunchTypeDialog;

    private SimpleDateFormat mFormat = new SimpleDateFormat("HH");
    /**
     * Per-instance guards so each red-packet prompt shows at most once while this fragment lives,
     * even though onResume runs many times.
     */
    private boolean mHasShowUnlogonHongBaoDialog;
    private boolean mHasShowlogonHongBaoDialog;
    /**
     * Makes the location permission request fire at most once per instance; later resumes without
     * the grant do nothing.
     */
    private boolean mHasRequestedLocationPermission;
    /**
     * Host activity cast lazily on first use; the cast requires the fragment to be hosted by
     * MainActivity.
     */
    private MainActivity mMainActivity;
    /**
     * Single sink for all async results. Each obj is turned into a string before the switch, and
     * stopLoading runs for every code, including the delayed popup-close codes 10 to 13.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String obj = msg.obj + "";
            stopLoading();
            switch (msg.what) {
                case NET_DATE:
                    // Parses the server time with the full date-time pattern and takes its hour;
                    // for example 13:05:00 gives 13 and opens the night-shift punch, while
                    // 09:30:00 gives 9 and shows the before-noon refusal toast.
                    int hours = TimeUtils.string2Date(obj, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).getHours();
                    LogUtil.d("现在小时:" + hours);
                    if (hours >= 12) {
                        Intent intent = new Intent(mContext, ZhouZhouXinActivity.class);
                        // Punch type "1" is the night shift that led to this message; the day
                        // button sends "0".
                        intent.putExtra("punchType", "1");
                        startActivity(intent);
                        mChoosePunchTypeDialog.dismiss();
                    } else {
                        ToastUtils.showToast("中午12点前不能打夜班上班卡", 100);
                    }
                    break;
                // Today's punch record: no record opens the day or night chooser, an existing
                // record opens the weekly-pay screen with its stored punch type.
                case PUNCH_INFO:
                    if (!TextUtils.isEmpty(obj)) {
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> resultBean;
                        // Malformed JSON ends handling of this message with no toast; the same
                        // pattern is used in every parsing branch.
                        try {
                            resultBean = new Gson().fromJson(obj, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // Result state "1" marks success in these responses; any other value shows
                        // the server's message as a toast.
                        if (TextUtils.equals("1", resultBean.getResultState())) {
                            PunchBean punchBean = resultBean.getData();
                            if (punchBean == null) {
                                // Builds the chooser and its two listeners once; the listeners
                                // refer to this same dialog field, so reusing it keeps them valid.
                                if (mChoosePunchTypeDialog == null) {
                                    mChoosePunchTypeDialog = BaseDialog.createDialog(mContext, R.layout.dialog_choose_punch_type, Gravity.CENTER);
                                    Window window = mChoosePunchTypeDialog.getWindow();
                                    TextView tv_day = window.findViewById(R.id.tv_day);
                                    TextView tv_night = window.findViewById(R.id.tv_night);
                                    tv_day.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, ZhouZhouXinActivity.class);
                                            intent.putExtra("punchType", "0");
                                            startActivity(intent);
                                            mChoosePunchTypeDialog.dismiss();
                                        }
                                    });
                                    tv_night.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The night shift needs the server time first; the
                                            // NET_DATE branch then decides whether to open the
                                            // punch screen.
                                            getNetTime();
                                        }
                                    });
                                } else {
                                    mChoosePunchTypeDialog.show();
                                }
                            } else {
                                Intent intent = new Intent(mContext, ZhouZhouXinActivity.class);
                                intent.putExtra("punchType", punchBean.getPunchType());
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                // Outcome of the first-login red-packet claim sent from showHongBao.
                case GET_HONG_BAO_SITUATION:
                    if (!TextUtils.isEmpty(obj)) {
                        BaseHttpResultBean dataBean;
                        try {
                            dataBean = new Gson().fromJson(obj, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(dataBean.getResultState())) {
                            // Records the claim locally so later resumes skip the logged-in prompt
                            // and go to the already-claimed check instead.
                            SharedPreferencesUtils.setParam("isGetHongbao","1");
                            ToastUtils.showToast("恭喜您,首登红包领取至您的钱包",100);
                            if(mMainActivity==null){
                                mMainActivity = (MainActivity) getActivity();
                            }
                            // Clears the host's came-from-red-packet flag so the next onResume
                            // does not also show the already-claimed toast.
                            mMainActivity.setLogonForHongBao(false);
                        } else {
                            ToastUtils.showToast(dataBean.getMsg(), 100);
                        }
                    }
                    break;
                case GET_ALL_JOB_TYPE:
                    if (!TextUtils.isEmpty(obj)) {
                        // Caches the raw job-type JSON under worktypes before parsing, so the
                        // cache is written even when parsing then fails.
                        SharedPreferencesUtils.setParam("worktypes", obj);
                        Gson gson = new Gson();
                        WorkTypeBean bean;
                        try {
                            bean = gson.fromJson(obj, WorkTypeBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // Rebuilds the position list in place; showShaixuanPop2 is handed this
                        // same list object, so a popup opened later sees the new entries.
                        zhiweiData.clear();
                        zhiweiData.add("全部");
                        if (bean != null && bean.getData() != null) {
                            for (int i = 0, size = bean.getData().size(); i < size; i++) {
                                zhiweiData.add(bean.getData().get(i).getCraftsName());
                            }

                        }
                    }
                    break;
                // Banner ads response. The two lists are only replaced when the data array is
                // present, so a success with no data keeps the previous banner.
                case 1:
                    if (!TextUtils.isEmpty(obj)) {
                        Type type = new TypeToken<BaseHttpResultBean<ArrayList<AdBean>>>() {
                        }.getType();
                        BaseHttpResultBean<ArrayList<AdBean>> bean;
                        try {
                            bean = new Gson().fromJson(obj, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if (TextUtils.equals("1", bean.getResultState())) {
                            ArrayList<AdBean> data = bean.getData();
                            if (data != null) {
                                mBannerAdList.clear();
                                mBannerUriList.clear();
                                for (AdBean bean1 : data) {
                                    // Only ads whose address is "0" go into the banner; each image
                                    // URL is the fixed image path followed by showContent.
                                    if (TextUtils.equals(bean1.getAddress(), "0")) {
                                        mBannerAdList.add(bean1);
                                        mBannerUriList.add("http://www.jobhub.example/images/" + bean1.getShowContent());
                                    }
                                }
                                // With no matching ads the banner falls back to the local
                                // placeholder images while mBannerAdList stays empty, so banner
                                // taps are ignored.
                                if (mBannerUriList.size() > 0) {
                                    mVpBanner.addImageUrls(mBannerUriList);
                                } else {
                                    mVpBanner.addImageUrls(initImg());
                                }
                            }
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Shared error handler for every request in this class; an empty error message
                    // falls back to a request-timeout toast.
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    // Shared no-network toast for every request in this class.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Delayed close codes sent after a filter choice; each dismisses its popup and
                // nulls the field, so the next tab tap builds a fresh popup.
                case 10:
                    if (pw0 != null) {
                        pw0.dismiss();
                        pw0 = null;
                    }
                    break;
                case 11:
                    if (pw1 != null) {
                        pw1.dismiss();
                        pw1 = null;
                    }
                    break;
                case 12:
                    if (pw2 != null) {
                        pw2.dismiss();
                        pw2 = null;
                    }
                    break;
                case 13:
                    if (pw3 != null) {
                        pw3.dismiss();
                        pw3 = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ColorTitleView ctv_0;
    private ColorTitleView ctv_1;
    private ColorTitleView ctv_2;
    private ColorTitleView ctv_3;
    /**
     * Selected row index of each filter popup, restored when that popup is rebuilt; they start at
     * 0, which is the all entry once each list is filled.
     */
    private int po0;
    private int po1;
    private int po2;
    private int po3;
    /**
     * Routes a banner tap by the ad's skipWay: enterprise and position open detail screens with
     * content as the id, imgTxt passes content as the details extra, outside opens content as a
     * view intent when it contains http; other ways do nothing.
     */
    private ViewPagerBarnner.ViewPagerClick vpClick = new ViewPagerBarnner.ViewPagerClick() {
        @Override
        public void viewPagerOnClick(View v, int id) {
            // Drops taps that FastDoubleClick reports as too quick, so one quick double tap cannot
            // open two screens.
            if (FastDoubleClick.isFastDoubleClick())
                return;
            // Covers the placeholder banner, whose ad list is empty; otherwise id is used directly
            // as an index into mBannerAdList.
            if (mBannerAdList == null || mBannerAdList.size() <= 0)
                return;
            String skipWay = mBannerAdList.get(id).getSkipWay();
            String content = mBannerAdList.get(id).getContent();
            if ("enterprise".equals(skipWay)) {
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
                    intent.putExtra("companyId", content);
                    startActivity(intent);
                }
            } else if ("position".equals(skipWay)) {
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                    intent.putExtra("jobId", content);
                    startActivity(intent);
                }
            } else if ("imgTxt".equals(skipWay)) {
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(getActivity(), ZhuyiShixiangActivity.class);
                    intent.putExtra("from", "广告详情");
                    intent.putExtra("details", content);
                    startActivity(intent);
                }
            } else if ("outside".equals(skipWay)) {
                if (content.contains("http")) {
                    Uri uri = Uri.parse(content);
                    myStartActivity(Intent.ACTION_VIEW, uri);
                }
            }
        }
    };
    Unbinder unbinder;

    /**
     * ButterKnife-bound shortcut buttons; their clicks go to onViewClicked and the bindings are
     * released in onDestroyView.
     */
    @BindView(R.id.tv_staff_service)
    TextView tvStaffService;
    @BindView(R.id.tv_prizes)
    TextView tvPrizes;
    @BindView(R.id.tv_weeks_salary)
    TextView tvWeeksSalary;
    @BindView(R.id.tv_advance_payments)
    TextView tvAdvancePayments;
    @BindView(R.id.tv_return_fee)
    TextView tvReturnFee;
    @BindView(R.id.tv_enterprise)
    TextView tvEnterprise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in mRootView for the findViewById calls in
        // initView.
        mRootView = inflater.inflate(R.layout.fragment_home_worker, null);
        // Binding happens before super.onCreateView, so the bound views already exist when the
        // base class runs its own setup.
        unbinder = ButterKnife.bind(this, mRootView);
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void initView() {
        // Views are looked up by id here, while the shortcuts use ButterKnife; setBottomFragment
        // at the end creates the tab views that later code reads.
        sticklayout = (StickyNavLayout) mRootView.findViewById(R.id.id_stick);
        mMagicIndicator = (MagicIndicator) mRootView.findViewById(R.id.id_stickynavlayout_indicator);
        mVpList = (ViewPagerCompat) mRootView.findViewById(R.id.id_stickynavlayout_viewpager);

        findjob_title_left = (TextView) mRootView.findViewById(R.id.findjob_title_left);
        findjob_title_search = (TextView) mRootView.findViewById(R.id.activity_search_tv);
        tv_show = (TextView) mRootView.findViewById(R.id.tv_show);
        mVpBanner = (ViewPagerBarnner) mRootView.findViewById(R.id.findjob_vp);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The cast requires the banner's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mVpBanner.getLayoutParams();
        // Banner height is 5/12 of the screen width with the division done first: 1080 px gives
        // 1080/12 = 90, times 5 = 450 px, and 1090 px also gives 450.
        llp.height = screenWidth / 12 * 5;
        mVpBanner.setLayoutParams(llp);
        mTitleBar = (FrameLayout) mRootView.findViewById(R.id.title_bar);
        setBottomFragment();
    }

    @Override
    public void initData() {
        // mContext is set here rather than in onCreateView, so the handler branches, dialogs and
        // intents that use it depend on initData having run.
        mContext = getContext();
        setImmerseLayout(mTitleBar);
        tv_show.setText("最新招聘");
        findjob_title_search.setText("企业名字/工种/岗位名称");
        // bottomHight is whatever setBottomHight stored before this point, 0 by default.
        sticklayout.setTitleView(bottomHight);
        // Restores the last chosen or located city; when nothing is stored the label keeps its
        // layout text.
        chooseCity = SharedPreferencesUtils.getParam("chooseCity", "");
        // Filter option lists are built in display order; po1 and po3 index into exactly this
        // order.
        shaixuanData.add("全部");
        shaixuanData.add("兼职");
        shaixuanData.add("全职");
        timeData.add("全部");
        timeData.add("刚刚发布");
        timeData.add("一天内");
        timeData.add("三天内");
        timeData.add("一周内");
        timeData.add("一个月内");
        // Job types load asynchronously; until the answer arrives the position popup has no
        // entries.
        getWorkType();
        if (!TextUtils.isEmpty(chooseCity)) {
            findjob_title_left.setText(chooseCity);
        }
        // init=true sends an empty area key rather than the city for the first list load.
        getFirstPageInfo(true);
        getBanner();
    }

    /**
     * Loads banner ads with a GET; success returns as message 1 and failures as 2 or 3, and the
     * handler stops the loading indicator.
     */
    private void getBanner() {
        startLoading();
        HttpConnectUtil.sendGet("http://www.jobhub.example/ypw/client/ad", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Each resume re-checks location when no city is known, then runs the red-packet flow:
     * logged-out users see the prompt once per instance, logged-in users who have not claimed see
     * it once too, and users who already claimed get a toast only when the host says they came
     * from the red-packet login.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(chooseCity)) {
            isLoadPermission();
        }
        boolean islogin = SharedPreferencesUtils.getParam("islogin", false);
        if (!islogin) {
            if (!mHasShowUnlogonHongBaoDialog) {
                mHasShowUnlogonHongBaoDialog = true;
                showHongBao(islogin);
            }
        } else {
            String isGetHongbao = SharedPreferencesUtils.getParam("isGetHongbao", "0");
            // isGetHongbao defaults to "0" and is set to "1" only by a successful claim in the
            // handler.
            if (isGetHongbao.equals("0")) {
                if (!mHasShowlogonHongBaoDialog) {
                    mHasShowlogonHongBaoDialog = true;
                    showHongBao(islogin);
                }
            } else {
                if(mMainActivity==null){
                    mMainActivity = (MainActivity) getActivity();
                }
                if (mMainActivity.isLogonForHongBao()) {
                    mMainActivity.setLogonForHongBao(false);
                    ToastUtils.showToast("您已经领取过首登红包了",100);
                }
            }
        }
    }

    /**
     * Shows the red-packet dialog; tapping the image closes it and then either claims the packet
     * when logged in or asks to log in with the red-packet extra when logged out.
     */
    private void showHongBao(boolean islogin) {
        AlertDialog hongBaoDialog = BaseDialog.createDialog(mContext, R.layout.dialog_hongbao, Gravity.CENTER);
        hongBaoDialog.findViewById(R.id.iv_hongbao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hongBaoDialog.dismiss();
                if (islogin) {
                    // Empty key and value arrays: the claim POST carries no parameters of its own,
                    // and its reply arrives as GET_HONG_BAO_SITUATION.
                    HttpConnectUtil.sendPost("http://www.jobhub.example/ypw/userApi/receiveAmount.app", new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
                        @Override
                        public void onSuccess(String result) {
                            Message obtain = handler.obtainMessage();
                            obtain.what = GET_HONG_BAO_SITUATION;
                            obtain.obj = result;
                            handler.sendMessage(obtain);
                        }

                        @Override
                        public void onError(Exception e) {
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = e.getMessage();
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void notNet() {
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    });
                } else {
                    toLogin(true);
                }
            }
        });
    }

    /**
     * Asks for confirmation before opening login; forHongBao adds the extra so the login can be
     * traced back to the red-packet prompt.
     */
    private void toLogin(boolean forHongBao) {
        AlertDialogUtils.showDialog("是否去登陆?", "", mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                if (forHongBao) {
                    intent.putExtra(LOGON_FOR_HONG_BAO, true);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Starts a location lookup when fine location is already granted; otherwise asks once for the
     * whole permission set with request code 11, whose result comes back in
     * onRequestPermissionsResult.
     */
    @SuppressLint("WrongConstant")
    private void isLoadPermission() {
        String[] permission = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        });
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!mHasRequestedLocationPermission) {
                mHasRequestedLocationPermission = true;
                requestPermissions(permission, 11);
            }
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant is checked, which is ACCESS_FINE_LOCATION because it is first in
        // the requested array, so the lookup starts regardless of the other permissions.
        if (requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            location();
        }
    }

    private void location() {
        // Passes the application context; on success the found city replaces chooseCity, is saved
        // under chooseCity and shown in the title label.
        ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
            @Override
            public void onLocationSuccess(BDLocation location) {
                chooseCity = location.getCity();
                String lon = location.getLongitude() + "";
                String lat = location.getLatitude() + "";
                String addr = location.getAddrStr();

                SharedPreferencesUtils.setParam("chooseCity", chooseCity);
                findjob_title_left.setText(chooseCity);
            }
        }, true);
    }

    /**
     * Returns the natural height of topView measured without constraints, plus the status bar
     * height on KitKat and later, where it also sets the translucent status flag on the window;
     * for example a 120 px bar with a 60 px status bar gives 180.
     */
    public int getTitleHight(View topView) {
        topView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int topHight = topView.getMeasuredHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            topHight += ScreenUtil.getStatusBarHeight(getActivity());
        }
        return topHight;
    }

    /**
     * Handles only the city label and the search box; the city screen is started with request code
     * 101, which onActivityResult checks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.findjob_title_left:
                startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), 101);
                break;
            case R.id.activity_search_tv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void addListener() {
        mVpBanner.setViewPagerClick(vpClick);
        findjob_title_left.setOnClickListener(this);
        findjob_title_search.setOnClickListener(this);
    }

    /**
     * Builds the single-page pager and a four-tab navigator bound to it. The tabs act as filter
     * buttons: tapping one also pins the sticky header and toggles that tab's popup.
     */
    private void setBottomFragment() {
        mHomeListFragment = new HomeListFragment();
        list.add(mHomeListFragment);

        CommonPageAdapter commonPageAdapter = new CommonPageAdapter(getChildFragmentManager(), list);
        mVpList.setAdapter(commonPageAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows mDataList, so four tabs with the default captions.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colours are both black here; the blue highlight comes from
                // changeViewShow and the tab click.
                ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bian));
                Drawable img = getResources().getDrawable(R.drawable.jiantou_hui);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                colorTransitionPagerTitleView.setCompoundDrawables(null, null, img, null);
                // Each tab gets an equal share of the screen width: 1080 px over 4 tabs gives 270
                // px.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(getContext())[0] / mDataList.size());
                colorTransitionPagerTitleView.setHeight(80);
                // Keeps a reference to each tab view by index; getFirstPageInfo and changeViewShow
                // read these, so they must be set before either runs.
                switch (index) {
                    case 0:
                        ctv_0 = colorTransitionPagerTitleView;
                        break;
                    case 1:
                        ctv_1 = colorTransitionPagerTitleView;
                        break;
                    case 2:
                        ctv_2 = colorTransitionPagerTitleView;
                        break;
                    case 3:
                        ctv_3 = colorTransitionPagerTitleView;
                        break;
                }
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page and pinning the nav keeps the tab row at the top
                        // while its popup shows.
                        mVpList.setCurrentItem(index);
                        sticklayout.setStickNavAndScrollToNav();
                        switch (index) {
                            case 0:
                                // Tapping a tab whose popup is open closes it; otherwise the other
                                // three popups are dismissed first and this tab's popup is opened.
                                closeAllPw(pw1, pw2, pw3);
                                if (pw0 != null) {
                                    pw0.dismiss();
                                    pw0 = null;
                                } else {
                                    // The district lookup is given a name containing the city
                                    // suffix 市, which is appended when the label lacks it; the
                                    // region list is all followed by that city's districts.
                                    String cityName = findjob_title_left.getText().toString();
                                    if (!cityName.contains("市")) {
                                        cityName = cityName + "市";
                                    }
                                    CitypickerHelper ca = new CitypickerHelper(getContext());
                                    List<String> list = new ArrayList<>();
                                    list.add("全部");
                                    list.addAll(Arrays.asList(ca.getmCurrentDistricts(cityName)));
                                    showShaixuanPop0((ColorTitleView) v, list);
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.blue));
                                }
                                break;
                            case 1:
                                closeAllPw(pw0, pw2, pw3);
                                if (pw1 != null) {
                                    pw1.dismiss();
                                    pw1 = null;
                                } else {
                                    showShaixuanPop1((ColorTitleView) v, shaixuanData);
                                    ctv_1.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                            case 2:
                                closeAllPw(pw0, pw1, pw3);
                                if (pw2 != null) {
                                    pw2.dismiss();
                                    pw2 = null;
                                } else {
                                    showShaixuanPop2((ColorTitleView) v, zhiweiData);
                                    ctv_2.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                            case 3:
                                closeAllPw(pw0, pw1, pw2);
                                if (pw3 != null) {
                                    pw3.dismiss();
                                    pw3 = null;
                                } else {
                                    showShaixuanPop3((ColorTitleView) v, timeData);
                                    ctv_3.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                        }
                    }

                    // Dismisses each given popup that is not null; the fields themselves are left
                    // as they are.
                    private void closeAllPw(PopupWindow... pwList) {
                        for (PopupWindow pw : pwList) {
                            if (pw != null) {
                                pw.dismiss();
                            }
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.trans));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setBackgroundColor(Color.WHITE);
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps the navigator and the pager in step on scrolls and page changes.
        ViewPagerHelper.bind(mMagicIndicator, mVpList);
    }

    /**
     * Open popup of each tab, or null after the tab toggles it off or the delayed close message
     * runs; the tab click uses this null check to decide between closing and opening.
     */
    PopupWindow pw0;

    /**
     * Region filter popup: highlights the tab, builds the list with po0 pre-selected, and on a
     * pick stores the index, sets the tab text, closes after 500 ms through message 10 and reloads
     * the list with the new filters.
     */
    private void showShaixuanPop0(final ColorTitleView v0, final List<String> shaixuanData) {
        changeViewShow(v0);
        pw0 = BaseDialog.creatPopupWindow1(v0, R.layout.pop_choose_city, getContext());
        // Tapping the popup's outer ll_parent layout closes it without changing the filter.
        final View contentView = pw0.getContentView();
        ((LinearLayout) contentView.findViewById(R.id.ll_parent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw0.dismiss();
            }
        });
        MaxListView pop_choose_city_listview = contentView.findViewById(R.id.pop_choose_city_listview);
        pop_choose_city_listview.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.refresh(shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.setSelectedPosition(po0);
        adapter.notifyDataSetChanged();
        pop_choose_city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po0 = position;
                // The chosen text goes onto the tab itself, which is where getFirstPageInfo reads
                // the filter from; the all entry puts back the default caption.
                String chooseZhiwei = shaixuanData.get(position) + "";
                if ("全部".equals(chooseZhiwei)) {
                    v0.setText("区域");
                } else {
                    v0.setText(chooseZhiwei);
                }
                // Closing waits 500 ms so the new highlight is visible before the popup goes,
                // while the reload starts at once.
                handler.sendEmptyMessageDelayed(10, 500);
                getFirstPageInfo(false);
            }
        });
    }

    PopupWindow pw1;

    /**
     * Category popup, same flow as showShaixuanPop0 but with po1 and close message 11.
     */
    private void showShaixuanPop1(final ColorTitleView v1, final List<String> shaixuanData) {
        changeViewShow(v1);
        pw1 = BaseDialog.creatPopupWindow1(v1, R.layout.pop_choose_city, getContext());
        final View contentView = pw1.getContentView();
        ((LinearLayout) contentView.findViewById(R.id.ll_parent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw1.dismiss();
            }
        });
        MaxListView pop_choose_city_listview = contentView.findViewById(R.id.pop_choose_city_listview);
        pop_choose_city_listview.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.refresh(shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.setSelectedPosition(po1);
        adapter.notifyDataSetChanged();
        pop_choose_city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po1 = position;
                String chooseZhiwei = shaixuanData.get(position) + "";
                if ("全部".equals(chooseZhiwei)) {
                    v1.setText("类别");
                } else {
                    v1.setText(chooseZhiwei);
                }
                // Message 11 closes pw1 after 500 ms.
                handler.sendEmptyMessageDelayed(11, 500);
                getFirstPageInfo(false);
            }
        });
    }

    PopupWindow pw2;

    /**
     * Position popup over zhiweiData, same flow with po2 and close message 12; the chosen craft
     * name is sent to the list unchanged.
     */
    private void showShaixuanPop2(final ColorTitleView v2, final List<String> shaixuanData) {
        changeViewShow(v2);
        pw2 = BaseDialog.creatPopupWindow1(v2, R.layout.pop_choose_city, getContext());
        final View contentView = pw2.getContentView();
        ((LinearLayout) contentView.findViewById(R.id.ll_parent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();
            }
        });
        MaxListView pop_choose_city_listview = contentView.findViewById(R.id.pop_choose_city_listview);
        pop_choose_city_listview.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.refresh(shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.setSelectedPosition(po2);
        adapter.notifyDataSetChanged();
        pop_choose_city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po2 = position;
                String chooseZhiwei = shaixuanData.get(position) + "";
                if ("全部".equals(chooseZhiwei)) {
                    v2.setText("职位");
                } else {
                    v2.setText(chooseZhiwei);
                }
                handler.sendEmptyMessageDelayed(12, 500);
                getFirstPageInfo(false);
            }
        });
    }


    PopupWindow pw3;

    /**
     * Time popup, same flow with po3 and close message 13; the caption chosen here is mapped to a
     * code 1 to 5 in getFirstPageInfo.
     */
    private void showShaixuanPop3(final ColorTitleView v3, final List<String> shaixuanData) {
        changeViewShow(v3);
        pw3 = BaseDialog.creatPopupWindow1(v3, R.layout.pop_choose_city, getContext());
        final View contentView = pw3.getContentView();
        ((LinearLayout) contentView.findViewById(R.id.ll_parent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw3.dismiss();
            }
        });
        MaxListView pop_choose_city_listview = contentView.findViewById(R.id.pop_choose_city_listview);
        pop_choose_city_listview.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.refresh(shaixuanData);
        pop_choose_city_listview.setAdapter(adapter);
        adapter.setSelectedPosition(po3);
        adapter.notifyDataSetChanged();
        pop_choose_city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po3 = position;
                String chooseZhiwei = shaixuanData.get(position) + "";
                if ("全部".equals(chooseZhiwei)) {
                    v3.setText("时间");
                } else {
                    v3.setText(chooseZhiwei);
                }
                handler.sendEmptyMessageDelayed(13, 500);
                getFirstPageInfo(false);
            }
        });
    }

    /**
     * Resets all four tabs to black with the grey arrow, then marks v blue with the blue arrow;
     * every popup opener calls it so the tab being opened is the one highlighted.
     */
    private void changeViewShow(ColorTitleView v) {
        ctv_0.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_1.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_2.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_3.setTextColor(getResources().getColor(R.color.black_txt));
        // One drawable instance with its bounds set is shared by all four tabs.
        Drawable img = getResources().getDrawable(R.drawable.jiantou_hui);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        ctv_0.setCompoundDrawables(null, null, img, null);
        ctv_1.setCompoundDrawables(null, null, img, null);
        ctv_2.setCompoundDrawables(null, null, img, null);
        ctv_3.setCompoundDrawables(null, null, img, null);
        Drawable img1 = getResources().getDrawable(R.drawable.jiantou_lan);
        img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
        v.setCompoundDrawables(null, null, img1, null);
        v.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Placeholder banner entries, three copies of the same drawable URI, used when no ad
     * qualifies.
     */
    private ArrayList<String> initImg() {
        ArrayList<String> list = new ArrayList<>();
        list.add("drawable://2131165283");
        list.add("drawable://2131165283");
        list.add("drawable://2131165283");

        return list;
    }

    /**
     * Reads every filter from the tab captions and the city label, hands them to the list fragment
     * and asks it to reload; the city label is also saved as chooseCity.
     */
    private void getFirstPageInfo(boolean init) {
        String chooseCity = findjob_title_left.getText().toString();
        String choose0 = ctv_0.getText().toString();
        String choose1 = ctv_1.getText().toString();
        String choose2 = ctv_2.getText().toString();
        String choose3 = ctv_3.getText().toString();
        SharedPreferencesUtils.setParam("chooseCity", chooseCity);
        // Area key: empty on the first load; the city alone when the region tab reads all or its
        // caption; otherwise city, a dash and the district, so city C with district D gives "C-D".
        String key = init ? "" : ("全部".equals(choose0) || "区域".equals(choose0) ? chooseCity : (chooseCity + "-" + choose0));
        // Category: all or the caption gives empty, 全职 (full-time) gives "0", and any other option
        // gives "1".
        String value1 = "全部".equals(choose1) || "类别".equals(choose1) ? "" : "全职".equals(choose1) ? "0" : "1";
        String value2 = "全部".equals(choose2) || "职位".equals(choose2) ? "" : choose2;
        // Time: all or the caption gives empty, the five ranges map to "1" through "5" in list
        // order, so 三天内 (within three days) gives "3"; any other text is passed through as is.
        String value3 = "全部".equals(choose3) || "时间".equals(choose3) ? "" : "刚刚发布".equals(choose3) ? "1" : "一天内".equals(choose3) ? "2" :
                "三天内".equals(choose3) ? "3" : "一周内".equals(choose3) ? "4" : "一个月内".equals(choose3) ? "5" : choose3;
        mHomeListFragment.setKeyAndValue(key, value1, value2, value3, 0);
        mHomeListFragment.getFindWorkList();
    }

    /**
     * Fetches all job types for the position filter; the answer arrives as GET_ALL_JOB_TYPE.
     */
    private void getWorkType() {
        HttpConnectUtil.sendPost("http://www.jobhub.example/ypw/craftApi/findListEntity.app", new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message obtain = handler.obtainMessage();
                obtain.what = GET_ALL_JOB_TYPE;
                obtain.obj = result;
                handler.sendMessage(obtain);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 from the city screen counts; the new city is read back from
        // SharedPreferences, defaulting to 成都市, rather than from the intent.
        if (requestCode == 101 && resultCode == 101) {
            chooseCity = SharedPreferencesUtils.getParam("chooseCity", "成都市");
            findjob_title_left.setText(chooseCity);
            // Resetting the region tab makes the next query cover the whole new city instead of a
            // district of the old one.
            ctv_0.setText("区域");
            getFirstPageInfo(false);
        }
    }

    /**
     * Must be called before initData to affect the sticky layout.
     */
    public void setBottomHight(int bottomHight) {
        this.bottomHight = bottomHight;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Shortcut buttons: staff service, weekly pay and salary advance need login and otherwise show
     * the login prompt without the red-packet extra; the other three open directly.
     */
    @OnClick({R.id.tv_staff_service, R.id.tv_enterprise, R.id.tv_prizes, R.id.tv_weeks_salary, R.id.tv_advance_payments, R.id.tv_return_fee})
    public void onViewClicked(View view) {
        // Login state is read from SharedPreferences on every click.
        boolean islogin = SharedPreferencesUtils.getParam("islogin", false);
        switch (view.getId()) {
            case R.id.tv_staff_service://  员工服务
                if (islogin) {
                    startActivity(new Intent(mContext, StaffServeActivity.class));
                } else {
                    toLogin(false);
                }
                break;
            case R.id.tv_enterprise://       企业信息
                startActivity(new Intent(getActivity(), StoreListActivity.class));
                break;
            case R.id.tv_prizes://       赏金集
                startActivity(new Intent(getActivity(), TuiJianListActivity.class));
                break;
            // Weekly pay first fetches today's punch record; the PUNCH_INFO branch decides between
            // the punch screen and the day or night chooser.
            case R.id.tv_weeks_salary://     周周薪
                if (islogin) {
                    getPunchInfo();
                } else {
                    toLogin(false);
                }
                break;
            case R.id.tv_advance_payments://  预支工资
                if (islogin) {
                    startActivity(new Intent(mContext, GongZiYuZhiActivity.class));
                } else {
                    toLogin(false);
                }
                break;
            case R.id.tv_return_fee://     返费专区
                // Opens the job search screen with a title extra naming the fee-return section.
                Intent intent = new Intent(getActivity(), FindWorkActivity.class);
                intent.putExtra("title", "返费专区");
                startActivity(intent);
                break;
        }
    }

    /**
     * GET of today's punch record with the loading indicator shown; the handler receives
     * PUNCH_INFO, 2 or 3.
     */
    private void getPunchInfo() {
        startLoading();
        HttpConnectUtil.sendGet("http://www.jobhub.example/ypw/punch/today", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = PUNCH_INFO;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    // 获取网络时间
    private void getNetTime() {
        // Uses OkGo with typed parsing instead of the raw-string helper; this callback overrides
        // only onSuccess, and only a non-empty date is forwarded as NET_DATE, so the chooser stays
        // open otherwise.
        OkGoUtils.<DateBean>get("http://www.jobhub.example/ypw//date", new JsonCallback<DateBean>() {
            @Override
            public void onSuccess(Response<DateBean> response) {
                if (response != null) {
                    String date = response.body().getData().getDate();
                    if (!TextUtils.isEmpty(date)) {
                        Message msg = handler.obtainMessage();
                        msg.what = NET_DATE;
                        msg.obj = date;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }
}
