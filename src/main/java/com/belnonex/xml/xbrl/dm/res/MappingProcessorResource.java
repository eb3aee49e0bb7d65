/*
 * Supplies English progress and error messages for the mapping processor as a ListResourceBundle.
 * Unlike the CSV and group-definition bundles, its keys are written directly as strings rather
 * than derived from a key class. The table is private, so other classes reach it only through the
 * bundle API.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

/**
 * Message resource for the mapping processor.
 *
 */
public class MappingProcessorResource extends ListResourceBundle {

	public MappingProcessorResource() {
	}

	/**
	 * Keys are plain strings matched exactly, for example "3201", and no hexadecimal conversion
	 * applies here. "0" carries an internal error. $1 and, in the group messages, $2 are markers
	 * for details.
	 */
	private static final Object[][] contents = {
		{"0", "Internal error: $1"},
		{"1001", "Converting instance document."},
		{"1002", "Loading CSV file."},
		{"1003", "Saving CSV file."},
		{"1301", "Context group: $1 = {$2}"},
		{"1302", "Unit group: $1 = {$2}"},
		{"2001", "There are no valid maps for the input element '$1'."},
		{"2002", "There are no output items in the converted data."},
		{"2003", "Cannot output a value or parts of a value, for the xsi:nil attribute of the item or tuple '$1' is set to 'true'."},
		{"3001", "There are no output for the required output element '$1'."},
		{"3002", "The element '$1', which is specified using a skipElement element or a requiredElement element, was not found."},
		{"3003", "There is a skipElement element or a requiredElement element which has neither an elementURI attribute nor an elementName attribute."},
		{"3004", "Cannot output a value or parts of a value, for the item or tuple '$1' has errors."},
		{"3005", "Cannot output a value or parts of a value, for the context '$1' has errors."},
		{"3006", "Cannot output a value or parts of a value, for the unit '$1' has errors."},
		{"3101", "Invalid CSV format."},
		{"3102", "Failed to create an element: $1"},
		{"3201", "Invalid CSV format: $1"},
		{"3202", "The class referenced in CSV not found: $1"},
		{"3203", "The method referenced in CSV not found: $1"},
		{"3204", "The class referenced in CSV does not implement the interface 'com.belnonex.xml.xbrl.dm.ins2csv.column.Column': $1"},
		{"3301", "Invalid group definition format: $1"},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
