/*
 * Shows a staff service menu whose rows (pay, identity check, contract, bind, pay slip) open other
 * screens, gated by server-reported status. initData fetches a type array once with a GET request,
 * and onResume re-runs a POST status check every time the screen is shown. Both requests only post
 * Messages to the shared handler, which parses the JSON with Gson into BaseHttpResultBean and then
 * sets mTypeArr, mIsFinishSfz and mIsFinishPsw, row visibility and row text. The click code reads
 * those fields, so until the responses arrive the flags stay false and mTypeArr stays null.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditJiBenActivity;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.LSettingItem;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

public class StaffServeActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH");

    private static final int NET_DATE = 5;
    /**
     * Message code for type-array responses from whereTiXianTypeOpen; it must differ from 1, 2 and
     * 3, which handleMessage uses for the status response, request errors and no network.
     */
    private static final int TI_XIAN_TYPE = 6;
    private TextView mTvWarning;
    /**
     * Built on the first getPaid call that sees more than one type, then kept and reused for later
     * clicks.
     */
    private Dialog mChooseTixianTypeDialog;

    /**
     * Set only by a successful TI_XIAN_TYPE response; getPaid treats null or empty as no type
     * offered, which covers both a request still in flight and a failed one.
     */
    private Integer[] mTypeArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_staff_serve);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        mTitleBar=findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The second right-hand title action opens ZhuyiShixiangActivity with a "from" extra, so
        // the target screen can tell where it was opened from.
        mTitleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaffServeActivity.this, ZhuyiShixiangActivity.class);
                intent.putExtra("from","说明");
                startActivity(intent);
            }
        });

        mTvWarning = findViewById(R.id.tv_warning);
        mTvName = findViewById(R.id.tv_name);
        mTvIdCard = findViewById(R.id.tv_id_card);

        mItGongzichaxun = findViewById(R.id.it_gongzichaxun);
        mItShenfenyanzheng = findViewById(R.id.it_shenfenyanzheng);
        mItHetongxinxi = findViewById(R.id.it_hetongxinxi);
        mItBind = findViewById(R.id.it_bind);
        mItGongziTiao = findViewById(R.id.it_gongzitiao);


    }

    @Override
    public void initData() {
        // Runs once per creation; the status check is in onResume instead, so the flags are
        // refreshed after returning from screens such as AuthorCheckActivity.
        whereTiXianTypeOpen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInfoFinish();
        // Both values come from shared preferences and fall back to fixed placeholder text when
        // nothing is stored.
        String shortName = SharedPreferencesUtils.getParam("nickname","暂无姓名");
        String idCard = SharedPreferencesUtils.getParam("idCardNo","暂无身份证");
        mTvName.setText(shortName);
        mTvIdCard.setText(idCard);
    }

    @Override
    public void addListener() {
        mTvWarning.setOnClickListener(this);
        // One listener is shared by all five rows and dispatched by view id, so a new row needs
        // both a case here and a setmOnLSettingItemClick call below.
        LSettingItem.OnLSettingItemClick clickListener = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem it) {
                switch (it.getId()) {
                    case R.id.it_gongzichaxun:
                        getPaid();
                        break;
                    case R.id.it_shenfenyanzheng:
                        startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                        break;
                    case R.id.it_hetongxinxi:
                        startActivity(new Intent(StaffServeActivity.this, ContractInfoActivity.class));
                        break;
                    // Binding requires mIsFinishPsw; otherwise a confirm dialog offers
                    // AuthorCheckActivity instead.
                    case R.id.it_bind:
                        if(mIsFinishPsw){
                            startActivity(new Intent(StaffServeActivity.this, BindActivity.class));
                        }else {
                            AlertDialogUtils.showDialog("认证未完成提示","是否去进行身份验证",StaffServeActivity.this,new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                                }
                            });

                        }

                        break;
                    case R.id.it_gongzitiao:
                        startActivity(new Intent(StaffServeActivity.this, SalarySheetActivity.class));
                        break;

                }
            }
        };
        mItGongzichaxun.setmOnLSettingItemClick(clickListener);
        mItShenfenyanzheng.setmOnLSettingItemClick(clickListener);
        mItHetongxinxi.setmOnLSettingItemClick(clickListener);
        mItBind.setmOnLSettingItemClick(clickListener);
        mItGongziTiao.setmOnLSettingItemClick(clickListener);
    }

    /**
     * Picks a destination from mIsFinishSfz, mTypeArr and mIsFinishPsw. For example, with
     * mIsFinishSfz true: [2] opens AnXinYunActivity; [1] opens GongZiChaXunActivity if
     * mIsFinishPsw, else prompts; [1,2] uses the choice dialog. A single value other than 1 or 2
     * does nothing.
     */
    private void getPaid() {

        if(mIsFinishSfz){
            //判断后台设置的提现方式
            if(mTypeArr != null && mTypeArr.length > 0){
                // A single type goes straight to its screen, without showing the choice dialog.
                if(mTypeArr.length == 1){
                    switch (mTypeArr[0]){
                        case 1:
                            if(mIsFinishPsw){
                                startActivity(new Intent(this, GongZiChaXunActivity.class));
                            }else{
                                AlertDialogUtils.showDialog("认证未完成提示","是否去进行身份验证",this,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                                    }
                                });
                            }
                            break;
                        case 2:
                            startActivity(new Intent(this, AnXinYunActivity.class));
                            break;
                    }

                }else{
                    // The two dialog buttons route the same way as single types 1 and 2; the first
                    // applies the same mIsFinishPsw check, but it shows a toast and opens
                    // AuthorCheckActivity directly instead of asking first.
                    if(mChooseTixianTypeDialog == null){
                        mChooseTixianTypeDialog = BaseDialog.createDialog(this, R.layout.dialog_choose_tixian_type, Gravity.CENTER);
                        Window window = mChooseTixianTypeDialog.getWindow();
                        TextView tvZfb = window.findViewById(R.id.tv_zfb);
                        TextView tvBank = window.findViewById(R.id.tv_bank);

                        tvZfb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mIsFinishPsw){
                                    startActivity(new Intent(StaffServeActivity.this, GongZiChaXunActivity.class));
                                }else {
                                    ToastUtils.showToast("请先进行身份验证",1000);
                                    startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                                }
                                // Dismissed after either choice, so the reused dialog starts
                                // hidden the next time.
                                mChooseTixianTypeDialog.dismiss();
                            }
                        });

                        tvBank.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(StaffServeActivity.this, AnXinYunActivity.class));
                                mChooseTixianTypeDialog.dismiss();
                            }
                        });
                    }else{
                        mChooseTixianTypeDialog.show();
                    }

                }
            }else{
                // Reached when mTypeArr is null or empty, including when the type request failed
                // or has not answered yet.
                ToastUtils.showToast("后台暂未提供提现方式",100);
            }
        }else{
            // The activity itself is passed as the dialog listener; its onClick btn_ok case starts
            // EditJiBenActivity.
            AlertDialogUtils.showDialog("认证未完成提示","是否去完善简历",this,this);
        }
    }

    /**
     * Both flags start false and are changed only by status responses (message 1), so before the
     * first response every gated click takes the incomplete path.
     */
    private boolean mIsFinishSfz;
    private boolean mIsFinishPsw;
    /**
     * Created without an explicit Looper while the activity is being built, so it handles messages
     * on the main thread; this is why the request callbacks route through it before touching
     * views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message type ends loading, which pairs with the startLoading call in each
            // request method whatever the outcome.
            stopLoading();
            String str = msg.obj + "";

            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        Gson gson=new Gson();
                        Type type=new TypeToken<BaseHttpResultBean<String>>(){}.getType();
                        BaseHttpResultBean<String> result;
                        try {
                            result=gson.fromJson(str,type);
                        } catch (JsonParseException e) {
                            // A JSON parse failure ends handling silently and leaves the flags and
                            // row text as they were.
                            break;
                        }
                        // Code mapping: "1" and "10004" set both flags true; "10002" sets
                        // mIsFinishSfz true and mIsFinishPsw false; "10001" sets mIsFinishSfz
                        // false and takes mIsFinishPsw from data. For example, "10001" with data
                        // "0" makes both false and marks the row incomplete.
                        String code=result.getResultState();
                        if(TextUtils.equals("1",code)){
                            mIsFinishSfz = true;
                            mIsFinishPsw = true;
                            mItShenfenyanzheng.setLeftText("身份验证(已完成)");
                        }else if(TextUtils.equals("10001",code)){
                            mIsFinishSfz = false;

                            String data = result.getData();
                            // With code 10001 and null data, mIsFinishPsw and the row text keep
                            // their previous values.
                            if(data != null){
                                if(TextUtils.equals(data,"1")){
                                    mIsFinishPsw = true;
                                    mItShenfenyanzheng.setLeftText("身份验证(已完成)");
                                }else{
                                    mIsFinishPsw = false;
                                    mItShenfenyanzheng.setLeftText("身份验证(未完成)");
                                }
                            }
                        }else if(TextUtils.equals("10002",code)){
                            mIsFinishSfz = true;
                            mIsFinishPsw = false;
                            mItShenfenyanzheng.setLeftText("身份验证(未完成)");

                        }else if(TextUtils.equals("10004",code)){
                            mIsFinishSfz = true;
                            mIsFinishPsw = true;
                            mItShenfenyanzheng.setLeftText("身份验证(已完成)");
                        }
                        else {
                            // Any other code only shows the server message and leaves the flags
                            // unchanged.
                            ToastUtils.showToast(result.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Shares its toast with the type request's errors, so the message does not say
                    // which request failed.
                    ToastUtils.showToast(TextUtils.isEmpty(str) ? "请求超时" : str, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case TI_XIAN_TYPE:
                    if(!TextUtils.isEmpty(str)){
                        Gson gson=new Gson();
                        Type type = new TypeToken<BaseHttpResultBean<Integer[]>>(){}.getType();
                        BaseHttpResultBean<Integer[]> result;
                        try {
                            result = gson.fromJson(str, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if(TextUtils.equals("1",result.getResultState())){
                            // Stored even when empty; getPaid then reports that no type is
                            // offered.
                            mTypeArr = result.getData();
                            if(mTypeArr != null && mTypeArr.length > 0){
                                // A single type 1 shows the identity and bind rows and a single
                                // type 2 hides them; any other single value leaves their
                                // visibility as it was.
                                if(mTypeArr.length == 1){
                                    switch (mTypeArr[0]){
                                        case 1:
                                            mItShenfenyanzheng.setVisibility(View.VISIBLE);
                                            mItBind.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            mItShenfenyanzheng.setVisibility(View.GONE);
                                            mItBind.setVisibility(View.GONE);
                                            break;
                                    }
                                }else{
                                    // With several types the rows are only ever shown here, and
                                    // only if some entry is 1. For example, [1,2] shows them, and
                                    // [2,3] leaves them as they were.
                                    for(Integer i : mTypeArr){
                                        switch (i){
                                            case 1:
                                                mItShenfenyanzheng.setVisibility(View.VISIBLE);
                                                mItBind.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                    }
                                }

                            }
                        }else{
                            // A non-"1" state shows the server message and keeps any earlier
                            // mTypeArr.
                            ToastUtils.showToast(result.getMsg(),100);
                        }
                    }
                    break;
            }


        }
    };
    private TextView mTvIdCard;
    private TextView mTvName;
    private LSettingItem mItGongzichaxun;
    private LSettingItem mItShenfenyanzheng;
    private LSettingItem mItHetongxinxi;
    private LSettingItem mItBind;
    private LSettingItem mItGongziTiao;

    /**
     * 查询是否完成简历
     */
    private void isInfoFinish() {
        startLoading();
        String url = "https://www.salaryhub.example/ypw/salary";
        // The POST sends empty key and value arrays, and each callback only posts a message (1
        // success, 2 error, 3 no network), so all parsing and view work happens in handleMessage.
        HttpConnectUtil.sendPost(url, new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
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
     * 查询提现方式
     */
    private void whereTiXianTypeOpen() {
        startLoading();
        String url = "https://www.salaryhub.example/ypw/salary/method";
        // The GET passes null parameters; success is tagged TI_XIAN_TYPE, while errors reuse codes
        // 2 and 3 from the status request.
        HttpConnectUtil.sendGet(url, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = TI_XIAN_TYPE;
                message.obj = result;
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
     * Receives clicks from the warning text and, through the incomplete dialog in getPaid, the
     * btn_ok case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warning:
                // The warning hides itself when tapped, and nothing in this class shows it again.
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_ok:
                startActivity(new Intent(this, EditJiBenActivity.class));
                break;
        }
    }


}
