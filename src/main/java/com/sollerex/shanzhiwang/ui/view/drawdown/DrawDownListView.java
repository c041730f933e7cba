/*
 * A filter bar of four tabs, each opening a drop-down list anchored below the first tab. The first
 * tab walks a three-step location picker (province, then city, then area), fetching each level
 * from the server and reporting the final choice through mulClick. The other three tabs show fixed
 * option lists from the DrawDownBean entries at indices 1 to 3 and report a pick through
 * onItemClick. Those lists and tab titles arrive through setOnDrawDownClickListener, which must
 * run before tabs two to four show anything.
 */
package com.sollerex.shanzhiwang.ui.view.drawdown;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.constants.Constants;
import com.sollerex.shanzhiwang.model.bean.SingleLocationBean;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;
import com.sollerex.shanzhiwang.utils.network.JsonCallback;
import com.sollerex.shanzhiwang.utils.network.OkGoUtils;

import java.util.ArrayList;

public class DrawDownListView extends LinearLayout implements View.OnClickListener {

    private LinearLayout llContainer;
    private TextView tvIndicator1;
    private TextView tvIndicator2;
    private TextView tvIndicator3;
    private TextView tvIndicator4;
    private OnDrawDownClickListener onDrawDownClickListener;
    /**
     * Set by setOnDrawDownClickListener; indices 1 to 3 feed tabs two to four, and index 0 is not
     * read here.
     */
    private ArrayList<DrawDownBean> tabLists;
    private DrawDownAdapter drawDownAdapter;
    private DrawDownMultAdapter drawDownMultAdapter;
    /**
     * Counts taps inside the location popup; modulo 3 it picks the level a tap applies to: 0
     * province, 1 city, 2 area. Reset to 0 each time the popup opens.
     */
    private int CLICK_STATE;
    /**
     * Location parts picked so far; all three are read at the area level and sent to mulClick
     * after trimming.
     */
    private String province,city,area;

    public DrawDownListView(Context context) {
        this(context, null);
    }

