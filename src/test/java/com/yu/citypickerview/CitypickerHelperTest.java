/*
 * Checks the city picker against the province, city and district data it reads. It covers
 * districts looked up by city name and the empty result for a name the picker does not know. It
 * also covers the popup, where a province, a city and a district are tapped in turn before OK
 * reports them joined with hyphens. Each test builds its own helper on a plain activity.
 */
package com.yu.citypickerview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 省市区选择：assets/city.json 里某市的区县，以及弹框里依次选省、市、区后回调 "省-市-区" */
@RunWith(RobolectricTestRunner.class)
public class CitypickerHelperTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void districtsOfACity() {
        CitypickerHelper helper = new CitypickerHelper(activity);
        // The arrays are compared element by element, so the order the helper returns matters.
        assertArrayEquals(new String[]{"上城区", "拱墅区", "西湖区", "滨江区", "萧山区", "余杭区"},
                helper.getmCurrentDistricts("杭州市"));
        assertArrayEquals(new String[]{"东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区"},
                helper.getmCurrentDistricts("北京市"));
    }

    @Test
    public void unknownCityHasNoDistricts() {
        // 首页筛选把城市名补上“市”后查区县，查不到时只剩“全部”
        assertEquals(0, new CitypickerHelper(activity).getmCurrentDistricts("杭州").length);
    }

    @Test
    public void choosingProvinceCityAndDistrictGivesTheAddress() {
        // A one-element array, so the anonymous listener can store the address it receives.
        final String[] result = new String[1];
        TextView anchor = new TextView(activity);
        // The anchor is put into the activity's content before show, so the popup has an attached
        // view to show against.
        activity.setContentView(anchor);
        CitypickerHelper helper = new CitypickerHelper(activity);
        helper.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String address) {
                result[0] = address;
            }
        });
        helper.show(anchor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView provinces = content.findViewById(R.id.lv_province);
        ListView cities = content.findViewById(R.id.lv_city);
        ListView districts = content.findViewById(R.id.lv_district);

        // 只选了省时不能确定
        provinces.performItemClick(null, indexOf(provinces, "浙江省"), 0);
        content.findViewById(R.id.tv_ok).performClick();
        // With no city or district chosen, OK does not call the listener, so result stays null.
        assertNull(result[0]);

        // Choosing 浙江省 fills the city list with two cities.
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, indexOf(cities, "杭州市"), 0);
        districts.performItemClick(null, indexOf(districts, "西湖区"), 0);
        content.findViewById(R.id.tv_ok).performClick();
        assertEquals("浙江省-杭州市-西湖区", result[0]);
        // A complete choice closes the popup.
        assertFalse(popup.isShowing());
    }

    /**
     * Finds an entry by calling equals on the adapter's item, so the list items must be the names
     * themselves. A name that is not listed fails the test at once.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
