package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * Class to implement  yyyy-MM pattern transformation functions. This class
 * is concrete class. This class implements the "datemonthyear"
 * transformation, which produces a "yyyy-MM" value.
 *
 */
public class TransformationFunctionDateMonthYear extends TransformationFunction {

    /** Namespace of the functions */
    private static final String FUNCTION_NAMESPACE =
        "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14";

    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "datemonthyear";

    /** Regexp pattern to validate each string data */
    private static final String FUNCTION_INPUT_PATTERN =
        "[0-9]{1,2}[^0-9]+([0-9]{1,2}|[0-9]{4})";

    /**
     * Accepts the whole collapsed value only: one or two month digits, at least one non-digit,
     * then a year of one, two or four digits. A three-digit year never matches.
     */
    private static final Pattern PATTERN =
        Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** Regexp pattern to extract month and year */
    private static final String FUNCTION_INPUT_PATTERN2 =
        "([0-9]{1,2})[^0-9]+([0-9]{1,2}|[0-9]{4})";

    private static final Pattern PATTERN2 =
        Pattern.compile(FUNCTION_INPUT_PATTERN2);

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
        // Null is refused with an exception instead of a false result; transform does the same.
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
        // Whitespace Process for string value
        String value =
            TransformationFunctionUtility.collapseProcessForString(inputValue);

        Matcher matcher = PATTERN.matcher(value);

        // Check the value can transform to "yyyy-MM"
        if (!matcher.matches()) {
            // Error (invalid format) has occurred 
            throw createException(1,
                value);
        }

        // PATTERN2 accepts the same strings as PATTERN and only adds a group around the month. For
        // example, "3/14" gives a month group of "3" and a year group of "14".
        matcher = PATTERN2.matcher(value);
        if (!matcher.matches()) {
            throw createException(1,
                value);
        }
        String mmStr = matcher.group(1); //MM
        String yyyyStr = matcher.group(2); //yyyy

        String mm = null;
        String yyyy = null;

        // Create MM string value
        mm = TransformationFunctionUtility.normalizeTwoDigitNumber(mmStr);

        // Create yyyy string value
        yyyy = TransformationFunctionUtility.convertYear2FourDigitNumber(yyyyStr);

        // Create return date string
        int returnLength = 7; // yyyy(4) + "-" + MM(2)
        // A capacity of 7 fits yyyy-MM, and StringBuffer grows if the utilities return longer
        // parts. With "2014" and "03" the result is "2014-03".
        StringBuffer returnValue = new StringBuffer(returnLength);
        returnValue.append(yyyy);
        returnValue.append("-");
        returnValue.append(mm);

        String result = returnValue.toString();

        // The regex lets through any one- or two-digit month, such as 0 or 13, so any range check
        // on the month rests on this parse. A ParseException becomes error code 1 with the cause
        // kept.
        try {
            // Check convert value can be treated as date
            TransformationFunctionUtility.convertNumericCharacter2Date(result,
                "yyyy-MM", Locale.UK, false);
        } catch (ParseException e) {
            throw createException(1,
                value, e);
        }

        return result;
    }
}
