/*
 * Static helpers that turn the text of dates, numbers and durations into normalized forms. They
 * handle full-width and Devanagari digits, month names in several scripts, two-digit years,
 * Japanese era names, English number words, XML whitespace collapse, dates of the Indian national
 * calendar, and xs:duration strings. The only state is a set of lookup tables filled once when the
 * class loads and only read afterwards. Several methods chain: convertMonthForIndian and
 * convertYearsForIndian go through convertDigitsForIndian and createTwoDigitNumber, and both
 * convert2GregorianCalendar overloads build on sakaMonthStart. Most methods return the input
 * unchanged, null or -1 for input they cannot handle; text2num and the four-argument
 * convert2GregorianCalendar throw instead.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.util;

import java.text.ParseException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 変換関数の実装の効率化を図るために使用するユーティリティ。
 */
public class TransformationFunctionUtility {

    /**
     * Maps the exact text of a month name or abbreviation to its two-digit number. Keys are
     * case-sensitive, so each accepted spelling and casing must be listed separately.
     */
    private static final HashMap monthNumbers;

    static {
        monthNumbers = new HashMap();

        // English full names and abbreviations, the abbreviations with and without a trailing
        // period, plus other spellings that map to the same month.
        monthNumbers.put("JAN", "01");
        monthNumbers.put("Jan", "01");
        monthNumbers.put("January", "01");
        monthNumbers.put("JANUARY", "01");
        monthNumbers.put("januar", "01");
        monthNumbers.put("JANUAR", "01");
        monthNumbers.put("jan", "01");
        monthNumbers.put("JAN.", "01");
        monthNumbers.put("Jan.", "01");
        monthNumbers.put("jan.", "01");

        monthNumbers.put("FEB", "02");
        monthNumbers.put("Feb", "02");
        monthNumbers.put("February", "02");
        monthNumbers.put("FEBRUARY", "02");
        monthNumbers.put("februar", "02");
        monthNumbers.put("FEBRUAR", "02");
        monthNumbers.put("feb", "02");
        monthNumbers.put("FEB.", "02");
        monthNumbers.put("Feb.", "02");
        monthNumbers.put("feb.", "02");

        monthNumbers.put("MAR", "03");
        monthNumbers.put("Mar", "03");
        monthNumbers.put("March", "03");
        monthNumbers.put("MARCH", "03");
        monthNumbers.put("marts", "03");
        monthNumbers.put("MARTS", "03");
        monthNumbers.put("mar", "03");
        monthNumbers.put("MAR.", "03");
        monthNumbers.put("Mar.", "03");
        monthNumbers.put("mar.", "03");

        monthNumbers.put("APR", "04");
        monthNumbers.put("Apr", "04");
        monthNumbers.put("April", "04");
        monthNumbers.put("APRIL", "04");
        monthNumbers.put("april", "04");
        monthNumbers.put("apr", "04");
        monthNumbers.put("APR.", "04");
        monthNumbers.put("Apr.", "04");
        monthNumbers.put("apr.", "04");

        monthNumbers.put("MAY", "05");
        monthNumbers.put("May", "05");
        monthNumbers.put("MAJ", "05");
        monthNumbers.put("maj", "05");

        monthNumbers.put("JUN", "06");
        monthNumbers.put("Jun", "06");
        monthNumbers.put("June", "06");
        monthNumbers.put("JUNE", "06");
        monthNumbers.put("juni", "06");
        monthNumbers.put("JUNI", "06");
        monthNumbers.put("jun", "06");
        monthNumbers.put("JUN.", "06");
        monthNumbers.put("Jun.", "06");
        monthNumbers.put("jun.", "06");

        monthNumbers.put("JUL", "07");
        monthNumbers.put("Jul", "07");
        monthNumbers.put("July", "07");
        monthNumbers.put("JULY", "07");
        monthNumbers.put("juli", "07");
        monthNumbers.put("JULI", "07");
        monthNumbers.put("jul", "07");
        monthNumbers.put("JUL.", "07");
        monthNumbers.put("Jul.", "07");
        monthNumbers.put("jul.", "07");

        monthNumbers.put("AUG", "08");
        monthNumbers.put("Aug", "08");
        monthNumbers.put("August", "08");
        monthNumbers.put("AUGUST", "08");
        monthNumbers.put("august", "08");
        monthNumbers.put("aug", "08");
        monthNumbers.put("AUG.", "08");
        monthNumbers.put("Aug.", "08");
        monthNumbers.put("aug.", "08");

        monthNumbers.put("SEP", "09");
        monthNumbers.put("Sep", "09");
        monthNumbers.put("September", "09");
        monthNumbers.put("SEPTEMBER", "09");
        monthNumbers.put("september", "09");
        monthNumbers.put("sep", "09");
        monthNumbers.put("SEP.", "09");
        monthNumbers.put("Sep.", "09");
        monthNumbers.put("sep.", "09");

        monthNumbers.put("OCT", "10");
        monthNumbers.put("Oct", "10");
        monthNumbers.put("October", "10");
        monthNumbers.put("OCTOBER", "10");
        monthNumbers.put("OKT", "10");
        monthNumbers.put("Okt", "10");
        monthNumbers.put("oktober", "10");
        monthNumbers.put("OKTOBER", "10");
        monthNumbers.put("okt", "10");
        monthNumbers.put("OKT.", "10");
        monthNumbers.put("Okt.", "10");
        monthNumbers.put("okt.", "10");

        monthNumbers.put("NOV", "11");
        monthNumbers.put("Nov", "11");
        monthNumbers.put("November", "11");
        monthNumbers.put("NOVEMBER", "11");
        monthNumbers.put("november", "11");
        monthNumbers.put("nov", "11");
        monthNumbers.put("NOV.", "11");
        monthNumbers.put("Nov.", "11");
        monthNumbers.put("nov.", "11");

        monthNumbers.put("DEC", "12");
        monthNumbers.put("Dec", "12");
        monthNumbers.put("December", "12");
        monthNumbers.put("DECEMBER", "12");
        monthNumbers.put("december", "12");
        monthNumbers.put("dec", "12");
        monthNumbers.put("DEC.", "12");
        monthNumbers.put("Dec.", "12");
        monthNumbers.put("dec.", "12");
    }

