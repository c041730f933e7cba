/*
 * Sorts hand-built SortModel cities with PinyinComparator and checks the resulting order. It then
 * gives a sorted list to SortAdapter and checks where a side-bar letter lands. The adapter's
 * positions refer to the list as sorted, so sorting has to come first.
 */
package com.yu.sortlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 城市列表的拼音排序（首字母，# 在最后）和字母索引跳转的位置 */
@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    /**
     * Fills the name shown in the result, the pinyin and the grouping letter that the sort and the
     * letter index are tested against.
     */
    private static SortModel city(String name, String pinyin, String letter) {
        SortModel model = new SortModel();
        model.setName(name);
        model.setPingyin(pinyin);
        model.setSortLetters(letter);
        return model;
    }

    private static List<String> names(List<SortModel> list) {
        List<String> names = new ArrayList<>();
        for (SortModel model : list) {
            names.add(model.getName());
        }
        return names;
    }

    @Test
    public void sortsByLetterThenPinyinWithHashLast() {
        List<SortModel> list = new ArrayList<>(Arrays.asList(
                city("香港", "", "#"),
                city("上海市", "ShangHai", "S"),
                city("北京市", "BeiJing", "B"),
                city("深圳市", "ShenZhen", "S"),
                city("安庆市", "AnQing", "A"),
                city("苏州市", "SuZhou", "S")));
        Collections.sort(list, new PinyinComparator());
        // The three S cities follow pinyin order ShangHai, ShenZhen, SuZhou, and the "#" entry
        // with empty pinyin goes last.
        assertEquals(Arrays.asList("安庆市", "北京市", "上海市", "深圳市", "苏州市", "香港"), names(list));
    }

    @Test
    public void sideBarLetterJumpsToTheFirstCityOfThatLetter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SortModel> list = new ArrayList<>(Arrays.asList(
                city("北京市", "BeiJing", "B"), city("上海市", "ShangHai", "S"),
                city("成都市", "ChengDu", "C"), city("深圳市", "ShenZhen", "S")));
        Collections.sort(list, new PinyinComparator());
        SortAdapter adapter = new SortAdapter(activity, list);
        // After sorting, the order is B, C, S, S. So B starts at 0, S first appears at 2, and a
        // letter with no city gives -1.
        assertEquals(0, adapter.getPositionForSection('B'));
        assertEquals(2, adapter.getPositionForSection('S'));
        assertEquals(-1, adapter.getPositionForSection('Z'));
    }
}
