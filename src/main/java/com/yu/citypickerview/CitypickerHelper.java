/*
 * Province, city and district picker. The constructor reads assets/city.json into two ordered
 * maps: province to its cities and city to its districts. show opens three linked lists at the
 * bottom of the screen; picking a province fills the city list and picking a city fills the
 * district list. The OK button passes "province-city" or "province-city-district" to the listener.
 * The current choices are fields of the helper, so they stay set when show is called again.
 */
package com.yu.citypickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quadevan.shuzhihui.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择：数据来自 assets/city.json（每个城市带所属省份 province 和区县 area），
 * 确定后回调 "省-市-区"
 */
public class CitypickerHelper {

    /** 省 -> 该省的城市 */
    private final Map<String, List<String>> mCitisDatasMap = new LinkedHashMap<>();
    /** 市 -> 该市的区县 */
    private final Map<String, String[]> mDistrictDatasMap = new LinkedHashMap<>();
    private final Context mContext;
    private OnClickOkListener onClickOkListener;

    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    public interface OnClickOkListener {
        void onClickOk(String address);
    }

    public CitypickerHelper(Context context) {
        mContext = context;
        // Parsing runs on the calling thread, so building the helper reads and parses the whole
        // file before returning.
        initProvinceDatas();
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    /** 某市的区县，没有该市时为空数组 */
    public String[] getmCurrentDistricts(String cityName) {
        String[] districts = mDistrictDatasMap.get(cityName);
        // An unknown or null city gives an empty array, so the district list simply shows no rows.
        return districts == null ? new String[0] : districts;
    }

    private void initProvinceDatas() {
        try {
            InputStream input = mContext.getAssets().open("city.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            // The reader is closed only on this path; once the text is read, the stream is not
            // needed for parsing.
            reader.close();
            JSONArray cities = new JSONArray(buffer.toString());
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                String name = city.getString("name");
                // An entry without a province becomes its own province. Example: {"name":"X"}
                // creates province X with one city X.
                String province = city.optString("province", name);
                // Cities are grouped under their province in file order; LinkedHashMap keeps
                // provinces in the order they first appear.
                List<String> cityList = mCitisDatasMap.get(province);
                if (cityList == null) {
                    cityList = new ArrayList<>();
                    mCitisDatasMap.put(province, cityList);
                }
                cityList.add(name);
                JSONArray area = city.optJSONArray("area");
                // A missing area array gives an empty district list rather than null.
                String[] districts = new String[area == null ? 0 : area.length()];
                for (int j = 0; j < districts.length; j++) {
                    districts[j] = area.getString(j);
                }
                // A repeated city name replaces the earlier districts, while the city list gets
                // the name twice.
                mDistrictDatasMap.put(name, districts);
            }
        } catch (Exception e) {
            // Any read or JSON error ends loading; entries parsed before it stay, so the picker
            // may show a partial list.
            e.printStackTrace();
        }
    }

    /** 在屏幕底部弹出省、市、区三列选择 */
    public void show(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_citypicker, null);
        final ListView lvProvince = contentView.findViewById(R.id.lv_province);
        final ListView lvCity = contentView.findViewById(R.id.lv_city);
        final ListView lvDistrict = contentView.findViewById(R.id.lv_district);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                mContext.getResources().getDisplayMetrics().widthPixels,
                (int) (mContext.getResources().getDisplayMetrics().density * 260), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);

        // A snapshot of the province keys, so click positions map to names by index.
        final List<String> provinces = new ArrayList<>(mCitisDatasMap.keySet());
        lvProvince.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, provinces));
        lvProvince.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvDistrict.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mCurrentProviceName = provinces.get(position);
                // A new province clears the city and district choices and empties the district
                // list, so a stale city can never be combined with the new province.
                mCurrentCityName = null;
                mCurrentDistrictName = null;
                lvCity.clearChoices();
                lvCity.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice,
                        mCitisDatasMap.get(mCurrentProviceName)));
                lvDistrict.setAdapter(null);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same list that the city adapter was built from.
                mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(position);
                mCurrentDistrictName = null;
                lvDistrict.clearChoices();
                lvDistrict.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice,
                        getmCurrentDistricts(mCurrentCityName)));
            }
        });
        lvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mCurrentDistrictName = getmCurrentDistricts(mCurrentCityName)[position];
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Province and city are required; OK does nothing until both are chosen. Example:
                // P, C and D give "P-C-D", and P and C alone give "P-C".
                if (mCurrentProviceName == null || mCurrentCityName == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder(mCurrentProviceName).append("-").append(mCurrentCityName);
                if (mCurrentDistrictName != null) {
                    sb.append("-").append(mCurrentDistrictName);
                }
                if (onClickOkListener != null) {
                    onClickOkListener.onClickOk(sb.toString());
                }
                // The popup closes even when no listener is set.
                popupWindow.dismiss();
            }
        });
        // It is shown at the bottom of the window that holds the given view; the view only
        // supplies that window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
