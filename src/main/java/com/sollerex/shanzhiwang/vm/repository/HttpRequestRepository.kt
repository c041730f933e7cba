/*
 * Wraps the app's HTTP calls behind methods that start an asynchronous request through OkGoUtils
 * and hand back a LiveData at once. The result arrives later through that LiveData. Each method
 * picks a URL from Constants.URL, sometimes with path segments appended, and sends the caller's
 * parameter map. Its callback posts the parsed bean into a lazily created field, and the method
 * returns that same field. Several methods share one field, so the caller must tell their results
 * apart by call order. Only success callbacks are overridden, so a failed request posts nothing
 * from this class.
 */
package com.sollerex.shanzhiwang.vm.repository

import androidx.lifecycle.MutableLiveData
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.sollerex.shanzhiwang.base.BaseBean
import com.sollerex.shanzhiwang.constants.Constants.URL
import com.sollerex.shanzhiwang.model.bean.AppVersionBean
import com.sollerex.shanzhiwang.model.bean.AutoLoginBean
import com.sollerex.shanzhiwang.model.bean.BannerBean
import com.sollerex.shanzhiwang.model.bean.CommonListBean
import com.sollerex.shanzhiwang.model.bean.CompanyDetailBean
import com.sollerex.shanzhiwang.model.bean.ContactBean
import com.sollerex.shanzhiwang.model.bean.FocusCompanyListBean
import com.sollerex.shanzhiwang.model.bean.HeadImageBean
import com.sollerex.shanzhiwang.model.bean.ImageUploadBean
import com.sollerex.shanzhiwang.model.bean.JobDetailBean
import com.sollerex.shanzhiwang.model.bean.JobTypeBean
import com.sollerex.shanzhiwang.model.bean.LocationBean
import com.sollerex.shanzhiwang.model.bean.LoginBean
import com.sollerex.shanzhiwang.model.bean.MineListItemBean
import com.sollerex.shanzhiwang.model.bean.MineResumeBean
import com.sollerex.shanzhiwang.model.bean.SettingListBean
import com.sollerex.shanzhiwang.model.bean.ShareBean
import com.sollerex.shanzhiwang.model.bean.SingleLocationBean
import com.sollerex.shanzhiwang.model.bean.StoreDetailBean
import com.sollerex.shanzhiwang.model.bean.StoreListBean
import com.sollerex.shanzhiwang.model.bean.SystemMsgBean
import com.sollerex.shanzhiwang.model.bean.TestListItemBean
import com.sollerex.shanzhiwang.model.bean.UserInfoBean
import com.sollerex.shanzhiwang.utils.network.GsonUtil
import com.sollerex.shanzhiwang.utils.network.JsonCallback
import com.sollerex.shanzhiwang.utils.network.OkGoUtils
import com.sollerex.shanzhiwang.utils.network.bean.RequestStateCode
import com.sollerex.shanzhiwang.vm.viewmodel.SingleLiveEvent
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one LiveData per kind of response. Each field is created on first use and then reused for
 * every later call, so an instance keeps its observers and last value for as long as it lives.
 */
class HttpRequestRepository {

    /**
     * Private backing event for the test getter. Nothing in this class ever posts to it.
     */
    private val testLiveData by lazy { SingleLiveEvent<TestListItemBean.TestItemBean>() }

    /**
     * Exposes the private SingleLiveEvent under its MutableLiveData supertype. Callers can
     * therefore also set values on it.
     */
    val test: MutableLiveData<TestListItemBean.TestItemBean>
        get() = testLiveData


    /**
     * Public and plain MutableLiveData, unlike most fields here. No method in this class writes to
     * it.
     */
    val requestStateCodeLiveData by lazy { MutableLiveData<RequestStateCode>() }

    /**
     * Shared by both uploadImageIcon overloads, so an observer of either one also receives results
     * of the other.
     */
    private val imageUpLoadLiveData by lazy { SingleLiveEvent<ImageUploadBean>() }


    private val appVersionLiveData by lazy { SingleLiveEvent<AppVersionBean>() }

    private val autoLoginLiveData by lazy { SingleLiveEvent<AutoLoginBean>() }

    /**
     * Shared target of every call whose reply is a bare BaseBean. These are sending the code,
     * feedback, unfollow and follow, resume save, delivery put, user info save and password save.
     * If two of them run together, both replies land here. Because postValue only dispatches the
     * latest pending value, one reply can be dropped.
     */
    private val baseLiveData by lazy { SingleLiveEvent<BaseBean>() }

