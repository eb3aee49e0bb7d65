/*
 * A cursor over context sub-element combinations: next advances and reports success, reset
 * rewinds, and the getters return the current segment and scenario parts.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;

public interface ContextSubElementCreator
{
    public boolean next();
    public void reset();
    
    public ContextSubElement[] getSegmentContextSubElements();
    public ContextSubElement[] getScenarioContextSubElements();
}
