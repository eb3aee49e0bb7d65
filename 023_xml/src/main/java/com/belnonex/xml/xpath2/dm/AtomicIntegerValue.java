/*
 * Represents an XPath integer as an immutable BigInteger tied to a schema corpus and type
 * descriptor, and both constructors reject any descriptor whose XPath primitive type is not
 * integer. The static factories use the vanilla corpus and integer descriptor, and ZERO, ONE and
 * TEN are shared instances built the same way. Arithmetic stays in BigInteger while the other
 * operand's numeric type is integer; otherwise this value is promoted to a decimal and the decimal
 * code is called, and division always goes through decimal. Results of negate, integer arithmetic
 * and abs of a negative value are rebuilt with the vanilla integer type, so a derived operand type
 * is not carried over.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 生成には以下のいずれかを使用すること。
 * <ul>
 * <li>static メソッド {@link AtomicIntegerValue#valueOf(boolean)} または
 * {@link AtomicIntegerValue#valueOf(BigInteger)}または
 * {@link AtomicIntegerValue#valueOf(long)}または
 * {@link AtomicIntegerValue#valueOf(String)}を使う。
 * <li>既存のIntegerValue に対して、
 * <code>newIntegerValue = oldIntegerValue.negate()</code> のようにする。
 * </ul>
 */
public final class AtomicIntegerValue extends AtomicNumericValue {

  /**
   * Built through valueOf(long); valueOf(boolean) hands out ONE and ZERO instead of allocating.
   */
  public static final AtomicIntegerValue ZERO = valueOf(0L);
  public static final AtomicIntegerValue ONE = valueOf(1L);
  public static final AtomicIntegerValue TEN = valueOf(10L);

  @Override
  Object getValue() {
    return number;
  }

