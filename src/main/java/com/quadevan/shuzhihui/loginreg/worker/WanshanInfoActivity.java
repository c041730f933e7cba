/*
 * Collects a worker's personal details (name, ID number, sex, age, city and detailed address) plus
 * a cropped avatar, then submits them in a chain of three requests. The next button runs
 * isDataLegal, and sendDataFromSer posts the profile. A success reply (message 1) makes updateInfo
 * upload tempFile on a worker thread, and its reply (UP_HEAD_OK) hands the returned headImgFile to
 * updateHeadImg. That reply (UPDATE_HEAD_OK) stores the image value and opens
 * WanshanAddressActivity. Every network callback reports back through the single handler, and the
 * avatar path goes chooseWay, camera or gallery, onActivityResult, crop, then a decode of tempFile
 * into iv_head.
 */
package com.quadevan.shuzhihui.loginreg.worker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.AlertDialogUtils.OnChooseListener;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.StringUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WanshanInfoActivity extends BaseActivity implements OnClickListener {
    private BaseTitleBar titlebar;
    private TextView tv_next;
    private TextView tv_idaddress;
    private TextView tv_sex;
    private EditText tv_age;
    private RelativeLayout rl_idaddress;
    private RelativeLayout rl_choose_sex;
    private ImageView iv_head;

    /**
     * Message codes for the two avatar replies; they sit apart from 1, 2 and 3, which the handler
     * uses for profile success, request error and no network.
     */
    private final int UP_HEAD_OK = 5;
    private final int UPDATE_HEAD_OK = 6;

    private EditText ed_name;
    private EditText ed_sfz;
    private EditText ed_xiangxiaddress;

    /**
     * Created on the activity's thread, so every reply is handled on the UI thread, and
     * stopLoading runs first for any code. The concatenation turns a null obj into the text
     * "null", not an empty string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            stopLoading();
            String data = msg.obj + "";
            switch (msg.what) {
                case 1:// send data
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject ob = new JSONObject(data);
                            // A resultState of "1" means the profile was accepted, so the avatar
                            // upload starts with the stored user id as its only form field; any
                            // other state shows the server's msg.
                            if ("1".equals(ob.getString("resultState"))) {
                                String userid = SharedPreferencesUtils
                                        .getParam("id", "");
                                String[] keypass = {"userId"};
                                String[] valuepass = {userid};
                                updateInfo(keypass, valuepass);
                            } else {
                                ToastUtils.showToast(ob.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 2:// send data error
                    ToastUtils.showToast(
                            TextUtils.isEmpty(data) ? "请求超时" : data, 100);
                    break;
                case 3: // no net
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case UP_HEAD_OK:
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject ob = new JSONObject(data);
                            if ("1".equals(ob.getString("resultState"))) {
                                // The upload reply nests the stored file reference under
                                // data.headImgFile; that value is what updateHeadImg sends back to
                                // the user API.
                                JSONObject dataob = ob.getJSONObject("data");
                                String headimgfile = dataob.getString("headImgFile");
                                updateHeadImg(headimgfile);
                            } else {
                                ToastUtils.showToast(ob.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case UPDATE_HEAD_OK:
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject ob = new JSONObject(data);
                            if ("1".equals(ob.getString("resultState"))) {
                                // The returned data is saved as headimg before the next screen
                                // opens, so the stored avatar matches what the server confirmed.
                                SharedPreferencesUtils.setParam("headimg", ob.getString("data"));
                                Intent mIntent = new Intent(WanshanInfoActivity.this, WanshanAddressActivity.class);
                                startActivity(mIntent);
                            } else {
                                ToastUtils.showToast(ob.getString("msg"), 100);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Posts the uploaded image reference as headImg and turns the three callback outcomes into
     * UPDATE_HEAD_OK, 2 or 3 for the handler. No loading indicator is started for this step.
     */
    private void updateHeadImg(String headImgFile) {
        HttpConnectUtil.sendPost("http://www.jobapp.example/ypw/userApi/updateUserHeadImg.app",
                new String[]{"headImg"}, new String[]{headImgFile},
                new HttpCallbackListener() {

                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = UPDATE_HEAD_OK;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }

                    public void onError(Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = e.getMessage();
                        handler.sendMessage(msg);
                    }

                    public void notNet() {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wanshan1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_idaddress = (TextView) findViewById(R.id.tv_idaddress);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (EditText) findViewById(R.id.tv_age);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        rl_idaddress = (RelativeLayout) findViewById(R.id.rl_idaddress);
        rl_choose_sex = (RelativeLayout) findViewById(R.id.rl_choose_sex);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_sfz = (EditText) findViewById(R.id.ed_sfz);
        ed_xiangxiaddress = (EditText) findViewById(R.id.ed_xiangxiaddress);
    }

    @Override
    public void initData() {
        titlebar.setTitle("完善个人信息");
        setImmerseLayout(titlebar.layout_title);
    }

    @Override
    public void addListener() {
        // The activity itself is the single click listener; onClick tells the views apart by id.
        titlebar.setLeftLayoutClickListener(this);
        tv_next.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        rl_idaddress.setOnClickListener(this);
        rl_choose_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // The title bar's left area was registered in addListener and arrives here under this
            // id.
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_idaddress:// 选择省市
                showCity(rl_idaddress, tv_idaddress);
                break;
            case R.id.rl_choose_sex:// 选择性别
                showDialogSex();
                break;
            case R.id.tv_next:// 数据提交
                // Validates the form and, only if it passes, submits it.
                isDataLegal();
                break;
            case R.id.iv_head:// 选择头像
                // The picker reports a type string, which chooseWay matches against the camera and
                // gallery labels; any other value does nothing.
                AlertDialogUtils.choosePicDia(WanshanInfoActivity.this,
                        new OnChooseListener() {

                            @Override
                            public void onChooseOk(String type) {
                                chooseWay(type);
                            }
                        });
                break;
        }
    }

    /**
     * Holds the option currently highlighted in the sex dialog. It is not cleared when a new
     * dialog opens, so confirming without tapping an option copies the text of the view chosen
     * last time.
     */
    TextView onchoosetv;

    //性别选择
    private void showDialogSex() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
                WanshanInfoActivity.this).create();
        // The window content is replaced after show(), so the custom layout takes the place of the
        // default dialog body; clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the input
        // method.
        dialog.show();
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_gongzuozhuangtai);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width and wrapped height, anchored to the bottom with the slide animation, make the
        // dialog appear as a bottom sheet.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView cancel = (TextView) window.findViewById(R.id.dialog_choose_type_close);
        TextView sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
        final TextView one = (TextView) window.findViewById(R.id.dialog_choose_type_one);
        final TextView two = (TextView) window.findViewById(R.id.dialog_choose_type_two);
        one.setText("男");
        two.setText("女");
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no option tapped, tv_sex keeps its old text and the dialog just closes.
                if (onchoosetv != null)
                    tv_sex.setText(onchoosetv.getText());
                dialog.dismiss();
            }
        });
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the previous choice to grey before highlighting this one; tapping 男 and
                // then 女 leaves 男 at #292929 and 女 at #40a3fe.
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = one;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = one;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = two;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = two;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
    }

    // 显示城市选择的弹框
    private void showCity(View view, final TextView tv_show) {
        // The picker writes its confirmed result into the given TextView; the view argument only
        // serves as the anchor passed to show.
        CitypickerHelper help = new CitypickerHelper(WanshanInfoActivity.this);
        help.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {// 确认按钮监听事件

            @Override
            public void onClickOk(String result) {
                tv_show.setText(result);
            }
        });
        help.show(view);
    }

    // 用户验证
    private void isDataLegal() {
        String sex = tv_sex.getText().toString();// 性别
        String age = tv_age.getText().toString();// 年龄
        String idaddress = tv_idaddress.getText().toString();// 城市
        // All six fields must be non-empty before any value is read or checked, otherwise one
        // generic prompt is shown.
        if (!TextUtils.isEmpty(idaddress) && !TextUtils.isEmpty(sex)
                && !TextUtils.isEmpty(age) && !StringUtils.isEmpty(ed_xiangxiaddress) && !StringUtils.isEmpty(ed_name) && !StringUtils.isEmpty(ed_sfz)) {
            if (!TextUtils.isEmpty(age)) {
                // Ages from 0 to 120 inclusive pass; for example 121 or -1 shows the age toast and
                // stops before anything is saved or sent.
                int agey = Integer.parseInt(age);
                if (agey < 0 || agey > 120) {
                    ToastUtils.showToast("请输入正确的年龄！", 100);
                    return;
                }
            }
            String userid = SharedPreferencesUtils.getParam("id", "");
            String name = ed_name.getText().toString();
            String idCardNo = ed_sfz.getText().toString();
            String sexcode = "";
            if (!TextUtils.isEmpty(sex)) {
                // "女" maps to "0"; any other text, including "男", maps to "1".
                sexcode = sex.equals("女") ? "0" : "1";
            }
            String address = ed_xiangxiaddress.getText().toString();
            // Keys and values are parallel arrays: each value is sent under the key at the same
            // index, so both must keep the same order and length.
            String[] keys = new String[]{"userId", "userName", "idCardNo", "sex", "age", "idAddressCity", "idAddressDetails"};
            String[] values = new String[]{userid, name, idCardNo, sexcode, age, idaddress, address};
            // Name and ID number are saved locally before the request, so they stay stored even if
            // the server rejects the profile.
            SharedPreferencesUtils.setParam("nickname", name);
            SharedPreferencesUtils.setParam("idCardNo", idCardNo);
            sendDataFromSer(keys, values);
        } else {
            ToastUtils.showToast("请完善个人信息！", 100);
        }
    }

    private void sendDataFromSer(String[] keys, String[] values) {
        // The matching stopLoading runs in the handler, whatever code the reply carries.
        startLoading();
        HttpConnectUtil.sendPost("http://www.jobapp.example/ypw/userApi/changeWorkerUserInfo.app",
                keys, values, new HttpCallbackListener() {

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
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
    }

    // ---------------------------------选择头像------------------------------
    private final int CAMERA_CODE = 11;

    /**
     * Called from the picker callback with the chosen label; only the two exact labels start an
     * action.
     */
    protected void chooseWay(String mType) {
        if ("拍照".equals(mType)) {
            camera();
        } else if ("图库".equals(mType)) {
            gallery();
        }
    }

    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the camera request uses CAMERA_CODE; when it is granted, camera() runs again, now
        // passes the permission check and opens the camera. A denial shows a long toast instead.
        if (requestCode == CAMERA_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera();
            } else {
                ToastUtils.showToast("照相机权限未开启，拍照功能将不能正常使用请在手机授权管理中开启", 2500);

            }
        }

    }

    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * One fixed file in external storage is shared by the camera output, the crop output and the
     * upload, so each step overwrites the last.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(),
            PHOTO_FILE_NAME);

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    private Bitmap bitmap = null;

    /**
     * Returns null when the file cannot be opened; decodeStream also returns null for data it
     * cannot decode, and setImageBitmap then clears the view.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        try {
            return BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 判断sd卡是否存在 */

    private boolean hasSdcard() {
        // Counts storage as present only in the fully mounted state; read-only or absent storage
        // returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /* 从相册中选择照片 */

    public void gallery() {
        // The picker returns the chosen image as a content URI in the result's data, which
        // onActivityResult passes on to crop.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /* 拍照 */

    public void camera() {
        // 获取相机权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {// 未授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
        } else {// 已授权
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without mounted storage no output URI is set, and onActivityResult then shows the
            // storage toast instead of cropping.
            if (hasSdcard()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", tempFile);   //通过FileProvider创建一个content类型的Uri

                } else {
                    uri = Uri.fromFile(tempFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }


    }

    /* 剪切图片 */

    private void crop(Uri uri) {

        // Asks the system crop screen for a 1:1 crop scaled to 300 by 300 pixels and written as
        // JPEG to tempFile. With return-data false, the image comes back through that file rather
        // than an intent extra; after a camera shot the crop reads and writes the same file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        final Uri outputUri = Uri.fromFile(tempFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /* 处理返回结果 */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled step, including a cancelled crop, ends here, so iv_head keeps its previous
        // image.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // A picker result without a URI is dropped without cropping.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    crop(uri);
                }
                break;
            case PHOTO_REQUEST_CAMERA: {
                // The camera wrote to tempFile, so the same URI is rebuilt the same way as in
                // camera() for the crop input.
                if (hasSdcard()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", tempFile);

                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    crop(uri);
                } else {
                    ToastUtils.showToast("未找到存储卡，无法存储照片！", 100);
                }

            }
            break;

            case PHOTO_REQUEST_CUT:

                try {

                            /* 把tempFile 格式的文件转换为uri格式 */

                    Uri uri2 = Uri.fromFile(tempFile);

                    // Reads the cropped file back from tempFile; this bitmap is only shown, while
                    // the upload later sends the file path.
                    bitmap = decodeUriAsBitmap(uri2);
                    iv_head.setImageBitmap(bitmap);

                } catch (Exception e) {

                    e.printStackTrace();

                }

                break;

        }

        // The base class still receives every result this activity accepted, after it has been
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * tempFile is set when the activity is built and is never reassigned, so the list always holds
     * its path, whether or not a photo was taken.
     */
    protected void updateInfo(String[] keypass, String[] valuepass) {
        final List<String> file = new ArrayList<String>();
        if (tempFile != null)
            file.add(tempFile.getAbsolutePath());
        // Android forbids network access on the main thread, so the upload runs on a new thread
        // and returns its reply through the handler, whose sendMessage may be called from any
        // thread.
        new Thread(new Runnable() {// 解决联网问题
                    public void run() {
                        // The raw reply, possibly null, becomes the UP_HEAD_OK message; the
                        // handler parses it and then asks the user API to record the returned
                        // file.
                        String txt = UploadUtil.batchUplod("https://www.jobapp.example:9011/upload/img", keypass, valuepass, "headImgFile", file, 80, 80);
                        Message msg = handler.obtainMessage();
                        msg.what = UP_HEAD_OK;
                        msg.obj = txt;
                        handler.sendMessage(msg);
                    }
                }).start();
    }

}
