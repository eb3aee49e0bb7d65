/*
 * Holds one row of column values as a String array, copying the array both when it is stored and
 * when it is returned, so callers never share the stored array.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;

/**
 * プレゼンテーション利用のための情報のカラム情報実装クラスです。
 * 
 */
public class PresentationColumnInformationImpl implements PresentationColumnInformation
{
    /**
     * Starts empty, so getColumnValues returns a zero-length array before any set.
     */
    private String[] columnValues = new String[0];

    /**
     * デフォルトコンストラクタです。
     * 
     */
    public PresentationColumnInformationImpl()
    {
    }

    /**
     * コンストラクタです。
     * 
     * @param columnValues カラム情報配列。
     */
    public PresentationColumnInformationImpl(String[] columnValues)
    {
        this.setColumnValues(columnValues);
    }

    /**
     * カラムの値を取得する。
     * 
     * @return カラムの値。<br/>
     */
    public String[] getColumnValues()
    {
        String[] clones = this.columnValues;
        return clones.clone();
    }

    /**
     * カラムの値を設定する。
     * 
     * @param columnValues <br/>
     *            カラムの値。
     */
    public void setColumnValues(String[] columnValues)
    {
        String[] clones = columnValues;
        // The clone is shallow: it is a new array holding the same String references. A null
        // argument makes clone throw NullPointerException.
        this.columnValues = clones.clone();
    }
}
