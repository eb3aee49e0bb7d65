/*
 * Base for atomic values of the XPath string type or untyped atomic. Subclasses supply the text
 * through getValue, and the kind is fixed in m_stringType once the constructor has checked the
 * resolved primitive type id. Static factories build string or untyped instances and shared empty
 * ones, and valueOf reuses a value that is already stringy. Conversions work on the text:
 * toNumeric tries integer, then decimal, then double, and the effective boolean value is true for
 * any non-empty string.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

public abstract class AtomicStringValue extends AtomicValue {

  /**
   * The two-argument constructor passes this value itself as the descriptor id for the untyped
   * kind.
   */
  public static final int STRING_UNTYPED = -1;
  public static final int STRING_STRING = 2;

  protected final int m_stringType;

  public int getStringType() {
    return m_stringType;
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // 比較
  // /////////////////////////////////////////////////////////////////////////////////

  public final boolean equalsIgnoreType(AtomicStringValue v) {
    // subtype check はここでは行わない。
    return getStringValue().equals(v.getStringValue());
  }

  protected abstract Object getValue();

  @Override
  public final String getStringValue() {
    // Relies on every subclass returning a String from getValue; anything else fails the cast.
    return (String) getValue();
  }

  @Override
  public final String toString() {
    return getStringValue();
  }

  @Override
  public AtomicNumericValue toNumeric() throws XPathException {
    String s = getStringValue();
    try {
      // Each failed parse is swallowed and the next type is tried. "12" becomes an integer, "1.5"
      // fails as an integer and becomes a decimal, and "1e3" reaches double; only the double parse
      // can throw to the caller.
      return AtomicIntegerValue.valueOf(s);
    }
    catch (XPathException e) {
      // pass
    }

    try {
      return AtomicDecimalValue.valueOf(s);
    }
    catch (XPathException e) {
      // pass
    }

    return AtomicDoubleValue.valueOf(s);
  }

  @Override
  public final AtomicBooleanValue toEBV() {
    return AtomicBooleanValue.valueOf(getStringValue().length() > 0);
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // 特殊メソッド generalize 用
  // /////////////////////////////////////////////////////////////////////////////////

  @Override
  protected final AtomicValue _makeGeneralized(SchemaCorpus xsc,
                                               int typedescId)
  {
    // Only the text is carried over, into the private implementation tagged with the target corpus
    // and descriptor.
    return new AtomicStringValueImpl(getStringValue(), xsc, typedescId);
  }

  @Override
  final Object toSchemaObject() {
    return (String) getValue();
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // コンストラクタ
  // /////////////////////////////////////////////////////////////////////////////////

  protected AtomicStringValue(int typedescId, String value) {
    // Any id other than STRING_UNTYPED is replaced by the vanilla string descriptor. The value is
    // not kept here, because the subclass holds the text.
    this(value, m_vanillaCorpus, (typedescId == STRING_UNTYPED) ? STRING_UNTYPED
        : VANILLA_STRING_TYPE);
  }

  protected AtomicStringValue(SchemaCorpus xsc, int typedescId, String value)
      throws XPathException {
    // This form also hands the text to the superclass before the kind check.
    super(xsc, typedescId, value);

    switch (m_xpathPrimTypeId) {
    case STRING_UNTYPED:
    case STRING_STRING:
      m_stringType = m_xpathPrimTypeId;
      break;
    default:
      throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not a string type.");
    }
  }

  protected AtomicStringValue(String value, SchemaCorpus xsc, int typedescId) {
    super(xsc, typedescId);

    switch (m_xpathPrimTypeId) {
    case STRING_UNTYPED:
    case STRING_STRING:
      m_stringType = m_xpathPrimTypeId;
      break;
    default:
      throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not a string type.");
    }
  }

  public static AtomicStringValue valueOf(AtomicValue v) {
    if (v != null) {
      // A stringy value is returned as the same object. Any other value is converted through its
      // string value into a new string-typed instance, and null gives null.
      if (v.isStringy()) {
        return (AtomicStringValue) v;
      }
      else {
        return stringValueOf(v.getStringValue());
      }
    }
    else {
      return null;
    }
  }

  public static AtomicStringValue stringValueOf(String s) {
    if (s != null) {
      return new c(s);
    }
    else {
      return null;
    }
  }

  public static AtomicStringValue untypedValueOf(String s) {
    if (s != null) {
      return new a(s);
    }
    else {
      return null;
    }
  }

  public static AtomicStringValue getEmpty(int typedescId) {
    // Returns the shared empty instance for either kind; any other id gives null.
    switch (typedescId) {
    case AtomicStringValue.STRING_STRING:
      return c.EMPTY;
    case AtomicStringValue.STRING_UNTYPED:
      return a.EMPTY;
    default:
      return null;
    }
  }

  private static class AtomicStringValueImpl extends AtomicStringValue {

    AtomicStringValueImpl(String s, SchemaCorpus xsc, int typedescId) {
      super(s, xsc, typedescId);
      // Stored after super, so the constructor's kind check runs before the text is kept.
      value = s;
    }

    @Override
    public Object getValue() {
      return value;
    }

    private final String value;
  }

  public int compareTo(AtomicStringValue o) {
    // Orders by String.compareTo on UTF-16 code units, with no collation and no regard to the
    // string kind.
    return getStringValue().compareTo(o.getStringValue());
  }

}
