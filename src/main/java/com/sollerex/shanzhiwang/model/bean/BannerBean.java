/*
 * Maps the home banner reply as a status, a message and data that wraps a list of slides. Each
 * slide holds a cover image, a jump type and content. The nested static classes mirror how the
 * reply is nested.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerBean implements IBaseBean {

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
         * No default is set, so list stays null unless the reply fills it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * jumpType: 1 内部H5, 2 外链, 3 职位详情, 4 公司详情
         */
        public static class ListBean {

            private String cover;
            /**
             * jumpType is a String, so it is compared with "1" to "4" as text, not as numbers.
             */
            private String jumpType;
            /**
             * content has no fixed format here. How it is read is left to whoever handles
             * jumpType.
             */
            private String content;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getJumpType() {
                return jumpType;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
