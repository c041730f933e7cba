/*
 * Lists companies' new job positions with load-more paging; the host passes in the criteria and
 * the first page through setKeyAndValue and setList. loadMore advances pageIndex and calls
 * getFindWorkList, whose callbacks post Messages to handler. handler clears the loading state,
 * appends non-empty pages to newPositionList and rolls pageIndex back on failure. Tapping a row
 * opens JobDetailActivity with that row's positionId as "jobId".
 */
package com.quadevan.shuzhihui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.adapter.FindWorkAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CompanyListBean;
import com.quadevan.shuzhihui.bean.FirstPageZhaopinBean.FirstPageZhaopinEntity;
import com.quadevan.shuzhihui.bean.HttpResult;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.yu.base.BaseFrament;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;
import com.yu.view.PullUpLoadMoreListView.OnLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Frament_home_list extends BaseFrament implements OnClickListener{
	
	/**
	 * Search criteria sent with each request. In getFindWorkList, leibie fills "postType" and
	 * zhiwei fills "postName".
	 */
	private String userType, quyu, leibie, zhiwei,publishTime, ageLimit;
	private int pageIndex, pageSize;
	int current_position;
	private PullUpLoadMoreListView refresh_list;
	private TextView tv_nodata;
	private List<FirstPageZhaopinEntity> newPositionList = new ArrayList<>();
	private FindWorkAdapter adapter;
	private View view;
	/**
	 * True allows load-more; a successful reply with no rows sets it false.
	 */
	private boolean isNonum = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_list, null);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	@Override
	public void initView() {
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		refresh_list = (PullUpLoadMoreListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
	}

	@Override
	public void initData() {
		refresh_list.setEmptyView(tv_nodata);
		adapter = new FindWorkAdapter(getContext(), newPositionList,"worker", true);
		refresh_list.setAdapter(adapter);
	}

	@Override
	public void addListener() {
		refresh_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), JobDetailActivity.class);

				intent.putExtra("jobId", newPositionList.get(position).getPositionId());
				intent.putExtra("from", "公司详情");
				startActivity(intent);
			}
		});

		refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				// While isNonum is false, no request goes out; the footer is cleared after 100 ms
				// and a toast reports that there is no more content.
				if (isNonum) {
					pageIndex++;
					getFindWorkList();
				}else {
					refresh_list.postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh_list.setLoadState(false);
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
			}
		});


	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Concatenation turns a null obj into the text "null", which passes the isEmpty check
			// below and reaches Gson.
			String message = "" + msg.obj;
			// Clearing the footer before the switch covers success, parse failure and both error
			// cases alike.
			refresh_list.setLoadState(false);
			stopLoading();
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(message)) {
					Gson gson = new Gson();
					Type type = new TypeToken<HttpResult<CompanyListBean>>() {
					}.getType();
					HttpResult<CompanyListBean> bean;
					try {
						// Only JsonSyntaxException is caught here. When it is thrown, the list and
						// pageIndex stay unchanged.
						bean = gson.fromJson(message, type);
					} catch (JsonSyntaxException e) {
						break;
					}
					if ("1".equals(bean.getResultState())) {
						if (bean.getData() != null) {
							// The inner getData() is the row list inside CompanyListBean. For
							// example, 15 rows are appended and load-more stays on, while 0 rows
							// turn it off.
							if (bean.getData() != null && bean.getData().getData().size() > 0) {
								newPositionList.addAll(newPositionList.size(),bean.getData().getData());
								isNonum = true;
							}else {
								isNonum = false;
							}
							adapter.notifyDataSetChanged();
						}
					}else {
						ToastUtils.showToast(bean.getMsg(), 100);

					}
				}
				break;
			case 2:
				// Undoes the increment from loadMore. For example, if page 4 fails, pageIndex
				// returns to 3, so the next load-more retries page 4.
				pageIndex--;
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				pageIndex--;
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		}
	};

	protected void getFindWorkList() {
		startLoading();

		String key[] = { "userType", "city", "postType","postName","ageLimit","pageIndex","pageSize","publishTime"};
		// Keys and values pair by index, so both arrays must change together; pageIndex and
		// pageSize are sent as decimal strings.
		String value[] = { userType, quyu, leibie, zhiwei,ageLimit,pageIndex+"",pageSize+"",publishTime};

		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/ypw/positionApi/findCompanyNewPosition.app", key, value,
				new HttpCallbackListener() {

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

	@Override
	public void onClick(View v) {

	}

	/**
	 * Refills the existing list in place; isNonum is not reset here.
	 */
	public void setList(List<FirstPageZhaopinEntity> list) {
		newPositionList.clear();
		newPositionList.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	public void setListEmpty() {
		newPositionList.clear();
		// One default-constructed entity stays in the list, so it holds one blank row rather than
		// none, and a tap on that row reads that entity's positionId.
		newPositionList.add(new FirstPageZhaopinEntity());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Must be called before load-more. pageIndex is the page already shown, because loadMore
	 * increments it before requesting.
	 */
	public void setKeyAndValue(String userType, String quyu, String leibie, String zhiwei, String ageLimit,int pageIndex, int pageSize,String publishTime) {
		this.userType = userType; 
		this.quyu = quyu;
		this.leibie = leibie;
		this.zhiwei = zhiwei;
		this.ageLimit = ageLimit;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.publishTime = publishTime;
	}

}
