package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

/**
 *Interface for DimensionComponent with NamedFilter to select Items for the component.
 * 
 * 
 */
public interface NamedFilterDimensionComponent extends DimensionComponent
{
    /**
     * Returns the filter that selects Items for this component.
     */
    public NamedFilter getNamedFilter();
    
    /**
     * @return true if filter has a context to bind. 
     */
    public boolean isMatchedContextPresent();
}
