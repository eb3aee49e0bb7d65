/*
 * Represents an XPath year-month duration as a sign plus whole years and months. Its arithmetic
 * and comparisons all work on a signed total month count. Multiplication and numeric division
 * scale that count, round the magnitude half away from zero, and build a new duration. Addition
 * and subtraction accept only another year-month duration and combine the two counts through
 * monthsToDuration. Ordering and equality come from subtraction, and arithmetic results are typed
 * with the vanilla corpus and TYPE_ID, not the operands' own type.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;

public final class AtomicYearMonthDurationValue extends AtomicDurationValue
                                                implements AtomicQuantity {
    // 47: xdt:yearMonthDuration
    private static final int TYPE_ID = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,
                                                                       47);
    /**
     * Declared after TYPE_ID because its constructor reads that field during static
     * initialization; multiply returns this shared instance for a zero factor.
     */
    private static final AtomicYearMonthDurationValue ZERO = new AtomicYearMonthDurationValue(new XSYearMonthDuration(false, 0, 0), m_vanillaCorpus, TYPE_ID);

    /**
     * Once the superclass constructor has run, this rejects any type whose XPath primitive type id
     * is not 47, so a year-month value never carries another primitive type.
     */
    AtomicYearMonthDurationValue(SchemaCorpus corpus, int typeId, XSYearMonthDuration duration)
        throws XPathException {
        super(corpus, typeId, duration, 3);
        if (m_xpathPrimTypeId != 47)
                throw new XPathRuntimeException("The primitive type of id "+m_xpathPrimTypeId+" is not a xdt:yearMonthDuration type.");
    }

    /**
     * Uses the vanilla corpus and TYPE_ID; add and subtract build their results through this
     * constructor.
     */
    AtomicYearMonthDurationValue(XSYearMonthDuration duration)
        throws XPathException {
        this(m_vanillaCorpus, TYPE_ID, duration);
    }

    AtomicYearMonthDurationValue(XSYearMonthDuration duration,
                                   SchemaCorpus corpus, int typeId) {
        super(duration, corpus, typeId, 3);
        if (m_xpathPrimTypeId != 47)
                throw new XPathRuntimeException("The primitive type of id "+m_xpathPrimTypeId+" is not a xdt:yearMonthDuration type.");
    }

    /**
     * Splits a signed month count into a sign flag and non-negative years and months: -14 gives
     * negative, 1 year, 2 months, and zero comes out non-negative.
     */
    private static XSYearMonthDuration monthsToDuration(int totalMonth) {
        boolean negative = totalMonth < 0;
        if(negative)
            totalMonth = -totalMonth;
        int years = totalMonth/12;
        int months = totalMonth%12;
        return new XSYearMonthDuration(negative, years, months);
    }

    /**
     * Each component carries the duration's sign, so a negative duration of 1 year 2 months gives
     * -1 here and -2 from getMonths.
     */
    public int getYears() {
        int years = m_duration.getYears();
        return m_duration.isNegative()? -years: years;
    }

    public int getMonths() {
        int months = m_duration.getMonths();
        return m_duration.isNegative()? -months: months;
    }

    /**
     * Signed total used by all the arithmetic; a negative 1 year 2 months gives -14.
     */
    private int totalMonths() {
        int totalMonths = m_duration.getYears()*12+m_duration.getMonths();
        return m_duration.isNegative()? -totalMonths: totalMonths;
    }

    // Implementation of AtomicValue
    /*override*/
    protected final AtomicValue _makeGeneralized(SchemaCorpus corpus, int typeId) {
        // A target type whose primitive serial is 7 turns this into a plain duration value; any
        // other target stays a year-month value and is checked again by the constructor.
        int primTypeId = corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(typeId);
        // 7: xs:duration
        if(corpus.getSerialOfType(primTypeId) == 7)
            return new AtomicDurationValue(m_duration, corpus, typeId);
        else
            return new AtomicYearMonthDurationValue((XSYearMonthDuration)m_duration, corpus, typeId);
    }

    // Implementation of AtomicQuantities (Atomic Operations)

    // Implementation of Multiplicative Operations
    public AtomicQuantity multiply(AtomicNumericValue rhs)
        throws XPathException {

        double x = rhs.toDouble();

        // Zero is tested before infinity, so a zero factor never reaches the overflow error.
        if(x == 0.0E0)
            return ZERO;
        if(Double.isInfinite(x))
            throw new XPathDataModelException(XPathDataModelException.OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION, null, new ArrayItemIterator(new Item[]{this, rhs}), null);
        if(Double.isNaN(x))
            throw new XPathDataModelException(XPathDataModelException.NaN_OPERAND, null, rhs.toItemIterator(),null);

        // xdt:yearMonthDuration op numeric
        // rounding to closest months
        long totalMonth = totalMonths();
        boolean sign = totalMonth < 0; // but percieve zero always as positive
        if(sign) // if negative, set positive
            totalMonth = -totalMonth;

        // The multiplication uses magnitudes and the sign is applied afterwards, so rounding is
        // half away from zero: 13 months times 1.5 is 19.5, which rounds to 20, giving 1 year 8
        // months.
        double newTotal = totalMonth*Math.abs(x);
        long newTotalLong = (long)newTotal;
        double comp = newTotal - newTotalLong;
        if(comp >= 0.5)
            ++newTotalLong;
        // A negative factor flips the sign only when the rounded result is non-zero, so a zero
        // result stays non-negative.
        if(x < 0 && newTotalLong != 0)
            sign = !sign;

        int years = (int)(newTotalLong/12);
        int months = (int)(newTotalLong%12);
        return new AtomicYearMonthDurationValue(new XSYearMonthDuration(sign, years, months), m_vanillaCorpus, TYPE_ID);
    }

    public AtomicQuantity divide(AtomicQuantity rhs)
        throws XPathException {
        if(rhs.isNumeric()) {
            // xdt:yearMonthDuration div numeric
            // rounding to closest months
            double divisor = ((AtomicNumericValue)rhs).toDouble();
            // A zero divisor is reported as a duration overflow, not as a division error.
            if(divisor == 0.0E0)
                throw new XPathDataModelException(XPathDataModelException.OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION, null, new ArrayItemIterator(new Item[]{this, rhs}), null);
            if(Double.isNaN(divisor))
                throw new XPathDataModelException(XPathDataModelException.NaN_OPERAND, null, ((AtomicNumericValue)rhs).toItemIterator(), null);
            // Rounds half away from zero, like multiply: -13 months divided by 2 is -6.5, its
            // magnitude 6.5 rounds to 7, and monthsToDuration(-7) gives negative 0 years 7 months.
            double div =totalMonths()/divisor;
            boolean sign = div < 0; // but percieve zero always as positive
            if(sign)
                div = -div;
            int totalMonth = (int)div;
            double comp = div - totalMonth;
            if(comp >= 0.5)
                ++totalMonth;
            if(sign)
                totalMonth = -totalMonth;
            return new AtomicYearMonthDurationValue(monthsToDuration(totalMonth), m_vanillaCorpus, TYPE_ID);
        } else {
            // xdt:yearMonthDuration div xdt:yearMonthDuration
            // retruns xs:decimal

            AtomicDurationValue dur = (AtomicDurationValue)rhs;
            // Only durations with type code 3, the code this class passes to its superclass, are
            // divided; the result is the ratio of the two month totals as a decimal value.
            if(dur.getDurationType() == 3) {
                AtomicYearMonthDurationValue yearMonth =
                    (AtomicYearMonthDurationValue)dur;
                BigDecimal thisVal =
                    BigDecimal.valueOf(totalMonths());
                BigDecimal rhsVal =
                    BigDecimal.valueOf(yearMonth.totalMonths());
                return AtomicDecimalValue.valueOf(thisVal).
                    divide(AtomicDecimalValue.valueOf(rhsVal));
            } else {
                throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, null, new ArrayItemIterator(new Item[]{this, rhs}), null);
            }
        }
    }

    // Additive Operations
    public AtomicScalar add(AtomicQuantity rhs)
        throws XPathException {
        // Any non-numeric quantity is cast to a duration; numeric operands and other duration
        // kinds fall through to INVALID_OPERAND.
        if(!rhs.isNumeric()) {
            AtomicDurationValue dur = (AtomicDurationValue)rhs;
            if(dur.getDurationType() == 3) {
                AtomicYearMonthDurationValue yearMonth = (AtomicYearMonthDurationValue)dur;
                int totalMonth = this.totalMonths() + yearMonth.totalMonths();
                return new AtomicYearMonthDurationValue(monthsToDuration(totalMonth));
            }
        }
        // xdt:yearMonthDuration + not xdt:yearMonthDuration
        throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, null, new ArrayItemIterator(new Item[]{this, rhs}), null);
    }

    /**
     * The typeId argument plays no part; the result always comes from subtractDuration.
     */
    public AtomicScalar subtract(AtomicScalar rhs, int typeId) // ignored typeId
        throws XPathException {
        return subtractDuration(rhs);
    }

    private AtomicScalar subtractDuration(AtomicScalar rhs)
        throws XPathException {
        // Requires a non-numeric quantity with duration type code 3; anything else, including
        // day-time durations, raises INVALID_OPERAND.
        if(rhs.isQuantity() && !rhs.isNumeric()) {
            AtomicDurationValue dur = (AtomicDurationValue)rhs;
            if(dur.getDurationType() == 3) {
                AtomicYearMonthDurationValue yearMonth = (AtomicYearMonthDurationValue)dur;
                int totalMonth = this.totalMonths() - yearMonth.totalMonths();
                return new AtomicYearMonthDurationValue(monthsToDuration(totalMonth));
            }
        }
        // xdt:yearMonthDuration - not xdt:yearMonthDuration
        throw new XPathDataModelException(XPathDataModelException.INVALID_OPERAND, null, new ArrayItemIterator(new Item[]{this, rhs}), null);
    }

    public boolean isZero() {
        return totalMonths() == 0? true: false;
    }

    /*override*/
    public AtomicDayTimeDurationValue toDayTimeDuration() {
        // 48: xdt:dayTimeDuration
        int typeID = m_corpus.getTypeOfSchema(m_schema, 48);
        // A year-month duration has no day-time part, so the result is always a zero day-time
        // duration, typed through this value's own corpus and schema.
        return new AtomicDayTimeDurationValue(new XSDayTimeDuration(false, 0, 0, 0, BigDecimal.valueOf(0)), m_corpus, typeID);
    }

    /*override*/
    public AtomicYearMonthDurationValue toYearMonthDuration() {
        return this;
    }

    /*override*/
    public boolean vEquals(AtomicDurationValue rhs)
        throws XPathException {
        // Mixed duration kinds fall back to the superclass comparison; two year-month values are
        // equal when their month totals match.
        if(rhs.getDurationType()!= 3)
            return super.vEquals(rhs);
        return compareTo((AtomicYearMonthDurationValue)rhs) == 0;
    }

    public int compareTo(AtomicYearMonthDurationValue rhs)
        throws XPathException {
        // Returns the month difference itself rather than -1, 0 or 1, so only its sign matters: 1
        // year 2 months against 13 months gives 1.
        AtomicYearMonthDurationValue dur =
            (AtomicYearMonthDurationValue)this.subtractDuration(rhs);
        return dur.totalMonths();
    }
}
