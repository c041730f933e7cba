/*
 * Envelope of result state and a direct list of talent rows, with no msg field; each row is eight
 * read-only strings.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 人才库（旧接口 talentsApi/findListTalents.app）
 */
public class RenCaiBean {

    private String resultState;
    private List<RenCaiObj> data;

    public String getResultState() {
        return resultState;
    }

    public List<RenCaiObj> getData() {
        return data;
    }

    /**
     * One talent row; unlike FindPeopleEntity it stands alone and extends no other type.
     */
    public static class RenCaiObj {
        private String workUserId;
        private String headImg;
        private String sex;
        private String userName;
        private String jobDirection;
        /**
         * age is text, so filtering by an age range means parsing first, e.g. "35" to 35.
         */
        private String age;
        private String nowAddressCity;
        /**
         * createTime is an unparsed string; sorting on it compares text.
         */
        private String createTime;

        public String getWorkUserId() {
            return workUserId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSex() {
            return sex;
        }

        public String getUserName() {
            return userName;
        }

        public String getJobDirection() {
            return jobDirection;
        }

        public String getAge() {
            return age;
        }

        public String getNowAddressCity() {
            return nowAddressCity;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
