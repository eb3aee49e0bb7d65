package com.belnonex.xml.xbrl.extenum;

/**
 * Constants related on Extensible Enumerations 1.0
 *
 */
public interface ExtEnumerationConstants {
    /**
     * Title of the Extensible Enumerations specification.
     */
    public static final String
    SPEC_TITLE = "Extensible Enumerations";

    /**
     * Version of the Extensible Enumerations specification.
     */
    public static final String
    SPEC_VERSION = "1.0";

    /**
     * Description of the Extensible Enumerations specification.
     */
    public static final String
    SPEC_DESC =
        "This specification allows domain member networks, previously " +
        "used for dimensions, to constrain the allowed values for primary " +
        "reporting concepts, enabling taxonomy authors to define extensible " +
        "enumerations with multi-language labels.";

    /**
     * XBRL Extensible Enumerations namespace URI.
     */
    public static final String
    XBRL_EXT_ENUM_NS_URI = "http://xbrl.org/2014/extensible-enumerations";

    /**
     * XBRL Extensible Enumerations namespace URI (Proposed Recommendation).
     */
    public static final String
    XBRL_EXT_ENUM_NS_URI_PR = "http://xbrl.org/PR/2014-03-26/extensible-enumerations";

    /**
     * XBRL Extensible Enumerations namespace URI (old name).
     */
    public static final String
    XBRL_EXT_ENUM_NS_URI_2013 = "http://xbrl.org/2013/extensible-enumerations";

    /**
     * XBRL Dimensions namespace URI.
     */
    public static final String
    XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";

    /**
     * XLink arcrole defined in the Dimensions Specification 1.0.
     */
    public static final String
    ARCROLE_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";

    /**
     * Local name of the enum:enumerationItemType type.
     */
    public static final String
    W_ENUM_ITEM_TYPE = "enumerationItemType";

    /**
     * Local name of the @enum:domain attribute.
     */
    public static final String
    W_DOMAIN = "domain";

    /**
     * Local name of the @enum:linkrole attribute.
     */
    public static final String
    W_LINKROLE = "linkrole";

    /**
     * Local name of the @enum:usable attribute.
     */
    public static final String
    W_USABLE = "usable";

    /**
     * Local name of the @enum:headUsable attribute.
     */
    public static final String
    W_HEAD_USABLE = "headUsable";

    /**
     * Local name of the @xbrldt:targetRole attribute.
     */
    public static final String
    W_TARGET_ROLE = "targetRole";

    /**
     * Local name of the xbrldt:dimensionItem element.
     */
    public static final String
    W_DIMENSION_ITEM = "dimensionItem";

    /**
     * Local name of the xbrldt:hypercubeItem element.
     */
    public static final String
    W_HYPERCUBE_ITEM = "hypercubeItem";

}

// end of ExtEnumerationConstants.java
