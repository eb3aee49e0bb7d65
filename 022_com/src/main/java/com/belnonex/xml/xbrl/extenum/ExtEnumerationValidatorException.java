/*
 * Carries Extensible Enumerations validation errors, each identified by a qualified error code.
 * Taxonomy errors use the enumte prefix with their namespace, and instance errors use enumie with
 * theirs. Two private nested code classes fix the namespace and prefix, so each public constant
 * supplies only a local name such as "InvalidDomainError". The constructor passes all details
 * through unchanged. The validator then wraps the exception before giving it to the error handler.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

/**
 * Exceptions that will be thrown by {@link ExtEnumerationValidator}.
 **/
public class ExtEnumerationValidatorException extends ExternalXBRLValidatorException {

	private static final long serialVersionUID = 8051350553420961503L;
	
	public static final String EXT_ENUM_TAX_ERR_NS_URI = "http://xbrl.org/PR/2014-03-26/extensible-enumerations/taxonomy-errors";
	public static final String EXT_ENUM_INS_ERR_NS_URI = "http://xbrl.org/PR/2014-03-26/extensible-enumerations/instance-errors";
	
	public static final String EXT_ENUM_TAX_ERR_PREFIX = "enumte";
	public static final String EXT_ENUM_INS_ERR_PREFIX = "enumie";
	
	/**
	 * The three taxonomy codes are raised from schema validation: invalid domain, missing domain
	 * and missing linkrole.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR = new ExternalXBRLValidatorExceptionCodeEnumTax("InvalidDomainError");
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR = new ExternalXBRLValidatorExceptionCodeEnumTax("MissingDomainError");
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR = new ExternalXBRLValidatorExceptionCodeEnumTax("MissingLinkRoleError");
	/**
	 * This single instance code is raised for a fact whose QName value is not among its concept's
	 * allowed members.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALIDFACTVALUE = new ExternalXBRLValidatorExceptionCodeEnumIns("InvalidFactValue");

	/**
	 * Constructor.
	 **/
	public ExtEnumerationValidatorException( 
			ExternalXBRLValidatorExceptionCode code,
			String message, 
			ExternalSpecDescription[] specDescList,
			Object[] specObjects,
			String testId, 
			String sourceURI,
			int line, int column) {
		super(code, message, specDescList, specObjects, testId, sourceURI, line, column);
	}
	
	/**
	 * The instance-error code binds EXT_ENUM_INS_ERR_NS_URI and the enumie prefix to a local error
	 * name.
	 */
	private static final class ExternalXBRLValidatorExceptionCodeEnumIns extends ExternalXBRLValidatorExceptionCode {
		
		private static final long serialVersionUID = 1981602488528570105L;
		
		public ExternalXBRLValidatorExceptionCodeEnumIns(String errCode) {
			super(EXT_ENUM_INS_ERR_NS_URI, errCode, EXT_ENUM_INS_ERR_PREFIX);
		}
	}
	
	/**
	 * The taxonomy-error code binds EXT_ENUM_TAX_ERR_NS_URI and the enumte prefix to a local error
	 * name.
	 */
	private static final class ExternalXBRLValidatorExceptionCodeEnumTax extends ExternalXBRLValidatorExceptionCode {
		
		private static final long serialVersionUID = 1714594992314103059L;
		
		public ExternalXBRLValidatorExceptionCodeEnumTax(String errCode) {
			super(EXT_ENUM_TAX_ERR_NS_URI, errCode, EXT_ENUM_TAX_ERR_PREFIX);
		}
	}
}
