/*
 * Base for per-value row filters: it stores a display name, reports itself as a simple filter, and
 * uses that name as its string form.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

/**
 * 値を一つずつ判定する名前付きの行フィルタの基底クラスです。
 */
public abstract class AbstractSimpleInstanceSheetFilter implements SimpleInstanceSheetFilter {

    private String name;

    public AbstractSimpleInstanceSheetFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSimpleFilter() {
        return true;
    }

    public String toString() {
        return getName();
    }
}
