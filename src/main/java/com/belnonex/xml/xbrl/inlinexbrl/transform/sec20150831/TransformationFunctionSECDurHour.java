/*
 * Turns a decimal number of hours into a duration with whole hours only, dropping any fraction of
 * an hour. matches and transform check input with the same Float.parseFloat test. A failed parse
 * in transform becomes the inherited pattern-mismatch exception carrying this function's namespace
 * and local name.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

public class TransformationFunctionSECDurHour extends TransformationFunction {
    //本クラスの名前空間.
    private static final String FUNCTION_NAMESPACE = TransformationConstantsSEC20150831.NS_URI_INLINE_XBRL_TRANS_SEC_20150831;

    //変換関数のローカル名.
    public static final String FUNCTION_LOCAL_NAME =
        "durhour";//NOI18N


    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    public boolean matches(String inputValue) {
        if (inputValue == null) {
            throw new NullPointerException();
        }

        boolean ret = false;
        try {
            Float.parseFloat(inputValue);
            ret = true;
        } catch(NumberFormatException e) {
            ret = false;
        }

        return ret;
    }

    public String transform(String inputValue) throws TransformationFunctionException {
        if (inputValue == null) {
            throw new NullPointerException();
        }

        //1. 入力パターンに一致するかどうかを判定.
        float value = 0.0f;
        try {
            value = Float.parseFloat(inputValue);
        } catch(NumberFormatException e) {
            throw createException(TransformationFunctionException.ERROR_INPUT_VALUE_UNMATCHED_FUNCTION_INPUT_PATTERN, inputValue);
        }

        // Negative input is made positive and its sign kept apart, so the cast below truncates a
        // non-negative value.
        String sign = "";
        if (value < 0) {
            value = Math.abs(value);
            sign = "-";
        }

        //2. 値を変換.
        //2.1 期間値XML値へ変換.
        int hours = (int)value;
        // Example: "3.7" gives hours 3, and "-0.5" gives sign "-" with hours 0; hours is the only
        // non-null part.
        String outputValue =
            TransformationFunctionUtility.durationValue(null, null, null, hours, sign);

        return outputValue;
    }
}
