/*
 * Carries one resume record inside a response with an integer code and msg. The DataBean mixes
 * strings (head image, username, gender text, nation, phone, address, education level, health,
 * work experience) with ints (age, jobIntention, salaryMin, salaryMax). All accessors are plain,
 * so no field is validated or derived from another.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 我的简历
 */
public class MineResumeBean implements IBaseBean {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String headImg;
        private String username;
        /**
         * Gender is a text value here, unlike the int gender code in UserInfoBean, so the two
         * types cannot share a gender value without conversion.
         */
        private String genderStr;
        /**
         * An unset age reads as 0, the same as a stored age of 0.
         */
        private int age;
        private String nation;
        private String contactPhone;
        private String homeAddress;
        private String educationLevel;
        /**
         * Stored as an int rather than a name; nothing here maps it to text.
         */
        private int jobIntention;
        private String health;
        /**
         * salaryMin and salaryMax are separate ints with no check between them, so setters can
         * leave min above max, for example 8000 and 5000; both read as 0 when unset.
         */
        private int salaryMin;
        private int salaryMax;
        /**
         * Kept as one string, not as a list of entries.
         */
        private String workExperience;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGenderStr() {
            return genderStr;
        }

        public void setGenderStr(String genderStr) {
            this.genderStr = genderStr;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public String getEducationLevel() {
            return educationLevel;
        }

        public void setEducationLevel(String educationLevel) {
            this.educationLevel = educationLevel;
        }

        public int getJobIntention() {
            return jobIntention;
        }

        public void setJobIntention(int jobIntention) {
            this.jobIntention = jobIntention;
        }

        public String getHealth() {
            return health;
        }

        public void setHealth(String health) {
            this.health = health;
        }

        public int getSalaryMin() {
            return salaryMin;
        }

        public void setSalaryMin(int salaryMin) {
            this.salaryMin = salaryMin;
        }

        public int getSalaryMax() {
            return salaryMax;
        }

        public void setSalaryMax(int salaryMax) {
            this.salaryMax = salaryMax;
        }

        public String getWorkExperience() {
            return workExperience;
        }

        public void setWorkExperience(String workExperience) {
            this.workExperience = workExperience;
        }
    }
}
