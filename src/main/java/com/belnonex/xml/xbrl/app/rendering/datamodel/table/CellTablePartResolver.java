/*
 * Wraps one or more dynamic elements as a table cell part whose row and column spans default to 1.
 * Resolving builds a DynamicTableCell from the resolved element group and these spans, then copies
 * this resolver's user attributes into it. The resulting SingleCellTablePart is returned directly
 * when it is a static element, or wrapped in a FilterDelegateTablePartResolver otherwise.
 * Conversion to a static part throws, so callers must resolve first.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.DefaultAttributesProvider;

import java.io.Serializable;

public class CellTablePartResolver extends DefaultAttributesProvider implements DynamicTablePart, Serializable
{
    /**
     * Group that holds the cell's content; the constructors add elements in array order.
     */
    private DynamicElementGroup childrenBlock;

    protected boolean allowedToIgnore = true;

    private int rowSpan = 1;

    private int colSpan = 1;

    public CellTablePartResolver(DynamicElement cell)
    {
        this(new DynamicElement[] { cell });
        
        // Only the single-element constructor copies user attributes, taken from that element; the
        // array constructor copies none.
        copyUserAttributes(cell);
    }
        
    public CellTablePartResolver(DynamicElement[] childrenBlocks)
    {
        childrenBlock = new DynamicElementGroup();
        // A null array fails when its length is read; null entries are passed to the group as
        // given.
        for (int i = 0; i < childrenBlocks.length; i++)
        {
            DynamicElement blocks = childrenBlocks[i];
            childrenBlock.addChild(blocks);
        }
    }

    public int getColumnSpan()
    {
        return colSpan;
    }

    public void setColumnSpan(int columnSpan)
    {
        this.colSpan = columnSpan;
    }
    
    public int getRowSpan()
    {
        return rowSpan;
    }
    
    public void setRowSpan(int rowSpan)
    {
        this.rowSpan = rowSpan;
    }
    
    public boolean isStaticTablePart()
    {
        return false;
    }

    public DynamicTablePart resolve(DocumentContext context, CategorizedFilter categorizedFilter, FormatterManager manager)
    {
        // Uses the spans stored on this resolver; the overload below lets a caller pass other
        // spans without changing the stored values.
        return resolve(context, categorizedFilter, manager, rowSpan, colSpan);
    }

    /**
     * @param context
     * @param categorizedFilter
     * @param manager
     * @param rowSpan
     * @param columnSpan
     * @return the resolved cell part, wrapped in a filter delegate unless it is static
     */
    public DynamicTablePart resolve(DocumentContext context, CategorizedFilter categorizedFilter, FormatterManager manager, int rowSpan, int columnSpan)
    {
        DynamicElement element = childrenBlock.resolve(context, categorizedFilter, manager);
        DynamicTableCell cell = new DynamicTableCell(rowSpan, columnSpan, element);
        // Attributes are resolved with the same context, filter and formatter as the content.
        cell.copyResolvedUserAttributes(this, context, categorizedFilter, manager);
        
        SingleCellTablePart part = new SingleCellTablePart(cell);

        if (part.isStaticElement())
        {
            return part;
        }
        else
        {
            // Non-static cells are wrapped together with the filter that was used to resolve them.
            return new FilterDelegateTablePartResolver(part, categorizedFilter);
        }
    }

    public StaticTablePart convertToStaticTablePart() throws ConvertException
    {
        throw new ConvertException("Not static");
    }

}
