package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * XQuery 1.0 and XPath 2.0 Data Model
 * Atomic value of xs:boolean.
 */
public class AtomicBooleanValue extends AtomicValue {
  //************************************************************
  // class variable
  //************************************************************
  public static final AtomicBooleanValue  TRUE  = new AtomicBooleanValue(Boolean.TRUE);
  /**
   * Both constants live in the vanilla corpus with primitive id 3. valueOf and negate always
   * return one of these two shared instances.
   */
  public static final AtomicBooleanValue  FALSE = new AtomicBooleanValue(Boolean.FALSE);


  //************************************************************
  // class method
  //************************************************************
  public static AtomicBooleanValue valueOf(boolean b) {
    return b? TRUE: FALSE;
  }


  //************************************************************
  // instance properties
  //************************************************************
  private final Boolean value;


  //************************************************************
  // basic constructor
  //************************************************************
  private AtomicBooleanValue(final Boolean b) {
    // Private so that new default-corpus booleans come only from TRUE and FALSE.
    this(b, m_vanillaCorpus,
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 3 /* xs:boolean */));
  }

  /**
   * 一般利用のためのコンストラクタです．
   */
  public AtomicBooleanValue(final SchemaCorpus sc, final int simpleId,
                            final Boolean b) throws XPathException {
    super(sc, simpleId, b);

    if (m_xpathPrimTypeId != 3 /* xs:boolean */) {
      // 指定されたsimpleIdがxs:booleanではない．
      // 想定外の問題なので，ランタイムエラー．
      throw new XPathRuntimeException("The primitive type of id "
                              + m_xpathPrimTypeId
                              + " is not a boolean type.");
    }
    else {
      value = b;
    }
  }


  //************************************************************
  // factory
  //************************************************************
  /**
   * The iterator is used to show the error-position only.
   * @param iterator Item sequence.
   * @return AtomicBooleanValue
   * @exception XPathDataModelException
   *            the sequence has no effective boolean value.
   */
  public static AtomicBooleanValue effectiveValueOf(
      final ItemIterator iterator)
  throws XPathException {
    // Items are read from a clone. The error is then reported against cii, not against the partly
    // consumed clone.
    final CloneableItemIterator cii
      =CloneableItemIterator.ensureCloneable(iterator);
    final ItemIterator it = cii.makeClone();
    // Empty sequence gives FALSE, and a node first gives TRUE whatever follows. A single atomic
    // value gives its own toEBV. An atomic value followed by more items is an error with code 5.
    Item item = it.next();

    if (item != null) {
      if (item.isNode()) {
        return TRUE;
      }
      else {
        if (it.next() == null) {
          // Atomic-Value の effective-boolean-valueを求める．
          try {
           // A failing toEBV is rewrapped under code 5 with the sequence attached, keeping the
           // original exception as cause.
           return ((AtomicValue)item).toEBV();
          }
          catch (final XPathDataModelException xde) {
            throw new XPathDataModelException(
                      5,
                      null, cii, xde);
          }
        }
        else {
          // 先頭が原子値で，長さが二以上．
          throw new XPathDataModelException(
                    5,
                    null, cii, null);
        }
      }
    }
    else {
      return FALSE;
    }
  }


  //************************************************************
  // package private constructor
  //************************************************************
  /**
   * Special constructor for attachment of a simple type.
   * Caller responsible TypeId-SchemaCorpus agreement.
   * @param b The initial value.
   * @param sc  Schema-Corpus.
   * @param simpleId Type id of simple type to be attached.
   */
  AtomicBooleanValue(final Boolean b, final SchemaCorpus sc, final int simpleId) {
    super(sc, simpleId);

    if (m_xpathPrimTypeId != 3 /* xs:boolean */) {
      // 指定されたsimpleIdがxs:booleanではない．
      // 想定外の問題なので，ランタイムエラー．
      throw new XPathRuntimeException("The primitive type of id "
                              + m_xpathPrimTypeId
                              + " is not a boolean type.");
    }
    else {
      value = b;
    }
  }


  //************************************************************
  // public instance method
  //************************************************************
  public int compareTo(final AtomicBooleanValue value1) {
    // y is this value and x is the argument. False orders before true: false against true gives
    // -1, and true against false gives 1.
    boolean y = this.value.booleanValue();
    boolean x = value1.value.booleanValue();

    return (y == x)? 0: !y && x? -1: 1;
  }

  //************************************************************
  // method of java.lang.Object
  //************************************************************
  /**
   * @param o java.lang.Object
   * @return true if o holds the same boolean value.
   */
  public boolean equals(final Object o) {
    if (o instanceof AtomicBooleanValue) {
      // Only the Boolean is compared, not the schema type, so values of different derived boolean
      // types with the same truth value are equal.
      return value.equals(((AtomicBooleanValue)o).value);
    }
    else {
      return false;
    }
  }

  //============================================================
  // AtomicValue method
  //============================================================
  /**
   * @todo raw-value.
   * @return Java.lang.Boolean.
   */
  Object getValue() {
    return value;
  }

  /**
   * @todo XPath specific method.
   * @return Java.lang.Boolean.
   */
  public final Boolean getBooleanValue() {
    return value;
  }

  /**
   * @todo Java specific method.
   * @return boolean.
   */
  public final boolean booleanValue() {
    return value.booleanValue();
  }

  /**
   * XPath's string-value.
   * @todo CANONICAL REPRESENTATION.
   */
  public String getStringValue() {
    return value.booleanValue()? "true": "false";
  }

  /**
   * Logical negation.
   */
  public AtomicBooleanValue negate() {
    return value.booleanValue()? FALSE: TRUE;
  }

  /**
   * 一般化値を作り出します．
   * パッケージ内専用の特殊メソッドです．
   */
  protected final AtomicValue _makeGeneralized(final SchemaCorpus corpus,
                                               final int toType) {
    // The new value shares this Boolean but carries toType from corpus. The constructor rejects a
    // toType whose primitive is not xs:boolean.
    return new AtomicBooleanValue(value, corpus, toType);
  }
  final Object rawValue() {
    return value;
  }

  /**
   * bridge
   */
  public final AtomicNumericValue toNumeric() {
    return AtomicIntegerValue.valueOf(value.booleanValue());
  }

  /**
   * Ordinal effective-boolean-value.
   */
  public final AtomicBooleanValue toEBV() {
    // The effective boolean value of an xs:boolean is the value itself, so no new object is made.
    return this;
  }
}
