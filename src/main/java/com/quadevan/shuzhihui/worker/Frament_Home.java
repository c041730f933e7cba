/*
 * Shows a worker's home screen: it fixes the user's city, shows an advertising banner, and lists
 * new job postings filtered through four tab popups (area, category, position, time). The city
 * comes from preferences, from a location lookup once fine-location permission is granted, or from
 * ChooseCityActivity. Tab labels hold the filter state: each popup writes its choice into its
 * tab's text, and getFirstPageInfo reads all four back, maps them to request parameters, passes
 * them to the embedded list fragment and posts the query. Network callbacks only post Messages to
 * one Handler, which parses JSON, fills banner and list, loads position types and closes popups.
 */
package com.quadevan.shuzhihui.worker;

import android.Manifest;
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
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.CommonPageAdapter;
import com.adapter.WorkYearsPopAdapter;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.AdvaImgEntity;
import com.quadevan.shuzhihui.bean.FirstPageBean;
import com.quadevan.shuzhihui.bean.HttpResult;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.fragment.Frament_home_list;
import com.quadevan.shuzhihui.worker.home.ChooseCityActivity;
import com.quadevan.shuzhihui.worker.home.CompanyDetailActivity;
import com.quadevan.shuzhihui.worker.home.FindWorkActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.home.SearchActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFrament;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.MyApplication;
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
 * 查找工作
 */
public class Frament_Home extends BaseFrament implements View.OnClickListener {

    private View view;
    private FrameLayout titlebar;
    private LinearLayout rl_findpeople;
    private LinearLayout rl_findjob;
    private TextView findjob_title_left;
    private TextView findjob_title_search;
    private TextView tv_show;

    private ViewPagerBarnner vp;
    /**
     * Banner image URLs, rebuilt in the same order as advertisHomeTop on each home response, so a
     * banner position indexes the matching ad entity in vpClick.
     */
    private List<String> bannerUri = new ArrayList<>();
    /**
     * Ad entities from the last home response; vpClick reads their skip way and content by banner
     * position. It becomes null if a successful response carries no ad list.
     */
    private List<AdvaImgEntity> advertisHomeTop = new ArrayList<>();

    /**
     * Current city name; empty means none is known yet, which makes onResume start the permission
     * and location path instead of a load.
     */
    private String chooseCity = "";

    /**
     * Keeps the location permission dialog to at most one request per fragment instance, even
     * though onResume runs on every return to the screen.
     */
    private boolean permissionRequested = false;

    /**
     * Read only in initData, where it goes to sticklayout.setTitleView, so setBottomHight has
     * effect only when called before initData runs.
     */
    private int bottomHight = 0;

    /**
     * Default labels of the four filter tabs. getFirstPageInfo treats a tab still showing its
     * default label as "no filter", so these strings double as sentinels and must match the
     * literals compared there and restored by the popups.
     */
    private String[] type = new String[]{"区域", "类别", "职位", "时间"};

    List<String> data1 = new ArrayList<>();
    List<String> data2 = new ArrayList<>();

    /**
     * Fixed-size list view of type backing the navigator; its size sets both the tab count and
     * each tab's width.
     */
    private List<String> mDataList = Arrays.asList(type);

    // 页卡
    private List<Fragment> list = new ArrayList<Fragment>();
    int current_postion = 0;
    StickyNavLayout sticklayout;
    MagicIndicator magic;
    ViewPagerCompat vp_list;
    /**
     * Choices for the category popup, filled once in initData; getFirstPageInfo maps "全职" to "0"
     * and any other non-"全部" choice to "1".
     */
    private List<String> shaixuanData = new ArrayList<>();
    /**
     * Choices for the position popup: "全部" followed by craft names from the type request. It stays
     * empty until that response arrives as message 5, so opening the popup earlier shows no rows.
     */
    private List<String> zhiweiData = new ArrayList<>();
    /**
     * Choices for the time popup; getFirstPageInfo converts each label into a count of hours.
     */
    private List<String> timeData = new ArrayList<>();

