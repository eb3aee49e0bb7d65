/*
 * Resource identifier narrowed to a Reference, which is set together with its Locator.
 */
package com.belnonex.xml.xbrl.ver.concept;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

public interface ReferenceIdentifier 
    extends ResourceIdentifier
{
    public Reference getReference();
    public void setReference(Reference ref, Locator locator);    
}
