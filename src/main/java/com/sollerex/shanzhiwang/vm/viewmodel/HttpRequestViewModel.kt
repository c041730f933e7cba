/*
 * Connects UI callers to HttpRequestRepository. Almost every request method puts its arguments
 * into a string map, passes them as a path argument, or appends them to a URL constant, then
 * returns whatever observable the repository hands back. No request work or result handling
 * happens here. One repository instance is created on first use and kept for the life of the
 * ViewModel, so every method and codeState go through the same object and its request-state
 * LiveData. Callers observe the returned SingleLiveEvent or MutableLiveData for the response.
 * Integer paging arguments become decimal strings, so pageNum 2 is sent as "2".
 */
package com.sollerex.shanzhiwang.vm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.sollerex.shanzhiwang.base.BaseBean
import com.sollerex.shanzhiwang.constants.Constants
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
import com.sollerex.shanzhiwang.model.bean.MineResumeBean
import com.sollerex.shanzhiwang.model.bean.ShareBean
import com.sollerex.shanzhiwang.model.bean.SingleLocationBean
import com.sollerex.shanzhiwang.model.bean.StoreDetailBean
import com.sollerex.shanzhiwang.model.bean.StoreListBean
import com.sollerex.shanzhiwang.model.bean.SystemMsgBean
import com.sollerex.shanzhiwang.model.bean.TestListItemBean
import com.sollerex.shanzhiwang.model.bean.UserInfoBean
import com.sollerex.shanzhiwang.utils.network.bean.RequestStateCode
import com.sollerex.shanzhiwang.vm.repository.HttpRequestRepository

import java.io.File
import java.util.concurrent.ConcurrentHashMap

