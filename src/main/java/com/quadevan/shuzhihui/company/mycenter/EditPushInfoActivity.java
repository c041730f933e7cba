/*
 * Lets a company edit one of its posted jobs. initData reads the job passed in the Intent, shows
 * each value (or "无" when empty), builds the job-category tags from cached preferences JSON, and
 * then requests the welfare tag list. Picker and bottom-sheet tag dialogs write their choices
 * straight into the on-screen TextViews, so those views hold the edit state until submit. The
 * title bar's right button runs isLegal, which copies every view back into the string fields,
 * checks them, and has sendDataToSer post them with the job id and company id. Both network
 * callbacks only post Messages to handler, which shows toasts, closes the screen after a
 * successful update, or builds the welfare tag Attribute.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.MyFuliAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.TypeBean;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.bean.ZhiWeiPush;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;
import com.yu.view.data.PopDateTextViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑企业已发布的某一个职位
 */
public class EditPushInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for the welfare-tag list response. The codes 1, 2 and 3 are used inline for the
     * update result, a request error, and no network.
     */
    private static final int TYPE_LIST = 8;
    private BaseTitleBar titlebar;
    private RelativeLayout rl_choose_address;
    private RelativeLayout rl_yaoqiu;
    private RelativeLayout rl_tyep;
    private RelativeLayout rl_type_gangwei;

    private TextView tv_choose_address;
    private TextView tv_type;
    private TextView tv_gangwei2;
    private TextView tv_jingyan_yaoqiu;
    private EditText ed_address_detial;
    private EditText tv_gaoweimingcheng;
    private EditText ed_people;
    private EditText ed_neirong;
    private EditText ed_yaoqiu;
    private RelativeLayout rl_biaoqian;
    private RelativeLayout rl_fanwei;
    private TextView tv_biaoqian;
    private TextView tv_xinzi_fanwei;
    /**
     * The job being edited, read from the Intent extra "zhiwei". Its id is sent back on update, so
     * sendDataToSer needs it to be non-null.
     */
    private ZhiWeiPush.ZhiWeiEntity zhiwei;
    private EditText ed_phone;
    private EditText ed_tyaoqiu;
    /**
     * The option last tapped in the work-type dialog. It is null until an option is tapped, and
     * the confirm button copies its text into tv_type.
     */
    TextView onchoosetv;
    /**
     * These strings are first loaded from zhiwei by setDataUi, then overwritten from the views by
     * isLegal, and are what sendDataToSer submits.
     */
    private String weal;
    private String startTimeStr;
    private String endTimeStr;
    private String postName;
    private String postType;
    private String seniority;
    private String payScope;
    private String address;
    private String phone;
    private String selectAddress;
    private String needNum;
    private String work;
    private String postRequire;
    private String extra;
    private String jobPostType;

    /**
     * Welfare tag choices for showTags, built by handler from the server's comma-separated wealTag
     * string. It stays null until that response is handled with a non-empty string.
     */
    private Attribute att;
    MySkuAdapter skuAdpter;
    List<String> liststr = new ArrayList<String>();

    /**
     * Job-category choices for showTypeTags, with one alias per entry in the cached "worktypes"
     * data, built in initData.
     */
    Attribute atttype;
    /**
     * Names picked in the tag dialog currently being used. showTags and showTypeTags each replace
     * it with a fresh empty list on opening, so only picks from the most recently opened dialog
     * are kept.
     */
    private List<String> type_choose;

    /**
     * Runs on the Looper of the thread that created the activity, so network callbacks reach the
     * UI only through the Messages they post here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome ends the loading indicator that was started before each request.
            stopLoading();
            // Concatenating with an empty string turns a null obj into the text "null" instead of
            // throwing.
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {


                        try {
                            JSONObject obj = new JSONObject(result);
                            // getString throws JSONException if the key is missing; that is caught
                            // below and only logged, so the screen stays open with no toast.
                            String s = obj.getString("resultState");
                            // A resultState of "1" means the update was accepted: a toast is shown
                            // and the activity finishes. Any other value shows the server's msg
                            // field.
                            if (s.equals("1")) {
                                ToastUtils.showToast("职位更新成功！", 100);
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                    break;
                case 2:
                    // onError puts the exception message in obj; an empty message shows a timeout
                    // text instead.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    // notNet sends no obj, so a fixed no-network text is shown.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;
                case TYPE_LIST:

                    if (!TextUtils.isEmpty(result)) {
                        TypeBean t;
                        try {
                            // Malformed JSON ends this case silently, leaving att as it was.
                            t = new Gson().fromJson(result, TypeBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        if ("1".equals(t.getResultState())) {
                            String wealTag = t.getData().getWealTag();
                            if (!TextUtils.isEmpty(wealTag)) {
                                // The tag string is split on commas, keeping order. For example,
                                // "A,B,C" gives three tag names at positions 0, 1 and 2. Each
                                // successful response builds a new Attribute, replacing any
                                // earlier one.
                                String[] split = wealTag.split(",");
                                int length = split.length;

                                att = new Attribute();
                                for (int i = 0; i < length; i++) {
                                    att.getAliasName().add(split[i]);
                                }
                            }
                        } else {
                            // A resultState other than "1" shows the server's message, and att is
                            // not built.
                            ToastUtils.showToast(t.getMsg(), 100);
                        }
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_pushinfo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        rl_choose_address = (RelativeLayout) findViewById(R.id.rl_choose_address);
        rl_yaoqiu = (RelativeLayout) findViewById(R.id.rl_yaoqiu);
        rl_tyep = (RelativeLayout) findViewById(R.id.rl_tyep);
        rl_type_gangwei = (RelativeLayout) findViewById(R.id.rl_type_gangwei);
        rl_biaoqian = (RelativeLayout) findViewById(R.id.rl_biaoqian);
        rl_fanwei = (RelativeLayout) findViewById(R.id.rl_fanwei);


        tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_gangwei2 = (TextView) findViewById(R.id.tv_gangwei2);
        tv_jingyan_yaoqiu = (TextView) findViewById(R.id.tv_jingyan_yaoqiu);
        tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
        tv_xinzi_fanwei = (TextView) findViewById(R.id.tv_xinzi_fanwei);
        ed_address_detial = (EditText) findViewById(R.id.ed_address_detial);
        tv_gaoweimingcheng = (EditText) findViewById(R.id.tv_gaoweimingcheng);
        ed_people = (EditText) findViewById(R.id.ed_people);
        ed_neirong = (EditText) findViewById(R.id.ed_neirong);
        ed_yaoqiu = (EditText) findViewById(R.id.ed_yaoqiu);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_tyaoqiu = (EditText) findViewById(R.id.ed_tyaoqiu);

    }

    @Override
    public void initData() {
        titlebar.setTitle("编辑信息");
        titlebar.setRightTxt("更新");
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        setImmerseLayout(titlebar.layout_title);
        // The caller passes the job as a Serializable extra. If it is absent, setDataUi does
        // nothing and the views keep their layout defaults.
        zhiwei = (ZhiWeiPush.ZhiWeiEntity) getIntent().getSerializableExtra("zhiwei");

        atttype = new Attribute();
        // Cached work-type JSON, defaulting to "". Gson returns null for empty input, which the
        // null checks below handle by leaving atttype with no tags.
        String worktypes = SharedPreferencesUtils.getParam("worktypes", "");
        WorkTypeBean ttbean;
        try {
            ttbean = new Gson().fromJson(worktypes, WorkTypeBean.class);
        } catch (JsonParseException e) {
            ttbean = null;
        }
        if (ttbean != null) {
            if (ttbean.getData() != null) {
                int size = ttbean.getData().size();
                for (int i = 0; i < size; i++) {
                    // Each entry's craftsName becomes one tag in list order, so tag positions in
                    // showTypeTags index directly into this alias list.
                    atttype.getAliasName().add(ttbean.getData().get(i).getCraftsName());
                }
            }
        }


        // Fields are filled before the welfare tag request starts, so the saved job shows at once
        // while att arrives later through handler.
        setDataUi();
        getDataFromSer();
    }

    private void setDataUi() {
        if (zhiwei != null) {
            weal = zhiwei.getWeal();
            startTimeStr = zhiwei.getStartTime();
            endTimeStr = zhiwei.getEndTime();
            postName = zhiwei.getPostName();
            postType = zhiwei.getPostType();

            // The stored code "0" is shown as "全职" and any other value as "兼职". isLegal reverses
            // this mapping before sending.
            postType = postType.equals("0") ? "全职" : "兼职";
            seniority = zhiwei.getSeniority();
            payScope = zhiwei.getPayScope();
            address = zhiwei.getAddress();
            phone = zhiwei.getPhone();
            selectAddress = zhiwei.getProvincialCity();
            needNum = zhiwei.getNeedNum();
            work = zhiwei.getWork();
            postRequire = zhiwei.getPostRequire();
            extra = zhiwei.getExtra();
            jobPostType = zhiwei.getJobPostType();
            weal = zhiwei.getWeal();


            // An empty value is shown as "无". isLegal later reads that text back as non-empty, so
            // such a field passes the completeness check and is sent as "无".
            setToView(tv_gaoweimingcheng, postName);
            setToView(tv_type, postType);
            setToView(tv_jingyan_yaoqiu, seniority);
            setToView(tv_xinzi_fanwei, payScope);
            setToView(tv_choose_address, selectAddress);
            setToView(tv_gangwei2, jobPostType);
            setToView(tv_biaoqian, weal);
            setToView(ed_address_detial, address);
            setToView(ed_phone, phone);
            setToView(ed_people, needNum);
            setToView(ed_neirong, work);
            setToView(ed_yaoqiu, postRequire);
            setToView(ed_tyaoqiu, extra);

        }
    }

    /**
     * Shows the value, or "无" when it is null or empty. The overload below does the same for
     * display-only TextViews.
     */
    private void setToView(EditText v, String string) {
        if (TextUtils.isEmpty(string)) {
            v.setText("无");
        } else {
            v.setText(string);
        }

    }

    private void setToView(TextView v, String string) {
        if (TextUtils.isEmpty(string)) {
            v.setText("无");
        } else {
            v.setText(string);
        }

    }

    @Override
    public void addListener() {
        // The left button and every row route to onClick. The right button submits through
        // isLegal.
        titlebar.setLeftLayoutClickListener(this);
        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLegal();
            }
        });
        rl_yaoqiu.setOnClickListener(this);
        rl_fanwei.setOnClickListener(this);
        rl_choose_address.setOnClickListener(this);
        rl_biaoqian.setOnClickListener(this);
        tv_jingyan_yaoqiu.setOnClickListener(this);

        rl_tyep.setOnClickListener(this);
        rl_type_gangwei.setOnClickListener(this);
    }

    /**
     * Copies the views' current text into the fields before checking, so any edits or dialog
     * choices are what get submitted.
     */
    protected void isLegal() {
        //岗位名称
        postName = tv_gaoweimingcheng.getText().toString();
        //工作类型
        postType = tv_type.getText().toString();
        jobPostType = tv_gangwei2.getText().toString();
        seniority = tv_jingyan_yaoqiu.getText().toString();
        weal = tv_biaoqian.getText().toString();
        payScope = tv_xinzi_fanwei.getText().toString();
        selectAddress = tv_choose_address.getText().toString();
        address = ed_address_detial.getText().toString();
        needNum = ed_people.getText().toString();
        work = ed_neirong.getText().toString();
        phone = ed_phone.getText().toString();
        postRequire = ed_yaoqiu.getText().toString();
        extra = ed_tyaoqiu.getText().toString();

        // Every field except weal and extra must be non-empty. An empty one shows a single
        // "complete all information" toast, and nothing is sent.
        if (TextUtils.isEmpty(postName) ||
                TextUtils.isEmpty(jobPostType) ||
                TextUtils.isEmpty(work) ||
                TextUtils.isEmpty(postRequire) ||
                TextUtils.isEmpty(postType) ||
                TextUtils.isEmpty(seniority) ||
                TextUtils.isEmpty(payScope) ||
                TextUtils.isEmpty(selectAddress) ||
                TextUtils.isEmpty(address) ||
                TextUtils.isEmpty(needNum) ||
                TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请完善所有信息！", 100);
        } else {
            // Converts the displayed type back to its code: "全职" becomes "0" and any other text
            // becomes "1".
            postType = postType.equals("全职") ? "0" : "1";

            // The phone must also pass Verify.isMobileNum before any request is made.
            boolean mobileNum = Verify.isMobileNum(phone);
            if (!mobileNum) {
                ToastUtils.showToast("请填写正确的手机号！", 100);
            } else {
                sendDataToSer();
            }
        }
    }

    private void sendDataToSer() {
        // Company id cached in preferences. If it is absent, "" is sent as is.
        String string = SharedPreferencesUtils.getParam("companyId", "");
        // keys and values are paired by index, so both arrays must keep the same order and length.
        // For example, keys[9] "companyId" goes with values[9], the preference value read above,
        // and keys[13] "id" goes with zhiwei.getId().
        String[] keys = {
                "postType",
                "postName",
                "seniority",
                "payScope",
                "address",
                "needNum",
                "work",
                "postRequire",
                "extra",
                "companyId",
                "provincialCity",
                "jobPostType",
                "weal",
                "id",
                "phone",
        };

        String[] values = {
                postType,
                postName,
                seniority,
                payScope,
                address,
                needNum,
                work,
                postRequire,
                extra,
                string,
                selectAddress,
                jobPostType,
                weal,
                zhiwei.getId(),
                phone,
        };

        // The loading indicator is stopped in handler whichever callback fires.
        startLoading();
        // The callbacks only wrap the response or error into a Message: 1 carries the response
        // body, 2 the exception message, and 3 nothing. All UI work stays in handler.
        HttpConnectUtil.sendPost("http://www.jobhub.example/ypw/positionApi/changeCompanyPosition.app", keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String responseString) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = responseString;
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

    @Override
    public void onClick(View v) {
        // Routes the title bar's back button and each field row to its picker or dialog.
        switch (v.getId()) {
            //返回键的点击事件
            case R.id.btn_title_left:
                onBackPressed();
                break;

            case R.id.rl_biaoqian:
                showTags();
                break;
            case R.id.rl_choose_address:
                showCity(rl_choose_address);
                break;
            case R.id.rl_yaoqiu:
                // Fixed experience options; the chosen text is written into tv_jingyan_yaoqiu.
                List<String> typelist = new ArrayList<>();
                typelist.add("一年以内");
                typelist.add("1-2年");
                typelist.add("3-5年");
                typelist.add("6-10年");
                typelist.add("10年以上");
                classToChoose(tv_jingyan_yaoqiu, typelist);
                break;
            case R.id.rl_tyep:
                chooseTypeDia();
                break;

            case R.id.rl_fanwei:
                // Fixed salary ranges; the chosen text is written into tv_xinzi_fanwei.
                List<String> typelist2 = new ArrayList<>();
                typelist2.add("1000元以下");
                typelist2.add("1000-2000元");
                typelist2.add("2000-3000元");
                typelist2.add("3000-5000元");
                typelist2.add("5000-8000元");
                typelist2.add("8000-12000元");
                typelist2.add("12000-25000元");
                typelist2.add("25000元以上");
                classToChoose(tv_xinzi_fanwei, typelist2);

                break;
            case R.id.rl_type_gangwei:
                showTypeTags();
                break;

        }

    }

    /**
     * 刷新数据
     */
    private void classToChooseTags(List<String> tagList) {
        setChoosed(tagList, tagList, skuAdpter);
    }

    /**
     * Collects, as strings, the index in bigList of every item that equals some entry of
     * choosedList. For example, big [a, b, c] with chosen [c, a] gives ["0", "2"], which marks
     * those tags as selected.
     */
    private void setChoosed(List<String> bigList, List<String> choosedList, MySkuAdapter adapter) {
        List<String> tagList = new ArrayList<>();

        int bigSize = bigList.size();
        int chooseSize = choosedList.size();
        for (int i = 0; i < bigSize; i++) {
            String s = bigList.get(i);
            for (int j = 0; j < chooseSize; j++) {
                if (s.equals(choosedList.get(j))) {
                    tagList.add("" + i);
                }
            }
        }

        skuAdpter.setSelectedList(tagList);
        skuAdpter.notifyDataChanged();
    }

    /**
     * Bottom sheet offering the two work types. A tap highlights one option, and confirm copies
     * its text into tv_type.
     */
    public void chooseTypeDia() {
        final AlertDialog dialog = new AlertDialog.Builder(EditPushInfoActivity.this).create();
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The content is set on the window after show(), replacing the dialog's default content
        // with the custom layout.
        window.setContentView(R.layout.dialog_gongzuozhuangtai);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width with height fitted to the content, placed at the bottom of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        TextView dialog_choose_type_close = (TextView) window.findViewById(R.id.dialog_choose_type_close);
        TextView dialog_choose_type_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
        final TextView dialog_choose_type_one = (TextView) window.findViewById(R.id.dialog_choose_type_one);
        final TextView dialog_choose_type_two = (TextView) window.findViewById(R.id.dialog_choose_type_two);
        dialog_choose_type_one.setText("兼职");
        dialog_choose_type_two.setText("全职");

        dialog_choose_type_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_choose_type_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without tapping an option leaves tv_type unchanged.
                if (onchoosetv != null) {
                    tv_type.setText(onchoosetv.getText());
                }
                dialog.dismiss();
            }
        });
        dialog_choose_type_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the previously chosen option to the normal color and highlights the
                // tapped one, so only one option is marked at a time.
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = dialog_choose_type_one;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = dialog_choose_type_one;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
        dialog_choose_type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = dialog_choose_type_two;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = dialog_choose_type_two;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
    }

    //公共的一个选择dialog
    private void classToChoose(final TextView tv, List<String> list) {
        // Hands the option list to the picker helper. The picked text replaces tv's text and is
        // read back by isLegal.
        PopDateTextViewHelper helper = new PopDateTextViewHelper(EditPushInfoActivity.this);
        helper.setData(list);
        helper.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
            @Override
            public void onClickOk(String msg, int position) {
                tv.setText(msg);
            }
        });
    }

    //选择工作地址
    private void showCity(View view) {
        // City picker anchored at the given view; the picked text goes into tv_choose_address.
        CitypickerHelper cityPickerHelper = new CitypickerHelper(EditPushInfoActivity.this);
        cityPickerHelper.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String msg) {
                tv_choose_address.setText(msg);
            }
        });
        cityPickerHelper.show(view);
    }


    /**
     * 选择岗位类型
     */
    private void showTypeTags() {
        // Selection starts empty each time the dialog opens, whatever tv_gangwei2 currently shows.
        type_choose = new ArrayList<>();

        final AlertDialog dialog = new AlertDialog.Builder(EditPushInfoActivity.this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_fuli);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView dialog_choose_type_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
        TextView dialog_choose_type_close = (TextView) window.findViewById(R.id.dialog_choose_type_close);

        dialog_choose_type_close.setText("岗位类型选择");

        TagFlowLayout tf_sku_group = (TagFlowLayout) window.findViewById(R.id.tf_sku_group);
        // The adapter is built over atttype, so a tapped position indexes atttype's alias list.
        final MyFuliAdapter skuAdpterType = new MyFuliAdapter(atttype, EditPushInfoActivity.this);
        tf_sku_group.setAdapter(skuAdpterType);
        dialog_choose_type_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the picks with commas and strips the trailing one on each pass. For
                // example, picks "A" then "B" give "A" after the first pass and "A,B" after the
                // second. With no picks, tv_gangwei2 keeps its text.
                int size = type_choose.size();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    sb.append(type_choose.get(i));
                    sb.append(",");
                    String substring = sb.substring(0, sb.length() - 1);
                    tv_gangwei2.setText(substring);
                }
                dialog.dismiss();
            }
        });

        tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the tapped name: the first tap adds it and the next tap removes it. The
                // joined text therefore follows the order in which names were picked.
                String item = atttype.getAliasName().get(position);
                if (type_choose.contains(item)) {
                    type_choose.remove(item);
                } else {
                    type_choose.add(item);
                }
                return false;
            }
        });

    }

    /**
     * Same flow as showTypeTags, but over the welfare tags in att, writing the result into
     * tv_biaoqian.
     */
    private void showTags() {
        type_choose = new ArrayList<>();

        final AlertDialog dialog = new AlertDialog.Builder(EditPushInfoActivity.this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_fuli);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView dialog_choose_type_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
        TagFlowLayout tf_sku_group = (TagFlowLayout) window.findViewById(R.id.tf_sku_group);
        // att is only set once handler has parsed the welfare-tag response.
        final MyFuliAdapter skuAdpterType = new MyFuliAdapter(att, EditPushInfoActivity.this);
        tf_sku_group.setAdapter(skuAdpterType);
        dialog_choose_type_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same comma joining as in showTypeTags. With no picks, tv_biaoqian keeps its
                // text.
                int size = type_choose.size();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    sb.append(type_choose.get(i));
                    sb.append(",");
                    String substring = sb.substring(0, sb.length() - 1);
                    tv_biaoqian.setText(substring);
                }
                dialog.dismiss();
            }
        });

        tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the welfare tag at the tapped position in and out of the current picks.
                String item = att.getAliasName().get(position);
                if (type_choose.contains(item)) {
                    type_choose.remove(item);
                } else {
                    type_choose.add(item);
                }
                return false;
            }
        });

    }

    /**
     * Requests the welfare tag list with no parameters. Success is posted as TYPE_LIST, while
     * errors reuse codes 2 and 3, so they show the same toasts as a failed update.
     */
    private void getDataFromSer() {
        String[] keys = {};

        String[] values = {};

        startLoading();
        HttpConnectUtil.sendPost("http://www.jobhub.example/ypw/sysCodeApi/findWealTag.app", keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String responseString) {
                Message msg = handler.obtainMessage();
                msg.what = TYPE_LIST;
                msg.obj = responseString;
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
