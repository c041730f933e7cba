/*
 * Shows a paged list of recommended job posts under a row of four filter tabs (area, category,
 * position, time) and lets the user narrow it. The tab title views double as the filter state:
 * each popup writes the chosen option into its tab's text, and getPageInfo reads the four texts
 * back, maps them to request parameters and sends a GET for the current page. The HTTP callbacks
 * are forwarded as messages to handler, which appends rows to mAdapter, updates mHasMoreData, or
 * rolls the page number back on failure. Pulling up loads the next page, while any filter choice
 * clears the list and restarts at page 1.
 */
package com.quadevan.shuzhihui.worker.mycenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adapter.HasBackPostAdapter;
import com.adapter.WorkYearsPopAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.worker.home.EditOtherJiBenActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.mycenter.TuiJianListActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFragment;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.ColorTitleView;
import com.yu.view.MaxListView;
import com.yu.view.PullUpLoadMoreListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 功能简述：岗位推荐
 */
public class PostTuiJianFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView looks up the indicator, list and empty-text
     * view inside it, so it must be set before initView runs.
     */
    private View mView;
    private MagicIndicator mIndicator;
    /**
     * Tab labels, whose order fixes the indexes 0 to 3 shared by the click switch, the ctv_, pw
     * and po fields. getPageInfo also treats each label as "no filter", because a tab shows its
     * label again after 全部 is picked.
     */
    private String[] type = {"区域", "类别", "职位", "时间"};
    private List<String> mDataList = Arrays.asList(type);

    private PullUpLoadMoreListView mMlvPost;
    private HasBackPostAdapter mAdapter;
    private TextView mTvNoData;

    /**
     * The four tab title views, captured in getColorTitleViewAndLog as the navigator builds them;
     * their text is the filter state read by getPageInfo, and changeViewShow needs all four to be
     * set.
     */
    private ColorTitleView ctv_0;
    private ColorTitleView ctv_1;
    private ColorTitleView ctv_2;
    private ColorTitleView ctv_3;

    /**
     * City name from the chooseCity preference; opening the area tab may append 市 to it in place,
     * which changes the city sent in every later request.
     */
    private String mCurrentCity;
    /**
     * Host activity cast in initData; used only to flag its recommendation list for refresh after
     * an edit returns.
     */
    private TuiJianListActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_post_tuijian, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void initView() {
        mIndicator = mView.findViewById(R.id.id_stickynavlayout_indicator);
        mMlvPost = mView.findViewById(R.id.mlv_has_back_post_list);
        mTvNoData = mView.findViewById(R.id.tv_no_data);
    }

    @Override
    public void initData() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mActivity = (TuiJianListActivity) getActivity();
        mCurrentCity = SharedPreferencesUtils.getParam("chooseCity", "");
        // Fills zhiweiData before the first request; that request reads the tab texts, falling
        // back to 全部 for any tab whose view does not exist yet.
        getWorkType();
        getPageInfo();
    }

    @Override
    public void addListener() {
        // The list adapter is created here, and handler adds rows to it.
        initMlvPost();
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per label, so the tab count follows mDataList.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Builds the title, records it in its ctv_ field, then attaches the popup toggle
                // for that index.
                ColorTitleView colorTransitionPagerTitleView = getColorTitleViewAndLog(context, index);
                setClickListenerForCtv(index, colorTransitionPagerTitleView);
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line indicator is coloured with R.color.trans on a white background.
                indicator.setColors(getResources().getColor(R.color.trans));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }

        });

        mIndicator.setNavigator(commonNavigator);
    }

    /**
     * Category options; getPageInfo sends 全职 as postType 0 and any other non-全部 text, here 兼职, as
     * 1.
     */
    private List<String> shaixuanData = new ArrayList<String>() {
        {
            add("全部");
            add("兼职");
            add("全职");
        }
    };
    /**
     * Position options, filled by getWorkType with 全部 followed by each cached craft name.
     */
    private List<String> zhiweiData = new ArrayList<String>();
    /**
     * Time options; getPageInfo maps them in order to dateType 1 to 5, and 全部 to -1.
     */
    private List<String> timeData = new ArrayList<String>() {
        {
            add("全部");
            add("刚刚发布");
            add("一天内");
            add("三天内");
            add("一周内");
            add("一个月内");
        }
    };

    private void initMlvPost() {
        // The no-data text view is shown in place of the list while the adapter is empty.
        mMlvPost.setEmptyView(mTvNoData);

        // Starts with no rows; handler appends each successful page through addData.
        mAdapter = new HasBackPostAdapter(getContext(), null);
        mMlvPost.setAdapter(mAdapter);
        mMlvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                // The clicked position indexes the adapter's data directly, and the job id goes to
                // the detail screen with a from tag of 公司详情.
                intent.putExtra("jobId", mAdapter.getData().get(position).getId());
                intent.putExtra("from", "公司详情");
                startActivity(intent);
            }
        });
        mMlvPost.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: after a full page of 20 rows mHasMoreData stays true, so mPageNum goes
                // from 1 to 2 and the next page is fetched; handler undoes the increment if that
                // request fails.
                if (mHasMoreData) {
                    mPageNum++;
                    getPageInfo();
                } else {
                    // With nothing left, no request is sent; 100 ms later the load-more state is
                    // cleared and a toast says there is no more content.
                    mMlvPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMlvPost.setLoadState(false);
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
        mAdapter.setOnTextViewClickListener(new HasBackPostAdapter.OnTextViewClickListener() {
            @Override
            public void onTextViewClick(int position, TextView tv) {
                //到编辑基本岗位界面
                Intent intent = new Intent(getContext(), EditOtherJiBenActivity.class);
                // Opens the basic post editor for the tapped row's id, with need_jup_result set to
                // false.
                intent.putExtra("postId", mAdapter.getData().get(position).getId());
                intent.putExtra("need_jup_result", false);
                startActivityForResult(intent, 110);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 together with result code 110 flags the host's list for refresh;
        // any other result leaves everything unchanged.
        if (requestCode == 110 && resultCode == 110) {
            //刷新
            mActivity.setMyTuiJianNeedRefresh(true);
        }
    }

    /**
     * Paging state: mPageNum is the 1-based page to request, mPageSize the rows asked per page,
     * and mHasMoreData is recomputed from every successful page.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private boolean mHasMoreData = true;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Formats epoch milliseconds as MM月dd日 when needHours is true, otherwise as yy-MM-dd.
     */
    private String getStrDateForShow(long ms, boolean needHours) {
        Date date = new Date(ms);
        String s = needHours ? dateFormat.format(date) : simpleDateFormat.format(date);
        return s;
    }

    private void setClickListenerForCtv(final int index, ColorTitleView colorTransitionPagerTitleView) {
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab works as a toggle: the other three popups are dismissed, then a
                // non-null popup for this tab is dismissed and cleared, while a null one is built
                // and shown.
                switch (index) {
                    case 0:
                        closeAllPw(pw1, pw2, pw3);
                        if (pw0 != null) {
                            pw0.dismiss();
                            pw0 = null;
                        } else {
                            // Ensures the name contains 市 before the district lookup; because
                            // mCurrentCity itself is changed, requests from then on send this form
                            // of the name.
                            if (!mCurrentCity.contains("市")) {
                                mCurrentCity = mCurrentCity + "市";
                            }
                            CitypickerHelper cityPickerViewHelper = new CitypickerHelper(getContext());
                            List<String> allDictricts = new ArrayList<>();
                            allDictricts.add("全部");
                            // The district list always begins with 全部, which maps back to the 区域
                            // label and to no district filter.
                            allDictricts.addAll(Arrays.asList(cityPickerViewHelper.getmCurrentDistricts(mCurrentCity)));
                            showShaixuanPop0((ColorTitleView) v, allDictricts);//区域Pop
                            ctv_0.setSelectedColor(getResources().getColor(R.color.blue));
                        }
                        break;
                    case 1:
                        closeAllPw(pw0, pw2, pw3);
                        if (pw1 != null) {
                            pw1.dismiss();
                            pw1 = null;
                        } else {
                            showShaixuanPop1((ColorTitleView) v, shaixuanData);//类别Pop
                            ctv_1.setSelectedColor(getResources().getColor(R.color.black_txt));
                        }
                        break;
                    case 2:
                        closeAllPw(pw0, pw1, pw3);
                        if (pw2 != null) {
                            pw2.dismiss();
                            pw2 = null;
                        } else {
                            showShaixuanPop2((ColorTitleView) v, zhiweiData);//职位Pop
                            ctv_2.setSelectedColor(getResources().getColor(R.color.black_txt));
                        }
                        break;
                    case 3:
                        closeAllPw(pw0, pw1, pw2);
                        if (pw3 != null) {
                            pw3.dismiss();
                            pw3 = null;
                        } else {
                            showShaixuanPop3((ColorTitleView) v, timeData);//时间排序Pop
                            ctv_3.setSelectedColor(getResources().getColor(R.color.black_txt));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Last selected row of each popup, restored when that popup is built again so the highlight
     * persists between openings.
     */
    private int po0;
    private int po1;
    private int po2;
    private int po3;
    /**
     * Popup currently tied to each tab, or null; the click toggle uses null to decide whether to
     * show or hide.
     */
    PopupWindow pw0;
    PopupWindow pw1;
    PopupWindow pw2;
    PopupWindow pw3;

    /**
     * Dismisses the three popups passed in but leaves their fields set.
     */
    private void closeAllPw(PopupWindow p1, PopupWindow p2, PopupWindow p3) {
        if (p1 != null) p1.dismiss();
        if (p2 != null) p2.dismiss();
        if (p3 != null) p3.dismiss();
    }

    /**
     * Dismisses whichever of the four popups exist without clearing their fields; it is public, so
     * code outside this fragment can call it.
     */
    public void closeAllPop() {
        if (pw0 != null) pw0.dismiss();
        if (pw1 != null) pw1.dismiss();
        if (pw2 != null) pw2.dismiss();
        if (pw3 != null) pw3.dismiss();
    }

    @NonNull
    private ColorTitleView getColorTitleViewAndLog(Context context, int i) {
        ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
        colorTransitionPagerTitleView.setText(mDataList.get(i));
        // Every tab starts with the same outline background and the jiantou_hui arrow drawn to the
        // right of the text.
        colorTransitionPagerTitleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bian));
        Drawable drawable = getResources().getDrawable(R.drawable.jiantou_hui);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawable, null);
        // Splits the first value of ScreenUtil.getScreenDisplay evenly among the tabs, e.g. 1080
        // divided by 4 gives 270 pixels per tab.
        int width = ScreenUtil.getScreenDisplay(getContext())[0] / mDataList.size();
        colorTransitionPagerTitleView.setWidth(width);
        // Fixed height of 80 pixels.
        colorTransitionPagerTitleView.setHeight(80);
        switch (i) {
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
            default:
                break;
        }
        return colorTransitionPagerTitleView;
    }

    /**
     * Dismisses the popup for one tab index and clears its field so the next tap on that tab opens
     * it again; unknown indexes do nothing.
     */
    private void closePopupWindow(int i) {
        switch (i) {
            case 0:
                if (pw0 != null) {
                    pw0.dismiss();
                    pw0 = null;
                }
                break;
            case 1:
                if (pw1 != null) {
                    pw1.dismiss();
                    pw1 = null;
                }
                break;
            case 2:
                if (pw2 != null) {
                    pw2.dismiss();
                    pw2 = null;
                }
                break;
            case 3:
                if (pw3 != null) {
                    pw3.dismiss();
                    pw3 = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Area popup: a list of districts under the tab, with the previous choice highlighted. Picking
     * a row highlights it, stores it in po0, shows it in the tab (全部 restores 区域), closes the
     * popup and reloads page 1 with the new filter.
     */
    private void showShaixuanPop0(final ColorTitleView ctv, final List<String> shaixuanData) {
        changeViewShow(ctv);

        // The popup uses the pop_choose_city layout, anchored to the tab.
        pw0 = BaseDialog.creatPopupWindow1(ctv, R.layout.pop_choose_city, getContext());
        View contentView = pw0.getContentView();
        LinearLayout viewById = contentView.findViewById(R.id.ll_parent);
        // Tapping the layout's ll_parent dismisses the popup without clearing pw0.
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw0.dismiss();
            }
        });
        MaxListView listView = contentView.findViewById(R.id.pop_choose_city_listview);
        // The option list is limited to a height of 800.
        listView.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po0);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po0 = position;
                String text = shaixuanData.get(position);
                if (text.equals("全部")) {
                    ctv.setText("区域");
                } else {
                    ctv.setText(text);
                }
                // The tab text must be set before getPageInfo, since that is where the new filter
                // is read from.
                closePopupWindow(0);
                // Clearing rows and resetting to page 1 makes the filtered result replace the old
                // list instead of being appended to it.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mPageNum = 1;
                getPageInfo();
            }
        });
    }

    /**
     * Same flow as the area popup for the category tab, keeping its selection in po1 and restoring
     * the label 类别 when 全部 is picked.
     */
    private void showShaixuanPop1(final ColorTitleView ctv, final List<String> shaixuanData) {
        changeViewShow(ctv);
        pw1 = BaseDialog.creatPopupWindow1(ctv, R.layout.pop_choose_city, getContext());
        View contentView = pw1.getContentView();
        LinearLayout viewById = contentView.findViewById(R.id.ll_parent);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw1.dismiss();
            }
        });
        MaxListView listView = contentView.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po1);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po1 = position;
                String text = shaixuanData.get(position);
                if (text.equals("全部")) {
                    ctv.setText("类别");
                } else {
                    ctv.setText(text);
                }
                closePopupWindow(1);
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mPageNum = 1;
                getPageInfo();
            }
        });
    }

    /**
     * Same flow for the position tab with the zhiweiData options, using po2 and the label 职位.
     */
    private void showShaixuanPop2(final ColorTitleView ctv, final List<String> shaixuanData) {
        changeViewShow(ctv);
        pw2 = BaseDialog.creatPopupWindow1(ctv, R.layout.pop_choose_city, getContext());
        View contentView = pw2.getContentView();
        LinearLayout viewById = contentView.findViewById(R.id.ll_parent);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw2.dismiss();
            }
        });
        MaxListView listView = contentView.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po2);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po2 = position;
                String text = shaixuanData.get(position);
                if (text.equals("全部")) {
                    ctv.setText("职位");
                } else {
                    ctv.setText(text);
                }
                closePopupWindow(2);
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mPageNum = 1;
                getPageInfo();
            }
        });
    }

    /**
     * Same flow for the time tab, using po3 and the label 时间.
     */
    private void showShaixuanPop3(final ColorTitleView ctv, final List<String> shaixuanData) {
        changeViewShow(ctv);
        pw3 = BaseDialog.creatPopupWindow1(ctv, R.layout.pop_choose_city, getContext());
        View contentView = pw3.getContentView();
        LinearLayout viewById = contentView.findViewById(R.id.ll_parent);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw3.dismiss();
            }
        });
        MaxListView listView = contentView.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(po3);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                po3 = position;
                String text = shaixuanData.get(position);
                if (text.equals("全部")) {
                    ctv.setText("时间");
                } else {
                    ctv.setText(text);
                }
                closePopupWindow(3);
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mPageNum = 1;
                getPageInfo();
            }
        });
    }

    /**
     * Builds the query from the four tab texts and the paging fields and sends it; the result is
     * handled later by handler. A tab still showing 全部 or its own label adds no filter.
     */
    private void getPageInfo() {
        startLoading();
        // postType: -1全部 0全职 1兼职
        if (TextUtils.isEmpty(mCurrentCity)) {
            mCurrentCity = SharedPreferencesUtils.getParam("chooseCity", "");
        }
        // Null checks let the first request run before the tab views exist, using the 全部 defaults.
        String strQuyu = ctv_0 == null ? "全部" : ctv_0.getText().toString();
        String strLeibie = ctv_1 == null ? "全部" : ctv_1.getText().toString();
        String strZhiwei = ctv_2 == null ? "全部" : ctv_2.getText().toString();
        String strTime = ctv_3 == null ? "全部" : ctv_3.getText().toString();


        String city = mCurrentCity;
        // Example: city 杭州市 with the district tab showing 西湖区 sends city 杭州市-西湖区; showing 区域 sends
        // just 杭州市.
        if (!strQuyu.equals("全部") && !strQuyu.equals("区域")) {
            city = mCurrentCity + "-" + strQuyu;
        }
        // postType: -1 for all, 0 for 全职, and 1 for every other value.
        if (strLeibie.equals("全部") || strLeibie.equals("类别")) {
            strLeibie = "-1";
        } else if (strLeibie.equals("全职")) {
            strLeibie = "0";
        } else {
            strLeibie = "1";
        }
        // An empty jobPostType means no position filter; any other text is sent as the craft name
        // itself.
        if (strZhiwei.equals("全部") || strZhiwei.equals("职位")) {
            strZhiwei = "";
        }

        // Example: a time tab showing 三天内 sends dateType 3, while 时间 or 全部 sends -1.
        if (strTime.equals("全部") || strTime.equals("时间")) {
            strTime = "-1";
        } else if (strTime.equals("刚刚发布")) {
            strTime = "1";
        } else if (strTime.equals("一天内")) {
            strTime = "2";
        } else if (strTime.equals("三天内")) {
            strTime = "3";
        } else if (strTime.equals("一周内")) {
            strTime = "4";
        } else if (strTime.equals("一个月内")) {
            strTime = "5";
        }

        Map<String, String> developer = new HashMap<>();
        developer.put("pageSize", mPageSize + "");
        developer.put("pageNum", mPageNum + "");
        developer.put("city", city);//筛选-city
        developer.put("postType", strLeibie);//筛选-postType 类别
        developer.put("jobPostType", strZhiwei);//筛选-jobpostType 职位
        developer.put("dateType", strTime);//筛选-datetype 时间

        HttpConnectUtil.sendGet("http://www.jobs.example/ypw/v2/reward-position", developer, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // Each callback only posts a message; handler then does the parsing and UI updates
                // on the looper it was created on. Code 1 carries the response body.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                // Code 2 carries the exception's message.
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                // Code 3 means no network and carries no object.
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Resets all four tabs to black_txt text with the jiantou_hui arrow, then marks only the
     * tapped tab with blue text and the jiantou_lan arrow. It reads every ctv_ field, so it only
     * works once all four tab views exist.
     */
    private void changeViewShow(ColorTitleView ctv) {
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
        Drawable drawable2 = getResources().getDrawable(R.drawable.jiantou_lan);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        ctv.setCompoundDrawables(null, null, drawable2, null);
        ctv.setTextColor(getResources().getColor(R.color.blue));
    }

    private void getWorkType() {
        // Reads the cached worktypes JSON from preferences; if it is empty, fails to parse or has
        // no data list, the position options contain only 全部.
        String worktypes = SharedPreferencesUtils.getParam("worktypes", "");
        Gson gson = new Gson();
        WorkTypeBean workTypeBean;
        try {
            workTypeBean = gson.fromJson(worktypes, WorkTypeBean.class);
        } catch (JsonParseException e) {
            workTypeBean = null;
        }
        zhiweiData.add("全部");
        if (workTypeBean != null && workTypeBean.getData() != null) {
            for (int i = 0, size = workTypeBean.getData().size(); i < size; i++) {
                zhiweiData.add(workTypeBean.getData().get(i).getCraftsName());
            }
        }
    }

    /**
     * Processes the three result codes sent from getPageInfo's callbacks.
     */
    private Handler handler = new Handler() {
        Gson gson = new Gson();

        @Override
        public void handleMessage(android.os.Message msg) {
            // Concatenation turns a null object into the text null instead of throwing.
            String result = msg.obj + "";
            // The loading indicator and the list's load-more state are cleared for every message,
            // whatever the outcome.
            stopLoading();
            mMlvPost.setLoadState(false);
            switch (msg.what) {
                case 1:
                    //返回数据
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<BasePageBean<JobBean>>>() {
                        }.getType();
                        BaseHttpResultBean<BasePageBean<JobBean>> basePageBeanBaseHttpResultBean;
                        try {
                            // On a parse failure the message is dropped: no rows are added and the
                            // page number is left as it is.
                            basePageBeanBaseHttpResultBean = gson.fromJson(result, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // Only resultState 1 is treated as success; any other value rolls the page
                        // back and shows the server's msg.
                        if ("1".equals(basePageBeanBaseHttpResultBean.getResultState())) {
                            BasePageBean<JobBean> pageBean = basePageBeanBaseHttpResultBean.getData();
                            if (pageBean != null) {
                                List<JobBean> list = pageBean.getList();
                                mAdapter.addData(list);
                                // Example with mPageSize 20: a page of 7 rows sets mHasMoreData to
                                // false, a full page of 20 keeps it true, and a null list also
                                // keeps it true.
                                mHasMoreData = !(list != null && list.size() >= 0 && list.size() < mPageSize);
                            }
                        } else {
                            //错误码//msg
                            if (mPageNum > 1) mPageNum--;
                            ToastUtils.showToast(basePageBeanBaseHttpResultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    //异常
                    if (mPageNum > 1) mPageNum--;
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    //无网
                    if (mPageNum > 1) mPageNum--;
                    // With no network the page is rolled back too and a fixed no-network toast is
                    // shown.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                default:
                    break;
            }
        }
    };
}
