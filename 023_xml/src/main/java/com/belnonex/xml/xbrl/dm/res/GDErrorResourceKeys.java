/*
 * Holds the bundle base name and the numeric message codes for group definition errors.
 */
package com.belnonex.xml.xbrl.dm.res;

public abstract class GDErrorResourceKeys {

	/**
	 * Base name resolves to com.belnonex.xml.xbrl.dm.res.GDErrorResource.
	 */
	public static final String RESOURCE_NAME = (
		GDErrorResourceKeys.class.getPackage().getName() +
		".GDErrorResource"
	);


	/**
	 * In hexadecimal the codes show the key digits: 4097 is 0x1001, 8193 to 8199 are 0x2001 to
	 * 0x2007, and 12289 is 0x3001.
	 */
	public static final int MSG_NO_EXTRA_INFO = 4097;

	public static final int MSG_NO_ELEMENT = 8193;
	public static final int MSG_INVALID_ELEMENT = 8194;
	public static final int MSG_NO_ATTRIBUTE = 8195;
	public static final int MSG_INVALID_ATTRIBUTE = 8196;
	public static final int MSG_INVALID_ATTRIBUTE_VALUE = 8197;
	public static final int MSG_UNEXPECTED_ATTRIBUTE_VALUE = 8198;
	public static final int MSG_DUPLICATE_PERIOD = 8199;

	public static final int MSG_EXCEED_RANGE = 12289;
}