    public DrawDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initEvent, because initEvent sets click handlers on the tab views
     * that initView looks up.
     */
    public DrawDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initEvent();
    }

    private void initEvent() {
        tvIndicator1.setOnClickListener(this);
        tvIndicator2.setOnClickListener(this);
        tvIndicator3.setOnClickListener(this);
        tvIndicator4.setOnClickListener(this);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_drwadown_list, this);
        tvIndicator1 = (TextView) findViewById(com.quadevan.shuzhihui.R.id.tv_indicator1);
        tvIndicator2 = (TextView) findViewById(R.id.tv_indicator2);
        tvIndicator3 = (TextView) findViewById(R.id.tv_indicator3);
        tvIndicator4 = (TextView) findViewById(R.id.tv_indicator4);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);


    }

    @Override
    public void onClick(View view) {
        // The number passed to showDrawDown is the tabLists index for that tab.
        switch (view.getId()) {
            case com.quadevan.shuzhihui.R.id.tv_indicator1:
                showLocation(tvIndicator1);
                break;
            case R.id.tv_indicator2:
                this.showDrawDown(1, tvIndicator2);
                break;
            case R.id.tv_indicator3:
                this.showDrawDown(2, tvIndicator3);
                break;
            case R.id.tv_indicator4:
                this.showDrawDown(3, tvIndicator4);
                break;
        }
    }

    /**
     * 展示地址
     */
    private void showLocation(final TextView tabview) {
        /**
         * 设置pop窗口
         **/
        final PopupWindow popupWindow = BaseDialog.creatPopupWindow(tvIndicator1, R.layout.layout_popupwindow_list, getContext());
        // Like every tab's popup, this one is anchored below tvIndicator1; its content view holds
        // the list from layout_popupwindow_list.
        RecyclerView recyclerview = (RecyclerView)      popupWindow.getContentView().findViewById(R.id.recyclerview);
        CheckBox cbChoose = (CheckBox) popupWindow.getContentView().findViewById(R.id.cb_choose);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        drawDownMultAdapter = new DrawDownMultAdapter(R.layout.item_list_drawdown);
        recyclerview.setAdapter(drawDownMultAdapter);
        drawDownMultAdapter.bindToRecyclerView(recyclerview);
        // 每次打开都从省级列表开始
        CLICK_STATE = 0;

        // The request is asynchronous, so the popup opens empty and fills when the reply arrives;
        // "全国" is inserted at position 0, and picking it sends empty strings to mulClick.
        OkGoUtils.get(Constants.URL.Companion.getGet_province(), new JsonCallback<SingleLocationBean>() {
            @Override
            public void onSuccess(Response<SingleLocationBean> response) {
                if (response.body()!=null){
                    SingleLocationBean.DataBean data = response.body().getData();
                    data.getList().add(0, "全国");
                    drawDownMultAdapter.setNewData(data.getList());
                    drawDownMultAdapter.notifyDataSetChanged();
                }
            }
        });


        /**
         * 设置点击事件
         **/
        drawDownMultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Worked path: tap one (state 0) stores province and loads its cities, tap two (state
            // 1) stores city and loads its areas, tap three (state 2) stores area, calls mulClick
            // and closes the popup.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (popupWindow.isShowing()){
                     switch (CLICK_STATE%3){
                         case 0:
                             //获取当前点击的item数据
                             province = (String) adapter.getData().get(position);
                             Log.d("////3//////","a11111111111111aaaaaaaaaa"+province);
                             // The tab text follows each level as it is picked, so after three
                             // taps it shows the area name.
                             tabview.setText(province);
                             //判断是否是全国,是全国则刷新数据，无需请求服务器
                             if (province.equals("全国")){
                                 // Choosing 全国 ends the walk at once with empty strings for all
                                 // three parts; the popup closes only if a listener is set.
                                 if (onDrawDownClickListener != null) {
                                     onDrawDownClickListener.mulClick("", "","");
                                     popupWindow.dismiss();
                                 }
                             }else {
                                 /**
                                  * 访问城市服务器获取城市
                                  **/
                                 OkGoUtils.get(Constants.URL.Companion.getGet_city()+province, new JsonCallback<SingleLocationBean>() {
                                     @Override
                                     public void onSuccess(Response<SingleLocationBean> response) {
                                         // The city URL is the city base with the province name
                                         // appended; the reply replaces the list, so the next tap
                                         // reads a city.
                                         if (response.body() != null) {
                                             SingleLocationBean.DataBean data = response.body().getData();
                                             drawDownMultAdapter.setNewData(data.getList());
                                             drawDownMultAdapter.notifyDataSetChanged();
                                         }
                                     }
                                 });
                             }
                             break;
                         case 1:
                             //获取当前点击的item数据
                             city = (String) adapter.getData().get(position);
                             Log.d("/////2/////","a11111111111111aaaaaaaaaa"+city);
                             tabview.setText(city);
                             /**
                              * 访问区县服务器获取区县
                              **/
                             OkGoUtils.get(Constants.URL.Companion.getGet_area()+ city+"/"+province, new JsonCallback<SingleLocationBean>() {
                                 @Override
                                 public void onSuccess(Response<SingleLocationBean> response) {
                                     // The area URL is the area base followed by city, a slash,
                                     // then province; city A in province P gives the base plus
                                     // A/P.
                                     if (response.body() != null) {
                                         SingleLocationBean.DataBean data = response.body().getData();
                                         drawDownMultAdapter.setNewData(data.getList());
                                         drawDownMultAdapter.notifyDataSetChanged();
                                     }
                                 }
                             });
                             break;
                         case 2:
                             //获取当前点击的item数据
                             area = (String) adapter.getData().get(position);
                             Log.d("/////////1/","a11111111111111aaaaaaaaaa"+area);
                             tabview.setText(area);
                             // Each part is trimmed before it is reported, and the popup closes
                             // only after the listener has been called.
                             if (onDrawDownClickListener != null) {
                                 onDrawDownClickListener.mulClick(province.trim(), city.trim(),area.trim());
                                 popupWindow.dismiss();
                             }
                             break;
                     }

                    // Incremented after the switch, so the level read above belongs to this tap
                    // and the next tap reads the following level.
                    CLICK_STATE++;
                }else {
                    // A tap while the popup is no longer showing reloads the province list and
                    // leaves the state unchanged.
                    OkGoUtils.get(Constants.URL.Companion.getGet_province(), new JsonCallback<SingleLocationBean>() {
                        @Override
                        public void onSuccess(Response<SingleLocationBean> response) {
                            if (response.body() != null) {
                                SingleLocationBean.DataBean data = response.body().getData();
                                drawDownMultAdapter.setNewData(data.getList());
                                drawDownMultAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Shows the fixed list for tab index i (1 to 3); nothing is listed until tabLists is supplied,
     * and an entry with a null list or title leaves the popup empty.
     */
    private void showDrawDown(int i, TextView tabView) {
        final PopupWindow popupWindow = BaseDialog.creatPopupWindow(this.tvIndicator1, R.layout.layout_popupwindow_list, this.getContext());
        RecyclerView recyclerview = popupWindow.getContentView().findViewById(R.id.recyclerview);
        CheckBox cbChoose = popupWindow.getContentView().findViewById(R.id.cb_choose);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        drawDownAdapter = new DrawDownAdapter(R.layout.item_list_drawdown);
        recyclerview.setAdapter(drawDownAdapter);
        this.drawDownAdapter.bindToRecyclerView(recyclerview);
        /**
         * 设置数据
         **/
        if (this.tabLists != null) {
            final ArrayList<String> list = this.tabLists.get(i).getList();
            final String title = this.tabLists.get(i).getTitle();
            final String type = this.tabLists.get(i).getType();
            if (list != null && title != null) {
                drawDownAdapter.setNewData(list);
                drawDownAdapter.notifyDataSetChanged();

                /**
                 * 设置点击事件
                 **/
                drawDownAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // A pick is reported only when a listener and a type exist; picking position 2
                    // reports title, type, list.get(2) and 2, then the tab takes that text and the
                    // popup closes.
                    if (onDrawDownClickListener != null && list != null && type != null) {
                        onDrawDownClickListener.onItemClick(title, type, list.get(position), position);
                        tabView.setText(list.get(position));
                        this.invalidate();
                        popupWindow.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Needs at least four entries, since tabs two to four take the titles at indices 1 to 3; a
     * null or shorter list throws before the listener is stored.
     */
    public void setOnDrawDownClickListener(ArrayList<DrawDownBean> tabLists, OnDrawDownClickListener listener) {
        this.tabLists = tabLists;
        this.tvIndicator2.setText(tabLists.get(1).getTitle());
        this.tvIndicator3.setText(tabLists.get(2).getTitle());
        this.tvIndicator4.setText(tabLists.get(3).getTitle());
        this.invalidate();
        this.onDrawDownClickListener = listener;
    }

    /**
     * onItemClick carries the tab's title and type with the chosen text and index; mulClick
     * carries trimmed province, city and area, or three empty strings for 全国.
     */
    public interface OnDrawDownClickListener {
        void onItemClick(String title, String type, String content, int pos);

        void mulClick(String province, String city, String area);
    }
}
