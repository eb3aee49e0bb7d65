package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

/**
 * Class which defines various constant values for use in the HMRC Validation engine
 */
class HMRCiXBRLConstants {


    /** URI String of Companies house xmlns */
    public static final String URI_COMPANIES_HOUSE                = "http://www.companieshouse.gov.uk/";

    /** Separator for URI path */
    public static final char   CHAR_SEPARATOR_URI_PATH            = '/';

    /** MimeType for GIF format */
    public static final String MIME_TYPE_GIF                      = "image/gif";

    /** MimeType for JPEG format */
    public static final String MIME_TYPE_JPEG                     = "image/jpeg";

    /** MimeType for JPG format */
    public static final String MIME_TYPE_JPG                      = "image/jpg";

    /** MimeType for PNG format */
    public static final String MIME_TYPE_PNG                      = "image/png";

    /** Namespace Attribute Name */
    public static final String XMLNS_ATTRIBUTE                    = "xmlns";

    /** Default Namespace Name Prefix */
    public static final String PREFIX_DEFAULT_NS                  = "";

    /** XML Namespace Name Prefix */
    public static final String PREFIX_XML_NS                      = "xml";

    /** Inline XBRL Namespace Name Prefix */
    public static final String PREFIX_INLINE_XBRL                 = "ix";

    /** Inline XBRL Transformation Namespace Name Prefix */
    public static final String PREFIX_INLINE_XBRL_TRANS           = "ixt";

    /** XBRL Linkbase Namespace Name Prefix */
    public static final String PREFIX_XBRL_LINK                   = "link";

    /** XBRL XML Instance Namespace name Prefix */
    public static final String PREFIX_XBRL_INSTANCE               = "xbrli";

    /** XBRL Extended Links Namespace Name Prefix */
    public static final String PREFIX_XBRL_XLINK                  = "xl";

    /** XBRL XLINK Namespace Name Prefix */
    public static final String PREFIX_XLINK                       = "xlink";

    /** XSI Namesapce Name Prefix */
    public static final String PREFIX_SCHEMA_INSTANCE             = "xsi";

    /** UK Types Namesapce Name Prefix */
    public static final String PREFIX_UK_TYPES                    = "uk-types";

    /** UK Business Namesapce Name Prefix */
    public static final String PREFIX_UK_BUSINESS                 = "uk-bus";

    /** Inline XBRL Denominator Element Name */
    public static final String ELEM_DENOMINATOR                   = "denominator";

    /** Inline XBRL Exclude Element Name */
    public static final String ELEM_EXCLUDE                       = "exclude";

    /** Inline XBRL Footnote Element Name */
    public static final String ELEM_FOOTNOTE                      = "footnote";

    /** Inline XBRL Fraction Element Name */
    public static final String ELEM_FRACTION                      = "fraction";

    /** Inline XBRL Header Element Name */
    public static final String ELEM_HEADER                        = "header";

    /** Inline XBRL Hidden Element Name */
    public static final String ELEM_HIDDEN                        = "hidden";

    /** Inline XBRL Non-Fraction Element Name */
    public static final String ELEM_NON_FRACTION                  = "nonFraction";

    /** Inline XBRL Non-Numeric Element Name */
    public static final String ELEM_NON_NUMERIC                   = "nonNumeric";

    /** Inline XBRL Numerator Element Name */
    public static final String ELEM_NUMERATOR                     = "numerator";

    /** Inline XBRL Resources Element Name */
    public static final String ELEM_RESOURCES                     = "resources";

    /** Inline XBRL References Element Name */
    public static final String ELEM_REFERENCES                    = "references";

    /** Inline XBRL Tuple Element Name */
    public static final String ELEM_TUPLE                         = "tuple";

    /** Inline XBRL arcrole Attribute Name */
    public static final String ATTR_ARCROLE                       = "arcrole";

    /** Inline XBRL contextRef Attribute Name */
    public static final String ATTR_CONTEXT_REF                   = "contextRef";

    /** Inline XBRL decimals Attribute Name */
    public static final String ATTR_DECIMALS                      = "decimals";