    /**
     * Each base is the Western year before year 1 of the era, so an era year is added to it; for
     * example, 平成 10 gives 1988 + 10 = 1998.
     */
    private static final Integer heiseiBaseYear = new Integer(1988);
    private static final Integer meijiBaseYear = new Integer(1867);
    private static final Integer taishoBaseYear = new Integer(1911);
    private static final Integer showaBaseYear = new Integer(1925);

    /**
     * Maps both the full and the one-character form of each era name to the same shared Integer
     * base year.
     */
    private static final HashMap eraBaseYears;

    static {
        eraBaseYears = new HashMap();
        eraBaseYears.put("平成", heiseiBaseYear);
        eraBaseYears.put("平", heiseiBaseYear);
        eraBaseYears.put("明治", meijiBaseYear);
        eraBaseYears.put("明", meijiBaseYear);
        eraBaseYears.put("大正", taishoBaseYear);
        eraBaseYears.put("大", taishoBaseYear);
        eraBaseYears.put("昭和", showaBaseYear);
        eraBaseYears.put("昭", showaBaseYear);
    }

    /**
     * 指定された１桁の数字を２桁で表現する。
     * 
     * @param value 指定された１桁の数字
     * @return 指定された値を２桁に変換した値
     */
    public static final String normalizeTwoDigitNumber(String value) {
        // Null and any value that is not exactly one character are returned as they are, so "12"
        // or "" pass through unchanged.
        if (value == null) {
            return value;
        }
        if (value.length() != 1) {
            return value;
        }

        final char aDigitNumber = value.charAt(0);
        switch (aDigitNumber) {
            case '0':
                value = "00";
                break;

            case '1':
                value = "01";
                break;

            case '2':
                value = "02";
                break;

            case '3':
                value = "03";
                break;

            case '4':
                value = "04";
                break;

            case '5':
                value = "05";
                break;

            case '6':
                value = "06";
                break;

            case '7':
                value = "07";
                break;

            case '8':
                value = "08";
                break;

            case '9':
                value = "09";
                break;

            // A single non-digit character such as "a" falls through and is returned as it was.
            default:
        }

        return value;
    }

    /**
     * 指定された月を表す英語表記（月の名前）を ２桁で表現する。
     * 
     * @param monthName 指定された月を表す英語表記（月の名前）
     * @return 指定された値を２桁に変換した値
     */
    public static final String convertMonth2TwoDigitNumber(String monthName) {
        if (monthName == null) {
            return monthName;
        }

        // Lookup is an exact, case-sensitive match. An unknown name such as "jAN" is returned
        // unchanged rather than null, so a caller can only tell failure apart by the form of the
        // result.
        if (monthNumbers.containsKey(monthName) == false) {
            return monthName;
        }

        return (String) monthNumbers.get(monthName);
    }

