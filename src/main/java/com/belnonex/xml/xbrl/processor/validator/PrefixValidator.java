/*
 * Delegates every check, unchanged, to one static NCNameValidator shared by all instances.
 */
package com.belnonex.xml.xbrl.processor.validator;

final class PrefixValidator extends Validator {
	
	private static final Validator ncnValidator = new NCNameValidator();
	
	public boolean isValid(String str) {
		return ncnValidator.isValid(str);
	}
	
}
