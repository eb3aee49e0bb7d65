/*
 * Parses the XML Schema lexical forms of dateTime, date, time, gYearMonth, gYear, gMonthDay, gDay
 * and gMonth into XSDateTime values. Each static parse method makes its own instance, which works
 * as a cursor over the string, then calls the private field readers in the order the fields appear
 * in the text. Every reader starts at m_pos, skips its own leading separator, consumes its digits
 * and advances m_pos, so the order of the calls is what splits the string. Forms that carry a full
 * date are also checked against a GregorianCalendar so that impossible dates are rejected.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.helpers;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSTimeZone;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ISO8601DateFormat {
  static final int NO_MSEC = -1;

  /**
   * Text being parsed; m_pos is the shared read position that each reader advances, and m_len
   * caches the length for the end-of-input checks.
   */
  String m_src;
  int m_pos;
  int m_len;

  public ISO8601DateFormat(String strVal)	{
    m_src = strVal;
    m_pos = 0;
    m_len = m_src.length();
  }

  /**
   * Starts the cursor at pos so the month and day forms can skip their leading dashes; a reader
   * whose start equals m_len throws before reading.
   */
  public ISO8601DateFormat(String strVal, int pos)	{
    m_src = strVal;
    m_pos = pos;
    m_len = m_src.length();
  }

  /**
   * Reads year, month, day, hour, minute, second and time zone in that order, so the string must
   * follow yyyy-mm-ddThh:mm:ss with an optional zone, as the readers consume it left to right.
   */
  public static XSDateTime parseDateTime(String strVal) throws XMLSchemaException {
    XSDateTime completment = new XSDateTime();
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal);

    int year = dateTime.getYear();
    setYearToDateTime(completment, year);
    int month = dateTime.getMonth();
    completment.set(Calendar.MONTH, month);
    int date = dateTime.getDay();
    completment.set(Calendar.DATE, date);
    int hour = dateTime.getHour();
    int minute = dateTime.getMin();
    BigDecimal second = dateTime.getSec();
    // Hour 24 is accepted by getHour only as end of day, so it is handled apart from the usual
    // hours.
    if(hour != 24){
      completment.set(Calendar.HOUR_OF_DAY, hour);
      completment.set(Calendar.MINUTE, minute);
      completment.setSec(second);
      setTimeZoneToDateTime(completment, dateTime.getTimeZone());
      // A new GregorianCalendar is lenient, so an impossible date rolls over instead of failing;
      // comparing the fields read back with the ones set detects that. For example, 2023-02-30
      // normalizes to March 2, so month 1 is read back where 2 was expected, and the method
      // throws.
      GregorianCalendar co = new GregorianCalendar();
      int era = 1;
      // Negative years become BC years in the calendar's era numbering, where year -1 maps to era
      // 0 and year 1 - (-1) = 2.
      if (year < 0) {era = 0; year = 1 - year;}
      co.set(Calendar.ERA, era);
      // GregorianCalendar months are zero-based, while getMonth returns 1 to 12.
      --month;
      co.set(year, month, date);
      if(
      era != co.get(Calendar.ERA) ||
      year != co.get(Calendar.YEAR) ||
      month != co.get(Calendar.MONTH) ||
      date != co.get(Calendar.DATE)
      ){
        throw new XMLSchemaException((short) 5978);
      }
    } else {
      // 24:00:00 is the only time allowed with hour 24; any nonzero minute or second is rejected.
      if (minute != 0 || second.doubleValue() != 0) {
        throw new XMLSchemaException((short) 5972);
      }
      // The value is stored at hour 0 and then replaced by the result of addDuration with an
      // XSDuration whose last argument is 24, because the Calendar hour field cannot hold 24.
      completment.set(Calendar.HOUR_OF_DAY, 0);
      completment.set(Calendar.MINUTE, 0);
      completment.setSec(second);
      setTimeZoneToDateTime(completment, dateTime.getTimeZone());
      completment = completment.addDuration(new XSDuration(false,0,0,0,24));
    }

    return completment;
  }

  /**
   * Same leniency check as parseDateTime, without time fields; getDay stops at a 'T' or a zone
   * marker, so the time zone is read directly after the day.
   */
  public static XSDateTime parseDate(String strVal) throws XMLSchemaException {
    XSDateTime completment = new XSDateTime();
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal);

    int year = dateTime.getYear();
    setYearToDateTime(completment, year);
    int month = dateTime.getMonth();
    completment.set(Calendar.MONTH, month);
    int date = dateTime.getDay();
    completment.set(Calendar.DATE, date);
    setTimeZoneToDateTime(completment, dateTime.getTimeZone());

    GregorianCalendar co = new GregorianCalendar();
    int era = 1;
    if (year < 0) {era = 0; year = 1 - year;}
    co.set(Calendar.ERA, era);
    --month;
    co.set(year, month, date);
    if(
      era != co.get(Calendar.ERA) ||
      year != co.get(Calendar.YEAR) ||
      month != co.get(Calendar.MONTH) ||
      date != co.get(Calendar.DATE)
    ){
      throw new XMLSchemaException((short) 5978);
    }
    return completment;
  }

  /**
   * The string starts at the hour; getHour skips a 'T' only if one is present.
   */
  public static XSDateTime parseTime(String strVal) throws XMLSchemaException {
    XSDateTime completment = new XSDateTime();
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal);

    int hour = dateTime.getHour();
    int minute = dateTime.getMin();
    BigDecimal second = dateTime.getSec();
    // Hour 24 is stored as 0 and the day is not advanced here, since a time value has no date
    // part.
    completment.set(Calendar.HOUR_OF_DAY, hour % 24);
    completment.set(Calendar.MINUTE, minute);
    completment.setSec(second);

    setTimeZoneToDateTime(completment, dateTime.getTimeZone());
    return completment;
  }

  /**
   * Year and month are read without any calendar check; the month range 1 to 12 is enforced by
   * getMonth.
   */
  public static XSDateTime parseYearMonth(String strVal) throws XMLSchemaException {
    XSDateTime completment = new XSDateTime();
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal);

    int year = dateTime.getYear();
    setYearToDateTime(completment, year);
    int month = dateTime.getMonth();
    completment.set(Calendar.MONTH, month);
    setTimeZoneToDateTime(completment, dateTime.getTimeZone());
    return completment;
  }

  public static XSDateTime parseYear(String strVal) throws XMLSchemaException {
    XSDateTime completment = new XSDateTime();
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal);

    int year = dateTime.getYear();
    setYearToDateTime(completment, year);
    setTimeZoneToDateTime(completment, dateTime.getTimeZone());
    return completment;
  }

  public static XSDateTime parseMonthDay(String strVal) throws XMLSchemaException {
    //  --mm-dd
    XSDateTime completment = new XSDateTime();

    // The form is "--mm-dd": two dashes must be followed by a month digit, so "---" prefixes (the
    // gDay form) are refused here.
    if (! strVal.startsWith("--")) {
      throw new XMLSchemaException((short) 6045);
    } else if (strVal.length() < 3) {
      throw new XMLSchemaException((short) 6045);
    } else if (strVal.charAt(2) == '-') {
      throw new XMLSchemaException((short) 6045);
    }

    // Reading starts after the two dashes; getMonth stops at the '-' and getDay skips it. The day
    // is checked only against 1 to 31, so --02-30 passes.
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal, 2);

    int month = dateTime.getMonth();
    completment.set(Calendar.MONTH, month);
    int date = dateTime.getDay();
    completment.set(Calendar.DATE, date);
    setTimeZoneToDateTime(completment, dateTime.getTimeZone());
    return completment;
  }

  public static XSDateTime parseDay(String strVal) throws XMLSchemaException {
    //  ---dd
    XSDateTime completment = new XSDateTime();

    // The form is "---dd": three dashes followed by a digit.
    if (! strVal.startsWith("---")) {
      throw new XMLSchemaException((short) 6043);
    } else if (strVal.length() < 4) {
      throw new XMLSchemaException((short) 6043);
    } else if (strVal.charAt(3) == '-') {
      throw new XMLSchemaException((short) 6043);
    }

    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal, 3);

    int date = dateTime.getDay();
    completment.set(Calendar.DATE, date);
    setTimeZoneToDateTime(completment, dateTime.getTimeZone());
    return completment;
  }

  public static XSDateTime parseMonth(String strVal) throws XMLSchemaException {
    //  --mm
    XSDateTime completment = new XSDateTime();
    // The form is "--mm" with an optional zone, so at least four characters are needed.
    if (! strVal.startsWith("--")) {
      throw new XMLSchemaException((short) 6044);
    } else if (strVal.length() < 4) {
      throw new XMLSchemaException((short) 6043);
    } else if (strVal.charAt(2) == '-') {
      throw new XMLSchemaException((short) 6044);
    }
    ISO8601DateFormat dateTime = new ISO8601DateFormat(strVal, 2);
    int month = dateTime.getMonth();
    completment.set(Calendar.MONTH, month);
    // Any text after the two month digits is read as a zone by a fresh cursor at index 4, e.g.
    // "--05Z" gives month 5 and UTC, and "--05+09:00" gives a +9 hour zone.
    if (strVal.length() > 4) {
      dateTime = new ISO8601DateFormat(strVal, 4);
      setTimeZoneToDateTime(completment, dateTime.getTimeZone());
    }
    return completment;
  }

  /**
   * Reads an optionally negative year of at least four digits, ending at 'Z', '-' or '+' or at the
   * end of the text. Any other character throws, and a '+' sign is refused. For example, "-0045"
   * gives -45, "00123" is rejected for its leading zero beyond four digits, and "0000" is rejected
   * because year zero is not allowed.
   */
  private int getYear() throws XMLSchemaException {
    int year, endMark;
    boolean end = false;
    boolean isLeadingZero = false;
    if (m_len == m_pos) {throw new XMLSchemaException((short) 5978, new String[]{m_src});}
    int sign = 1;
    if (m_src.charAt(m_pos) == '-'){
      sign = -1;
      ++m_pos;
    } else if (m_src.charAt(m_pos) == '+') {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    endMark = 0;
    for (int lp = m_pos; lp < m_len && ! end;) {
      // Only the first digit after the sign is tested, so this flags a leading zero in the year.
      if ((lp == m_pos) && (m_src.charAt(lp) == '0')) {
        isLeadingZero = true;
      }
      switch (m_src.charAt(lp)) {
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
      case 'Z' :
      case '-' :
      case '+' : end = true;
                 break;
      default : throw new XMLSchemaException((short) 5978, new String[]{m_src});
      }
      if (end) { break; }
      ++lp;
      ++endMark;
    }
    // An empty digit run or one too long for an int makes parseInt throw, which is reported as a
    // format error.
    try{
      year = Integer.parseInt(m_src.substring(m_pos, m_pos + endMark));
    } catch (NumberFormatException ne) {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    m_pos += endMark;
    if (endMark < 4) {
      throw new XMLSchemaException((short) 5979);
    } else if (endMark > 4 && isLeadingZero == true) {
      throw new XMLSchemaException((short) 5980);
    }
    if (year <= 0) {
      throw new XMLSchemaException((short) 5981);
    }
    return year * sign;
  }

  /**
   * Skips one leading '-' then reads exactly two digits, ending at 'Z', '-' or '+' so the day
   * separator or a zone stops it.
   */
  private int getMonth() throws XMLSchemaException {
    int month, endMark;
    boolean end = false;
    if (m_len == m_pos) {throw new XMLSchemaException((short) 5978, new String[]{m_src});}
    if (m_src.charAt(m_pos) == '-') {
      ++m_pos;
    }
    endMark = 0;
    for (int lp = m_pos; lp < m_len && ! end;) {
      switch (m_src.charAt(lp)) {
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
      case 'Z' :
      case '-' :
      case '+' : end = true;
                 break;
      default : throw new XMLSchemaException((short) 5978, new String[]{m_src});
      }
      if (end) { break; }
      ++lp;
      ++endMark;
    }
    try{
      month = Integer.parseInt(m_src.substring(m_pos, m_pos + endMark));
    } catch (NumberFormatException ne) {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    m_pos += endMark;
    if (endMark != 2) {throw new XMLSchemaException((short) 5979);}
    if (month < 1 || month > 12) {throw new XMLSchemaException((short) 5974);}
    return month;
  }

  /**
   * Like getMonth, but 'T' also ends the digits so that a following time part can be read by
   * getHour.
   */
  private int getDay() throws XMLSchemaException {
    int day, endMark;
    boolean end = false;
    if (m_len == m_pos) {throw new XMLSchemaException((short) 5978, new String[]{m_src});}
    if (m_src.charAt(m_pos) == '-') {
      ++m_pos;
    }
    endMark = 0;
    for (int lp = m_pos; lp < m_len && ! end;) {
      switch (m_src.charAt(lp)) {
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
      case 'T' :
      case 'Z' :
      case '-' :
      case '+' : end = true;
                 break;
      default : throw new XMLSchemaException((short) 5978, new String[]{m_src});
      }
      if (end) { break; }
      ++lp;
      ++endMark;
    }
    try{
      day = Integer.parseInt(m_src.substring(m_pos, m_pos + endMark));
    } catch (NumberFormatException ne) {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    m_pos += endMark;
    if (endMark != 2) {throw new XMLSchemaException((short) 5979);}
    if (day < 1 || day > 31) {throw new XMLSchemaException((short) 5971);}
     return day;
  }

  /**
   * Used both for the time of day and for the hours of a zone offset. It skips an optional 'T' and
   * reads exactly two digits up to ':'. A missing ':' makes the run extend to the end of the text
   * or throw on the next non-digit.
   */
  private int getHour() throws XMLSchemaException {
    int hour, endMark;
    boolean end = false;
    if (m_len == m_pos) {throw new XMLSchemaException((short) 5978, new String[]{m_src});}
    if (m_src.charAt(m_pos) == 'T') {
      ++m_pos;
    }
    endMark = 0;
    for (int lp = m_pos; lp < m_len && ! end;) {
      switch (m_src.charAt(lp)) {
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
      case ':' : end = true;
                 break;
      default : throw new XMLSchemaException((short) 5978, new String[]{m_src});
      }
      if (end) { break; }
      ++lp;
      ++endMark;
    }
    try{
      hour = Integer.parseInt(m_src.substring(m_pos, m_pos + endMark));
    } catch (NumberFormatException ne) {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    m_pos += endMark;
    if (endMark != 2) {throw new XMLSchemaException((short) 5979);}
    // 24 is allowed here so parseDateTime can handle end of day; time zone hours use this same
    // range.
    if (hour < 0 || hour > 24) {throw new XMLSchemaException((short) 5972);}
     return hour;
  }

  /**
   * Skips one ':' and reads two digits ending at the next ':' or at the end of the text. The end
   * of the text is how a zone offset's minutes, as in "+05:30", are read.
   */
  private int getMin() throws XMLSchemaException {
    int min, endMark;
    boolean end = false;

    if (m_len == m_pos) {throw new XMLSchemaException((short) 5978, new String[]{m_src});}
    if (m_src.charAt(m_pos) == ':') {
      ++m_pos;
    }
    endMark = 0;
    for (int lp = m_pos; lp < m_len && ! end;) {
      switch (m_src.charAt(lp)) {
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
      case ':' : end = true;
                 break;
      default : throw new XMLSchemaException((short) 5978, new String[]{m_src});
      }
      if (end) { break; }
      ++lp;
      ++endMark;
    }
    try{
      min = Integer.parseInt(m_src.substring(m_pos, m_pos + endMark));
    } catch (NumberFormatException ne) {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    m_pos += endMark;
    if (endMark != 2) {throw new XMLSchemaException((short) 5979);}
    if (min < 0 || min > 59) {throw new XMLSchemaException((short) 5973);}
    return min;
  }

  /**
   * Reads seconds with an optional fraction into a BigDecimal so fractional digits keep their
   * exact value. The digits and dots run up to a zone marker or the end of the text. Text with two
   * dots such as "12.5.3" fails in the BigDecimal constructor and is reported as a format error.
   */
  private BigDecimal getSec() throws XMLSchemaException {
    double second;
    int endMark;
    boolean end = false;
    boolean isLeadingZero = false;
    BigDecimal value = BigDecimal.valueOf(0);

    if (m_len == m_pos) {throw new XMLSchemaException((short) 5978, new String[]{m_src});}
    if (m_src.charAt(m_pos) == ':') {
      ++m_pos;
    }
    endMark = 0;
    for (int lp = m_pos; lp < m_len && ! end;) {
      if ((lp == m_pos) && (m_src.charAt(lp) == '0')) {
        isLeadingZero = true;
      }
      switch (m_src.charAt(lp)) {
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
      case 'Z' :
      case '-' :
      case '+' : end = true;
                 break;
      default : throw new XMLSchemaException((short) 5978, new String[]{m_src});
      }
      if (end) { break; }
      ++lp;
      ++endMark;
    }
    try{
      value = new BigDecimal(m_src.substring(m_pos, m_pos + endMark));
    } catch (NumberFormatException ne) {
      throw new XMLSchemaException((short) 5978, new String[]{m_src});
    }
    m_pos += endMark;
    second = value.doubleValue();
    // A value under 10 must be written with a leading zero: "05" and "0.5" pass, "5" and "5.5"
    // throw.
    if (isLeadingZero == false && second < 10.0){ throw new XMLSchemaException((short) 5979);}
    // Values from 60 upward, including 60 itself, are rejected.
    if ((second < 0.0 || 60.0 <= second)) {throw new XMLSchemaException((short) 5975);}

    return value;
  }

  /**
   * Reads the zone suffix at the cursor and returns null when nothing is left. 'Z' must be the
   * last character and gives UTC. Otherwise a sign must be present, followed by hh:mm, which
   * becomes an offset in milliseconds: "+05:30" gives 5*3600000 + 30*60000 = 19800000 and "-05:30"
   * its negative.
   */
  public XSTimeZone getTimeZone() throws XMLSchemaException {
    int timezone;
    try {
      if (m_len <= m_pos){
        return null;
      } else if (m_src.charAt(m_pos) == 'Z') {
        if (m_len != m_pos + 1) {
          throw new XMLSchemaException((short) 5976);
        } else {
          return
            XSDateTime.UTC;
        }
      } else {
        int sign = 1;
        switch (m_src.charAt(m_pos)) {
        case '+' : break;
        case '-' : sign = -1; break;
        default : throw new XMLSchemaException((short) 5977);
        }
        ++m_pos;
        timezone = sign * (
          getHour() * 60 * 60 * 1000 +
          getMin() * 60 * 1000
        );
        return new XSTimeZone(timezone);
      }
    } catch (IndexOutOfBoundsException e) {
      throw new XMLSchemaException(e);
    }
  }

  static final boolean isArabicDigit(char c){
    if(('0' <= c)&&(c <= '9')){
      return true;
    }
    return false;
  }

  static final void setYearToDateTime(XSDateTime dateTime, int year){
    dateTime.set(Calendar.YEAR, year);
  }

  /**
   * A null zone, returned when the text has no zone suffix, leaves the target's zone as it was.
   */
  static final void setTimeZoneToDateTime(XSDateTime dateTime, XSTimeZone tz){
    if (tz != null) {
      dateTime.setTimeZone(tz);
    }
  }

}
