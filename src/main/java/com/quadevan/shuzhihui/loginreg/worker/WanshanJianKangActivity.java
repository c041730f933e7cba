/*
 * Collects the user's health conditions from a tag grid, an all-healthy checkbox and a free-text
 * field. Depending on the "from" extra, it then either returns them to the calling screen or posts
 * them to the server. initData builds the fixed tag list and adapter, addListener keeps
 * type_choose in step with taps, and isDataLegal joins type_choose into one string and picks the
 * route. Network results come back through sendDataFromSer's callbacks as Messages to handler,
 * which turns codes 1, 2 and 3 into navigation or toasts. type_choose is shared by all listeners
 * and holds either the "健康" marker alone or the tapped tag names in tap order.
 */
package com.quadevan.shuzhihui.loginreg.worker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息_健康  在注册后可进入  也可在编辑基本信息中进入，根据不同的场景做不同的操作
 *      跳转前需要携带的数据:from
 *      跳转后需要携带的数据:无
 *
 */
public class WanshanJianKangActivity extends BaseActivity{

    /**
     * Keeps tap order; no name appears twice because tapping a name that is already present
     * removes it.
     */
    private List<String> type_choose;//健康选中的保存
    private BaseTitleBar titlebar;
    private TextView tv_next;
    //健康
    private TagFlowLayout tf_sku_group;
    private EditText   ed_other;//其他
    private CheckedTextView cb_all_ok;//健康选中
    private Attribute att;
    private MySkuAdapter skuAdpter;
    /**
     * Reset to empty and rebuilt on each isDataLegal call, which is the only method that reads it.
     */
    private String healths = "";
    /**
     * Name of the calling screen from the intent; only "EditJiBenActivity" and
     * "WanshanPicActivity" change the button text and the submit route.
     */
    private String from;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String strMsg = msg.obj + "";
            switch (msg.what){
                case 1:
                    if (!TextUtils.isEmpty(strMsg)) {
                        try {
                            JSONObject jsonObject=new JSONObject(strMsg);
                            // Only a resultState of "1" moves on to WanshanXinZiActivity; any
                            // other value shows the server's msg field. A body that is not JSON or
                            // lacks these keys ends in the catch with no toast.
                            if ("1".equals(jsonObject.getString("resultState"))){
                                Intent intent=new Intent(WanshanJianKangActivity.this,WanshanXinZiActivity.class);
                                startActivity(intent);
                            }else{
                                ToastUtils.showToast(jsonObject.getString("msg"),100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(strMsg) ? "请求超时" : strMsg,100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wanshan_jiankang);
        super.onCreate(savedInstanceState);
    }



    @Override
    public void initView() {
        titlebar = findViewById(R.id.title_bar);
        tv_next = findViewById(R.id.tv_next);
        cb_all_ok =findViewById(R.id.cb_all_ok);
        ed_other = findViewById(R.id.ed_other);
        tf_sku_group = findViewById(R.id.tf_sku_group);

    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        from = intent.getStringExtra("from");
        // The "from" extra is required because equals is called on it directly; any other value
        // leaves the button text as set in the layout.
        if (from.equals("EditJiBenActivity")){
            tv_next.setText("确定");
        }else if (from.equals("WanshanPicActivity")){
            tv_next.setText("下一步");
        }
        setImmerseLayout(titlebar.layout_title);
        type_choose = new ArrayList<>();

        //健康
        //属性值标签
        att = new Attribute();
        // Tag order here fixes the positions onTagClick receives; "其它" must keep this exact text
        // because onTagClick and isDataLegal compare against it.
        att.getAliasName().add("残疾");
        att.getAliasName().add("高血压");
        att.getAliasName().add("糖尿病");
        att.getAliasName().add("脂肪肝");
        att.getAliasName().add("高血脂");
        att.getAliasName().add("冠心病");
        att.getAliasName().add("(支)气管炎");
        att.getAliasName().add("肾脏病");
        att.getAliasName().add("中风");
        att.getAliasName().add("肿瘤");
        att.getAliasName().add("其它");
        skuAdpter = new MySkuAdapter(att,this);
        //设置适配器
        tf_sku_group.setAdapter(skuAdpter);

    }

    @Override
    public void addListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                   case R.id.btn_title_left:
                       onBackPressed();
                        break;
                   case R.id.tv_next:
                       //进入下一步
                       isDataLegal();
                        break;
                    // Toggles the all-healthy state by hand: checking clears the adapter's
                    // pre-checked list, refreshes the tags and replaces type_choose with the lone
                    // "健康" marker, while unchecking only removes that marker.
                    case R.id.cb_all_ok:
                        //健康------全选
                        if (cb_all_ok.isChecked()){
                            cb_all_ok.setChecked(false);
                            type_choose.remove("健康");
                        }else{
                            skuAdpter.getPreCheckedList().clear();
                            skuAdpter.notifyDataChanged();
                            type_choose.clear();
                            type_choose.add("健康");
                            cb_all_ok.setChecked(true);
                        }

                        break;
                    // Touching the other-text field ends the all-healthy state; since the marker
                    // is only ever alone in the list, clearing drops just the marker.
                    case R.id.ed_other:
                        cb_all_ok.setChecked(false);
                        if (type_choose.contains("健康")){
                            type_choose.clear();
                        }
                        break;
                }
            }
        };

