/*
 * Shows a paged, pull-to-refresh list of advance records fetched from the server with a GET
 * request. Pull-down goes back to page 1 and marks a refresh, so the next successful page replaces
 * the list. Pull-up asks for the next page only while more data is expected. Each request callback
 * becomes a Handler message, and handleMessage parses the JSON, adds the rows and steps the page
 * index back on failure. The listeners and the handler share mPageIndex, mHasData and mIsRefresh.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.worker.home.YuZhiBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuZhiLogActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.plv)
    PullToRefreshListView plv;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;


    /**
     * The adapter is created with a null initial list and filled page by page from handleMessage.
     */
    private CommonAdapter mAdapter;
    /**
     * mHasData turns false once a page comes back shorter than mPageSize, which stops pull-up
     * requests; mIsRefresh marks that the next successful page must replace the list, not extend
     * it.
     */
    private boolean mHasData,mIsRefresh;
    /**
     * mPageIndex is 1-based and is raised before a pull-up request, so it always names the page
     * being asked for; rollBackPage undoes that step on failure.
     */
    private int mPageIndex;
    private final int mPageSize=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yu_zhi_log);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mAdapter=new CommonAdapter<YuZhiBean>(this,null,R.layout.item_yuzhi_log) {
            @Override
            public void convert(ViewHolder holder, YuZhiBean data) {
                holder.setText(R.id.tv_rmb,data.getAdvanceAmount()+"");
                holder.setText(R.id.tv_date,data.getCreateTime());
                TextView tv = (TextView) holder.getView(R.id.tv_state);
                // The state label depends only on isSettlement: settled rows are green, all others
                // red.
                if(data.isSettlement()){
                    tv.setTextColor(getResources().getColor(R.color.green));
                    tv.setText("已成功");
                }else {
                    tv.setTextColor(getResources().getColor(R.color.red));
                    tv.setText("待处理");
                }
            }
        };
        plv.setAdapter(mAdapter);
        plv.setEmptyView(tvNoData);
        // BOTH turns on pull-down refresh and pull-up load-more, and addListener handles both.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        // The first load appends to the adapter as created, so no clearing is requested.
        mIsRefresh=false;
        mHasData=true;
        mPageIndex=1;
        getList();
    }

    @Override
    public void addListener() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mIsRefresh=true;
                mPageIndex=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // After a short page no request is sent; the pull indicator is ended and a toast
                // is shown 100 ms later instead.
                if(mHasData) {
                    mPageIndex++;
                    getList();
                }else {
                    plv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plv.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容",100);
                        }
                    },100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * The page number and size go as string query parameters; the callbacks only post messages, so
     * every result is handled in mHandler.
     */
    private void getList() {
        startLoading();
        Map<String,String>param = new HashMap<>();
        param.put("pageNum",""+mPageIndex);
        param.put("pageSize",""+mPageSize);
        HttpConnectUtil.sendGet("http://www.appserver.example/ypw/advance", param, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String content) {
                Message msg =mHandler.obtainMessage();
                msg.what=1;
                msg.obj=content;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg =mHandler.obtainMessage();
                msg.what=2;
                msg.obj=e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg =mHandler.obtainMessage();
                msg.what=3;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The index never drops below 1. A failure while asking for page 4 returns it to 3, so the
     * next pull-up asks for 4 again; a failure on page 1 leaves it at 1.
     */
    private void rollBackPage() {
        if(mPageIndex>1){
            mPageIndex--;
        }
    }

    // what: 1 = success, 2 = request error, 3 = no network
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message first ends the loading state and the pull indicator, whatever the
            // outcome.
            stopLoading();
            plv.onRefreshComplete();
            // The no-network message carries no obj, so content becomes an empty string.
            String content=msg.obj==null?"":""+msg.obj;
            switch (msg.what){
                case 1:
                    // An empty success body is ignored and the page index is not rolled back.
                    if(!TextUtils.isEmpty(content)){
                        Gson gson=new Gson();
                        Type type=new TypeToken<BaseHttpResultBean<BasePageBean<YuZhiBean>>>(){}.getType();
                        BaseHttpResultBean<BasePageBean<YuZhiBean>> result;
                        try {
                            // Malformed JSON is turned into null and handled like a failed
                            // request.
                            result=gson.fromJson(content,type);
                        }catch (JsonParseException e){
                            result=null;
                        }
                        if(result==null){
                            rollBackPage();
                            break;
                        }
                        // Only a resultState of "1" counts as success; any other value rolls the
                        // page back and shows the server's msg.
                        if("1".equals(result.getResultState())){
                            BasePageBean<YuZhiBean> page = result.getData();
                            if(page!=null&&page.getList()!=null) {
                                List<YuZhiBean> list = page.getList();
                                // Clearing happens only on the first successful page after a
                                // pull-down, and mHasData is reset so pull-up works again.
                                if(mIsRefresh){
                                    mAdapter.clear();
                                    mIsRefresh=false;
                                    mHasData=true;
                                }
                                // For example, 12 items with a page size of 20 ends paging;
                                // exactly 20 keeps mHasData true, so the next pull-up may bring
                                // back an empty list.
                                if(list.size()<mPageSize){
                                    mHasData=false;
                                }
                                if(list.size()>0){
                                    mAdapter.addData(list);
                                }else {
                                    // An empty page adds nothing but still calls
                                    // notifyDataSetChanged, so a list cleared by a refresh is
                                    // redrawn.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            rollBackPage();
                            ToastUtils.showToast(result.getMsg(),100);
                        }
                    }
                    break;
                case 2:
                    rollBackPage();
                    // When the exception has no message, a fixed timeout text is shown instead.
                    ToastUtils.showToast(TextUtils.isEmpty(content)?"请求超时":content,100);
                    break;
                case 3:
                    rollBackPage();
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
            }
        }
    };
}
