package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;

/**
 * This is the interface where attributes of DRSNetwork are managed
 */
public interface DRSNetworkAttributeHolder extends IDAttributeHolder {

	/**
	 * @return String : DRS axis value
	 */
	public String getAxis();

	/**
	 * @param axis String : DRS axis
	 */
	public void setAxis(String axis);

	/**
	 * @return String : DRS linkrole
	 */
	public String getLinkrole();

	/**
	 * @param linkrole String : DRS link role
	 */
	public void setLinkrole(String linkrole);
}
