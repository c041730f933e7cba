/*
 * Second step of posting or editing a job. It takes a JobBean from the launching Intent, lets the
 * user fill in the work content, requirements and extra notes, and posts all job fields to the
 * position endpoint. isLegal copies the three text boxes into fields, and publishJob then reads
 * those fields, so a valid check must come first. Network callbacks pass a result code to the
 * handler, which stops the loading state, shows a toast and opens the next screen.
 */
package com.quadevan.shuzhihui.company.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.company.vip.MyPushJobActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发布职位第二屏
 */
public class PublishJobNextActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key under which the caller passes the serialized JobBean from the first step.
     */
    public static final String JOB_INFO = "jobInfo";

    private BaseTitleBar mTitleBar;
    private TextView  tvPublish;
    private EditText etContent,etRequire,etExplain;

    /**
     * Never null after initData; a non-empty id means an existing job is being edited rather than
     * created.
     */
    private JobBean mJobBean;

    /**
     * Snapshot of the three text boxes, filled by isLegal and sent by publishJob.
     */
    private String workContent,postRequire,extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_job_next);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        etContent = findViewById(R.id.tv_content);
        etRequire = findViewById(R.id.ed_yaoqiu);
        etExplain = findViewById(R.id.ed_tebie);
        tvPublish = findViewById(R.id.tv_publish);
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("发布需求");
        setImmerseLayout(mTitleBar.layout_title);

        // A job with an id switches the title and button to edit wording; fields already filled in
        // are copied into the boxes.
        mJobBean = (JobBean) getIntent().getSerializableExtra(JOB_INFO);
        if (mJobBean != null){

            if (!TextUtils.isEmpty(mJobBean.getId())){

                mTitleBar.setTitle("修改职位");
                tvPublish.setText("保存");
            }


            if (!TextUtils.isEmpty(mJobBean.getWork())) etContent.setText(mJobBean.getWork());

            if (!TextUtils.isEmpty(mJobBean.getPostRequire())) etRequire.setText(mJobBean.getPostRequire());

            if (!TextUtils.isEmpty(mJobBean.getExtra())) etExplain.setText(mJobBean.getExtra());

        }else {

            // With no extra, an empty bean is used so publishJob can still call every getter.
            mJobBean = new JobBean();
        }

    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_title_left:
                onBackPressed();
                break;

            case R.id.tv_publish:
                // Only the work content and requirement boxes are required; extra notes may be
                // left empty.
                if (isLegal()){

                    publishJob();

                }else {

                    ToastUtils.showToast("请填写完整信息！",100);
                }
                break;
        }
    }

    private void publishJob(){

        String url = "http://www.jobsite.example/ypw/v2/position";

        // Keys and values are parallel arrays matched by position (13 each), so a field added to
        // one must be added at the same index in the other.
        HttpConnectUtil.sendPost(url, new String[]{
                        "id",
                        "companyId",
                        "companyName",
                        "postType",
                        "jobPostType",
                        "postName",
                        "payScope",
                        "weal",
                        "address",
                        "provincialCity",
                        "work",
                        "postRequire",
                        "extra"},
                new String[]{
                        mJobBean.getId(),
                        mJobBean.getCompanyId(),
                        mJobBean.getCompanyName(),
                        mJobBean.getPostType()+"",
                        mJobBean.getJobPostType(),
                        mJobBean.getPostName(),
                        mJobBean.getPayScope(),
                        mJobBean.getWeal(),
                        mJobBean.getAddress(),
                        mJobBean.getProvincialCity(),
                        workContent,
                        postRequire,
                        extra},
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String response) {
                        // Each callback forwards a code to the handler (1 response, 2 error, 3 no
                        // network) so the result is handled through the handler.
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

    private boolean isLegal(){

        // Fields are overwritten on every check, so the values sent are those at the moment the
        // button was pressed.
        workContent = etContent.getText().toString();
        postRequire = etRequire.getText().toString();
        extra = etExplain.getText().toString();

        // Whitespace counts as content here; only a zero-length work content or requirement fails.
        if (TextUtils.isEmpty(postRequire) || TextUtils.isEmpty(workContent))
        return false;
        return true;
    }

    /**
     * Created with no Looper argument while the activity object is constructed, so it binds to the
     * Looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Loading is stopped before the code is checked, for every outcome.
            stopLoading();

            // Concatenation turns a null obj into the text "null"; codes 1 and 2 then test this
            // text for emptiness.
            String response = "" + msg.obj;

            switch (msg.what){

                case 1:
                    if (!TextUtils.isEmpty(response)){

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A resultState of "1" is success; any other value shows the server's
                            // msg text.
                            if (jsonObject.getString("resultState").equals("1")){

                                // An empty id means a new job, which returns to the company main
                                // screen; an edit goes to the list of posted jobs instead.
                                if (TextUtils.isEmpty(mJobBean.getId())){

                                    ToastUtils.showToast("发布成功",100);
                                    Intent intent = new Intent(PublishJobNextActivity.this, MainComActivity.class);
                                    PublishJobNextActivity.this.startActivity(intent);

                                }else {

                                    ToastUtils.showToast("修改成功",100);

                                    Intent intent = new Intent(PublishJobNextActivity.this, MyPushJobActivity.class);
                                    PublishJobNextActivity.this.startActivity(intent);
                                }

                            }else {
                                ToastUtils.showToast(jsonObject.getString("msg"),100);
                            }
                        }catch (JSONException e){

                        }
                    }
                    break;

                case 2:
                    // Falls back to a timeout message only when the error text is empty.
                    if (TextUtils.isEmpty(response)){
                        response = "请求超时";
                    }
                    ToastUtils.showToast(response,100);
                    break;

                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
            }
        }
    };

    /**
     * Declares a single no-argument callback for requesting the published job list.
     */
    public interface  publishJobListener{

        void getPublishJobList();
    }
}