        titlebar.setLeftLayoutClickListener(listener);
        tv_next.setOnClickListener(listener);

        //健康
        tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Any tag tap ends the all-healthy state first, so the marker never sits beside a
                // tag name.
                cb_all_ok.setChecked(false);
                type_choose.remove("健康");
                // position indexes the same alias list the adapter was built from. A second tap on
                // a selected tag removes it, and "其它" also shows or hides the free-text field.
                String aliasName = att.getAliasName().get(position);
                if (type_choose.contains(aliasName)) {
                    type_choose.remove(aliasName);
                    if (aliasName.equals("其它"))
                        ed_other.setVisibility(View.GONE);
                } else {
                    type_choose.add(aliasName);
                    if (aliasName.equals("其它"))
                        ed_other.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        //健康------全选
        cb_all_ok.setOnClickListener(listener);
        //健康------其他
        ed_other.setOnClickListener(listener);


    }

    private void isDataLegal() {
        String other = ed_other.getText().toString();
        // User id stored in shared preferences, empty if none, sent as userId.
        String id = SharedPreferencesUtils.getParam("id", "");
        int size = type_choose.size();
        // Joins type_choose with commas in tap order. Example: taps on 高血压 then 其它 with "abc"
        // typed give "高血压,其它#abc"; the "#" part is added only when 其它 is in the string and the
        // field is not empty.
        healths = "";
        if (size>0){
            healths =type_choose.get(0);
        }
        for (int i=1;i<size;i++){
            healths = healths+","+type_choose.get(i);
        }
        if (healths.contains("其它") && !TextUtils.isEmpty(other)){
            healths = healths +"#"+other;
        }
        //格式: 高血压,糖尿病,其它#其它内容

        String[] keys = {"userId","healths"};
        String[] values = {id,healths};
        // An empty selection gives an empty string and stops here with a toast. From the edit
        // screen the string goes back under "health" with result code 101 and no server call; from
        // the picture screen it is posted; any other from value does nothing.
        if (TextUtils.isEmpty(healths)){
            ToastUtils.showToast("请选择健康状况",100);
        }else{
            if (from.equals("EditJiBenActivity")){
                Intent       intent = new Intent();
                intent.putExtra("health",healths);
                setResult(101, intent);
                finish();
            }else if (from.equals("WanshanPicActivity")){
                sendDataFromSer(keys,values);
            }

        }

    }

    //向服务器发送编辑后数据
    private void sendDataFromSer(String[] keys ,String[] values) {
        // The loading indicator stays shown until handler receives one of the three callback
        // messages.
        startLoading();

        // Each callback forwards its outcome to handler as a Message instead of touching views
        // itself.
        HttpConnectUtil.sendPost("http://api.example/app/userApi/changeWorkerUserInfo.app", keys,values,new HttpConnectUtil.HttpCallbackListener() {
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
}
