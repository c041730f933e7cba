/*
 * Models one page of messages: an integer code, a msg string, and a DataBean with an isLastPage
 * flag and a list of ListBean messages. Each message has an int id, a title, content, a createTime
 * string and two int codes, type and jumpType. Values are only stored and returned; nothing here
 * maps the codes to behaviour.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgBean implements IBaseBean {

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

        /**
         * False by default, so an unset flag reads as if more pages are to come.
         */
        private boolean isLastPage;
        private List<ListBean> list;

        public boolean isLastPage() {
            return isLastPage;
        }

        /**
         * Named setLastPage to pair with isLastPage(), so accessor-based mapping sees a property
         * called lastPage.
         */
        public void setLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * type: 0 未读, 1 已读; jumpType: 1、4 网页, 2 公司详情, 3 职位详情, 5 简历管理
         */
        public static class ListBean {

            private int id;
            private String title;
            private String content;
            /**
             * Kept as a string, so no time zone or date format is applied here.
             */
            private String createTime;
            /**
             * An unset type reads as 0, which the listed codes treat as unread.
             */
            private int type;
            /**
             * An unset jumpType reads as 0, which is outside the listed codes.
             */
            private int jumpType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }
        }
    }
}
