/*
 * Shows the worker's personal center page: a header with avatar, name, sex icon, job status and
 * job intent, plus a list of rows that open other screens. On start it reads the stored user id,
 * posts it to the resume endpoint and, when the reply arrives as message 7 on the shared handler,
 * copies the resume fields into shared preferences and redraws the header from those preferences.
 * Each of the three network requests reports back through that one handler by message code (1
 * status update, 2 error, 3 no network, 7 resume, 8 phone number), so the handler is where replies
 * become UI and stored state. Settings rows share one click callback dispatched by view id, while
 * the other tappable views and the share dialog buttons go to the fragment's own onClick. Logging
 * out wipes stored preferences except the remembered login fields, resets the session id and
 * clears the push alias, retrying on a timer.
 */
package com.quadevan.shuzhihui.worker;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiqia.core.MQManager;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CenterJianLiBean;
import com.quadevan.shuzhihui.bean.UserInfoObj;
import com.quadevan.shuzhihui.company.mycenter.LianxiListActivity;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.quadevan.shuzhihui.worker.mycenter.CompanyHeZuoActivity;
import com.quadevan.shuzhihui.worker.mycenter.EditPasswActivity;
import com.quadevan.shuzhihui.worker.mycenter.JianLiActivity;
import com.quadevan.shuzhihui.worker.mycenter.MoneyBagActivity2;
import com.quadevan.shuzhihui.worker.mycenter.MyGuanzhuActivity;
import com.quadevan.shuzhihui.worker.mycenter.SettingActivity;
import com.quadevan.shuzhihui.worker.mycenter.SharedActivity;
import com.quadevan.shuzhihui.worker.mycenter.TuiJianListActivity;
import com.quadevan.shuzhihui.worker.mycenter.YiJianFanKuiActivity;
import com.quadevan.shuzhihui.worker.mycenter.assets.AssetsManageStaffActivity;
import com.quadevan.shuzhihui.worker.mycenter.readsfz.MainReadSfzActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.StaffServeActivity;
import com.melleno.MessageHelp;
import com.sollerex.shanzhiwang.share.ShareUtils;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFragment;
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
 * The fragment is both the host of the page and the click listener for every non-LSettingItem
 * view, so its onClick switch must list each id it is registered on.
 */
public class Fragment_Personal extends BaseFragment implements View.OnClickListener {

