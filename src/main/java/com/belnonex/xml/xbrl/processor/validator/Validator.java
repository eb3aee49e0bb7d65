package com.belnonex.xml.xbrl.processor.validator;

import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

/**
 * Base of the string validators of this package: isValid judges a whole value, the helpers judge
 * single characters by the XML 1.0 character classes.
 */
abstract class Validator {

	public abstract boolean isValid(String str);

	/** Letter: BaseChar | Ideographic */
	protected boolean isValidLetter(char c) {
		return XMLCharClass.isLetter(c);
	}

	/** NCNameChar: Letter | Digit | '.' | '-' | '_' | CombiningChar | Extender */
	protected boolean isValidNCNameChar(char c) {
		return XMLCharClass.isNCNameChar(c);
	}

}
