/*
 * Envelope whose data pairs the account string with a UserInfoObj resume. Either one may be null,
 * so read data, then userResume, with a check at each step.
 */
package com.quadevan.shuzhihui.bean;

/**
 * 个人中心：账号及简历（resumeApi/findUserResume.app）
 */
public class CenterJianLiBean {

    private String resultState;
    private String msg;
    private JianLiObj data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public JianLiObj getData() {
        return data;
    }

    public static class JianLiObj {

        private String account;
        private UserInfoObj userResume;

        public String getAccount() {
            return account;
        }

        public UserInfoObj getUserResume() {
            return userResume;
        }
    }
}
