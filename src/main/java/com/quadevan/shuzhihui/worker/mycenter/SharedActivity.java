/*
 * Shows the user's invite rewards, invite count and a QR code, and lets them share an invite link.
 * initData sends a POST whose callbacks post Messages to the handler, so results are applied on
 * the thread that created the activity. Message 1 fills the reward and invite labels and decodes
 * the QR image; messages 2 and 3 show an error or no-network toast. A tap on the title bar's
 * second right button sends a second POST for share copy, handled as GET_SHARE_TXT, which opens
 * the share dialog with a link built from the invite code stored in preferences. Each request
 * calls startLoading, and every handled message calls stopLoading.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quadevan.shuzhihui.R;
import com.sollerex.shanzhiwang.share.ShareUtils;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for share-copy replies; arg1 on such a message carries the platform index given
     * to getShareTxt.
     */
    private static final int GET_SHARE_TXT = 10;
    private BaseTitleBar mTitleBar;
    private ImageView mIvQRCode;
    private TextView mTvAllIncome;
    private TextView mTvSuccessInvite;
    private String mInviteCode;
    /**
     * The reward total and invite count are kept as the strings the server sent; they are only
     * displayed, never parsed as numbers.
     */
    private String mShareAmount;//  奖励
    private String mInviteCount; //邀请人数

    /**
     * The raw qrCode value from the server, expected as a prefix, a comma, then Base64 image
     * bytes.
     */
    private String mQrCode; //二维码

    /**
     * A Handler built with no arguments binds to the looper of the thread creating it, here the
     * activity's thread. The what codes are GET_SHARE_TXT for share copy, 1 for invite data, 2 for
     * a request error and 3 for no network.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, whether it succeeded or not, ends the loading state begun by
            // startLoading.
            stopLoading();
            // Concatenating with an empty string always yields a non-null String; a null obj
            // becomes the text "null".
            String result = msg.obj + "";
            JSONObject jsonObject;
            String title, content;
            switch (msg.what) {
                case GET_SHARE_TXT:
                    // An empty body is dropped silently, with no toast.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        jsonObject = new JSONObject(result);
                        String resultState = jsonObject.getString("resultState");
                        // A resultState of "1" marks success; any other value shows the server's
                        // msg field instead.
                        if (TextUtils.equals("1", resultState)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            title = data.getString("title");
                            content = data.getString("content");

                            // Only platform index 0 opens the share dialog. The only caller,
                            // onClick, passes 0; any other value would be parsed and then ignored.
                            if(msg.arg1== 0){
                                // The stored invite code is appended as the c query parameter of
                                // the share page link.
                                String url = "http://www.service.example:9012/share/share.html?c="+mInviteCode;
                                ShareUtils.showShareDialog(SharedActivity.this, title, content,url);
                            }
                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"), 100);
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed body lands here, because getString and
                        // getJSONObject throw JSONException.
                        ToastUtils.showToast("数据解析出错", 100);
                    }
                    break;

                case 1:
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        jsonObject = new JSONObject(result);
                        String resultState = jsonObject.getString("resultState");
                        if (TextUtils.equals("1", resultState)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            mShareAmount = data.getString("shareAmount");
                            mInviteCount = data.getString("inviteCount");

                            mQrCode = data.getString("qrCode");
                            LogUtil.d("qrCode:" + mQrCode);
                            mTvAllIncome.setText("我的奖励:\n" + mShareAmount + "元");
                            mTvSuccessInvite.setText("我的邀请:\n" + mInviteCount + "人");

                            // The value is split on commas and the second piece is taken as
                            // Base64. For example, "prefix,payload" yields "payload", which is
                            // decoded to bytes and then to a Bitmap.
                            String[] split = mQrCode.split(",");
                            byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                            // decodeByteArray returns null when the bytes are not an image, and
                            // setImageBitmap(null) leaves the view empty.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            mIvQRCode.setImageBitmap(bitmap);
                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"), 100);
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast("数据解析出错", 100);
                    }
                    break;
                // For a request failure, the toast shows the exception message, or a timeout text
                // when that message is empty.
                case 2:
                    if (TextUtils.isEmpty(result)) {
                        result = "请求超时";
                    }
                    ToastUtils.showToast(result, 100);
                    break;
                // For no network, a fixed toast is shown and no retry is made.
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvQRCode = findViewById(R.id.iv_qrcode);
        mTvAllIncome = findViewById(R.id.tv_all_income);
        mTvSuccessInvite = findViewById(R.id.tv_success_invite);
    }

    @Override
    public void initData() {
        setImmerseLayout(mTitleBar.layout_title);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The invite data request is sent before the invite code is read; the code is only used
        // later, when a share reply builds the link.
        getInviteData();
        // Falls back to an empty string when no inviteCode has been saved.
        mInviteCode = SharedPreferencesUtils.getParam("inviteCode", "");
    }

    @Override
    public void addListener() {
        // Only the second right-hand title button is hooked up; its clicks reach onClick below.
        mTitleBar.setRightLayoutClickListener2(this);
    }

    private void getInviteData() {
        startLoading();
        // Empty name and value arrays are passed, so no request parameters are supplied.
        HttpConnectUtil.sendPost("http://www.service.example/ypw/userApi/QRCode", new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // obtainMessage takes a Message from the pool that is already targeted at this
                // handler.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                // The error text travels in obj; case 2 substitutes a timeout text when it is
                // empty.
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

    @Override
    public void onClick(View v) {
        // Any other view given this listener is ignored.
        if (v.getId() == R.id.btn_title_right2) {
           getShareTxt(0);
        }
    }

    /**
     * platform is final so the anonymous callback can copy it into arg1, which the handler reads
     * to decide whether to open the dialog.
     */
    private void getShareTxt(final int platform) {
        startLoading();
        HttpConnectUtil.sendPost("http://www.service.example/ypw/share/copyWriting", new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = GET_SHARE_TXT;
                message.obj = result;
                message.arg1 = platform;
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
     * Builds a QQ share with title, link and content, using the launcher icon as the image. The
     * listener is null, so success or failure is not reported back.
     */
    private  void shareQQ(String title, String content, String url){
        QQ.ShareParams qq = new QQ.ShareParams();
        qq.setTitle(title);
        qq.setTitleUrl(url); // 标题的超链接
        qq.setText(content);
        qq.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        qqPlatform.setPlatformActionListener(null); // 设置分享事件回调
        // 执行图文分享
        qqPlatform.share(qq);
    }

    /**
     * The Qzone share uses QQ's parameter class but the QZone platform; the link fills the title
     * URL, the site and the site URL alike.
     */
    private  void shareQzong(String title, String content, String url){
        QQ.ShareParams params1 = new QQ.ShareParams();
        params1.setTitle(title);
        params1.setTitleUrl(url); // 标题的超链接
        params1.setText(content);
        params1.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        params1.setSite(url);
        params1.setSiteUrl(url);
        Platform qqPlatform1 = ShareSDK.getPlatform(QZone.NAME);
        qqPlatform1.setPlatformActionListener(null);
        qqPlatform1.share(params1);
    }

    /**
     * SHARE_WEBPAGE makes WeChat send a link to url rather than plain text; the launcher icon is
     * decoded on every call for its image.
     */
    private void shareWechat(String title, String content, String url) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setImageData( BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));//图片的Bitmap
        params.setText(content);
        params.setTitle(title);
        params.setUrl(url);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(null);
        wechat.share(params);
    }

    /**
     * Works like shareWechat but targets WeChat Moments. The parameter class is
     * Wechat.ShareParams, while the platform is WechatMoments.
     */
    private void shareMoments(String title, String content, String url) {
        Wechat.ShareParams params = new Wechat.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        params.setImageData( BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));//图片的Bitmap
        params.setUrl(url);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(null);
        wechat.share(params);
    }
}
