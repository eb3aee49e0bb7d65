/*
 * Wraps a parsed XSDuration as an XPath atomic value bound to a schema corpus and type id,
 * together with a tag that records which kind of duration it is. A value comes either from parsing
 * a lexical string in the vanilla corpus or from an already parsed XSDuration supplied by a
 * constructor. Equality and hashing do not compare the XSDuration directly. They split it into a
 * day-time part and a year-month part, each built in this value's own corpus and schema, and
 * compare or hash those parts.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;

/**
 * This class represents the <code>duration</code> value. The
 * representation of the <tt>duration</tt> value is
 * <tt>com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration</tt>.
 *
 * @see <a href="http://www.w3.org/TR/xmlschema-2/#duration">[W3C]XML
 *     Schema Part 2: Datatypes Second Edition 3.3.6 duration</a>
 **/
public class AtomicDurationValue extends AtomicValue
{
    /*------------------------------------------------------------------
      Statics
      ------------------------------------------------------------------*/
    private static final int DURATION_SCHEMA_TYPE
        = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 7);

    /**
     * Kind tags stored in durationType. The string constructor and the three-argument package
     * constructor always store DURATION_DURATION; the protected constructors store whatever tag
     * the caller passes.
     */
    public static final int DURATION_DURATION = 1;
    public static final int DURATION_XDT_DAYTIME = 2;
    public static final int DURATION_XDT_YEARMONTH = 3;
    private final int durationType;
    protected final XSDuration m_duration;
    
    /*------------------------------------------------------------------
      Constructors
      ------------------------------------------------------------------*/
    public AtomicDurationValue(String durationString)
        throws XPathException
    {
        // Parses in the vanilla corpus under the schema type for id 7, the same lookup that
        // initialises DURATION_SCHEMA_TYPE. A string that XSDuration rejects becomes an
        // XPathDataModelException with code 9 that carries the input string.
        super(m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,
                                                               7));
        this.durationType = DURATION_DURATION;

        try
        {
            m_duration = new XSDuration(durationString);
        }
        catch (XMLSchemaException e)
        {
            throw new XPathDataModelException(9,
                                              new String[]{durationString},
                                              new b(durationString).toItemIterator(),
                                              e);
        }
    }


    /**
     * Unlike the four-argument constructor below, this one also hands the duration to the
     * superclass constructor, and it makes no null check and no primitive-type check.
     */
    protected AtomicDurationValue(SchemaCorpus corpus, int typeId,
                                  XSDuration duration, int durationType)
        throws XPathException
    {
        super(corpus, typeId, duration);
        this.durationType = durationType;
        m_duration = duration;
    }


    /*------------------------------------------------------------------
      Protected constructors
      ------------------------------------------------------------------*/
    AtomicDurationValue(XSDuration duration, SchemaCorpus corpus, int typeId)
    {
        // The delegate rejects a null duration first. A type id whose primitive type id is not 7
        // fails only after the object has been built.
        this(duration, corpus, typeId, DURATION_DURATION);

        if (m_xpathPrimTypeId != 7) {
            throw new XPathRuntimeException("The primitive type of id "
                                            + m_xpathPrimTypeId
                                            + " is not a duration type.");
        }
    }


    protected AtomicDurationValue(XSDuration d,
                                  SchemaCorpus c, int t, int durationType)
    {
        super(c, t);
        // A null is refused here because getStringValue, the conversions and hashCode all
        // dereference m_duration.
        if (d == null) {
            throw new XPathRuntimeException("AtomicDurationValue has to be "
                                            + "instantiated with an XSDuration.");
        }
        this.durationType = durationType;
        m_duration = d;
    }


    /*------------------------------------------------------------------
      Public instance methods
      ------------------------------------------------------------------*/
    public int getDurationType()
    {
        return durationType;
    }


    /*------------------------------------------------------------------
      Overrides inherited from AtomicValue
      ------------------------------------------------------------------*/
    Object getValue()
    {
        return m_duration;
    }


    public String getStringValue()
    {
        return m_duration.toString();
    }


    protected AtomicValue _makeGeneralized(SchemaCorpus newCorpus,
                                           int newSchemaTypeId)
    {
        // Generalising keeps the same XSDuration but always resets the kind tag to
        // DURATION_DURATION. The new type id must resolve to primitive type id 7, or the
        // constructor throws.
        return new AtomicDurationValue(m_duration, newCorpus, newSchemaTypeId);
    }


    /*------------------------------------------------------------------
      Public instance methods new in this class
      ------------------------------------------------------------------*/
    public AtomicDayTimeDurationValue toDayTimeDuration() {
        // Builds only the sign, days, hours, minutes and seconds, with type id 48 in this value's
        // corpus and schema; years and months are left out. If the constructor throws
        // XPathException, the exception is dropped and null is returned.
        int t = m_corpus.getTypeOfSchema(m_schema, 48);
        AtomicDayTimeDurationValue adtd = null;
        try {
            adtd = new AtomicDayTimeDurationValue(m_corpus, t,
                                                  new XSDayTimeDuration(m_duration.isNegative(),
                                                                        m_duration.getDays(),
                                                                        m_duration.getHours(),
                                                                        m_duration.getMinutes(),
                                                                        m_duration.getSeconds()));
        } catch (XPathException ignore) {
        }
        return adtd;
    }

    public AtomicYearMonthDurationValue toYearMonthDuration() {
        // Counterpart of toDayTimeDuration that keeps only the sign, years and months, under type
        // id 47.
        int t = m_corpus.getTypeOfSchema(m_schema, 47);
        AtomicYearMonthDurationValue aymd = null;
        try {
            aymd = new AtomicYearMonthDurationValue(m_corpus, t,
                                                    new XSYearMonthDuration(m_duration.isNegative(),
                                                                            m_duration.getYears(),
                                                                            m_duration.getMonths()));
        } catch (XPathException ignore) {
        }
        return aymd;
    }


    final Object valueObject()
    {
        return m_duration;
    }


    /*------------------------------------------------------------------
      Methods for FunctionsAndOperators
      ------------------------------------------------------------------*/
    /**
     * This equality method turns
     * <code>AtomicDurationValue</code> into
     * <code>AtomicYearMonthDurationValue</code> and
     * <code>AtomicDayTimeDurationValue</code> and compares these to
     * determine the equality of the duration values.
     **/
    public boolean vEquals(AtomicDurationValue other) {
        // The day-time parts are compared first, so a mismatch there returns false before any
        // year-month part is built.
        if (! toDayTimeDuration().vEquals(other.toDayTimeDuration())) {
            return false;
        }

        return toYearMonthDuration().vEquals(other.toYearMonthDuration());
    }


    /*------------------------------------------------------------------
      Methods inherited from Object
      ------------------------------------------------------------------*/
    public boolean equals(Object value)
    {
        // Any AtomicDurationValue is compared by component values through vEquals, whatever its
        // kind tag, corpus or type id.
        if (value == null || ! (value instanceof AtomicDurationValue)) {
            return false;
        }

        return vEquals((AtomicDurationValue)value);
    }


    public final int hashCode()
    {
        // Hashes the same two parts that equals compares: b() on the year-month part gives an int,
        // and b() on the day-time part gives a BigDecimal. Example: a year-month result of 3 and a
        // day-time hash h give 31 * (17 + 3) + h = 620 + h.
        int yearMonth = toYearMonthDuration().b();
        BigDecimal dayTime  = toDayTimeDuration().b();
        // A zero year-month part together with a day-time decimal that BigDecimal.equals
        // AtomicDecimalValue.ZERO's decimal (same value and same scale) hashes to 0.
        if (yearMonth == 0 && AtomicDecimalValue.ZERO.toDecimal().equals(dayTime)) {
            return 0;
        } else {
            return 31 * (17 + yearMonth) + dayTime.hashCode();
        }
    }
}
