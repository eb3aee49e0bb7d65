/*
 * Writes each reported validation exception to standard error as a severity label, its code and
 * message, plus the cause's message on a second line when there is a cause. The error, fatalError,
 * information and warning callbacks all share printError, while message prints plain text with its
 * own label.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandler;

/**
 * This class is an example implementation of HMRCiXBRLValidationHandler which prints to standard error
 */
public class HMRCiXBRLValidationDefaultHandler implements HMRCiXBRLValidationHandler{


    /**
     * The label comes from the exception's type, not from which callback was called. A type that
     * matches none of the four prints no label, only the code and message.
     */
    private void printError(HMRCiXBRLValidationException e) {
        if (e.getType() == HMRCiXBRLValidationException.TYPE_FATAL) {
            System.err.print("FATAL: ");
        } else if (e.getType() == HMRCiXBRLValidationException.TYPE_ERROR) {
            System.err.print("ERROR: ");
        } else if (e.getType() == HMRCiXBRLValidationException.TYPE_WARNING) {
            System.err.print("WARNING: ");
        } else if (e.getType() == HMRCiXBRLValidationException.TYPE_INFORMATION) {
            System.err.print("INFORMATION: ");
        }
        System.err.print(e.getCode() + " " + e.getMessage() +"\n");
        if (null != e.getCause()) {
            System.err.println(" [cause]" + e.getCause().getMessage());
        }

    }

    public void error(HMRCiXBRLValidationException e) {
       this.printError(e);

    }

    public void fatalError(HMRCiXBRLValidationException e) {
        this.printError(e);

    }

    public void information(HMRCiXBRLValidationException e) {
        this.printError(e);

    }

    public void message(String message) {
        System.err.println("MESAGE: " + message);

    }

    public void warning(HMRCiXBRLValidationException e) {
        this.printError(e);

    }

}
