/*
 * Shows the company user's personal-center screen. It fetches the company profile from the server
 * on every resume, caches each field in SharedPreferences, and redraws the header name, avatar and
 * audit status from that cache. HTTP callbacks post numbered messages to handler, which parses the
 * JSON, writes the cache and calls updataUi only while the fragment is still added. Menu rows open
 * detail screens, and onActivityResult fetches the profile again after certification returns.
 * Logout clears the cache, keeps the remembered login if chosen, clears the push alias and returns
 * to ChooseActivity. A bottom dialog offers four share targets, all routed through onClick.
 */
package com.quadevan.shuzhihui.company;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CompanyInfoBean;
import com.quadevan.shuzhihui.bean.CompayInfo;
import com.quadevan.shuzhihui.company.mycenter.HadPushInfoActivity;
import com.quadevan.shuzhihui.company.mycenter.JiBenziliaoComActivity;
import com.quadevan.shuzhihui.company.mycenter.LianxiListActivity;
import com.quadevan.shuzhihui.company.mycenter.RenzhengComActivity;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditPasswActivity;
import com.quadevan.shuzhihui.worker.mycenter.YiJianFanKuiActivity;
import com.yu.base.BaseFrament;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.DataCleanManager;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.LSettingItem;

import java.util.Set;

public class MyComFragment extends BaseFrament implements OnClickListener {

    /**
     * Root inflated in onCreateView; initView looks up every child from it, so it must be set
     * before any lookup runs.
     */
    private View view;
    /**
     * Menu rows; all eight share one OnLSettingItemClick, set in addListener, which picks the
     * action by view id.
     */
    private LSettingItem it_jibenziliao, it_xiugaimima, it_yifabu, it_zhuxiao, it_yijianfankui, it_lianxiwomen, it_fenxiang, it_lianxiwomen1;
    private TextView btn_goto_login, btn_renzheng, tv_righttext2;
    private ImageView civ_head;
    /**
     * Plain layouts rather than setting items: it_renzheng gets its own listener in addListener,
     * and it_huancun uses this fragment's onClick.
     */
    private RelativeLayout it_renzheng, it_huancun;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied; the field
        // is assigned before the base call so that code reached through it can find the children.
        view = inflater.inflate(R.layout.fragment_personal_com, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        it_jibenziliao = (LSettingItem) view.findViewById(R.id.it_jibenziliao);
        it_xiugaimima = (LSettingItem) view.findViewById(R.id.it_xiugaimima);
        it_yifabu = (LSettingItem) view.findViewById(R.id.it_yifabu);
        it_zhuxiao = (LSettingItem) view.findViewById(R.id.it_zhuxiao);
        it_yijianfankui = (LSettingItem) view.findViewById(R.id.it_yijianfankui);
        it_lianxiwomen = (LSettingItem) view.findViewById(R.id.it_lianxiwomen);
        it_fenxiang = (LSettingItem) view.findViewById(R.id.it_fenxiang);
        it_lianxiwomen1 = (LSettingItem) view.findViewById(R.id.it_lianxiwomen1);
        btn_goto_login = (TextView) view.findViewById(R.id.btn_goto_login);
        btn_renzheng = (TextView) view.findViewById(R.id.btn_renzheng);
        tv_righttext2 = (TextView) view.findViewById(R.id.tv_righttext2);
        civ_head = (ImageView) view.findViewById(R.id.civ_head);
        it_renzheng = (RelativeLayout) view.findViewById(R.id.it_renzheng);
        it_huancun = (RelativeLayout) view.findViewById(R.id.it_huancun);
    }

    @Override
    public void initData() {
        setImmerseLayout();
        // Draws from the cached preferences first, so the header shows the last saved values
        // before any server reply.
        updataUi();
        // The cache row is handled by this fragment's onClick, which clears the cache and measures
        // it again.
        it_huancun.setOnClickListener(this);
    }


