package com.belnonex.xml.xbrl.extenum;

/**
 * This class manages a set of constants for Extensible Enumerations Specification. 
 * <p><em>(implementation)</em></p>
 */
@SuppressWarnings("javadoc")
public interface ExtEnumerationConstants {

    /**
     * Title and version are passed to the superclass by ExtEnumerationSpecDescription, so every
     * description of this specification reports the same title and version.
     */
    public static final String SPEC_TITLE = "Extensible Enumerations";
    public static final String SPEC_VERSION = "1.0";
    public static final String SPEC_DESC = "This specification allows domain member networks, " +
            "previously used for dimensions, to constrain the allowed values " +
            "for primary reporting concepts, enabling taxonomy authors to " +
            "define extensible enumerations with multi-language labels.";
    
    /** Namespace URI for Extensible Enumerations Specification (final). */
    public static final String XBRL_EXT_ENUM_NS_URI
        = "http://xbrl.org/2014/extensible-enumerations";
        
    /** Namespace URI for Extensible Enumerations Specification (Proposed Rec.). */
    public static final String XBRL_EXT_ENUM_NS_URI_PR
        = "http://xbrl.org/PR/2014-03-26/extensible-enumerations";
    
    /** Namespace URI for Extensible Enumerations Specification (2013). */
    public static final String XBRL_EXT_ENUM_NS_URI_2013
        = "http://xbrl.org/2013/extensible-enumerations";
    
    /** Namespace URI for Extensible Enumerations used by EBA. */
    public static final String XBRL_EXT_ENUM_NS_URI_EBA
        = "http://www.eurofiling.info/xbrl/ext/model";
    
    // Defined outside of this class
    public static final String XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";
    /**
     * Arcrole that embedExtEnumerations follows when it walks the members beneath a domain head.
     */
    public static final String ARCROLE_DOMAIN_MEMBER 
        = "http://xbrl.org/int/dim/arcrole/domain-member";
            
    // Attribute Names
    public static final String W_ENUM_ITEM_TYPE = "enumerationItemType";
    /**
     * These are local names only. Each is looked up under the final, PR and 2013 namespaces in
     * turn, so one name serves all three forms.
     */
    public static final String W_DOMAIN         = "domain";
    public static final String W_LINKROLE       = "linkrole";
    /**
     * Read both from 2013 element declarations and from arcs under XBRL_DT_2005_NS_URI, where it
     * marks a single member as unusable.
     */
    public static final String W_USABLE         = "usable";
    public static final String W_HEAD_USABLE    = "headUsable";
    
    // Defined outside of this specification
    public static final String W_TARGET_ROLE = "targetRole";
    /**
     * Substitution group heads tested by isHypercubeItem and isDimensionItem.
     */
    public static final String W_DIMENSION_ITEM = "dimensionItem";
    public static final String W_HYPERCUBE_ITEM = "hypercubeItem";

    // EBA
    public static final String W_HIERARCHY = "hierarchy";

}
