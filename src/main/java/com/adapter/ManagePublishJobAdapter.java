/*
 * Binds each published job into item_manage_publish_job and turns taps on its four action texts
 * into Handler messages for whoever owns mHandler. convert sets captions and enabled state from
 * the job's flow state and tags each action view with the row position. onClick reads that tag and
 * the caption, shows a confirmation dialog for every action but share, and sends a message whose
 * what code names the action and whose arg1 is the position. The adapter is the single click
 * listener for every row.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.AlertDialogUtils;

import java.util.List;

/**
 * 管理发布页面适配器
 */
public class ManagePublishJobAdapter extends CommonAdapter<JobBean> implements View.OnClickListener {
    private Context mContext;
    /**
     * Receives every action message; what codes 4 to 9 stand for list, delist, pause, resume,
     * refresh and share, and arg1 is the row.
     */
    private Handler mHandler;

    public ManagePublishJobAdapter(Context mContext, List<JobBean> mDatas, Handler mHandler) {
        super(mContext, mDatas, R.layout.item_manage_publish_job);
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    @Override
    public void convert(ViewHolder holder, JobBean item) {
        holder.setText(R.id.tv_position, item.getPostName());
        holder.setText(R.id.tv_pay, "薪资: " + item.getPayScope());
        holder.setText(R.id.tv_type_state_read,
                item.getPostTypeStr() + " | " + item.getFlowStateStr() + " | 浏览量:" + item.getViewCount());
        TextView tv_rule = holder.getView(R.id.tv_rule);
        // A notReward of 0 shows the cash-back rule; any other value hides it.
        if (item.getNotReward() == 0) {
            tv_rule.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_rule,
                    "入职" + item.getWorkDays() + "天可返现" + item.getRewardAmount() + "元");
        } else {
            //不返现
            tv_rule.setVisibility(View.GONE);
        }


        holder.setText(R.id.tv_date,
                "发布时间: " + item.getCreateTime() + "        刷新时间: " + item.getUpdateTime());

        TextView tv_upDown = holder.getView(R.id.tv_up_down);
        TextView tv_stopStart = holder.getView(R.id.tv_stop_start);
        TextView tv_refresh = holder.getView(R.id.tv_refresh);
        TextView tv_share = holder.getView(R.id.tv_share);

        // Reset first because a reused row may still carry the disabled gray look set for state 0
        // or 2.
        tv_stopStart.setEnabled(true);
        tv_stopStart.setBackgroundResource(0);

        // Flow state 0 shows 上架 and disables pause; 1 keeps 下架 and 暂停; 2 keeps 下架 but disables
        // pause; 3 shows 开始. Any other value keeps the defaults with pause enabled.
        int flowState = item.getFlowState();
        String UpDown = "下架";
        String StopOrStart = "暂停";

        switch (flowState) {
            case 0:
                UpDown = "上架";
                tv_stopStart.setBackgroundResource(R.drawable.shape_rectangle_gray_999);
                tv_stopStart.setEnabled(false);
                break;
            case 1:
                break;
            case 2:
                tv_stopStart.setBackgroundResource(R.drawable.shape_rectangle_gray_999);
                tv_stopStart.setEnabled(false);
                break;
            case 3:
                StopOrStart = "开始";
                break;
        }
        tv_upDown.setText(UpDown);
        tv_stopStart.setText(StopOrStart);

        // All four views carry the same position so onClick can tell which job was tapped.
        int position = holder.getPosition();
        tv_upDown.setTag(position);
        tv_stopStart.setTag(position);
        tv_refresh.setTag(position);
        tv_share.setTag(position);

        tv_upDown.setOnClickListener(this);
        tv_stopStart.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        tv_share.setOnClickListener(this);

    }


    @Override
    public void onClick(final View v) {
        // The position comes from the tag set in convert, and this final copy is captured by the
        // dialog listeners below.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_up_down://上下架
                TextView tv = (TextView) v;
                // The action is chosen from the caption written in convert, so these strings must
                // stay identical to the ones set there; changing a caption's text changes which
                // message is sent.
                CharSequence text = tv.getText();
                if (TextUtils.equals("上架", text)) {
                    // The message is sent from the listener handed to the dialog, not at tap time;
                    // 上架 sends what 4 and the other caption sends 5.
                    AlertDialogUtils.showDialog("上架提示", "此次上架,将扣除职位数.",
                            mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 4;
                                    message.arg1 = position;
                                    mHandler.sendMessage(message);
                                }
                            });
                } else {
                    AlertDialogUtils.showDialog("下架提示",
                            "职位下架后,再次上架将扣除职位数", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 5;
                                    message.arg1 = position;
                                    mHandler.sendMessage(message);
                                }
                            });
                }

                break;

            case R.id.tv_stop_start://暂停开始
                TextView tv1 = (TextView) v;
                CharSequence text1 = tv1.getText();
                // "暂停" sends what 6, while the other caption, 开始, sends 7.
                if (TextUtils.equals("暂停", text1)) {
                    AlertDialogUtils.showDialog("暂停提示",
                            "职位将不对求职者展示", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 6;
                                    message.arg1 = position;
                                    mHandler.sendMessage(message);
                                }
                            });
                } else {
                    AlertDialogUtils.showDialog("开始提示",
                            "职位将重新对求职者展示", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 7;
                                    message.arg1 = position;
                                    mHandler.sendMessage(message);
                                }
                            });
                }
                break;

            // Refresh always goes through a dialog before posting what 8.
            case R.id.tv_refresh://刷新
                AlertDialogUtils.showDialog("刷新提示",
                        "将职位靠前展示,更易被求职者找到", mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message message = mHandler.obtainMessage();
                                message.what = 8;
                                message.arg1 = position;
                                mHandler.sendMessage(message);
                            }
                        });

                break;

            case R.id.tv_share://分享
                // Share skips the dialog and posts what 9 immediately.
                Message message = mHandler.obtainMessage();
                message.what = 9;
                message.arg1 = position;
                mHandler.sendMessage(message);
                break;
        }
    }
}
