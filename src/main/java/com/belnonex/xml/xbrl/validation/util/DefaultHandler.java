package com.belnonex.xml.xbrl.validation.util;

/**
 * This is the Default implementation of the
 * HrefExtractorHandler. It reports everything to System.err.
 *
 */
public class DefaultHandler implements HrefExtractorHandler {


    /**
     * Receive notification of an Error.
     * 
     * @param exception The Exception to be reported
     */
    public void error(HrefExtractorException exception) {
        printError(exception);
    }

    
    /**
     * Receive notification of an FatalError.
     * 
     * @param exception The Exception to be reported
     */
    public void fatalError(HrefExtractorException exception) {
        // show error message. 
        printError(exception);
    }

    /**
     * Receive notification of an Information.
     * 
     * @param exception The Exception to be reported
     */
    public void information(HrefExtractorException exception) {
        printError(exception);
    }


    /**
     * Receive notification of an Message.
     * 
     * @param message The Message to be reported
     */
    public void message(String message) {
        // Plain messages carry no exception, so they are printed directly with their own prefix
        // instead of going through printError.
        StringBuffer errMsg = new StringBuffer();
        errMsg.append("MESAGE: ").append(message);
        System.err.println(errMsg.toString());
    }
    

    /**
     * Receive notification of an Warning.
     * 
     * @param exception The Exception to be reported
     */
    public void warning(HrefExtractorException exception) {
        printError(exception);
    }

    /**
     * The prefix comes from the exception's own type, not from which callback was called, so a
     * warning passed to error() still prints "WARNING: ". A type other than these four, such as
     * MESSAGE, gets no prefix. The cause line is printed only when a cause was set.
     */
    private void printError(HrefExtractorException exception) {
        if (exception.getType() == HrefExtractorException.FATAL) {
            System.err.print("FATAL: ");
        } else if (exception.getType() == HrefExtractorException.ERROR) {
            System.err.print("ERROR: ");
        } else if (exception.getType() == HrefExtractorException.WARNING) {
            System.err.print("WARNING: ");
        } else if (exception.getType() == HrefExtractorException.INFORMATION) {
            System.err.print("INFORMATION: ");
        }
        System.err.print(exception.getCode() + " " + exception.getMessage() + "\n");
        if (null != exception.getCause()) {
            System.err.println(" [cause]" + exception.getCause().getMessage());
        }
    }

}
