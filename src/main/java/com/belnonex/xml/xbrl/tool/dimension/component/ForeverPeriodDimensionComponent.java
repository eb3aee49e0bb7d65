/*
 * Dimension component that selects items or contexts whose period is of the forever type,
 * registering its filter under the category name in the target info. The display name serves as
 * header, sort key and equality object, yet equals and hashCode treat every instance of this class
 * as the same component.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

public class ForeverPeriodDimensionComponent implements DimensionComponent
{
    String categoryName;
    String name;
    NamedFilter filter;

    public ForeverPeriodDimensionComponent(String categoryName, String name)
    {
        this.categoryName = categoryName;
        this.name = name;
        filter = new NamedFilter()
        {
            public String getName() { return ForeverPeriodDimensionComponent.this.getName();}

            public boolean accept(Object linkObjectA, Object linkObjectB)
            {
                Object target = linkObjectA;
                // Items are replaced by their context; anything that is neither an item nor a
                // context is rejected, and linkObjectB is ignored.
                if(target instanceof Item) target = ((Item)target).getContext();
                if(target instanceof Context)
                {
                    Period period = ((Context)target).getPeriod();
                    // period type 2 is forever
                    return (period != null && period.getPeriodType() == Period.PERIOD_TYPE_FOREVER);
                }
                return false;
            }
        };
    }

    public String getName()
    {
        return name;
    }

    public Object getHeaderObject()
    {
        return name;
    }

    public Comparable getComparableObject()
    {
        return name;
    }
    
    public Object getObjectForEquality(){
        return getHeaderObject();
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
    {
        targetItemInfo.getContextFilter().put(categoryName,filter);
    }

    public boolean isAbstract()
    {
        return false;
    }
    
    /**
     * A constant hash stays consistent with equals, which ignores both name and category.
     */
    public int hashCode(){
    	return 0;
    }
    
    public boolean equals(Object obj){
    	return (obj instanceof ForeverPeriodDimensionComponent);
    }
}
