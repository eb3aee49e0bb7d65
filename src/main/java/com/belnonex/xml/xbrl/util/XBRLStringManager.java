package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;

import java.util.HashSet;
import java.util.Set;

/**
 * This class manages String.
 * This provides the static methods to judge whether the String
 * is matched to the predetermined String lists or not.
 *
 * @see com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs
 * @see com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords
 */
public abstract class XBRLStringManager
    implements XBRLNamespaceURIs, XBRLProcessorWords {
  /**
   * List of namespace URI for XBRL instance.
   */
  private static final Set xbrlInsNsURISet = new HashSet();

  /**
   * List of namespace URI for XBRL linkbase.
   */
  private static final Set xbrlLinkbaseNsURISet = new HashSet();

  /**
   * List of namespace URI for XML namespace.
   */
  private static final Set xmlnsNsURISet = new HashSet();

  /**
   * List of namespace URI for XML.
   */
  private static final Set xmlNsURISet = new HashSet();

  /**
   * List of namespace URI for XML Schema.
   */
  private static final Set xmlSchemaNsURISet = new HashSet();

  /**
   * List of namespace URI for XML Schema instance.
   */
  private static final Set xmlSchemaInsNsURISet = new HashSet();

  /**
   * List of namespace URI for XLink.
   */
  private static final Set xlinkNsURISet = new HashSet();

  /**
   * List of name for item.
   */
  private static final Set itemSet = new HashSet();

  /**
   * List of name for tuple.
   */
  private static final Set tupleSet = new HashSet();

  /**
   * List of name for group.
   */
  private static final Set groupSet = new HashSet();

  /**
   * List of name for xbrl.
   */
  private static final Set xbrlSet = new HashSet();

  static {
    // Each set holds exactly one entry, so every check below is an exact, case-sensitive match
    // against that single value. Adding another entry to a set makes the matching method accept it
    // as well. The sets are filled only here, once, when the class loads, and are never changed
    // afterwards, so later reads from several threads need no locking.
    xbrlInsNsURISet.add("http://www.xbrl.org/2001/instance");
    xbrlLinkbaseNsURISet.add("http://www.xbrl.org/2001/XLink/xbrllinkbase");
    xmlnsNsURISet.add("http://www.w3.org/2000/xmlns/");
    xmlNsURISet.add("http://www.w3.org/XML/1998/namespace");
    xmlSchemaNsURISet.add("http://www.w3.org/2001/XMLSchema");
    xmlSchemaInsNsURISet.add("http://www.w3.org/2001/XMLSchema-instance");
    xlinkNsURISet.add("http://www.w3.org/1999/xlink");

    // Element names are compared as plain strings. A name with a prefix, surrounding spaces or a
    // different case is not a match.
    itemSet.add("item");
    tupleSet.add("tuple");
    groupSet.add("group");
    xbrlSet.add("xbrl");
  }

  /**
   * Judge whether the specified text is XBRL instance namespace URI or not.
   * @param uri String to judge.
   * @return true if the text is same as namespace URI for XBRL instance,
   *         false otherwise.
   */
  public static final boolean isXbrlInsNsURI(String uri) {
    // A null argument gives false instead of an exception. Every check below follows the same
    // rule.
    return uri != null && xbrlInsNsURISet.contains(uri);
  }

  /**
   * Judge whether the specified text is XBRL linkbase namespace URI or not.
   * @param uri String to judge.
   * @return true if the text is same as XBRL linkbase namespace URI,
   *         false otherwise.
   */
  public static final boolean isXbrlLinkbaseNsURI(String uri) {
    return (uri != null && xbrlLinkbaseNsURISet.contains(uri));
  }

  /**
   * Judge whether the specified text is XMLNS namespace URI or not.
   * @param uri String to judge.
   * @return true if the text is same as XMLNS namespace URI,
   *         false otherwise.
   */
  public static final boolean isXmlnsNsURI(String uri) {
    return (uri != null && xmlnsNsURISet.contains(uri));
  }

  /**
   * Judge whether the specified text is XML namespace URI or not.
   * @param uri String to judge.
   * @return true if the text is same as XML namespace URI, false otherwise.
   */
  public static final boolean isXmlNsURI(String uri) {
    return (uri != null && xmlNsURISet.contains(uri));
  }

  /**
   * Judge whether the specified text is XML Schema namespace URI or not.
   * @param uri String to judge.
   * @return true if the text is same as XML Schema namespace URI,
   *         false otherwise.
   */
  public static final boolean isXmlSchemaNsURI(String uri) {
    return (uri != null && xmlSchemaNsURISet.contains(uri));
  }

  /**
   * Judge whether the specified text is XML Schema instance namespace URI or 
   * not.
   * @param uri String to judge.
   * @return true if the text is same as XML Schema instance 
   *         namespace URI, false otherwise.
   */
  public static final boolean isXmlSchemaInsNsURI(String uri) {
    return (uri != null && xmlSchemaInsNsURISet.contains(uri));
  }

  /**
   * Judge whether the specified text is XLink namespace URI or not.
   * @param uri String to judge.
   * @return true if the text is same as XLink namespace URI, false otherwise.
   */
  public static final boolean isXLinkNsURI(String uri) {
    return (uri != null && xlinkNsURISet.contains(uri));
  }

  /**
   * Judge whether the specified text is name for item or not.
   * @param str String to judge.
   * @return true if the text is same as name for item, false otherwise.
   */
  public static final boolean isNameItem(String str) {
    // Only the exact string in itemSet matches. The related names in the other sets are checked
    // separately and never overlap with this one.
    return (str != null && itemSet.contains(str));
  }

  /**
   * Judge whether the specified text is name for tuple or not.
   * @param str String to judge.
   * @return true if the text is same as name for tuple, false otherwise.
   */
  public static final boolean isNameTuple(String str) {
    return (str != null && tupleSet.contains(str));
  }

  /**
   * Judge whether the specified text is name for group or not.
   * @param str String to judge.
   * @return true if the text is same as name for group, false otherwise.
   */
  public static final boolean isNameGroup(String str) {
    return (str != null && groupSet.contains(str));
  }

  /**
   * Judge whether the specified text is name for xbrl or not.
   * @param str String to judge.
   * @return true if the text is same as name for xbrl, false otherwise.
   */
  public static final boolean isNameXBRL(String str) {
    return (str != null && xbrlSet.contains(str));
  }

}