    /**
     * Bound to the Looper of the thread that constructs the fragment; the HTTP callbacks post
     * here, so parsing and view updates happen on that thread. Codes: 1 carries the response body,
     * 2 a request error, 3 no network, and MSG_SET_ALIAS a push-alias retry.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Runs for every message, including alias retries, so the loading indicator is hidden
            // whichever path arrives.
            stopLoading();
            // String concatenation gives a String whatever type obj holds.
            String message = "" + msg.obj;
            switch (msg.what) {

                case 1:

                    // An empty body skips everything and leaves the cache as it was.
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        CompayInfo bean;
                        try {
                            bean = gson.fromJson(message, CompayInfo.class);
                        } catch (JsonParseException e) {
                            // A body that is not valid JSON is dropped silently, with no toast and
                            // no cache change.
                            break;
                        }
                        // resultState "1" marks success; any other value shows the server's msg as
                        // a toast and keeps the old cache.
                        if (!"1".equals(bean.getResultState())) {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        } else {
                            if (bean.getData() != null) {
                                CompanyInfoBean.CompanyInfoEntity companyInfoBean = bean.getData();
                                // Each profile field goes to its own preference key; updataUi
                                // reads headImgFile and companyName back and upDateState reads
                                // auditState, so renaming a key here means renaming it there too.
                                SharedPreferencesUtils.setParam("headImgFile", companyInfoBean.getLogo());
                                SharedPreferencesUtils.setParam("companyName", companyInfoBean.getCompanyName());
                                SharedPreferencesUtils.setParam("realName", companyInfoBean.getRealName());
                                SharedPreferencesUtils.setParam("linkman", companyInfoBean.getLinkman());
                                SharedPreferencesUtils.setParam("provincialCity", companyInfoBean.getProvincialCity());
                                SharedPreferencesUtils.setParam("address", companyInfoBean.getAddress());
                                SharedPreferencesUtils.setParam("specialPlane", companyInfoBean.getSpecialPlane());
                                SharedPreferencesUtils.setParam("commonPhone", companyInfoBean.getCommonPhone());
                                SharedPreferencesUtils.setParam("intro", companyInfoBean.getIntro());
                                SharedPreferencesUtils.setParam("auditState", companyInfoBean.getAuditState());
                                SharedPreferencesUtils.setParam("scale", companyInfoBean.getScale());
                                SharedPreferencesUtils.setParam("imgListFile", companyInfoBean.getImgList());
                                SharedPreferencesUtils.setParam("businessImg", companyInfoBean.getBusinessImg());
                                SharedPreferencesUtils.setParam("organizationImg", companyInfoBean.getOrganizationImg());
                                SharedPreferencesUtils.setParam("idCardImgs", companyInfoBean.getIdCardImgs());
                                if (isAdded()) {// 已离开页面时只保存，不更新界面
                                    updataUi();
                                }

                            }
                        }

                    }
                    break;

                case 2:
                    ToastUtils.showToast("请求超时", 100);

                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;

                case MSG_SET_ALIAS:

                    if (getContext() != null) {
                        // An empty alias removes this device's push alias.
                        JPushInterface.setAlias(getContext(), "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String arg1, Set<String> arg2) {
                                // Result code 6002 makes the callback post MSG_SET_ALIAS again
                                // after 1000 ms, so the alias reset repeats every second until a
                                // different code comes back.
                                if (6002 == code) {
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                }
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Kept apart from the HTTP codes 1 to 3 so both kinds of message can share one switch.
     */
    private static final int MSG_SET_ALIAS = 100;

