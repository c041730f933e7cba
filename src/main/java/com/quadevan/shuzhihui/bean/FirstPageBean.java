/*
 * Three independent lists, each null until filled: adverts as AdvaImgEntity, positions as
 * FirstPageZhaopinEntity and resumes as FindPeopleEntity. There is no result-state wrapper.
 */
package com.quadevan.shuzhihui.bean;

import java.util.List;

/**
 * 旧首页数据：顶部广告与最新职位
 */
public class FirstPageBean {

    private List<AdvaImgEntity> advertisHomeTop;
    private List<FirstPageZhaopinBean.FirstPageZhaopinEntity> newPositionList;
    private List<FindPeopleEntity> newResumeList;

    public List<AdvaImgEntity> getAdvertisHomeTop() {
        return advertisHomeTop;
    }

    public List<FirstPageZhaopinBean.FirstPageZhaopinEntity> getNewPositionList() {
        return newPositionList;
    }

    public List<FindPeopleEntity> getNewResumeList() {
        return newResumeList;
    }
}
