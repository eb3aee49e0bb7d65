/*
 * Turns a day followed by a Danish month name, such as "5. maj", into a month-day string of the
 * form "--MM-dd". transform first checks the value against PATTERN, which limits the day to one or
 * two digits. It then re-matches the value with DAY_MONTH_PATTERN to capture day and month, and
 * normalizes both through the shared utility. Finally it test-parses the assembled string and
 * discards the parse result; only the ParseException matters.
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
 * given is a day followed by a Danish month name.
 */
public class TransformationFunctionDateDayMonthDk extends TransformationFunction {

    /** The transformation function name : datedaymonthdk. */
    public static final String FUNCTION_LOCAL_NAME = "datedaymonthdk";

    /**
     * Any run of non-digits may sit between day and month, so "5. maj", "5 - Maj" and "05xjan."
     * all match. Abbreviations take an optional trailing dot and full names do not. Only
     * all-lowercase, all-uppercase and initial-capital spellings are listed, so "mAj" fails.
     */
    private static final Pattern PATTERN = Pattern
            .compile("[0-9]{1,2}[^0-9]+("
                + "jan[\\.]?|feb[\\.]?|mar[\\.]?|apr[\\.]?|jun[\\.]?|jul[\\.]?|aug[\\.]?|sep[\\.]?|okt[\\.]?|nov[\\.]?|dec[\\.]?|"
                + "JAN[\\.]?|FEB[\\.]?|MAR[\\.]?|APR[\\.]?|JUN[\\.]?|JUL[\\.]?|AUG[\\.]?|SEP[\\.]?|OKT[\\.]?|NOV[\\.]?|DEC[\\.]?|"
                + "Jan[\\.]?|Feb[\\.]?|Mar[\\.]?|Apr[\\.]?|Jun[\\.]?|Jul[\\.]?|Aug[\\.]?|Sep[\\.]?|Okt[\\.]?|Nov[\\.]?|Dec[\\.]?|"
                + "januar|februar|marts|maj|april|juni|juli|august|september|oktober|november|december|"
                + "JANUAR|FEBRUAR|MARTS|MAJ|APRIL|JUNI|JULI|AUGUST|SEPTEMBER|OKTOBER|NOVEMBER|DECEMBER|"
                + "Januar|Februar|Marts|Maj|April|Juni|Juli|August|September|Oktober|November|December"
                + ")");

    /**
     * Uses the same month alternatives as PATTERN but captures a day of any length. It is reached
     * only after PATTERN has bounded the day, so its month list must cover every month PATTERN
     * accepts; otherwise valid input would fail at this second match.
     */
    private static final Pattern DAY_MONTH_PATTERN = Pattern
            .compile("(\\d+)[^\\d]+("
                + "jan[\\.]?|feb[\\.]?|mar[\\.]?|apr[\\.]?|jun[\\.]?|jul[\\.]?|aug[\\.]?|sep[\\.]?|okt[\\.]?|nov[\\.]?|dec[\\.]?|"
                + "JAN[\\.]?|FEB[\\.]?|MAR[\\.]?|APR[\\.]?|JUN[\\.]?|JUL[\\.]?|AUG[\\.]?|SEP[\\.]?|OKT[\\.]?|NOV[\\.]?|DEC[\\.]?|"
                + "Jan[\\.]?|Feb[\\.]?|Mar[\\.]?|Apr[\\.]?|Jun[\\.]?|Jul[\\.]?|Aug[\\.]?|Sep[\\.]?|Okt[\\.]?|Nov[\\.]?|Dec[\\.]?|"
                + "januar|februar|marts|maj|april|juni|juli|august|september|oktober|november|december|"
                + "JANUAR|FEBRUAR|MARTS|MAJ|APRIL|JUNI|JULI|AUGUST|SEPTEMBER|OKTOBER|NOVEMBER|DECEMBER|"
                + "Januar|Februar|Marts|Maj|April|Juni|Juli|August|September|Oktober|November|December"
                + ")");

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

        matcher = DAY_MONTH_PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        // day String as group 1.
        // month String as group 2.
        String day = matcher.group(1);
        String month = matcher.group(2);

        day = TransformationFunctionUtility.normalizeTwoDigitNumber(day);
        month = TransformationFunctionUtility.convertMonth2TwoDigitNumber(month);

        StringBuffer sb = new StringBuffer(7);
        sb.append("--");
        sb.append(month);
        sb.append("-");
        sb.append(day);
        String date = sb.toString();

        try {
            // 2000 is a leap year, so using it as the test year keeps "29 februar" from failing
            // because of the year alone. The assembled value keeps its leading "--", which is why
            // the format here is "yyyy--MM-dd".
            TransformationFunctionUtility.convertNumericCharacter2Date("2000" + date,
                    "yyyy--MM-dd", new Locale("da", "DK"), false);
        } catch (ParseException e) {
            // The parse failure is wrapped with its cause attached, so callers see one exception
            // type for both a bad shape and a bad date.
            throw createException(1, value, e);
        }

        return date;
    }
}
