package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:measure</code> element.
 * <p>
 * 
 *
 */
public interface Measure {
  /**
   * Namespace URI for ISO 4217 currency measures. s_equals compares namespaces case-sensitively,
   * so a measure matches only when its namespace equals this string exactly.
   */
  static final String ISO4217_NS_URI = "http://www.xbrl.org/2003/iso4217";
  
  /**
   * This method returns a namespace URI.
   * 
   * @return a namespace URI
   */
  String getNamespaceURI();
  
  /**
   * This method returns a local name.
   * 
   * @return a local name
   */
  String getLocalName();

  /**
   * This method sets a measure. The namespace must be a valid URI.
   * 
   * @param namespace a namespace string
   * @param name a local name
   */
  void setValue(String namespace, String name);
  
  /**
   * This method checks the semantic equality (s-equal) with another measure.
   * Two measures are s-equal if they have the same namespace URI and local
   * name, which are compared in case sensitive manner.
   *
   * @param measure2  the first measure 
   * @return true when two measures are s-equal
   */
  boolean s_equals(Measure measure2);
}
