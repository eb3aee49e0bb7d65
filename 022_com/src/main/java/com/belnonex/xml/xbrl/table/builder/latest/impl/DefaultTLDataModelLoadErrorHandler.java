/*
 * Adapts data-model load callbacks to the table linkbase error handler. The error, fatalError and
 * warning callbacks wrap the load exception in a TableLinkbaseProcessException carrying the
 * matching error, fatal or warning code, plus a message formatted from the exception's numeric
 * code and arguments, then forward it; plain messages pass straight through. When the wrapped
 * handler is null, every callback returns without reporting, although error still records the
 * schema-error flag first. That flag only ever moves from false to true, so hasSchemaError tells
 * whether any listed code arrived during the handler's lifetime.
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

public class DefaultTLDataModelLoadErrorHandler implements GNLDataModelLoadErrorHandler {


	/**
	 * May be null; each callback checks it and does nothing further when it is absent.
	 */
	private final TableLinkbaseProcessErrorHandler errorHandler;


	/**
	 * Set by error for the codes in its switch and never reset, so one handler instance
	 * accumulates across a whole load.
	 */
	private boolean schemaError = false;


	public DefaultTLDataModelLoadErrorHandler (final TableLinkbaseProcessErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}


	/**
	 * @return errorHandler
	 */
	public TableLinkbaseProcessErrorHandler getErrorHandler () {
		return this.errorHandler;
	}


	/**
	 * @return schemaError
	 */
	public boolean hasSchemaError () {
		return this.schemaError;
	}


	@Override
	public void error (final GNLDataModelLoadException e)
	throws GNLDataModelException {


 // Runs before the null-handler check so the schema flag is recorded even when nothing is
 // forwarded.
 switch (e.code) {

 case 4097:
 case 4098:
 case 4099:
 case 4100:
 case 4101:
 case 4102:
 case 4103:
 case 4104:
 case 4108:

  this.schemaError = true;
  break;


 }

  if (this.errorHandler == null) {
        return;
    }

 // Unresolved variable references (sub code 3) are reported with a message from MessageCreator
 if ((e.code == 4098 || e.code == 4101) && (e.sub_code == 3)) {

     // Code 4098 expects arguments as two namespace/name pairs (four strings), and 4101 expects
     // one pair.
     String ns1 = (String) e.arguments [0];
     // Joins the local name in arguments[1] with the namespace in arguments[0] into one
     // displayable key; arguments must hold strings or the casts throw ClassCastException.
     String qkey1 = FLXWandUtils.qname2String ((String) e.arguments [1], ns1);
     String ns2 = null;
     String qkey2 = null;
     String msg = null;

     // For 4098 a second pair at arguments[2] and arguments[3] fills the two-name message; 4101
     // uses only the first pair.
     if (e.code == 4098) {
         ns2 = (String) e.arguments [2];
         qkey2 = FLXWandUtils.qname2String ((String) e.arguments [3], ns2);
         msg = MessageCreator.getMessage("variableNameResolutionFailure",  new Object [] {qkey1, qkey2});
     } else {
         msg = MessageCreator.getMessage("variableNameResolutionFailureInElemContent",  new Object [] {qkey1});
     }

     this.errorHandler.error (new TableLinkbaseProcessException (
         TableLinkbaseProcessException.ERROR_CREATING_DATA_MODEL, msg, e.getCause()));
        // Returning here keeps the generic code-based message below from also being reported for
        // the same failure.
        return;
    }

        Throwable cause = e.getCause();

        TableLinkbaseProcessException te = new TableLinkbaseProcessException (
            TableLinkbaseProcessException.ERROR_CREATING_DATA_MODEL, formatErrorMessage (e), cause
        );


     this.errorHandler.error (te);

    }


	@Override
	public void fatalError (final GNLDataModelLoadException e)
	throws GNLDataModelException {

		if (this.errorHandler == null) {
        return;
    }

        Throwable cause = e.getCause();

        TableLinkbaseProcessException te = new TableLinkbaseProcessException (
            TableLinkbaseProcessException.FATAL_ERROR_CREATING_DATA_MODEL, formatErrorMessage (e), cause
        );

    // Fatal errors are routed through TableExceptionUtils instead of being passed to the handler
    // directly like errors and warnings.
    TableExceptionUtils.createFatalErrorCreateDataModel (this.errorHandler, te);

    }


    @Override
	public void message (final String s)
	throws GNLDataModelException {

        if (this.errorHandler == null) {
            return;
        }

        this.errorHandler.message (s);

    }


    @Override
	public void warning (final GNLDataModelLoadException e)
    throws GNLDataModelException {

        if (this.errorHandler == null) {
            return;
        }

        Throwable cause = e.getCause();

        TableLinkbaseProcessException te = new TableLinkbaseProcessException (
            TableLinkbaseProcessException.WARNING_CREATING_DATA_MODEL, formatErrorMessage (e), cause
        );

     this.errorHandler.warning (te);

    }


    /**
     * Shared by all three exception callbacks, so message text depends only on the code and its
     * argument array.
     */
    private String formatErrorMessage (final GNLDataModelLoadException e) {

   return TLErrorMessageFormat.format (e.code, e.arguments);

    }


}
