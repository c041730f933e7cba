/*
 * Envelope whose data object wraps listMap, a list of the shared JobBean type, so each entry
 * exposes JobBean's fields and nothing more.
 */
package com.quadevan.shuzhihui.bean;

import com.quadevan.shuzhihui.bean.base.JobBean;

import java.util.List;

/**
 * 已报名职位列表（applyApi/findApplyedList.app）
 */
public class CompanyListBaoming {

    private String resultState;
    private String msg;
    private BaomingObj data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public BaomingObj getData() {
        return data;
    }

    public static class BaomingObj {

        /**
         * Null until filled; check it before iterating.
         */
        private List<JobBean> listMap;

        public List<JobBean> getListMap() {
            return listMap;
        }
    }
}
