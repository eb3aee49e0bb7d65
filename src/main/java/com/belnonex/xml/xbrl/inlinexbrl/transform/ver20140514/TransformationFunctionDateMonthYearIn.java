package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * Class to implement  "yyyy-MM" pattern transformation functions(Indian language). This class
 * is concrete class. This class implements the "datemonthyearin"
 * transformation, which produces a "yyyy-MM" value.
 *
 */
public class TransformationFunctionDateMonthYearIn extends TransformationFunction {

    /** Namespace of the functions */
    private static final String FUNCTION_NAMESPACE =
        "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14";

    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "datemonthyearin";

    /** Regexp pattern to validate each string data */
    private static final String FUNCTION_INPUT_PATTERN =
        "(जनवरी|फरवरी|मार्च|अप्रैल|मई|जून|जुलाई|अगस्त|सितंबर|अक्टूबर|नवंबर|दिसंबर)"
        + "[^0-9०-९]+?([0-9]{4}|[०-९]{4}|[0-9]{2}|[०-९]{2})";

    /**
     * The month is one of twelve names, then at least one character that is neither an ASCII nor a
     * Devanagari digit, then a year of exactly two or four digits from one script. Mixed-script
     * years never match, and neither does a month written directly against the year.
     */
    private static final Pattern PATTERN =
        Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** Regexp pattern to extract month and year */
    private static final String FUNCTION_INPUT_PATTERN2 =
        "(जनवरी|फरवरी|मार्च|अप्रैल|मई|जून|जुलाई|अगस्त|सितंबर|अक्टूबर|नवंबर|दिसंबर)"
        + "[^0-9०-९]+?([0-9]+|[०-९]+)";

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
        if (inputValue == null) {
            throw new NullPointerException();
        }
        // Whitespace Process for string value
        String value =
            TransformationFunctionUtility.collapseProcessForString(inputValue);

        // Only a full match counts. matches and transform apply the same whitespace collapse
        // first, so both judge the same string.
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

        // PATTERN2 lets the year be any length within one script, but PATTERN has already held it
        // to two or four digits. Group 1 is the month name and group 2 the year.
        matcher = PATTERN2.matcher(value);
        if (!matcher.matches()) {
            throw createException(1,
                value);
        }

        String monthStr = matcher.group(1); //month
        String yearStr = matcher.group(2); //yyyy

        // A three-digit year is not accepted
        if ((yearStr != null) && (yearStr.length() == 3)) {
            // Error code 1 with the collapsed value covers format, year-length and date failures
            // alike.
            throw createException(1,
                value);
        }

        String mm = null;
        String yyyy = null;

        // Create month string value
        mm = TransformationFunctionUtility.convertMonth2TwoDigitNumber(monthStr);

        // Create yyyy string value from ASCII or Devanagari digits
        yyyy = TransformationFunctionUtility.convertYearsForIndian(yearStr);

        // Create return date string
        int returnLength = 7; // yyyy(4) + "-" + MM(2)
        StringBuffer returnValue = new StringBuffer(returnLength);
        returnValue.append(yyyy);
        returnValue.append("-");
        returnValue.append(mm);

        String result = returnValue.toString();

        // The result is parsed as yyyy-MM in the UK locale. A failure becomes error code 1 with
        // the parse cause attached.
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
