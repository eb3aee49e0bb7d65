/*
 * Defines the error codes for Generic Links validation and an exception that carries one of them.
 * Every code is built through a private nested class, so each pairs its local name with
 * GNL_ERR_NS_URI and GNL_ERR_PREFIX, and no code outside this class can create further codes of
 * that type. The ten code constants share their names and order with the int keys 0x1001 to 0x100a
 * in GenLinkResourceKeys.
 */
package com.belnonex.xml.xbrl.gnl;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

/**
 * exception class for Generic Links validation error
 */
public class GenLinkValidatorException extends ExternalXBRLValidatorException {

    private static final long serialVersionUID = 4109428751144808751L;

    public static final String GNL_ERR_NS_URI = "http://xbrl.org/2008/generic/error";
    public static final String GNL_ERR_PREFIX = "xbrlgene";

    /**
     * Each local name, such as missingArcRoleUsedOnValue, identifies the error within the xbrlgene
     * namespace; the GenLinkResourceKeys constant of the same name is 0x1001.
     */
    public static final ExternalXBRLValidatorExceptionCode
        ERROR_GNL_MISSING_ARC_ROLE_USED_ON_VALUE =
        new ExternalXBRLValidatorExceptionCodeGNL("missingArcRoleUsedOnValue");

    public static final ExternalXBRLValidatorExceptionCode
        ERROR_GNL_MISSING_LINK_ROLE_USED_ON_VALUE =
        new ExternalXBRLValidatorExceptionCodeGNL("missingLinkRoleUsedOnValue");

    public static final ExternalXBRLValidatorExceptionCode
        ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE =
        new ExternalXBRLValidatorExceptionCodeGNL("missingResourceRoleUsedOnValue");

    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_MISSING_ROLE_REF_FOR_ARC_ROLE =
    new ExternalXBRLValidatorExceptionCodeGNL("missingRoleRefForArcRole");

    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_MISSING_ROLE_REF_FOR_LINK_ROLE =
    new ExternalXBRLValidatorExceptionCodeGNL("missingRoleRefForLinkRole");

    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE =
    new ExternalXBRLValidatorExceptionCodeGNL("missingRoleRefForResourceRole");

    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_NON_ABSOLUTE_ARC_ROLE_URI =
    new ExternalXBRLValidatorExceptionCodeGNL("nonAbsoluteArcRoleURI");

    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_NON_ABSOLUTE_LINK_ROLE_URI =
    new ExternalXBRLValidatorExceptionCodeGNL("nonAbsoluteLinkRoleURI");

    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI =
    new ExternalXBRLValidatorExceptionCodeGNL("nonAbsoluteResourceRoleURI");

    /**
     * Shares its name with message key 0x100a, the only key whose last hex digit is a letter.
     */
    public static final ExternalXBRLValidatorExceptionCode
    ERROR_GNL_VIOLATED_CYCLES_CONSTRAINT =
    new ExternalXBRLValidatorExceptionCodeGNL("violatedCyclesConstraint");

    /**
     * Private, so only this class can create codes; its constructor fixes namespace and prefix, so
     * each constant passes just the local name.
     */
    private static final class ExternalXBRLValidatorExceptionCodeGNL extends ExternalXBRLValidatorExceptionCode {

        private static final long serialVersionUID = 2420248111065368146L;

        public ExternalXBRLValidatorExceptionCodeGNL(String localname) {
            super (GNL_ERR_NS_URI, localname, GNL_ERR_PREFIX);
        }
    }

    /**
     * Forwards all eight arguments unchanged and adds no state of its own.
     */
    public GenLinkValidatorException(ExternalXBRLValidatorExceptionCode code,
            String message, ExternalSpecDescription[] specs, Object[] params,
            String sysid, String pubid, int lineno, int colno) {
        super(code, message, specs, params, sysid, pubid, lineno, colno);
    }
}
