/*
 * Hosts the worker's main screen: four bottom tabs switch between lazily created fragments inside
 * one container, and a centre button opens the resume screen. Tabs other than home, and the centre
 * button, need the stored login flag, otherwise a dialog offers to go to login. On each resume it
 * posts the stored user id to a server, and the response comes back through a main-thread Handler
 * that copies resume fields into shared preferences. The fragment fields and their tags are shared
 * between setChioceItem and hideFragments.
 */
package com.quadevan.shuzhihui.worker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CenterJianLiBean;
import com.quadevan.shuzhihui.bean.UserInfoObj;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.worker.mycenter.JianLiActivity;
import com.melleno.MessageHelp;
import com.yu.utils.ActivityCollector;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UpdateManager;

/**
 * 工人  主界面
 *
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Request code used by both permission requests in initData.
	 */
	public static final int READ_CODE = 10;
	/**
	 * Value that onNewIntent compares with the FROM_WHAT extra to jump straight to the second tab.
	 */
	public static final String REGISTER_RESULT = "RegisterResultActivity";
	public static final String FROM_WHAT = "fromWhat";
	public static final String STATUS_BAR = "statusBar";
	private CheckedTextView btn_main_index_1, btn_main_index_2,
			btn_main_index_3, btn_main_index_4, mBtn_main_centre;
	private FragmentManager fManager;
	private Fragment_YiBaoMing frament_YiBaoMing; // 已报名
	private Fragment_Personal fragment_Personal; // 我的
	private Fragment_Home fragment_home; // 首页
	private Fragment_Message frament_Message; // 消息

	/**
	 * Unread-message marker, shown or hidden only through setHasUnread.
	 */
	private View mViewHasMsg;
	/**
	 * Once true, onResume stops reading the login-purpose extras from the intent.
	 */
	private boolean mIsKnowLogonForWhat;
	private boolean mLogonForHongBao;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		overridePendingTransition(R.anim.activity_ani_enter,0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findjob_main);

		ActivityCollector.addActivity(this);
		// initView must precede initData and addListener, because both dereference the button
		// fields it assigns; initData already switches tabs.
		initView();
		initData();
		addListener();
		// Paired with unRegisterReceiver in onDestroy.
		MessageHelp.getInstance().registerReceiver(this);
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类实现，不保存实例状态
	}

	/**
	 * UI组件初始化操作
	 */
	public void initView() {

		btn_main_index_1 = (CheckedTextView) findViewById(R.id.btn_main_index_1);// 首页
		btn_main_index_2 = (CheckedTextView) findViewById(R.id.btn_main_index_2);
		btn_main_index_3 = (CheckedTextView) findViewById(R.id.btn_main_index_3);
		btn_main_index_4 = (CheckedTextView) findViewById(R.id.btn_main_index_4);
		mViewHasMsg = findViewById(R.id.v_has_msg);
		mBtn_main_centre = (CheckedTextView) findViewById(R.id.btn_main_centre);// 简历
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		fManager = getSupportFragmentManager();
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, READ_CODE);
		}

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_NETWORK_STATE }, READ_CODE);
		}

		// 默认选中首页
		setChioceItem(2);
		// The call above creates and adds the message fragment first; this call then hides it and
		// adds and shows home, so the message tab exists before it is ever opened.
		setChioceItem(0);

		// 自动版本升级
		UpdateManager updateManager = new UpdateManager(this);
		// Runs on every onCreate, after the first tab is shown.
		updateManager.isReminderUpdate();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Concatenation turns msg.obj into a String, so the cases below never handle a null
			// reference.
			String message = msg.obj + "";
			switch (msg.what) {
				case 2:
					// The error text from onError is shown when present, otherwise a fixed timeout
					// message.
					ToastUtils.showToast(TextUtils.isEmpty(message) ? "请求超时"
							: message, 100);
					break;
				case 3:
					ToastUtils.showToast("世界最远的距离就是没有网", 100);
					break;
				case INFO_OK:
					if (!TextUtils.isEmpty(message)) {
						CenterJianLiBean centerJianLiBean;
						try {
							centerJianLiBean = new Gson().fromJson(message, CenterJianLiBean.class);
						} catch (JsonParseException e) {
							// A malformed body is only logged; break leaves the switch, so no
							// stored preferences change.
							LogUtil.d("hhh", "findUserResume parse error: " + e.getMessage());
							break;
						}
						// Only resultState "1" updates preferences; any other state shows the
						// server's msg instead.
						if ("1".equals(centerJianLiBean.getResultState())){
							CenterJianLiBean.JianLiObj jianLi = centerJianLiBean.getData();
							if (jianLi!=null)
								SharedPreferencesUtils.setParam("account",jianLi.getAccount());
							UserInfoObj userJianLi = jianLi != null ? jianLi.getUserResume() : null;
							if (userJianLi!=null){
								// Some preference keys differ from the getters that feed them
								// (userName to nickname, linkPhone to commonPhone, certificates to
								// imgList), so go by the key strings when matching readers.
								SharedPreferencesUtils.setParam("headimg", userJianLi.getHeadImg());
								SharedPreferencesUtils.setParam("nickname", userJianLi.getUserName());
								SharedPreferencesUtils.setParam("sex", userJianLi.getSex());
								SharedPreferencesUtils.setParam("age", userJianLi.getAge());
								SharedPreferencesUtils.setParam("state", userJianLi.getState());
								SharedPreferencesUtils.setParam("idCardNo", userJianLi.getIdCardNo());
								SharedPreferencesUtils.setParam("idAddressCity", userJianLi.getIdAddressCity());
								SharedPreferencesUtils.setParam("idAddressDetails", userJianLi.getIdAddressDetails());
								SharedPreferencesUtils.setParam("nowAddressCity", userJianLi.getNowAddressCity());
								SharedPreferencesUtils.setParam("nowAddressDetails", userJianLi.getNowAddressDetails());
								SharedPreferencesUtils.setParam("jobDirection", userJianLi.getJobDirection());
								SharedPreferencesUtils.setParam("ageLimit", userJianLi.getAgeLimit());
								SharedPreferencesUtils.setParam("pay", userJianLi.getPay());
								SharedPreferencesUtils.setParam("healths", userJianLi.getHealths());
								SharedPreferencesUtils.setParam("imgList", userJianLi.getCertificates());
								SharedPreferencesUtils.setParam("commonPhone", userJianLi.getLinkPhone());
								SharedPreferencesUtils.setParam("jobType", userJianLi.getJobType());
								SharedPreferencesUtils.setParam("jobPostType", userJianLi.getJobPostType());
								SharedPreferencesUtils.setParam("selfEvaluation", userJianLi.getSelfEvaluation());
								SharedPreferencesUtils.setParam("education", userJianLi.getEducation());
								SharedPreferencesUtils.setParam("minzu", userJianLi.getNationality());

							}
						}else {
							ToastUtils.showToast(centerJianLiBean.getMsg(), 100);
						}

					}
					break;
			}
		}

		;
	};
	/**
	 * Message code for a successful resume response, matched in handleMessage.
	 */
	private static final int INFO_OK = 7;

	private void getDataFromSer() {
		// Falls back to an empty string when no id is stored, and the request is still sent.
		String id = SharedPreferencesUtils.getParam("id", "");
		String url = "https://www.recruit.example/app/resumeApi/findUserResume.app";
		String[] params = { "userId" };
		String[] values = { id };
		// Each callback only wraps its outcome in a Message; all UI and preference work happens in
		// handler.
		HttpConnectUtil.sendPost(url, params, values,
				new HttpConnectUtil.HttpCallbackListener() {
					@Override
					public void onSuccess(String result) {
						Message message = handler.obtainMessage();
						message.what = INFO_OK;
						message.obj = result;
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
	 * 监听事件
	 */
	public void addListener() {

		btn_main_index_1.setOnClickListener(this);
		btn_main_index_2.setOnClickListener(this);
		btn_main_index_3.setOnClickListener(this);
		btn_main_index_4.setOnClickListener(this);
		mBtn_main_centre.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes getIntent in onResume see the extras of the latest launch.
		setIntent(intent);
		LogUtil.d("hhh", "onNewIntent");
		String fromWhat = intent.getStringExtra(FROM_WHAT);
		if (!TextUtils.isEmpty(fromWhat) && REGISTER_RESULT.equals(fromWhat)) {
			setChioceItem(1);
		}
	}

	@Override
	protected void onResume() {
		// Refreshes the cached resume on every resume, not only on the first launch.
		getDataFromSer();
		JPushInterface.onResume(this);
		super.onResume();
		Intent intent = getIntent();
		if (!mIsKnowLogonForWhat) {
			// For example, launched with isKnowLogonForWhat=true and logonForHongBao=true, both
			// flags are set once and later intents no longer change them through this path.
			mIsKnowLogonForWhat = intent.getBooleanExtra("isKnowLogonForWhat", false);
			if (mIsKnowLogonForWhat)
				mLogonForHongBao = intent.getBooleanExtra("logonForHongBao", false);
		}
	}

	public void setHasUnread(boolean hasUnread) {
		// GONE also removes the marker's space from the layout.
		mViewHasMsg.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, so a login made elsewhere takes effect without restarting this
		// screen.
		boolean islogin = SharedPreferencesUtils.getParam("islogin", false);
		switch (v.getId()) {
			case R.id.btn_main_index_1:// 首页
				setChioceItem(0);
				break;
			case R.id.btn_main_index_2:// 已报名
				if (islogin)
					setChioceItem(1);
				else
					toLogin();
				break;
			case R.id.btn_main_index_3:// 消息
				if (islogin)
					setChioceItem(2);
				else
					toLogin();
				break;
			case R.id.btn_main_index_4:// 我的
				if (islogin)
					setChioceItem(3);
				else
					toLogin();
				break;
			// The centre button opens a separate activity instead of a tab, which is why
			// setChioceItem never changes its checked state.
			case R.id.btn_main_centre:
				if (islogin) {
					startActivity(new Intent(this, JianLiActivity.class));
				} else
					toLogin();
				break;
			default:
				break;
		}
	}

	private void toLogin() {
		// Only the confirm listener is supplied; this screen does nothing further if the user
		// declines.
		AlertDialogUtils.showDialog("是否去登陆?", "", this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Indexes 0 to 3 map to home, signed-up, messages and personal. Each fragment is added once
	 * under its tag and only shown or hidden later. Any other index hides every fragment and
	 * leaves no tab checked, yet still commits.
	 */
	public void setChioceItem(int index) {
		// 重置选项+隐藏所有Fragment
		btn_main_index_1.setChecked(false);
		btn_main_index_2.setChecked(false);
		btn_main_index_3.setChecked(false);
		btn_main_index_4.setChecked(false);
		FragmentTransaction transaction = fManager.beginTransaction();
		// Hiding must come before the switch so the chosen fragment is the only visible one after
		// commit.
		hideFragments(transaction);
		switch (index) {
			case 0: // 首页
				if (null == fragment_home) {
					this.fragment_home = new Fragment_Home();
					// Home receives the measured bottom-button height, which also includes the
					// status bar on API 19 and up.
					this.fragment_home.setBottomHight(getTitleHight(btn_main_index_1));
					transaction.add(R.id.layout_main, this.fragment_home, "tab");
				} else {
					transaction.show(this.fragment_home);
				}
				btn_main_index_1.setChecked(true);
				break;
			case 1: // 已报名
				if (frament_YiBaoMing == null) {
					frament_YiBaoMing = new Fragment_YiBaoMing();
					transaction.add(R.id.layout_main, frament_YiBaoMing, "tab1");
				} else {
					transaction.show(frament_YiBaoMing);
				}
				btn_main_index_2.setChecked(true);
				break;
			case 2: // 消息
				if (null == frament_Message) {
					frament_Message = new Fragment_Message();
					transaction.add(R.id.layout_main, frament_Message, "tab2");
				} else {
					transaction.show(frament_Message);
				}

				btn_main_index_3.setChecked(true);
				break;
			case 3: // 我的
				if (fragment_Personal == null) {
					fragment_Personal = new Fragment_Personal();
					transaction.add(R.id.layout_main, fragment_Personal, "tab3");
				} else {
					transaction.show(fragment_Personal);
				}

				btn_main_index_4.setChecked(true);
				break;
		}
		// Commits asynchronously; the fragment fields are already set, so calling this twice in a
		// row (as initData does) does not create duplicates.
		transaction.commit();
	}

	/**
	 * 隐藏所有的Fragment
	 *
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {

		// When a field is null, the fragment is looked up by the same tag setChioceItem adds it
		// with. A fragment found this way is only stored, not hidden in this call. The caller then
		// shows it rather than adding a second copy.
		if (fragment_home != null) {
			transaction.hide(fragment_home);
		} else {
			fragment_home = (Fragment_Home) fManager.findFragmentByTag("tab");
		}

		if (frament_YiBaoMing != null) {
			transaction.hide(frament_YiBaoMing);
		} else {
			frament_YiBaoMing = (Fragment_YiBaoMing) fManager
					.findFragmentByTag("tab1");
		}

		if (frament_Message != null) {
			transaction.hide(frament_Message);
		} else {
			frament_Message = (Fragment_Message) fManager
					.findFragmentByTag("tab2");
		}

		if (fragment_Personal != null) {
			transaction.hide(fragment_Personal);
		} else {
			fragment_Personal = (Fragment_Personal) fManager
					.findFragmentByTag("tab3");
		}
	}

	/**
	 * 得到自定义 title 的高度
	 *
	 * @param ctView
	 * @return
	 */
	public int getTitleHight(View ctView) {

		// UNSPECIFIED specs let the view report its natural height, without waiting for layout.
		ctView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = ctView.getMeasuredHeight();
		if (Build.VERSION.SDK_INT >= 19) {
			// Side effect: turns on a translucent status bar on the window, which is why the
			// status bar height is added below. For example, a 50px button plus a 24px status bar
			// returns 74.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			height += ScreenUtil.getStatusBarHeight(MainActivity.this);
		}
		return height;
	}

	private long firstTime = 0;

	/**
	 * 双击返回键退出应用
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// firstTime starts at 0, so the first press always shows the toast. Presses at 5000ms
			// and 5800ms are 800ms apart and finish; 5000ms and 6500ms are 1500ms apart, so a
			// toast is shown and the window restarts at 6500ms.
			if (secondTime - firstTime <= 1000) {
				finish();
			} else {
				ToastUtils.showToast("再按一次回到桌面", 50);
				firstTime = secondTime;
			}
			// The back key is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate.
		MessageHelp.getInstance().unRegisterReceiver(this);
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Holds the value read from the logonForHongBao extra in onResume, unless changed through the
	 * setter.
	 */
	public boolean isLogonForHongBao() {
		return mLogonForHongBao;
	}

	public void setLogonForHongBao(boolean logonForHongBao) {
		mLogonForHongBao = logonForHongBao;
	}

}
