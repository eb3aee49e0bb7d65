/*
 * Formats dates with SimpleDateFormat patterns that may also contain a run of g standing for an
 * era year. setFormat swaps that run for a placeholder that SimpleDateFormat copies literally, and
 * records the run length in eraStyle. format then fills the placeholder with a Japanese era year
 * when the locale language is ja, and with the plain Gregorian year otherwise.
 */
package com.belnonex.xml.xbrl.app.report.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class JapaneseDateFormat {

  private String pattern;

  private SimpleDateFormat dateFormat;

  // 0 = nothing
  // 1 = gg
  // 2 = ggg
  // 3 = gggg
  // ex)
  // gg: 20, ggg: H20, gggg: 平成20
  private int eraStyle = 0;

  public JapaneseDateFormat() {
    setFormat("yyyy-MM-dd");
  }

  public JapaneseDateFormat(String format) {
    setFormat(format);
  }

  public String getFormat() {
    return pattern;
  }

  public void setFormat(String format) {
    this.pattern = format;

    // The longest run is tested first, so that a gggg pattern is not taken by the gg or ggg
    // branch; lowercase g is not a SimpleDateFormat pattern letter, so it is removed before the
    // pattern is built.
    if (format.indexOf("gg") != -1) {
      if (format.indexOf("gggg") != -1) {
        // gggg
        dateFormat = new SimpleDateFormat(format.replaceAll("gggg", "_@_"));
        eraStyle = 3;
      }
      else if (format.indexOf("ggg") != -1) {
        // ggg
        dateFormat = new SimpleDateFormat(format.replaceAll("ggg", "_@_"));
        eraStyle = 2;
      }
      else {
        // gg .. era year only
        dateFormat = new SimpleDateFormat(format.replaceAll("gg", "_@_"));
        eraStyle = 1;
      }
    }
    else {
      // normal date format.
      dateFormat = new SimpleDateFormat(format);
      eraStyle = 0;
    }
  }

  public String format(Date date) {
    return format(date, Locale.getDefault());
  }

  public String format(Date date, Locale locale) {

    String result = dateFormat.format(date);

    if (eraStyle != 0) {
      //
      // with Japanese Emperor era string.
      //

      GregorianCalendar gregory = new GregorianCalendar();
      // The date parts come from a calendar in the default time zone, the same zone the
      // SimpleDateFormat uses.
      gregory.setTime(date);

      int year = gregory.get(GregorianCalendar.YEAR);
      int month = gregory.get(GregorianCalendar.MONTH) + 1;
      int day = gregory.get(GregorianCalendar.DAY_OF_MONTH);

      String eraString = null;

      // A null locale or any non-Japanese language gets the Gregorian year, so gg, ggg and gggg
      // all print, for example, 2008.
      if (locale != null && "ja".equals(locale.getLanguage())) {
        // japanese date.
        eraString = toJapaneseEra(year, month, day);
      }
      else {
        // western date.
        eraString = String.valueOf(year);
      }

      result = result.replaceAll("_@_", eraString);
    }

    return result;
  }

  private String toJapaneseEra(int year, int month, int day) {
    // before 明治
    if (year < 1868 || (year == 1868 && month == 1 && day <= 24)) {
      // Dates up to 1868-01-24 print the Gregorian year whatever eraStyle is; each later era
      // starts on the day after the previous branch's bound.
      return String.valueOf(year);
    }
    else if (year < 1912 || (year == 1912 && (month < 7 || (month == 7 && day <= 29)))) {
      // 明治
      // ggg -> M
      // gggg -> 明治
      year -= 1867;
      // The year was made era-relative by subtracting the year before era year 1: 1989-01-07 gives
      // S64, 1989-01-08 gives H1, 2008-03-31 gives H20 and 2019-05-01 gives R1. Style 1 (gg) falls
      // to the default and prints only the number.
      switch (eraStyle) {
        case 2:
          return new StringBuffer().append("M").append(year).toString();
        case 3:
          return new StringBuffer().append("明治").append(year).toString();
        default:
          return String.valueOf(year);
      }
    }
    else if (year < 1926 || (year == 1926 && (month < 12 || (month == 12 && day <= 24)))) {
      // 大正
      year -= 1911;
      switch (eraStyle) {
        case 2:
          return new StringBuffer().append("T").append(year).toString();
        case 3:
          return new StringBuffer().append("大正").append(year).toString();
        default:
          return String.valueOf(year);
      }
    }
    else if (year < 1989 || (year == 1989 && month == 1 && day <= 7)) {
      // 昭和
      year -= 1925;
      switch (eraStyle) {
        case 2:
          return new StringBuffer().append("S").append(year).toString();
        case 3:
          return new StringBuffer().append("昭和").append(year).toString();
        default:
          return String.valueOf(year);
      }
    }
    else if (year < 2019 || (year == 2019 && month <= 4)) {
      // 平成
      year -= 1988;
      switch (eraStyle) {
        case 2:
          return new StringBuffer().append("H").append(year).toString();
        case 3:
          return new StringBuffer().append("平成").append(year).toString();
        default:
          return String.valueOf(year);
      }
    }
    else {
      // 令和
      year -= 2018;
      switch (eraStyle) {
        case 2:
          return new StringBuffer().append("R").append(year).toString();
        case 3:
          return new StringBuffer().append("令和").append(year).toString();
        default:
          return String.valueOf(year);
      }
    }
  }
}
