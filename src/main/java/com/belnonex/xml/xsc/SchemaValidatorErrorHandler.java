/*
 * Receives validation errors and fatal errors; either callback may throw to stop validation.
 */
package com.belnonex.xml.xsc;

public interface SchemaValidatorErrorHandler {

    public void error(SchemaValidatorException e) throws SchemaValidatorException;

    public void fatalError(SchemaValidatorException e) throws SchemaValidatorException;
}
