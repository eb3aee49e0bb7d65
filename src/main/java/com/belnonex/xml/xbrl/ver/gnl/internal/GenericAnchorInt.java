/*
 * Lets implementation code attach a resource link model to an anchor under a short id.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;

public interface GenericAnchorInt extends GenericAnchor
{
    void addResourceLinkModel( short id, GenericResourceLinkModel linkModel );
}
