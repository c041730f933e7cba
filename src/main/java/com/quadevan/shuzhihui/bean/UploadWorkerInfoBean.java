/*
 * Read-only record of eleven strings covering identity-card details, phone and origin, plus
 * purpose and relegation names; all are null until filled.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 身份证读取后上传的人员信息（/ypw/identification）
 */
public class UploadWorkerInfoBean {

    private String realName;
    /**
     * age and genderStr are text, so any numeric or fixed-choice use needs parsing.
     */
    private String age;
    private String genderStr;
    private String nationality;
    private String address;
    private String idNumber;
    private String phone;
    private String origin;
    /**
     * purposeName shares its name with GoWhereBean's field, but nothing here links the two.
     */
    private String purposeName;
    private String relegationName;
    /**
     * createTime is an unparsed string.
     */
    private String createTime;

    public String getRealName() {
        return realName;
    }

    public String getAge() {
        return age;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public String getRelegationName() {
        return relegationName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
