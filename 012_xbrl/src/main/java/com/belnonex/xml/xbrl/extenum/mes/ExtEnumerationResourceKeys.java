/*
 * Numeric codes for extensible-enumeration errors and a MessageCreator tied to the
 * ExtEnumerationResource bundle by its fully qualified class name. If that bundle class is moved
 * or renamed, this name string must change with it.
 */
package com.belnonex.xml.xbrl.extenum.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

public final class ExtEnumerationResourceKeys
{
	public static final MessageCreator MESSAGE_CREATOR = new MessageCreator("com.belnonex.xml.xbrl.extenum.mes.ExtEnumerationResource");

	public static final int EBA_OFFSET = 4096;

	// ERROR
	public static final int ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR = 4097;
	public static final int ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR = 4098;
	public static final int ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR = 4099;

	public static final int ERROR_ENUM_INS_INVALID_FACT_VALUE = 4353;
}
