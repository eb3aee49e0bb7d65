/*
 * Turns a decimal number of days into duration parts: whole days, plus the fractional day counted
 * as whole hours of a 24-hour day. matches and transform use the same Float.parseFloat test, so
 * input for which matches returns true never raises the pattern-mismatch exception in transform. A
 * failed parse goes through the inherited createException, which stamps this class's namespace and
 * local name on the exception.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

public class TransformationFunctionSECDurDay extends TransformationFunction {
    //本クラスの名前空間.
    private static final String FUNCTION_NAMESPACE = TransformationConstantsSEC20150831.NS_URI_INLINE_XBRL_TRANS_SEC_20150831;

    //変換関数のローカル名.
    public static final String FUNCTION_LOCAL_NAME =
        "durday";//NOI18N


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

        // The magnitude is converted and the sign is passed separately, "-" for negative input, so
        // the int casts below truncate a non-negative value and each part stays non-negative.
        String sign = "";
        if (value < 0) {
            value = Math.abs(value);
            sign = "-";
        }

        //2. 値を変換.
        //2.x 1日を24時間とみなし，期間値XML値へ変換.
        int days = (int)value;
        // Example: "-2.25" gives sign "-", value 2.25, days 2 and hours (0.25 * 24) = 6; "1.9"
        // gives hours 21 because 21.6 is truncated, and any minutes are dropped.
        int hours = (int)((value - days) * 24);
        String outputValue =
            TransformationFunctionUtility.durationValue(null, null, days, hours, sign);

        return outputValue;
    }
}
