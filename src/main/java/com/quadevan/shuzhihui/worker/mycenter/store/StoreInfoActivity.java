/*
 * Older store detail screen that shows the store passed in the intent and a pull-to-refresh list
 * of its job postings. initData fills the header and banner, then getList sends a GET for the page
 * in mPageIndex; the HTTP callbacks post a coded message to mHandler, which parses the page and
 * updates the adapter. mPageIndex, mIsRefresh and mHasData are the shared paging state: pull-down
 * resets to page 1 and flags a clear, pull-up advances only while mHasData holds, and failures
 * step the page back. Tapping a row opens the job detail screen for that posting.
 */
package com.quadevan.shuzhihui.worker.mycenter.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.BaseHttpResultBean;
import com.quadevan.shuzhihui.bean.base.BasePageBean;
import com.quadevan.shuzhihui.bean.worker.personal.StoreBean;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostBean;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.ViewPagerBarnner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：门店详情
 */
@Deprecated
public class StoreInfoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Intent extra key under which callers pass the StoreBean read in initData.
   */
  public static final String STORE_BEAN = "storeBean";
  @BindView(R.id.title_bar)
  BaseTitleBar titleBar;
  @BindView(R.id.vp_store)
  ViewPagerBarnner vpStore;
  @BindView(R.id.iv_store_logo)
  ImageView ivStoreLogo;
  @BindView(R.id.tv_store_name)
  TextView tvStoreName;
  @BindView(R.id.tv_resident_name)
  TextView tvResidentName;
  @BindView(R.id.tv_tel)
  TextView tvTel;
  @BindView(R.id.tv_tel_other)
  TextView tvTelOther;
  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.plv_post)
  PullToRefreshListView plvPost;
  @BindView(R.id.tv_no_data)
  TextView tvNoData;
  CommonAdapter<StorePostBean> mAdapter;
  private StoreBean mBean;
  /**
   * Set by pull-down so the next successful page clears the old rows before adding its own.
   */
  private boolean mIsRefresh;
  private int mPageIndex;
  private final int mPageSize = 20;
  /**
   * Cleared once a page returns fewer than mPageSize rows; gates whether pull-up requests another
   * page.
   */
  private boolean mHasData;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Layout and ButterKnife binding come before super.onCreate, so the bound fields are already
    // set by the time the base class's onCreate runs.
    setContentView(R.layout.activity_store_info);
    ButterKnife.bind(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initView() {
    setImmerseLayout(titleBar.layout_title);

    // 设置banner比例,banner控件高为屏幕宽的5/12
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpStore.getLayoutParams();
    // Divides before multiplying, so the width is first truncated to a multiple of 12: 1080 px
    // gives 90 * 5 = 450, while 1079 px gives 89 * 5 = 445.
    layoutParams.height = screenWidth / 12 * 5;
    vpStore.setLayoutParams(layoutParams);

    // Starts with no data; rows are added page by page from mHandler.
    mAdapter = new CommonAdapter<StorePostBean>(this, null, R.layout.item_store_post) {

      @Override
      public void convert(ViewHolder holder, StorePostBean bean) {
        holder.setText(R.id.tv_post_name, bean.getPositionName());
        holder.setText(R.id.tv_salary, bean.getSalary());
        holder.setText(R.id.tv_back_amount, bean.getBackSalary());
        holder.setText(R.id.tv_com_name, bean.getFactory());
        holder.setText(R.id.tv_com_address, bean.getAddress());
      }
    };
    plvPost.setAdapter(mAdapter);
    plvPost.setEmptyView(tvNoData);
    // BOTH enables pull-down for refresh and pull-up for the next page, both handled in
    // addListener.
    plvPost.setMode(PullToRefreshBase.Mode.BOTH);
  }

  @Override
  public void initData() {
    mBean = (StoreBean) getIntent().getSerializableExtra(STORE_BEAN);
    if (mBean != null) {
      GlideImageLoadUtils
          .showImageViewToRound(this, R.drawable.ic_stub, mBean.getStoreLogo(), this.ivStoreLogo);
      tvStoreName.setText(mBean.getStoreName());
      tvResidentName.setText("驻场人员: " + mBean.getResident());
      tvTel.setText("联系电话: " + mBean.getResidentPhone());
      tvTelOther.setText("备用电话: " + mBean.getSparePhone());
      tvAddress.setText("门店地址: " + mBean.getStoreAddress());
      String storeImages = mBean.getStoreImages();
      // An empty image string falls back to initImg's list; otherwise the comma-separated URLs
      // become banner pages, e.g. "a.jpg,b.jpg" gives two.
      if (TextUtils.isEmpty(storeImages)) {
        vpStore.addImageUrls(initImg());
      } else {
        List<String> imgs = new ArrayList<String>();
        String[] split = storeImages.split(",");
        for (String str : split) {
          imgs.add(str);
        }
        vpStore.addImageUrls(imgs);
      }
    }

    // Initial paging state: not a refresh, more data assumed, page 1. getList sends nothing if no
    // StoreBean was passed.
    mIsRefresh = false;
    mHasData = true;
    mPageIndex = 1;
    getList();
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // Every outcome first ends the loading indicator and the pull animation.
      stopLoading();
      plvPost.onRefreshComplete();
      String response = msg.obj == null ? "" : msg.obj + "";
      switch (msg.what) {
        case 1:
          if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            BaseHttpResultBean<BasePageBean<StorePostBean>> resultBean;
            try {
              resultBean = gson
                  .fromJson(response, new TypeToken<BaseHttpResultBean<BasePageBean<StorePostBean>>>() {

                  }.getType());
            } catch (JsonParseException e) {
              break;
            }
            // A result state other than "1" shows the server's message instead of touching the
            // list.
            if ("1".equals(resultBean.getResultState())) {
              BasePageBean<StorePostBean> pageBean = resultBean.getData();
              if (pageBean != null && pageBean.getList() != null) {
                List<StorePostBean> list = pageBean.getList();
                if (mIsRefresh) {
                  mAdapter.clear();
                  mIsRefresh = false;
                  mHasData = true;
                }
                // A short page marks the end: with page size 20, a page of 20 rows keeps mHasData
                // true, while a page of 7 clears it.
                if (list.size() < mPageSize) {
                  mHasData = false;
                }
                if (list.size() > 0) {
                  mAdapter.addData(list);
                }else {
                  // An empty page adds nothing but still notifies the adapter so the empty view
                  // can update.
                  mAdapter.notifyDataSetChanged();
                }
              }
            } else {
              ToastUtils.showToast(resultBean.getMsg(), 100);
            }
          }
          break;
        case 2:
          // Steps back the page that failed so the next pull-up asks for it again, e.g. page 3
          // fails and the index returns to 2; page 1 stays at 1.
          if (mPageIndex > 1) mPageIndex--;
          ToastUtils.showToast(TextUtils.isEmpty(response) ? "请求超时" : response, 100);
          break;
        case 3:
          if (mPageIndex > 1) mPageIndex--;
          ToastUtils.showToast("世界最远的距离就是没有网", 100);
          break;

      }
    }
  };

  @Override
  public void addListener() {
    titleBar.setLeftLayoutClickListener(this);
    plvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list places a header row before the adapter's
        // items.
        StorePostBean storePostBean = mAdapter.getData().get(position - 1);
        Intent intent = new Intent(StoreInfoActivity.this, JobDetailActivity.class);
        intent.putExtra("isStoreJob", storePostBean.getId());
        startActivity(intent);
      }
    });
    plvPost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mIsRefresh = true;
        mPageIndex = 1;
        getList();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (mHasData) {
          mPageIndex += 1;
          getList();
        } else {
          // With no more data, the pull indicator is closed after 100 ms instead of inside the
          // callback, and a toast says there is nothing more to load.
          plvPost.postDelayed(new Runnable() {

            @Override
            public void run() {
              plvPost.onRefreshComplete();
              ToastUtils.showToast("无更多加载内容", 100);
            }
          }, 100);
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_title_left:
        onBackPressed();
        break;
      default:
        break;
    }
  }

  private void getList() {
    // Without a StoreBean there is no store id to send, so no request is made and the loading
    // indicator is not started.
    if (mBean == null) {
      return;
    }
    startLoading();
    Map<String, String> params = new HashMap<>();
    params.put("storeId", mBean.getId());
    params.put("pageNum", mPageIndex + "");
    params.put("pageSize", mPageSize + "");

    // Each callback only posts a coded message to mHandler, which does all parsing and view
    // updates.
    HttpConnectUtil.sendGet("http://www.app-host.example/ypw/store-position", params,
        new HttpConnectUtil.HttpCallbackListener() {

      @Override
      public void onSuccess(String response) {
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = response;
        mHandler.sendMessage(message);
      }

      @Override
      public void onError(Exception e) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = e.getMessage();
        mHandler.sendMessage(message);
      }

      @Override
      public void notNet() {
        Message message = mHandler.obtainMessage();
        message.what = 3;
        mHandler.sendMessage(message);
      }
    });
  }

  /**
   * 生成轮播图地址
   */
  private ArrayList<String> initImg() {
    // Three copies of the same drawable address, giving the banner three pages when the store has
    // no images.
    ArrayList<String> urls = new ArrayList<String>();
    urls.add("drawable://2131165283");
    urls.add("drawable://2131165283");
    urls.add("drawable://2131165283");
    return urls;
  }


}
