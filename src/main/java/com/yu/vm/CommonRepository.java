/*
 * Fetches worker-side data over HTTP and hands it to callers as LiveData. Each request method
 * starts an OkGoUtils call and returns its field's MutableLiveData at once, before any reply
 * arrives, and the callback fills it in later. Repeated calls reuse the same LiveData, so
 * observers see only the latest reply. Only onSuccess is overridden, so a failed request sets
 * nothing. The store tabs are built locally and set synchronously.
 */
package com.yu.vm;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quadevan.shuzhihui.bean.CashBagSumBean;
import com.quadevan.shuzhihui.bean.CashInfoListBean;
import com.quadevan.shuzhihui.bean.worker.databean.StoreTabsBean;
import com.quadevan.shuzhihui.bean.worker.personal.SalarySheetListBean;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostBean;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostListBean;
import com.sollerex.shanzhiwang.utils.network.JsonCallback;
import com.sollerex.shanzhiwang.utils.network.OkGoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRepository {
    /**
     * There is one LiveData per result type, created once and shared by every call of its method.
     * The cash-submit one carries only the reply's msg text.
     */
    private MutableLiveData<StorePostBean> mStorePostBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<StorePostListBean> mStorePostListBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<SalarySheetListBean> mSalarySheetListBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<StoreTabsBean> mStoreTabsBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<CashInfoListBean> mCashInfoListBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<CashBagSumBean> mCashBagSumBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<String> mCashSubmitMutableLiveData = new MutableLiveData<String>();

    public CommonRepository() {

    }

    public MutableLiveData<StorePostBean> requestStorePostData(String interfaceUrl, Map<String, String> params) {
        OkGoUtils.get(interfaceUrl, params, new JsonCallback<StorePostBean>() {
            @Override
            public void onSuccess(Response<StorePostBean> response) {
                // The parsed body is set even when it is null, through setValue, which Android
                // permits only on the main thread.
                mStorePostBeanMutableLiveData.setValue(response.body());
            }
        });
        return mStorePostBeanMutableLiveData;
    }

    public MutableLiveData<StorePostListBean> requestStorePostListData(String interfaceUrl, Map<String, String> params) {
        OkGoUtils.get(interfaceUrl, params, new JsonCallback<StorePostListBean>() {
            @Override
            public void onSuccess(Response<StorePostListBean> response) {
                mStorePostListBeanMutableLiveData.setValue(response.body());
            }
        });
        return mStorePostListBeanMutableLiveData;
    }

    /**
     * Takes no parameter map. A null body is passed through, as in the two methods above.
     */
    public MutableLiveData<SalarySheetListBean> requestSalarySheetData(String interfaceUrl) {
        OkGoUtils.get(interfaceUrl, new JsonCallback<SalarySheetListBean>() {
            @Override
            public void onSuccess(Response<SalarySheetListBean> response) {
                mSalarySheetListBeanMutableLiveData.setValue(response.body());
            }
        });
        return mSalarySheetListBeanMutableLiveData;
    }

    /**
     * Builds the filter tabs locally with no network call: index 0 is all job types (type 0),
     * index 1 is hourly workers (type 1) and index 2 is rebate fee (type 2). Each tab's type
     * therefore equals its list position. The value is set before returning, so an observer
     * attached to the result sees it at once.
     */
    public MutableLiveData<StoreTabsBean> setStoreTabsBean() {
        StoreTabsBean mStoreTabsBean = new StoreTabsBean();
        StoreTabsBean.DataBean dataBean = new StoreTabsBean.DataBean();

        List<StoreTabsBean.DataBean.ListBean> listBean = new ArrayList<>();

        StoreTabsBean.DataBean.ListBean allBean = new StoreTabsBean.DataBean.ListBean();
        allBean.setName("全部工种");
        allBean.setType(0);

        StoreTabsBean.DataBean.ListBean hourBean = new StoreTabsBean.DataBean.ListBean();
        hourBean.setName("小时工");
        hourBean.setType(1);

        StoreTabsBean.DataBean.ListBean refundCostBean = new StoreTabsBean.DataBean.ListBean();
        refundCostBean.setName("返费");
        refundCostBean.setType(2);

        listBean.add(0, allBean);
        listBean.add(1, hourBean);
        listBean.add(2, refundCostBean);

        dataBean.setList(listBean);
        mStoreTabsBean.setData(dataBean);

        mStoreTabsBeanMutableLiveData.setValue(mStoreTabsBean);

        return mStoreTabsBeanMutableLiveData;
    }

    public MutableLiveData<CashInfoListBean> requestMoneyListData(String interfaceUrl, Map<String, String> params) {
        OkGoUtils.get(interfaceUrl, params, new JsonCallback<CashInfoListBean>() {
            @Override
            public void onSuccess(Response<CashInfoListBean> response) {
                // Unlike the store-post methods, a null body is skipped, so observers keep the
                // previous list.
                if (response.body() != null) {
                    mCashInfoListBeanMutableLiveData.setValue(response.body());
                }
            }
        });
        return mCashInfoListBeanMutableLiveData;
    }

    public MutableLiveData<CashBagSumBean> requestCashBagSum(String interfaceUrl, Map<String, String> params) {
        OkGoUtils.get(interfaceUrl, params, new JsonCallback<CashBagSumBean>() {
            @Override
            public void onSuccess(Response<CashBagSumBean> response) {
                // The same null guard applies: a reply without a body leaves the last total in
                // place.
                if (response.body() != null) {
                    mCashBagSumBeanMutableLiveData.setValue(response.body());
                }
            }
        });

        return mCashBagSumBeanMutableLiveData;
    }

    public MutableLiveData<String> requestCashSubmitm(String interfaceUrl, Map<String, String> params, String type) {
        // Takes the raw reply text instead of a parsed bean and extracts its msg field.
        OkGoUtils.post(interfaceUrl, params, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    JSONObject jsonObject = null;
                    try {
                        // The body is parsed as a JSON object: a reply {"code":0,"msg":"ok"} posts
                        // "ok". A non-JSON body or a missing msg key throws JSONException, which
                        // is only printed, so no value is posted.
                        jsonObject = new JSONObject(response.body());
                        String msg = jsonObject.getString("msg");
                        // postValue may be called from any thread. Observers receive the update on
                        // the main thread.
                        mCashSubmitMutableLiveData.postValue(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        return mCashSubmitMutableLiveData;
    }
}
