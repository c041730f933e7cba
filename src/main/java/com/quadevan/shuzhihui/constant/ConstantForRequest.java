package com.quadevan.shuzhihui.constant;

/**
 * 网络请求接口参数
 */
public interface ConstantForRequest {

    /**
     * 用户帐号
     */
    String USER_ACCOUNT = "userAccount";
    /**
     * 企业审核请求 参数key，营业执照文件
     */
    String CERTIFICATES_FILE = "certificatesFile";
    /**
     * 企业审核请求 参数key，图片列表文件
     */
    String IMG_LIST_FILE = "imgListFile";
    /**
     * 企业审核请求 参数key，图片路径文件
     */
    String IMG_PATHS_FILE = "imgPathsFile";
    /**
     * 更换头像 参数key，头像图片文件
     */
    String HEAD_IMG_FILE = "headImgFile";


}
