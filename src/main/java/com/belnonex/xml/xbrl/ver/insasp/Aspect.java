package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * A single aspect held by an aspects identifier.
 */
public interface Aspect extends VersioningComponent, IDAttributeHolder {
}
