package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;

/**
 * A class for instances of an atomic value of the derived type
 * <code>xdt:yearMonthDuration</code>, which is a derived type from
 * <code>xdt:duration</code>.
 * <p>
 * Note that the minimum and maximum values of each atomic
 * <code>xdt:yearMonthDuration</code> type are not checked.
 * </p>
 */
public final class AtomicYearMonthDurationValue
        extends AtomicDurationValue implements AtomicQuantity
{
    /**
     * Resolved once at class load from the vanilla corpus. The one-argument constructor and every
     * arithmetic result use this id, so results always carry the default type whatever the
     * operand's corpus.
     */
    private static final int typeId =
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 47);
    /**
     * Shared result for a zero factor in multiply. It must stay below typeId: static initializers
     * run in textual order, and placed earlier it would read typeId as 0.
     */
    private static final AtomicYearMonthDurationValue zero =
            new AtomicYearMonthDurationValue(new XSYearMonthDuration(false, 0, 0),
                    m_vanillaCorpus, typeId);

    /**
     * Constructs an atomic value corresponding to the argument
     * <code>xdt:yearMonthDuration</code> value.
     * @param corpus schema corpus the atomic type belongs to
     * @param xpType <code>AtomicTypeId</code> of <code>xdt:yearMonthDuration
     *      </code> or for one of its descendants
     * @param value a valid <code>xdt:yearMonthDuration</code> value
     * @throws XPathRuntimeException if the primitive type is not
     *          <code>xdt:yearMonthDuration</code>
     */
    AtomicYearMonthDurationValue(SchemaCorpus corpus, int xpType,
            XSYearMonthDuration value) throws XPathException {
        // The superclass sets m_xpathPrimTypeId, so the check can only follow this call.
        super(corpus, xpType, value, 3);
        // Rejects any primitive type other than 47 with an unchecked exception, although
        // XPathException is declared.
        if (m_xpathPrimTypeId != 47)
            throw new XPathRuntimeException("The primitive type of id " +
                    m_xpathPrimTypeId +
                    " is not a xdt:yearMonthDuration type.");
    }

    /**
     * Same as <code>AtomicYearMonthDurationValue(<i>vanilla corpus</i>,
     * typeId, duration)</code> where typeId is the id of the default
     * <code>xdt:yearMonthDuration</code> type.
     * @param duration the value for the constructed instance
     * @throws XPathException if the value cannot be constructed
     */
    AtomicYearMonthDurationValue(XSYearMonthDuration duration)
            throws XPathException
    {
        this(m_vanillaCorpus, typeId, duration);
    }

    /**
     * Constructs an atomic value of the given type in the given corpus.
     * @param duration the value for the constructed instance
     * @param corpus schema corpus the atomic type belongs to
     * @param typeId id of the atomic type
     */
    AtomicYearMonthDurationValue(XSYearMonthDuration duration,
            SchemaCorpus corpus, int typeId)
    {
        super(duration, corpus, typeId, 3);
        if (m_xpathPrimTypeId != 47)
            throw new XPathRuntimeException("The primitive type of id " +
                    m_xpathPrimTypeId +
                    " is not a xdt:yearMonthDuration type.");
    }

    /**
     * Splits a signed month count into a sign flag plus non-negative years and months, e.g. -14
     * gives negative, 1 year, 2 months.
     */
    private static XSYearMonthDuration fromTotalMonths(int totalMonths)
    {
        boolean m_sign;
        // The assignment inside the condition records the sign before the count is made
        // non-negative.
        if (m_sign = totalMonths < 0)
            totalMonths = -totalMonths;
        int years = totalMonths / 12;
        int months = totalMonths % 12;
        return new XSYearMonthDuration(m_sign, years, months);
    }

    /**
     * Returns "nYears" part of the value, negative for a negative duration.
     * @return "nYears" part of the value
     * @see #toYearMonthDuration
     * @see #toDayTimeDuration()
     */
    public int getYears() {
        // m_duration keeps magnitudes with a separate sign flag, so the sign is applied here;
        // -P1Y3M gives -1 here and -3 from getMonths.
        int nYears = m_duration.getYears();
        return m_duration.isNegative()? -nYears : nYears;
    }

    /**
     * Returns "nMonths" part of the value, negative for a negative duration.
     * @return "nMonths" part of the value
     * @see #toYearMonthDuration
     * @see #toDayTimeDuration()
     */
    public int getMonths() {
        int nMonths = m_duration.getMonths();
        return m_duration.isNegative()? -nMonths : nMonths;
    }

    /**
     * Returns the length of this duration in months.
     * @return the length of this duration in months
     */
    int totalMonths() {
        // Signed length in months, e.g. -P1Y3M gives -15; all later arithmetic and comparison
        // works on this number.
        int totalMonths = 12 * m_duration.getYears() + m_duration.getMonths();
        return m_duration.isNegative()? -totalMonths : totalMonths;
    }

    /**
     * Returns a generalized atomic value of the specified type: an
     * <code>xdt:duration</code> value if its primitive type is
     * <code>xdt:duration</code>, otherwise an
     * <code>xdt:yearMonthDuration</code> value.
     */
    protected final AtomicValue _makeGeneralized(SchemaCorpus corpus,
            int xpType)
    {
        // A target whose primitive type has serial 7 gets a plain AtomicDurationValue with the
        // same fields. Any other target keeps this class, whose constructor throws unless the
        // primitive type is 47.
        if (corpus.getSerialOfType(
                corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(xpType)) ==
                7)
            return new AtomicDurationValue(m_duration, corpus, xpType);
        else
            return new AtomicYearMonthDurationValue((XSYearMonthDuration)
                    m_duration, corpus, xpType);
    }

    /**
     * Returns an instance of <code>xdt:yearMonthDuration</code>
     * multiplied by a factor, rounded to whole months.
     * @param factor a factor by which the result duration is extended
     *          (or shrinks)
     * @return an instance of <code>xdt:yearMonthDuration</code> times
     *          <code>factor</code>
     * @throws XPathException if <code>xs:double(factor)</code> is
     *          infinite or <code>NaN</code>
     */
    public AtomicQuantity multiply(AtomicNumericValue factor)
            throws XPathException
    {
        // All numeric factor types go through double, so precision beyond a double is lost.
        double dFactor = factor.toDouble();
        // A zero factor, including -0.0 since -0.0 == 0, returns the shared positive zero.
        if (dFactor == 0)
            return zero;
        if (Double.isInfinite(dFactor))
            throw new XPathDataModelException(XPathDataModelException.
                    OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION, null,
                    new ArrayItemIterator(new Item[] { this, factor }), null);
        if (Double.isNaN(dFactor))
            throw new XPathDataModelException(XPathDataModelException.
                    NaN_OPERAND, null, factor.toItemIterator(), null);

        // Rounding works on the magnitude in a long; the sign of this duration is reapplied
        // afterwards, so halves round away from zero.
        long len = this.totalMonths();
        boolean m_sign;
        if (m_sign = len < 0)
            len = -len;
        // Example: 5 months times 1.5 gives 7.5, truncated to 7 with diff .5, so the result is 8
        // months.
        double originalLen = Math.abs(dFactor) * len;
        len = (long) originalLen;
        double diff = originalLen - len;
        if (diff >= .5)
            len++;
        if (dFactor < 0 && len != 0)
            m_sign = !m_sign;
        // Splits back into years and months, e.g. 30 months gives 2 years 6 months.
        int years = (int) (len / 12);
        int months = (int) (len % 12);
        return new AtomicYearMonthDurationValue(new XSYearMonthDuration(
                m_sign, years, months), m_vanillaCorpus, typeId);
    }

    /**
     * Divides this <code>xdt:yearMonthDuration</code> by a numeric value
     * or by another <code>xdt:yearMonthDuration</code> value.
     * @param operand the divisor
     * @return an <code>xdt:yearMonthDuration</code> rounded to whole months
     *          if <code>operand</code> is numeric, otherwise the
     *          <code>xs:decimal</code> ratio of the two lengths in months
     * @throws XPathException if <code>operand</code> is a duration other
     *          than <code>xdt:yearMonthDuration</code>
     */
    public AtomicQuantity divide(AtomicQuantity operand)
            throws XPathException
    {
        if (operand.isNumeric()) {
            double dOperand = ((AtomicNumericValue) operand).toDouble();
            if (dOperand == 0)
                throw new XPathDataModelException(XPathDataModelException.
                        OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION, null,
                        new ArrayItemIterator(new Item[] { this, operand }), null);
            if (Double.isNaN(dOperand))
                throw new XPathDataModelException(XPathDataModelException.
                        NaN_OPERAND, null, ((AtomicNumericValue) operand).toItemIterator(), null);
            // Example: -7 months divided by 2 gives -3.5. Its magnitude 3.5 rounds to 4, so the
            // result is -4 months; halves round away from zero.
            double originalLen = this.totalMonths() / dOperand;
            boolean m_sign;
            if (m_sign = originalLen < 0)
                originalLen = -originalLen;
            int len = (int) originalLen;
            double diff = originalLen - len;
            if (diff >= .5)
                len++;
            if (m_sign)
                len = -len;
            return new AtomicYearMonthDurationValue(
                    fromTotalMonths(len), m_vanillaCorpus, typeId);
        }

        // Any quantity that is not numeric is treated as a duration here.
        AtomicDurationValue anotherDuration = (AtomicDurationValue) operand;
        if (anotherDuration.getDurationType() == AtomicDurationValue.DURATION_XDT_YEARMONTH) {
            AtomicYearMonthDurationValue anotherYMDuration =
                (AtomicYearMonthDurationValue) anotherDuration;
            // Both lengths become exact decimals, so the ratio is an xs:decimal; P1Y6M div P1Y
            // gives 18 / 12 = 1.5.
            AtomicDecimalValue totalMonths =
                AtomicDecimalValue.valueOf(BigDecimal.valueOf(this.totalMonths()));
            AtomicDecimalValue anotherTotalMonths =
                    AtomicDecimalValue.valueOf(BigDecimal.valueOf(anotherYMDuration.
                    totalMonths()));
            return totalMonths.divide(anotherTotalMonths);
        }
        throw new XPathDataModelException(XPathDataModelException.
                INVALID_OPERAND, null,
                new ArrayItemIterator(new Item[] { this, operand }), null);
    }

    /**
     * Adds to this <code>xdt:yearMonthDuration</code> an operand of the
     * same type.
     * @param operand an instance of <code>xdt:yearMonthDuration</code>
     *      that is added to this instance
     * @return an instance of <code>xdt:yearMonthDuration</code> which
     *      specifies the sum of this instance and <code>operand</code>
     * @throws XPathException if <code>operand</code> is not of
     *      <code>xdt:yearMonthDuration</code>
     */
    public AtomicScalar add(AtomicQuantity operand)
            throws XPathException
    {
        // Numeric operands fall through to the INVALID_OPERAND exception.
        if (!operand.isNumeric()) {
            AtomicDurationValue anotherDuration =
                    (AtomicDurationValue) operand;
            if (anotherDuration.getDurationType() == AtomicDurationValue.DURATION_XDT_YEARMONTH) {
                AtomicYearMonthDurationValue anotherYMDuration =
                    (AtomicYearMonthDurationValue) anotherDuration;
                // Adds signed month counts, so mixed signs cancel: P1Y plus -P2M gives 10 months,
                // P10M.
                int totalMonth = this.totalMonths() +
                        anotherYMDuration.totalMonths();
                return new AtomicYearMonthDurationValue(
                        fromTotalMonths(totalMonth));
            }
        }
        throw new XPathDataModelException(XPathDataModelException.
                INVALID_OPERAND, null,
                new ArrayItemIterator(new Item[] { this, operand }), null);
    }

    /**
     * Subtracts from this <code>xdt:yearMonthDuration</code> an operand of the
     * same type.
     * @param operand an instance of <code>xdt:yearMonthDuration</code>
     *      that is subtracted from this instance
     * @return an instance of <code>xdt:yearMonthDuration</code> which
     *      specifies the difference of this instance and <code>operand</code>
     * @throws XPathException if <code>operand</code> is not of
     *      <code>xdt:yearMonthDuration</code>
     */
    public AtomicScalar subtract(AtomicScalar operand, int schemaProviderId)
            throws XPathException
    {
        return subtractDuration(operand);
    }

    /**
     * Also used by compareTo, which casts the result to this class.
     */
    private AtomicScalar subtractDuration(AtomicScalar operand)
            throws XPathException
    {
        // The operand here is any scalar, so isQuantity is checked before the cast.
        if (operand.isQuantity() && !operand.isNumeric()) {
            AtomicDurationValue anotherDuration =
                    (AtomicDurationValue) operand;
            if (anotherDuration.getDurationType() == AtomicDurationValue.DURATION_XDT_YEARMONTH) {
                AtomicYearMonthDurationValue anotherYMDuration =
                    (AtomicYearMonthDurationValue) anotherDuration;
                int totalMonth = this.totalMonths() -
                        anotherYMDuration.totalMonths();
                return new AtomicYearMonthDurationValue(
                        fromTotalMonths(totalMonth));
            }
        }
        throw new XPathDataModelException(XPathDataModelException.
                INVALID_OPERAND, null,
                new ArrayItemIterator(new Item[] { this, operand }), null);
    }

    /**
     * Returns <code>true</code> if the length of this instance is zero.
     * @return <code>true</code> if the length of this instance is zero
     */
    public boolean isZero() {
        return this.totalMonths() == 0;
    }

    /**
     * Returns an <code>xdt:dayTimeDuration</code> value whose fields are
     * all zero.
     * @return a zero <code>xdt:dayTimeDuration</code> value
     */
    public AtomicDayTimeDurationValue toDayTimeDuration() {
        // The type id comes from this value's own corpus and schema, unlike arithmetic results,
        // which use the vanilla corpus.
        int typeId = m_corpus.getTypeOfSchema(m_schema, 48);
        return new AtomicDayTimeDurationValue(
                new XSDayTimeDuration(false, 0, 0, 0, BigDecimal.valueOf(0)),
                m_corpus, typeId);
    }

    /**
     * Returns this value which is already an <code>xdt:yearMonthDuration
     * </code> value.
     * @return this value
     */
    public AtomicYearMonthDurationValue toYearMonthDuration() {
        return this;
    }

    /**
     * If <code>otherValue</code> is not of
     * <code>xdt:yearMonthDuration</code>, then delegates to the
     * superclass, otherwise compares the lengths in terms of
     * months in this and <code>otherValue</code> and returns
     * <code>true</code> if they are the same.
     * @see AtomicDurationValue#vEquals
     * @param otherValue another instance of <code>AtomicDurationValue
     *          </code> which is compared with this value.
     * @return <code>true</code> if the values are equal
     */
    public boolean vEquals(AtomicDurationValue otherValue) {
        // Compares total months only, so P1Y equals P12M.
        if (otherValue.getDurationType() == AtomicDurationValue.DURATION_XDT_YEARMONTH) {
            AtomicYearMonthDurationValue otherYMDurationValue =
                    (AtomicYearMonthDurationValue) otherValue;
            return compareTo(otherYMDurationValue) == 0;
        }

        return super.vEquals(otherValue);
    }

    /**
     * Returns the difference in months between this duration and
     * <code>otherValue</code>: a negative value if this duration is
     * shorter than <code>otherValue</code>, zero if they are the same,
     * and a positive value if this duration is longer.
     * @param otherValue instance to be compared with this
     * @return the difference in months between this and
     *      <code>otherValue</code>
     */
    public int compareTo(AtomicYearMonthDurationValue otherValue) {
        // The checked exception is rewrapped as unchecked so compareTo need not declare it.
        try {
            AtomicYearMonthDurationValue retVal =
                    (AtomicYearMonthDurationValue) subtractDuration(otherValue);
            // Returns the difference itself, not -1, 0 or 1; P2Y against P1Y6M gives 6.
            return retVal.totalMonths();
        } catch (XPathException ex) {
            throw new RuntimeException(ex);
        }
    }
}
