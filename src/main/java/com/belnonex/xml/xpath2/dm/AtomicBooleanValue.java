/*
 * Represents boolean atomic values, with two shared instances built on the vanilla corpus so that
 * valueOf and negate never allocate. It also computes the effective boolean value of a whole
 * sequence: an empty sequence is false, a leading node is true, a single atomic item defers to its
 * own toEBV, and an atomic item followed by more items fails. Values can be re-typed by
 * _makeGeneralized, ordered with false before true, and turned into a number through
 * AtomicIntegerValue.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * boolean値。
 */
public final class AtomicBooleanValue extends AtomicValue {

  public static final AtomicBooleanValue TRUE = new AtomicBooleanValue(Boolean.TRUE);
  public static final AtomicBooleanValue FALSE = new AtomicBooleanValue(Boolean.FALSE);

  private final Boolean m_value;

  /**
   * booleanに対応するAtomicBooleanValueを返す。
   * @param booleanValue booleanの値
   * @return 対応するAtomicBooleanValue
   */
  public static AtomicBooleanValue valueOf(final boolean booleanValue) {
    return booleanValue ? TRUE : FALSE;
  }

  /**
   * Used only for TRUE and FALSE; it delegates to the package-private constructor, which still
   * applies the check on primitive type id 3.
   */
  private AtomicBooleanValue(Boolean m_val){
      this(m_val,m_vanillaCorpus,
           m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,3));
  }

    public AtomicBooleanValue(SchemaCorpus cor, int id, Boolean m_val)
      throws XPathException {
      super(cor, id, m_val);
      if (m_xpathPrimTypeId != 3)  {
        throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not a boolean type." );
      }
      m_value = m_val;
    }

  /**
   * xs:booleanのEffective Boolean Value(EBV)を作成する。
   * @param iter xs:anyAtomicTypeのアイテムがつまったイテレータ。
   * @return アイテムがノードならtrue、なにも無ければ false.
   * @throws XPathDataModelException 先頭のアイテムがxs:anyAtomicTypeで
   * 後続のアイテムがある場合、もしくはその値のEBVが求められない場合に
   * 発生する。
   */
  public static AtomicBooleanValue effectiveValueOf(final ItemIterator iter)
  throws XPathException {
    // Reads from a clone so that c can be attached to any exception raised below.
    final CloneableItemIterator c = CloneableItemIterator.ensureCloneable(iter);
    final ItemIterator citer = c.makeClone();
    final Item item = citer.next();
    if (item == null) return FALSE;
    // A node in first place makes the result true without reading further, so (node, 5) gives
    // TRUE.
    if (item.isNode()) return TRUE; //Nodeを含む時
    // Reading a second item separates a single value from a longer sequence such as (1, 2), which
    // throws.
    if ( citer.next() == null ) {
      try {
        return ((AtomicValue)item).toEBV();
      } catch (XPathDataModelException e) {
        // Rewraps the item's own failure as a sequence-to-boolean error, passing the original
        // exception along with c.
        throw new XPathDataModelException(XPathDataModelException.SEQUENCE_TO_BOOLEAN,
                                          (String[])null,
                                          c,
                                          e);
      }
    } else {
      throw new XPathDataModelException(XPathDataModelException.SEQUENCE_TO_BOOLEAN,
                                        (String[])null,
                                        c,
                                        null);
    }
  }

  AtomicBooleanValue(Boolean m_val, SchemaCorpus cor,
                             int id) {
    super(cor, id);
    if (m_xpathPrimTypeId != 3)  {
      throw new XPathRuntimeException("The primitive type of id "
        + m_xpathPrimTypeId + " is not a boolean type." );
    }

    m_value = m_val;
  }

  public int compareTo(final AtomicBooleanValue value) {
    if(m_value.booleanValue() == value.m_value.booleanValue()){
      return 0;
    }else if(m_value.booleanValue()==false && value.m_value.booleanValue()){
      return -1;
    }else{
      return 1;
    }
  }

  /**
   * 値の同値比較を行う。
   *
   * @param obj 比較する値。
   * @return 同値ならtrue。
   */
  public boolean equals(final Object obj) {
    if(obj instanceof AtomicBooleanValue){
      // Compares only the wrapped Boolean, so a value re-typed under another corpus or id still
      // equals the original.
      return m_value.equals(((AtomicBooleanValue)obj).m_value);
    }else{
      return false;
    }
  }
  
  public int hashCode() {
    return super.hashCode();
  }

  /**
   * この値を返す。
   *
   * @return この値。
   */
  Object getValue() {
    return m_value;
  }

  final public Boolean getBooleanValue() {
    return m_value;
  }

  final public boolean booleanValue() {
    return m_value.booleanValue();
  }

  public String getStringValue() {
    return m_value.booleanValue() ? "true" : "false";
  }

  public AtomicBooleanValue negate() {
    return m_value.booleanValue() ? FALSE : TRUE;
  }

  protected final AtomicValue _makeGeneralized(SchemaCorpus cor, int id) {
    return new AtomicBooleanValue(m_value, cor, id);
  }

  final Object getValidatableObject() {
    return m_value;
  }

  public final AtomicNumericValue toNumeric() {
    return AtomicIntegerValue.valueOf(m_value.booleanValue());
  }

  public final AtomicBooleanValue toEBV() {
    return this;
  }
}
