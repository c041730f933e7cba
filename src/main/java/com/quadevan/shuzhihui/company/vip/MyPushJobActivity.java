/*
 * Shows the user's own job posts in a paged pull-to-refresh list, with two dropdown filters for
 * post type and post state, and row actions such as submit for review, close, pause, resume,
 * refresh and share. Every network callback posts a Message to mHandler, which handles both list
 * pages and row actions on the activity's thread. List loads go through getPositionList, which is
 * gated by mCanRequest and driven by mPageIndex, mIsRefresh and mIsNoData; a pull-down or a filter
 * pick resets paging before reloading. Row actions take two steps: the adapter posts an action
 * code with the row in arg1, the activity sends the request, and the response comes back under the
 * same code with arg1 set to -1.
 */
package com.quadevan.shuzhihui.company.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.ManagePublishJobAdapter;
import com.adapter.WorkYearsPopAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.company.publish.PublishPostActivity;
import com.sollerex.shanzhiwang.share.ShareUtils;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ScreenUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.ColorTitleView;
import com.yu.view.MaxListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的职位列表页面
 */
public class MyPushJobActivity extends BaseActivity {

    /**
     * 1-based page number sent as pageNum. It is reset to 1 on every full reload and stepped back
     * when a load-more request fails.
     */
    private int mPageIndex=1;
    /**
     * Number of rows asked for per page; a page that returns fewer rows than this marks the end of
     * the data.
     */
    private int mPageSize=20;
    private PullToRefreshListView mPlvPublish;
    private TextView mTvNoData;
    /**
     * Set when a page arrives with fewer than mPageSize rows, after which a pull-up only shows a
     * toast. It is cleared only when a refresh response is applied.
     */
    private boolean mIsNoData;
    /**
     * True while the next list response should replace the adapter contents instead of being
     * appended to them.
     */
    private boolean mIsRefresh;
    /**
     * Row to scroll to after a page is applied: 0 after a refresh, or the old row count before a
     * load-more, so the view lands on the first new row (for example 20 after the first full
     * page).
     */
    private int position = 0;
    private ManagePublishJobAdapter mAdapter;
    /**
     * Codes 4 to 9 are shared by the adapter and the network callbacks. arg1 holds a row index
     * when a row button asks for the action, and -1 when the server response for that action comes
     * back.
     */
    public static final int PUBLISH_OK = 4;
    public static final int DELETE_OK = 5;
    public static final int STOP_OK = 6;
    public static final int START_OK = 7;
    public static final int REFRESH_OK = 8;  // 刷新
    public static final int SHARE_OK = 9;
    /**
     * Posted with a delay after a filter choice to close the dropdown.
     */
    public static final int CLOSE_POPUP_WINDOW = 10;

