/*
 * Holds the integer codes for CSV error messages and the base name of their bundle. The class is
 * abstract and has only static members.
 */
package com.belnonex.xml.xbrl.dm.res;

public abstract class CSVErrorResourceKeys {
	/**
	 * Built from this class's own package, giving the fully qualified name of CSVErrorResource.
	 * ResourceBundle.getBundle needs this as the base name to find that class and its _ja variant.
	 */
	public static final String RESOURCE_NAME = CSVErrorResourceKeys.class.getPackage().getName() + ".CSVErrorResource";

	public static final int MSG_NO_EXTRA_INFO = 0x1001;
	public static final int MSG_INVALID_OUTPUT_SETTING_FORMAT = 0x2001;
	public static final int MSG_INVALID_OUTPUT_SETTING_KEY = 0x2002;
	public static final int MSG_INVALID_OUTPUT_SETTING_VALUE = 0x2003;
	public static final int MSG_NO_ARGUMENTS = 0x3001;
	public static final int MSG_INVALID_ARGUMENT = 0x3002;
	public static final int MSG_PARENTHESIS_LACKING = 0x3003;
	public static final int MSG_QUOT_LACKING = 0x3004;
	public static final int MSG_NO_DEFINITIONS = 0x3005;
	public static final int MSG_ENDS_WITH_BACKSLASH = 0x3006;
	public static final int MSG_INVALID_ESCAPE_SEQUENCE = 0x3007;
}
