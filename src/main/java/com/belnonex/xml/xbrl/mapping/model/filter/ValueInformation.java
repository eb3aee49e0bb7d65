package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタ結果値を保持するインターフェース。
 * 
 */
public interface ValueInformation {

    /**
     * 与えられたデータを元に、内包するデータを調節します。
     * 
     * @param other
     *            同種ValueInformation
     */
    public void retain(ValueInformation other);
}
