/*
 * Defines the error type raised for Extensible Enumerations 2.0 validation and the seven error
 * codes it is raised with. Two nested subclasses build the codes. Each binds an identifier to
 * either the taxonomy-error or the instance-error namespace and prefix, so a code's group is set
 * by the subclass that creates it. The constructor passes all report data unchanged to
 * ExternalXBRLValidatorException.
 */
package com.belnonex.xml.xbrl.extenum20;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

/**
 * Exception representing an Extensible Enumeration 2.0 validation error. 
 */
public class ExtEnumeration20ValidatorException extends
        ExternalXBRLValidatorException {

    private static final long serialVersionUID = 8051350553420961503L;

    /**
     * Namespace URIs of the two error groups; the code classes reach them only through the aliases
     * below.
     */
    public static final String EXT_ENUM_TAX_ERR_NS_URI_CR =
            "http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0/taxonomy-errors";

    public static final String EXT_ENUM_INS_ERR_NS_URI_CR =
            "http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0/instance-errors";

    /**
     * The code classes read these aliases, so pointing one at another URI changes the namespace of
     * every code in that group at once.
     */
    public static final String EXT_ENUM_TAX_ERR_NS_URI = EXT_ENUM_TAX_ERR_NS_URI_CR;

    public static final String EXT_ENUM_INS_ERR_NS_URI = EXT_ENUM_INS_ERR_NS_URI_CR;

    /**
     * Prefixes paired with the two namespaces, matching the codes quoted in the rule texts the
     * validator cites.
     */
    public static final String EXT_ENUM_TAX_ERR_PREFIX = "enum2te"; //$NON-NLS-1$

    public static final String EXT_ENUM_INS_ERR_PREFIX = "enum2ie"; //$NON-NLS-1$

    // Taxonomy Validation error codes

    // 4 Enumeration values
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR =
            new ExternalXBRLValidatorExceptionCodeEnumTax(
                    "InvalidDomainError"); //$NON-NLS-1$
    /**
     * Taxonomy codes are created through the Tax subclass, so each gets the enum2te prefix, with
     * the given identifier as its local name.
     */
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR =
            new ExternalXBRLValidatorExceptionCodeEnumTax(
                    "MissingDomainError"); //$NON-NLS-1$
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR =
            new ExternalXBRLValidatorExceptionCodeEnumTax(
                    "MissingLinkRoleError"); //$NON-NLS-1$

    // Instance Validation error codes

    // 6 Validation
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALID_ENUMERATION_VALUE =
            new ExternalXBRLValidatorExceptionCodeEnumIns(
                    "InvalidEnumerationValue"); //$NON-NLS-1$
    /**
     * Instance codes are created through the Ins subclass and take the enum2ie prefix. All four
     * are raised from the instance reportError methods of the validator.
     */
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALID_ENUMERATION_SET_VALUE =
            new ExternalXBRLValidatorExceptionCodeEnumIns(
                    "InvalidEnumerationSetValue"); //$NON-NLS-1$
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_REPEATED_ENUMERATION_SET_VALUE =
            new ExternalXBRLValidatorExceptionCodeEnumIns(
                    "RepeatedEnumerationSetValue"); //$NON-NLS-1$
    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALID_ENUMERATION_SET_ORDER =
            new ExternalXBRLValidatorExceptionCodeEnumIns(
                    "InvalidEnumerationSetOrder"); //$NON-NLS-1$

    /**
     * Line and column are passed through as given; the validator supplies -1 for both.
     */
    public ExtEnumeration20ValidatorException(final ExternalXBRLValidatorExceptionCode code,
            final String messageBody, final ExternalSpecDescription[] specDescs, final Object[] contextItems,
            final String specRef, final String fileName, final int lineNumber, final int columnNumber) {

        super(code, messageBody, specDescs, contextItems,
                specRef, fileName, lineNumber, columnNumber);
    }

    /**
     * Fixes the namespace and prefix for taxonomy codes, so callers pass only the identifier.
     */
    private static final class ExternalXBRLValidatorExceptionCodeEnumTax
            extends ExternalXBRLValidatorExceptionCode {

        private static final long serialVersionUID = 1714594992314103059L;

        public ExternalXBRLValidatorExceptionCodeEnumTax(final String exceptionId) {
            super(EXT_ENUM_TAX_ERR_NS_URI, exceptionId, EXT_ENUM_TAX_ERR_PREFIX);
        }
    }

    /**
     * Instance counterpart of the taxonomy code class, using the instance namespace and prefix.
     */
    private static final class ExternalXBRLValidatorExceptionCodeEnumIns
            extends ExternalXBRLValidatorExceptionCode {

        private static final long serialVersionUID = 1981602488528570105L;

        public ExternalXBRLValidatorExceptionCodeEnumIns(final String exceptionId) {
            super(EXT_ENUM_INS_ERR_NS_URI, exceptionId, EXT_ENUM_INS_ERR_PREFIX);
        }
    }
}
