/*
 * Declares read and write access to a single axis string value.
 */
package com.belnonex.xml.xbrl.ver.relset;

public interface AxisAttributeHolder {

	public String getAxis  ();
	public void   setAxis  (String axis);

}
