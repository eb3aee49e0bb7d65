package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * Network holds the axis, linkrole, arc and link information of a relationship network
 */
public interface Network extends VersioningComponent, NetworkAttributeHolder {

}
