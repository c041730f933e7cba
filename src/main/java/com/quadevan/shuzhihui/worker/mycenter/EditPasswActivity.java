/*
 * Changes the user's password. The title bar's "保存" action validates the three input fields and
 * then posts the saved id, the saved account, the old password and the new password to the server.
 * The network callback hands the outcome to the handler as code 1 (reply body), 2 (error) or 3 (no
 * network). On resultState "1" the handler shows a toast and closes the screen; otherwise it shows
 * the server's message.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadevan.shuzhihui.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswActivity extends BaseActivity implements View.OnClickListener {
	private EditText ed_yuan_mima;
	private EditText ed_agein_mima;
	private EditText ed_xin_mima;
	private BaseTitleBar titlebar;
	/**
	 * Each code first calls stopLoading to clear the indicator that getDataFromSer started.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			String message = msg.obj + "";
			switch (msg.what) {// 处理服务器返回的json
			case 1:
				if (!TextUtils.isEmpty(message)) {
					try {
						JSONObject jsonObject = new JSONObject(message);
						// Success closes this screen; a failure keeps it open so the user can
						// correct the fields.
						if (jsonObject.getString("resultState").equals("1")) {
							ToastUtils.showToast("修改密码成功！", 100);
							finish();
						} else {
							ToastUtils.showToast(jsonObject.getString("msg"),
									100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_pass);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titlebar = (BaseTitleBar) findViewById(R.id.titlebar);
		ed_xin_mima = (EditText) findViewById(R.id.ed_xin_mima);
		ed_agein_mima = (EditText) findViewById(R.id.ed_again_mima);
		ed_yuan_mima = (EditText) findViewById(R.id.ed_yuan_mima);
	}

	@Override
	public void initData() {
		titlebar.setTitle("修改密码");
		titlebar.setTitleColor(Color.BLACK);
		titlebar.setBackgroundColor(Color.WHITE);
		titlebar.setRightTxt("保存");
		titlebar.setRightLayoutVisibility2(View.VISIBLE);
		titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 修改密码请求
				String account = SharedPreferencesUtils.getParam(
						"account", "");
				// The text of ed_yuan_mima is sent as loginPwd and the text of ed_xin_mima as
				// nowPwd; ed_agein_mima only serves the equality check.
				String loginPwd = ed_yuan_mima.getText().toString();
				String nowPwd = ed_xin_mima.getText().toString();
				String ageinPwd = ed_agein_mima.getText().toString();
				// The checks run in order: all fields filled, new equals repeat, then a length of
				// 6 to 12. For example, 5 characters is rejected, 12 passes and 13 is rejected.
				if (TextUtils.isEmpty(loginPwd) || TextUtils.isEmpty(nowPwd)
						|| TextUtils.isEmpty(ageinPwd)) {
					ToastUtils.showToast("请输入完整的信息！", 100);
				} else {
					if (!nowPwd.equals(ageinPwd)) {
						ToastUtils.showToast("输入密码错误！", 100);
					} else {
						if (nowPwd.length() < 6 || nowPwd.length() > 12) {
							ToastUtils.showToast("密码为6-12位！", 100);
						} else {
							getDataFromSer(account, loginPwd, nowPwd);
						}
					}
				}
			}
		});
		setImmerseLayout(titlebar.layout_title);
	}

	@Override
	public void addListener() {
		// The click lands in onClick below, which acts only on the id btn_title_left.
		titlebar.setLeftLayoutClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	private void getDataFromSer(String account, String loginPwd, String nowPwd) {
		startLoading();
		// The user id comes from the saved "id" entry and is sent under the key "id", next to the
		// typed values.
		String userId = SharedPreferencesUtils.getParam("id", "");
		String[] keypass = { "id", "account", "loginPwd", "nowPwd" };
		String[] valuepass = { userId, account, loginPwd, nowPwd };
		HttpConnectUtil.sendPost(
				"http://203.0.113.1:8088/ypw/userApi/updatePwd.app", keypass,
				valuepass, new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						// The reply is passed to the handler so that the toast and finish run on
						// its thread.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = result;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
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
