/*
 * Settings screen for a worker account: it shows the stored account and work state, opens
 * sub-screens, checks for updates, clears the cache, changes the work state and logs out. The work
 * state is picked in a bottom dialog and shown at once, then sent by upDataType; handler saves it
 * to preferences only when the server answers with result state 1. Logout and account cancel run
 * the same steps: set the Meiqia client offline, finish the tracked activities, clear preferences
 * while keeping remembered credentials, drop the session id, reset the JPush alias with retries,
 * and open ChooseActivity. All network callbacks and alias retries pass through one handler.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meiqia.core.MQManager;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.mycenter.LianxiListActivity;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.DataCleanManager;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UpdateManager;
import com.yu.view.LSettingItem;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private BaseTitleBar mTitleBar;
	private TextView mTvPhone;
	private RelativeLayout mRlGongZuoZhuangTai;
	private LSettingItem mItXiuGaiMiMa;
	private LSettingItem mItYiJianFanKui;
	private LSettingItem mItLianXiWoMen;
	private LSettingItem mItGuanYuWoMen;
	private LSettingItem mItUpdate;
	private RelativeLayout mRlHuanCun;
	private LSettingItem mItZhuXiao;
	private TextView mTvLogout;
	
	/**
	 * Right-hand text of the work-state row, showing 离职 or 在职.
	 */
	private TextView mTvGongZuoZhuangTai;
	/**
	 * Shows the cache size text, which is refreshed on every resume and after clearing.
	 */
	private TextView mTvHuanCun;

	/**
	 * Work-state code, "0" for 离职 and "1" for 在职; it is set in the dialog before the request and
	 * read again by handler to save it.
	 */
	private String mState;			// 工作状态

	/**
	 * Handler code for retrying the alias reset; it differs from the codes 1 to 3 used for the
	 * state request, so the two cannot be confused.
	 */
	private static final int MSG_SET_ALIAS = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_worker);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
		setImmerseLayout(mTitleBar.layout_title);
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mRlGongZuoZhuangTai = (RelativeLayout) findViewById(R.id.it_gongzuozhuangtai);
		mItXiuGaiMiMa = (LSettingItem) findViewById(R.id.it_xiugaimima);
		mItYiJianFanKui = (LSettingItem) findViewById(R.id.it_yijianfankui);
		mItLianXiWoMen = (LSettingItem) findViewById(R.id.it_lianxiwomen);
		mItGuanYuWoMen = (LSettingItem) findViewById(R.id.it_guanyuwomen);
		mItUpdate = (LSettingItem) findViewById(R.id.it_update);
		mRlHuanCun = (RelativeLayout) findViewById(R.id.it_huancun);
		mItZhuXiao = (LSettingItem) findViewById(R.id.it_zhuxiao);
		mTvLogout = (TextView) findViewById(R.id.tv_logout);
		mTvGongZuoZhuangTai = (TextView) findViewById(R.id.tv_righttext);
		mTvHuanCun = (TextView) findViewById(R.id.tv_righttext2);
		mItXiuGaiMiMa.setLeftImageVisibility(View.GONE);
		mItGuanYuWoMen.setLeftImageVisibility(View.GONE);
		mItUpdate.setLeftImageVisibility(View.GONE);
	}

	@Override
	public void initData() {
		String account = SharedPreferencesUtils.getParam("account", "");
		mTvPhone.setText(account);
		mState = SharedPreferencesUtils.getParam("state", "");
		// Only "0" shows 离职; any other value, including the empty default for a missing key, shows
		// 在职.
		mTvGongZuoZhuangTai.setText(mState.equals("0") ? "离职" : "在职");
	}
	
	@Override
	public void addListener() {
		// One listener is shared by six setting items and dispatches on the clicked item's view
		// id.
		LSettingItem.OnLSettingItemClick o = new LSettingItem.OnLSettingItemClick() {
			@Override
			public void click(LSettingItem item) {
				int id = item.getId();
				switch (id) {
				case R.id.it_xiugaimima:
					Intent intent = new Intent(SettingActivity.this,EditPasswActivity.class);
					startActivity(intent);
					break;
				case R.id.it_yijianfankui:
					intent = new Intent(SettingActivity.this,YiJianFanKuiActivity.class);
					startActivity(intent);
					break;
				case R.id.it_lianxiwomen:
					intent = new Intent(SettingActivity.this,LianxiListActivity.class);
					startActivity(intent);
					break;
				case R.id.it_guanyuwomen:
					intent = new Intent(SettingActivity.this,ZhuyiShixiangActivity.class);
					// The "from" extra carries the text that ZhuyiShixiangActivity receives for
					// this entry.
					intent.putExtra("from", "关于我们");
					startActivity(intent);
					break;
				case R.id.it_update:
					UpdateManager manager = new UpdateManager(SettingActivity.this);
					// 检查软件更新
					manager.checkUpdate(false);
					break;
				case R.id.it_zhuxiao:
					AlertDialogUtils.showDialog("注销","确定注销当前账号？",SettingActivity.this,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//注销美洽
									MQManager.getInstance(SettingActivity.this).setClientOffline();
									
									// The remembered values are read before ClearData wipes
									// preferences, then written back when the remember flag is
									// set; the user type is kept under "olduserType", not
									// "userType".
									ActivityCollector.finishAll();
									Boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
									String account = SharedPreferencesUtils.getParam("account", "");
									String passwordinput = SharedPreferencesUtils.getParam("passwordinput", "");
									String userType = SharedPreferencesUtils.getParam("userType", "");
									SharedPreferencesUtils.ClearData();
									if (isremenbe) {
										SharedPreferencesUtils.setParam("isremenbe", isremenbe);
										SharedPreferencesUtils.setParam("account", account);
										SharedPreferencesUtils.setParam("passwordinput", passwordinput);
										SharedPreferencesUtils.setParam("olduserType", userType);
									}
									// An empty session id, so later requests do not carry the old
									// session.
									HttpConnectUtil.SESSID = "";
									//注销别名
									JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {

										@Override
										public void gotResult(int i, String s, Set<String> set) {
											if (6002 == i) {
												// Code 6002 schedules another alias reset after 1000
												// ms through handler, whose MSG_SET_ALIAS branch
												// reschedules itself on 6002 again, so it repeats
												// until a different code arrives.
												handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
											}
										}
									});
									
									// The choose screen is started after finishAll has closed the
									// tracked activities.
									SettingActivity.this.startActivity(new Intent(SettingActivity.this,ChooseActivity.class));
								}
							});
					break;
				default:
					break;
				}
			}
		};
		mRlHuanCun.setOnClickListener(this);
		mRlGongZuoZhuangTai.setOnClickListener(this);
		mTvLogout.setOnClickListener(this);
		mItXiuGaiMiMa.setmOnLSettingItemClick(o);
		mItYiJianFanKui.setmOnLSettingItemClick(o);
		mItLianXiWoMen.setmOnLSettingItemClick(o);
		mItGuanYuWoMen.setmOnLSettingItemClick(o);
		mItUpdate.setmOnLSettingItemClick(o);
		mItZhuXiao.setmOnLSettingItemClick(o);
	}

	@Override
	public void onResume() {
		super.onResume();
		mTvHuanCun.setText(DataCleanManager.getTotalCacheSize(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.it_gongzuozhuangtai:
			chooseTypeDia();
			break;
		case R.id.it_huancun:
			// Clears the cache, then reads the size again so the row shows what is left after
			// clearing.
			DataCleanManager.clearAllCache(this);
			mTvHuanCun.setText(DataCleanManager.getTotalCacheSize(this));
			break;
		// The same steps as the account-cancel item above, behind a different confirmation text.
		case R.id.tv_logout:
			AlertDialogUtils.showDialog("退出登录", "确定退出当前账号？",SettingActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//注销美洽
							MQManager.getInstance(SettingActivity.this).setClientOffline();
							
							ActivityCollector.finishAll();
							Boolean isremenbe = SharedPreferencesUtils.getParam("isremenbe", false);
							String account = SharedPreferencesUtils.getParam("account", "");
							String passwordinput = SharedPreferencesUtils.getParam("passwordinput", "");
							String userType = SharedPreferencesUtils.getParam("userType", "");
							SharedPreferencesUtils.ClearData();
							if (isremenbe) {
								SharedPreferencesUtils.setParam("isremenbe", isremenbe);
								SharedPreferencesUtils.setParam("account", account);
								SharedPreferencesUtils.setParam("passwordinput", passwordinput);
								SharedPreferencesUtils.setParam("olduserType", userType);
							}
							HttpConnectUtil.SESSID = "";
							//注销别名
							JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {

								@Override
								public void gotResult(int i, String s, Set<String> set) {
									if (6002 == i) {
										handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
									}
								}
							});
							
							SettingActivity.this.startActivity(new Intent(SettingActivity.this,ChooseActivity.class));
						}
					});
			break;
		}
	}

	/**
	 * 选择工作状态dialog
	 */
	TextView onchoosetv;

	/**
	 * Builds and shows the work-state dialog. The current choice lives in the onchoosetv field,
	 * not in the dialog, so after reopening it still points at the view tapped in an earlier
	 * dialog, and confirming without a new tap reuses that choice.
	 */
	public void chooseTypeDia() {
		final AlertDialog choosetypedialog = new AlertDialog.Builder(this).create();  
		// show runs before the window content is replaced, because the dialog sets up its own
		// content on its first show.
		choosetypedialog.show();
		// Clearing this flag lets the soft keyboard work with the dialog window.
		choosetypedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		choosetypedialog.setCanceledOnTouchOutside(true);
		Window window = choosetypedialog.getWindow();
//      设置布局
  	window.setContentView(R.layout.dialog_gongzuozhuangtai);
  	window.setGravity(Gravity.BOTTOM);
  	window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams attr = window.getAttributes();
		// Full width and content height, anchored to the bottom by the gravity set above.
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT ;
		window.setAttributes(attr);

		TextView choose_close = (TextView) window.findViewById(R.id.dialog_choose_type_close);
		TextView choose_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
		final TextView choose_one = (TextView) window.findViewById(R.id.dialog_choose_type_one);
		final TextView choose_two = (TextView) window.findViewById(R.id.dialog_choose_type_two);

		choose_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetypedialog.dismiss();
			}
		});
		
		choose_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
