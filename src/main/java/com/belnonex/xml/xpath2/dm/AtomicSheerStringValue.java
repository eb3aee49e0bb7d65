package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * A class implementing a plain string value.
 */
class AtomicSheerStringValue extends AtomicStringValue {

  /**
   * The atomic value.
   */
  private final String m_str;


  /**
   * @param prim the type id of a string type.
   */
  public AtomicSheerStringValue (SchemaCorpus schema, 
				 int prim, 
				 String init)
    throws XPathException
  {
    super(schema, prim, init);
    // The superclass also accepts STRING_UNTYPED, so this stricter check rejects untyped values.
    // It runs only after the superclass has validated init.
    if (m_xpathPrimTypeId != STRING_STRING) {
      throw new XPathRuntimeException("The primitive type of id "
				      + m_xpathPrimTypeId 
				      + " is not a string type.");
    }
    m_str = init;
  }


  /**
   * @param prim the type id of a string type.
   */
  public AtomicSheerStringValue (String init, SchemaCorpus schema, int prim) {
    super(init, schema, prim);
    // Same string-only check as above, but init is not validated here.
    if (m_xpathPrimTypeId != STRING_STRING) {
      throw new XPathRuntimeException("The primitive type of id "
				      + m_xpathPrimTypeId + 
				      " is not a string type.");
    }
    m_str = init;
  }
			

  /**
   * Uses the vanilla string type.
   */
  public AtomicSheerStringValue (String init) {
    super(STRING_STRING, init);
    m_str = init;
  }


  protected final Object getValue() {
    return m_str;
  }

  /**
   * The shared empty instance returned by getEmpty(STRING_STRING).
   */
  public static final AtomicSheerStringValue EMPTY = new AtomicSheerStringValue("");

} // class AtomicSheerStringValue
