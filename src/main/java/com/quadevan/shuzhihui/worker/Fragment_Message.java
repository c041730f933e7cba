/*
 * Shows the signed-in user's messages in a pull-to-refresh list, twenty per page, and lets a row
 * be opened or deleted. Each fetch and each delete posts a form through HttpConnectUtil. Its
 * callbacks forward the reply or failure to one Handler as a numbered message. The handler parses
 * JSON with Gson and changes the shared datas list that the adapter displays. isRefresh, isNonum,
 * pageIndex and position carry paging state from a request to its reply. Each resume and each
 * pull-down reload from page one, and pull-up appends the next page until a short page marks the
 * end.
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

import com.adapter.DeleteMessageAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.MessageBean;
import com.quadevan.shuzhihui.worker.home.MessageDetailActivity;
import com.yu.base.BaseFrament;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 */
public class Fragment_Message extends BaseFrament implements View.OnClickListener{

	private View view;
	private TextView tv_nodata;
	private PullToRefreshListView refresh_list;
	private DeleteMessageAdapter adapter;
	private BaseTitleBar titlebar;
	/**
	 * Backing list shared with DeleteMessageAdapter; only the handler clears it, appends to it or
	 * removes from it, and it notifies the adapter afterwards.
	 */
	private List<MessageBean.MessageObj.MessageItem> datas =new ArrayList<MessageBean.MessageObj.MessageItem>();
	/**
	 * True while the next successful reply with data should replace the list instead of appending
	 * to it; cleared once that reply is handled.
	 */
	private boolean isRefresh;
	/**
	 * Set when a page comes back with fewer than pageSize rows, so no later page exists; pull-up
	 * then only shows a toast.
	 */
	private boolean isNonum;
	/**
	 * Index of the row whose deletion is in flight, kept from message 9 until message 10 removes
	 * that row.
	 */
	int current_position;
	private int pageIndex=1;
	private int pageSize=20;
	/**
	 * List size captured at pull-up, used to scroll to the first appended row once the page
	 * arrives.
	 */
	private int position=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Kept in a field because initView finds its widgets in this view.
		view = inflater.inflate(R.layout.fragment_message, null);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void initView() {
		tv_nodata= (TextView) view.findViewById(R.id.tv_nodata);
		refresh_list= (PullToRefreshListView) view.findViewById(R.id.xiaofei_lv);
		titlebar= (BaseTitleBar) view.findViewById(R.id.titlebar);
	}

	@Override
	public void initData() {
		// BOTH enables pull-down for a reload and pull-up for the next page.
		refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		titlebar.setTitle("消息");
		titlebar.setLeftLayoutVisibility(View.GONE);
		setImmerseLayout(titlebar.layout_title);
		refresh_list.setEmptyView(tv_nodata);
		// The handler goes to the adapter so that a delete can come back as message 9.
		adapter = new DeleteMessageAdapter(getActivity(), datas,handler);
		refresh_list.setAdapter(adapter);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page one on every return to this screen, so changes made elsewhere, such as in
		// the detail screen, show up.
		isRefresh = true;
		pageIndex = 1;
		getDataFromSer();
	}

