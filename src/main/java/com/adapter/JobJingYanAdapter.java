/*
 * ListView adapter for work-experience entries: getView inflates item_job_jingyan once per new
 * row, caches its views in a private holder kept in the view tag, and fills the time range,
 * company and position. Two extra views, view1 and view2, are shown or hidden by the row's place
 * in the list. refresh swaps in a new list and redraws.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.ExperienceObj;

import java.util.List;

/**
 * 工作经验适配器
 */
public class JobJingYanAdapter extends BaseAdapter {
    private Context context;
    private List<ExperienceObj> list;
    private LayoutInflater inflater;

    public JobJingYanAdapter(Context context, List<ExperienceObj> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null || list.size() <= 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_job_jingyan, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view2 = convertView.findViewById(R.id.view2);
            convertView.setTag(holder);
        }
        // Read back from the tag for both new and reused rows.
        holder = (ViewHolder) convertView.getTag();
        // view1 is hidden on the first row and view2 on the last, while middle rows show both; a
        // single-item list hides both, because the later check overrides the last-row case.
        if (list.size() == 0) {
            holder.view1.setVisibility(View.INVISIBLE);
            holder.view2.setVisibility(View.INVISIBLE);
        } else if (position == list.size() - 1) {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.view1.setVisibility(View.INVISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        }
        if (list.size() == 1) {
            holder.view1.setVisibility(View.INVISIBLE);
            holder.view2.setVisibility(View.INVISIBLE);
        }
        // Time shows as start, the 至 separator, then end.
        holder.time.setText(list.get(position).getStartTime() + "至" + list.get(position).getEndTime());
        holder.tv_name.setText(list.get(position).getCompany());
        holder.tv_desc.setText(list.get(position).getPosition());
        return convertView;
    }

    private class ViewHolder {
        TextView time, tv_name, tv_desc;
        View view1, view2;
    }

    /**
     * 刷新数据
     *
     * @param list   数据集合
     */
    public void refresh(List<ExperienceObj> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
}
