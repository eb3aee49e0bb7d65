package com.belnonex.xml.xbrl.extenum.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * Each key is written in hex so its digits match the bundle key; 0x1001 pairs with "1001". Codes
 * starting 0x10 are taxonomy errors and 0x11 instance errors.
 */
public final class ExtEnumerationResourceKeys {
	/** 【メッセージ生成クラス】 */
	public static final MessageCreator 		MESSAGE_CREATOR = new MessageCreator("com.belnonex.xml.xbrl.extenum.mes.ExtEnumerationResource");

	/**
	 * [名称] InvalidDomainError <br>
	 * [説明] The @enum:domain attribute value '$2' of the element declaration '$1' cannot identify a valid concept in the taxonomy. <br>
	 */
	public static final int ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR = 0x1001;

	/**
	 * [名称] MissingDomainError
	 * [説明] The @enum:domain attribute is not specified for the element declaration '$1'. 
	 */
	public static final int ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR = 0x1002;

	/**
	 * [名称] MissingLinkRoleError
	 * [説明] The @enum:linkrole attribute is not specified for the element declaration '$1'. 
	 */
	public static final int ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR = 0x1003;

	/**
	 * [名称] InvalidFactValue
	 * [説明] The value '$2' of the item '$1' is invalid; it must be one of $3.
	 */
	public static final int ERROR_ENUM_INS_INVALIDFACTVALUE = 0x1101;
}
