/*
 * Turns a decimal number of weeks into a duration of whole days at seven days per week, with only
 * the days part set. As in the other SEC duration functions, matches and transform use the same
 * Float.parseFloat test. transform raises the inherited pattern-mismatch exception when that test
 * fails.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

public class TransformationFunctionSECDurWeek extends TransformationFunction {
    //本クラスの名前空間.
    private static final String FUNCTION_NAMESPACE = TransformationConstantsSEC20150831.NS_URI_INLINE_XBRL_TRANS_SEC_20150831;

    //変換関数のローカル名.
    public static final String FUNCTION_LOCAL_NAME =
        "durweek";//NOI18N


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

        // Taking the absolute value first keeps the product non-negative, so the cast truncates
        // the magnitude and the sign is passed on separately.
        String sign = "";
        if (value < 0) {
            value = Math.abs(value);
            sign = "-";
        }

        //2. 値を変換.
        //2.x 1週を1日 * 7として扱い，期間値XML値へ変換.
        int days= (int)(value*7);
        // Example: "1.5" gives 10.5 and days 10, so the half day is lost; "-2" gives sign "-" and
        // days 14.
        String outputValue =
            TransformationFunctionUtility.durationValue(null, null, days, null, sign);

        return outputValue;
    }
}
