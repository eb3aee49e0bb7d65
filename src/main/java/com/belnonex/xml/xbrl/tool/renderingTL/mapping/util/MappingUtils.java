/*
 * Turns units and measures into strings. convertUnitToString picks the divide or multiply form
 * from the unit type, and both forms pass each measure list through convertMeasureListToString,
 * which joins the strings built by convertMeasureToString.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping.util;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * マッピングファイルの unitContent の文字列を作る。測定単位は "{名前空間}:ローカル名"、
 * 掛け算は " * "、割り算は " / " でつなぎ (二つ以上の項は括弧で囲む)、
 * マッピングの読み込み (UnitMatcher) と同じ形にする。
 */
public class MappingUtils {

    public static String convertMeasureToString(Instance ownerInstance, Measure measure) {
        if (measure == null) {
            return null;
        }
        return "{" + measure.getNamespaceURI() + "}:" + measure.getLocalName();
    }

    public static String convertUnitToString(Unit unit) {
        if (unit == null) {
            return null;
        }
        if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
            // Only the divide type gets numerator and denominator handling; every other unit type
            // is treated as a multiply further down.
            Divide divide = (Divide) unit;
            return convertMeasureListToString(divide.getNumeratorMeasures(), true) + " / "
                    + convertMeasureListToString(divide.getDenominatorMeasures(), true);
        }
        return convertMeasureListToString(((Multiply) unit).getMeasures(), false);
    }

    private static String convertMeasureListToString(MeasureList measures, boolean parentheses) {
        if (measures.size() == 0) {
            // An empty list becomes "1", so a divide with no denominator measures reads "... / 1".
            return "1";
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < measures.size(); i++) {
            if (i > 0) {
                buf.append(" * ");
            }
            buf.append(convertMeasureToString(null, measures.get(i)));
        }
        // Parentheses are added only on divide sides with two or more measures. For example,
        // numerator {n}:a and {n}:b over {n}:c gives "({n}:a * {n}:b) / {n}:c", while a multiply
        // of the same two measures stays "{n}:a * {n}:b".
        if (parentheses && measures.size() > 1) {
            return "(" + buf + ")";
        }
        return buf.toString();
    }
}
