/*
 * Shows the current user's published job positions in a pull-to-refresh list and lets rows be
 * deleted on the server. Positions are fetched 20 at a time by the user id stored in preferences.
 * getDataForSer and deleteFromSer post requests whose callbacks turn each result into a Message
 * for handler, which is the only place data and the adapter change. onResume and pull-down reset
 * pageIndex, isRefresh and call_times before fetching, so the next page replaces the list; pull-up
 * advances pageIndex and appends. Deleting takes two messages: message 9 picks a row and sends its
 * id, then DELETE_OK removes that row once the server confirms.
 */
package com.quadevan.shuzhihui.company.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.DeletePublishJobAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ZhiWeiPush;
import com.quadevan.shuzhihui.bean.ZhiWeiPush.ZhiWeiEntity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HadPushInfoActivity extends BaseActivity {

	private BaseTitleBar titlebar;
	private PullToRefreshListView listView;
	private DeletePublishJobAdapter adapter;
	private List<ZhiWeiEntity> data = new ArrayList<>();
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * isRefresh makes the next successful page replace data instead of appending to it. isNonum
	 * turns true once a page comes back shorter than pageSize, and from then on pull-up no longer
	 * requests pages.
	 */
	private boolean isRefresh,isNonum;
	/**
	 * The row to scroll to after a page is shown. Pull-up sets it to the row count at that moment,
	 * so with 20 rows loaded the selection lands on row 20, the first appended row.
	 */
	private int position=0;
	private TextView tv_nodata;
	/**
	 * call_times lets getDataForSer send only one request per reset. current_delete_position keeps
	 * the row chosen by message 9 until the delete reply arrives.
	 */
	private int call_times=1,current_delete_position;
	private static final int DELETE_OK=5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_fabu);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titlebar = (BaseTitleBar) findViewById(R.id.titlebar);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		listView = (PullToRefreshListView) findViewById(R.id.xiaofei_lv);
	}

	@Override
	public void initData() {
		titlebar.setTitle("已发布信息");
		setImmerseLayout(titlebar.layout_title);
		adapter = new DeletePublishJobAdapter(this, data,handler);
		listView.setAdapter(adapter);
		listView.setEmptyView(tv_nodata);
		isRefresh = true;
		listView.setMode(Mode.BOTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here reloads page 1 each time the screen comes back to the foreground, which
		// drops any pages that were appended.
		isRefresh = true;
		pageIndex = 1;
		call_times=1;
		getDataForSer();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			listView.onRefreshComplete();
			// Concatenation turns a null obj into the text "null", so the isEmpty checks below
			// only catch an empty reply.
			String message = "" + msg.obj;
			switch (msg.what) {
			case 1:

				if (!TextUtils.isEmpty(message)) {
					Gson gson = new Gson();
					ZhiWeiPush bean = null;
					try {
						bean = gson.fromJson(message, ZhiWeiPush.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					if (bean == null) {
						break;
					}
					// A page reply that lacks data or positions leaves the list as it is, except
					// for the page 1 case handled below.
					if (bean.getData()!=null&&bean.getData().getPositions()!=null) {
						List<ZhiWeiEntity> newResumeList = bean.getData()
								.getPositions();
						if (isRefresh) {
							data.clear();
							isRefresh = false;
							isNonum = false;
						}
						// A short page marks the end. For example, 7 rows with pageSize 20 sets
						// isNonum, and later pull-ups only show a toast.
						if (newResumeList.size()<pageSize) {
							isNonum=true;
						}
						if (newResumeList.size()>0) {
							data.addAll(data.size(),newResumeList);
						}

						adapter.notifyDataSetChanged();
						((ListView) listView.getRefreshableView())
								.setSelection(position);
					}else {
						// When page 1 returns no data, the list is cleared so that no stale rows
						// remain.
						if (bean.getData()==null&&pageIndex==1) {
							data.clear();
							adapter.notifyDataSetChanged();
						}
					}

				}
				break;
			case 2:
				// arg1 is 1 only for list requests, so a failed page load rolls pageIndex back (3
				// becomes 2) and the next pull-up asks for page 3 again. Delete failures leave
				// pageIndex alone, and it never drops below 1.
				if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			case DELETE_OK:
				if (!TextUtils.isEmpty(message)) {
					try {
						JSONObject jsonObject = new JSONObject(message);
						String resultState = jsonObject.getString("resultState");
						// Only resultState "1" removes the row; any other value shows the server's
						// msg and keeps the list unchanged.
						if ("1".equals(resultState)) {
							data.remove(current_delete_position);
							adapter.notifyDataSetChanged();
							ToastUtils.showToast("删除成功！", 100);
						}else {
							ToastUtils.showToast(jsonObject.getString("msg"), 100);
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				break;
			case 9:
				// arg1 carries the row index. It is stored here because the delete reply arrives
				// later as a separate message that carries no index.
				current_delete_position = msg.arg1;
				deleteFromSer(data.get(current_delete_position).getId());
				break;
			}
		}
	};

	private void deleteFromSer(String id) {
		startLoading();

		String keypass[] = { "id"};
		String valuepass[] = { id};

		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/ypw/positionApi/deletePublishposition.app",
						keypass, valuepass, new HttpCallbackListener() {

							@Override
							public void onSuccess(String result) {
								Message msg = handler.obtainMessage();
								msg.what = DELETE_OK;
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
	public void addListener() {
		titlebar.setLeftLayoutClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isRefresh = true;
				pageIndex = 1;
				// call_times must be reset here, or getDataForSer would ignore this request.
				call_times=1;
				getDataForSer();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				call_times=1;
				// A new page is requested only while the last one was full. Otherwise the refresh
				// indicator is closed after 100 ms and a toast shows.
				if (!isNonum) {
					pageIndex++;
					getDataForSer();
					// Records the current row count so that handler scrolls to the first row of
					// the new page.
					position = data.size();
				}else {
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
			}
		});
	}

	private void getDataForSer() {
		// only one request at a time until the next refresh resets call_times
		if (call_times==1) {
			call_times++;
			startLoading();

			// When no user id is stored, the empty default is sent as it is.
			String userId = SharedPreferencesUtils.getParam("id", "");

			String keypass[] = { "userId","pageNum","pageSize"};
			String valuepass[] = { userId,pageIndex+"",pageSize+""};

			HttpConnectUtil.sendPost(
					"http://203.0.113.10:8088/ypw/positionApi/findPublishposition.app",
							keypass, valuepass, new HttpCallbackListener() {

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
									msg.arg1 = 1;
									handler.sendMessage(msg);
								}

								@Override
								public void notNet() {
									Message msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = 1;
									handler.sendMessage(msg);
								}
							});

		}

	}
}
