/*
 * Lists the applicants for one job position page by page and lets the company accept or decline
 * each pending application. getFindWorkList posts the page request and changeApplyState posts a
 * decision; both callbacks only send messages to handler, which parses the replies on the main
 * thread. Pull-down sets isRefresh and restarts at page 1, while pull-up advances pageIndex until
 * a short page sets isNonum. A failed pull-up gives its page back through finishFailedRefresh.
 * Tapping a row opens the applicant's detail screen with the applicant's user id, apply id and
 * state.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.BaomingLlistBean;
import com.quadevan.shuzhihui.company.home.PersonalDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:	报名列表
 */
public class WorkerListActivity extends BaseActivity {

    private BaseTitleBar titleBar;
    private TextView tv_nodata;
    private CommonAdapter<BaomingLlistBean.WorkerBao> adapter;
    /**
     * This is the same list the adapter displays. Pages are appended to it, rows are removed from
     * it or edited in place, and notifyDataSetChanged then redraws the list.
     */
    private List<BaomingLlistBean.WorkerBao> datas = new ArrayList<>();
    /**
     * A 1-based page number sent with each list request. Pull-down resets it to 1, pull-up
     * increments it, and finishFailedRefresh steps it back after a failed pull-up.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private PullToRefreshListView refresh_list;
    /**
     * The row to scroll to after new rows arrive. Pull-up sets it to the old row count, so with 20
     * rows loaded the list jumps to row 20, the first row of the next page.
     */
    private int position = 0;
    private String positionId = "";
    /**
     * isRefresh marks a pending pull-down, so the next reply replaces the list. isNonum is set
     * once a page comes back short, and it stops further pull-up requests.
     */
    private boolean isRefresh, isNonum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resizes the window when the keyboard opens and keeps the keyboard hidden when the screen
        // first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_work_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {// 初始化View
        refresh_list = findViewById(R.id.plv_publish);
        titleBar = findViewById(R.id.title_bar);
        tv_nodata = findViewById(R.id.tv_no_data);
        // BOTH turns on pull-down to reload and pull-up to load the next page.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {// 数据的初始化
        setImmerseLayout(titleBar.layout_title);
        // The position whose applicants are listed; it is sent as positionId with every page
        // request.
        positionId = getIntent().getStringExtra("id");

        adapter = new CommonAdapter<BaomingLlistBean.WorkerBao>(this, datas, R.layout.item_people_baoming) {
            @Override
            public void convert(ViewHolder holder, final BaomingLlistBean.WorkerBao entity) {
                ImageView work_photo = (ImageView) holder.getView(R.id.home_child_img);// 头像
                ImageView home_child_sex = (ImageView) holder.getView(R.id.home_child_sex);// 性别
                TextView home_child_company_name = (TextView) holder.getView(R.id.home_child_company_name);// 工作岗位类型
                TextView tv_disagree = (TextView) holder.getView(R.id.tv_disagree);// 拒绝
                TextView tv_agree = (TextView) holder.getView(R.id.tv_agree);// 同意
                holder.setText(R.id.home_child_name, entity.getNickname());

                GlideImageLoadUtils.showImageViewToCircle(WorkerListActivity.this, R.drawable.icon_nohead,
                        "http://www.jobsite.example/images/" + entity.getHeadImg(), work_photo);
                // 性别
                home_child_sex.setVisibility(View.VISIBLE);
                // Sex "0" shows the girl icon; any other value, null included, shows the boy icon.
                if ("0".equals(entity.getSex())) {//女
                    home_child_sex.setImageResource(R.drawable.sex_girl);
                } else {// 男
                    home_child_sex.setImageResource(R.drawable.sex_boy);
                }
                // job_post_type

                String job_post_type = entity.getJobPostType();
                // Missing job types show a placeholder, and a comma list such as "a,b" is shown as
                // "a | b".
                job_post_type = TextUtils.isEmpty(job_post_type) ? "暂无信息" : job_post_type;
                job_post_type = job_post_type.replaceAll(",", " | ");
                home_child_company_name.setText("求职岗位：" + job_post_type);

                StringBuffer sb = new StringBuffer();

                // Age and city are joined into one line. Age 25 and city "P-C-D" give
                // "25岁\t|\tCD"; a city with fewer than three dash-separated parts is left out.
                if (!TextUtils.isEmpty(entity.getAge())) {
                    sb.append(entity.getAge() + "岁");
                }
                // nowAddressCity
                String nowAddressCity = entity.getNowAddressCity();
                if (!TextUtils.isEmpty(nowAddressCity)) {
                    String[] split = nowAddressCity.split("-");
                    if (split.length > 2) {
                        sb.append("\t|\t");
                        sb.append(split[1] + split[2]);
                    }
                }

                holder.setText(R.id.home_child_address, sb.toString());
                // Only pending applications, with state "0", show the agree and decline buttons.
                if (entity.getState().equals("0")) {
                    tv_disagree.setVisibility(View.VISIBLE);
                    tv_agree.setVisibility(View.VISIBLE);

                } else {
                    tv_disagree.setVisibility(View.GONE);
                    tv_agree.setVisibility(View.GONE);
                }
                // Both click listeners are set again on every bind because row views are reused.
                // Each listener captures the entity from the current bind, so a reused row acts on
                // the applicant it now shows.
                tv_disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAlertDialog();
                    }

                    private void showAlertDialog() {
                        AlertDialogUtils.showDialog("提示", "是否拒绝报名？", WorkerListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteCurrentPerson();  //删除该条目
                            }

                            // Declining sends state 1 and removes the row at once, without waiting
                            // for the server's reply.
                            private void deleteCurrentPerson() {
                                String applyId = entity.getApplyId();
                                changeApplyState(applyId, "1");
                                datas.remove(entity);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });

                tv_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aggressCurrentPerson();
                    }

