/*
 * Shows a worker's service menu and decides which of its entries open directly, based on
 * verification status fetched from the server. Each onResume reloads the stored name and ID number
 * and posts a status request. Network callbacks are turned into Messages for handler, which stops
 * the loading indicator and updates mIsFinishSfz, mIsFinishPsw and the verification item's label.
 * The shared item listener reads those two flags to choose between opening a screen and showing a
 * prompt. The punch entry makes a second request and, for night punches, reads a remote server's
 * clock before opening ZhouZhouXinActivity.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.worker.personal.PunchBean;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.AuthorCheckActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.BindActivity;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.LSettingItem;

import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click listener: it handles tv_warning directly, and it is the confirm listener
 * of the "complete your resume" prompts, reached through the btn_ok case.
 */
public class StaffServeActivity extends BaseActivity implements View.OnClickListener {


    private BaseTitleBar      mTitleBar;
    private TextView          mTvWarning;
    private TextView          mTvName;
    private TextView          mTvIdCard;
    private ImageView         mIvImage;
    private LSettingItem      mItGongzichaxun;
    private LSettingItem      mItZhouzhouxin;
    private LSettingItem      mItShenfenyanzheng;
    private LSettingItem      mItHetongxinxi;
    private LSettingItem      mItBind;
    private LSettingItem      mItTousu;

