/*
 * Searches job seekers by a typed keyword and shows the results in a paged pull-to-refresh list,
 * and tapping a row opens that person's detail screen. Pressing send or Enter, or pulling down,
 * starts again at page 1 with isRefresh set, and pulling up asks for the next page.
 * getFindWorkList posts the query, and its callbacks pass the outcome to the handler on the main
 * thread as what 1, 2 or 3. The handler parses an HttpResult<FindPeopleBean>, replaces or appends
 * rows in data, and on failure steps pageIndex back so that a retry asks for the same page.
 */
package com.quadevan.shuzhihui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.FindPeopleAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.FindPeopleBean;
import com.quadevan.shuzhihui.bean.FindPeopleEntity;
import com.quadevan.shuzhihui.bean.FirstPageZhaopinBean;
import com.quadevan.shuzhihui.bean.HttpResult;
import com.quadevan.shuzhihui.worker.home.PersonalDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 找人才内的搜索
 */
public class Search2Activity extends BaseActivity {

	private ImageView btn_title_left;
	private PullToRefreshListView refresh_list;
	private TextView cancel;
	private EditText tv_search;
	private FrameLayout framelayout;

	private int pageIndex = 1;// 当前页
	private int pageSize = 20;// 页容量
	/**
	 * Index of the first row of the page being loaded, used to scroll there when the page arrives.
	 */
	private int position = 0;
	private boolean isRefresh;
	private boolean isNonum;
	private FindPeopleAdapter adapter;
	private List<FindPeopleEntity> data = new ArrayList<FindPeopleEntity>();
	/**
	 * The last submitted search text is sent with every page, so paging keeps the same query until
	 * a new search is made.
	 */
	private String content="";
	private List<FirstPageZhaopinBean.FirstPageZhaopinEntity> datas = new ArrayList<FirstPageZhaopinBean.FirstPageZhaopinEntity>();

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopLoading();
			switch (msg.what) {
			case 1:
				// Each of cases 1 to 3 ends the pull spinner itself, because nothing does so
				// before the switch.
				refresh_list.onRefreshComplete();
				String strRet = msg.obj + "";
				if (!TextUtils.isEmpty(strRet)) {
					Gson gson = new Gson();
					Type type = new TypeToken<HttpResult<FindPeopleBean>>() {
					}.getType();
					HttpResult<FindPeopleBean> bean;
					try {
						bean=gson.fromJson(strRet, type);
					} catch (JsonParseException e) {
						// A reply that cannot be parsed leaves data and the paging state
						// unchanged.
						break;
					}
					if ("1".equals(bean.getResultState())) {
						if (null != bean.getData().getNewResumeList()) {
							if (isRefresh) {
								data.clear();
								isRefresh = false;
								isNonum = false;
							}
							// Fewer than 20 rows marks the last page, which blocks further
							// pull-ups.
							if (bean.getData().getNewResumeList().size() < pageSize && bean.getData().getNewResumeList().size() >=0) {
								isNonum = true;
							}
							if (null !=bean.getData() && bean.getData().getNewResumeList().size() > 0) {
								data.addAll(bean.getData().getNewResumeList());
								((ListView) refresh_list.getRefreshableView()).setSelection(position);
							}
							// The whole list is passed on every reply, so a refresh that returns
							// zero rows still clears the display.
							adapter.refreshData((List) data);
						}
					} else {
						// When resultState is not "1", the server's own message is shown.
						ToastUtils.showToast(bean.getMsg(), 100);
					}
				}
				break;
			case 2:
				refresh_list.onRefreshComplete();
				// Failures undo the load-more increment here, so the next pull-up asks for the
				// same page again; page 1 stays at 1.
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				refresh_list.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			default:
				break;
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the screen opens and resizes the layout when the keyboard
		// appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		framelayout = (FrameLayout) findViewById(R.id.layout_title);
		tv_search = (EditText) findViewById(R.id.activity_search_tv);
		cancel = (TextView) findViewById(R.id.activity_search_cancel);
		btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
		refresh_list = (PullToRefreshListView) findViewById(R.id.activity_search_listview);
	}

	@Override
	public void initData() {
		setImmerseLayout(framelayout);
		adapter=new FindPeopleAdapter(this, (List) data,"首页");
		tv_search.setHint("工种/求职者姓名");
		refresh_list.setAdapter(adapter);
	}

	@Override
	public void addListener() {

		btn_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean b = false;
				// Accepts either the keyboard's send action or an Enter key event.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					b = true;
					// an IME action may arrive without a key event
					switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
					case KeyEvent.ACTION_UP:
						// A new search always starts again at page 1 and replaces the current
						// results.
						content=""+tv_search.getText();
						if (content==null) {
							content="";
						}
						isRefresh=true;
						pageIndex=1;
						getFindWorkList();
						break;
					}
				}
				// True consumes the send or Enter action; any other editor action is passed on.
				return b;
			}
		});
		refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//找人才详情
				Intent intent = new Intent(Search2Activity.this,PersonalDetailActivity.class);
				// List position p maps to data index p - 1, since the list's first position sits
				// above the data rows.
				intent.putExtra("workUserId", data.get(position - 1).getWorkUserId());
				intent.putExtra("from", "招人才");
				startActivity(intent);
			}
		});
		refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh=true;
						pageIndex=1;
						getFindWorkList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isNonum) {
							// The page is advanced before the request; if it fails, the handler
							// steps it back.
							pageIndex=pageIndex+1;
							getFindWorkList();
							// Read before the reply arrives, so it holds the old size, which is
							// the index of the first new row.
							position=data.size();
						}else
						{
							// Ends the pull-up without a request once the last page has been
							// reached.
							refresh_list.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refresh_list.onRefreshComplete();
									ToastUtils.showToast("无更多加载内容", 100);
								}
							},100);
						}
					}
				});
	}
	
	
	private void getFindWorkList() {
		startLoading();
		// The search text goes in the "context" parameter, and an empty content is sent as it is.
		String[] keypass = { "pageIndex", "pageSize", "context" };
		String[] valuepass = { pageIndex + "", pageSize + "",content};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/resumeApi/findNewJobResume.app", keypass,valuepass, new HttpConnectUtil.HttpCallbackListener() {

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
}
