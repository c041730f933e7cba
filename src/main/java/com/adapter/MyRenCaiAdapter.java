/*
 * Binds each talent record to a list row and lets the user change, through dialogs, a tag chosen
 * from four fixed labels and, for rewarded records, a hiring state. Tapping the tag or state label
 * reads the row position from the view's tag and opens a reused dialog whose buttons carry that
 * same position. A button sends a PUT for the tag or a PATCH for the state, and each network
 * callback posts a Message to mHandler. mHandler stops the loading indicator, parses the reply,
 * updates the bean and rewrites the label last clicked. The context must be a BaseActivity, since
 * loading is started and stopped through that cast.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.company.vip.MyRenCaiBean;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRenCaiAdapter extends CommonAdapter<MyRenCaiBean> implements View.OnClickListener{
    /**
     * Message code for a finished state request; it is kept apart from codes 1 (tag result), 2
     * (request error) and 3 (no network), which are written as literals.
     */
    private final int CHANGE_STATE_OK = 4;// 更改状态
    private final int CALL_CODE = 12;
    /**
     * The same list handed to the superclass, so changes made here after a successful request show
     * up the next time convert binds that row.
     */
    private List<MyRenCaiBean> mDataList;
    /**
     * Tag labels indexed by the tag dialog: 0 has interviewed, 1 has contacted, 2 no answer, 3 not
     * suitable. The label text, not the index, is sent to the server and stored on the bean.
     */
    private String[] mTagStrArr = {"已面试","已联系","无人接听","不合适"};
    private final int mListType;
    private Dialog mDialog,mChangeStateDialog;
    private Context mContext;
    /**
     * The label views clicked last. The handler writes the server result into these, so they must
     * be set in onClick before any request starts.
     */
    private TextView mTvTag,mTvState;

    /**
     * listType is sent with every tag request and decides whether the applied job name is shown in
     * each row.
     */
    public MyRenCaiAdapter(Context context, ArrayList<MyRenCaiBean> datas, int listType) {
        super(context,datas, R.layout.item_my_rencai);
        mContext = context;
        mDataList = datas;
        mListType = listType;
    }

    @Override
    public void convert(ViewHolder holder, MyRenCaiBean bean) {
        // Null or empty text fields are swapped for placeholders before display, so no row shows
        // blank text. For example, age 25 with no city gives "25岁 | 住址未填 | " followed by the
        // update time.
        String date = bean.getCreateTime();
        String applyJobName = bean.getPostName();
        if(TextUtils.isEmpty(applyJobName)) {
            applyJobName = "";
        }
        String headUrl = bean.getHeadImage();
        String userName = bean.getUserName();
        int sex = bean.getSex();

        String wantJob = bean.getJobPostType();
        if(TextUtils.isEmpty(wantJob)) {
            wantJob = "暂无信息";
        }
        wantJob = "求职岗位: " + wantJob;

        int age = bean.getAge();
        // An age of 0 counts as not filled in rather than as a real age.
        String strAge = age == 0 ? "年龄未填" : age + "岁";

        String address = bean.getNowAddressCity();
        if(TextUtils.isEmpty(address)) {
            address = "住址未填";
        }

        String dateUpdate = bean.getUpdateTime();
        String strAgeJobDate = strAge + " | " + address + " | " + dateUpdate;

        String tag = bean.getTag();
        if(TextUtils.isEmpty(tag)) {
            // A record with no tag shows " + " as the tap target for choosing one.
            tag = " + ";
        }

        // The adapter position is stored as the view tag of both clickable labels. onClick reads
        // it back to index mDataList, and it is rewritten on every bind, so a recycled view never
        // keeps an old row's position.
        int position = holder.getPosition();

        // 控件初始化
        ImageView ivHead = (ImageView)holder.getView(R.id.iv_head);
        ImageView ivSex = (ImageView)holder.getView(R.id.iv_sex);
        TextView tvTag = (TextView)holder.getView(R.id.tv_tag);
        TextView tvApplyJob = (TextView)holder.getView(R.id.tv_apply_job);// 应聘职位
        TextView tvState = (TextView)holder.getView(R.id.tv_state);// 状态

        // 头像
        GlideImageLoadUtils.showImageViewToCircle(mContext,R.drawable.icon_nohead,
                "http://www.app.example/images/" + headUrl,ivHead);
        // 性别
        ivSex.setImageResource(sex == 0 ? R.drawable.sex_girl : R.drawable.sex_boy);// 女生:男生
        tvTag.setText(tag);
        tvTag.setTag(position);
        tvTag.setOnClickListener(this);

        // 日期
        holder.setText(R.id.tv_date,date);

        // 应聘职位
        tvApplyJob.setText(applyJobName);

        // 按列表类型显示应聘职位
        if(mListType == 0) {
            tvApplyJob.setVisibility(View.VISIBLE);
        } else if(mListType == 1) {
            tvApplyJob.setVisibility(View.INVISIBLE);
        }


        boolean isHasReward = bean.isHasReward();
        // The state label is only shown and clickable for rewarded records whose state is one of
        // the listed codes. Codes such as 1, 7 or 9 fall to the default branch and hide it.
        if(isHasReward) {// 悬赏
            tvState.setVisibility(View.VISIBLE);
            tvState.setTag(position);
            tvState.setOnClickListener(this);
            // state  0:面试邀约,2:是否入职,4:是否入职,6:是否离职,8:结算,10:已结算
            String state = bean.getState() ;
            switch (state) {
                case "0"://面试邀约,
                    tvState.setText("面试邀约");
                    break;
                case "2":
                case "4":// 是否入职
                    tvState.setText("是否入职");
                    break;
                case "6":// 是否离职
                    tvState.setText("是否离职");
                    break;
                case "8":// 结算
                    tvState.setText("结算");
                    break;
                case "10":// 已结算
                    tvState.setText("已结算");
                    break;

                default:
                    tvState.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            tvState.setVisibility(View.INVISIBLE);
        }

        // 用户名
        holder.setText(R.id.tv_name,userName);

        // 用户职位
        holder.setText(R.id.tv_job_name,wantJob);

        // 年龄  住址 日期
        holder.setText(R.id.tv_age_area_date,strAgeJobDate);

    }

    @Override
    public void onClick(View v) {
        // Every view that uses this listener has an Integer position set as its tag before the
        // listener is attached, so this unboxing relies on that.
        int pos = (int)v.getTag();

        switch (v.getId()) {
            case R.id.tv_state:
                mTvState = (TextView)v;
                String state = mDataList.get(pos).getState() ;
                LogUtil.d("state:" + state);
                switch (state) {
//              state  0:面试邀约(拒绝,同意),2:是否入职(未入职,已入职),4:是否入职(未入职,已入职),6:是否离职(取消,已离职),8:结算(取消,结算),10:已结算
                    case "0":// （拒绝,同意）
                        showStateDialog(pos,"面试邀约","是否邀请其面试","拒绝","同意");
                        break;
                    case  "2":
                    case  "4":// （未入职,已入职）
                        showStateDialog(pos,"是否入职","该求职者是否已入职","未入职","已入职");
                        break;
                    case "6":// （取消,已离职）
                        showStateDialog(pos,"是否离职","该员工是否在未达成悬赏天数前离职","取消","已离职");
                        break;
                    case "8":// （取消,结算）
                        showStateDialog(pos,"是否结算","结算员工达成的悬赏","取消","结算");
                        break;

                    default:
                        break;
                }
                break;

            case R.id.tv_tag:
                mTvTag = (TextView)v;
                showSetTagDialog(pos);
                break;

            case R.id.tv_has_interview:// 已面试
                // The tag dialog is dismissed at once, before the server answers. A failure shows
                // up only as a toast, and the label is left as it was.
                setTag(pos,0);
                mDialog.dismiss();

                break;
            case R.id.tv_has_contact:// 已联系
                setTag(pos,1);
                mDialog.dismiss();

                break;
            case R.id.tv_no_respond:// 无人接应
                setTag(pos,2);
                mDialog.dismiss();

                break;
            case R.id.tv_no_fit:// 不合适
                setTag(pos,3);
                mDialog.dismiss();

                break;
            // The left button either sends a backward or refusing state or just closes the dialog.
            // For example, state "0" sends 1 (refuse) and states "2" or "4" send 7 (not employed).
            // For "6" and "8" it only cancels and sends nothing.
            case R.id.bt_left:// 左边   state  0:面试邀约(拒绝),2:是否入职(未入职),4:是否入职(未入职),6:是否离职(取消),8:结算(取消)
                String state2 = mDataList.get(pos).getState() ;
                switch (state2) {
                    case "0":// （拒绝）
                        setState(pos,1);
                        break;
                    case  "2":
                    case  "4":// （未入职）
                        setState(pos,7);
                        break;
                    case "6":// （取消）
                        if(mChangeStateDialog != null) {
                            mChangeStateDialog.dismiss();
                        }
                        break;
                    case "8":// （取消）
                        if(mChangeStateDialog != null) {
                            mChangeStateDialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
                break;
            // The right button moves the record forward: "0" sends 2, "2" or "4" send 6, "6" sends
            // 9 and "8" sends 10. The dialog stays open until the handler sees a successful
            // result.
            case R.id.bt_right:// 右边    state  0:面试邀约(同意),2:是否入职(已入职),4:是否入职(已入职),6:是否离职(已离职),8:结算(结算)
                String state3 = mDataList.get(pos).getState() ;

                switch (state3) {
                    case "0":// （同意）
                        setState(pos,2);
                        break;
                    case  "2":
                    case  "4":// （已入职）
                        setState(pos,6);
                        break;
                    case "6":// （已离职）
                        setState(pos,9);
                        break;
                    case "8":// （结算）
                        setState(pos,10);
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Sends the new state for the record at pos as a PATCH. pos and state are kept in the success
     * message so the handler can update the right bean without looking up the row again.
     */
    private void setState(int pos,final int state) {
        ((BaseActivity)mContext).startLoading();
        Map<String,String> map = new HashMap<>();
        map.put("talentId",mDataList.get(pos).getTalentId());
        map.put("state",state + "");// state  1:拒绝,2:同意,6:已入职,7:未入职,9:已离职,10：结算

        HttpConnectUtil.sendPatch("http://www.app.example/ypw/user-talent", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = CHANGE_STATE_OK;
                msg.obj = response;
                // This message puts the position in arg1 and the state in arg2. The tag message
                // uses the opposite order, and the handler reads each the way it was packed.
                msg.arg1 = pos;// 位置
                msg.arg2 = state;// state
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                // Errors and the no-network case carry no position, so the handler only shows a
                // toast and leaves the dialog and the label unchanged.
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 显示改变状态对话框
     * @param pos   位置
     * @param title 标题
     * @param context 内容
     * @param btLeft  左按钮文本
     * @param btRight 右按钮文本
     */
    private void showStateDialog(int pos,String title,String context,String btLeft,String btRight) {
        // One state dialog is built on first use and reused after that. Later calls show it again
        // and overwrite the title, message, button text and position tags, so the row opened last
        // decides what the buttons act on.
        if(mChangeStateDialog == null) {
            mChangeStateDialog = BaseDialog.createDialog(mContext,R.layout.dialog_change_resume_state,Gravity.CENTER);
        } else {
            mChangeStateDialog.show();
        }

        Window window = mChangeStateDialog.getWindow();

        // 控件初始化
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        TextView tvContext = (TextView) window.findViewById(R.id.tv_context);
        Button btlLeft = (Button) window.findViewById(R.id.bt_left);
        Button btlRight = (Button) window.findViewById(R.id.bt_right);

        tvTitle.setText(title);
        tvContext.setText(context);
        btlLeft.setText(btLeft);
        btlRight.setText(btRight);

        // Both buttons route back to onClick. The stored position is how bt_left and bt_right find
        // the record, since their ids are shared by every row.
        btlLeft.setTag(pos);
        btlLeft.setOnClickListener(this);
        btlRight.setTag(pos);
        btlRight.setOnClickListener(this);
    }

    /**
     * 设置人才数据的标签
     * @param pos 位置
     * @param tagIndex 标签索引
     */
    private void setTag(int pos, final int tagIndex) {
        ((BaseActivity)mContext).startLoading();
        // The request carries the record id, the label text for tagIndex and the list type.
        // tagIndex comes only from the four dialog entries, so it stays within mTagStrArr.
        Map<String,String> map = new HashMap<>();
        map.put("talentId",mDataList.get(pos).getTalentId());
        map.put("tag",mTagStrArr[tagIndex]);
        map.put("type",mListType + "");

        HttpConnectUtil.sendPut("http://www.app.example/ypw/user-talent", map, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                msg.arg1 = tagIndex;
                msg.arg2 = pos;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 显示设置标签对话框
     * @param pos 位置
     */
    private void showSetTagDialog(int pos) {
        // Like the state dialog, the bottom tag dialog is created once and then reshown. Its four
        // entries get the current position as their tag on every opening.
        if(mDialog == null) {
            mDialog = BaseDialog.createDialog(mContext,R.layout.dialog_set_tag,Gravity.BOTTOM);
        } else {
            mDialog.show();
        }

        Window window = mDialog.getWindow();

        // 控件初始化
        TextView tvHasInterview = (TextView) window.findViewById(R.id.tv_has_interview);
        TextView tvHasContact = (TextView) window.findViewById(R.id.tv_has_contact);
        TextView tvNoRespond = (TextView) window.findViewById(R.id.tv_no_respond);
        TextView tvNoFit = (TextView) window.findViewById(R.id.tv_no_fit);


        tvHasInterview.setTag(pos);
        tvHasContact.setTag(pos);
        tvNoRespond.setTag(pos);
        tvNoFit.setTag(pos);

        tvHasInterview.setOnClickListener(this);
        tvHasContact.setOnClickListener(this);
        tvNoRespond.setOnClickListener(this);
        tvNoFit.setOnClickListener(this);
    }

    /**
     * A Handler built with no Looper argument is tied to the Looper of the thread that creates the
     * adapter. The HTTP callbacks are delivered through it, so view and list updates run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((BaseActivity)mContext).stopLoading();
            // Concatenation turns a missing obj into text instead of null. For the no-network
            // message this value is never read.
            String jsonStr = msg.obj + "";
            switch (msg.what) {
                case 1:// 设置标签
                    if(!TextUtils.isEmpty(jsonStr)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean result;
                        try {
                            result = gson.fromJson(jsonStr, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            // A reply that is not valid JSON ends handling with no toast, and the
                            // bean and label stay unchanged.
                            break;
                        }
                        String resultState = result.getResultState();
                        // A result state of "1" means success. Only then are the bean and the last
                        // tapped tag label updated; any other value shows the server's message as
                        // a toast.
                        if("1".equals(resultState)) {// 设置tag成功
                            int pos123 = msg.arg2;
                            int tagIndex = msg.arg1;
                            String tag = mTagStrArr[tagIndex];
                            mDataList.get(pos123).setTag(tag);
                            mTvTag.setText(tag);
                        } else {
                            String errorMsg = result.getMsg();
                            ToastUtils.showToast(errorMsg,100);
                        }
                    }
                    break;
                case 2:// 链接失败
                    if(TextUtils.isEmpty(jsonStr)) {
                        jsonStr = "请求超时";
                    }
                    ToastUtils.showToast(jsonStr, 100);
                    break;
                case 3:// 无网络
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case CHANGE_STATE_OK:
                    if(!TextUtils.isEmpty(jsonStr)) {
                        Gson gson = new Gson();
                        BaseHttpResultBean result;
                        try {
                            result = gson.fromJson(jsonStr, BaseHttpResultBean.class);
                        } catch (JsonParseException e) {
                            break;
                        }
                        String resultState = result.getResultState();
                        if("1".equals(resultState)) {// 改变状态成功
                            if(mChangeStateDialog != null) {
                                mChangeStateDialog.dismiss();
                            }
                            // Success stores the sent state on the bean and relabels mTvState by
                            // the same rules as convert. Sending 2 shows "是否入职", 6 shows "是否离职"
                            // and 10 shows "已结算". Sending 1, 7 or 9 falls to default and hides the
                            // label, which matches what convert shows for those codes when the row
                            // is bound again.
                            int pos = msg.arg1;
                            int stateParam = msg.arg2;// 修改的状态

                            mDataList.get(pos).setState(stateParam + "");
                            String state = stateParam + "";// state
                            // state  0:面试邀约,2:是否入职,4:是否入职,6:是否离职,8:结算,10:已结算
                            switch (state) {
                                case "0"://面试邀约,
                                    mTvState.setText("面试邀约");
                                    break;
                                case "4":
                                case "2":// 是否入职
                                    mTvState.setText("是否入职");
                                    break;
                                case "6":// 是否离职
                                    mTvState.setText("是否离职");
                                    break;
                                case "8":// 结算
                                    mTvState.setText("结算");
                                    break;
                                case "10":// 已结算
                                    mTvState.setText("已结算");
                                    break;

                                default:
                                    mTvState.setVisibility(View.INVISIBLE);
                                    break;
                            }
                        } else {
                            String errorMsg = result.getMsg();
                            ToastUtils.showToast(errorMsg,100);
                        }
                    }
                    break;
            }

        }
    };
}
