/*
 * Turns load problems reported while a data model is built into TableLinkbaseProcessException
 * objects and passes them to the wrapped TableLinkbaseProcessErrorHandler. Errors, fatal errors
 * and warnings stay separate severities. error also sets a flag for a fixed set of load codes,
 * which callers can read through hasSchemaError after loading. The flag is set before the
 * null-handler check, so it works even when no handler was given. With a null handler every report
 * is dropped silently. Message text comes from TLErrorMessageFormat, except for variable name
 * resolution failures, which get their own wording.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadException;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLErrorMessageFormat;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;

public class DefaultTLDataModelLoadErrorHandler implements
                                                GNLDataModelLoadErrorHandler {

    /**
     * May be null; every reporting method checks it before use.
     */
    private final TableLinkbaseProcessErrorHandler tlErrorHandler;
    
    /**
     * Starts false and is only ever set to true, never reset, so one instance reflects every
     * listed code seen since it was created.
     */
    private boolean hasSchemaError;
    
    public DefaultTLDataModelLoadErrorHandler(
        TableLinkbaseProcessErrorHandler errorHandler) {
        tlErrorHandler = errorHandler;
    }

    public TableLinkbaseProcessErrorHandler getErrorHandler() {
        return tlErrorHandler;
    }
    
    public boolean hasSchemaError() {
        return hasSchemaError;
    }
    
    public void error(GNLDataModelLoadException e)
                                          throws GNLDataModelException {
        
        // The cases fall through to a single assignment, and codes outside the list leave the flag
        // as it is, so adding a case label here is enough to count a code.
        switch(e.code) {
            case 4097 :
            case 4098 :
            case 4099 :
            case 4100 :
            case 4101 :
            case 4102 :
            case 4103 :
            case 4104 :
            case 4108 :
                hasSchemaError = true;
        }
        
        if (tlErrorHandler == null) {
            return;
        }
        // Variable name resolution failures are reported with a message from MessageCreator
        if ((e.code == 4098 || e.code == 4101) && e.sub_code == 3) {
            // Arguments arrive as a namespace followed by a name, and qname2String joins each pair
            // into one string. For code 4098 a second pair, at indexes 2 and 3, names the
            // parameter involved.
            String varNamespace = (String)e.arguments[0];
            String varQName = (String)e.arguments[1];
            varQName = FLXWandUtils.qname2String(varQName, varNamespace);
            String paramQName = null;
            String paramNamespace = null;
            String paramLabel = null;
            String message;
            if ( e.code == 4098 ) {
                paramLabel = "variableNameResolutionFailure";
                paramNamespace = (String)e.arguments[2];
                paramQName = (String)e.arguments[3];
                paramQName =FLXWandUtils.qname2String(paramQName, paramNamespace);
                message = MessageCreator.getMessage(paramLabel,
                  new Object[]{varQName, paramQName});
            } else {
                paramLabel = "variableNameResolutionFailureInElemContent";
                message = MessageCreator.getMessage(paramLabel,
                      new Object[]{varQName});
            }
            tlErrorHandler.error(new TableLinkbaseProcessException(
                TableLinkbaseProcessException.ERROR_CREATING_DATA_MODEL,
                message,
                e.getCause()));
        } else {
            // The loader's cause is passed along so the original failure stays attached to the
            // reported exception.
            Throwable cause = e.getCause();

            TableLinkbaseProcessException tlException =
                new TableLinkbaseProcessException(
                TableLinkbaseProcessException.ERROR_CREATING_DATA_MODEL,
                createMessage(e),
                cause);
            tlErrorHandler.error(tlException);
        }
    }

    public void fatalError(GNLDataModelLoadException e)
                                               throws GNLDataModelException {
        if (tlErrorHandler == null) {
            return;
        }
        Throwable cause = e.getCause();

        TableLinkbaseProcessException tlException =
            new TableLinkbaseProcessException(
            TableLinkbaseProcessException.FATAL_ERROR_CREATING_DATA_MODEL,
            createMessage(e),
            cause);
        // Fatal errors are handed to TableExceptionUtils together with the handler instead of
        // calling tlErrorHandler.fatalError here.
        TableExceptionUtils.createFatalErrorCreateDataModel(tlErrorHandler, tlException);
    }

    public void message(String message) throws GNLDataModelException {
        if (tlErrorHandler == null) {
            return;
        }
        tlErrorHandler.message(message);
    }

    public void warning(GNLDataModelLoadException e)
                                            throws GNLDataModelException {
        if (tlErrorHandler == null) {
            return;
        }
        Throwable cause = e.getCause();

        TableLinkbaseProcessException tlException =
            new TableLinkbaseProcessException(
            TableLinkbaseProcessException.WARNING_CREATING_DATA_MODEL,
            createMessage(e),
            cause);
        tlErrorHandler.warning(tlException);
    }

    /**
     * Looks up the text by load code and fills it with the exception's arguments. Every path uses
     * it except the variable name case in error.
     */
    private String createMessage(GNLDataModelLoadException gloadE) {
        return TLErrorMessageFormat.format(gloadE.code, gloadE.arguments);
    }

}