    @Override
    public void onClick(View v) {
        // Handles the four share buttons wired in showDialogshare and the cache row wired in
        // initData; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_weixin:
                // Each share passes the same title, text and download link; the link goes in as
                // imgurl, and each share method uses it as both the image and the target link.
                shareWechat("易聘网", "易聘网分享!!!!", "http://app-host.example:8088/ypw/web/download.html");
                break;
            case R.id.tv_pengyouquan:
                shareMoments("易聘网", "易聘网分享!!!!", "http://app-host.example:8088/ypw/web/download.html");
                break;
            case R.id.tv_qq:
                shareQQ("易聘网", "易聘网分享!!!!", "http://app-host.example:8088/ypw/web/download.html");
                break;
            case R.id.tv_kongjian:
                shareQzong("易聘网", "易聘网分享!!!!", "http://app-host.example:8088/ypw/web/download.html");
                break;
            case R.id.it_huancun:
                // After clearing, the size is read again so the row shows what is left rather than
                // the old total.
                DataCleanManager.clearAllCache(getContext());
                tv_righttext2.setText(DataCleanManager.getTotalCacheSize(getContext()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume, so returning from any child screen refreshes the
        // profile; the two lines after it redraw from the cache at once, before the reply arrives.
        getDataFromSer();
        tv_righttext2.setText(DataCleanManager.getTotalCacheSize(getContext()));
        updataUi();
    }

    private void getDataFromSer() {
        startLoading();
        // Falls back to an empty id when none is stored; the request is still sent.
        String userId = SharedPreferencesUtils.getParam("id", "");
        // Keys and values are parallel arrays matched by index.
        String keypass[] = {"userId"};
        String valuepass[] = {userId};

        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/companyApi/findCompanyUserInfo.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            // The callbacks only package the outcome into a message; all handling happens in
            // handler.
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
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

    private void updataUi() {

        String headurl = SharedPreferencesUtils.getParam("headImgFile", "");
        // Without a stored path the image view keeps whatever it showed. With one, the relative
        // path is appended to the server base and drawn as a circle, with icon_nohead as the
        // placeholder.
        if (!TextUtils.isEmpty(headurl)) {
            GlideImageLoadUtils.showImageViewToCircle(getContext(), R.drawable.icon_nohead, "http://203.0.113.10:8088/ypw/" + headurl, civ_head);
        }

        String companyName = SharedPreferencesUtils.getParam("companyName", "");
        // Until a company name is saved, the header falls back to the login account, and to empty
        // text if that is missing too.
        if (TextUtils.isEmpty(companyName)) {
            btn_goto_login.setText(SharedPreferencesUtils.getParam("account", ""));
        } else {
            btn_goto_login.setText(companyName);
        }

        upDateState();
    }

    private void upDateState() {

        // A missing value counts as "0" (not submitted); a value outside "0" to "3" leaves the
        // previous label in place.
        String auditState = SharedPreferencesUtils.getParam("auditState", "0");

        if (auditState.equals("0")) {
            btn_renzheng.setText("认证状态:未提交");
        } else if (auditState.equals("1")) {
            btn_renzheng.setText("认证状态:未审核");
        } else if (auditState.equals("2")) {
            btn_renzheng.setText("认证状态:审核未通过");
        } else if (auditState.equals("3")) {
            btn_renzheng.setText("认证状态:审核通过");
        }

    }

    @Override
    public void addListener() {

        // One listener serves all eight setting rows registered below and picks the action by view
        // id.
        LSettingItem.OnLSettingItemClick onLSClickListener = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem v) {
                switch (v.getId()) {
                    case R.id.it_jibenziliao:
                        Intent intent1 = new Intent(getActivity(), JiBenziliaoComActivity.class);
                        // Request code 101; onActivityResult reacts only to 102, so returning here
                        // refreshes through onResume instead.
                        startActivityForResult(intent1, 101);
                        break;
                    case R.id.it_xiugaimima:
                        Intent intent2 = new Intent(getActivity(), EditPasswActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.it_yifabu:
                        Intent it6 = new Intent(getActivity(), HadPushInfoActivity.class);
                        startActivity(it6);
                        break;
                    case R.id.it_zhuxiao:
                        // Logout runs only after the dialog's confirm button is pressed.
                        AlertDialogUtils.showDialog("注销", "确定注销当前账号？", getContext(), new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Closes every collected activity before the start screen is
                                // opened at the end.
                                ActivityCollector.finishAll();
                                // The remembered-login values are read before ClearData wipes
                                // every preference; otherwise they would be lost.
                                Boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
                                String account = SharedPreferencesUtils.getParam("account", "");
                                String passwordinput = SharedPreferencesUtils.getParam("passwordinput", "");
                                String userType = SharedPreferencesUtils.getParam("userType", "");
                                SharedPreferencesUtils.ClearData();
                                // Restored only when remember was on; the user type is kept under
                                // the key olduserType rather than userType.
                                if (isremenbe) {
                                    SharedPreferencesUtils.setParam("isremenbe", isremenbe);
                                    SharedPreferencesUtils.setParam("account", account);
                                    SharedPreferencesUtils.setParam("passwordinput", passwordinput);
                                    SharedPreferencesUtils.setParam("olduserType", userType);
                                }
                                // Resets the shared session id to an empty string, along with the
                                // cleared preferences.
                                HttpConnectUtil.SESSID = "";
                                // Same alias removal and 6002 retry as the MSG_SET_ALIAS branch of
                                // handler.
                                JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int code, String arg1, Set<String> arg2) {
                                        if (6002 == code) {
                                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                        }
                                    }
                                });
                                startActivity(new Intent(getContext(), ChooseActivity.class));
                            }
                        });
                        break;
                    case R.id.it_yijianfankui:
                        Intent it5 = new Intent(getActivity(), YiJianFanKuiActivity.class);
                        startActivity(it5);
                        break;
                    case R.id.it_lianxiwomen:
                        Intent it7 = new Intent(getActivity(), ZhuyiShixiangActivity.class);
                        // Passes the row's label to the shared activity in the from extra.
                        it7.putExtra("from", "关于我们");
                        startActivity(it7);
                        break;
                    case R.id.it_fenxiang:
                        showDialogshare();
                        break;
                    case R.id.it_lianxiwomen1:
                        Intent intent3 = new Intent(getActivity(), LianxiListActivity.class);
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        };

