/*
 * Converts dates between free-form input and one of eight ISO-style layouts. Export collects every
 * run of digits from all incoming values, arranges the runs with a MessageFormat pattern, parses
 * and reformats the result with a SimpleDateFormat, and can shift the year. Import splits a
 * formatted date back into its parts with the same MessageFormat, then joins them with the
 * delimiter or returns them as separate values. The four parallel tables below are indexed by the
 * format type, and setDateFormatType builds the formats and yearIndex that both conversions depend
 * on.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateMapValueConverter extends AbstractMapValueConverter {

    public static final int DATE_FORMAT_YEAR_MONTH_DAY = 0; // "2008-11-03"
    public static final int DATE_FORMAT_MONTH_DAY_YEAR = 1; // "11-03-2008"
    public static final int DATE_FORMAT_DAY_MONTH_YEAR = 2; // "03-11-2008"
    public static final int DATE_FORMAT_YEAR_MONTH = 3;     // "2008-11"
    public static final int DATE_FORMAT_MONTH_DAY = 4;      // "--11-03"
    public static final int DATE_FORMAT_YEAR = 5;           // "2008"
    public static final int DATE_FORMAT_MONTH = 6;         // "--11"
    public static final int DATE_FORMAT_DAY = 7;          // "---03"

    /**
     * Positions in each pattern refer to the order in which parts appear in the source; for
     * MONTH_DAY_YEAR, source parts 11, 03, 2008 become "2008-11-03".
     */
    private static final String[] DATE_FORMAT_PATTERNS = {
            // MessageFormatへ渡すパターン
            "{0}-{1}-{2}",
            "{2}-{0}-{1}",
            "{2}-{1}-{0}",
            "{0}-{1}",
            "--{0}-{1}",
            "{0}",
            "--{0}",
            "---{0}"
    };
    /**
     * Export always parses and writes with these patterns, so its output uses '-' whatever the
     * delimiter is.
     */
    private static final String[] ISO_FORMAT_PATTERNS = {
            // STANDARD ISO format ([[CC]YY-MM-DD])
            "yyyy-MM-dd",
            "yyyy-MM-dd",
            "yyyy-MM-dd",
            "yyyy-MM",
            "--MM-dd",
            "yyyy",
            "--MM",
            "---dd"
    };
    private static final String[] DATE_FORMAT_NAMES = {
            // 表示用のフォーマット名
            "YYYY-MM-DD",
            "MM-DD-YYYY",
            "DD-MM-YYYY",
            "YYYY-MM",
            "--MM-DD",
            "YYYY",
            "--MM",
            "---DD"
    };

    /**
     * Index of the year within the parsed parts for each type, or -1 when the layout has no year,
     * so no part matches and the year offset is not applied on import.
     */
    private static final int[] YEAR_INDEXES = {
            0,
            2,
            2,
            0,
            -1,
            0,
            -1,
            -1
    };

    private int dateFormatType = DATE_FORMAT_YEAR_MONTH_DAY;
    private MessageFormat messageFormat;
    private DateFormat dateFormat;
    /**
     * Used on import and in getName; a null delimiter joins parts with nothing between them.
     */
    private String delimiter = "-";
    /**
     * Added to the year on export and subtracted on import: with offset 5, "2008-11-03" exports as
     * "2013-11-03", and "2013-11-03" imports as 2008, 11, 03.
     */
    private int yearOffset;
    private int yearIndex;

    public DateMapValueConverter() {
        this(DATE_FORMAT_YEAR_MONTH_DAY, "-");
    }

    public DateMapValueConverter(int value) {
        // This constructor leaves the delimiter null, so imported parts are joined without
        // separators.
        this(value, null);
    }

    public DateMapValueConverter(int value, String delimiter) {
        this(value, delimiter, 0);
    }

    public DateMapValueConverter(int value, String delimiter, int yearOffset) {
        // Must come first: it builds messageFormat, dateFormat and yearIndex from the tables, and
        // an out-of-range type throws ArrayIndexOutOfBoundsException.
        setDateFormatType(value);
        this.yearOffset = yearOffset;
        this.delimiter = delimiter;
    }

    public MapValueList exportValues( SingleMapLocation from, SingleMapLocation to, MapValueList fromValue) {
        List listToFormat = new ArrayList(5);
        int valueCount = fromValue.getValueCount();
        for (int i = 0 ; i < valueCount ; i++) {
            String string = fromValue.getValue(i).getString();
            if (string != null) {
                // A string that starts with a non-digit, such as "--11-03", splits with a leading
                // empty string, which the matches check drops, leaving 11 and 03.
                String[] value = string.split("[^\\d]+");
                for (int j = 0 ; j < value.length ; j++) {
                    String elem = value[j];
                    if (elem.matches("^\\d+$")) {
                        listToFormat.add(elem);
                    }
                }
            }
        }
        if (listToFormat.isEmpty()) {
            // 値が存在しない。
            return EmptyMapValueList.INSTANCE;
        }
        // 要素が足りない場合は "1" で補う
        if (listToFormat.size() < 3) {
            // With fewer than three parts, two "1" fillers are added. Example for YEAR_MONTH_DAY:
            // "2008" becomes "2008-1-1", formatted as "2008-01-01". A lone year of a format that
            // has the year last gets the fillers before it.
            int at = (yearIndex == 2 && listToFormat.size() == 1) ? 0 : listToFormat.size();
            listToFormat.add(at, "1");
            listToFormat.add(at, "1");
        }
        // MessageFormat ignores parts beyond those the pattern names: for YEAR_MONTH, the parts
        // 2008, 11 are padded to 2008, 11, 1, 1 and format as "2008-11".
        String dateString = messageFormat.format(listToFormat.toArray());
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range part rolls over into the
            // next field; formatting the parsed Date pads the fields, turning "2008-11-3" into
            // "2008-11-03".
            Date date = dateFormat.parse(dateString);
            if (this.yearOffset != 0 ) {
                Calendar cal = new GregorianCalendar();
                cal.setTime(date);
                cal.add(Calendar.YEAR, this.yearOffset);
                date = cal.getTime();
            }
            return new StringMapValue(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return EmptyMapValueList.INSTANCE;
        }
    }
    public String getName() {
        // Builds the label from the display table, for example "Date YYYY/MM/DD" for delimiter "/"
        // or "Date YYYYMMDD" for a null delimiter, and appends the year offset when it is
        // non-zero.
        String name = "Date " + DATE_FORMAT_NAMES[this.dateFormatType];
        if (delimiter != null) {
            name = name.replaceAll("-", delimiter);
        } else {
            name = name.replaceAll("-", "");
        }
        if (this.yearOffset != 0) {
            name += " year offset = " + this.yearOffset;
        }
        return name;
    }

    public MapValueList importValues( SingleMapLocation from, SingleMapLocation to, MapValueList toValue) {
        if (toValue.isEmpty()) {
            return EmptyMapValueList.INSTANCE;
        }
        String string = toValue.getFirstValue().getString();
        try {
            // Parses only the first value, against the same pattern that export uses: for
            // MONTH_DAY_YEAR, "2008-11-03" gives the parts 11, 03, 2008. Text that does not fit
            // the pattern gives the empty list.
            Object[] parsed = messageFormat.parse(string);
            // A single target gets one string joined with the delimiter, such as "11/03/2008" for
            // "/"; otherwise each part becomes its own value in a list.
            if (to.isSingleLocation()) {
                // 単一のロケーションの場合
                StringBuffer buffer = new StringBuffer();
                for (int i = 0 ; i < parsed.length ; i++) {
                    String elem = (String) parsed[i];
                    // Null parts are skipped; the year part is shifted back by yearOffset, and a
                    // year that is not an integer is kept as it is.
                    if (elem != null) {
                        if (this.yearOffset != 0) {
                            if (yearIndex == i) {
                                try {
                                    elem = String.valueOf(Integer.parseInt(elem) - this.yearOffset);
                                } catch (NumberFormatException nfe) { }
                            }
                        }
                        buffer.append(elem);
                        if (i < parsed.length -1 && delimiter != null) {
                            buffer.append(delimiter);
                        }
                    }
                }
                return new StringMapValue(buffer.toString());
            } else {
                DefaultMapValueList valueList = new DefaultMapValueList();
                for (int i = 0 ; i < parsed.length ; i++) {
                    String elem = (String) parsed[i];
                    if (elem != null) {
                        if (this.yearOffset != 0) {
                            if (yearIndex == i) {
                                try {
                                    elem = String.valueOf(Integer.parseInt(elem) - this.yearOffset);
                                } catch (NumberFormatException nfe) { }
                            }
                        }
                        valueList.addValue(new StringMapValue(elem));
                    }
                }
                return valueList;
            }

        } catch (ParseException e) {
            return EmptyMapValueList.INSTANCE;
        }
    }
    /**
     * @return the dateFormatType
     */
    public int getDateFormatType() {
        return dateFormatType;
    }
    /**
     * @param dateFormatType the dateFormatType to set
     */
    public void setDateFormatType(int dateFormatType) {
        // The patterns and yearIndex follow the type; the constructor sets them here too.
        this.dateFormatType = dateFormatType;
        this.messageFormat = new MessageFormat(DATE_FORMAT_PATTERNS[dateFormatType]);
        this.dateFormat = new SimpleDateFormat(ISO_FORMAT_PATTERNS[dateFormatType]);
        this.yearIndex = YEAR_INDEXES[dateFormatType];
    }
    /**
     * @return the delimiter
     */
    public String getDelimiter() {
        return delimiter;
    }
    /**
     * @param delimiter val set to delimiter
     */
    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
    /**
     * @return the yearOffset
     */
    public int getYearOffset() {
        return yearOffset;
    }
    /**
     * @param yearOffset the yearOffset to set
     */
    public void setYearOffset(int yearOffset) {
        this.yearOffset = yearOffset;
    }
}
