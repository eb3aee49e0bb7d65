/*
 * Holds one date or time value of eight kinds (the full dateTime, date and time, plus five partial
 * year, month or day kinds) as an XSDateTime together with a short kind code. Constructors map the
 * kind code to a primitive type id with toSConst, or map the primitive id back with
 * toDateTimeType, so the code and the schema type always agree. add and subtract check the operand
 * and this value's kind, then pass the work to private _add and _subtract helpers that each return
 * a new value. Comparison, equality and hashing all reduce values to instants, using an implicit
 * time zone given in minutes.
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
 * Each instance keeps its kind in m_dateTimeType, and arithmetic results are built as new objects
 * rather than written into this one.
 */
public final class AtomicDateTimeValue extends AtomicValue
    implements AtomicScalar {

    // dateTime constants
    public static final short DATETIME_DATETIME = 1;
    public static final short DATETIME_DATE = 2;
    public static final short DATETIME_TIME = 3;
    public static final short DATETIME_G_YEARMONTH = 4;
    public static final short DATETIME_G_MONTHDAY = 5;
    public static final short DATETIME_G_YEAR = 6;
    public static final short DATETIME_G_MONTH = 7;
    public static final short DATETIME_G_DAY = 8;

    /**
     * Zero seconds, used when building starting instants in getStartingInstantForValueCompare.
     */
    private static final BigDecimal DECIMAL_ZERO =
        (BigDecimal) AtomicDecimalValue.ZERO.getValue();
    /**
     * The lower bound that adjustTimeZone accepts, in milliseconds: 14 × 3,600,000 = 50,400,000,
     * negated.
     */
    private static final AtomicDayTimeDurationValue MINUS_PT14H =
        AtomicDayTimeDurationValue.valueOf(-50400000L);
    /**
     * The matching upper bound of adjustTimeZone, fourteen hours as 50,400,000 ms.
     */
    private static final AtomicDayTimeDurationValue PLUS_PT14H =
        AtomicDayTimeDurationValue.valueOf(50400000L);

    // maps a dateTime type to the schema primitive type id
    private static int toSConst(final int dateTimeType) throws XPathRuntimeException {
        // Inverse of toDateTimeType: each kind code maps to one primitive type id and back, so the
        // two switches must be changed together.
        switch (dateTimeType) {
            case DATETIME_DATETIME:
                return 8;
            case DATETIME_DATE:
                return 10;
            case DATETIME_TIME:
                return 9;
            case DATETIME_G_YEARMONTH:
                return 11;
            case DATETIME_G_MONTHDAY:
                return 13;
            case DATETIME_G_YEAR:
                return 12;
            case DATETIME_G_MONTH:
                return 15;
            case DATETIME_G_DAY:
                return 14;
            default:
                throw new XPathRuntimeException("dateTimeType "+dateTimeType+" is bogus.");
        }
    }

    // maps a schema primitive type id back to the dateTime type
    private static short toDateTimeType(final int primitiveTypeId) {
        // Called with the primitive id found by the superclass constructor, so a type outside the
        // eight date/time primitives fails here while the object is being built.
        switch (primitiveTypeId) {
            case 8:
                return DATETIME_DATETIME;
            case 10:
                return DATETIME_DATE;
            case 9:
                return DATETIME_TIME;
            case 11:
                return DATETIME_G_YEARMONTH;
            case 13:
                return DATETIME_G_MONTHDAY;
            case 12:
                return DATETIME_G_YEAR;
            case 15:
                return DATETIME_G_MONTH;
            case 14:
                return DATETIME_G_DAY;
            default:
                throw new XPathRuntimeException("The primitive type of id "+primitiveTypeId+" is not a dateTime type.");
        }
    }

    /**
     * One of the eight DATETIME_ codes, fixed at construction and used by every arithmetic and
     * comparison switch.
     */
    private final short m_dateTimeType;
    /**
     * The field object that setTimeZone writes into in place; every shown call of setTimeZone is
     * on a newly built object, so a value already handed out is never changed.
     */
    private final XSDateTime m_value;

    /**
     * The kind is not passed in but derived from the primitive type of typeId, so any derived type
     * of a date/time primitive is accepted.
     */
    public AtomicDateTimeValue(
        final SchemaCorpus corpus, final int typeId, final XSDateTime value
    ) throws XPathException {
        super(corpus, typeId, value);
        m_dateTimeType = toDateTimeType(m_xpathPrimTypeId);
        m_value = value;
    }

    /**
     * Takes a kind code, finds the matching built-in type in the vanilla schema, then delegates;
     * an unknown code makes toSConst throw.
     */
    public AtomicDateTimeValue(final int dateTimeType, final XSDateTime value) throws XPathException {
        this(m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, toSConst(dateTimeType)), value);
    }

    /**
     * Parses a lexical string by validating it against the built-in type for the kind; the typed
     * value the validator stores in typeInfo becomes m_value.
     */
    public AtomicDateTimeValue(final short dateTimeType, final String s) throws XPathException {
        super(m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, toSConst(dateTimeType)));
        m_dateTimeType = dateTimeType;
        final SimpleTypeValidationInfo typeInfo = new SimpleTypeValidationInfo();
        try {
            m_vanillaValidator.validate(s, m_stype, typeInfo);
        } catch (SchemaValidatorException e) {
            // Any validation failure is reported as a datatype error that carries the rejected
            // string, and the validator's own exception is dropped.
            throw new XPathDataModelException(XPathDataModelException.DATATYPE_VALIDATION_ERROR, new String[] {s}, (ItemIterator)null, null);
        }
        // Only reached after validation succeeds, so getTypedValue is read only after validation
        // has filled it.
        m_value = (XSDateTime) ((AtomicTypedValue) typeInfo.getTypedValue()).getValue();
    }

    /*package scope*/
    AtomicDateTimeValue(
        final XSDateTime value,
        final SchemaCorpus corpus, final int typeId
    ) {
        // Unlike the public constructor, the value is not given to the superclass, and this
        // constructor throws no checked exception.
        super(corpus, typeId);
        m_dateTimeType = toDateTimeType(m_xpathPrimTypeId);
        m_value = value;
    }

    /*package scope*/
    AtomicDateTimeValue(final XSDateTime value, final int dateTimeType) {
        this(value, m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, toSConst(dateTimeType)));
    }

    /**
     * Used before setTimeZone so the zone change lands on a new XSDateTime built from other's
     * value, keeping the same corpus and type.
     */
    private AtomicDateTimeValue(final AtomicDateTimeValue other) {
        this(new XSDateTime(other.m_value), other.getSchemaCorpus(), other.getType());
    }

    public static AtomicDateTimeValue getCurrentDateTime() {
        // The current moment is always given the full dateTime kind.
        return new AtomicDateTimeValue(XSDateTime.getCurrentDateTime(), AtomicDateTimeValue.DATETIME_DATETIME);
    }

    public int getDateTimeType() {
        return m_dateTimeType;
    }

    public int getYear() {
        return m_value.getYear();
    }

    public int getMonth() {
        return m_value.getMonth();
    }

    public int getDay() {
        return m_value.getDay();
    }

    public int getHour() {
        return m_value.getHour();
    }

    public int getMinute() {
        return m_value.getMinute();
    }

    public BigDecimal getSecond() {
        return m_value.getSecond();
    }

    /**
     * Converts the stored XSTimeZone to a day-time duration; null means the value has no zone,
     * which subtract and normalizeToUTC treat as "use the implicit zone".
     */
    public AtomicDayTimeDurationValue getTimeZone() {
        XSTimeZone tz = null;
        if ((tz = m_value.getTimeZone()) != null) {
            return AtomicDayTimeDurationValue.valueOf(tz);
        } else {
            return null;
        }
    }

    /**
     * Null removes the zone; otherwise the duration is turned into an XSTimeZone.
     */
    private void setTimeZone(final AtomicDayTimeDurationValue timeZone) {
        if (timeZone != null) {
            m_value.setTimeZone(timeZone.toTimeZone());
        } else {
            m_value.setTimeZone((XSTimeZone) null);
        }
    }

    public AtomicDateTimeValue adjustTimeZone(final AtomicDayTimeDurationValue timeZone)
    throws XPathException{
        AtomicDateTimeValue result = null;
        if (timeZone != null) {
            // Rejects zones outside ±14 hours and any zone with a nonzero seconds part, which the
            // getSeconds sign test catches.
            if (timeZone.compareTo(MINUS_PT14H) < 0 || PLUS_PT14H.compareTo(timeZone) < 0 || timeZone.getSeconds().signum() != 0) {
                throw new XPathDataModelException(XPathDataModelException.INVALID_TIMEZONE_VALUE, new String[] {timeZone.getStringValue()}, timeZone.toItemIterator(), (Exception) null);
            }
            AtomicDayTimeDurationValue oldTimeZone = null;
            // Without an old zone the clock fields stay as they are and only the zone is attached.
            if ((oldTimeZone = getTimeZone()) == null) {
                result = new AtomicDateTimeValue(this);
                result.setTimeZone(timeZone);
            } else {
                try {
                    // With an old zone, the clock moves by newZone minus oldZone so the instant
                    // stays the same; for example 10:00+01:00 moved to +09:00 adds PT8H, giving
                    // 18:00, and the zone is then set to +09:00.
                    result = (AtomicDateTimeValue) add((AtomicDayTimeDurationValue) timeZone.subtract(oldTimeZone, 0));
                } catch (XPathException xpe) {
                }
                result.setTimeZone(timeZone);
            }
        } else {
            // A null argument strips the zone from a copy and leaves the clock fields unchanged.
            result = new AtomicDateTimeValue(this);
            result.setTimeZone((AtomicDayTimeDurationValue) null);
        }
        return result;
    }

    Object getValue() {
        return m_value;
    }

    public String getStringValue() {
        // Gives the empty string when no value is held.
        return m_value != null ? m_value.toString() : "";
    }

    protected final AtomicValue _makeGeneralized(final SchemaCorpus corpus, final int typeId) {
        // Wraps the same XSDateTime under another corpus and type; the kind is derived again from
        // the new type's primitive.
        return new AtomicDateTimeValue(m_value, corpus, typeId);
    }

    final Object getValidatableObject() {
        return m_value;
    }

    public AtomicScalar add(final AtomicQuantity other) throws XPathException {
        // Anything that is not a duration gets type 1, which falls into the error branch below
        // together with any duration whose own type is 1.
        final AtomicDurationValue durationValue =
            (other instanceof AtomicDurationValue) ? (AtomicDurationValue)other : null;
        int durationType = durationValue != null
            ? durationValue.getDurationType()
            : 1;
        switch (durationType) {
            case 1:
                throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                    new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
            // Type 3 is passed to the year-month helper, and every other duration type is passed
            // to the day-time helper.
            case 3:
                return _add((AtomicYearMonthDurationValue)durationValue);
            default:
                return _add((AtomicDayTimeDurationValue)durationValue);
        }
    }

    public AtomicScalar subtract(
        final AtomicScalar other, final int implicitTimeZone
    ) throws XPathException {
        // A numeric quantity or any other kind of duration falls through to the INVALID_OPERAND
        // throw below.
        if (other.isQuantity()) {
            if (!other.isNumeric()) {
                final AtomicDurationValue durationValue = (AtomicDurationValue) other;
                switch (durationValue.getDurationType()) {
                    case AtomicDurationValue.DURATION_XDT_YEARMONTH:
                        return _subtract((AtomicYearMonthDurationValue) durationValue);
                    case AtomicDurationValue.DURATION_XDT_DAYTIME:
                        return _subtract((AtomicDayTimeDurationValue) durationValue);
                    default:break;
                }
            }
            throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
        } else {
            // implicitTimeZone, in minutes, is turned into a day-time duration so it can be set on a copy. The
            // copy keeps this object's own value unchanged.
            final AtomicDayTimeDurationValue zone = AtomicDayTimeDurationValue.valueOf(implicitTimeZone * 60000L);
            // This value gets the implicit zone first, then the call repeats; the second pass then
            // gives other a zone if needed, so at most two extra calls happen before _subtract
            // runs with both zones set.
            if (getTimeZone() == null) {
                final AtomicDateTimeValue temp = new AtomicDateTimeValue(this);
                temp.setTimeZone(zone);
                return temp.subtract(other, implicitTimeZone);
            } else {
                // Any operand that is not a quantity is cast to a date/time value here, so another
                // scalar type fails with a cast error.
                final AtomicDateTimeValue datetime = (AtomicDateTimeValue) other;
                if (datetime.getTimeZone() == null) {
                    final AtomicDateTimeValue temp = new AtomicDateTimeValue(datetime);
                    temp.setTimeZone(zone);
                    return subtract(temp, implicitTimeZone);
                } else {
                    return _subtract(datetime);
                }
            }
        }
    }

    public AtomicDateTimeValue getStartingInstantForValueCompare() {
        // Partial kinds are made into a full dateTime at midnight, keeping this value's zone; 1972
        // is a leap year, so a month-day of 02-29 still fits. Months given to XSDateTime here are
        // 1-based, unlike Calendar.
        switch (m_dateTimeType) {
            case DATETIME_G_YEAR: {
                final int yr = getYear();
                final AtomicDayTimeDurationValue tz = getTimeZone();
                final XSDateTime startingInstant = new XSDateTime();
                startingInstant.set(Calendar.YEAR, yr);
                // January, as a 1-based month.
                startingInstant.set(Calendar.MONTH, 1);
                startingInstant.set(Calendar.DAY_OF_MONTH, 1);
                startingInstant.set(Calendar.HOUR_OF_DAY, 0);
                startingInstant.set(Calendar.MINUTE, 0);
                startingInstant.setSec(DECIMAL_ZERO);
                if (tz != null) {
                    startingInstant.setTimeZone(tz.toTimeZone());
                }
                return new AtomicDateTimeValue(startingInstant, AtomicDateTimeValue.DATETIME_DATETIME);
            }
            case DATETIME_G_YEARMONTH: {
                final int yr = getYear();
                final int mo = getMonth();
                final AtomicDayTimeDurationValue tz = getTimeZone();
                // This Calendar is used only to find how many days the month has; Calendar months
                // are 0-based, hence mo - 1. For February in a leap year, maxday is 29.
                final Calendar cal = Calendar.getInstance();
                cal.set(yr, mo - 1, 1);
                final int maxday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                final XSDateTime startingInstant = new XSDateTime();
                startingInstant.set(Calendar.YEAR, yr);
                startingInstant.set(Calendar.MONTH, mo);
                // The day set for a year-month is the last day of its month, not the first.
                startingInstant.set(Calendar.DAY_OF_MONTH, maxday);
                startingInstant.set(Calendar.HOUR_OF_DAY, 0);
                startingInstant.set(Calendar.MINUTE, 0);
                startingInstant.setSec(DECIMAL_ZERO);
                if (tz != null) {
                    startingInstant.setTimeZone(tz.toTimeZone());
                }
                return new AtomicDateTimeValue(startingInstant, AtomicDateTimeValue.DATETIME_DATETIME);
            }
            case DATETIME_G_MONTH: {
                final int mo = getMonth();
                final AtomicDayTimeDurationValue tz = getTimeZone();
                final Calendar cal = Calendar.getInstance();
                // Works the same as the year-month case, but with the fixed year 1972.
                cal.set(1972, mo - 1, 1);
                final int maxday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                final XSDateTime startingInstant = new XSDateTime();
                startingInstant.set(Calendar.YEAR, 1972);
                startingInstant.set(Calendar.MONTH, mo);
                startingInstant.set(Calendar.DAY_OF_MONTH, maxday);
                startingInstant.set(Calendar.HOUR_OF_DAY, 0);
                startingInstant.set(Calendar.MINUTE, 0);
                startingInstant.setSec(DECIMAL_ZERO);
                if (tz != null) {
                    startingInstant.setTimeZone(tz.toTimeZone());
                }
                return new AtomicDateTimeValue(startingInstant, AtomicDateTimeValue.DATETIME_DATETIME);
            }
            case DATETIME_G_MONTHDAY: {
                final int mo = getMonth();
                final int day = getDay();
                final AtomicDayTimeDurationValue tz = getTimeZone();
                final XSDateTime startingInstant = new XSDateTime();
                startingInstant.set(Calendar.YEAR, 1972);
                startingInstant.set(Calendar.MONTH, mo);
                startingInstant.set(Calendar.DAY_OF_MONTH, day);
                startingInstant.set(Calendar.HOUR_OF_DAY, 0);
                startingInstant.set(Calendar.MINUTE, 0);
                startingInstant.setSec(DECIMAL_ZERO);
                if (tz != null) {
                    startingInstant.setTimeZone(tz.toTimeZone());
                }
                return new AtomicDateTimeValue(startingInstant, AtomicDateTimeValue.DATETIME_DATETIME);
            }
            case DATETIME_G_DAY: {
                final int day = getDay();
                final AtomicDayTimeDurationValue tz = getTimeZone();
                final XSDateTime startingInstant = new XSDateTime();
                startingInstant.set(Calendar.YEAR, 1972);
                // A day alone is placed in December of 1972, a month with 31 days, so every day
                // from 1 to 31 fits.
                startingInstant.set(Calendar.MONTH, 12);
                startingInstant.set(Calendar.DAY_OF_MONTH, day);
                startingInstant.set(Calendar.HOUR_OF_DAY, 0);
                startingInstant.set(Calendar.MINUTE, 0);
                startingInstant.setSec(DECIMAL_ZERO);
                if (tz != null) {
                    startingInstant.setTimeZone(tz.toTimeZone());
                }
                return new AtomicDateTimeValue(startingInstant, AtomicDateTimeValue.DATETIME_DATETIME);
            }
            // These kinds already name a full instant or time of day, so the value itself is
            // returned.
            case DATETIME_DATETIME:
            case DATETIME_DATE:
            case DATETIME_TIME:
                return this;
            default:
                return null;
        }
    }

    public int compareTo(
        final AtomicDateTimeValue other, final int implicitTimeZone
    ) throws XPathException {
        try {
            // The implicit zone is turned from minutes into milliseconds, so 60 becomes 3,600,000.
            // When one value has a zone and the other does not, the order can be indeterminate,
            // and XSDateTime then throws OrderRelationException.
            return XSDateTime.dateTimeCompare(m_value, other.m_value, implicitTimeZone * 60000);
        } catch (OrderRelationException ore) {
            // An indeterminate order becomes a data-model error naming both values.
            throw new XPathDataModelException(XPathDataModelException.DATETIME_ORDER_EQUIVOCAL,
                new String[] {getStringValue(), other.getStringValue()},
                new ArrayItemIterator(new Item[] {this, other}), ore);
        }
    }

    public AtomicDateTimeValue normalizeToUTC(final int timeZone) {
        // A value without a zone is first given the caller's zone in minutes; 0 uses the shared
        // UTC constant, and any other value builds a new XSTimeZone from milliseconds.
        if (m_value.getTimeZone() == null) {
            final XSDateTime result = new XSDateTime(m_value);
            result.setTimeZone(
                timeZone == 0
                    ? XSDateTime.UTC
                    : new XSTimeZone(timeZone * 60000)
            );
            result.normalizeToUTC();
            return new AtomicDateTimeValue(result, m_corpus, m_stype);
        } else {
            // A value that is already in UTC is returned as it is, and no new object is made.
            if (!XSDateTime.UTC.equals(m_value.getTimeZone())) {
                final XSDateTime result = new XSDateTime(m_value);
                result.normalizeToUTC();
                return new AtomicDateTimeValue(result, m_corpus, m_stype);
            } else {
                return this;
            }
        }
    }

    /**
     * Equality means the same instant with an implicit zone of 0, so 12:00Z and 13:00+01:00 are
     * equal; the kind is not compared, and values whose order is indeterminate count as unequal.
     */
    public boolean equals(final Object other) {
        if (other == null || !(other instanceof AtomicDateTimeValue)) {
            return false;
        } else {
            try {
                return compareTo((AtomicDateTimeValue)other, 0) == 0;
            } catch (XPathException xpe) {
                return false;
            }
        }
    }

    public int hashCode() {
        int hash = 17;
        // The kind code is mixed in first; the fields are then taken from a copy moved to UTC.
        hash = hash + m_dateTimeType;
        // Taken from the UTC-normalized fields, as equals compares instants with an implicit zone
        // of 0; XSDateTime has no hashCode of its own.
        final XSDateTime utc = normalizeToUTC(0).m_value;
        hash = 31 * hash + utc.getYear();
        hash = 31 * hash + utc.getMonth();
        hash = 31 * hash + utc.getDay();
        hash = 31 * hash + utc.getHour();
        hash = 31 * hash + utc.getMinute();
        // stripTrailingZeros makes 1.0 and 1.00 seconds hash alike, since BigDecimal's hashCode
        // depends on the scale.
        hash = 31 * hash + (utc.getSecond() == null ? 0 : utc.getSecond().stripTrailingZeros().hashCode());
        return hash;
    }

    private AtomicDateTimeValue _add(final AtomicYearMonthDurationValue other) throws XPathException {
        // Year-month durations apply only to kinds that have year and month fields; time values
        // and the partial kinds are rejected.
        switch (m_dateTimeType) {
            case DATETIME_DATETIME:
            case DATETIME_DATE:
                // addDuration runs on a new XSDateTime, and its result goes through the public
                // constructor so the kind and type are kept.
                return new AtomicDateTimeValue(getDateTimeType(), new XSDateTime(m_value).addDuration(other.m_duration));
            default:
                throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                    new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
        }
    }

    private AtomicDateTimeValue _add(final AtomicDayTimeDurationValue other) throws XPathException {
        // Day-time durations also apply to time values, since those have hour, minute and second
        // fields.
        switch (m_dateTimeType) {
            case DATETIME_DATETIME:
            case DATETIME_DATE:
            case DATETIME_TIME:
                return new AtomicDateTimeValue(getDateTimeType(), new XSDateTime(m_value).addDuration(other.m_duration));
            default:
                throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                    new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
        }
    }

    private AtomicDayTimeDurationValue _subtract(final AtomicDateTimeValue other) throws XPathException {
        int type;
        // Only values of the same kind can be subtracted, and among them only dateTime, date and
        // time; the partial kinds reach the throw below.
        if ((type = getDateTimeType()) != other.getDateTimeType()) {
            throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
        } else {
            switch (type) {
                case AtomicDateTimeValue.DATETIME_DATETIME:
                    return _subtractDateTimes(other);
                case AtomicDateTimeValue.DATETIME_DATE:
                    return _subtractDates(other);
                case AtomicDateTimeValue.DATETIME_TIME:
                    return _subtractTimes(other);
                default:break;
            }
        }
        throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
            new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
    }

    /**
     * Both operands must already have zones, which subtract ensures; each is set in its own zone,
     * so the difference in milliseconds is between instants. intValue drops fractional seconds,
     * and the one Calendar keeps the same unset millisecond field for both reads, so that field
     * cancels out in lh - rh.
     */
    private AtomicDayTimeDurationValue _subtractDateTimes(final AtomicDateTimeValue other) {
        final Calendar cal = Calendar.getInstance();
        long lh, rh;

        // The duration becomes an XSTimeZone and then a java.util.TimeZone, which Calendar needs.
        cal.setTimeZone(getTimeZone().toTimeZone().toTimeZone());
        cal.set(getYear(),
            getMonth() - 1,
            getDay(),
            getHour(),
            getMinute(),
            getSecond().intValue());
        lh = cal.getTimeInMillis();
        cal.setTimeZone(other.getTimeZone().toTimeZone().toTimeZone());
        cal.set(other.getYear(),
            other.getMonth()- 1,
            other.getDay(),
            other.getHour(),
            other.getMinute(),
            other.getSecond().intValue());
        rh = cal.getTimeInMillis();
        return AtomicDayTimeDurationValue.valueOf(lh - rh);
    }

    /**
     * Both dates are read at midnight in their own zones, so the zones shift the result: the same
     * date at +00:00 minus +01:00 gives PT1H, because the second midnight is an hour earlier.
     */
    private AtomicDayTimeDurationValue _subtractDates(final AtomicDateTimeValue other) {
        final Calendar cal = Calendar.getInstance();
        long lh, rh;

        cal.setTimeZone(getTimeZone().toTimeZone().toTimeZone());
        cal.set(getYear(),
            getMonth() - 1,
            getDay(),
            0,
            0,
            0);
        lh = cal.getTimeInMillis();
        cal.setTimeZone(other.getTimeZone().toTimeZone().toTimeZone());
        cal.set(other.getYear(),
            other.getMonth()- 1,
            other.getDay(),
            0,
            0,
            0);
        rh = cal.getTimeInMillis();
        return AtomicDayTimeDurationValue.valueOf(lh - rh);
    }

    /**
     * Both times are placed on the same fixed date, so only the clock fields and the zones affect
     * the difference.
     */
    private AtomicDayTimeDurationValue _subtractTimes(final AtomicDateTimeValue other) {
        final Calendar cal = Calendar.getInstance();
        long lh, rh;

        cal.setTimeZone(getTimeZone().toTimeZone().toTimeZone());
        cal.set(1969,
            Calendar.SEPTEMBER,
            16,
            getHour(),
            getMinute(),
            getSecond().intValue());
        lh = cal.getTimeInMillis();
        cal.setTimeZone(other.getTimeZone().toTimeZone().toTimeZone());
        cal.set(1969,
            Calendar.SEPTEMBER,
            16,
            other.getHour(),
            other.getMinute(),
            other.getSecond().intValue());
        rh = cal.getTimeInMillis();
        return AtomicDayTimeDurationValue.valueOf(lh - rh);
    }

    /**
     * Subtracting a year-month duration adds its negation, with the same kind limits as the
     * year-month add.
     */
    private AtomicDateTimeValue _subtract(final AtomicYearMonthDurationValue other) throws XPathException {
        switch (m_dateTimeType) {
            case DATETIME_DATETIME:
            case DATETIME_DATE:
                return new AtomicDateTimeValue(getDateTimeType(), new XSDateTime(m_value).addDuration(other.m_duration.negate()));
            default:
                throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                    new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
        }
    }

    /**
     * Adds the negated day-time duration; dateTime, date and time values are accepted, as in the
     * matching add.
     */
    private AtomicDateTimeValue _subtract(final AtomicDayTimeDurationValue other) throws XPathException {
        switch (m_dateTimeType) {
            case DATETIME_DATETIME:
            case DATETIME_DATE:
            case DATETIME_TIME:
                return new AtomicDateTimeValue(getDateTimeType(), new XSDateTime(m_value).addDuration(other.m_duration.negate()));
            default:
                throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, (String[]) null,
                    new ArrayItemIterator(new Item[] {this, other}), (Exception) null);
        }
    }
}
