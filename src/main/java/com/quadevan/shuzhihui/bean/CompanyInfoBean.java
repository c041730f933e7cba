/*
 * The outer class has no members of its own and only namespaces CompanyInfoEntity, which
 * CompayInfo returns as its data.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 企业信息
 */
public class CompanyInfoBean {

    /**
     * Company profile with getters only; every value, including scale and auditState, is text and
     * is null if never filled.
     */
    public static class CompanyInfoEntity {

        private String logo;
        private String companyName;
        /**
         * realName and linkman are separate fields; neither falls back to the other here.
         */
        private String realName;
        private String linkman;
        private String provincialCity;
        private String address;
        private String specialPlane;
        /**
         * commonPhone is kept as text, so leading zeros and separators survive unchanged.
         */
        private String commonPhone;
        private String intro;
        private String auditState;
        private String scale;
        /**
         * imgList and idCardImgs are single Strings despite their plural names, so any splitting
         * into several images is left to the caller.
         */
        private String imgList;
        private String businessImg;
        private String organizationImg;
        private String idCardImgs;

        public String getLogo() {
            return logo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getRealName() {
            return realName;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getProvincialCity() {
            return provincialCity;
        }

        public String getAddress() {
            return address;
        }

        public String getSpecialPlane() {
            return specialPlane;
        }

        public String getCommonPhone() {
            return commonPhone;
        }

        public String getIntro() {
            return intro;
        }

        public String getAuditState() {
            return auditState;
        }

        public String getScale() {
            return scale;
        }

        public String getImgList() {
            return imgList;
        }

        public String getBusinessImg() {
            return businessImg;
        }

        public String getOrganizationImg() {
            return organizationImg;
        }

        public String getIdCardImgs() {
            return idCardImgs;
        }
    }
}
