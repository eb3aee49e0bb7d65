/*
 * Shared string constants: the XLink namespace, the local names of the XLink attributes, and the
 * values XLink defines for the type, show and actuate attributes.
 */
package com.belnonex.xml.xlink.processor;

/**
 * プロセッサでのキーワード用のinterfaceです
 */
public interface XLinkKeywords
{
    static final String NAMESPACE = "http://www.w3.org/1999/xlink";
    /**
     * Same string as the local name of the type attribute, whose values are the XLINK_TYPE_
     * constants below.
     */
    static final String FILTERING_KEYWORD = "type";

    /**
     * "title" serves both as a type value here and as the title attribute name further down.
     */
    static final String XLINK_TYPE_SIMPLE       = "simple";
    static final String XLINK_TYPE_EXTENDED     = "extended";
    static final String XLINK_TYPE_LOCATOR      = "locator";
    static final String XLINK_TYPE_ARC          = "arc";
    static final String XLINK_TYPE_RESOURCE     = "resource";
    static final String XLINK_TYPE_TITLE        = "title";
    /**
     * Attribute local names only; the attributes themselves belong to NAMESPACE.
     */
    static final String XLINK_ATTRIBUTE_HREF    = "href";
    static final String XLINK_ATTRIBUTE_SHOW    = "show";
    static final String XLINK_ATTRIBUTE_ACTUATE = "actuate";
    static final String XLINK_ATTRIBUTE_ROLE    = "role";
    static final String XLINK_ATTRIBUTE_TITLE   = "title";
    static final String XLINK_ATTRIBUTE_FROM    = "from";
    static final String XLINK_ATTRIBUTE_TO      = "to";
    static final String XLINK_ATTRIBUTE_ARCROLE = "arcrole";

    static final String XLINK_ATTRIBUTE_LABEL   = "label";

    /**
     * show and actuate share the words "other" and "none".
     */
    static final String ATTRIBUTE_SHOW_NEW      = "new";
    static final String ATTRIBUTE_SHOW_REPLACE  = "replace";
    static final String ATTRIBUTE_SHOW_EMBED    = "embed";
    static final String ATTRIBUTE_SHOW_OTHER    = "other";
    static final String ATTRIBUTE_SHOW_NONE     = "none";

    /**
     * Case matters, since Java string comparison is case-sensitive: "onLoad" and "onload" differ.
     */
    static final String ATTRIBUTE_ACTUATE_ONLOAD    = "onLoad";
    static final String ATTRIBUTE_ACTUATE_ONREQUEST = "onRequest";
    static final String ATTRIBUTE_ACTUATE_OTHER     = "other";
    static final String ATTRIBUTE_ACTUATE_NONE      = "none";
}
