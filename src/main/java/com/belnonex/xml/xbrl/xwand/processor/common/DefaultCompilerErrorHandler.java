/*
 * Adapts schema compiler callbacks to an XBRLErrorHandler. Warnings are always forwarded. Errors
 * are dropped first if their compiler code is in IGNORE_XSC_ERROR_CODES, or if they wrap a
 * SAXParseException whose cause is an FjParseException with a code in IGNORE_XML_ERROR_CODES. Each
 * forwarded problem is wrapped as an XBRLProcessorException with the schema-compilation-failed
 * code. If the handler rejects it by throwing, the original compiler exception is thrown instead.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.FjParseException;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Forwards schema compiler errors to an XBRL error handler, skipping
 * the error codes listed as ignorable.
 */
public final class DefaultCompilerErrorHandler
    implements SchemaCompilerErrorHandler {
    /**
     * Compared against SchemaCompilerException.getCode() in error(); a match discards the error
     * before anything is reported.
     */
    public static final int[] IGNORE_XSC_ERROR_CODES = {
      1,2,3,4,5,6,7,8,9,11,15,21
    };

    /**
     * Compared against the code of an FjParseException found as the cause of a SAXParseException;
     * the scan returns at the first match.
     */
    public static final int[] IGNORE_XML_ERROR_CODES = {
        5928,
        6118,
        6110,
        6116,
        6123,
        4503,
        6035,
        6163,
        6187,
        6041,
        6059,
        5978,
        5979,
        5980,
        6174,
        6176,
        6177,
        6108,
        6159,
        6081,
        6077,
        6079,
        6076,
        6078,
        6004,
        5960,
        6154,
        6072,
        6071,
        6057,
        5996,
        6058,
        6060,
        6080,
        5930,
        6160,
        6083,
        5906,
        5905,
        6088,
        6086,
        5931,
        5933,
        6174,
        6008
    };

    /**
     * Selects which handler method reportSchemaCompilerError calls; any other value would report
     * nothing.
     */
    private static final short TYPE_WARNING = 2;
    private static final short TYPE_ERROR = 3;

    private XBRLErrorHandler errHandler;

    public DefaultCompilerErrorHandler(XBRLErrorHandler errHandler) {

        this.errHandler = errHandler;
    }

    public void warning(SchemaCompilerException e)
      throws SchemaCompilerException {
        reportSchemaCompilerError(e, TYPE_WARNING);
    }

    public void error(SchemaCompilerException e)
      throws SchemaCompilerException {

        // Linear scan: for example, code 11 matches and the error is silently dropped, while code
        // 10 falls through to the nested check below.
        for (int i=0; i< IGNORE_XSC_ERROR_CODES.length; i++) {

            int errorCode = IGNORE_XSC_ERROR_CODES[i];

            if (e.getCode()==errorCode) {
                //Ignore this error
                return;
            }
        }

        // Only a SAXParseException that wraps an FjParseException is checked against the XML list;
        // any other cause, including null, goes straight to reporting.
        if (e.getException() instanceof SAXParseException) {
            SAXParseException ex = (SAXParseException)e.getException();

            if (ex.getException() instanceof FjParseException) {

                FjParseException cause = (FjParseException)ex.getException();

                for (int i=0; i< IGNORE_XML_ERROR_CODES.length; i++) {

                    int errorCode = IGNORE_XML_ERROR_CODES[i];

                    if (cause.getCode()==errorCode) {
                        //Ignore this error
                        return;
                    }
                }
            }
        }


        reportSchemaCompilerError(e, TYPE_ERROR);
    }

    public void fatalError(SchemaCompilerException e)
       throws SchemaCompilerException {
     }


     private void reportSchemaCompilerError(SchemaCompilerException e, short type)
        throws SchemaCompilerException {


        // Without a locator the exception carries null identifiers and -1 for both line and
        // column.
        Locator locator = e.getLocator();
        String publicId = null,
               systemId = null;
        int lineNumber = -1,
            columnNumber = -1;
        if (locator != null) {
            publicId = locator.getPublicId();
            systemId = locator.getSystemId();
            lineNumber = locator.getLineNumber();
            columnNumber = locator.getColumnNumber();
        }
        // The compiler message becomes the only message parameter and the compiler exception
        // itself the only target, so the handler can still reach the original.
        String[] parameters = {
            e.getMessage()
        };
        Object[] targets = {
            e
        };

        XBRLProcessorException xpe =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_XML_SCHEMA_COMPILATION_FAILED,
                parameters,
                targets,
                publicId,
                systemId,
                lineNumber,
                columnNumber
            );

        // A handler that throws signals an abort; rethrowing the original SchemaCompilerException
        // keeps the compiler's declared exception type and drops the wrapper.
        try {
            if (type==TYPE_WARNING) {
                errHandler.warning(xpe);
            } else if (type==TYPE_ERROR) {
                errHandler.error(xpe);
            }
        } catch (XBRLProcessorException xpex) {
            throw e;
        }
    }

}
