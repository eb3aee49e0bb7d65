/*
 * Supplies a fact's value as a CSV cell. It is reached only through FactStringConverterBase, so
 * any non-Fact input gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.tool.dataexport20.Fact;

/**
 * ファクト値を取得
 * ID: Value
 */
public class FactValueStringConverter extends FactStringConverterBase {

    public static final String ID = "Value";

    /**
     * 実際の値(normalizedではない）
     *
     * @param fact ファクト
     * @return 値
     */
    public String convertFactToString(Fact fact) {
        // getSpecified returns the value as written in the instance.
        return fact.getValue().getSpecified();
    }

    public String getName() {
        return "Value";
    }

    public String getId() {
        return ID;
    }
}
