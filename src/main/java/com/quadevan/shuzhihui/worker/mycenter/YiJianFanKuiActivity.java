/*
 * Screen for submitting feedback, or a complaint when launched with the complaint title, made of a
 * title, a body and up to three images. Images are chosen through the photo picker screens, which
 * share the static CustomConstants.sImgList and sIsSelected with this activity, and onResume
 * rebuilds the local upload list from them. On submit, local images are uploaded first on a
 * background thread, and the returned path string is passed to updateFanKui, which posts the form;
 * with no images the form is posted directly. Network results come back through the handler as
 * what codes, and onDestroy clears the shared image state.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.utils.ActivityCollector;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titlebar;
    private TextView tv_commit;
    private EditText tv_input_content;
    private MyGridView mGridView;
    private TextView mTvContent;
    private String mTitle;
    private ImagePublishAdapter mAdapter;
    /**
     * What code for the form-submit result, alongside 1 (image upload result), 2 (request error)
     * and 3 (no network).
     */
    private static final int UPDATE_FAN_KUI = 4;

    /**
     * Local paths of picked images still to upload; refilled by getUpLoadImg and read by onClick
     * and the upload thread.
     */
    private List<String> file = new ArrayList<>();
    private EditText tv_input_title;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a request, so the loading indicator is always stopped first, even
            // when case 1 goes on to start the form post.
            stopLoading();
            // Concatenation turns a null obj into the text "null", so only an empty string counts
            // as empty below.
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String isSuccess = object.getString("resultState");
                            if ("1".equals(isSuccess)) {
                                JSONObject data = object.getJSONObject("data");
                                // The server's combined path string for the uploaded images
                                // becomes the imgPaths field of the feedback post.
                                String imgPathsFile = data.getString("imgPathsFile");
                                updateFanKui(imgPathsFile);
                            } else {
                                ToastUtils.showToast("图片上传失败", 100);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2: // 请求失败
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result,100);
                    break;
                case 3: // 没网
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
                case UPDATE_FAN_KUI:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // On success the toast is shown and the screen closes; otherwise the
                            // server's msg text is shown and the form stays open.
                            if (TextUtils.equals(object.getString("resultState"), "1")) {
                                ToastUtils.showToast("提交成功！", 100);
                                finish();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yijianfankui);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_input_title = (EditText) findViewById(R.id.tv_input_title);
        tv_input_content = (EditText) findViewById(R.id.tv_input_content);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        mTitle = getIntent().getStringExtra("title");
        // Only the exact complaint title switches the title bar and content label; any other or
        // missing extra falls back to feedback mode.
        if (TextUtils.equals("投诉", mTitle)) {
            titlebar.setTitle(mTitle);
            mTvContent.setText("投诉内容");
        } else {
            titlebar.setTitle("意见反馈");
        }
        setImmerseLayout(titlebar.layout_title);
        // A transparent selector removes the default highlight when a grid cell is tapped.
        mGridView.setSelector(new ColorDrawable(0));
        // The adapter shows the shared picker list directly with a limit of 3, so any change the
        // picker makes shows up after notifyDataChanged.
        mAdapter = new ImagePublishAdapter(this, CustomConstants.sImgList, 3, R.drawable.icon_up_tupian);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void addListener() {
        tv_commit.setOnClickListener(this);
        titlebar.setLeftLayoutClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to size-1 are image cells; the cell at index size, for example index
                // 2 with two images, is handled as the add tile and opens the picker.
                if (position == getDataSize()) {
                    /** 添加图片**/
                    Intent intent = new Intent(YiJianFanKuiActivity.this, ImageBucketChooseActivity.class);
                    // The picker is told how many more images may be chosen so the total stays
                    // within three.
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivity(intent);
                    ActivityCollector.addActivity(YiJianFanKuiActivity.this);
                } else {
                    /** 查看大图*/
                    Intent intent = new Intent(YiJianFanKuiActivity.this, ImageZoomActivity.class);
                    // The full shared list and the tapped index are sent so the zoom screen can
                    // page through every image.
                    intent.putExtra("image_list", (Serializable) CustomConstants.sImgList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit://提交反馈信息
                // The file list is filled only in onResume after a selection, so images decide
                // whether an upload is needed before the post.
                if (file.size() > 0) {
                    uploadFanKuiImg();
                } else {
                    updateFanKui("");
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void uploadFanKuiImg() {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the upload blocks; its response string,
                // possibly empty, is handed to the handler as what 1.
                String uploadImg = UploadUtil.batchUploadWithZom("https://www.app.example:9011/upload/img", new String[]{}, new String[]{}, "imgPathsFile", file, 5);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = uploadImg;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 判断是否有需要上传的图片
     */
    private void getUpLoadImg() {

//        添加前先清除一下，防止反复添加
        file.clear();
        // Clearing first keeps repeated resumes from adding the same path twice; for example two
        // picks followed by a third leave three entries, not five.
        for (int i = 0; i < CustomConstants.sImgList.size(); i++) {

            if (!CustomConstants.sImgList.get(i).sourcePath.contains("http://")) {//不是网络图片

                file.add(CustomConstants.sImgList.get(i).sourcePath);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the picker flow; resetting it here means the upload list is rebuilt
        // only once per selection.
        if (CustomConstants.sIsSelected) {
            getUpLoadImg();
            CustomConstants.sIsSelected = false;
        }
        // Refreshes the grid on every resume, because the picker and zoom screens may have changed
        // the shared list.
        this.notifyDataChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch extras.
        setIntent(intent);
    }

    /**
     * Treats a null shared list as empty so the click test above does not throw.
     */
    private int getDataSize() {
        return CustomConstants.sImgList == null ? 0 : CustomConstants.sImgList.size();
    }

    private int getAvailableSize() {
        // Remaining slots out of three, floored at zero; for example one image gives 2, and four
        // give 0 rather than -1.
        int availSize = 3 - CustomConstants.sImgList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The shared list and flag outlive this screen, so they are reset here to keep old images
        // out of the next feedback.
        CustomConstants.sImgList.clear();
        CustomConstants.sIsSelected = false;
        super.onDestroy();
    }

    //   提交反馈意见
    private void updateFanKui(String imgPaths) {

        String userID = SharedPreferencesUtils.getParam("id", "");
        String inputTitle = tv_input_title.getText() + "";
        String inputMessage = tv_input_content.getText() + "";
        String userType = SharedPreferencesUtils.getParam("userType", "");
        // Title and content are both required; when images are attached this check runs only after
        // their upload has finished.
        if (TextUtils.isEmpty(inputTitle) || TextUtils.isEmpty(inputMessage)) {
            ToastUtils.showToast("请填写完反馈信息", 100);
            return;
        }
        // The server receives 1 for complaint mode and 0 for feedback mode.
        String backType = TextUtils.equals("投诉", mTitle) ? "1" : "0";

        // Its matching stopLoading happens in the handler when one of the three callbacks posts a
        // message.
        startLoading();
        // The three callbacks map to handler codes 4, 2 and 3, so every response is handled on the
        // main thread.
        HttpConnectUtil.sendPost("http://www.app.example/ypw/feedbackApi/saveFeedback.app", new String[]{"userId", "title", "content", "userType", "imgPaths", "backType"},
                new String[]{userID, inputTitle, inputMessage, userType, imgPaths, backType}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = UPDATE_FAN_KUI;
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
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });

    }
}
