/*
 * Envelope whose data pairs a MessageData body with the isdetail flag. MessageData is a sibling
 * nested class, not nested inside MessageDetailObj.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 消息详情（messageApi/findListMessageDetail.app）
 */
public class MessageDetail {

    private String resultState;
    private String msg;
    private MessageDetailObj data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public MessageDetailObj getData() {
        return data;
    }

    public static class MessageDetailObj {

        private MessageData message;
        /** 报名是否仍有效：1 有效 */
        private String isdetail;

        public MessageData getMessage() {
            return message;
        }

        /**
         * "1".equals(getIsdetail()) is true only for exactly "1" and does not throw on null.
         */
        public String getIsdetail() {
            return isdetail;
        }
    }

    /**
     * Message body with title, details and creation time, all read-only strings.
     */
    public static class MessageData {

        /** 关联的职位或报名 */
        private String fkId;
        private String title;
        /**
         * details is returned as received; any markup inside it is not processed here.
         */
        private String details;
        private String createTime;

        public String getFkId() {
            return fkId;
        }

        public String getTitle() {
            return title;
        }

        public String getDetails() {
            return details;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
