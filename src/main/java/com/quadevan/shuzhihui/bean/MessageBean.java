/*
 * Envelope with a data object wrapping listMap, a list of MessageItem rows. Every field is a
 * read-only string, including type and the read flag.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageBean {

    private String resultState;
    private String msg;
    private MessageObj data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public MessageObj getData() {
        return data;
    }

    public static class MessageObj {

        /**
         * Null until filled, so guard it before building the message list.
         */
        private List<MessageItem> listMap;

        public List<MessageItem> getListMap() {
            return listMap;
        }

        /**
         * isRead and type are strings, so checks must compare exact text rather than booleans or
         * ints.
         */
        public static class MessageItem {

            private String id;
            /** 消息类型 */
            private String type;
            /** 是否已读 */
            private String isRead;
            private String title;
            /** 简介 */
            private String intro;
            /**
             * createTime stays an unparsed string, so sorting on it is text ordering unless
             * callers parse it.
             */
            private String createTime;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getIsRead() {
                return isRead;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
