/*
 * Defines the exception raised for Extensible Enumerations violations and the error codes it
 * carries. The codes fall into two namespaces: taxonomy errors use the prefix enumte and instance
 * errors use the prefix enumie. Two private nested code classes fix the namespace and prefix, so
 * each public constant supplies only its local name. The validator picks one of these shared
 * constants for each report.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

public class ExtEnumerationValidatorException
    extends ExternalXBRLValidatorException
{
    /**
     * Adds nothing to the base constructor; the subclass gives these errors a type of their own
     * while reusing the base fields.
     */
    public ExtEnumerationValidatorException(
        ExternalXBRLValidatorExceptionCode exceptionCode,
        String messageKey,
        ExternalSpecDescription[] specDetail,
        Object[] info,
        String recommendation,
        String systemId,
        int lineNumber,
        int columnNumber)
    {
        super(exceptionCode, messageKey, specDetail, info, recommendation, systemId, lineNumber, columnNumber);
    }


    public static final String EXT_ENUM_TAX_ERR_NS_URI = "http://xbrl.org/2014/extensible-enumerations/taxonomy-errors";
    public static final String EXT_ENUM_INS_ERR_NS_URI = "http://xbrl.org/2014/extensible-enumerations/instance-errors";

    public static final String EXT_ENUM_TAX_ERR_PREFIX = "enumte";
    public static final String EXT_ENUM_INS_ERR_PREFIX = "enumie";



    /**
     * Three taxonomy-level codes are built from this class, one for each section 2 rule the
     * validator checks.
     */
    private static final class ExternalXBRLValidatorExceptionCodeEnumTax
        extends ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode
    {
        private static final long serialVersionUID = 1714594992314103059L;

        public ExternalXBRLValidatorExceptionCodeEnumTax(String localName)
        {
            super(EXT_ENUM_TAX_ERR_NS_URI, localName, EXT_ENUM_TAX_ERR_PREFIX);
        }
    }

    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR =
        new ExternalXBRLValidatorExceptionCodeEnumTax("InvalidDomainError");

    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR =
            new ExternalXBRLValidatorExceptionCodeEnumTax("MissingDomainError");

    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR =
            new ExternalXBRLValidatorExceptionCodeEnumTax("MissingLinkRoleError");



    /**
     * Only one instance-level code is built from this class, used when a fact's value lies outside
     * its concept's enumeration domain.
     */
    private static final class ExternalXBRLValidatorExceptionCodeEnumIns
        extends ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode
    {
        private static final long serialVersionUID = 1981602488528570105L;

        public ExternalXBRLValidatorExceptionCodeEnumIns(String localName)
        {
            super(EXT_ENUM_INS_ERR_NS_URI, localName, EXT_ENUM_INS_ERR_PREFIX);
        }
    }

    public static final ExternalXBRLValidatorExceptionCode ERROR_ENUM_INS_INVALID_FACT_VALUE =
        new ExternalXBRLValidatorExceptionCodeEnumIns("InvalidFactValue");



    private static final long serialVersionUID = 8051350553420961503L;
}
