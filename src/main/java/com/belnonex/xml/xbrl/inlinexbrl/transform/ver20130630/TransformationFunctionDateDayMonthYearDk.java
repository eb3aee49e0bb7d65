/*
 * Turns a day, a Danish month name and a year, such as "5. maj 2013", into a "yyyy-MM-dd" date
 * string. transform checks the whole value against PATTERN, then re-matches it with
 * DAY_MONTH_YEAR_PATTERN to capture the three parts. It normalizes each part through the shared
 * utility, joins them with dashes, and test-parses the result with a Danish locale. The parse runs
 * only for its exception; the returned string is the assembled one.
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
 * given is a day, a Danish month name and a year in that order.
 */
public class TransformationFunctionDateDayMonthYearDk extends TransformationFunction {

    /** The transformation function name : datedaymonthyeardk. */
    public static final String FUNCTION_LOCAL_NAME = "datedaymonthyeardk";

    /**
     * The year must have one, two or exactly four digits, so "5 maj 13" and "5 maj 2013" match
     * while "5 maj 213" fails. At least one whitespace character must separate month and year, so
     * "5 maj2013" fails too.
     */
    private static final Pattern PATTERN = Pattern
            .compile("[0-9]{1,2}[^0-9]+("
                + "jan[\\.]?|feb[\\.]?|mar[\\.]?|apr[\\.]?|jun[\\.]?|jul[\\.]?|aug[\\.]?|sep[\\.]?|okt[\\.]?|nov[\\.]?|dec[\\.]?|"
                + "JAN[\\.]?|FEB[\\.]?|MAR[\\.]?|APR[\\.]?|JUN[\\.]?|JUL[\\.]?|AUG[\\.]?|SEP[\\.]?|OKT[\\.]?|NOV[\\.]?|DEC[\\.]?|"
                + "Jan[\\.]?|Feb[\\.]?|Mar[\\.]?|Apr[\\.]?|Jun[\\.]?|Jul[\\.]?|Aug[\\.]?|Sep[\\.]?|Okt[\\.]?|Nov[\\.]?|Dec[\\.]?|"
                + "januar|februar|marts|maj|april|juni|juli|august|september|oktober|november|december|"
                + "JANUAR|FEBRUAR|MARTS|MAJ|APRIL|JUNI|JULI|AUGUST|SEPTEMBER|OKTOBER|NOVEMBER|DECEMBER|"
                + "Januar|Februar|Marts|Maj|April|Juni|Juli|August|September|Oktober|November|December"
                + ")[\\s]+([0-9]{1,2}|[0-9]{4})");

    /**
     * Captures day, month and year as unbounded digit runs. The length limits come only from
     * PATTERN, which transform checks first, so swapping the two checks would let three-digit
     * years and days through to the utility conversions.
     */
    private static final Pattern DAY_MONTH_YEAR_PATTERN = Pattern
            .compile("(\\d+)[^\\d]+("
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

        matcher = DAY_MONTH_YEAR_PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        // day String as group 1.
        // month String as group 2.
        // year String as group 3.
        String day = matcher.group(1);
        String month = matcher.group(2);
        String year = matcher.group(3);

        day = TransformationFunctionUtility.normalizeTwoDigitNumber(day);
        month = TransformationFunctionUtility.convertMonth2TwoDigitNumber(month);
        year = TransformationFunctionUtility.convertYear2FourDigitNumber(year);

        // Year, month and day are joined with single dashes in that order, matching the
        // "yyyy-MM-dd" format used by the parse below.
        StringBuffer sb = new StringBuffer(7);
        sb.append(year);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(day);
        String date = sb.toString();

        try {
            // The regexes accept any one- or two-digit day with any month, for example "31 april
            // 2013". This parse is therefore the only step where a date that does not exist can be
            // turned away. Its ParseException becomes the same format exception, with the cause
            // passed on.
            TransformationFunctionUtility.convertNumericCharacter2Date(date,
                    "yyyy-MM-dd", new Locale("da", "DK"), false);
        } catch (ParseException e) {
            throw createException(1, value, e);
        }

        return date;
    }
}
