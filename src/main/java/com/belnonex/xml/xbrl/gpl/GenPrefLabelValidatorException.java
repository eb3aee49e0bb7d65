/*
 * Defines the exception for Generic Preferred Label errors and its two error codes. Each code is a
 * qualified name built from a fixed error namespace, the gple prefix and a local name. The private
 * code subclass fixes the namespace and prefix, so only the local name differs between codes. The
 * constructor passes all of its arguments to the parent class as given.
 */
package com.belnonex.xml.xbrl.gpl;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

/**
 * Generic Preferred Label の検証エラー.
 */
public class GenPrefLabelValidatorException extends ExternalXBRLValidatorException {

    private static final long serialVersionUID = 1L;

    public static final String GPL_ERR_NS_URI = "http://xbrl.org/2013/preferred-label/error";
    public static final String GPL_ERR_PREFIX = "gple";

    public static final ExternalXBRLValidatorExceptionCode
        ERROR_GPL_MISSING_PREFERRED_LABEL =
        new ExternalXBRLValidatorExceptionCodeGPL("missingPreferredLabel");

    public static final ExternalXBRLValidatorExceptionCode
        ERROR_GPL_DUPLICATE_PREFERRED_LABEL =
        new ExternalXBRLValidatorExceptionCodeGPL("duplicatePreferredLabel");

    private static final class ExternalXBRLValidatorExceptionCodeGPL extends ExternalXBRLValidatorExceptionCode {

        private static final long serialVersionUID = 1L;

        /**
         * Only the local name varies. For example, "duplicatePreferredLabel" becomes a code in the
         * gple error namespace.
         */
        public ExternalXBRLValidatorExceptionCodeGPL(String localname) {
            super (GPL_ERR_NS_URI, localname, GPL_ERR_PREFIX);
        }
    }

    public GenPrefLabelValidatorException(ExternalXBRLValidatorExceptionCode code,
            String message, ExternalSpecDescription[] specs, Object[] params,
            String pubid, String sysid, int lineno, int colno) {
        super(code, message, specs, params, pubid, sysid, lineno, colno);
    }
}
