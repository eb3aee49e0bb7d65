/*
 * Internal view of link information. It adds a setter for the owning LinkModel and a flag, with a
 * getter and a setter, recording registration to an XLink declaration.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public interface LinkInformationInt extends LinkInformation {


	
	void setOwnerLinkModel(LinkModel owner);
	
	boolean isRegisteredToXLinkDecl();
	
	void setRegisteredToXLinkDecl(boolean registeredToXLinkDecl);
}
