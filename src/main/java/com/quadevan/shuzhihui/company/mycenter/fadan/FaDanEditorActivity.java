/*
 * Creates or edits one record identified by mMonadId, with a form for company, position, dates and
 * a finished state. An int extra picks the mode: 0 hides the delete action, and 1 reads the id and
 * fetches the record to fill the form. Fetch, save and delete go through HttpConnectUtil callbacks
 * that only post a Message to mHandler. The handler stops the loading view and parses the JSON
 * reply with Gson. On success it sets result 100 and goes back, or fills the form; otherwise it
 * shows the reply's message.
 */
package com.quadevan.shuzhihui.company.mycenter.fadan;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.company.personal.FaDanBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.data.PopDateHelperBirth;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles title bar clicks itself in onClick. The four tappable text views go through
 * onViewClicked instead.
 */
public class FaDanEditorActivity extends BaseActivity implements View.OnClickListener {
    //判断是新建还是更新
    public static final String CREATE_OR_UPDATE = "createOrUpdate";
    //发单id
    public static final String MONAD_ID = "monadId";
    /**
     * These are the Message.what codes for save and delete replies. The fetch reply uses 1, errors
     * use 2 and no network uses 3, so these codes must stay different from 1 to 3.
     */
    public static final int SAVE_OK = 10;
    public static final int DELETE_OK = 11;
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.et_position)
    EditText etPosition;
    @BindView(R.id.et_com_name)
    EditText etComName;
    @BindView(R.id.et_fanxian)
    EditText etFanxian;
    @BindView(R.id.et_work_content)
    EditText etWorkContent;
    @BindView(R.id.et_welfare)
    EditText etWelfare;
    @BindView(R.id.et_need)
    EditText etNeed;
    @BindView(R.id.et_other_info)
    EditText etOtherInfo;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.tv_is_finish)
    TextView tvIsFinish;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * The finished flag sent as "over" on save. It is 0 until a record is loaded or a choice is
     * made in the state dialog.
     */
    private int mOver;
    /**
     * Both dates stay null until a date is picked or loaded, and saveInfo puts them into the
     * params as they are.
     */
    private String mStartDate;
    private String mEndDate;
    private String mCompanyName;
    private String mPosition;
    private String mBackInfo;
    private String mWorkContent;
    private String mDemand;
    private String mWelfare;
    private String mContactInfo;
    private String mRemark;
    /**
     * Null for a new record. When set, it adds "id" to the save params and allows deletion.
     */
    private String mMonadId;
    /**
     * The finished state exactly as loaded, which the dialog never changes. A loaded value other
     * than 0 locks the state dialog.
     */
    private int mTrueOver;
    /**
     * Created as an activity field on the main thread, so handleMessage runs there and may touch
     * the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every reply, matching the startLoading call made before each request.
            stopLoading();
            // A null obj, as in the no-network message, becomes an empty string, so the empty
            // checks below skip parsing.
            String result = msg.obj == null ? "" : "" + msg.obj;
            try {
            switch (msg.what) {
                case DELETE_OK:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean bean = gson.fromJson(result, new TypeToken<BaseHttpResultBean>() {
                        }.getType());
                        // A resultState of "1" means success. Any other value shows the server's
                        // msg instead.
                        if ("1".equals(bean.getResultState())) {
                            // Save and delete both report result code 100 before leaving the
                            // screen.
                            setResult(100);
                            onBackPressed();
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case SAVE_OK:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean bean = gson.fromJson(result, new TypeToken<BaseHttpResultBean>() {
                        }.getType());
                        if ("1".equals(bean.getResultState())) {
                            setResult(100);
                            onBackPressed();
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }

                    break;
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // The parameterized token makes Gson build data as a FaDanBean. With the
                        // raw type, data would come back as a generic map and the cast below would
                        // fail.
                        BaseHttpResultBean bean = gson.fromJson(result, new TypeToken<BaseHttpResultBean<FaDanBean>>() {
                        }.getType());
                        if ("1".equals(bean.getResultState())) {
                            FaDanBean data = (FaDanBean) bean.getData();
                            if (data != null) {
                                updateUiByBean(data);
                            }
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }

                    break;
                case 2:
                    // Shows the exception message. If it was null or empty, a fixed fallback text
                    // is shown instead.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;

                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;
            }
            } catch (JsonParseException e) {
                ToastUtils.showToast("数据解析失败", 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind needs the content view to exist, and it runs before super.onCreate, so the bound
        // fields are set by then.
        setContentView(R.layout.activity_fa_dan_editor);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        // The left button goes back and the second right button saves. Both are dispatched by id
        // in onClick.
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is absent, -1 matches no case: the delete view stays visible and nothing is
        // fetched.
        int createOrUpdate = intent.getIntExtra(CREATE_OR_UPDATE, -1);
        switch (createOrUpdate) {
            case 0:
                tvDelete.setVisibility(View.GONE);
                break;
            case 1:
                mMonadId = intent.getStringExtra(MONAD_ID);
                getInfo();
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
                mCompanyName = etComName.getText().toString();
                mPosition = etPosition.getText().toString();
                mBackInfo = etFanxian.getText().toString();
                mContactInfo = etTel.getText().toString();
                // Company, position, back info and contact are required. The other four texts are
                // read only after this check passes. For example, a blank contact field shows a
                // toast and sends nothing.
                if (TextUtils.isEmpty(mCompanyName) || TextUtils.isEmpty(mPosition) || TextUtils.isEmpty(mBackInfo) || TextUtils.isEmpty(mContactInfo)) {
                    ToastUtils.showToast("请完善信息", 500);
                } else {
                    mWorkContent = etWorkContent.getText().toString();
                    mDemand = etNeed.getText().toString();
                    mWelfare = etWelfare.getText().toString();
                    mRemark = etOtherInfo.getText().toString();
                    saveInfo();
                }
                break;
        }
    }

    @OnClick({R.id.tv_is_finish, R.id.tv_start_date, R.id.tv_end_date, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_is_finish:
                // The lock checks mTrueOver, not mOver. Choosing finished without saving still
                // lets the dialog reopen; only a record loaded as finished is locked.
                if (mTrueOver == 0) {
                    showStateDialog();
                } else {
                    ToastUtils.showToast("已结单,无法修改", 100);
                }

                break;
            case R.id.tv_start_date:
                // The same text view serves as the picker's anchor and as the label that gets the
                // chosen date.
                showTime(tvStartDate, tvStartDate);
                break;
            case R.id.tv_end_date:
                showTime(tvEndDate, tvEndDate);
                break;
            case R.id.tv_delete:
                // A new record has no id, so it cannot be deleted. The delete view is also hidden
                // in that mode.
                if (TextUtils.isEmpty(mMonadId)) {
                    ToastUtils.showToast("信息不存在", 100);

                } else {
                    // deleteInfo runs only when the confirm button is pressed.
                    AlertDialogUtils.showDialog("删除提示", "确定删除该单?", this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteInfo();
                        }
                    });

                }
                break;
        }
    }

    private void showStateDialog() {
        // tv_1 sets mOver to 1 and tv_0 sets it to 0, and each updates the label. The choice stays
        // local until the next save.
        Dialog dialog = BaseDialog.createDialog(this, R.layout.dialog_fadan_state, Gravity.BOTTOM);
        Window                                  window    = dialog.getWindow();
        TextView                                tvOver1   = (TextView) window.findViewById(R.id.tv_1);
        TextView                                tvOver0   = (TextView) window.findViewById(R.id.tv_0);
        TextView                                tvCancel  = (TextView) window.findViewById(R.id.tv_cancel);
        tvOver1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOver = 1;
                tvIsFinish.setText("已结单");
                dialog.dismiss();
            }
        });
        tvOver0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOver = 0;
                tvIsFinish.setText("未结单");
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * tvShow's id decides which date field receives the picked text. Any other id stores nothing.
     */
    private void showTime(View headerImg, final TextView tvShow) {

        PopDateHelperBirth mSelectBirthPickerView = new PopDateHelperBirth(this);
        mSelectBirthPickerView.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {
            @Override
            public void onClickOk(String text) {
                // For example, picking a date from tv_end_date sets mEndDate and shows the text
                // after the end-date prefix.
                int id = tvShow.getId();
                switch (id) {
                    case R.id.tv_start_date:
                        mStartDate = text;
                        tvShow.setText("开始日期: " + text);
                        break;
                    case R.id.tv_end_date:
                        mEndDate = text;
                        tvShow.setText("结束日期: " + text);
                        break;
                }
            }
        });
        mSelectBirthPickerView.show(headerImg);
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        startLoading();
        // GET by id. Each callback only posts a Message, so all UI work stays in mHandler.
        HttpConnectUtil.sendGet("http://www.app-server.example/ypw/user/monad/" + mMonadId, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                // getMessage may be null, and the handler then shows its fallback text.
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what = 3;
                mHandler.sendMessage(message);

            }
        });
    }

    /**
     * 删除信息
     */
    private void deleteInfo() {
        startLoading();
        // Sends a DELETE to the same path as the fetch. A reply arrives as DELETE_OK and, on
        // success, closes the screen.
        HttpConnectUtil.sendDelete("http://www.app-server.example/ypw/user/monad/" + mMonadId, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {

                Message message = mHandler.obtainMessage();
                message.what = DELETE_OK;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what = 3;
                mHandler.sendMessage(message);

            }
        });
    }

    /**
     * 编辑保存信息
     */
    private void saveInfo() {
        startLoading();
        Map<String, String> params = new HashMap<>();
        // The id is sent only for a loaded record, so a new record posts without one.
        if (!TextUtils.isEmpty(mMonadId)) {
            params.put("id", mMonadId);
        }
        params.put("companyName", mCompanyName);
        params.put("position", mPosition);
        params.put("backInfo", mBackInfo);
        params.put("workContent", mWorkContent);
        params.put("demand", mDemand);
        params.put("welfare", mWelfare);
        params.put("contactInfo", mContactInfo);
        params.put("remark", mRemark);
        params.put("startDate", mStartDate);
        params.put("endDate", mEndDate);
        // The flag is sent as text, for example 1 becomes "1".
        params.put("over", mOver + "");
        HttpConnectUtil.sendPost("http://www.app-server.example/ypw/user/monad", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {

                Message message = mHandler.obtainMessage();
                message.what = SAVE_OK;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what = 3;
                mHandler.sendMessage(message);

            }
        });
    }

    /**
     * Each loaded value overwrites its field. The view is only updated when the value is
     * non-empty, so an empty value leaves the form's current text. Before saving, onClick reads
     * the eight texts from the form again, while the dates and mOver are sent from these fields.
     */
    private void updateUiByBean(FaDanBean data) {
        mPosition = data.getPosition();
        if (!TextUtils.isEmpty(mPosition))
            etPosition.setText(mPosition);

        mCompanyName = data.getCompanyName();
        if (!TextUtils.isEmpty(mCompanyName))
            etComName.setText(mCompanyName);

        mBackInfo = data.getBackInfo();
        if (!TextUtils.isEmpty(mBackInfo))
            etFanxian.setText(mBackInfo);

        mWorkContent = data.getWorkContent();
        if (!TextUtils.isEmpty(mWorkContent))
            etWorkContent.setText(mWorkContent);

        mWelfare = data.getWelfare();
        if (!TextUtils.isEmpty(mWelfare))
            etWelfare.setText(mWelfare);

        mDemand = data.getDemand();
        if (!TextUtils.isEmpty(mDemand))
            etNeed.setText(mDemand);

        mRemark = data.getRemark();
        if (!TextUtils.isEmpty(mRemark))
            etOtherInfo.setText(mRemark);

        mContactInfo = data.getContactInfo();
        if (!TextUtils.isEmpty(mContactInfo))
            etTel.setText(mContactInfo);

        // Both fields take the loaded value. Only mOver changes afterwards through the dialog.
        mTrueOver = data.getOver();
        mOver = data.getOver();
        // 0 shows the unfinished label and any other value shows the finished one.
        tvIsFinish.setText(mOver == 0 ? "未结单" : "已结单");

        mStartDate = data.getStartDate();
        if (!TextUtils.isEmpty(mStartDate))
            tvStartDate.setText("开始日期: " + mStartDate);

        mEndDate = data.getEndDate();
        if (!TextUtils.isEmpty(mEndDate))
            tvEndDate.setText("结束日期: " + mEndDate);

    }


}
