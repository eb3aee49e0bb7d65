/*
 * Internal view of a generic resource exposing its ResourceAnchor.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

public interface GenericResourceInt extends GenericResource 
{
    ResourceAnchor getResourceAnchor();
}
