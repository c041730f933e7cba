/*
 * Edits the worker's basic profile. It fills the form from values cached in SharedPreferences,
 * offers pickers for ethnicity, salary, city and job types, and opens another screen for health
 * status. The title bar's right button saves the form. getDataFromUi copies the form into fields,
 * isLegal and Verify.isIdCard gate the request, and sendDataFromSer posts it. The network
 * callbacks reach handler as codes 1, 2 and 3. On success handleMessage writes the same fields
 * back to SharedPreferences, returns result 101 and finishes, so the cache changes only after the
 * server accepts the save.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.quadevan.shuzhihui.loginreg.worker.WanshanJianKangActivity;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;
import com.yu.view.data.PopDateTextViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditJiBenActivity extends BaseActivity implements View.OnClickListener {
    private BaseTitleBar titlebar;
    /**
     * 现居住地的布局
     */
    private LinearLayout rl_address;
    private TextView tv_addressnow;
    private EditText ed_details_address;
    private EditText ed_sfz;
    /**
     * These strings hold the form values copied by getDataFromUi; they are sent in the request
     * and, after a successful save, written back to the cache.
     */
    private String commonPhone;
    private String nickname;
    /**
     * ID number as cached when the screen opened; it is compared with idCardNoNew to decide
     * whether the ID is sent.
     */
    private String idCardNo;
    /**
     * ID number currently typed in ed_sfz.
     */
    private String idCardNoNew;
    private String nowAddressCity;
    private String nowAddressDetails;
    private String pay;
    private String healths;
    /**
     * 去设置健康情况
     */
    private RelativeLayout rl_choose_jiankang;
    private TextView tv_jiankangzhangkuang;
    /**
     * 去设置工种
     */
    private RelativeLayout rl_gangwei;
    private TextView tv_gangwei2;
    private String jobPostType;
    /**
     * sex and ageCount are not edited directly; getDataFromUi derives them from the typed ID
     * number.
     */
    private String sex;
    private String ageCount;

    /**
     * Handles the save outcome: 1 carries the server response, 2 an error message, 3 means no
     * network.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String jsonStr = msg.obj + "";
            switch (msg.what) {
                case 1:
                    LogUtil.e("基本信息", jsonStr);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            if ("1".equals(json.getString("resultState"))) {
                                ToastUtils.showToast("保存成功！", 100);
                                //保存至本地
                                SharedPreferencesUtils.setParam("nickname", nickname);
                                SharedPreferencesUtils.setParam("sex", sex);
                                SharedPreferencesUtils.setParam("age", ageCount);
                                // Both branches yield the ID just entered: when the two are equal
                                // either value works, otherwise idCardNoNew is chosen.
                                String finalID = idCardNo.equals(idCardNoNew) ? idCardNo : idCardNoNew;
                                SharedPreferencesUtils.setParam("idCardNo", finalID);
                                SharedPreferencesUtils.setParam("commonPhone", commonPhone);
                                SharedPreferencesUtils.setParam("nowAddressCity", nowAddressCity);
                                SharedPreferencesUtils.setParam("nowAddressDetails", nowAddressDetails);
                                SharedPreferencesUtils.setParam("pay", pay);
                                SharedPreferencesUtils.setParam("healths", healths);
                                SharedPreferencesUtils.setParam("jobPostType", jobPostType);
                                SharedPreferencesUtils.setParam("minzu", mMinZu);
                                // Returns result code 101 to the screen that started this one.
                                setResult(101);
                                finish();


                            } else {
                                // On a failed save the server's msg is shown and the screen stays
                                // open for another try.
                                ToastUtils.showToast(json.getString("msg"), 100);
                            }
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case 2:
                    // A null or empty error message falls back to the timeout prompt.
                    ToastUtils.showToast(TextUtils.isEmpty(jsonStr) ? "请求超时" : jsonStr, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                default:
                    break;
            }
        }
    };
    private EditText ed_phone;
    private EditText ed_name;
    private RelativeLayout rl_choose_xinzi;
    private TextView tv_xinziyaoqiu;
    private LinearLayout mRlMinZu;
    private TextView mTvMinZu;
    /**
     * Value chosen from the list built for rl_minzu; it is sent as nationality and cached under
     * "minzu".
     */
    private String mMinZu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editjiben);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
        rl_address = (LinearLayout) findViewById(R.id.rl_address);
        rl_gangwei = (RelativeLayout) findViewById(R.id.rl_gangwei);
        rl_choose_xinzi = (RelativeLayout) findViewById(R.id.rl_choose_xinzi);
        rl_choose_jiankang = (RelativeLayout) findViewById(R.id.rl_choose_jiankang);
        tv_gangwei2 = (TextView) findViewById(R.id.tv_gangwei2);
        tv_addressnow = (TextView) findViewById(R.id.tv_addressnow);
        tv_jiankangzhangkuang = (TextView) findViewById(R.id.tv_jiankangzhangkuang);
        tv_xinziyaoqiu = (TextView) findViewById(R.id.tv_xinziyaoqiu);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_details_address = (EditText) findViewById(R.id.ed_details_address);
        ed_sfz = (EditText) findViewById(R.id.ed_sfz);
        ed_name = (EditText) findViewById(R.id.ed_name);
        mRlMinZu = (LinearLayout) findViewById(R.id.rl_minzu);
        mTvMinZu = (TextView) findViewById(R.id.tv_minzu);


        // Called last because it writes into the views looked up above.
        setDataToUi();

    }

    /**
     * Each cached key defaults to an empty value, and the isEmpty helpers skip empty values, so a
     * missing key leaves that view showing its layout text.
     */
    private void setDataToUi() {
        nickname = SharedPreferencesUtils.getParam("nickname", "");
        sex = SharedPreferencesUtils.getParam("sex", "");
        ageCount = SharedPreferencesUtils.getParam("age", "");
        idCardNo = SharedPreferencesUtils.getParam("idCardNo", "");
        commonPhone = SharedPreferencesUtils.getParam("commonPhone", "");
        nowAddressCity = SharedPreferencesUtils.getParam("nowAddressCity", "");
        nowAddressDetails = SharedPreferencesUtils.getParam("nowAddressDetails", "");
        pay = SharedPreferencesUtils.getParam("pay", "");
        healths = SharedPreferencesUtils.getParam("healths", "");
        jobPostType = SharedPreferencesUtils.getParam("jobPostType", "");
        mMinZu = SharedPreferencesUtils.getParam("minzu", "");

        isEmpty(ed_name, nickname);
        isEmpty(ed_sfz, idCardNo);
        isEmpty(ed_phone, commonPhone);
        isEmpty(tv_addressnow, nowAddressCity);
        isEmpty(ed_details_address, nowAddressDetails);
        isEmpty(tv_xinziyaoqiu, pay);
        isEmpty(tv_jiankangzhangkuang, healths);
        isEmpty(tv_gangwei2, jobPostType);
        isEmpty(mTvMinZu, mMinZu);
    }

    /**
     * Sets the text only when data is non-empty. For example, an empty cached pay leaves
     * tv_xinziyaoqiu as laid out.
     */
    private void isEmpty(TextView v, String data) {
        if (!TextUtils.isEmpty(data)) {
            v.setText(data);
        }
    }

    /**
     * EditText extends TextView, so this overload does the same work; Java picks it for EditText
     * arguments as the more specific match.
     */
    private void isEmpty(EditText v, String data) {
        if (!TextUtils.isEmpty(data)) {
            v.setText(data);
        }
    }

    @Override
    public void initData() {
        // Uses titlebar bound in initView.
        setImmerseLayout(titlebar.layout_title);
        // Shows the right title button, which addListener turns into the save action.
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy the form into the fields first, because isLegal and the request read the
                // fields, not the views. Then the required fields must be non-empty, and then the
                // ID format must pass Verify.isIdCard. Each failure shows its own toast and sends
                // nothing.
                getDataFromUi();
                if (isLegal()) {
                    if (Verify.isIdCard(ed_sfz.getText().toString())) {
                        // userId comes from the cached id, not from the form.
                        String id = SharedPreferencesUtils.getParam("id", "");
                        String account = SharedPreferencesUtils.getParam("account", "");
                        Map<String, String> msg = new HashMap();
                        msg.put("userId", id);
                        msg.put("userName", nickname);
                        msg.put("age", ageCount);
                        msg.put("sex", sex);
                        msg.put("linkPhone", commonPhone);
                        msg.put("nowAddressCity", nowAddressCity);
                        msg.put("nowAddressDetails", nowAddressDetails);
                        msg.put("pay", pay);
                        msg.put("healths", healths);
                        msg.put("jobPostType", jobPostType);
                        msg.put("nationality", mMinZu);

                        // The ID is sent only when it changed. For example, cached A and typed A
                        // omit the key; typed B sends B.
                        if (!TextUtils.equals(idCardNo, idCardNoNew)) {
                            msg.put("idCardNo", idCardNoNew);
                        }
                        sendDataFromSer(msg);
                    } else {
                        ToastUtils.showToast("请输入正确的身份证格式", 100);
                    }
                } else {
                    ToastUtils.showToast("请完善资料", 100);
                }
            }
        });

        rl_address.setOnClickListener(this);
        rl_choose_xinzi.setOnClickListener(this);
        rl_choose_jiankang.setOnClickListener(this);
        rl_gangwei.setOnClickListener(this);
        mRlMinZu.setOnClickListener(this);
    }

    /**
     * Age and sex are computed from the typed ID number before it is validated. The values are
     * sent only after isIdCard accepts that number, and + "" turns them into strings.
     */
    protected void getDataFromUi() {
        commonPhone = ed_phone.getText().toString();
        nickname = ed_name.getText().toString();
        idCardNoNew = ed_sfz.getText().toString();
        ageCount = Verify.getAgeByIdCard(idCardNoNew) + "";
        sex = Verify.getSexByIdCard(idCardNoNew) + "";
        mMinZu = mTvMinZu.getText().toString();
        nowAddressCity = tv_addressnow.getText().toString();
        // Only the address details are trimmed; other fields are taken as typed, so a name of
        // spaces passes isLegal.
        nowAddressDetails = ed_details_address.getText().toString().trim();
        jobPostType = tv_gangwei2.getText().toString();
        pay = tv_xinziyaoqiu.getText().toString();
        healths = tv_jiankangzhangkuang.getText().toString();
    }

    /**
     * Requires name, ID number, mMinZu, phone and city. Pay, health, job types and address details
     * may be empty.
     */
    protected boolean isLegal() {
        return !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(idCardNoNew) && !TextUtils.isEmpty(mMinZu) && !TextUtils.isEmpty(commonPhone) && !TextUtils.isEmpty(nowAddressCity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_minzu:
                // The picker writes the chosen text into mTvMinZu; getDataFromUi later reads it
                // from there.
                List<String> data = new ArrayList<>();
                data.add("汉族");
                data.add("藏族");
                data.add("彝族");
                data.add("维吾尔族");
                data.add("回族");
                data.add("壮族");
                data.add("傣族");
                data.add("布依族");
                data.add("哈尼族");
                data.add("土家族");
                data.add("蒙古族");
                data.add("满族");
                data.add("哈萨克族");
                data.add("黎族");
                data.add("侗族");
                data.add("白族");
                data.add("其他");
                classToChoose(mTvMinZu, data);
                break;
            case R.id.rl_address:
                // The city picker writes its result into tv_addressnow.
                showCity(rl_address, tv_addressnow);
                break;
            case R.id.rl_choose_xinzi:
                List<String> data2 = new ArrayList<>();
                data2.add("1000元以下");
                data2.add("1000-2000元");
                data2.add("2000-3000元");
                data2.add("3000-5000元");
                data2.add("5000-8000元");
                data2.add("8000-12000元");
                data2.add("12000-25000元");
                data2.add("25000元以上");
                classToChoose(tv_xinziyaoqiu, data2);
                break;
            case R.id.rl_choose_jiankang:
                // Request code 101 is matched in onActivityResult, which takes the chosen health
                // value from the result; the "from" extra names this screen to the one it opens.
                Intent intent = new Intent(EditJiBenActivity.this, WanshanJianKangActivity.class);
                intent.putExtra("from", "EditJiBenActivity");
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_gangwei:
                List<String> data3 = new ArrayList<>();
                // Job types come from JSON cached under "worktypes". Malformed JSON leaves the
                // switch without a dialog, and an empty string makes Gson return null, so the null
                // check also skips the dialog.
                String worktypes = SharedPreferencesUtils.getParam("worktypes", "");
                WorkTypeBean bean;
                try {
                    bean = new Gson().fromJson(worktypes, WorkTypeBean.class);
                } catch (JsonParseException e) {
                    break;
                }
                if (bean != null && bean.getData() != null) {
                    int size = bean.getData().size();
                    for (int i = 0; i < size; i++) {
                        // Each entry's crafts name becomes one tag, in list order.
                        data3.add(bean.getData().get(i).getCraftsName());
                    }
                    showGangweiDialog(data3);
                }
                break;
        }
    }

    /**
     * Bottom dialog of job-type tags. Taps toggle selections, and confirm accepts 1 to 3 of them.
     */
    private void showGangweiDialog(final List<String> data) {
        final Dialog dialog = BaseDialog.createDialog(this, R.layout.dialog_gangwei_type, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        TagFlowLayout layout = (TagFlowLayout) window.findViewById(R.id.tf_gangwei_type);
        TextView btnSure = (TextView) window.findViewById(R.id.tv_sure);
        final ArrayList<String> chooseTypeList = new ArrayList<>();
        final Attribute att = new Attribute();
        //拿到aliasName并为其赋值
        List<String> aliasName = att.getAliasName();
        for (String s : data) {
            aliasName.add(s);
        }
        layout.setAdapter(new MySkuAdapter(att, this));
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // First tap adds the tag and a second removes it; chooseTypeList keeps the order
                // of the taps.
                String choose = att.getAliasName().get(position);
                if (chooseTypeList.contains(choose)) {
                    chooseTypeList.remove(choose);
                } else {
                    chooseTypeList.add(choose);
                }
                return false;
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = chooseTypeList.size();
                // Picks A, B, C give "A,B,C" in tv_gangwei2, and the dialog closes. Zero or four
                // picks show the 1~3 prompt and keep it open.
                if (size > 0 && size <= 3) {
                    String s = "";
                    for (int i = 0; i < size; i++) {
                        //用 , 分隔
                        s += chooseTypeList.get(i);
                        if (i < size - 1) {
                            s += ",";
                        }
                    }
                    //回显到当前界面
                    tv_gangwei2.setText(s);
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请选择1~3个类型", 100);
                }

            }
        });
    }


    /**
     * Opens the city picker anchored to v and writes the confirmed text into tv_show.
     */
    private void showCity(View v, final TextView tv_show) {
        final CitypickerHelper citypickerHelper = new CitypickerHelper(this);
        citypickerHelper.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String show) {
                tv_show.setText(show);
            }
        });
        citypickerHelper.show(v);
    }

    /**
     * The chosen text goes into v; the position argument is not used.
     */
    private void classToChoose(final TextView v, List<String> data) {
        final PopDateTextViewHelper popDateHelper = new PopDateTextViewHelper(this);
        popDateHelper.setData(data);
        popDateHelper.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
            @Override
            public void onClickOk(String tip, int pos) {
                v.setText(tip);
            }
        });
    }

    private void sendDataFromSer(Map<String, String> msg) {
        startLoading();
        // The map is posted as is; every callback posts to handler so the result is handled there,
        // not in the callback.
        HttpConnectUtil.sendPost("http://www.appserver.example/ypw/userApi/changeWorkerUserInfo.app", msg, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = response;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when data is present and requestCode is 101; resultCode is not checked. '#'
        // separators become commas, so "a#b" shows as "a,b", and an empty health value leaves the
        // view unchanged.
        if (null != data) {
            if (requestCode == 101) {
                String health = data.getStringExtra("health");
                if (!TextUtils.isEmpty(health)) {
                    healths = health.replace("#", ",");
                    tv_jiankangzhangkuang.setText(healths);
                }
            }
        }
    }
}
