/*
 * Wraps an instance row header so it can be repeated per combination of row dimensions; depth and
 * header object come from the wrapped header, and only the row filter set is added.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;

/**
 * 行の次元(NamedFilterSet)の組み合わせごとに繰り返される行ヘッダです。
 * 元の行ヘッダに委譲し、どの組み合わせの行かを保持します。
 */
public class ViewInstancelSheetHeader implements InstanceSheetHeader {

    private InstanceSheetHeader header;
    private NamedFilterSet rowFilterSet;

    public ViewInstancelSheetHeader(InstanceSheetHeader header, NamedFilterSet rowFilterSet) {
        this.header = header;
        this.rowFilterSet = rowFilterSet;
    }

    public NamedFilterSet getRowFilterSet() {
        return rowFilterSet;
    }

    public int getDepth() {
        return header.getDepth();
    }

    public Object getHeaderObject() {
        return header.getHeaderObject();
    }
}