                    private void aggressCurrentPerson() {
                        // Agreeing sends state 2 and marks the entity as 2 locally, which hides
                        // its buttons on the next redraw.
                        changeApplyState(entity.getApplyId(), "2");
                        entity.setState("2");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        refresh_list.setAdapter(adapter);
        refresh_list.setEmptyView(tv_nodata);
        // The first page is requested as soon as the adapter is attached.
        getFindWorkList();
    }

    @Override
    public void addListener() { // View添加监听
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The list counts the pull-to-refresh header row in its positions, so position 1
                // maps to datas index 0.
                final BaomingLlistBean.WorkerBao baomingList = datas.get(position - 1);
                intent = new Intent(WorkerListActivity.this, PersonalDetailActivity.class);
                intent.putExtra("from", "已报名");
                intent.putExtra("workUserId", baomingList.getWorkUserId());
                intent.putExtra("applyId", baomingList.getApplyId());
                intent.putExtra("state", baomingList.getState());
                startActivity(intent);
            }
        });
        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads from page 1. The handler clears datas only when the reply
                // arrives, so the old rows stay visible until then.
                isRefresh = true;
                pageIndex = 1;
                getFindWorkList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // After a short page nothing more is requested. The refresh indicator closes after
                // 100 ms and a no-more-content toast appears.
                if (!isNonum) {
                    pageIndex++;
                    getFindWorkList();
                    // This is set before the reply is handled, because the pull-up callback and
                    // the handler messages both run on the main thread. It therefore holds the row
                    // count from before the new page.
                    position = datas.size();
                } else {
                    refresh_list.postDelayed(new Runnable() {
                        public void run() {
                            refresh_list.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Sends pageIndex, pageSize and positionId. The reply reaches handler as code 1 on success, or
     * as code 2 or 3 on failure.
     */
    private void getFindWorkList() {
        startLoading();
        HttpConnectUtil.sendPost("http://www.jobsite.example/ypw/applyApi/findApplyPositionResumeList.app",
                new String[]{"pageIndex", "pageSize", "positionId"}, new String[]{"" + pageIndex,
                        "" + pageSize, positionId}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = result;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void notNet() {
                        Message message = handler.obtainMessage();
                        message.what = 3;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = e.getMessage();
                        handler.sendMessage(message);
                    }
                });
    }

    private void finishFailedRefresh() {
        // Only a pull-up that is still refreshing gives its page back. For example, if page 3
        // fails, pageIndex returns to 2 and the next pull-up asks for page 3 again. Failed
        // pull-downs and state-change failures leave the page number alone.
        if (refresh_list.isRefreshing() && !isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        refresh_list.onRefreshComplete();
    }

    /**
     * Posts the new state for one application. A successful reply comes back as code 5, and
     * failures share codes 2 and 3 with the list request.
     */
    private void changeApplyState(String applyId, String applyState) {
        startLoading();
        HttpConnectUtil.sendPost("http://www.jobsite.example/ypw/applyApi/changeApplyState.app", new String[]{"id", "state"},
                new String[]{applyId, applyState}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message message = handler.obtainMessage();
                        message.what = 5;
                        message.obj = result;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message message = handler.obtainMessage();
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

    /**
     * Message codes are 1 for a list page, 2 for an error text, 3 for no network and 5 for a
     * state-change reply. stopLoading runs for each of them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    // The refresh indicator closes before parsing, so it also stops when the body
                    // is empty or is not valid JSON.
                    refresh_list.onRefreshComplete();
                    if (!TextUtils.isEmpty(result)) {
                        BaomingLlistBean fromJson;
                        try {
                            fromJson = new Gson().fromJson(result, BaomingLlistBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(fromJson.getResultState())) {
                            if (fromJson.getData() == null) {
                                return;
                            }
                            // Clearing only at this point keeps the old rows visible until the new
                            // first page arrives. Both flags reset so pull-up can load again.
                            if (isRefresh) {
                                // 说明是下拉，先把列表清空
                                datas.clear();
                                isRefresh = false;
                                isNonum = false;
                            }
                            // A page with fewer than pageSize rows is the last one. With pageSize
                            // 20, a page of 7 rows sets isNonum.
                            if (fromJson.getData().getListMap().size() < pageSize && fromJson.getData().getListMap().size() >= 0) {
                                isNonum = true;
                            }

                            if (fromJson.getData() != null && fromJson.getData().getListMap().size() > 0) {
                                datas.addAll(fromJson.getData().getListMap());
                                // Scrolls to the first newly added row.
                                refresh_list.getRefreshableView().setSelection(position);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(fromJson.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    finishFailedRefresh();
                    // An empty error text is replaced by a timeout message.
                    result = TextUtils.isEmpty(result) ? "请求超时" : result;
                    ToastUtils.showToast(result, 100);
                    break;
                case 3:
                    finishFailedRefresh();
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 5:
                    // The local list was already changed when the request was sent. A failed reply
                    // shows the server's msg but does not undo that change.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("resultState");
                            if ("1".equals(code)) {
                                ToastUtils.showToast("操作成功！", 100);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(json.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            // A malformed reply, or one without resultState or msg, is only
                            // logged.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
}
