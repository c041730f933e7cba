/*
 * Fetches membership privilege details with one GET request and shows the membership tier, expiry
 * date, hotline and sales contact. initData calls getVipPower, which shows the loading indicator
 * and sends the request. HttpConnectUtil's callbacks wrap each outcome in a Message: what is 1 for
 * a response body, 2 for an error and 3 for no network. The handler turns each message into view
 * updates or a toast. ButterKnife binds the views in onCreate, and they must be bound before
 * initView or the handler touches them.
 */
package com.quadevan.shuzhihui.company.vip;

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
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.VipPowerBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;

/**
 * 会员权限详情
 */
public class VipPowerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each field is assigned by VipPowerActivity_ViewBinding when ButterKnife.bind runs, and set
     * back to null by its unbind; the fields stay package-private so that class can write them.
     */
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.tv_sales_name)
    TextView tvSalesName;
    @BindView(R.id.tv_sales_tel)
    TextView tvSalesTel;
    /**
     * Created with no Looper argument, so it runs messages on the thread that built the activity;
     * the network callbacks post here so that view updates happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stopping first pairs with startLoading in getVipPower, so the indicator goes away on
            // every outcome, including a parse failure that ends the switch early.
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:// 成功
                    if (!TextUtils.isEmpty(result)) {
                        // The TypeToken keeps the generic VipPowerBean type at runtime, so Gson
                        // can build the nested data object instead of a raw map.
                        Type type = new TypeToken<BaseHttpResultBean<VipPowerBean>>() {
                        }.getType();
                        BaseHttpResultBean<VipPowerBean> baseHttpResultBean;
                        try {
                            baseHttpResultBean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            // Malformed JSON leaves the switch silently; the screen keeps its
                            // layout defaults.
                            break;
                        }
                        if (null != baseHttpResultBean) {
                            // Only the result state "1" counts as success; any other state shows
                            // the server's message instead.
                            if ("1".equals(baseHttpResultBean.getResultState())) {
                                VipPowerBean data = baseHttpResultBean.getData();
                                if (null != data) {
                                    String memberType = data.getMemberType();// 用户身份，1包月用户，2包季用户，3包年用户
                                    String endDate = data.getEndDate();// 到期时间
                                    String customerPhone = data.getCustomerPhone();// 热线客服
                                    String saleName = data.getSaleName();// 销售
                                    String salePhone = data.getSalePhone();// 销售电话
                                    // 用户身份，1包月用户，2包季用户，3包年用户
                                    switch (memberType) {
                                        case "1":
                                            tvVipType.setText("包月会员");
                                            break;
                                        case "2":
                                            tvVipType.setText("包季会员");
                                            break;
                                        case "3":
                                            tvVipType.setText("包年会员");
                                            break;
                                    }
                                    // Turns a dash-separated date such as YYYY-MM-DD into
                                    // 有效期至YYYY年MM月DD日: the first dash becomes 年 here, the next
                                    // remaining dash becomes 月, and 日 is appended.
                                    endDate = "有效期至" + endDate.replaceFirst("-", "年");
                                    endDate = endDate.replaceFirst("-", "月") + "日";
                                    tvVipDate.setText(endDate);
                                    tvKefu.setText("客服热线: "+customerPhone);
                                    tvSalesName.setText("销售: "+saleName);
                                    tvSalesTel.setText("手机: "+salePhone);
                                }
                            } else {
                                ToastUtils.showToast(baseHttpResultBean.getMsg(), 100);
                            }
                        }
                    }
                    break;
                case 2:
                    // An error with an empty message falls back to a generic timeout text.
                    if (TextUtils.isEmpty(result))
                        result = "请求超时";
                    ToastUtils.showToast(result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding runs before super.onCreate because initView dereferences titleBar.
        setContentView(R.layout.activity_vip_power);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Route clicks on the title bar's left area to onClick, which handles the back button id.
        titleBar.setLeftLayoutClickListener(this);
    }

    @Override
    public void initData() {
        getVipPower();
    }

    /**
     * 会员权限
     */
    private void getVipPower() {
        // Paired with stopLoading at the top of the handler, which each callback path reaches.
        startLoading();
        String getURL = "http://www.jobsite.example/ypw/member/privilege";
        // No query parameters are sent. The callbacks only package results, and all UI work waits
        // for the handler.
        HttpConnectUtil.sendGet(getURL, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                // obtainMessage reuses a pooled Message already targeted at this handler.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = response;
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

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
