/*
 * Supplies the default English messages for CSV setting and definition errors as a
 * ListResourceBundle. Its keys are the hexadecimal strings of the CSVErrorResourceKeys codes, so
 * one code reaches both this table and the Japanese one. Some messages carry $1 and $2 markers for
 * the setting name and its value.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

/**
 * Error message resource for CSV output settings and definitions.
 *
 */
public class CSVErrorResource extends ListResourceBundle {

	public CSVErrorResource() {
	}

	/**
	 * Integer.toHexString turns 0x2002 into "2002". It produces lowercase letters, so any lookup
	 * must convert the code the same way rather than use upper-case hex.
	 */
	static final Object[][] contents = {
        {Integer.toHexString(CSVErrorResourceKeys.MSG_NO_EXTRA_INFO), "No extra information."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_OUTPUT_SETTING_FORMAT), "The format of the output setting is invalid."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_OUTPUT_SETTING_KEY), "The output setting '$1' is not expected."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_OUTPUT_SETTING_VALUE), "The value '$2' of the output setting '$1' is not expected."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_NO_ARGUMENTS), "No arguments are specified."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_ARGUMENT), "The argument is invalid."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_PARENTHESIS_LACKING), "'(' or ')' is lacking."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_QUOT_LACKING), "'\"' is lacking."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_NO_DEFINITIONS), "There are no definitions."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_ENDS_WITH_BACKSLASH), "The line ends with '\\'."},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_ESCAPE_SEQUENCE), "The escape sequence is invalid."},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
