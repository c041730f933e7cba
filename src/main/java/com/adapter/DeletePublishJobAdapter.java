/*
 * Binds a list of posted job entries to swipeable rows that show the post name, pay, applicant
 * count, type and headcount, comma-separated tags and an optional state note. One shared swipe
 * listener keeps a set of open rows, so starting to open a row first closes the others, and
 * closeAllLayout can shut them all. Tapping the header opens the worker list for the entry's id,
 * and tapping the front view or the tag line opens the edit screen with the whole entry. The
 * delete button asks for confirmation and then posts a message with what 9 and the row position to
 * the handler given at construction; the adapter never removes data itself.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ZhiWeiPush;
import com.quadevan.shuzhihui.company.mycenter.EditPushInfoActivity;
import com.quadevan.shuzhihui.company.mycenter.WorkerListActivity;
import com.yu.utils.AlertDialogUtils;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

public class DeletePublishJobAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    private Context context;
    private List<ZhiWeiPush.ZhiWeiEntity> data;
    private  Handler handler;
    /**
     * record all the unClosed layouts
     */
    private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }


        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }

        // Closes every other open row before recording this one, so once a swipe starts, at most
        // this row stays open.
        public void onStartOpen(SwipeLayout layout) {
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }
    };
	/**
	 * The handler receives the delete requests; the list is kept by reference, so the owner must
	 * call notifyDataSetChanged after changing it.
	 */
	public DeletePublishJobAdapter(Context context, List<ZhiWeiPush.ZhiWeiEntity> datas,Handler handler) {
		this.context = context;
		this.data = datas;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler=handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		if (data != null && data.size() >0) {
			return data.size();
		} else {
			return  0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHorld vh;
		if (convertView == null) {
			vh = new ViewHorld();
			// The layout's root must be a SwipeLayout, because the cast below assumes it.
			convertView = inflater.inflate(R.layout.item_delete_pushinfo, null);
			vh.delete = (RelativeLayout) convertView.findViewById(R.id.bt_delete);
            vh.rl_tags=(RelativeLayout) convertView.findViewById(R.id.rl_tags);
            vh.tv_gangwei= (TextView) convertView.findViewById(R.id.tv_gangwei);
            vh.tv_xinzi= (TextView) convertView.findViewById(R.id.tv_xinzi);
            vh.home_child_address= (TextView) convertView.findViewById(R.id.home_child_address);
            vh.home_child_time= (TextView) convertView.findViewById(R.id.home_child_time);
            vh.tv_guize= (TextView) convertView.findViewById(R.id.tv_guize);
            vh.ll_head= (RelativeLayout) convertView.findViewById(R.id.ll_head);
            vh.tags=(TagContainerLayout) convertView.findViewById(R.id.tags);
            vh.tv_tag_lins=(TextView) convertView.findViewById(R.id.tv_tag_lins);

			convertView.setTag(vh);
		} else {
			vh = (ViewHorld) convertView.getTag();
		}

		SwipeLayout view = (SwipeLayout) convertView;

        // A recycled row may still be swiped open from its last position, so it is closed without
        // animation before it is reused.
        view.close(false, false);
        // The same listener is set again on every bind, so reused rows keep reporting open and
        // close events to the shared set.
        view.setSwipeListener(mSwipeListener);

        final ZhiWeiPush.ZhiWeiEntity zhiWeiBean=data.get(position);
        vh.tv_gangwei.setText(zhiWeiBean.getPostName());
        vh.tv_xinzi.setText("薪资："+zhiWeiBean.getPayScope());

        vh.home_child_time.setText("已报名人数："+zhiWeiBean.getCountApply());
        vh.home_child_address.setText(zhiWeiBean.getJobPostType()+" | 招聘人数："+zhiWeiBean.getNeedNum());

        // Old tags are cleared first, because a recycled row still holds the tags of its previous
        // entry.
        vh.tags.removeAllTags();
        String weal=zhiWeiBean.getWeal();
         if(!TextUtils.isEmpty(weal)) {
             vh.rl_tags.setVisibility(View.VISIBLE);
             vh.tags.setVisibility(View.VISIBLE);
             // For example "a,b" gives two tags; String.split drops trailing empties, so "a,b,"
             // also gives two.
             String[] aliasName = weal.split(",");
             for (int i = 0; i < aliasName.length; i++) {
                 vh.tags.addTag(aliasName[i]);
             }
         }else{
             // Both branches set visibility, so a recycled row never keeps the tag area from an
             // earlier entry.
             vh.rl_tags.setVisibility(View.GONE);
             vh.tags.setVisibility(View.GONE);
         }
        String typeStateExplain=zhiWeiBean.getTypeStateExplain();
        if(!TextUtils.isEmpty(typeStateExplain)){
            vh.tv_guize.setText(typeStateExplain);
            vh.tv_guize.setVisibility(View.VISIBLE);
        }else{
            // Hidden when the note is null or empty, so a stale note from a reused row is not
            // shown.
            vh.tv_guize.setVisibility(View.GONE);
        }

        vh.ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, WorkerListActivity.class);
                intent.putExtra("id",zhiWeiBean.getId());
                context.startActivity(intent);
            }
        });

        vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Uses the position captured at bind time; this is the index that goes into arg1
                // of the handler message.
                DelSchedule(position);
			}
		});
		view.getFrontView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, EditPushInfoActivity.class);
                // Passes the whole entry as an extra, so its type has to be Parcelable or
                // Serializable for putExtra to accept it.
                intent.putExtra("zhiwei",zhiWeiBean);
                context.startActivity(intent);
            }
        });

        vh.tv_tag_lins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, EditPushInfoActivity.class);
                intent.putExtra("zhiwei",zhiWeiBean);
                context.startActivity(intent);
            }
        });


		return convertView;
	}

    private class ViewHorld {
        RelativeLayout delete;
        TextView tv_gangwei,tv_xinzi,home_child_address,home_child_time,tv_guize,tv_tag_lins;
        RelativeLayout ll_head,rl_tags;
        TagContainerLayout tags;

    }

    /**
     * @brief number of schedule items currently left open
     *
     */
    public int getUnClosedCount() {
        // Counts the rows the listener currently records as open or opening.
        return mUnClosedLayouts.size();
    }

    /**
     * @brief close all the schedule item in list
     */
    public void closeAllLayout() {
        // Returns early when nothing is open, which skips the loop.
        if (mUnClosedLayouts.size() == 0)
            return;

        for (SwipeLayout l : mUnClosedLayouts) {
            l.close(true, false);
        }
        // The set is cleared after the loop instead of relying on close callbacks to empty it.
        mUnClosedLayouts.clear();
    }
    /**
     * Deletes nothing here: on confirm it sends a message with what 9 and arg1 set to the
     * position, and the handler's owner must remove the entry and refresh the list. Cancelling
     * sends nothing.
     */
    public  void DelSchedule(final int postion){
        AlertDialogUtils.showDialog("提示", "是否删除当前信息？", context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = handler.obtainMessage();
                message.what = 9;
                message.arg1 = postion;
                handler.sendMessage(message);
            }
        });
    }

}
