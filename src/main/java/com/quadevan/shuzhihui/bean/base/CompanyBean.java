/*
 * Describes a company: account and names, the contact person with phone, mailbox and role, a logo,
 * an introduction, location, an image list, a certificate with its code, an expiry time and a
 * type. Setters exist only for the name, logo, intro, region, address, image list and certificate;
 * every other field is read-only from outside. The class is Serializable with no declared
 * serialVersionUID, so changing its fields changes the derived id.
 */
package com.quadevan.shuzhihui.bean.base;

import java.io.Serializable;

/**
 * 企业
 */
public class CompanyBean implements Serializable {

    private String id;
    private String account;
    private String nickname;
    private String companyName;
    private String linkman;
    private String commonPhone;
    private String contactMailbox;
    private String contactPosition;
    private String logo;
    private String intro;
    private String provincialCity;
    private String address;
    /**
     * The image list is a single string rather than a List, so any splitting into separate images
     * happens outside this class.
     */
    private String imgList;
    /**
     * The certificate has a setter but certificateCode does not, so replacing the certificate here
     * leaves the old code in place.
     */
    private String certificate;
    private String certificateCode;
    /**
     * The expiry is a string; comparing it to the current time needs parsing.
     */
    private String expiredTime;
    /**
     * This is a boxed Integer, so it is null when unset. Unboxing a null, for example in a switch
     * or in an int assignment, throws NullPointerException.
     */
    private Integer companyType;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getCommonPhone() {
        return commonPhone;
    }

    public String getContactMailbox() {
        return contactMailbox;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getProvincialCity() {
        return provincialCity;
    }

    public void setProvincialCity(String provincialCity) {
        this.provincialCity = provincialCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public Integer getCompanyType() {
        return companyType;
    }
}
