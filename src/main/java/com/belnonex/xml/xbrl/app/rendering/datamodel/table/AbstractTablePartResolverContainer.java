/*
 * Holds the shared state for table-part containers that resolve into new containers: a repeat
 * type, a cell-union flag that starts true, an optional empty cell and an ordered list of child
 * parts. Subclasses implement resolve by creating a fresh container and calling resolveSub.
 * resolveSub resolves each child with the given context, filter and formatter and appends the
 * results to that container in order, wrapping them in a filter delegate when asked. Containers of
 * this kind report themselves as not static, and conversion to a static part throws.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.DefaultAttributesProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTablePartResolverContainer extends DefaultAttributesProvider implements DynamicTablePartContainer, Serializable
{ 
    protected int repeatType = 0;
    
    /**
     * Created on the first add, so a container with no children keeps this null; every reader
     * checks for null first.
     */
    protected List childList; // of DynamicTablePart
    
    protected boolean needToUnionCells = true;
    
    private DynamicTableCell emptyCell;
    
    
    /**
     * Constructor
     * @param repeatType
     */
    public AbstractTablePartResolverContainer(int repeatType)
    {
        // Defaults to unioning cells and to having no empty cell.
        this(repeatType, true, null);
    }
    
    public AbstractTablePartResolverContainer(int repeatType, boolean needToUnionCells, DynamicTableCell emptyCell)
    {
        this.repeatType = repeatType;
         
        this.needToUnionCells = needToUnionCells;
        this.emptyCell = emptyCell;
    }
    
    
    /**
     * Returns the repeat type
     *
     */
    public int getRepeatType()
    {
        return repeatType;
    }
    
    public void setRepeatType(int axisType)
    {
        this.repeatType = axisType;
    }

    public boolean isNeedToUnionCells()
    {
        return needToUnionCells;
    }
    
    public void setNeedToUnionCells(boolean needToUnionCells)
    {
        this.needToUnionCells = needToUnionCells;
    }
    
    public DynamicTableCell getEmptyCell()
    {
        return emptyCell;
    }
    
    public void setEmptyCell(DynamicTableCell cell)
    {
        emptyCell = cell;
    }
    
    /**
     * Unlike addChild(child), this overload does not skip null, and the index must lie between 0
     * and the current count or the list throws IndexOutOfBoundsException.
     */
    public void addChild(int index, DynamicTablePart child)
    {
        if (childList == null)
        {
            childList = new ArrayList(2);
        } 
        childList.add(index, child);
    }

    public void addChild(DynamicTablePart child)
    {
    	// A null child is ignored rather than stored.
    	if (child == null) 
    	{
    		return;
    	}
        if (childList == null)
        {
            childList = new ArrayList(2);
        } 
        childList.add(child);
    }

    public DynamicTablePart getChild(int index)
    {
        if (childList == null)
        {
            // With no list yet, any index is out of range, reported with size 0 to match
            // getChildCount.
            throw new IndexOutOfBoundsException("index: " + index + " size: 0");
        }
        return (DynamicTablePart)childList.get(index);
    }

    public int getChildCount()
    {
        return (childList == null) ? 0 : childList.size();
    }

    public void remove(DynamicTablePart part)
    {
        if (childList != null)
        {
            // Removes only the first element equal to part, compared by equals, and does nothing
            // if part is absent.
            childList.remove(part);
        }
    }

    public StaticTablePart convertToStaticTablePart() throws ConvertException
    {
        // Callers must resolve the container first; isStaticTablePart returning false tells them
        // not to call this.
        throw new ConvertException("Not static");
    }

    public boolean isStaticTablePart()
    {
        return false;
    }

    /**
     * @param context
     * @param categorizedFilter
     * @param manager
     * @param newParent
     * @param partOfUnivers specify the child part take place in Univers ,return true if the child part is in Univers
     */
    protected void resolveSub(DocumentContext context, CategorizedFilter categorizedFilter, FormatterManager manager, AbstractTablePartResolverContainer newParent, boolean partOfUnivers)
    {
        // The count is read once before the loop, and each resolved result goes to newParent
        // rather than back into this container.
        int count = getChildCount();
        for (int index=0; index<count; index++)
        {
            DynamicTablePart resolver = getChild(index);           
            DynamicTablePart table = resolver.resolve(context, categorizedFilter, manager);
            
            if (table.isStaticTablePart())
            {               
                StaticTablePart part = table.convertToStaticTablePart();

                // Even if static -> filter!
                if (partOfUnivers && !part.isStaticElement()) 
                {
                    // Inside a filtered universe a static part that is not a static element is
                    // still wrapped, so the current filter is applied to it; static elements, and
                    // all parts outside a universe, are added unwrapped.
                    newParent.addChild(new FilterDelegateTablePartResolver(part, categorizedFilter));
                }
                else
                {
                    newParent.addChild(part);
                }
            }
            else
            {                
                // Non-static results are wrapped with the filter only inside a universe; outside
                // it they are added exactly as returned.
                if (partOfUnivers) 
                {
                    newParent.addChild(new FilterDelegateTablePartResolver(table, categorizedFilter));
                }
                else
                {
                    newParent.addChild(table);
                }
            }
        }
    }

    
}
