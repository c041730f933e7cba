/*
 * Lets a company view and replace one certificate image of type 2. initData clears the picker's
 * static selection and GETs the current certificate, whose path handler stores in mOldImgPaht and
 * displays. Tapping the image opens the picker for one image; onResume then reads the picker's
 * static results, keeps local files of at most 5 MB and previews the first one. Confirming uploads
 * the local file on a worker thread, and handler passes the returned path to setImgList, which
 * PUTs it into the company record and closes the screen when the server reports success. Every
 * reply, from whichever thread, comes back as a handler message, so views are touched only on the
 * main thread.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RenLiResourceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Local file paths from the latest selection; emptied when a new pick arrives or the first
     * file is too large, and its size decides whether confirming uploads.
     */
    private List<String> mFileList = new ArrayList<>();
    /**
     * Server path of the existing certificate, set only by a successful fetch; it lets confirm
     * close the screen without uploading when nothing new was picked.
     */
    private String mOldImgPaht;
    /**
     * Message codes: 1 is the upload reply, 2 a request error, 3 no network, SET_IMG_OK the save
     * reply and GET_IMG_OK the fetch reply.
     */
    private static final int SET_IMG_OK = 4;
    private static final int GET_IMG_OK = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ren_li_resource);
        // Binding must follow setContentView because it looks up the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
    }

    @Override
    public void initData() {
        // Clears leftovers from any earlier picker use so onResume does not treat them as this
        // screen's pick.
        CustomConstants.sImgList.clear();
        getImgList();
    }

    @Override
    public void addListener() {

    }

    @OnClick({R.id.iv_img, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                Intent intent = new Intent(this,
                        ImageBucketChooseActivity.class);
                // Limits the picker to a single image, matching the one preview and the single
                // certificate path.
                intent.putExtra("can_add_image_size", 1);
                startActivity(intent);
                break;
            case R.id.tv_sure:
                // A new local file takes priority; otherwise an existing certificate lets the
                // screen close, and with neither the user is asked to pick one.
                if (mFileList.size() > 0) {
                    uploadImgList(null, null, "imgListFile", mFileList);
                } else {
                    if (TextUtils.isEmpty(mOldImgPaht)) {
                        ToastUtils.showToast("请先选择图片", 100);
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The picker sets this flag; clearing it first means each selection is processed once, not
        // on every resume.
        if (CustomConstants.sIsSelected) {
            CustomConstants.sIsSelected = false;
            mFileList.clear();
            for (ImageItem item : CustomConstants.sImgList) {
                String url = item.sourcePath;
                if (!url.contains("http://")) {
                    mFileList.add(url);
                }
            }
            if (mFileList.size() >= 1) {
                File fs = new File(mFileList.get(0));
                if (fs.exists() || fs.isFile()) {
                    // 5 * 1024 * 1024 = 5,242,880 bytes; a larger file empties mFileList, so
                    // confirm falls back to the old image or to the pick prompt.
                    if (fs.length() > 5 * 1024 * 1024) {
                        ToastUtils.showToast("大小超过5M,请重新选择", 100);
                        mFileList.clear();
                    } else {
                        GlideImageLoadUtils.showImageViewToRound(this, R.drawable.ic_empty, "file://" + mFileList.get(0), ivImg);
                    }
                }
                // Clears the shared selection after use so the picker starts fresh next time.
                CustomConstants.sImgList.clear();

            }

        }
    }

    /**
     * The upload call returns the response body directly, so it runs on a new thread and hands the
     * body to handler with what 1; this path never sends codes 2 or 3.
     */
    protected void uploadImgList(final String keyArr[], final String valueArr[],
                                 final String filet, final List<String> path) {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = UploadUtil.batchUploadWithZom("https://www.service.example:9011/upload/img",
                        keyArr, valueArr, filet, path, 2);
                Message msg = handler.obtainMessage();
                msg.obj = json;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread, so replies from the upload thread and from the network callbacks
     * are all handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // A null obj turns into the text "null", so the emptiness checks below catch only an
            // empty body.
            String json = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        // A malformed body or a missing key throws into the empty catch, leaving
                        // the screen as it was apart from the hidden loader.
                        try {
                            JSONObject jo = new JSONObject(json);
                            if ("1".equals(jo.getString("resultState"))) {
                                // The upload reply carries the stored path under data.imgListFile;
                                // the save request is chained from here, so the certificate is
                                // recorded only after the file is on the server.
                                String imgListFile = jo.getJSONObject("data").getString("imgListFile");
                                setImgList(imgListFile);
                            } else {
                                ToastUtils.showToast(jo.getString("msg"), 100);
                            }
                        } catch (Exception e) {

                        }

                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(json) ? "请求超时" : json, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case SET_IMG_OK:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if ("1".equals(object.getString("resultState"))) {
                                ToastUtils.showToast("保存成功！", 100);
                                // The screen closes only on resultState "1", so it stays open for
                                // another try after a rejected save.
                                finish();
                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (Exception e) {

                        }

                    }
                    break;
                case GET_IMG_OK:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if ("1".equals(object.getString("resultState"))) {
                                JSONObject data = object.getJSONObject("data");
                                // The stored path is joined to the image base address for display,
                                // and it is kept for the confirm check.
                                mOldImgPaht = data.getString("certificate");
                                GlideImageLoadUtils.showImageViewToRound(RenLiResourceActivity.this, R.drawable.ic_empty, "http://www.service.example/images/" + mOldImgPaht, ivImg);
                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (Exception e) {

                        }

                    }
                    break;
            }
        }

    };

    /**
     * Records the uploaded path as the company's type 2 certificate; companyId comes from
     * preferences, with an empty string as the fallback when none is stored.
     */
    private void setImgList(String path) {
        Map<String, String> vaules = new HashMap<String, String>();
        vaules.put("companyId", SharedPreferencesUtils.getParam("companyId", ""));
        vaules.put("certificate", path);
        vaules.put("certificateType", "2");
        startLoading();
        HttpConnectUtil.sendPut("http://www.service.example/ypw/company-info", vaules,
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String json) {
                        // 处理繁琐 回调接口线程并非UI主线程
                        Message msg = handler.obtainMessage();
                        msg.what = SET_IMG_OK;
                        msg.obj = json;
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
     * Fetches the type 2 certificate for the stored companyId, which forms the last segment of the
     * request path.
     */
    private void getImgList() {
        String companyId = SharedPreferencesUtils.getParam("companyId", "");
        Map<String, String> vaules = new HashMap<String, String>();
        vaules.put("certificateType", "2");
        startLoading();
        HttpConnectUtil.sendGet("http://www.service.example/ypw/company-certificate/" + companyId, vaules,
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String json) {
                        // 处理繁琐 回调接口线程并非UI主线程
                        Message msg = handler.obtainMessage();
                        msg.what = GET_IMG_OK;
                        msg.obj = json;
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

}
