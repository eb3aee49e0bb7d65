package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:entity/xbrli:identifier</code> element.
 * <p>
 * 
 *
 */
public interface Identifier {
  
  /**
   * This method returns a identifier string.
   * 
   * @return an identifier string
   * @see #setValue
   */
  String getValue();
  
  /**
   * This method sets a identifier string.
   * 
   * @param value an identifier string
   * @see #getValue
   */
  void setValue(String value);
  
  /**
   * This method returns a scheme identifier. It can be URI string, which
   * follows of the CIK (Central Index Key), UCC (Uniform Code Council)
   * or DUNS (Data Universal Numbering System).
   * 
   * @return an URI string
   * @see #setScheme
   */
  String getScheme();
  
  /**
   * This method sets a scheme identifier.
   * 
   * @param scheme an URI string
   * @see #getScheme
   */
  void setScheme(String scheme);
  
  /**
   * This method compares the value and scheme with another identifier.
   * Two identifiers are semantically equal if both values are exactly
   * the same and both schemes are also the same.
   * 
   * @param ident2  an identifier to be checked
   * @return true when semantically equal
   */
  boolean s_equals(Identifier ident2);
}