	@Override
	public void addListener() {
		refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(), MessageDetailActivity.class);
				// The clicked position counts the pull-to-refresh header row, so arg2-1 is the
				// index into datas.
				intent.putExtra("messageId", datas.get(arg2-1).getId());
				intent.putExtra("type", datas.get(arg2-1).getType());
				// Request code 100 is the one onActivityResult checks.
				startActivityForResult(intent, 100);
				
			}
		});
		refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isRefresh = true;
				pageIndex = 1;
				getDataFromSer();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: with pageSize 20, a reply of 20 rows leaves isNonum false and page 2 is
				// requested; a reply of 7 rows sets it and stops further paging.
				if(!isNonum){
					pageIndex++;
					getDataFromSer();
					// The reply is handled later on the handler, so this still holds the size
					// before appending: with 20 rows loaded, selection goes to index 20, the first
					// new row.
					position=datas.size();
				}else{
					// The refresh indicator is closed 100 ms later instead of inside this
					// callback.
					refresh_list.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							refresh_list.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
				
			}
		});
	
		
		
	}

	@Override
	public void onClick(View v) {
		
	}
	 /**
	  * Built on the thread that creates the fragment, so network callbacks reach the list there.
	  * Codes: 1 is a list reply, 2 a request error, 3 no network, 9 a delete request from the
	  * adapter and 10 a delete reply.
	  */
	 private Handler handler = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	        	// Every message ends the loading indicator and the pull state, whichever request
	        	// it answers.
	        	stopLoading();
	        	refresh_list.onRefreshComplete();
	            String message= msg.obj + "";
				switch (msg.what) {
	                case 1:
	                	if(!TextUtils.isEmpty(message)){
	                		Gson gson=new Gson();
	                		MessageBean messageBean;
	                		try {
	                			messageBean = gson.fromJson(message, MessageBean.class);
	                		} catch (JsonParseException e) {
	                			// Malformed JSON is dropped with no toast, and the list stays as
	                			// it was.
	                			break;
	                		}
	                		// A resultState of "1" means success; any other value shows the
	                		// server's msg instead.
	                		if("1".equals(messageBean.getResultState())){
	                			if(messageBean.getData()!=null){
	            					if(isRefresh){
	            						// Clearing here, not when the request is sent, keeps the
	            						// old rows visible until the new page arrives.
	            						datas.clear();
	            						isRefresh=false;
	            						isNonum=false;
	            					}
	            					// A page shorter than pageSize is the last one, and an empty
	            					// page counts as short.
	            					if(messageBean.getData().getListMap().size()<pageSize&&messageBean.getData().getListMap().size()>=0){
	            						isNonum=true;
	            					}
	            					if(messageBean.getData()!=null){
	            						if(messageBean.getData().getListMap().size()>0){
	            							// Inserting at datas.size() appends the page after the
	            							// rows already loaded.
	            							datas.addAll(datas.size(),messageBean.getData().getListMap());
	                						refresh_list.getRefreshableView().setSelection(position);
	            						}
	            						
	            					}
	            					adapter.notifyDataSetChanged();
	            				}
	                			
	                		}else{
	                			ToastUtils.showToast(messageBean.getMsg(), 100);
	                		}
	                	}
	                   
	                    break;
	                // 请求错误
	                case 2:
	                	// arg1 is 1 only for failures of the list fetch. Stepping back lets the
	                	// next pull-up ask for the same page: if page 3 fails, pageIndex returns
	                	// to 2 and the next pull-up requests 3 again.
	                	if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
	                	ToastUtils.showToast("请求超时", 100);
	                    break;
	                // 没有网络
	                case 3:
	                	if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
	                	ToastUtils.showToast("世界最远的距离就是没有网", 100);
	                    break;
	                case 9:
	                	// arg1 carries the datas index of the row to delete.
	                	current_position=msg.arg1;
	                	deleteCurrentMessage(datas.get(current_position).getId());
	                	break;
	                case 10:
	                	if(TextUtils.isEmpty(message)){
	                		break;
	                	}
	                	MessageBean deleteBean;
	                	try {
	                		deleteBean = new Gson().fromJson(message, MessageBean.class);
	                	} catch (JsonParseException e) {
	                		break;
	                	}
	                	// Only a successful reply removes the row. A failure leaves the list
	                	// unchanged and shows the server's msg when the reply parsed.
	                	if(deleteBean==null||!"1".equals(deleteBean.getResultState())){
	                		if(deleteBean!=null){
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
	private void getDataFromSer() {
		startLoading();	
		// User id stored in preferences under "id"; the default is an empty string when none is
		// stored.
		String userId=SharedPreferencesUtils.getParam("id", "");

		String[] keypass = {"userId", "pageIndex", "pageSize"};
        // pageIndex starts at 1 and pageSize stays 20.
        String[] valuepass = {userId, pageIndex + "", pageSize + ""};

        HttpConnectUtil.sendPost("http://203.0.113.1:8088/ypw/messageApi/findListMessage.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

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
                // arg1 = 1 marks a list-fetch failure, so the handler rolls back pageIndex.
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
	/**
	 * 删除当前消息
	 * @param id
	 */
	protected void deleteCurrentMessage(String id) {
		String userId=SharedPreferencesUtils.getParam("id", "");

		String[] keypass = {"userId", "messageId"};
        String[] valuepass = {userId, id};

        HttpConnectUtil.sendPost("http://203.0.113.1:8088/ypw/messageApi/deleteUserMessage.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                // No arg1 is set, so a failed delete leaves pageIndex alone.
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the detail screen finishes with result 100, paging resets so the next load replaces
		// the list from page one.
		if ((100==requestCode)&&(100==resultCode)) {
			isRefresh = true;
			pageIndex = 1;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
