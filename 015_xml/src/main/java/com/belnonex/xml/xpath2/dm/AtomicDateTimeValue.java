/*
 * Wraps an XSDateTime as an XPath atomic value of one of eight date/time kinds, and carries the
 * kind as a short code mapped to and from schema type ids. Values are built from a typed
 * XSDateTime, or by validating a lexical string against the vanilla schema corpus. Arithmetic goes
 * through add and subtract, which dispatch on duration kind or fall back to date/time
 * differencing. Comparison and equality go through XSDateTime.dateTimeCompare. Every operation
 * that changes a time zone first copies the XSDateTime, so existing values stay unchanged.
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

public final class AtomicDateTimeValue extends AtomicValue implements AtomicScalar
{
   public static final short DATETIME_DATETIME        = 1;
   public static final short DATETIME_DATE            = 2;
   public static final short DATETIME_TIME            = 3;
   public static final short DATETIME_G_YEARMONTH     = 4;
   public static final short DATETIME_G_MONTHDAY      = 5;
   public static final short DATETIME_G_YEAR          = 6;
   public static final short DATETIME_G_MONTH         = 7;
   public static final short DATETIME_G_DAY           = 8;

   /**
    * Decimal zero taken from AtomicDecimalValue, used as the seconds field when starting instants
    * are built.
    */
   private static final BigDecimal ZERO;
   /**
    * Bounds for adjustTimeZone, in milliseconds as valueOf is also fed elsewhere in this class:
    * 50400000 / 3600000 = 14, so the accepted offsets run from -14 to +14 hours.
    */
   private static final AtomicDayTimeDurationValue MIN_TIME_ZONE;
   private static final AtomicDayTimeDurationValue MAX_TIME_ZONE;

   static {
      ZERO = (BigDecimal)AtomicDecimalValue.ZERO.getValue();
      MIN_TIME_ZONE = AtomicDayTimeDurationValue.valueOf(-50400000L);
      MAX_TIME_ZONE = AtomicDayTimeDurationValue.valueOf( 50400000L);
   }

   /**
    * Maps a dateTimeType code to the schema type id passed to getTypeOfSchema; toDateTimeType is
    * its exact inverse. Any code outside the eight constants throws, so every constructor that
    * goes through here ends up with a valid dateTimeType.
    */
   private static int toSchemaTypeId(int dateTimeType) throws XPathRuntimeException
   {
      int typeId = 8;
      switch(dateTimeType) {
         case DATETIME_DATETIME   : typeId =  8; break;
         case DATETIME_DATE       : typeId = 10; break;
         case DATETIME_TIME       : typeId =  9; break;
         case DATETIME_G_YEARMONTH: typeId = 11; break;
         case DATETIME_G_MONTHDAY : typeId = 13; break;
         case DATETIME_G_YEAR     : typeId = 12; break;
         case DATETIME_G_MONTH    : typeId = 15; break;
         case DATETIME_G_DAY      : typeId = 14; break;
         default                  : throw new XPathRuntimeException("dateTimeType "+dateTimeType+" is bogus.");
      }
      return typeId;
   }

   /**
    * Inverse of toSchemaTypeId, applied to the primitive type id the superclass resolved; a non
    * date/time primitive throws rather than falling back to the initial value.
    */
   private static short toDateTimeType(int primitiveTypeId)
   {
      short dateTimeType = 1;
      switch(primitiveTypeId) {
         case  8 : dateTimeType = DATETIME_DATETIME   ; break;
         case 10 : dateTimeType = DATETIME_DATE       ; break;
         case  9 : dateTimeType = DATETIME_TIME       ; break;
         case 11 : dateTimeType = DATETIME_G_YEARMONTH; break;
         case 13 : dateTimeType = DATETIME_G_MONTHDAY ; break;
         case 12 : dateTimeType = DATETIME_G_YEAR     ; break;
         case 15 : dateTimeType = DATETIME_G_MONTH    ; break;
         case 14 : dateTimeType = DATETIME_G_DAY      ; break;
         default : throw new XPathRuntimeException("The primitive type of id "+primitiveTypeId+" is not a dateTime type.");
      }
      return dateTimeType;
   }

   private final short dateTimeType;
   private final XSDateTime dateTime;

   /**
    * Typed constructor: the superclass resolves the primitive type, from which the date/time kind
    * is derived; the XSDateTime is stored as given, not copied.
    */
   public AtomicDateTimeValue(SchemaCorpus corpus, int type, XSDateTime value)
     throws XPathException
   {
      super(corpus, type, value);
      this.dateTimeType = toDateTimeType(m_xpathPrimTypeId);
      this.dateTime = value;
   }

   public AtomicDateTimeValue(int type, XSDateTime value)
     throws XPathException
   {
      this(m_vanillaCorpus,
           m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, toSchemaTypeId(type)),
           value);
   }

   /**
    * Lexical constructor: validates stringValue against the type picked by dateTimeType. Any
    * validator failure becomes an XPathDataModelException with code 4 carrying the string. On
    * success the XSDateTime is unwrapped from the validator's typed value.
    */
   public AtomicDateTimeValue(short dateTimeType, String stringValue)
     throws XPathException
   {
      super(m_vanillaCorpus,
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, toSchemaTypeId(dateTimeType)));
      this.dateTimeType = dateTimeType;
      SimpleTypeValidationInfo subject = new SimpleTypeValidationInfo();
      try {
         m_vanillaValidator.validate(stringValue, m_stype, subject);
      } catch (SchemaValidatorException e) {
         throw new XPathDataModelException(4,
                                           new String [] { stringValue }, (ItemIterator)null,
                                           null);
      }
      this.dateTime = (XSDateTime)((AtomicTypedValue)(Object)subject.getTypedValue()).getValue();
   }

   /**
    * Package constructor that skips the XPathException-throwing path; like the typed constructor
    * it keeps the given XSDateTime reference.
    */
   AtomicDateTimeValue(XSDateTime value, SchemaCorpus corpus, int type)
   {
      super(corpus, type);
      this.dateTimeType = toDateTimeType(m_xpathPrimTypeId);
      this.dateTime = value;
   }

   AtomicDateTimeValue(XSDateTime value, int type)
   {
      this(value,
           m_vanillaCorpus,
           m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, toSchemaTypeId(type)));
   }

   /**
    * Copy constructor.
    */
   private AtomicDateTimeValue(AtomicDateTimeValue value)
   {
      // Copies the XSDateTime so that setTimeZoneOffset on the copy, as adjustTimeZone and
      // subtract do, leaves the original unchanged.
      this(new XSDateTime(value.dateTime), value.getSchemaCorpus(), value.getType());
   }

   public static AtomicDateTimeValue getCurrentDateTime()
   {
      return new AtomicDateTimeValue(XSDateTime.getCurrentDateTime(), DATETIME_DATETIME);
   }

   public int getDateTimeType()
   { return dateTimeType; }

   public int getYear()
   { return dateTime.getYear(); }

   public int getMonth()
   { return dateTime.getMonth(); }

   public int getDay()
   { return dateTime.getDay(); }

   public int getHour()
   { return dateTime.getHour(); }

   public int getMinute()
   { return dateTime.getMinute(); }

   public BigDecimal getSecond()
   { return dateTime.getSecond(); }

   /**
    * Returns null when the value has no time zone; callers such as subtract and adjustTimeZone
    * test for that null to choose a branch.
    */
   public AtomicDayTimeDurationValue getTimeZone()
   {
      AtomicDayTimeDurationValue ret = null;
      XSTimeZone timeZone;
      if ((timeZone = dateTime.getTimeZone()) != null) {
         ret = AtomicDayTimeDurationValue.b(timeZone);
      }
      return ret;
   }

   /**
    * Mutates this value's own XSDateTime in place, so it is only applied to freshly made copies or
    * freshly computed results; a null offset removes the zone.
    */
   private void setTimeZoneOffset(AtomicDayTimeDurationValue offset)
   {
      if (offset != null) {
         dateTime.setTimeZone(offset.toTimeZone());
      } else {
         dateTime.setTimeZone((XSTimeZone)null);
      }
   }

   /**
    * Accepts offsets between -14 and +14 hours with a zero seconds part, otherwise error 17. A
    * null offset strips the zone and keeps the local time. With no current zone, the offset is
    * attached and the local time kept. With a zone, the clock is shifted by new minus old offset,
    * so the instant is kept: 10:00+02:00 adjusted to -05:00 adds -7h, giving 03:00-05:00.
    */
   public AtomicDateTimeValue adjustTimeZone(AtomicDayTimeDurationValue offset)
   throws XPathException
   {
      AtomicDateTimeValue ret;
      if (offset != null) {
         if (offset.compareTo(MIN_TIME_ZONE) < 0 || MAX_TIME_ZONE.compareTo(offset) < 0 ||
             offset.getSeconds().signum() != 0) {
            throw new XPathDataModelException(17,
                                              new String [] { offset.getStringValue() }, offset.toItemIterator(), null);
         }
         AtomicDayTimeDurationValue thisOffset;
         if ((thisOffset = getTimeZone()) == null) {
            ret = new AtomicDateTimeValue(this);
            ret.setTimeZoneOffset(offset);
         } else {
            ret = null;
            try {
               // The difference of two dayTimeDurations is itself a dayTimeDuration, so add takes
               // the addDayTimeDuration branch.
               ret = (AtomicDateTimeValue)this.add((AtomicDayTimeDurationValue)offset.subtract(thisOffset,
                                                                                               0));
            } catch (XPathException e) {
               // not happen
            }
            // add returns a new value, so the zone can be set on it without touching this one.
            ret.setTimeZoneOffset(offset);
         }
      } else {
         ret = new AtomicDateTimeValue(this);
         ret.setTimeZoneOffset((AtomicDayTimeDurationValue)null);
      }
      return ret;
   }

   Object getValue()
   { return dateTime; }

   /**
    * Yields an empty string when no XSDateTime is held.
    */
   public String getStringValue()
   { return dateTime != null ? dateTime.toString() : ""; }

   /**
    * The generalized value shares this XSDateTime instance rather than copying it, so neither
    * value may be mutated afterwards.
    */
   protected final AtomicValue _makeGeneralized(SchemaCorpus corpus, int type)
   { return new AtomicDateTimeValue(dateTime, corpus, type); }

   final Object getXSDateTime()
   { return dateTime; }

   public AtomicScalar add(AtomicQuantity y)
     throws XPathException
   {
      AtomicDurationValue y2 = null;
      // Any quantity that is not a duration keeps durationType 1 and is rejected with error 14
      // below.
      if (y instanceof AtomicDurationValue) {
         y2 = (AtomicDurationValue)y;
      }
      // 1: plain duration, 2: dayTimeDuration, 3: yearMonthDuration
      int durationType = y2 != null ? y2.getDurationType() : 1;
      if (durationType == 1) {
         throw new XPathDataModelException(14, (String [])null,
                                           new ArrayItemIterator(new Item[] { this, y }), null);
      }
      // Year-month durations are applied only to dateTime and date; day-time durations also to
      // time. Other kinds throw inside the helper.
      return durationType == 3
        ? (AtomicScalar)(this.addYearMonthDuration((AtomicYearMonthDurationValue)y2))
        : (AtomicScalar)(this.addDayTimeDuration((AtomicDayTimeDurationValue)y2));
   }

   /**
    * The rounding argument is a number of minutes: multiplied by 60000 it gives the millisecond
    * offset used as the implicit zone for a date/time operand that has none.
    */
   public AtomicScalar subtract(AtomicScalar y, int rounding)
     throws XPathException
   {
      // Numeric operands cannot be subtracted from a date/time; durations are subtracted by
      // negating and adding, per kind.
      if (y.isQuantity()) {
         if (y.isNumeric()) {
            throw new XPathDataModelException(14, (String [])null,
                                              new ArrayItemIterator(new Item[] { this, y }), null);
         }
         AtomicDurationValue y2 = (AtomicDurationValue)y;
         switch (((AtomicDurationValue)y2).getDurationType()) {
            case 3:
               return this.subtractYearMonthDuration((AtomicYearMonthDurationValue)y2);
            case 2:
               return this.subtractDayTimeDuration((AtomicDayTimeDurationValue)y2);
            default:
               // impossible to destinguish between YearMonthDuration and DayTimeDuration
               throw new XPathDataModelException(14, (String [])null,
                                                 new ArrayItemIterator(new Item[] { this, y }), null);
         }
      } else {
         // Each recursive call below first fills in one missing zone with defaultOffset, so at
         // most two more calls happen before durationBetween is reached with both zones present,
         // which the difference helpers need. Example: rounding 60 gives a +01:00 offset.
         AtomicDayTimeDurationValue defaultOffset = AtomicDayTimeDurationValue.valueOf(rounding * 60000L);
         if (this.getTimeZone() == null) {
            AtomicDateTimeValue copy = new AtomicDateTimeValue(this);
            copy.setTimeZoneOffset(defaultOffset);
            return copy.subtract(y, rounding);
         }
         // A non-quantity operand is taken to be a date/time value here; another scalar type would
         // fail this cast.
         AtomicDateTimeValue y2 = (AtomicDateTimeValue)y;
         if (y2.getTimeZone() == null) {
            AtomicDateTimeValue copy = new AtomicDateTimeValue(y2);
            copy.setTimeZoneOffset(defaultOffset);
            return this.subtract(copy, rounding);
         }
         return this.durationBetween(y2);
      }
   }

   /**
    * Turns each value into a full dateTime at midnight, kept in its own zone (if any), so partial
    * kinds can be compared as instants. dateTime, date and time return this unchanged. gMonthDay
    * and gDay are placed in 1972, a leap year, so a day 29 of February still exists. gMonth and
    * gYearMonth take the last day of their month, gYear takes its first of January.
    */
   public AtomicDateTimeValue getStartingInstantForValueCompare()
   {
      AtomicDateTimeValue startingInstance = null;
      switch(dateTimeType) {
       case DATETIME_DATETIME:
       case DATETIME_DATE:
       case DATETIME_TIME:
          startingInstance = this;
          break;
       case DATETIME_G_MONTHDAY: {
          int month = this.getMonth();
          int day = this.getDay();
          AtomicDayTimeDurationValue offset = this.getTimeZone();
          XSDateTime xsDateTime = new XSDateTime();
          // XSDateTime takes a 1-based MONTH here, whereas java.util.Calendar below is given month
          // - 1.
          xsDateTime.set(Calendar.YEAR, 1972); // An arbitrary leap year
          xsDateTime.set(Calendar.MONTH, month);
          xsDateTime.set(Calendar.DATE, day);
          xsDateTime.set(Calendar.HOUR_OF_DAY, 0);
          xsDateTime.set(Calendar.MINUTE, 0);
          xsDateTime.setSec(AtomicDateTimeValue.ZERO);
          if (offset != null) {
             xsDateTime.setTimeZone(offset.toTimeZone());
          }
          startingInstance = new AtomicDateTimeValue(xsDateTime, DATETIME_DATETIME);
          break;
       }
       case DATETIME_G_MONTH: {
          int month = this.getMonth();
          AtomicDayTimeDurationValue offset = this.getTimeZone();
          Calendar defaultCal = Calendar.getInstance();
          // For month 2 this reads February 1972, so getActualMaximum returns 29; other months
          // give their usual length.
          defaultCal.set(1972, month - 1, 1); // An arbitrary leap year
          int day = defaultCal.getActualMaximum(Calendar.DATE);
          XSDateTime xsDateTime = new XSDateTime();
          xsDateTime.set(Calendar.YEAR, 1972); // An arbitrary leap year
          xsDateTime.set(Calendar.MONTH, month);
          xsDateTime.set(Calendar.DATE, day);
          xsDateTime.set(Calendar.HOUR_OF_DAY, 0);
          xsDateTime.set(Calendar.MINUTE, 0);
          xsDateTime.setSec(AtomicDateTimeValue.ZERO);
          if (offset != null) {
             xsDateTime.setTimeZone(offset.toTimeZone());
          }
          startingInstance = new AtomicDateTimeValue(xsDateTime, DATETIME_DATETIME);
          break;
       }
       case DATETIME_G_DAY: {
          int day = this.getDay();
          AtomicDayTimeDurationValue offset = this.getTimeZone();
          XSDateTime xsDateTime = new XSDateTime();
          xsDateTime.set(Calendar.YEAR, 1972); // An arbitrary leap year
          // gDay has no month, so December is used; it has 31 days and so fits any day value.
          xsDateTime.set(Calendar.MONTH, 12);
          xsDateTime.set(Calendar.DATE, day);
          xsDateTime.set(Calendar.HOUR_OF_DAY, 0);
          xsDateTime.set(Calendar.MINUTE, 0);
          xsDateTime.setSec(AtomicDateTimeValue.ZERO);
          if (offset != null) {
             xsDateTime.setTimeZone(offset.toTimeZone());
          }
          startingInstance = new AtomicDateTimeValue(xsDateTime, DATETIME_DATETIME);
          break;
       }
       case DATETIME_G_YEAR: {
          int year = this.getYear();
          AtomicDayTimeDurationValue offset = this.getTimeZone();
          XSDateTime xsDateTime = new XSDateTime();
          xsDateTime.set(Calendar.YEAR, year);
          xsDateTime.set(Calendar.MONTH, 1);
          xsDateTime.set(Calendar.DATE, 1);
          xsDateTime.set(Calendar.HOUR_OF_DAY, 0);
          xsDateTime.set(Calendar.MINUTE, 0);
          xsDateTime.setSec(AtomicDateTimeValue.ZERO);
          if (offset != null) {
             xsDateTime.setTimeZone(offset.toTimeZone());
          }
          startingInstance = new AtomicDateTimeValue(xsDateTime, DATETIME_DATETIME);
          break;
       }
       case DATETIME_G_YEARMONTH: {
          int year = this.getYear();
          int month = this.getMonth();
          AtomicDayTimeDurationValue offset = this.getTimeZone();
          Calendar defaultCal = Calendar.getInstance();
          // Here the value's own year is used, so month 2 gives 28 in a non-leap year and 29 in a
          // leap year.
          defaultCal.set(year, month - 1, 1);
          int day = defaultCal.getActualMaximum(Calendar.DATE);
          XSDateTime xsDateTime = new XSDateTime();
          xsDateTime.set(Calendar.YEAR, year);
          xsDateTime.set(Calendar.MONTH, month);
          xsDateTime.set(Calendar.DATE, day);
          xsDateTime.set(Calendar.HOUR_OF_DAY, 0);
          xsDateTime.set(Calendar.MINUTE, 0);
          xsDateTime.setSec(AtomicDateTimeValue.ZERO);
          if (offset != null) {
             xsDateTime.setTimeZone(offset.toTimeZone());
          }
          startingInstance = new AtomicDateTimeValue(xsDateTime, DATETIME_DATETIME);
          break;
       }
      }
      return startingInstance;
   }

   /**
    * Rounding minutes become the millisecond implicit zone that dateTimeCompare applies to
    * operands without a zone; an OrderRelationException from it becomes error 12, naming both
    * values.
    */
   public int compareTo(AtomicDateTimeValue other, int rounding)
     throws XPathException
   {
      try {
         return XSDateTime.dateTimeCompare(this.dateTime, other.dateTime, rounding * 60000);
      } catch (OrderRelationException e) {
         throw new XPathDataModelException(12,
                                           new String []{ this.getStringValue(), other.getStringValue() }, new ArrayItemIterator(new Item[] { this, other }),
                                           e);
      }
   }

   /**
    * A value without a zone first gets one from rounding minutes (0 gives UTC) and is then
    * normalized on a copy. A value in another zone is normalized on a copy. A value already in UTC
    * returns itself. Results keep this value's corpus and type.
    */
   public AtomicDateTimeValue normalizeToUTC(int rounding)
   {
      AtomicDateTimeValue result = null;
      if (dateTime.getTimeZone() == null) {
         XSDateTime newXSDateTime = new XSDateTime(dateTime);
         newXSDateTime.setTimeZone(rounding == 0 ? XSDateTime.UTC : new XSTimeZone(rounding * 60000));
         newXSDateTime.normalizeToUTC();
         result = new AtomicDateTimeValue(newXSDateTime, m_corpus, m_stype);
      }
      else if (!XSDateTime.UTC.equals(dateTime.getTimeZone())) {
         XSDateTime newXSDateTime = new XSDateTime(dateTime);
         newXSDateTime.normalizeToUTC();
         result = new AtomicDateTimeValue(newXSDateTime, m_corpus, m_stype);
      }
      else {
         result = this;
      }
      return result;
   }

   /**
    * Equality is order equality with zero implicit offset, so two values in different zones naming
    * the same instant are equal; a pair that cannot be ordered yields false rather than an
    * exception.
    */
   public boolean equals(Object y)
   {
      if (y != null && y instanceof AtomicDateTimeValue) {
         try {
            return this.compareTo((AtomicDateTimeValue)y, 0) == 0;
         } catch (XPathException e) {
            return false;
         }
      }
      return false;
   }

   /**
    * Mixes the kind code with the XSDateTime hash in the usual 17/31 way.
    */
   public int hashCode()
   {
      int result = 17;
      result = result + dateTimeType;
      result = 31 * result + dateTime.hashCode();
      return result;
   }

   /**
    * Works on a copy of the XSDateTime; the result is rebuilt through the public constructor from
    * the same kind code.
    */
   private AtomicDateTimeValue addYearMonthDuration(AtomicYearMonthDurationValue y)
     throws XPathException
   {
      AtomicDateTimeValue ret;
      switch (this.dateTimeType) {
       case DATETIME_DATETIME:
       case DATETIME_DATE:
         ret = new AtomicDateTimeValue(this.getDateTimeType(), new XSDateTime(this.dateTime).addDuration(y.m_duration));
         break;
       default:
         throw new XPathDataModelException(14, (String [])null,
                                           new ArrayItemIterator(new Item[] { this, y }), null);
      }
      return ret;
   }

   private AtomicDateTimeValue addDayTimeDuration(AtomicDayTimeDurationValue y)
     throws XPathException
   {
      AtomicDateTimeValue ret;
      switch (this.dateTimeType) {
       case DATETIME_DATETIME:
       case DATETIME_DATE:
       case DATETIME_TIME:
         ret = new AtomicDateTimeValue(this.getDateTimeType(), new XSDateTime(this.dateTime).addDuration(y.m_duration));
         break;
       default:
         throw new XPathDataModelException(14, (String [])null,
                                           new ArrayItemIterator(new Item[] { this, y }), null);
      }
      return ret;
   }

   /**
    * Only two values of the same kind among dateTime, date and time have a difference; any other
    * pair leaves ret null and throws error 14. Both operands must carry a zone, which subtract
    * guarantees.
    */
   private AtomicDayTimeDurationValue durationBetween(AtomicDateTimeValue y)
     throws XPathException
   {
      AtomicDayTimeDurationValue ret = null;
      int dateTimeType;
      if ((dateTimeType = this.getDateTimeType()) == y.getDateTimeType()) {
         switch (dateTimeType) {
            case DATETIME_DATETIME:
               ret = this.dateTimeDifference(y);
               break;
            case DATETIME_DATE:
               ret = this.dateDifference(y);
               break;
            case DATETIME_TIME:
               ret = this.timeDifference(y);
               break;
           }
      }
      if (ret == null) {
         throw new XPathDataModelException(14, (String [])null,
                                           new ArrayItemIterator(new Item[] { this, y }), null);
      }
      return ret;
   }

   /**
    * Each operand's fields are read in its own zone, so the millisecond difference is
    * zone-corrected. Example: 10:00+02:00 minus 09:00Z on the same day is 08:00Z minus 09:00Z,
    * i.e. -3600000 ms, one hour negative. Seconds are taken as intValue.
    */
   private AtomicDayTimeDurationValue dateTimeDifference(AtomicDateTimeValue y)
   {
      // One Calendar is reused for both readings; set leaves its millisecond field as obtained
      // from getInstance, so that field is the same in both readings and cancels in the
      // subtraction.
      Calendar thisCal = Calendar.getInstance();
      thisCal.setTimeZone(this.getTimeZone().toTimeZone().toTimeZone());
      thisCal.set(this.getYear(), this.getMonth() - 1, this.getDay(),  this.getHour(),  this.getMinute(),  this.getSecond().intValue());
      long thisRaw = thisCal.getTimeInMillis();
      thisCal.setTimeZone(y.getTimeZone().toTimeZone().toTimeZone());
      thisCal.set(y.getYear(), y.getMonth() - 1, y.getDay(),  y.getHour(),  y.getMinute(),  y.getSecond().intValue());
      long yRaw = thisCal.getTimeInMillis();
      return AtomicDayTimeDurationValue.valueOf(thisRaw - yRaw);
   }

   /**
    * As in dateTimeDifference but at midnight, so only the day and the zones contribute to the
    * difference.
    */
   private AtomicDayTimeDurationValue dateDifference(AtomicDateTimeValue y)
   {
      Calendar thisCal = Calendar.getInstance();
      thisCal.setTimeZone(this.getTimeZone().toTimeZone().toTimeZone());
      thisCal.set(this.getYear(), this.getMonth() - 1, this.getDay(), 0, 0, 0);
      long thisRaw = thisCal.getTimeInMillis();
      thisCal.setTimeZone(y.getTimeZone().toTimeZone().toTimeZone());
      thisCal.set(y.getYear(), y.getMonth() - 1, y.getDay(), 0, 0, 0);
      long yRaw = thisCal.getTimeInMillis();
      return AtomicDayTimeDurationValue.valueOf(thisRaw - yRaw);
   }

   /**
    * Both times are placed on the same fixed calendar day, so only clock time and zone offset
    * differ in the result.
    */
   private AtomicDayTimeDurationValue timeDifference(AtomicDateTimeValue y)
   {
      Calendar thisCal = Calendar.getInstance();
      thisCal.setTimeZone(this.getTimeZone().toTimeZone().toTimeZone());
      thisCal.set(1969, 8, 16, this.getHour(),  this.getMinute(),  this.getSecond().intValue());
      long thisRaw = thisCal.getTimeInMillis();
      thisCal.setTimeZone(y.getTimeZone().toTimeZone().toTimeZone());
      thisCal.set(1969, 8, 16, y.getHour(),  y.getMinute(),  y.getSecond().intValue());
      long yRaw = thisCal.getTimeInMillis();
      return AtomicDayTimeDurationValue.valueOf(thisRaw - yRaw);
   }

   /**
    * Subtraction is addition of the negated duration to a copy, with the same kinds accepted as
    * addYearMonthDuration.
    */
   private AtomicDateTimeValue subtractYearMonthDuration(AtomicYearMonthDurationValue y)
     throws XPathException
   {
      AtomicDateTimeValue ret;
      switch (this.dateTimeType) {
       case DATETIME_DATETIME:
       case DATETIME_DATE:
         ret = new AtomicDateTimeValue(this.getDateTimeType(), new XSDateTime(this.dateTime).addDuration(y.m_duration.negate()));
         break;
       default:
         throw new XPathDataModelException(14, (String [])null,
                                           new ArrayItemIterator(new Item[] { this, y }), null);
      }
      return ret;
   }

   /**
    * Same as subtractYearMonthDuration but also allows time values, matching addDayTimeDuration.
    */
   private AtomicDateTimeValue subtractDayTimeDuration(AtomicDayTimeDurationValue y)
     throws XPathException
   {
      AtomicDateTimeValue ret;
      switch (this.dateTimeType) {
       case DATETIME_DATETIME:
       case DATETIME_DATE:
       case DATETIME_TIME:
         ret = new AtomicDateTimeValue(this.getDateTimeType(), new XSDateTime(this.dateTime).addDuration(y.m_duration.negate()));
         break;
       default:
         throw new XPathDataModelException(14, (String [])null,
                                           new ArrayItemIterator(new Item[] { this, y }), null);
      }
      return ret;
   }
}
