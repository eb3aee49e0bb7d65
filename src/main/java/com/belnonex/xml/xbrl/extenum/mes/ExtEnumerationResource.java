/*
 * English message templates for the extensible enumeration checks. Keys "1001" to "1003" cover
 * taxonomy errors about @enum:domain and @enum:linkrole, and "1101" covers invalid fact values. $1
 * names the element or item, $2 the offending value and $3 the allowed values.
 */
package com.belnonex.xml.xbrl.extenum.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class ExtEnumerationResource extends ListResourceBundle implements Serializable {
	private static final long serialVersionUID = -8506685591692993190L;
	static final Object[][] contents = {
		// MUST identify a valid concept in the taxonomy
		{"1001", "The @enum:domain attribute value '$2' of the element declaration '$1' cannot identify a valid concept in the taxonomy."},
		// MUST exist
		{"1002", "The @enum:domain attribute MUST be specified for the element declaration '$1'."},
		// MUST exist
		{"1003", "The @enum:linkrole attribute MUST be specified for the element declaration '$1'."},
		{"1101", "The value '$2' of the item '$1' is invalid. One of $3 can be specified."},
	};

	/**
	 * リソースバンドルの内容を表す二次元のオブジェクト配列を返します。<br>
	 * @return リソースバンドルの内容を表す二次元オブジェクト配列
	 */
	public Object[][] getContents() {
		// Hands out the shared static array, not a copy.
		return contents;
	}
}