    /**
     * Set only by handler's status case; false until the first status response arrives, so an
     * early tap on a gated item shows a prompt instead of opening the screen.
     */
    private boolean mIsFinishSfz;
    /**
     * Set by the same status response; when the server replies 10001 with null data, it keeps its
     * previous value.
     */
    private boolean mIsFinishPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so it is in place before any findViewById
        // call that runs during the base class's creation.
        setContentView(R.layout.activity_staff_serve);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        mTitleBar = findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The second right-side title button opens ZhuyiShixiangActivity with a "from" extra the
        // target screen reads.
        mTitleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaffServeActivity.this, ZhuyiShixiangActivity.class);
                intent.putExtra("from", "说明");
                startActivity(intent);
            }
        });

        mTvWarning = (TextView) findViewById(R.id.tv_warning);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mItGongzichaxun = (LSettingItem) findViewById(R.id.it_gongzichaxun);
        mItZhouzhouxin = (LSettingItem) findViewById(R.id.it_zhouzhouxin);
        mItShenfenyanzheng = (LSettingItem) findViewById(R.id.it_shenfenyanzheng);
        mItHetongxinxi = (LSettingItem) findViewById(R.id.it_hetongxinxi);
        mItBind = (LSettingItem) findViewById(R.id.it_bind);
        mItTousu = (LSettingItem) findViewById(R.id.it_tousu);
    }

    @Override
    public void initData() {

    }

    /**
     * Runs on every return to this screen, so flags and labels refresh after the user comes back
     * from AuthorCheckActivity or the resume editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInfoFinish();
        // Name and ID number come from local preferences, not the server; the second argument is
        // the placeholder text shown when the key is absent.
        String name = SharedPreferencesUtils.getParam("nickname", "暂无姓名");
        String idCardNo = SharedPreferencesUtils.getParam("idCardNo", "暂无身份证");
        mTvName.setText(name);
        mTvIdCard.setText(idCardNo);
    }

    @Override
    public void addListener() {
        mTvWarning.setOnClickListener(this);

        // One listener serves all six items and branches on the view id; any new item must be
        // registered below and given a case here.
        LSettingItem.OnLSettingItemClick onLSClickListener = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem v) {
                switch (v.getId()){
                    // Binding needs only the password-side flag; otherwise a prompt whose confirm
                    // button opens AuthorCheckActivity is shown.
                    case R.id.it_bind:
                        if (mIsFinishPsw) {
                            startActivity(new Intent(StaffServeActivity.this, BindActivity.class));
                        }else {
                            AlertDialogUtils.showDialog("认证未完成提示", "是否去进行身份验证", StaffServeActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                                }
                            });
                        }
                        break;
                    // Two checks run in order: resume completion first, then identity
                    // verification. With sfz=true and psw=false, the identity prompt appears; with
                    // sfz=false, the resume prompt appears whatever psw holds.
                    case R.id.it_gongzichaxun:
                        if (mIsFinishSfz){
                            if (mIsFinishPsw) {
                                startActivity(new Intent(StaffServeActivity.this, GongZiChaXunActivity.class));
                            }else {
                                AlertDialogUtils.showDialog("认证未完成提示", "是否去进行身份验证", StaffServeActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                                    }
                                });
                            }
                        }else {
                            // Passing this activity as the listener sends the confirm click to
                            // onClick below, which opens EditJiBenActivity when the view id is
                            // btn_ok.
                            AlertDialogUtils.showDialog("认证未完成提示", "是否去完善简历", StaffServeActivity.this, StaffServeActivity.this);
                        }
                        break;
                    case R.id.it_hetongxinxi:
                        // The contract item only shows a toast; it opens no screen.
                        ToastUtils.showToast("敬请期待", 100);
                        break;
                    case R.id.it_shenfenyanzheng:
                        startActivity(new Intent(StaffServeActivity.this, AuthorCheckActivity.class));
                        break;
                    case R.id.it_tousu:
                        Intent intent = new Intent(StaffServeActivity.this, YiJianFanKuiActivity.class);
                        intent.putExtra("title", "投诉");
                        startActivity(intent);
                        break;
                    // Needs only resume completion; when it holds, getPunchInfo starts the request
                    // whose reply arrives as PUNCH_INFO.
                    case R.id.it_zhouzhouxin:
                        if (mIsFinishSfz) {
                            getPunchInfo();
                        }else {
                            AlertDialogUtils.showDialog("认证未完成提示", "是否去完善简历", StaffServeActivity.this, StaffServeActivity.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        };


        mItGongzichaxun.setmOnLSettingItemClick(onLSClickListener);
        mItZhouzhouxin.setmOnLSettingItemClick(onLSClickListener);
        mItShenfenyanzheng.setmOnLSettingItemClick(onLSClickListener);
        mItHetongxinxi.setmOnLSettingItemClick(onLSClickListener);
        mItBind.setmOnLSettingItemClick(onLSClickListener);
        mItTousu.setmOnLSettingItemClick(onLSClickListener);
    }

    /**
     * Message codes for handler. The literal codes 1, 2 and 3 mean status result, request error
     * and no network, and they share the same switch.
     */
    private static final int PUNCH_INFO = 4;
    private static final int NET_DATE   = 5;
    /**
     * Formats only the hour of day in the device's default time zone, giving "00" to "23";
     * NET_DATE parses it as an int.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH");
    /**
     * Runs on the thread that created the activity, so the network callbacks can touch views
     * through it. Every message stops the loading indicator first, including messages from
     * getNetTime, which never started one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // Concatenating with an empty string turns obj into a String for the emptiness checks
            // that follow.
            String message = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseHttpResultBean<String>>(){}.getType();
                        BaseHttpResultBean<String> baseBean;
                        // A reply that is not valid JSON for the expected shape is dropped
                        // silently, and the flags keep their previous values.
                        try {
                            baseBean = gson.fromJson(message, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        String state = baseBean.getResultState();
                        // Result state 1 and 10004 both mark both steps done. 10001 means the
                        // resume step is not done, and data carries "1" if identity is verified.
                        // 10002 means the resume is done but identity is not. Any other state only
                        // shows the server's msg.
                        if (TextUtils.equals("1", state)) {
                            mIsFinishSfz = true;
                            mIsFinishPsw = true;
                            mItShenfenyanzheng.setLeftText("身份验证(已完成)");
                        }else if (TextUtils.equals("10001", state)){
                            mIsFinishSfz = false;
                            String isFinishPsw = baseBean.getData();
                            if (isFinishPsw != null) {
                                // Only the exact string "1" counts as verified; for example "0" or
                                // "true" leave the flag false.
                                mIsFinishPsw = TextUtils.equals(isFinishPsw, "1");
                                mItShenfenyanzheng.setLeftText(mIsFinishPsw ? "身份验证(已完成)" : "身份验证(未完成)");
                            }
                        }else if (TextUtils.equals("10002", state)){
                            mIsFinishSfz = true;
                            mIsFinishPsw = false;
                            mItShenfenyanzheng.setLeftText("身份验证(未完成)");
                        }else if (TextUtils.equals("10004", state)){
                            mIsFinishSfz = true;
                            mIsFinishPsw = true;
                            mItShenfenyanzheng.setLeftText("身份验证(已完成)");
                        } else {
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(message) ? "请求超时" : message, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case PUNCH_INFO:
                    if (!TextUtils.isEmpty(message)) {
                        Type type = new TypeToken<BaseHttpResultBean<PunchBean>>() {
                        }.getType();
                        BaseHttpResultBean<PunchBean> baseBean;
                        try {
                            baseBean = new Gson().fromJson(message, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        String code = baseBean.getResultState();
                        // State 1 with no punch data means nothing is recorded for today, so the
                        // user picks a day or night punch. State 1 with data reuses the stored
                        // punch type.
                        if (TextUtils.equals("1", code)) {
                            PunchBean punchBean = baseBean.getData();
                            if (punchBean == null) {
                                // The chooser dialog is built once, and its listeners are attached
                                // at that point. Later taps call show() on the same instance, so
                                // the listeners keep referring to this activity.
                                if (mChoosePunchTypeDialog == null){
                                    mChoosePunchTypeDialog = BaseDialog.createDialog(StaffServeActivity.this, R.layout.dialog_choose_punch_type, Gravity.CENTER);
                                    TextView tvDay = (TextView) mChoosePunchTypeDialog.getWindow().findViewById(R.id.tv_day);
                                    TextView tvNight = (TextView) mChoosePunchTypeDialog.getWindow().findViewById(R.id.tv_night);
                                    tvDay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(StaffServeActivity.this, ZhouZhouXinActivity.class);
                                            // A day punch opens the punch screen immediately with
                                            // punchType "0", without any time check.
                                            intent.putExtra("punchType", "0");
                                            startActivity(intent);
                                            mChoosePunchTypeDialog.dismiss();
                                        }
                                    });
                                    tvNight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A night punch first fetches the current time from a
                                            // server. The dialog stays open until NET_DATE decides
                                            // whether the night punch is allowed.
                                            getNetTime();
                                        }
                                    });
                                }else {
                                    mChoosePunchTypeDialog.show();
                                }
                            } else {
                                Intent intent = new Intent(StaffServeActivity.this, ZhouZhouXinActivity.class);
                                intent.putExtra("punchType", punchBean.getPunchType());
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToast(baseBean.getMsg(), 100);
                        }
                    }
                    break;
                case NET_DATE:
                    // obj holds the boxed long that getNetTime posts, so the cast expects only
                    // that sender.
                    long time = (long) msg.obj;
                    int hourInt = Integer.parseInt(mFormat.format(new Date(time)));
                    LogUtil.d("现在小时:" + hourInt);
                    // The check uses the server's time, not the device clock. For example, a
                    // timestamp at 13:05 local time formats as "13", and 13 >= 12 opens the punch
                    // screen with punchType "1". At 11:40 the value is 11, which shows the toast.
                    if (hourInt >= 12) {
                        Intent intent = new Intent(StaffServeActivity.this, ZhouZhouXinActivity.class);
                        intent.putExtra("punchType", "1");
                        startActivity(intent);
                        mChoosePunchTypeDialog.dismiss();
                    }else {
                        ToastUtils.showToast("中午12点前不能打夜班卡", 100);
                    }
                    break;
            }
        }
    };
    /**
     * Created lazily in the PUNCH_INFO branch and reused afterwards. NET_DATE dismisses it, so
     * that message only follows a tap inside this dialog.
     */
    private Dialog mChoosePunchTypeDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                Intent intent = new Intent(this, EditJiBenActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_warning:
                // Tapping the warning text hides it for this screen instance only; nothing is
                // stored, so it shows again when the activity is recreated.
                v.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the Date response header of a remote web server on a new thread. URLConnection.getDate
     * returns 0 when the header is absent, and in that case no message is sent, so the dialog
     * stays open with no feedback.
     */
    private void getNetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url=new URL("http://www.ntsc.ac.cn");//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    long ld = uc.getDate(); //取得网站日期时间（时间戳）
                    if (ld != 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = NET_DATE;
                        msg.obj = ld;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any connection failure is reported with code 2 and no obj, which takes the
                    // same toast path as other request errors.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Shows the loading indicator; each of the three callbacks sends a message, and handler stops
     * the indicator before it handles the result.
     */
    private void getPunchInfo() {
        startLoading();
        HttpConnectUtil.sendGet("http://www.app-server.example/ypw/punch/today", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = PUNCH_INFO;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                // The exception message becomes the toast text for code 2; handler falls back to a
                // timeout text when it is empty.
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
     * Called from onResume, so a request and loading indicator start on every resume. The result,
     * code 1, is the only thing that sets the two flags the menu depends on.
     */
    private void isInfoFinish() {
        startLoading();
        // Empty key and value arrays mean the POST sends no form fields; the server identifies the
        // user from data outside these arrays.
        String[] key = new String[0];
        String[] value = new String[0];
        HttpConnectUtil.sendPost("http://www.app-server.example/ypw/salary", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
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
                // Code 3 carries no obj; handler shows a fixed no-network toast for it.
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }
}
