/*
 * Runs the company-side home screen: a title bar with a city label and a search entry, a three-tab
 * filter strip (area, work type, more filters) and one embedded list fragment that shows the
 * results. Each tab toggles its own PopupWindow. Picking an option updates the tab label or one of
 * the ageLimit, sex and state fields, then calls getFirstPageInfo, which turns these values into
 * query parameters and hands them to the list fragment. The city comes from preferences, a
 * location fix or the city chooser's result, and the work-type options come from a network request
 * whose reply reaches the UI through the handler. The tab views are captured while the navigator
 * builds its titles, so code that reads ctv_0..ctv_2 depends on that having happened first.
 */
package com.quadevan.shuzhihui.company;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.adapter.CommonPageAdapter;
import com.adapter.WorkYearsPopAdapter;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.company.home.Search2Activity;
import com.quadevan.shuzhihui.fragment.ComHomeListFragment;
import com.quadevan.shuzhihui.worker.home.ChooseCityActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFragment;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuTVAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.ToolLocation;
import com.yu.view.ColorTitleView;
import com.yu.view.MaxListView;
import com.yu.view.ViewPagerCompat;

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
 * 顶部ViewPager+指示器
 */
public class HomeComFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab strip whose title views open the filter menus rather than switching pages; it is bound
     * to mVp in setBottomFragment.
     */
    MagicIndicator magic;
    ViewPagerCompat mVp;
    private View view;
    /**
     * Each field is non-null while its menu counts as open. The tab click handler dismisses and
     * nulls an open one, or builds a new one when it is null, so these fields drive the toggle.
     */
    PopupWindow pw0, pw1, pw2;//菜单选择弹出框

    int height;
    private FrameLayout titlebar;

    /**
     * Empty means no city is known yet, and onResume then asks for the device location. A saved,
     * located or chosen city makes it non-empty, which stops further location requests.
     */
    private String chooseCity = "";
    private int bottomHight = 0;
    /**
     * Its text is the city used by every fetch and by the area menu's district lookup.
     */
    private TextView findjob_title_left;//城市选择
    private TextView findjob_title_search;//搜索框

    /**
     * Set by the navigator adapter as it builds each tab; getFirstPageInfo reads the area and work
     * type from the text of ctv_0 and ctv_1.
     */
    private ColorTitleView ctv_0, ctv_1, ctv_2;

    /**
     * 筛选条件
     */
    private String[] type = {"区域", "工种", "筛选"};
    /**
     * Backs the navigator adapter: its size of three sets both the number of tabs and each tab's
     * share of the screen width.
     */
    private List<String> mDataList = Arrays.asList(type);//筛选数据
    /**
     * Pages for mVp, holding only the result list fragment.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Work-type labels for the second menu, refilled by the handler when the request succeeds. The
     * same list object is passed to the popup, so a reply that arrives later shows up the next
     * time the menu opens.
     */
    private List<String> mShaixuanData = new ArrayList<>();
    /**
     * Index into the list the area menu was last built from, used to mark the selected row when
     * the menu opens again.
     */
    private int po0 = 0;//记住区域菜单位置
    private int po1 = 0;//记住工种菜单位置

    /**
     * 保存skutag数据
     */
    private Attribute att, att2, att3;
    /**
     * Built once in getPopData and reused each time the filter popup is rebuilt, so tags picked
     * earlier stay checked when it reopens.
     */
    private MySkuTVAdapter skuAdpter_year, skuAdpter_sex, skuAdpter_type;
    private TagFlowLayout tf_sku_year, tf_sku_sex, tf_sku_type;//标签布局
    /**
     * These hold the tapped tag labels until getFirstPageInfo rewrites them in place to query
     * values; for example sex goes from "男" to "1", and "全部" becomes "".
     */
    String ageLimit = "全部";
    String sex = "全部";
    String state = "全部";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The root is kept in view because initView and the other
        // lookups find children through it, and it is returned in place of the superclass result.
        view = inflater.inflate(R.layout.fragment_home_com, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * 首页第二个ViewPager
     */
    ComHomeListFragment sertype_frag1;

    /**
     * Finds the title and tab views, then builds the pager and tab strip. initData and the click
     * handlers use the references set here.
     */
    @Override
    public void initView() {
        magic = (MagicIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        mVp = (ViewPagerCompat) view.findViewById(R.id.id_stickynavlayout_viewpager);
        findjob_title_left = (TextView) view.findViewById(R.id.findjob_title_left);
        findjob_title_search = (TextView) view.findViewById(R.id.activity_search_tv);

        titlebar = (FrameLayout) view.findViewById(R.id.title_bar);

        setBottomFragment();
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar);
        //获取工作城市和职位
        findjob_title_search.setText("工种/求职者姓名");
        // A city saved by an earlier fix or choice is shown at once, and because chooseCity is now
        // non-empty it also stops onResume from requesting location.
        chooseCity = SharedPreferencesUtils.getParam("chooseCity", "");
        if (!TextUtils.isEmpty(chooseCity)) {
            findjob_title_left.setText(chooseCity);
        }

        // The tag adapters must exist before the filter popup can attach them. The first fetch
        // passes true, so no area filter is applied until the user picks one.
        getPopData();
        getWorkType();
        getFirstPageInfo(true);

    }

    /**
     * Location is requested on resume only while chooseCity is empty; after a fix or a choice the
     * shown city is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        //选择城市后不在重新获取系统定位
        if (TextUtils.isEmpty(chooseCity))
            isLoadPermission();
    }

    private static final int PERMISSION_REQUEST_CODE = 11;
    private boolean mHasRequestedLocationPermission;

    /**
     * Asks for the permission at most once per fragment instance, tracked by
     * mHasRequestedLocationPermission, so a denial is not followed by a new prompt on every
     * resume. When the permission is already granted it goes straight to location().
     */
    private void isLoadPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!mHasRequestedLocationPermission) {
                mHasRequestedLocationPermission = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);//没有权限的话就申请权限
            }
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. A denial or any
        // other request code does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            location();
        }
    }

    private void location() {
        //定位
        ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
            @Override
            public void onLocationSuccess(BDLocation bdLocation) {
                // The located city replaces chooseCity, so onResume stops locating from then on.
                // It is also saved, so the next start shows it without waiting for a fix.
                chooseCity = bdLocation.getCity();
                // 记住上次定位的城市名字
                SharedPreferencesUtils.setParam("chooseCity", chooseCity);
                findjob_title_left.setText(chooseCity);
            }
        }, true);

    }

    /**
     * Builds the three option sets for the filter popup: work years, sex and employment status.
     * Each begins with "全部", which getFirstPageInfo treats as no filter, and the same list serves
     * as both alias and failure alias. The tag handlers read labels back from these lists by
     * position.
     */
    private void getPopData() {
        //获取工作经验筛选数据
        att = new Attribute();
        List<String> ageLimitModelList = new ArrayList<>();
        ageLimitModelList.add("全部");
        ageLimitModelList.add("一年以内");
        ageLimitModelList.add("1-2年");
        ageLimitModelList.add("3-5年");
        ageLimitModelList.add("6-10年");
        ageLimitModelList.add("10年以上");
        att.setAliasName(ageLimitModelList);
        att.setFailureAliasName(ageLimitModelList);
        skuAdpter_year = new MySkuTVAdapter(att, getContext());

        //获取性别筛选数据
        att2 = new Attribute();
        List<String> ageLimitModelList2 = new ArrayList<>();
        ageLimitModelList2.add("全部");
        ageLimitModelList2.add("男");
        ageLimitModelList2.add("女");
        att2.setAliasName(ageLimitModelList2);
        att2.setFailureAliasName(ageLimitModelList2);
        skuAdpter_sex = new MySkuTVAdapter(att2, getContext());

        att3 = new Attribute();
        List<String> ageLimitModelList3 = new ArrayList<>();
        ageLimitModelList3.add("全部");
        ageLimitModelList3.add("在职");
        ageLimitModelList3.add("离职");
        att3.setAliasName(ageLimitModelList3);
        att3.setFailureAliasName(ageLimitModelList3);
        skuAdpter_type = new MySkuTVAdapter(att3, getContext());
    }

    /**
     * Measures the view with unspecified specs to get its natural height. On KitKat and later it
     * also makes the status bar translucent and adds the status bar height, so a 48 px title with
     * a 24 px status bar gives 72.
     */
    public int getTitleHight(View titleView) {

        titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int statusHight = titleView.getMeasuredHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏高度
            statusHight = statusHight + ScreenUtil.getStatusBarHeight(getActivity());
        }

        return statusHight;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.activity_search_tv://搜索
                startActivity(new Intent(getActivity(), Search2Activity.class));

                break;
            case R.id.findjob_title_left://选择城市
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                // Request code 101 matches the branch in onActivityResult that reloads the chosen
                // city.
                startActivityForResult(intent, 101);


                break;
        }

    }

    @Override
    public void addListener() {
        // Both title views go to onClick, which tells them apart by view id.
        findjob_title_left.setOnClickListener(this);
        findjob_title_search.setOnClickListener(this);
    }

    /**
     * 查找职位
     */
    private void setBottomFragment() {
        //第二个ViewPager
        sertype_frag1 = new ComHomeListFragment();
        // Only one page exists; the three tabs act as menu buttons over it.
        list.add(sertype_frag1);
        CommonPageAdapter adapter = new CommonPageAdapter(getChildFragmentManager(), list);
        mVp.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(mAdapter);
        magic.setNavigator(commonNavigator);

        // Links the indicator to the pager's page and scroll events.
        ViewPagerHelper.bind(magic, mVp);

    }

    /**
     * Builds the three filter tabs. Normal and selected colours are the same black, so paging
     * never recolours a tab; highlighting comes from changeViewShow and the selected-colour calls
     * in the click handler.
     */
    CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {

            final ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));

            colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
            colorTransitionPagerTitleView.setText(mDataList.get(index));
            colorTransitionPagerTitleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bian));
            Drawable drawable1 = getResources().getDrawable(R.drawable.jiantou_hui);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawable1, null);
            // Each tab takes an equal share of the screen width, e.g. 1080 px / 3 = 360 px.
            colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(getContext())[0] / mDataList.size());
            colorTransitionPagerTitleView.setHeight(80);
            // Keeps each title view by position so other methods can read and restyle the tabs.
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
            }

            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVp.setCurrentItem(index);
                    // Each case first dismisses the other two menus, then toggles its own: an open
                    // menu is dismissed and cleared, and a closed one is built and shown.
                    switch (index) {
                        case 0:
                            closeAllPw(pw1, pw2);
                            ColorTitleView v_0 = (ColorTitleView) view;
                            if (pw0 != null) {
                                pw0.dismiss();
                                pw0 = null;
                            } else {
                                // The area options depend on the city currently in the title bar,
                                // so they are rebuilt on every opening.
                                String cityName = findjob_title_left.getText().toString();
                                // Appends 市 when it is absent, so a label "X" is looked up as
                                // "X市"; "全部" is placed ahead of the returned districts.
                                if (!cityName.contains("市")) {
                                    cityName = cityName + "市";
                                }
                                CitypickerHelper helper = new CitypickerHelper(getContext());
                                List<String> mdata = new ArrayList<>();
                                mdata.add("全部");
                                mdata.addAll(Arrays.asList(helper.getmCurrentDistricts(cityName)));
                                showShaixuanPop0(v_0, mdata);
                                ctv_0.setSelectedColor(getResources().getColor(R.color.blue));
                            }

                            break;
                        case 1:
                            closeAllPw(pw0, pw2);
                            ColorTitleView v_1 = (ColorTitleView) view;
                            if (pw1 != null) {
                                pw1.dismiss();
                                pw1 = null;
                            } else {
                                showShaixuanPop1(v_1, mShaixuanData);
                                ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));
                            }
                            break;
                        case 2:
                            closeAllPw(pw0, pw1);
                            if (pw2 != null) {
                                pw2.dismiss();
                                pw2 = null;
                            } else {
                                showShaixuanPopMax((ColorTitleView) view);
                                ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));

                            }

                            break;
                    }
                }

                // The parameters shadow the fields of the same names, so this dismisses whichever
                // two menus are passed in.
                private void closeAllPw(PopupWindow pw0, PopupWindow pw1) {
                    if (pw0 != null) pw0.dismiss();
                    if (pw1 != null) pw1.dismiss();
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Indicator line uses R.color.trans on a white background.
            indicator.setColors(getResources().getColor(R.color.trans));
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setBackgroundColor(Color.WHITE);
            return indicator;
        }
    };

    /**
     * 区域弹出框
     */
    private void showShaixuanPop0(final ColorTitleView view, final List<String> mShaixuanData) {
        // changeViewShow runs first so the tapped tab is highlighted while its menu is shown.
        changeViewShow(view);
        pw0 = BaseDialog.creatPopupWindow1(view, R.layout.pop_choose_city, getContext());
        View contentView = pw0.getContentView();
        LinearLayout ll_parent = (LinearLayout) contentView
                .findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw0.dismiss();
            }
        });
        MaxListView pop_listview = (MaxListView) contentView
                .findViewById(R.id.pop_choose_city_listview);
        // The row list height is capped at 800 through setListViewHeight.
        pop_listview.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(
                getContext(), mShaixuanData);
        pop_listview.setAdapter(adapter);
        adapter.refresh(mShaixuanData);
        pop_listview.setAdapter(adapter);
        // Restores the highlight on the row chosen last time, using po0.
        adapter.setSelectedPosition(po0);
        adapter.notifyDataSetChanged();
        pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                adapter.setSelectedPosition(position);
                po0 = position;
                adapter.notifyDataSetChanged();
                String title = "" + mShaixuanData.get(position);
                // "全部" resets the label to the tab name "区域", which getFirstPageInfo treats the
                // same as "全部"; any other district becomes the label.
                if (title.equals("全部")) {
                    view.setText("区域");
                } else {
                    view.setText(title);
                }
                // Message 10 closes the menu half a second later, so the new highlight is visible
                // first. The fetch starts right away and reads the label set just above, so
                // setText has to come before it.
                handler.sendEmptyMessageDelayed(10, 500);
                getFirstPageInfo(false);

            }
        });
    }


    /**
     * 职位弹出框
     */
    private void showShaixuanPop1(final ColorTitleView view, final List<String> mShaixuanData) {
        // Same pattern as the area menu, but the options come from mShaixuanData, the remembered
        // row is po1, the reset label is "工种" and the delayed close uses message 11.
        changeViewShow(view);
        pw1 = BaseDialog.creatPopupWindow1(view, R.layout.pop_choose_city, getContext());
        View contentView = pw1.getContentView();
        LinearLayout ll_parent = (LinearLayout) contentView
                .findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw1.dismiss();
            }
        });
        MaxListView pop_listview = (MaxListView) contentView
                .findViewById(R.id.pop_choose_city_listview);
        pop_listview.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(
                getContext(), mShaixuanData);
        pop_listview.setAdapter(adapter);
        adapter.refresh(mShaixuanData);
        pop_listview.setAdapter(adapter);
        adapter.setSelectedPosition(po1);
        adapter.notifyDataSetChanged();
        pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                adapter.setSelectedPosition(position);
                po1 = position;
                adapter.notifyDataSetChanged();
                String title = "" + mShaixuanData.get(position);
                if (title.equals("全部")) {
                    view.setText("工种");
                } else {
                    view.setText(title);
                }
                handler.sendEmptyMessageDelayed(11, 500);
                getFirstPageInfo(false);

            }
        });
    }


    /**
     * 筛选弹出框
     */
    private void showShaixuanPopMax(final ColorTitleView view) {
        // The popup layout is new on each opening, while the three tag adapters are the shared
        // ones from getPopData.
        changeViewShow(view);
        pw2 = BaseDialog.creatPopupWindow1(view, R.layout.pop_choose_max, getContext());
        View contentView = pw2.getContentView();
        LinearLayout ll_parent = (LinearLayout) contentView
                .findViewById(R.id.ll_parent);
        tf_sku_year = (TagFlowLayout) contentView.findViewById(R.id.tf_sku_year);
        tf_sku_sex = (TagFlowLayout) contentView.findViewById(R.id.tf_sku_sex);
        tf_sku_type = (TagFlowLayout) contentView.findViewById(R.id.tf_sku_type);

        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();
            }
        });
        // Confirm closes the popup and refetches with the ageLimit, sex and state values set by
        // tag taps.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();
                getFirstPageInfo(false);

            }
        });
        // Cancel only closes. Tag taps have already changed the fields, so those values still
        // apply at the next fetch.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();

            }
        });

        tf_sku_year.setAdapter(skuAdpter_year);
        tf_sku_sex.setAdapter(skuAdpter_sex);
        tf_sku_type.setAdapter(skuAdpter_type);

        // Listeners are attached to the tag layouts found for this popup, after their adapters are
        // set.
        initTagClick();
    }

    /**
     * Makes each group single-choice: the earlier checks are cleared, the tapped position is
     * selected and the group redraws. The label at that position is stored in the matching field.
     */
    private void initTagClick() {
        tf_sku_year.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                skuAdpter_year.getPreCheckedList().clear();
                ageLimit = att.getAliasName().get(position);

                skuAdpter_year.setSelectedList(position);
                skuAdpter_year.notifyDataChanged();
                return false;
            }
        });
        tf_sku_sex.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                skuAdpter_sex.getPreCheckedList().clear();
                sex = att2.getAliasName().get(position);
                skuAdpter_sex.setSelectedList(position);
                skuAdpter_sex.notifyDataChanged();
                return false;
            }
        });
        tf_sku_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                skuAdpter_type.getPreCheckedList().clear();
                state = att3.getAliasName().get(position);
                skuAdpter_type.setSelectedList(position);
                skuAdpter_type.notifyDataChanged();
                return false;
            }
        });
    }


    /**
     * Resets all three tabs to black text with the grey arrow, then gives v blue text and the blue
     * arrow, so only the tapped tab is highlighted. One drawable instance with its bounds set once
     * is shared by the three views.
     */
    private void changeViewShow(ColorTitleView v) {
        ctv_0.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_1.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_2.setTextColor(getResources().getColor(R.color.black_txt));

        Drawable drawable1 = getResources().getDrawable(R.drawable.jiantou_hui);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        ctv_0.setCompoundDrawables(null, null, drawable1, null);
        ctv_1.setCompoundDrawables(null, null, drawable1, null);
        ctv_2.setCompoundDrawables(null, null, drawable1, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.jiantou_lan);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawable2, null);
        v.setTextColor(getResources().getColor(R.color.blue));

    }

    /**
     * 首页信息
     */
    private void getFirstPageInfo(boolean b) {
        // Builds the query from the current UI state and field values, then makes the list
        // fragment reload.
        String city = findjob_title_left.getText().toString();//当前城市

        String qy = ctv_0.getText().toString();//区域
        String gz = ctv_1.getText().toString();//工种

        // The shown city is written back to preferences on every fetch.
        SharedPreferencesUtils.setParam("chooseCity", city);

        // 排除没匹配的数据

        if (b) {
            // With b true (the first load from initData) the area is sent empty. Otherwise it
            // becomes the city alone for "全部" or "区域", or "city-district", e.g. city "X市" and
            // district "Y区" give "X市-Y区".
            qy = "";
        } else if (qy.equals("全部") || qy.equals("区域")) {
            qy = city;
        } else {
            qy = city + "-" + qy;
        }

        // A work-type label of "全部" or the tab name "工种" means no filter.
        if (gz.equals("全部") || gz.equals("工种")) {
            gz = "";
        }
        // ageLimit is sent as the label itself, e.g. "3-5年", and "全部" becomes "". The field keeps
        // the converted value.
        if (ageLimit.equals("全部") || ageLimit.equals("工作年限")) {
            ageLimit = "";
        }

        // Status and sex map to codes: 离职 → "0", 在职 → "1", 女 → "0", 男 → "1", anything else → "".
        // The branches for "0" and "1" accept values a previous call already converted, because
        // the fields are overwritten in place and the next fetch sees the code rather than the
        // label.
        if (state.equals("全部") || state.equals("状态")) {
            state = "";
        } else if (state.equals("离职") || state.equals("0")) {
            state = "0";
        } else if (state.equals("在职") || state.equals("1")) {
            state = "1";
        } else {
            state = "";
        }

        if (sex.equals("全部") || sex.equals("性别")) {
            sex = "";
        } else if (sex.equals("女") || sex.equals("0")) {
            sex = "0";
        } else if (sex.equals("男") || sex.equals("1")) {
            sex = "1";
        } else {
            sex = "";
        }


        // Falls back to "worker" when no user type has been saved.
        String userType = SharedPreferencesUtils.getParam("userType", "worker");

        // Sets the parameters first, then asks the fragment to load; the last argument is passed
        // as 0.
        sertype_frag1.setKeyAndValue(userType, qy, gz, ageLimit, sex, state, 0);
        sertype_frag1.getResumeList();


    }


    //获取工种列表
    private void getWorkType() {
        // Shows the loading state; the handler clears it on any message.
        startLoading();
        String url = "http://www.apphost.example/ypw/craftApi/findListEntity.app";
        // No parameters are sent. Each outcome is forwarded as a message: 5 with the body, 2 with
        // the error text, 3 for no network, so the UI work happens in handleMessage.
        HttpConnectUtil.sendPost(url, new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = response;
                handler.sendMessage(message);
            }

            @Override
            public void onError(final Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                handler.sendEmptyMessage(3);

            }
        });

    }

    /**
     * Uses the no-argument constructor, so it is tied to the looper of the thread that constructs
     * the fragment. Besides the request results, it handles the delayed messages 10 and 11 that
     * close the menus.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is concatenated, so a null object becomes the text "null".
            String s = "" + msg.obj;
            // stopLoading runs for every message, including the delayed 10 and 11.
            stopLoading();
            switch (msg.what) {
                case 5://获取工种列表
                    if (!TextUtils.isEmpty(s)) {
                        // The raw reply is saved before parsing, so even a reply that fails to
                        // parse is stored.
                        SharedPreferencesUtils.setParam("worktypes", s);
                        WorkTypeBean water;
                        try {
                            water = new Gson().fromJson(s, WorkTypeBean.class);
                        } catch (JsonParseException e) {
                            // On malformed JSON the existing option list is left as it was.
                            break;
                        }

                        // After a successful parse the list restarts with "全部". If the data is
                        // missing, it keeps only "全部" and the method returns.
                        mShaixuanData.clear();
                        mShaixuanData.add("全部");
                        if (water == null || water.getData() == null) {
                            return;
                        } else {
                            List<WorkTypeBean.WorkType> list = water.getData();
                            for (WorkTypeBean.WorkType workType : list) {
                                mShaixuanData.add(workType.getCraftsName());
                            }

                        }

                    }
                    break;
                case 10://窗口消失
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
                case 2://超时
                    // Shows the error text, or a timeout message when the text is empty.
                    ToastUtils.showToast((TextUtils.isEmpty(s)) ? "请求超时" : s, 100);
                    break;
                case 3://网络
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 with result 101 reacts; any other code is ignored.
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    case 101:
                        //选择城市后返回
                        chooseCity = SharedPreferencesUtils.getParam("chooseCity", "成都市");
                        findjob_title_left.setText(chooseCity);
                        ctv_0.setText("区域");
                        getFirstPageInfo(false);

                        break;
                }
                break;

        }
    }

    public void setBottomHight(int bottomHight) {
        this.bottomHight = bottomHight;
    }

}
