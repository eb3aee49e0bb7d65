/*
 * Holds the bundle base name and the numeric message codes for CSV errors.
 */
package com.belnonex.xml.xbrl.dm.res;

public abstract class CSVErrorResourceKeys {

	/**
	 * Base name resolves to com.belnonex.xml.xbrl.dm.res.CSVErrorResource. The _ja bundle is found
	 * by locale suffix.
	 */
	public static final String RESOURCE_NAME = (
		CSVErrorResourceKeys.class.getPackage().getName() +
		".CSVErrorResource"
	);


	/**
	 * Written in hexadecimal, each code has the same digits as a key string in the bundle. For
	 * example, 4097 is 0x1001, and the key is "1001".
	 */
	public static final int MSG_NO_EXTRA_INFO = 4097;

	public static final int MSG_INVALID_OUTPUT_SETTING_FORMAT = 8193;
	public static final int MSG_INVALID_OUTPUT_SETTING_KEY = 8194;
	public static final int MSG_INVALID_OUTPUT_SETTING_VALUE = 8195;

	/**
	 * 12289 to 12295 are 0x3001 to 0x3007, in step with the 3xxx argument-syntax keys.
	 */
	public static final int MSG_NO_ARGUMENTS = 12289;
	public static final int MSG_INVALID_ARGUMENT = 12290;
	public static final int MSG_PARENTHESIS_LACKING = 12291;
	public static final int MSG_QUOT_LACKING = 12292;
	public static final int MSG_NO_DEFINITIONS = 12293;
	public static final int MSG_ENDS_WITH_BACKSLASH = 12294;
	public static final int MSG_INVALID_ESCAPE_SEQUENCE = 12295;
}
