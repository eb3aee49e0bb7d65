/*
 * Defines the exception raised by extensible enumeration checks, together with its four error
 * codes. The codes fall into two groups: taxonomy errors under the enumte prefix and
 * taxonomy-errors namespace, and instance errors under the enumie prefix and instance-errors
 * namespace. Two private code subclasses fix the namespace and prefix, so each constant supplies
 * only its local code name. The exception adds no state of its own and hands everything to its
 * base class.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

public class ExtEnumerationValidatorException extends ExternalXBRLValidatorException {
	private static final long serialVersionUID = 8051350553420961503L;
	///////////////////////////////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////////////////////////////
	/**　拡張列挙型の定義規約の名前空間URIです。*/
	public static final String EXT_ENUM_TAX_ERR_NS_URI = "http://xbrl.org/2014/extensible-enumerations/taxonomy-errors";
	/**　拡張列挙型の検証規約の名前空間URIです。*/
	public static final String EXT_ENUM_INS_ERR_NS_URI = "http://xbrl.org/2014/extensible-enumerations/instance-errors";
	/**　拡張列挙型の定義規約エラーコードのネームスペースPrefixです。*/
	public static final String EXT_ENUM_TAX_ERR_PREFIX = "enumte";
	/**　拡張列挙型の検証規約エラーコードのネームスペースPrefixです。*/
	public static final String EXT_ENUM_INS_ERR_PREFIX = "enumie";
	/**
	 * The three taxonomy codes are built with the taxonomy subclass and the fact value code with
	 * the instance subclass. The subclass chosen decides which namespace and prefix a report
	 * carries.
	 */
	public static final ExternalXBRLValidatorExceptionCode		   	   ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR
	    = new ExternalXBRLValidatorExceptionCodeEnumTax("InvalidDomainError");
	public static final ExternalXBRLValidatorExceptionCode		   	   ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR 
	    = new ExternalXBRLValidatorExceptionCodeEnumTax("MissingDomainError");
	public static final ExternalXBRLValidatorExceptionCode		   	   ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR 
	    = new ExternalXBRLValidatorExceptionCodeEnumTax("MissingLinkRoleError");
	public static final ExternalXBRLValidatorExceptionCode		   	   ERROR_ENUM_INS_INVALIDFACTVALUE 
	    = new ExternalXBRLValidatorExceptionCodeEnumIns("InvalidFactValue");
	//////////
	//EXT-ENUM ErrorCode Taxonomy Errors
	//////////
	private static final class ExternalXBRLValidatorExceptionCodeEnumTax extends ExternalXBRLValidatorExceptionCode {
		private static final long serialVersionUID = 1714594992314103059L;
		/**
		 * Pairs the given local name, such as "MissingDomainError", with the taxonomy-errors
		 * namespace and the enumte prefix.
		 */
		public ExternalXBRLValidatorExceptionCodeEnumTax(final String errorCode) {
			super(EXT_ENUM_TAX_ERR_NS_URI, errorCode, EXT_ENUM_TAX_ERR_PREFIX);
		}
	}

	////////	
	//EXT-ENUM ErrorCode Instance Errors
	////////
	private static final class ExternalXBRLValidatorExceptionCodeEnumIns extends ExternalXBRLValidatorExceptionCode {
		private static final long serialVersionUID = 1981602488528570105L;
		/**
		 * Pairs the given local name with the instance-errors namespace and the enumie prefix.
		 */
		public ExternalXBRLValidatorExceptionCodeEnumIns(final String errorCode) {
			super(EXT_ENUM_INS_ERR_NS_URI, errorCode, EXT_ENUM_INS_ERR_PREFIX);
		}
	}

	/**
	 * Constructs a <code>ExtEnumerationValidatorException</code>.
	 */
	public ExtEnumerationValidatorException(final ExternalXBRLValidatorExceptionCode code, final String msg, 
			final ExternalSpecDescription[] specDescriptions, final Object[] arguements, 
			final String locationId, final String systemId, final int line, final int column) {
		// Keeps nothing itself. The code, message, spec descriptions, message arguments, location
		// id, system id, line and column all go to the base class.
		super(code, msg, specDescriptions, arguements, locationId, systemId, line, column);
	}
}
