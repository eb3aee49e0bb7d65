/*
 * A value that shows a period date (start or end, by getDateType), formatted by a date-time rule
 * and selected by a match string.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface PeriodValue extends Value {
  short DATE_TYPE_START_DATE = 0;
  short DATE_TYPE_END_DATE = 1;

  short getDateType();

  DateTimeFormatRule getDateTimeFormatRule();

  String getMatch();
}
