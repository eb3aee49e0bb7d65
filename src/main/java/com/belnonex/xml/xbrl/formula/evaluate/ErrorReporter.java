package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandlerDebug;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;

/**
 * This class wraps the notification of error, warning and message to 
 * the error handler. 
 */
public class ErrorReporter {
    
    /**
     * Every handler call synchronizes on the handler, so reporters sharing one handler never call
     * it concurrently.
     */
    private final FormulaLinkErrorHandler errorHandler;
    /*
     * set if the handler supports debug
     */
    private FormulaLinkErrorHandlerDebug errorHandlerDebug = null;
    
    /**
     * 
     * @param errorHandler Error Handler implemented by FormulaLink Customer.
     */
    public ErrorReporter(FormulaLinkErrorHandler errorHandler){
        this.errorHandler = errorHandler;
        // Processing status is forwarded only when the handler implements the debug interface.
        if (errorHandler instanceof FormulaLinkErrorHandlerDebug){
            errorHandlerDebug
		= (FormulaLinkErrorHandlerDebug)errorHandler;
        }
    }
    
    /**
     * Sends the message string to the FormulaLink customer.
     * 
     * @param message The message.
     * @throws FormulaLinkEvaluateException It throws if this message method throws
     * runtime exception.
     */
    public void message(String message) 
    throws FormulaLinkEvaluateException{
        // A RuntimeException from the handler becomes code 1002 and goes to fatalError, which
        // always throws.
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.message(message);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkEvaluateException fe = 
                createEvalExceptionInErrorHandlerException(re);
            
            this.fatalError(fe);
        }
    }
    
    /**
     * Reports warning error from Formula evaluation.
     * 
     * @param ex The warning error.
     * @throws FormulaLinkEvaluateException It throws if this warning method throws
     * runtime exception.
     */
    public void warning(FormulaLinkEvaluateException ex) 
    throws FormulaLinkEvaluateException{
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.warning(ex);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkEvaluateException fe = 
                createEvalExceptionInErrorHandlerException(re);
            
            this.fatalError(fe);
        }
    }
    
    /**
     * Reports error from Formula evaluation.
     * 
     * @param ex The error.
     * @throws FormulaLinkEvaluateException It throws if the code of the exception
     * is a fatal one.
     */
    public void error(FormulaLinkEvaluateException ex) 
    throws FormulaLinkEvaluateException{
        // if fatal error, throws the error.
        if (ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_ERROR_HANDLER
                || ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_RESULT_HANDLER
                || ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_FILTER
                || ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_CUSTOM_FUNCTION
        		){
            // These codes reach the caller without notifying the handler. Callers that catch and
            // report an exception rely on this to abort evaluation.
            throw ex;
        }
        else if (ex.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR){
            throw ex;
        }
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.error(ex);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkEvaluateException fe = 
                createEvalExceptionInErrorHandlerException(re);
            
            // If the handler itself fails, the failure is wrapped as code 1002 and escalated.
            // fatalError never returns normally.
            this.fatalError(fe);
        }
    }

    /**
     * Reports fatal error from Formula evaluation.
     * 
     * @param ex The fatal error.
     * @throws FormulaLinkEvaluateException It always throws.
     */
    public void fatalError(FormulaLinkException ex) 
    throws FormulaLinkEvaluateException{
        // The handler is notified first, then ex is rethrown. If the handler fails, a 1002
        // exception replaces ex.
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.fatalError(ex);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkEvaluateException fe = 
                createEvalExceptionInErrorHandlerException(re);
            
            throw fe;
        }
        // The cast requires callers to pass a FormulaLinkEvaluateException. Any other subtype
        // would raise ClassCastException here.
        throw (FormulaLinkEvaluateException)ex;
    }

    /**
     * Creates exception to FormulaLink customer invoking the exception thrown on 
     * his/her error handler.
     * 
     * @param re The exception thrown by the error handler.
     * @return The wrapping exception.
     */
    public static FormulaLinkEvaluateException createEvalExceptionInErrorHandlerException(
            Throwable re){
        // Code 1002 is one of the codes error() rethrows, so this exception is not sent to the
        // handler again if it is later passed to error().
        FormulaLinkEvaluateException fe = 
            new FormulaLinkEvaluateException(
                    1002, 
                    new Object[]{re.getClass().getName()},
                    null,
                    re);
        
        return fe;
    }
    
    /**
     * Sends the message string to the FormulaLink customer.
     * 
     * @param message The message.
     * @throws FormulaLinkLoadException It throws if this message method throws
     * runtime exception.
     */
    public void messageLD(String message) 
    throws FormulaLinkLoadException{
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.message(message);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkLoadException fle = 
                createLoadExceptionInErrorHandlerException(re);
            
            this.fatalErrorLD(fle);
        }
    }

    /**
     * Reports warning error from Formula loading.
     * 
     * @param ex The warning error.
     * @throws FormulaLinkLoadException It throws if this warning method throws
     * runtime exception.
     */
    public void warningLD(FormulaLinkLoadException ex) 
    throws FormulaLinkLoadException{
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.warning(ex);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkLoadException fe = 
                createLoadExceptionInErrorHandlerException(re);
            
            this.fatalErrorLD(fe);
        }
    }
    
    /**
     * Reports error from Formula loading.
     * 
     * @param ex The error.
     * @throws FormulaLinkLoadException It throws if the code of the exception
     * is a fatal one.
     */
    public void errorLD(FormulaLinkLoadException ex) 
    throws FormulaLinkLoadException{
        // if fatal error, throws the error.
        if (ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_ERROR_HANDLER
                || ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_RESULT_HANDLER
                || ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_FILTER
                || ex.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_CUSTOM_FUNCTION
                ){
            throw ex;
        }
        else if (ex.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR){
            throw ex;
        }
        else if (ex.getCode() == FormulaLinkException.FJE_INVALID_FORMULA_ERROR){
            // For code 1005, the first supplement object must be an InvalidFormulaException. When
            // its own code is 100, the load error is rethrown instead of reported.
            InvalidFormulaException ife = (InvalidFormulaException)ex.getSupplementObjects()[0];
            if (ife.getCode() == InvalidFormulaException.FJE_SCHEMA_ERROR){
                throw ex;
            }
        }
        
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.error(ex);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkLoadException fe = 
                createLoadExceptionInErrorHandlerException(re);
            
            this.fatalErrorLD(fe);
        }
    }

    /**
     * Reports fatal error from Formula loading.
     * 
     * @param ex The fatal error.
     * @throws FormulaLinkLoadException It always throws.
     */
    private void fatalErrorLD(FormulaLinkLoadException ex) 
    throws FormulaLinkLoadException{
        try{
            if (errorHandler != null){
                synchronized (errorHandler){
                    errorHandler.fatalError(ex);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkLoadException fe = 
                createLoadExceptionInErrorHandlerException(re);
            
            throw fe;
        }
        // Always throws, mirroring fatalError for load exceptions.
        throw ex;
    }
    
    /**
     * Creates exception to FormulaLink customer invoking the exception thrown on 
     * his/her error handler.
     * 
     * @param re The exception thrown by the error handler.
     * @return The wrapping exception.
     */
    private FormulaLinkLoadException createLoadExceptionInErrorHandlerException(
            Throwable re){
        FormulaLinkLoadException fe = 
            new FormulaLinkLoadException(
                    1002, 
                    new Object[]{re.getClass().getName()},
                    null,
                    re);
        
        return fe;
    }
    
    /**
     * 
     * @param code Code of the processing status.
     * @param obj Object that has status information of a formula evaluation.
     * @throws FormulaLinkEvaluateException It throws if the processingStatus method 
     * of the debug handler throws runtime exception.
     */
    public void processingStatus(int code, Object obj) 
    throws FormulaLinkEvaluateException{
        try{
            // This does nothing unless the handler supports debug.
            if (this.errorHandler != null && this.errorHandlerDebug != null){
                synchronized (errorHandler){
                    errorHandlerDebug.processingStatus(code, obj);
                }
            }
        }
        catch (RuntimeException re){
            FormulaLinkEvaluateException fe = 
                createEvalExceptionInErrorHandlerException(re);
            
            fatalError(fe);
        }
    }
    
    public boolean isDebugHandler(){
	return (this.errorHandlerDebug != null);
    }
}
