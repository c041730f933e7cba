/*
 * Shows message items in swipeable list rows. The front of a row opens MessageDetailActivity, and
 * the delete button behind it asks for confirmation before posting the row position to the
 * caller's Handler. getView binds each row and attaches one shared swipe listener. That listener
 * records opened rows in mUnClosedLayouts, so starting a new swipe closes the others. The adapter
 * never removes items itself; a new list arrives through refreshData.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.MessageBean;
import com.quadevan.shuzhihui.worker.message.MessageDetailActivity;
import com.yu.utils.AlertDialogUtils;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

public class DeleteMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MessageBean.MessageObj.MessageItem> data;
	private Handler handler;
	/**
	 * Holds the rows mSwipeListener has reported as open. getUnClosedCount reads it and
	 * closeAllLayout empties it.
	 */
	private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();

	public DeleteMessageAdapter(Context context,List<MessageBean.MessageObj.MessageItem> data,Handler handler) {
		super();
		this.context = context;
		this.data = data;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;

	}

	
	
	@Override
	public int getCount() {
		
		// A null list and an empty list both give zero rows, so no row is bound for either.
		if(this.data!=null&&this.data.size()>0){
			return this.data.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHorld horld = null;
		final SwipeLayout swipeLayout;
		// The inflated root is cast to SwipeLayout, so item_delete_message must have a SwipeLayout
		// as its root. The holder is kept in the view's tag for reuse.
		if (convertView == null) {
			horld = new ViewHorld();
			convertView = inflater.inflate(R.layout.item_delete_message, null);
			swipeLayout = (SwipeLayout) convertView;
			horld.delete = (Button) convertView.findViewById(R.id.bt_delete);
			horld.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			horld.tv_mess_type = (TextView) convertView
					.findViewById(R.id.tv_mess_type);
			horld.tv_mess_con = (TextView) convertView
					.findViewById(R.id.tv_mess_con);
			horld.tv_mess_time = (TextView) convertView
					.findViewById(R.id.tv_mess_time);
			horld.iv_weidu = (ImageView) convertView
					.findViewById(R.id.iv_weidu);
			convertView.setTag(horld);
		} else {
			horld = (ViewHorld) convertView.getTag();
			swipeLayout = (SwipeLayout) convertView;
		}

		// Closing on every bind stops a row recycled from an opened position from showing the new
		// item already open.
		swipeLayout.close(false, false);
		swipeLayout.setSwipeListener(mSwipeListener);

		MessageBean.MessageObj.MessageItem item = data.get(position);
		String type = item.getType();
		if(!TextUtils.isEmpty(type)){
			horld.tv_tag.setText(type);
			// 求职 and 招聘 get the blue tag background and any other non-empty type gets the red one.
			// An empty type leaves the tag untouched.
			if(type.equals("求职")||type.equals("招聘")){
				horld.tv_tag.setBackgroundResource(R.drawable.tag_blue);
			}else{
				horld.tv_tag.setBackgroundResource(R.drawable.tag_red);
			}
		}
		String status =  item.getIsRead();
		// iv_weidu is hidden only when getIsRead returns "1"; any other value shows it.
		if(status.equals("1")){
			horld.iv_weidu.setVisibility(View.GONE);
		}else{
			horld.iv_weidu.setVisibility(View.VISIBLE);
		}
		horld.tv_mess_type.setText(item.getTitle());
		horld.tv_mess_con.setText(item.getIntro());
		horld.tv_mess_time.setText(item.getCreateTime());

		// Both listeners are replaced on every bind, so the captured position always matches the
		// item now in this row.
		horld.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DelSchedule(position);
			}
		});
	  	// Data is read when the click happens. After refreshData, the id and type therefore come
	  	// from the new list at the same position.
	  	swipeLayout.getFrontView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MessageDetailActivity.class);
				intent.putExtra("messageId", data.get(position).getId());
				intent.putExtra("type", data.get(position).getType());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
	SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onOpen(SwipeLayout layout) {

			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mUnClosedLayouts.remove(layout);
		}

		// Every other open row is closed before this one is added, so starting a swipe leaves only
		// this row tracked.
		@Override
		public void onStartOpen(SwipeLayout layout) {

			closeAllLayout();
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onStartClose(SwipeLayout layout) {

		}
	};

	public int getUnClosedCount() {
		return mUnClosedLayouts.size();
	}

	/**
	 * Closes every tracked row and then empties the set. With nothing tracked it returns at once.
	 */
	public void closeAllLayout() {

		if (mUnClosedLayouts.size() == 0) {
			return;
		}

		for (SwipeLayout layout : mUnClosedLayouts) {
			layout.close(true, false);
		}
		mUnClosedLayouts.clear();
	}

	/**
	 * Only the listener handed to AlertDialogUtils.showDialog sends the message, with what 9 and
	 * arg1 set to the position. The Handler's owner must act on that position against the same
	 * list the adapter shows.
	 */
	public void DelSchedule(final int postion){
		
		AlertDialogUtils.showDialog("提示","是否删除该消息？",context,new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Message msg = handler.obtainMessage();
				msg.what = 9;  
				msg.arg1 = postion;
				handler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Swaps in the given list reference and redraws. Tracked open rows are not cleared here.
	 */
	public void refreshData(List<MessageBean.MessageObj.MessageItem> data){
		this.data = data;
		notifyDataSetChanged();
	}
	private class ViewHorld {
		Button delete;
		TextView tv_tag, tv_mess_type, tv_mess_con,tv_mess_time;
		ImageView iv_weidu;
	}

}
