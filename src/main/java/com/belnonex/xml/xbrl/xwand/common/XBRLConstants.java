package com.belnonex.xml.xbrl.xwand.common;

/**
 * Interface that defines XML namespace URIs used in XBRL.
 */
public interface XBRLConstants
{
    /**
     * Namespace URI for XBRL instance documents.
     */
    static final String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";

    /**
     * Namespace URI for XBRL linkbases.
     */
    static final String XBRL_LINKBASE_NS_URI = "http://www.xbrl.org/2003/linkbase";

    /**
     * Namespace URI for XML linking.
     */
    static final String XBRL_XLINK_NS_URI = "http://www.xbrl.org/2003/XLink";

    /**
     * Namespace URI for XBRL references (2004).
     */
    static final String XBRL_REF_2004_NS_URI = "http://www.xbrl.org/2004/ref";

    /**
     * Namespace URI for XBRL references (2006).
     */
    static final String XBRL_REF_2006_NS_URI = "http://www.xbrl.org/2006/ref";

    /**
     * Namespace URI for XBRL dimensions.
     */
    static final String XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";

    /**
     * Namespace URI for XBRL dimension instances.
     */
    static final String XBRL_DI_2006_NS_URI = "http://xbrl.org/2006/xbrldi";

	/**
	 * Namespace URI for Generic Link and Resource (2007).
	 */
	static final String XBRL_GNL_2007_NS_URI = "http://xbrl.org/2007/generic";

	/**
	 * Namespace URI for Generic Link and Resource (2008).
	 */
	static final String XBRL_GNL_2008_NS_URI = "http://xbrl.org/2008/generic";

	/**
     * Namespace URI for ISO 4217 currency codes.
     */
    static final String ISO4217_NS_URI = "http://www.xbrl.org/2003/iso4217";

	/**
	 * Namespace URI for XML Schema (2001).
	 */
	static final String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Namespace URI for W3C XML Schema instance documents.
	 */
	static final String XML_SCHEMA_INSTANCE_NS_URI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * Namespace URI for XLink.
	 */
	static final String XLINK_NS_URI = "http://www.w3.org/1999/xlink";

	/**
	 * Namespace URI for XHTML.
	 */
	static final String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";
}
