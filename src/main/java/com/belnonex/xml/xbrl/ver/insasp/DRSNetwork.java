package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * DRSNetwork holds the axis and linkrole of a dimensional relationship set
 */
public interface DRSNetwork extends VersioningComponent, DRSNetworkAttributeHolder {

}
