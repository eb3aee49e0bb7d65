package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * This interface manages a Date element in Period
 */
public interface Date extends VersioningComponent, ComponentSubTypeHolder {

	/**
	 * Returned by getDateType to tell which Period slot a Date fills, since start, end, instant
	 * and forever all share this one type.
	 */
	public static final short DATE_TYPE_START_DATE = 1;
	public static final short DATE_TYPE_END_DATE = 2;
	public static final short DATE_TYPE_INSTANT = 3;
	public static final short DATE_TYPE_FOREVER = 4;

	/**
	 * @return value : Date value
	 */
	public String getValue();

	/**
	 * @param value Date value
	 */
	public void setValue(String value);

	/**
	 * @return dateType : Date type, one of DATE_TYPE_xxx
	 */
	public short getDateType();
}
