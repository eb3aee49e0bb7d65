/*
 * Common view of a related link object together with its link model, implemented by the info
 * holders in this package.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;

public interface GNLLinkObjectRelationInfo {
    public GNLLinkObject getLinkObject();
    public GNLLinkModel  getLinkModel();
}