    /**
     * Shared by the search, same-job, hot, common-work, category and company-job-list queries.
     * Starting two of these at once makes their pages race into one stream.
     */
    private val commonListLiveData by lazy { SingleLiveEvent<CommonListBean>() }

    private val focusCompanyListLiveData by lazy { SingleLiveEvent<FocusCompanyListBean>() }

    private val jobDetailLiveData by lazy { SingleLiveEvent<JobDetailBean>() }

    /**
     * Plain MutableLiveData, not SingleLiveEvent. By standard LiveData behaviour, it replays the
     * last job type list to any observer attached later.
     */
    private val jobTypeBeanLiveData by lazy { MutableLiveData<JobTypeBean>() }

    /**
     * Shared by the auto, SMS-code and password login calls, which all parse into LoginBean.
     */
    private val loginLiveData by lazy { SingleLiveEvent<LoginBean>() }

    private val mineListItemLiveData by lazy { SingleLiveEvent<MineListItemBean>() }

    private val mineResumeLiveData by lazy { SingleLiveEvent<MineResumeBean>() }

    private val settingListLiveData by lazy { SingleLiveEvent<SettingListBean>() }

    private val storeDetailLiveData by lazy { SingleLiveEvent<StoreDetailBean>() }

    /**
     * Kept apart from commonListLiveData, so a store's job list never mixes with search or
     * category results.
     */
    private val storeJobListLiveData by lazy { SingleLiveEvent<CommonListBean>() }

    private val storeListLiveData by lazy { SingleLiveEvent<StoreListBean>() }

    private val testListItemLiveData by lazy { SingleLiveEvent<TestListItemBean>() }

    private val userInfoLiveData by lazy { SingleLiveEvent<UserInfoBean>() }

    /**
     * Kept apart from commonListLiveData even though it carries the same CommonListBean type.
     */
    private val deliveryRecordLiveData by lazy { SingleLiveEvent<CommonListBean>() }

    private val locationBeanLiveData by lazy { SingleLiveEvent<LocationBean>() }

    private val bannerBeanLiveData by lazy { SingleLiveEvent<BannerBean>() }

    private val contactBeanLiveData by lazy { SingleLiveEvent<ContactBean>() }

    private val systemMsgBeanLiveData by lazy { SingleLiveEvent<SystemMsgBean>() }

    /**
     * Plain MutableLiveData, like jobTypeBeanLiveData, so the last fetched head image stays
     * available to observers attached later.
     */
    private val headImageBeanLiveData by lazy { MutableLiveData<HeadImageBean>() }

    private val companyDetailBeanLiveData by lazy { SingleLiveEvent<CompanyDetailBean>() }

    /**
     * Shared by getProvince, getCity and getArea. An observer sees each level's list in the order
     * the replies arrive, not the order the calls were made.
     */
    private val singleLocationBeanLiveData by lazy { SingleLiveEvent<SingleLocationBean>() }

    private val shareBeanLiveData by lazy { SingleLiveEvent<ShareBean>() }

    /**
     * Posts to the shared BaseBean stream. The value may be null when the response has no body,
     * because postValue receives response?.body() unchanged.
     */
    fun postLogin2vc(params: ConcurrentHashMap<String, String>): SingleLiveEvent<BaseBean> {
        OkGoUtils.post(URL.post_send_msg_code, params, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    /**
     * Multipart upload with extra form fields. Unlike the overload below, it takes the raw
     * response text and converts it with GsonUtil, so the JSON mapping here does not go through
     * JsonCallback.
     */
    fun uploadImageIcon(
        params: ConcurrentHashMap<String, String>,
        filename: String,
        file: File
    ): SingleLiveEvent<ImageUploadBean> {
        // StringCallback hands over the body as a String. The bean is parsed inside onSuccess, on
        // whatever thread the callback runs.
        OkGoUtils.updateFiles(URL.IMAGE_UPLOAD, params, filename, file, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // A null body is passed straight to GsonUtil. What comes back in that case depends
                // on GsonUtil, and that result is posted as is.
                val bean = GsonUtil.GsonToBean(response?.body(), ImageUploadBean::class.java)
                imageUpLoadLiveData.postValue(bean)
            }
        })
        return imageUpLoadLiveData
    }

    /**
     * Upload without form parameters. JsonCallback parses the reply into ImageUploadBean before
     * onSuccess, so the body is posted directly.
     */
    fun uploadImageIcon(
        filename: String,
        file: File
    ): SingleLiveEvent<ImageUploadBean> {
        OkGoUtils.updateFiles(URL.IMAGE_UPLOAD, filename, file, object : JsonCallback<ImageUploadBean>() {
            override fun onSuccess(response: Response<ImageUploadBean>?) {
                imageUpLoadLiveData.postValue(response?.body())
            }
        })
        return imageUpLoadLiveData
    }

