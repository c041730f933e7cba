/*
 * Drives the worker's personal-centre screen: it fills the header from profile values cached in
 * SharedPreferences and wires the settings rows to other screens, a share sheet, a work-state
 * picker, cache clearing and logout. initData starts a resume request, and every HTTP callback
 * turns its result into a Message for the single handler, sorted by what. The handler stops the
 * loading indicator, parses the JSON, writes the profile fields back to preferences and then calls
 * setUiShow, so the screen always draws from preferences rather than from the response. The work
 * state flows the same way: picked in a dialog, posted by upDataType, and saved only when the
 * server confirms it.
 */
package com.quadevan.shuzhihui.worker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.quadevan.shuzhihui.bean.CenterJianLiBean;
import com.quadevan.shuzhihui.bean.UserInfoObj;
import com.quadevan.shuzhihui.company.mycenter.LianxiListActivity;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditPasswActivity;
import com.quadevan.shuzhihui.worker.mycenter.JianLiActivity;
import com.quadevan.shuzhihui.worker.mycenter.MyGuanzhuActivity;
import com.quadevan.shuzhihui.worker.mycenter.YiJianFanKuiActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class Frament_Personal extends BaseFrament implements View.OnClickListener {

    /**
     * Root layout inflated in onCreateView; initView finds every widget through it, so it must be
     * set first.
     */
    private View view;
    private ImageView civ_head;
    private TextView btn_goto_bangding, btn_goto_login;
    private LSettingItem it_yijianfankui;
    private LSettingItem it_jianli;
    private LSettingItem it_xiugaimima;
    private LSettingItem it_zhuxiao;
    private LSettingItem it_fenxiang;
    private LSettingItem it_lianxiwomen, it_lianxiwomen1;
    private LSettingItem it_qianbao;
    private ImageView sexImg;
    /**
     * Filled by setUiShow from preferences; sex defaults to "1", and crafts falls back to a fixed
     * label when the stored job direction is empty.
     */
    private String crafts, sex;
    private String userName;
    private String headimg;
    private LSettingItem it_qiye, it_tuijianyouli;
    private TextView tv_righttext, tv_righttext2;
    private RelativeLayout it_gongzupzhuangtai, it_huancun;
    /**
     * Resume object from the latest successful resume response; set in the INFO_OK branch and read
     * right away to fill preferences.
     */
    UserInfoObj jianli;
    /**
     * Work state code, "0" for 离职 and "1" otherwise; the sure button sets it, and the handler
     * persists it once the server accepts it.
     */
    private String state = "";
    /**
     * Option currently highlighted in the work-state dialog; it stays null until one is tapped,
     * and while it is null, sure changes nothing.
     */
    TextView onchoosetv;
    /**
     * Contact number taken from the data.phone field of a what=8 response; callPhoneDialog shows
     * it and callPhone dials it.
     */
    private String phone;

    /**
     * Message codes for the handler; the other codes it handles are literals: 1 work-state result,
     * 2 request error, 3 no network, 8 phone lookup.
     */
    private static final int INFO_OK = 7, MSG_SET_ALIAS = 100;

    /**
     * Request code passed to requestPermissions when CALL_PHONE has not been granted.
     */
    private final int CALL_CODE = 12;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent before the base call, because initView reads its widgets
        // through this field.
        view = inflater.inflate(R.layout.fragment_personal, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Binds every widget field; addListener and setUiShow dereference these, so this must run
     * before them.
     */
    @Override
    public void initView() {
        it_jianli = (LSettingItem) view.findViewById(R.id.it_jianli);
        it_xiugaimima = (LSettingItem) view.findViewById(R.id.it_xiugaimima);
        it_gongzupzhuangtai = (RelativeLayout) view.findViewById(R.id.it_gongzupzhuangtai);
        it_huancun = (RelativeLayout) view.findViewById(R.id.it_huancun);
        it_yijianfankui = (LSettingItem) view.findViewById(R.id.it_yijianfankui);
        it_zhuxiao = (LSettingItem) view.findViewById(R.id.it_zhuxiao);
        it_qianbao = (LSettingItem) view.findViewById(R.id.it_qianbao);
        it_qiye = (LSettingItem) view.findViewById(R.id.it_qiye);
        tv_righttext = (TextView) view.findViewById(R.id.tv_righttext);
        it_lianxiwomen = (LSettingItem) view.findViewById(R.id.it_lianxiwomen);
        it_tuijianyouli = (LSettingItem) view.findViewById(R.id.it_tuijianyouli);
        it_fenxiang = (LSettingItem) view.findViewById(R.id.it_fenxiang);
        civ_head = (ImageView) view.findViewById(R.id.civ_head);
        sexImg = (ImageView) view.findViewById(R.id.img_sex);
        btn_goto_login = (TextView) view.findViewById(R.id.btn_goto_login);
        btn_goto_bangding = (TextView) view.findViewById(R.id.btn_goto_bangding);
        tv_righttext2 = (TextView) view.findViewById(R.id.tv_righttext2);
        it_lianxiwomen1 = (LSettingItem) view.findViewById(R.id.it_lianxiwomen1);
    }

    @Override
    public void initData() {
        //设置沉浸式
        setImmerseLayout();

        // The header stays unfilled until this response arrives and the handler calls setUiShow.
        getDataFromSer();
    }

    @Override
    public void addListener() {
        // One listener serves all ten settings rows and sends each click on by the row's view id.
        LSettingItem.OnLSettingItemClick onLSClickListener = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem v) {
                switch (v.getId()) {
                    case R.id.it_jianli:
                        Intent intent = new Intent(getActivity(), JianLiActivity.class);
                        // Request code 101 is the only code onActivityResult reacts to; it redraws
                        // from preferences whatever the result code is.
                        startActivityForResult(intent, 101);
                        break;
                    case R.id.it_xiugaimima:
                        intent = new Intent(getActivity(), EditPasswActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_qianbao:
                        // Wallet row has no screen yet and only shows a toast.
                        ToastUtils.showToast("敬请期待", 100);
                        break;
                    case R.id.it_qiye:
                        intent = new Intent(getActivity(), MyGuanzhuActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_fenxiang:
                        //第三方分享
                        showDialogshare();
                        break;
                    case R.id.it_tuijianyouli:
                        intent = new Intent(getActivity(), ZhuyiShixiangActivity.class);
                        // One activity serves two pages; the "from" extra picks which one, here
                        // 推荐有奖 and below 关于我们.
                        intent.putExtra("from", "推荐有奖");
                        startActivity(intent);
                        break;
                    case R.id.it_yijianfankui:
                        intent = new Intent(getActivity(), YiJianFanKuiActivity.class);
                        startActivity(intent);
                        break;
                    //常用电话
                    case R.id.it_lianxiwomen1:
                        intent = new Intent(getActivity(), LianxiListActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_lianxiwomen:
                        //关于我们
                        intent = new Intent(getActivity(), ZhuyiShixiangActivity.class);
                        intent.putExtra("from", "关于我们");
                        startActivity(intent);
                        break;
                    case R.id.it_zhuxiao:
                        // The listener runs only when the user confirms the logout dialog.
                        AlertDialogUtils.showDialog("注销", "确定注销当前账号？", getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //结束所有活动
                                ActivityCollector.finishAll();
                                //记录上次登录数据
                                Boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
                                String account = SharedPreferencesUtils.getParam("account", "");
                                String passwordinput = SharedPreferencesUtils.getParam("passwordinput", "");
                                String userType = SharedPreferencesUtils.getParam("userType", "");

                                //清除登录数据
                                SharedPreferencesUtils.ClearData();
                                // Restored only when remember-me was on; userType comes back under
                                // the olduserType key, so the current user type stays empty.
                                if (isremenbe) {
                                    SharedPreferencesUtils.setParam("isremenbe", isremenbe);
                                    SharedPreferencesUtils.setParam("account", account);
                                    SharedPreferencesUtils.setParam("passwordinput", passwordinput);
                                    SharedPreferencesUtils.setParam("olduserType", userType);
                                }

                                //清除登录数据
                                HttpConnectUtil.SESSID = "";

                                //设置别名
                                JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                                    public void gotResult(int code, String alias, Set<String> tag) {
                                        if (6002 == code) {
                                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                        }
                                    }
                                });
                                // Opens the choose screen last, after the stored login and the
                                // alias have been cleared.
                                startActivity(new Intent(getContext(), ChooseActivity.class));
                            }
                        });
                        break;
                }
            }
        };

        it_jianli.setmOnLSettingItemClick(onLSClickListener);
        it_xiugaimima.setmOnLSettingItemClick(onLSClickListener);
        it_yijianfankui.setmOnLSettingItemClick(onLSClickListener);
        it_zhuxiao.setmOnLSettingItemClick(onLSClickListener);
        it_fenxiang.setmOnLSettingItemClick(onLSClickListener);
        it_lianxiwomen.setmOnLSettingItemClick(onLSClickListener);
        it_tuijianyouli.setmOnLSettingItemClick(onLSClickListener);
        it_qiye.setmOnLSettingItemClick(onLSClickListener);
        it_qianbao.setmOnLSettingItemClick(onLSClickListener);
        it_lianxiwomen1.setmOnLSettingItemClick(onLSClickListener);

        // These two rows are plain layouts rather than LSettingItem, so they use the fragment's
        // own onClick.
        it_gongzupzhuangtai.setOnClickListener(this);
        it_huancun.setOnClickListener(this);
    }

    /**
     * Besides the two rows, this also handles the four share-sheet buttons, since showDialogshare
     * registers the fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                // Each share call passes the same title, text and link, and the share methods use
                // that link both as the page and as the image URL.
                shareWechat("易聘网", "易聘网分享!!!!", "http://wap.share.example:8088/ypw/web/download.html");
                break;
            case R.id.tv_pengyouquan:
                shareMoments("易聘网", "易聘网分享!!!!", "http://wap.share.example:8088/ypw/web/download.html");
                break;
            case R.id.tv_qq:
                shareQQ("易聘网", "易聘网分享!!!!", "http://wap.share.example:8088/ypw/web/download.html");
                break;
            case R.id.tv_kongjian:
                shareQzong("易聘网", "易聘网分享!!!!", "http://wap.share.example:8088/ypw/web/download.html");
                break;
            case R.id.it_gongzupzhuangtai://工作状态
                // Opens the work-state picker; the row's label changes only when sure is pressed
                // with an option chosen.
                chooseTypeDia();
                break;
            case R.id.it_huancun://清除缓存
                // Clears the cache, then recomputes the size text so the row reflects the now
                // smaller total at once.
                DataCleanManager.clearAllCache(getContext());
                tv_righttext2.setText(DataCleanManager.getTotalCacheSize(getContext()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the size is current after returning from other screens.
        tv_righttext2.setText(DataCleanManager.getTotalCacheSize(getContext()));
    }


    /**
     * 更新页面显示
     */
    private void setUiShow() {
        //设置头像
        headimg = SharedPreferencesUtils.getParam("headimg", "");
        // Defaults: sex "1" shows the boy icon, an empty nickname falls back to the account, and
        // an empty state reads as employed.
        sex = SharedPreferencesUtils.getParam("sex", "1");
        userName = SharedPreferencesUtils.getParam("nickname", "");
        state = SharedPreferencesUtils.getParam("state", "");
        // Only "0" maps to 离职; any other value, including the empty default, shows 在职.
        tv_righttext.setText(state.equals("0") ? "离职" : "在职");
        if (TextUtils.isEmpty(userName)) {
            userName = SharedPreferencesUtils.getParam("account", "");
        }
        crafts = SharedPreferencesUtils.getParam("jobDirection", "");
        if (TextUtils.isEmpty(crafts)) {
            crafts = "普通工人";
        }
        // The stored head image is a relative path appended to the server base; with no path,
        // civ_head keeps whatever it already shows.
        if (!TextUtils.isEmpty(headimg)) {
            GlideImageLoadUtils.showImageViewToCircle(getContext(), R.drawable.icon_nohead, "http://203.0.113.10:8088/ypw/" + headimg, civ_head);
        }
        // Only "0" selects the girl icon; "1", the default or any other value shows the boy icon.
        if ("0".equals(sex)) {
            sexImg.setImageDrawable(getResources().getDrawable(R.drawable.sex_girl));
        } else {
            sexImg.setImageDrawable(getResources().getDrawable(R.drawable.sex_boy));
        }
        btn_goto_login.setText(userName);
        // The job intention line always shows a value because crafts was given its fallback above.
        btn_goto_bangding.setText("求职意向:" + crafts);
    }

    private void showDialogshare() {
        // Bottom share sheet: the dialog is shown first and its window content set afterwards,
        // because AlertDialog installs its own layout when first shown and would replace an
        // earlier setContentView.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        // Clears the flag AlertDialog sets for windows without input views, so the custom content
        // can work with the input method.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_share);
        // Docked to the bottom, full width and content height, with the slide animation style.
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView tv_cancle = (TextView) win.findViewById(R.id.tv_cancle);
        TextView tv_weixin = (TextView) win.findViewById(R.id.tv_weixin);
        TextView tv_pengyouquan = (TextView) win.findViewById(R.id.tv_pengyouquan);
        TextView tv_qq = (TextView) win.findViewById(R.id.tv_qq);
        TextView tv_kongjian = (TextView) win.findViewById(R.id.tv_kongjian);
        // These four route to the fragment's onClick by id; the dialog stays open after a share
        // starts.
        tv_weixin.setOnClickListener(this);
        tv_pengyouquan.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_kongjian.setOnClickListener(this);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Work-state picker with two options; tapping one only highlights it, and sure applies it.
     */
    public void chooseTypeDia() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_gongzuozhuangtai);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        final TextView close = (TextView) win.findViewById(R.id.dialog_choose_type_close);
        final TextView sure = (TextView) win.findViewById(R.id.dialog_choose_type_sure);
        final TextView one = (TextView) win.findViewById(R.id.dialog_choose_type_one);
        final TextView two = (TextView) win.findViewById(R.id.dialog_choose_type_two);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Example: with the 离职 option chosen, the label reads 离职, state becomes "0" and
                // "0" is posted; any other option text gives "1".
                if (onchoosetv != null) {
                    // The label updates at once, but preferences change only when the server
                    // answers with resultState "1".
                    tv_righttext.setText(onchoosetv.getText());
                    state = onchoosetv.getText().equals("离职") ? "0" : "1";
                    upDataType(state);
                }
                alertDialog.dismiss();
            }
        });

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the highlight: the previous choice goes back to #292929 and this option
                // turns #40a3fe; on the first tap there is nothing to reset.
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

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same highlight swap as the first option, applied to the second.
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

    /**
     * 展示电话
     */
    private void callPhoneDialog() {
        // Centered confirm dialog showing the current phone field.
        final Dialog dialog = BaseDialog.createDialog(getContext(), R.layout.layout_dialog, Gravity.CENTER);
        Window win = dialog.getWindow();
        TextView phoneNum = (TextView) win.findViewById(R.id.tv_dialog_context);
        Button cancel = (Button) win.findViewById(R.id.btn_cancel);
        Button sure = (Button) win.findViewById(R.id.btn_ok);
        phoneNum.setText(phone);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the permission check, so a permission request
                // leaves no dialog behind.
                dialog.dismiss();
                // From API 23, CALL_PHONE is a runtime permission; without it, this click only
                // requests it under CALL_CODE and no call is placed.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        // An empty number never reaches callPhone, so no tel: intent is built from
                        // an empty value.
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    }
                }
            }
        });
    }

    /**
     * 打电话
     */
    private void callPhone() {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why the
        // CALL_PHONE check comes first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 获取简历
     */
    private void getDataFromSer() {
        // Requests the resume for the user id stored under "id"; an empty id is still sent as is.
        startLoading();
        String userId = SharedPreferencesUtils.getParam("id", "");
        String[] keypass = {"userId"};
        String[] valuepass = {userId};
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/resumeApi/findUserResume.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(String result) {
                // Callbacks only post messages; all parsing and UI work happens in handleMessage.
                Message msg = handler.obtainMessage();
                msg.what = INFO_OK;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @SuppressWarnings("static-access")
            @Override
            public void onError(final Exception e) {
                // Errors and missing network map to codes 2 and 3, which the handler shows as
                // toasts with no retry.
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

    /**
     * 修改工作状态
     */
    private void upDataType(String state) {
        // The parameter carries the value already put into the state field by the sure button; the
        // handler later persists the field.
        startLoading();
        String userId = SharedPreferencesUtils.getParam("id", "");
        String[] keypass = {"userId", "state"};
        String[] valuepass = {userId, state};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/resumeApi/updateResumeState.app", keypass, valuepass,
                new HttpConnectUtil.HttpCallbackListener() {
                    @SuppressWarnings("static-access")
                    @Override
                    public void onSuccess(String result) {
                        // Code 1 result is checked for resultState "1" before the new state is
                        // saved.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;// 状态
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }

                    @SuppressWarnings("static-access")
                    @Override
                    public void onError(final Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;// 超时
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void notNet() {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;// 没有网络
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 获取平台联系方式
     */
    protected void getPhone() {
        // No parameters are sent; a what=8 reply with resultState "1" stores the number and opens
        // callPhoneDialog.
        startLoading();
        String[] keypass = {};
        String[] valuepass = {};
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/sysCodeApi/findPhone.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 8;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @SuppressWarnings("static-access")
            @Override
            public void onError(final Exception e) {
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

    /**
     * 实现分享
     */

    private void shareQQ(String title, String text, String imgurl) {
        // The one link fills both the title link and the image URL; the text is plain.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(imgurl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgurl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // With a null listener, no success, error or cancel callback comes back to this fragment.
        qq.setPlatformActionListener(null); // 设置分享事件回调
        //执行图文分享
        qq.share(sp);

    }

    private void shareQzong(String title, String text, String imgurl) {
        // Qzone sharing reuses QQ.ShareParams, setting the site name and site URL to the link as
        // well.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(imgurl); // 标题的超链接
        sp.setText(text);
        sp.setImageUrl(imgurl);
        sp.setSite(imgurl);//网站名称
        sp.setSiteUrl(imgurl);//网站地址
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(null); // 设置分享事件回调
        //执行图文分享
        qzone.share(sp);

    }

    private void shareWechat(String title, String text, String imgurl) {
        // Shared as a web page, so the link serves as the target URL and also as the thumbnail
        // URL.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgurl);
        sp.setUrl(imgurl);
        Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
        qzone.setPlatformActionListener(null); // 设置分享事件回调
        //执行图文分享
        qzone.share(sp);

    }

    private void shareMoments(String title, String text, String imgurl) {
        // 微信朋友圈的图文分享
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgurl);
        sp.setUrl(imgurl);
        Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
        qzone.setPlatformActionListener(null); // 设置分享事件回调
        //执行图文分享
        qzone.share(sp);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the resume screen's request code; the redraw reads preferences only and makes no
        // new request.
        if (requestCode == 101) {
            setUiShow();
        }
    }

    /**
     * Single dispatcher for every async result in this fragment, keyed on msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, the alias retry included, so each request's loading
            // indicator is closed here.
            stopLoading();
            // A null obj turns into the string "null", not an empty one; for code 1 that passes
            // the empty check and then fails JSON parsing, which is caught.
            String val = msg.obj + "";
            switch (msg.what) {
                case 2:// 超时
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 1:// 工作状态修改结果
                    if (!TextUtils.isEmpty(val)) {
                        try {
                            JSONObject obj = new JSONObject(val);
                            String resultState = obj.getString("resultState");
                            // The state field is saved only on resultState "1"; otherwise the
                            // label already changed but preferences keep the old value.
                            if (("1").equals(resultState)) {
                                SharedPreferencesUtils.setParam("state", state);
                                ToastUtils.showToast("工作状态修改成功！", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:// 没有网络
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case INFO_OK:
                    if (!TextUtils.isEmpty(val)) {
                        Gson gson = new Gson();
                        CenterJianLiBean mCenterJianLiBean;
                        try {
                            // Malformed JSON makes the break leave the switch with no toast.
                            mCenterJianLiBean = gson.fromJson(val, CenterJianLiBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // On resultState "1" the resume comes from data.userResume; a null resume
                        // skips both the saving and the redraw.
                        if (("1").equals(mCenterJianLiBean.getResultState())) {
                            jianli = mCenterJianLiBean.getData().getUserResume();
                            if (jianli != null) {
                                // Saves the headimg field's current value, the one setUiShow last
                                // read, not a value from this response.
                                SharedPreferencesUtils.setParam("headimg", headimg);
                                SharedPreferencesUtils.setParam("nickname", jianli.getUserName());
                                SharedPreferencesUtils.setParam("sex", jianli.getSex());
                                SharedPreferencesUtils.setParam("age", jianli.getAge());
                                SharedPreferencesUtils.setParam("state", jianli.getState());
                                SharedPreferencesUtils.setParam("idCardNo", jianli.getIdCardNo());
                                SharedPreferencesUtils.setParam("idAddressCity", jianli.getIdAddressCity());
                                SharedPreferencesUtils.setParam("idAddressDetails", jianli.getIdAddressDetails());
                                SharedPreferencesUtils.setParam("nowAddressCity", jianli.getNowAddressCity());
                                SharedPreferencesUtils.setParam("nowAddressDetails", jianli.getNowAddressDetails());
                                SharedPreferencesUtils.setParam("jobDirection", jianli.getJobDirection());
                                SharedPreferencesUtils.setParam("ageLimit", jianli.getAgeLimit());
                                SharedPreferencesUtils.setParam("pay", jianli.getPay());
                                SharedPreferencesUtils.setParam("healths", jianli.getHealths());
                                SharedPreferencesUtils.setParam("certificates", jianli.getCertificates());
                                // The resume's link phone is stored under the commonPhone key.
                                SharedPreferencesUtils.setParam("commonPhone", jianli.getLinkPhone());
                                SharedPreferencesUtils.setParam("jobType", jianli.getJobType());
                                SharedPreferencesUtils.setParam("jobPostType", jianli.getJobPostType());
                                SharedPreferencesUtils.setParam("selfEvaluation", jianli.getSelfEvaluation());
                                SharedPreferencesUtils.setParam("education", jianli.getEducation());
                                // Preferences are saved even after the fragment has left its
                                // activity; the views are only touched while isAdded is true.
                                if (isAdded()) {// 已离开页面时只保存，不更新界面
                                    setUiShow();
                                }
                            }
                        } else {
                            // Any other result state shows the server's msg text as a toast.
                            ToastUtils.showToast(mCenterJianLiBean.getMsg(), 100);
                        }
                    }
                    break;
                // 获取常用联系方式
                case 8:
                    // No empty check here; a "null" or malformed body raises JSONException, which
                    // is printed, and no dialog opens.
                    try {
                        JSONObject json = new JSONObject(val);
                        String num = json.getString("resultState");
                        if (("1").equals(num)) {
                            JSONObject data = json.getJSONObject("data");
                            phone = data.getString("phone");
                            callPhoneDialog();
                        } else {
                            ToastUtils.showToast("获取电话失败！", 100);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_SET_ALIAS:
                    // Retries only while a context exists; each 6002 result schedules another
                    // attempt 1000 ms later, so detaching the fragment ends the loop.
                    if (getContext() != null) {
                        JPushInterface.setAlias(getContext(), "", new TagAliasCallback() {
                            public void gotResult(int code, String alias, Set<String> tag) {
                                if (6002 == code) {
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };
}
