/*
 * Identifier pairing a Resource with the Locator used to reach it, plus an ID attribute. The only
 * setter takes both, so they are assigned together.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;

public interface ResourceIdentifier 
    extends Identifier, IDAttributeHolder
{
    public Resource getResource();
    public Locator getLocator();

    public void setResource(Resource resource, Locator locator);    
}
