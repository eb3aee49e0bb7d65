package com.belnonex.xml.xbrl.report.util;

import java.util.Arrays;

/**
 * Sorts an array of strings in place, in natural (code point) order; null entries come first.
 */
public class StringArraySort {

    public void sort(String[] values) {
        Arrays.sort(values, new java.util.Comparator() {
            public int compare(Object o1, Object o2) {
                if (o1 == null) return o2 == null ? 0 : -1;
                if (o2 == null) return 1;
                return ((String) o1).compareTo((String) o2);
            }
        });
    }
}
