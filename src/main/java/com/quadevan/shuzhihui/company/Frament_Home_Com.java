/*
 * Builds the company-side home screen: a banner pager across the top, a city picker in the title
 * bar, and a sticky tab strip whose three tabs (district, work type, more filters) open popups
 * over a single list fragment. Filter state lives in fields here (the district and work-type tab
 * titles, ageLimit, sex, state, po0/po1). getFirstPageInfo reads all of them, posts them to the
 * home-info API, and hands the same values to the list fragment. Network callbacks do not touch
 * views directly; they post numbered messages to handler, which parses JSON on the main thread and
 * updates the banner, the list or the work-type options. The city comes from saved preferences, or
 * from a location lookup once the location permission is granted.
 */
package com.quadevan.shuzhihui.company;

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
import com.quadevan.shuzhihui.fragment.Frament_home_com_list;
import com.quadevan.shuzhihui.worker.home.ChooseCityActivity;
import com.quadevan.shuzhihui.worker.home.CompanyDetailActivity;
import com.quadevan.shuzhihui.worker.home.FindWorkActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFrament;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuTVAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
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

public class Frament_Home_Com extends BaseFrament implements View.OnClickListener{
    /**
     * Assigned nowhere in the shown code; the local of the same name in getTitleHight shadows it.
     */
    int height;

    /**
     * Full image URLs built from advertisHomeTop in handler case 1, in the same order, so a banner
     * position indexes both lists alike.
     */
    private List<String> bannerUri = new ArrayList<>();//广告头部图片
    /**
     * Replaced wholesale on each successful home-info response; vpClick reads it by banner
     * position, so it must stay in step with the images shown.
     */
    private List<AdvaImgEntity> advertisHomeTop = new ArrayList<>();//广告头部实体类
    /**
     * Empty means no city is known yet; onResume then keeps trying the permission and location
     * path until a city is set.
     */
    private String chooseCity = "";//选择城市
    /**
     * Limits the system permission prompt to one request per fragment instance, even though
     * onResume checks again on every resume.
     */
    private boolean permissionAsked = false;//是否已请求过定位权限
    /*定义组件*/
    private ViewPagerBarnner vp;
    private FrameLayout titlebar;
    private LinearLayout rl_findpeople,rl_findjob;
    private View view;
    /**
     * Read once in initData and passed to the sticky layout, so setBottomHight only has an effect
     * if it is called before initData runs.
     */
    private int bottomHight = 0;//底部*****（标题栏）的高度
    StickyNavLayout sticklayout;
    private ColorTitleView ctv_0,ctv_1,ctv_2;
    /**
     * Tab titles; the navigator makes one tab per entry, and the code stores exactly three of them
     * in ctv_0, ctv_1 and ctv_2 by index.
     */
    private String[] type = {"区域","工种","筛选"};
    private TextView tv_show;
    private TextView findjob_title_left,findjob_title_search;
    List<String> data1 = new ArrayList<>();
    List<String> data2 = new ArrayList<>();
    private List<String> mDataList = Arrays.asList(type);
    /*viewpager*/
    ViewPagerCompat vp_list;
    private List<Fragment> list = new ArrayList<>();
    /**
     * Not read or updated anywhere shown; only one page (sertype_frag1) is ever added to the
     * pager.
     */
    int current_postion = 0;//当前处于第几个页面
    /**
     * The only page in the bottom pager; handler case 1 fills or empties its list, and
     * getFirstPageInfo passes it the current filter values.
     */
    Frament_home_com_list sertype_frag1;
    MagicIndicator magic;
    /**
     * Each popup field doubles as an open flag: non-null is treated as showing, so a tab tap
     * dismisses it and sets it to null instead of opening a new one.
     */
    PopupWindow pw0,pw1,pw2;
    /**
     * Work-type options for the second tab, with "全部" (all) always first; rebuilt by handler case
     * 5 from the work-type API response.
     */
    private List<String> shaixuanData = new ArrayList<>();
    private List<String> timeData = new ArrayList<>();

