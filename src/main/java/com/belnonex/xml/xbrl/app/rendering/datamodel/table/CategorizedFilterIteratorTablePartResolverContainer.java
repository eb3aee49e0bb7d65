/*
 * Repeats its children once per filter produced by a CategorizedFilterIteratorFactory, but only
 * when the factory reports that the document context allows it. In that case resolve returns a
 * SingleTablePartResolverContainer holding every child resolved under each filter and wrapped for
 * filtering. Otherwise it returns a new container of this same type, whose children are resolved
 * without wrapping and which can be resolved again by this same method.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

public class CategorizedFilterIteratorTablePartResolverContainer extends AbstractTablePartResolverContainer
{
    private CategorizedFilterIteratorFactory iteratorFactory;

    
    public CategorizedFilterIteratorTablePartResolverContainer(int repeatType, CategorizedFilterIteratorFactory iteratorFactory)
    {
        this(repeatType, iteratorFactory, true, null);
    }
    
    public CategorizedFilterIteratorTablePartResolverContainer(int repeatType, CategorizedFilterIteratorFactory iteratorFactory, boolean needToUnionCells, DynamicTableCell emptyCell)
    {
        super(repeatType, needToUnionCells, emptyCell);
        this.iteratorFactory = iteratorFactory;
    }

    public DynamicTablePart resolve(DocumentContext context,
            CategorizedFilter categorizedFilter, FormatterManager manager)
    {
        // The empty cell, if there is one, is resolved against the incoming filter first; a null
        // empty cell stays null.
        DynamicTableCell cell = getEmptyCell() == null ? null : (DynamicTableCell)getEmptyCell().resolve(context, categorizedFilter, manager);
        if (iteratorFactory.isResolvable(context))
        {
            SingleTablePartResolverContainer singleResolverContainer = new SingleTablePartResolverContainer(getRepeatType(), isNeedToUnionCells(), getEmptyCell());
            CategorizedFilterIterator it = iteratorFactory.getIterator(context, categorizedFilter);
            while (it.hasNext())
            {
                CategorizedFilter filter = it.next();
                // Children are appended filter by filter: filters f1 and f2 with children c1 and
                // c2 give c1 under f1, c2 under f1, c1 under f2, then c2 under f2. An iterator
                // with no filters gives an empty container.
                resolveSub(context, filter, manager, singleResolverContainer, true);
            }
            return singleResolverContainer;
        }
        else
        {
            
            // Keeps the same factory and carries the resolved empty cell, so a later resolve of
            // the result repeats the resolvability check.
            CategorizedFilterIteratorTablePartResolverContainer resolverContainer = new CategorizedFilterIteratorTablePartResolverContainer(getRepeatType(), iteratorFactory, isNeedToUnionCells(), cell);            
            resolveSub(context, categorizedFilter, manager, resolverContainer, false);
            return resolverContainer;
        }
    }

    public boolean isStaticTablePart()
    {
        return false;
    }

    
}