    /**
     * Row of the most recent row action; the response branches update whichever row this holds
     * when the response arrives.
     */
    private int mCurrentPosition;
    /**
     * Gate for getPositionList: the value 1 allows one request, and that request bumps it to 2.
     * Responses never reset it, so every caller sets it back to 1 before calling.
     */
    private int mCanRequest=1;
    private BaseTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_fabu);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvNoData = findViewById(R.id.tv_no_data);
        mPlvPublish = findViewById(R.id.plv_publish);
        mMi = findViewById(R.id.mi);
        // The navigator builds the two filter tabs through mNavigatorAdapter, which is also where
        // ctv0 and ctv1 get assigned.
        CommonNavigator commonNavigator = new CommonNavigator(MyPushJobActivity.this);
        commonNavigator.setAdapter(mNavigatorAdapter);
        mMi.setNavigator(commonNavigator);
    }

    @Override
    public void initData() {
        // The adapter starts with no data and is given mHandler, so its row buttons can post the
        // action codes.
        mAdapter = new ManagePublishJobAdapter(this, null,mHandler);
        mPlvPublish.setAdapter(mAdapter);
        mPlvPublish.setEmptyView(mTvNoData);
        // BOTH enables a pull-down reload as well as a pull-up load-more.
        mPlvPublish.setMode(PullToRefreshBase.Mode.BOTH);
        // The first load counts as a refresh, so its response replaces the empty adapter contents.
        mIsRefresh = true;
        mPageIndex = 1;
        mCanRequest = 1;
        getPositionList();
    }

    @Override
    public void addListener() {
        mPlvPublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPushJobActivity.this,PublishPostActivity.class);
                // Positions from the pull-to-refresh list include its header row, so position - 1
                // is the index into the adapter data.
                intent.putExtra("MyPushJobActivity",(Serializable)mAdapter.getData().get(position-1));
                startActivity(intent);
            }
        });

        mPlvPublish.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down restarts from page 1, and the response then clears the old rows.
                mIsRefresh = true;
                mPageIndex = 1;
                mCanRequest = 1;
                getPositionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The gate is reset even when no request follows, so later requests are not
                // blocked.
                mCanRequest = 1;
                if (!mIsNoData){
                    mPageIndex++;
                    // Stores the current row count so the view scrolls to the first row of the new
                    // page.
                    position = mAdapter.getData().size();
                    getPositionList();
                }else {
                    // With no more pages, the pull is ended after 100 ms and a toast says there is
                    // nothing more to load.
                    mPlvPublish.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlvPublish.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Single place where results are handled: codes 1 to 3 are list results, 4 to 9 are row
     * actions and 10 closes the dropdown. A Handler built without a Looper binds to the thread
     * that created the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message, including the popup-close one, hides the loading indicator and ends
            // any pull in progress.
            stopLoading();
            mPlvPublish.onRefreshComplete();
            String str = msg.obj+"";
            BaseHttpResultBean<BasePageBean<JobBean>> resultBean;
            switch (msg.what) {
                // Code 1 is a list page. A body that fails to parse is dropped without a toast;
                // resultState "1" means success, and any other value shows the server msg.
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            resultBean = new Gson().fromJson(str,
                                    new TypeToken<BaseHttpResultBean<BasePageBean<JobBean>>>(){}.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(resultBean.getResultState())) {
                            BasePageBean<JobBean> basePageBean = resultBean.getData();
                            if (basePageBean != null){
                                if (basePageBean.getList() != null){
                                    List<JobBean> list = basePageBean.getList();
                                    // On a refresh, the old rows are cleared and the paging flags
                                    // reset before the new page is added.
                                    if (mIsRefresh){
                                        mAdapter.clear();
                                        mIsRefresh = false;
                                        mIsNoData = false;
                                        position = 0;
                                    }
                                    // Example: with mPageSize 20, a page of 20 rows leaves
                                    // mIsNoData false, so a pull-up asks for the next page; a page
                                    // of 7 rows sets it and stops further requests.
                                    if (list.size() < mPageSize){
                                        mIsNoData = true;
                                    }
                                    if (list.size() > 0){
                                        mAdapter.addData(list);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    ((ListView) mPlvPublish.getRefreshableView()).setSelection(position);
                                }
                            }
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                // Code 3 means no network and code 2 a request error. arg1 is 1 only for list
                // requests, whose pageNum is rolled back: if page 3 failed, mPageIndex returns to
                // 2 and the next pull-up asks for page 3 again. Row-action failures leave arg1 at
                // 0.
                case 3:
                    if (msg.arg1 == 1 && mPageIndex > 1) mPageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 2:
                    if (msg.arg1 == 1 && mPageIndex > 1) mPageIndex--;
                    if (TextUtils.isEmpty(str)){
                        ToastUtils.showToast("请求超时", 100);
                    }else {
                        ToastUtils.showToast(str, 100);
                    }
                    break;
                // Each action case runs twice. First, with arg1 as the tapped row, it remembers
                // the row and sends the request; then, with arg1 at -1, it applies the server
                // response to that row.
                case PUBLISH_OK:
                    if (msg.arg1 != -1){
                        mCurrentPosition = msg.arg1;
                        JobBean bean = mAdapter.getData().get(mCurrentPosition);
                        changePublishState(bean.getId(),4);
                    }else {
                        changeUiByDate(str,msg.what);
                    }
                    break;
                case DELETE_OK:
                    if (msg.arg1 != -1){
                        mCurrentPosition = msg.arg1;
                        JobBean bean = mAdapter.getData().get(mCurrentPosition);
                        changePublishState(bean.getId(),5);
                    }else {
                        changeUiByDate(str,msg.what);
                    }
                    break;
                case STOP_OK:
                    if (msg.arg1 != -1){
                        mCurrentPosition = msg.arg1;
                        JobBean bean = mAdapter.getData().get(mCurrentPosition);
                        changePublishState(bean.getId(),6);
                    }else {
                        changeUiByDate(str,msg.what);
                    }
                    break;
                case START_OK:
                    if (msg.arg1 != -1){
                        mCurrentPosition = msg.arg1;
                        JobBean bean = mAdapter.getData().get(mCurrentPosition);
                        changePublishState(bean.getId(),7);
                    }else {
                        changeUiByDate(str,msg.what);
                    }
                    break;
                // Refresh uses its own PATCH request. On success, the response's data.refreshDate
                // becomes the row's update time; any parse error, including a missing key, is
                // ignored.
                case REFRESH_OK:
                    if (msg.arg1 != -1){
                        mCurrentPosition = msg.arg1;
                        JobBean bean = mAdapter.getData().get(mCurrentPosition);
                        refreshJob(bean.getId());
                    }else {
                        if (!TextUtils.isEmpty(str)){
                            JSONObject json1;
                            try {
                                json1 = new JSONObject(str);
                                String resultState = json1.getString("resultState");
                                if ("1".equals(resultState)){
                                    ToastUtils.showToast("刷新成功", 100);
                                    String str_data = json1.getJSONObject("data").getString("refreshDate");
                                    mAdapter.getData().get(mCurrentPosition).setUpdateTime(str_data);
                                    mAdapter.notifyDataSetChanged();
                                }else {
                                    ToastUtils.showToast(json1.getString("msg") ,100);
                                }
                            }catch (Exception e){
                            }
                        }
                    }
                    break;
                // Share has only the first step: it builds a share link from the row's id and
                // opens the share dialog without a server round trip.
                case SHARE_OK:
                    if (msg.arg1 != -1){
                        mCurrentPosition = msg.arg1;
                        JobBean bean = mAdapter.getData().get(mCurrentPosition);
                        String url = "http://www.jobs.example:9012/share/post.html?p="+bean.getId();
                        ShareUtils.showShareDialog(MyPushJobActivity.this, "闪职网", "职位分享!!!", url);
                    }
                    break;
                // pw is set to null after dismissing, because the tab click handler uses pw !=
                // null to decide whether to close or open a dropdown.
                case CLOSE_POPUP_WINDOW:
                    if (pw != null){
                        pw.dismiss();
                        pw = null;
                    }
                    break;
            }
        }
    };

    /**
     * The open dropdown, or null when none is shown.
     */
    private PopupWindow pw;
    /**
     * -1 means all types; the value is sent as-is in the postType query.
     */
    private int mPostType = -1;        // 职位类别 0:全职  1:兼职
    private int mPostState = -1;       // 职位状态 0:已关闭  1:已发布  2:审核中  3:暂停中

    /**
     * Selected option rows of the type dropdown (mSelect0) and the state dropdown (mSelect1), so
     * the highlight is restored when a dropdown is reopened.
     */
    private int mSelect0 = 0;
    private int mSelect1 = 0;

    /**
     * 条件选择框
     */
    private void showPop(ColorTitleView v){
        //改变UI
        changeViewShow(v);
        // The options depend on which tab opened the dropdown: index 0 is the type filter and 1
        // the state filter, in the same order as mTypeArr.
        final List<String> list = new ArrayList<>();

        int index = 0;
        if (v.equals(ctv0)){
            list.add("全部");
            list.add("全职");
            list.add("兼职");
            index = 0;
        }else if (v.equals(ctv1)){
            list.add("全部");
            list.add("展示中");
            list.add("审核中");
            list.add("已关闭");
            list.add("暂停中");
            index = 1;
        }

        // The window is kept in pw, so the tab click and the delayed close message can dismiss it.
        pw = BaseDialog.creatPopupWindow1(v, R.layout.pop_choose_city, this);
        View view = pw.getContentView();

        LinearLayout ll_parent = view.findViewById(R.id.ll_parent);
        // Tapping the outer layout, outside the list, closes the dropdown.
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                pw = null;
            }
        });

        MaxListView listView = view.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);
        final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(this, list);
        listView.setAdapter(adapter);
        if (index == 0){
            adapter.setSelectedPosition(mSelect0);
        }else if (index == 1){
            adapter.setSelectedPosition(mSelect1);
        }
        adapter.notifyDataSetChanged();
        final int finalIndex = index;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Any pick reloads from page 1 with the new filter, replacing the current rows.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                mPageIndex = 1;
                mCanRequest = 1;
                mIsRefresh = true;
                // Options are matched by their label text. Example: picking 暂停中 on the state tab
                // sets mPostState to 3 and the tab shows 暂停中; picking 全部 sets -1 and the tab shows
                // its name 职位状态 again.
                String str = list.get(position);
                switch (finalIndex){
                    case 0:
                        mSelect0 = position;
                        switch (str){
                            case "全部":
                                mPostType = -1;
                                break;
                            case "全职":
                                mPostType = 0;
                                break;
                            case "兼职":
                                mPostType = 1;
                                break;
                        }
                        v.setText("全部".equals(str)?mTypeArr[finalIndex]:str);
                        break;
                    case 1:
                        mSelect1 = position;
                        switch (str){
                            case "全部":
                                mPostState = -1;
                                break;
                            case "展示中":
                                mPostState = 1;
                                break;
                            case "审核中":
                                mPostState = 2;
                                break;
                            case "已关闭":
                                mPostState = 0;
                                break;
                            case "暂停中":
                                mPostState = 3;
                                break;
                        }
                        v.setText("全部".equals(str)?mTypeArr[finalIndex]:str);
                        break;
                }

                // The dropdown closes 500 ms later through the handler, while the list request
                // starts at once.
                mHandler.sendEmptyMessageDelayed(CLOSE_POPUP_WINDOW,500);
                getPositionList();
            }
        });
    }

    /**
     * Resets both tabs to black text with the grey arrow, then gives the chosen tab blue text and
     * the blue arrow. Both ctv0 and ctv1 must already be built by getTitleView.
     */
    private void changeViewShow(ColorTitleView view) {
        Drawable drawable_jiantou_hui = getResources().getDrawable(R.drawable.jiantou_hui);
        // setCompoundDrawables draws each drawable at its own bounds, so the bounds are set here
        // to the drawable's minimum size.
        drawable_jiantou_hui.setBounds(0, 0, drawable_jiantou_hui.getMinimumWidth(), drawable_jiantou_hui.getMinimumHeight());
        Drawable drawable_jiantou_lan = getResources().getDrawable(R.drawable.jiantou_lan);
        drawable_jiantou_lan.setBounds(0, 0, drawable_jiantou_lan.getMinimumWidth(), drawable_jiantou_lan.getMinimumHeight());

        ctv0.setTextColor(getResources().getColor(R.color.black_txt));
        ctv1.setTextColor(getResources().getColor(R.color.black_txt));
        ctv0.setCompoundDrawables(null, null, drawable_jiantou_hui, null);
        ctv1.setCompoundDrawables(null, null, drawable_jiantou_hui, null);

        view.setCompoundDrawables(null, null, drawable_jiantou_lan, null);
        view.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * 获取我的职位列表
     */
    private void getPositionList(){
        // The request runs only when the gate is 1; bumping it makes repeat calls do nothing until
        // a caller resets it.
        if (mCanRequest == 1){
            mCanRequest++;
            startLoading();
            Map<String, String> map = new HashMap<>();
            map.put("pageNum", mPageIndex + "");
            map.put("pageSize", mPageSize + "");
            map.put("postType", mPostType + ""); // -1: 全部    0:全职    1:兼职
            map.put("flowState", mPostState + ""); // -1: 全部  0: 已关闭  1:已发布  2:审核中  3:已暂停
            // Sends a GET with the page and filters as query values. Each callback posts to
            // mHandler, and list errors carry arg1 1 so the page number is rolled back.
            HttpConnectUtil.sendGet("http://www.jobs.example/ypw/v2/position", map, new HttpConnectUtil.HttpCallbackListener() {
                @Override
                public void onSuccess(String response) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(Exception e) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = 1;
                    msg.obj = e.getMessage();
                    mHandler.sendMessage(msg);
                }

                @Override
                public void notNet() {
                    mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));
                }
            });
        }
    }
    /**
     * 修改职位状态
     * */
    private void changePublishState(String pointId,final int operateType){
        // Maps the action code to the target flowStatus (4 to 2, 5 to 0, 6 to 3, 7 to 1), then
        // sends a PUT for the post.
        startLoading();
        String str_flowStatus = "";
        switch (operateType){
            case PUBLISH_OK: // 提交审核
                str_flowStatus = "2";
                break;
            case DELETE_OK:  // 下架（丢弃）
                str_flowStatus = "0";
                break;
            case STOP_OK: // 暂停
                str_flowStatus = "3";
                break;
            case START_OK: // 启动
                str_flowStatus = "1";
                break;
        }
        Map<String,String> map = new HashMap<>();
        map.put("flowStatus", str_flowStatus);  // 0:已关闭  1:已发布  2:待审核  3:已暂停
        HttpConnectUtil.sendPut("http://www.jobs.example/ypw/v2/position/" + pointId, map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                // The reply is posted under the same action code, so the handler's matching case
                // takes its response branch.
                Message msg = mHandler.obtainMessage();
                msg.what = operateType;
                msg.obj = response;
                msg.arg1 = -1;  // 该值为用于区分请求，-1时直接修改本地list
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                // Errors are sent with arg1 left at 0, so the list page number is not touched.
                msg.what = 2;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                mHandler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Applies a successful state change to the row at mCurrentPosition locally, setting the same
     * flow state the request asked for plus a label, so the list updates without a reload. A
     * non-success result shows the server msg, and JSON errors are ignored.
     */
    private void changeUiByDate(String str,int type){
        if (!TextUtils.isEmpty(str)){
            JSONObject json1;
            try {
                json1 = new JSONObject(str);
                String resultState = json1.getString("resultState");
                if ("1".equals(resultState)){
                    JobBean bean = mAdapter.getData().get(mCurrentPosition);
                    String flowStateStr = "";
                    int flowState = 0;
                    switch (type){
                        case PUBLISH_OK:
                            flowState = 2;
                            flowStateStr = "审核中";
                            break;
                        case DELETE_OK:
                            flowState = 0;
                            flowStateStr = "下架";
                            break;
                        case STOP_OK:
                            flowState = 3;
                            flowStateStr = "暂停";
                            break;
                        case START_OK:
                            flowState = 1;
                            flowStateStr = "已发布";
                            break;
                    }
                    bean.setFlowState(flowState);
                    bean.setFlowStateStr(flowStateStr);

                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showToast(json1.getString("msg") ,100);
                }
            }catch (JSONException e){
            }
        }
    }

    private MagicIndicator mMi;
    /**
     * Tab names; a tab's text also goes back to its name when 全部 is picked.
     */
    private String[] mTypeArr = {
            "职位类别","职位状态"
    };
    /**
     * Tab views for the type and state filters; they stay null until getTitleView builds them.
     */
    private ColorTitleView ctv0;
    private ColorTitleView ctv1;
    /**
     * Supplies the two filter tabs and a line indicator to the MagicIndicator.
     */
    CommonNavigatorAdapter mNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return mTypeArr == null ? 0 : mTypeArr.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The normal and selected colours are both black; the highlight is drawn by
            // changeViewShow instead.
            ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
            colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
            colorTransitionPagerTitleView.setText(mTypeArr[index]);
            colorTransitionPagerTitleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bian));

            Drawable drawable = getResources().getDrawable(R.drawable.jiantou_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawable, null);
            // The width from ScreenUtil is split evenly between the tabs: 1080 / 2 = 540 when that
            // value is 1080.
            colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(MyPushJobActivity.this)[0]/mTypeArr.length);
            colorTransitionPagerTitleView.setHeight(80);
            // Keeps references to the tab views, which changeViewShow restyles and showPop
            // compares against.
            if (index == 0){
                ctv0 = colorTransitionPagerTitleView;
            }else if (index == 1){
                ctv1 = colorTransitionPagerTitleView;
            }
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click closes the open dropdown if there is one, otherwise it opens this
                    // tab's dropdown.
                    if (pw != null){
                        pw.dismiss();
                        pw = null;
                    }else {
                        showPop((ColorTitleView) v);
                        switch (index){
                            case 0:
                                ctv0.setSelectedColor(getResources().getColor(R.color.blue));
                                break;
                            case 1:
                                ctv0.setSelectedColor(getResources().getColor(R.color.black_txt));
                                break;
                        }
                    }
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The indicator line uses the trans colour on a white background.
            indicator.setColors(getResources().getColor(R.color.trans));
            indicator.setMode(1);
            indicator.setBackgroundColor(Color.WHITE);

            return indicator;
        }
    };

    /**
     * 刷新职位
     * */
    private void refreshJob(String pointId){
        // Sends a PATCH with no parameters. Success is posted as REFRESH_OK with arg1 -1, and
        // failures as code 2 or 3.
        startLoading();
        HttpConnectUtil.sendPatch("http://www.jobs.example/ypw/v2/position/" + pointId, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = REFRESH_OK;
                msg.obj = response;
                msg.arg1 = -1;  // 该值为用于区分请求，-1时直接修改本地list
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                mHandler.sendEmptyMessage(3);
            }
        });
    }
}
