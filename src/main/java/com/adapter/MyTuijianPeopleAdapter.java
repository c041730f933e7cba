/*
 * Shows each recommended person in a list row and lets the user phone them from the row. convert
 * fills the row, stores the phone number as the name view's tag, and passes the status history to
 * baoMingStateShow, which spreads it over four progress slots. A tap on the name reaches onClick,
 * which reads the tag and shows the number in a confirmation dialog; confirming checks the call
 * permission before callPhone places the call. The adapter itself is the click listener for every
 * row.
 */
package com.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.home.MyTuiJianBean;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;

import java.util.List;

public class MyTuijianPeopleAdapter extends CommonAdapter<MyTuiJianBean> implements View.OnClickListener {
    /**
     * Labels are indexed directly by the server's status code, so code s shows allStatus[s]. The
     * four progress slots default to the labels at indexes 0, 4, 6 and 8.
     */
    private String[] allStatus = {"待确认","拒绝","同意","用户取消","面试成功","面试失败","已入职","未入职","可结算","离职","已结算"};

    private Context mContext;
    private final Drawable mIconTelDrawable;

    public MyTuijianPeopleAdapter(Context mContext, List<MyTuiJianBean> t) {
        super(mContext, t, R.layout.item_my_tuijian_lis);
        this.mContext = mContext;
        mIconTelDrawable = this.mContext.getResources().getDrawable(R.drawable.ic_tel);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed once here
        // at 40 by 40 pixels; without bounds the icon would not show.
        mIconTelDrawable.setBounds(0, 0, 40, 40);
    }

    @Override
    public void convert(ViewHolder holder, MyTuiJianBean item) {
        holder.setText(R.id.tv_need_time,"在职"+item.getWorkDays()+"天");
        holder.setText(R.id.tv_back_amount,"¥ "+item.getAmount());
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setCompoundDrawables(null,null,mIconTelDrawable,null);
        // onClick casts this tag back to String, so it must stay a String or null.
        tvName.setTag(item.getLinkPhone());//用做打电话
        tvName.setText(item.getUserName());
        tvName.setOnClickListener(this);
        ((TextView) holder.getView(R.id.tv_com_name)).setText(item.getPostName()+" | "+item.getCompanyName());

        List<MyTuiJianBean.ApplyStatusVosBean> vos = item.getApplyStatusVos();
        baoMingStateShow(holder,vos);
    }