    /**
     * Message code outside the range used by network replies (1, 2, 3, 7, 8); the handler answers
     * it by clearing the push alias again.
     */
    private static final int MSG_SET_ALIAS = 100;
    private LSettingItem mItJianli;
    private LSettingItem mItSetting;
    private LSettingItem mItXiugaimima;
    private LSettingItem mItServer;
    private LSettingItem mItCooperate;
    private RelativeLayout mRlGongzuozhuangtai;
    private RelativeLayout mRlHuancun;
    private LSettingItem mItYijianfankui;
    private LSettingItem mItZhuxiao;
    private LSettingItem mItFenxiang;
    private ImageView mIvShow;
    private LSettingItem mItLianxiwomen;
    private LSettingItem mItTuijianyouli;
    private LSettingItem mItQiye;
    private LSettingItem mItReadSfz;
    private LSettingItem mItAssetsManage;
    private LSettingItem mItQianbao;
    private LSettingItem mItLianxiwomen1;
    private LSettingItem mItKeFu;
    /**
     * Read once in initData and appended as the c query parameter of every share link; if the
     * preference is absent the link ends with an empty c= value.
     */
    private String mInviteCode;
    private TextView btn_goto_login;
    private TextView btn_goto_bangding;
    private ImageView sexImg;
    /**
     * Holds "0" or "1" once loaded from preferences or chosen in the status dialog; it is sent to
     * the server by upDataType and written back to preferences only when that request succeeds.
     */
    private String state = "";
    /**
     * The next four fields are reloaded from preferences on every setUiShow call, so they only
     * mirror what the handler last stored.
     */
    private String headimg;
    private String sex;
    private String userName;
    private String crafts;
    /**
     * The option currently highlighted in the work status dialog. It lives on the fragment, not
     * the dialog, so a pick from an earlier opening is still set when the dialog is shown again.
     */
    TextView onchoosetv;
    private TextView tv_righttext;
    private ImageView civ_head;
    private TextView tv_righttext2;
    /**
     * Resume object from the last successful resume reply; null if the reply carried no data or no
     * resume.
     */
    UserInfoObj jianli;
    /**
     * Root view inflated in onCreateView; initView finds all its children through this field.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container; the field is set before the base class is called.
        view = inflater.inflate(R.layout.fragment_personal, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Binds every view field; addListener registers listeners on these same fields, so a layout
     * without any of these ids would fail there with a null reference.
     */
    @Override
    public void initView() {
        mItJianli = (LSettingItem) view.findViewById(R.id.it_jianli);
        mItSetting = (LSettingItem) view.findViewById(R.id.it_setting);
        mItXiugaimima = (LSettingItem) view.findViewById(R.id.it_xiugaimima);
        mRlGongzuozhuangtai = (RelativeLayout) view.findViewById(R.id.it_gongzupzhuangtai);
        mRlHuancun = (RelativeLayout) view.findViewById(R.id.it_huancun);
        mItYijianfankui = (LSettingItem) view.findViewById(R.id.it_yijianfankui);
        mItZhuxiao = (LSettingItem) view.findViewById(R.id.it_zhuxiao);
        mItQianbao = (LSettingItem) view.findViewById(R.id.it_qianbao);


        mItQiye = (LSettingItem) view.findViewById(R.id.it_qiye);
        mItReadSfz = (LSettingItem) view.findViewById(R.id.it_read_sfz);
        mItAssetsManage = (LSettingItem) view.findViewById(R.id.it_assets_manage);
        tv_righttext = (TextView) view.findViewById(R.id.tv_righttext);
        mItLianxiwomen = (LSettingItem) view.findViewById(R.id.it_lianxiwomen);
        mItTuijianyouli = (LSettingItem) view.findViewById(R.id.it_tuijianyouli);
        mItFenxiang = (LSettingItem) view.findViewById(R.id.it_fenxiang);
        civ_head = (ImageView) view.findViewById(R.id.civ_head);
        sexImg = (ImageView) view.findViewById(R.id.img_sex);
        mIvShow = (ImageView) view.findViewById(R.id.iv_show);
        btn_goto_login = (TextView) view.findViewById(R.id.btn_goto_login);
        btn_goto_bangding = (TextView) view.findViewById(R.id.btn_goto_bangding);
        tv_righttext2 = (TextView) view.findViewById(R.id.tv_righttext2);
        mItLianxiwomen1 = (LSettingItem) view.findViewById(R.id.it_lianxiwomen1);
        mItKeFu = (LSettingItem) view.findViewById(R.id.it_kefu);
        mItCooperate = (LSettingItem) view.findViewById(R.id.it_cooperate);
        mItServer = (LSettingItem) view.findViewById(R.id.it_serve);
        mTvMyResume = (TextView) view.findViewById(R.id.tv_my_resume);
        mTvMyCustomer = (TextView) view.findViewById(R.id.tv_my_customer);
        mTvMyBusiness = (TextView) view.findViewById(R.id.tv_my_business);
    }

    @Override
    public void initData() {
        // Empty string when no invite code has been stored.
        mInviteCode = SharedPreferencesUtils.getParam("inviteCode", "");
        setImmerseLayout();
        // The reply is handled asynchronously as message 7, which is what first fills the header;
        // until then the header shows the layout defaults.
        getDataFromSer();
    }

