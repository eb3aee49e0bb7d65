/*
 * Receives each ValidationResult together with a Validator.
 */
package com.belnonex.xml.xbrl.validation;

public interface ValidationResultHandler {
	public void result(Validator validator, ValidationResult result);
}
