/*
 * Holds a URI string as an atomic value whose primitive type id must be 18, which every
 * constructor taking a corpus checks; the one string serves as value, string value and validatable
 * object, and also drives ordering, promotion to a string and the effective boolean value.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * XML Schema anyURI値に相当する型表現。
 */
public class AtomicAnyURIValue extends AtomicValue {

    private final String m_uri;
    /**
     * Uses the package-private constructor because it declares no checked exception, which a
     * static field initializer cannot throw.
     */
    public static final AtomicAnyURIValue EMPTY = new AtomicAnyURIValue
    ("", m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,
                                               18));

    public AtomicAnyURIValue(String uri)
     throws XPathException {
        super(m_vanillaCorpus, m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,
                                                   18), uri);
        m_uri = uri;
    }


     public AtomicAnyURIValue(SchemaCorpus cor, int id,
                                     String uri)
      throws XPathException {
      super(cor, id, uri);
      // Any other primitive type id is rejected with an unchecked exception, even though the super
      // call already succeeded.
      if (m_xpathPrimTypeId != 18)  {
        throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not an anyURI type." );
      }
      m_uri = uri;
    }

    
     AtomicAnyURIValue(String uri,
                                     SchemaCorpus cor, int id) {
      super(cor, id);
      if (m_xpathPrimTypeId != 18)  {
        throw new XPathRuntimeException("The primitive type of id "
          + m_xpathPrimTypeId + " is not an anyURI type." );
      }
      m_uri = uri;
    }

  /**
   * この値を返す。
   *
   * @return この値。
   */
  final Object getValue() {
    return m_uri;
  }

    public final String getStringValue() {
      return (String)getValue();
    }

    final Object getValidatableObject() {
        return (String)getValue();
    }

    public final AtomicBooleanValue toEBV() {
      // True exactly when the URI has at least one character.
      return AtomicBooleanValue.valueOf(m_uri.length() > 0);
    }

    protected final AtomicValue _makeGeneralized(SchemaCorpus cor, int id) {
      // Keeps the same string and only re-types it under the given corpus and id.
      return new AtomicAnyURIValue(m_uri, cor, id);
    }
    
  public int compareTo(AtomicAnyURIValue value) {
        // Plain String ordering, so "a" against "b" gives a negative result.
        return m_uri.compareTo(value.m_uri);
    }

    /**
     * この値をxs:stringに昇格させる。
     * @return この値をxs:stringに昇格させた文字列。
     */
    public AtomicStringValue promoteToString() {
        return AtomicStringValue.stringValueOf(m_uri);
    }

}
