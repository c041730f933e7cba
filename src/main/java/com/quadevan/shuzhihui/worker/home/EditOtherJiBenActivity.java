/*
 * Collects a referred person's name, phone, ID card number and ethnicity, checks them, and sends
 * an application for the post whose id came in the launching intent. initData reads the post id
 * and the jump flag, and addListener wires the ethnicity picker and the submit button. On submit
 * the form map is built and sent by a PUT request. The callback turns each outcome into a Handler
 * message (1 success, 2 error, 3 no network), so all UI work happens in handleMessage. On success
 * the screen either opens RegisterResultActivity marked as OTHER or returns result code 110, then
 * finishes.
 */
package com.quadevan.shuzhihui.worker.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;
import com.yu.view.data.PopDateTextViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表填写者信息
 */
public class EditOtherJiBenActivity extends BaseActivity {

    /**
     * Intent extra key for the post id, which is sent to the server as positionId.
     */
    public static final String POST_ID     = "postId";
    /**
     * Intent extra key for a boolean: true opens the result screen after success, false returns
     * result code 110 to the caller instead.
     */
    public static final String NEED_JUP_RESULT     = "need_jup_result";
    private             String mPostId;
    private BaseTitleBar mBaseTitleBar;
    private EditText     mEtName;
    private EditText     mEtPhone;
    private EditText     mEtSfz;
    private TextView     mTvMinzu;
    private TextView     mTvSubmit;
    private boolean mIsJump=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_other_jiben);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mBaseTitleBar = (BaseTitleBar) findViewById(R.id.job_detail_title);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtSfz = (EditText) findViewById(R.id.et_sfz);
        mTvMinzu = (TextView) findViewById(R.id.tv_minzu);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        //岗位id
        mPostId = intent.getStringExtra(POST_ID);
        // A missing extra defaults to true, so the result screen opens unless the caller asks
        // otherwise.
        mIsJump=intent.getBooleanExtra(NEED_JUP_RESULT,true);

        setImmerseLayout(mBaseTitleBar.layout_title);
        mBaseTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void addListener() {

        mTvMinzu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each tap, and the picked entry's text goes straight into
                // mTvMinzu, which submit later reads and sends as nationality.
                List<String> minzus = new ArrayList<>();
                minzus.add("汉族");
                minzus.add("藏族");
                minzus.add("彝族");
                minzus.add("维吾尔族");
                minzus.add("回族");
                minzus.add("壮族");
                minzus.add("傣族");
                minzus.add("布依族");
                minzus.add("哈尼族");
                minzus.add("土家族");
                minzus.add("蒙古族");
                minzus.add("满族");
                minzus.add("哈萨克族");
                minzus.add("黎族");
                minzus.add("侗族");
                minzus.add("白族");
                minzus.add("其他");
                classToChoose(mTvMinzu,minzus);
            }
        } );
        mTvSubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtName.getText().toString();
                String sfz = mEtSfz.getText().toString();
                String phone = mEtPhone.getText().toString();
                String minzu = mTvMinzu.getText().toString();

                // Checks run in this order and only the first failure is toasted. Nothing is sent
                // until all four pass, so ethnicity counts as missing while the TextView is still
                // empty.
                if (TextUtils.isEmpty( name )){
                    ToastUtils.showToast("请输入推荐人姓名",100);
                }else if (TextUtils.isEmpty( minzu  )){
                    ToastUtils.showToast("请选择民族",100);
                }else if (!Verify.isIdCard(sfz)){
                    ToastUtils.showToast("请输入正确的身份证",100);
                }else if (!Verify.isMobileNum( phone )){
                    ToastUtils.showToast("请输入正确的手机号码",100);
                }else {
                    Map<String,String> mapSubmit = new HashMap<>(  );
                    mapSubmit.put("positionId",mPostId);
                    mapSubmit.put("userName",name);
                    mapSubmit.put("idCardNo",sfz);
                    mapSubmit.put("linkPhone",phone);
                    mapSubmit.put("nationality",minzu);
                    // Sex and age are not typed in; Verify derives them from the ID number, which
                    // isIdCard has already accepted, and they are turned into strings by
                    // concatenation.
                    mapSubmit.put( "sex",""+ Verify.getSexByIdCard( sfz ));
                    mapSubmit.put( "age",""+Verify.getAgeByIdCard( sfz ));
                    // The loading indicator shown here is stopped in handleMessage, whatever the
                    // outcome.
                    startLoading();
                    HttpConnectUtil.sendPut("https://www.jobs-portal.example/ypw/client/apply", mapSubmit, new HttpConnectUtil.HttpCallbackListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The response body travels in obj; the error case carries only the
                            // exception message, and no-network carries no obj.
                            Message message=handler.obtainMessage();
                            message.what=1;
                            message.obj=response;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onError(Exception e) {
                            Message message=handler.obtainMessage();
                            message.what=2;
                            message.obj=e.getMessage();
                            handler.sendMessage(message);
                        }

                        @Override
                        public void notNet() {
                            Message message=handler.obtainMessage();
                            message.what=3;
                            handler.sendMessage(message);
                        }
                    });
                }
            }
        } );
    }

    /**
     * 选择民族
     */
    private void classToChoose(final TextView tv, List<String> minzu){
        // A new helper is made on each tap. Of the chosen title and index that onClickOk receives,
        // only the title is used, and it is written into the given TextView.
        PopDateTextViewHelper textViewHelper = new PopDateTextViewHelper(this);
        textViewHelper.setData( minzu );
        textViewHelper.setOnClickOkPosListener( new PopDateTextViewHelper.OnClickOkPosListener() {
            @Override
            public void onClickOk(String title, int pos) {
                tv.setText( title );
            }
        } );
    }

    /**
     * Built as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that creates the activity, the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // String concatenation turns a null obj into the text "null" rather than null.
            String response = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean httpResultBean;
                        try {
                            // A body that is not valid JSON ends handling through break, with no
                            // toast.
                            httpResultBean = gson.fromJson(response, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // A resultState of "1" means success; any other value shows the server's
                        // msg.
                        if ("1".equals(httpResultBean.getResultState())) {
                            Intent intent=new Intent(EditOtherJiBenActivity.this,RegisterResultActivity.class);
                            if (httpResultBean.getData()!= null){
                                try {
                                    // The body is parsed again with org.json to read the data
                                    // fields by name. A missing key throws JSONException, which is
                                    // swallowed, so the intent then has no WEAL and the result
                                    // screen hides its reward row.
                                    JSONObject jsonObject =new JSONObject(response);
                                    JSONObject dataObject=jsonObject.getJSONObject("data");
                                    String workDays = dataObject.getString( "workDays" );
                                    String rewardAmount = dataObject.getString( "rewardAmount" );
                                    // Reward text is added only when the amount is non-empty and
                                    // not exactly "0". For example, workDays "30" and rewardAmount
                                    // "200" give 入职30天,返现200元.
                                    if (!TextUtils.isEmpty( rewardAmount ) && !TextUtils.equals("0",rewardAmount)){
                                        String weal="入职"+workDays+"天,返现"+rewardAmount+"元";
                                        intent.putExtra(RegisterResultActivity.WEAL,weal);
                                    }
                                }catch (JSONException  e){
                                    //不做任何事情
                                }
                            }
                            // FROM_WHAT set to OTHER makes the result screen show the referral
                            // texts and the "我的推荐" button. Either branch then finishes this form.
                            if (mIsJump) {
                                intent.putExtra(RegisterResultActivity.FROM_WHAT, RegisterResultActivity.OTHER);
                                startActivity(intent);
                            }else {
                                setResult(110);
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(httpResultBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Shows the exception message, or a timeout text when it is empty.
                    ToastUtils.showToast(TextUtils.isEmpty(response) ? "请求超时" : response, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;
            }
        }
    };
}
