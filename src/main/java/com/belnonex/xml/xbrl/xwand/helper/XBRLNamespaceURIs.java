package com.belnonex.xml.xbrl.xwand.helper;

public interface XBRLNamespaceURIs {
  
  /** XML namespace URI */
  public static final String XML_NS_URI               = "http://www.w3.org/XML/1998/namespace";
  /** XMLNS namespace URI */
  public static final String XMLNS_NS_URI             = "http://www.w3.org/2000/xmlns/";
  /** XLink URI */
  public static final String XLINK_NS_URI             = "http://www.w3.org/1999/xlink";
  /**
   * XLink arcrole URI used on linkbase references.
   */
  public static final String LINKBASE_ARCROLE_URI     = "http://www.w3.org/1999/xlink/properties/linkbase";
  /** XML Schema namespace URI */
  public static final String XML_SCHEMA_NS_URI        = "http://www.w3.org/2001/XMLSchema";
  /** XML Schema Instance namespace URI */
  public static final String XML_SCHEMA_INSTANCE_NS_URI   = "http://www.w3.org/2001/XMLSchema-instance";
  /** XHTML namespace URI */
  public static final String XHTML_NS_URI             = "http://www.w3.org/1999/xhtml";
  /** XBRL Instance namespace URI old version. */
  public static final String XBRL_INSTANCE_NS_URI_OLD = "http://www.xbrl.org/2001/instance";
  /** XBRL Instance namespace URI */
  public static final String XBRL_INSTANCE_NS_URI     = "http://www.xbrl.org/2003/instance";
  /** XBRL Linkbase namespace URI old version. */
  public static final String XBRL_LINKBASE_NS_URI_OLD = "http://www.xbrl.org/2001/XLink/xbrllinkbase";
  /** XBRL Linkbase namespace URI. */
  public static final String XBRL_LINKBASE_NS_URI     = "http://www.xbrl.org/2003/linkbase";
  /** XBRL Linkbase namespace name. */
  public static final String XBRL_LINKBASE_NS_TAG     = "{http://www.xbrl.org/2003/linkbase}";
  /** XBRL XLink namespace URI */
  public static final String XBRL_XLINK_NS_URI        = "http://www.xbrl.org/2003/XLink";
  /**
   * XBRL XLink namespace URI, old version.
   */
  public static final String XBRL_XLINK_NS_URI_OLD    = "http://www.xbrl.org/2001/XLink";
  /** XBRL ref namespace URI version 2004. */
  public static final String XBRL_REF_2004_NS_URI     = "http://www.xbrl.org/2004/ref";
  /** XBRL ref namespace URI. */
  public static final String XBRL_REF_NS_URI          = "http://www.xbrl.org/2004/ref";
  /** XBRL ref namespace URI. */
  public static final String XBRL_REF_2006_NS_URI     = "http://www.xbrl.org/2006/ref";
  /** XBRL Dimension namespace URL */
  public static final String XBRL_DT_2005_NS_URI      = "http://xbrl.org/2005/xbrldt";
  /**
   * XBRL Dimensions instance namespace URI.
   */
  public static final String XBRL_DI_2006_NS_URI      = "http://xbrl.org/2006/xbrldi";
  /**
   * Data type registry namespace for numeric types.
   */
  public static final String XBRL_DTR_NUMERIC_NS_URI      = "http://www.xbrl.org/dtr/type/numeric";
  /**
   * Data type registry namespace for non-numeric types.
   */
  public static final String XBRL_DTR_NON_NUMERIC_NS_URI  = "http://www.xbrl.org/dtr/type/non-numeric";
  /** Old presentation linkbase reference URI */
  public static final String XBRL_LINKBASE_PRESENTATION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/presentation";
  /** Presentation linkbase reference URI */
  public static final String XBRL_LINKBASE_PRESENTATION_NS_URI = "http://www.xbrl.org/2003/role/presentationLinkbaseRef";
  /** Old calculation linkbase reference URI */
  public static final String XBRL_LINKBASE_CALCULATION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/calculation";
  /** Calculation linkbase reference URI */
  public static final String XBRL_LINKBASE_CALCULATION_NS_URI = "http://www.xbrl.org/2003/role/calculationLinkbaseRef";
  /** Old definition linkbase reference URI */
  public static final String XBRL_LINKBASE_DEFINITION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/definition";
  /** Definition linkbase reference URI */
  public static final String XBRL_LINKBASE_DEFINITION_NS_URI = "http://www.xbrl.org/2003/role/definitionLinkbaseRef";
  /** Old label linkbase reference URI */
  public static final String XBRL_LINKBASE_LABEL_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/label";
  /** Label linkbase reference URI */
  public static final String XBRL_LINKBASE_LABEL_NS_URI = "http://www.xbrl.org/2003/role/labelLinkbaseRef";
  /** Old reference linkbase reference URI */
  public static final String XBRL_LINKBASE_REFERENCE_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/reference";
  /** Reference linkbase reference URI */
  public static final String XBRL_LINKBASE_REFERENCE_NS_URI = "http://www.xbrl.org/2003/role/referenceLinkbaseRef";
  /** ISO 4217 currency code namespace URI. */
  public static final String ISO4217_NS_URI           = "http://www.xbrl.org/2003/iso4217";
  /** XBRL gnl 2007 namespace URL */
  public static final String XBRL_GNL_2007_NS_URI   = "http://xbrl.org/2007/generic";
  /** XBRL gnl 2008 namespace URL */
  public static final String XBRL_GNL_2008_NS_URI   = "http://xbrl.org/2008/generic";
  /** Fujitsu XBRL namespace URI. */
  public static final String FUJ_XBRL_URI             = "urn:com.belnonex.xml.xsc.XBRLSchema";
  /** Fujitsu XBRL namespace URI.*/
  public static final String FJ_XBRL_NS_URI           = "http://www.belnonex.com/2004/xbrl";
  
}
