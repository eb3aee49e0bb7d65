/*
 * Represents an XPath day-time duration as a signed XSDayTimeDuration held in the inherited
 * m_duration, whose day, hour, minute and second fields are magnitudes sharing one negative flag.
 * Arithmetic and comparison flatten a value to a signed BigDecimal count of seconds with
 * getTotalSeconds, compute on that, and rebuild a normalized duration with
 * toXSDuration(BigDecimal). Values built from a millisecond span or a time zone go through
 * toXSDuration(long), and like the arithmetic results they take the vanilla corpus type. Every
 * constructor rejects a primitive type id other than 48 with an XPathRuntimeException.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSTimeZone;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class AtomicDayTimeDurationValue extends AtomicDurationValue 
  implements AtomicQuantity
{
  /**
   * Type id looked up once in the vanilla schema and used by the constructors that take no corpus;
   * ZERO below is built with it, so this field must stay declared before ZERO for static
   * initialisation to see a set value.
   */
  private static final int 
    m_vanillaDayTimeDuration = m_vanillaCorpus.getTypeOfSchema(
          m_vanillaSchema, 
          48);

  /**
   * Shared result that multiply returns for a zero factor; it carries the vanilla type, not the
   * type of the value being multiplied.
   */
  private static final AtomicDayTimeDurationValue ZERO = 
    new AtomicDayTimeDurationValue(
      new XSDayTimeDuration(false, 0, 0, 0, 
                            AtomicDecimalValue.ZERO.toDecimal()),
                            m_vanillaCorpus, 
                            m_vanillaDayTimeDuration);
  
  private static final BigInteger 
    SECONDS_A_DAY = BigInteger.valueOf(24 * 60 * 60),
    SECONDS_A_HOUR = BigInteger.valueOf(60 * 60),
    SECONDS_A_MINUTE = BigInteger.valueOf(60);
  
    /**
     * Only this constructor declares XPathException, and the private paths reach it through
     * this(...); both constructors check the primitive type id only after the superclass
     * constructor has run.
     */
    AtomicDayTimeDurationValue( 
      SchemaCorpus corpus, 
      int typeUniqueId, 
      XSDayTimeDuration value) 
        throws XPathException
  {
    super(corpus, typeUniqueId, value, 2);
    
    if (m_xpathPrimTypeId != 48) {
      throw new XPathRuntimeException(new StringBuffer()
        .append("The primitive type of id ")
    		.append(m_xpathPrimTypeId)
    	  .append(" is not a xdt:dayTimeDuration type.").toString());
    }
  }
  
  AtomicDayTimeDurationValue(XSDayTimeDuration value, 
                             SchemaCorpus corpus, 
                             int typeUniqueId)
  {
    super(value, corpus, typeUniqueId, 2);
    
    if (m_xpathPrimTypeId != 48) {
      throw new XPathRuntimeException(new StringBuffer()
        .append("The primitive type of id ")
    		.append(m_xpathPrimTypeId)
    	  .append(" is not a xdt:dayTimeDuration type.").toString());
    }
  }
  
  AtomicDayTimeDurationValue(XSDayTimeDuration value) throws XPathException {
    this(m_vanillaCorpus, m_vanillaDayTimeDuration, value);
  }
  
  /**
   * Converts the zone's span in milliseconds; if construction throws XPathException the exception
   * is dropped and null is returned.
   */
  static AtomicDayTimeDurationValue valueOf(XSTimeZone timeZone) {
    AtomicDayTimeDurationValue durationValue = null;
    try {
      durationValue = new AtomicDayTimeDurationValue(timeZone);
    }
    catch (XPathException e) {} // This should not happen.
    
    return durationValue;
  }

  /**
   * Public entry for a millisecond span, for example -5430500 gives a negative duration of 1 hour,
   * 30 minutes and 30.5 seconds; a swallowed XPathException yields null.
   */
  public static AtomicDayTimeDurationValue valueOf(long timeSpanInMillis) {
    AtomicDayTimeDurationValue durationValue = null;
    try {
      durationValue = new AtomicDayTimeDurationValue(timeSpanInMillis);
    }
    catch (XPathException e) {} // This should not happen.
    
    return durationValue;
  }

  private AtomicDayTimeDurationValue(XSTimeZone timeZone)
    throws XPathException
  {
    this(toXSDuration(timeZone));
  }

  private AtomicDayTimeDurationValue(long timeSpanInMillis)
    throws XPathException
  {
    this(toXSDuration(timeSpanInMillis));
  }
  
  private static XSDayTimeDuration toXSDuration(XSTimeZone timeZone) {
    return toXSDuration(timeZone.getSpan());
  }

  /**
   * Splits the absolute span into hours, minutes and milliseconds with days always 0, so a span of
   * a day or more keeps all its whole hours in the hours field, and the sign goes only into the
   * flag. Trace 5430500: 1 hour leaves 1830500, 30 minutes leave 30500, 30 seconds leave 500, and
   * the seconds field becomes unscaled 30500 at scale 3, which is 30.500.
   */
  private static XSDayTimeDuration toXSDuration(long timeSpanInMillis) {
    boolean negative;
    if (negative = (timeSpanInMillis < 0)) {
      timeSpanInMillis = 0 - timeSpanInMillis;
    }
    
    int hours = (int)(timeSpanInMillis / 3600000);
    timeSpanInMillis %= 3600000;

    int minutes = (int)(timeSpanInMillis / 60000);
    timeSpanInMillis %= 60000;
    
    int seconds = (int)(timeSpanInMillis / 1000);
    timeSpanInMillis %= 1000;
    
    return new XSDayTimeDuration(
      negative,
      0,
      hours,
      minutes,
      new BigDecimal(
        BigInteger.valueOf(seconds * 1000 + timeSpanInMillis),
        3));
  }
  
  /**
   * Normalizes a signed second count into days, hours under 24, minutes under 60 and a fractional
   * remainder under 60 seconds. Whole units are peeled off the integer part while totalSecondInt
   * collects the seconds they account for, so the remainder is taken from the full BigDecimal and
   * keeps its fraction. Trace 90061.25: 1 day leaves 3661, 1 hour leaves 61, 1 minute,
   * totalSecondInt is 90060 and the seconds are 1.25.
   */
  private static XSDayTimeDuration toXSDuration(BigDecimal totalSeconds) {
    boolean negative;
    if (negative = (
          totalSeconds.compareTo(AtomicDecimalValue.ZERO.toDecimal()) < 0))
    {
      totalSeconds = totalSeconds.negate();
    }
    
    BigInteger totalSecondInt = BigInteger.ZERO;
    
    BigInteger wholeSeconds = totalSeconds.toBigInteger();
    
    BigInteger days = wholeSeconds.divide(SECONDS_A_DAY);
    wholeSeconds = wholeSeconds.subtract(SECONDS_A_DAY.multiply(days));
    totalSecondInt = totalSecondInt.add(SECONDS_A_DAY.multiply(days));

    BigInteger hours = wholeSeconds.divide(SECONDS_A_HOUR);
    wholeSeconds = wholeSeconds.subtract(SECONDS_A_HOUR.multiply(hours));
    totalSecondInt = totalSecondInt.add(SECONDS_A_HOUR.multiply(hours));

    BigInteger minutes = wholeSeconds.divide(SECONDS_A_MINUTE);
    // wholeSeconds is not reduced after the minutes because nothing reads it again; the seconds
    // come from subtracting totalSecondInt.
    totalSecondInt = totalSecondInt.add(SECONDS_A_MINUTE.multiply(minutes));

    BigDecimal seconds = totalSeconds.subtract(
      new BigDecimal(totalSecondInt, 0));
      
    return new XSDayTimeDuration(negative, days.intValue(), hours.intValue(), 
                                 minutes.intValue(), seconds);
  }
  
  /**
   * The component getters apply the sign to each magnitude, so for a negative duration every
   * returned component is zero or negative.
   */
  public int getDays() {
    int days = m_duration.getDays();
    return m_duration.isNegative()? -days: days;
  }
  
  public int getHours() {
    int hours = m_duration.getHours();
    return m_duration.isNegative()? -hours: hours;
  }
  
  public int getMinutes() {
    int minutes = m_duration.getMinutes();
    return m_duration.isNegative()? -minutes: minutes;
  }
  
  public BigDecimal getSeconds() {
    BigDecimal seconds = m_duration.getSeconds();
    return m_duration.isNegative()? seconds.negate(): seconds;
  }
  
  /**
   * Recombines the components into signed seconds; the long literals widen each product before
   * multiplying, e.g. 1 day, 1 hour, 1 minute and 1.25 seconds give 90061.25.
   */
  BigDecimal getTotalSeconds() {
    int days = m_duration.getDays();
    int hours = m_duration.getHours();
    int minutes = m_duration.getMinutes();
    BigDecimal seconds = m_duration.getSeconds();
    
    BigDecimal totalSeconds = 
      seconds.add(BigDecimal.valueOf(days * 86400L)).add(
        BigDecimal.valueOf(hours * 3600L)).add(
        BigDecimal.valueOf(minutes * 60L));
    
    return m_duration.isNegative()? totalSeconds.negate(): totalSeconds;
  }
  
  /**
   * Copies the same duration under another corpus type: when the target's primitive type has
   * serial 7 the copy is a general AtomicDurationValue, otherwise another day-time value, whose
   * constructor repeats the id check.
   */
  protected final AtomicValue _makeGeneralized(
                                SchemaCorpus schemaCorpus, 
                                int typeUniqueId)
  {
    if (schemaCorpus.getSerialOfType(
          schemaCorpus.getXPath2PrimitiveTypeOfAtomicSimpleType(typeUniqueId))
             == 7)
    {
      return new AtomicDurationValue(
        m_duration, schemaCorpus, typeUniqueId);
    }
    return new AtomicDayTimeDurationValue(
      (XSDayTimeDuration)m_duration, schemaCorpus, typeUniqueId);
  }
  
  /**
   * Scales the total seconds by the factor's decimal form. The zero test comes first; NaN fails
   * the == 0 comparison, so it still reaches its own error further down.
   */
  public AtomicQuantity multiply(AtomicNumericValue value) 
    throws XPathException
  {
    double d;
    if ((d = value.toDouble()) == 0) {
      return ZERO;
    }

    if (Double.isInfinite(d)) {
      throw new XPathDataModelException(
        XPathDataModelException.OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION, 
        null,
        new ArrayItemIterator(new Item[] { this, value }),
        null);
    }
    if (Double.isNaN(d)) {
      throw new XPathDataModelException(
        XPathDataModelException.NaN_OPERAND, 
        null,
        value.toItemIterator(),
        null);
    }
    
    BigDecimal newValue = 
      getTotalSeconds().multiply(value.toDecimal());

    return new AtomicDayTimeDurationValue(toXSDuration(newValue));
  }

  /**
   * Both sides of a numeric division are wrapped as decimals, so AtomicDecimalValue.divide takes
   * its decimal path, raising its division-by-zero error for a zero divisor and returning a value
   * the cast accepts. A day-time divisor instead gives the plain decimal ratio, e.g. PT1H div
   * PT30M is 2; other durations are rejected.
   */
  public AtomicQuantity divide(AtomicQuantity value) throws XPathException {
    if (value.isNumeric()) {
      AtomicNumericValue numericValue = (AtomicNumericValue)value;
      AtomicDecimalValue newValue =
        (AtomicDecimalValue)
          AtomicDecimalValue.valueOf(
            getTotalSeconds()).divide(
          AtomicDecimalValue.valueOf(numericValue.toDecimal()));
    
      return new AtomicDayTimeDurationValue(
               toXSDuration(newValue.toDecimal()));
    }
    
    AtomicDurationValue duration = (AtomicDurationValue)value;
    
    if (duration.getDurationType() == AtomicDurationValue.DURATION_XDT_DAYTIME) {
      AtomicDayTimeDurationValue dayTimeDuration = 
        (AtomicDayTimeDurationValue)duration;
      return
        AtomicDecimalValue.valueOf(getTotalSeconds()).divide(
          AtomicDecimalValue.valueOf(dayTimeDuration.getTotalSeconds()));
    }

    throw new XPathDataModelException(
      XPathDataModelException.INVALID_OPERAND, 
      null,
      new ArrayItemIterator(new Item[] { this, value }),
      null);
  }
  
  /**
   * Only a day-time operand is accepted; a numeric operand or another duration kind falls through
   * to INVALID_OPERAND.
   */
  public AtomicScalar add(AtomicQuantity value) throws XPathException {
    if (!(value.isNumeric())) {
      AtomicDurationValue duration = (AtomicDurationValue)value;
      if (duration.getDurationType() == AtomicDurationValue.DURATION_XDT_DAYTIME) {
        AtomicDayTimeDurationValue dayTimeDuration = 
          (AtomicDayTimeDurationValue)duration;
        return new AtomicDayTimeDurationValue(
          toXSDuration(getTotalSeconds().add(
            dayTimeDuration.getTotalSeconds())));
      }
    }
    
    throw new XPathDataModelException(
      XPathDataModelException.INVALID_OPERAND, 
      null,
      new ArrayItemIterator(new Item[] { this, value }),
      null);
  }

  /**
   * baseType is not used; the check and arithmetic sit in _subtract so that compareTo can share
   * them.
   */
  public AtomicScalar subtract(AtomicScalar value, int baseType) 
    throws XPathException
  {
    return _subtract(value);
  }
  
  private AtomicScalar _subtract(AtomicScalar value) 
    throws XPathException
  {
    if (value.isQuantity() && !value.isNumeric()) {
      AtomicDurationValue duration = (AtomicDurationValue)value;
      if (duration.getDurationType() == AtomicDurationValue.DURATION_XDT_DAYTIME) {
        AtomicDayTimeDurationValue dayTimeDuration = 
          (AtomicDayTimeDurationValue)duration;
      
        return new AtomicDayTimeDurationValue(
          toXSDuration(
            getTotalSeconds().subtract(
              dayTimeDuration.getTotalSeconds())));
      }
    }
    
    throw new XPathDataModelException(
      XPathDataModelException.INVALID_OPERAND, 
      null,
      new ArrayItemIterator(new Item[] { this, value }),
      null);
  }

  /**
   * Compares by value, so a zero seconds field of any scale counts as zero.
   */
  public boolean isZero() {
    return AtomicDecimalValue.ZERO.toDecimal().compareTo(getTotalSeconds()) == 0;
  }
  
  public AtomicDayTimeDurationValue toDayTimeDuration() {
    return this;
  }

  /**
   * Always yields a zero year-month duration, typed by looking up id 47 in this value's own corpus
   * and schema.
   */
  public AtomicYearMonthDurationValue toYearMonthDuration() {
    int uniqueId = m_corpus.getTypeOfSchema(
                     m_schema,
                     47);
      
    return new AtomicYearMonthDurationValue(
             new XSYearMonthDuration(false, 0, 0),
             m_corpus,
             uniqueId);
  }
  
  /**
   * Only hours and minutes go into the millisecond span, days and seconds are left out; e.g.
   * -PT5H30M gives -18000000 plus -1800000, which is -19800000.
   */
  public XSTimeZone toTimeZone() {
    int span = 0;
    span += getHours() * 3600000;
    span += getMinutes() * 60000;
    return new XSTimeZone(span);
  }

  /**
   * A day-time argument is compared by total seconds, so PT24H equals P1D; other duration kinds
   * use the inherited test.
   */
  public boolean vEquals(AtomicDurationValue value) {
    if (value.getDurationType() != AtomicDurationValue.DURATION_XDT_DAYTIME) {
      return super.vEquals(value);
    }
    return compareTo((AtomicDayTimeDurationValue)value) == 0;
  }
  
  /**
   * Orders by the sign of this value minus the argument in seconds; any XPathException from
   * _subtract is rethrown as an unchecked RuntimeException.
   */
  public int compareTo(AtomicDayTimeDurationValue value) {
    try {
      return ((AtomicDayTimeDurationValue)_subtract(value)).
               getTotalSeconds().signum();
    }
    catch (XPathException e) {
      throw new RuntimeException(e);
    }
  }
}
