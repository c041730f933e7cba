/*
 * Drives a withdrawal form. On start it sends two requests with no parameters: one fetches the
 * withdrawable balance and one fetches the last saved withdrawal details, and the replies fill the
 * form. Every network callback is turned into a Message on the handler field, so the JSON replies
 * are parsed and applied to views on the main thread, keyed by the what codes below. The user
 * picks a receive way and fills in name, account, ID number and amount; checkInputType validates
 * them, then requestTixian builds a password dialog whose confirm button posts the withdrawal.
 * mBalanceF and mReceiveWay are shared by reply handling, the click handlers and validation.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.data.PopDateTextViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MoneyBagActivity extends BaseActivity implements View.OnClickListener {

    private static final String BALANCE = "可提现金额: ";
    /**
     * Message what codes for the three replies. Every callback also uses code 2 for a request
     * error and code 3 for no network, and these values do not clash with them.
     */
    private static final int REQUEST_BALANCE = 11;
    private static final int TI_XIAN = 12;
    private static final int LAST_TIXIAN = 13;

    private BaseTitleBar mTitleBar;
    private LinearLayout mLlReceiveWay;
    private TextView mTvReceiveWay;
    private EditText mEtName;
    private TextView mTvNumber;
    private EditText mEtNumber;
    private EditText mEtSfz;
    private EditText mEtInputMoney;
    private TextView mTvBalance;
    private TextView mTvTixianAll;
    private TextView mTvSureTixian;
    /**
     * Last balance the server reported, lowered locally after a successful withdrawal. It stays 0
     * until the balance reply arrives, so before then every amount fails the balance check.
     */
    private float mBalanceF = 0;
    /**
     * Receive way label now chosen, set either from the saved-details reply or from the picker. An
     * empty or null value blocks validation, and only the bank-card label maps to withdrawType 1.
     */
    private String mReceiveWay;

    /**
     * Password dialog from the latest requestTixian call, dismissed only when the withdrawal reply
     * reports success.
     */
    private Dialog mDialog;
    /**
     * Amount that passed validation, kept so a successful reply can subtract it from mBalanceF.
     */
    private float mInputMoneyF;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message message) {
            // Every message, success or failure, hides the loading indicator first.
            stopLoading();
            // obj is turned into a String by concatenation so each branch can test it with
            // TextUtils.isEmpty.
            String obj = message.obj + "";
            switch (message.what) {
                case 2:
                    // Code 2 shows the exception message, or a timeout text when the message is
                    // empty.
                    ToastUtils.showToast(TextUtils.isEmpty(obj) ? "请求超时" : obj, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case REQUEST_BALANCE:
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String resultState = jsonObject.getString("resultState");
                            // resultState "1" marks success, and data holds the balance as a
                            // string. For example "200.5" becomes 200.5f and the label shows the
                            // prefix followed by 200.5. Any other state toasts the server's msg.
                            if ("1".equals(resultState)) {
                                mBalanceF = Float.parseFloat(jsonObject.getString("data"));
                                mTvBalance.setText(BALANCE + mBalanceF);
                            } else {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showToast(msg, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TI_XIAN:
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String resultState = jsonObject.getString("resultState");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("提现成功,预计1-3工作日到账", 100);
                                // The balance is reduced locally instead of fetched again: with
                                // 200.0 shown and 150 withdrawn, the label becomes the prefix plus
                                // 50.0. The amount field is then cleared and the password dialog
                                // closed.
                                mBalanceF = mBalanceF - mInputMoneyF;
                                mTvBalance.setText(BALANCE + mBalanceF);
                                mEtInputMoney.setText("");
                                mDialog.dismiss();
                            } else {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showToast(msg, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case LAST_TIXIAN:
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            String resultState = jsonObject.getString("resultState");
                            if ("1".equals(resultState)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    String rW;
                                    // Only withdrawType "1" gives the bank-card label; every other
                                    // value falls to the type 2 label.
                                    if (TextUtils.equals(data.getString("withdrawType"), "1")) { //提现方式(1:银行卡 2:支付宝)
                                        rW = "银行卡";
                                    } else {
                                        rW = "支付宝";
                                    }
                                    // All three values are read before any view changes, so a
                                    // missing key throws JSONException and leaves the whole form
                                    // untouched.
                                    String realname = data.getString("realname");
                                    String accountNo = data.getString("withdrawAccount");
                                    String card = data.getString("idCardNo");
                                    mTvReceiveWay.setText(rW);
                                    // Storing the label in mReceiveWay as well lets a returning
                                    // user submit without opening the picker.
                                    mReceiveWay = rW;
                                    // Same label and hint switch as in chooseReceiveWay, so the
                                    // account field matches the restored way.
                                    if (TextUtils.equals(mReceiveWay, "银行卡")) {
                                        mTvNumber.setText("银行卡号:");
                                        mEtNumber.setHint("开户人卡号");
                                    } else if (TextUtils.equals(mReceiveWay, "支付宝")) {
                                        mTvNumber.setText("支付宝号:");
                                        mEtNumber.setHint("支付宝账号");
                                    }
                                    mEtName.setText(realname);
                                    mEtNumber.setText(accountNo);
                                    mEtSfz.setText(card);
                                }
                            } else {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showToast(msg, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so findViewById in initView finds the views
        // even if it is called during super.onCreate.
        setContentView(R.layout.activity_money_bag);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mLlReceiveWay = (LinearLayout) findViewById(R.id.ll_receive_way);
        mTvReceiveWay = (TextView) findViewById(R.id.tv_receive_way);
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mEtSfz = (EditText) findViewById(R.id.et_sfz);
        mEtInputMoney = (EditText) findViewById(R.id.et_input_money);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvTixianAll = (TextView) findViewById(R.id.tv_tixian_all);
        mTvSureTixian = (TextView) findViewById(R.id.tv_sure_tixian);
    }

    /**
     * Both requests are started without waiting for each other, and their replies may arrive in
     * either order; each is handled by its own what code.
     */
    @Override
    public void initData() {
        //1.适配顶部透明图片
        setImmerseLayout(mTitleBar.layout_title);
        //2.获取余额信息
        getBalance();
        //3.获取保存的提现信息
        getLastTixianMsg();
    }

    @Override
    public void addListener() {
        // The activity itself listens for the title bar buttons and the three form controls, and
        // onClick dispatches them by view id.
        mTitleBar.setLeftLayoutClickListener(this);
        mTitleBar.setRightLayoutClickListener2(this);
        mLlReceiveWay.setOnClickListener(this);
        mTvTixianAll.setOnClickListener(this);
        mTvSureTixian.setOnClickListener(this);
    }

    /**
     * Fetches the saved withdrawal details. The reply goes to the LAST_TIXIAN branch, and failures
     * go to codes 2 and 3.
     */
    private void getLastTixianMsg() {
        //提现信息回显
        String[] keys = {};
        String[] values = {};
        startLoading();
        HttpConnectUtil.sendPost("https://www.server.example/ypw/wallet/withdrawInfo",
                keys, values,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        // obtainMessage takes a Message already targeted at this handler, and
                        // sendMessage queues it for the main thread.
                        Message message = handler.obtainMessage();
                        message.what = LAST_TIXIAN;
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
     * Fetches the withdrawable balance; the reply goes to the REQUEST_BALANCE branch.
     */
    private void getBalance() {
        //获取余额
        String[] keys = {};
        String[] values = {};
        startLoading();
        HttpConnectUtil.sendPost("https://www.server.example/ypw/userApi/userAmount",
                keys, values,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Message message = handler.obtainMessage();
                        message.what = REQUEST_BALANCE;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            // The second right title button opens MingxiActivity.
            case R.id.btn_title_right2:
                Intent intent = new Intent(this, MingxiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_receive_way:
                // The empty entries between the two labels are passed to the picker as they are.
                // Picking one clears mReceiveWay, which checkInputType then rejects.
                List<String> dateStr = new ArrayList<>();
                dateStr.add("支付宝");
                dateStr.add("");
                dateStr.add("银行卡");
                dateStr.add("");
                chooseReceiveWay(mTvReceiveWay, dateStr);
                break;
            case R.id.tv_sure_tixian:
                //提现
                //检查是否合法
                checkInputType();
                break;
            case R.id.tv_tixian_all:
                // Fills the amount with the full balance as text, e.g. 200.5 becomes "200.5". It
                // still has to pass the minimum of 100 in checkInputType.
                mEtInputMoney.setText(mBalanceF + "");
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops with a toast at the first failure, so each tap
     * reports only one problem.
     */
    private void checkInputType() {
        //1.收款方式
        if (TextUtils.isEmpty(mReceiveWay)) {
            ToastUtils.showToast("请选择收款方式", 100);
            return;
        }
        //2.姓名
        String realname = mEtName.getText().toString();
        if (TextUtils.isEmpty(realname)) {
            ToastUtils.showToast("请输入收款人姓名", 100);
            return;
        }
        //3.账号
        String account = mEtNumber.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(TextUtils.equals("银行卡", mReceiveWay) ? "请输入开户人卡号"
                    : "请输入支付宝账号", 100);
            return;
        }
        //4.身份证号
        String sfz = mEtSfz.getText().toString();
        if (TextUtils.isEmpty(sfz)) {
            ToastUtils.showToast("请输入身份证号", 100);
            return;
        }
        //5.金额
        String inputMoneyS = mEtInputMoney.getText().toString();
        if (TextUtils.isEmpty(inputMoneyS)) {
            ToastUtils.showToast("请输入提现金额", 100);
            return;
        }
        // Amounts from 100 up to the balance pass. With a balance of 200, "150" goes on, "99.5"
        // gets the minimum message and "300" gets the insufficient-balance message. Text that is
        // not a number is caught and reported as invalid.
        try {
            float inputMoneyF = Float.parseFloat(inputMoneyS);
            if (inputMoneyF >= 100) {
                if (inputMoneyF <= mBalanceF) {
                    // The server gets the typed text inputMoneyS unchanged, while the parsed float
                    // is kept for the local balance update.
                    mInputMoneyF = inputMoneyF;
                    //发送提现请求
                    requestTixian(realname, account, sfz, inputMoneyS);
                } else {
                    ToastUtils.showToast("余额不足", 100);
                }
            } else {
                ToastUtils.showToast("大于100才能提现", 100);
            }
        } catch (Exception e) {
            ToastUtils.showToast("输入的金额不合法", 100);
        }
    }

    /**
     * Creates the password dialog and wires its confirm button. The withdrawal is posted only when
     * that button is tapped with a non-empty password. Name, account, ID number and amount were
     * captured at validation time, but mReceiveWay is read again when the button is tapped.
     */
    private void requestTixian(final String name, final String number, final String sfz, final String money) {
        mDialog = BaseDialog.createDialog(this, R.layout.dialog_tixian_password, Gravity.CENTER);
        Window window = mDialog.getWindow();
        final EditText etPassword = (EditText) window.findViewById(R.id.et_password);
        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mPassword = etPassword.getText().toString();
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtils.showToast("请输入登录密码", 100);
                    return;
                }
                String receiveWay;
                // Maps the label back to the server code, matching the reply parsing: the
                // bank-card label sends "1" and anything else sends "2".
                if (TextUtils.equals(mReceiveWay, "银行卡")) { //提现方式(1:银行卡 2:支付宝)
                    receiveWay = "1";
                } else {
                    receiveWay = "2";
                }
                // Keys and values are paired by index, so both arrays must keep the same order and
                // length.
                String[] keys = {"withdrawType", "realName", "withdrawAccount", "idCardNo", "withdrawAmount", "password"};
                String[] values = {receiveWay, name, number, sfz, money, mPassword};
                startLoading();
                // The reply lands in the TI_XIAN branch, which closes this dialog on success; on
                // failure the dialog stays open for another try.
                HttpConnectUtil.sendPost("https://www.server.example/ypw/wallet/withdraw",
                        keys, values,
                        new HttpConnectUtil.HttpCallbackListener() {
                            @Override
                            public void onSuccess(String response) {
                                Message message = handler.obtainMessage();
                                message.what = TI_XIAN;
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
        });
    }


    /**
     * Shows a picker over dateStr and writes the chosen label to both the given TextView and
     * mReceiveWay.
     */
    private void chooseReceiveWay(final TextView tv, final List<String> dateStr) {
        final PopDateTextViewHelper tvHelper = new PopDateTextViewHelper(MoneyBagActivity.this);
        tvHelper.setData(dateStr);
        tvHelper.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
            @Override
            public void onClickOk(String str, int position) {
                // mReceiveWay is set before the empty check, so choosing a blank row clears any
                // earlier choice and the view goes back to the prompt text.
                mReceiveWay = str;
                if (TextUtils.isEmpty(str)) {
                    tv.setText("请选择");
                } else {
                    tv.setText(str);
                    // Switches the account label and hint to match the way; any other non-empty
                    // string leaves them unchanged.
                    if (TextUtils.equals(str, "银行卡")) {
                        mTvNumber.setText("银行卡号:");
                        mEtNumber.setHint("开户人卡号");
                    } else if (TextUtils.equals(str, "支付宝")) {
                        mTvNumber.setText("支付宝号:");
                        mEtNumber.setHint("支付宝账号");
                    }
                }
            }
        });
    }

}
