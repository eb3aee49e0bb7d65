/*
 * Defines the Extensible Enumerations 1.1 error codes and the exception that carries them. Two
 * private code subclasses fix the namespace and prefix, one for taxonomy errors (enumte) and one
 * for instance errors (enumie), so each public code constant supplies only its local name. The
 * constructor passes all reason and location data to ExternalXBRLValidatorException unchanged.
 */
package com.belnonex.xml.xbrl.extenum11;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

/**
 * Validation errors of Extensible Enumerations 1.1.
 */
public class ExtEnumeration11ValidatorException extends ExternalXBRLValidatorException {

	private static final long serialVersionUID = 8051350553420961503L;

	public static final String EXT_ENUM_TAX_ERR_NS_URI_CR = "http://xbrl.org/CR/2016-11-30/extensible-enumerations-1.1/taxonomy-errors";

	public static final String EXT_ENUM_INS_ERR_NS_URI_CR = "http://xbrl.org/CR/2016-11-30/extensible-enumerations-1.1/instance-errors";

	public static final String EXT_ENUM_TAX_ERR_NS_URI_PWD = "http://xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1/taxonomy-errors";

	public static final String EXT_ENUM_INS_ERR_NS_URI_PWD = "http://xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1/instance-errors";

	/**
	 * The nested code constructors read these two names, so they decide the namespace of every
	 * code at once; they now point to the CR URIs. As compile-time constants, they are set before
	 * the code constants below are built.
	 */
	public static final String EXT_ENUM_TAX_ERR_NS_URI = EXT_ENUM_TAX_ERR_NS_URI_CR;

	public static final String EXT_ENUM_INS_ERR_NS_URI = EXT_ENUM_INS_ERR_NS_URI_CR;

	public static final String EXT_ENUM_TAX_ERR_PREFIX = "enumte";

	public static final String EXT_ENUM_INS_ERR_PREFIX = "enumie";

	/**
	 * Taxonomy-side codes bound to the enumte prefix and taxonomy namespace; the reporters in
	 * ExtEnumeration11Validator choose among them.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR = new ExternalXBRLValidatorExceptionCodeEnumTax("InvalidDomainError");
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR = new ExternalXBRLValidatorExceptionCodeEnumTax("MissingDomainError");
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR = new ExternalXBRLValidatorExceptionCodeEnumTax("MissingLinkRoleError");

	/**
	 * Instance-side codes using the enumie prefix and instance namespace, raised for fact values.
	 */
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALID_FACT_VALUE = new ExternalXBRLValidatorExceptionCodeEnumIns("InvalidFactValue");
	public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALID_LIST_FACT_VALUE = new ExternalXBRLValidatorExceptionCodeEnumIns("InvalidListFactValue");

	public ExtEnumeration11ValidatorException(ExternalXBRLValidatorExceptionCode errorCode, String errorReason, ExternalSpecDescription[] errorSpecRef, Object[] errors, String fileLocation, String systemId, int lineNum, int columnNum) {
		super(errorCode, errorReason, errorSpecRef, errors, fileLocation, systemId, lineNum, columnNum);
	}

	private static final class ExternalXBRLValidatorExceptionCodeEnumTax extends ExternalXBRLValidatorExceptionCode {

		public ExternalXBRLValidatorExceptionCodeEnumTax(String localeName) {
			super(EXT_ENUM_TAX_ERR_NS_URI, localeName, EXT_ENUM_TAX_ERR_PREFIX);
		}

		private static final long serialVersionUID = 1714594992314103059L;

	}

	private static final class ExternalXBRLValidatorExceptionCodeEnumIns extends ExternalXBRLValidatorExceptionCode {

		public ExternalXBRLValidatorExceptionCodeEnumIns(String localeName) {
			super(EXT_ENUM_INS_ERR_NS_URI, localeName, EXT_ENUM_INS_ERR_PREFIX);
		}

		private static final long serialVersionUID = 1981602488528570105L;

	}

}
