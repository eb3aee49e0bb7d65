package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * Class to implement "numunitdecimalin" pattern transformation functions. This class is
 * concrete class. This class implements transformation of "numunitdecimalin"
 * function. Regexp pattern of each input string is defined as constant, and
 * each matched data is used to judge the input string's pattern. 
 *
 */
public class TransformationFunctionNumUnitDecimalIn extends TransformationFunction {

    /** Namespace of the functions */
    private static final String FUNCTION_NAMESPACE =
        "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14";

    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "numunitdecimalin";

    /** 
     * Regexp pattern to validate each string data
     */
    private static final String FUNCTION_INPUT_PATTERN =
        "[0-9]{1,3}|"
        + "([0-9]{1,2}(,| |\u00a0))?([0-9]{2}(,| |\u00a0))*[0-9]{3}([^0-"
        + "9]+)([0-9]{1,2})([^0-9]*)?"
        + "|[0-9]+([^0-9]+)([0-9]{1,2})([^0-9]*)?";

    /**
     * Up to three bare digits are accepted on their own, so "1234" alone does not match. A longer
     * integer, grouped the Indian way or ungrouped, must be followed by non-digit unit text, one
     * or two fraction digits and optional trailing text, e.g. "12,345 units 6".
     */
    private static final Pattern PATTERN =
        Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** Regexp pattern to split integer and fraction digits */
    private static final String FUNCTION_INPUT_PATTERN2 =
        "(\\d+)([^0-9,\\.\u00a0]+([0-9]{1,2})[^0-9,\\.\u00a0]*)?";

    /**
     * This is applied after separators are removed, so a comma, period or no-break space still
     * left in the unit text makes it fail. Here \d covers ASCII digits only.
     */
    private static final Pattern PATTERN2 =
        Pattern.compile(FUNCTION_INPUT_PATTERN2);

    /** No fraction separator */
    private static final char FRACTION_SEPARATOR = '\0';

    /** Digit Separators(Comma, Space, No-break space, Period) */
    private static final char[] DIGIT_SEPARATORS = {
        ',',
        ' ',
        '\u00a0',
        '.'
    };

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#getFunctionNamespace()
     */
    public String getFunctionNamespace() {

        return FUNCTION_NAMESPACE;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#getFunctionLocalName()
     */
    public String getFunctionLocalName() {

        return FUNCTION_LOCAL_NAME;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#matches(java.lang.String)
     */
    public boolean matches(String inputValue) {
        if (inputValue == null) {
            throw new NullPointerException();
        }
        // Whitespace Process for string value
        String value =
            TransformationFunctionUtility.collapseProcessForString(inputValue);

        Matcher matcher = PATTERN.matcher(value);
        return matcher.matches();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#transform(java.lang.String)
     */
    public String transform(String inputValue)
            throws TransformationFunctionException {
        if (inputValue == null) {
            throw new NullPointerException();
        }

        // Remove "white_space" etc of the string
        String value =
            TransformationFunctionUtility.collapseProcessForString(inputValue);

        // Check the value can transfrom to "numunitdecimalin"
        if (!PATTERN.matcher(value).matches()) {
            // Error (invalid format) has occurred 
            throw createException(1,
                value);
        }

        // Remove all digit separators
        String transValue =
            TransformationFunctionUtility.normalizeNumericCharacter(value,
                FRACTION_SEPARATOR, DIGIT_SEPARATORS);

        // Create return string value
        Matcher matcher = PATTERN2.matcher(transValue);

        // Check the value can be split into integer and fraction digits
        if (!matcher.matches()) {
            throw createException(1,
                value);
        }
        // Split numeric value
        String intDigit = matcher.group(1);
        // Group 3 is null when the optional unit part is absent, as for "123". If
        // normalizeTwoDigitNumber pads "6" to "06", a fraction of 6 ends the result in ".06", not
        // ".6".
        String decimalDigit = matcher.group(3);

        //  Normalize decimal value
        String normalizedDecimal =
            TransformationFunctionUtility.normalizeTwoDigitNumber(decimalDigit);

        // Create return value
        StringBuffer temp = new StringBuffer(7);
        temp.append(intDigit);
        // A missing fraction leaves just the integer digits, with no trailing period.
        if (normalizedDecimal != null) {
            temp.append(".");
            temp.append(normalizedDecimal);
        }
        return temp.toString();
    }

}
