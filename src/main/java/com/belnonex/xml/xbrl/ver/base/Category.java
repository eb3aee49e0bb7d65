package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * Represents a Category definition.
 */
public interface Category extends VersioningComponent, IDAttributeHolder {

}
