/*
 * Models a company's published-position response in three nested levels: the outer object holds
 * data, data holds the positions list, and each position is a ZhiWeiEntity. Reading one position
 * therefore means getData().getPositions().get(i), and either of the first two steps can return
 * null when unset. Only the entity is Serializable, so a single position can be passed on in
 * serialized form while the wrappers cannot. Every field is read-only from outside.
 */
package com.quadevan.shuzhihui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 企业已发布的职位（旧接口 positionApi/findPublishposition.app）
 */
public class ZhiWeiPush {

    private ZhiWeiData data;

    public ZhiWeiData getData() {
        return data;
    }

    public static class ZhiWeiData {
        /**
         * The getter returns the stored list itself, not a copy.
         */
        private List<ZhiWeiEntity> positions;

        public List<ZhiWeiEntity> getPositions() {
            return positions;
        }
    }

    /**
     * Serializable without an explicit serialVersionUID, so the runtime derives one from the class
     * shape; adding or removing a field changes it, and previously serialized copies stop loading.
     */
    public static class ZhiWeiEntity implements Serializable {
        private String id;
        private String postName;
        private String payScope;
        /**
         * The applicant count and the headcount (needNum) are strings, so numeric use requires
         * parsing.
         */
        private String countApply;
        private String jobPostType;
        private String needNum;
        private String weal;
        private String typeStateExplain;
        /**
         * The start and end times are strings with no format fixed here, and nothing checks their
         * order.
         */
        private String startTime;
        private String endTime;
        private String postType;
        private String seniority;
        private String address;
        private String phone;
        private String provincialCity;
        private String work;
        private String postRequire;
        private String extra;

        public String getId() {
            return id;
        }

        public String getPostName() {
            return postName;
        }

        public String getPayScope() {
            return payScope;
        }

        public String getCountApply() {
            return countApply;
        }

        public String getJobPostType() {
            return jobPostType;
        }

        public String getNeedNum() {
            return needNum;
        }

        public String getWeal() {
            return weal;
        }

        public String getTypeStateExplain() {
            return typeStateExplain;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPostType() {
            return postType;
        }

        public String getSeniority() {
            return seniority;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvincialCity() {
            return provincialCity;
        }

        public String getWork() {
            return work;
        }

        public String getPostRequire() {
            return postRequire;
        }

        public String getExtra() {
            return extra;
        }
    }
}