    /**
     * 指定された年（下２桁）を４桁の数値に変換する。
     * 
     * @param yearName 指定された年（下２桁のみを文字列で指定）
     * @return 指定された値を４桁の数字に変換した値
     */
    public static final String convertYear2FourDigitNumber(String yearName) {
        // The century is fixed: "9" becomes "2009" and "10" becomes "2010". Null and strings of
        // any other length, including "" and "2010", come back unchanged.
        if (yearName == null) {
            return yearName;
        }

        final int n = yearName.length();
        if (n != 1 && n != 2) {
            return yearName;
        }

        final StringBuffer result = new StringBuffer();
        if (n == 1) {
            result.append("200").append(yearName);
        } else {
            result.append("20").append(yearName);
        }

        return result.toString();
    }

    /**
     * 文字列で表現された整数を、整数値に変換する。
     * 
     * @param value 数値文字列（全角・半角）
     * @return 指定された文字列に対応する整数（エラー時は、負の値を返す）
     */
    public static final int convertNumericCharacter2Integer(String value) {
        // -1 is the error result for null, empty input and any character that is not a digit. This
        // works because a valid input can never produce a negative value.
        if (value == null) {
            return -1;
        }

        final int n = value.length();
        if (n == 0) {
            return -1;
        }

        final char[] values = value.toCharArray();

        int result = 0;
        int count = 0;
        // Walks from the last character to the first, giving each digit the weight 10^count. For
        // "１2", the '2' adds 2 × 1 and the '１' adds 1 × 10, so the result is 12. Full-width and
        // ASCII digits may be mixed.
        for (int i = n - 1; i >= 0; i--) {
            final char c = values[i];

            int converted;
            // Full-width digits U+FF10 to U+FF19 are contiguous like the ASCII ones, so
            // subtracting '０' gives the digit value.
            if (c >= '０' && c <= '９') {
                converted = c - '０';
            } else if (c >= '0' && c <= '9') {
                converted = c - '0';
            } else {
                return -1;
            }

            result += pow(10, count) * converted;
            count++;
        }

        return result;
    }

    /**
     * べき乗（指数部が非負の場合）を算出する。
     */
    public static final int pow(int x, int y) {
        // Multiplies x into the result y times. For y of zero or below, the loop does not run and
        // the result is 1.
        int result = 1;
        for (int i = 0; i < y; i++) {
            result *= x;
        }

        return result;
    }

    /**
     * 和風を表す元号から、その元号の基準となる西暦年（元年の前年）を取得する。
     * 
     * @param eraName 平、明、大、昭を含む元号
     * @return 指定にマッチした西暦年、該当しない場合は -1
     */
    public static final int convertEraName2WesternYear(String eraName) {
        // Lookup is by exact key, so only the eight full or one-character era names in
        // eraBaseYears match. Any other text, including a name with surrounding spaces, gives -1.
        if (eraName == null) {
            return -1;
        }

        if (eraBaseYears.containsKey(eraName) == false) {
            return -1;
        }

        return ((Integer) eraBaseYears.get(eraName)).intValue();
    }

    /**
     * 指定された２桁の全角数字を半角２桁で表現する。
     * 
     * @param value 指定された１桁の数字
     * @return 指定された値を２桁に変換した値
     */
    public static final String normalizeTwoDigitNumberForJapanese(String value) {
        // Parses the value with convertNumericCharacter2Integer, then pads 0 to 9 to two ASCII
        // digits. "３" gives "03", "００７" gives "07" and "１２" gives "12".
        if (value == null) {
            return value;
        }

        final int digitValue = convertNumericCharacter2Integer(value);
        switch (digitValue) {
            case 0:
                value = "00";
                break;

            case 1:
                value = "01";
                break;

            case 2:
                value = "02";
                break;

            case 3:
                value = "03";
                break;

            case 4:
                value = "04";
                break;

            case 5:
                value = "05";
                break;

            case 6:
                value = "06";
                break;

            case 7:
                value = "07";
                break;

            case 8:
                value = "08";
                break;

            case 9:
                value = "09";
                break;

            default:
            // Values of 10 and above are written in ASCII digits without padding. Input that fails
            // to parse gives -1 and so comes back as the string "-1".
            value = Integer.toString(digitValue);
        }

        return value;
    }
    
