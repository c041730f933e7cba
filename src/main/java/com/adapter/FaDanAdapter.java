/*
 * Binds each FaDanBean to an item_fadan row. The row shows a round head image, the position, back
 * info, date and company name, plus a state label. The label's colour is one of two resource
 * colours resolved once in the constructor.
 */
package com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.personal.FaDanBean;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;

import java.util.List;

public class FaDanAdapter extends CommonAdapter<FaDanBean> {

    private final int mRed;
    private final int mGray;
    private Context context;

    public FaDanAdapter(Context context, @Nullable List<FaDanBean> data) {
        super(context, data, R.layout.item_fadan);
        this.context = context;
        Resources res = context.getResources();
        // Both colours are looked up once here, so convert reuses plain ints instead of reading
        // resources for every row.
        this.mRed = res.getColor(R.color.red);
        this.mGray = res.getColor(R.color.gray_txt);
    }

    @Override
    public void convert(ViewHolder hder, FaDanBean item) {
        String headImg = item.getHeadImg();
        // A load runs only when headImg is non-empty, using a fixed base URL followed by that
        // name. Otherwise the image view is not touched.
        if(!TextUtils.isEmpty(headImg)){
            ImageView iv_head = (ImageView) hder.getView(R.id.iv_head);
            GlideImageLoadUtils.showImageViewToCircle(context,R.drawable.icon_nohead, "http://www.recruit.example/images/"+headImg,iv_head);
        }
        hder.setText(R.id.tv_gangwei,item.getPosition());
        hder.setText(R.id.tv_fanxian,item.getBackInfo());
        hder.setText(R.id.tv_date,item.getCreateTime());
        hder.setText(R.id.tv_com_name,item.getCompanyName());
        // 是否销账(0:未销账 1:已销账)
        int over = item.getOver();
        TextView tv_state = (TextView) hder.getView(R.id.tv_state);
        // Only 0 gives 未结单 in red. Every other value, not just 1, gives 已结单 in gray.
        if(over == 0){
            tv_state.setText("未结单");
            tv_state.setTextColor(mRed);
        }else{
            tv_state.setText("已结单");
            tv_state.setTextColor(mGray);
        }
    }

}
