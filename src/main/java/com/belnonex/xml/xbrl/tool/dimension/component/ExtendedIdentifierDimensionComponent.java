/*
 * Identifier dimension component that also carries the Instance it belongs to; filtering, headers
 * and equality are inherited unchanged from IdentifierDimensionComponent.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class ExtendedIdentifierDimensionComponent extends IdentifierDimensionComponent implements InstanceDimensionComponent
{
    private Instance instance;

    public ExtendedIdentifierDimensionComponent(Instance instance, String categoryName, String name, String identifier, String scheme)
    {
        super(categoryName,name,identifier,scheme);
        this.instance = instance;
    }
    
    public Instance getInstance(){return instance;}
}
