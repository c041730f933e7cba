/*
 * Shows a list of jobs handed in through setFromPage, and opens the job detail screen for a tapped
 * row, passing that job's id as "jobId". The list has to be set before initData builds the
 * adapter. Assigning a new list afterwards is not seen by the adapter already built, but it is
 * seen by the click handler.
 */
package com.quadevan.shuzhihui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.FindWorkAdapter;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.yu.base.BaseFragment;

import java.util.List;

/**
 * 公司详情：招聘职位
 */
public class JObTitleFragment extends BaseFragment {
    private View view;
    private ListView lv_job;
    private List<JobBean> jobList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job_title, null);
        // The view is assigned before super.onCreateView, so base-class steps that call initView
        // can find it.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        lv_job = view.findViewById(R.id.lv_job);
        // tv_no_data takes the list's place whenever the adapter reports zero rows.
        lv_job.setEmptyView(view.findViewById(R.id.tv_no_data));
    }

    @Override
    public void initData() {
        lv_job.setAdapter(new FindWorkAdapter(getContext(), jobList, "worker", false));
    }

    @Override
    public void addListener() {
        lv_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                // The row position indexes jobList directly, which holds as long as the adapter
                // shows the same list in the same order with no header rows.
                intent.putExtra("jobId", jobList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps the caller's list object itself; later changes the caller makes to that list are
     * visible here.
     */
    public void setFromPage(List<JobBean> jobList) {
        this.jobList = jobList;
    }
}