class HttpRequestViewModel(application: Application) :
    AndroidViewModel(application), IBaseViewModel {

    /**
     * Built the first time any method below touches it. Kotlin's default lazy mode synchronizes
     * that first creation, so callers that arrive at the same moment all get one shared instance.
     */
    private val repository by lazy {
        HttpRequestRepository()
    }

    /**
     * Returns the repository's requestStateCodeLiveData property, so observers see whatever state
     * codes the repository posts there for the requests made through this ViewModel.
     */
    fun codeState(): MutableLiveData<RequestStateCode> {
        return repository.requestStateCodeLiveData
    }

    fun postLogin2vc(phone: String): SingleLiveEvent<BaseBean> {
        // The phone number is the only entry in the map. ConcurrentHashMap rejects null keys and
        // values, and the non-null String parameters already rule nulls out.
        val map = ConcurrentHashMap<String, String>().apply {
            //手机号必填
            this["phone"] = phone
        }
        return repository.postLogin2vc(
            map
        )
    }

    fun getStoreList(pageNum: String, pageSize: String): SingleLiveEvent<StoreListBean> {
        // The paging values are strings supplied by the caller and go in unchanged, with no
        // parsing or range check.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum
            this["pageSize"] = pageSize
        }
        return repository.getStoreList(
            map
        )
    }

    fun getStoreDetail(id: String): SingleLiveEvent<StoreDetailBean> {
        // The store id goes to the repository as a separate argument, not as a map entry.
        return repository.getStoreDetail(
            id
        )
    }

    fun getStoreJobList(
        pageNum: String,
        pageSize: String,
        positionType: String,
        id: String
    ): SingleLiveEvent<CommonListBean> {
        // Only the paging and positionType values go into the map. The store id is passed beside
        // it as the first repository argument.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum
            this["pageSize"] = pageSize
            this["positionType"] = positionType
        }
        return repository.getStoreJobList(
            id, map
        )
    }

    fun postUserFeedback(
        content: String,
        feedbackType: String,
        images: String
    ): SingleLiveEvent<BaseBean> {
        // All images are carried as one string under "images". Any joining of several images must
        // be done by the caller.
        val map = ConcurrentHashMap<String, String>().apply {
            //反馈内容
            this["content"] = content
            //反馈类型
            this["feedbackType"] = feedbackType
            //图片信息
            this["images"] = images
        }
        return repository.postUserFeedback(
            map
        )
    }

    /**
     * 关注企业list
     * @param [pageNum] 页数
     * @param [pageSize] 单页显示数量
     */
    fun getFocusCompanyList(pageNum: Int, pageSize: Int): SingleLiveEvent<FocusCompanyListBean> {
        // Int paging values are converted to text, so pageNum 3 and pageSize 20 become "3" and
        // "20".
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getFocusCompanyList(
            map
        )
    }

    /**
     * 取消关注企业
     * @param [enterpriseId] 企业id
     */
    fun deleteFocusCompanyList(enterpriseId: String): SingleLiveEvent<BaseBean> {
        // The enterprise id is passed through as given, without building a map.
        return repository.deleteFocusCompanyList(
            enterpriseId
        )
    }


    /**
     * 关注改企业
     * @param [enterpriseId] 企业id
     */
    fun putFocusCompany(enterpriseId: String): SingleLiveEvent<BaseBean> {
        // Same pass-through as the unfollow call, with the same id argument, but a different
        // repository request.
        return repository.putFocusCompany(
            enterpriseId
        )
    }

    /**
     * 获取简历
     */
    fun getMineResume(): SingleLiveEvent<MineResumeBean> {
        return repository.getMineResume()
    }

    fun postMineResume(params: ConcurrentHashMap<String, String>): SingleLiveEvent<BaseBean> {
        // The caller builds the whole field map, and it is handed on as is, with no keys added or
        // removed here.
        return repository.postMineResume(
            params
        )
    }

    fun getDeliveryRecord(): SingleLiveEvent<CommonListBean> {
        // An empty map is sent, so the request carries no extra parameters.
        val map = ConcurrentHashMap<String, String>()
        return repository.getDeliveryRecord(
            map
        )
    }

    fun putDeliveryRecord(enterpriseId: Int): SingleLiveEvent<BaseBean> {
        // The Int id is turned into its decimal string, so 15 becomes "15".
        return repository.putDeliveryRecord(
            enterpriseId.toString()
        )
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): SingleLiveEvent<UserInfoBean> {
        // As with the delivery record, an empty map means the request has no query fields.
        val map = ConcurrentHashMap<String, String>()
        return repository.getUserInfo(
            map
        )
    }

    fun postUserInfo(
        age: String,
        contactPhone: String,
        gender: String,
        homeAddress: String,
        nation: String,
        username: String
    ): SingleLiveEvent<BaseBean> {
        // All six profile fields are always sent together. There is no partial update, so a caller
        // changing one field still has to supply the other five.
        val map = ConcurrentHashMap<String, String>().apply {
            //年龄
            this["age"] = age
            //联系电话
            this["contactPhone"] = contactPhone
            //性别
            this["gender"] = gender
            //家庭地址
            this["homeAddress"] = homeAddress
            //民族
            this["nation"] = nation
            //姓名
            this["username"] = username
        }
        return repository.postUserInfo(map)
    }

    fun postLogin2Auto(): SingleLiveEvent<LoginBean> {
        // No arguments are built here. Whatever the automatic login needs comes from the
        // repository.
        return repository.postLogin2Auto()
    }

    fun postLogin2Msg(account: String, msgCode: String): SingleLiveEvent<LoginBean> {
        // The SMS login sends exactly two entries, account and msgCode.
        val map = ConcurrentHashMap<String, String>().apply {
            //手机号
            this["account"] = account
            //验证码
            this["msgCode"] = msgCode
        }
        return repository.postLogin2Msg(map)
    }

    fun postLogin2Password(account: String, password: String): SingleLiveEvent<LoginBean> {
        // The password login has the same shape as the SMS login, but sends password in place of
        // msgCode.
        val map = ConcurrentHashMap<String, String>().apply {
            //手机号
            this["account"] = account
            //密码
            this["password"] = password
        }
        return repository.postLogin2Password(map)
    }

    fun getSearchJob(params: ConcurrentHashMap<String, String>): SingleLiveEvent<CommonListBean> {
        // The caller's search map is forwarded unchanged, so which filters exist depends on what
        // the caller puts in.
        return repository.getSearchJob(params)
    }

    fun getSameJob(positionType: String, positionId: String): SingleLiveEvent<CommonListBean> {
        // The URL is the get_same_job constant followed by "positionType/positionId". For example,
        // type "1" and id "42" append "1/42". No separator is added before positionType, so the
        // constant's own ending decides how the path joins.
        return repository.getSameJob(Constants.URL.get_same_job + "${positionType}/${positionId}")
    }

    /**
     * 获取热聘职位
     * @param [pageNum] 页数
     * @param [pageSize] 单页最大数量
     */
    fun getHotJob(pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // This paging map is the pattern repeated by the listing methods below. Each one converts
        // its two Ints to strings under pageNum and pageSize.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getHotJob(
            map
        )
    }

    /**
     * 获取通用职位
     * @param [type] 职位类型
     * @param [pageNum] 页数
     * @param [pageSize] 单页数量
     */
    fun getCommonWork(type: String, pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // The job type stays out of the map and goes to the repository as its own first argument.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getCommonWork(
            type, map
        )
    }

    fun getXSG(pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // Same paging map as getHotJob. Only the repository call it goes to differs.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getXSG(
            map
        )
    }

    fun getRJ(pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // Same two-entry paging map, sent to the repository's getRJ.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getRJ(
            map
        )
    }

    fun getZJ(pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // Same two-entry paging map, sent to the repository's getZJ.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getZJ(
            map
        )
    }

    fun getWL(pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // Same two-entry paging map, sent to the repository's getWL.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getWL(
            map
        )
    }

    fun getGXZW(pageNum: Int, pageSize: Int): SingleLiveEvent<CommonListBean> {
        // Same two-entry paging map, sent to the repository's getGXZW.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getGXZW(
            map
        )
    }


    //获取工种
    fun getJobType(): MutableLiveData<JobTypeBean> {
        // Unlike most methods here, this returns a MutableLiveData rather than a SingleLiveEvent.
        // It takes no parameters.
        return repository.getJobType()
    }

    fun getJobDetail(id: String): SingleLiveEvent<JobDetailBean> {
        // The job id is appended directly to the get_job_detail constant with no separator. With
        // id "7", the URL is that constant followed by "7".
        return repository.getJobDetail(Constants.URL.get_job_detail + id)
    }

    fun getLocation(): SingleLiveEvent<LocationBean> {
        // No-argument pass-through. The same applies to the banner and contact calls below.
        return repository.getLocation()
    }

    fun getBanner(): SingleLiveEvent<BannerBean> {
        return repository.getBanner()
    }

    fun getContact(): SingleLiveEvent<ContactBean> {
        return repository.getContact()
    }

    fun getSystemMsg(pageNum: Int, pageSize: Int): SingleLiveEvent<SystemMsgBean> {
        // The message list uses the same pageNum and pageSize string conversion as the job lists.
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        return repository.getSystemMsg(
            map
        )
    }

    fun getHeadImage(): MutableLiveData<HeadImageBean> {
        // This also returns a MutableLiveData rather than a SingleLiveEvent, and takes no
        // arguments.
        return repository.getHeadImage()
    }

    fun putSavePassWord(
        msgCode: String,
        password: String,
        verifyPassword: String
    ): SingleLiveEvent<BaseBean> {
        // Both password fields go into the map unchanged. This method does not compare them with
        // each other.
        val map = ConcurrentHashMap<String, String>().apply {
            //验证码
            this["msgCode"] = msgCode
            this["password"] = password
            this["verifyPassword"] = verifyPassword
        }
        return repository.putSavePassWord(map)
    }

    //获取公司工作信息
    fun getCompanyJobList(
        pageNum: Int,
        pageSize: Int,
        enterpriseId: String
    ): SingleLiveEvent<CommonListBean> {
        val map = ConcurrentHashMap<String, String>().apply {
            this["pageNum"] = pageNum.toString()
            this["pageSize"] = pageSize.toString()
        }
        // The argument order here is map first and enterprise id second, the reverse of
        // getStoreJobList. Keep this in mind when editing either call.
        return repository.getCompanyJobList(map, enterpriseId)
    }

    fun getCompanyDetail(enterpriseId: String): SingleLiveEvent<CompanyDetailBean> {
        // The enterprise id is passed through as given.
        return repository.getCompanyDetail(enterpriseId)
    }

    /**
     *  获取省级地点
     */
    fun getProvince(): SingleLiveEvent<SingleLocationBean> {
        // Takes no arguments. The province list is the starting point for the city and area
        // lookups.
        return repository.getProvince()
    }

    /**
     *  获取市级地点
     */
    fun getCity(provinceName: String): SingleLiveEvent<SingleLocationBean> {
        // Cities are looked up by province name, not by an id.
        return repository.getCity(provinceName)
    }

    /**
     *  获取区级地点
     * @param [cityName] 市名
     * @param [provinceName] 省名
     */
    fun getArea(cityName: String, provinceName: String): SingleLiveEvent<SingleLocationBean> {
        // Forwards cityName and then provinceName, in the same order as this method's own
        // parameters.
        return repository.getArea(cityName, provinceName)
    }

    /**
     * 上传头像
     * @param [userId] 用户id
     * @param [file] 文件
     */
    fun uploadImageIcon(userId: String, file: File): SingleLiveEvent<ImageUploadBean> {
        // The field map holds only userId. The repository receives, in order, this map, the
        // literal name "headImgFile" and the file.
        val headImgFile = ConcurrentHashMap<String, String>().apply {
            this["userId"] = userId
        }
        return repository.uploadImageIcon(headImgFile, "headImgFile", file)
    }

    fun uploadImageIcon(file: File): SingleLiveEvent<ImageUploadBean> {
        // This overload sends the same "headImgFile" name and file, but with no field map, so no
        // userId goes with the upload.
        return repository.uploadImageIcon("headImgFile", file)
    }

    fun getTest(page: Int, pageSize: Int): MutableLiveData<TestListItemBean.TestItemBean> {
        return repository.test
    }

    //获取分享信息
    fun getShare(): SingleLiveEvent<ShareBean> {
        // No-argument pass-through for the share data.
        return repository.getShare()
    }

    override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {

    }

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

}