    /**
     * 全角数字を半角数字に変換する。
     * 
     * @param value 全角数字を含む文字列
     * 
     * @return 全角数字を半角数字に変換した文字列
     */
    public static final String normalizeFourDigitNumberForJapanese(String value) {
        
        // Null and "" come back as they are. Likewise, when the loop finds no full-width digit,
        // the original string is returned instead of a new one.
        if (value == null) {
            return value;
        }
        
        int length = value.length();
        if(length == 0){
            return value;
        }
        
        char[] characters = value.toCharArray();
        boolean isChanged = false;
        for (int i = 0; i < length; i++) {
            char character = characters[i];
            // 0xFEE0 is the distance from each full-width digit to its ASCII digit: '０' is U+FF10
            // and '0' is U+0030. All other characters are left in place.
            if ( (character >= '０') && (character <= '９')) {
                characters[i] = (char) (character-0xfee0);
                isChanged = true;
            }
        }
        
        if(!isChanged){
            return value;
        }
        return new String(characters);
    }

    /**
     * 数値表記に対する正規化を行う。<br>
     * 
     * <ul>
     * <li>小数点文字を「.」に置換し、除外文字を取り除く</li>
     * </ul>
     * 
     * @param value 数値表記文字列
     * @param endianess 小数点文字
     * @param excludeChars 除外文字
     * 
     * @return 正規化された数値表記
     */
    public static final String normalizeNumericCharacter(String value, char endianess,
                                    char[] excludeChars) {

        // excludeChars must not be null, because its length is read; an empty array removes
        // nothing. Null and "" values are returned before the array is read.
        if (value == null) {
            return value;
        }
        final int n = value.length();
        if (n == 0) {
            return value;
        }

        final StringBuffer result = new StringBuffer(n);

        final char[] valueArray = value.toCharArray();
        final int excludedLength = excludeChars.length;
        for (int i = 0; i < n; i++) {
            final char c = valueArray[i];
            // The decimal character is tested first, so it becomes "." even if it is also listed
            // in excludeChars. For example, "1.234,5" with ',' as the decimal character and '.'
            // excluded gives "1234.5".
            if (c == endianess) {
                result.append(".");
                continue;
            }

            // When the inner loop finishes without a break, j equals excludedLength, which means
            // the character is not excluded and is kept.
            int j = 0;
            for (; j < excludedLength; j++) {
                if (c == excludeChars[j]) {
                    break;
                }
            }
            if (j == excludedLength) {
                result.append(c);
            }

        }

        return result.toString();
    }

