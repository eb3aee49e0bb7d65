/*
 * Stores processor settings as key-to-object pairs. Each public String key constant is a URI-style
 * key, and each convenience constant is a value meant for one of those keys. setProperty and
 * getProperty read and write a single HashMap. Nothing checks that a key is one of the constants
 * or that a value has the expected type. Setting the same key twice keeps only the last value, and
 * reading a key that was never set returns null.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * This is an implementation class of {@link XBRLProperties}.
 */
public final class XBRLPropertiesImpl implements XBRLProperties {

    /**
     * Every key shares one URI prefix and differs only in its last segment. Code that reads a
     * setting must pass the identical string, because the map compares keys by string equality.
     * ID_MODE_LOOSE and ID_MODE_STRICT are the values provided for this key.
     */
    public static final String ID_MODE = "http://www.belnonex.com/xml/xwand/id-mode";

    public static final String VALIDATING
            = "http://www.belnonex.com/xml/xwand/validating";

    public static final String PERFORM_MODEL_VALIDATION
            = "http://www.belnonex.com/xml/xwand/perform-model-validation";

    /**
     * XLINK_ELEMENT_ORDER_EACH_LINK and XLINK_ELEMENT_ORDER_LOC_RES_ARC are the values provided
     * for this key.
     */
    public static final String XLINK_ELEMENT_ORDER
            = "http://www.belnonex.com/xml/xwand/xlink-element-order";

    public static final String EMBED_COPYRIGHT
            = "http://www.belnonex.com/xml/xwand/embed-copyright";

    public static final String SOFTWARE_VERSION
            = "http://www.belnonex.com/xml/xwand/software-version";

    public static final String PROCESS_XML_BASE
            = "http://www.belnonex.com/xml/xwand/process-xml-base";

    public static final String AUTO_NAMESPACE_CORRECTION
            = "http://www.belnonex.com/xml/xwand/auto-namespace-correction";

    public static final String FAST_S_EQUAL
            = "http://www.belnonex.com/xml/xwand/fast-s-equal";

    public static final String PROCESS_LRR
            = "http://www.belnonex.com/xml/xwand/process-lrr";

    /**
     * LRR_VERSION_DATE_LATEST is the value provided for this key.
     */
    public static final String LRR_VERSION_DATE
            = "http://www.belnonex.com/xml/xwand/lrr-version-date";

    public static final String LRR_VALIDATION_RULES =
            "http://www.belnonex.com/xml/xwand/lrr-validation-rules";

    public static final String REPORT_MESSAGE =
            "http://www.belnonex.com/xml/xwand/report-message";

    public static final String ADD_ISO_LB_AS_XS_CHILD
            = "http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child";

    public static final String EXPAND_STD_SCHEMAS
            = "http://www.belnonex.com/xml/xwand/expand-std-schemas";

    /**
     * Stored as an Object like every other value, so the type a reader expects, such as a Boolean
     * or a String, is not enforced here.
     */
    public static final String USE_MULTI_THREAD
            = "http://www.belnonex.com/xml/xwand/use-multi-thread";

    /**
     * The value's type and range are not checked when it is set.
     */
    public static final String MAX_THREAD_COUNT
            = "http://www.belnonex.com/xml/xwand/max-thread-count";

    public static final String PROCESS_GENERIC_LINKBASE
            = "http://www.belnonex.com/xml/xwand/process-generic-linkbase";

    public static final String APPEND_USER_LINK
            = "http://www.belnonex.com/xml/xwand/append-user-link";

    /**
     * Expected values are the SPEC_VERSION_ constants, and SPEC_VERSION_LATEST is an alias of the
     * newest entry in ALL_SPEC_VERSIONS.
     */
    public static final String SPEC_VERSION
            = "http://www.belnonex.com/xml/xwand/spec-version";

    public static final String FIX_SCHEMA_LOCATION
    = "http://www.belnonex.com/xml/xwand/fix-schema-location";

    public static final String FIX_XBRL_STD_SCHEMA_SYSTEM_ID
            = "http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id";

    public static final String OMIT_DEFAULT_ATTRIBUTE
            = "http://www.belnonex.com/xml/xwand/omit-default-attribute";

    public static final String REMOVE_UNUSED_ROLE_REFS_AND_ARCROLE_REFS
            = "http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs";

    public static final String DEFAULT_SCHEMA_LOCATION
            = "http://www.belnonex.com/xml/xwand/default-schema-location";

    public static final String USE_ENTITY_RESOLVER_IN_FINALIZATION
            = "http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization";

    public static final String USE_CHILD_SEQUENCE
            = "http://www.belnonex.com/xml/xwand/use-child-sequence";

    public static final String USE_CUSTOM_NAME
            = "http://www.belnonex.com/xml/xwand/use-custom-name";

    /**
     * external-xbrl-processor
     */
    public static final String EXTERNAL_XBRL_PROCESSOR
            = "http://www.belnonex.com/xml/xwand/external-xbrl-processor";


    /*
     * Convenience
     */

    /**
     * Property value of {@link #ID_MODE}.
     */
    public static final String ID_MODE_LOOSE = "loose";

    /**
     * Property value of {@link #ID_MODE}.
     */
    public static final String ID_MODE_STRICT = "strict";

    /**
     * Property value of {@link #XLINK_ELEMENT_ORDER}.
     */
    public static final String XLINK_ELEMENT_ORDER_EACH_LINK = "each-link";

    /**
     * Property value of {@link #XLINK_ELEMENT_ORDER}.
     */
    public static final String XLINK_ELEMENT_ORDER_LOC_RES_ARC = "loc-res-arc";

    /**
     * Property value of {@link #LRR_VERSION_DATE}.
     */
    public static final String LRR_VERSION_DATE_LATEST = "latest";

    /**
     * Property value of {@link #SPEC_VERSION}.
     */
    public static final String SPEC_VERSION_2005_11_07 = "2005-11-07";

    /**
     * Property value of {@link #SPEC_VERSION}.
     */
    public static final String SPEC_VERSION_2006_12_18 = "2006-12-18";

    /**
     * Property value of {@link #SPEC_VERSION}.
     */
    public static final String SPEC_VERSION_LATEST = SPEC_VERSION_2006_12_18;

    /**
     * Property value of {@link #SPEC_VERSION}.
     */
    public static final String[] ALL_SPEC_VERSIONS = {
            SPEC_VERSION_2005_11_07,
            SPEC_VERSION_2006_12_18
    };


    /**
     * A raw HashMap, so both null keys and null values are accepted. A stored null cannot be told
     * apart from an unset key through getProperty.
     */
    private Map properties = new HashMap();

    public void setProperty(String key, Object value) {
        // Replaces any earlier value for the same key without warning.
        this.properties.put(key, value);
    }

    public Object getProperty(String key) {
        // Returns null for unknown keys rather than a default, so callers must supply their own
        // defaults.
        return this.properties.get(key);
    }

}
