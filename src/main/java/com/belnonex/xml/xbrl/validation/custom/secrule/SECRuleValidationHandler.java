package com.belnonex.xml.xbrl.validation.custom.secrule;

/**
 * This interface is validation result handler of SEC public validation rule validator
 */
public interface SECRuleValidationHandler {

	/**
	 * fatal error
	 * @param e SEC public validation rules exception
	 */
	void fatalError(SECRuleException e);

	/**
	 * error
	 * @param e SEC public validation rules exception
	 */
	void error(SECRuleException e);

	/**
	 * warning
	 * @param e SEC public validation rules exception
	 */
	void warning(SECRuleException e);

	/**
	 * message
	 * @param e SEC public validation rules exception
	 */
	void message(SECRuleException e);


}
