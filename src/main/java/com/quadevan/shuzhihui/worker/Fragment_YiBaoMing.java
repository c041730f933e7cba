/*
 * Lists the jobs the signed-in user has applied for in a pull-to-refresh list, twenty per page;
 * tapping a row opens that job's detail. getDataFromSer posts the user id and page number. Its
 * callbacks pass the reply or failure to a Handler as message 1, 2 or 3. The handler parses JSON
 * with Gson, replaces or extends the shared list and hands it to FindWorkAdapter. isRefresh,
 * isNonum, pageIndex and position keep paging state from a request to its reply, and each resume
 * and pull-down start again at page one.
 */
package com.quadevan.shuzhihui.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adapter.FindWorkAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CompanyListBaoming;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.yu.base.BaseFrament;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名职位
 *
 */
public class Fragment_YiBaoMing extends  BaseFrament{

	private View view;
	private FindWorkAdapter adapter;
	/**
	 * Rows shown by the adapter; only the handler changes this list.
	 */
	private List<JobBean> list=new ArrayList<JobBean>();
	private BaseTitleBar titlebar;
	private PullToRefreshListView lv_data;
	/**
	 * True until a successful reply with data is handled; that reply replaces the list instead of
	 * appending.
	 */
	private boolean isRefresh;
	private TextView tv_nobaoming;
	private int pageIndex=1;
	private int pageSize=20;
	/**
	 * Set after a reply shorter than pageSize; pull-up then only shows a toast.
	 */
	private boolean isNonum;
	/**
	 * Row count at pull-up; after appending, the handler scrolls there so the first new job is in
	 * view.
	 */
	private int position=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_yibaoming, null);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void initView() {
		lv_data= (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listss);
		titlebar= (BaseTitleBar) view.findViewById(R.id.titlebar);
		tv_nobaoming= (TextView) view.findViewById(R.id.tv_nobaoming);
	}

	@Override
	public void initData() {
		setImmerseLayout();
		titlebar.setTitle("已报名");
		setImmerseLayout(titlebar.layout_title);
		titlebar.setLeftLayoutVisibility(View.GONE);
		// The stored user type, "worker" when none is stored, goes to the adapter along with the
		// list.
		String userType=SharedPreferencesUtils.getParam("userType", "worker");
		adapter=new FindWorkAdapter(getActivity(), list, userType,true);
		lv_data.setAdapter(adapter);
		lv_data.setEmptyView(tv_nobaoming);
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onResume() {
		super.onResume();
		isRefresh = true;
		pageIndex = 1;
		getDataFromSer();
	}
	
	@Override
	public void addListener() {
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(),JobDetailActivity.class);
				// Subtracting one skips the pull-to-refresh header row that arg2 counts.
				intent.putExtra("jobId", list.get(arg2-1).getId());
				startActivity(intent);
				
			}
		});
		lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isRefresh = true;
				pageIndex = 1;
				getDataFromSer();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: page 1 returned 20 rows, so page 2 is requested and position becomes
				// 20; if page 2 returns 5 rows, isNonum is set and later pull-ups stop.
				if(!isNonum){
					pageIndex++;
					getDataFromSer();
					position=list.size();
				}else{
					// The indicator is closed 100 ms later instead of inside this callback.
					lv_data.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_data.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
				
			}
		});
		
	}
	
	
	private void getDataFromSer(){
		startLoading();
		
		String userId = SharedPreferencesUtils.getParam("id", "");
		
		String[] keypass = { "userId", "pageIndex", "pageSize" };
		String[] valuepass = { userId, pageIndex + "", pageSize + "" };
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/ypw/applyApi/findApplyedList.app", keypass,
				valuepass, new HttpConnectUtil.HttpCallbackListener() {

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
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The loading indicator and the pull state end on every reply or failure.
			stopLoading();
			lv_data.onRefreshComplete();
			switch (msg.what) {
			case 1:
				String message = msg.obj + "";
				if(!TextUtils.isEmpty(message)){
					Gson gson=new Gson();
					CompanyListBaoming companyListBaoming;
					try {
						companyListBaoming = gson.fromJson(message, CompanyListBaoming.class);
					} catch (JsonParseException e) {
						// Malformed JSON is ignored without a toast.
						break;
					}
					String resultState = companyListBaoming.getResultState();
					if ("1".equals(resultState)) {
						if (companyListBaoming.getData() != null) {
							if (isRefresh) {
								list.clear();
								isRefresh = false;
								isNonum=false;
							}
							// Fewer rows than pageSize, zero included, marks the last page.
							if (companyListBaoming.getData()!=null&&companyListBaoming.getData().getListMap().size() < pageSize) {
								isNonum = true;
							}
							if (companyListBaoming.getData()!=null) {
								if(companyListBaoming.getData().getListMap().size()>0){
									// Inserting at list.size() appends the page after the rows
									// already loaded.
									list.addAll(list.size(),companyListBaoming.getData().getListMap());
								}
							}
							adapter.refreshData(list);
							// Scrolls to the row count captured at pull-up, which is the first
							// appended job.
							lv_data.getRefreshableView().setSelection(position);
						}else{
							// No data on page one means no applications: the list is emptied so
							// the empty view shows, and isRefresh stays true.
							if(companyListBaoming.getData()==null&&pageIndex==1){
								list.clear();
								adapter.refreshData(list);
								
							}
						}
					}else {
						ToastUtils.showToast(companyListBaoming.getMsg(), 100);
					} 
				}
				break;
			case 2:
				// Only a failed load-more rolls back, since a refresh request leaves isRefresh
				// true and pageIndex at 1. If page 3 fails, pageIndex returns to 2 and the next
				// pull-up asks for 3 again.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				/**
				 * 没有网络
				 */
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}

		};
	};
}
