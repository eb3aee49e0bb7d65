/*
 * Parses a string of steps written as "/{uri}:local[n]" into a LocationPath, adding one
 * LocationStep per step in order. Malformed input becomes a PseudoXPathException whose message is
 * a localized reason followed by the whole input, and an empty string yields an empty path.
 */
package com.belnonex.xml.xbrl.util;

import java.util.ResourceBundle;

/**
 * This class provides methods to evaluate PseudoXPathExpression.
 *
 */
public abstract class PseudoXPathProcessor {
	static ResourceBundle mes = ResourceBundle.getBundle("com.belnonex.xml.xbrl.util.mes.Res");

    	/**
	* Parses a pseudo XPath expression of the form /{namespace}:localName[position]...
	*
	* @param str  the pseudo XPath expression to parse
	*
	* @return  the location path made of the parsed steps
	*/
	public static final LocationPath process(String str) throws PseudoXPathException {
		LocationPath path = new LocationPath();

		int start = 0;
		int end = 0;
		int left = 0;
		int right = 0;
		try {
			// For example "/{urn:a}:b[2]" has '{' at 1 and '}' at 7, giving uri "urn:a", ':' at 8,
			// '[' at 10 and ']' at 12, giving local name "b" and position 2; start then becomes
			// 13, the length, and the loop ends.
			while (start < str.length()) {
				LocationStep step = new LocationStep();

				if (str.charAt(start) != '/') throw new PseudoXPathException(mes.getString("Location_steps_must") + str);
				left = str.indexOf('{', ++start);
				right = str.indexOf('}', start+1);
				// The '{' must come right after the '/', so "/x{u}:a[1]" is rejected.
				if (left != start) throw new PseudoXPathException(mes.getString("Location_steps_must1") + str);
				if (right < start) throw new PseudoXPathException(mes.getString("Namespace_URIs_must") + str);
				step.setNamespaceUri(str.substring(left+1, right));
				if (str.charAt(right+1) != ':') throw new PseudoXPathException(mes.getString("Namespace_URIs_and") + str);
				start = right + 2;
				left = str.indexOf('[', start);
				end = str.indexOf(']', start);
				if (left < start || end < left) throw new PseudoXPathException(mes.getString("One_predicate_must_be") + str);
				step.setLocalName(str.substring(start, left));
				step.setPosition(Integer.parseInt(str.substring(left+1, end)));
				path.addLocationStep(step);
				start = end + 1;
			}
		} catch (StringIndexOutOfBoundsException e) {
			throw new PseudoXPathException(mes.getString("Pseudo_XPath_format") + str);
		} catch (NumberFormatException e) {
			throw new PseudoXPathException(mes.getString("Predicate_must_be") + str);
		}
		return path;
	}
}
