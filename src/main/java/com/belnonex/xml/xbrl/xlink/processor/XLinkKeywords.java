/*
 * Defines string constants for XLink processing: the XLink namespace URI, the local name of the
 * attribute that classifies an element, the six values that attribute can take, the local names of
 * the other XLink attributes, and the allowed values of the show and actuate attributes.
 */
package com.belnonex.xml.xbrl.xlink.processor;

public interface XLinkKeywords
{
  // Common Attributes and Values

  public final static String NAMESPACE            = "http://www.w3.org/1999/xlink";

  /**
   * FILTERING_KEYWORD is the local name "type". Comparing that attribute's value with the
   * XLINK_TYPE_ constants below tells simple, extended, locator, arc, resource and title elements
   * apart.
   */
  public final static String FILTERING_KEYWORD    = "type";
  public final static String XLINK_TYPE_SIMPLE    = "simple";
  public final static String XLINK_TYPE_EXTENDED  = "extended";
  public final static String XLINK_TYPE_LOCATOR   = "locator";
  public final static String XLINK_TYPE_ARC       = "arc";
  public final static String XLINK_TYPE_RESOURCE  = "resource";
  public final static String XLINK_TYPE_TITLE     = "title";

  /**
   * These are local names only, with no namespace prefix.
   */
  public final static String XLINK_ATTRIBUTE_HREF     = "href";
  public final static String XLINK_ATTRIBUTE_SHOW     = "show";
  public final static String XLINK_ATTRIBUTE_ACTUATE  = "actuate";
  public final static String XLINK_ATTRIBUTE_ROLE     = "role";
  public final static String XLINK_ATTRIBUTE_TITLE    = "title";
  public final static String XLINK_ATTRIBUTE_FROM     = "from";
  public final static String XLINK_ATTRIBUTE_TO       = "to";
  public final static String XLINK_ATTRIBUTE_ARCROLE  = "arcrole";
  public final static String XLINK_ATTRIBUTE_LABEL    = "label";

  /**
   * Allowed values of the show attribute.
   */
  public final static String ATTRIBUTE_SHOW_NEW       = "new";
  public final static String ATTRIBUTE_SHOW_REPLACE   = "replace";
  public final static String ATTRIBUTE_SHOW_EMBED     = "embed";
  public final static String ATTRIBUTE_SHOW_OTHER     = "other";
  public final static String ATTRIBUTE_SHOW_NONE      = "none";

  /**
   * Allowed values of the actuate attribute. "other" and "none" equal the show values of the same
   * names, so a bare string cannot tell which attribute it came from.
   */
  public final static String ATTRIBUTE_ACTUATE_ONLOAD     = "onLoad";
  public final static String ATTRIBUTE_ACTUATE_ONREQUEST  = "onRequest";
  public final static String ATTRIBUTE_ACTUATE_OTHER      = "other";
  public final static String ATTRIBUTE_ACTUATE_NONE       = "none";
}
