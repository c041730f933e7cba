/*
 * Shows a company's membership page: either an upgrade view with a join button or a member view
 * with a function grid, chosen from the cached or freshly fetched membership record. initView
 * first renders from the JSON cached under "vipInfo", and initData then fetches the record again.
 * Every network callback is turned into a Message for the single handler, which stops the loading
 * indicator, parses the reply and updates the views; message codes 1 to 5 select the branch. A
 * successful fetch re-inflates the layout only when membership status changed, then refreshes the
 * counters through changeUiByVipInfo. Buying resume, position or refresh quota goes through a
 * dialog whose confirmation sends a request and, on success, triggers a new fetch.
 */
package com.quadevan.shuzhihui.company;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.company.vip.VipBean;
import com.quadevan.shuzhihui.company.vip.MyPushJobActivity;
import com.quadevan.shuzhihui.company.vip.MyRenCaiActivity;
import com.quadevan.shuzhihui.company.vip.RewardJobPublishActivity;
import com.quadevan.shuzhihui.company.vip.VipPowerActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseFragment;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick serves the join button, the buy buttons, every grid cell and the dialog's cancel
 * button, told apart by view id.
 */
public class VipComFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private BaseTitleBar mTitleBar;
    private ScrollView mSv;


    // 开通了VIP但未加入vip，显示加入vip
    // 开通了VIP，显示VIP界面
    private LayoutInflater mInflater;

    /**
     * Gson type for a result wrapper around VipBean, used both for the cached string and for a
     * fetched reply; the handler relies on it and mGson being set in initView before the first
     * reply arrives.
     */
    private Type mType;
    private Gson mGson;

    /**
     * The layout in mSv is kept in step with this field: the member layout when its isVip is "1",
     * the upgrade layout otherwise or while it is null. The handler compares new data against it
     * to decide whether to re-inflate.
     */
    private VipBean mVip;// 用于保存用户开通VIP信息
    // 加入VIP
    private TextView mTvJoin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView has to be assigned here because every view lookup in initView goes through it.
        mRootView = inflater.inflate(R.layout.fragment_com_vip, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void initView() {
        mTitleBar = mRootView.findViewById(R.id.title_bar);
        setImmerseLayout(mTitleBar.layout_title);
        mSv = mRootView.findViewById(R.id.sv);
        mInflater = LayoutInflater.from(getContext());

        // An empty default means nothing has been cached yet; the handler stores a reply under
        // this key only when its result state is "1".
        String vipInfo = SharedPreferencesUtils.getParam("vipInfo", "");
        mGson = new Gson();
        mType = new TypeToken<BaseHttpResultBean<VipBean>>() {
        }.getType();
        // The cached record only drives the first render; initData fetches fresh data, and the
        // handler corrects the layout if the status has changed since.
        if (!TextUtils.isEmpty(vipInfo)) {
            mVip = ((BaseHttpResultBean<VipBean>) mGson.fromJson(vipInfo, mType)).getData();
            if (TextUtils.equals(mVip.getIsVip(), "1")) {
                initVipView();
            }else {
                initUnVipView();
            }
            // Runs after the layout choice because it writes into the views that initVipView or
            // initUnVipView just looked up.
            changeUiByVipInfo();
        }else {
            // 不是VIP，显示VIP办理的界面到页面
            initUnVipView();
        }
    }


    @Override
    public void initData() {
        // The reply reaches the handler as code 1, or as code 2 or 3 on error or missing network.
        getVipInfo();
    }

    @Override
    public void addListener() {

    }

    private void initUnVipView() {
        View noVip = mInflater.inflate(R.layout.layout_com_vip_no, null);
        // A ScrollView accepts only one direct child, so the previous layout must be removed
        // before the new one is added, or addView throws IllegalStateException.
        mSv.removeAllViews();
        mSv.addView(noVip);

        mTvJoin = noVip.findViewById(R.id.tv_join);

        LinearLayout ll = noVip.findViewById(R.id.ll_head);
        View v = noVip.findViewById(R.id.v_head);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // html布局中ll_head 布局的高是 宽的 9 / 20
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // Integer arithmetic with multiplication first: on a 1080 px wide screen the header is
        // 1080 * 9 / 20 = 486 px tall.
        lp.height = screenWidth * 9 / 20;
        ll.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = v.getLayoutParams();
        // v_head的高是屏幕宽的 1 / 4
        lp2.height = screenWidth / 4;
        // With the same 1080 px width this view becomes 270 px tall; integer division drops any
        // remainder.
        v.setLayoutParams(lp2);

        // The same counter fields are looked up in both layouts, so changeUiByVipInfo can fill
        // whichever layout is currently shown.
        mTvYuE = noVip.findViewById(R.id.tv_yu_e);
        mTvYuEBuy = noVip.findViewById(R.id.tv_yu_e_buy);
        mTvResumeNum = noVip.findViewById(R.id.tv_resume_num);
        mTvResumeNumBuy = noVip.findViewById(R.id.tv_resume_num_buy);
        mTvPositionNum = noVip.findViewById(R.id.tv_position_num);
        mTvPositionNumBuy = noVip.findViewById(R.id.tv_position_num_buy);
        mTvRefreshNum = noVip.findViewById(R.id.tv_refresh_num);
        mTvRefreshNumBuy = noVip.findViewById(R.id.tv_refresh_num_buy);

        // In this layout only the join button gets a click listener; the buy views found above get
        // none here.
        mTvJoin.setOnClickListener(this);

    }



    // 已经开过VIP
    private TextView mTvResumeNumBuy;// 购买简历数
    private TextView mTvPositionNumBuy;// 购买发布职位数
    private TextView mTvRefreshNumBuy;
    private TextView mTvYuEBuy;// 购买余额
    private TextView mTvResumeNum;// 简历数
    private TextView mTvPositionNum;// 可发布职位数
    private TextView mTvRefreshNum;
    private TextView mTvYuE;// 余额

    private ImageView mIvHead;
    private TextView mTvComName;
    private TableLayout mTlBox;


    private void initVipView() {
        View vip = mInflater.inflate(R.layout.layout_com_vip_yes, null);
        mSv.removeAllViews();
        mSv.addView(vip);

        // The avatar and company name views exist only in the member layout; changeUiByVipInfo
        // touches them only when isVip is "1", which is also the case in which this layout was
        // inflated.
        mIvHead = vip.findViewById(R.id.iv_head);
        mTvComName = vip.findViewById(R.id.tv_com_name);
        mTlBox = vip.findViewById(R.id.tl);

        mTvYuE = vip.findViewById(R.id.tv_yu_e);
        mTvYuEBuy = vip.findViewById(R.id.tv_yu_e_buy);
        mTvResumeNum = vip.findViewById(R.id.tv_resume_num);
        mTvResumeNumBuy = vip.findViewById(R.id.tv_resume_num_buy);
        mTvPositionNum = vip.findViewById(R.id.tv_position_num);
        mTvPositionNumBuy = vip.findViewById(R.id.tv_position_num_buy);
        mTvRefreshNum = vip.findViewById(R.id.tv_refresh_num);
        mTvRefreshNumBuy = vip.findViewById(R.id.tv_refresh_num_buy);

        mTvYuEBuy.setOnClickListener(this);
        mTvResumeNumBuy.setOnClickListener(this);
        mTvPositionNumBuy.setOnClickListener(this);
        mTvRefreshNumBuy.setOnClickListener(this);

        // Each child of the table is cast to TableRow and each cell to TextView, so any other view
        // type in that layout would throw ClassCastException. Every cell is routed to onClick,
        // where ids tv_1 to tv_6 are handled.
        for (int i = 0; i < mTlBox.getChildCount(); i++) {
            TableRow tr = (TableRow) mTlBox.getChildAt(i);
            for (int j = 0; j < tr.getChildCount(); j++) {
                TextView tv = (TextView) tr.getChildAt(j);
                tv.setOnClickListener(this);
            }
        }


    }

    /**
     * These codes share the handler's switch with the literal codes 1 (fetch success), 2 (error)
     * and 3 (no network), so they must stay distinct from them.
     */
    private static final int WANT_JOIN_OK = 5;
    private static final int BUY_OK = 4;

    // 获取会员信息
    private void getVipInfo() {
        // The loading indicator started here is stopped at the top of handleMessage, whichever
        // message the callback posts.
        startLoading();
        HttpConnectUtil.sendGet("http://www.recruit.example/ypw/member", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // Callbacks do not touch views directly; they post to the handler, which runs its
                // work on the thread that created it.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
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

    // 有人想加入vip
    private void hasPeopleWantJoinVip() {
        // Sends no parameters; the reply is handled under WANT_JOIN_OK, which only shows a toast
        // and does not change the layout.
        startLoading();
        HttpConnectUtil.sendPost("http://www.recruit.example/ypw/company-cooperation", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = WANT_JOIN_OK;
                message.obj = result;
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


    private AlertDialog mDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join:
                hasPeopleWantJoinVip();
                break;
            case R.id.tv_yu_e_buy:
                buyYuE();
                break;
            case R.id.tv_resume_num_buy:
                showBuyDialog(1);
                break;
            case R.id.tv_position_num_buy:
                showBuyDialog(2);
                break;
            case R.id.tv_refresh_num_buy:
                showBuyDialog(3);
                break;
            // 我的职位
            case R.id.tv_1:
                Intent intent = new Intent(getActivity(), MyPushJobActivity.class);
                startActivity(intent);
                break;
            // 我的人才
            case R.id.tv_2:
                startActivity(new Intent(getActivity(), MyRenCaiActivity.class));
                break;
            // 悬赏职位
            case R.id.tv_3:
                startActivity(new Intent(getActivity(), RewardJobPublishActivity.class));
                break;
            // 新闻专栏
            case R.id.tv_4:
                ToastUtils.showToast("敬请期待", 100);
                break;
            // 权限设置
            case R.id.tv_5:
                startActivity(new Intent(getActivity(), VipPowerActivity.class));
                break;
            // 兼职专区
            case R.id.tv_6:
                ToastUtils.showToast("敬请期待",100);
                break;

            // The cancel button of whichever dialog showBuyDialog created last is routed here, so
            // mDialog always refers to that dialog.
            case R.id.btn_cancel:
                if (mDialog != null) mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Buying balance sends no request; it only shows a toast.
     */
    private void buyYuE() {
        ToastUtils.showToast("请您联系客服处理", 100);
    }

    // 购买
    private void showBuyDialog(final int type) {
        // Types 1, 2 and 3 mean resume quota, position quota and refresh quota, matching the cases
        // in buy and the three buy buttons in onClick.
        if (type != 1 && type != 2 && type != 3) return;
        // A one-element array serves as a mutable holder: the watcher writes the quantity into it
        // and the confirm listener reads it, since both anonymous classes can only capture final
        // locals.
        final int[] buyNum = new int[1];
        // Each call replaces mDialog, and both the cancel branch in onClick and a successful
        // purchase dismiss whatever it holds.
        mDialog = BaseDialog.createDialog(getContext(), R.layout.dialog_exchange, Gravity.CENTER);
        Window window = mDialog.getWindow();
        final EditText etNumber = window.findViewById(R.id.et_number);
        TextView tvType = window.findViewById(R.id.tv_type);
        final TextView tvContext = window.findViewById(R.id.tv_context);
        View cancel = window.findViewById(R.id.btn_cancel);
        View ok = window.findViewById(R.id.btn_ok);
        switch (type) {
            case 1:
                tvType.setText("个简历数");
                break;
            case 2:
                tvType.setText("个职位数");
                break;
            case 3:
                tvType.setText("个刷新数");
                break;
        }
        cancel.setOnClickListener(this);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the value the watcher stored last, which is 0 if the field was never
                // edited or its text did not parse.
                buy(type, buyNum[0]);
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = 0;
                try {
                    // An empty field counts as 0 instead of reaching parseInt.
                    if (TextUtils.isEmpty(s)) {
                        buyNum[0] = 0;
                    } else {
                        buyNum[0] = Integer.parseInt(s.toString());
                    }
                } catch (Exception e) {
                    // Text that is not a valid int, such as a value beyond Integer.MAX_VALUE, also
                    // becomes 0, so the cost shown below reads 0.
                    buyNum[0] = 0;
                }
                // Cost per unit is 3 balance for resumes, 150 for positions and 1 for refreshes:
                // typing "4" for positions shows 4 * 150 = 600.
                switch (type) {
                    case 1:
                        num = buyNum[0] * 3;
                        break;
                    case 2:
                        num = buyNum[0] * 150;
                        break;
                    case 3:
                        num = buyNum[0];
                        break;
                }
                tvContext.setText("需要消耗" + num + "余额");
            }
        });
    }

    private void buy(int type, int number) {
        // Repeats the dialog's type check, so a direct call with any other type sends nothing and
        // does not start the loading indicator.
        if (type != 1 && type != 2 && type != 3) {
            return;
        }
        // One listener serves all three request kinds; success is posted as BUY_OK, and failures
        // reuse the shared codes 2 and 3.
        HttpConnectUtil.HttpCallbackListener listener = new HttpConnectUtil.HttpCallbackListener() {

            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = BUY_OK;
                message.obj = result;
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
        };

        // Started only after the type check, so every started indicator is matched by a message to
        // the handler.
        startLoading();
        switch (type) {
            case 1:
                // The switch body is a single scope, so map, declared in this case, is visible in
                // case 3 but not initialised there and must be assigned anew.
                Map<String, String> map = new HashMap<>();
                map.put("exchangeCount", "" + number);
                HttpConnectUtil.sendPatch("http://www.recruit.example/ypw/member", map, listener);
                break;
            case 2:
                // Position purchases send the count as a form parameter through parallel name and
                // value arrays; resume and refresh purchases send a map through PATCH and PUT to
                // the same path.
                HttpConnectUtil.sendPost("http://www.recruit.example/ypw/member", new String[]{"exchangeCount"},
                        new String[]{
                                "" + number
                        }, listener);
                break;
            case 3:
                map = new HashMap<>();
                map.put("exchangeCount", "" + number);
                HttpConnectUtil.sendPut("http://www.recruit.example/ypw/member", map, listener);
                break;
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a request, so the loading indicator is stopped before any branch
            // runs.
            stopLoading();
            // Concatenation turns a null obj, as sent with code 3, into the text "null" rather
            // than throwing.
            String result = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean<VipBean> r;
                        try {
                            r = mGson.fromJson(result, mType);
                        } catch (JsonParseException e) {
                            // A reply that is not valid JSON for the wrapper type exits the switch
                            // without caching or updating anything.
                            break;
                        }
                        if (r != null) {
                            if ("1".equals(r.getResultState())) {
                                // 用SharedPreferences存储起来
                                SharedPreferencesUtils.setParam("vipInfo", result);
                                VipBean vip = r.getData();
                                // isAdded is false once the fragment has been detached, when its
                                // views may no longer be usable.
                                if (vip != null && isAdded()) {// 已离开页面时只保存，不更新界面
                                    boolean wasVip = false;// 之前是否已经VIP
                                    if (mVip != null && TextUtils.equals("1", mVip.getIsVip())) {
                                        wasVip = true;
                                    }
                                    if (TextUtils.equals("1",vip.getIsVip())) {// 现在是VIP
                                        // The layout is re-inflated only when the status flips;
                                        // otherwise the existing views are kept and only their
                                        // text is refreshed below.
                                        if (!wasVip) {
                                            // 之前不是现在是 加载VIP界面
                                            initVipView();
                                        }
                                    }else {
                                        if (wasVip) {
                                            initUnVipView();
                                            // 之前是现在不是 加载非VIP界面
                                        }
                                    }
                                    // mVip must be updated after the comparison above, which reads
                                    // the old value, and before changeUiByVipInfo, which reads the
                                    // new one.
                                    mVip = vip;
                                    changeUiByVipInfo();
                                }
                            }
                        }
                    }
                    break;
                case WANT_JOIN_OK:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean<String> r;
                        try {
                            // Parsed with the raw class because only the result state and message
                            // are read, not the data.
                            r = mGson.fromJson(result, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(r.getResultState())) {
                            ToastUtils.showToast("申请成功,客服人员将会与您取得联系", 100);
                        } else {
                            ToastUtils.showToast(r.getMsg(), 100);
                        }
                    }
                    break;
                case BUY_OK:
                    if (!TextUtils.isEmpty(result)) {
                        BaseHttpResultBean<String> r;
                        try {
                            r = mGson.fromJson(result, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(r.getResultState())) {
                            ToastUtils.showToast("兑换成功", 100);
                            // After a purchase the dialog is closed and the record fetched again,
                            // so the new counters reach the screen through the code 1 branch.
                            mDialog.dismiss();
                            getVipInfo();
                        } else {
                            ToastUtils.showToast(r.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // An error message is shown as is; only an empty message falls back to the
                    // timeout text.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    // Code 3 falls through into default, which only breaks.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                default:
                    break;
            }
        }
    };


    // 界面的更改
    private void changeUiByVipInfo() {
        // mVip is null until a cached or fetched record has been read, and then there is nothing
        // to show.
        if (mVip == null) return;
        String isVip = mVip.getIsVip();
        String account = mVip.getAccount();
        // Each counter is the paid amount plus the free amount, both parsed with Integer.parseInt,
        // so a null or non-numeric field throws NumberFormatException. Example: balance "20" and
        // free balance "5" give 25.
        int yu = Integer.parseInt(mVip.getBalance()) + Integer.parseInt(mVip.getFreeBalance());
        int resume = Integer.parseInt(mVip.getResumeCount()) + Integer.parseInt(mVip.getFreeResume());
        int position = Integer.parseInt(mVip.getPositionCount()) + Integer.parseInt(mVip.getFreePosition());
        int fresh = Integer.parseInt(mVip.getRefreshCount()) + Integer.parseInt(mVip.getFreeRefresh());
        if ("1".equals(isVip)) {
            String headimg = SharedPreferencesUtils.getParam("headimg", "");
            // The avatar file name comes from SharedPreferences, not from mVip, and the drawable
            // is shown as the placeholder.
            GlideImageLoadUtils.showImageViewToCircle(getContext(), R.drawable.icon_nohead,
                    "http://www.recruit.example/images/" + headimg, mIvHead);// 加载头像
            // The company name falls back to the account stored in SharedPreferences when the
            // record carries none.
            if (TextUtils.isEmpty(account)) {
                mTvComName.setText("" + SharedPreferencesUtils.getParam("account", ""));
            } else {
                mTvComName.setText(account);
            }
            mTvYuE.setText("" + yu);
            mTvResumeNum.setText("" + resume);
            mTvPositionNum.setText("" + position);
            mTvRefreshNum.setText("" + fresh);
        }else {
            // The upgrade layout puts value and label in one TextView separated by a line break,
            // e.g. "25" then "余额" below it, while the member layout shows the bare number.
            mTvYuE.setText(yu + "\r\n" + "余额");
            mTvResumeNum.setText(resume + "\r\n" + "剩余简历数");
            mTvPositionNum.setText(position + "\r\n" + "剩余发布职位");
            mTvRefreshNum.setText(fresh + "\r\n" + "刷新数");
        }
    }
}
