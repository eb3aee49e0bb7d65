/*
 * Base for converters that can only read from a Fact. Subclasses implement convertFactToString,
 * and every other input, including a Context, gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.tool.dataexport20.Fact;

/**
 * Factに対する文字列コンバーター
 */
public abstract class FactStringConverterBase implements StringConverter {

    public String convertToString(Object obj) {

        if (obj instanceof Fact) {
            return convertFactToString(((Fact) obj));
        }
        // A non-Fact argument gives null rather than an empty string.
        return null;
    }

    /**
     * FactのStringへの変換
     * @param fact ファクト
     * @return 文字列
     */
    public abstract String convertFactToString(Fact fact);

}
