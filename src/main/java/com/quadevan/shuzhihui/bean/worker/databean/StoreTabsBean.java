/*
 * Mutable wrapper for the store tab list: data holds a list of tabs, each with a display name and
 * an int type. Reaching a tab goes through getData().getList(), and either step can be null when
 * unset.
 */
package com.quadevan.shuzhihui.bean.worker.databean;

import java.util.List;

/**
 * 门店岗位分类标签
 */
public class StoreTabsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given list reference directly, so later changes to that list show through
         * this bean.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            /**
             * An unset type reads 0; its values are not defined in this class.
             */
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
