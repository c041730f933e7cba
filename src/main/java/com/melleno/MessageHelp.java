package com.melleno;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.Verify;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

/**
 * Forwards Meiqia unread-message results to one app listener and opens the chat screen with the
 * user's profile fields.
 */
public class MessageHelp{


    public static boolean sShouldSetEmpty;

    private static MessageHelp sHelp;

    public static MessageHelp getInstance(){
        if (sHelp == null){
            sHelp = new MessageHelp();
        }

        return sHelp;
    }

    /**
     * Results go to whatever listener is set when they arrive; with none set they are dropped.
     */
    private OnGetMessageListCallback mCallback = new OnGetMessageListCallback() {
        @Override
        public void onSuccess(List<MQMessage> messageList) {
            if (mListener != null){
                mListener.onReceiveUnReadMsg(messageList);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (mListener != null){
                mListener.onFailure(code,message);
            }
        }
    };

    public OnGetMessageListCallback getMeiQiaUnReadMsgCallback(){
        return mCallback;
    }

    private CustomUnReadMsgListener mListener;


    public void setCustomUnReadListener(CustomUnReadMsgListener listener) {
        mListener = listener;
    }
    public CustomUnReadMsgListener getCustomUnReadListener() {
        return mListener;
    }


    public static interface CustomUnReadMsgListener{
        void onFailure(int code, String message);
        void onReceiveUnReadMsg(List<MQMessage> messageList);
    }

    private MessageReceiver mReceiver;
    /**
     * The same receiver object is reused, so repeated calls register that one instance and
     * unRegisterReceiver removes it.
     */
    public void registerReceiver(Context context){
        if (mReceiver == null){
            mReceiver = new MessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Must match the action MessageReceiver checks.
        filter.addAction("new_msg_received_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    public void unRegisterReceiver(Context context){
        if (mReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
    }


    public void startMeiQia(Context context){
        // Missing values default to "". A userType other than worker or company sends an empty
        // map.
        String userType = SharedPreferencesUtils.getParam("userType", "");
        String cookie = SharedPreferencesUtils.getParam("cookie", "");

        HashMap<String, String> map = new HashMap<>();

        if (TextUtils.equals(userType, "worker")) {
            String nickname = SharedPreferencesUtils.getParam("nickname", "");
            String account = SharedPreferencesUtils.getParam("account", "");
            String idCardNo = SharedPreferencesUtils.getParam("idCardNo", "");
            String cityStr = SharedPreferencesUtils.getParam("nowAddressCity", "");
            String detailsStr = SharedPreferencesUtils.getParam("nowAddressDetails", "");
            String address = cityStr + "-" + detailsStr;
            String age = Verify.getAgeByIdCard(idCardNo) + "";
            String sex = "未设置";
            // Any code other than 0 or 1 leaves sex as "未设置".
            switch (Verify.getSexByIdCard(idCardNo)) {
                case 0:
                    sex = "女";
                    break;
                case 1:
                    sex = "男";
                    break;
                default:
                    break;
            }

            map.put("姓名:", nickname);
            map.put("性别:", sex);
            map.put("年龄:", age);
            map.put("电话:", account);
            map.put("现住址:", address);
            map.put("身份证:", idCardNo);

        } else if (TextUtils.equals(userType, "company")) {
            //企业用户
            String companyName = SharedPreferencesUtils.getParam("companyName", "");
            String isVip = SharedPreferencesUtils.getParam("isVip", "");
            String auditState = SharedPreferencesUtils.getParam("auditState", "");

            if (TextUtils.equals(isVip, "1")) {
                isVip = "Vip企业用户";
            } else {
                isVip = "普通企业用户";
            }

            //审核状态：0:未提交 1:未审核 2:审核通过 3:审核不通过
            switch (auditState) {
                case "0": {
                    auditState = "未提交";
                    break;
                }
                case "1": {
                    auditState = "未审核";
                    break;
                }
                case "2": {
                    auditState = "审核通过";
                    break;
                }
                case "3": {
                    auditState = "审核不通过";
                    break;
                }
                // Unrecognized states are passed on as stored.
                default:
                    break;
            }

            map.put("公司名:", companyName);
            map.put("会员状态:", isVip);
            map.put("审核状态:", auditState);
        }


        //启动美洽的页面
        Intent intent = new MQIntentBuilder(context)
                .setCustomizedId(customizedIdOf(cookie)) //设置当前用户的 ID，方便后台管理时识别。
                .updateClientInfo(map)  //设置用户自定义的资料信息或扩展字段
                .build();
        context.startActivity(intent);
    }

    /**
     * A null or empty cookie is returned unchanged. Otherwise it is hashed to 64 lowercase hex
     * chars, so the raw cookie is not sent and the same cookie always gives the same id. A byte of
     * -1 becomes "ff".
     */
    private static String customizedIdOf(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return cookie;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(cookie.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this is not expected to occur.
            throw new IllegalStateException(e);
        }
    }

}
