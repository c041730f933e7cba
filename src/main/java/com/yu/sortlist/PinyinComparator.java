/*
 * Orders SortModel items by sort letter, placing # after all other letters; ties are broken by
 * case-insensitive pinyin, with null treated as empty.
 */
package com.yu.sortlist;

import java.util.Comparator;

/**
 * 按首字母排序，# 放在最后；首字母相同时按拼音
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
            return 1;
        } else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return -1;
        }
        int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (byLetter != 0) {
            return byLetter;
        }
        String p1 = o1.getPingyin() == null ? "" : o1.getPingyin();
        String p2 = o2.getPingyin() == null ? "" : o2.getPingyin();
        return p1.compareToIgnoreCase(p2);
    }
}
