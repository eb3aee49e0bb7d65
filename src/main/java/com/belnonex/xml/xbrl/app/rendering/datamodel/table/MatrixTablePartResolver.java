/*
 * Builds a two-axis table by walking one filter iterator for the outer axis and, for each outer
 * filter, another for the inner axis, resolving cellResolver for every pair. resolve picks the
 * outer factory from priorityAxisDirection, then chooses a path by which factories report
 * themselves resolvable. If both are resolvable, resolveTable expands the full grid. If only one
 * is, that one is expanded and the other factory is stored in a
 * CategorizedFilterIteratorTablePartResolverContainer. Cells that may depend on their filter are
 * wrapped in FilterDelegateTablePartResolver. If neither factory is resolvable, the resolver
 * returns itself.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.io.Serializable;

/**
 * MatrixTablePartResolver class.
 * This class iterates the iterator from verticalFilterIteratorFactory and the iterator
 * from horizontalFilterIteratorFactory and combines these filters to generate
 * the filter for cellResolver.
 * If only one of the factories is resolvable, only that factory is iterated and the
 * other one is kept in a container for later resolution.
 * If both verticalFilterIteratorFactory and horizontalFilterIteratorFactory are
 * not resolvable then it returns this as a return value of resolve method.
 */
public class MatrixTablePartResolver implements DynamicTablePart, Serializable {

  /**
   * Default: both iterators start from the incoming filter, and each cell filter is the union of
   * the outer and inner item filters.
   */
  public static final int PRIORITY_AXIS_DIRECTION_NONE = -1;

  /**
   * Row priority keeps the vertical factory outer, as NONE does. However, the inner iterator is
   * built from each outer item's filter, and the cell uses only the inner item's filter.
   */
  public static final int PRIORITY_AXIS_DIRECTION_ROW    = 0;

  /**
   * Column priority swaps the factories so that the horizontal one is outer and the root container
   * uses repeat type 1. Like ROW, it nests the inner iterator inside each outer filter.
   */
  public static final int PRIORITY_AXIS_DIRECTION_COLUMN = 1;

  private CategorizedFilterIteratorFactory verticalFilterIteratorFactory;
  private CategorizedFilterIteratorFactory horizontalFilterIteratorFactory;
  private DynamicTablePart cellResolver;
  private boolean hideEmptyRows = true;
  private boolean hideEmptyColumns = true;
  private DynamicTableCell emptyCell;
  /**
   * Any value other than NONE switches resolveTable to nested iteration; only COLUMN also swaps
   * the axes in resolve.
   */
  private int priorityAxisDirection = PRIORITY_AXIS_DIRECTION_NONE;

  public MatrixTablePartResolver(CategorizedFilterIteratorFactory verticalFilterIteratorFactory,
                                 CategorizedFilterIteratorFactory horizontalFilterIteratorFactory,
                                 DynamicTablePart cellResolver,
                                 DynamicTableCell emptyCell) {
    // This constructor passes its emptyCell argument on, and the priority is NONE.
    this(verticalFilterIteratorFactory, horizontalFilterIteratorFactory, cellResolver, emptyCell, PRIORITY_AXIS_DIRECTION_NONE);
  }


  public MatrixTablePartResolver(CategorizedFilterIteratorFactory verticalFilterIteratorFactory,
                                 CategorizedFilterIteratorFactory horizontalFilterIteratorFactory,
                                 DynamicTablePart cellResolver,
                                 DynamicTableCell emptyCell,
                                 int priorityAxisDirection) {
    this.verticalFilterIteratorFactory = verticalFilterIteratorFactory;
    this.horizontalFilterIteratorFactory = horizontalFilterIteratorFactory;
    this.cellResolver = cellResolver;
    this.priorityAxisDirection = priorityAxisDirection;
    this.emptyCell = emptyCell;
  }

  public CategorizedFilterIteratorFactory getHorizontalFilterIteratorFactory() {
    return horizontalFilterIteratorFactory;
  }

  public void setHorizontalFilterIteratorFactory(CategorizedFilterIteratorFactory horizontalFilterIteratorFactory) {
    this.horizontalFilterIteratorFactory = horizontalFilterIteratorFactory;
  }

