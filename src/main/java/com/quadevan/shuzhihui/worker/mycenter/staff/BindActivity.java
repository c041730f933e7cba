/*
 * Lets the user check and set the zfb payout account on one screen with three states held in
 * mStep: step 1 lists bind status, step 3 shows the account form and step 2 the yhk form. Entering
 * step 1 through changeUiForStep re-runs verifyState, whose GET reply reaches the handler as what
 * STATE and updates the status rows and mZfbAccount. The confirm button opens a six-digit password
 * dialog, and a full entry calls bindAccount, whose reply arrives as what 1 and returns to step 1
 * on success. Network callbacks only build Messages, so all UI work happens in handleMessage.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MD5Utils;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for the verifyState reply, kept apart from 1, 2 and 3, which the handler uses
     * for the bind reply, request errors and no network.
     */
    private final int STATE = 10;
    private RelativeLayout mRlYhk;
    private TextView mTvYhkBind;
    private ImageView mIvYhkWarn;
    private RelativeLayout mRlZfb;
    private TextView mTvZfbBind;
    private ImageView mIvZfbWarn;
    private TextView mTvSure;
    private BaseTitleBar mTitleBar;
    private LinearLayout mLlBox1;
    private LinearLayout mLlBox2;
    private TextView mTvWarning;
    private TextView mTvName;
    private TextView mTvTitleType;
    private EditText mEtAccount;
    /**
     * Only 1, 2 and 3 are handled by changeUiForStep; any value other than 1 makes back navigation
     * return to 1 instead of leaving.
     */
    private int mStep = 1;  //1 第一步  2 银行卡 3支付宝
    /**
     * Holds the dialog from the latest pswDialog call; the forget-password click dismisses it, and
     * that view only exists inside this dialog.
     */
    private Dialog mDialog;
    private String mUserName;
    /**
     * Set from the verifyState reply when an account is bound and used to prefill the form on step
     * 3; stays empty when nothing is bound.
     */
    private String mZfbAccount = "";
    private String mYhkAccount = "";

    @Override
    protected void onCreate(Bundle state) {
        setContentView(R.layout.activity_bind);
        super.onCreate(state);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        setSwipeBackEnable(false);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: leave only from step 1, otherwise go back to the
                // status list.
                if (mStep == 1) {
                    onBackPressed();
                } else {
                    mStep = 1;
                    changeUiForStep();
                }
            }
        });
        mLlBox1 = findViewById(R.id.ll_box1);
        mRlYhk = findViewById(R.id.rl_yhk);
        mTvYhkBind = findViewById(R.id.tv_yhk_bind);
        mIvYhkWarn = findViewById(R.id.iv_yhk_warn);
        mRlZfb = findViewById(R.id.rl_zfb);
        mTvZfbBind = findViewById(R.id.tv_zfb_bind);
        mIvZfbWarn = findViewById(R.id.iv_zfb_warn);
        mLlBox2 = findViewById(R.id.ll_box2);
        mTvWarning = findViewById(R.id.tv_warning);
        mTvName = findViewById(R.id.tv_name);
        mTvTitleType = findViewById(R.id.tv_title_type);
        mEtAccount = findViewById(R.id.et_account);
        mTvSure = findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        //验证账号状态
        verifyState();

        // Shown only when the zfb row is tapped; the fallback text appears in its place if no
        // nickname is stored.
        mUserName = SharedPreferencesUtils.getParam("nickname", "无真实姓名(请完善资料)");
    }

    /**
     * 验证账号状态
     */
    private void verifyState() {
        startLoading();
        // Runs asynchronously; each callback only forwards its result to handler, so views are
        // touched on the thread that created the handler.
        HttpConnectUtil.sendGet("http://www.app-host.example/ypw/user-salary", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                message.what = STATE;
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

    /**
     * Shared by both requests: every message first stops the loading indicator started by
     * verifyState or bindAccount, then dispatches on what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Concatenation turns a null obj, as in the no-network case, into the text "null"
            // rather than null.
            String info = "" + message.obj;
            stopLoading();
            switch (message.what) {
                case 1:
                    if (!TextUtils.isEmpty(info)) {
                        BaseHttpResultBean baseBean;
                        try {
                            // A body that Gson cannot parse breaks out of the switch with no
                            // toast.
                            baseBean = new Gson().fromJson(info, new TypeToken<BaseHttpResultBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        // Returning to step 1 re-runs verifyState, so the status rows pick up the
                        // new binding.
                        if ("1".equals(baseBean.getResultState())) {
                            mStep = 1;
                            changeUiForStep();
                        } else {
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(info) ? "请求超时" : info, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case STATE:
                    if (!TextUtils.isEmpty(info)) {
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            String state = jsonObject.getString("resultState");

                            if ("1".equals(state)) {
                                // A missing or non-object data field means neither account is
                                // bound, so both rows get the warning icon and text.
                                JSONObject data = jsonObject.optJSONObject("data");   //支付宝银行卡都没有绑定
                                if (data == null) {
                                    mIvYhkWarn.setImageResource(R.drawable.icon_bind_warn);
                                    mTvYhkBind.setText("未绑定");

                                    mIvZfbWarn.setImageResource(R.drawable.icon_bind_warn);
                                    mTvZfbBind.setText("未绑定");
                                } else {
                                    // An absent zfbAccount key throws JSONException, caught below
                                    // with no UI change; an empty value leaves the zfb row as the
                                    // layout set it.
                                    String zfbAccount = data.getString("zfbAccount");
                                    if (!TextUtils.isEmpty(zfbAccount)) {
                                        mIvZfbWarn.setImageResource(R.drawable.icon_bind_success);
                                        mTvZfbBind.setText("已绑定");
                                        mZfbAccount = zfbAccount;
                                    }
                                }
                            } else {
                                // Any resultState other than "1" shows the server's msg instead of
                                // updating the rows.
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void addListener() {
        mRlYhk.setOnClickListener(this);
        mRlZfb.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yhk:
                //银行卡  敬请期待
                ToastUtils.showToast("暂未开放", 100);
                break;
            case R.id.rl_zfb:
                // Name comes from initData and the account from the last verifyState reply, so a
                // bound account is shown for editing.
                mStep = 3;
                changeUiForStep();
                mTvName.setText(mUserName);
                mEtAccount.setText(mZfbAccount);
                break;
            // Reached from the link inside the password dialog, which pswDialog wires to this
            // listener; the screen closes and opens AuthorCheckActivity.
            case R.id.tv_forget_psw:
                mDialog.dismiss();
                finish();

                Intent intent = new Intent(BindActivity.this, AuthorCheckActivity.class); //跳转到授权验证界面
                startActivity(intent);
                break;
            case R.id.tv_sure:
                // Spaces are removed anywhere in the text, e.g. "ab c" becomes "abc", before the
                // account is held for the dialog.
                String account = mEtAccount.getText().toString().replace(" ", "");
                // On step 1 the confirm button opens nothing; both form steps open the password
                // dialog with their step as type.
                if (mStep == 3) {
                    pswDialog(mStep, account);
                } else if (mStep == 2) {
                    pswDialog(mStep, account);
                }
                break;
        }
    }

    /**
     * @param type    1 第一步  2 银行卡 3支付宝
     * @param account 账号
     */
    private void pswDialog(final int type, final String account) {
        // Six TextViews show the digits while the single EditText holds the real input; tapping
        // any box refocuses et and raises the soft keyboard.
        mDialog = BaseDialog.createDialog(BindActivity.this, R.layout.dialog_input_psw_new, Gravity.CENTER);
        Window window = mDialog.getWindow();
        final TextView tv1 = window.findViewById(R.id.tv_1);
        final TextView tv2 = window.findViewById(R.id.tv_2);
        final TextView tv3 = window.findViewById(R.id.tv_3);
        final TextView tv4 = window.findViewById(R.id.tv_4);
        final TextView tv5 = window.findViewById(R.id.tv_5);
        final TextView tv6 = window.findViewById(R.id.tv_6);
        // Ordered so index i shows the (i+1)th typed character.
        final TextView[] tvArr = {tv1, tv2, tv3, tv4, tv5, tv6};
        final EditText et = window.findViewById(R.id.et);
        TextView forgetPsw = window.findViewById(R.id.tv_forget_psw);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取焦点(切屏回来点击再次唤起键盘)
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        };
        tv1.setOnClickListener(l);
        tv2.setOnClickListener(l);
        tv3.setOnClickListener(l);
        tv4.setOnClickListener(l);
        tv5.setOnClickListener(l);
        tv6.setOnClickListener(l);
        // The forget link is handled by the activity's onClick under tv_forget_psw.
        forgetPsw.setOnClickListener(this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the last character is written each time: at "12" (len 2) box 2 gets "2" and
                // box 3 is cleared, so deleting back from three digits to two blanks the old third
                // box.
                String result = s.toString();

                int len = result.length();
                String curr = "";
                if (len > 0) {
                    curr = result.substring(len - 1, len);
                }
                // Empty input clears the first box, which covers deleting the only digit.
                if (len <= 0) {
                    tvArr[0].setText(curr);  //当前
                } else if (len >= tvArr.length) {
                    tvArr[len - 1].setText(curr);

                    //六位数  完成
                    mDialog.dismiss();
                    // Only type 3 submits; type 2 shows the not-yet-open toast and type 1 does
                    // nothing after the dialog closes.
                    switch (type) {
                        case 1:
                            break;
                        case 2:
                            //敬请期待
                            ToastUtils.showToast("暂未开放", 100);
                            break;
                        case 3:
                            //提交账号密码
                            bindAccount(account, result);
                            break;
                    }
                } else {
                    tvArr[len - 1].setText(curr);
                    tvArr[len].setText(""); //预下个为空
                }
            }
        });
    }

    /**
     * 提交账号密码
     *
     * @param account 账号
     * @param psw     密码
     */
    private void bindAccount(String account, String psw) {
        // The typed password is hashed with MD5Utils.MD5For32 before sending, while the account
        // goes as held.
        String pswMd5 = MD5Utils.MD5For32(psw);

        startLoading();
        HttpConnectUtil.sendPost("http://www.app-host.example/ypw/user-salary/zfbAccount", new String[]{"zfbAccount", "password"}, new String[]{account, pswMd5}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                // what 1 sends the reply to the bind-result branch of handler.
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

    /**
     * 根据步骤改变ui
     */
    private void changeUiForStep() {
        // Step 1 also calls verifyState, so every return to the list (back, title bar, successful
        // bind) refreshes status and shows the loading indicator.
        switch (mStep) {
            case 1:
                verifyState();

                mLlBox1.setVisibility(View.VISIBLE);
                mLlBox2.setVisibility(View.GONE);
                mTitleBar.setTitle("绑定支付宝/银行卡");
                break;
            case 2:
                mLlBox1.setVisibility(View.GONE);
                mLlBox2.setVisibility(View.VISIBLE);
                mTvWarning.setText("请添加本人的银行卡卡号");
                mTitleBar.setTitle("银行卡");
                mTvTitleType.setText("卡号");
                mEtAccount.setHint("请输入银行卡卡号");
                break;
            case 3:
                mLlBox1.setVisibility(View.GONE);
                mLlBox2.setVisibility(View.VISIBLE);
                mTvWarning.setText("请添加本人的支付宝账号");
                mTitleBar.setTitle("支付宝");
                mTvTitleType.setText("账号");
                mEtAccount.setHint("请输入支付宝账号");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only step 1 leaves the screen; from either form step back returns to the list.
        if (mStep == 1) {
            super.onBackPressed();
        } else {
            mStep = 1;
            changeUiForStep();
        }
    }
}
