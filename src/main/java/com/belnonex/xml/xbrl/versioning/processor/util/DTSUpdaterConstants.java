/*
 * Shared string constants: an empty-string value, a text field foreground key, and namespace URIs
 * for XBRL dimensions, the two XLink vocabularies and the 2004 and 2006 reference namespaces.
 */
package com.belnonex.xml.xbrl.versioning.processor.util;

public interface DTSUpdaterConstants {
  static final String EMPTY                    = "";
  static final String TEXT_FIELD_FOREGROUND    = "TextField.foreground";
  static final String URI_XBRLDT_NSURI         = "http://xbrl.org/2005/xbrldt";
  static final String URI_XBRLDI_NSURI         = "http://xbrl.org/2006/xbrldi";
  /**
   * The XBRL XLink namespace and the W3C XLink namespace are distinct URIs and are not
   * interchangeable.
   */
  static final String URI_XBRL_XLINK           = "http://www.xbrl.org/2003/XLink";
  static final String URI_XML_XLINK            = "http://www.w3.org/1999/xlink";
  static final String URI_REF_2004             = "http://www.xbrl.org/2004/ref";
  static final String URI_REF_2006             = "http://www.xbrl.org/2006/ref";

}
