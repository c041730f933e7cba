/*
 * Shows and edits the company's main profile. Start-up first fills the fields from values cached
 * in `SharedPreferences`, then fetches the company record. A successful fetch writes each field
 * back to the cache and refills the fields from it. Save checks that nickname, company name and
 * phone are filled in, then sends every field with the cached `companyId`, and closes the screen
 * on success. One `Handler` receives all network outcomes: code 1 for the fetch, `SET_OK` for the
 * save, 2 for errors and 3 for no network.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EditMainInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept apart from codes 1, 2 and 3 so the shared handler can tell a save response from a fetch
     * response.
     */
    private static final int SET_OK = 4;
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_com_nick_name)
    EditText etComNickName;
    @BindView(R.id.et_com_name)
    EditText etComName;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_people)
    EditText etPeople;
    @BindView(R.id.et_post)
    EditText etPost;
    @BindView(R.id.et_email)
    EditText etEmail;
    private CompanyBean mCompanyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_main_info);
        // Binds the annotated fields before `super.onCreate`, so they are already set if the base
        // class's `onCreate` uses them.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        // The second right-hand title button is the save button, handled under `btn_title_right2`.
        titleBar.setRightLayoutClickListener2(this);
    }

    @Override
    public void initData() {
        changeUiBySp();
        getMainComInfo();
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

            case R.id.btn_title_right2:
                String tvName = etComNickName.getText().toString().trim();
                String comName = etComName.getText().toString().trim();
                String tel = etTel.getText().toString().trim();
                String people = etPeople.getText().toString().trim();
                String post = etPost.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                // Only nickname, company name and phone are required; contact person, position and
                // email may be sent empty.
                if (TextUtils.isEmpty(tvName) || TextUtils.isEmpty(comName) || TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast("请完善信息", 100);
                } else {
                    // The arguments follow `setMainComInfo`'s order (`id`, `nickname`,
                    // `companyName`, `linkman`, `commonPhone`, `contactPosition`,
                    // `contactMailbox`). So `people` becomes `linkman`, `tel` becomes
                    // `commonPhone`, and `post` becomes `contactPosition`.
                    setMainComInfo(
                            SharedPreferencesUtils.getParam("companyId", ""),
                            tvName, comName, people, tel, post, email
                    );
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case 1://基本信息
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<BaseHttpResultBean<CompanyBean>>() {
                        }.getType();
                        BaseHttpResultBean<CompanyBean> bean;
                        try {
                            bean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            // Unparseable JSON is dropped silently, leaving the cached values on
                            // screen.
                            break;
                        }
                        if (bean != null) {
                            if (TextUtils.equals("1", bean.getResultState())) {
                                mCompanyBean = bean.getData();
                                // Caches each server field under the keys that `changeUiBySp`
                                // reads. The `companyId` stored here is the one a later save
                                // sends.
                                SharedPreferencesUtils.setParam("account", mCompanyBean.getAccount());
                                SharedPreferencesUtils.setParam("companyName", mCompanyBean.getCompanyName());
                                SharedPreferencesUtils.setParam("linkman", mCompanyBean.getLinkman());
                                // The server's `commonPhone` is cached under `contactPhone`, which
                                // is the key that fills the phone field.
                                SharedPreferencesUtils.setParam("contactPhone", mCompanyBean.getCommonPhone());
                                SharedPreferencesUtils.setParam("contactMailbox", mCompanyBean.getContactMailbox());
                                SharedPreferencesUtils.setParam("contactPosition", mCompanyBean.getContactPosition());
                                SharedPreferencesUtils.setParam("companyId", mCompanyBean.getId());
                                SharedPreferencesUtils.setParam("nickname", mCompanyBean.getNickname());
                                // Refills every field from the cache, replacing anything the user
                                // typed before the fetch returned.
                                changeUiBySp();
                            } else {
                                ToastUtils.showToast(bean.getMsg(), 100);
                            }
                        }
                    }
                    break;

                case SET_OK://修改信息
                    if (!TextUtils.isEmpty(result)) {
                        // Parsed without a data type, since only `resultState` and `msg` are read
                        // from a save response.
                        Type type = new TypeToken<BaseHttpResultBean>() {
                        }.getType();
                        BaseHttpResultBean bean;
                        try {
                            bean = new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if (bean != null) {
                            if (TextUtils.equals("1", bean.getResultState())) {
                                ToastUtils.showToast("设置成功", 100);
                                // On a successful save the screen closes; on failure it stays open
                                // with the user's edits.
                                finish();
                            } else {
                                ToastUtils.showToast(bean.getMsg(), 100);
                            }
                        }
                    }
                    break;

                case 2:
                    // An empty error message is shown as a request-timeout toast; otherwise the
                    // exception's message is shown.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * 设置主信息
     */
    private void changeUiBySp() {
        // Each missing key defaults to "", so a first visit shows empty fields until the fetch
        // fills them.
        String account = SharedPreferencesUtils.getParam("account", "");
        String nickname = SharedPreferencesUtils.getParam("nickname", "");
        String companyName = SharedPreferencesUtils.getParam("companyName", "");
        String linkman = SharedPreferencesUtils.getParam("linkman", "");
        String contactPhone = SharedPreferencesUtils.getParam("contactPhone", "");
        String contactMailbox = SharedPreferencesUtils.getParam("contactMailbox", "");
        String contactPosition = SharedPreferencesUtils.getParam("contactPosition", "");

        tvAccount.setText(account);
        etComNickName.setText(nickname);
        etComName.setText(companyName);
        etTel.setText(contactPhone);
        etPeople.setText(linkman);
        etPost.setText(contactPosition);
        etEmail.setText(contactMailbox);
    }

    //个人资料
    private void getMainComInfo() {
        startLoading();
        // No query parameters are sent; the response is routed to handler code 1.
        HttpConnectUtil.sendGet("http://www.service.example/ypw/v2/company", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.obj = e.getMessage();
                msg.what = 2;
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

    //设置企业信息
    private void setMainComInfo(String id, String nickname,
                                String companyName, String linkman, String commonPhone,
                                String contactPosition, String contactMailbox) {
        Map<String, String> map = new HashMap<>();
        // The request keys differ from the cache keys. For example, the nickname goes out as
        // "nickName" and the phone as "commonPhone".
        map.put("id", id);
        map.put("nickName", nickname);
        map.put("companyName", companyName);
        map.put("commonPhone", commonPhone);
        map.put("linkman", linkman);
        map.put("contactPosition", contactPosition);
        map.put("contactMailbox", contactMailbox);

        startLoading();
        // Sent as a PUT to the same address the profile is read from; a success is routed to
        // `SET_OK` and failures share codes 2 and 3.
        HttpConnectUtil.sendPut("http://www.service.example/ypw/v2/company", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = SET_OK;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.obj = e.getMessage();
                msg.what = 2;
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