    int height;
    private ColorTitleView ctv_0;
    private ColorTitleView ctv_1;
    private ColorTitleView ctv_2;
    private ColorTitleView ctv_3;
    /**
     * po0 to po3 remember the last chosen row of each popup, so a popup rebuilt on reopening
     * highlights the previous choice.
     */
    private int po0;
    private int po1;
    private int po2;
    private int po3;
    /**
     * pw0 to pw3 hold the popup shown for each tab. A tab click closes and clears a non-null one
     * or builds a new one when null, and handler cases 10 to 13 clear them after a selection.
     */
    PopupWindow pw0;
    PopupWindow pw1;
    PopupWindow pw2;
    PopupWindow pw3;

    /**
     * The only page of vp_list; it receives the query parameters and the result list of each home
     * request.
     */
    Frament_home_list sertype_frag1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into view before the super call, so anything reached from that
        // call which reads view finds it already set.
        view = inflater.inflate(R.layout.fragment_c_home, null);

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void initView() {

        // initData uses sticklayout, and setBottomFragment below binds magic and vp_list, so these
        // lookups must come first and initView must have run before initData.
        sticklayout = (StickyNavLayout) view.findViewById(R.id.id_stick);
        magic = (MagicIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        vp_list = (ViewPagerCompat) view.findViewById(R.id.id_stickynavlayout_viewpager);

        findjob_title_left = (TextView) view.findViewById(R.id.findjob_title_left);
        findjob_title_search = (TextView) view.findViewById(R.id.activity_search_tv);
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        vp = (ViewPagerBarnner) view.findViewById(R.id.findjob_vp);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vp.getLayoutParams();
        // Keeps the banner at a 12:5 width-to-height ratio; integer division runs first, so a 1080
        // px wide screen gives 1080 / 12 * 5 = 450 px, and a 1000 px one gives 83 * 5 = 415 px
        // rather than 416.
        params.height = width / 12 * 5;
        vp.setLayoutParams(params);
        rl_findpeople = (LinearLayout) view.findViewById(R.id.rl_findpeople);
        rl_findjob = (LinearLayout) view.findViewById(R.id.rl_findjob);

        titlebar = (FrameLayout) view.findViewById(R.id.titlebar);

        // Builds the list page and the four filter tabs; the tab views become ctv_0 to ctv_3 when
        // the navigator creates them.
        setBottomFragment();

    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar);
        tv_show.setText("最新招聘");
        findjob_title_search.setText("企业名字/工种/岗位名称");
        // Uses the height stored by setBottomHight, or the default 0 if that was not called first.
        sticklayout.setTitleView(bottomHight);

        // A city saved earlier, by location, by a city choice or by any previous query, lets the
        // screen load at once without locating.
        chooseCity = SharedPreferencesUtils.getParam("chooseCity", "");

        shaixuanData.add("全部");
        shaixuanData.add("兼职");
        shaixuanData.add("全职");

        timeData.add("全部");
        timeData.add("刚刚发布");
        timeData.add("一天内");
        timeData.add("三天内");
        timeData.add("一周内");
        timeData.add("一个月内");

        // Position types are requested whether or not a city is known, so the position list fills
        // alongside the home data.
        getWorkType();

        // With no stored city nothing is loaded here; onResume then goes through the permission
        // and location path, whose success triggers the first load.
        if (!TextUtils.isEmpty(chooseCity)) {          // 存储的有活当前城市
            findjob_title_left.setText(chooseCity);
            getFirstPageInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume while the city is unknown, so after the user grants the
        // permission a later resume reaches location().
        if (TextUtils.isEmpty(chooseCity))
            isLoadPermission();
    }

    /**
     * With the permission missing it is requested once with request code 11; once granted,
     * location() runs directly.
     */
    private void isLoadPermission() {   // 判定是否开启定位权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested) {
                permissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            }
        } else {
            location();         // 已经开启了权限即可定位
        }
    }

    private void location() {              // 定位
        // On a successful fix the city replaces chooseCity, is saved so later launches skip
        // locating, is shown in the title and drives the first load.
        ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
            @Override
            public void onLocationSuccess(BDLocation location) {
                LogUtil.e("定位成功", "-----");
                chooseCity = location.getCity();
                SharedPreferencesUtils.setParam("chooseCity", chooseCity);
                findjob_title_left.setText(chooseCity);

                getFirstPageInfo();
            }
        }, true);
    }

    /**
     * Measures a view with unspecified constraints and returns its natural height plus, on KitKat
     * and above, the status bar height, so the result covers a title drawn under the status bar;
     * e.g. 120 px plus a 60 px status bar returns 180. On those versions it also sets the window's
     * translucent-status flag as a side effect.
     */
    public int getTitleHight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        //沉浸式的布局设置
        int titleViewHight = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            titleViewHight += statusBarHeight;
        }
        return titleViewHight;
    }

    @Override
    public void onClick(View view) {
        // Handles the four views registered in addListener; any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.activity_search_tv:           // 跳转搜索界面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.findjob_title_left:           // 选择城市
                Intent intent2 = new Intent(getActivity(), ChooseCityActivity.class);
                // Request code 101 pairs with onActivityResult, which reloads only when the result
                // code is also 101.
                startActivityForResult(intent2, 101);
                break;
            case R.id.rl_findjob:                   // 返现专区
                // Both entries open FindWorkActivity and differ only in the title extra.
                Intent intent0 = new Intent(getActivity(), FindWorkActivity.class);
                intent0.putExtra("title", "返现专区");
                startActivity(intent0);
                break;
            case R.id.rl_findpeople:                // 职位推荐
                Intent intent1 = new Intent(getActivity(), FindWorkActivity.class);
                intent1.putExtra("title", "职位推荐");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void addListener() {
        // Banner taps go to vpClick; the tab views get their own listeners in setBottomFragment.
        vp.setViewPagerClick(vpClick);
        findjob_title_left.setOnClickListener(this);
        findjob_title_search.setOnClickListener(this);
        rl_findpeople.setOnClickListener(this);
        rl_findjob.setOnClickListener(this);
    }

    /**
     * Puts a single list page into vp_list, then builds a navigator with one title per label in
     * mDataList and binds it to vp_list. The tabs act as filter buttons that open popups rather
     * than as page switches.
     */
    private void setBottomFragment() {

        sertype_frag1 = new Frament_home_list();
        list.add(sertype_frag1);
        CommonPageAdapter adapter = new CommonPageAdapter(getChildFragmentManager(), list);
        vp_list.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colours are equal, so the pager's own selection changes no
                // colour; highlighting comes from changeViewShow and the area tab's selected
                // colour.
                final ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setText(mDataList.get(index));

                Drawable drawableback = getResources().getDrawable(R.drawable.circle_black_bian);
                colorTransitionPagerTitleView.setBackgroundDrawable(drawableback);

                Drawable drawable = getResources().getDrawable(R.drawable.jiantou_hui);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawable, null);

                // Tabs share the screen width equally: on a 1080 px wide screen each of the four
                // is 1080 / 4 = 270 px; the height of 80 is in pixels.
                int[] screen = ScreenUtil.getScreenDisplay(getContext());
                colorTransitionPagerTitleView.setWidth(screen[0] / mDataList.size());
                colorTransitionPagerTitleView.setHeight(80);

                // Keeps each created tab in its field so the popups, changeViewShow and
                // getFirstPageInfo can read and change the labels; code that uses ctv_0 to ctv_3
                // before the navigator has built them would meet null fields.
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
                    public void onClick(View view) {
                        vp_list.setCurrentItem(index);
                        sticklayout.setStickNavAndScrollToNav();

                        // Each branch first dismisses the other three popups, then toggles its
                        // own: an open popup is closed and its field cleared, otherwise a new one
                        // is built and shown.
                        switch (index) {
                            case 0:
                                closeAllPw(pw1, pw2, pw3);
                                if (pw0 != null) {
                                    pw0.dismiss();
                                    pw0 = null;
                                } else {
                                    // Districts are looked up by the shown city name with "市"
                                    // appended when missing, e.g. "成都" becomes "成都市"; "全部" is put
                                    // first so the user can clear the area filter.
                                    String current_city = findjob_title_left.getText().toString();
                                    if (!current_city.contains("市"))
                                        current_city += "市";
                                    CitypickerHelper cityhelper = new CitypickerHelper(getContext());
                                    List<String> data1 = new ArrayList<String>();
                                    data1.add("全部");
                                    data1.addAll(Arrays.asList(cityhelper.getmCurrentDistricts(current_city)));
                                    showShaixuanPop0(colorTransitionPagerTitleView, data1);
                                    // Only the area branch sets ctv_0's selected colour to blue;
                                    // the other branches set it back to black.
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.blue));
                                }
                                break;
                            case 1:
                                closeAllPw(pw0, pw2, pw3);
                                if (pw1 != null) {
                                    pw1.dismiss();
                                    pw1 = null;
                                } else {
                                    showShaixuanPop1(colorTransitionPagerTitleView, shaixuanData);
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                            case 2:
                                closeAllPw(pw0, pw1, pw3);
                                if (pw2 != null) {
                                    pw2.dismiss();
                                    pw2 = null;
                                } else {
                                    showShaixuanPop2(colorTransitionPagerTitleView, zhiweiData);
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                            case 3:
                                closeAllPw(pw0, pw1, pw2);
                                if (pw3 != null) {
                                    pw3.dismiss();
                                    pw3 = null;
                                } else {
                                    showShaixuanPop3(colorTransitionPagerTitleView, timeData);
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                        }
                    }

                    // Only dismisses; the fields passed in keep their references.
                    private void closeAllPw(PopupWindow pw_1, PopupWindow pw_2, PopupWindow pw_3) {
                        if (pw_1 != null) pw_1.dismiss();
                        if (pw_2 != null) pw_2.dismiss();
                        if (pw_3 != null) pw_3.dismiss();
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator line uses R.color.trans and wraps the title content, drawn on a
                // white background.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.trans));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });

        magic.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with vp_list page changes.
        ViewPagerHelper.bind(magic, vp_list);
    }

    /**
     * Marks the area tab as active, creates the popup anchored to it and fills its list with the
     * given districts. Tapping ll_parent dismisses it; choosing a row stores the index in po0,
     * writes the choice into the tab text, reloads the home data and queues message 10 so the
     * handler closes the popup 500 ms later.
     */
    private void showShaixuanPop0(final ColorTitleView view2, final List<String> shaixuanData) {
        changeViewShow(view2);

        pw0 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());

        View view = pw0.getContentView();
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw0.dismiss();
            }

        });

        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);


        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);

        adapter.refresh(shaixuanData);
        listView.setAdapter(adapter);
        // Restores the highlight from the previous choice, so reopening shows where the user left
        // off.
        adapter.setSelectedPosition(po0);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po0 = position;
                String choose_str = shaixuanData.get(position) + "";
                // "全部" restores the default label, which getFirstPageInfo reads as no area filter;
                // any other district becomes the tab text and is joined to the city in the query.
                if (choose_str.equals("全部")) {
                    view2.setText("区域");
                } else {
                    view2.setText(choose_str);
                }

                // The delayed message lets the row highlight show before the handler dismisses
                // pw0, while the query starts at once.
                handler.sendEmptyMessageDelayed(10, 500);
                getFirstPageInfo();
            }

        });
    }

    /**
     * Same flow as the area popup for the category tab: the selection is kept in po1, "全部"
     * restores "类别", and message 11 closes it.
     */
    private void showShaixuanPop1(final ColorTitleView view2, final List<String> shaixuanData) {
        changeViewShow(view2);

        pw1 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());

        View view = pw1.getContentView();
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw1.dismiss();
            }

        });

        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);


        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);

        adapter.refresh(shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po1);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po1 = position;
                String choose_str = shaixuanData.get(position) + "";
                // For example choosing "全职" sets the tab to "全职", which getFirstPageInfo sends as
                // postType "0".
                if (choose_str.equals("全部")) {
                    view2.setText("类别");
                } else {
                    view2.setText(choose_str);
                }
                handler.sendEmptyMessageDelayed(11, 500);
                getFirstPageInfo();
            }

        });
    }

    /**
     * Same flow for the position tab, fed with zhiweiData: the selection is kept in po2, "全部"
     * restores "职位", and message 12 closes it.
     */
    private void showShaixuanPop2(final ColorTitleView view2, final List<String> shaixuanData) {
        changeViewShow(view2);

        pw2 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());

        View view = pw2.getContentView();
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw2.dismiss();
            }

        });

        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);


        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);

        adapter.refresh(shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po2);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po2 = position;
                String choose_str = shaixuanData.get(position) + "";
                if (choose_str.equals("全部")) {
                    view2.setText("职位");
                } else {
                    // The craft name is sent unchanged as postName.
                    view2.setText(choose_str);
                }
                handler.sendEmptyMessageDelayed(12, 500);
                getFirstPageInfo();
            }

        });
    }

    /**
     * Same flow for the time tab: the selection is kept in po3, "全部" restores "时间", and message 13
     * closes it.
     */
    private void showShaixuanPop3(final ColorTitleView view2, final List<String> shaixuanData) {
        changeViewShow(view2);

        pw3 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());

        View view = pw3.getContentView();
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw3.dismiss();
            }

        });

        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);


        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);

        adapter.refresh(shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po3);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po3 = position;
                String choose_str = shaixuanData.get(position) + "";
                if (choose_str.equals("全部")) {
                    view2.setText("时间");
                } else {
                    // The label is converted to hours in getFirstPageInfo, e.g. "三天内" becomes
                    // "72".
                    view2.setText(choose_str);
                }
                handler.sendEmptyMessageDelayed(13, 500);
                getFirstPageInfo();
            }

        });
    }

    /**
     * Resets all four tabs to black text with the grey arrow, then gives the passed tab blue text
     * and the blue arrow, so only that tab looks active. It needs ctv_0 to ctv_3 to be set; the
     * grey drawable is one instance shared by the four tabs.
     */
    private void changeViewShow(ColorTitleView view2){
        ctv_0.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_1.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_2.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_3.setTextColor(getResources().getColor(R.color.black_txt));

        Drawable drawable = getResources().getDrawable(R.drawable.jiantou_hui);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ctv_0.setCompoundDrawables(null, null, drawable, null);
        ctv_1.setCompoundDrawables(null, null, drawable, null);
        ctv_2.setCompoundDrawables(null, null, drawable, null);
        ctv_3.setCompoundDrawables(null, null, drawable, null);

        Drawable drawable1 = getResources().getDrawable(R.drawable.jiantou_lan);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        view2.setCompoundDrawables(null, null, drawable1, null);
        view2.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Local fallback list of three banner entries, used when the home response has an ad list with
     * no entries.
     */
    private ArrayList<String> initImg() {
        ArrayList<String> mImageUrls = new ArrayList<String>();
        String drawableUrl0 = "drawable://2130837505";
        mImageUrls.add(drawableUrl0);

        String drawableUrl1 = "drawable://2130837505";
        mImageUrls.add(drawableUrl1);

        String drawableUrl2 = "drawable://2130837505";
        mImageUrls.add(drawableUrl2);

        return mImageUrls;
    }

    /**
     * Ignores fast repeated taps, then routes on the ad's skip way: "enterprise" and "position"
     * open company or job detail with the content as id when it is not empty, "imgTxt" opens the
     * detail page with the content as its text, and "outside" opens the content as a URI in a
     * viewing app when it contains "http". Other skip ways do nothing.
     */
    private ViewPagerBarnner.ViewPagerClick vpClick = new ViewPagerBarnner.ViewPagerClick() {
        @Override
        public void viewPagerOnClick(View view, int positions) {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }

            // 无广告数据时显示的是本地默认图片，点击不做处理
            if (advertisHomeTop != null && advertisHomeTop.size() > 0) {
                // positions indexes advertisHomeTop because bannerUri was built from it in the
                // same order.
                String skipWay = advertisHomeTop.get(positions).getSkipWay();
                if ("enterprise".equals(skipWay)) {     // 进入其他企业页面
                    if (!TextUtils.isEmpty(advertisHomeTop.get(positions).getContent())) {
                        Intent intent1 = new Intent(getActivity(), CompanyDetailActivity.class);
                        intent1.putExtra("companyId", advertisHomeTop.get(positions).getContent());
                        startActivity(intent1);
                    }

                } else if ("position".equals(skipWay)) {      // 进入岗位页
                    if (!TextUtils.isEmpty(advertisHomeTop.get(positions).getContent())) {
                        Intent intent2 = new Intent(getActivity(), JobDetailActivity.class);
                        intent2.putExtra("jobId", advertisHomeTop.get(positions).getContent());
                        startActivity(intent2);
                    }

                } else if ("imgTxt".equals(skipWay)) {       // 图文
                    Intent intent5 = new Intent(getActivity(), ZhuyiShixiangActivity.class);
                    intent5.putExtra("from", "广告详情");
                    intent5.putExtra("details", advertisHomeTop.get(positions).getContent());
                    startActivity(intent5);

                } else if ("outside".equals(skipWay)) {      // 进入外部连接
                    if (advertisHomeTop.get(positions).getContent().contains("http")) {
                        Uri uri = Uri.parse(advertisHomeTop.get(positions).getContent());
                        mystartActivity(Intent.ACTION_VIEW, uri);
                    }
                }
            }
        }
    };

    /**
     * Builds the home query from the city title and the four tab labels, passes the same values to
     * sertype_frag1 and posts the request, whose result comes back as message 1. Requires the tab
     * views to exist.
     */
    private void getFirstPageInfo() {
        startLoading();
        String city = findjob_title_left.getText().toString();
        String quyu = ctv_0.getText().toString();
        String leibie = ctv_1.getText().toString();
        String zhiwei = ctv_2.getText().toString();
        String setime = ctv_3.getText().toString();
        String age = "";

        // Every query saves the shown city, so the next launch starts with it.
        SharedPreferencesUtils.setParam("chooseCity", city);

        // Area filter: the default label or "全部" means the whole city, otherwise city and district
        // are joined by "-", e.g. "成都市" and "武侯区" give "成都市-武侯区".
        if (quyu.equals("全部") || quyu.equals("区域")) {
            quyu = city;
        } else {
            quyu = city + "-" + quyu;
        }

        // Category codes: "全职" gives "0"; any other chosen value, which in the shown list is only
        // "兼职", gives "1"; no filter gives an empty string.
        if (leibie.equals("全部") || leibie.equals("类别")) {
            leibie = "";
        } else {
            if (leibie.equals("全职")) {
                leibie = "0";
            } else {
                leibie = "1";
            }
        }

        if (zhiwei.equals("全部") || zhiwei.equals("职位")) {
            zhiwei = "";
        }

        // Time labels map to hours: 8, 24, 72, 168 (7 × 24) and 720 (30 × 24); a label not listed
        // would be sent unchanged.
        if (setime.equals("全部") || setime.equals("时间")) {
            setime = "";
        } else if (setime.equals("刚刚发布")) {
            setime = "8";
        } else if (setime.equals("一天内")) {
            setime = "24";
        } else if (setime.equals("三天内")) {
            setime = "72";
        } else if (setime.equals("一周内")) {
            setime = "168";
        } else if (setime.equals("一个月内")) {
            setime = "720";
        }
        // Always the first page of 20 results; the age limit is always empty.
        int pageIndex = 1;
        int pageSize = 20;

        String userType = SharedPreferencesUtils.getParam("userType", "worker");

        // key and value are parallel arrays, each parameter being key[i] with value[i], so any
        // change must keep both in the same order.
        String[] key = {"userType", "city", "postType", "postName", "ageLimit", "pageIndex", "pageSize", "publishTime"};
        String[] value = {userType, quyu, leibie, zhiwei, age, pageIndex + "", pageSize + "", setime};
        sertype_frag1.setKeyAndValue(userType, quyu, leibie, zhiwei, age, pageIndex, pageSize, setime);

        // The callbacks only post Messages: 1 with the body on success, 2 on error, 3 without
        // network; the handler does the parsing and UI work.
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/ypw/userApi/findHomeInfo.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Posts a request with no parameters for the position types; success returns as message 5,
     * while failures share codes 2 and 3 with the home request.
     */
    private void getWorkType() {
        startLoading();
        String[] key = {};
        String[] value = {};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/ypw/craftApi/findListEntity.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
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
     * Created with the fragment, so messages are handled on that thread's looper instead of in the
     * HTTP callbacks. stopLoading runs for every message, including the delayed popup closes 10 to
     * 13.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj + "" yields "null" for messages without a body; only cases 1 and 5 read it.
            String message = msg.obj + "";

            stopLoading();
            switch (msg.what) {
                // Parses the home JSON; a parse error ends the case silently. Only result state
                // "1" updates the screen, any other state shows the server's message.
                case 1:                             // 首页显示
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<HttpResult<FirstPageBean>>() {
                        }.getType();
                        HttpResult<FirstPageBean> bean;
                        try {
                            bean = gson.fromJson(message, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(bean.getResultState())) {

                            if (bean.getData() != null) {
                                advertisHomeTop = bean.getData().getAdvertisHomeTop();
                                // Banner URLs get the server path prefixed to each show content.
                                // With a null ad list the banner keeps its current images; with an
                                // empty one it falls back to initImg.
                                bannerUri.clear();
                                if (advertisHomeTop != null) {
                                    for (AdvaImgEntity adEntity : advertisHomeTop) {
                                        bannerUri.add("http://203.0.113.1:8088/ypw/" + adEntity.getShowContent());
                                    }

                                    if (bannerUri.size() > 0) {
                                        vp.addImageUrls(bannerUri);
                                    } else {
                                        vp.addImageUrls(initImg());
                                    }
                                }

                                // A null or empty position list clears the list page rather than
                                // keeping the previous results.
                                if (bean.getData().getNewPositionList() != null && bean.getData().getNewPositionList().size() > 0) {
                                    sertype_frag1.setList(bean.getData().getNewPositionList());
                                } else {
                                    sertype_frag1.setListEmpty();
                                }
                            }
                        } else {        // 请求失败时提示返回信息
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

                case 5:                             // 获取职位类型信息
                    // The raw JSON is stored under "worktypes" before parsing, so it is saved even
                    // if parsing fails; zhiweiData is then rebuilt with "全部" first and one craft
                    // name per entry.
                    if (!TextUtils.isEmpty(message)) {
                        SharedPreferencesUtils.setParam("worktypes", message);
                        Gson gson = new Gson();
                        WorkTypeBean workTypeBean;
                        try {
                            workTypeBean = gson.fromJson(message, WorkTypeBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }

                        zhiweiData.clear();
                        zhiweiData.add("全部");

                        if (workTypeBean != null && workTypeBean.getData() != null) {
                            int size = workTypeBean.getData().size();

                            for (int i = 0; i < size; i++) {
                                zhiweiData.add(workTypeBean.getData().get(i).getCraftsName());
                            }
                        }
                    }
                    break;

                // Cases 10 to 13 are the delayed closes queued by popup selections; each dismisses
                // and clears only a popup still held, so one already closed by a tab tap is
                // skipped.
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
            }
        }
    };

    /**
     * Runs only for ChooseCityActivity's result, with request and result code both 101. The new
     * city is read from preferences, defaulting to "成都市" when none is stored; the area tab is
     * reset to "区域" because its districts belong to the old city, then the home data is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 101 && resultCode == 101) {
            chooseCity = SharedPreferencesUtils.getParam("chooseCity", "成都市");
            findjob_title_left.setText(chooseCity);
            ctv_0.setText("区域");
            getFirstPageInfo();
        }
    }

    /**
     * Stores the height later handed to sticklayout; see bottomHight for the required call order.
     */
    public void setBottomHight(int titleHight) {
        bottomHight = titleHight;
    }
}