  @Override
  public String getStringValue() {
    // A null number gives the empty string instead of a NullPointerException.
    return (number != null) ? number.toString() : "";
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // 特殊メソッド generalize 用
  // /////////////////////////////////////////////////////////////////////////////////

  @Override
  protected final AtomicValue _makeGeneralized(SchemaCorpus xsc,
      int typedescId) {
    // Maps the target descriptor to its XPath primitive type and then to that type's serial. If
    // the target generalizes to decimal, the value becomes an AtomicDecimalValue. Otherwise it is
    // re-tagged with the target corpus and descriptor, which the constructor still requires to be
    // integer-primitive.
    int serial = xsc
        .getSerialOfType(xsc.getXPath2PrimitiveTypeOfAtomicSimpleType(typedescId));

    // 4 は xs:decimal
    if (serial == 4) {
      return AtomicDecimalValue.valueOf(new BigDecimal(number));
    }

    return new AtomicIntegerValue(number, xsc, typedescId);
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // コンストラクタなど
  // /////////////////////////////////////////////////////////////////////////////////

  public AtomicIntegerValue(SchemaCorpus xsc, int typedescId,
      BigInteger number) throws XPathException {
    // Unlike the package constructor, this one also passes the schema-level XSDecimal to the
    // superclass. The primitive-type check runs after super, so m_xpathPrimTypeId is already
    // resolved from typedescId.
    super(xsc, typedescId, (short) 1, new XSDecimal(
        new BigDecimal(number)));
    // 30 は xs:integer
    if (m_xpathPrimTypeId != 30) {
      throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not an integer type.");
    }
    this.number = number;
  }

  public static AtomicIntegerValue valueOf(BigInteger val) {
    return new AtomicIntegerValue(val);
  }

  public static AtomicIntegerValue valueOf(long val) {
    return valueOf(BigInteger.valueOf(val));
  }

  public static AtomicIntegerValue valueOf(boolean val) {
    return val ? ONE : ZERO;
  }

  public static AtomicIntegerValue valueOf(String val) throws XPathException {

    SimpleTypeValidationInfo tvinfo = new SimpleTypeValidationInfo();
    // The text is checked against the vanilla integer type, and any validator failure becomes
    // data-model error 4 carrying the input string.
    try {
      m_vanillaValidator.validate(val, VANILLA_INTEGER_TYPE, tvinfo);
    } catch (SchemaValidatorException e) {
      throw new XPathDataModelException(
        4,
        new String[] { val }, (ItemIterator) null, null);
    }

    // The validator's typed value is an XSDecimal, which is unwrapped to its BigDecimal and then
    // to a BigInteger. For example, "42" gives 42, which is then wrapped through
    // valueOf(BigInteger).
    BigInteger i = ((XSDecimal) ((AtomicTypedValue) tvinfo.getTypedValue()).getValue()).getValue()
        .toBigInteger();

    return valueOf(i);
  }

  /**
   * Every factory and each integer arithmetic result comes through here, which fixes the corpus
   * and descriptor to the vanilla integer ones.
   */
  private AtomicIntegerValue(BigInteger val) {
    this(val, m_vanillaCorpus, VANILLA_INTEGER_TYPE);
  }

  AtomicIntegerValue(BigInteger val, SchemaCorpus xsc, int typedescId) {
    super(xsc, typedescId, (short) 1);
    // 30 は xs:integer
    if (m_xpathPrimTypeId != 30) {
      throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not an integer type.");
    }

    this.number = val;
  }

  /*
   * 
   * getters
   */

  @Override
  public int toInt() {
    // BigInteger.intValue keeps only the low 32 bits, so values outside the int range wrap.
    // Integers need no rounding, so toRoundedInt returns the same result.
    return number.intValue();
  }

  @Override
  public int toRoundedInt() {
    return toInt();
  }

  @Override
  public AtomicBooleanValue toEBV() {
    // The test for equality with ZERO's BigInteger is passed through negate to form the effective
    // boolean value.
    return AtomicBooleanValue.valueOf(number.equals(ZERO.number)).negate();
  }

  @Override
  public double toDouble() {
    return number.doubleValue();
  }

  @Override
  public float toFloat() {
    return number.floatValue();
  }

  @Override
  public BigDecimal toDecimal() {
    return new BigDecimal(number);
  }

  @Override
  public BigInteger toInteger() {
    return number;
  }

  @Override
  public AtomicNumericValue abs() {
    // A nonnegative value returns this and keeps its corpus and descriptor. A negative value
    // becomes a new vanilla integer, so -5 gives 5.
    if (number.signum() < 0) {
      return valueOf(number.abs());
    }
    return this;
  }

  /*
   * 
   * 算術演算
   */

  @Override
  public AtomicQuantity multiply(AtomicNumericValue v) throws XPathException {
    // 数値型 1 は整数
    if (v.m_numericType == 1) {
      // With numeric type 1 the product stays exact in BigInteger, so 3 * 4 gives integer 12. Any
      // other type promotes this value to decimal and lets that implementation choose the result
      // type.
      return new AtomicIntegerValue(number.multiply(v.toInteger()));
    }
    else {
      return AtomicDecimalValue.valueOf(new BigDecimal(number)).multiply(v);
    }
  }

  @Override
  public AtomicQuantity divide(AtomicQuantity v) throws XPathException {
    // Even 6 div 3 is handed to the decimal implementation. A non-numeric operand raises
    // data-model error 14 with both operands attached.
    if (v.isNumeric()) {
      return AtomicDecimalValue.valueOf(new BigDecimal(number))
          .divide((AtomicNumericValue) v);
    }
    else {
      throw new XPathDataModelException(14, (String[]) null,
          new ArrayItemIterator(new Item[] { this, v }), (Exception) null);
    }
  }

  @Override
  public AtomicNumericValue _add(AtomicNumericValue v) throws XPathException {
    // Follows the same promotion rule as multiply: integer plus integer stays in BigInteger, and
    // anything else goes through a decimal copy of this value.
    if (v.m_numericType == 1) {
      // 足し算
      return new AtomicIntegerValue(number.add(v.toInteger()));
    }
    else {
      return AtomicDecimalValue.valueOf(new BigDecimal(number))._add(v);
    }
  }

  @Override
  public AtomicNumericValue _subtract(AtomicNumericValue v)
      throws XPathException {
    if (v.m_numericType == 1) {
      // 引き算
      return new AtomicIntegerValue(number.subtract(v.toInteger()));
    }
    else {
      return AtomicDecimalValue.valueOf(new BigDecimal(number))._subtract(v);
    }
  }

  /*
   * 
   * inherited abstract methods
   */

  /**
   * スキーマ層の値表現 (XSDecimal) を返す。
   */
  @Override
  final Object toSchemaObject() {
    // A new XSDecimal is built on each call, because the package constructor passes no schema
    // value to super.
    return new XSDecimal(new BigDecimal(number));
  }

  @Override
  public AtomicNumericValue negate() {
    // Goes through valueOf, so the result has the vanilla integer type whatever this value's
    // descriptor was.
    return valueOf(number.negate());
  }

  /*
   * 
   * Comparable methods
   */
  @Override
  public int compareTo(AtomicNumericValue param) {
    // Only integer operands are accepted; any other AtomicNumericValue subtype fails the cast with
    // ClassCastException.
    AtomicIntegerValue value = (AtomicIntegerValue) param;
    return number.compareTo(value.number);
  }

  @Override
  public boolean isZero() {
    boolean result = (BigInteger.ZERO.equals(number));
    return result;
  }

  /**
   * CAUTION! number は絶対に変更しないこと。クラスの一貫性を守るためにfinalである。
   */
  private final BigInteger number;
}
