/*
 * Binds each job into an item_job row: convert fills company, logo, post, pay, region, reward rule
 * and welfare tags, then hands the item's apply-status history to baoMingStateShow, which fills a
 * four-step progress strip. Rows with an empty post name are hidden and left unbound. Both methods
 * write into views the base adapter may reuse for other items, so every optional view is
 * explicitly shown or hidden on each call.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;

import java.util.List;

/**
 * 找工作工作列表适配器
 */
public class FindWorkAdapter extends CommonAdapter<JobBean> {

    private Context context;
    /**
     * Set once in the constructor; decides for every row whether the company logo view is shown.
     */
    private boolean isVisible;//是否显示公司图片

    /**
     * Status labels indexed by the numeric status code of JobBean.ApplyStatus, so a code is
     * expected in 0..10; indexes 0, 4, 6 and 8 are the default captions of the four progress
     * steps.
     */
    private String[] allStatus = {"待确认", "拒绝", "同意", "用户取消", "面试成功", "面试失败", "已入职", "未入职", "可结算", "离职", "已结算"};


    public FindWorkAdapter(Context mContext, List<? extends JobBean> mDatas, String type, boolean isVisible) {
        super(mContext, (List<JobBean>) mDatas, R.layout.item_job);
        this.context = mContext;
        this.isVisible = isVisible;
    }

    @Override
    public void convert(ViewHolder holder, JobBean item) {
        // An empty or null post name hides the whole row content and returns before any other view
        // is set.
        if (!TextUtils.isEmpty(item.getPostName()))
            holder.setViewVisible(R.id.item_home_child_layout);
        else {
            holder.setViewGone(R.id.item_home_child_layout);
            return;
        }
        holder.setText(R.id.home_child_name, item.getCompanyName());
        ImageView iv = holder.getView(R.id.home_child_img);
        // The logo field is appended to a fixed base path, with ic_error passed as the fallback
        // drawable.
        GlideImageLoadUtils.showImageView(context, R.drawable.ic_error, "http://www.jobsite.example/images/" + item.getLogo(), iv);
        holder.setText(R.id.tv_gangwei, item.getPostName());
        holder.setText(R.id.tv_xinzi, "薪资：" + item.getPayScope());
        // Builds the region text from the dash-separated value: the first segment is skipped
        // unless it is the only one, and the rest are joined with " | "; for example "A-B-C" gives
        // "B | C", "A-B" gives "B", and "A" gives "A".
        String[] PCity = item.getProvincialCity().split("-");
        String line = "";
        for (int i = 0; i < PCity.length; i++) {
            if (i == PCity.length - 1) {
                line = line + PCity[i];
            } else {
                if (i != 0) line = line + PCity[i] + " | ";
            }
        }
        holder.setText(R.id.home_child_address, line);
        //进度展示状态,默认为显示：待确认状态
        baoMingStateShow(holder, item.getApplyStatus());
        int amount = item.getRewardAmount();
        // The cash-back rule line appears only for a positive reward amount; zero or a negative
        // amount hides it.
        if (amount > 0) {//显示规则
            holder.setViewVisible(R.id.tv_guize);
            holder.setText(R.id.tv_guize, "入职" + item.getWorkDays() + "天,返现" + amount + "元");
        } else holder.setViewGone(R.id.tv_guize);
        if (isVisible) holder.setViewVisible(R.id.home_child_img);
        else holder.setViewGone(R.id.home_child_img);
        String weal = item.getWeal();
        //标签福利展示
        if (!TextUtils.isEmpty(weal)) {
            holder.setViewVisible(R.id.rl_tags);
            TagContainerLayout tags = holder.getView(R.id.tags);
            // Clears tags left from a previously bound item before adding this item's
            // comma-separated welfare entries, one tag per entry.
            tags.removeAllTags();
            String[] strings = weal.split(",");
            for (int i = 0; i < strings.length; i++) {
                tags.addTag(strings[i]);
            }
        } else
            holder.setViewGone(R.id.rl_tags);

    }

