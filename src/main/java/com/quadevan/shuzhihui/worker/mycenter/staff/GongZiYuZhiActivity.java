/*
 * Lets a worker request an advance on wages. On start it fetches the total quota, the amount that
 * can be advanced and the count of punch days, and keeps the last two in fields. The get button
 * checks the typed amount against those fields, then either shows a warning dialog when there are
 * fewer than three punch days or posts the request. All network callbacks post to one handler,
 * which updates the text views and, after a successful post, lowers the stored advanceable amount
 * by the amount sent.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: GongZiYuZhiActivity
 * @Description: 工资预支
 */
public class GongZiYuZhiActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_history_record)
    TextView tvHistoryRecord;
    @BindView(R.id.tv_your_all_edu)
    TextView tvYourAllEdu;
    @BindView(R.id.tv_your_can_use_edu)
    TextView tvYourCanUseEdu;
    @BindView(R.id.et_want_get)
    EditText etWantGet;
    @BindView(R.id.tv_get)
    TextView tvGet; // 领取按钮

    private Dialog mDialog;

    /**
     * Both are set only from the info response and fall back to 0 when parsing fails. They stay 0
     * until that response arrives, so a tap on get before then fails the over-limit check.
     */
    private int mAdvanceAmount; // 可预支的金额
    private int mPunchDays; // 打卡天数

    /**
     * Message code for the advance post's success response, distinct from the codes 1, 2 and 3
     * used by the other cases.
     */
    private final int POST_ADVANCE = 10; // 提交预支

    /**
     * Amount of the pending post, kept so the handler can subtract it from mAdvanceAmount on
     * success.
     */
    private int mWantGetInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gong_zi_yu_zhi);
        // Binding looks up views in the window's decor view, so it must come after setContentView.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        // The activity listens to both the left and right-2 title buttons; onClick tells them
        // apart by id.
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
    }

    @Override
    public void initData() {
        getYuZhiInfo();
    }

    @Override
    public void addListener() {

    }

    @OnClick({R.id.tv_history_record, R.id.tv_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_history_record: // 预支记录
                startActivity(new Intent(GongZiYuZhiActivity.this, YuZhiLogActivity.class));
                break;
            case R.id.tv_get: // 领取
                // Checks run in order: empty input, non-positive value, over the limit, then fewer
                // than three punch days; only an amount that passes all four is posted. Example:
                // with mAdvanceAmount 500 and mPunchDays 5, typing 300 posts 300, while 600 only
                // shows the over-limit toast.
                String wantInt = etWantGet.getText().toString();
                if (TextUtils.isEmpty(wantInt)) {
                    ToastUtils.showToast("请输入预支金额", 100);
                    return;
                }
                int i = 0;
                // A non-numeric or out-of-range entry clears the field and leaves i at 0, so the
                // next check rejects it.
                try {
                     i = Integer.parseInt(wantInt);
                } catch (Exception e) {
                    ToastUtils.showToast("金额格式错误", 100);
                    etWantGet.setText("");
                }
                if (i <= 0) {
                    ToastUtils.showToast("金额需大于0", 100);
                    return;
                } else if (i > mAdvanceAmount) {
                    ToastUtils.showToast("超出可预支金额上限", 100);
                } else if (mPunchDays < 3) {
                    // The dialog is built only once and then reused; both its confirm text and its
                    // icon route to onClick, which dismisses it.
                    if (mDialog == null) {
                        mDialog = BaseDialog.createDialog(GongZiYuZhiActivity.this, R.layout.dialog_yuzhi_warn, Gravity.CENTER);
                        Window window = mDialog.getWindow();
                        TextView tvSure = window.findViewById(R.id.tv_sure);
                        ImageView ivSure = window.findViewById(R.id.iv_sure);

                        tvSure.setOnClickListener(this);
                        ivSure.setOnClickListener(this);
                    } else {
                        mDialog.show();
                    }
                } else {
                    // Stores the amount before posting so the success case can deduct it.
                    mWantGetInt = i;
                    postYuZhiInfo(i);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                startActivity(new Intent(GongZiYuZhiActivity.this, YuZhiExplainActivity.class));
                break;
            case R.id.tv_sure:
            case R.id.iv_sure:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Created on the main thread, so view updates from network results happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 停止加动画
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // The info response is parsed with org.json; getString and
                            // getJSONObject throw on a missing key, which ends in the error toast
                            // below.
                            JSONObject jsonObject = new JSONObject(result);
                            String resultState = jsonObject.getString("resultState");
                            if (TextUtils.equals("1", resultState)) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                String amount = data.getString("amount");
                                // getString returns a JSON null as the text null, so both that and
                                // an empty string show 0 as the total quota.
                                if (TextUtils.isEmpty(amount) || TextUtils.equals(amount, "null")) {
                                    amount = "0";
                                }

                                String advanceAmount = data.getString("advanceAmount");
                                // A value that is not an integer, such as a decimal string, falls
                                // back to 0 and blocks any advance.
                                try {
                                    mAdvanceAmount = Integer.parseInt(advanceAmount);
                                } catch (Exception e) {
                                    mAdvanceAmount = 0;
                                }

                                String punchDays = data.getString("punchDays");
                                try {
                                    mPunchDays = Integer.parseInt(punchDays);
                                } catch (Exception e) {
                                    mPunchDays = 0;
                                }


                                tvYourAllEdu.setText(amount);
                                // Shows the parsed integer after a fixed prefix, so a fallback of
                                // 0 is displayed too.
                                tvYourCanUseEdu.setText("你可以预支" + mAdvanceAmount); // 可预支
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast("预支信息获取出错", 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case POST_ADVANCE:
                    // The post response is parsed with Gson; a parse failure becomes null and
                    // shows the generic submit-error toast.
                    Gson gson = new Gson();
                    BaseHttpResultBean<String> baseHttpResultBean;
                    try {
                        baseHttpResultBean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<String>>() {
                        }.getType());
                    } catch (JsonParseException e) {
                        baseHttpResultBean = null;
                    }
                    if (baseHttpResultBean == null) {
                        ToastUtils.showToast("申请提交出错", 100);
                        break;
                    }
                    if (TextUtils.equals("1",baseHttpResultBean.getResultState())) {
                        ToastUtils.showToast("申请提交成功", 100);
                        etWantGet.setText("");
                        // A local deduction keeps the shown limit in step without refetching.
                        // Example: with 500 available and 300 posted, the label then shows 200.
                        // mPunchDays is not changed.
                        mAdvanceAmount = mAdvanceAmount - mWantGetInt;
                        tvYourCanUseEdu.setText("你可以预支"+mAdvanceAmount);
                    } else {
                        ToastUtils.showToast(baseHttpResultBean.getMsg(), 100);
                    }
                    break;
            }
        }
    };

    /**
     * description：得到预支的信息
     */
    private void getYuZhiInfo() {
        // Sends no query parameters; success posts what 1, error what 2 and no network what 3.
        startLoading();
        HttpConnectUtil.sendGet("http://www.server.example/ypw/advance/info", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String s) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = s;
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
     * description：提交预支的信息
     */
    private void postYuZhiInfo(int mount) {
        // Sends the amount as the advanceAmount parameter. Success posts POST_ADVANCE; error and
        // no network share codes 2 and 3 with the info request.
        startLoading();
        Map<String, String> map = new HashMap<>();
        map.put("advanceAmount", mount + "");// 预支金额
        HttpConnectUtil.sendPost("http://www.server.example/ypw/advance", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String s) {
                Message msg = handler.obtainMessage();
                msg.what = POST_ADVANCE;
                msg.obj = s;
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


}
