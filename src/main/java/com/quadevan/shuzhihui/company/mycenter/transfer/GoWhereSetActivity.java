/*
 * Manages a company's list of destination entries, each a name plus phone. getList fetches all
 * entries into the list adapter, the add button posts a new entry, and a long press asks for
 * confirmation and then deletes one. Every request goes through a Callback tagged with its success
 * code, so mHandler can tell a list reply (LIST_OK) from an add or delete reply (CHANGE_OK). A
 * successful change clears both inputs and reloads the list, so the rows match the server after
 * each edit.
 */
package com.quadevan.shuzhihui.company.mycenter.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.GoWhereBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去向设置：企业添加、删除员工上传身份证信息时可选的去向
 */
public class GoWhereSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Success codes travel as Message.what through Callback; they must differ from 2 and 3, which
     * handleMessage reserves for error and no network.
     */
    private static final int LIST_OK = 1;
    private static final int CHANGE_OK = 4;
    private BaseTitleBar mTitleBar;
    private EditText mEtGoWhere;
    private EditText mEtTel;
    private ListView mLv;
    private CommonAdapter<GoWhereBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_go_where_set);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mEtGoWhere = (EditText) findViewById(R.id.et_go_where);
        mEtTel = (EditText) findViewById(R.id.et_tel);
        mLv = (ListView) findViewById(R.id.lv);
        // Starts with null data, and rows appear once refreshData receives the first list reply.
        // Each row shows one entry's name and phone.
        mAdapter = new CommonAdapter<GoWhereBean>(this, null, R.layout.item_go_where) {
            @Override
            public void convert(ViewHolder holder, GoWhereBean item) {
                holder.setText(R.id.tv_go_where, item.getPurposeName());
                holder.setText(R.id.tv_tel, item.getPurposePhone());
            }
        };
        mLv.setAdapter(mAdapter);
        // The no-data view is shown while the adapter has no rows.
        mLv.setEmptyView(findViewById(R.id.tv_no_data));
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setTitle("去向设置");
        getList();
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so the dialog's confirm handler deletes the row that was
                // long-pressed.
                final GoWhereBean bean = mAdapter.getData().get(position);
                AlertDialogUtils.showDialog("删除提示", "确定删除该去向?", GoWhereSetActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoading();
                        // The entry's id goes into the path. Because the reply uses CHANGE_OK, a
                        // successful delete is handled like an add: the inputs clear and the list
                        // reloads.
                        HttpConnectUtil.sendDelete("https://api.app.example/ypw/purpose/" + bean.getId(), null, new Callback(CHANGE_OK));
                    }
                });
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_add:
                // Only the name is required; the phone may be empty and is then sent as the empty
                // string.
                String purposeName = mEtGoWhere.getText().toString();
                if (TextUtils.isEmpty(purposeName)) {
                    ToastUtils.showToast("请填写去向", 100);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("purposeName", purposeName);
                params.put("purposePhone", mEtTel.getText().toString());
                startLoading();
                // Name and phone are sent as POST parameters; CHANGE_OK routes the reply to the
                // clear-and-reload branch.
                HttpConnectUtil.sendPost("https://api.app.example/ypw/purpose", params, new Callback(CHANGE_OK));
                break;
        }
    }

    private void getList() {
        startLoading();
        HttpConnectUtil.sendGet("https://api.app.example/ypw/purpose", null, new Callback(LIST_OK));
    }

    /**
     * Created on the main thread, so replies are handled there and can touch the adapter and
     * inputs directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // A null obj, from the no-network case, becomes the empty string.
            String result = msg.obj == null ? "" : "" + msg.obj;
            switch (msg.what) {
                case LIST_OK:
                    BaseHttpResultBean<ArrayList<GoWhereBean>> list;
                    try {
                        // The TypeToken keeps the full generic type, so Gson builds GoWhereBean
                        // elements rather than plain maps.
                        list = new Gson().fromJson(result, new TypeToken<BaseHttpResultBean<ArrayList<GoWhereBean>>>() {
                        }.getType());
                    } catch (JsonParseException e) {
                        // Malformed JSON is dropped with no message.
                        break;
                    }
                    if ("1".equals(list.getResultState())) {
                        // Replaces the adapter's rows with the fetched list rather than appending.
                        mAdapter.refreshData(list.getData());
                    } else {
                        ToastUtils.showToast(list.getMsg(), 100);
                    }
                    break;
                case CHANGE_OK:
                    BaseHttpResultBean bean;
                    try {
                        // Only the state and message are read here, so the raw class is enough and
                        // no TypeToken is needed.
                        bean = new Gson().fromJson(result, BaseHttpResultBean.class);
                    } catch (JsonParseException e) {
                        break;
                    }
                    if ("1".equals(bean.getResultState())) {
                        mEtGoWhere.setText("");
                        mEtTel.setText("");
                        // The reload starts a new loading cycle, since stopLoading already ran for
                        // this message.
                        getList();
                    } else {
                        ToastUtils.showToast(bean.getMsg(), 100);
                    }
                    break;
                case 2:
                    // Shows the exception's message, or the timeout text when that message is
                    // missing.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /** 请求结果交给 mHandler，成功时为 what */
    private class Callback implements HttpConnectUtil.HttpCallbackListener {
        /**
         * Code used only for the success message; errors always use 2 and no network 3, whatever
         * this value is.
         */
        private final int what;

        Callback(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(String result) {
            // obtainMessage(what, obj) sets the code and the body in one call.
            mHandler.sendMessage(mHandler.obtainMessage(what, result));
        }

        @Override
        public void onError(Exception e) {
            mHandler.sendMessage(mHandler.obtainMessage(2, e.getMessage()));
        }

        @Override
        public void notNet() {
            mHandler.sendMessage(mHandler.obtainMessage(3));
        }
    }
}
