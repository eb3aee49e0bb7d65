package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends each report first to the main handler, then to every extra handler in the order they were
 * added, unless the report's code has been disabled.
 */
public final class ErrorHandlerWrapper implements TaxPackErrorHandler {

    /**
     * Never null, because setErrorHandler replaces null with a new DefaultErrorHandler.
     */
    private TaxPackErrorHandler m_errHandler = new DefaultErrorHandler();

    /**
     * Duplicates are allowed, so a handler added twice is called twice for each report.
     */
    private List m_extErrHandlerList = new ArrayList();

    /**
     * Codes held here are suppressed and a missing code means enabled, so a new wrapper passes
     * everything on.
     */
    private Set m_skipErrCodeSet = new HashSet();

    /**
     * Returns the registered error handler.
     *
     * @return error handler
     *
     * @see #setErrorHandler(TaxPackErrorHandler)
     */
    public TaxPackErrorHandler getErrorHandler() {
        return m_errHandler;
    }

    /**
     * Registers specified <code>TaxPackErrorHandler</code> as an error handler.
     * A <code>DefaultErrorHandler</code> is used when <code>null</code> is given.
     * 
     * @param errHandler error handler
     */
    public void setErrorHandler(TaxPackErrorHandler errHandler) {
        if (errHandler == null) {
            errHandler = new DefaultErrorHandler();
        }
        m_errHandler = errHandler;
    }

    /**
     * Returns extra error handler list.
     *
     * @return extra error handler list
     */
    public List getExtraErrorHandlers() {
        // Returns the live list, so changes the caller makes to it affect dispatch directly.
        return m_extErrHandlerList;
    }

    /**
     * Add additional error handler.
     * 
     * @param errHandler error handler
     */
    public void addExtraErrorHandler(TaxPackErrorHandler errHandler) {
        m_extErrHandlerList.add(errHandler);
    }

    /**
     * Remove error handler from extra error handler list.
     * 
     * @param errHandler error handler
     * @return true if removed item exists
     */
    public boolean removeExtraErrorHandler(TaxPackErrorHandler errHandler) {
        // Removes only the first matching entry when the handler was added more than once.
        return m_extErrHandlerList.remove(errHandler);
    }

    /**
     * Returns whether if specified error/warning type is enabled.
     * 
     * @param errCode error/warning code
     * @return true if specified error/warning type is enabled
     * 
     * @see TaxPackProcessorException#getCode()
     */
    public boolean isExceptionEnabled(ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode) {
        return !m_skipErrCodeSet.contains(errCode);
    }

    /**
     * Sets whether if specified error/warning type is enabled.
     * 
     * @param errCode error/warning code
     * @param isEnabled set this argument <code>true</code> if specified error/warning type should be enabled
     * 
     * @see TaxPackProcessorException#getCode()
     */
    public void setExceptionEnabled(TaxPackProcessorException.TaxPackProcessorExceptionCode errCode, boolean isEnabled) {
        if (isEnabled) {
            m_skipErrCodeSet.remove(errCode);
        } else {
            m_skipErrCodeSet.add(errCode);
        }
    }

    /**
     * Execute message() method of the specified <code>TaxPackErrorHandler</code> if enabled.
     * 
     * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#message(TaxPackProcessorException)
     * 
     * @param exception <code>TaxPackProcessorException</code> object.
     * @throws TaxPackProcessorException
     * 
     */
    public void message(TaxPackProcessorException exception) throws TaxPackProcessorException {
        // A null exception bypasses the filter and is handed to every handler unchanged.
        if (exception != null && !isExceptionEnabled(exception.getCode())) {
            return;
        }
        // If the main handler throws, the extra handlers are not called for this report.
        m_errHandler.message(exception);
        List handlerList = getExtraErrorHandlers();
        for (int i = 0, n = handlerList.size(); i < n; i++) {
            ((TaxPackErrorHandler) handlerList.get(i)).message(exception);
        }
    }

    /**
     * Execute warning() method of the specified <code>TaxPackErrorHandler</code> if enabled.
     * 
     * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#warning(TaxPackProcessorException)
     * 
     * @param exception <code>TaxPackProcessorException</code> object.
     * @throws TaxPackProcessorException
     */
    public void warning(TaxPackProcessorException exception) throws TaxPackProcessorException {
        // Same filtering and call order as message().
        if (exception != null && !isExceptionEnabled(exception.getCode())) {
            return;
        }
        m_errHandler.warning(exception);
        List handlerList = getExtraErrorHandlers();
        for (int i = 0, n = handlerList.size(); i < n; i++) {
            ((TaxPackErrorHandler) handlerList.get(i)).warning(exception);
        }
    }

    /**
     * Execute error() method of the specified <code>TaxPackErrorHandler</code> if enabled.
     * 
     * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#error(TaxPackProcessorException)
     * 
     * @param exception <code>TaxPackProcessorException</code> object.
     * @throws TaxPackProcessorException
     */
    public void error(TaxPackProcessorException exception) throws TaxPackProcessorException {
        // Same filtering and call order as message().
        if (exception != null && !isExceptionEnabled(exception.getCode())) {
            return;
        }
        m_errHandler.error(exception);
        List handlerList = getExtraErrorHandlers();
        for (int i = 0, n = handlerList.size(); i < n; i++) {
            ((TaxPackErrorHandler) handlerList.get(i)).error(exception);
        }
    }

    /**
     * Execute fatalError() method of the specified <code>TaxPackErrorHandler</code> if enabled.
     * 
     * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler#fatalError(TaxPackProcessorException)
     * 
     * @param exception <code>TaxPackProcessorException</code> object.
     * @throws TaxPackProcessorException
     */
    public void fatalError(TaxPackProcessorException exception) throws TaxPackProcessorException {
        // Same filtering and call order as message(). A fatal error still reaches the handlers
        // only if its code is enabled.
        if (exception != null && !isExceptionEnabled(exception.getCode())) {
            return;
        }
        m_errHandler.fatalError(exception);
        List handlerList = getExtraErrorHandlers();
        for (int i = 0, n = handlerList.size(); i < n; i++) {
            ((TaxPackErrorHandler) handlerList.get(i)).fatalError(exception);
        }
    }

}
