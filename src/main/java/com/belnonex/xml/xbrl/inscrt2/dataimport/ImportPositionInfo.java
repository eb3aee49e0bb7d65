/*
 * Describes where the data lies in the value sheet: the row range, the columns naming each
 * element, and one or more groups of value columns. Fields are set only in the constructor. The
 * list is stored as given and read through a count and an indexed getter.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport;

import java.util.List;

/**
 * 取り込む表の中の位置です。値の行の範囲、要素を表す列と、値の列のまとまり(ValuePositionInfo)を持ちます。
 */
public class ImportPositionInfo {

    private int startRow;
    private int endRow;
    private int elementURIColumn;
    private int elementNameColumn;

    /** 値の列のまとまり([ValuePositionInfo]のリスト) */
    private List valuePositionInfos;

    public ImportPositionInfo(int startRow, int endRow, int elementURIColumn,
            int elementNameColumn, List valuePositionInfos) {
        this.startRow = startRow;
        this.endRow = endRow;
        this.elementURIColumn = elementURIColumn;
        this.elementNameColumn = elementNameColumn;
        this.valuePositionInfos = valuePositionInfos;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getElementURIColumn() {
        return elementURIColumn;
    }

    public int getElementNameColumn() {
        return elementNameColumn;
    }

    public int getValuePositionInfoCount() {
        return valuePositionInfos.size();
    }

    public ValuePositionInfo getValuePositionInfo(int index) {
        // Each entry is cast on access, so the list must hold only ValuePositionInfo objects or
        // this throws ClassCastException.
        return (ValuePositionInfo) valuePositionInfos.get(index);
    }
}
