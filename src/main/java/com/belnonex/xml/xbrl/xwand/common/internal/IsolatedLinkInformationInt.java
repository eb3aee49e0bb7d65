/*
 * Internal view of isolated link information. It adds a flag, with a getter and a setter,
 * recording whether the object is registered to an XLink declaration.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;

public interface IsolatedLinkInformationInt extends IsolatedLinkInformation {



	
	boolean isRegisteredToXLinkDecl();
	
	void setRegisteredToXLinkDecl(boolean registeredToXLinkDecl);
}