  public CategorizedFilterIteratorFactory getVerticalFilterIteratorFactory() {
    return verticalFilterIteratorFactory;
  }

  public void setVerticalFilterIteratorFactory(CategorizedFilterIteratorFactory verticalFilterIteratorFactory) {
    this.verticalFilterIteratorFactory = verticalFilterIteratorFactory;
  }

  public boolean isHideEmptyColumns() {
    return hideEmptyColumns;
  }

  public void setHideEmptyColumns(boolean hideEmptyColumns) {
    this.hideEmptyColumns = hideEmptyColumns;
  }

  public boolean isHideEmptyRows() {
    return hideEmptyRows;
  }

  public void setHideEmptyRows(boolean hideEmptyRows) {
    this.hideEmptyRows = hideEmptyRows;
  }

  public int getPriorityAxisDirection() {
    return priorityAxisDirection;
  }

  public void setPriorityAxisDirection(int priorityAxisDirection) {
    this.priorityAxisDirection = priorityAxisDirection;
  }

  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    throw new ConvertException("Not static");
  }

  public boolean isStaticTablePart() {
    return false;
  }

  /**
   * Builds the full grid. The outer container uses repeatType and each row container the opposite
   * type: 0 becomes 1, and anything else becomes 0. The emptyCell parameter, already resolved by
   * the caller, is used instead of the field. One row container is added for each outer filter
   * even when the inner iterator yields nothing.
   */
  public DynamicTablePart resolveTable(DocumentContext documentContext,
                                       CategorizedFilter filter,
                                       FormatterManager formatterManager,
                                       CategorizedFilterIteratorFactory vIterFactory, CategorizedFilterIteratorFactory hIterFactory, int repeatType, DynamicTableCell emptyCell) {
    int reverseRepeatType = repeatType == 0 ? 1 : 0;
    SingleTablePartResolverContainer container = new SingleTablePartResolverContainer(repeatType, false, emptyCell);
    CategorizedFilterIterator citerator = vIterFactory.getIterator(documentContext, filter);
    while (citerator.hasNext()) {
      CategorizedFilter vCategorizedFilter = citerator.next();
      SingleTablePartResolverContainer rowContainer = new SingleTablePartResolverContainer(reverseRepeatType, false, emptyCell);
      // With NONE, each inner iteration starts from the incoming filter; otherwise it starts from
      // the current outer filter, so the inner items already carry the outer constraints.
      CategorizedFilterIterator citerator2 = hIterFactory.getIterator(documentContext, priorityAxisDirection == PRIORITY_AXIS_DIRECTION_NONE ? filter : vCategorizedFilter);
      while (citerator2.hasNext()) {
        CategorizedFilter hCategorizedFilter = citerator2.next();
        // Example: with NONE, outer item A and inner item B give A.addAll(B); with ROW or COLUMN,
        // the cell uses B alone.
        CategorizedFilter mergedCategorizedFilter = priorityAxisDirection == PRIORITY_AXIS_DIRECTION_NONE ? vCategorizedFilter.addAll(hCategorizedFilter) : hCategorizedFilter;
        DynamicTablePart dtp = cellResolver.resolve(documentContext, mergedCategorizedFilter, formatterManager);
        // The static form is used only to ask whether the part is a static element; the
        // unconverted dtp is what gets added or wrapped.
        if (dtp.isStaticTablePart()) {
          StaticTablePart stp = dtp.convertToStaticTablePart();
          if (stp.isStaticElement()) {
            rowContainer.addChild(dtp); // A static element does not depend on the filter.
          } else {
            // The contents of stp may change depending on the filter, so it is wrapped with the filter.
            rowContainer.addChild(new FilterDelegateTablePartResolver(dtp, mergedCategorizedFilter));
          }
        } else {
          rowContainer.addChild(new FilterDelegateTablePartResolver(dtp, mergedCategorizedFilter)); // render in the filter scope with given filter.
        }
      }
      container.addChild(rowContainer);
    }
    return container;
  }

  /**
   * If there is at least one resolvable iterator factory, iterate it. Otherwise, return this, indicating that it is not resolvable.
   * Unless the priority axis direction is column, the vertical factory is used for the outer iteration.
   * @param documentContext document context used to resolve the iterator factories
   * @return DynamicTablePart corresponding to the filter.
   */

  public DynamicTablePart resolve(DocumentContext documentContext, CategorizedFilter filter, FormatterManager formatterManager) {
    CategorizedFilterIteratorFactory vIterFactory;
    CategorizedFilterIteratorFactory hIterFactory;

    int repeatType;
    int reverseRepeatType;

    // Example: ROW or NONE keep vertical as the outer factory with repeat type 0. COLUMN makes
    // horizontal the outer factory with repeat type 1, so rows and columns trade places.
    if (priorityAxisDirection != PRIORITY_AXIS_DIRECTION_COLUMN) {
      vIterFactory = verticalFilterIteratorFactory;
      hIterFactory = horizontalFilterIteratorFactory;
      repeatType = 0;
      reverseRepeatType = 1;
    } else {
      vIterFactory = horizontalFilterIteratorFactory;
      hIterFactory = verticalFilterIteratorFactory;
      repeatType = 1;
      reverseRepeatType = 0;
    }

    // The empty cell is resolved once per call against the incoming filter and shared by every
    // container built below; a null field stays null.
    DynamicTableCell emptyCell =
      this.emptyCell == null ? null : (DynamicTableCell)this.emptyCell.resolve(documentContext, filter, formatterManager);
    if (vIterFactory.isResolvable(documentContext)) {
      if (!hIterFactory.isResolvable(documentContext)) {
        // Only the outer axis can be expanded now. Each outer item gets a row container that keeps
        // the inner factory and is seeded with the cell resolved under the incoming filter plus
        // the outer item's filter.
        AbstractTablePartResolverContainer rootContainer
          = new SingleTablePartResolverContainer(repeatType, false, emptyCell);
        CategorizedFilterIterator vCategorizedFilterIterator = vIterFactory.getIterator(documentContext, filter);
        while (vCategorizedFilterIterator.hasNext()) {
          CategorizedFilter vCategorizedFilter = vCategorizedFilterIterator.next();
          CategorizedFilterIteratorTablePartResolverContainer rowContainer
                  = new CategorizedFilterIteratorTablePartResolverContainer(reverseRepeatType, hIterFactory, false, emptyCell);
          CategorizedFilter mFilter = filter.addAll(vCategorizedFilter);
          DynamicTablePart rowDataDtp = cellResolver.resolve(documentContext, mFilter, formatterManager);
          rowContainer.addChild(rowDataDtp);
          // When the merged filter is empty, the row container is not used: the resolved cell goes
          // straight into the root, without the stored inner factory.
          if (mFilter.isEmpty()) {
            rootContainer.addChild(rowDataDtp);
          } else {
            rootContainer.addChild(new FilterDelegateTablePartResolver(rowContainer, mFilter));
          }
        }
        return rootContainer;
      } else {
        return resolveTable(documentContext, filter, formatterManager, vIterFactory, hIterFactory, repeatType, emptyCell);
      }
    } else {
      if (hIterFactory.isResolvable(documentContext)) {
        // Only the inner axis can be expanded now. The root keeps the outer factory and holds one
        // row container with a cell for each inner item, each resolved under the incoming filter
        // plus that item.
        CategorizedFilterIteratorTablePartResolverContainer rootContainer
          = new CategorizedFilterIteratorTablePartResolverContainer(repeatType, vIterFactory);
        SingleTablePartResolverContainer rowContainer = new SingleTablePartResolverContainer(reverseRepeatType, false, emptyCell);
        rootContainer.addChild(rowContainer);
        CategorizedFilterIterator hIterator = hIterFactory.getIterator(documentContext, filter);
        while (hIterator.hasNext()) {
          CategorizedFilter mFilter = filter.addAll(hIterator.next());
          DynamicTablePart rowDataDtp = cellResolver.resolve(documentContext, mFilter, formatterManager);
          // An empty merged filter adds no scope, so the part is added unwrapped.
          if (mFilter.isEmpty()) {
            rowContainer.addChild(rowDataDtp);
          } else {
            rowContainer.addChild(new FilterDelegateTablePartResolver(rowDataDtp, mFilter));
          }
        }
        return rootContainer;
      }
    }
    // Neither factory is resolvable in this context, so the resolver itself is returned unchanged.
    return this;
  }

}