    private Attribute att,att2,att3;
    private MySkuTVAdapter skuAdpter_year,skuAdpter_sex,skuAdpter_type;
    List<String> sexList = new ArrayList<>();
    List<String> zhangtaiList = new ArrayList<>();
    private TagFlowLayout tf_sku_year,tf_sku_sex,tf_sku_type;
    /**
     * Selected row index in the district popup, kept between openings so the popup reopens with
     * the last choice highlighted.
     */
    private int po0 = 0;
    /**
     * Same as po0, for the work-type popup.
     */
    private int po1 = 0;
    /**
     * These three hold a label from the filter popup until getFirstPageInfo runs, which rewrites
     * them in place to the request value ("" for all, or "0"/"1" for sex and state).
     */
    String ageLimit = "全部";
    String sex = "全部";
    String state = "全部";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView and the popup code look up child
        // views from it later.
        view = inflater.inflate(R.layout.fragment_c_home, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        // Finds the sticky layout, tab indicator, list pager, title bar texts and banner in the
        // inflated layout, then sizes the banner from the screen width.
        sticklayout = (StickyNavLayout) view.findViewById(R.id.id_stick);
        magic = (MagicIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        vp_list = (ViewPagerCompat) view.findViewById(R.id.id_stickynavlayout_viewpager);
        findjob_title_left = (TextView) view.findViewById(R.id.findjob_title_left);
        findjob_title_search = (TextView) view.findViewById(R.id.activity_search_tv);
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        vp = (ViewPagerBarnner) view.findViewById(R.id.findjob_vp);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels; // 屏幕宽度（像素）
        int heightPixels = dm.heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vp.getLayoutParams();
        // Integer division runs first, so a 1080 px wide screen gives 1080/12 = 90, times 5 = 450
        // px; a 1000 px screen gives 83*5 = 415 rather than 416.
        params.height = (width/12)*5;
        vp.setLayoutParams(params);
        rl_findpeople = (LinearLayout) view.findViewById(R.id.rl_findpeople);
        rl_findjob = (LinearLayout) view.findViewById(R.id.rl_findjob);
        titlebar = (FrameLayout) view.findViewById(R.id.titlebar);
        // Builds the tab strip and the list page here, so ctv_0..ctv_2 and sertype_frag1 can be
        // set before the data loading that reads them.
        setBottomFragment();
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar);
        tv_show.setText("最新招聘");
        findjob_title_search.setText("工种/求职者姓名");
        // Sets the title height from bottomHight, which is 0 unless setBottomHight was called
        // earlier.
        sticklayout.setTitleView(bottomHight);
        // A saved city skips location entirely: the title shows it and the home info loads at
        // once; with no saved city, loading waits for onResume's location path.
        chooseCity = SharedPreferencesUtils.getParam("chooseCity", "");
        // Builds the three tag adapters for the filter popup; they are kept in fields so tag
        // selections survive the popup being closed and reopened.
        getPopData();
        // Runs on every initData, whether or not a city is known, so the work-type tab has its
        // options ready by the time it is opened.
        getWorkType();
        if(!TextUtils.isEmpty(chooseCity)){
            findjob_title_left.setText(chooseCity);
            getFirstPageInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming with no city retries the permission check, which requests location again if the
        // permission has since been granted.
        if(TextUtils.isEmpty(chooseCity)){
            isLoadPermission();
        }

    }
    /*
    * 判断是否授权定位权限
    * */
    private void isLoadPermission(){
        // Without the permission, the request is made only once per fragment; with it, location
        // runs right away and may be repeated on later resumes until a city is saved.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=  PackageManager.PERMISSION_GRANTED){//未授权
            if(!permissionAsked){
                permissionAsked = true;
                // Request code 11 must match the check in onRequestPermissionsResult; a denial is
                // not handled here, so the city stays empty.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            }
        }else{//授权成功
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The empty grantResults check covers a cancelled permission dialog, which returns no
        // results.
        if(requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            location();
        }
    }
    /**
     * 定位
     */
    private void location(){
        // On success the city is saved, shown in the title and used for a fresh home-info load;
        // the shown code handles no failure callback.
        ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
            @Override
            public void onLocationSuccess(BDLocation location) {
                // getCity can return a value without the "市" suffix; the district tab adds it when
                // it needs one for its lookup.
                chooseCity = location.getCity();
                SharedPreferencesUtils.setParam("chooseCity", chooseCity);
                findjob_title_left.setText(chooseCity);
                getFirstPageInfo();
            }
        }, true);

    }

