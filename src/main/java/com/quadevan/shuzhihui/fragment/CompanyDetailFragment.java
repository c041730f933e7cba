/*
 * Shows a company's introduction, contact person, phone and address, taken from a CompanyBean.
 * setFromPage must be called before initData runs, because initData reads the bean directly. The
 * views are found in initView, which therefore must run before initData fills them.
 */
package com.quadevan.shuzhihui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.CompanyBean;
import com.yu.base.BaseFragment;

public class CompanyDetailFragment extends BaseFragment {
    private View view;
    private TextView tv_intro;
    private TextView linkman;
    private TextView linkman_phone;
    private TextView linkman_addres;
    private CompanyBean company;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the base onCreateView, so view is ready when initView
        // looks up its children.
        view = inflater.inflate(R.layout.fragment_company_detail,null);
        super.onCreateView(inflater,container,savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        tv_intro = view.findViewById(R.id.tv_intro);
        linkman = view.findViewById(R.id.company_linkman);
        linkman_phone = view.findViewById(R.id.linkman_phone);
        linkman_addres = view.findViewById(R.id.linkman_addres);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

        linkman.setText(company.getLinkman());
        linkman_phone.setText(company.getCommonPhone());
        String provincialCity = company.getProvincialCity();
        // Dashes in the province-city string are removed, so "A-B" becomes "AB". The street
        // address is then appended directly when there is one.
        if(!TextUtils.isEmpty(provincialCity))
            provincialCity = provincialCity.replace("-","");
        // With no address, only the province-city text is shown.
        if(TextUtils.isEmpty(company.getAddress()))
            linkman_addres.setText(provincialCity);
        else
        linkman_addres.setText(provincialCity+company.getAddress());
        // An empty introduction shows the placeholder text 暂无简介 instead.
        if(!TextUtils.isEmpty(company.getIntro()))
            tv_intro.setText(company.getIntro());
        else
            tv_intro.setText("暂无简介");
    }

    /**
     * Only stores the bean; nothing is displayed until initData runs.
     */
    public void setFromPage(CompanyBean company) {
        this.company = company;
    }
}