    /**
     * 数値表記に対する日本語用の正規化を行う。<br>
     * 
     * <ul>
     * <li>全角数値の半角数値への変換</li>
     * <li>小数点文字を「.」に置換し、除外文字を取り除く</li>
     * </ul>
     * 
     * @param value 数値表記文字列
     * @param endianess 小数点文字
     * @param excludeChars 除外文字
     * 
     * @return 正規化された数値表記（数値は半角数字に変換）
     */
    public static final String normalizeNumericCharacterForJapanese(String value,
                                    char endianess,
                                    char[] excludeChars) {

        // Same rules as normalizeNumericCharacter, with one addition: kept full-width digits
        // become ASCII. For example, "１，２３４．５" with '．' as the decimal character and '，' excluded
        // gives "1234.5".
        if (value == null) {
            return value;
        }
        final int n = value.length();
        if (n == 0) {
            return value;
        }

        final StringBuffer result = new StringBuffer(n);

        final char[] valueArray = value.toCharArray();
        final int excludedLength = excludeChars.length;
        for (int i = 0; i < n; i++) {
            char c = valueArray[i];
            if (c == endianess) {
                result.append(".");
                continue;
            }

            int j = 0;
            for (; j < excludedLength; j++) {
                if (c == excludeChars[j]) {
                    break;
                }
            }
            if (j == excludedLength) {
                // The full-width check runs only after the exclusion test, so excludeChars and the
                // decimal character are compared with the original characters, not the converted
                // ones.
                if (c >= '０' && c <= '９') {
                    c -= ('０' - '0');
                }
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * 文字列を日付として解析する。<br>
     * 
     * @param value 日付を表す文字列
     * @param patternString SimpleDateFormatの書式パターン文字列
     * @param locale [SimpleDateFormatに提供する] ロケール
     * @param lenient 解析を寛大に行うかどうか
     * 
     * @return SimpleDateFormat#parse により取得されるDateオブジェクト
     * @throws ParseException SimpleDateFormatのパースに失敗した場合
     * 
     * @see java.text.SimpleDateFormat
     */
    public static final Date convertNumericCharacter2Date(String value,
                                    String patternString,
                                    Locale locale,
                                    boolean lenient) throws ParseException {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls. The pattern and locale come from the caller.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(patternString, locale);
        // With lenient set to false, an impossible date such as 30 February makes parse throw
        // ParseException rather than roll over into March.
        dateFormat.setLenient(lenient);

        // parse(String) reads from the start of the text and may stop before its end, so trailing
        // text need not cause an error.
        return dateFormat.parse(value);
    }

    /**
     * 1文字を数字２桁表現する（i.e. 1 -> 01）。
     * 
     * @param value 文字（半角数字を想定）
     * 
     * @return １文字を数字２桁表現で表現した文字列
     */
    public static final String createTwoDigitNumber(String value) {
        // Unlike normalizeTwoDigitNumber, this leaves "0" unchanged. Null, other single characters
        // and strings longer than one character also come back as given.
        if (value == null) {
            return value;
        }

        final char[] values = value.toCharArray();
        if (values.length != 1) {
            return value;
        }

        switch (values[0]) {
            case '1':
                value = "01";
                break;

            case '2':
                value = "02";
                break;

            case '3':
                value = "03";
                break;

            case '4':
                value = "04";
                break;

            case '5':
                value = "05";
                break;

            case '6':
                value = "06";
                break;

            case '7':
                value = "07";
                break;

            case '8':
                value = "08";
                break;

            case '9':
                value = "09";
                break;

            default:
        }

        return value;
    }

    /**
     * The whitespace collapse of XML Schema: tabs, line feeds and carriage returns become spaces,
     * runs of spaces become one, and leading and trailing spaces are removed.
     */
    public static final String collapseProcessForString(String value) {
        if (value == null) {
            return null;
        }
        // Collapses each run of tab, line feed, carriage return and space into one space, then
        // trims. String.trim also removes any other leading or trailing characters at or below
        // U+0020.
        return value.replaceAll("[\\t\\n\\r ]+", " ").trim();
    }

    /**
     * The collapse used by the SEC transformations; the no-break space counts as a space too.
     */
    public static final String collapseProcessForSECString(String value) {
        if (value == null) {
            return null;
        }
        // No-break spaces are turned into ordinary spaces first, so the general collapse then
        // merges and trims them too.
        return collapseProcessForString(value.replace('\u00a0', ' '));
    }

    /**
     * Devanagari digits (U+0966 to U+096F) become ASCII digits; a single digit gets a leading zero.
     */
    public static final String convertDigitsForIndian(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Devanagari digits are contiguous from U+0966, so their offset from it is the digit
            // value. For example, U+0969 becomes '3'. All other characters are copied as they are.
            if (c >= '\u0966' && c <= '\u096f') {
                c = (char) ('0' + (c - '\u0966'));
            }
            buffer.append(c);
        }
        // The padding applies only to a one-character result, so "5" becomes "05" while "12" and
        // longer text are returned as converted.
        return createTwoDigitNumber(buffer.toString());
    }

    /**
     * A year in ASCII or Devanagari digits; one or two digits are expanded to four as by
     * convertYear2FourDigitNumber.
     */
    public static final String convertYearsForIndian(String value) {
        if (value == null) {
            return null;
        }
        String digits = convertDigitsForIndian(value);
        // convertDigitsForIndian pads one digit to two, so this strips the added '0' again. As a
        // result, "5" gives "2005" through convertYear2FourDigitNumber, not "2000" plus "05".
        if (value.length() == 1) {
            digits = digits.substring(1);
        }
        return convertYear2FourDigitNumber(digits);
    }

    /** Month names of the Indian national (Saka) calendar: stems and Hindi names, Chaitra first. */
    private static final String[][] INDIAN_MONTHS = {
        {"C", "\u091a\u0948\u0924\u094d\u0930"},
        {"Vai", "\u0935\u0948\u0936\u093e\u0916", "\u092c\u0948\u0938\u093e\u0916"},
        {"Jy", "\u091c\u094d\u092f\u0947\u0937\u094d\u0920"},
        {"dha", "\u1e0dha", "\u0906\u0937\u093e\u0922"},
        {"vana", "\u015ar\u0101va\u1e47a", "\u0936\u094d\u0930\u093e\u0935\u0923", "\u0938\u093e\u0935\u0928"},
        {"Bh", "Pro\u1e63\u1e6dhapada", "\u092d\u093e\u0926\u094d\u0930\u092a\u0926", "\u092d\u093e\u0926\u094b"},
        {"in", "\u0906\u0936\u094d\u0935\u093f\u0928"},
        {"K", "\u0915\u093e\u0930\u094d\u0924\u093f\u0915"},
        {"M\u0101rga", "Marga", "Agra", "\u092e\u093e\u0930\u094d\u0917\u0936\u0940\u0930\u094d\u0937", "\u0905\u0917\u0939\u0928"},
        {"Pau", "\u092a\u094c\u0937"},
        {"M", "\u092e\u093e\u0918"},
        {"Ph", "\u092b\u093e\u0932\u094d\u0917\u0941\u0928"},
    };

    /** Hindi names of the Gregorian months, January first. */
    private static final String[] HINDI_MONTHS = {
        "\u091c\u0928\u0935\u0930\u0940", "\u092b\u0930\u0935\u0930\u0940", "\u092e\u093e\u0930\u094d\u091a",
        "\u0905\u092a\u094d\u0930\u0948\u0932", "\u092e\u0908", "\u091c\u0942\u0928",
        "\u091c\u0941\u0932\u093e\u0908", "\u0905\u0917\u0938\u094d\u0924", "\u0938\u093f\u0924\u0902\u092c\u0930",
        "\u0905\u0915\u094d\u091f\u0942\u092c\u0930", "\u0928\u0935\u0902\u092c\u0930", "\u0926\u093f\u0938\u0902\u092c\u0930",
    };

    /**
     * The two-digit number of a month given as ASCII or Devanagari digits, a Hindi name of a
     * Gregorian month, or a name of a month of the Indian national calendar (Chaitra is "01").
     * Returns null for an unknown name.
     */
    public static final String convertMonthForIndian(String value) {
        if (value == null) {
            return null;
        }
        // One or two digits in either script are treated as a month number and only converted and
        // padded. Devanagari "३" gives "03".
        if (value.matches("[0-9\u0966-\u096f]{1,2}")) {
            return convertDigitsForIndian(value);
        }
        // A Hindi Gregorian month name must match an entry exactly, and its position plus one is
        // the month number.
        for (int i = 0; i < HINDI_MONTHS.length; i++) {
            if (HINDI_MONTHS[i].equals(value)) {
                return createTwoDigitNumber(String.valueOf(i + 1));
            }
        }
        // Each row's position plus one is its month number, counting from Chaitra as month 1. Only
        // entries from index 1 onward are tried, and each is tried as a prefix of the value.
        for (int i = 0; i < INDIAN_MONTHS.length; i++) {
            for (int j = 1; j < INDIAN_MONTHS[i].length; j++) {
                if (value.startsWith(INDIAN_MONTHS[i][j])) {
                    return createTwoDigitNumber(String.valueOf(i + 1));
                }
            }
        }
        // Latin transliterations, by the stems the transformation patterns match.
        int month = 0;
        // The order of these tests matters, because the later ones are looser. For example,
        // "Agrahayana" is caught as month 9 before the "in" test, and "Magha" falls through to the
        // bare "M" test as month 11.
        if (value.startsWith("C")) {
            month = 1;
        } else if (value.startsWith("Vai")) {
            month = 2;
        } else if (value.startsWith("Jy")) {
            month = 3;
        } else if (value.indexOf("dha") >= 0 || value.indexOf("\u1e0dha") >= 0) {
            month = 4;
        } else if (value.indexOf("vana") >= 0) {
            month = 5;
        } else if (value.startsWith("Bh")) {
            month = 6;
        } else if (value.startsWith("Agra") || value.startsWith("M") && value.indexOf("rga") >= 0) {
            // A value starting with "M" counts as month 9 only if it also contains "rga". Other
            // values starting with "M" reach the month 11 test below.
            month = 9;
        } else if (value.indexOf("in") >= 0 && !value.startsWith("K")) {
            // Any value containing "in" is month 7 unless it starts with "K", so values starting
            // with "K" always reach month 8.
            month = 7;
        } else if (value.startsWith("K")) {
            month = 8;
        } else if (value.startsWith("Pau")) {
            month = 10;
        } else if (value.startsWith("M")) {
            month = 11;
        } else if (value.startsWith("Ph")) {
            month = 12;
        }
        if (month > 0) {
            return createTwoDigitNumber(String.valueOf(month));
        }
        return null;
    }

    /**
     * Position of the last separator character (not a letter or mark) of the text before a month
     * name; the text after it belongs to the month. -1 when all of it does.
     */
    public static final int getMonthPrefix(String separator) {
        // Scans from the end for the last character that is not a word character. For "15 de", it
        // returns 2, the space, so "de" belongs to the month. A null separator throws
        // NullPointerException.
        for (int i = separator.length() - 1; i >= 0; i--) {
            if (!isWordCharacter(separator.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position of the first separator character (not a letter or mark) of the text after a month
     * stem; the text before it belongs to the month. -1 when all of it does.
     */
    public static final int getMonthSubfix(String separator) {
        // Scans from the start for the first character that is not a word character. For example,
        // "uary, 2010" gives 4, the comma. "" gives -1.
        for (int i = 0; i < separator.length(); i++) {
            if (!isWordCharacter(separator.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Combining marks count as part of a word alongside letters, so a Devanagari vowel sign inside
     * a month name does not end it.
     */
    private static boolean isWordCharacter(char c) {
        int type = Character.getType(c);
        return Character.isLetter(c) || type == Character.NON_SPACING_MARK
            || type == Character.COMBINING_SPACING_MARK;
    }

    /**
     * The Gregorian date ("yyyy-MM-dd") of a day of the Indian national calendar: Saka year y
     * begins on 22 March (21 March in a Gregorian leap year) of year y + 78; Chaitra has 30 days
     * (31 in a leap year), the next five months 31 and the last six 30.
     *
     * @throws ParseException if the day does not exist in that month
     */
    public static final String convert2GregorianCalendar(String year, String month, String day,
            String source) throws ParseException {
        // Each part is parsed with Integer.parseInt, so text that is not a number throws
        // NumberFormatException, not ParseException.
        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month);
        int d = Integer.parseInt(day);
        // The Saka year plus 78 is the Gregorian year in which the Saka year begins. Its leap
        // status sets both the start date and Chaitra's length.
        int gregorianYear = y + 78;
        boolean leap = new java.util.GregorianCalendar().isLeapYear(gregorianYear);
        int length = m == 1 ? (leap ? 31 : 30) : (m <= 6 ? 31 : 30);
        // Validation runs before any date arithmetic. The ParseException carries the caller's
        // source text as its message and 0 as its offset.
        if (m < 1 || m > 12 || d < 1 || d > length) {
            throw new ParseException(source, 0);
        }
        // sakaMonthStart returns the first day of the month, and adding d - 1 days moves to the
        // day. For example, Saka 1932 month 2 day 5: 2010 is not a leap year, so the year starts
        // on 22 March, month 2 starts 30 days later on 21 April, and day 5 is "2010-04-25".
        Calendar calendar = sakaMonthStart(y, m);
        calendar.add(Calendar.DAY_OF_MONTH, d - 1);
        // A fixed pattern with Locale.UK gives a numeric ISO-style date whatever the default
        // locale is. Months 10 to 12 roll into the next Gregorian year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        return format.format(calendar.getTime());
    }

    /**
     * The Gregorian year and month ("yyyy-MM") in which a month of the Indian national calendar
     * begins.
     */
    public static final String convert2GregorianCalendar(String year, String month) {
        // Unlike the four-argument form, this one checks neither the month nor the day. It only
        // formats where the month begins.
        Calendar calendar = sakaMonthStart(Integer.parseInt(year), Integer.parseInt(month));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.UK);
        return format.format(calendar.getTime());
    }

    /**
     * Finds the start of month 1 (21 or 22 March), then adds the lengths of each earlier month.
     * Month 7 in a common year is 30 + 5 × 31 = 185 days after 22 March, which is 23 September.
     */
    private static Calendar sakaMonthStart(int sakaYear, int month) {
        int gregorianYear = sakaYear + 78;
        java.util.GregorianCalendar calendar = new java.util.GregorianCalendar(Locale.UK);
        // Clearing every field first leaves the time of day at midnight, so set() fixes only the
        // date. The calendar uses the default time zone.
        calendar.clear();
        calendar.set(gregorianYear, Calendar.MARCH, calendar.isLeapYear(gregorianYear) ? 21 : 22);
        for (int i = 1; i < month; i++) {
            int length = i == 1 ? (calendar.isLeapYear(gregorianYear) ? 31 : 30) : (i <= 6 ? 31 : 30);
            calendar.add(Calendar.DAY_OF_MONTH, length);
        }
        return calendar;
    }

    /**
     * Words for 0 to 19, where each word's index is its value.
     */
    private static final String[] NUMBER_WORDS = {
        "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
        "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen",
        "nineteen",
    };

    /**
     * Index times ten is the value. Indices 0 and 1 hold empty strings, so that "twenty" sits at
     * index 2.
     */
    private static final String[] TENS_WORDS = {
        "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety",
    };

    /**
     * The word at index n stands for 10^(3(n + 1)): "thousand" is 10^3 and "quintillion" is 10^18.
     */
    private static final String[] SCALE_WORDS = {
        "thousand", "million", "billion", "trillion", "quadrillion", "quintillion",
    };

    /**
     * An English number in words ("One hundred and twenty-three million, four thousand") as
     * digits ("123004000"). "no" and "none" are zero.
     *
     * @throws IllegalArgumentException for a word that is not part of a number
     */
    public static final String text2num(String text) {
        // Lower-cases the text and splits it on runs of whitespace, commas and hyphens, so
        // "Twenty-three" becomes "twenty" and "three". A null text throws NullPointerException.
        String[] words = text.trim().toLowerCase(Locale.ENGLISH).split("[\\s,\\-]+");
        BigInteger total = BigInteger.ZERO;
        BigInteger group = BigInteger.ZERO;
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            // Empty tokens, such as the one from a leading comma, and the word "and" carry no
            // value. "no" and "none" are skipped too, so text made only of them gives "0".
            if (w.length() == 0 || w.equals("and")) {
                continue;
            }
            if (w.equals("no") || w.equals("none")) {
                continue;
            }
            int n = indexOf(NUMBER_WORDS, w);
            if (n >= 0) {
                group = group.add(BigInteger.valueOf(n));
                continue;
            }
            n = indexOf(TENS_WORDS, w);
            // Requiring an index of 2 or more keeps the two empty placeholder entries from ever
            // counting as a tens word.
            if (n >= 2) {
                group = group.add(BigInteger.valueOf(n * 10));
                continue;
            }
            // "hundred" multiplies only the current group below a thousand, so "two thousand three
            // hundred" gives 2000 + 300.
            if (w.equals("hundred")) {
                group = group.multiply(BigInteger.valueOf(100));
                continue;
            }
            n = indexOf(SCALE_WORDS, w);
            if (n >= 0) {
                // A scale word moves the group into the total and starts a new group. For "one
                // hundred and twenty-three million, four thousand", 123 × 10^6 is added at
                // "million" and 4 × 10^3 at "thousand", giving "123004000". BigInteger keeps large
                // values from overflowing.
                total = total.add(group.multiply(BigInteger.TEN.pow(3 * (n + 1))));
                group = BigInteger.ZERO;
                continue;
            }
            throw new IllegalArgumentException(text);
        }
        // The last group has no scale word, so it is added as units.
        return total.add(group).toString();
    }

    private static int indexOf(String[] words, String word) {
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals(word)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An xs:duration of the parts given (null parts are left out), as "P1Y2M3DT4H"; sign "-"
     * makes it negative. Without any part it is "P0D".
     */
    public static final String durationValue(Integer years, Integer months, Integer days,
            Integer hours, String sign) {
        // Parts are written in the order years, months, days, then hours. Hours get the "T" time
        // marker. For example, 1, null, 3, 4 with sign "-" gives "-P1Y3DT4H".
        StringBuffer buffer = new StringBuffer();
        if ("-".equals(sign)) {
            buffer.append('-');
        }
        buffer.append('P');
        // The length is recorded after "P", so the emptiness check below works whether or not a
        // minus sign was written.
        int length = buffer.length();
        if (years != null) {
            buffer.append(years).append('Y');
        }
        if (months != null) {
            buffer.append(months).append('M');
        }
        if (days != null) {
            buffer.append(days).append('D');
        }
        if (hours != null) {
            buffer.append('T').append(hours).append('H');
        }
        // With no parts, "0D" is appended so the result is never just "P", giving "P0D" or "-P0D".
        if (buffer.length() == length) {
            buffer.append("0D");
        }
        return buffer.toString();
    }

}