    /**
     * Builds the three option lists for the filter popup; each list starts with "全部", which
     * getFirstPageInfo maps to an empty filter.
     */
    private void getPopData() {
        att = new Attribute();
        List<String> aliasName = new ArrayList<>();
        aliasName.add("全部");
        aliasName.add("一年以内");
        aliasName.add("1-2年");
        aliasName.add("3-5年");
        aliasName.add("6-10年");
        aliasName.add("10年以上");
        att.setAliasName(aliasName);
        // The same list is passed as both alias and failure alias, so every option is offered.
        att.setFailureAliasName(aliasName);
        skuAdpter_year = new MySkuTVAdapter(att, getContext());

        att2 = new Attribute();
        List<String> aliasName2 = new ArrayList<>();
        aliasName2.add("全部");
        aliasName2.add("男");
        aliasName2.add("女");
        att2.setAliasName(aliasName2);
        att2.setFailureAliasName(aliasName2);
        skuAdpter_sex = new MySkuTVAdapter(att2, getContext());

        att3 = new Attribute();
        List<String> aliasName3 = new ArrayList<>();
        aliasName3.add("全部");
        aliasName3.add("在职");
        aliasName3.add("离职");
        att3.setAliasName(aliasName3);
        att3.setFailureAliasName(aliasName3);
        skuAdpter_type = new MySkuTVAdapter(att3, getContext());
    }

