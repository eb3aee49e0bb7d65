/*
 * Normalises date text to the XML Schema date form by trying a fixed list of patterns, in order,
 * on one shared SimpleDateFormat. Date-time patterns are tried first and leniently, and a match
 * returns the input unchanged. Date-only patterns are then tried strictly; a match is reformatted
 * as yyyy-MM-dd, and no match gives null. isAcceptableDateString runs the same sequence but only
 * reports whether something matched. Every call changes the shared formatter's pattern and
 * leniency, so an instance must not be used by two threads at once.
 */
package com.belnonex.xml.xbrl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付文字列を、XMLスキーマの日付形式 (yyyy-MM-dd) に変換する。
 *
 */
public class DateStringConverter {

    private SimpleDateFormat formatter;

    /**
     * English is needed so month names in the month-name patterns parse whatever the default
     * locale is.
     */
    private static final Locale locale = Locale.ENGLISH;
    /**
     * DateFormat.parse(String) only needs a prefix of the text to match. So text that starts with
     * a date and time in the first pattern is accepted there, whatever follows it.
     */
    private static final String[] DATE_TIME_PATTERNS = new String[] {
        "yyyy-MM-dd'T'HH:mm:ss", // ISO 8601
        "yyyy-MM-dd'T'HH:mm:ssZ", // ISO 8601
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
    };
    /**
     * Tried in order, and only when no date-time pattern matched; for example, month-name text or
     * slash-separated month, day and year come out as yyyy-MM-dd.
     */
    private static final String[] DATE_PATTERNS = new String[] {
            "yyyy-MM-dd", // ISO 8601
            "MMMMM dd, yyyy",
            "MMMMM dd,yyyy",
            "MM/dd/yyyy",
            "yyyy/MM/dd",
    };

    /**
     * コンストラクタ
     */
    public DateStringConverter() {
        // Starts out strict with the target pattern, though each parse loop reapplies both the
        // pattern and the leniency before every attempt.
        formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
        formatter.setLenient(false);
    }

    /**
     * 日付文字列をXMLスキーマの文字列型に変換する。
     * 解析できない場合はnullを返す。
     * （解析できる形式一覧）<br>
     * ・ISO 8601<br>
     * ・FullMonth 00, YYYY<br>
     * ・FullMonth 00,YYYY<br>
     * ・MM/DD/YYYY<br>
     * ・YYYY/MM/DD
     *
     * @param str 解析する日付文字列
     * @return XMLスキーマの文字列型<br>
     *         日付時刻形式として解析できた場合は引数の文字列をそのまま返す。
     */
    public String parseToSchemaDateFormat(String str) {
        SimpleDateFormat formatter = this.formatter;
        Date today;

        for (int i = 0; i < DATE_TIME_PATTERNS.length; ++i) {
            formatter.applyPattern(DATE_TIME_PATTERNS[i]);
            formatter.setLenient(true);
            try {
                today = formatter.parse(str);
                if (today == null)
                    continue; // Next pattern
                return str;
            } catch (ParseException e) {
                continue; // Next pattern
            }
        }

        for (int i = 0; i < DATE_PATTERNS.length; ++i) {
            formatter.applyPattern(DATE_PATTERNS[i]);
            // Strict parsing rejects out-of-range fields, such as a month of 13, instead of
            // rolling them into the next year.
            formatter.setLenient(false);
            try {
                today = formatter.parse(str);
                if (today == null)
                    continue; // Next pattern
                // formatDate switches the shared formatter back to yyyy-MM-dd before formatting,
                // since the parse loop left a different pattern applied.
                return formatDate(today, false);
            } catch (ParseException e) {
                continue; // Next pattern
            }
        }

        return null;
    }

    /**
     * 日付時刻値を指定したフォーマットの文字列に変換する。<br>
     * タイムゾーンは日付時刻値に含まれているものを使う。
     *
     * @param date 文字列に変換する日付
     * @param includeTime 時刻部分を含めるか？ falseの場合、yyyy-MM-ddのみになる。
     * @return date をXMLスキーマの日付時刻形式（yyyy-MM-dd'T'HH:mm:ss）または日付形式に変換した文字列
     */
    private String formatDate(Date date, boolean includeTime) {
        SimpleDateFormat formatter = this.formatter;
        if (includeTime)
            formatter.applyPattern("yyyy-MM-dd'T'HH:mm:ss");
        else
            formatter.applyPattern("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * 日付文字列がこのクラスで解析できる形式か否かを判断する。<br>
     * 一時的にパターンを変更するためにスレッドセーフではない。<br>
     * 解析できる形式は{@link #parseToSchemaDateFormat(String)}を参照すること。
     *
     * @param dateStr 解析対象の文字列
     * @return 解析できる場合はtrue
     */
    public boolean isAcceptableDateString(String dateStr) {
        SimpleDateFormat formatter = this.formatter;
        Date todays;
        // Same pattern order and leniency as parseToSchemaDateFormat, so the two methods agree on
        // which text is accepted.
        for (int i = 0; i < DATE_TIME_PATTERNS.length; ++i) {
            try {
                formatter.applyPattern(DATE_TIME_PATTERNS[i]);
                formatter.setLenient(true);
                todays = formatter.parse(dateStr);
                if (todays == null)
                    continue; // Next pattern
                return true; // A parseable string found
            } catch (ParseException e) {
                continue; // Next pattern
            }
        }

        for (int i = 0; i < DATE_PATTERNS.length; ++i) {
            try {
                formatter.applyPattern(DATE_PATTERNS[i]);
                formatter.setLenient(false);
                todays = formatter.parse(dateStr);
                if (todays == null)
                    continue; // Next pattern
                return true; // A parseable string found
            } catch (ParseException e) {
                continue; // Next pattern
            }
        }

        return false;
    }

}
