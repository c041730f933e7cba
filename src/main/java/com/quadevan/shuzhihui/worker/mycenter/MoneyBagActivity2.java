/*
 * Shows a wallet balance and a list of cash records, and lets the user withdraw the whole balance.
 * initData reads a token from shared preferences, obtains CommonViewModel and calls loadData,
 * which requests the sum and the first page of up to 100 records. Three observer fields turn the
 * replies into UI updates. A withdrawal first needs the user's confirmation in a dialog; when its
 * result message arrives, loadData runs again. initView must run before initData and addListener,
 * because both use the views it finds.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CashBagSumBean;
import com.quadevan.shuzhihui.bean.CashInfoListBean;
import com.quadevan.shuzhihui.worker.mycenter.adapter.CashBagListAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.AlertDialogUtils;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.vm.CommonViewModel;

/**
 * 我的钱包：余额、收支明细、提现
 */
public class MoneyBagActivity2 extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar mTitleBar;
    private TextView mTvSum;
    private TextView mTvTixian;
    private RecyclerView mRvCash;
    private CashBagListAdapter mAdapter;
    private CommonViewModel mCommonViewModel;
    private String mToken;
    /**
     * Last balance from a successful sum reply, 0 until then; the withdraw dialog shows this value
     * and submits it.
     */
    private double mSum;

    private final Observer<CashBagSumBean> mSumObserver = new Observer<CashBagSumBean>() {
        @Override
        public void onChanged(CashBagSumBean bean) {
            // Only result state "1" updates mSum and the label. Any other state leaves the old
            // balance in place and shows the message.
            if ("1".equals(bean.getResultState())) {
                mSum = bean.getData();
                mTvSum.setText(String.valueOf(mSum));
            } else {
                ToastUtils.showToast(bean.getMsg(), 100);
            }
        }
    };

    private final Observer<CashInfoListBean> mListObserver = new Observer<CashInfoListBean>() {
        @Override
        public void onChanged(CashInfoListBean bean) {
            // State "1" with null data still counts as failure, and the rows already shown stay.
            // On success the whole list is replaced, not appended.
            if ("1".equals(bean.getResultState()) && bean.getData() != null) {
                mAdapter.setNewData(bean.getData().getList());
            } else {
                ToastUtils.showToast(bean.getMsg(), 100);
            }
        }
    };

    private final Observer<String> mSubmitObserver = new Observer<String>() {
        @Override
        public void onChanged(String msg) {
            // Runs for any reply: it ends the loading started in the dialog, shows the message
            // whatever it says, then reloads so the balance and list reflect the withdrawal.
            stopLoading();
            ToastUtils.showToast(msg, 100);
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base call
        // finds these views.
        setContentView(R.layout.activity_money_bag2);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        mTvSum = (TextView) findViewById(R.id.tv_cash_sum);
        mTvTixian = (TextView) findViewById(R.id.tv_tixian);
        mRvCash = (RecyclerView) findViewById(R.id.rv_cash);
        mRvCash.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CashBagListAdapter(R.layout.item_cash_bag);
        mAdapter.bindToRecyclerView(mRvCash);
        // The empty view shows whenever the adapter has no rows, including before the first reply
        // arrives.
        mAdapter.setEmptyView(findViewById(R.id.tv_no_data));
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("我的钱包");
        setImmerseLayout(mTitleBar.layout_title);
        // The stored "cookie" value, or an empty string if none is saved, is sent with every
        // request on this screen.
        mToken = SharedPreferencesUtils.getParam("cookie", "");
        mCommonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        loadData();
    }

    private void loadData() {
        mCommonViewModel.getCashBagSum(mToken).observe(this, mSumObserver);
        // Page size 100 and page 1: only the first 100 records are ever requested, and nothing
        // here loads more.
        mCommonViewModel.getMoneyListBean(mToken, 100, 1).observe(this, mListObserver);
    }

    @Override
    public void addListener() {
        mTitleBar.setLeftLayoutClickListener(this);
        mTvTixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_tixian:
                // The amount is the double's string form, for example 12.5 shows as "确定提现12.5元？"
                // and a zero balance as "0.0".
                AlertDialogUtils.showDialog("提现", "确定提现" + mSum + "元？", this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startLoading();
                        // The submitted amount is String.valueOf(mSum), for example "12.5";
                        // mSubmitObserver ends the loading started just above.
                        mCommonViewModel.postCashSubmit(mToken, String.valueOf(mSum)).observe(MoneyBagActivity2.this, mSubmitObserver);
                    }
                });
                break;
        }
    }
}
