/*
 * Response envelope of result state, message and a data object whose listMap holds applicants. Of
 * the applicant fields, only state can be changed after the object is built.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 某职位的报名人员列表（旧接口 applyApi/findApplyPositionResumeList.app）
 */
public class BaomingLlistBean {

    private String resultState;
    private String msg;
    private BaomingData data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public BaomingData getData() {
        return data;
    }

    /**
     * listMap is null until it is filled in, so check it before iterating.
     */
    public static class BaomingData {
        private List<WorkerBao> listMap;

        public List<WorkerBao> getListMap() {
            return listMap;
        }
    }

    /**
     * One applicant row; age and sex are text, so any comparison or arithmetic needs parsing
     * first.
     */
    public static class WorkerBao {
        private String nickname;
        private String headImg;
        private String sex;
        private String jobPostType;
        private String age;
        private String nowAddressCity;
        private String state;
        private String applyId;
        private String workUserId;

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSex() {
            return sex;
        }

        public String getJobPostType() {
            return jobPostType;
        }

        public String getAge() {
            return age;
        }

        public String getNowAddressCity() {
            return nowAddressCity;
        }

        public String getState() {
            return state;
        }

        public String getApplyId() {
            return applyId;
        }

        public String getWorkUserId() {
            return workUserId;
        }

        /**
         * The only setter, so a row already on screen can take a new state without the list being
         * rebuilt.
         */
        public void setState(String state) {
            this.state = state;
        }
    }
}
