/*
 * Null or empty input is rejected. Without a colon the whole string is checked, otherwise the
 * parts before and after the first colon must both pass, so ':a' and 'a:' fail on their empty
 * part.
 */
package com.belnonex.xml.xbrl.processor.validator;

final class QNameValidator extends Validator {
	
	private static final Validator prefixValidator = new PrefixValidator();
	
	private static final Validator localPartValidator = new PrefixValidator();
	
	public boolean isValid(String qName) {
		
		if (qName == null || qName.length() == 0) return false;
		
		int firstColon = qName.indexOf(':');
		if (firstColon < 0) {
			return localPartValidator.isValid(qName);
		}
		else {
			String prefix = qName.substring(0, firstColon);
			String localPart = qName.substring(firstColon + 1, qName.length());
			return prefixValidator.isValid(prefix) && localPartValidator.isValid(localPart);
		}
		
	}
	
}