    /**
     * The highest status code picks both the branch and the slot it lands in: 8 or above goes to
     * slot 4, 6 or 7 to slot 3, 4 or 5 to slot 2, and anything lower to slot 1. Slots up to and
     * including that one are disabled and later ones enabled. Earlier slots take codes 2, 4 and 6
     * from the history, each with its time, and any slot left unfilled keeps its default label.
     */
    private void baoMingStateShow(ViewHolder holder,List<MyTuiJianBean.ApplyStatusVosBean> vos) {
        //四个进度格: 待确认/同意  面试成功  已入职  最新状态
        if (vos==null||vos.size()==0){
            // An empty or missing history hides the whole progress row and returns without
            // touching the slot texts.
            holder.setViewGone(R.id.ll_progress);
            return;
        }
        holder.setViewVisible(R.id.ll_progress);
        TextView tv1 = holder.getView(R.id.tv_1);
        TextView tv2 = holder.getView(R.id.tv_2);
        TextView tv3 = holder.getView(R.id.tv_3);
        TextView tv4 = holder.getView(R.id.tv_4);
        String str1 = allStatus[0];
        String str2 = allStatus[4];
        String str3 = allStatus[6];
        String str4 = allStatus[8];

        // Starting at -1 lets any code of 0 or more replace it, so the result is the highest stage
        // reached, not the last entry in the list.
        int status = -1;
        for (MyTuiJianBean.ApplyStatusVosBean vo : vos) {
            if (vo.getStatus()>status){
                status = vo.getStatus();
            }
        }

        if (status>=8){
            tv1.setEnabled(false);
            tv2.setEnabled(false);
            tv3.setEnabled(false);
            tv4.setEnabled(false);

            for (MyTuiJianBean.ApplyStatusVosBean vo : vos) {
                int s = vo.getStatus();
                String time = vo.getStatusTime();
                // The label and its time sit on two lines. If two entries share a code, the later
                // one in the list wins.
                String allStr = allStatus[s]+"\n"+time;
                if (s==status){
                    str4 = allStr;
                }else {
                    switch (s){
                        case 2:
                            str1 = allStr;
                            break;
                        case 4:
                            str2 = allStr;
                            break;
                        case 6:
                            str3 = allStr;
                            break;
                    }
                }
            }
        }else if (status>=6){
            tv1.setEnabled(false);
            tv2.setEnabled(false);
            tv3.setEnabled(false);
            tv4.setEnabled(true);

            for (MyTuiJianBean.ApplyStatusVosBean vo : vos) {
                int s = vo.getStatus();
                String time = vo.getStatusTime();
                String allStr = allStatus[s]+"\n"+time;
                if (s==status){
                    str3 = allStr;
                }else {
                    switch (s){
                        case 2:
                            str1 = allStr;
                            break;
                        case 4:
                            str2 = allStr;
                            break;
                    }
                }
            }
        }else if (status>=4){
            // For example, codes 0, 2 and 4 give status 4. Slot 2 then shows allStatus[4] with its
            // time and slot 1 shows allStatus[2] with its time. Code 0 is ignored, and slots 3 and
            // 4 keep allStatus[6] and allStatus[8].
            tv1.setEnabled(false);
            tv2.setEnabled(false);
            tv3.setEnabled(true);
            tv4.setEnabled(true);

            for (MyTuiJianBean.ApplyStatusVosBean vo : vos) {
                int s = vo.getStatus();
                String time = vo.getStatusTime();
                String allStr = allStatus[s]+"\n"+time;
                if (s==status){
                    str2 = allStr;
                }else {
                    switch (s){
                        case 2:
                            str1 = allStr;
                            break;
                    }
                }
            }
        }else {
            tv1.setEnabled(false);
            tv2.setEnabled(true);
            tv3.setEnabled(true);
            tv4.setEnabled(true);

            for (MyTuiJianBean.ApplyStatusVosBean vo : vos) {
                int s = vo.getStatus();
                String time = vo.getStatusTime();
                String allStr = allStatus[s]+"\n"+time;
                // Only the highest code is placed here, so with status 1, slot 1 shows
                // allStatus[1] and its time instead of the default label.
                if (s==status){
                    str1 = allStr;
                }
            }
        }

        tv1.setText(str1);
        tv2.setText(str2);
        tv3.setText(str3);
        tv4.setText(str4);
    }


    @Override
    public void onClick(View view) {
        callPhoneDialog((String) view.getTag());
    }


    private void callPhoneDialog(String str) {
        final Dialog dialog = BaseDialog.createDialog(mContext, R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        final TextView tvDialogMessage = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);

        tvDialogMessage.setText(str);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whether the call goes ahead, is
                // skipped for an empty number, or waits on a permission request.
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCallPermission = ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CALL_PHONE);
                    if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(str)) {
                            callPhone(str);
                        }
                        return;
                    }
                    // This cast needs mContext to be an Activity. No call follows the request
                    // here, so the user taps the name again once permission is granted.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE},
                            0);
                    return;
                } else {
                    // Before Android 6.0 the permission is granted at install time, so the call
                    // goes straight ahead.
                    if (!TextUtils.isEmpty(str)) {
                        callPhone(str);
                    }
                }
            }
        });
    }


    /**
     * ACTION_CALL places the call without the dialer's confirmation step and needs CALL_PHONE. The
     * lint warning is suppressed because the caller checks the permission first.
     */
    @SuppressLint("MissingPermission")
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        mContext.startActivity(intent);
    }
}
