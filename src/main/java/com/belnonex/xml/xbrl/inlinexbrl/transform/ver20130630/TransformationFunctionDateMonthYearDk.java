/*
 * Turns a Danish month name followed by a year, such as "marts 2013", into a "yyyy-MM" year-month
 * string. transform checks the whole value against PATTERN, then re-matches it with
 * MONTH_YEAR_PATTERN to capture month and year. It converts both through the shared utility and
 * test-parses the result in the "yyyy-MM" format with a Danish locale, keeping only the assembled
 * string. Every failure on this path throws the exception built by createException with code 1.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to cast (transform) a string as a date type, assuming that the string
 * given is a Danish month name followed by a year.
 */
public class TransformationFunctionDateMonthYearDk extends TransformationFunction {

    /** The transformation function name : datemonthyeardk. */
    public static final String FUNCTION_LOCAL_NAME = "datemonthyeardk";

    /**
     * The month must open the value with nothing before it, and at least one whitespace character
     * must precede a year of one, two or four digits. "Okt. 13" and "december 2013" match, while
     * "i marts 2013" and "maj 201" fail.
     */
    private static final Pattern PATTERN = Pattern
            .compile("("
                    + "jan[\\.]?|feb[\\.]?|mar[\\.]?|apr[\\.]?|jun[\\.]?|jul[\\.]?|aug[\\.]?|sep[\\.]?|okt[\\.]?|nov[\\.]?|dec[\\.]?|"
                    + "JAN[\\.]?|FEB[\\.]?|MAR[\\.]?|APR[\\.]?|JUN[\\.]?|JUL[\\.]?|AUG[\\.]?|SEP[\\.]?|OKT[\\.]?|NOV[\\.]?|DEC[\\.]?|"
                    + "Jan[\\.]?|Feb[\\.]?|Mar[\\.]?|Apr[\\.]?|Jun[\\.]?|Jul[\\.]?|Aug[\\.]?|Sep[\\.]?|Okt[\\.]?|Nov[\\.]?|Dec[\\.]?|"
                    + "januar|februar|marts|maj|april|juni|juli|august|september|oktober|november|december|"
                    + "JANUAR|FEBRUAR|MARTS|MAJ|APRIL|JUNI|JULI|AUGUST|SEPTEMBER|OKTOBER|NOVEMBER|DECEMBER|"
                    + "Januar|Februar|Marts|Maj|April|Juni|Juli|August|September|Oktober|November|December"
                    + ")[\\s]+([0-9]{1,2}|[0-9]{4})");

    /**
     * Captures an unbounded year and relies on PATTERN having already limited its length. Its
     * month alternatives must therefore include every month PATTERN accepts, or valid input would
     * be rejected at the second match.
     */
    private static final Pattern MONTH_YEAR_PATTERN = Pattern
            .compile("("
                    + "jan[\\.]?|feb[\\.]?|mar[\\.]?|apr[\\.]?|jun[\\.]?|jul[\\.]?|aug[\\.]?|sep[\\.]?|okt[\\.]?|nov[\\.]?|dec[\\.]?|"
                    + "JAN[\\.]?|FEB[\\.]?|MAR[\\.]?|APR[\\.]?|JUN[\\.]?|JUL[\\.]?|AUG[\\.]?|SEP[\\.]?|OKT[\\.]?|NOV[\\.]?|DEC[\\.]?|"
                    + "Jan[\\.]?|Feb[\\.]?|Mar[\\.]?|Apr[\\.]?|Jun[\\.]?|Jul[\\.]?|Aug[\\.]?|Sep[\\.]?|Okt[\\.]?|Nov[\\.]?|Dec[\\.]?|"
                    + "januar|februar|marts|maj|april|juni|juli|august|september|oktober|november|december|"
                    + "JANUAR|FEBRUAR|MARTS|MAJ|APRIL|JUNI|JULI|AUGUST|SEPTEMBER|OKTOBER|NOVEMBER|DECEMBER|"
                    + "Januar|Februar|Marts|Maj|April|Juni|Juli|August|September|Oktober|November|December"
                    + ")[\\s]+(\\d+)");

    @Override
    public String getFunctionNamespace() {
        return "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30";
    }

    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    @Override
    public boolean matches(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        Matcher matcher = PATTERN.matcher(value);
        return matcher.matches();
    }

    @Override
    public String transform(String value) throws TransformationFunctionException {
        if (value == null) {
            throw new NullPointerException();
        }

        Matcher matcher = PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        matcher = MONTH_YEAR_PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        // month String as group 1.
        // year String as group 2.
        String month = matcher.group(1);
        String year = matcher.group(2);

        month = TransformationFunctionUtility.convertMonth2TwoDigitNumber(month);
        year = TransformationFunctionUtility.convertYear2FourDigitNumber(year);

        // The year comes first, then a dash and the month, matching the "yyyy-MM" format checked
        // below.
        StringBuffer sb = new StringBuffer(7);
        sb.append(year);
        sb.append("-");
        sb.append(month);
        String date = sb.toString();

        // No day is involved, so only the month and year can make this parse fail. A
        // ParseException is wrapped with its cause, so callers see the same exception type as for
        // a shape mismatch.
        try {
            TransformationFunctionUtility
                    .convertNumericCharacter2Date(date,
                            "yyyy-MM", new Locale("da", "DK"), false);
        } catch (ParseException e) {
            throw createException(1, value, e);
        }

        return date;
    }
}
