/*
 * Wraps an XSDuration as an XPath data-model atomic value and tags it with one of the duration
 * kind constants. Constructors chain toward two protected ones, which set the kind and the
 * XSDuration, and the package-level ones then check that the superclass resolved primitive type id
 * 7. Equality and hashing split the value into a day-time part and a year-month part, each rebuilt
 * through toDayTimeDuration and toYearMonthDuration under types looked up in this value's corpus
 * and schema.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;

/**
 * An XDM atomic value whose backing value is an instance of
 * XSDuration.
 *
 */
public class AtomicDurationValue extends AtomicValue {

  /**
   * Kind tags stored in m_durationType. Constructors in this file set DURATION_DURATION, except
   * the protected ones, which take the kind from the caller.
   */
  public static final int DURATION_DURATION = 1;
  public static final int DURATION_XDT_DAYTIME = 2;
  public static final int DURATION_XDT_YEARMONTH = 3;

  private final int m_durationType;

  protected final XSDuration m_duration;

  /**
   * Type id resolved once at class initialisation from the vanilla schema, and used by the private
   * constructor behind valueOf.
   */
  private static final int m_vanillaDuration =
    m_vanillaCorpus.getTypeOfSchema(
      m_vanillaSchema,
      7);

  /**
   * The check runs after delegation because m_xpathPrimTypeId is only set once the superclass
   * constructor has run.
   */
  AtomicDurationValue(
    SchemaCorpus corpus,
    int schema,
    XSDuration dt)
    throws XPathException {
    this(corpus, schema, dt, DURATION_DURATION);
    if (m_xpathPrimTypeId != 7) {
      throw new XPathRuntimeException(
        "The primitive type of id "
          + m_xpathPrimTypeId
          + " is not a duration type.");
    }
  }

  /**
   * Returns null if construction throws an XPathException, so callers receive either a
   * vanilla-typed value or null.
   */
  static AtomicDurationValue valueOf(XSDuration dt) {
    AtomicDurationValue ret = null;
    try {
    	ret = new AtomicDurationValue(dt);
	} catch (XPathException e) {
		// never happens.
	}
	return ret;
  }

  /**
   * A string that XSDuration cannot parse becomes a CAST_VALIDATION_ERROR carrying the lexical,
   * both as an argument and as a string item.
   */
  public AtomicDurationValue(String lexical)
    throws XPathException {
    super(
      m_vanillaCorpus,
      m_vanillaCorpus.getTypeOfSchema(
        m_vanillaSchema,
        7));
    m_durationType = DURATION_DURATION;
    try {
      m_duration = new XSDuration(lexical);
    } catch (XMLSchemaException e) {
      throw new XPathDataModelException(
        XPathDataModelException.CAST_VALIDATION_ERROR,
        new String[] { lexical },
        (new AtomicSheerStringValue(lexical)).
        toItemIterator(),
        e);
    }
  }
  
  private AtomicDurationValue(XSDuration dt) throws XPathException {
    this(m_vanillaCorpus, m_vanillaDuration, dt);
  }

  protected AtomicDurationValue(
    SchemaCorpus corpus,
    int schema,
    XSDuration value,
    int durationType)
    throws XPathException {
    // This variant hands the XSDuration to the superclass and may throw an XPathException. The
    // variant below passes no value and instead rejects a null duration.
    super(corpus, schema, value);
    m_durationType = durationType;
    m_duration   = value;
  }

  AtomicDurationValue(
    XSDuration dt,
    SchemaCorpus corpus,
    int schema) {
    this(dt, corpus, schema, DURATION_DURATION);
    if (m_xpathPrimTypeId != 7) {
      throw new XPathRuntimeException(
        "The primitive type of id "
          + m_xpathPrimTypeId
          + " is not a duration type.");
    }
  }

  protected AtomicDurationValue(
    XSDuration dt,
    SchemaCorpus corpus,
    int schema,
    int durationType) {
    super(corpus, schema);
    if (dt == null) {
      throw new XPathRuntimeException(
        "AtomicDurationValue has"
          + " to be instantiated with an XSDuration.");
    }
    m_durationType = durationType;
    m_duration   = dt;
  }

  public int getDurationType() {
    return m_durationType;
  }

  //
  // AtomicValue implementation
  //

  Object getValue() {
    return m_duration;
  }

  public String getStringValue() {
    return m_duration.toString();
  }

  protected AtomicValue _makeGeneralized(
    SchemaCorpus corpus,
    int schema) {
    return new AtomicDurationValue(m_duration, corpus, schema);
  }

  public AtomicDayTimeDurationValue toDayTimeDuration() {
    // Sign, days, hours, minutes and seconds are copied, while years and months are dropped. If
    // construction throws, null is returned.
    int schemaDayTime =
      m_corpus.getTypeOfSchema(
        m_schema,
        48);
    AtomicDayTimeDurationValue ret = null;
    try {
      ret =
        new AtomicDayTimeDurationValue(
          m_corpus,
          schemaDayTime,
          new XSDayTimeDuration(
            m_duration.isNegative(),
            m_duration.getDays(),
            m_duration.getHours(),
            m_duration.getMinutes(),
            m_duration.getSeconds()));
    } catch (XPathException e) {
    }
    return ret;
  }

  public AtomicYearMonthDurationValue toYearMonthDuration() {
    // Only sign, years and months are kept, and any day or time fields are dropped.
    int schemaYearMonth =
      m_corpus.getTypeOfSchema(
        m_schema,
        47);
    AtomicYearMonthDurationValue ret = null;
    try {
      ret =
        new AtomicYearMonthDurationValue(
          m_corpus,
          schemaYearMonth,
          new XSYearMonthDuration(
            m_duration.isNegative(),
            m_duration.getYears(),
            m_duration.getMonths()));
    } catch (XPathException e) {
    }
    return ret;
  }

  //
  // AtomicQuantity implementation
  //

  final Object getValidatableObject() {
    return m_duration;
  }

  //
  // Reference implementation
  //

  public boolean vEquals(AtomicDurationValue dur) {
    // Both parts must match, so P1M and P30D differ because their year-month parts hold 1 and 0
    // months. The year-month part is compared only when the day-time parts match.
    if (
      !(this.toDayTimeDuration().vEquals(
        dur.toDayTimeDuration()))) {
      return false;
    }
    return (this.toYearMonthDuration().vEquals(
      dur.toYearMonthDuration()));
  }

  public boolean equals(Object other) {
    if ((other != null)
      && (other instanceof AtomicDurationValue)) {
      return (this.vEquals((AtomicDurationValue) other));
    }
    return false;
  }

  // 把 total months 和 total seconds 一緒算
  public final int hashCode() {
    final int months =
      this.toYearMonthDuration().totalMonths();
    final BigDecimal seconds =
      this.toDayTimeDuration().getTotalSeconds();
    // compareTo ignores scale, so zero seconds at any scale, combined with zero months, hashes to
    // 0.
    if (
      months == 0
        && AtomicDecimalValue.ZERO.toDecimal().compareTo(seconds) == 0) {
      return 0;
    }
    // A duration with 0 total months but non-zero seconds still gets 31 * 17 = 527 plus the
    // BigDecimal hash of its seconds.
    return 31 * (17 + months) + seconds.hashCode();
  }

}
