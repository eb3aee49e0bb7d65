/*
 * Dimension component that narrows target items to direct children of one instance element:
 * instead of a context filter, updateTargetItemInfo sets that element as the parent in the target
 * info. Equality and hashing follow the parent element, while the name, "Parent" by default,
 * serves only as header and sort key.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

/**Represents ParentElement.
 *ParentElementDimension is used to select TargetItems direct child of specified parent element.
 * 
 */
public class ParentElementDimensionComponent implements DimensionComponent
{
    private InstanceElement parentElement;
    private String name;
    
    public ParentElementDimensionComponent(InstanceElement parentElement)
    {
        this(parentElement,"Parent");
    }
    
    public ParentElementDimensionComponent(InstanceElement parentElement, String name){
        this.parentElement = parentElement;
        this.name = name;
    }
    
    public InstanceElement getParentElement(){
        return parentElement;
    }
    
    public void setParentElement(InstanceElement parent){
        parentElement = parent;
    }
    
    public Object getHeaderObject(){return name;}
    public Comparable getComparableObject(){
        // A null name sorts as the empty string, so comparisons never see null.
        if(name==null) return "";
        return name;
    }
    
    public Object getObjectForEquality(){
        return parentElement;
    }
    
    public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
    {
        targetItemInfo.setParent(parentElement);
    }
    
    
    public boolean isAbstract()
    {
        return false;
    }
    
    public int hashCode(){
        return parentElement.hashCode();
    }
    
    /**
     * Two components with the same parent are equal whatever their names.
     */
    public boolean equals(Object obj){
        if(!(obj instanceof ParentElementDimensionComponent)) return false;
        ParentElementDimensionComponent com = (ParentElementDimensionComponent)obj;
        return parentElement.equals(com.parentElement);
    }
    

}
