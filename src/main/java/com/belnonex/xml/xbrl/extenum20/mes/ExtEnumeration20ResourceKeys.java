package com.belnonex.xml.xbrl.extenum20.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * keys for the resource containing error messages
 */
public final class ExtEnumeration20ResourceKeys{
    /**
     * Bundle base name, matched exactly, from which the _ja variant is found by suffix. Codes
     * 0x10xx cover taxonomy errors and 0x11xx instance errors, and their hex digits are the bundle
     * keys.
     */
    public static final MessageCreator MESSAGE_CREATOR = new MessageCreator("com.belnonex.xml.xbrl.extenum20.mes.ExtEnumeration20Resource");

    /**
     * The @enum:domain attribute value of the element declaration cannot identify a valid concept in the taxonomy.
     */
    public static final int ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR = 0x1001;
    /**
     * The @enum:domain attribute MUST be specified for the element declaration.
     */
    public static final int ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR = 0x1002;
    /**
     * The @enum:linkrole attribute MUST be specified for the element declaration.
     */
    public static final int ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR = 0x1003;

    /**
     * The fact value cannot be accepted as a valid enumeration value.
     */
    public static final int ERROR_ENUM_INS_INVALID_ENUMERATION_VALUE = 0x1101;
    /**
     * The fact value cannot be accepted as a valid enumerationSet value.
     */
    public static final int ERROR_ENUM_INS_INVALID_ENUMERATION_SET_VALUE = 0x1102;
    /**
     * The fact value cannot be accepted since it has the same values.
     */
    public static final int ERROR_ENUM_INS_REPEATED_ENUMERATION_SET_VALUE = 0x1103;
    /**
     * The fact value cannot be accepted since the order of values is not appropriate.
     */
    public static final int ERROR_ENUM_INS_INVALID_ENUMERATION_SET_ORDER = 0x1104;
}
