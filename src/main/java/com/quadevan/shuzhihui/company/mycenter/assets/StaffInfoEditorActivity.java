/*
 * Adds, edits or deletes one asset staff member. Started with an AssetsStaffBean under
 * ASSETS_STAFF_BEAN, it edits that entry; started without one, it creates a new entry and hides
 * delete. Save posts the name and phone, plus the id when editing, and delete sends a DELETE after
 * a confirmation dialog. Both responses reach mHandler, which on success sets result 101 and
 * finishes, and otherwise shows a toast.
 */
package com.quadevan.shuzhihui.company.mycenter.assets;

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
import com.quadevan.shuzhihui.bean.company.personal.AssetsStaffBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class StaffInfoEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the staff entry being edited; when it is absent the screen is in add
     * mode.
     */
    public static final String ASSETS_STAFF_BEAN="assetsStaffBean";
    private AssetsStaffBean mBean;
    /**
     * Message code for a delete response, handled by the same branch as a save response.
     */
    private final int DELETE_STAFF_INFO=10;
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every response ends the loading indicator before it is dispatched.
            stopLoading();
            String content=msg.obj+"";
            switch (msg.what) {
                // Save (1) and delete (DELETE_STAFF_INFO) share one parse, and only the result
                // state is read, not the data.
                case DELETE_STAFF_INFO:
                case 1:
                    if (!TextUtils.isEmpty(content)) {
                        BaseHttpResultBean resultBean;
                        try {
                            resultBean = new Gson().fromJson(content, new TypeToken<BaseHttpResultBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // Unparseable JSON leaves the screen open with no message.
                            break;
                        }
                        if ("1".equals(resultBean.getResultState())) {
                            // result code telling the caller the staff list changed
                            setResult(101);
                            finish();
                        }else {
                            ToastUtils.showToast(resultBean.getMsg(),100);
                        }
                    }
                    break;
                case 2:
                    // Falls back to a fixed timeout text when the error has no message.
                    ToastUtils.showToast(TextUtils.isEmpty(content)?"请求超时":content,100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_staff_info_editor);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // mBean is read once here. Later it decides whether setStaffInfo sends an id and whether
        // delete may run.
        mBean = (AssetsStaffBean) getIntent().getSerializableExtra(ASSETS_STAFF_BEAN);
        if(mBean==null){
            titleBar.setTitle("添加员工");
            // Hiding delete in add mode matches the null check in onViewClicked.
            tvDelete.setVisibility(View.GONE);
        }else {
            etName.setText(mBean.getStaffName());
            etPhone.setText(mBean.getPhone());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
    }

    /**
     * ButterKnife attaches this handler to tv_delete when the activity binds.
     */
    @OnClick({R.id.tv_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_delete) {
            if (mBean == null) {
                ToastUtils.showToast("删除出错,未找到该员工", 100);
            } else {
                // Deletion runs only from the dialog's confirm listener, using the id of the bean
                // this screen was opened with.
                AlertDialogUtils.showDialog("删除提示", "确定删除该员工信息?", this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteStaffInfo(mBean.getId());
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_left) {
            onBackPressed();
        }else if (id == R.id.btn_title_right2) {
            String name = etName.getText().toString();
            String phone = etPhone.getText().toString();

            // Both fields must be non-empty before anything is sent.
            if(TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)){
                ToastUtils.showToast("请完善信息",100);
                return;
            }

            setStaffInfo(name,phone);
        }
    }

    private void setStaffInfo(String name,String phone){
        Map<String,String> params=new HashMap<>();
        // Only an edit sends id; a new staff member is posted with the name and phone alone.
        if(mBean!=null){
            params.put("id",mBean.getId());
        }
        params.put("staffName",name);
        params.put("phone",phone);
        // The loading indicator starts only after the parameters are built, right before the
        // request.
        startLoading();
        HttpConnectUtil.sendPost("http://www.demo-server.example/ypw/assets_staff", params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = mHandler.obtainMessage();
                message.what=1;
                message.obj=result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what=2;
                message.obj=e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what=3;
                mHandler.sendMessage(message);
            }
        });
    }

    private void deleteStaffInfo(String staffId){
        startLoading();
        // The staff id is appended to the path. Success comes back as DELETE_STAFF_INFO, and
        // failures come back as 2 or 3, the same as a save.
        HttpConnectUtil.sendDelete("http://www.demo-server.example/ypw/assets_staff"+"/"+staffId,null,new HttpConnectUtil.HttpCallbackListener(){

            @Override
            public void onSuccess(String result) {
                Message message = mHandler.obtainMessage();
                message.what=DELETE_STAFF_INFO;
                message.obj=result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what=2;
                message.obj=e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = mHandler.obtainMessage();
                message.what=3;
                mHandler.sendMessage(message);
            }
        });
    }
}
