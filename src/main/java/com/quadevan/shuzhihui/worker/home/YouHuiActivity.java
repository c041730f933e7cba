/*
 * Shows the cash-back rules screen. On open it posts a request with no parameters, and Gson parses
 * the reply into GuizeBena, whose data object's moneyRule text fills tv_guize. The network
 * callbacks only pass their result to handler. Handler runs on the main thread and shows toasts
 * for errors and for no network.
 */
package com.quadevan.shuzhihui.worker.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.GuizeBena;
import com.quadevan.shuzhihui.bean.GuizeBena.GuizeObj;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.ToastUtils;

public class YouHuiActivity extends BaseActivity {

	private BaseTitleBar titleBar;
	private TextView tv_guize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_youhui);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (BaseTitleBar) findViewById(R.id.activity_find_title);
		tv_guize=(TextView)findViewById(R.id.tv_guize);
	}

	@Override
	public void initData() {
		titleBar.setTitle("返现流程");
		setImmerseLayout(titleBar.layout_title);
		// The request starts once the title is set, so the rule text appears only after the reply
		// arrives.
		getData();
	}

	@Override
	public void addListener() {
		titleBar.setLeftLayoutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	protected void setDataToUI(GuizeObj guize) {
		tv_guize.setText(guize.getMoneyRule());
	}

	/**
	 * 获取返现流程信息
	 */
	private void getData() {
		this.startLoading();
		// Empty key and value arrays: the endpoint is called with no form fields.
		String[] keys = {};
		String[] values = {};
		HttpConnectUtil.sendPost("http://www.jobportal.example/ypw/sysCodeApi/findMoneyRule.app",
				keys, values, new HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						// Codes for handler: 1 carries the body, 2 the error message, 3 means no
						// network.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = result;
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Loading is stopped before the switch, so it ends for every outcome.
			stopLoading();
			String result = msg.obj + "";
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(result)) {
					
					GuizeBena guize;
					try {
						guize=new Gson().fromJson(result, GuizeBena.class);
					} catch (JsonParseException e) {
						// An unparsable body leaves the text view unchanged and shows no message.
						break;
					}
					setDataToUI(guize.getData());
				}
				break;
			case 2:
				ToastUtils.showToast(
						TextUtils.isEmpty(result) ? "请求超时" : result, 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		}

	};
}
