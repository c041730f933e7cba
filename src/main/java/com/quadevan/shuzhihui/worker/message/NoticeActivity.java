/*
 * Lists the user's messages in a pull-to-refresh list, loaded 20 per page, where rows can be
 * opened or deleted. Every server reply goes to one handler, which on the main thread replaces or
 * appends list data, undoes a page step after a failed list fetch, and removes a row once a delete
 * succeeds. The list reloads from page one on each resume, on pull-down, and when
 * MessageDetailActivity returns code 100. In that last case the following resume is skipped so the
 * list is not fetched twice. The adapter shares the same datas list and handler.
 */
package com.quadevan.shuzhihui.worker.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.DeleteMessageAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.MessageBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

	private PullToRefreshListView refresh_list;
	private DeleteMessageAdapter adapter;
	private TextView tv_nodata;
	/**
	 * Backing list shared with the adapter. It is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<MessageBean.MessageObj.MessageItem> datas = new ArrayList<MessageBean.MessageObj.MessageItem>();
	/**
	 * Set before a page-one fetch so the next successful reply clears the old rows first. The old
	 * rows stay visible until that reply arrives.
	 */
	private boolean isRefresh;
	/**
	 * True once a page returns fewer than pageSize rows. It blocks further pull-up loads until a
	 * refresh resets it.
	 */
	private boolean isNonum;
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Row count before the last pull-up, used to scroll to the first newly appended row.
	 */
	private int position = 0;
	private BaseTitleBar titlebar;
	/**
	 * Row chosen for deletion by message 9. It is removed only when message 10 reports success.
	 */
	int current_position;
	/**
	 * Set when returning from the detail screen has already started a reload, so onResume skips
	 * its own fetch once.
	 */
	private boolean skipResumeFetch;

	// 1: 请求成功 2: 请求出错 3: 无网络 9: 删除某条消息(arg1 为位置) 10: 删除成功
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopLoading();
			refresh_list.onRefreshComplete();
			String json = msg.obj + "";
			Gson gson;
			MessageBean messageBean;
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(json)) {
					gson = new Gson();
					try {
						messageBean = gson.fromJson(json, MessageBean.class);
					} catch (JsonParseException e) {
						break;
					}
					if ("1".equals(messageBean.getResultState())) {
						// A success with no data returns early and leaves the list untouched.
						if (messageBean.getData() == null) {
							return;
						}
						if (isRefresh) {
							datas.clear();
							isRefresh = false;
							isNonum = false;
						}

						// Example: with pageSize 20, a page of 13 rows sets isNonum. A full page
						// of 20 leaves it false, so the next pull-up asks for another page.
						if (messageBean.getData().getListMap().size() < pageSize
								&& messageBean.getData().getListMap().size() >= 0) {
							isNonum = true;
						}

						if ((messageBean.getData() != null)
								&& (messageBean.getData().getListMap().size() > 0)) {
							datas.addAll(datas.size(), messageBean.getData()
									.getListMap());

							((ListView) refresh_list.getRefreshableView())
									.setSelection(position);
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(messageBean.getMsg(), 100);
					}
				}
				break;
			case 2:
				// arg1 is 1 only for list fetches. A failed page load therefore steps pageIndex
				// back to the last page loaded, while a failed delete leaves it alone.
				if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
				ToastUtils.showToast(
						TextUtils.isEmpty(json) ? "请求超时"
								: json, 100);
				break;
			case 3:
				if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			case 9:
				current_position = msg.arg1;
				// The adapter posts this code with the row position in arg1. The delete request is
				// sent straight from the handler.
				deleteCurrentMessage(datas.get(current_position).getId());
				break;
			case 10:
				if (TextUtils.isEmpty(json)) {
					break;
				}
				MessageBean deleteBean;
				try {
					deleteBean = new Gson().fromJson(json, MessageBean.class);
				} catch (JsonParseException e) {
					break;
				}
				// Only a parsed reply with resultState "1" removes the row. A failure shows the
				// server message, and an unparsable reply is ignored.
				if (deleteBean == null || !"1".equals(deleteBean.getResultState())) {
					if (deleteBean != null) {
						ToastUtils.showToast(deleteBean.getMsg(), 100);
					}
					break;
				}
				ToastUtils.showToast("消息已删除！", 100);
				datas.remove(current_position);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		tv_nodata = (TextView) findViewById(R.id.tv_no_data);
		refresh_list = (PullToRefreshListView) findViewById(R.id.plv_publish);
		titlebar = (BaseTitleBar) findViewById(R.id.title_bar);
	}
	
	

	@Override
	public void initData() {
		// BOTH enables pull-down to reload and pull-up to fetch the next page. tv_nodata is shown
		// while the list is empty.
		refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		titlebar.setLeftLayoutVisibility(View.GONE);
		setImmerseLayout(titlebar.layout_title);
		refresh_list.setEmptyView(tv_nodata);
		adapter = new DeleteMessageAdapter(this, datas, handler);
		refresh_list.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag, so only the one resume that follows onActivityResult is skipped.
		if (skipResumeFetch) {
			skipResumeFetch = false;
			return;
		}
		isRefresh = true;
		pageIndex = 1;
		getDataFromSer();
	};

	@Override
	public void addListener() {
		refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent toDetails = new Intent(NoticeActivity.this,
						MessageDetailActivity.class);
				// The clicked position counts the list's header row, so it is one more than the
				// index into datas.
				toDetails.putExtra("messageId", datas.get(arg2-1).getId());
				toDetails.putExtra("type", datas.get(arg2-1).getType());
				// Request code 100 pairs with the result code 100 that MessageDetailActivity sets
				// on back.
				startActivityForResult(toDetails, 100);
			}
		});

		refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				getDataFromSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isNonum) {
					// pageIndex advances before the request; the handler steps it back if the
					// fetch fails.
					pageIndex++;
					getDataFromSer();

					// Saves the old row count so the handler can scroll to the first row of the
					// new page.
					position = datas.size();
				} else {
					// With no more pages, the refresh spinner is closed after a 100 ms delay
					// rather than at once.
					refresh_list.postDelayed(new Runnable() {
						public void run() {
							refresh_list.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
			}

		});

	}

	/**
	 * Sends the current pageIndex and pageSize. Error and no-network replies carry arg1 = 1 so the
	 * handler can roll back the page counter.
	 */
	private void getDataFromSer() {
		startLoading();
		String userId = SharedPreferencesUtils.getParam("id", "");

		HttpConnectUtil
				.sendPost("http://www.recruit-api.example/ypw/messageApi/findListMessage.app",
						new String[] { "userId", "pageIndex", "pageSize" },
						new String[] { userId, pageIndex + "", pageSize + "" },
						new HttpConnectUtil.HttpCallbackListener() {

							@Override
							public void onSuccess(String result) {
								android.os.Message msg = handler
										.obtainMessage();
								msg.what = 1;
								msg.obj = result;
								handler.sendMessage(msg);
							}

							@Override
							public void onError(Exception arg0) {
								android.os.Message msg = handler
										.obtainMessage();
								msg.what = 2;
								msg.arg1 = 1;
								msg.obj = arg0.getMessage();
								handler.sendMessage(msg);
							}

							@Override
							public void notNet() {
								android.os.Message msg = handler
										.obtainMessage();
								msg.what = 3;
								msg.arg1 = 1;
								handler.sendMessage(msg);
							}
						});
	}

	/**
	 * A successful reply goes to handler code 10. Errors reuse codes 2 and 3 without arg1, so the
	 * page counter is untouched.
	 */
	protected void deleteCurrentMessage(String id) {
		String userId = SharedPreferencesUtils.getParam("id", "");
		HttpConnectUtil.sendPost(
				"http://www.recruit-api.example/ypw/messageApi/deleteUserMessage.app", new String[] {
				"userId", "messageId" }, new String[] { userId, id },
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						android.os.Message msg = handler.obtainMessage();
						msg.what = 10;
						msg.obj = result;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception arg0) {
						android.os.Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = arg0.getMessage();
						handler.sendMessage(msg);
					}

					@Override
					public void notNet() {
						android.os.Message msg = handler.obtainMessage();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fires only when the detail screen closed with code 100. skipResumeFetch stops the
		// onResume that follows from sending a second page-one request.
		if (100 == requestCode && 100 == resultCode) {
			isRefresh = true;
			pageIndex = 1;
			skipResumeFetch = true;
			getDataFromSer();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
