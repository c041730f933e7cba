/*
 * Binds each FirstPageResumeEntity to an item_people row through CommonAdapter. Each row shows a
 * name, a round head image, a sex icon and the wanted post. It also builds one summary line from
 * age, city and update time, joined by "\t|\t".
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.FirstPageResumeEntity;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;

import java.util.List;

/**
 * 找人才
 */
public class FindPeopleAdapter extends CommonAdapter<FirstPageResumeEntity> {

    private Context context;
    private String from;

    public FindPeopleAdapter(Context context,List<FirstPageResumeEntity> data,String from) {
        super(context, data, R.layout.item_people);
        this.context = context;
        this.from = from;
    }

    @Override
    public void convert(ViewHolder hder, FirstPageResumeEntity item) {
        ImageView iv_head = (ImageView) hder.getView(R.id.home_child_img);
        ImageView iv_sex = (ImageView) hder.getView(R.id.home_child_sex);

        TextView tv_company = (TextView) hder.getView(R.id.home_child_company_name);

        hder.setText(R.id.home_child_name,item.getUserName());
        // The head URL is a fixed base plus getHeadImage, loaded round with icon_nohead passed as
        // the drawable argument.
        GlideImageLoadUtils.showImageViewToCircle(context, R.drawable.icon_nohead, "http://www.recruit.example/images/"+item.getHeadImage(), iv_head);
        // "0" selects sex_girl. Any other value, including null, selects sex_boy.
        if ("0".equals(item.getSex())) {
            iv_sex.setImageResource(R.drawable.sex_girl);
        } else {
            iv_sex.setImageResource(R.drawable.sex_boy);
        }
        String jobPostType = item.getJobPostType();
        // An empty or null post type shows 暂无信息 after the 求职岗位 label.
        tv_company.setText("求职岗位："+ (TextUtils.isEmpty(jobPostType) ? "暂无信息" : jobPostType));

        StringBuffer bf = new StringBuffer();

        if(!TextUtils.isEmpty(item.getAge())){
            // An age of "30" is appended as "30岁". An empty age adds nothing.
            bf.append(item.getAge()+"岁");
        }
        // 地址以“-”分隔，取第二、三段
        String nowAddressCity = item.getNowAddressCity();
        if (!TextUtils.isEmpty(nowAddressCity)) {
            // For example, "X-Y-Z-W" appends "\t|\tYZ", and "X-Y" appends nothing.
            String[] split2 = nowAddressCity.split("-");
            if (split2.length > 2) {
                bf.append("\t|\t" + split2[1] + split2[2]);
            }
        }
        String updateTime = item.getUpdateTime();
        if(!TextUtils.isEmpty(updateTime)){
            // The separator is added only when text already exists. Age "30" with update time "T"
            // gives "30岁\t|\tT", while no age and no usable city give just "T".
            if(!TextUtils.isEmpty(bf.toString())){
                bf.append("\t|\t" + updateTime);
            }else {
                bf.append(updateTime);
            }
        }
        hder.setText(R.id.home_child_address,bf.toString());
    }
}
