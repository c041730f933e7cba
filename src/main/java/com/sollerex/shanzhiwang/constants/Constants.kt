package com.sollerex.shanzhiwang.constants

import com.yu.utils.AppServer

class Constants {

    class URL {
        companion object {
            //服务器地址（app.server 设置时指向它）
            val main = AppServer.url("https://api.app.example")

            //上传图片
            val IMAGE_UPLOAD = "$main/app/upload/image"
            //版本信息
            val app_version = "$main/app/version"
            //隐私协议
            val get_privacy = "$main/app/config/privacy"
            //发送验证码
            val post_send_msg_code = "$main/app/login/send-code"
            //验证码登录
            val post_login_msg = "$main/app/login/code"
            //密码登录
            val post_login_password = "$main/app/login/password"
            //自动登录（刷新token）
            val post_login_auto = "$main/app/login/auto"

            //职位搜索
            val get_search_job = "$main/app/position/search"
            //相似职位 +{positionType}/{id}
            val get_same_job = "$main/app/position/same/"
            //热门职位
            val get_hot_job = "$main/app/position/hot"
            //分类职位 +type
            val get_common_work = "$main/app/position/common/"
            val get_xsg = "$main/app/position/common/xsg"
            val get_rj = "$main/app/position/common/rj"
            val get_zj = "$main/app/position/common/zj"
            val get_wl = "$main/app/position/common/wl"
            val get_gxzw = "$main/app/position/common/gxzw"
            //职位类型
            val get_job_type = "$main/app/position/type"
            //职位详情 +id
            val get_job_detail = "$main/app/position/detail/"

            //门店
            val get_store_list = "$main/app/store"
            val get_store_detail = "$main/app/store/"
            val get_store_job_list = "$main/app/store/"

            //企业 +id
            val get_company_detail = "$main/app/enterprise/"
            val get_company_job_list = "$main/app/enterprise/position/"
            val get_focus_company_list = "$main/app/enterprise/focus"
            val put_focus_company = "$main/app/enterprise/focus/"
            val delete_focus_company = "$main/app/enterprise/focus/"

            //简历
            val get_mine_resume = "$main/app/resume"
            val post_mine_resume = "$main/app/resume"
            //投递记录
            val get_delivery_record = "$main/app/delivery"
            val put_delivery_record = "$main/app/delivery/"
            //个人信息
            val get_user_info = "$main/app/user/info"
            val post_user_info = "$main/app/user/info"
            val post_user_feedback = "$main/app/feedback"
            val get_head_image = "$main/app/user/head-image"
            val put_password = "$main/app/user/password"

            //地区
            val get_location = "$main/app/region/location"
            val get_province = "$main/app/region/province"
            val get_city = "$main/app/region/city/"
            val get_area = "$main/app/region/area/"

            val get_banner = "$main/app/banner"
            val get_contact = "$main/app/config/contact"
            val get_system_msg = "$main/app/message"
            val get_share = "$main/app/config/share"
        }
    }

    class BUNDLE {
        companion object {
            const val web_url = "web_url"
            const val title = "title"
            const val jobId = "jobId"
            const val enterpriseId = "enterpriseId"
            const val storeId = "storeId"
            const val storeDetailId = "storeDetailId"
            const val storeDetailType = "storeDetailType"
            const val commonWorkType = "commonWorkType"
            const val commonWorkName = "commonWorkName"
        }
    }

    class EVENT {
        companion object {
            const val REQUEST_MATISSE_CODE_CHOOSE = 23
        }
    }
}
