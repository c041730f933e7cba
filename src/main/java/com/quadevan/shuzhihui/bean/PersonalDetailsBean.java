/*
 * Bundles an audit state, one PersonalDetails resume and a list of ExperienceObj, all read-only
 * and null until filled. PersonalDetails repeats many UserInfoObj field names but is a separate
 * class. It adds workUserId, browseNum, applyState and isJoinTalents, and it lacks the
 * identity-card fields, the detailed addresses, state and nationality.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 求职者详情：简历、工作经历与认证状态
 */
public class PersonalDetailsBean {

    private String auditState;
    private PersonalDetails userResume;
    /**
     * Uses the Serializable ExperienceObj type, the same one ExperienceBean uses, so one row
     * renderer can serve both.
     */
    private List<ExperienceObj> workExperiences;

    public String getAuditState() {
        return auditState;
    }

    public PersonalDetails getUserResume() {
        return userResume;
    }

    public List<ExperienceObj> getWorkExperiences() {
        return workExperiences;
    }

    /**
     * Every value here is a String, including numeric-looking ones such as age, ageLimit, pay and
     * browseNum.
     */
    public static class PersonalDetails {

        private String workUserId;
        private String userName;
        private String headImg;
        private String sex;
        private String age;
        private String linkPhone;
        private String nowAddressCity;
        private String education;
        private String jobType;
        private String jobPostType;
        private String jobDirection;
        private String ageLimit;
        private String pay;
        private String healths;
        /**
         * certificates is one string; any splitting into several items is up to the caller.
         */
        private String certificates;
        private String selfEvaluation;
        /**
         * browseNum is text, so raising it locally means parsing, e.g. "41" to 41, adding one and
         * writing back "42".
         */
        private String browseNum;
        /**
         * applyState and isJoinTalents are strings, so tests must compare exact text rather than
         * booleans.
         */
        private String applyState;
        private String isJoinTalents;

        public String getWorkUserId() {
            return workUserId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public String getNowAddressCity() {
            return nowAddressCity;
        }

        public String getEducation() {
            return education;
        }

        public String getJobType() {
            return jobType;
        }

        public String getJobPostType() {
            return jobPostType;
        }

        public String getJobDirection() {
            return jobDirection;
        }

        public String getAgeLimit() {
            return ageLimit;
        }

        public String getPay() {
            return pay;
        }

        public String getHealths() {
            return healths;
        }

        public String getCertificates() {
            return certificates;
        }

        public String getSelfEvaluation() {
            return selfEvaluation;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public String getApplyState() {
            return applyState;
        }

        public String getIsJoinTalents() {
            return isJoinTalents;
        }
    }
}
