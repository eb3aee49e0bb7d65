/*
 * English message bundle for CSV-related errors, keyed by number strings. $1 and $2 mark where
 * arguments go.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

public class CSVErrorResource extends ListResourceBundle {

	/**
	 * Keys are grouped by leading digit: 1xxx for general information, 2xxx for output settings,
	 * and 3xxx for argument and definition syntax. "\\" in the source is a single backslash in the
	 * message.
	 */
	static final Object[][] contents = {
		{"1001", "No extra information."},
		{"2001", "The format of the output setting is invalid."},
		{"2002", "The output setting '$1' is not expected."},
		{"2003", "The value '$2' of the output setting '$1' is not expected."},

		{"3001", "No arguments are specified."},
		{"3002", "The argument is invalid."},
		{"3003", "'(' or ')' is lacking."},
		{"3004", "'\"' is lacking."},
		{"3005", "There are no definitions."},
		{"3006", "The line ends with '\\'."},
		{"3007", "The escape sequence is invalid."},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
