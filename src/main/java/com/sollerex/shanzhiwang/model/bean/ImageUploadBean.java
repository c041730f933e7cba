/*
 * Wraps an upload response: an integer code, a msg string, and a DataBean whose single headImgFile
 * string is the only payload.
 */
package com.sollerex.shanzhiwang.model.bean;

import com.sollerex.shanzhiwang.base.IBaseBean;

/**
 * 图片上传结果
 */
public class ImageUploadBean implements IBaseBean {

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
         * Reading this needs a null check on getData() first, because data stays null when never
         * set.
         */
        private String headImgFile;

        public String getHeadImgFile() {
            return headImgFile;
        }

        public void setHeadImgFile(String headImgFile) {
            this.headImgFile = headImgFile;
        }
    }
}
