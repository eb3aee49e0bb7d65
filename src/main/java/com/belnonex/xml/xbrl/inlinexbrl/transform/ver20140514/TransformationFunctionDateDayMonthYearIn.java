/*
 * Recognizes day-month-year dates that use ASCII or Devanagari digits, with either a listed
 * Devanagari month name or a numeric month, and rewrites them as year-month-day. transform checks
 * the collapsed input against PATTERN, extracts the parts with PATTERN2, converts each one through
 * the ForIndian helpers and joins them with hyphens. It then parses the joined text as yyyy-MM-dd
 * only to reject results that do not parse. matches uses the same collapse step and PATTERN, so it
 * tells whether transform gets past its first check, not whether the conversion will succeed.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DayMonthYearIn transformation function.
 */
public class TransformationFunctionDateDayMonthYearIn extends TransformationFunction {

    /** Namespace of this function. */
    private static final String FUNCTION_NAMESPACE = TransformationConstants20140514.NS_URI_INLINE_XBRL_TRANS_20140514;
    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "datedaymonthyearin";
    /** input pattern of this function. */
    private static final String FUNCTION_INPUT_PATTERN = "([0-9]{1,2}|[\u0966-\u096f]{1,2})"  //[01] dd
        + "[^0-9\u0966-\u096f]+?" //[02] hyphen
        + "((\u091c\u0928\u0935\u0930\u0940|\u092b\u0930\u0935\u0930\u0940|\u092e\u093e\u0930\u094d\u091a|\u0905\u092a\u094d\u0930\u0948\u0932|\u092e\u0908|\u091c\u0942\u0928"
        + "|\u091c\u0941\u0932\u093E\u0908|\u0905\u0917\u0938\u094d\u0924|\u0938\u093f\u0924\u0902\u092c\u0930|\u0905\u0915\u094d\u091f\u0942\u092C\u0930"
        + "|\u0928\u0935\u0902\u092C\u0930|\u0926\u093F\u0938\u0902\u092C\u0930"
        + ")|([\u0966-\u0967]?[\u0966-\u096f]))"          //[03] Jan. -Dec./Jan.-Dec./01-12
        + "[^0-9\u0966-\u096f]+?"                           //[04] hyphen
        + "([0-9]{4}|[\u0966-\u096f]{4}|[0-9]{2}|[\u0966-\u096f]{2})";//[05]yyyy or yy
    /** Pattern of input string of this function. */
    private static final Pattern PATTERN = Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** input pattern of this function "datedaymonthyearin". */
    private static final String FUNCTION_INPUT_PATTERN2 = "([0-9]{1,2}|[\u0966-\u096f]{1,2})"  //[01] dd
        + "[^0-9\u0966-\u096f]+?"                                        //[02] hyphen
        + "((\u091c\u0928\u0935\u0930\u0940|\u092b\u0930\u0935\u0930\u0940|\u092e\u093e\u0930\u094d\u091a|\u0905\u092a\u094d\u0930\u0948\u0932|\u092e\u0908|\u091c\u0942\u0928"
        + "|\u091c\u0941\u0932\u093E\u0908|\u0905\u0917\u0938\u094d\u0924|\u0938\u093f\u0924\u0902\u092c\u0930|\u0905\u0915\u094d\u091f\u0942\u092C\u0930"
        + "|\u0928\u0935\u0902\u092C\u0930|\u0926\u093F\u0938\u0902\u092C\u0930"
        + ")|([\u0966-\u0967]?[\u0966-\u096f]))"          //[03] Jan. -Dec./Jan.-Dec./01-12
        + "[^0-9\u0966-\u096f]+?"                           //[04] hyphen
        + "([0-9]+|[\u0966-\u096f]+)";         //[05] yyyy or yy
    /** Pattern of input string of pattern2. */
    private static final Pattern PATTERN2 = Pattern.compile(FUNCTION_INPUT_PATTERN2);

    @Override
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    @Override
    public boolean matches(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        String targetString = TransformationFunctionUtility.collapseProcessForString(str);
        return PATTERN.matcher(targetString).matches();
    }

    @Override
    public String transform(String str) throws TransformationFunctionException {
        if (str == null) {
            throw new NullPointerException();
        }

        String targetString = TransformationFunctionUtility.collapseProcessForString(str);

        // PATTERN limits the year to two or four digits, while PATTERN2 alone would accept any
        // length, so this check has to run first.
        boolean result = PATTERN.matcher(targetString).matches();

        if (!result) {
            throw createException(1, targetString);
        }

        Matcher m = PATTERN2.matcher(targetString);
        if (!m.matches()) {
            throw createException(1, targetString);
        }

        String dg = m.group(1);
        // Group 2 is the whole month token, whether a name or a number; groups 3 and 4 split those
        // two cases but are not used, and group 5 is the year.
        String mg = m.group(2);

        String yg = m.group(5);
        if (yg != null && yg.length() == 3) {
            throw createException(1, targetString);
        }

        String d = TransformationFunctionUtility.convertDigitsForIndian(dg);
        String m2 = TransformationFunctionUtility.convertMonthForIndian(mg);
        String y = TransformationFunctionUtility.convertYearsForIndian(yg);

        // A capacity of 7 is only the starting size and the buffer grows as needed; if the
        // converters return "2014", "05" and "14", the joined text is "2014-05-14", which is ten
        // characters.
        StringBuffer result2 = new StringBuffer(7);
        result2.append(y);
        result2.append("-");
        result2.append(m2);
        result2.append("-");
        result2.append(d);

        String rcv = result2.toString();

        try {
            // The parse result is discarded: the call only throws for text that does not parse as
            // yyyy-MM-dd, and rcv is returned exactly as it was built.
            TransformationFunctionUtility.convertNumericCharacter2Date(rcv, "yyyy-MM-dd", Locale.UK, false);
        } catch (ParseException e) {
            throw createException(1, targetString, e);
        }

        return rcv;
    }
}
