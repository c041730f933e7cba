/*
 * Shows the fields read from a scanned ID card so the user can correct and complete them, then
 * uploads the record to the company account. initData fills the owner label from the stored
 * nickname and account, restores the origin field from the last saved value, copies the card
 * fields from the SfzBean extra, and then fetches the list of destinations. Tapping the
 * destination label shows that list in a dialog, and mIndex records the chosen row. The title
 * bar's second right button validates the form and POSTs it, and a success response closes the
 * screen. Every response goes through one Handler keyed by message code.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.GoWhereBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.SfzBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*  用于回显扫描身份证识别出来的信息，给除完善信息,就可以上传到公司账号了 */
public class SfzInfoShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the SfzBean. initData reads the same literal "sfzInfo", so both must
     * change together.
     */
    public static final String SFZ_INFO = "sfzInfo";
    /**
     * Message code for the upload result. Codes 1 (destination list), 2 (error) and 3 (no network)
     * are used as bare numbers.
     */
    public static final int UPDATE_SUCCESS = 4;
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.et_from_where)
    EditText etFromWhere;
    @BindView(R.id.tv_go_where)
    TextView tvGoWhere;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_nation)
    EditText etNation;
    @BindView(R.id.et_sfz)
    EditText etSfz;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_sign_organ)
    EditText etSignOrgan;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_tel)
    EditText etTel;

    /**
     * Stored nickname. It is shown in the owner label and sent as relegationName in the upload.
     */
    private String mBelongName;
    /**
     * Stored account. It is shown in the owner label and sent as relegationPhone in the upload.
     */
    private String mAccount;
    /**
     * Position chosen in the destination dialog. It starts at 0 until a row is picked, and
     * updateInfo checks it against the list before use.
     */
    private int mIndex;
    /**
     * Destinations from the server. It stays null until the GET succeeds, and both the dialog and
     * updateInfo index into it.
     */
    private ArrayList<GoWhereBean> mGoWhereList;
    private SfzBean mSfzBean;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // A null obj becomes the text "null", so the empty checks are true only for a real
            // empty string.
            String result = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                       BaseHttpResultBean<ArrayList<GoWhereBean>> bean;
                        try {
                            bean = new Gson().fromJson(result, new TypeToken<BaseHttpResultBean<ArrayList<GoWhereBean>>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        // On resultState "1" the list replaces mGoWhereList. On any other value
                        // the server msg is shown and the previous list is kept.
                        if ("1".equals(bean.getResultState())) {
                            mGoWhereList = bean.getData();
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // The exception message is shown, and the timeout text is used only when that
                    // message is empty.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case UPDATE_SUCCESS:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean bean;
                        try {
                            bean = new Gson().fromJson(result, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if (bean != null) {
                            if ("1".equals(bean.getResultState())) {
                                ToastUtils.showToast("上传成功", 100);
                                // The screen closes only after the server confirms the upload. A
                                // failure shows the server msg and leaves the form for another
                                // try.
                                finish();
                            } else {
                                ToastUtils.showToast(bean.getMsg(), 100);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sfz_info_show);
        ButterKnife.bind(this);
        // Binding comes before super.onCreate, so the bound views exist for any base-class code
        // that runs inside it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        // The second right button is routed to onClick, which starts validation and upload.
        titleBar.setRightLayoutClickListener2(this);
        setSwipeBackEnable(false);
    }

    @Override
    public void initData() {
        mBelongName = SharedPreferencesUtils.getParam("nickname", "");
        mAccount = SharedPreferencesUtils.getParam("account", "");
        // The owner label is set only when both stored values are present; otherwise it keeps its
        // layout text.
        if (!TextUtils.isEmpty(mBelongName) && !TextUtils.isEmpty(mAccount)) {
            tvOwner.setText(mBelongName + " [" + mAccount + "]");
        }

        // Restores the origin entered on the last upload attempt. updateInfo saves it again before
        // posting.
        String infoFromWhere = SharedPreferencesUtils.getParam("infoFromWhere", "");
        etFromWhere.setText(infoFromWhere);

        // Each card field is copied only when it is non-empty, so blank values leave the layout's
        // text in place.
        mSfzBean = (SfzBean) getIntent().getSerializableExtra("sfzInfo");
        if (mSfzBean != null) {
            String name = mSfzBean.getName();
            if (!TextUtils.isEmpty(name)) {
                etName.setText(name);
            }
            String nationality = mSfzBean.getNationality();
            if (!TextUtils.isEmpty(nationality)) {
                etNation.setText(nationality);
            }
            String idNumber = mSfzBean.getIdNumber();
            if (!TextUtils.isEmpty(idNumber)) {
                etSfz.setText(idNumber);
            }
            String address = mSfzBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                etAddress.setText(address);
            }
            String organ = mSfzBean.getOrgan();
            if (!TextUtils.isEmpty(organ)) {
                etSignOrgan.setText(organ);
            }
            String period = mSfzBean.getPeriod();
            if (!TextUtils.isEmpty(period)) {
                etDate.setText(period);
            }
        }

        // The destinations are fetched after the form is filled. Until this GET succeeds, the
        // dialog cannot open and updateInfo cannot pick an id.
        getGoWhereInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                updateInfo();
                break;
        }
    }

    @OnClick(R.id.tv_go_where)
    public void onViewClicked() {
        // The dialog needs at least one destination. Before the list arrives, or when the server
        // returns none, only a toast is shown.
        if (mGoWhereList == null || mGoWhereList.size() == 0) {
            ToastUtils.showToast("公司账号暂未设置信息去向", 500);
        } else {
            bindMainAccountDialog();
        }
    }

    private void bindMainAccountDialog() {
        final Dialog showGoWhereDialog = BaseDialog.createDialog(this, R.layout.dialog_show_go_where, Gravity.CENTER);

        Window dialogWindow = showGoWhereDialog.getWindow();
        ListView lv = (ListView) dialogWindow.findViewById(R.id.lv);
        // Each row shows the destination name and phone, in the same order as mGoWhereList.
        CommonAdapter<GoWhereBean> commonFeeAdapter = new CommonAdapter<GoWhereBean>(this, mGoWhereList, R.layout.item_go_where) {
            @Override
            public void convert(ViewHolder holder, GoWhereBean item) {
                holder.setText(R.id.tv_go_where, item.getPurposeName());
                holder.setText(R.id.tv_tel, item.getPurposePhone());
            }
        };

        lv.setAdapter(commonFeeAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mGoWhereList directly because the adapter is built over
                // that list. The label shows the name, while the id is looked up later for the
                // upload.
                mIndex = position;
                tvGoWhere.setText(mGoWhereList.get(position).getPurposeName());
                showGoWhereDialog.dismiss();
            }
        });
    }

    private void updateInfo() {
        String infoFromWhere = etFromWhere.getText().toString();
        String goWhere = tvGoWhere.getText().toString();
        String name = etName.getText().toString();
        String nation = etNation.getText().toString();
        String sfz = etSfz.getText().toString();

        // Origin, destination label, name, nation and ID number are required. Phone, address,
        // issuing organ and period may be blank.
        if (TextUtils.isEmpty(infoFromWhere) || TextUtils.isEmpty(goWhere) || TextUtils.isEmpty(name) || TextUtils.isEmpty(nation) || TextUtils.isEmpty(sfz)) {
            ToastUtils.showToast("请完善信息", 500);
            return;
        }

        // Bounds check on the stored index before it is used. For example, with 3 destinations
        // only 0 to 2 pass.
        if (mIndex < 0 || mIndex >= mGoWhereList.size()) {
            ToastUtils.showToast("去向选择出错", 500);
            return;
        }

        String purpose = mGoWhereList.get(mIndex).getId();

        // The ID-number format is checked only after the required fields are present.
        if (!Verify.isIdCard(sfz)) {
            ToastUtils.showToast("身份证格式有误", 500);
            return;
        }

        String tel = etTel.getText().toString();
        // The phone is optional, but if it is given it must pass the mobile-number check.
        if (!TextUtils.isEmpty(tel) && !Verify.isMobileNum(tel)) {
            ToastUtils.showToast("手机号格式有误", 500);
            return;
        }

        // Saved before the request, so the origin is remembered even if the upload then fails.
        SharedPreferencesUtils.setParam("infoFromWhere", infoFromWhere);

        String address = etAddress.getText().toString();
        String organ = etSignOrgan.getText().toString();
        String date = etDate.getText().toString();

        updateInfo(mBelongName, mAccount, infoFromWhere, purpose, name, nation,
                sfz, tel, address, organ, date);
    }

    /**
     * The result arrives as code 1, and errors arrive as 2 or 3, on the shared Handler.
     */
    private void getGoWhereInfo() {
        startLoading();
        HttpConnectUtil.sendGet("https://api.app.example/ypw/purpose/super", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String reponse) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = reponse;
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
     * Builds the form body. The owner name and account go out as relegationName and
     * relegationPhone, the destination as its id in purpose, and the issuing organ as
     * issueMechanism. Blank optional fields are sent as empty strings, and the result comes back
     * as UPDATE_SUCCESS, 2 or 3.
     */
    private void updateInfo(String relegationName, String relegationPhone, String origin,
                            String purpose, String realName, String nationality, String idNumber,
                            String phone, String address, String issueMechanism, String period) {
        Map<String, String> params = new HashMap<>();
        params.put("relegationName", relegationName);
        params.put("relegationPhone", relegationPhone);
        params.put("origin", origin);
        params.put("purpose", purpose);
        params.put("realName", realName);
        params.put("nationality", nationality);
        params.put("idNumber", idNumber);
        params.put("phone", phone);
        params.put("address", address);
        params.put("issueMechanism", issueMechanism);
        params.put("period", period);
        startLoading();
        HttpConnectUtil.sendPost("https://api.app.example/ypw/identification", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String reponse) {
                Message msg = handler.obtainMessage();
                msg.what = UPDATE_SUCCESS;
                msg.obj = reponse;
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

    @Override
    public void addListener() {

    }
}
