/*
 * Shows one worker's résumé, loaded from the server, and lets a company user add the worker to or
 * remove them from a talent pool, accept or reject an application, or call the worker's phone.
 * initData reads the intent extras and the stored user type, sets the first button state, then
 * getPersonalDetails posts the request. Each request method posts its outcome as a Message to the
 * shared handler. The handler stops the loading indicator and branches on msg.what: 1 fills the
 * views through getUserInfo, 2 and 3 show error toasts, and 5, 7 and 10 read a JSON result and
 * then update the buttons or finish. The fields workUserId, applyId, auditState, current_do and
 * phone carry state between these steps.
 */
package com.quadevan.shuzhihui.worker.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.JobJingYanAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ExperienceObj;
import com.quadevan.shuzhihui.bean.HttpResult;
import com.quadevan.shuzhihui.bean.PersonalDetailsBean;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.yu.base.BaseActivity;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyListView;
import com.yu.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailActivity extends BaseActivity implements OnClickListener{

	private BaseTitleBar titleBar;
	private ImageView userImg;
	private TextView userName;
	private TextView userPhone;
	private TextView lookNum;
	private Button join;
	private MyListView lv_jiangyan;
	private TextView sex;
	private TextView age;
	private TextView idName;
	private TextView wantJob;
	private TextView jobYears;
	private TextView wage;
	private TextView gangwei_type;
	private TextView health;
	private TextView personal_detail_self;
	private LinearLayout rl_two;
	private LinearLayout ll_exp;
	private LinearLayout rl_zhengshu;
	private Button btn_agree;
	private Button btn_disagree;
	private LinearLayout personal_detail_layout1;
	private TextView idAddress;
	private TextView xueli;
	private CommonAdapter<String> mAdapter_honor;
	private GridView gridView;
	/**
	 * Starts as the "workUserId" intent extra and is replaced by the id inside the loaded résumé;
	 * the add and remove requests send it.
	 */
	private String workUserId = "";
	/**
	 * Set only when the screen is opened from "已报名" with state "0", or from "消息"; otherwise it
	 * stays null and is still passed as the third value of the details request.
	 */
	String applyId;
	/**
	 * Source screen from the "from" extra; initData and getUserInfo compare it by equals to pick
	 * the button layout and whether the phone is masked.
	 */
	private String from = "";
	String state;
	private JobJingYanAdapter jobAdapter;
	/**
	 * Copied from the details bean; the add-to-pool action proceeds only when it is "3".
	 */
	private String auditState;
	/**
	 * Set to "同意" or "拒绝" just before changeApplyState, so the handler's code 5 branch knows
	 * whether to hide the two buttons or close the screen.
	 */
	private String current_do = "";
	private TextView job_type;


	/**
	 * Handler message codes; they sit beside the literal codes 1, 2, 3 and 5 used by the other
	 * callbacks, so all of them must stay distinct.
	 */
	private static final int REMOVE_OK = 7;//移除人才库
	private static final int JOIN_RENCAI_KU = 10;//加入人才库

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (BaseTitleBar) findViewById(R.id.personal_detail_title);
		userImg = (ImageView) findViewById(R.id.personal_detail_userimg);
		userName = (TextView) findViewById(R.id.personal_detail_username);
		lookNum = (TextView) findViewById(R.id.personal_detail_looknum);
		userPhone = (TextView) findViewById(R.id.personal_detail_userphone);
		join = (Button) findViewById(R.id.personal_detail_join);
		lv_jiangyan = (MyListView) findViewById(R.id.lv_jiangyan);
		sex = (TextView) findViewById(R.id.personal_detail_sex);
		age = (TextView) findViewById(R.id.personal_detail_age);
		idAddress = (TextView) findViewById(R.id.personal_detail_id_address);
		idName = (TextView) findViewById(R.id.personal_detail_id_name);
		wantJob = (TextView) findViewById(R.id.personal_detail_want_job);
		jobYears = (TextView) findViewById(R.id.personal_detail_job_years);
		wage = (TextView) findViewById(R.id.personal_detail_wage);
		gangwei_type = (TextView) findViewById(R.id.gangwei_type);
		job_type = (TextView) findViewById(R.id.job_type);
		health = (TextView) findViewById(R.id.personal_detail_health);
		personal_detail_self = (TextView) findViewById(R.id.personal_detail_self);
		rl_two = (LinearLayout) findViewById(R.id.rl_two);
		ll_exp = (LinearLayout) findViewById(R.id.ll_exp);
		rl_zhengshu = (LinearLayout) findViewById(R.id.rl_zhengshu);
		personal_detail_layout1 = (LinearLayout) findViewById(R.id.personal_detail_layout1);
		gridView = (GridView) findViewById(R.id.grid);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		xueli = (TextView) findViewById(R.id.personal_detail_xueli);
	}

	@Override
	public void initData() {
		personal_detail_layout1.setFocusable(true);
		personal_detail_layout1.setFocusableInTouchMode(true);
		titleBar.setTitle("详情");
		titleBar.setLeftImageResource(R.drawable.btn_back_white);
		titleBar.setTitleColor(getResources().getColor(R.color.white));
		titleBar.setBackgroundColor(getResources().getColor(R.color.blue));
		setImmerseLayout(titleBar.layout_title);
		setSwipeBackEnable(false);
		// Both extras are read before any request, because getPersonalDetails sends workUserId.
		workUserId = this.getIntent().getStringExtra("workUserId");
		from = this.getIntent().getStringExtra("from");//从哪个界面进入个人详情
		//设置listview的适配器
		List<ExperienceObj> datas = new ArrayList<>();
		jobAdapter = new JobJingYanAdapter(PersonalDetailActivity.this,datas);
		lv_jiangyan.setAdapter(jobAdapter);

		// Defaults to "worker" when nothing is stored; only "company" changes the buttons here,
		// and any other type keeps the layout's own visibility.
		String userType = SharedPreferencesUtils.getParam("userType", "worker");
		if(userType.equals("company")){//单人详情隐藏一个按钮
			if(from.equals("人才库")){//从人才库入口进入单人详情
				join.setVisibility(View.VISIBLE);
				join.setText("移出人才库");
				join.setBackgroundColor(getResources().getColor(R.color.red));
			} else if (from.equals("已报名"))  {
				// State "0" shows the agree/disagree row and keeps applyId for changeApplyState;
				// any other state hides the row, so no decision can be sent.
				state = getIntent().getStringExtra("state");
				join.setVisibility(View.GONE);
				if(state.equals("0")){//0为未处理，状态为正常
					rl_two.setVisibility(View.VISIBLE);
					applyId = getIntent().getStringExtra("applyId");
				}else {
					rl_two.setVisibility(View.GONE);
				}
			} else if (from.equals("消息")) {
				// For the message screen only applyId is kept here; getUserInfo later sets the
				// buttons from the returned applyState.
				applyId = getIntent().getStringExtra("applyId");	
			} else{
				// Other sources show the join button; its text is chosen later from isJoinTalents.
				join.setVisibility(View.VISIBLE);
				rl_two.setVisibility(View.GONE);
			}
		}

		// Runs last so that applyId and workUserId are already set when the request is built.
		getPersonalDetails();
	}

	@Override
	public void addListener() {
		titleBar.setLeftLayoutClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();				
			}
		});
		join.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		userPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_detail_join:
			// Logged-out users get the login prompt instead of either pool action.
			boolean islogin = SharedPreferencesUtils.getParam("islogin",false);
			if(islogin){
				// The action depends on the button's current text. Only "加入人才库" and "移出人才库" act;
				// texts such as "已拒绝" or "已同意" fall through and the tap does nothing.
				String joinTxt = join.getText()+"";
				if(joinTxt.equals("加入人才库")){
					// Adding needs auditState "3"; any other value, including null before the
					// details arrive, only shows a toast.
					if("3".equals(auditState)){

						AlertDialogUtils.showDialog2("提示", "是否确认移入人才库？", this, new OnClickListener() {

							@Override
							public void onClick(View v) {
								joinRenCaiKu();
							}
						});

					}else{
						ToastUtils.showToast("企业未认证通过，不可执行此操作！", 100);
					}

				}else if(joinTxt.equals("移出人才库")){
					AlertDialogUtils.showDialog("提示", "是否移除人才库？", this, new OnClickListener() {

						@Override
						public void onClick(View v) {
							removeCurrentPer();
						}
					});
				}
			}else{
				toLogin();
			}
			break;
		case R.id.btn_disagree:
			// Rejecting asks for confirmation first and sends state "1"; agreeing below sends
			// state "2" at once.
			AlertDialogUtils.showDialog("提示", "是否拒绝报名？", this, new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteCurrentPerson();					
				}

				private void deleteCurrentPerson() {
					current_do = "拒绝";
					changeApplyState(applyId,"1");
				}
			});

			break;
		case R.id.btn_agree:

			current_do = "同意";
			changeApplyState(applyId,"2");
			break;
		case R.id.personal_detail_userphone:
			// The phone field takes the text now shown. A masked number such as "138****5678"
			// contains "***", so no call dialog opens for it.
			phone = userPhone.getText()+"";
			if(!TextUtils.isEmpty(phone)&&!phone.contains("***")){
				callPhoneDialog();	
			}

			break;
		default:
			break;
		}
	}

	private void toLogin() {
		// Confirming only starts LoginActivity; this screen stays underneath and does not reload
		// on return.
		AlertDialogUtils.showDialog("是否去登陆?", "", this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDetailActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 根据返回内容设置各种值
	 * @param databean 
	 */
	private void getUserInfo(PersonalDetailsBean databean){
		// The user type is read again because it decides how the phone and the buttons appear.
		String userType = SharedPreferencesUtils.getParam("userType", "worker");
		PersonalDetailsBean.PersonalDetails data = databean.getUserResume();
		// Replaces the intent's workUserId, so later add and remove requests use the server's id.
		workUserId = data.getWorkUserId();//从userResume获取
		auditState = databean.getAuditState();//从bean获取
		boolean islogin = SharedPreferencesUtils.getParam("islogin",false);
		if("worker".equals(userType)){

			// For workers the phone view is only made visible; its text is not set on this path.
			userPhone.setVisibility(View.VISIBLE);
		}else{
			String phone = data.getLinkPhone();

			if(!TextUtils.isEmpty(phone)){

				if(islogin){
					// A logged-in company user who came from "消息", "已报名" or "人才库" sees the full
					// number; everyone else sees it masked. For example, "13812345678" becomes
					// "138****5678", and a string with no run of eleven digits is left as it is.
					if(!from.equals("消息")&&!from.equals("已报名")&&!from.equals("人才库")){

						phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
						userPhone.setText(phone);
					}else{
						userPhone.setText(phone);
						LogUtil.e("phone", phone);		
					}
				}else{
					phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
					userPhone.setText(phone);
				}

			}else{
				userPhone.setText("暂未填写手机号");
			}

			if(from.equals("消息")){

				// applyState "0" shows the agree/disagree row. "1", "2" and "3" hide it and turn
				// the join button into a status label. Any other value leaves both as they were.
				String applyState = data.getApplyState();//消息界面标识身份的字段为applyState
				if(applyState.equals("0")){

					rl_two.setVisibility(View.VISIBLE);
				}else if (applyState.equals("1")) {

					rl_two.setVisibility(View.GONE);

					join.setVisibility(View.VISIBLE);
					join.setText("已拒绝");
					join.setBackgroundColor(getResources().getColor(R.color.light_gray));
				}else if (applyState.equals("2")) {

					rl_two.setVisibility(View.GONE);

					join.setVisibility(View.VISIBLE);
					join.setText("已同意");
					join.setBackgroundColor(getResources().getColor(R.color.bluea1));
				}else if (applyState.equals("3")) {

					rl_two.setVisibility(View.GONE);

					join.setVisibility(View.VISIBLE);
					join.setText("已取消");
					join.setBackgroundColor(getResources().getColor(R.color.background));
				}

			}else{
				// An empty value or "0" offers adding to the pool; any other non-empty value
				// offers removal.
				String isJoinTalents = data.getIsJoinTalents();
				if(!TextUtils.isEmpty(isJoinTalents)){
					if(isJoinTalents.equals("0")){
						join.setText("加入人才库");
						join.setBackgroundColor(getResources().getColor(R.color.blue));
					}else{
						join.setText("移出人才库");
						join.setBackgroundColor(getResources().getColor(R.color.red));
					}
				}else{
					join.setText("加入人才库");
					join.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			}

		}

		// The head image path from the résumé is appended to the server base address, and
		// icon_nohead is the placeholder image.
		GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_nohead, "http://203.0.113.10:8088/ypw/" +data.getHeadImg(), userImg);
		userName.setText(data.getUserName());
		// An empty browse count is shown as "0人".
		if(TextUtils.isEmpty(data.getBrowseNum())){
			lookNum.setText("浏览数："+"0人");
		}else{
			lookNum.setText("浏览数："+data.getBrowseNum()+"人");
		}
		idName.setText("姓名："+data.getUserName());

		if(TextUtils.isEmpty(data.getSex())){
			sex.setText("性别：暂未填写");
		}else{
			// "0" is shown as female, and any other non-empty value as male.
			if("0".equals(data.getSex())){
				sex.setText("性别：女");
			}else{
				sex.setText("性别：男");
			}
		}

		if(TextUtils.isEmpty(data.getAge())){
			age.setText("年龄：暂未填写");
		}else{
			age.setText("年龄："+data.getAge());
		}
		//居住地址
		String nowAddress = data.getNowAddressCity();//在现居城市字段
		if(TextUtils.isEmpty(nowAddress)){
			idAddress.setText("所在城市：暂未填写");
		}else{
			// Every "-" is removed, so "江苏-南京" is shown as "江苏南京".
			nowAddress = nowAddress.replace("-", "");
			idAddress.setText("所在城市："+nowAddress);
		}
		//求职意向
		if(TextUtils.isEmpty(data.getJobDirection())){
			wantJob.setText("求职意向：暂未填写");
		}else{
			String jobName = data.getJobDirection();
			// Comma-separated directions are shown with " | " between them, so "电工,焊工" becomes "电工
			// | 焊工".
			String crafs = jobName.replace(",", " | ");
			wantJob.setText("求职意向："+crafs);
		}
		//工作类别
		String jobtype = data.getJobType();
		// "0" maps to full-time and any other non-empty value to part-time. Unlike the other
		// fields, an empty value gets no "暂未填写" placeholder.
		if(!TextUtils.isEmpty(jobtype)){

			if(jobtype.equals("0")){
				jobtype =  "全职";
			}else{
				jobtype =  "兼职";
			}
		}
		job_type.setText("求职类别："+jobtype);
		//岗位类型
		if(TextUtils.isEmpty(data.getJobPostType())){
			gangwei_type.setText("岗位类型：暂未填写");
		}else{
			gangwei_type.setText("岗位类型："+data.getJobPostType());
		}
		//工作年限
		if(TextUtils.isEmpty(data.getAgeLimit())){
			jobYears.setText("工作年限：暂未填写");
		}else{
			jobYears.setText("工作年限："+data.getAgeLimit());
		}
		//		工资
		if(TextUtils.isEmpty(data.getPay())){
			wage.setText("薪资要求：暂未填写");
		}else{
			wage.setText("薪资要求："+data.getPay());
		}
		//		健康情况
		if(TextUtils.isEmpty(data.getHealths())){
			health.setText("健康状况：暂未填写");
		}else{
			String healthstr = data.getHealths();
			// Both "," and "#" separators become " | ", so "良好#无病史" becomes "良好 | 无病史".
			if(healthstr.contains(",")){
				healthstr = healthstr.replace(",", " | ");
			}
			if(healthstr.contains("#")){
				healthstr = healthstr.replace("#", " | ");
			}
			health.setText("健康状况："+healthstr);
		}

		//自我评价
		if(TextUtils.isEmpty(data.getSelfEvaluation())){
			personal_detail_self.setText("自我评价：暂未填写");
		}else{
			String self = data.getSelfEvaluation();
			personal_detail_self.setText("自我评价："+self);
		}
		List<ExperienceObj> experienceJSON = databean.getWorkExperiences();
		// A new adapter is built for each load; with a null or empty list the whole experience
		// section is hidden.
		if(experienceJSON!=null&&experienceJSON.size()>0){
			ll_exp.setVisibility(View.VISIBLE);
			jobAdapter = new JobJingYanAdapter(PersonalDetailActivity.this,experienceJSON);
			lv_jiangyan.setAdapter(jobAdapter);
			jobAdapter.refresh(experienceJSON);
		}else{
			ll_exp.setVisibility(View.GONE);
		}		
		String certificates = data.getCertificates();
		if(!TextUtils.isEmpty(certificates)){
			rl_zhengshu.setVisibility(View.VISIBLE);

			// The certificates are comma-separated relative image paths; "a.jpg,b.jpg" gives two
			// grid items.
			String[] imgs = certificates.split(",");
			ArrayList<String> hornorlist = new ArrayList<String>(Arrays.asList(imgs));
			//荣誉展示
			setHonorShow(hornorlist);
		}else{
			rl_zhengshu.setVisibility(View.GONE);
		}
		//学历
		if(TextUtils.isEmpty(data.getEducation())){
			xueli.setText("学历：暂未填写");
		}else{
			xueli.setText("学历："+data.getEducation());
		}

	}

	protected void removeCurrentPer() {

		// Posts the worker id and the stored own user id. Success goes to REMOVE_OK; a failure or
		// no network goes to codes 2 and 3.
		startLoading();//发送请求	
		String userId = SharedPreferencesUtils.getParam("id", "");	
		String[] keypass = {"workUserId","companyUserId"};
		String[] valuepass = {workUserId+"",userId};

		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/talentsApi/updateTalents.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {

				Message msg = handler.obtainMessage();
				msg.what = REMOVE_OK;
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

	private void setHonorShow(ArrayList<String> hornorlist) {

		// Each grid cell loads its certificate path appended to the server base address, with
		// ic_stub as the placeholder image.
		mAdapter_honor = new CommonAdapter<String>(this, hornorlist, R.layout.item_img) {

			@Override
			public void convert(ViewHolder holder, String t) {

				RoundCornerImageView imgeview = (RoundCornerImageView) holder.getView(R.id.iv_shebei);
				GlideImageLoadUtils.showImageViewToRound(PersonalDetailActivity.this, R.drawable.ic_stub, "http://203.0.113.10:8088/ypw/"+t, imgeview);

			}
		};

		

		// 计算gridview的宽度
		int size = hornorlist.size();
		// The width of one item in dp; each column also gets 4 dp of spacing in the total width.
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// The grid gets as wide as all its columns, so it shows one scrollable row. For example, 3
		// images at density 2.0 give 3 × 104 × 2 = 624 px, with 200 px per column.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		gridView.setColumnWidth(itemWidth); // 设置列表项宽
		gridView.setHorizontalSpacing(10); // 设置列表项水平间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per image keeps every item on a single row.
		gridView.setNumColumns(size); // 设置列数量=列表集合数
		gridView.setAdapter(mAdapter_honor);

	}

	/**
	 * 获取个人详情
	 */
	private void getPersonalDetails() {

		//发送请求
		startLoading();
		// The stored "id" is sent as the company user id; it is empty when nothing is stored.
		// Success is posted as code 1.
		String userId = SharedPreferencesUtils.getParam("id", "");
		String[] keypass = {"workUserId","companyUserId","applyId"};
		String[] valuepass = {workUserId,userId,applyId};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/resumeApi/findTalentsResume.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {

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
	/**
	 * 加入人才库
	 */
	private void joinRenCaiKu(){
		//发送网络请求
		this.startLoading();
		//获取个人id
		final String userId = SharedPreferencesUtils.getParam("id", "");
		// Same parameters as the removal request, but sent to the save endpoint; success is posted
		// as JOIN_RENCAI_KU.
		String[] keypass = {"workUserId","companyUserId"};
		String[] valuepass = {workUserId+"",userId};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/talentsApi/saveTalents.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {

				Message msg = handler.obtainMessage();
				msg.what = JOIN_RENCAI_KU;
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
	//改变报名状态
	private void changeApplyState(String id,String state) {
		//发送网络请求
		this.startLoading();
		// id is the applyId, and state is "1" to reject or "2" to agree. Success is posted as code
		// 5.
		final String[] keypass = {"id","state"};
		String[] valuepass = {id,state};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/applyApi/changeApplyState.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {

				Message msg = handler.obtainMessage();
				msg.what = 5;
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
	/**
	 * The Handler is created while the activity is being built, so every callback, from whatever
	 * thread it runs on, is handled on that thread's looper and may touch the views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) { 
			// Each request calls startLoading, so each message, success or failure, ends the
			// loading indicator here.
			stopLoading();//请求结束
			// Codes 2 and 3 carry no obj, so result becomes the text "null"; those branches do not
			// read it.
			String result = msg.obj +"";
			switch (msg.what) {

			case 1:
				if(!TextUtils.isEmpty(result)){

					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<HttpResult<PersonalDetailsBean>>() {
					}.getType();
					HttpResult<PersonalDetailsBean> bean;
					try {
						// Malformed JSON ends this branch quietly, with loading already stopped
						// and the views left empty.
						bean = gson.fromJson(result, type);
					} catch (JsonParseException e) {
						break;
					}
					// resultState "1" means success; otherwise the server's msg is shown as a
					// toast.
					if("1".equals(bean.getResultState())){
						PersonalDetailsBean data = bean.getData();
						getUserInfo(data);
					}else{
						ToastUtils.showToast( bean.getMsg(), 100);
					}
				}
				break;

			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;

			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			case JOIN_RENCAI_KU:
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject obj = new JSONObject(result);
						// getString throws JSONException when "resultState" or "msg" is missing;
						// the exception is only printed and no toast is shown.
						String state = obj.getString("resultState");
						String toastMsg = obj.getString("msg");
						if("1".equals(state)){
							ToastUtils.showToast("已加入人才库", 100);
							join.setText("已加入人才库");
							join.setBackgroundColor(Color.parseColor("#87d0f2"));
							// After a successful add, the relabelled button is seen only briefly,
							// because the screen closes at once.
							finish();
						}else{
							ToastUtils.showToast(toastMsg, 100);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				break;

			case REMOVE_OK:
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject obj = new JSONObject(result);
						String state = obj.getString("resultState");
						String toastMsg = obj.getString("msg");
						if("1".equals(state)){
							ToastUtils.showToast("已移出人才库", 100);
							join.setText("已移出人才库");
							join.setBackgroundColor(Color.parseColor("#87d0f2"));
							// A successful removal likewise closes the screen right after
							// relabelling the button.
							finish();
						}else{
							ToastUtils.showToast(toastMsg, 100);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				break;
			case 5:
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						String resultState = jsonObject.getString("resultState");
						if("1".equals(resultState)){
							ToastUtils.showToast("操作成功！", 100);
							// After agreeing, the screen stays open with the decision row hidden;
							// after rejecting, it closes.
							if(current_do.equals("同意")){
								rl_two.setVisibility(View.GONE);
							}else {//拒绝 直接finish掉
								finish();
							}

						}else{
							ToastUtils.showToast(jsonObject.getString("msg"), 100);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				break;		
			default:
				break;
			}
		};
	};
	/**
	 * Replaced with the displayed text on each tap of the phone view; the dialog and callPhone
	 * read it.
	 */
	private String phone = "10000000000";
	/**
	 * Request code that onRequestPermissionsResult matches to continue the call after the
	 * permission answer.
	 */
	private final int CALL_CODE = 12;
	/**拨打电话
	 */
	private void callPhoneDialog() {

		// The dialog shows the number. Confirming calls at once when CALL_PHONE is already held,
		// or on API levels below 23. Otherwise it requests the permission, and the call goes on in
		// onRequestPermissionsResult.
		final Dialog dialog = BaseDialog.createDialog(this, R.layout.layout_dialog,
				Gravity.CENTER);
		Window win = dialog.getWindow();
		TextView phoneNum = (TextView) win.findViewById(R.id.tv_dialog_context);
		Button cancel = (Button) win.findViewById(R.id.btn_cancel);
		Button sure = (Button) win.findViewById(R.id.btn_ok);

		phoneNum.setText(phone);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// 申请拨打电话权限
				if (Build.VERSION.SDK_INT >= 23) {
					// 申请电话权限
					if (ContextCompat.checkSelfPermission(PersonalDetailActivity.this,
							Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PersonalDetailActivity.this,
								new String[] { Manifest.permission.CALL_PHONE }, CALL_CODE);
					} else {
						if(!TextUtils.isEmpty(phone)){
							callPhone();
						}

					}
				} else {
					if(!TextUtils.isEmpty(phone)){
						callPhone();
					}
				}
			}


		});}
	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the CALL_PHONE request is handled, and only its first result is checked, since
		// exactly one permission is asked for.
		if (requestCode == CALL_CODE) {
			// 申请电话权限，用户可选择允许/拒绝
			if (grantResults != null && grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(!TextUtils.isEmpty(phone)){
						callPhone();
					}else{
						ToastUtils.showToast("电话号码不能为空", 100);
					}

				} else {
					// A denial only shows a long toast; nothing retries the request.
					ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
				}
			}
		}
	}
	private void callPhone() {

		// ACTION_CALL places the call directly rather than opening the dialer, which is why the
		// CALL_PHONE permission is checked first.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		startActivity(intent);
	}



}
