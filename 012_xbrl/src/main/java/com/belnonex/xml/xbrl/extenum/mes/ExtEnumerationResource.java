/*
 * English message texts for extensible-enumeration validation errors, held as a ListResourceBundle
 * keyed by the strings "1001" to "2001". Each text carries $1, $2 and $3 placeholders for the
 * element, the value and the allowed choices. ExtEnumerationResource_ja holds the same keys in
 * Japanese, so either bundle can answer for a key.
 */
package com.belnonex.xml.xbrl.extenum.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class ExtEnumerationResource extends ListResourceBundle implements Serializable
{
	private static final long serialVersionUID = -8506685591692993190L;
	/**
	 * Every row is a key/text pair. A key added here without a matching row in
	 * ExtEnumerationResource_ja would leave the Japanese locale to fall back to this base bundle
	 * for that key.
	 */
	static final Object[][] contents = {
		{"1001", "The @enum:domain attribute value '$2' of the element declaration '$1' cannot identify a valid concept in the taxonomy."},
		{"1002", "The @enum:domain attribute MUST be specified for the element declaration '$1'."},
		{"1003", "The @enum:linkrole attribute MUST be specified for the element declaration '$1'."},
		{"1101", "The value '$2' of the item '$1' is invalid. One of $3 can be specified."},
		{"2001", "The @model:domain attribute value '$2' of the element declaration '$1' cannot identify a valid concept in the taxonomy."}
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
