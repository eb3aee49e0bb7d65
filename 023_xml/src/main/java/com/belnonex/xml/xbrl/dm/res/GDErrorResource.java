/*
 * English messages for group definition errors, keyed by number strings. $1 to $4 are argument
 * placeholders, and in every entry that takes arguments, $1 names the element.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

public class GDErrorResource extends ListResourceBundle {

	/**
	 * 2xxx entries cover missing, misplaced or invalid elements and attributes. 3001 covers a
	 * range attribute that cannot decide a context's group.
	 */
	static final Object[][] contents = {
		{"1001", "No extra information."},
		{"2001", "The element '$1' has no child element '$2'."},
		{"2002", "The element '$1' cannot be located here."},
		{"2003", "The element '$1' has no $2 attribute."},
		{"2004", "The element '$1' cannot have the $2 attribute."},
		{"2005", "The $2 attribute value '$3' of the element '$1' is not valid for its type '$4'."},
		{"2006", "The $2 attribute value '$3' of the element '$1' is not expected."},
		{"2007", "The name attribute value, which represents a period, is used in the multiple child elements '$2' of the element '$1'."},

		{"3001", "The range attribute value '$2' of the element '$1' cannot decide the group to which the context '$3' belongs. The range attribute value must be modified."},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
