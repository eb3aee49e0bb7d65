package com.belnonex.xml.xbrl.extenum11.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/*
 * constants which indices validation warnings and errors
 */
public final class ExtEnumeration11ResourceKeys
{
    
    /**
     * The bundle is looked up by this class name, so the Japanese variant must keep the same base
     * name plus the _ja suffix. The codes are hex: 0x1001 is 4097 in decimal, but its hex digits
     * match the bundle key "1001".
     */
    public static final MessageCreator MESSAGE_CREATOR = new MessageCreator(ExtEnumeration11Resource.class.getName());
    
    //ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR : the @enum:domain value does not identify a valid concept
    public static final int ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR = 0x1001;
    //ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR : the @enum:domain attribute is not specified on an element declaration
    public static final int ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR = 0x1002;
    //ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR : the @enum:linkrole attribute is not specified on an element declaration
    public static final int ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR = 0x1003;
  
    //ERROR_ENUM_INS_INVALID_FACT_VALUE : the value of an item is not one of the allowed enumeration values
    public static final int ERROR_ENUM_INS_INVALID_FACT_VALUE = 0x1101;
    //ERROR_ENUM_INS_INVALID_LIST_FACT_VALUE : the list value of an item is not a subset of the allowed enumeration values
    public static final int ERROR_ENUM_INS_INVALID_LIST_FACT_VALUE = 0x1102;
    
}
