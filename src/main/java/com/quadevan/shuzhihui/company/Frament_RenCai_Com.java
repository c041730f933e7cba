/*
 * Shows the company's saved talents in a pull-to-refresh list, loaded from the server in pages of
 * 20, and lets rows be removed. Network callbacks post Messages to the handler, which runs on the
 * main thread and makes every change to list: what 1 carries a page, 2 and 3 carry failures, 7
 * carries a removal reply, and 9 asks to remove the row at index arg1. pageIndex, isRefresh,
 * isNonum and position are shared by onResume, the pull listeners and the handler; a refresh asks
 * for page 1 and a load-more asks for the next page.
 */
package com.quadevan.shuzhihui.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.DeleteRencaiAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.RenCaiBean;
import com.yu.base.BaseFrament;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Frament_RenCai_Com extends BaseFrament implements View.OnClickListener {
	
	private PullToRefreshListView lv_data;
	private BaseTitleBar titlebar;
	/**
	 * The adapter is given this same list instance, so any change here needs notifyDataSetChanged
	 * before it shows.
	 */
	private List<RenCaiBean.RenCaiObj> list=new ArrayList<RenCaiBean.RenCaiObj>();
	private DeleteRencaiAdapter adapter;
	private TextView tv_nodata;
	private int pageIndex=1;//当前页
	private int pageSize=20;//页容量
	/**
	 * List index to scroll to after a page arrives; a load-more sets it to the old list size so
	 * the view lands on the first new row.
	 */
	private int position=0;
	/**
	 * Set before page 1 is requested; the next successful page clears list first and then resets
	 * this flag.
	 */
	private boolean isRefresh;
	/**
	 * Becomes true once a page returns fewer than pageSize rows, for example 12 of 20, and then
	 * pull-up stops making requests.
	 */
	private boolean isNonum;
	private static final int REMOVE_OK=7;
	/**
	 * Written by message 9 and read by REMOVE_OK, so the reply removes the row that was chosen
	 * when the request was sent.
	 */
	private int current_delete_position;//当前移除对象的下标
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Every message ends the loading indicator and the pull spinner, whatever its outcome.
			stopLoading();
			lv_data.onRefreshComplete();
			// String concatenation turns a null obj into the text "null", so failure messages with
			// no obj still reach the switch without a NullPointerException.
			String strRet=msg.obj+"";
			switch (msg.what) {
				case 1:
					if (!TextUtils.isEmpty(strRet)) {
						Gson gson=new Gson();
						RenCaiBean result;
						try {
							result=gson.fromJson(strRet, RenCaiBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// Malformed JSON leaves list and the paging state unchanged.
							break;
						}
						if ("1".equals(result.getResultState()))
						{
							List<RenCaiBean.RenCaiObj> newResumeList=result.getData();
							if (newResumeList!=null) {
								// Clearing here rather than when the refresh starts keeps the old
								// rows visible until the new page arrives.
								if (isRefresh) {
									list.clear();
									isRefresh=false;
									isNonum=false;
								}
								// A full page of 20 keeps load-more enabled; 0 to 19 rows mark the
								// last page.
								if (newResumeList.size()<pageSize) {
									isNonum=true;
								}
								if (newResumeList.size()>0) {
									list.addAll(list.size(),newResumeList);
								}
								adapter.notifyDataSetChanged();
								((ListView)lv_data.getRefreshableView()).setSelection(position);
							}else if (result.getData()==null&&pageIndex==1)
							{
								// No data on page 1 means the company has no talents, so emptying
								// the list lets the empty view tv_nodata show.
								list.clear();
								adapter.notifyDataSetChanged();
							}
						}
					}
					break;
				case 2:
					ToastUtils.showToast("请求超时", 100);
					break;
				case 3:
					ToastUtils.showToast("世界最远的距离就是没有网", 100);
					break;
					
				case REMOVE_OK:
					if (!TextUtils.isEmpty(strRet)) {
						try {
							JSONObject job=new JSONObject(strRet);
							String resultState = job.getString("resultState");
							String message = job.getString("msg");
							if ("1".equals(resultState)) {
								// Removes the row by the index remembered when the request was
								// made, and only after the server reports resultState "1".
								list.remove(current_delete_position);
								adapter.notifyDataSetChanged();
								ToastUtils.showToast("已移出人才库", 100);
							}else{
								ToastUtils.showToast(message, 100);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
					
				case 9:
					current_delete_position = msg.arg1;
					// The adapter holds this handler and can post this message; the server reply
					// comes back as REMOVE_OK.
					removeCurrentPer(list.get(current_delete_position).getWorkUserId());
					break;

				default:
					break;
				}
		};
	};
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_rencai, null);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void initView() {
		lv_data = (PullToRefreshListView) view.findViewById(R.id.xiaofei_lv);
		titlebar = (BaseTitleBar) view.findViewById(R.id.titlebar);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		// BOTH enables pull-down refresh and pull-up load-more, which addListener handles.
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void initData() {
		setImmerseLayout();
		titlebar.setTitle("人才库");
		titlebar.setLeftLayoutVisibility(View.GONE);
		setImmerseLayout(titlebar.layout_title);
		// The adapter receives the handler so that it can post row actions such as message 9.
		adapter=new DeleteRencaiAdapter(getActivity(), list,handler);
		adapter.refreshData(list);
		lv_data.setAdapter(adapter);
		lv_data.setEmptyView(tv_nodata);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads from page 1 and replaces the list.
		isRefresh=true;
		pageIndex=1;
		getDataFromSer();
	}

	@Override
	public void addListener() {
		lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh=true;
				pageIndex=1;
				getDataFromSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isNonum) {
					// The page is advanced before the request; the failure callbacks step it back.
					pageIndex=pageIndex+1;
					getDataFromSer();
					// Read before any reply can arrive, so it still holds the old list size.
					position=list.size();
				}else
				{
					// Ends the pull-up gesture without sending a request when the last page has
					// already been loaded.
					lv_data.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_data.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					},100);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	private void getDataFromSer() {
		startLoading();
		// The company id is read from SharedPreferences under "id", with an empty string if it is
		// absent.
		String companyUserId = SharedPreferencesUtils.getParam("id", "");
		String[]keypass={"pageIndex","pageSize","companyUserId"};
		String[]valuepass={pageIndex+"",pageSize+"",companyUserId};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/talentsApi/findListTalents.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=result;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				// Undoes the load-more increment so the next pull-up asks for the same page again;
				// page 1 is never stepped below 1.
				if (pageIndex>1) pageIndex--;
				Message msg=handler.obtainMessage();
				msg.what=2;
				handler.sendMessage(msg);
			}

			@Override
			public void notNet() {
				if (pageIndex>1) pageIndex--;
				Message msg=handler.obtainMessage();
				msg.what=3;
				handler.sendMessage(msg);
			}
		});
	}
	
	protected void removeCurrentPer(String workUserId) {
		startLoading();
		String userId = SharedPreferencesUtils.getParam("id", "");
		String[]keypass={"workUserId","companyUserId"};
		String[]valuepass={workUserId+"",userId};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/ypw/talentsApi/updateTalents.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				Message msg=handler.obtainMessage();
				msg.what=REMOVE_OK;
				msg.obj=result;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				// Removal failures reuse codes 2 and 3, so they show the same toasts and leave
				// list unchanged.
				Message msg=handler.obtainMessage();
				msg.what=2;
				handler.sendMessage(msg);
			}

			@Override
			public void notNet() {
				Message msg=handler.obtainMessage();
				msg.what=3;
				handler.sendMessage(msg);
			}
		});
	}

}
