/*
 * Collects server endpoint URLs, extra keys passed between screens and one request code. Each URL
 * is a getter that re-reads the base address on every access, so a changed server setting reaches
 * later requests. Paths that end in a slash expect a segment appended by the caller.
 */
package com.sollerex.shanzhiwang.constants

import com.yu.utils.AppServer

class Constants {

    class URL {
        companion object {
            //服务器地址（app.server 设置时指向它，每次读取）
            val main get() = AppServer.url("https://api.app.example")

            //上传图片
            val IMAGE_UPLOAD get() = "$main/app/upload/image"
            //版本信息
            val app_version get() = "$main/app/version"
            //隐私协议
            val get_privacy get() = "$main/app/config/privacy"
            //发送验证码
            val post_send_msg_code get() = "$main/app/login/send-code"
            //验证码登录
            val post_login_msg get() = "$main/app/login/code"
            //密码登录
            val post_login_password get() = "$main/app/login/password"
            //自动登录（刷新token）
            val post_login_auto get() = "$main/app/login/auto"

            //职位搜索
            val get_search_job get() = "$main/app/position/search"
            //相似职位 +{positionType}/{id}
            val get_same_job get() = "$main/app/position/same/"
            //热门职位
            val get_hot_job get() = "$main/app/position/hot"
            //分类职位 +type
            val get_common_work get() = "$main/app/position/common/"
            /**
             * These five are the common-work path with a fixed type segment, the same as
             * get_common_work plus "xsg", "rj" and so on.
             */
            val get_xsg get() = "$main/app/position/common/xsg"
            val get_rj get() = "$main/app/position/common/rj"
            val get_zj get() = "$main/app/position/common/zj"
            val get_wl get() = "$main/app/position/common/wl"
            val get_gxzw get() = "$main/app/position/common/gxzw"
            //职位类型
            val get_job_type get() = "$main/app/position/type"
            //职位详情 +id
            val get_job_detail get() = "$main/app/position/detail/"

            //门店
            val get_store_list get() = "$main/app/store"
            /**
             * get_store_detail and get_store_job_list produce the same string, so any difference
             * comes from what is appended or how it is requested.
             */
            val get_store_detail get() = "$main/app/store/"
            val get_store_job_list get() = "$main/app/store/"

            //企业 +id
            val get_company_detail get() = "$main/app/enterprise/"
            val get_company_job_list get() = "$main/app/enterprise/position/"
            val get_focus_company_list get() = "$main/app/enterprise/focus"
            /**
             * put_focus_company and delete_focus_company produce the same string.
             */
            val put_focus_company get() = "$main/app/enterprise/focus/"
            val delete_focus_company get() = "$main/app/enterprise/focus/"

            //简历
            val get_mine_resume get() = "$main/app/resume"
            /**
             * Same path as get_mine_resume.
             */
            val post_mine_resume get() = "$main/app/resume"
            //投递记录
            val get_delivery_record get() = "$main/app/delivery"
            /**
             * Ends in a slash for an appended segment, unlike get_delivery_record.
             */
            val put_delivery_record get() = "$main/app/delivery/"
            //个人信息
            val get_user_info get() = "$main/app/user/info"
            /**
             * Same path as get_user_info.
             */
            val post_user_info get() = "$main/app/user/info"
            val post_user_feedback get() = "$main/app/feedback"
            val get_head_image get() = "$main/app/user/head-image"
            val put_password get() = "$main/app/user/password"

            //地区
            val get_location get() = "$main/app/region/location"
            val get_province get() = "$main/app/region/province"
            /**
             * get_city and get_area end in a slash, so a segment is appended. get_province takes
             * none.
             */
            val get_city get() = "$main/app/region/city/"
            val get_area get() = "$main/app/region/area/"

            val get_banner get() = "$main/app/banner"
            val get_contact get() = "$main/app/config/contact"
            val get_system_msg get() = "$main/app/message"
            val get_share get() = "$main/app/config/share"
        }
    }

    class BUNDLE {
        companion object {
            /**
             * Keys for values passed between screens. Each key's string equals its own name.
             */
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
            /**
             * A fixed request code. Another request in the same screen needs a different number to
             * keep the results apart.
             */
            const val REQUEST_MATISSE_CODE_CHOOSE = 23
        }
    }
}
