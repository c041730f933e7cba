/*
 * Hosts a screen with two tappable entries under a title bar. ButterKnife binds the views and
 * routes taps on tv_go_where_set to GoWhereSetActivity and taps on tv_list to SfzListActivity. The
 * title bar's left button, wired in initView, goes back through onClick.
 */
package com.quadevan.shuzhihui.company.mycenter.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.mycenter.readsfz.SfzListActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

public class TransferManagerActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;

    @BindView(R.id.tv_go_where_set)
    TextView tvGoWhereSet;


    @BindView(R.id.tv_list)
    TextView tvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transfer_manager);
        // Binding must follow setContentView, since ButterKnife looks the annotated ids up in the
        // inflated layout; binding earlier would leave the fields unset.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);

    }

    @OnClick({R.id.tv_go_where_set, R.id.tv_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_where_set:
                startActivity(new Intent(this, GoWhereSetActivity.class));
                break;
            case R.id.tv_list:
                // The integer extra "fromWhere" with value 2 is the only data handed to
                // SfzListActivity.
                Intent intent = new Intent(this, SfzListActivity.class);
                intent.putExtra("fromWhere",2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()
                ){
            // Only the title bar's left button is handled here; any other id falls through and
            // does nothing.
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void addListener() {

    }
}