    /**
     * 获取控件的高度
     */
    public int getTitleHight(View view){
        //测量View的宽高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int titleViewHight = height;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            titleViewHight += statusBarHeight;
        }
        return titleViewHight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_search_tv:
                // Search page is opened without a result; only the city picker below expects one.
                Intent intent = new Intent(getActivity(), Search2Activity.class);
                startActivity(intent);
                break;
            case R.id.findjob_title_left:
                Intent chooseCity = new Intent(getActivity(), ChooseCityActivity.class);
                // Request code 101 is checked, together with result code 101, in onActivityResult;
                // the chosen city is read back from preferences there, not from the returned
                // intent.
                startActivityForResult(chooseCity, 101);
                break;
            // Both shortcut areas open the same activity and differ only in the title extra.
            case R.id.rl_findjob:
                Intent in = new Intent(getActivity(), FindWorkActivity.class);
                in.putExtra("title", "返现专区");
                startActivity(in);
                break;
            case R.id.rl_findpeople:
                Intent in_1 = new Intent(getActivity(), FindWorkActivity.class);
                in_1.putExtra("title", "职位推荐");
                startActivity(in_1);
                break;
        }
    }

    @Override
    public void addListener() {
        // Banner taps go to vpClick; the tab taps are wired inside setBottomFragment instead.
        vp.setViewPagerClick(vpClick);
        findjob_title_left.setOnClickListener(this);
        findjob_title_search.setOnClickListener(this);
        rl_findpeople.setOnClickListener(this);
        rl_findjob.setOnClickListener(this);
    }
    /*接管底部的viewpager和组件*/
    private void setBottomFragment(){
        sertype_frag1 = new Frament_home_com_list();
        list.add(sertype_frag1);

        CommonPageAdapter adapter = new CommonPageAdapter(getChildFragmentManager(),list);
        vp_list.setAdapter(adapter);//给viewpager添加适配器
        /*********Indicator实现*************/
        /*导航器*/
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Gives the tab count, which is three; mDataList is set when the field is
                // declared.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setText(mDataList.get(index));

                Drawable drawableback = getResources().getDrawable(R.drawable.circle_black_bian);
                colorTransitionPagerTitleView.setBackgroundDrawable(drawableback);

                Drawable drawable = getResources().getDrawable(R.drawable.jiantou_hui);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                colorTransitionPagerTitleView.setCompoundDrawables(null,null,drawable,null);
                int[] screen = ScreenUtil.getScreenDisplay(getContext());
                // Splits the screen width evenly, so three tabs on a 1080 px screen are 360 px
                // wide each.
                colorTransitionPagerTitleView.setWidth(screen[0]/mDataList.size());
                colorTransitionPagerTitleView.setHeight(80);
                // Keeps each tab in a field by index, since changeViewShow and getFirstPageInfo
                // read them directly; those calls need all three tabs to exist.
                switch (index){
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
                        // Only index 0 exists as a page; the sticky call scrolls so the popup
                        // opens right under the tabs.
                        vp_list.setCurrentItem(index);
                        sticklayout.setStickNavAndScrollToNav();
                        switch (index){
                            case 0:
                                // Closes the other two popups first, so only one filter popup is
                                // showing at a time.
                                closeAllPw(pw1, pw2);
                                if(pw0!=null){
                                    pw0.dismiss();
                                    pw0 = null;
                                }else {
                                    String current_city = findjob_title_left.getText().toString();
                                    // The district lookup needs the city name with its "市" suffix,
                                    // so "X" becomes "X市" while "X市" is left as is.
                                    if(!current_city.contains("市")){
                                        current_city+="市";
                                    }
                                    CitypickerHelper cityhelper = new CitypickerHelper(getContext());
                                    List<String> data1 = new ArrayList<>();
                                    // "全部" at index 0 lets the user clear the district; po0 then
                                    // indexes into this combined list.
                                    data1.add("全部");
                                    data1.addAll(Arrays.asList(cityhelper.getmCurrentDistricts(current_city)));
                                    showShaixuanPop0((ColorTitleView)view, data1);
                                    // Only the district tab changes its selected color; the other
                                    // two branches set it back to black.
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.blue));
                                }
                                break;
                            case 1:
                                closeAllPw(pw0, pw2);
                                if(pw1!=null){
                                    pw1.dismiss();
                                    pw1 = null;
                                }else {
                                    showShaixuanPop1((ColorTitleView)view, shaixuanData);
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                 break;
                            case 2:
                                closeAllPw(pw0, pw1);
                                if(pw2!=null){
                                    pw2.dismiss();
                                    pw2 = null;
                                }else {
                                    showShaixuanPopMax((ColorTitleView) view);
                                    ctv_0.setSelectedColor(getResources().getColor(R.color.black_txt));
                                }
                                break;
                        }
                    }
                    // Dismisses the two popups but leaves their fields non-null, so each still
                    // counts as open on the next tap of its own tab.
                    private void closeAllPw(PopupWindow pw_1, PopupWindow pw_2){
                        if(pw_1!=null)
                            pw_1.dismiss();
                        if(pw_2!=null)
                            pw_2.dismiss();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line uses the trans color on a white background, so the tabs show
                // no moving underline.
                indicator.setColors(getResources().getColor(R.color.trans));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);//指示器宽度与title内容一致
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });

        magic.setNavigator(commonNavigator);
        // Binding keeps the tab strip in step with the pager's scroll and page changes.
        ViewPagerHelper.bind(magic, vp_list);
    }

    /**
     * Opens the district list under the tab and remembers the chosen index in po0. Choosing a row
     * sets the tab title, which getFirstPageInfo reads back as the district filter, reloads the
     * list and closes the popup after a short delay.
     */
    private void showShaixuanPop0(final ColorTitleView view2, final List<String> shaixuanData){
        // Highlights this tab and resets the other two before the popup appears.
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
        // Caps the list height at 800 so a long list of districts scrolls inside the popup.
        listView.setListViewHeight(800);

        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);
        adapter.refresh(shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po0);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter.setSelectedPosition(position);
                po0 = position;
                adapter.notifyDataSetChanged();

                String choose_str = shaixuanData.get(position);
                // Choosing "全部" restores the tab label "区域", which getFirstPageInfo maps to the
                // whole city; another choice such as "Y区" becomes the request value "X市-Y区".
                if(choose_str.equals("全部"))
                    view2.setText("区域");
                else
                    view2.setText(choose_str);
                // Message 10 clears pw0 after 500 ms so the highlighted choice stays visible
                // briefly; the reload starts immediately, and its result also stops the loader.
                handler.sendEmptyMessageDelayed(10, 500);
                getFirstPageInfo();
            }
        });
    }

    /**
     * Works like the district popup, but lists work types from shaixuanData, keeps its index in
     * po1 and writes the chosen type into the second tab's title.
     */
    private void showShaixuanPop1(final ColorTitleView view2, final List<String> shaixuanData){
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

        // The list passed in is the shaixuanData field itself, so if the work-type response has
        // not arrived yet the popup shows no rows.
        final WorkYearsPopAdapter adapter1 = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter1);
        adapter1.refresh(shaixuanData);
        listView.setAdapter(adapter1);
        adapter1.setSelectedPosition(po1);
        adapter1.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter1.setSelectedPosition(position);
                po1 = position;
                adapter1.notifyDataSetChanged();

                String choose_str = shaixuanData.get(position);
                // "全部" resets the label to "工种", which getFirstPageInfo treats as no work-type
                // filter.
                if(choose_str.equals("全部"))
                    view2.setText("工种");
                else
                    view2.setText(choose_str);
                // Message 11 clears pw1 after the same 500 ms delay used for the district popup.
                handler.sendEmptyMessageDelayed(11, 500);
                getFirstPageInfo();
            }
        });
    }

    /*筛选*/
    private void showShaixuanPopMax(final ColorTitleView view2){
        // Opens the multi-filter popup; its tags update ageLimit, sex and state as they are
        // tapped, and only the confirm button reloads the list.
        changeViewShow(view2);
        pw2 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_max, getContext());
        View view = pw2.getContentView();
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        tf_sku_year = (TagFlowLayout) view.findViewById(R.id.tf_sku_year);
        tf_sku_sex = (TagFlowLayout) view.findViewById(R.id.tf_sku_sex);
        tf_sku_type = (TagFlowLayout) view.findViewById(R.id.tf_sku_type);
        final TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pw2.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pw2.dismiss();
                // Only confirming reloads; the tag handlers have already written the chosen values
                // to the fields.
                getFirstPageInfo();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes the popup but does not undo tag choices, so they still apply at
                // the next reload from any filter.
                pw2.dismiss();
            }
        });

        // The adapters live in fields, so the previous selection is shown again each time the
        // popup is rebuilt.
        tf_sku_year.setAdapter(skuAdpter_year);
        tf_sku_sex.setAdapter(skuAdpter_sex);
        tf_sku_type.setAdapter(skuAdpter_type);
        initTagClick();

    }
    /**
     * Makes each tag group single-select: clears the adapter's checked list, marks the tapped
     * position and stores that option's label in the matching field.
     */
    private void initTagClick(){
        tf_sku_year.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                skuAdpter_year.getPreCheckedList().clear();
                // Reads the label by the same position as the tag, which holds because the adapter
                // was built from this same Attribute.
                ageLimit = att.getAliasName().get(position);
                skuAdpter_year.setSelectedList(position);
                skuAdpter_year.notifyDataChanged();
                // Returning false leaves the tap for the flow layout's default handling as well.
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
     * Resets all three tabs to black text and the grey arrow, then gives the tapped tab blue text
     * and the blue arrow; it needs ctv_0..ctv_2 to have been created.
     */
    private void changeViewShow(ColorTitleView currentview){
        ctv_0.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_1.setTextColor(getResources().getColor(R.color.black_txt));
        ctv_2.setTextColor(getResources().getColor(R.color.black_txt));
         /*将默认的drawableleft恢复正常*/
        Drawable drawable = getResources().getDrawable(R.drawable.jiantou_hui);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ctv_0.setCompoundDrawables(null,null,drawable,null);
        ctv_1.setCompoundDrawables(null,null,drawable,null);
        ctv_2.setCompoundDrawables(null,null,drawable,null);
        /*将选中的tv的颜色和drawableleft全部修改*/
        Drawable drawable2 = getResources().getDrawable(R.drawable.jiantou_lan);
        drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
        currentview.setCompoundDrawables(null,null,drawable2,null);
        currentview.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Builds three copies of one local image URI, used in place of ad images when a response
     * returns an ad list with no entries.
     */
    private ArrayList<String> initImg() {
        ArrayList<String> mImageUrls = new ArrayList<String>();
        String mImageUrl = null;
        mImageUrl="drawable://2130837505";
        mImageUrls.add(mImageUrl );
        mImageUrl="drawable://2130837505";
        mImageUrls.add(mImageUrl );
        mImageUrl="drawable://2130837505";
        mImageUrls.add(mImageUrl );
        return mImageUrls;
    }

    /*viewpager的点击*/
    private ViewPagerBarnner.ViewPagerClick vpClick = new ViewPagerBarnner.ViewPagerClick() {
        @Override
        public void viewPagerOnClick(View view, int positions) {
            // Ignores repeated taps in quick succession so one tap opens one page.
            if(FastDoubleClick.isFastDoubleClick())
                return;
            // A banner showing only the local fallback images has no ad behind it, so taps do
            // nothing.
            if(advertisHomeTop == null || advertisHomeTop.size()<=0)
                return;
            // skipWay picks the target page and getContent supplies its argument (company id, job
            // id, article text or URL); an unknown type opens nothing.
            String skipWay = advertisHomeTop.get(positions).getSkipWay();//跳转方式类型：position职位详情，imgTxt小作文详情，enterprise企业详情，outside外链
            if("enterprise".equals(skipWay)){
                Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);//企业详情页面
                intent.putExtra("companyId", advertisHomeTop.get(positions).getContent());
                startActivity(intent);
            }else if("position".equals(skipWay)){
                Intent position = new Intent(getActivity(), JobDetailActivity.class);//岗位详情页面
                position.putExtra("jobId", advertisHomeTop.get(positions).getContent());
                startActivity(position);
            }else if("imgTxt".equals(skipWay)){
                Intent imgTxt = new Intent(getActivity(), ZhuyiShixiangActivity.class);//小作文详情页面
                imgTxt.putExtra("from", "广告详情");
                imgTxt.putExtra("details", advertisHomeTop.get(positions).getContent());
                startActivity(imgTxt);
            }else if("outside".equals(skipWay)){
                // An outside link is opened only when its content contains "http", so plain text
                // is never handed to a view intent.
                if(advertisHomeTop.get(positions).getContent().contains("http")){
                    Uri uri = Uri.parse(advertisHomeTop.get(positions).getContent());
                    mystartActivity(Intent.ACTION_VIEW, uri);
                }
            }
        }
    };
    /**
     * Runs on the main thread and carries network results from the callbacks to the UI. Codes: 1
     * home info, 5 work types, 2 and 3 shared errors, 10 and 11 delayed popup dismissal.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Concatenation turns the payload into a String; error messages carry none.
            String message = msg.obj+"";
            // Every message stops the loader, including the delayed dismiss messages 10 and 11.
            stopLoading();
            switch (msg.what){
                case 1://首页信息回调
                    if(!TextUtils.isEmpty(message)){
                        Gson gson = new Gson();
                        // TypeToken keeps the generic argument so Gson builds a FirstPageBean
                        // inside the HttpResult.
                        Type type = new TypeToken<HttpResult<FirstPageBean>>() {}.getType();
                        HttpResult<FirstPageBean> bean;
                        try {
                            // Malformed JSON is dropped without showing anything; the loader was
                            // already stopped above.
                            bean = gson.fromJson(message, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // Only result state "1" counts as success; any other state shows the
                        // server's message as a toast.
                        if("1".equals(bean.getResultState())){
                            if(bean.getData() == null){
                                break;
                            }
                            advertisHomeTop = bean.getData().getAdvertisHomeTop();
                            bannerUri.clear();
                            // With no ad list at all, the banner keeps its previous images while
                            // bannerUri stays cleared; an empty list switches it to the local
                            // fallback.
                            if(advertisHomeTop != null){
                                for(AdvaImgEntity adEntity:advertisHomeTop){
                                    // Each showContent value is a path added to the server base to
                                    // form the image URL.
                                    bannerUri.add("http://203.0.113.10:8088/ypw/"+adEntity.getShowContent());
                                }
                                if(bannerUri.size()>0){
                                    vp.addImageUrls(bannerUri);
                                }else{
                                    vp.addImageUrls(initImg());
                                }
                            }
                            // An empty or missing resume list clears the fragment list rather than
                            // keeping old rows under the new filters.
                            if(bean.getData().getNewResumeList() == null || bean.getData().getNewResumeList().size()<=0){
                                sertype_frag1.setListEmpty();
                                break;
                            }
                            sertype_frag1.setList(bean.getData().getNewResumeList());
                        }else{
                            ToastUtils.showToast(bean.getMsg(),100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时",100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
                case 5://获取所有工种的回调
                    if(TextUtils.isEmpty(message))
                        break;
                    // Saves the raw response in preferences before parsing, so the cached string
                    // is kept even if parsing fails.
                    SharedPreferencesUtils.setParam("worktypes", message);
                    Gson gson = new Gson();
                    WorkTypeBean workTypeBean;
                    try {
                        workTypeBean = gson.fromJson(message, WorkTypeBean.class);
                    } catch (JsonParseException e) {
                        break;
                    }
                    // Rebuilds in place, so the list shared with the work-type popup always has
                    // "全部" at index 0 followed by the types in server order.
                    shaixuanData.clear();
                    shaixuanData.add("全部");
                    if(workTypeBean != null && workTypeBean.getData() != null){
                        int size = workTypeBean.getData().size();
                        for(int i=0; i<size; i++)
                            shaixuanData.add(workTypeBean.getData().get(i).getCraftsName());
                    }
                    break;
                // The 10 and 11 messages come from the popup row handlers, and each clears its
                // field so the next tab tap opens the popup again.
                case 10:
                    if(pw0!=null){
                        pw0.dismiss();
                        pw0 = null;
                    }
                    break;
                case 11:
                    if(pw1!=null){
                        pw1.dismiss();
                        pw1 = null;
                    }
                    break;
            }
        }
    };

    /*获取列表*/
    private void getFirstPageInfo(){
        startLoading();
        String city = findjob_title_left.getText().toString();
        String quyu = ctv_0.getText().toString();
        String postName = ctv_1.getText().toString();
        String publishTime = "";//招聘发布时间

        // Whatever city the title shows is saved, including one just picked or located.
        SharedPreferencesUtils.setParam("chooseCity", city);
        // The district title is "区域" when unset, so the request gets just the city, or
        // "city-district" once a district is chosen.
        if(quyu.equals("全部") || quyu.equals("区域"))
            quyu = city;
        else
            quyu = city+"-"+quyu;
        if(postName.equals("全部") || postName.equals("工种"))
            postName = "";
        // These fields are rewritten in place, so a second call sees request values, not labels;
        // that is why "0" and "1" are accepted alongside the labels.
        if(ageLimit.equals("全部") || ageLimit.equals("工作年限"))
            ageLimit = "";
        // Example: choosing "离职" makes state "0"; the next reload reads "0" and keeps "0", and
        // "全部" becomes "" and stays "".
        if(state.equals("全部") || state.equals("状态"))
            state = "";
        else if(state.equals("离职") || state.equals("0"))
            state = "0";
        else if(state.equals("在职") || state.equals("1"))
            state = "1";
        else
            state = "";
        if(sex.equals("全部") || sex.equals("性别"))
            sex = "";
        else if(sex.equals("女") || sex.equals("0"))
            sex = "0";
        else if(sex.equals("男") || sex.equals("1"))
            sex = "1";
        else
            sex = "";
        // Always asks for the first page, 20 rows; these are also the values handed to the list
        // fragment.
        int pageIndex = 1;
        int pageSize = 20;
        String userType = SharedPreferencesUtils.getParam("userType", "worker");
        // key and value are matched by position, so a new parameter must go at the same index in
        // both arrays.
        String [] key = {"userType", "city", "postName","ageLimit","sex","state", "pageIndex", "pageSize", "publishTime"};
        String [] value = {userType, quyu, postName, ageLimit, sex, state, pageIndex+"",pageSize+"",
                publishTime};

        // Gives the list fragment the same filters, built from the same fields, as the request
        // below.
        sertype_frag1.setKeyAndValue(userType, quyu, postName, ageLimit, sex, state, pageIndex,
                pageSize);

        // Callbacks post to handler instead of touching views, so the parsing in handleMessage
        // happens on the main thread.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/userApi/findHomeInfo.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Fetches all work types with an empty parameter list; the reply arrives as message 5 and
     * errors use the same codes 2 and 3 as the home-info request.
     */
    private void getWorkType(){
        // Shares the loader with getFirstPageInfo; each reply stops it, so two requests running at
        // once each stop the same indicator.
        startLoading();
        String [] key = {};
        String [] value = {};

        HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/craftApi/findListEntity.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 101; the picker's choice is read from preferences, with "成都市" used
        // when none is saved.
        if(requestCode == 101 && resultCode == 101){//选择城市
            chooseCity = SharedPreferencesUtils.getParam("chooseCity", "成都市");
            findjob_title_left.setText(chooseCity);
            // The district tab is reset because the earlier district belongs to the previous city;
            // getFirstPageInfo then sends just the new city.
            ctv_0.setText("区域");
            getFirstPageInfo();
        }
    }

    /**
     * Stores the height that initData passes to the sticky layout; a call after initData is not
     * passed on.
     */
    public void setBottomHight(int titleHight) {
        bottomHight = titleHight;
    }
}
