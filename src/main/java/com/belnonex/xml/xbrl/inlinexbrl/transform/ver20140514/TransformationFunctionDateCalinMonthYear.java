/*
 * Recognizes a month name followed by a four-digit year and turns it into a year-month string
 * through the Gregorian conversion helpers. The month must be one of the listed whole names in
 * Devanagari or Latin script, with no partial spellings, and the year must be exactly four ASCII
 * or Devanagari digits. matches and transform share the collapseProcessForString step and PATTERN,
 * so an input that matches accepts gets past transform's first check. transform then extracts the
 * parts with PATTERN2, converts them, and parses the result only to validate it.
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
 * CalinMonthYear transformation function.
 */
public class TransformationFunctionDateCalinMonthYear extends TransformationFunction {

    /** Namespace of this function. */
    private static final String FUNCTION_NAMESPACE = TransformationConstants20140514.NS_URI_INLINE_XBRL_TRANS_20140514;
    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "calinmonthyear";
    /** input pattern of this function. */
    private static final String FUNCTION_INPUT_PATTERN = "(\u091a\u0948\u0924\u094d\u0930|\u0935\u0948\u0936\u093e\u0916|\u091c\u094d\u092f\u0947\u0937\u094d\u0920|"
        + "\u0906\u0937\u093e\u0922|\u0936\u094d\u0930\u093e\u0935\u0923|\u092d\u093e\u0926\u094d\u0930\u092a\u0926|\u0906\u0936\u094d\u0935\u093f\u0928|"
        + "\u0915\u093e\u0930\u094d\u0924\u093f\u0915|\u092e\u093e\u0930\u094d\u0917\u0936\u0940\u0930\u094d\u0937|\u092a\u094c\u0937|\u092e\u093e\u0918|"
        + "\u092b\u093e\u0932\u094d\u0917\u0941\u0928|Chaitra|Vaishakh|Jyaishtha|Ashadha|Shravana|Bhadrapad|"
        + "Ashwin|Kartik|Margashirsha|Pausha|Magh|Phalgun)"//[1]
        + "[^0-9]+"  //[2]
        + "([0-9]{4}|[\u0966-\u096f]{4})";//[3]yyyy
    /** Pattern of input string of this function. */
    private static final Pattern PATTERN = Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** input pattern of this function "calinmonthyear". */
    private static final String FUNCTION_INPUT_PATTERN2 = "(\u091a\u0948\u0924\u094d\u0930|\u0935\u0948\u0936\u093e\u0916|\u091c\u094d\u092f\u0947\u0937\u094d\u0920|"
        + "\u0906\u0937\u093e\u0922|\u0936\u094d\u0930\u093e\u0935\u0923|\u092d\u093e\u0926\u094d\u0930\u092a\u0926|\u0906\u0936\u094d\u0935\u093f\u0928|"
        + "\u0915\u093e\u0930\u094d\u0924\u093f\u0915|\u092e\u093e\u0930\u094d\u0917\u0936\u0940\u0930\u094d\u0937|\u092a\u094c\u0937|\u092e\u093e\u0918|"
        + "\u092b\u093e\u0932\u094d\u0917\u0941\u0928|Chaitra|Vaishakh|Jyaishtha|Ashadha|Shravana|Bhadrapad|"
        + "Ashwin|Kartik|Margashirsha|Pausha|Magh|Phalgun)"//[1]
        + "[^0-9]+"  //[2]
        + "([0-9]{4}|[\u0966-\u096f]{4})";//[3]yyyy
    /** Pattern of input string of this pattern2. */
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
    public boolean matches(String string) {
        if (string == null) {
            throw new NullPointerException();
        }

        String targetString = TransformationFunctionUtility.collapseProcessForString(string);
        // The whole collapsed string must match: there is no day part, and any run of characters
        // other than ASCII digits may separate the month from the year.
        boolean result = PATTERN.matcher(targetString).matches();

        return result;
    }

    @Override
    public String transform(String string) throws TransformationFunctionException {
        if (string == null) {
            throw new NullPointerException();
        }

        String targetString = TransformationFunctionUtility.collapseProcessForString(string);
        boolean result = PATTERN.matcher(targetString).matches();

        if (result == false) {
            throw createException(1, targetString);
        }

        // PATTERN2 is the same expression as PATTERN, so this second match serves only to obtain a
        // Matcher whose groups can be read.
        Matcher m = PATTERN2.matcher(targetString);
        if (!m.matches()) {
            throw createException(1, targetString);
        }

        String mg = m.group(1);

        // The separator is not a capture group, so group 2 is the year even though the pattern's
        // own comment labels it [3].
        String yg = m.group(2);

        String m2 = TransformationFunctionUtility.convertMonthForIndian(mg);
        String yy = TransformationFunctionUtility.convertYearsForIndian(yg);
        // This two-argument conversion declares no ParseException, so the result is checked
        // separately below.
        String rcv = TransformationFunctionUtility.convert2GregorianCalendar(yy, m2);
        try {
            // Parsing rcv as yyyy-MM with Locale.UK is only a check; the parsed value is discarded
            // and rcv is returned unchanged.
            TransformationFunctionUtility.convertNumericCharacter2Date(rcv, "yyyy-MM", Locale.UK, false);
        } catch (ParseException e) {
            // Unlike the earlier failures, this exception carries the raw input string rather than
            // the collapsed one.
            throw createException(1, string, e);
        }
        return rcv;
    }
}
