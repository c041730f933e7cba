/*
 * Holds the key strings under which user, company and session values are saved in
 * SharedPreferences. Writers and readers of a value must use the same constant. Changing a string
 * here leaves any value saved under the old key unreachable, while renaming the Java constant does
 * not.
 */
package com.quadevan.shuzhihui.constant;

/**
 * 用于存储的SharedPreferences 中，代表key 的 字符串常量
 */
public interface ConstantForSharedPreferences {
    String IS_LOGIN = "islogin";
    /**
     * The stored strings do not always match the constant names; CONTACT_MAN, for example, saves
     * under "linkman".
     */
    String HEAD_IMG = "headimg";//用户头像
    String NICK_NAME = "nickname";//用户昵称
    String CONTACT_MAN = "linkman";//用户联系人
    String CONTACT_EMAIL = "contactMailbox";//联系人邮箱
    String MIN_ZU = "minzu";//用户民族
    String ADDRESS = "address";//用户地址
    String CONTACT_POST = "contactPosition";//联系人职务
    String ID_CARD = "idCardNo";//用户身份证

    /***
     * 标签
     */
    String WORK_TYPES = "worktypes";//用户标签
    /**
     * The stored key is the short generic string "state", so any other value written under "state"
     * to the same preferences would overwrite it.
     */
    String WORK_STATE = "state";//用户职业状态

    /**
     * 用户基本信息
     */
    String ACCOUNT = "account";
    /**
     * 用户类型
     */
    String USER_TYPE = "userType";
    /**
     * cookie信息
     */
    String COOKIE = "cookie";
    /**
     * 是否领取红包
     */
    String IS_GET_HONG_BAO = "isGetHongbao";
    /**
     * 是否绑定
     */
    String IS_BIND = "isBind";
    /**
     * 企业id
     */
    String COMPANY_ID = "companyId";
    /**
     * 企业名称
     */
    String COMPANY_NAME = "companyName";
    /**
     * 审核状态
     */
    String AUDIT_STATE = "auditState";
    /**
     * 联系电话
     */
    String CONTACT_PHONE = "contactPhone";
    /**
     * 地址
     */
    String PROVINCIAL_CITY = "provincialCity";
    /**
     * 选择的城市
     */
    String CHOOSE_CITY = "chooseCity";
    /**
     * 是否为vip
     */
    String IS_VIP = "isVip";
    /**
     * 有系统未读消息
     */
    String HAS_SYS_UNREAD_MSG = "hasSysUnreadMsg";
    /**
     * 推荐码
     */
    String INVITE_CODE = "inviteCode";
    //最后一次提醒的时间
    String LAST_REMINDER_UPDATE_TIME = "lastReminderUpdateTime";
    /**
     * 信息来自哪里
     */
    String INFO_FROM_WHERE = "infoFromWhere";
    /**
     * 会员信息
     */
    String VIP_INFO = "vipInfo";
    /**
     * 图片列表
     */
    String IMG_LIST = "imgList";
}
