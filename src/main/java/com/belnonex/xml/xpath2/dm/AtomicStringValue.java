package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * A representation of a string value or an untyped value. Note that
 * these two kinds of values are not related via subtyping.
 */
public abstract class AtomicStringValue extends AtomicValue {

  public static final int STRING_UNTYPED  = -1;
  public static final int STRING_STRING   = 2;
  /**
   * Type of the value, either <code>STRING_UNTYPED</code> or
   * <code>STRING_STRING</code>.
   */
  protected final int m_stringType;



  /**
   * Construct a string (resp. untyped) value in the vanilla corpus.
   *
   * @param prim either STRING_UNTYPED or STRING_STRING.
   */
  protected AtomicStringValue (int prim, String init) {
    // Any code other than STRING_UNTYPED becomes the vanilla string type, so callers cannot pick
    // another string type this way.
    this(init,
	 m_vanillaCorpus, 
	 (prim == STRING_UNTYPED)? 
	 STRING_UNTYPED :
	 VANILLA_STRING_TYPE
	 );
  }


  /** 
   * @param schema User-definable schema corpus from which the
   * type descriptors are taken.
   * @param prim An integer code identifying a string type of the
   * schema.
   * @param init a string input used to produce the valid value.
   */
  protected AtomicStringValue (SchemaCorpus schema, int prim, String init)
    throws XPathException
  {
    super(schema, prim, init);
    // m_xpathPrimTypeId is available only after the superclass has validated init against the
    // schema, so this check must come after super.
    switch (m_xpathPrimTypeId) {
    case STRING_UNTYPED:
    case STRING_STRING:
      m_stringType = m_xpathPrimTypeId;
      break;
    default:
      throw new XPathRuntimeException("The primitive type of id "
				      + m_xpathPrimTypeId
				      + " is not a string type.");
    }
  }


  /** 
   * @param prim An integer code identifying a primitive type of the
   * schema; must designate a string type.
   * @param init not validated here; subclasses keep it.
   */
  protected AtomicStringValue (String init, SchemaCorpus schema, int prim) {
    // Only the type code is checked; init is never validated.
    super(schema, prim);
    switch (m_xpathPrimTypeId) {
    case STRING_UNTYPED:
    case STRING_STRING:
      m_stringType = m_xpathPrimTypeId;
      break;
    default:
      throw new XPathRuntimeException("The primitive type of id "
				      + m_xpathPrimTypeId
				      + " is not a string type.");
    }
  }
			

  public static AtomicStringValue valueOf(AtomicValue val) {
    // Values that are already stringy are returned as they are, even untyped ones. Other values
    // get a new plain string built from their string value. A null input gives null.
    return val!=null ?
      (val.isStringy() ? 
       (AtomicStringValue)val : 
       stringValueOf(val.getStringValue())) :
      null;
  }


  /**
   * Return a sheer string object, that is, from the
   * <code>AtomicSheerStringValue</code> class.
   *
   * @param initStr may be <code>null</code>, in which case
   * <code>null</code> is returned.
   */
  public static AtomicStringValue stringValueOf(String initStr) {
    return initStr != null ?
      new AtomicSheerStringValue(initStr) :
      null;
  }


  /**
   * Return a string object used to represent and handle the
   * untypedAtomic XPath 2 type.
   *
   * @param initStr may be <code>null</code>, in which case
   * <code>null</code> is returned.
   */
  public static AtomicStringValue untypedValueOf(String initStr) {
    return initStr != null ?
      new AtomicUntypedValue(initStr) :
      null;
  }


  /**
   * A cached "empty" value.
   *
   * @param pt either one of the possible STRING_* type values.
   */
  public static AtomicStringValue getEmpty(int pt) {
    // An unknown type code gives null, not an exception.
    switch (pt) {
    case STRING_UNTYPED:
      return AtomicUntypedValue.EMPTY;
    case STRING_STRING:
      return AtomicSheerStringValue.EMPTY;
    default:
      return null;
    }
  }



  /**
   * @return either one of the possible STRING_* type values.
   */
  public int getStringType() {
    return m_stringType;
  }


  public final boolean equals(Object other) {
    if (other instanceof AtomicStringValue) {
      // The comparison uses the string value only, so an untyped "a" equals a string "a". hashCode
      // agrees because it hashes the same string.
      return this.getStringValue().equals(((AtomicStringValue)other).getStringValue());
    } else {
      return false;
    }
  }


  public final int hashCode() {
    return getValue().hashCode();
  }


  /**
   * A "value" object that stores the real parsed value and is
   * entirely transparent.
   */
  protected abstract Object getValue();


  /**
   * The object value is known to be a string.
   */
  public final String getStringValue() {
    // Subclasses must return a String from getValue, or this cast throws.
    return (String)getValue();
  }


  /**
   * Return the string value.
   */
  public final String toString() {
    return getStringValue();
  }


  /**
   * Converts the instance's string value to an integer, a decimal or
   * a double, trying them in that order.
   */
  public AtomicNumericValue toNumeric() throws XPathException {
    String sval = getStringValue();
		
    // Parsing tries integer first, then decimal if that throws, then double. A failure from the
    // double parse reaches the caller.
    try {
      return AtomicIntegerValue.valueOf(sval);
    } catch (XPathException e1) {
      try {
	return AtomicDecimalValue.valueOf(sval);
      } catch (XPathException e2) {
	return AtomicDoubleValue.valueOf(sval);
      }
    }
  }


  public final AtomicBooleanValue toEBV() {
    // True for any non-empty string, including "0" and "false".
    return AtomicBooleanValue.valueOf(getStringValue().length() > 0);
  }


  protected final AtomicValue _makeGeneralized(SchemaCorpus schema, 
					       int primitive) {
    // The string is kept without validation. The primitive must be a string or untyped code, or
    // the constructor throws.
    return new AtomicStringValueImpl(getStringValue(), 
				     schema,
				     primitive);
  }


  /**
   * Return the bare string representation used to hold the value
   * backing the current object.
   * 
   * @see #getStringValue
   */
  final Object getValidatableObject() {
    return (String)getValue();
  }


  /**
   * Compare deux objets <code>AtomicStringValue</code> suivant le
   * résultat de la comparaison de leurs valeurs chaînes.
   */
  public int compareTo(AtomicStringValue anotherStr) {
    // This is String.compareTo ordering by UTF-16 code units, and the string type is ignored.
    return this.getStringValue().compareTo(anotherStr.getStringValue());
  }


  

  // ------------------------------------------------------------------
  // Sub-classes
  // ------------------------------------------------------------------

  private static class AtomicStringValueImpl extends AtomicStringValue {

    /**
     * Backs the values produced by _makeGeneralized.
     */
    private final String val;

    AtomicStringValueImpl(String init, SchemaCorpus schema, int prim) {
      super(init, schema, prim);
      val = init;
    }

    public Object getValue () {
      return val;
    }
  }

}
