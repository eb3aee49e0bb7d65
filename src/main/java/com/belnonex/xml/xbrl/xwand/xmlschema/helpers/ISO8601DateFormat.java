/*
 * Parses the lexical forms of XML Schema date and time values into XSDateTime objects, with one
 * static entry point per form. Each entry point creates an instance over the input string and
 * calls the private readers in field order: year, month, day, hour, minute, second, then zone.
 * Each reader after the year skips one leading separator at the shared cursor and stops on the
 * next delimiter without consuming it, so the following reader sees that delimiter first.
 * Malformed input raises XMLSchemaException with a numeric code, and the full date and dateTime
 * forms also confirm the day exists in its month through a GregorianCalendar round trip.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.helpers;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSTimeZone;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds a scanning cursor over one string; each static parser creates its own instance, so cursor
 * state is never shared between parses.
 */
public class ISO8601DateFormat {
    /**
     * The full input text, also passed as the exception argument on format errors.
     */
    String source;
    /**
     * Index of the next character to read; each reader moves it forward and leaves it on the
     * delimiter that ended its field.
     */
    int position;
    /**
     * Length of source, the exclusive end for every scan.
     */
    int limit;

    public ISO8601DateFormat(String in) {
        source = in;
        position = 0;
        limit = source.length();
    }

    /**
     * Starts scanning at a given index, which lets the month-day, day and month parsers skip their
     * fixed leading hyphens.
     */
    public ISO8601DateFormat(String in, int position) {
        source = in;
        this.position = position;
        limit = source.length();
    }

    /**
     * Parses a full date-time such as 1999-12-31T24:00:00Z. Trace: readYear stops on the '-' at
     * index 4, readMonth skips it and reads 12, readDay reads 31 and stops on 'T', readHour skips
     * 'T' and reads 24, readMinute and readSecond read 00 and 00, and getTimeZone sees a lone
     * trailing 'Z' and returns UTC. Each reader throws when the input ends before its field, so
     * the time part is required.
     */
    public static XSDateTime parseDateTime(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring);
      
        int year = in.readYear();
        applyYear(dateTime, year);

        int month = in.readMonth();
        dateTime.set(Calendar.MONTH, month);

        int day = in.readDay();
        dateTime.set(Calendar.DAY_OF_MONTH, day);

        int hour = in.readHour();
        int minute = in.readMinute();
        BigDecimal second = in.readSecond();

        XSDuration duration = null;
        if (hour == 24) {
            // 24:00:00 is the start of the following day
            if ((minute == 0) && (second.doubleValue() == 0)) {
                hour = 0;
                // The result moves to the following day after the zone and the date have been
                // checked, so 1999-12-31T24:00:00 is returned as 2000-01-01T00:00:00.
                duration = new XSDuration(false, 0, 0, 0, 24);
            } else {
                // An hour of 24 with a nonzero minute or second, such as 24:00:01, is rejected
                // here.
                throw new XMLSchemaException((short) 5972);
            }
        }
        dateTime.set(Calendar.HOUR_OF_DAY, hour);
        dateTime.set(Calendar.MINUTE, minute);
        dateTime.setSec(second);