    /** Inline XBRL escape Attribute Name */
    public static final String ATTR_ESCAPE                        = "escape";

    /** Inline XBRL Footnote Id Attribute Name */
    public static final String ATTR_FOOTNOTE_ID                   = "footnoteID";

    /** Inline XBRL Footnote Link Role Attribute Name */
    public static final String ATTR_FOOTNOTE_LINK_ROLE            = "footnoteLinkRole";

    /** Inline XBRL Footnote Refs Attribute Name */
    public static final String ATTR_FOOTNOTE_REFS                 = "footnoteRefs";

    /** Inline XBRL Footnote Role Attribute Name */
    public static final String ATTR_FOOTNOTE_ROLE                 = "footnoteRole";

    /** Inline XBRL format Attribute Name */
    public static final String ATTR_FORMAT                        = "format";

    /** Inline XBRL Id Attribute Name */
    public static final String ATTR_ID                            = "id";

    /** Inline XBRL name Attribute Name */
    public static final String ATTR_NAME                          = "name";

    /** Inline XBRL precision Attribute Name */
    public static final String ATTR_PRECISION                     = "precision";

    /** Inline XBRL order Attribute Name */
    public static final String ATTR_ORDER                         = "order";

    /** Inline XBRL scale Attribute Name */
    public static final String ATTR_SCALE                         = "scale";

    /** Inline XBRL sign Attribute Name */
    public static final String ATTR_SIGN                          = "sign";

    /** Inline XBRL target Attribute Name */
    public static final String ATTR_TARGET                        = "target";

    /** Inline XBRL Footnote Title Attribute Name */
    public static final String ATTR_FOOTNOTE_TITLE                = "title";

    /** Inline XBRL Tuple Id Attribute Name */
    public static final String ATTR_TUPLE_ID                      = "tupleID";

    /** Inline XBRL tupleRef Attribute Name */
    public static final String ATTR_TUPLE_REF                     = "tupleRef";

    /** Inline XBRL UnitRef Attribute Name */
    public static final String ATTR_UNIT_REF                      = "unitRef";

    /** XBRL XML Instance Identifier Element Name */
    public static final String ELEM_XBRL_IDENTIFIER               = "identifier";

    /** XBRL XML Instance Unit Element Name */
    public static final String ELEM_XBRL_UNIT                     = "unit";

    /** XBRL XML Instance Measure Element Name */
    public static final String ELEM_XBRL_MEASURE                  = "measure";

    /** XBRL XML Instance Scheme Attribute Name */
    public static final String ATTR_XBRL_SCHEME                   = "scheme";

    /** XHTML html Element Name */
    public static final String ELEM_XHTML_HTML                    = "html";

    /** XHTML title Element Name */
    public static final String ELEM_XHTML_TITLE                   = "title";

    /** XHTML link Element Name */
    public static final String ELEM_XHTML_LINK                    = "link";

    /** XHTML img Element Name */
    public static final String ELEM_XHTML_IMG                     = "img";

    /** XHTML input Element Name */
    public static final String ELEM_XHTML_INPUT                   = "input";

    /** XHTML frame Element Name */
    public static final String ELEM_XHTML_FRAME                   = "frame";

    /** XHTML iframe Element Name */
    public static final String ELEM_XHTML_IFRAME                  = "iframe";

    /** XHTML script Element Name */
    public static final String ELEM_XHTML_SCRIPT                  = "script";

    /** XHTML applet Element Name */
    public static final String ELEM_XHTML_APPLET                  = "applet";

    /** XHTML object Element Name */
    public static final String ELEM_XHTML_OBJECT                  = "object";

    /** XHTML version Attribute Name */
    public static final String ATTR_XHTML_VERSION                 = "version";

    /** XHTML href Attribute Name */
    public static final String ATTR_XHTML_HREF                    = "href";

    /** XHTML rel Attribute Name */
    public static final String ATTR_XHTML_REL                     = "rel";

    /** XHTML src Attribute Name */
    public static final String ATTR_XHTML_SRC                     = "src";

}
