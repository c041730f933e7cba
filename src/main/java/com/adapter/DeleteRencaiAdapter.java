/*
 * Shows people in swipeable list rows. Each row has a round head image, a sex icon, the wanted
 * post and an age, city and time summary. Tapping the front opens PersonalDetailActivity, and the
 * delete button behind it confirms removal before posting the position to the caller's Handler.
 * One shared swipe listener tracks opened rows in mUnClosedLayouts, so beginning a new swipe
 * closes the rest. The adapter never edits its list; refreshData installs a new one.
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
import com.quadevan.shuzhihui.bean.RenCaiBean;
import com.quadevan.shuzhihui.company.home.PersonalDetailActivity;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.AlertDialogUtils;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

public class DeleteRencaiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RenCaiBean.RenCaiObj> data;
	private Handler handler;
	/**
	 * Holds the rows reported open by mSwipeListener. getUnClosedCount reports its size and
	 * closeAllLayout empties it.
	 */
	private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();

	public DeleteRencaiAdapter(Context context,List<RenCaiBean.RenCaiObj> data,Handler handler) {
		super();
		this.context = context;
		this.data = data;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;

	}

	
	
	@Override
	public int getCount() {
		
		// A null list and an empty list both give zero rows.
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
		// The root of item_people_delete must be a SwipeLayout, because both branches cast
		// convertView to it. The holder is stored in the tag for reuse.
		if (convertView == null) {
			horld = new ViewHorld();
			convertView = inflater.inflate(R.layout.item_people_delete, null);
			swipeLayout = (SwipeLayout) convertView;
			horld.delete = (Button) convertView.findViewById(R.id.bt_delete);
			horld.home_child_img = (ImageView) convertView
					.findViewById(R.id.home_child_img);
			 horld.home_child_sex = (ImageView) convertView
					.findViewById(R.id.home_child_sex);
			horld.home_child_company_name = (TextView) convertView
					.findViewById(R.id.home_child_company_name);
			 horld.home_child_address = (TextView) convertView
					.findViewById(R.id.home_child_address);
			 horld.home_child_name = (TextView) convertView
					.findViewById(R.id.home_child_name);
			convertView.setTag(horld);
		} else {
			horld = (ViewHorld) convertView.getTag();
			swipeLayout = (SwipeLayout) convertView;
		}

		// Closing on each bind keeps a recycled row from appearing open for a different person.
		swipeLayout.close(false, false);
		swipeLayout.setSwipeListener(mSwipeListener);

		// The item is held in a final local, so the front-view click opens the person bound here
		// rather than whatever the list holds later.
		final RenCaiBean.RenCaiObj renCaiObj = data.get(position);

		// The URL is a fixed base followed by getHeadImg, loaded round by GlideImageLoadUtils with
		// icon_nohead as its drawable argument.
		GlideImageLoadUtils.showImageViewToCircle(context, R.drawable.icon_nohead, "http://www.recruit.example/images/"+renCaiObj.getHeadImg(), horld.home_child_img);
		final String sex = renCaiObj.getSex();
		if (!TextUtils.isEmpty(sex)) {
			// "0" selects sex_girl and any other non-empty value selects sex_boy. An empty sex
			// leaves the icon as it was.
			horld.home_child_sex.setImageResource(sex.equals("0") ? R.drawable.sex_girl: R.drawable.sex_boy);
		}
		horld.home_child_name.setText(renCaiObj.getUserName());
		if (TextUtils.isEmpty(renCaiObj.getJobDirection())) {
			horld.home_child_company_name.setText("求职岗位：暂无信息");
		} else {
			horld.home_child_company_name.setText("求职岗位："
					+ renCaiObj.getJobDirection());
		}
		// For example, age 28, city "A-B-C" and create time "T" give "28岁\t|\tBC\t|\tT". A city
		// with fewer than three dash-separated parts adds nothing, and parts after the third are
		// dropped.
		String age = renCaiObj.getAge()+"岁";
		String nowAddressCity = renCaiObj.getNowAddressCity();
		StringBuffer bf = new StringBuffer();
		if (!TextUtils.isEmpty(age)) {
			bf.append(age);
		}
		if (!TextUtils.isEmpty(nowAddressCity)) {
			String[] split2 = nowAddressCity.split("-");
			if (split2.length > 2) {
				bf.append("\t|\t" + split2[1] + split2[2]);
			}
		}
		if (!TextUtils.isEmpty(renCaiObj.getCreateTime())) {
			bf.append("\t|\t" + renCaiObj.getCreateTime());
		}
		horld.home_child_address.setText(bf + "");

		// Listeners are re-set on every bind so the captured position follows the row's current
		// item.
		horld.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DelSchedule(position);
			}
		});
	  	swipeLayout.getFrontView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The detail screen receives the person's workUserId and the fixed origin label
				// 人才库 under "from".
				Intent intent = new Intent(context, PersonalDetailActivity.class);
				intent.putExtra("workUserId", renCaiObj.getWorkUserId());
				intent.putExtra("from", "人才库");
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

		@Override
		public void onStartOpen(SwipeLayout layout) {

			// Closing all tracked rows before adding this one leaves only the row being swiped
			// tracked.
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
	 * Closes each tracked row, then clears the set. An empty set returns immediately.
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
	 * Asks whether to move the person out of the pool. Only the listener passed to
	 * AlertDialogUtils.showDialog posts what 9 with arg1 set to the position; the list itself is
	 * untouched.
	 */
	public void DelSchedule(final int postion){
		
		AlertDialogUtils.showDialog("提示","是否移出人才库？",context,new View.OnClickListener() {
			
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
	 * Stores the new list reference and redraws without resetting the tracked open rows.
	 */
	public void refreshData(List<RenCaiBean.RenCaiObj> data){
		this.data = data;
		notifyDataSetChanged();
	}
	private class ViewHorld {
		Button delete;
		TextView home_child_name, home_child_company_name,
				home_child_address;
		ImageView home_child_img,home_child_sex;
	}

}
