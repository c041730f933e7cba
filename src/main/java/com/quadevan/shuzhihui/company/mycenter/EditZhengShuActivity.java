/*
 * Lets a company choose one image, upload it, and record the returned file name on the CompanyBean
 * passed in through the intent. Tapping the image opens the multi-photo picker. The picker's
 * choice comes back through the static CustomConstants.sImgList and sIsSelected, which onResume
 * reads. Saving first uploads the image on a background thread. The handler then does one of two
 * things: if the company has no id yet, it returns the bean to the caller with result code 1040;
 * otherwise it posts the id and file name to the server and finishes with 104 on success. Every
 * network result reaches the handler as a Message, and the handler runs the UI work on the main
 * thread.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传代招协议（营业执照）图片。
 * 新建公司时（还没有id）把上传所得的图片带回 JiBenziliaoComActivity（结果码1040），已有公司直接保存（结果码104）
 */
public class EditZhengShuActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private RoundCornerImageView mIvCertificate;
    private CompanyBean mCom;
    /**
     * Local path of the image picked on this screen. It stays null until the picker returns a
     * choice, and saving is refused while it is empty.
     */
    private String mFilePath;
    /**
     * UPLOAD_OK and SAVE_OK share the handler's what values with the literal 2 (request error) and
     * 3 (no network), so all four codes must stay distinct.
     */
    private static final int UPLOAD_OK = 1;
    private static final int SAVE_OK = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class triggers
        // during its onCreate finds this layout.
        setContentView(R.layout.activity_edit_zhengshu_com);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mIvCertificate = (RoundCornerImageView) findViewById(R.id.iv_certificate);
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setTitle("代招协议");
        mTitleBar.setRightTxt("保存");
        // The caller is expected to always pass a CompanyBean under this key. The getCertificate
        // call just below dereferences it without a null check.
        mCom = (CompanyBean) getIntent().getSerializableExtra(JiBenziliaoComActivity.COM_ID);
        // Empties the shared static list so a selection left over from another screen is not read
        // by onResume here.
        CustomConstants.sImgList.clear();
        String certificate = mCom.getCertificate();
        // The stored certificate is only a file name. It is appended to a fixed image host prefix,
        // and nothing is loaded when it is empty.
        if (!TextUtils.isEmpty(certificate)) {
            GlideImageLoadUtils.showImageViewToRound(this, R.drawable.ic_stub, "http://www.recruit-app.example/images/" + certificate, mIvCertificate);
        }
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        mTitleBar.setRightLayoutClickListener2(this);
        mIvCertificate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.iv_certificate:
                // Clearing before opening the picker ensures index 0 holds the newly chosen image
                // when onResume reads it.
                CustomConstants.sImgList.clear();
                Intent intent = new Intent(this, ImageBucketChooseActivity.class);
                // Limits the picker to a single image, matching the single path kept in mFilePath.
                intent.putExtra("can_add_image_size", 1);
                startActivity(intent);
                break;
            case R.id.btn_title_right2:
                // An existing certificate from the bean does not count as a selection; only an
                // image picked on this screen enables saving.
                if (TextUtils.isEmpty(mFilePath)) {
                    ToastUtils.showToast("请先选择图片", 100);
                } else {
                    uploadImg();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when the shared flag is set, and clears it at once so a later resume does not
        // reload the same selection.
        if (CustomConstants.sIsSelected) {
            CustomConstants.sIsSelected = false;
            // If the selection came back empty, mFilePath keeps its earlier value and the preview
            // is not changed.
            if (CustomConstants.sImgList.size() > 0) {
                mFilePath = CustomConstants.sImgList.get(0).sourcePath;
                GlideImageLoadUtils.showImageViewToRound(this, R.drawable.ic_stub, mFilePath, mIvCertificate);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static list so no path from this screen outlives it.
        CustomConstants.sImgList.clear();
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a request, so the loading indicator is stopped before the result
            // is examined.
            stopLoading();
            // The concatenation turns obj into a String without a cast. A null obj becomes the
            // text "null" instead of throwing.
            String result = msg.obj + "";
            switch (msg.what) {
                case UPLOAD_OK:
                    try {
                        JSONObject object = new JSONObject(result);
                        // A resultState of "1" means success. The stored name is read from
                        // data.certificateFile, the same field name the upload sends.
                        if ("1".equals(object.getString("resultState"))) {
                            String certificate = object.getJSONObject("data").getString("certificateFile");
                            mCom.setCertificate(certificate);
                            // With no id the company does not exist on the server yet, so the
                            // updated bean goes back in the launching intent with 1040. Otherwise
                            // it is saved here.
                            if (TextUtils.isEmpty(mCom.getId())) {
                                setResult(1040, getIntent().putExtra(JiBenziliaoComActivity.COM_ID, mCom));
                                finish();
                            } else {
                                saveCertificate(certificate);
                            }
                        } else {
                            ToastUtils.showToast(object.getString("msg"), 100);
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast("上传失败", 100);
                    }
                    break;
                case SAVE_OK:
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("1".equals(object.getString("resultState"))) {
                            ToastUtils.showToast("保存成功！", 100);
                            setResult(104);
                            finish();
                        } else {
                            ToastUtils.showToast(object.getString("msg"), 100);
                        }
                    } catch (Exception e) {
                        // 忽略无法解析的返回
                    }
                    break;
                // Code 2 comes from onError in saveCertificate, and obj carries the exception
                // message.
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * 上传协议图片
     */
    private void uploadImg() {
        // The indicator is started before the thread, and the UPLOAD_OK message stops it.
        startLoading();
        final List<String> list = new ArrayList<>();
        list.add(mFilePath);
        // batchUplod returns the response string directly, so it runs off the main thread and the
        // result is handed back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UploadUtil.batchUplod("https://www.recruit-app.example:9011/upload/img", null, null,
                        "certificateFile", list, 800, 800);
                Message message = handler.obtainMessage();
                // The message is always UPLOAD_OK, even when the upload failed; failures are then
                // caught by the JSON parse in the handler.
                message.what = UPLOAD_OK;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 保存公司的协议图片
     */
    private void saveCertificate(String certificate) {
        // Sends only the id and the new file name. Each callback is turned into a Message so that
        // toasts and finish run on the handler's thread.
        HttpConnectUtil.sendPost("http://www.recruit-app.example/ypw/company-info", new String[]{"id", "certificate"},
                new String[]{mCom.getId(), certificate}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {
                        Message message = handler.obtainMessage();
                        message.what = SAVE_OK;
                        message.obj = json;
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
}
