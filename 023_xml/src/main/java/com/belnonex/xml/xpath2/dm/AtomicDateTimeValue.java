/*
 * Wraps an XSDateTime as an XPath atomic value of one of eight date and time kinds, and keeps that
 * kind in step with the schema type by mapping ids through dateTimeTypeOf and schemaTypeIdOf.
 * Arithmetic enters through add and subtract. These dispatch on the operand's duration kind or,
 * for two instants, fill in a missing timezone and then use the Calendar-based difference helpers.
 * Any path that changes a timezone copies the value first, because applyTimeZone mutates the held
 * XSDateTime in place. getStartingInstantForValueCompare expands each partial Gregorian kind into
 * a full xs:dateTime at midnight.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.OrderRelationException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSTimeZone;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * XQuery 1.0 and XPath 2.0 Data Model
 * Atomic value of xs:date, xs:time, xs:dateTime, gregorian-xx
 */
public final class AtomicDateTimeValue
extends AtomicValue implements AtomicScalar {
  //************************************************************
  // public constant
  //************************************************************
  public static final int DATETIME_DATETIME   = 1;
  public static final int DATETIME_DATE       = 2;
  public static final int DATETIME_TIME       = 3;

  /**
   * Partial Gregorian kinds; getStartingInstantForValueCompare expands each of them into a
   * DATETIME_DATETIME value.
   */
  public static final int DATETIME_G_YEARMONTH= 4;
  public static final int DATETIME_G_MONTHDAY = 5;
  public static final int DATETIME_G_YEAR     = 6;
  public static final int DATETIME_G_MONTH    = 7;
  public static final int DATETIME_G_DAY      = 8;


  //************************************************************
  // class variable
  //************************************************************
  private static final BigDecimal ZERO
    = (BigDecimal)AtomicDecimalValue.ZERO.getValue();

  /**
   * Bounds used by adjustTimeZone, in milliseconds as valueOf takes them elsewhere. 50,400,000 ms
   * is 14 hours, so accepted offsets run from -14:00 to +14:00 inclusive.
   */
  private static final AtomicDayTimeDurationValue MIN_TIME_ZONE
    = AtomicDayTimeDurationValue.valueOf(-50400000L);
  private static final AtomicDayTimeDurationValue MAX_TIME_ZONE
    = AtomicDayTimeDurationValue.valueOf(50400000L);


  //************************************************************
  // private class method
  //************************************************************
  private static int schemaTypeIdOf(int dateTimeType)
  throws XPathRuntimeException {
    // Maps a DATETIME_* constant to the built-in type id that is looked up in the vanilla schema.
    // dateTimeTypeOf is its exact inverse, for example 2 maps to 10 and back. Any other input
    // throws at runtime.
    switch (dateTimeType) {
    case DATETIME_DATETIME:
      return 8;   // xs:dateTime

    case DATETIME_DATE:
      return 10;  // xs:date

    case DATETIME_TIME:
      return 9;   // xs:time

    case DATETIME_G_YEARMONTH:
      return 11;  // xs:gYearMonth

    case DATETIME_G_MONTHDAY:
      return 13;  // xs:gMonthDay

    case DATETIME_G_YEAR:
      return 12;  // xs:gYear

    case DATETIME_G_MONTH:
      return 15;  // xs:gMonth

    case DATETIME_G_DAY:
      return 14;  // xs:gDay

    default:
    throw new XPathRuntimeException("dateTimeType "
                            + dateTimeType + " is bogus.");
    }
  }

  /**
   * Applied to the resolved primitive id m_xpathPrimTypeId. A schema type whose primitive is not
   * one of these eight makes construction fail with XPathRuntimeException.
   */
  private static int dateTimeTypeOf(int xpathTypeId) {
    switch (xpathTypeId) {
    case 8:   // xs:dateTime
      return DATETIME_DATETIME;

    case 10:  // xs:date
      return DATETIME_DATE;

    case 9:   // xs:time
      return DATETIME_TIME;

    case 11:  // xs:gYearMonth
      return DATETIME_G_YEARMONTH;

    case 13:  // xs:gMonthDay
      return DATETIME_G_MONTHDAY;

    case 12:  // xs:gYear
      return DATETIME_G_YEAR;

    case 15:  // xs:gMonth
      return DATETIME_G_MONTH;

    case 14:  // xs:gDay
      return DATETIME_G_DAY;

    default:
    throw new XPathRuntimeException("The primitive type of id "
                            + xpathTypeId
                            + " is not a dateTime type.");
    }
  }


  //************************************************************
  // instance properties
  //************************************************************
  private final int         dateTimeType;
  /**
   * Held by reference and mutable. applyTimeZone changes it in place, so methods that alter a
   * timezone first build a copy with the private copy constructor.
   */
  private final XSDateTime  dateTime;


  //************************************************************
  // generic constructor
  //************************************************************
  /**
   * @param sc The schema corpus object
   * @param simpleId The type id in schema
   * @param dt The initial value.
   * @exception XPathException
   */
  public AtomicDateTimeValue(final SchemaCorpus sc, final int simpleId,
                             final XSDateTime dt) throws XPathException {
    super(sc, simpleId, dt);
    // Throws if simpleId's primitive is not a date or time kind, which keeps dateTimeType in
    // agreement with the attached schema type.
    dateTimeType = dateTimeTypeOf(m_xpathPrimTypeId);

    dateTime = dt;
  }


  //************************************************************
  // general-use constructor
  //************************************************************
  /**
   * Create primitive-datetime-type in default-vanilla XML Schema.
   * @param dateTimeType {@link #DATETIME_DATETIME} etc.
   * @throws XPathRuntimeException dateTimeType is bogus.
   */
  public AtomicDateTimeValue(int dateTimeType, XSDateTime value)
  throws XPathException {
    // schemaTypeIdOf runs while the arguments are evaluated, so a bogus dateTimeType throws before
    // the corpus lookup happens.
    this(m_vanillaCorpus,
         m_vanillaCorpus.getTypeOfSchema(
            m_vanillaSchema, schemaTypeIdOf(dateTimeType)),
         value);
  }

  /**
   * @param dateTimeType {@link #DATETIME_DATETIME} etc.
   * @param value String representation.
   */
  public AtomicDateTimeValue(int dateTimeType, String value)
  throws XPathException {
    super(m_vanillaCorpus,
          m_vanillaCorpus.getTypeOfSchema(
             m_vanillaSchema, schemaTypeIdOf(dateTimeType)));
    // The kind comes straight from the argument, which schemaTypeIdOf has already checked while
    // the super call's arguments were built.
    this.dateTimeType = dateTimeType;

    // XML Schemaの型でバリデータチェックして確認する．
    final SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
    try {
      // Parses and checks the lexical form against the built-in type m_stype. On success, info
      // carries the typed value that is unwrapped below.
      m_vanillaValidator.validate(value, m_stype, info);
    }
    catch (SchemaValidatorException sve) {
      // A lexical form that the validator refuses becomes a data-model error carrying the
      // offending string. The validator's exception is not chained as the cause.
      throw new XPathDataModelException(
                  4,
                  new String[] { value },
                  (ItemIterator)null, (Exception)null);
    }

    this.dateTime = (XSDateTime)(
      (AtomicTypedValue)info.getTypedValue()).getValue();
  }


  //************************************************************
  // package private constructor
  //************************************************************
  /**
   * Special constructor for attachment of a simple type.
   * Caller responsible TypeId-SchemaCorpus agreement.
   * @param dt      The initial value.
   * @param sc      Schema-Corpus.
   * @param simpleId
   */
  AtomicDateTimeValue(final XSDateTime dt, final SchemaCorpus sc,
                      final int simpleId) {
    // dt is not validated here and is stored by reference. The caller must pass a corpus and
    // simpleId that belong together.
    super(sc, simpleId);
    dateTimeType = dateTimeTypeOf(m_xpathPrimTypeId);

    dateTime = dt;
  }

  AtomicDateTimeValue(final XSDateTime dt, final int dateTimeType) {
    // Used for the results of arithmetic and of Gregorian expansion. It attaches the built-in
    // primitive type of the vanilla corpus, so a derived schema type of the source value is not
    // carried over.
    this(dt, m_vanillaCorpus,
            m_vanillaCorpus.getTypeOfSchema(
              m_vanillaSchema, schemaTypeIdOf(dateTimeType)));
  }

  /**
   * Copy constructor.
   * Keeps the simple-type id in SchemaCorpus.
   */
  private AtomicDateTimeValue(AtomicDateTimeValue value) {
    // Builds a new XSDateTime from the source, so that applyTimeZone on the copy leaves the
    // original's field untouched. The corpus and type id of the source are kept.
    this(new XSDateTime(value.dateTime),
         value.getSchemaCorpus(),
         value.getType());
  }


  //************************************************************
  // class method
  //************************************************************
  /**
   * XPath's built-in current-dateTime().
   */
  public static AtomicDateTimeValue getCurrentDateTime() {
    return new AtomicDateTimeValue(
              XSDateTime.getCurrentDateTime(), DATETIME_DATETIME);
  }


  //************************************************************
  // public instance method
  //************************************************************
  public int getDateTimeType() {
    return dateTimeType;
  }

  /**
   * @todo XPath Extention. dateTime, date, G_Year, G_YearMonth
   * @return Year of date.
   */
  public int getYear() {
    return dateTime.getYear();
  }

  /**
   * @todo XPath Extention. dateTime, date, G_YearMonth, G_Month, G_MonthDay
   * @return Month of date
   */
  public int getMonth() {
    return dateTime.getMonth();
  }

  /**
   * @todo XPath Extention. dateTime, date, G_MonthDay, G_Day
   * @return Day of date
   */
  public int getDay() {
    return dateTime.getDay();
  }


  /**
   * @todo XPath Extention. time, dateTime.
   * @return Hour of time
   * @todo 24はどうなる?
   */
  public int getHour() {
    return dateTime.getHour();
  }

  /**
   * @todo XPath Extention. time, dateTime.
   * @return Minute of time
   */
  public int getMinute() {
    return dateTime.getMinute();
  }

  /**
   * @todo XPath Extention. time, dateTime.
   * @return Second of time
   */
  public BigDecimal getSecond() {
    return dateTime.getSecond();
  }

  /**
   * @return Timezone as xs:dayTimeDuration, or null if none.
   */
  public AtomicDayTimeDurationValue getTimeZone() {
    // Converts the stored XSTimeZone to an xs:dayTimeDuration. No timezone comes back as null,
    // which subtract and adjustTimeZone test for.
    XSTimeZone tz = dateTime.getTimeZone();

    return (tz != null)? AtomicDayTimeDurationValue.valueOf(tz): null;
  }

  /**
   * Sets the timezone of this value; null removes it.
   */
  private void applyTimeZone(AtomicDayTimeDurationValue tz) {
    // Mutates dateTime in place. Every caller in this class applies it to a fresh copy or a
    // freshly computed result, never to the receiver.
    if (tz != null) {
      dateTime.setTimeZone(tz.toTimeZone());
    }
    else {
      dateTime.setTimeZone((XSTimeZone)null);
    }
  }

  /**
   * @return A new value adjusted to the timezone tz, or without timezone if tz is null.
   */
  public AtomicDateTimeValue adjustTimeZone(AtomicDayTimeDurationValue tz)
  throws XPathException {
    AtomicDateTimeValue result;

    if (tz != null) {
      // min-zone <= tz <= max-zone
      // tz.seconds == 0
      if (tz.compareTo(MIN_TIME_ZONE) < 0
          || MAX_TIME_ZONE.compareTo(tz) < 0
          || tz.getSeconds() != 0) {
        // Rejects an offset outside the ±14 hour bounds, or one with a nonzero seconds part, and
        // reports the offset's string form.
        throw new XPathDataModelException(17,
                      new String[] { tz.getStringValue() },
                      tz.toItemIterator(), (Exception)null);
      }

      AtomicDayTimeDurationValue curTZ = getTimeZone();

      if (curTZ == null) {
        // With no current timezone the clock fields stay as they are and tz is only attached to a
        // copy.
        result = new AtomicDateTimeValue(this);
        result.applyTimeZone(tz);
      }
      else {
        // 時差の差分を加算する．例外は捨てる．
        result = null;
        try {
          // Shifts the clock by tz minus the current zone, then stamps tz. For example, 10:00 at
          // +09:00 adjusted to +00:00 adds -9 hours and gives 01:00 at +00:00.
          result = (AtomicDateTimeValue)add(
            (AtomicDayTimeDurationValue)tz.subtract(curTZ, 0));
        }
        catch (XPathException xe) {
        }
        result.applyTimeZone(tz);
      }
    }
    else {
      // A null tz strips the timezone from a copy and leaves the clock fields unchanged.
      result = new AtomicDateTimeValue(this);
      result.applyTimeZone((AtomicDayTimeDurationValue)null);
    }

    return result;
  }


  //============================================================
  // AtomicValue method
  //============================================================
  /**
   * @todo raw-value.
   * @return XSDateTime.
   */
  Object getValue() {
    return dateTime;
  }

  /**
   * XPath's string-value.
   */
  public String getStringValue() {
    // A null dateTime yields an empty string instead of a NullPointerException.
    return (dateTime != null)? dateTime.toString(): "";
  }


  /**
   * Make a generalized value.
   * Package private method.
   */
  protected final AtomicValue _makeGeneralized(final SchemaCorpus corpus,
                                               final int toType) {
    // Shares this value's XSDateTime object with the generalized value instead of copying it.
    return new AtomicDateTimeValue(dateTime, corpus, toType);
  }
  final Object rawValue() {
    return dateTime;
  }


  //============================================================
  // AtomicScalar method
  //============================================================
  /**
   * @return Instant of Addition.
   */
  public AtomicScalar add(AtomicQuantity op2) throws XPathException {
    // An operand that is not a duration gets kind 1, the same as a plain xs:duration, and both are
    // rejected below as an illegal operand pair.
    AtomicDurationValue dur = (op2 instanceof AtomicDurationValue)?
                              (AtomicDurationValue)op2: null;
    // 1: xs:duration, 2: xs:dayTimeDuration, 3: xs:yearMonthDuration
    int funcop = (dur != null)? dur.getDurationType(): 1;

    if (funcop == 1) {
      throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)op2 }), (Exception)null);
    }

    // Kind 3 goes to the year-month path; every other kind that reaches this line goes to
    // addDayTime.
    return (funcop == 3)?
             addYearMonth((AtomicYearMonthDurationValue)dur):
             addDayTime((AtomicDayTimeDurationValue)dur);
  }


  /**
   * @return Difference of instants, or instant of subtraction.
   */
  public AtomicScalar subtract(AtomicScalar subt, final int offsetms)
  throws XPathException {
    if (subt.isQuantity() == false) {
      // Handles two instants: a missing timezone on either side is filled in with the implicit
      // offset offsetms before the difference is taken.
      final AtomicDayTimeDurationValue offsetDTD
        = AtomicDayTimeDurationValue.valueOf(offsetms);
      final AtomicDateTimeValue adt0;
      final AtomicDateTimeValue adt1;

      if (getTimeZone() == null) {
        adt0 = new AtomicDateTimeValue(this);
        adt0.applyTimeZone(offsetDTD);
        // This value lacks a zone, so a copy gets offsetDTD and the call recurses on it, now
        // taking the else branch.
        return adt0.subtract(subt, offsetms);
      }
      else {
        adt1 = (AtomicDateTimeValue)subt;
        if (adt1.getTimeZone() == null) {
          adt0 = new AtomicDateTimeValue(adt1);
          adt0.applyTimeZone(offsetDTD);
          // The operand lacks a zone, so its copy gets the offset. The recursion then reaches
          // difference with both zones present, which the Calendar helpers need because they
          // dereference getTimeZone().
          return subtract(adt0, offsetms);
        }

        // Fully timezone supported.
        return difference(adt1);
      }
    }
    else if (subt.isNumeric()) {
      // This combination is illegal
      throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)subt }), (Exception)null);
    }

    // The remaining quantities are durations. Year-month and day-time kinds subtract; any other
    // kind is an illegal pair.
    final AtomicDurationValue dur = (AtomicDurationValue)subt;

    switch (dur.getDurationType()) {
    case 3:  // xs:yearMonthDuration
      return subtractYearMonth((AtomicYearMonthDurationValue)dur);

    case 2:  // xs:dayTimeDuration
      return subtractDayTime((AtomicDayTimeDurationValue)dur);

    default:
      throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)subt }), (Exception)null);
    }
  }


  /**
   * Gregorian values are mapped to an xs:dateTime instant.
   * @return Starting instant, or null for an unknown type.
   */
  public AtomicDateTimeValue getStartingInstantForValueCompare() {
    switch (dateTimeType) {
    case DATETIME_DATETIME:
    case DATETIME_DATE:
    case DATETIME_TIME:
      // Date, time and dateTime values are returned unchanged.
      return this;

    case DATETIME_G_YEARMONTH:
      {
        final int year = getYear();
        final int month = getMonth();
        final AtomicDayTimeDurationValue timeZone
          = getTimeZone();

        final Calendar calender = Calendar.getInstance();
        // Calendar months are zero-based, hence month-1 here, while XSDateTime.set gets the month
        // as stored. getActualMaximum gives the month's length, for example 29 for February of a
        // leap year, and that last day is the one used.
        calender.set(year, month-1, 1);
        final int monthDays = calender.getActualMaximum(Calendar.DAY_OF_MONTH);

        final XSDateTime xsDatetime = new XSDateTime();
        xsDatetime.set(Calendar.YEAR, year);
        xsDatetime.set(Calendar.MONTH, month);
        xsDatetime.set(Calendar.DAY_OF_MONTH, monthDays);
        xsDatetime.set(Calendar.HOUR_OF_DAY, 0);
        xsDatetime.set(Calendar.MINUTE, 0);
        xsDatetime.setSec(ZERO);

        // The source timezone, if any, is carried over; without one, the expanded instant has no
        // timezone either.
        if (timeZone != null) {
          xsDatetime.setTimeZone(timeZone.toTimeZone());
        }

        return new AtomicDateTimeValue(xsDatetime, DATETIME_DATETIME);
      }

    case DATETIME_G_MONTHDAY:
      {
        final int month = getMonth();
        final int day = getDay();
        final AtomicDayTimeDurationValue timeZone
          = getTimeZone();

        final XSDateTime xsDatetime = new XSDateTime();
        // The year is fixed at 1972, a leap year, so a month-day of February 29 still forms a real
        // date.
        xsDatetime.set(Calendar.YEAR, 1972);
        xsDatetime.set(Calendar.MONTH, month);
        xsDatetime.set(Calendar.DAY_OF_MONTH, day);
        xsDatetime.set(Calendar.HOUR_OF_DAY, 0);
        xsDatetime.set(Calendar.MINUTE, 0);
        xsDatetime.setSec(ZERO);
        if (timeZone != null) {
          xsDatetime.setTimeZone(timeZone.toTimeZone());
        }

        return new AtomicDateTimeValue(xsDatetime, DATETIME_DATETIME);
      }

    case DATETIME_G_YEAR:
      {
        final int year = getYear();
        final AtomicDayTimeDurationValue timeZone
          = getTimeZone();

        final XSDateTime xsDatetime = new XSDateTime();
        xsDatetime.set(Calendar.YEAR, year);
        // A year expands to month 1, day 1, at midnight.
        xsDatetime.set(Calendar.MONTH, 1);
        xsDatetime.set(Calendar.DAY_OF_MONTH, 1);
        xsDatetime.set(Calendar.HOUR_OF_DAY, 0);
        xsDatetime.set(Calendar.MINUTE, 0);
        xsDatetime.setSec(ZERO);
        if (timeZone != null) {
          xsDatetime.setTimeZone(timeZone.toTimeZone());
        }

        return new AtomicDateTimeValue(xsDatetime, DATETIME_DATETIME);
      }

    case DATETIME_G_MONTH:
      {
        final int month = getMonth();
        final AtomicDayTimeDurationValue timeZone
          = getTimeZone();

        final Calendar calender = Calendar.getInstance();
        // Same last-day rule as the year-month case, measured in the fixed year 1972.
        calender.set(1972, month-1, 1);
        final int monthDays = calender.getActualMaximum(Calendar.DAY_OF_MONTH);

        final XSDateTime xsDatetime = new XSDateTime();
        xsDatetime.set(Calendar.YEAR, 1972);
        xsDatetime.set(Calendar.MONTH, month);
        xsDatetime.set(Calendar.DAY_OF_MONTH, monthDays);
        xsDatetime.set(Calendar.HOUR_OF_DAY, 0);
        xsDatetime.set(Calendar.MINUTE, 0);
        xsDatetime.setSec(ZERO);
        if (timeZone != null) {
          xsDatetime.setTimeZone(timeZone.toTimeZone());
        }

        return new AtomicDateTimeValue(xsDatetime, DATETIME_DATETIME);
      }

    case DATETIME_G_DAY:
      {
        final int day = getDay();
        final AtomicDayTimeDurationValue timeZone
          = getTimeZone();

        final XSDateTime xsDatetime = new XSDateTime();
        xsDatetime.set(Calendar.YEAR, 1972);
        // A day expands to that day of month 12 in 1972 at midnight.
        xsDatetime.set(Calendar.MONTH, 12);
        xsDatetime.set(Calendar.DAY_OF_MONTH, day);
        xsDatetime.set(Calendar.HOUR_OF_DAY, 0);
        xsDatetime.set(Calendar.MINUTE, 0);
        xsDatetime.setSec(ZERO);
        if (timeZone != null) {
          xsDatetime.setTimeZone(timeZone.toTimeZone());
        }

        return new AtomicDateTimeValue(xsDatetime, DATETIME_DATETIME);
      }

    default:
      // Any other kind returns null.
      return null;
    }
  }

  /**
   * @return X.compareTo(Y)
   * @exception XPathDataModelException
   *            this and value1 have no order relation.
   */
  public int compareTo(AtomicDateTimeValue value1, int offsetTTL1)
  throws XPathException {
    // Date-time order can be partial, and an OrderRelationException from XSDateTime becomes a
    // data-model error naming both values. An offsetTTL1 of 540 minutes, for instance, is passed
    // on as 32,400,000 ms.
    try {
      // offset in minutes to milliseconds
      return XSDateTime.dateTimeCompare(dateTime, value1.dateTime,
                                        offsetTTL1 * 60000);
    }
    catch (OrderRelationException ore) {
      throw new XPathDataModelException(12,
                    new String[]
                      { this.getStringValue(), value1.getStringValue() },
                    new ArrayItemIterator(
                      new Item[] { this, value1 }), ore);
    }
  }


  //************************************************************
  // private (hidden) instance method
  //************************************************************
  private AtomicDateTimeValue addYearMonth(AtomicYearMonthDurationValue duration)
  throws XPathException {
    // Year-month durations apply only to dateTime and date, and time and the Gregorian kinds are
    // rejected. addDuration runs on a new XSDateTime built from this one.
    switch (dateTimeType) {
    case DATETIME_DATETIME:
    case DATETIME_DATE:
    {
        // DATETIME_DATETIME or DATETIME_DATE
        return new AtomicDateTimeValue(getDateTimeType(),
                new XSDateTime(dateTime)
                  .addDuration(duration.m_duration));
    }

    default:
    throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)duration }), (Exception)null);
    }
  }

  private AtomicDateTimeValue addDayTime(AtomicDayTimeDurationValue duration)
  throws XPathException {
    // Day-time durations also apply to xs:time; only the Gregorian kinds are rejected.
    switch (dateTimeType) {
    case DATETIME_DATETIME:
    case DATETIME_DATE:
    case DATETIME_TIME:
    {
        // DATETIME_DATETIME, DATETIME_DATE or DATETIME_TIME
        return new AtomicDateTimeValue(getDateTimeType(),
                new XSDateTime(dateTime)
                  .addDuration(duration.m_duration));
    }

    default:
    throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)duration }), (Exception)null);
    }
  }

  private AtomicDayTimeDurationValue difference(AtomicDateTimeValue op1)
  throws XPathException {
    final int dateTimeType = getDateTimeType();

    // Only two instants of the same kind among dateTime, date and time have a difference. Mixed or
    // Gregorian kinds fall through to the illegal-pair error.
    if (getDateTimeType() == op1.getDateTimeType()) {
      switch (dateTimeType) {
      case DATETIME_DATETIME:
          return differenceDateTime(op1);

      case DATETIME_DATE:
          return differenceDate(op1);

      case DATETIME_TIME:
          return differenceTime(op1);

      default:
      }
    }

    throw new XPathDataModelException(14,
            null, new ArrayItemIterator(
              new Item[] { this, (Item)op1 }), (Exception)null);
  }

  private AtomicDayTimeDurationValue differenceDateTime(AtomicDateTimeValue op1) {
    // One Calendar is reused for both readings. getInstance leaves the current millisecond field
    // set and this set() does not clear it, so that field appears in both readings and cancels in
    // the subtraction. Only whole seconds count, through intValue.
    final Calendar calendar = Calendar.getInstance();

    // Each operand is read in its own zone, so the result is the gap between instants. For
    // example, 10:00+09:00 minus 01:00Z gives 0 ms.
    calendar.setTimeZone(getTimeZone().toTimeZone().toTimeZone());
    calendar.set(getYear(), getMonth() - 1, getDay(),
                 getHour(), getMinute(), getSecond().intValue());
    long millis = calendar.getTimeInMillis();
    calendar.setTimeZone(op1.getTimeZone().toTimeZone().toTimeZone());
    calendar.set(op1.getYear(), op1.getMonth() - 1, op1.getDay(),
                 op1.getHour(), op1.getMinute(), op1.getSecond().intValue());

    // Positive when this value is later than op1.
    return AtomicDayTimeDurationValue.valueOf(millis - calendar.getTimeInMillis());
  }

  private AtomicDayTimeDurationValue differenceDate(AtomicDateTimeValue op1) {
    final Calendar calendar = Calendar.getInstance();

    calendar.setTimeZone(getTimeZone().toTimeZone().toTimeZone());
    // Each date is read at midnight in its own zone, so differing zones shift the result by their
    // offset.
    calendar.set(getYear(), getMonth() - 1, getDay(), 0, 0, 0);
    long millis = calendar.getTimeInMillis();
    calendar.setTimeZone(op1.getTimeZone().toTimeZone().toTimeZone());
    calendar.set(op1.getYear(), op1.getMonth() - 1, op1.getDay(), 0, 0, 0);

    return AtomicDayTimeDurationValue.valueOf(millis - calendar.getTimeInMillis());
  }

  private AtomicDayTimeDurationValue differenceTime(AtomicDateTimeValue op1) {
    final Calendar cal0 = Calendar.getInstance();

    cal0.setTimeZone(getTimeZone().toTimeZone().toTimeZone());
    // Both times are placed on the same fixed day, so only the clock fields and the zones affect
    // the difference.
    cal0.set(1969, 8, 16, getHour(), getMinute(), getSecond().intValue());
    long millis = cal0.getTimeInMillis();
    cal0.setTimeZone(op1.getTimeZone().toTimeZone().toTimeZone());
    cal0.set(1969, 8, 16, op1.getHour(), op1.getMinute(), op1.getSecond().intValue());

    return AtomicDayTimeDurationValue.valueOf(millis - cal0.getTimeInMillis());
  }


  /**
   * Adds the negated duration, with the same kind limits as addYearMonth.
   */
  private AtomicDateTimeValue subtractYearMonth(
	  AtomicYearMonthDurationValue duration)
  throws XPathException {
    switch (dateTimeType) {
    case DATETIME_DATETIME:
    case DATETIME_DATE:
    {
        // DATETIME_DATETIME or DATETIME_DATE
        return new AtomicDateTimeValue(getDateTimeType(),
                new XSDateTime(dateTime)
                  .addDuration(duration.m_duration.negate()));
    }

    default:
    throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)duration }), (Exception)null);
    }
  }

  /**
   * Adds the negated duration, accepting dateTime, date and time like addDayTime.
   */
  private AtomicDateTimeValue subtractDayTime(AtomicDayTimeDurationValue duration)
  throws XPathException {
    switch (dateTimeType) {
    case DATETIME_DATETIME:
    case DATETIME_DATE:
    case DATETIME_TIME:
    {
        // DATETIME_DATETIME, DATETIME_DATE or DATETIME_TIME
        return new AtomicDateTimeValue(getDateTimeType(),
                new XSDateTime(dateTime)
                  .addDuration(duration.m_duration.negate()));
    }

    default:
    throw new XPathDataModelException(14,
                    null, new ArrayItemIterator(
                      new Item[] { this, (Item)duration }), (Exception)null);
    }
  }
}
