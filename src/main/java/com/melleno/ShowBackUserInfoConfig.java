/*
 * Collects user-info entries, four of them seeded from saved preferences, and serializes them to
 * JSON with Gson. Entries passed to add follow the seeded ones, and each getJsonData call
 * serializes the whole list in insertion order.
 */
package com.melleno;

import com.google.gson.Gson;
import com.quadevan.shuzhihui.bean.UserInfoForBackShowBean;
import com.yu.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class ShowBackUserInfoConfig {
	private Gson mGson=new Gson();
	private ArrayList<UserInfoForBackShowBean> mList=new ArrayList<>();
	public ShowBackUserInfoConfig() {
		super();
		String nick=SharedPreferencesUtils.getParam("nickname", "");
		String com_ph=SharedPreferencesUtils.getParam("commonPhone", "");
		String head=SharedPreferencesUtils.getParam("headimg", "");
		mList.add(new UserInfoForBackShowBean("real_name", 0, null, nick,null,false));
		mList.add(new UserInfoForBackShowBean("mobile_phone", 0, null, com_ph,null,false));
		mList.add(new UserInfoForBackShowBean("email", 0, null, "",null,false));		
		// The stored image name is appended to a fixed URL prefix; if no name is saved, the
		// default empty value leaves only the prefix.
		mList.add(new UserInfoForBackShowBean("avatar", 0, null, "http://www.app-images.example/images/"+head,null,false));
	}
	public void add(UserInfoForBackShowBean temp){
		mList.add(temp);
	}
	public String getJsonData(){
		String re=mGson.toJson(mList);
		return re;
	}
}
