/*
 * Collects the integer codes for group-definition error messages together with the base name,
 * derived from this package, under which GDErrorResource and its Japanese variant are loaded.
 */
package com.belnonex.xml.xbrl.dm.res;

public abstract class GDErrorResourceKeys {
	public static final String RESOURCE_NAME = GDErrorResourceKeys.class.getPackage().getName() + ".GDErrorResource";

	public static final int MSG_NO_EXTRA_INFO = 0x1001;
	public static final int MSG_NO_ELEMENT = 0x2001;
	public static final int MSG_INVALID_ELEMENT = 0x2002;
	public static final int MSG_NO_ATTRIBUTE = 0x2003;
	public static final int MSG_INVALID_ATTRIBUTE = 0x2004;
	public static final int MSG_INVALID_ATTRIBUTE_VALUE = 0x2005;
	public static final int MSG_UNEXPECTED_ATTRIBUTE_VALUE = 0x2006;
	public static final int MSG_DUPLICATE_PERIOD = 0x2007;
	public static final int MSG_EXCEED_RANGE = 0x3001;
}
