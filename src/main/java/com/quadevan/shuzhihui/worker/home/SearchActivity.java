/*
 * Lets the user search job postings by keyword and shows the results as a paged pull-to-refresh
 * list. A keyboard search or a pull-down resets to page one and sets isRefresh. A pull-up moves to
 * the next page unless the last page came back short. getFindWorkList sends content, pageIndex and
 * pageSize, and its callbacks only post a message to handler, whose handleMessage makes every list
 * change, clearing the adapter first when isRefresh is set.
 */
package com.quadevan.shuzhihui.worker.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.FindWorkAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.yu.base.BaseActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

	private EditText mEtSearch;
	private TextView mTvCancel;
	private ImageView mIvTitleLeft;
	private PullToRefreshListView mPlv;
	private FindWorkAdapter mAdapter;

	/**
	 * Sent as pageNum; reset to 1 for each search or pull-down, and stepped back after a failed
	 * load past page one.
	 */
	private int pageIndex = 1;
	/**
	 * A page with fewer rows than this marks the end of results.
	 */
	private int pageSize = 20;
	/**
	 * Adapter size when the last pull-up began, used to scroll to where the added page starts.
	 */
	private int position = 0;
	/**
	 * Makes the next successful response replace the list instead of appending to it.
	 */
	private boolean isRefresh;
	/**
	 * Blocks further pull-up loads until a refresh response clears it.
	 */
	private boolean isNoData;
	/**
	 * Sent as searchText with every page request, pull-up ones included.
	 */
	private String content = "";
	private List<JobBean> mJobList = new ArrayList<JobBean>();
	private FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_search);
		// The layout is set before super.onCreate, so any view lookup made during that call finds
		// the inflated views.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		this.framelayout = (FrameLayout)findViewById(R.id.layout_title);
		this.mEtSearch = (EditText)findViewById(R.id.activity_search_tv);
		this.mTvCancel = (TextView)findViewById(R.id.activity_search_cancel);
		this.mPlv = (PullToRefreshListView)findViewById(R.id.activity_search_listview);
		this.mIvTitleLeft = (ImageView)findViewById(R.id.btn_title_left);
	}

	@Override
	public void initData() {
		this.setImmerseLayout(this.framelayout);
		// Defaults to "worker" when nothing is stored; it picks the hint and is handed to the
		// adapter.
		String type = SharedPreferencesUtils.getParam("userType", "worker");
		if (type.equals("worker")) {
			this.mEtSearch.setHint("企业名字/工种/岗位名称");
		} else {
			this.mEtSearch.setHint("工种/求职者姓名");
		}
		mAdapter = new FindWorkAdapter(this, mJobList, type,true);
		mPlv.setAdapter(mAdapter);
	}

	@Override
	public void addListener() {
		this.mTvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.this.onBackPressed();
			}
		});
		this.mIvTitleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SearchActivity.this.onBackPressed();
			}
		});
		this.mEtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// A hardware Enter arrives as a down and an up event; acting only on
							// the up, or when there is no event, runs one search per press, and
							// returning true consumes both.
							if (event == null
									|| event.getAction() == KeyEvent.ACTION_UP) {
								content = "" + mEtSearch.getText();
								if (content == null)
									content = "";
								isRefresh = true;
								pageIndex = 1;
								getFindWorkList();
							}
							return true;
						}
						return false;
					}
				});
		
		mPlv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this,
						JobDetailActivity.class);
				// One is taken off the list position before indexing the adapter data, so the
				// first list row is not read as a job.
				intent.putExtra("jobId", mAdapter.getData().get(position - 1)
						.getId());
				intent.putExtra("from", "公司详情");
				startActivity(intent);
			}
		});
		
		
		this.mPlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				getFindWorkList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With pageSize 20, a page of 20 rows keeps isNoData false and this loads the next
				// page; a page of 7 sets it, and later pull-ups only end the animation and show a
				// toast.
				if (isNoData == false) {
					pageIndex++;
					getFindWorkList();
					// Read before the response is handled, so it holds the row count before the
					// new page, e.g. 20 after one full page.
					position = mAdapter.getData().size();
				} else {
					mPlv.postDelayed(new Runnable() {

						@Override
						public void run() {
							mPlv.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
			}
		});
	}

	
	/**
	 * 获取招工列表信息
	 */
	private void getFindWorkList() {
		this.startLoading();

		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", pageSize + "");
		map.put("pageNum", pageIndex + "");
		map.put("searchText", content);

		HttpConnectUtil.sendGet("http://www.jobportal.example/ypw/client/position", map,
				new HttpCallbackListener() {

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

	/**
	 * Built when the activity is constructed, so it is bound to the main thread and list changes
	 * run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Loading and the refresh animation are stopped before the switch, so they end for
			// every outcome, parse failures included.
			stopLoading();
			mPlv.onRefreshComplete();
			String result = msg.obj + "";
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(result)) {
					BaseHttpResultBean<BasePageBean<JobBean>> baseBean;
					try {
						baseBean = new Gson()
								.fromJson(result,
										new TypeToken<BaseHttpResultBean<BasePageBean<JobBean>>>() {
										}.getType());
					} catch (JsonParseException e) {
						break;
					}
					// Only resultState "1" counts as success; any other state shows the server's
					// msg.
					if ("1".equals(baseBean.getResultState())) {
						if (baseBean.getData() == null) {
							return;
						}
						
						// First page after a search or pull-down: drop the old rows and clear the
						// end-of-data flag before adding.
						if (isRefresh) {
							mAdapter.clear();
							isRefresh = false;
							isNoData = false;
						}
						List<JobBean> list = baseBean.getData().getList();
						if (list != null && (list.size() < pageSize)
								&& list.size() >= 0) {
							isNoData = true;
						}
						if (list != null && list.size() > 0) {
							mAdapter.addData(list);
							((ListView)(mPlv.getRefreshableView())).setSelection(position);
						} 
						
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(baseBean.getMsg(), 100);
					}
				}
				break;
			case 2:
				// Undoes the pull-up increment so the next pull-up asks for the same page; a
				// failed page 3 leaves pageIndex at 2, and page one stays at one.
				if (pageIndex > 1) pageIndex--;
				ToastUtils.showToast(
						TextUtils.isEmpty(result) ? "请求超时" : result, 100);
				break;
			case 3:
				if (pageIndex > 1) pageIndex--;
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		}

	};
}