        it_jibenziliao.setmOnLSettingItemClick(onLSClickListener);
        it_fenxiang.setmOnLSettingItemClick(onLSClickListener);
        it_xiugaimima.setmOnLSettingItemClick(onLSClickListener);
        it_yijianfankui.setmOnLSettingItemClick(onLSClickListener);
        it_yifabu.setmOnLSettingItemClick(onLSClickListener);
        it_zhuxiao.setmOnLSettingItemClick(onLSClickListener);
        it_lianxiwomen.setmOnLSettingItemClick(onLSClickListener);
        it_lianxiwomen1.setmOnLSettingItemClick(onLSClickListener);

        it_renzheng.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Any state other than "3", including a missing value read as "0", opens
                // certification with request code 102, which onActivityResult uses to fetch the
                // profile again.
                if (!(SharedPreferencesUtils.getParam("auditState", "0")).equals("3")) {
                    Intent intent = new Intent(getActivity(), RenzhengComActivity.class);
                    startActivityForResult(intent, 102);
                } else {
                    ToastUtils.showToast("您已经认证通过，不需要提交！", 100);
                }

            }
        });

    }

    private void showDialogshare() {

        final AlertDialog alertDialog;
        // The dialog is shown first; setContentView on its window afterwards replaces the default
        // dialog body with dialog_share.
        alertDialog = new AlertDialog.Builder(getContext()).create();

        alertDialog.show();

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_share);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams lp = win.getAttributes();

        // Full width, content height and bottom gravity make the dialog a bottom sheet that slides
        // in with AnimBottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        // Views come from the window because the layout was set on it, not on the fragment's view.
        TextView tv_cancle = (TextView) win.findViewById(R.id.tv_cancle);
        TextView tv_weixin = (TextView) win.findViewById(R.id.tv_weixin);
        TextView tv_pengyouquan = (TextView) win.findViewById(R.id.tv_pengyouquan);
        TextView tv_qq = (TextView) win.findViewById(R.id.tv_qq);
        TextView tv_kongjian = (TextView) win.findViewById(R.id.tv_kongjian);
        // Share buttons use this fragment's onClick; only cancel dismisses the dialog here.
        tv_weixin.setOnClickListener(this);
        tv_pengyouquan.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_kongjian.setOnClickListener(this);
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds a QQ share from the given title and text; the one url becomes both the title
     * hyperlink and the image.
     */
    private void shareQQ(String title, String text, String imgurl) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(imgurl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgurl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Passing null leaves success, failure and cancel unreported to this fragment.
        qq.setPlatformActionListener(null); // 设置分享事件回调

        qq.share(sp);
    }

    /**
     * Same fields as shareQQ plus site and site url, all set to the passed url, sent to the QZone
     * platform.
     */
    private void shareQzong(String title, String text, String imgurl) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(imgurl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgurl);
        sp.setSite(imgurl);
        sp.setSiteUrl(imgurl);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(null); // 设置分享事件回调

        qzone.share(sp);
    }

    /**
     * SHARE_WEBPAGE makes setUrl the page opened from the card; the image and the link are both
     * the passed url.
     */
    private void shareWechat(String title, String text, String imgurl) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);

        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgurl);

        sp.setUrl(imgurl);
        Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
        qzone.setPlatformActionListener(null); // 设置分享事件回调

        qzone.share(sp);
    }

    /**
     * Same parameters as shareWechat, but sent to the WechatMoments platform.
     */
    private void shareMoments(String title, String text, String imgurl) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);

        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgurl);

        sp.setUrl(imgurl);
        Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
        qzone.setPlatformActionListener(null); // 设置分享事件回调

        qzone.share(sp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both codes must be 102: certification started with request 102 has to finish with result
        // 102 for an extra fetch.
        if (requestCode == 102 && resultCode == 102) {

            getDataFromSer();

        }

    }

}
