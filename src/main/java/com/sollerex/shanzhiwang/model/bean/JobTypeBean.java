/*
 * Describes a response whose DataBean holds a list of ListBean entries, each pairing an int
 * positionType with its display name positionTypeName. The outer object adds the usual code and
 * msg. Nothing here sorts, filters or checks the entries, so order and duplicates are exactly as
 * stored in the list.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

import java.util.List;

/**
 * 工种列表
 */
public class JobTypeBean implements IBaseBean {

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
         * Null until set, so getList() may return null rather than an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An int key that reads as 0 when never set, which cannot be told apart from an entry
             * whose key really is 0.
             */
            private int positionType;
            private String positionTypeName;

            public int getPositionType() {
                return positionType;
            }

            public void setPositionType(int positionType) {
                this.positionType = positionType;
            }

            public String getPositionTypeName() {
                return positionTypeName;
            }

            public void setPositionTypeName(String positionTypeName) {
                this.positionTypeName = positionTypeName;
            }
        }
    }
}
