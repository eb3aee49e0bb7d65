/*
 * Represents an XPath day-time duration as a sign flag plus day, hour, minute and seconds fields
 * held in the inherited m_duration. Arithmetic, comparison and zero tests all turn the fields into
 * one signed BigDecimal count of seconds with totalSeconds(), work on that number, and rebuild a
 * normalized duration with durationOf(BigDecimal). Time zones and plain long values enter through
 * durationOf(long), which reads milliseconds and keeps whole days in the hours field. Every
 * construction path ends in a constructor that rejects a type whose XPath primitive id is not 48.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSTimeZone;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Implements the xdt:dayTimeDuration type.
 */
public final class AtomicDayTimeDurationValue extends AtomicDurationValue
    implements AtomicQuantity {

    /**
     * Looked up once from the vanilla schema by serial 48; the one-argument constructor and
     * ZERO_DURATION are typed with it.
     */
    private static final int dayTimeDurationTypeId
        = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,
                                          48);

    /**
     * Shared zero-length value that multiply returns for a zero factor, so no new object is built
     * in that case.
     */
    private static final AtomicDayTimeDurationValue ZERO_DURATION
        = new AtomicDayTimeDurationValue(new XSDayTimeDuration(false, 0, 0, 0,
                                                AtomicDecimalValue.ZERO.toDecimal()),
                                         m_vanillaCorpus, dayTimeDurationTypeId);

    /**
     * Used by durationOf(BigDecimal) to split a seconds total; the products are computed in long
     * before conversion.
     */
    private static final BigInteger SECONDS_PER_DAY = BigInteger.valueOf(24L * 60 * 60);
    private static final BigInteger SECONDS_PER_HOUR = BigInteger.valueOf(60L * 60);
    private static final BigInteger SECONDS_PER_MINUTE = BigInteger.valueOf(60L);


    /**
     * The code 2 passed to the superclass matches the value that the arithmetic methods test with
     * getDurationType() before casting an operand to this class.
     */
    AtomicDayTimeDurationValue(final SchemaCorpus corpus,
                               final int typeId,
                               final XSDayTimeDuration duration
        ) throws XPathException
    {
        super(corpus, typeId, duration, 2);
        // The superclass has already set m_xpathPrimTypeId, so the check sees the primitive type
        // resolved from typeId.
        if (m_xpathPrimTypeId != 48)
            throw new XPathRuntimeException(
                          "The primitive type of id " + m_xpathPrimTypeId +
                          " is not a xdt:dayTimeDuration type."
                          );
    }


    /**
     * Same check as the other constructor, with the duration first and no checked exception;
     * _makeGeneralized and ZERO_DURATION use it.
     */
    AtomicDayTimeDurationValue(final XSDayTimeDuration duration,
			       final SchemaCorpus corpus, final int typeId)
    {
	super(duration, corpus, typeId, 2);
	if (m_xpathPrimTypeId != 48)
	    throw new XPathRuntimeException(
                    "The primitive type of id " + m_xpathPrimTypeId +
                    " is not a xdt:dayTimeDuration type."
                    );
    }


    /**
     * Every arithmetic result is built through here, so results carry the vanilla dayTimeDuration
     * type rather than the operands' types.
     */
    AtomicDayTimeDurationValue(final XSDayTimeDuration duration) throws XPathException {
	this(m_vanillaCorpus, dayTimeDurationTypeId, duration);
    }


    /**
     * The offset reaches the duration as the zone's span in milliseconds; if the delegated
     * constructor threw, this would return null.
     */
    static AtomicDayTimeDurationValue fromTimeZone(final XSTimeZone tz) {
        AtomicDayTimeDurationValue val = null;
        try {
            val = new AtomicDayTimeDurationValue(tz);
        } catch (XPathException ex) {
            // Cannot occur.
        }
        return val;
    }

    /**
     * The argument is a signed count of milliseconds, e.g. 5400000 gives 1 hour 30 minutes; a
     * thrown XPathException would leave null.
     */
    public static AtomicDayTimeDurationValue valueOf(long value) {
        AtomicDayTimeDurationValue val = null;
        try {
            val = new AtomicDayTimeDurationValue(value);
        } catch (XPathException ex) {
            // Cannot occur.
        }
        return val;
    }


    /**
     * Construct a xdt:dayTimeDuration for representing the duration between 00:00
     * and the supplied time zone.
     */
    private AtomicDayTimeDurationValue(final XSTimeZone tz) throws XPathException {
        this(durationOf(tz));
    }


    private AtomicDayTimeDurationValue(long value) throws XPathException {
        this(durationOf(value));
    }

    private static XSDayTimeDuration durationOf(XSTimeZone tz) {
        long span = tz.getSpan();
        return durationOf(span);
    }

    /**
     * Whole hours are not folded into days, so 90061500 ms becomes 25 hours, 1 minute and 1.500
     * seconds, and -5400000 becomes a negative 1 hour 30 minutes.
     */
    private static XSDayTimeDuration durationOf(long value) {
        boolean isNegative = value < 0;
        if (isNegative)
            value = 0 - value;
        int days = 0; // Whole days are kept in the hours field.
        int hours = (int) (value / (60 * 60 * 1000));
        value = value % (60 * 60 * 1000);
        int minutes = (int) (value / (60 * 1000));
        value = value % (60 * 1000);
        int secs = (int) (value / 1000);
        value = value % 1000;
        // Seconds and leftover milliseconds form one unscaled value at scale 3, e.g. 1 second and
        // 500 ms give 1500, read as 1.500.
        BigDecimal fractionalSecs = new BigDecimal(BigInteger.valueOf(1000 * secs + value), 3);
        return new XSDayTimeDuration(isNegative, days, hours, minutes, fractionalSecs);
    }

    /**
     * The sign goes to the flag and the magnitude is split into days, hours, minutes and remaining
     * seconds with the fraction kept in seconds; 90061.5 yields 1 day, 1 hour, 1 minute and 1.5
     * seconds.
     */
    private static XSDayTimeDuration durationOf(BigDecimal totalSeconds) {
        boolean isNegative = totalSeconds.compareTo(AtomicDecimalValue.ZERO.toDecimal()) < 0;
        if (isNegative)
            totalSeconds = totalSeconds.negate();

        // Collects the whole seconds taken by days, hours and minutes, so the seconds field can be
        // found by an exact subtraction that keeps the fraction.
        BigInteger totalSecondsAsBigInteger = BigInteger.ZERO;

        // The magnitude is non-negative here, so toBigInteger drops the fraction as a floor.
        BigInteger asDecimal = totalSeconds.toBigInteger();

        BigInteger days = asDecimal.divide(SECONDS_PER_DAY);
        BigInteger daysInSeconds = SECONDS_PER_DAY.multiply(days);
        BigInteger remainingSeconds = asDecimal.subtract(daysInSeconds);
        totalSecondsAsBigInteger = totalSecondsAsBigInteger.add(daysInSeconds);

        BigInteger hours = remainingSeconds.divide(SECONDS_PER_HOUR);
        BigInteger hoursInSeconds = SECONDS_PER_HOUR.multiply(hours);
        remainingSeconds = remainingSeconds.subtract(hoursInSeconds);
        totalSecondsAsBigInteger = totalSecondsAsBigInteger.add(hoursInSeconds);

        BigInteger minutes = remainingSeconds.divide(SECONDS_PER_MINUTE);
        BigInteger minutesInSeconds = SECONDS_PER_MINUTE.multiply(minutes);
        totalSecondsAsBigInteger = totalSecondsAsBigInteger.add(minutesInSeconds);

        BigDecimal totalSecondsAsBigDecimal = new BigDecimal(totalSecondsAsBigInteger, 0);

        // Exact difference, e.g. 90061.5 - 90060 = 1.5, so the fractional digits and their scale
        // survive.
        BigDecimal seconds = totalSeconds.subtract(totalSecondsAsBigDecimal);

        return new XSDayTimeDuration(isNegative, days.intValue(), hours.intValue(), minutes.intValue(), seconds);
    }

    /**
     * Each getter applies the duration's sign to the stored magnitude, so a negative 1 hour 30
     * minutes reports hours -1 and minutes -30.
     */
    public int getDays() {
	int day = m_duration.getDays();

	if (m_duration.isNegative())
            day = -day;

	return day;
    }


    public int getHours() {
	int hour = m_duration.getHours();

	if (m_duration.isNegative())
            hour = -hour;

	return hour;
    }


    public int getMinutes() {
	int min = m_duration.getMinutes();

	if (m_duration.isNegative())
            min = -min;

	return min;
    }


    public BigDecimal getSeconds() {
	BigDecimal sec = m_duration.getSeconds();

	if (m_duration.isNegative())
            sec = sec.negate();

	return sec;
    }

    /**
     * Day, hour and minute parts are multiplied in long; P1DT2H3M4.5S gives 4.5 + 86400 + 7200 +
     * 180 = 93784.5, negated when the flag is set.
     */
    BigDecimal totalSeconds() {
	final int day = m_duration.getDays();
	final int hour = m_duration.getHours();
	final int minute = m_duration.getMinutes();
	BigDecimal result = m_duration.getSeconds();
        result = result.add(BigDecimal.valueOf(day * 24L * 60 * 60));
        result = result.add(BigDecimal.valueOf(hour * 60L * 60));
        result = result.add(BigDecimal.valueOf(minute * 60L));
	if (m_duration.isNegative())
	    result = result.negate();
	return result;

    }


    /**
     * A target whose primitive serial is 7 gets a plain AtomicDurationValue; any other target goes
     * through the checked constructor, which throws unless its primitive id is 48.
     */
    protected final AtomicValue _makeGeneralized(SchemaCorpus corpus, int typeId) {

	int xpathPrimTypeId = corpus.getSerialOfType(corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(typeId));
 	if (xpathPrimTypeId == 7)
	    return new AtomicDurationValue(m_duration, corpus, typeId);
	else
	    return new AtomicDayTimeDurationValue((XSDayTimeDuration)m_duration, corpus, typeId);
    }


    public AtomicQuantity multiply(AtomicNumericValue other) throws XPathException {

	double otherDouble = other.toDouble();

	// The zero test comes before the infinity and NaN checks; -0.0 also compares equal to 0.0
	// here.
	if (otherDouble == 0.0)
	    return ZERO_DURATION;

	// Infinite factors raise error 16 with both operands and NaN raises error 15 with the factor,
	// so only finite values reach toDecimal.
	if (Double.isInfinite(otherDouble))
	    throw new XPathDataModelException(16, (String[]) null, new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
	else if (Double.isNaN(otherDouble))
	    throw new XPathDataModelException(15, (String[]) null, other.toItemIterator(), (Exception) null);

	// The product is exact: 5400 seconds times 1.5 is 8100.0, rebuilt as 2 hours, 15 minutes and
	// 0.0 seconds.
	final BigDecimal thisSeconds = totalSeconds();
	final BigDecimal otherDecimal = other.toDecimal();
        final BigDecimal result = thisSeconds.multiply(otherDecimal);

	return new AtomicDayTimeDurationValue(durationOf(result));
    }


    /**
     * A numeric divisor scales the seconds through AtomicDecimalValue.divide; a dayTimeDuration
     * divisor gives the decimal ratio of the two totals, e.g. PT1H / PT30M = 3600 / 1800 = 2;
     * other duration kinds raise error 14.
     */
    public AtomicQuantity divide(AtomicQuantity other) throws XPathException {

	if (other.isNumeric()) {
	    final AtomicNumericValue dbl = (AtomicNumericValue)other;
	    final AtomicDecimalValue maxDecimal = (AtomicDecimalValue)AtomicDecimalValue.valueOf(this.totalSeconds());
	    final AtomicDecimalValue otherDecimal = (AtomicDecimalValue)AtomicDecimalValue.valueOf(dbl.toDecimal());
	    final AtomicDecimalValue result = (AtomicDecimalValue)maxDecimal.divide(otherDecimal);
	    return new AtomicDayTimeDurationValue(durationOf(result.toDecimal()));
	} else {
	    final AtomicDurationValue otherDuration = (AtomicDurationValue)other;
	    final int otherDurationType = otherDuration.getDurationType();
	    if (otherDurationType == 2) {
		final AtomicDayTimeDurationValue otherTimeDuration = (AtomicDayTimeDurationValue)otherDuration;
		return AtomicDecimalValue.valueOf(this.totalSeconds())
						   .divide(AtomicDecimalValue.valueOf(otherTimeDuration.totalSeconds()));
	    } else
		throw new XPathDataModelException(14, (String[]) null, new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
	}
    }


    /**
     * Only another dayTimeDuration is accepted, and the summed seconds are renormalized, e.g.
     * PT50M + PT20M = 4200 seconds = 1 hour 10 minutes; numbers and other duration kinds raise
     * error 14.
     */
    public AtomicScalar add(final AtomicQuantity other) throws XPathException {

	final AtomicDayTimeDurationValue thisDurationValue = this;
	final AtomicScalar result;
	if ( ! other.isNumeric() ) {
	    final AtomicDurationValue otherDuration = (AtomicDurationValue)other;
	    final int otherDurationType = otherDuration.getDurationType();
	    if (otherDurationType == 2) {
		final AtomicDayTimeDurationValue otherDayTimeDurationValue = (AtomicDayTimeDurationValue)otherDuration;
		final Number t = thisDurationValue.totalSeconds();
		final Number ot = otherDayTimeDurationValue.totalSeconds();
		final BigDecimal result_t = ( (BigDecimal)t ).add( ( (BigDecimal)ot ) );
		result = new AtomicDayTimeDurationValue(durationOf(result_t));
	    } else
		throw new XPathDataModelException(14, (String[]) null, new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
	} else
	    throw new XPathDataModelException(14, (String[]) null, new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
	return result;
    }

    public AtomicScalar subtract(final AtomicScalar scalarValue,
                                 final int generalizedAtomicSpecId
        ) throws XPathException
    {
        // The 'generalizedAtomicSpecId' parameter is meaningless in this case.
        return subtractDuration(scalarValue);
    }

    private AtomicScalar subtractDuration(final AtomicScalar scalarValue) throws XPathException {

	final AtomicDayTimeDurationValue thisDurationValue = this;
	AtomicScalar result;
	// The operand must be a non-numeric quantity of duration kind 2, else error 14; a negative
	// difference is recorded by durationOf in the sign flag.
	if (scalarValue.isQuantity() && !scalarValue.isNumeric()) {
	    final AtomicDurationValue otherDuration = (AtomicDurationValue)scalarValue;
	    final int otherDurationType = otherDuration.getDurationType();
	    if (otherDurationType == 2) {
		final AtomicDayTimeDurationValue otherDayTimeDurationValue = (AtomicDayTimeDurationValue)otherDuration;
		final Number t = thisDurationValue.totalSeconds();
		final Number ot = otherDayTimeDurationValue.totalSeconds();
		final BigDecimal result_t = ( (BigDecimal)t ).subtract( ( (BigDecimal)ot ) );
		result = new AtomicDayTimeDurationValue(durationOf(result_t));
	    } else
		throw new XPathDataModelException(14, (String[]) null,
                                                  new ArrayItemIterator(new Item[] {this, scalarValue}), (Exception) null);
	} else
	    throw new XPathDataModelException(14, (String[]) null,
                                              new ArrayItemIterator(new Item[] {this, scalarValue}), (Exception) null);
	return result;
    }


    /**
     * The durations "PT0.0S" and "P0DT0H0M0S" are both "zero" durations.
     *
     * @return true, when this is a zero dayTimeDuration.
     **/
    public boolean isZero() {
        // compareTo ignores BigDecimal scale, so a seconds total of 0.000 also counts as zero.
        return AtomicDecimalValue.ZERO.toDecimal().compareTo(totalSeconds()) == 0;
    }


    public AtomicDayTimeDurationValue toDayTimeDuration() { return this; }


    /**
     * Returns a zero year-month duration whatever this value holds, typed from this value's own
     * corpus and schema by serial 47.
     */
    public AtomicYearMonthDurationValue toYearMonthDuration() {
	final int typeId = m_corpus.getTypeOfSchema(m_schema,47);
	return new AtomicYearMonthDurationValue(new XSYearMonthDuration(false, 0, 0), m_corpus, typeId);
    }


    /**
     * Only the signed hours and minutes are read; days and seconds are ignored, which matches
     * values from fromTimeZone, where days stay 0.
     */
    public XSTimeZone toTimeZone() {
        int timezoneInMillis = 0;
        timezoneInMillis += getHours() * (60 * 60 * 1000);
        timezoneInMillis += getMinutes() * (60 * 1000);
        return new XSTimeZone(timezoneInMillis);
    }

    /**
     * Two dayTimeDurations are equal when their second totals match, however those totals are
     * split into fields.
     */
    public boolean vEquals(final AtomicDurationValue other) {
        if (other.getDurationType() != 2) // other is not dayTimeDuration
            return super.vEquals(other);
        return compareTo((AtomicDayTimeDurationValue)other) == 0;
    }

    /**
     * Orders by the sign of this minus other in seconds; any XPathException from the subtraction
     * is rethrown wrapped in a RuntimeException.
     */
    public int compareTo(final AtomicDayTimeDurationValue other) {
        try {
            final AtomicDayTimeDurationValue deltaValue
                = (AtomicDayTimeDurationValue)subtractDuration(other);
            return deltaValue.totalSeconds().signum();
        } catch (final XPathException ex) {
            throw new RuntimeException(ex);
        }
    }

}
