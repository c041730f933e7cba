/*
 * Shows one asset's details read-only. The AssetsBean passed in the starting Intent under
 * ASSETS_BEAN is copied field by field into the layout's text views, and the title bar's left
 * button goes back. Views are bound in onCreate, initData fills them, and addListener wires the
 * back button.
 */
package com.quadevan.shuzhihui.company.mycenter.assets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.personal.AssetsBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

public class AssetsInfoShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key. AssetsManageComActivity uses it to pass the bean it fetched, so both sides
     * must keep the same string.
     */
    public static final String ASSETS_BEAN = "assetsBean";
    private AssetsBean mAssetsBean;

    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_assets_name)
    TextView tvAssetsName;
    @BindView(R.id.tv_using_person)
    TextView tvUsingPerson;
    @BindView(R.id.tv_using_phone)
    TextView tvUsingPhone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_supplier_phone)
    TextView tvSupplierPhone;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and the ButterKnife binding come before super.onCreate, so the bound
        // fields are already set when the base class's onCreate runs.
        setContentView(R.layout.activity_assets_info_show);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mAssetsBean = (AssetsBean) getIntent().getSerializableExtra(ASSETS_BEAN);
        // With no bean in the Intent, every text view keeps whatever text its layout sets.
        if (mAssetsBean!=null){
            tvAssetsName.setText(mAssetsBean.getAssetsName());
            tvUsingPerson.setText(mAssetsBean.getUsingPerson());
            tvUsingPhone.setText(mAssetsBean.getUsingPhone());
            tvPrice.setText(mAssetsBean.getPrice());
            tvDate.setText(mAssetsBean.getPurchaseDate());
            tvSupplier.setText(mAssetsBean.getSupplier());
            tvSupplierPhone.setText(mAssetsBean.getSupplierPhone());
            tvRemark.setText(mAssetsBean.getRemark());
        }
    }

    @Override
    public void addListener() {
        setImmerseLayout(titleBar.layout_title);
        titleBar.setLeftLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the left title-bar button is registered with this listener, so any other id is
        // ignored.
        if (id == R.id.btn_title_left) {
            onBackPressed();
        }
    }
}
