/*
 * Lets the user pick a city, either from a header of opened cities fetched from the server or from
 * a pinyin-sorted list of all cities read from assets, and stores the pick under "chooseCity" in
 * shared preferences before finishing with result code 101. The header view is inflated in
 * onCreate and later added above the full list, so every full-list position is one more than its
 * index in mSortList. The network callbacks post coded messages to the handler, which parses the
 * reply and replaces cityDistBeans. The click listeners read cityDistBeans to decide whether a
 * city is opened.
 */
package com.quadevan.shuzhihui.worker.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.adapter.IsOpendCityAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.CityDistBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.sortlist.PinyinComparator;
import com.yu.sortlist.SideBar;
import com.yu.sortlist.SortAdapter;
import com.yu.sortlist.SortModel;
import com.yu.utils.CityUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {

    private BaseTitleBar titleBar;
    private EditText mEtSearch;
    private ListView mLvAllCity;
    private SideBar mSidebar;
    private TextView dialog;
    private SortAdapter adapter;

    private List<SortModel> mSortList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    private IsOpendCityAdapter openAdapter;
    /**
     * Starts empty and is replaced, not mutated, when a successful reply arrives; until then every
     * pick from the full list is treated as not opened.
     */
    private List<CityDistBean.CityHaveObj> cityDistBeans = new ArrayList<>();
    private MyListView mMlvHasOpenList;
    /**
     * Header view holding the opened-city list; initView reads its child, so it must be inflated
     * before initView runs.
     */
    private View mLlHasOpenCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Resizes the layout when the keyboard shows and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_choose_city);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the ListView attaches it as a header in initData.
        mLlHasOpenCity = LayoutInflater.from(this).inflate(R.layout.activity_choose_city_top, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.activity_choose_city_title);
        mEtSearch = findViewById(R.id.activity_choose_city_search);
        mMlvHasOpenList = mLlHasOpenCity.findViewById(R.id.activity_find_work_is_open_list);
        mLvAllCity = findViewById(R.id.activity_find_work_all_list);
        mSidebar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initData() {

        setImmerseLayout(titleBar.layout_title);
        // The header is added here, before setData sets the adapter, which older ListView versions
        // require.
        mLvAllCity.addHeaderView(mLlHasOpenCity);
        openAdapter = new IsOpendCityAdapter(this, cityDistBeans);
        mMlvHasOpenList.setAdapter(openAdapter);
        mSidebar.setTextView(dialog);
        pinyinComparator = new PinyinComparator();
        // The full list is filled synchronously, while the opened list stays empty until
        // choosCity's reply is handled.
        setData();
        choosCity();
    }


    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String toString = v.getText().toString();
                    if (TextUtils.isEmpty(toString)) {
                        return false;
                    }
                    // The first city whose name contains the query wins; its index is shifted by
                    // one past the header, so a match at index 3 scrolls to list row 4.
                    for (int i = 0, size = mSortList.size(); i < size; i++) {
                        if (mSortList.get(i).getName().contains(toString)) {
                            mLvAllCity.setSelection(i + 1);
                            break;
                        }
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        mMlvHasOpenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is taken as an index into cityDistBeans, the same list last handed
                // to openAdapter.
                SharedPreferencesUtils.setParam("chooseCity", cityDistBeans.get(position).getCityName());
                setResult(101);
                finish();
            }
        });
        mLvAllCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view with the opened cities
                if (position < 1) {
                    return;
                }
                // Subtracting one skips the header, so list position 5 reads mSortList index 4.
                String cityname = mSortList.get(position - 1).getName();
                for (int i = 0; i < cityDistBeans.size(); i++) {
                    // A substring match is enough, so a shorter picked name matches a longer
                    // opened name; the picked name, not the opened one, is what gets stored.
                    if (cityDistBeans.get(i).getCityName().contains(cityname)) {
                        SharedPreferencesUtils.setParam("chooseCity", cityname);
                        setResult(101);
                        finish();
                        return;
                    }
                }
                // Reached when no opened city matches, including when the opened list has not
                // loaded or the request failed.
                ToastUtils.showToast("当前城市暂未开通", 100);
        }
    });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setData() {
        mSortList = CityUtils.getInstance(this).readFromAssets();
        // Sorting must happen before the adapter is built, because the sidebar's section positions
        // come from this order.
        Collections.sort(mSortList, pinyinComparator);
        adapter = new SortAdapter(this, mSortList);
        mLvAllCity.setAdapter(adapter);
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // A result of -1 means no city starts with that letter and leaves the list where
                // it is; a result of 0 scrolls to row 1, just below the header, and any other
                // result is passed on unchanged.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position == 0) {
                    mLvAllCity.setSelection(1);
                } else if (position != -1) {
                    mLvAllCity.setSelection(position);
                }
            }
        });
    }

    //获取已开通城市列表
    private void choosCity() {
        // The loading indicator is stopped at the top of handleMessage, whatever the outcome.
        startLoading();
        HttpConnectUtil.sendPost("http://www.api-host.example/ypw/cityApi/findCityLevelListByEntity.app",
                new String[]{"level", "city"},
                new String[]{"1", ""}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Message code 1 carries the response body, code 2 carries the error text
                        // and code 3 carries nothing, meaning no network.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = e.getMessage();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void notNet() {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage can touch views and adapters.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            // Concatenation turns obj into a String without a null check, so a null obj becomes
            // the text "null".
            String result = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    CityDistBean bean;
                    try {
                        // A malformed body is dropped silently, leaving the opened list as it was.
                        bean = new Gson().fromJson(result, CityDistBean.class);
                    } catch (JsonParseException e) {
                        return;
                    }
                    if (bean == null) {
                        return;
                    }
                    // A resultState of "1" marks success; any other value shows the server's
                    // message instead.
                    if ("1".equals(bean.getResultState())) {
                        if (bean.getData() != null) {
                            // The field is replaced so that both click listeners see the new
                            // cities, and the adapter is given the same list.
                            cityDistBeans = bean.getData();
                            openAdapter.refreshData(cityDistBeans);
                        }

                    } else {
                        ToastUtils.showToast(bean.getMsg(), 100);
                    }
                    break;
                case 2:
                    // An empty error text falls back to a fixed timeout message.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "请求超时" : result, 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }

        ;
    };
}
