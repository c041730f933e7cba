/*
 * Runs the company verification screen, where the user picks four images (business, organization
 * and two ID card sides) and submits them for review. Each pick goes through PictureActivity,
 * whose static result callback stores the chosen file path in the slot the user last tapped.
 * Submission is two network steps in order: a worker thread uploads the four files, then the file
 * names the server returns are posted with the user id to the verification endpoint. One Handler
 * receives both replies, starts the second step, and shows errors as toasts. On final success it
 * stores auditState "1" and closes with result code 102.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.picture.PictureActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业认证
 */
public class RenzhengComActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titlebar;

    private TextView tv_tijiao;
    private RoundCornerImageView iv_yye;
    private RoundCornerImageView iv_zuzhi;
    private RoundCornerImageView iv_sfz;
    private RoundCornerImageView iv_sfz2;
    /**
     * The 1-based slot the user last tapped (1 business, 2 organization, 3 and 4 ID card). It
     * stays 0 until a slot is tapped, and while it is 0 the picture callback matches no branch and
     * drops the result.
     */
    private int postion = 0;
    /**
     * The Handler "what" code for the reply from the verification endpoint.
     */
    private final static int UPDATE_REN_ZHENG = 4;


    /**
     * Local file paths in slot order, all null at the start. A null means that slot has no picture
     * yet, which blocks submission in onClick. The ArrayList wrapper over a four-element list lets
     * set(index) replace entries.
     */
    List<String> files = new ArrayList<String>(Arrays.asList(new String[4]));
    /**
     * Multipart field names, matched to files by index. Both ID card slots use idCardImgsFile, so
     * the upload sends that field twice.
     */
    List<String> filekeys = Arrays.asList("businessImgFile", "organizationImgFile", "idCardImgsFile", "idCardImgsFile");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renzheng);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        iv_yye = (RoundCornerImageView) findViewById(R.id.iv_yye);
        iv_zuzhi = (RoundCornerImageView) findViewById(R.id.iv_zuzhi);
        iv_sfz = (RoundCornerImageView) findViewById(R.id.iv_sfz);
        iv_sfz2 = (RoundCornerImageView) findViewById(R.id.iv_sfz2);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        //1.审核中 3.已认证 0、2可提交认证
        String auditState = SharedPreferencesUtils.getParam("auditState", "0");
        if (auditState.equals("1")) {
            tv_tijiao.setText("审核中...");
            tv_tijiao.setBackgroundColor(getResources().getColor(R.color.light_blue));

            String businessImg = SharedPreferencesUtils.getParam("businessImg", "");
            if (!TextUtils.isEmpty(businessImg)) {
                GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + businessImg, iv_yye);
            }
            String organizationImg = SharedPreferencesUtils.getParam("organizationImg", "");
            if (!TextUtils.isEmpty(organizationImg)) {
                GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + organizationImg, iv_zuzhi);
            }

            String idCardImgs = SharedPreferencesUtils.getParam("idCardImgs", "");
            if (!TextUtils.isEmpty(idCardImgs)) {
                // The stored value is names joined by commas: "a.jpg,b.jpg" fills both ID slots, a
                // single name fills only the first, and names after the second are ignored.
                String[] idcards = idCardImgs.split(",");
                GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + idcards[0], iv_sfz);
                if (idcards.length > 1) {
                    GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + idcards[1], iv_sfz2);
                }
            }
        } else if (auditState.equals("3")) {
            tv_tijiao.setText("已认证");
            tv_tijiao.setBackgroundColor(getResources().getColor(R.color.light_blue));
            String businessImg = SharedPreferencesUtils.getParam("businessImg", "");
            if (!TextUtils.isEmpty(businessImg)) {
                GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + businessImg, iv_yye);
            }
            String organizationImg = SharedPreferencesUtils.getParam("organizationImg", "");
            if (!TextUtils.isEmpty(organizationImg)) {
                GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + organizationImg, iv_zuzhi);
            }

            String idCardImgs = SharedPreferencesUtils.getParam("idCardImgs", "");
            if (!TextUtils.isEmpty(idCardImgs)) {
                String[] idcards = idCardImgs.split(",");
                GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + idcards[0], iv_sfz);
                if (idcards.length > 1) {
                    GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://www.app-server.example/images/" + idcards[1], iv_sfz2);
                }
            }
        }

    }

    @Override
    public void addListener() {
        tv_tijiao.setOnClickListener(this);
        iv_yye.setOnClickListener(this);
        iv_zuzhi.setOnClickListener(this);
        iv_sfz.setOnClickListener(this);
        iv_sfz2.setOnClickListener(this);
        titlebar.setLeftLayoutClickListener(this);
        // The callback is set once through a static setter. Each picker result therefore goes to
        // the slot named by postion at the moment the result arrives. Failures are ignored and
        // leave the slot unchanged.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(Bitmap bitmap, final File file) {
                if (postion == 1) {
                    GlideImageLoadUtils.showBitmap(RenzhengComActivity.this, R.drawable.ic_stub, bitmap, iv_yye);
                    // postion - 1 turns the 1-based slot into a list index, so slot 3 writes
                    // files[2]. Picking again for the same slot replaces the earlier path.
                    files.set(postion - 1, file.getAbsolutePath());
                }
                if (postion == 2) {
                    GlideImageLoadUtils.showBitmap(RenzhengComActivity.this, R.drawable.ic_stub, bitmap, iv_zuzhi);
                    files.set(postion - 1, file.getAbsolutePath());
                }

                if (postion == 3) {
                    GlideImageLoadUtils.showBitmap(RenzhengComActivity.this, R.drawable.ic_stub, bitmap, iv_sfz);
                    files.set(postion - 1, file.getAbsolutePath());
                }

                if (postion == 4) {
                    GlideImageLoadUtils.showBitmap(RenzhengComActivity.this, R.drawable.ic_stub, bitmap, iv_sfz2);
                    files.set(postion - 1, file.getAbsolutePath());
                }

            }

            @Override
            public void onHandlerFailure(String message) {

            }
        });
    }


    private static final int CHECK_REN_ZHENG = 1;
    private static final int HAVE_NO_NET = 3;
    /**
     * Dispatches replies on the thread that created the activity, by code: CHECK_REN_ZHENG is the
     * upload reply, 2 is a request error, HAVE_NO_NET is no network, and UPDATE_REN_ZHENG is the
     * verification reply. stopLoading runs for every message. msg.obj + "" turns a null object
     * into the text "null", so the empty checks below skip only an empty string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            String result = msg.obj + "";
            switch (msg.what) {
                case CHECK_REN_ZHENG:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // A successful upload reply must carry data with all three file-name
                            // keys. A missing key throws JSONException, which is caught without a
                            // message, so upDateImgInfo is never called.
                            if ("1".equals(jo.getString("resultState"))) {
                                JSONObject jo2 = jo.getJSONObject("data");
                                String businessImgFile = jo2.getString("businessImgFile");
                                String organizationImgFile = jo2.getString("organizationImgFile");
                                String idCardImgsFile = jo2.getString("idCardImgsFile");
                                upDateImgInfo(businessImgFile,organizationImgFile,idCardImgsFile);
                            } else {
                                ToastUtils.showToast(jo.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            // 解析失败时不做处理
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case HAVE_NO_NET:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case UPDATE_REN_ZHENG:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // On acceptance the local auditState becomes "1", so reopening this
                            // screen shows the in-review state. Result code 102 reports the
                            // submission to the calling activity.
                            if (TextUtils.equals(jo.getString("resultState"), "1")) {
                                ToastUtils.showToast("已提交认证！", 100);
                                SharedPreferencesUtils.setParam("auditState", "1");
                                setResult(102);
                                finish();
                            } else {
                                ToastUtils.showToast(jo.getString("msg"), 100);
                            }
                        } catch (Exception e) {
                            // 解析失败时不做处理
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The display width sets the width and height extras sent to the picker for the ID card
        // slots. hit is two thirds of the width: at 1080 px wide, hit = 720, and the extras are
        // 1080/300 = 3 and 720/300 = 2 after integer division.
        DisplayMetrics DM = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(DM);
        String auditState = SharedPreferencesUtils.getParam("auditState", "0");
        int wid = DM.widthPixels;
        int hit = wid / 3 * 2;
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_tijiao:
                // Picking and submitting are allowed only in states "0" and "2". contains(null)
                // stays true while any of the four slots is unpicked, so all four must hold a path
                // before the upload starts.
                if (auditState.equals("0") || auditState.equals("2")) {
                    if(files.contains(null)){
                        ToastUtils.showToast("请完善认证信息！",100);
                    }else{
                        upLoadImgInfo();
                    }
                } else {
                    ToastUtils.showToast("当前状态在审核中，不能重复提交!", 100);
                }
                break;
            case R.id.iv_yye:
                if (auditState.equals("0") || auditState.equals("2")) {
                    postion = 1;
                    Intent intent = new Intent(RenzhengComActivity.this, PictureActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_zuzhi:
                if (auditState.equals("0") || auditState.equals("2")) {
                    postion = 2;
                    Intent intent = new Intent(RenzhengComActivity.this, PictureActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_sfz:
                if (auditState.equals("0") || auditState.equals("2")) {
                    postion = 3;
                    Intent intent2 = new Intent(RenzhengComActivity.this, PictureActivity.class);
                    intent2.putExtra("宽", wid / 300);
                    intent2.putExtra("高", hit / 300);
                    startActivity(intent2);
                }
                break;
            case R.id.iv_sfz2:
                if (auditState.equals("0") || auditState.equals("2")) {
                    postion = 4;
                    Intent intent3 = new Intent(RenzhengComActivity.this, PictureActivity.class);
                    intent3.putExtra("宽", wid / 300);
                    intent3.putExtra("高", hit / 300);
                    startActivity(intent3);
                }
                break;
        }
    }

    protected void upLoadImgInfo() {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload blocks, so it runs off the main thread. Its reply is posted as
                // CHECK_REN_ZHENG, and the handler passes the returned file names to
                // upDateImgInfo.
                String result = UploadUtil.batchUplodMulti("https://www.app-server.example:9011/upload/img", new String[]{}, new String[]{}, filekeys, files, 2);
                Message msg = handler.obtainMessage();
                msg.what = CHECK_REN_ZHENG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Second step: posts the user id stored under "id" and the three server file names as form
     * fields. Each callback only forwards a message, so UI work happens in handleMessage:
     * onSuccess sends UPDATE_REN_ZHENG, onError sends code 2 with the exception message, and
     * notNet sends HAVE_NO_NET.
     */
    private void upDateImgInfo(String businessImgFile,String organizationImgFile,String idCardImgsFile) {
        String userId = SharedPreferencesUtils.getParam("id", "");
        String urlString = "http://www.app-server.example/ypw/companyApi/changeCompanyAuthentication.app";
        String[] nameList = new String[]{"userId", "businessImg", "organizationImg", "idCardImgs"};
        String[] valueList = new String[]{userId, businessImgFile, organizationImgFile,idCardImgsFile};
        HttpConnectUtil.sendPost(urlString, nameList, valueList, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = UPDATE_REN_ZHENG;
                msg.obj = response;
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
                msg.what = HAVE_NO_NET;
                handler.sendMessage(msg);
            }
        });
    }
}
