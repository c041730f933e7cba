/*
 * Builds the first page of a job posting form and passes its values to PublishJobNextActivity.
 * initData loads post-type names from a JSON cache in SharedPreferences into atttype. It also
 * starts a request whose reply, delivered through handler, fills att with benefit tags. Clicks
 * open bottom dialogs or pickers that write the user's choice into the form's TextViews. On
 * "next", isLegal copies every field into the String members, validates them, and onClick forwards
 * those members as Intent extras. The two tag dialogs share the type_choose list, and the job-type
 * dialog tracks its highlighted option in onchoosetv.
 */
package com.quadevan.shuzhihui.company.publish;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.MyFuliAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.TypeBean;
import com.quadevan.shuzhihui.bean.WorkTypeBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.DateUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;
import com.yu.view.data.PopDateHelperBirth;
import com.yu.view.data.PopDateTextViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PublishJobActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_type, rl_address, rl_jingyan, rl_biaoqian, rl_fanwei;
	private TextView tv_type, tv_jianyan, tv_fanwei, tv_address, tv_biaoqian, tv_next, tv_time, tv_time2;

	private BaseTitleBar titlebar;
	private EditText tv_name, tv_detil_address, tv_phone, ed_num;
	/**
	 * Message code for a successful benefit-tag reply; handleMessage matches it, and codes 2 and 3
	 * are used for errors and missing network.
	 */
	private static final int TYPE_LIST = 8;

	List<String> liststr = new ArrayList<>();
	private RelativeLayout rl_type_gangwei;
	private TextView tv_type_gangwei;

	/**
	 * Filled only by isLegal, so they hold current form values only after a validation pass;
	 * onClick sends each one under an extra key of the same name.
	 */
	private String postType, postName, seniority, payScope, address, selectAddress, jobPostType, needNum, weal, phone, endTimeStr, startTimeStr;
	private String healths = ""; //健康证
	/**
	 * Benefit tag names shown by showTags; handleMessage replaces it with a new Attribute when the
	 * server reply contains tags, so until then it is empty.
	 */
	private Attribute att = new Attribute();

	private LinearLayout ll_time;
	/**
	 * Selections of whichever tag dialog was opened last; both showTags and showTypeTags replace
	 * it with a fresh list on open.
	 */
	private List<String> type_choose;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_publish_job);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
		titlebar = (BaseTitleBar) findViewById(R.id.title_bar);

		tv_next = (TextView) findViewById(R.id.tv_nextac);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_jianyan = (TextView) findViewById(R.id.tv_jianyan);
		tv_fanwei = (TextView) findViewById(R.id.tv_fanwei);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);

		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_jingyan = (RelativeLayout) findViewById(R.id.rl_jingyan);
		rl_biaoqian = (RelativeLayout) findViewById(R.id.rl_biaoqian);
		rl_fanwei = (RelativeLayout) findViewById(R.id.rl_fanwei);
		rl_type_gangwei = (RelativeLayout) findViewById(R.id.rl_type_gangwei);
		tv_detil_address = (EditText) findViewById(R.id.tv_detil_address);
		ed_num = (EditText) findViewById(R.id.ed_num);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_type_gangwei = (TextView) findViewById(R.id.tv_type_gangwei);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The start/end date row stays hidden until the part-time option is tapped in
		// chooseTypeDia.
		ll_time.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		titlebar.setTitle("发布需求");
		setImmerseLayout(titlebar.layout_title);
		getDataFromSer();
		// Created before parsing, so a parse failure or an empty cache still leaves an empty list
		// for showTypeTags instead of null.
		atttype = new Attribute();
		// Gson returns null for an empty string, so a missing cache entry falls through the null
		// check below without adding names.
		String str = SharedPreferencesUtils.getParam("worktypes", "");

		WorkTypeBean bean;
		try {
			bean = new Gson().fromJson(str, WorkTypeBean.class);
		} catch (JsonParseException e) {
			return;
		}
		if (bean != null && bean.getData() != null) {
			int length = bean.getData().size();
			for (int i = 0; i < length; i++) {
				atttype.getAliasName().add(bean.getData().get(i).getCraftsName());
			}
		}
	}

	@Override
	public void addListener() {

		titlebar.setLeftLayoutClickListener(this);
		tv_next.setOnClickListener(this);
		rl_type.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_jingyan.setOnClickListener(this);
		rl_fanwei.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_time2.setOnClickListener(this);
		rl_biaoqian.setOnClickListener(this);
		rl_type_gangwei.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_left:
				onBackPressed();
				break;

			case R.id.rl_type: //兼职/全职

				chooseTypeDia();

				break;
			case R.id.rl_address: //地址
				showCity(tv_address);

				break;
			case R.id.rl_jingyan://经验
				List<String> list = new ArrayList<>();
				list.add("一年以内");
				list.add("1-2年");
				list.add("3-5年");
				list.add("6-10年");
				list.add("10年以上");
				// Whatever entry is picked is copied verbatim into tv_jianyan, and isLegal later
				// reads it as seniority.
				classToChoose(tv_jianyan, list);

				break;
			case R.id.rl_biaoqian: //标签
				showTags();
				break;
			case R.id.rl_type_gangwei: //岗位类型
				showTypeTags();
				break;
			case R.id.rl_fanwei://薪资范围
				List<String> list1 = new ArrayList<>();
				list1.add("1000元以下");
				list1.add("1000-2000元");
				list1.add("2000-3000元");
				list1.add("3000-5000元");
				list1.add("5000-8000元");
				list1.add("8000-12000元");
				list1.add("12000-25000元");
				list1.add("25000元以上");
				classToChoose(tv_fanwei, list1);
				break;
			case R.id.tv_nextac: //下一步
				// isLegal must run first because it is what fills the member strings read below.
				if (isLegal()) {
					Intent intent = new Intent(this, PublishJobNextActivity.class);
					intent.putExtra("postType", postType);
					intent.putExtra("postName", postName);
					intent.putExtra("seniority", seniority);
					intent.putExtra("payScope", payScope);
					intent.putExtra("address", address);
					intent.putExtra("phone", phone);
					intent.putExtra("selectAddress", selectAddress);
					intent.putExtra("needNum", needNum);
					intent.putExtra("jobPostType", jobPostType);
					intent.putExtra("weal", weal);
					intent.putExtra("endTimeStr", endTimeStr);
					intent.putExtra("startTimeStr", startTimeStr);
					startActivity(intent);
				}

				break;
			case R.id.tv_time:

				// Both date fields use ll_time as the popup anchor; each writes only into its own
				// TextView.
				showTime(ll_time, tv_time);
				break;
			case R.id.tv_time2:

				showTime(ll_time, tv_time2);
				break;
		}
	}


	private void showTypeTags() {
		// A fresh list means earlier picks are not pre-selected; the label keeps its old text
		// until a non-empty confirm.
		type_choose = new ArrayList<>();

		final AlertDialog bottomsheetdia = new AlertDialog.Builder(this).create();
		bottomsheetdia.show();
		bottomsheetdia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出软键盘
		bottomsheetdia.setCanceledOnTouchOutside(true);

		Window window = bottomsheetdia.getWindow();
		window.setContentView(R.layout.dialog_fuli);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		TextView dialog_choose_type_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
		TextView dialog_choose_type_close = (TextView) window.findViewById(R.id.dialog_choose_type_close);
		dialog_choose_type_close.setText("岗位类型选择");
		TagFlowLayout tf_sku_group = (TagFlowLayout) window.findViewById(R.id.tf_sku_group);

		// The adapter and the click listener below must both read atttype so that a tag's position
		// maps to the same name.
		MyFuliAdapter mFuliAdapter = new MyFuliAdapter(atttype, PublishJobActivity.this);
		tf_sku_group.setAdapter(mFuliAdapter);

		//确定
		dialog_choose_type_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins picks in tap order, e.g. taps on A then B give "A,B"; with zero picks the
				// loop never runs, so tv_type_gangwei keeps its previous text.
				int length = type_choose.size();
				StringBuffer str = new StringBuffer();
				for (int i = 0; i < length; i++) {
					str.append(type_choose.get(i));
					str.append(",");
					tv_type_gangwei.setText(str.substring(0, str.length() - 1));
				}
				bottomsheetdia.dismiss();
			}
		});

		tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Tapping toggles membership: the first tap adds the name and a second tap removes
				// it, so the list never holds duplicates.
				String s = atttype.getAliasName().get(position);
				if (type_choose.contains(s)) {
					type_choose.remove(s);
				} else {
					type_choose.add(s);
				}

				return false;
			}
		});

	}

	private void showTags() {
		type_choose = new ArrayList<>();

		final AlertDialog bottomsheetdia = new AlertDialog.Builder(this).create();
		bottomsheetdia.show();
		bottomsheetdia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出软键盘
		bottomsheetdia.setCanceledOnTouchOutside(true);

		Window window = bottomsheetdia.getWindow();
		window.setContentView(R.layout.dialog_fuli);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		TextView dialog_choose_type_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);

		TagFlowLayout tf_sku_group = (TagFlowLayout) window.findViewById(R.id.tf_sku_group);

		// att is read once here, so a dialog opened before the server reply arrives keeps showing
		// the older, possibly empty, tag set.
		MyFuliAdapter mFuliAdapter = new MyFuliAdapter(att, PublishJobActivity.this);
		tf_sku_group.setAdapter(mFuliAdapter);

		//确定
		dialog_choose_type_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same joining as in showTypeTags, writing into tv_biaoqian; e.g. picks X, Y, Z
				// yield "X,Y,Z".
				int length = type_choose.size();
				StringBuffer str = new StringBuffer();
				for (int i = 0; i < length; i++) {
					str.append(type_choose.get(i));
					str.append(",");
					tv_biaoqian.setText(str.substring(0, str.length() - 1));
				}
				bottomsheetdia.dismiss();
			}
		});

		tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				String s = att.getAliasName().get(position);
				if (type_choose.contains(s)) {
					type_choose.remove(s);
				} else {
					type_choose.add(s);
				}

				return false;
			}
		});

	}

	/**
	 * The picked date string is written as is; isLegal later compares these texts using the
	 * pattern yyyy-MM-dd.
	 */
	private void showTime(View root, final TextView tv_show) {
		PopDateHelperBirth ph = new PopDateHelperBirth(this);
		ph.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {
			@Override
			public void onClickOk(String data) {
				tv_show.setText(data);
			}
		});
		ph.show(root);
	}

	/**
	 * Option currently highlighted in the job-type dialog. It is a field, not a local, so it
	 * persists after the dialog closes and across later openings.
	 */
	TextView onchoosetv;

	public void chooseTypeDia() {
		final AlertDialog bottomsheetdia = new AlertDialog.Builder(this).create();
		bottomsheetdia.show();
		bottomsheetdia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出软键盘
		bottomsheetdia.setCanceledOnTouchOutside(true);

		Window window = bottomsheetdia.getWindow();
		window.setContentView(R.layout.dialog_gongzuozhuangtai);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		TextView dialog_choose_type_close = (TextView) window.findViewById(R.id.dialog_choose_type_close);
		TextView dialog_choose_type_sure = (TextView) window.findViewById(R.id.dialog_choose_type_sure);
		final TextView dialog_choose_type_one = (TextView) window.findViewById(R.id.dialog_choose_type_one);
		final TextView dialog_choose_type_two = (TextView) window.findViewById(R.id.dialog_choose_type_two);
		dialog_choose_type_one.setText("兼职");
		dialog_choose_type_two.setText("全职");
		//点击进行取消
		dialog_choose_type_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomsheetdia.dismiss();
			}
		});
		dialog_choose_type_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the highlighted option's text into tv_type; if nothing was ever tapped,
				// tv_type keeps its text.
				if (onchoosetv != null) {
					tv_type.setText((onchoosetv.getText()));
				}

				bottomsheetdia.dismiss();
			}
		});
		dialog_choose_type_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the old highlight's default color before moving the highlight, so only
				// one option stays highlighted.
				if (onchoosetv != null) {
					onchoosetv.setTextColor(Color.parseColor("#292929"));
					onchoosetv = dialog_choose_type_one;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				} else {
					onchoosetv = dialog_choose_type_one;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				}
				// Part-time needs a date range, so the date row appears; the full-time handler
				// below hides it again.
				ll_time.setVisibility(View.VISIBLE);
			}
		});
		dialog_choose_type_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onchoosetv != null) {
					onchoosetv.setTextColor(Color.parseColor("#292929"));
					onchoosetv = dialog_choose_type_two;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				} else {
					onchoosetv = dialog_choose_type_two;
					onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
				}
				// Hiding the row does not clear tv_time or tv_time2, so dates chosen earlier are
				// still read by isLegal and forwarded.
				ll_time.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reads every form field into the member strings before validating, even when validation then
	 * fails. Returns true only if all required fields are non-empty and the phone passes
	 * Verify.isMobileNum. For part-time, both dates are also required and must pass the two
	 * compareDate checks. selectAddress and weal are never required.
	 */
	private boolean isLegal() {

		postType = tv_type.getText().toString();
		postName = tv_name.getText().toString();
		seniority = tv_jianyan.getText().toString();
		payScope = tv_fanwei.getText().toString();
		selectAddress = tv_address.getText().toString();
		jobPostType = tv_type_gangwei.getText().toString();
		needNum = ed_num.getText().toString();
		weal = tv_biaoqian.getText().toString();
		address = tv_detil_address.getText().toString();
		phone = tv_phone.getText().toString();
		endTimeStr = tv_time2.getText().toString();
		startTimeStr = tv_time.getText().toString();

		// Required set: name, job type, experience, salary, detailed address, phone, head count
		// and post type; any empty one shows the same generic toast.
		if (TextUtils.isEmpty(postName) || TextUtils.isEmpty(postType) || TextUtils.isEmpty(seniority)
				|| TextUtils.isEmpty(payScope) || TextUtils.isEmpty(address) || TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(needNum) || TextUtils.isEmpty(jobPostType)) {
			ToastUtils.showToast("请完善资料", 100);
			return false;
		}
		// Part-time checks run in a fixed order: both dates present, start against end, phone
		// format, then today against start. The first failure returns with its own toast.
		if (postType.equals("兼职")) {
			if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {

				if (!DateUtils.compareDate(startTimeStr, endTimeStr, "yyyy-MM-dd")) {
					ToastUtils.showToast("请选择正确的时间", 100);
					return false;
				}

				if (!Verify.isMobileNum(phone)) {

					ToastUtils.showToast("请填写正确的手机号！", 100);
					return false;

				} else {
					// Today is formatted with the same pattern as the picked dates so that
					// compareDate receives two strings of one format.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String format = sdf.format(System.currentTimeMillis());
					//比较当前时间与选择的时间
					if (!DateUtils.compareDate(format, startTimeStr, "yyyy-MM-dd")) {
						ToastUtils.showToast("请选择正确的时间", 100);
						return false;
					}
				}

			} else {
				ToastUtils.showToast("请完善资料", 100);
				return false;
			}
		} else if (!Verify.isMobileNum(phone)) {// 全职也须是正确的手机号
			ToastUtils.showToast("请填写正确的手机号！", 100);
			return false;
		}

		return true;
	}

	/**
	 * The listener copies the chosen entry's text into tv_show; the position argument is ignored.
	 */
	private void classToChoose(final TextView tv_show, List<String> lisstr) {
		PopDateTextViewHelper ph = new PopDateTextViewHelper(this);
		ph.setData(lisstr);
		ph.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
			@Override
			public void onClickOk(String data, int position) {
				tv_show.setText(data);
			}
		});
	}

	/**
	 * The picker is anchored on the same TextView it fills with the chosen address string.
	 */
	private void showCity(final TextView tv_show) {
		CitypickerHelper ph = new CitypickerHelper(this);
		ph.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String address) {
				tv_show.setText(address);
			}
		});
		ph.show(tv_show);
	}


	/**
	 * Created without a Looper, so it binds to the thread that builds the activity. All network
	 * results therefore reach handleMessage there, and it stops the loading indicator for every
	 * message code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			// String concatenation turns msg.obj into text whatever its type, so every case below
			// works on a String.
			String strResult = msg.obj + "";
			switch (msg.what) {
				case 2:
					ToastUtils.showToast(!TextUtils.isEmpty(strResult) ? strResult : "请求超时", 100);
					break;
				case 3:
					ToastUtils.showToast("世界最远的距离就是没有网", 100);
					break;
				case TYPE_LIST: //福利列表
					if (!TextUtils.isEmpty(strResult)) {
						TypeBean bean;
						try {
							bean = new Gson().fromJson(strResult, TypeBean.class);
						} catch (JsonParseException e) {
							break;
						}
						// Only a resultState of "1" counts as success; any other value shows the
						// server's msg text.
						if ("1".equals(bean.getResultState())) {
							String wealTag = bean.getData().getWealTag();
							if (!TextUtils.isEmpty(wealTag)) {
								// The reply's comma-separated tags become separate entries; e.g.
								// "A,B,C" gives three tags. An empty wealTag leaves att unchanged.
								String[] split = wealTag.split(",");
								int length = split.length;
								att = new Attribute();
								for (int i = 0; i < length; i++) {
									att.getAliasName().add(split[i]);
								}
							}
						} else {
							ToastUtils.showToast(bean.getMsg(), 100);
						}
					}
					break;
			}
		}
	};
	/**
	 * Post-type names for showTypeTags, filled once by initData from the cached list.
	 */
	Attribute atttype;

	//得到列表数据
	private void getDataFromSer() {

		// Empty arrays: the request carries no form parameters.
		String[] keys = {};
		String[] vals = {};
		startLoading();
		// Each callback only packs its result into a Message, so all UI work happens in
		// handleMessage on the handler's thread.
		HttpConnectUtil.sendPost("http://www.jobs-app.example/ypw/sysCodeApi/findWealTag.app", keys, vals, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String success) {
				stopLoading();
				Message msg = handler.obtainMessage();
				msg.what = TYPE_LIST;
				msg.obj = success;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception ex) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = ex.getMessage();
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
