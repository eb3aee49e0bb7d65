package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 *Represents DimensionComponent which holds the reference to the Instance instance.<br>
 * 
 */
public interface InstanceDimensionComponent extends DimensionComponent
{
    /**
     * Returns the Instance this component refers to.
     */
    public Instance getInstance();
}
