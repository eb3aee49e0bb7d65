/*
 * Stands for a virtual entry covering all instances: it adds no filter condition, and its header,
 * sort key and equality object are one localized label. The static block registers the tool's
 * resource bundle and reads the label once when the class loads, so every instance shares it and
 * compares equal through it.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A dimension component representing a virtual dimension component which represents all instances.
 * 
 */
public class AllInstanceDimensionComponent implements DimensionComponent
{
    private static final String label;
    
    static
    {
        MessageCreator.addResourceBundle( DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class.getClassLoader() );
        label = MessageCreator.createMessage( "dimensiontool.labelAllInstances" );
    }
    
    public AllInstanceDimensionComponent()
    {
    }
    
    public void updateTargetItemInfo( TargetItemInfo targetItemInfo )
    {
        // nothing to do
    }
    
    public Object getHeaderObject()
    {
        return label;
    }

    public Comparable getComparableObject()
    {
        return label;
    }

    public boolean isAbstract()
    {
        return false;
    }

    public Object getObjectForEquality()
    {
        return label;
    }

}
