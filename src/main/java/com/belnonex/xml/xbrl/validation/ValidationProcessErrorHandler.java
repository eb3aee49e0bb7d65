/*
 * Callback interface for fatal errors, information, free-text messages, and start and end notices
 * for a named validator, each call paired with a Validator.
 */
package com.belnonex.xml.xbrl.validation;

public interface ValidationProcessErrorHandler {
	public void fatalError(Validator validator, ValidationProcessException e);
	
	public void information(Validator validator, ValidationProcessException info);
	
	public void message(Validator validator, String message);

	public void start(Validator validator, String validatorName);
	
	public void end(Validator validator, String validatorName);
}
