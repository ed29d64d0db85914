/*
 * Orders SortModel entries by their sort letters as plain strings, treats a null letter as "#",
 * and puts every "#" entry after all others.
 */
package com.garnovo.flparent.im.utils;

import com.garnovo.flparent.im.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"（非字母开头）和没有首字母的（昵称为空）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        } else if (a.equals("#")) {
            return 1;
        } else if (b.equals("#")) {
            return -1;
        } else {
            return a.compareTo(b);
        }
    }
}
