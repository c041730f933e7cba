/*
 * Lists daily earnings and lets the worker claim an unclaimed one by entering a six-character
 * payment password. convert tags the claim view of each unclaimed row with its record id and sends
 * its clicks to onClick. onClick remembers the tapped view in mClickTV and opens pswDialog. The
 * dialog's EditText feeds six display boxes, and the sixth character closes the dialog and calls
 * getWage, whose network callbacks post messages to handler. handler stops the loading indicator
 * and, depending on the result code, marks the remembered view as claimed or offers the
 * verification or binding screen.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.WorkShouruBean;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.worker.mycenter.staff.AuthorCheckActivity;
import com.quadevan.shuzhihui.worker.mycenter.staff.BindActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseActivity;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MD5Utils;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkShouruAdapter extends CommonAdapter<WorkShouruBean> implements View.OnClickListener {
    /**
     * Held as BaseActivity for startLoading, stopLoading and finish, so the constructor's context
     * must be a BaseActivity or this cast throws.
     */
    private BaseActivity mContext;

    public WorkShouruAdapter(Context mContext, List<WorkShouruBean> t) {
        super(mContext, t, R.layout.item_work_shouru);
        this.mContext = (BaseActivity) mContext;
    }

    @Override
    public void convert(ViewHolder holder, WorkShouruBean item) {
        holder.setText(R.id.tv_com_name,item.getCompanyName());
        holder.setText(R.id.tv_date,item.getWorkDate());
        holder.setText(R.id.tv_salary,item.getSalary()+"元");
        // Hours shown are the sum of the four hour fields; for example, 8 working hours plus 2
        // overtime hours display as 10小时.
        String hour = String.valueOf(item.getWorkingHours()  + item.getOverWorkHours() + item.getWeekWorkHours() + item.getHolidayWorkHours());
        holder.setText(R.id.tv_hours,hour+"小时");
        TextView tvCanReceive = holder.getView(R.id.tv_get);
        tvCanReceive.setText(item.getReceiveStr());
        // Only receive 0 makes a row claimable. The id tag set here is what onClick passes to
        // pswDialog, and a disabled view delivers no clicks.
        if (item.getReceive()==0){
            tvCanReceive.setEnabled(true);
            tvCanReceive.setTag(item.getId());
            tvCanReceive.setOnClickListener(this);
        }else {
            tvCanReceive.setEnabled(false);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The current activity is finished before AuthorCheckActivity opens, so backing out of
            // it does not return here. mDialog is set at this point because this link exists only
            // inside the password dialog.
            case R.id.tv_forget_psw://跳转设置支付密码
                mDialog.dismiss();
                mContext.finish();
                mContext.startActivity(new Intent(mContext,AuthorCheckActivity.class));
                break;
            case R.id.tv_get:
                String id  = (String) view.getTag();
                // Kept so handler can mark this exact view as claimed when the response arrives. A
                // later tap replaces it, so only the most recent request's view gets updated.
                mClickTV = (TextView) view;
                pswDialog(id);
                break;
        }
    }

    private Dialog mDialog;
    private TextView mClickTV;
    /**
     * 输入密码弹窗
     */
    private void pswDialog(final String id) {
        mDialog = BaseDialog.createDialog(mContext, R.layout.dialog_input_psw_new, Gravity.CENTER);
        Window window = mDialog.getWindow();
        TextView tv1 = (TextView) window.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) window.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) window.findViewById(R.id.tv_3);
        TextView tv4 = (TextView) window.findViewById(R.id.tv_4);
        TextView tv5 = (TextView) window.findViewById(R.id.tv_5);
        TextView tv6 = (TextView) window.findViewById(R.id.tv_6);
        TextView tvs[] = new TextView[]{tv1,tv2,tv3,tv4,tv5,tv6};
        final EditText et = (EditText) window.findViewById(R.id.et);
        TextView forgetPsw = (TextView) window.findViewById(R.id.tv_forget_psw);

        // Tapping any of the six boxes focuses the EditText and opens the keyboard, so the boxes
        // act as one input.
        View.OnClickListener lister = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();//获取焦点
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        };
        tv1.setOnClickListener(lister);
        tv2.setOnClickListener(lister);
        tv3.setOnClickListener(lister);
        tv4.setOnClickListener(lister);
        tv5.setOnClickListener(lister);
        tv6.setOnClickListener(lister);
        forgetPsw.setOnClickListener(this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With l characters, box l-1 gets the last character and box l is cleared. For
                // example, deleting from 3 to 2 rewrites box 1 and blanks box 2. At 6, which
                // equals tvs.length, the dialog closes and the full text is sent.
                String psw = editable.toString();
                int l = psw.length();
                String newPsw = "";
                if (l>0){
                    newPsw = psw.substring(l-1,l);
                }

                if (l<=0){
                    tvs[0].setText("");
                }else if (l<tvs.length){
                    tvs[l-1].setText(newPsw);
                    tvs[l].setText("");
                }else {
                    tvs[l-1].setText(newPsw);
                    mDialog.dismiss();
                    getWage(psw,id);//领取收入
                }

            }
        });
    }

    /**
     * 领取收入
     * @param id
     */
    private void getWage(final String str, String id) {
        // Only the MD5Utils.MD5For32 result of the entry goes in the request body, under the key
        // password; the id becomes the last path segment.
        String password = MD5Utils.MD5For32(str);
        // Loading stays on until handler runs, which stops it for every message type.
        mContext.startLoading();
        Map<String,String> map = new HashMap<>();
        map.put("password",password);
        String getWorkWage = "http://api.example/ypw/salary/"+id;
        //发送
        HttpConnectUtil.sendPut(getWorkWage, map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                // Each callback only posts a coded message, so all UI work, including stopping the
                // loading indicator, happens in handler.
                Message msg = handler.obtainMessage();
                msg.what=1;
                msg.obj=response;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what=2;
                msg.obj=e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what=3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * constructs the adapter. That thread must have one, normally the main thread, because
     * handleMessage touches views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        /*1:请求成功  2:请求出错  3:没有网络*/
        @Override
        public void handleMessage(Message msg) {
            String str = ""+msg.obj;
            mContext.stopLoading();
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        BaseHttpResultBean result;
                        try {
                            result = new Gson().fromJson(str, new TypeToken<BaseHttpResultBean>(){}.getType());
                        } catch (JsonParseException e) {
                            // An unparsable response ends handling silently: loading has already
                            // stopped and no toast is shown.
                            break;
                        }
                        String resultState = result.getResultState();
                        //操作成功
                        if ("1".equals(resultState)){
                            // On success only the remembered view changes, showing 已领取 and
                            // disabled; mClickTV stays null only if no claim view was ever tapped.
                            if (mClickTV!=null){
                                mClickTV.setText("已领取");
                                mClickTV.setEnabled(false);
                            }

                        }else if ("10002".equals(resultState)) {//未验证
                            // Unlike the 10004 case, this keeps the current activity open.
                            AlertDialogUtils.showDialog("身份认证未完成提示(未设置领工资密码)", "是否去设置", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mContext.startActivity(new Intent(mContext, AuthorCheckActivity.class));
                                }
                            });
                        }else if ("10004".equals(resultState)) {//银行卡或者支付宝未绑定
                            AlertDialogUtils.showDialog("支付宝/银行卡绑定未完成提示", "是否去绑定", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mContext.startActivity(new Intent(mContext, BindActivity.class));
                                    // Finished after BindActivity starts, so back navigation skips
                                    // this list.
                                    mContext.finish();
                                }
                            });
                        }else {
                            // Any other result code shows the server's message.
                            ToastUtils.showToast(result.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast(TextUtils.isEmpty(str)?"请求超时":str,100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
            }

        }
    };

}
