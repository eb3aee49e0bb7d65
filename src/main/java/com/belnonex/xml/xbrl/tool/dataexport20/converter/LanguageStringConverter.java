/*
 * Reads a fact's value and returns the language of a non-numeric value, with null for numeric
 * values or when no language is set.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.NonNumericValue;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.tool.dataexport20.Fact;

/**
 * 言語を取得
 * ID: Language
 */
public class LanguageStringConverter extends FactStringConverterBase {

    public static final String ID = "Language";

    /**
     * 文字連値の場合は言語を取得
     * @param fact ファクト
     * @return 言語、文字連値以外はnull
     */
    public String convertFactToString(Fact fact) {

        Value value = fact.getValue();
        // 2: 非数値
        if (value.getValueType() == Value.VALUE_TYPE_NON_NUMERIC) {
            // The cast relies on the non-numeric type code always belonging to a NonNumericValue.
            NonNumericValue nonNumericValue = (NonNumericValue) value;
            if (nonNumericValue.getLanguage() != null) {
                return nonNumericValue.getLanguage();
            }
        }
        // Null, not an empty string, marks both numeric values and non-numeric values without a
        // language.
        return null;
    }

    public String getName() {
        return "Language";
    }

    public String getId() {
        return ID;
    }
}
