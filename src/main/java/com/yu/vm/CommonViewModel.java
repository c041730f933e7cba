/*
 * Exposes the repository's LiveData to the UI, turning screen arguments into request parameter
 * maps and choosing each endpoint URL. It owns one CommonRepository, so every LiveData it returns
 * lives as long as this ViewModel and is reused on repeated calls.
 */
package com.yu.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quadevan.shuzhihui.bean.CashBagSumBean;
import com.quadevan.shuzhihui.bean.CashInfoListBean;
import com.quadevan.shuzhihui.bean.worker.databean.StoreTabsBean;
import com.quadevan.shuzhihui.bean.worker.personal.SalarySheetListBean;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostBean;
import com.quadevan.shuzhihui.bean.worker.personal.StorePostListBean;

import java.util.HashMap;
import java.util.Map;

public class CommonViewModel extends ViewModel {
    private CommonRepository mRepository = new CommonRepository();

    public CommonViewModel() {

    }

    /**
     * Arguments arrive as pageSize, page, storeId, positionType, but page is stored under the key
     * pageNum. HashMap accepts null values, so a null argument is put in as-is.
     */
    public MutableLiveData<StorePostListBean> getStorePostListBean(String pageSize, String page, String storeId, String positionType) {
        Map<String, String> params = new HashMap<>();

        params.put("storeId", storeId);
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("positionType", positionType);

        return mRepository.requestStorePostListData("http://api.example/app/store-position", params);
    }

    public MutableLiveData<StorePostBean> getStorePostInfoBean(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Uses the same URL as the list request; here the id parameter alone selects the entry.
        return mRepository.requestStorePostData("http://api.example/app/store-position", params);
    }

    public MutableLiveData<SalarySheetListBean> getSalarySheetBean() {
        return mRepository.requestSalarySheetData("http://api.example/app//payslip");
    }

    public MutableLiveData<StoreTabsBean> getStoreTabsBean() {
        return mRepository.setStoreTabsBean();
    }

    public MutableLiveData<CashInfoListBean> getMoneyListBean(String token, int pageSize, int page) {
        Map<String, String> params = new HashMap<>();
        // Integers become strings by concatenation, so pageSize 20 gives "20".
        params.put("pageSize", pageSize + "");
        params.put("pageNum", page + "");
        params.put("token", token);
        return mRepository.requestMoneyListData("http://api.example/app//v2/amount", params);
    }

    public MutableLiveData<CashBagSumBean> getCashBagSum(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return mRepository.requestCashBagSum("http://api.example/app//v2/amount/total", params);
    }

    public MutableLiveData<String> postCashSubmit(String token, String amount) {
        Map<String, String> params = new HashMap<>();
        // Only the token is put in the posted map; amount is passed as the repository's third
        // argument.
        params.put("token", token);
        return mRepository.requestCashSubmitm("http://api.example/app//v2/amount", params, amount);
    }
}
