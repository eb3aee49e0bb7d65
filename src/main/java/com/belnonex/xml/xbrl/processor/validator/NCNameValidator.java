/*
 * Rejects null or empty strings, requires a letter (per isValidLetter) or an underscore first,
 * then checks every later character with isValidNCNameChar.
 */
package com.belnonex.xml.xbrl.processor.validator;

final class NCNameValidator extends Validator {
	
	public boolean isValid(String str) {
		if (str == null || str.length() == 0) return false;
		char firstChar = str.charAt(0);
		if (!isValidLetter(firstChar) && firstChar != '_') return false;
		for (int i=1; i<str.length(); i++) {
			if (!isValidNCNameChar(str.charAt(i))) return false;
		}
		return true;
	}
	
}