    /**
     * 针对viewsheader  求职中的进度展示处理
     *
     * @param holder
     * @param applyStatus
     */
    private void baoMingStateShow(ViewHolder holder, List<JobBean.ApplyStatus> applyStatus) {
        // A null or empty history hides the progress strip entirely.
        if (applyStatus == null || applyStatus.size() == 0) {
            holder.setViewGone(R.id.rl_progress);
            return;
        }
        holder.setViewVisible(R.id.rl_progress);
        TextView tv1 = holder.getView(R.id.tv_1);
        TextView tv2 = holder.getView(R.id.tv_2);
        TextView tv3 = holder.getView(R.id.tv_3);
        TextView tv4 = holder.getView(R.id.tv_4);
        // Default captions for the four steps; a slot keeps its default unless a status entry
        // below overwrites it with its label and time.
        String t1 = allStatus[0];
        String t2 = allStatus[4];
        String t3 = allStatus[6];
        String t4 = allStatus[8];
        // The highest status code in the list picks which branch runs and which slot holds the
        // newest entry.
        int max = -1;
        for (JobBean.ApplyStatus a : applyStatus) {
            if (a.getStatus() > max) {
                max = a.getStatus();
            }
        }
        // Example: statuses 0, 2, 4, 6, 8 give max 8; 8 fills slot four, 2, 4 and 6 fill slots one
        // to three, and 0 matches no case so it changes nothing; all four slots are disabled.
        if (max >= 8) {//可结算   全部灰色
            tv1.setEnabled(false);
            tv2.setEnabled(false);
            tv3.setEnabled(false);
            tv4.setEnabled(false);
            for (JobBean.ApplyStatus a : applyStatus) {
                int status = a.getStatus();
                String time = a.getStatusTime();
                // Each caption is the status name with its time on a second line.
                String s = allStatus[status] + "\n" + time;
                if (status == max) t4 = s;
                else {
                    switch (status) {
                        case 2:
                            t1 = s;
                            break;
                        case 4:
                            t2 = s;
                            break;
                        case 6:
                            t3 = s;
                            break;
                    }
                }
            }


        } else if (max >= 6) {//已入职  显示绿色
            // With max 6 or 7 the entry equal to max goes in slot three and codes 2 and 4 in slots
            // one and two; only slot four stays enabled and keeps its default caption.
            tv1.setEnabled(false);
            tv2.setEnabled(false);
            tv3.setEnabled(false);
            tv4.setEnabled(true);
            for (JobBean.ApplyStatus a : applyStatus) {
                int status = a.getStatus();
                String time = a.getStatusTime();
                String s = allStatus[status] + "\n" + time;
                if (status == max) t3 = s;
                else {
                    switch (status) {
                        case 2:
                            t1 = s;
                            break;
                        case 4:
                            t2 = s;
                            break;
                    }
                }
            }

        } else if (max >= 4) {//面试成功   显示绿色
            // With max 4 or 5 the top entry goes in slot two and code 2 in slot one; slots three
            // and four stay enabled with default captions. Example: statuses 0, 2, 4 give slot one
            // "同意" with its time and slot two "面试成功" with its time.
            tv1.setEnabled(false);
            tv2.setEnabled(false);
            tv3.setEnabled(true);
            tv4.setEnabled(true);
            for (JobBean.ApplyStatus a : applyStatus) {
                int status = a.getStatus();
                String time = a.getStatusTime();
                String s = allStatus[status] + "\n" + time;
                if (status == max) t2 = s;
                else {
                    switch (status) {
                        case 2:
                            t1 = s;
                            break;
                    }
                }
            }
        } else {//同意   显示绿色
            // With max below 4 only the entry equal to max is written, into slot one, and only
            // slot one is disabled; a max of 1 shows "拒绝" with its time.
            tv1.setEnabled(false);
            tv2.setEnabled(true);
            tv3.setEnabled(true);
            tv4.setEnabled(true);
            for (JobBean.ApplyStatus a : applyStatus) {
                int status = a.getStatus();
                String time = a.getStatusTime();
                String s = allStatus[status] + "\n" + time;
                if (status == max) t1 = s;
            }
        }
        tv1.setText(t1);
        tv2.setText(t2);
        tv3.setText(t3);
        tv4.setText(t4);
    }
}
