/*
 * Store detail screen that shows the StoreBean from the intent in a header and image banner, with
 * three tabbed pages of the store's job postings below. onCreate runs initView, initData,
 * initLayout and initListener in that order. initLayout must follow initData because each page the
 * pager adapter builds reads the store id from mBean. Each tab index maps to a StoreFragment with
 * its own type string, and that fragment loads its own postings.
 */
package com.quadevan.shuzhihui.worker.mycenter.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.tabs.TabLayout;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.StoreBean;
import com.youth.banner.Banner;
import com.yu.base.AbstractBaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideRoundTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreInfoActivity1 extends AbstractBaseActivity {


    private StoreBean mBean;
    /**
     * Intent extra key under which initData reads the StoreBean.
     */
    public final String STORE_BEAN = "storeBean";
    private Banner mBannerStore;
    private BaseTitleBar mTitleBar;
    private ImageView mIvStoreLogo;
    private TextView mTvStoreName;
    private TextView mTvResidentName;
    private TextView mTvTel;
    private TextView mTvTelOther;
    private TextView mTvAddress;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info2);
        initView();
        initData();
        initLayout();
        initListener();
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initView() {
        mBannerStore = findViewById(R.id.banner_store);
        mTitleBar = findViewById(R.id.title_bar);
        mIvStoreLogo = findViewById(R.id.iv_store_logo);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvResidentName = findViewById(R.id.tv_resident_name);
        mTvTel = findViewById(R.id.tv_tel);
        mTvTelOther = findViewById(R.id.tv_tel_other);
        mTvAddress = findViewById(R.id.tv_address);
        mTabLayout = findViewById(R.id.tablayout_store);
        mViewPager = findViewById(R.id.viewpager_info);
        setImmerseLayout(mTitleBar);
    }

    private void initLayout() {
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Tab 0 gets an empty type and tabs 1 and 2 get "1" and "2", matching the order of
                // the labels added below.
                String type = "";
                if (i == 0) {
                    type = "";
                } else {
                    type = "" + i;
                }
                // Builds a new fragment on each call, since the state pager adapter can create a
                // page again after destroying it.
                return new StoreFragment().getInstance("" + type, mBean.getId());
            }

            @Override
            public int getCount() {
                // Must equal the number of tabs added at the end of initLayout.
                return 3;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                View viewFragment = (View) object;
                ((ViewPager) container).removeView(viewFragment);
            }
        };
        mViewPager.setAdapter(fragmentStatePagerAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager builds tabs from the adapter, which supplies no page titles, so they
        // are replaced with three labelled tabs: all job types, hourly work and rebates.
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab1 = mTabLayout.newTab().setText("全部工种");
        TabLayout.Tab tab2 = mTabLayout.newTab().setText("小时工");
        TabLayout.Tab tab3 = mTabLayout.newTab().setText("返费");
        mTabLayout.addTab(tab1);
        mTabLayout.addTab(tab2);
        mTabLayout.addTab(tab3);
    }

    protected void initData() {
        mBean = (StoreBean) getIntent().getSerializableExtra(STORE_BEAN);
        if (mBean != null) {
            // The logo is loaded only when a URL exists. Glide shows the stub image while loading
            // and on error, cross-fades it in, rounds the corners and caches the decoded resource
            // on disk.
            if (mBean.getStoreLogo() != null) {
                Glide.with(this).load(mBean.getStoreLogo())
                        .error(R.drawable.ic_stub).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.ic_stub)
                        .transform(new GlideRoundTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(mIvStoreLogo);
            }
            mTvStoreName.setText(mBean.getStoreName());
            mTvResidentName.setText("驻场人员: " + mBean.getResident());
            mTvTel.setText("联系电话: " + mBean.getResidentPhone());
            mTvTelOther.setText("备用电话: " + mBean.getSparePhone());
            mTvAddress.setText("门店地址: " + mBean.getStoreAddress());
            // The banner draws each image path through GlideImageLoader.
            mBannerStore.setAdapter(new GlideImageLoader());
            String storeImages = mBean.getStoreImages();
            List<String> imgsBean = new ArrayList<>();
            imgsBean.clear();
            // A null image string leaves the banner with an empty list; otherwise the
            // comma-separated URLs are copied into a mutable list, e.g. "a.jpg,b.jpg" gives two
            // pages.
            if (storeImages != null) {
                List<String> imgs = Arrays.asList(storeImages.split(","));
                imgsBean.addAll(imgs);
            }
            mBannerStore.setDatas(imgsBean);
            // Started only after the loader and the image list are both set.
            mBannerStore.start();
        }
    }

}
