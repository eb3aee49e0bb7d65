package com.belnonex.xml.xbrl.xwand.helper;

public interface XBRLNamespaceURIs
{

    /**
     *  XML namspace URI.
     */
    public static final String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";

    /**
     *  XMLNS namspace URI.
     */
    public static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";

    /**
     *  XLink namspace URI.
     */
    public static final String XLINK_NS_URI = "http://www.w3.org/1999/xlink";

    /**
     *  XLink linkbase arcrole URI.
     */
    public static final String LINKBASE_ARCROLE_URI = "http://www.w3.org/1999/xlink/properties/linkbase";

    /**
     *  XML Schema namspace URI.
     */
    public static final String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

    /**
     *  XML Schema Instance namspace URI.
     */
    public static final String XML_SCHEMA_INSTANCE_NS_URI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     *  XHTML namspace URI.
     */
    public static final String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

    /**
     *  XBRL Instance namspace URI.
     */
    public static final String XBRL_INSTANCE_NS_URI_OLD = "http://www.xbrl.org/2001/instance";

    /**
     *  XBRL Instance namspace URI.
     */
    public static final String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";

    /**
     *  XBRL Linkbase namspace URI.
     */
    public static final String XBRL_LINKBASE_NS_URI_OLD = "http://www.xbrl.org/2001/XLink/xbrllinkbase";

    /**
     *  XBRL Linkbase namspace URI.
     */
    public static final String XBRL_LINKBASE_NS_URI = "http://www.xbrl.org/2003/linkbase";

    /**
     *  XBRL Linkbase namspace tag.
     */
    public static final String XBRL_LINKBASE_NS_TAG = "{http://www.xbrl.org/2003/linkbase}";

    /**
     *  XBRL XLink namspace URI.
     */
    public static final String XBRL_XLINK_NS_URI = "http://www.xbrl.org/2003/XLink";

    /**
     *  XBRL XLink namspace URI.
     */
    public static final String XBRL_XLINK_NS_URI_OLD = "http://www.xbrl.org/2001/XLink";

    /**
     *  XBRL REF 2004 namespace URI.
     */
    public static final String XBRL_REF_2004_NS_URI = "http://www.xbrl.org/2004/ref";

    /**
     *  XBRL REF namespace URI.
     */
    public static final String XBRL_REF_NS_URI = "http://www.xbrl.org/2004/ref";

    /**
     *  XBRL REF 2006 namespace URI.
     */
    public static final String XBRL_REF_2006_NS_URI = "http://www.xbrl.org/2006/ref";

    /**
     *  XBRL Dimension 2005 namspace URI.
     */
    public static final String XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";

    /**
     *  XBRL Dimension Instance 2006 namspace URI.
     */
    public static final String XBRL_DI_2006_NS_URI = "http://xbrl.org/2006/xbrldi";

    /**
     *  XBRL Dimension Type numeric namespace URI.
     */
    public static final String XBRL_DTR_NUMERIC_NS_URI = "http://www.xbrl.org/dtr/type/numeric";

    /**
     *  XBRL Dimension Type non-numeric namespace URI.
     */
    public static final String XBRL_DTR_NON_NUMERIC_NS_URI = "http://www.xbrl.org/dtr/type/non-numeric";

    /**
     *  XBRL Extensible Enumerations PER namespace URI.
     */
    public static final String XBRL_EXT_ENUM_NS_URI = "http://xbrl.org/2014/extensible-enumerations";

    /**
     *  XBRL Extensible Enumerations PR namespace URI.
     */
    public static final String XBRL_EXT_ENUM_NS_URI_PR = "http://xbrl.org/PR/2014-03-26/extensible-enumerations";

    /**
     *  XBRL Extensible Enumerations CR (Candidate Recommendation) namespace URI.
     */
    public static final String XBRL_EXT_ENUM_NS_URI_2013 = "http://xbrl.org/2013/extensible-enumerations";

    /**
     * XBRL Generic Preferred Label namespace.
     */
    public static final String XBRL_GEN_PREF_LABEL_NS_URI = "http://xbrl.org/2013/preferred-label";

    /**
     *  XBRL Linkbase Presentation namspace URI.
     */
    public static final String XBRL_LINKBASE_PRESENTATION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/presentation";

    /**
     *  XBRL Linkbase Presentation namspace URI.
     */
    public static final String XBRL_LINKBASE_PRESENTATION_NS_URI = "http://www.xbrl.org/2003/role/presentationLinkbaseRef";

    /**
     *  XBRL Linkbase Calculation namspace URI.
     */
    public static final String XBRL_LINKBASE_CALCULATION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/calculation";

    /**
     *  XBRL Linkbase Calculation namspace URI.
     */
    public static final String XBRL_LINKBASE_CALCULATION_NS_URI = "http://www.xbrl.org/2003/role/calculationLinkbaseRef";

    /**
     *  XBRL Linkbase Definition namspace URI.
     */
    public static final String XBRL_LINKBASE_DEFINITION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/definition";

    /**
     *  XBRL Linkbase Definition namspace URI.
     */
    public static final String XBRL_LINKBASE_DEFINITION_NS_URI = "http://www.xbrl.org/2003/role/definitionLinkbaseRef";

    /**
     *  XBRL Linkbase Label namspace URI.
     */
    public static final String XBRL_LINKBASE_LABEL_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/label";

    /**
     *  XBRL Linkbase Label namspace URI.
     */
    public static final String XBRL_LINKBASE_LABEL_NS_URI = "http://www.xbrl.org/2003/role/labelLinkbaseRef";

    /**
     *  XBRL Linkbase Reference namspace URI.
     */
    public static final String XBRL_LINKBASE_REFERENCE_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/reference";

    /**
     *  XBRL Linkbase Reference namspace URI.
     */
    public static final String XBRL_LINKBASE_REFERENCE_NS_URI = "http://www.xbrl.org/2003/role/referenceLinkbaseRef";

    /**
     *  ISO 4217 namespace URI.
     */
    public static final String ISO4217_NS_URI = "http://www.xbrl.org/2003/iso4217";

    /**
     *  XBRL Generic Link Elements (GNL) 2007 namspace URI.
     */
    public static final String XBRL_GNL_2007_NS_URI = "http://xbrl.org/2007/generic";

    /**
     *  XBRL Generic Link Elements (GNL) 2008 namspace URI.
     */
    public static final String XBRL_GNL_2008_NS_URI = "http://xbrl.org/2008/generic";

    /**
     *  Internal XBRL schema namespace URI, used for validating system ids.
     */
    public static final String FUJ_XBRL_URI = "urn:com.belnonex.xml.xsc.XBRLSchema";

    /**
     * Namespace string without a doc comment. Like the other constants, it matches only by exact
     * string comparison.
     */
    public static final String FJ_XBRL_NS_URI = "http://www.belnonex.com/2004/xbrl";

}