    /**
     * Query parameters come from the caller's map. The result goes to a stream used only by this
     * method.
     */
    fun getStoreList(params: ConcurrentHashMap<String, String>): SingleLiveEvent<StoreListBean> {
        OkGoUtils.get(URL.get_store_list, params, object : JsonCallback<StoreListBean>() {
            override fun onSuccess(response: Response<StoreListBean>?) {
                storeListLiveData.postValue(response?.body())
            }
        })
        return storeListLiveData
    }

    /**
     * The id is appended straight to the base URL with no separator or encoding. For example, id
     * "42" requests get_store_detail followed by "42".
     */
    fun getStoreDetail(id: String): SingleLiveEvent<StoreDetailBean> {
        OkGoUtils.get(URL.get_store_detail + id, object : JsonCallback<StoreDetailBean>() {
            override fun onSuccess(response: Response<StoreDetailBean>?) {
                storeDetailLiveData.postValue(response?.body())
            }
        })
        return storeDetailLiveData
    }

    /**
     * Builds base + id + "/position". For example, id "7" gives get_store_job_list + "7/position",
     * and the params map supplies the query.
     */
    fun getStoreJobList(id: String, params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_store_job_list + id + "/position", params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                storeJobListLiveData.postValue(response?.body())
            }
        })
        return storeJobListLiveData
    }

    /**
     * Result goes to the shared BaseBean stream. An observer cannot tell it from a follow or
     * password reply except by timing.
     */
    fun postUserFeedback(params: ConcurrentHashMap<String, String>): SingleLiveEvent<BaseBean> {
        OkGoUtils.post(URL.post_user_feedback, params, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    fun getFocusCompanyList(params: ConcurrentHashMap<String, String>): SingleLiveEvent<FocusCompanyListBean> {
        OkGoUtils.get(URL.get_focus_company_list, params, object : JsonCallback<FocusCompanyListBean>() {
            override fun onSuccess(response: Response<FocusCompanyListBean>?) {
                focusCompanyListLiveData.postValue(response?.body())
            }
        })
        return focusCompanyListLiveData
    }

    /**
     * Sends a DELETE to delete_focus_company with the enterprise id appended. It reuses
     * baseLiveData, so its reply is indistinguishable from other BaseBean replies.
     */
    fun deleteFocusCompanyList(enterpriseId: String): SingleLiveEvent<BaseBean> {
        OkGoUtils.delete(URL.delete_focus_company + enterpriseId, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    /**
     * PUT with the enterprise id appended and no body parameters. The reply goes to the shared
     * BaseBean stream.
     */
    fun putFocusCompany(enterpriseId: String): SingleLiveEvent<BaseBean> {
        OkGoUtils.put(URL.put_focus_company + enterpriseId, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    /**
     * Takes no parameters, so which resume is returned depends only on whatever OkGoUtils adds to
     * every request.
     */
    fun getMineResume(): SingleLiveEvent<MineResumeBean> {
        OkGoUtils.get(URL.get_mine_resume, object : JsonCallback<MineResumeBean>() {
            override fun onSuccess(response: Response<MineResumeBean>?) {
                mineResumeLiveData.postValue(response?.body())
            }
        })
        return mineResumeLiveData
    }

    /**
     * Saves the resume fields in params. The confirmation comes back through baseLiveData, not
     * mineResumeLiveData, so the resume is not refreshed by this call.
     */
    fun postMineResume(params: ConcurrentHashMap<String, String>): SingleLiveEvent<BaseBean> {
        OkGoUtils.post(URL.post_mine_resume, params, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    /**
     * Has its own stream, so delivery pages never arrive on the search or category observers.
     */
    fun getDeliveryRecord(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_delivery_record, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                deliveryRecordLiveData.postValue(response?.body())
            }
        })
        return deliveryRecordLiveData
    }

    /**
     * The parameter is named enterpriseId but is only appended to put_delivery_record. The reply
     * is a BaseBean on the shared stream.
     */
    fun putDeliveryRecord(enterpriseId: String): SingleLiveEvent<BaseBean> {
        OkGoUtils.put(URL.put_delivery_record + enterpriseId, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    /**
     * Fetches with query params into a dedicated stream. postUserInfo writes back through
     * baseLiveData instead.
     */
    fun getUserInfo(params: ConcurrentHashMap<String, String>): SingleLiveEvent<UserInfoBean> {
        OkGoUtils.get(URL.get_user_info, params, object : JsonCallback<UserInfoBean>() {
            override fun onSuccess(response: Response<UserInfoBean>?) {
                userInfoLiveData.postValue(response?.body())
            }
        })
        return userInfoLiveData
    }

    fun postUserInfo(params: ConcurrentHashMap<String, String>): SingleLiveEvent<BaseBean> {
        OkGoUtils.post(URL.post_user_info, params, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }


    /**
     * Sends no parameters. Its reply shares loginLiveData with the SMS and password logins.
     */
    fun postLogin2Auto(): SingleLiveEvent<LoginBean> {
        OkGoUtils.post(URL.post_login_auto, object : JsonCallback<LoginBean>() {
            override fun onSuccess(response: Response<LoginBean>?) {
                loginLiveData.postValue(response?.body())
            }
        })
        return loginLiveData
    }

    /**
     * Login with the fields in params. The reply lands on the same loginLiveData as the other two
     * login methods.
     */
    fun postLogin2Msg(params: ConcurrentHashMap<String, String>): SingleLiveEvent<LoginBean> {
        OkGoUtils.post(URL.post_login_msg, params, object : JsonCallback<LoginBean>() {
            override fun onSuccess(response: Response<LoginBean>?) {
                loginLiveData.postValue(response?.body())
            }
        })
        return loginLiveData
    }

    /**
     * Password login. It shares its result stream with the other logins, so only one login should
     * be in flight at a time.
     */
    fun postLogin2Password(params: ConcurrentHashMap<String, String>): SingleLiveEvent<LoginBean> {
        OkGoUtils.post(URL.post_login_password, params, object : JsonCallback<LoginBean>() {
            override fun onSuccess(response: Response<LoginBean>?) {
                loginLiveData.postValue(response?.body())
            }
        })
        return loginLiveData
    }

    /**
     * Posts to commonListLiveData. A search page can be overtaken by a hot-job or category reply
     * that arrives later on the same stream.
     */
    fun getSearchJob(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_search_job, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    /**
     * The caller supplies the complete URL, so no Constants.URL base is applied here.
     */
    fun getSameJob(url: String): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(url, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    fun getHotJob(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_hot_job, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    /**
     * Appends type to get_common_work. For example, type "2" requests get_common_work + "2", with
     * params as the query.
     */
    fun getCommonWork(type: String, params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_common_work + type, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    /**
     * Each fixed-endpoint category query below (getXSG, getRJ, getZJ, getWL, getGXZW) has the same
     * shape. It differs only in its URL constant and writes to the shared commonListLiveData.
     */
    fun getXSG(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_xsg, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    fun getRJ(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_rj, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    fun getZJ(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_zj, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    fun getWL(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_wl, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    fun getGXZW(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_gxzw, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    /**
     * Returns MutableLiveData rather than SingleLiveEvent. Each call refetches and overwrites the
     * last value held.
     */
    fun getJobType(): MutableLiveData<JobTypeBean> {
        OkGoUtils.get(URL.get_job_type, object : JsonCallback<JobTypeBean>() {
            override fun onSuccess(response: Response<JobTypeBean>?) {
                jobTypeBeanLiveData.postValue(response?.body())
            }
        })
        return jobTypeBeanLiveData
    }

    /**
     * Full URL comes from the caller. The result goes to a stream used only for job details.
     */
    fun getJobDetail(url: String): SingleLiveEvent<JobDetailBean> {
        OkGoUtils.get(url, object : JsonCallback<JobDetailBean>() {
            override fun onSuccess(response: Response<JobDetailBean>?) {
                jobDetailLiveData.postValue(response?.body())
            }
        })
        return jobDetailLiveData
    }

    /**
     * A parameterless GET. Its LocationBean result is separate from the province, city and area
     * streams.
     */
    fun getLocation(): SingleLiveEvent<LocationBean> {
        OkGoUtils.get(URL.get_location, object : JsonCallback<LocationBean>() {
            override fun onSuccess(response: Response<LocationBean>?) {
                locationBeanLiveData.postValue(response?.body())
            }
        })
        return locationBeanLiveData
    }

    fun getBanner(): SingleLiveEvent<BannerBean> {
        OkGoUtils.get(URL.get_banner, object : JsonCallback<BannerBean>() {
            override fun onSuccess(response: Response<BannerBean>?) {
                bannerBeanLiveData.postValue(response?.body())
            }
        })
        return bannerBeanLiveData
    }

    fun getContact(): SingleLiveEvent<ContactBean> {
        OkGoUtils.get(URL.get_contact, object : JsonCallback<ContactBean>() {
            override fun onSuccess(response: Response<ContactBean>?) {
                contactBeanLiveData.postValue(response?.body())
            }
        })
        return contactBeanLiveData
    }

    /**
     * Paged or filtered through params. The result has its own stream.
     */
    fun getSystemMsg(params: ConcurrentHashMap<String, String>): SingleLiveEvent<SystemMsgBean> {
        OkGoUtils.get(URL.get_system_msg, params, object : JsonCallback<SystemMsgBean>() {
            override fun onSuccess(response: Response<SystemMsgBean>?) {
                systemMsgBeanLiveData.postValue(response?.body())
            }
        })
        return systemMsgBeanLiveData
    }

    /**
     * Like getJobType, this returns a plain MutableLiveData that keeps the last posted head image.
     */
    fun getHeadImage(): MutableLiveData<HeadImageBean> {
        OkGoUtils.get(URL.get_head_image, object : JsonCallback<HeadImageBean>() {
            override fun onSuccess(response: Response<HeadImageBean>?) {
                headImageBeanLiveData.postValue(response?.body())
            }
        })
        return headImageBeanLiveData
    }

    /**
     * Sends the password fields with PUT. The outcome arrives as a BaseBean on the shared stream.
     */
    fun putSavePassWord(params: ConcurrentHashMap<String, String>): SingleLiveEvent<BaseBean> {
        OkGoUtils.put(URL.put_password, params, object : JsonCallback<BaseBean>() {
            override fun onSuccess(response: Response<BaseBean>?) {
                baseLiveData.postValue(response?.body())
            }
        })
        return baseLiveData
    }

    /**
     * Parameter order is params first, then enterpriseId, which is the reverse of getStoreJobList.
     * The id is appended directly to get_company_job_list.
     */
    fun getCompanyJobList(
        params: ConcurrentHashMap<String, String>,
        enterpriseId: String
    ): SingleLiveEvent<CommonListBean> {
        OkGoUtils.get(URL.get_company_job_list + enterpriseId, params, object : JsonCallback<CommonListBean>() {
            override fun onSuccess(response: Response<CommonListBean>?) {
                commonListLiveData.postValue(response?.body())
            }
        })
        return commonListLiveData
    }

    /**
     * Appends enterpriseId to get_company_detail. The result has its own stream.
     */
    fun getCompanyDetail(enterpriseId: String): SingleLiveEvent<CompanyDetailBean> {
        OkGoUtils.get(URL.get_company_detail + enterpriseId, object : JsonCallback<CompanyDetailBean>() {
            override fun onSuccess(response: Response<CompanyDetailBean>?) {
                companyDetailBeanLiveData.postValue(response?.body())
            }
        })
        return companyDetailBeanLiveData
    }

    /**
     * First step of the location chain. getCity and getArea take the names returned here and post
     * to the same stream.
     */
    fun getProvince(): SingleLiveEvent<SingleLocationBean> {
        OkGoUtils.get(URL.get_province, object : JsonCallback<SingleLocationBean>() {
            override fun onSuccess(response: Response<SingleLocationBean>?) {
                singleLocationBeanLiveData.postValue(response?.body())
            }
        })
        return singleLocationBeanLiveData
    }

    /**
     * The province name is concatenated into the path without encoding. Any non-ASCII text is left
     * to the HTTP library to handle.
     */
    fun getCity(provinceName: String): SingleLiveEvent<SingleLocationBean> {
        OkGoUtils.get(URL.get_city + provinceName, object : JsonCallback<SingleLocationBean>() {
            override fun onSuccess(response: Response<SingleLocationBean>?) {
                singleLocationBeanLiveData.postValue(response?.body())
            }
        })
        return singleLocationBeanLiveData
    }

    /**
     * The path puts the city before the province. For example, city "A" and province "B" give
     * get_area + "A/B", which is the reverse of the argument order.
     */
    fun getArea(cityName: String, provinceName: String): SingleLiveEvent<SingleLocationBean> {
        OkGoUtils.get(URL.get_area + cityName + "/" + provinceName, object : JsonCallback<SingleLocationBean>() {
            override fun onSuccess(response: Response<SingleLocationBean>?) {
                singleLocationBeanLiveData.postValue(response?.body())
            }
        })
        return singleLocationBeanLiveData
    }

    /**
     * A parameterless GET whose ShareBean result goes to a stream used only by this method.
     */
    fun getShare(): SingleLiveEvent<ShareBean> {
        OkGoUtils.get(URL.get_share, object : JsonCallback<ShareBean>() {
            override fun onSuccess(response: Response<ShareBean>?) {
                shareBeanLiveData.postValue(response?.body())
            }
        })
        return shareBeanLiveData
    }

}