        // Null when the string ends right after the seconds; applyTimeZone then leaves the zone
        // unset.
        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);
        // A lenient calendar used only to check that year, month and day name a real date; it
        // normalizes an impossible day into the next month, so the read-back fields stop matching.
        GregorianCalendar gc = new GregorianCalendar();

        int era = GregorianCalendar.AD;
        // Converts the signed lexical year to the calendar's era form: -0044 becomes year 45 of
        // the BC era because 1 - (-44) = 45.
        if (year < 0) {
            era = GregorianCalendar.BC;
            year = 1 - year;
        }
        gc.set(GregorianCalendar.ERA, era);

        month -= 1; // Calendar.set(int year, int month, int date)
        gc.set(year, month, day);
        // Example: 2001-02-29 sets month index 1 and day 29; 2001 has no leap day, so the calendar
        // rolls to 1 March and MONTH reads 2, failing the test and throwing code 5978.
        if (   gc.get(GregorianCalendar.ERA)          == era
               && gc.get(GregorianCalendar.YEAR)        == year
               && gc.get(GregorianCalendar.MONTH)       == month
               && gc.get(GregorianCalendar.DAY_OF_MONTH)== day ) {
            // The check above uses the date as written, before the 24:00 rollover is applied.
            return (duration == null) ? dateTime : dateTime.addDuration(duration);
        }
        throw new XMLSchemaException((short) 5978);
    }

    /**
     * Same steps as parseDateTime without the time fields; after the day only an optional zone may
     * follow, because getTimeZone throws on anything other than 'Z', '+' or '-', including a 'T'.
     */
    public static XSDateTime parseDate(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring);

        int year = in.readYear();
        applyYear(dateTime, year);

        int month = in.readMonth();
        // XSDateTime receives the month as read, 1 to 12; only the calendar check below uses the
        // zero-based index.
        dateTime.set(Calendar.MONTH, month);

        int day = in.readDay();
        dateTime.set(Calendar.DAY_OF_MONTH, day);

        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);

        GregorianCalendar gc = new GregorianCalendar();

        int era = GregorianCalendar.AD;
        if (year < 0) {
            era = GregorianCalendar.BC;
            year = 1 - year;
        }
        gc.set(GregorianCalendar.ERA, era);

        month -= 1; // Calendar.set(int year, int month, int date)
        gc.set(year, month, day);
        if (   gc.get(GregorianCalendar.ERA)          == era
               && gc.get(GregorianCalendar.YEAR)        == year
               && gc.get(GregorianCalendar.MONTH)       == month
               && gc.get(GregorianCalendar.DAY_OF_MONTH)== day ) {
            return dateTime;
        }

        throw new XMLSchemaException((short) 5978);
    }

    /**
     * Parses hh:mm:ss with an optional fraction and zone, with no date part.
     */
    public static XSDateTime parseTime(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring);
        int hour = in.readHour();
        int minute = in.readMinute();
        BigDecimal second = in.readSecond();
        // The modulo turns a read hour of 24 into 0; with no date there is no day to roll over.
        dateTime.set(Calendar.HOUR_OF_DAY, hour % 24);
        dateTime.set(Calendar.MINUTE, minute);
        dateTime.setSec(second);
        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);
        return dateTime;
    }

    /**
     * Reads year then month; no calendar check is needed because readMonth already limits the
     * month to 1 through 12.
     */
    public static XSDateTime parseYearMonth(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring);
        int year = in.readYear();
        applyYear(dateTime, year);
        int month = in.readMonth();
        dateTime.set(Calendar.MONTH, month);
        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);
        return dateTime;
    }

    /**
     * Parses a year alone; readYear stops on 'Z', '+' or '-', which getTimeZone then reads, as in
     * 2001Z or -0050+01:00.
     */
    public static XSDateTime parseYear(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring);
        int year = in.readYear();
        applyYear(dateTime, year);
        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);

        return dateTime;
    }

    /**
     * Parses the --MM-DD form, for example --12-25Z.
     */
    public static XSDateTime parseMonthDay(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        // These checks require the two leading hyphens, at least one further character, and that
        // this character is not a third hyphen, so the ---DD day form is rejected here rather than
        // misread as a month.
        if (!rawstring.startsWith("--")) {
            throw new XMLSchemaException((short) 6045);
        }
        if (rawstring.length() < 3) {
            throw new XMLSchemaException((short) 6045);
        }
        if (rawstring.charAt(2) == '-') {
            throw new XMLSchemaException((short) 6045);
        }

        // Index 2 puts the cursor on the month digits; readMonth then stops on the '-' before the
        // day, which readDay skips.
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring, 2);
        int month = in.readMonth();
        dateTime.set(Calendar.MONTH, month);
        int day = in.readDay();
        dateTime.set(Calendar.DAY_OF_MONTH, day);
        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);

        return dateTime;
    }

    /**
     * Parses the ---DD form, for example ---15 or ---15-05:00.
     */
    public static XSDateTime parseDay(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        if (!rawstring.startsWith("---")) {
            throw new XMLSchemaException((short) 6043);
        }
        if (rawstring.length() < 4) {
            throw new XMLSchemaException((short) 6043);
        }
        if (rawstring.charAt(3) == '-') {
            throw new XMLSchemaException((short) 6043);
        }

        // Index 3 is the first day digit, guaranteed not to be a hyphen by the checks above.
        ISO8601DateFormat in = new ISO8601DateFormat(rawstring, 3);
        int day = in.readDay();
        dateTime.set(Calendar.DAY_OF_MONTH, day);
        XSTimeZone timezone = in.getTimeZone();
        applyTimeZone(dateTime, timezone);

        return dateTime;
    }

    /**
     * Parses the --MM form with an optional zone, for example --05 or --05+02:00.
     */
    public static XSDateTime parseMonth(String rawstring)
        throws XMLSchemaException {
        XSDateTime dateTime = new XSDateTime();
        if (!rawstring.startsWith("--")) {
            throw new XMLSchemaException((short) 6044);
        }
        if (rawstring.length() < 4) {
            throw new XMLSchemaException((short) 6043);
        }
        if (rawstring.charAt(2) == '-') {
            throw new XMLSchemaException((short) 6044);
        }

        ISO8601DateFormat in = new ISO8601DateFormat(rawstring, 2);
        int month = in.readMonth();
        dateTime.set(Calendar.MONTH, month);

        // The zone reader gets a fresh instance at index 4; that fixed index holds because
        // readMonth throws unless the month took exactly two characters, so index 4 is the first
        // character after it.
        if (rawstring.length() > 4) {
            in = new ISO8601DateFormat(rawstring, 4);
            XSTimeZone timezone = in.getTimeZone();
            applyTimeZone(dateTime, timezone);
        }

        return dateTime;
    }

    /**
     * Reads an optional '-' followed by at least four digits and returns the year with its sign; a
     * leading '+' is rejected.
     */
    private int readYear() throws XMLSchemaException {
        if (limit == position) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        boolean negative = false;
        if (source.charAt(position) == '-') {
            negative = true;
            position++;
        } else if (source.charAt(position) == '+') {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }

        boolean delimiter = false;
        int start = position;
        boolean length5OrLonger = false;
        // A first digit of 0 marks a padded year, which may then have exactly four digits, so
        // 01999 is rejected below while 0999 and 12345 pass.
        if (start < limit && source.charAt(start) == '0') {
            length5OrLonger = true;
        }
        // stops on the delimiter without consuming it
        while (position < limit) {
            switch (source.charAt(position)) {
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' : break;
                case '+' :
                case '-' :
                case 'Z' : delimiter = true; break;
                default :
                    String[] args = {source};
                    throw new XMLSchemaException((short) 5978, args);
            }
            if (delimiter) {
                break;
            }
            ++position;
        }
        int year;
        try {
            // An empty digit run, as when the string is just "-", or a run too long for an int
            // makes parseInt throw, which becomes code 5978.
            year = Integer.parseInt(source.substring(start, position));
        } catch (NumberFormatException e) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (position - start < 4) {
            throw new XMLSchemaException((short) 5979);
        }
        if (position - start > 4 && length5OrLonger == true) {
            throw new XMLSchemaException((short) 5980);
        }
        // Rejects 0000 and -0000, since the lexical form has no year zero.
        if (year <= 0) {
            throw new XMLSchemaException((short) 5981);
        }
        return (negative) ? year * -1 : year;
    }

    /**
     * Reads exactly two digits after an optional '-' and accepts 1 to 12; a ':' or 'T' after the
     * month is not a delimiter and throws.
     */
    private int readMonth() throws XMLSchemaException {
        if (limit == position) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }

        if (source.charAt(position) == '-') {
            position++;
        }

        boolean delimiter = false;
        int start = position;
        while (position < limit) {
            switch (source.charAt(position)) {
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' : break;
                case '+' :
                case '-' :
                case 'Z' : delimiter = true; break;
                default :
                    String[] args = {source};
                    throw new XMLSchemaException((short) 5978, args);
            }
            if (delimiter) {
                break;
            }
            ++position;
        }
        int month;
        try {
            month = Integer.parseInt(source.substring(start, position));
        } catch (NumberFormatException e) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (position - start != 2) {
            throw new XMLSchemaException((short) 5979);
        }
        if ((1 <= month) && (12 >= month)) {
            return month;
        }
        throw new XMLSchemaException((short) 5974);
    }

    /**
     * Like readMonth, but 'T' also ends the field so a date-time can continue with its time; the
     * range check allows 1 to 31 and leaves per-month limits to the calendar check in the callers.
     */
    private int readDay() throws XMLSchemaException {
        if (limit == position) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }

        if (source.charAt(position) == '-') {
            position++;
        }

        boolean delimiter = false;
        int start = position;
        while (position < limit) {
            switch (source.charAt(position)) {
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' : break;
                case '+' :
                case '-' :
                case 'Z' :
                case 'T' : delimiter = true; break;
                default :
                    String[] args = {source};
                    throw new XMLSchemaException((short) 5978, args);
            }
            if (delimiter) {
                break;
            }
            ++position;
        }
        int day;
        try {
            day = Integer.parseInt(source.substring(start, position));
        } catch (NumberFormatException e) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (position - start != 2) {
            throw new XMLSchemaException((short) 5979);
        }

        if ((1 <= day) && (31 >= day)) {
            return day;
        }
        throw new XMLSchemaException((short) 5971);
    }

    /**
     * Reads two digits after an optional 'T', ending at ':'; also used for the hour of a zone
     * offset. Values 0 to 24 pass, and each caller decides what 24 means.
     */
    private int readHour() throws XMLSchemaException {
        if (limit == position) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (source.charAt(position) == 'T') {
            position++;
        }

        boolean delimiter = false;
        int start = position;
        while (position < limit) {
            switch (source.charAt(position)) {
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' : break;
                case ':' : delimiter = true; break;
                default :
                    String[] args = {source};
                    throw new XMLSchemaException((short) 5978, args);
            }
            if (delimiter) {
                break;
            }
            ++position;
        }
        int hour;
        try {
            hour = Integer.parseInt(source.substring(start, position));
        } catch (NumberFormatException e) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (position - start != 2) {
            throw new XMLSchemaException((short) 5979);
        }
        if ((0 <= hour) && (24 >= hour)) {
            return hour;
        }

        throw new XMLSchemaException((short) 5972);
    }

    /**
     * Reads two digits after an optional ':' and accepts 0 to 59; only ':' or the end of input
     * ends the field, which fits both the minute of a time and the minute of a zone offset, where
     * the string should end.
     */
    private int readMinute() throws XMLSchemaException {
        if (limit == position) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (source.charAt(position) == ':') {
            position++;
        }

        boolean delimiter = false;
        int start = position;
        while (position < limit) {
            switch (source.charAt(position)) {
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' : break;
                case ':' : delimiter = true; break;
                default :
                    String[] args = {source};
                    throw new XMLSchemaException((short) 5978, args);
            }
            if (delimiter) {
                break;
            }
            ++position;
        }
        int second;
        try {
            second = Integer.parseInt(source.substring(start, position));
        } catch (NumberFormatException e) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        if (position - start != 2) {
            throw new XMLSchemaException((short) 5979);
        }
        if ((0 <= second) && (59 >= second)) {
            return second;
        }
        throw new XMLSchemaException((short) 5973);
    }

    /**
     * Reads the seconds, which may carry a fraction, and returns them exactly as a BigDecimal;
     * 'Z', '+' or '-' ends the field for the zone reader.
     */
    private BigDecimal readSecond() throws XMLSchemaException {
        if (limit == position) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }

        if (source.charAt(position) == ':') {
            position++;
        }

        boolean delimiter = false;
        int start = position;
        boolean length5OrLonger = false;
        // The leading-zero flag requires two integer digits for values below 10: 05.5 passes,
        // while 5, 5.5 or .5 fails the check below with code 5979.
        if (position < limit && source.charAt(position) == '0') {
            length5OrLonger = true;
        }
        while (position < limit) {
            switch (source.charAt(position)) {
                case '0' :
                case '1' :
                case '2' :
                case '3' :
                case '4' :
                case '5' :
                case '6' :
                case '7' :
                case '8' :
                case '9' :
                case '.' : break;
                case '+' :
                case '-' :
                case 'Z' : delimiter = true; break;
                default :
                    String[] args = {source};
                    throw new XMLSchemaException((short) 5978, args);
            }
            if (delimiter) {
                break;
            }
            ++position;
        }
        BigDecimal second;
        BigDecimal decimalLimit = BigDecimal.valueOf(0);
        try {
            // BigDecimal rejects a run such as 1.2.3 or a lone '.', which becomes code 5978.
            second = new BigDecimal(source.substring(start, position));
        } catch (NumberFormatException e) {
            String[] args = {source};
            throw new XMLSchemaException((short) 5978, args);
        }
        double secondDouble = second.doubleValue();
        if (length5OrLonger == false && secondDouble < 10) {
            throw new XMLSchemaException((short) 5979);
        }
        // The range is 0 up to but not including 60, so 59.999 passes and 60 fails.
        if (secondDouble < 0 || 60 <= secondDouble) {
            throw new XMLSchemaException((short) 5975);
        }
        return second;
    }

    /**
     * Reads an optional zone from the cursor to the end of the string: null when nothing is left,
     * UTC for a lone trailing 'Z', and otherwise a signed hh:mm offset in milliseconds.
     */
    public XSTimeZone getTimeZone() throws XMLSchemaException {
        try {
            if (limit <= position) {
                return null;
            }

            // A 'Z' must be the last character; a 'Z' followed by anything throws code 5976.
            if (source.charAt(position) == 'Z') {
                if (limit == position + 1) {
                    return XSDateTime.UTC;
                }
                throw new XMLSchemaException((short) 5976);
            }

            int sign;
            switch (source.charAt(position)) {
                case '+' :
                    sign = +1;
                    break;
                case '-' :
                    sign = -1;
                    break;
                default :
                    throw new XMLSchemaException((short) 5977);
            }
            // Steps past the sign so readHour starts on the hour digits.
            ++position;

            int hour = readHour();
            int minute = readMinute();
            int millis = (60 * 60) * 1000;

            // Example: +05:30 gives 1 * (30 * 60000 + 5 * 3600000) = 19800000 ms, and -05:30 gives
            // -19800000.
            int timezone = sign * (((minute * 60) * 1000)
                                    + (hour * millis));

            return new XSTimeZone(timezone);
        } catch( IndexOutOfBoundsException ix) {
            throw new XMLSchemaException(ix);
        }
    }

    /**
     * Stores the signed year as read, so -0044 is stored as -44, not in the era form the calendar
     * check uses.
     */
    final static void applyYear(XSDateTime dateTime, int year) {
        dateTime.set(Calendar.YEAR, year);
    }

    /**
     * Leaves the object's zone untouched when no zone was given.
     */
    final static void applyTimeZone(XSDateTime dateTime, XSTimeZone tz) {
        if (tz != null) {
            dateTime.setTimeZone(tz);
        }
    }

}