//				0 离职    1在职
				if (onchoosetv != null) {
					// Without a choice only the dismiss happens; otherwise the label updates at
					// once and the text maps to a code, 离职 to "0" and anything else to "1", before
					// the request is sent.
					mTvGongZuoZhuangTai.setText(onchoosetv.getText());
					mState = (onchoosetv.getText().equals("离职") ? "0" : "1");
					// 更改工作状态
					upDataType(mState);
				}
				choosetypedialog.dismiss();
			}
		});
		
		choose_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onchoosetv != null) {
					// Resets the previous choice to #292929 and highlights the tapped one in
					// #40a3fe; the first tap has no previous choice to reset.
					onchoosetv.setTextColor(Color.parseColor("#292929"));
					onchoosetv = choose_one;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				}else{
					onchoosetv = choose_one;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				}
			}
		});
		
		choose_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onchoosetv != null) {
					onchoosetv.setTextColor(Color.parseColor("#292929"));
					onchoosetv = choose_two;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				}else{
					onchoosetv = choose_two;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				}
			}
		});
	}

	/**
	 * 更改工作状态
	 * @param type	工作状态
	 */
	private void upDataType(String type) {
		startLoading();
		// User id from preferences, empty when missing; it is sent with the state code as the
		// userId and state fields.
		String id = SharedPreferencesUtils.getParam("id", "");
		// The callbacks post messages 1, 2 or 3 to handler, whose success branch saves mState.
		HttpConnectUtil.sendPost("http://www.app.example/ypw/resumeApi/updateResumeState.app", new String[]{"userId","state"}, new String[]{id,type}, new HttpConnectUtil.HttpCallbackListener() {
			
			@Override
			public void onSuccess(String backStr) {
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = backStr;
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
	
	/**
	 * Shared by the state request and the alias retries; every message, including MSG_SET_ALIAS,
	 * first stops the loading indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopLoading();
			String result = msg.obj + "";
			switch (msg.what) {
			case 1:

				// 请求成功
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String resultState = object.getString("resultState");
						if ("1".equals(resultState)) {
							// Saves the state chosen in the dialog so initData shows it next time;
							// a result state other than "1" leaves the preference unchanged with
							// no toast, even though the label already shows the new state.
							SharedPreferencesUtils.setParam("state", mState);
							ToastUtils.showToast("工作状态修改成功！", 100);
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing resultState key is only logged.
						e.printStackTrace();
					}
				}
				break;
			case 2:
				if (TextUtils.isEmpty(result))
					result = "请求超时";
				// Shows the exception text, or a timeout message when that text is empty.
				ToastUtils.showToast(result, 100);
				break;
			case 3:

				// 无网络
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			case MSG_SET_ALIAS:
				if (SettingActivity.this != null) {
					// The same alias reset as at logout, with the same 6002 retry, so retries
					// continue until another code comes back.
					JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {

						@Override
						public void gotResult(int i, String s, Set<String> set) {
							if (6002 == i) {
								handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 1000);
							}
						}
					});
				}
				break;
			}
		}
	};
}