    @Override
    public void addListener() {
        // A single callback serves all LSettingItem rows and picks the target by the id of the row
        // that was tapped.
        LSettingItem.OnLSettingItemClick click = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem view) {
                switch (view.getId()) {
                    case R.id.it_jianli:
                        Intent mIntent = new Intent(getActivity(), JianLiActivity.class);
                        // Request code 101 makes onActivityResult redraw the header from
                        // preferences when the resume screen returns.
                        startActivityForResult(mIntent, 101);
                        break;
                    case R.id.it_assets_manage:
                        mIntent = new Intent(getActivity(), AssetsManageStaffActivity.class);
                        startActivity(mIntent);
                        break;
                    case R.id.it_xiugaimima:
                        mIntent = new Intent(getActivity(), EditPasswActivity.class);
                        startActivity(mIntent);
                        break;
                    case R.id.it_yijianfankui:
                        mIntent = new Intent(getActivity(), YiJianFanKuiActivity.class);
                        startActivity(mIntent);
                        break;
                    case R.id.it_zhuxiao:
                        // The logout steps run only after the user confirms in the dialog;
                        // cancelling leaves everything unchanged.
                        AlertDialogUtils.showDialog("注销", "确定注销当前账号？", getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Takes the chat client offline and finishes every tracked
                                // activity before any stored data is cleared.
                                MQManager.getInstance(getContext()).setClientOffline();
                                ActivityCollector.finishAll();
                                // 记住密码的参数 重新登录的时候使用
                                Boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
                                String account = SharedPreferencesUtils.getParam("account", "");
                                String passwordinput = SharedPreferencesUtils.getParam("passwordinput", "");
                                String userType = SharedPreferencesUtils.getParam("userType", "");
                                // ClearData wipes every preference, which is why the four login
                                // values are read into locals first; they are written back only
                                // when isremenbe was true, and the user type is saved under the
                                // different key olduserType.
                                SharedPreferencesUtils.ClearData();
                                if (isremenbe) {
                                    SharedPreferencesUtils.setParam("isremenbe", isremenbe);
                                    SharedPreferencesUtils.setParam("account", account);
                                    SharedPreferencesUtils.setParam("passwordinput", passwordinput);
                                    SharedPreferencesUtils.setParam("olduserType", userType);
                                }
                                // Emptying the session id makes later requests go out without the
                                // old session.
                                HttpConnectUtil.SESSID = "";
                                // Clears the push alias; when the callback reports code 6002 a
                                // MSG_SET_ALIAS message is posted 1000 ms later and the handler
                                // repeats the same call, so retries continue until another code
                                // comes back.
                                JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                                        if (6002 == responseCode) {
                                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                        }
                                    }
                                });
                                // The selection screen is started after finishAll, so it becomes
                                // the screen the user returns to after logout.
                                Intent intent = new Intent(getContext(), ChooseActivity.class);
                                startActivity(intent);
                            }
                        });
                        break;
                    case R.id.it_fenxiang:
                        startActivity(new Intent(getActivity(), SharedActivity.class));
                        break;
                    case R.id.it_lianxiwomen:
                        Intent intent = new Intent(getActivity(), ZhuyiShixiangActivity.class);
                        // The target screen reads the "from" extra; this value picks which content
                        // it shows.
                        intent.putExtra("from", "关于我们");
                        startActivity(intent);
                        break;
                    case R.id.it_lianxiwomen1:
                        intent = new Intent(getActivity(), LianxiListActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_tuijianyouli:
                        intent = new Intent(getActivity(), TuiJianListActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_qiye:
                        intent = new Intent(getActivity(), MyGuanzhuActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_read_sfz:
                        intent = new Intent(getActivity(), MainReadSfzActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_qianbao:
                        intent = new Intent(getActivity(), MoneyBagActivity2.class);
                        startActivity(intent);
                        break;
                    case R.id.it_kefu:
                        // The static flag is set right after the chat screen is started; the same
                        // two steps also run for tv_my_customer in onClick.
                        MessageHelp.getInstance().startMeiQia(getActivity());
                        MessageHelp.sShouldSetEmpty = true;
                        break;
                    case R.id.it_setting:
                        intent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_cooperate:
                        intent = new Intent(getActivity(), CompanyHeZuoActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.it_serve:
                        intent = new Intent(getActivity(), StaffServeActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };

        // Each row needs the shared callback set here; a row left out of this list ignores taps
        // even if the switch above has a case for it.
        mItJianli.setmOnLSettingItemClick(click);
        mItXiugaimima.setmOnLSettingItemClick(click);
        mItYijianfankui.setmOnLSettingItemClick(click);
        mItZhuxiao.setmOnLSettingItemClick(click);
        mItFenxiang.setmOnLSettingItemClick(click);
        mItLianxiwomen.setmOnLSettingItemClick(click);

        mItTuijianyouli.setmOnLSettingItemClick(click);
        mItQiye.setmOnLSettingItemClick(click);
        mItReadSfz.setmOnLSettingItemClick(click);
        mItAssetsManage.setmOnLSettingItemClick(click);
        mItQianbao.setmOnLSettingItemClick(click);
        mItLianxiwomen1.setmOnLSettingItemClick(click);
        mItKeFu.setmOnLSettingItemClick(click);
        mItSetting.setmOnLSettingItemClick(click);
        mItCooperate.setmOnLSettingItemClick(click);
        mItServer.setmOnLSettingItemClick(click);
        // These views use the fragment's onClick rather than the row callback, because they are
        // plain Android views.
        mRlGongzuozhuangtai.setOnClickListener(this);
        mRlHuancun.setOnClickListener(this);
        mIvShow.setOnClickListener(this);
        mTvMyResume.setOnClickListener(this);
        mTvMyCustomer.setOnClickListener(this);
        mTvMyBusiness.setOnClickListener(this);
    }

    /**
     * Also receives taps from the share dialog buttons registered in showDialogshare, which is why
     * the share ids appear in this switch.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.it_gongzupzhuangtai:
                chooseTypeDia();
                break;
            case R.id.it_huancun:// 清除缓存
                // The cache size is read again right after clearing, so the label shows the new,
                // smaller total.
                DataCleanManager.clearAllCache(getContext());
                tv_righttext2.setText(DataCleanManager.getTotalCacheSize(getContext()));
                break;
            case R.id.iv_show:// 转发
                intent = new Intent(getActivity(), SharedActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_weixin:
                // Each share target gets the same title, text and link; only the ShareUtils method
                // differs between the four cases.
                ShareUtils.shareWechat("闪职网", "闪职网分享!!!!", "http://www.app-host.example:9012/share/share.html?c=" + mInviteCode);
                break;
            case R.id.tv_pengyouquan:
                ShareUtils.shareMoments("闪职网", "闪职网分享!!!!", "http://www.app-host.example:9012/share/share.html?c=" + mInviteCode);
                break;
            case R.id.tv_qq:
                ShareUtils.shareQQ("闪职网", "闪职网分享!!!!", "http://www.app-host.example:9012/share/share.html?c=" + mInviteCode);
                break;
            case R.id.tv_kongjian:
                ShareUtils.shareQzong("闪职网", "闪职网分享!!!!", "http://www.app-host.example:9012/share/share.html?c=" + mInviteCode);
                break;
            case R.id.tv_my_resume:
                Intent mIntent = new Intent(getActivity(), JianLiActivity.class);
                // Same target and request code 101 as the it_jianli row, so returning from here
                // also redraws the header.
                startActivityForResult(mIntent, 101);
                break;
            case R.id.tv_my_customer:
                MessageHelp.getInstance().startMeiQia(getActivity());
                MessageHelp.sShouldSetEmpty = true;
                break;
            case R.id.tv_my_business:
                intent = new Intent(getActivity(), CompanyHeZuoActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the cache size on every resume, so the label stays current after returning from other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_righttext2.setText(DataCleanManager.getTotalCacheSize(getContext()));
    }

    /**
     * Redraws the header only from stored preferences and never calls the server. Example: a
     * stored state of "0" shows 离职, while "1" or an empty value shows 在职.
     */
    private void setUiShow() {
        headimg = SharedPreferencesUtils.getParam("headimg", "");
        sex = SharedPreferencesUtils.getParam("sex", "1");
        userName = SharedPreferencesUtils.getParam("nickname", "");
        state = SharedPreferencesUtils.getParam("state", "");
        tv_righttext.setText(state.equals("0") ? "离职" : "在职");

        // With no stored nickname the account name is shown instead; if both are empty the label
        // is blank.
        if (TextUtils.isEmpty(userName)) {
            userName = SharedPreferencesUtils.getParam("account", "");
        }
        crafts = SharedPreferencesUtils.getParam("jobPostType", "普通工人");
        if (!TextUtils.isEmpty(headimg)) { // 图片为空的则按照默认的头像处理
            // Only called when a stored image name exists; the name is appended to the fixed
            // images path, and icon_nohead is the placeholder.
            GlideImageLoadUtils.showImageViewToCircle(getContext(), R.drawable.icon_nohead,
                    "http://www.app-host.example/images/" + headimg, civ_head);
        }
        // Only "0" selects the girl icon; any other value, including the default "1", shows the
        // boy icon.
        if ("0".equals(sex)) {
            sexImg.setImageDrawable(getResources().getDrawable(R.drawable.sex_girl));
        } else {
            sexImg.setImageDrawable(getResources().getDrawable(R.drawable.sex_boy));
        }
        btn_goto_login.setText(userName);
        // The job post type defaults to 普通工人 when no value has been stored.
        btn_goto_bangding.setText("求职意向:" + crafts);
    }

    /**
     * Builds a full-width bottom share dialog; the four share buttons send their taps to the
     * fragment's onClick, and only the cancel button closes the dialog itself.
     */
    private void showDialogshare() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        // The content view and window settings are applied after show(), because AlertDialog
        // builds its own content while it is first shown and would replace anything set earlier.
        dialog.show();
        // Clearing this flag lets views in the custom content work with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_share);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width fills the screen while height follows the content, so the sheet sits at the bottom
        // edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_weixin = (TextView) window.findViewById(R.id.tv_weixin);
        TextView tv_pengyouquan = (TextView) window.findViewById(R.id.tv_pengyouquan);
        TextView tv_qq = (TextView) window.findViewById(R.id.tv_qq);
        TextView tv_kongjian = (TextView) window.findViewById(R.id.tv_kongjian);

        tv_weixin.setOnClickListener(this);
        tv_pengyouquan.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_kongjian.setOnClickListener(this);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 工作状态选择
     */
    public void chooseTypeDia() {
        // Uses the same bottom dialog setup as showDialogshare; the two option views only move the
        // highlight, and nothing is sent until the sure button is tapped.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_gongzuozhuangtai);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tv_close = (TextView) window.findViewById(R.id.dialog_choose_type_close);
        TextView tv_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
        final TextView onetv = (TextView) window.findViewById(R.id.dialog_choose_type_one);
        final TextView twotv = (TextView) window.findViewById(R.id.dialog_choose_type_two);


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping sure with no option highlighted only closes the dialog and sends
                // nothing.
                if (onchoosetv != null) {
                    // The status label changes at once, before the server answers; the stored
                    // state changes only when message 1 reports success.
                    tv_righttext.setText(onchoosetv.getText());
                    // Example: the 离职 option gives "0", and any other option text gives "1".
                    state = onchoosetv.getText().equals("离职") ? "0" : "1";
                    // 上传服务器
                    upDataType(state);
                }
                dialog.dismiss();
            }
        });
        // Resets the previously highlighted option to dark text, then makes this option current
        // and blue; the branch that follows the same path for twotv differs only in the view it
        // selects.
        onetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = onetv;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = onetv;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }

            }
        });
        twotv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = twotv;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = twotv;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
    }

    /**
     * Filled from the message 8 reply and read by callPhoneDialog and callPhone.
     */
    private String phone;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Every message ends the loading state, including alias retries that no loading was
            // started for.
            stopLoading();
            // Concatenation turns a null obj into the text "null", so the emptiness checks below
            // only catch an empty string.
            String obj = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            JSONObject o = new JSONObject(obj);
                            // Stores the state field, not a value from the reply, and only when
                            // resultState is "1"; any other result gives no feedback.
                            if ("1".equals(o.getString("resultState"))) {
                                SharedPreferencesUtils.setParam("state", state);
                                ToastUtils.showToast("工作状态修改成功！", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Shared by all three requests; an empty error text is replaced by 请求超时.
                    obj = TextUtils.isEmpty(obj) ? "请求超时" : obj;
                    ToastUtils.showToast(obj, 100);
                    break;
                case 3:
                    // Shared no-network message for all three requests.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 7:
                    if (!TextUtils.isEmpty(obj)) {
                        CenterJianLiBean jianliBean;
                        try {
                            jianliBean = new Gson().fromJson(obj, CenterJianLiBean.class);
                        } catch (JsonParseException e) {
                            // A reply that Gson cannot parse is dropped without a toast.
                            break;
                        }
                        // Any resultState other than "1" shows the server's own msg text.
                        if (!"1".equals(jianliBean.getResultState())) {
                            ToastUtils.showToast(jianliBean.getMsg(), 100);
                        } else {
                            CenterJianLiBean.JianLiObj accountObj = jianliBean.getData();
                            if (accountObj != null) {
                                // The account is stored whenever data is present, even if it
                                // carries no resume.
                                SharedPreferencesUtils.setParam("account", accountObj.getAccount());
                            }
                            jianli = accountObj != null ? accountObj.getUserResume() : null;
                            if (jianli != null) {
                                // These keys are read back by setUiShow (headimg, nickname, sex,
                                // state, jobPostType) and by other screens; a key missing here
                                // keeps its older stored value.
                                SharedPreferencesUtils.setParam("headimg", jianli.getHeadImg());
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
                                SharedPreferencesUtils.setParam("imgList", jianli.getCertificates());
                                SharedPreferencesUtils.setParam("commonPhone", jianli.getLinkPhone());
                                SharedPreferencesUtils.setParam("jobType", jianli.getJobType());
                                SharedPreferencesUtils.setParam("jobPostType", jianli.getJobPostType());
                                SharedPreferencesUtils.setParam("selfEvaluation", jianli.getSelfEvaluation());
                                SharedPreferencesUtils.setParam("education", jianli.getEducation());
                                SharedPreferencesUtils.setParam("minzu", jianli.getNationality());
                                if (isAdded()) {// 已离开页面时只保存，不更新界面
                                    setUiShow();
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    try {
                        // Expects a data object holding a phone field; a missing field throws
                        // JSONException and is only logged, so no dialog appears.
                        JSONObject o = new JSONObject(obj);
                        if ("1".equals(o.getString("resultState"))) {
                            JSONObject data = o.getJSONObject("data");
                            phone = data.getString("phone");

                            // The dialog reads the phone field set on the line above, so the order
                            // matters.
                            callPhoneDialog();
                        } else {
                            ToastUtils.showToast("获取电话失败！", 100);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SET_ALIAS:
                    // Retries arrive 1000 ms later and the fragment may be detached by then, in
                    // which case getContext is null and retrying stops.
                    if (getContext() != null) {
                        JPushInterface.setAlias(getContext(), "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                                if (6002 == responseCode) {
                                    // Each retry posts the next one, the same rule as the logout
                                    // callback.
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };
    private TextView mTvMyResume;
    private TextView mTvMyCustomer;
    private TextView mTvMyBusiness;

    /**
     * Shows the fetched number in a centered dialog; confirming tries to place the call.
     */
    private void callPhoneDialog() {
        final Dialog dialog = BaseDialog.createDialog(getContext(),
                R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView context = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        context.setText(phone);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the permission check, whatever its result.
                dialog.dismiss();
                // From API 23 the call permission is checked at run time; when missing it is
                // requested with CALL_CODE and this tap ends without a call, so a later tap after
                // the grant places it.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                        return;
                    } else {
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

    private void callPhone() {
        // ACTION_CALL dials immediately without a dial screen, which is why CALL_PHONE permission
        // is required first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Request code passed with the call permission request.
     */
    private final int CALL_CODE = 12;

    /**
     * Loads the current user's resume using the stored id, and replies are routed to the handler
     * as messages 7, 2 or 3.
     */
    private void getDataFromSer() {
        startLoading();
        String userID = SharedPreferencesUtils.getParam("id", "");
        String[] key = {"userId"};
        // key and value are parallel arrays: the entry at each index in key is sent with the entry
        // at the same index in value.
        String[] value = {userID};
        startLoading();
        HttpConnectUtil.sendPost("http://www.app-host.example/ypw/resumeApi/findUserResume.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // The reply text travels as msg.obj so it can be handled on the handler's thread.
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                // Only the exception message is passed on; the handler shows it as a toast.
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
     * 上传服务器
     */
    private void upDataType(final String type) {
        // Posts the chosen status ("0" or "1") with the user id; the reply comes back as message 1
        // and the stored state changes only on success.
        startLoading();
        String userID = SharedPreferencesUtils.getParam("id", "");
        String[] key = {"userId", "state"};
        String[] value = {userID, type};
        HttpConnectUtil.sendPost("http://www.app-host.example/ypw/resumeApi/updateResumeState.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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

    /*获取电话*/
    protected void getPhone() {
        // Requests the phone number with no parameters, so both arrays are empty; the reply
        // becomes message 8, which opens the call dialog.
        startLoading();
        String[] key = {};
        String[] value = {};
        startLoading();
        HttpConnectUtil.sendPost("http://www.app-host.example/ypw/sysCodeApi/findPhone.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 8;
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

    /**
     * Reacts to request code 101 whatever the result code is, and only re-reads preferences
     * without asking the server again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            setUiShow();
        }
    }
}
