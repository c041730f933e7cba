/*
 * Edits one asset record and saves it or deletes it over HTTP. initData fills the form from an
 * AssetsBean passed in the intent, or starts from an empty bean. The title bar's right button
 * copies every field back into that bean, checks the required ones and posts it. The delete text
 * asks for confirmation, then sends a delete for the bean's id. Both network calls report through
 * callbacks that post a Message to mHandler, which stops the loading indicator, parses the reply
 * into BaseHttpResultBean and either returns result code 100 and closes or shows a toast.
 */
package com.quadevan.shuzhihui.worker.mycenter.assets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.quadevan.shuzhihui.bean.company.personal.AssetsBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.data.PopDateHelperBirth;

import java.util.HashMap;
import java.util.Map;

public class AssetsInfoEditorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.et_assets_name)
    EditText etAssetsName;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_supplier)
    EditText etSupplier;
    @BindView(R.id.et_supplier_phone)
    EditText etSupplierPhone;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Intent extra key for the Serializable AssetsBean to edit; when the extra is absent, a new
     * record is created.
     */
    public static final String ASSETS_BEAN = "assetsBean";
    /**
     * Message.what code for a delete reply, distinct from 1 (save reply), 2 (error) and 3 (no
     * network) so the shared handler can tell them apart.
     */
    private final int DELETE_OK =10;
    /**
     * Record being edited; it is never null after initData, because a missing extra is replaced
     * with a new empty bean.
     */
    private AssetsBean mAssetsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything else here, because initData and addListener dereference
        // the bound fields.
        setContentView(R.layout.activity_assets_info_editor);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // No extra gives a fresh bean; a bean without an id is treated as new; only a bean with an
        // id fills the form. Delete stays hidden in the first two cases because the delete URL
        // needs the id.
        mAssetsBean = (AssetsBean) getIntent().getSerializableExtra(ASSETS_BEAN);
        if (mAssetsBean == null){
            mAssetsBean = new AssetsBean();
            tvDelete.setVisibility(View.GONE);
        }else if (TextUtils.isEmpty(mAssetsBean.getId())){
            tvDelete.setVisibility(View.GONE);
        }else{
            etAssetsName.setText(mAssetsBean.getAssetsName());
            etUserName.setText(mAssetsBean.getUsingPerson());
            etUserPhone.setText(mAssetsBean.getUsingPhone());
            etPrice.setText(mAssetsBean.getPrice());
            tvDate.setText(mAssetsBean.getPurchaseDate());
            etSupplier.setText(mAssetsBean.getSupplier());
            etSupplierPhone.setText(mAssetsBean.getSupplierPhone());
            etRemark.setText(mAssetsBean.getRemark());
        }
    }

    @Override
    public void addListener() {
        setImmerseLayout(titleBar.layout_title);

        // Only the left (back) button and the second right (save) button are routed to onClick.
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Form text is written into the bean before validation, so the bean holds the
                // edited values even when the check fails.
                mAssetsBean.setAssetsName(etAssetsName.getText().toString());
                mAssetsBean.setUsingPerson(etUserName.getText().toString());
                mAssetsBean.setUsingPhone(etUserPhone.getText().toString());
                mAssetsBean.setPrice(etPrice.getText().toString());
                mAssetsBean.setPurchaseDate(tvDate.getText().toString());
                mAssetsBean.setSupplier(etSupplier.getText().toString());
                mAssetsBean.setSupplierPhone(etSupplierPhone.getText().toString());
                mAssetsBean.setRemark(etRemark.getText().toString());
                // Every field except the remark must be non-empty, as the toast says. Formats are
                // not checked, so any non-empty price or phone passes.
                if (TextUtils.isEmpty(mAssetsBean.getAssetsName()) ||TextUtils.isEmpty(mAssetsBean.getUsingPerson()) ||
                    TextUtils.isEmpty(mAssetsBean.getUsingPhone()) ||TextUtils.isEmpty(mAssetsBean.getPrice())||
                   TextUtils.isEmpty(mAssetsBean.getPurchaseDate())|| TextUtils.isEmpty(mAssetsBean.getSupplier()) || TextUtils.isEmpty(mAssetsBean.getSupplierPhone())){
                    ToastUtils.showToast("除备注外,其余为必填项",100);
                }else {
                    saveAssetsInfo();
                }
                break;
        }
    }

    @OnClick({R.id.tv_date, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // The date view is both the anchor for the picker popup and the view that receives
                // the chosen date.
                showTime(tvDate, tvDate);
                break;
            case R.id.tv_delete:
                // The delete runs only after the dialog's confirm button is pressed; tv_delete is
                // visible only when the bean has an id.
                AlertDialogUtils.showDialog("删除提示", "确定删除该资产信息?", this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteAssetsInfo(mAssetsBean.getId());
                    }
                });
                break;
        }
    }

    /**
     * Shows a date picker anchored at view and writes the chosen string into tvShow; the form's
     * date field is filled only this way.
     */
    private void showTime(View view, final TextView tvShow) {
        PopDateHelperBirth popDateHelper = new PopDateHelperBirth(this);
        popDateHelper.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {
            @Override
            public void onClickOk(String time) {
                tvShow.setText(time);
            }
        });
        popDateHelper.show(view);
    }

    /**
     * 保存资产信息
     */
    private void saveAssetsInfo(){
        // The id is added only for an existing record, so a new record is posted without one.
        // assetsCode is not on the form: it comes unchanged from the bean passed in, or is null
        // for a new bean.
        Map<String ,String> map = new HashMap<>();
        String id = mAssetsBean.getId();
        if (!TextUtils.isEmpty(id)){
            map.put("id",id);
        }
        map.put("assetsName",mAssetsBean.getAssetsName());
        map.put("usingPerson",mAssetsBean.getUsingPerson());
        map.put("usingPhone",mAssetsBean.getUsingPhone());
        map.put("supplier",mAssetsBean.getSupplier());
        map.put("supplierPhone",mAssetsBean.getSupplierPhone());
        map.put("price",mAssetsBean.getPrice());
        map.put("purchaseDate",mAssetsBean.getPurchaseDate());
        map.put("remark",mAssetsBean.getRemark());
        map.put("assetsCode",mAssetsBean.getAssetsCode());
        // The loading indicator shown here is stopped in mHandler, and every callback path posts a
        // message to it.
        startLoading();
        HttpConnectUtil.sendPost("http://www.server.example/ypw/assets", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String body) {
                // Callbacks forward to mHandler instead of touching views, so UI work happens on
                // the handler's thread.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = body;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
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

    /**
     * Created with the activity on its thread's looper. Codes 1 and DELETE_OK carry the reply
     * body, 2 carries the exception message, and 3 carries nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, so the indicator from startLoading does not stay up.
            stopLoading();
            BaseHttpResultBean bean =null;
            // A missing obj becomes an empty string; for example, an exception with a null message
            // shows the timeout toast under code 2.
            String json = msg.obj == null ? "" : msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        try {
                            bean = gson.fromJson(json, new TypeToken<BaseHttpResultBean>(){}.getType());
                        } catch (JsonParseException e) {
                            bean = null;
                        }
                        // Result state "1" means success: result code 100 goes back to the caller
                        // and the screen closes. Any other state shows the server's message, and
                        // an unparseable body shows nothing.
                        if (bean != null && "1".equals(bean.getResultState())) {
                            setResult(100);
                            onBackPressed();
                        } else if (bean != null) {
                            ToastUtils.showToast(bean.getMsg(),100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(json) ? "请求超时" : json,100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
                // Handles a delete reply like code 1, except that a parse failure leaves the
                // switch directly.
                case DELETE_OK:
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        try {
                            bean = gson.fromJson(json, new TypeToken<BaseHttpResultBean>(){}.getType());
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(bean.getResultState())) {
                            setResult(100);
                            onBackPressed();
                        } else {
                            ToastUtils.showToast(bean.getMsg(),100);
                        }
                    }
                    break;
            }

        }
    };
    /**
     * The id is appended to the path and no parameters are sent; errors and no-network reuse codes
     * 2 and 3, so they share the save path's toasts.
     */
    private void deleteAssetsInfo(String assetsId){
        startLoading();
        HttpConnectUtil.sendDelete("http://www.server.example/ypw/assets/" + assetsId, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String body) {
                Message msg = mHandler.obtainMessage();
                msg.what = DELETE_OK;
                msg.obj = body;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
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
