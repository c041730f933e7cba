/*
 * Shows a paged, pull-to-refresh list of the companies the user follows, loaded 20 at a time from
 * the attention endpoint, and opens a company's detail screen when a row is tapped. Every request
 * goes through getCompanyInfoList, whose callbacks post a Message to handler, so list updates run
 * on the main thread. The fields mPageIndex, mIsRefresh, mIsNoData and mPosition are shared
 * between the pull listeners and handler. A listener sets them before a request, and handler reads
 * them to decide whether to replace or append the items and whether more pages exist.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.quadevan.shuzhihui.worker.home.CompanyDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGuanzhuActivity extends BaseActivity {

	private BaseTitleBar mTitleBar;
	private PullToRefreshListView mPlv;
	private TextView mTvNoData;
	
	/**
	 * 1-based page number sent as pageNum; handler steps it back by one when a request for a later
	 * page fails.
	 */
	private int mPageIndex = 1;				// 页码
	/**
	 * Also the last-page threshold: a response with fewer items than this marks the end of the
	 * list.
	 */
	private int mPageSize = 20;				// 页面数量
	/**
	 * Row to select after a page is appended; load-more sets it to the old item count so the first
	 * new row comes into view.
	 */
	private int mPosition = 0;				// 条目位置
	/**
	 * Set before a first-page load so that handler clears the old items before adding the new
	 * ones.
	 */
	private boolean mIsRefresh;				// 是否刷新
	/**
	 * Once true, pull-up stops requesting and only shows a notice; it is reset when a refresh
	 * response arrives.
	 */
	private boolean mIsNoData;				// 是否没有更多数据
	private CommonAdapter<CompanyBean> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_guanzhu);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
		mPlv = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mTvNoData = (TextView) findViewById(R.id.tv_no_data);
	}

	@Override
	public void initData() {
		setSwipeBackEnable(false);
		setImmerseLayout(mTitleBar.layout_title);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_my_guanzhu);
		mTvNoData.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		mTvNoData.setText("暂无关注");
		mPlv.setEmptyView(mTvNoData);
		mPlv.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter starts with no data and is filled only by handler, through clear and
		// addData.
		mAdapter = new CommonAdapter<CompanyBean>(this, null, R.layout.item_guanzhu) {
			
			@Override
			public void convert(ViewHolder viewHolder, CompanyBean item) {
				ImageView iv_head = viewHolder.getView(R.id.iv_head);
				GlideImageLoadUtils.showImageViewToRound(MyGuanzhuActivity.this,R.drawable.ic_stub, "http://www.app.example/images/" + item.getLogo(), iv_head);
				viewHolder.setText(R.id.tv_name, item.getCompanyName());
				String city = item.getProvincialCity();
				// Province and city arrive joined by hyphens, so "A-B" is shown as "A | B"; an
				// empty value shows a placeholder text instead.
				if (!TextUtils.isEmpty(city)) {
					city = city.replaceAll("-", " | ");
				} else 
					city = "暂无地址";
				viewHolder.setText(R.id.tv_dest, city);
			}
		};
		mPlv.setAdapter(mAdapter);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen comes back into view, including on return from
		// a company's detail screen.
		mIsRefresh = true;
		mPageIndex = 1;
		getCompanyInfoList();
	}

	@Override
	public void addListener() {
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyGuanzhuActivity.this, CompanyDetailActivity.class);
				// The clicked position is one ahead of the adapter index, so position 1 opens the
				// first company.
				intent.putExtra("companyId", mAdapter.getData().get(position - 1).getId());
				startActivity(intent);
			}
		});
		mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mIsRefresh = true;
				mPageIndex = 1;
				getCompanyInfoList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!mIsNoData) {
					mPageIndex += 1;
					// Example: after one full page of 20, the page becomes 2 and mPosition becomes
					// 20, the index where the new page will start.
					mPosition = mAdapter.getData().size();
					getCompanyInfoList();
				} else {
					// With no more pages, the refresh indicator is still stopped after 100 ms, so
					// pull-up does not stay in its loading state.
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
	 * 获取关注的企业列表
	 */
	private void getCompanyInfoList() {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("pageSize", mPageSize+"");
		params.put("pageNum", mPageIndex+"");
		startLoading();
		// Each outcome is wrapped in a Message for handler: 1 for success with the body, 2 for an
		// error with its message, 3 for no network.
		HttpConnectUtil.sendGet("http://www.app.example/ypw/user/attention", params, new HttpConnectUtil.HttpCallbackListener() {
			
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
	 * Created on the main thread, so handleMessage runs there; it stops both the loading and the
	 * pull indicators first, whatever the outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopLoading();
			String result = msg.obj + "";
			mPlv.onRefreshComplete();
			switch (msg.what) {
			case 1:

				// 成功
				if (!TextUtils.isEmpty(result)) {
					BaseHttpResultBean<BasePageBean<CompanyBean>> companyListBean;
					try {
						// The response is an envelope with a result state and message around a
						// page holding the list; unparseable text ends handling without a toast.
						companyListBean = new Gson().fromJson(result, new TypeToken<BaseHttpResultBean<BasePageBean<CompanyBean>>>(){}.getType());
					} catch (JsonParseException e) {
						break;
					}
					if ("1".equals(companyListBean.getResultState())) {
						BasePageBean<CompanyBean> data = companyListBean.getData();
						if (data == null) {
							return;
						}
						if (mIsRefresh) {
							mAdapter.clear();
							mIsRefresh = false;
							mIsNoData = false;
						}
						List<CompanyBean> list = data.getList();
						// Example: a page of 15 items with a page size of 20 sets mIsNoData, so
						// the next pull-up only shows a notice.
						if (list == null || list.size() < mPageSize)
							mIsNoData = true;
						if (list != null && list.size() > 0) {
							mAdapter.addData(list);
							((ListView) mPlv.getRefreshableView()).setSelection(mPosition);
						} else {
							// An empty result still notifies the adapter, so after a refresh has
							// cleared it the list can show its empty view.
							mAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showToast(companyListBean.getMsg(), 100);
					}
				}
				break;
			case 2:

				// 失败
				if (TextUtils.isEmpty(result))
					result = "请求超时";
				ToastUtils.showToast(result, 100);
				// Undoes the page step made by pull-up, so the next pull-up requests the same page
				// again; page 1 stays at 1.
				if (mPageIndex > 1)
					mPageIndex -= 1;
				break;
			case 3:

				// 无网络
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				if (mPageIndex > 1)
					mPageIndex -= 1;
				break;
			}
		}
	};
}
