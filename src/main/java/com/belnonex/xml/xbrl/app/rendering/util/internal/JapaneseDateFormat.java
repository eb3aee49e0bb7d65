/*
 * Formats dates with a UK-locale SimpleDateFormat and adds Japanese era years. setFormat swaps the
 * era token "gg", "ggg" or "gggg" for the literal marker _@_ and records which form was found.
 * format then replaces every marker with the era year computed from the date. The marker's
 * characters are not pattern letters, so SimpleDateFormat copies them through unchanged.
 */
package com.belnonex.xml.xbrl.app.rendering.util.internal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class JapaneseDateFormat
{

    public JapaneseDateFormat()
    {
        japaneteYearType = 0;
        setFormat("yyyy-MM-dd");
    }

    public JapaneseDateFormat(String format)
    {
        japaneteYearType = 0;
        setFormat(format);
    }

    public String getFormat()
    {
        return format;
    }

    /**
     * The format must not be null, because indexOf is called on it. Longer tokens are tested
     * first: replacing "gg" in "ggg" would leave "_@_g", and SimpleDateFormat rejects a lone g as
     * an illegal pattern character.
     */
    public void setFormat(String format)
    {
        this.format = format;
        if (format.indexOf("gg") != -1)
        {
            if (format.indexOf("gggg") != -1)
            {
                dateFormat = new SimpleDateFormat(format.replaceAll("gggg", "_@_"), Locale.UK);
                japaneteYearType = 3;
            } else
            if (format.indexOf("ggg") != -1)
            {
                dateFormat = new SimpleDateFormat(format.replaceAll("ggg", "_@_"), Locale.UK);
                japaneteYearType = 2;
            } else
            {
                dateFormat = new SimpleDateFormat(format.replaceAll("gg", "_@_"), Locale.UK);
                japaneteYearType = 1;
            }
        } else
        {
            dateFormat = new SimpleDateFormat(format, Locale.UK);
            japaneteYearType = 0;
        }
    }

    public String format(Date date)
    {
        // The Gregorian fields are formatted first and the markers replaced afterwards, so every
        // marker gets the same era year.
        String s = dateFormat.format(date);
        if (japaneteYearType != TYPE_NONE)
        {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            // MONTH is zero-based, hence the +1. The calendar uses the default time zone, as the
            // formatter does.
            s = s.replaceAll("_@_", getJapaneseYear(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        }
        return s;
    }

    /**
     * Each era starts on 1868-01-25, 1912-07-30, 1926-12-25, 1989-01-08 or 2019-05-01. The era year is the
     * Gregorian year minus the year before the era began. For example, in short form 1989-01-08
     * gives H1 and 1989-01-07 gives S64.
     */
    private String getJapaneseYear(int year, int month, int day)
    {
        // Each test checks the year against an era boundary and, only within the boundary year,
        // compares month and day. For example, 1912-07-29 gives M45 and 1912-07-30 gives T1 in
        // short form. Dates before 1868-01-25 fall to the last branch and return the plain
        // Gregorian year, whatever the type.
        if (year >= 1868 && (year != 1868 || month != 1 || day > 24))
        {
            if (year >= 1912 && (year != 1912 || month >= 7 && (month != 7 || day > 29)))
            {
                if (year >= 1926 && (year != 1926 || month >= 12 && (month != 12 || day > 24)))
                {
                    if (year >= 1989 && (year != 1989 || month != 1 || day > 7))
                        if (year >= 2019 && (year != 2019 || month >= 5))
                            switch (japaneteYearType)
                            {
                            case TYPE_SHORT:
                                return (new StringBuffer()).append("R").append(year - 2018).toString();

                            // The long form puts the era's two-character name where the short form
                            // puts a letter.
                            case TYPE_LONG:
                                return (new StringBuffer()).append("\u4EE4\u548C").append(year - 2018).toString();

                            // The default branch serves TYPE_YEAR_ONLY, the "gg" token, and gives
                            // the bare number, for example 2 for 2020.
                            default:
                                return String.valueOf(year - 2018);
                            }
                        else
                        switch (japaneteYearType)
                        {
                        case TYPE_SHORT:
                            return (new StringBuffer()).append("H").append(year - 1988).toString();

                        case TYPE_LONG:
                            return (new StringBuffer()).append("\u5E73\u6210").append(year - 1988).toString();

                        default:
                            return String.valueOf(year - 1988);
                        }
                    else
                        switch (japaneteYearType)
                        {
                        case TYPE_SHORT:
                            return (new StringBuffer()).append("S").append(year - 1925).toString();

                        case TYPE_LONG:
                            return (new StringBuffer()).append("\u662D\u548C").append(year - 1925).toString();

                        default:
                            return String.valueOf(year - 1925);
                        }
                } else
                {
                    switch (japaneteYearType)
                    {
                    case TYPE_SHORT:
                        return (new StringBuffer()).append("T").append(year - 1911).toString();

                    case TYPE_LONG:
                        return (new StringBuffer()).append("\u5927\u6B63").append(year - 1911).toString();

                    default:
                        return String.valueOf(year - 1911);
                    }
                }
            } else
            {
                switch (japaneteYearType)
                {
                case TYPE_SHORT:
                    return (new StringBuffer()).append("M").append(year - 1867).toString();

                case TYPE_LONG:
                    return (new StringBuffer()).append("\u660E\u6CBB").append(year - 1867).toString();

                default:
                    return String.valueOf(year - 1867);
                }
            }
        } else
        {
            return String.valueOf(year);
        }
    }

    /**
     * Values 0 to 3 record which token setFormat found: none, "gg", "ggg" or "gggg".
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_YEAR_ONLY = 1;
    private static final int TYPE_SHORT = 2;
    private static final int TYPE_LONG = 3;
    private static final String MARK_JAPANESE_YEAR = "_@_";
    private String format;
    private SimpleDateFormat dateFormat;
    private int japaneteYearType;
}
