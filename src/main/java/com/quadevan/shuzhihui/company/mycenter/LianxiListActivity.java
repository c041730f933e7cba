/*
 * Shows a paged, pull-to-refresh list of contact entries fetched by POST, and lets the user dial
 * an entry's phone number. getFindList sends the current pageIndex and pageSize. Its network
 * callback posts the reply to handler, which runs on the main thread, parses it with Gson,
 * replaces or appends to datas and then notifies the adapter. Pull-down resets to page 1 with
 * isRefresh set, and pull-up advances pageIndex until isNonum says the last page was short.
 * Tapping an item's call view stores its number in phone and opens a confirm dialog; once
 * CALL_PHONE is granted, callPhone starts a direct call.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.LianxiBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LianxiListActivity extends BaseActivity {

    BaseTitleBar titleBar;
    private PullToRefreshListView refresh_list;
    private TextView tv_nodata;

    /**
     * Backing list shared with the adapter; handler changes it and then calls notifyDataSetChanged
     * so the ListView stays in step.
     */
    private List<LianxiBean.LianXiObj> datas = new ArrayList<>();
    private CommonAdapter<LianxiBean.LianXiObj> adapter;
    /**
     * Set once a page returns fewer than pageSize rows; while true, pull-up only closes the
     * spinner and shows a toast instead of requesting. It is cleared only when a refresh succeeds.
     */
    private boolean isNonum;
    /**
     * Marks that the next successful reply replaces datas rather than appending to it; it stays
     * true after a failed refresh, so the following success still clears the list.
     */
    private boolean isRefresh;
    /**
     * 1-based page number sent to the server; pull-up increments it before the request and
     * failures step it back, so if page 3 fails it returns to 2 and the next pull-up retries 3.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Row to scroll to after appending; it holds the row count from before the new page, so with
     * 20 rows the view jumps to row 20, the first new one.
     */
    private int position = 0;// 滑动listView的位置
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and makes the window resize rather than pan if the
        // keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_work_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        refresh_list = findViewById(R.id.plv_publish);
        titleBar = findViewById(R.id.title_bar);
        tv_nodata = findViewById(R.id.tv_no_data);
    }

    @Override
    public void initData() {
        titleBar.setTitle("联系我们");
        setImmerseLayout(titleBar.layout_title);

        // Each bind installs a listener that captures that row's obj, so a recycled row view
        // always dials the number of the entry it currently shows.
        adapter = new CommonAdapter<LianxiBean.LianXiObj>(this, datas, R.layout.item_lianxi) {
            @Override
            public void convert(ViewHolder holder, final LianxiBean.LianXiObj obj) {
                holder.setText(R.id.tv_1, obj.getTitle());
                holder.setText(R.id.tv_2, "联系人：" + obj.getLinkMan());
                holder.setText(R.id.tv_3, "联系电话：" + obj.getLinkPhone());
                holder.setText(R.id.tv_4, "QQ：" + obj.getQq());
                TextView tv_5 = holder.getView(R.id.tv_5);
                tv_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = obj.getLinkPhone();
                        callPhoneDialog();
                    }
                });

            }
        };
        refresh_list.setAdapter(adapter);
        // The empty view with this icon shows whenever datas has no rows, including before the
        // first reply arrives.
        Drawable img_off = getResources().getDrawable(R.drawable.icon_no_lianxi);
        tv_nodata.setCompoundDrawablesWithIntrinsicBounds(null, img_off, null, null);
        tv_nodata.setText("暂无联系人");
        refresh_list.setEmptyView(tv_nodata);
        // The initial load follows the same path as pull-down: page 1, with the list cleared on
        // success.
        isRefresh = true;
        pageIndex = 1;
        getFindList();
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LianxiListActivity.this.onBackPressed();
            }
        });
        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getFindList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isNonum) {
                    pageIndex++;
                    getFindList();
                    // This is read after the request is sent, yet it is still the size before the
                    // new rows are added, because the reply reaches datas only later through
                    // handler on this same main thread.
                    position = datas.size();
                } else {
                    // onRefreshComplete is posted with a 100 ms delay instead of being called
                    // directly, so it runs after this listener returns.
                    refresh_list.postDelayed(new Runnable() {
                        @Override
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
     * Created on the main thread, so it is bound to the main looper and every branch may touch
     * views; what 1 carries the reply body, 2 the error text and 3 nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loader and pull spinner are closed before anything else, so every outcome ends
            // them, including the early break and return.
            stopLoading();
            refresh_list.onRefreshComplete();
            // A null obj becomes the text "null", so the emptiness checks below catch only an
            // empty string.
            String json = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        LianxiBean bean;
                        try {
                            bean = new Gson().fromJson(json, LianxiBean.class);
                        } catch (JsonParseException e) {
                            // An unparseable body leaves the list unchanged.
                            break;
                        }
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() == null) {
                                return;
                            }
                            // The list is cleared only here, on success, so a failed refresh keeps
                            // the old rows visible.
                            if (isRefresh) {
                                datas.clear();
                                isRefresh = false;
                                isNonum = false;
                            }
                            // A short page, e.g. 7 rows with pageSize 20, marks the end; a full
                            // page of exactly 20 does not, so one more pull-up is needed to reach
                            // an empty page.
                            if (bean.getData().size() < pageSize && bean.getData().size() >= 0) {
                                isNonum = true;
                            }
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                datas.addAll(datas.size(), bean.getData());
                                ((ListView) refresh_list.getRefreshableView()).setSelection(position);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }

                    }
                    break;
                case 2:
                    // Undoes the pull-up increment so the same page is requested again; page 1 is
                    // never lowered.
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils.showToast(TextUtils.isEmpty(json) ? "请求超时" : json, 100);
                    break;
                case 3:
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Sends the current pageIndex, pageSize and content; callers set pageIndex and isRefresh
     * first, because the reply handling reads them.
     */
    private void getFindList() {
        startLoading();
        // 发送服务器
        HttpConnectUtil.sendPost("http://www.service.example/ypw/contactUsApi/findContactUs.app",
                new String[]{"pageIndex", "pageSize", "context"},
                new String[]{pageIndex + "", pageSize + "", content},
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {
                        // 处理繁琐 回调接口线程并非UI主线程
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = json;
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
     * Builds a confirm dialog showing phone. OK closes it and dials at once below API 23; from API
     * 23 on it dials only if CALL_PHONE is already granted, otherwise it requests the permission
     * with CALL_CODE and leaves dialing to onRequestPermissionsResult.
     */
    private void callPhoneDialog() {
        final Dialog dialog = BaseDialog.createDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView tv_context = window.findViewById(R.id.tv_dialog_context);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        Button btn_ok = window.findViewById(R.id.btn_ok);

        tv_context.setText(phone);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(LianxiListActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 检测是否有电话权限，如果没有就需要申请开启
                        ActivityCompat.requestPermissions(LianxiListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        }
                    }
                } else {
                    // 6.0版本以下 可直接打电话
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    }
                }
            }
        });

    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int CALL_CODE = 12;
    /**
     * Number for the next call; each row click overwrites it before the dialog opens, and the
     * permission callback reads it later.
     */
    private String phone = "13800000000";

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only CALL_CODE is handled. A single permission is requested, so grantResults[0] is its
        // result, and an empty array means the request was cancelled.
        switch (requestCode) {
            case CALL_CODE:
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        } else {
                            ToastUtils.showToast("电话号码不能为空", 100);
                        }
                    } else {
                        ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
                    }
                }
                break;
        }
    }

    /**
     * ACTION_CALL dials without a confirmation screen and needs CALL_PHONE, which every caller
     * checks or requests before reaching here.
     */
    @SuppressLint("MissingPermission")
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


}
