/*
 * Lets a worker pick an expected salary range from a fixed list and saves it to their profile.
 * Tapping the row opens a popup chooser whose pick is written into tv_jobtype. The next button
 * reads that text, refuses an empty one, and otherwise posts it with the stored user id. The
 * post's callbacks send messages to a main-thread Handler, which stops the loading view and either
 * opens the next screen or shows an error.
 */
package com.quadevan.shuzhihui.loginreg.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.data.PopDateTextViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WanshanXinZiActivity extends BaseActivity implements View.OnClickListener{
	
	private BaseTitleBar titlebar;
	private TextView tv_next,tv_jobtype;
	private RelativeLayout rl_jobtype;
	private List<String> jobtypes = new ArrayList<String>();
	private Handler handler;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_wanshan_xinzi);
		super.onCreate(arg0);
	}

	@Override
	public void initView() {
		titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
		rl_jobtype = (RelativeLayout) findViewById(R.id.rl_jobtype);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_jobtype = (TextView) findViewById(R.id.tv_jobtype);
	}

	@Override
	public void initData() {
		titlebar.setTitle("期望薪资");
		setImmerseLayout(titlebar.layout_title);
		
		// Nine labels in display order; the chosen label text itself is sent as the pay value.
		jobtypes.add("面议"); jobtypes.add("1000元以下"); jobtypes.add("1000-2000元");jobtypes.add("2000-3000元");jobtypes.add("3000-5000元");
		jobtypes.add("5000-8000元");jobtypes.add("8000-12000元");jobtypes.add("12000-25000元");jobtypes.add("25000元以上");
		
	}

	@Override
	public void addListener() {
		titlebar.setLeftLayoutClickListener(this);
		rl_jobtype.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.rl_jobtype:
			classToChoose(rl_jobtype,jobtypes);
			break;
		case R.id.tv_next:
			isDataLegal();
			break;

		default:
			break;
		}
	}

	private void classToChoose(View vParent, final List<String> data) {
		PopDateTextViewHelper helper = new PopDateTextViewHelper(this);
		helper.setData(data);
		// The picked label goes into tv_jobtype, which isDataLegal later reads as the selection.
		helper.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {

			@Override
			public void onClickOk(String str, int position) {
				tv_jobtype.setText(str);
			}
		});
	}
	
	
	/**
	 * Empty text in tv_jobtype means nothing was picked, so only a prompt is shown; otherwise the
	 * user id and label are posted.
	 */
	private void isDataLegal() {
		String jobtype = tv_jobtype.getText().toString();

		String mUserId = SharedPreferencesUtils.getParam("id", "");

		String[] keypass = { "userId", "pay" };
		String[] valuepass = { mUserId, jobtype };
		

		if (TextUtils.isEmpty(jobtype)) {
			ToastUtils.showToast("请选择薪资要求", 100);
		} else {
				sendDataFromSer(keypass, valuepass);
			}
	}
	
	/**提交期望薪资*/
	private void sendDataFromSer(String[] keys, String[] values) {
		// The loading view started here is stopped by the handler on each outcome of the post.
		startLoading();
		HttpConnectUtil.sendPost("http://www.recruit-app.example/ypw/userApi/changeWorkerUserInfo.app", keys, values, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String message) {
				Message msg = handler.obtainMessage();
				msg.what = UPDATE;
				msg.obj = message;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = FAIL;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}
			
			@Override
			public void notNet() {
				Message msg = handler.obtainMessage();
				msg.what = NOT_NET;
				handler.sendMessage(msg);
			}
		});
	}

	private final int UPDATE = 1;
	private final int FAIL = 2;
	private final int NOT_NET = 3;

	{
		// The no-argument Handler binds to the constructing thread's looper, so callback results
		// reach the views on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				stopLoading();
				// A null obj becomes "null", so the FAIL fallback text only appears when the error
				// message is empty.
				String result = "" + msg.obj;
				switch (msg.what) {
				case UPDATE:
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jobj = new JSONObject(result);
							String res = jobj.getString("resultState");
							// A resultState of "1" opens the next step; any other value shows the
							// server's msg.
							if ("1".equals(res)) {
								Intent intent = new Intent(WanshanXinZiActivity.this, WanshanLianXiActivity.class);
								startActivity(intent);
							} else {
								ToastUtils.showToast(jobj.getString("msg"), 100);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				case FAIL:
					if (TextUtils.isEmpty(result)) {
						result = "请求超时";
					}
					ToastUtils.showToast(result, 100);
					break;

				case NOT_NET:
					ToastUtils.showToast("世界最远的距离就是没有网", 100);
					break;
				}

			}
		};
	}

}
