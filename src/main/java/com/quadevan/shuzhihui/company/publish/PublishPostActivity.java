/*
 * Builds the first screen for publishing or editing a job post. The user picks the owning company,
 * part-time or full-time, a post category, a wage range, welfare tags and a province/city, and
 * types a post name and an address. Requests started from initData (the company list, the welfare
 * tags and, in edit mode, the existing post) report through callbacks that post Messages to one
 * Handler. That Handler parses the JSON with Gson and fills the adapter, the tag list or the form.
 * Post categories come instead from JSON cached in SharedPreferences. Every picker writes into the
 * shared mJobBean as well as its TextView, and the next button checks the TextViews before handing
 * mJobBean to PublishJobNextActivity.
 */
package com.quadevan.shuzhihui.company.publish;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adapter.MyFuliAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.TypeBean;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.bean.company.personal.SonCom;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.data.PopDateTextViewHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布招人
 */
public class PublishPostActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    /**
     * Each row container is a click target wired in onViewClicked. The matching TextView shows the
     * chosen value and is what the next button checks for emptiness.
     */
    @BindView(R.id.rl_com)
    RelativeLayout rlCom;
    @BindView(R.id.tv_com)
    TextView tvCom;
    @BindView(R.id.rl_find_type)
    RelativeLayout rlFindType;
    @BindView(R.id.tv_find_type)
    TextView tvFindType;
    @BindView(R.id.rl_post_type)
    RelativeLayout rlPostType;
    @BindView(R.id.tv_post_type)
    TextView tvPostType;
    @BindView(R.id.rl_wages)
    RelativeLayout rlWages;
    @BindView(R.id.tv_wages)
    TextView tvWages;
    @BindView(R.id.rl_work_label)
    RelativeLayout rlWorkLabel;
    @BindView(R.id.tv_work_label)
    TextView tvWorkLabel;
    @BindView(R.id.rl_work_province)
    RelativeLayout rlWorkProvince;
    @BindView(R.id.tv_work_province)
    TextView tvWorkProvince;
    @BindView(R.id.et_post_name)
    EditText etPostName;
    @BindView(R.id.et_work_address)
    EditText etWorkAddress;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Draft job being built, and each picker writes its field here. In edit mode it is replaced
     * first by the intent extra and then by the server copy. It is passed whole to the next
     * screen.
     */
    private JobBean mJobBean = new JobBean();
    /**
     * Tag names for the post-category picker, filled from the cached work types in
     * getWorkTypeFromSP.
     */
    private Attribute mAttPostType = new Attribute();


    // 选择职位分类
    private AlertDialog mPostTypeDialog;

    /**
     * 我企业的类表
     */
    private AlertDialog mChooseComDialog;
    /**
     * Shared by every opening of the company dialog. It starts with no data and is filled when the
     * company list response (message code 1) arrives.
     */
    private CommonAdapter<SonCom> mAdapter;
    /**
     * Intent extra key under which a JobBean is passed to open this screen in edit mode.
     */
    public static final String MY_PUSH_JOB_ACTIVITY = "MyPushJobActivity";


    /**
     * Message codes for the handler. Codes 1 (company list), 2 (request error) and 3 (no network)
     * are used as bare numbers.
     */
    private static final int TYPE_LIST = 4;
    private static final int POST_INFO = 5;

    /**
     * Welfare tag names split from the server's comma-separated list and shown in the welfare tag
     * picker.
     */
    private Attribute mAttWealType = new Attribute();
    /**
     * Created on the main thread with the no-argument constructor, so it runs on the main looper.
     * Network callbacks post here, so all parsing and view updates happen on the UI thread. Every
     * message, errors included, ends one loading indicator.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String resultJson = "" + msg.obj;
            switch (msg.what) {
                case TYPE_LIST:
                    if (!TextUtils.isEmpty(resultJson)) {
                        TypeBean typeBean;
                        // A malformed body is ignored silently, and the break leaves the tag list
                        // unchanged.
                        try {
                            typeBean = new Gson().fromJson(resultJson, TypeBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        // A resultState of "1" marks success; otherwise the server's message is
                        // shown as a toast.
                        if ("1".equals(typeBean.getResultState())) {
                            String wealTag = typeBean.getData().getWealTag();
                            if (!TextUtils.isEmpty(wealTag)) {
                                // For example "a,b,c" adds three tags in that order. The values
                                // are appended, so tags already in the list stay.
                                String[] split = wealTag.split(",");
                                for (String s : split) {
                                    mAttWealType.getAliasName().add(s);
                                }

                            }
                        } else {
                            ToastUtils.showToast(typeBean.getMsg(), 100);
                        }
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(resultJson)) {
                        Type type = new TypeToken<BaseHttpResultBean<ArrayList<SonCom>>>() {
                        }.getType();
                        BaseHttpResultBean<ArrayList<SonCom>> junzhengEntity;
                        try {
                            junzhengEntity = new Gson().fromJson(resultJson, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(junzhengEntity.getResultState())) {
                            // Replaces the adapter's rows; the company dialog's list uses this
                            // same adapter instance.
                            mAdapter.setData(junzhengEntity.getData());
                        } else {
                            ToastUtils.showToast(junzhengEntity.getMsg(), 100);
                        }
                    }
                    break;

                case POST_INFO:
                    if (!TextUtils.isEmpty(resultJson)) {
                        Type type = new TypeToken<BaseHttpResultBean<JobBean>>() {
                        }.getType();
                        BaseHttpResultBean<JobBean> junzhengEntity;
                        try {
                            junzhengEntity = new Gson().fromJson(resultJson, type);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(junzhengEntity.getResultState())) {
                            JobBean data = junzhengEntity.getData();
                            // A null data field keeps the bean from the intent, so the form stays
                            // as changeUiByBean first drew it.
                            if (data != null) {
                                mJobBean = data;
                                changeUiByBean();
                            }
                        } else {
                            ToastUtils.showToast(junzhengEntity.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Shared by all three requests: shows the exception message, or a timeout text
                    // when it is empty.
                    ToastUtils.showToast(TextUtils.isEmpty(resultJson) ? "请求超时" : resultJson, 100);
                    break;

                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout inflation and ButterKnife binding come before super.onCreate, so the bound fields
        // are already set while the base class's onCreate runs.
        setContentView(R.layout.activity_publish_post);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left area acts as the back button.
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before getComList, because the company list response calls
        // mAdapter.setData.
        initAdapter();
        // 获取公司列表
        getComList();
        // 获取福利标签
        getWeal();
        // 获取工作类型
        getWorkTypeFromSP();


        // A JobBean extra means an existing post is being edited.
        JobBean job = (JobBean) getIntent().getSerializableExtra(MY_PUSH_JOB_ACTIVITY);
        if (job != null) {
            titleBar.setTitle("修改职位");
            mJobBean = job;
            // 设置界面不能修改
            rlCom.setEnabled(false);
            rlFindType.setEnabled(false);
            rlPostType.setEnabled(false);
            etPostName.setEnabled(false);
            findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv3).setVisibility(View.INVISIBLE);
            tvCom.setTextColor(getResources().getColor(R.color.btn_gray));
            tvFindType.setTextColor(getResources().getColor(R.color.btn_gray));
            tvPostType.setTextColor(getResources().getColor(R.color.btn_gray));
            etPostName.setTextColor(getResources().getColor(R.color.btn_gray));
            // Fills the form from the intent copy at once, then getPostInfo refreshes it with the
            // server copy fetched by id.
            changeUiByBean();
            getPostInfo();
        }
    }

    private void initAdapter() {
        // Starts with null data; rows appear once the company list response is set.
        mAdapter = new CommonAdapter<SonCom>(this, null, R.layout.item_son_com_list) {
            @Override
            public void convert(ViewHolder holder, final SonCom s) {
                String name = s.getCompanyName();
                // Appends the audit status to the company name. States 0 to 3 each get a label,
                // and any other value shows the bare name. Only state 3 can be picked in
                // showComListDialog.
                switch (s.getAuditState()) {
                    case 0:
                        name += " (未提交)";
                        break;
                    case 1:
                        name += " (审核中)";
                        break;
                    case 2:
                        name += " (审核未通过)";
                        break;
                    case 3:
                        name += " (审核通过)";
                        break;

                }
                holder.setText(R.id.tv_com_name, name);

                holder.setViewGone(R.id.v_right);
            }
        };
    }

    private void changeUiByBean() {
        tvCom.setText(mJobBean.getCompanyName()); // 所属公司
        // A postType of 1 shows part-time and any other value shows full-time, matching
        // showFindTypeDialog, which stores 1 or 0.
        tvFindType.setText(mJobBean.getPostType() == 1 ? "兼职" : "全职");// 找人类型
        tvPostType.setText(mJobBean.getJobPostType()); // 岗位分类
        etPostName.setText(mJobBean.getPostName());
        tvWages.setText(mJobBean.getPayScope());
        tvWorkLabel.setText(mJobBean.getWeal());
        tvWorkProvince.setText(mJobBean.getProvincialCity());

        etWorkAddress.setText(mJobBean.getAddress());

    }

    /**
     * Single ButterKnife click handler for the six rows and the next button.
     */
    @OnClick({R.id.rl_find_type, R.id.rl_post_type, R.id.rl_com, R.id.rl_wages, R.id.rl_work_label, R.id.rl_work_province, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_com:
                showComListDialog();
                break;
            case R.id.rl_find_type:
                showFindTypeDialog();
                break;
            case R.id.rl_post_type:
                showPostTypeDialog();
                break;
            case R.id.rl_wages:
                // Fixed wage ranges offered by the wage picker; the chosen label itself is stored
                // as payScope.
                List<String> list = new ArrayList<>();
                list.add("1000元以下");
                list.add("1000-2000元");
                list.add("2000-3000元");
                list.add("3000-5000元");
                list.add("5000-8000元");
                list.add("8000-12000元");
                list.add("12000-25000元");
                list.add("25000元以上");
                showWageDialog(tvWages, list);
                break;

            case R.id.rl_work_label:
                showWealDialog();
                break;
            case R.id.rl_work_province:
                showCity(tvWorkProvince);
                break;
            case R.id.tv_next:
                // Validation reads the displayed texts, not mJobBean, and all eight must be
                // non-empty.
                if (!(TextUtils.isEmpty(tvCom.getText())
                        || TextUtils.isEmpty(tvFindType.getText())
                        || TextUtils.isEmpty(tvPostType.getText())
                        || TextUtils.isEmpty(etPostName.getText())
                        || TextUtils.isEmpty(tvWages.getText())
                        || TextUtils.isEmpty(tvWorkLabel.getText())
                        || TextUtils.isEmpty(tvWorkProvince.getText()) || TextUtils.isEmpty(etWorkAddress.getText()))) {
                    // The two free-text fields reach the bean only here; every other field was
                    // already written by its picker.
                    mJobBean.setPostName(etPostName.getText().toString());
                    mJobBean.setAddress(etWorkAddress.getText().toString());
                    Intent intent = new Intent(this, PublishJobNextActivity.class);
                    // Passed as a Serializable extra, the same way this screen reads a JobBean in
                    // edit mode.
                    intent.putExtra("jobInfo", mJobBean);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请完善信息", 100);
                }
                break;
        }
    }

    private void showCity(final TextView tvWorkProvince) {
        // A new picker is made on each call, and the confirmed address goes to both the bean and
        // the row.
        CitypickerHelper citypickerHelper = new CitypickerHelper(this);
        citypickerHelper.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String address) {
                mJobBean.setProvincialCity(address);
                tvWorkProvince.setText(address);
            }
        });
        citypickerHelper.show(tvWorkProvince);
    }

    /**
     * 显示福利弹框
     */
    private void showWealDialog() {
        // This method builds the dialog again on every call and the selection list starts empty,
        // so the saved value comes only from taps made in this opening.
        final ArrayList<String> hasChoose = new ArrayList<>();
        mWorkTypeDialog = BaseDialog.createDialog(PublishPostActivity.this, R.layout.dialog_fuli, Gravity.BOTTOM);
        Window window = mWorkTypeDialog.getWindow();
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_choose_type_close);
        tvTitle.setText("工作标签选择");
        TextView tvOk = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
        TagFlowLayout tfSkuGroup = (TagFlowLayout) window.findViewById(R.id.tf_sku_group);
        tfSkuGroup.setAdapter(new MyFuliAdapter(mAttWealType, this));
        tfSkuGroup.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Each tap toggles the tag in hasChoose, so the list keeps tap order without
                // duplicates.
                String info = mAttWealType.getAliasName().get(position);
                if (hasChoose.contains(info)) {
                    hasChoose.remove(info);
                } else {
                    hasChoose.add(info);
                }
                return false;
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused, which also keeps the substring below from getting
                // a negative end index.
                if (hasChoose.size() <= 0) {
                    ToastUtils.showToast("请选择", 100);
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (String s : hasChoose) {
                        sb.append(s);
                        sb.append(",");
                    }
                    // Drops the trailing comma: picking A then B builds "A,B," and stores "A,B".
                    String substring = sb.substring(0, sb.length() - 1);
                    mJobBean.setWeal(substring);
                    tvWorkLabel.setText(substring);
                    mWorkTypeDialog.dismiss();
                }
            }
        });
    }

    private void showWageDialog(final TextView tv, List<String> allPostType) {
        // Options are passed in display order. onClickOk receives the chosen label and its index,
        // and only the label is kept.
        PopDateTextViewHelper popChooseTypeHelper = new PopDateTextViewHelper(this);
        popChooseTypeHelper.setData(allPostType);
        popChooseTypeHelper.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
            @Override
            public void onClickOk(String data, int pos) {
                mJobBean.setPayScope(data);
                tv.setText(data);
            }
        });
    }


    private void showPostTypeDialog() {
        final ArrayList<String> choose = new ArrayList<>();
        mPostTypeDialog = BaseDialog.createDialog(PublishPostActivity.this, R.layout.dialog_fuli, Gravity.BOTTOM);
        Window window = mPostTypeDialog.getWindow();
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_choose_type_close);
        tvTitle.setText("岗位类型选择");
        TextView tvOk = (TextView) window.findViewById(R.id.dialog_choose_type_sure);

        TagFlowLayout tvFuli = (TagFlowLayout) window.findViewById(R.id.tf_sku_group);
        // Both the layout and the list limit the choice to one. A tap on a new tag drops the
        // previous one, so choose holds zero or one item.
        tvFuli.setMaxSelectCount(1);
        tvFuli.setAdapter(new MyFuliAdapter(mAttPostType, PublishPostActivity.this));

        tvFuli.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String info = mAttPostType.getAliasName().get(position);
                if (choose.contains(info)) {
                    choose.remove(info);
                } else {
                    if (choose.size() >= 1) {
                        choose.remove(0);
                    }
                    choose.add(info);
                }
                return false;
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choose.size() <= 0) {
                    ToastUtils.showToast("请选择", 100);
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (String s : choose) {
                        sb.append(s);
                        sb.append(",");
                    }
                    // With a single item the join is just that name, e.g. "X" becomes "X," and
                    // then "X".
                    String substring = sb.substring(0, sb.length() - 1);
                    tvPostType.setText(substring);
                    mJobBean.setJobPostType(substring);
                    mPostTypeDialog.dismiss();
                }
            }
        });
    }


    private void showComListDialog() {
        // Built once and reused. The adapter and the item listener are attached only on first
        // creation, and later calls just show the same dialog again.
        if (mChooseComDialog == null) {
            mChooseComDialog = BaseDialog.createDialog(PublishPostActivity.this, R.layout.dialog_choose, Gravity.BOTTOM);
            Window window = mChooseComDialog.getWindow();
            TextView tvTitle = (TextView) window.findViewById(R.id.tv_ok);
            ListView listview = (ListView) window.findViewById(R.id.pop_choose_city_listview);
            tvTitle.setVisibility(View.GONE);
            listview.setAdapter(mAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SonCom sonCom = mAdapter.getData().get(position);
                    // Only companies with audit state 3 can own a post; for the others a toast
                    // appears and the dialog stays open.
                    if (sonCom.getAuditState() == 3) {
                        mJobBean.setCompanyName(sonCom.getCompanyName());
                        // Both the name and the id are stored: the name for display and the id for
                        // the bean.
                        mJobBean.setCompanyId(sonCom.getId());
                        tvCom.setText(sonCom.getCompanyName());
                        mChooseComDialog.dismiss();
                    } else {
                        ToastUtils.showToast("审核未通过的企业,不能发布职位", 100);
                    }

                }
            });

        } else {
            mChooseComDialog.show();
        }

    }


    /**
     * 打开选择工作状态窗口
     */
    private AlertDialog mFindTypeDialog;
    private AlertDialog mWorkTypeDialog;

    public void showFindTypeDialog() {
        final int colorGray = Color.parseColor("#292929");
        final int colorBule = Color.parseColor("#40a3fe");
        // A one-element array, so the anonymous listeners can change the pending choice. It starts
        // as the current row text, and only the OK button commits it.
        final CharSequence[] chooseStr = {tvFindType.getText()};
        // Views and listeners are set up only on the first call, and those listeners keep the
        // chooseStr array from that call.
        if (mFindTypeDialog == null) {
            mFindTypeDialog = BaseDialog.createDialog(PublishPostActivity.this,
                    R.layout.dialog_gongzuozhuangtai, Gravity.BOTTOM);

            Window window1 = mFindTypeDialog.getWindow();
            TextView popChooseUserCancle = (TextView) window1.findViewById(R.id.dialog_choose_type_close);

            TextView popChooseUserOk = (TextView) window1.findViewById(R.id.dialog_choose_type_sure);
            final TextView one = (TextView) window1.findViewById(R.id.dialog_choose_type_one);
            final TextView two = (TextView) window1.findViewById(R.id.dialog_choose_type_two);
            one.setText("兼职");
            two.setText("全职");


            popChooseUserCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFindTypeDialog.dismiss();
                }
            });
            popChooseUserOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(chooseStr[0])) {
                        ToastUtils.showToast("请选择", 100);
                    } else {
                        // Stores 1 when the first option was picked and 0 otherwise;
                        // changeUiByBean maps these back the same way.
                        int postType = TextUtils.equals(one.getText(), chooseStr[0]) ? 1 : 0;
                        mJobBean.setPostType(postType);
                        tvFindType.setText(chooseStr[0]);
                        mFindTypeDialog.dismiss();
                    }
                }

            });
            // Picking an option highlights it, greys the other and records its text as pending.
            one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    two.setTextColor(colorGray);
                    one.setTextColor(colorBule);
                    chooseStr[0] = one.getText();
                }
            });
            two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    one.setTextColor(colorGray);
                    two.setTextColor(colorBule);
                    chooseStr[0] = two.getText();
                }
            });
        } else {
            mFindTypeDialog.show();
        }

        // Runs on every call. It highlights whichever option matches this call's chooseStr, which
        // is taken from the row text, or neither when the row is empty.
        Window window = mFindTypeDialog.getWindow();
        TextView one = (TextView) window.findViewById(R.id.dialog_choose_type_one);
        TextView two = (TextView) window.findViewById(R.id.dialog_choose_type_two);
        if (TextUtils.equals(one.getText(), chooseStr[0])) {
            one.setTextColor(colorBule);
            two.setTextColor(colorGray);
        } else if (TextUtils.equals(two.getText(), chooseStr[0])) {
            one.setTextColor(colorGray);
            two.setTextColor(colorBule);
        } else {
            one.setTextColor(colorGray);
            two.setTextColor(colorGray);

        }
    }




    //////////////////////////网络请求////////////////////////////////

    private void getWorkTypeFromSP() {
        // Post categories come from the work-type JSON cached under "worktypes". Data that cannot
        // be parsed leaves the picker empty without any message.
        String result = SharedPreferencesUtils.getParam("worktypes", "");
        WorkTypeBean bean;
        try {
            bean = new Gson().fromJson(result, WorkTypeBean.class);
        } catch (JsonParseException e) {
            return;
        }
        // A null bean or data list is skipped. Each work type's crafts name becomes one tag, in
        // list order.
        if (bean != null && bean.getData() != null) {
            for (WorkTypeBean.WorkType type : bean.getData()) {
                mAttPostType.getAliasName().add(type.getCraftsName());
            }
        }
    }

    /**
     * 获取职位的信息
     */
    private void getPostInfo() {

        startLoading();
        // Fetches the post by the id of the bean passed in the intent; the result arrives as
        // message POST_INFO (5).
        HttpConnectUtil.sendGet("http://api.example/ypw/v2/position/" + mJobBean.getId(), null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // stopLoading is called here and again by the handler; the error and no-network
                // paths rely on the handler alone.
                stopLoading();
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                // Error code 2 carries the exception message, while no-network code 3 carries
                // nothing.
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
     * 获取工作福利
     */
    private void getWeal() {
        startLoading();
        // A POST with no parameters; the response becomes message TYPE_LIST and fills
        // mAttWealType.
        HttpConnectUtil.sendPost("http://api.example/ypw/sysCodeApi/findWealTag.app", null, null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                stopLoading();
                Message message = handler.obtainMessage();
                message.what = TYPE_LIST;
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


    /**
     * 获取我公司的列表
     */
    private void getComList() {
        startLoading();
        // The response becomes message 1 and fills mAdapter. This success callback leaves
        // stopLoading to the handler.
        HttpConnectUtil.sendGet("http://api.example/ypw/company-info", null, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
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

    @Override
    public void addListener() {
    }


}
