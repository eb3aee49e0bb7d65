/*
 * Holds the settings for importing values: whether existing values are overwritten, a bit set
 * choosing which parts to overwrite, and a weight for monetary values. The flag is write-only and
 * is queried bit by bit. The weight defaults to 1, which leaves amounts unchanged.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport;

/**
 * 値の取り込みの設定です。既存の値を上書きするか、上書きする属性(ビットの組)、貨幣額に掛ける重みを持ちます。
 * ビットは 1:値、2:コンテキスト、4:単位、8:精度、0x10:言語 です。
 */
public class ValueImportOption {

    private boolean overrideValues;
    /**
     * Zero by default, so no part is selected until setOverrideFlag is called.
     */
    private int overrideFlag;

    /** 貨幣額に掛ける重みです(例: 1000なら千円単位の値を円にします)。 */
    private int weightForMonetaryValue = 1;

    public boolean isOverrideValues() {
        return overrideValues;
    }

    public void setOverrideValues(boolean overrideValues) {
        this.overrideValues = overrideValues;
    }

    public void setOverrideFlag(int overrideFlag) {
        this.overrideFlag = overrideFlag;
    }

    /**
     * 指定したビットが上書きの対象に含まれるかどうかを返します。
     */
    public boolean isOverrideFlagSpecified(int flag) {
        // Example: flag 0x5 gives true for 4 (unit) and false for 2 (context). A query like 6 is
        // true if either bit is set.
        return (overrideFlag & flag) != 0;
    }

    public int getWeightForMonetaryValue() {
        return weightForMonetaryValue;
    }

    public void setWeightForMonetaryValue(int weightForMonetaryValue) {
        this.weightForMonetaryValue = weightForMonetaryValue;
    }
}
