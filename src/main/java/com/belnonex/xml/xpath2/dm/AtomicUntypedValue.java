package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * A representation of an untyped value.
 */
class AtomicUntypedValue extends AtomicStringValue {

  /**
   * The atomic value of the object.
   */
  private final String m_val;


  /**
   * Uses the vanilla untyped type.
   */
  public AtomicUntypedValue(String init) {
    super(STRING_UNTYPED, init);
    m_val = init;
  }


  /**
   * @param schema schema corpus of the value.
   */
  public AtomicUntypedValue(SchemaCorpus schema, String init) {
    // This is not validated against the schema, only checked as an untyped code.
    super(init, schema, STRING_UNTYPED);
    m_val = init;
  }


  protected final Object getValue() {
    return m_val;
  }


  /**
   * The shared empty instance returned by getEmpty(STRING_UNTYPED).
   */
  public static final AtomicUntypedValue EMPTY = new AtomicUntypedValue("");

} // class AtomicUntypedValue
