/*
 * Shows a contract's item names as a list and posts the values entered for them back to the
 * server. initData reads a ContractBean from the intent extra "contract" and splits its
 * comma-separated items into one ContractIdInfoBean per name; these beans feed ContractAdapter and
 * are the same list onClick later reads values from. The confirm button builds a JSON object keyed
 * by item name, and setInfo posts it with the contract id. The HTTP callbacks only pass message
 * codes 1, 2 or 3 to mHandler, which stops the loading indicator and then either finishes with
 * result 102 or shows a toast.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.worker.personal.ContractBean;
import com.quadevan.shuzhihui.bean.worker.personal.ContractIdInfoBean;
import com.quadevan.shuzhihui.worker.mycenter.adapter.ContractAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractEditActivity1 extends BaseActivity {
    @BindView(R.id.title_bar)
    BaseTitleBar mTitleBar;
    @BindView(R.id.recycle_items)
    RecyclerView mRecycleItems;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    private ContractBean mBean;
    private ArrayList<ContractIdInfoBean> mContractIdInfoBeans;
    private ContractAdapter mContractAdapter;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // Concatenation turns a null obj into the text "null", so the emptiness checks below
            // only catch an empty string.
            String obj = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(obj)) {
                        BaseHttpResultBean resultBean;
                        try {
                            resultBean = new Gson().fromJson(obj, new TypeToken<BaseHttpResultBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A body that Gson cannot parse leaves the switch with no toast.
                            break;
                        }
                        // Only a result state of exactly "1" counts as success; the caller
                        // receives result code 102, and any other state shows the server's
                        // message.
                        if ("1".equals(resultBean.getResultState())) {
                            setResult(102);
                            finish();
                        } else {
                            ToastUtils.showToast(resultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
    private JSONObject mObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_edit1);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mRecycleItems.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        Serializable contract = getIntent().getSerializableExtra("contract");
        // The instanceof test alone already rejects null; a missing or mistyped extra leaves mBean
        // null and no list is built.
        if (contract != null && contract instanceof ContractBean) {
            mBean = (ContractBean) contract;
        } else {
            return;
        }
        // An already written contract keeps its list visible but hides the confirm button.
        if (mBean.getIsWritten() == 1) {
            mTvSure.setVisibility(View.GONE);
        }
        // Items "a,b" give two beans named a and b; an empty items string gives one bean with an
        // empty name.
        String[] strings = mBean.getItems().split(",");
        mContractIdInfoBeans = new ArrayList<>();
        mContractIdInfoBeans.clear();
        for (String string : strings) {
            ContractIdInfoBean bean = new ContractIdInfoBean();
            bean.setIdName(string);
            mContractIdInfoBeans.add(bean);
        }
        mContractAdapter = new ContractAdapter(R.layout.item_contract_edit_info, mContractIdInfoBeans);
        mRecycleItems.setAdapter(mContractAdapter);
        mContractAdapter.bindToRecyclerView(mRecycleItems);
    }

    @Override
    public void addListener() {

    }

    @OnClick(R.id.tv_sure)
    public void onClick(View view) {
        // 提交内容信息
        switch (view.getId()) {
            case R.id.tv_sure:
                // mObj is kept between taps, so a second submit overwrites the same keys rather
                // than starting fresh.
                if (mObj == null) {
                    mObj = new JSONObject();
                }
                // Uses the adapter's count to index mContractIdInfoBeans, relying on both holding
                // the same list.
                for (int i = 0; i < mContractAdapter.getItemCount(); i++) {
                    String s = mContractIdInfoBeans.get(i).getIdNameInfo();
                    // A null value is sent as "", any other is trimmed, e.g. " 42 " becomes "42".
                    s = s == null ? "" : s.trim();
                    try {
                        // JSONObject.put replaces an existing key, so duplicate item names keep
                        // only the last value.
                        mObj.put(mContractIdInfoBeans.get(i).getIdName() + "", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mBean != null) {
                    setInfo(mBean.getId() + "", mObj.toString());
                }
                break;
        }
    }
    private void setInfo(String tempId,String info) {
        // Matched by stopLoading at the top of handleMessage, which runs for all three callback
        // outcomes.
        startLoading();
        Map<String, String> datas = new HashMap<>();
        datas.put("contractTemplateId", tempId);
        datas.put("itemsInfo", info);
        HttpConnectUtil.sendPost("http://backend.example/ypw/contract", datas, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception exception) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                // The exception message may be null, which reaches the handler as the text "null".
                msg.obj = exception.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        });
    }

}
