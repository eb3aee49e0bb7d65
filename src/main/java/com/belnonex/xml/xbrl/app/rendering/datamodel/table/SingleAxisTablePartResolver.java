/*
 * Expands one axis of a table from a filter iterator. For each item filter it resolves an optional
 * header resolver and an optional cell resolver, and packs the results into groups of size items.
 * The root container uses repeatType and every group the opposite type. resolve expands only when
 * the iterator factory is resolvable and, if empty items are skipped, only when the context's
 * resolve level has bit 8 set; otherwise it returns itself. The context passed to resolve must be
 * an XBRLDocumentContext.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDynamicElementUtils;

import java.io.Serializable;

/**
 * SingleAxisTablePartResolver resolves the iterator created from iteratorFactory and lays out the header and
 * cell parts of each resolved filter along one axis, starting a new group after every size items.
 */
public class SingleAxisTablePartResolver implements DynamicTablePart, Serializable {

  public static final int TYPE_ROW = 0;
  public static final int TYPE_COLUMN = 1;

  private CategorizedFilterIteratorFactory iteratorFactory;

  private CellTablePartResolver headerResolver;
  private CellTablePartResolver cellResolver;
  private int repeatType;
  private int size;
  /**
   * When true, items with no matching fact are left out; this needs fact lookup, so it is gated by
   * the resolve level check.
   */
  private boolean skipEmptyItem = false;

  public SingleAxisTablePartResolver(CategorizedFilterIteratorFactory iteratorFactory,
                                     CellTablePartResolver headerResolver,
                                     CellTablePartResolver cellResolver, int repeatType,
                                     int size) {
    this.iteratorFactory = iteratorFactory;
    this.headerResolver = headerResolver;
    this.cellResolver = cellResolver;
    this.repeatType = repeatType;
    this.size = size;
  }

  public CategorizedFilterIteratorFactory getIteratorFactory() {
    return iteratorFactory;
  }

  public void setIteratorFactory(CategorizedFilterIteratorFactory iteratorFactory) {
    this.iteratorFactory = iteratorFactory;
  }

  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    throw new ConvertException("Not static");
  }

  public boolean isStaticTablePart() {
    return false;
  }

  public boolean isSkipEmptyItem() {
    return skipEmptyItem;
  }

  public void setSkipEmptyItem(boolean skipEmptyItem) {
    this.skipEmptyItem = skipEmptyItem;
  }

  public DynamicTablePart resolveTable(DocumentContext documentContext,
                                       CategorizedFilter filter,
                                       FormatterManager formatterManager) {
    SingleTablePartResolverContainer rootContainer =
            new SingleTablePartResolverContainer(repeatType, false, null);
    // currentC is the group being filled and count is the number of items placed in it so far.
    SingleTablePartResolverContainer currentC = null;
    int count = 0;
    CategorizedFilterIterator iterator = iteratorFactory.getIterator(documentContext, filter);
    while (iterator.hasNext()) {
      CategorizedFilter filter1 = iterator.next();
      // Skipped items take no slot, so they do not advance count.
      if (skipEmptyItem && !XBRLDynamicElementUtils.existsMatchedFact(documentContext, filter1)) continue;

      // Example: size 3 with seven kept items gives groups of 3, 3 and 1. With size 0 or below,
      // count never equals size after the first item, so all items share one group.
      if (currentC == null || count == size) {
        currentC = SingleTablePartResolverContainer.createReverseTypeSingleTablePartResolverContainer(repeatType, false, null);
        rootContainer.addChild(currentC);
        count = 0;
      }
      if (headerResolver != null) {
        addPart(currentC, headerResolver.resolve(documentContext, filter1, formatterManager), filter1);
      }
      if (cellResolver != null) {
        addPart(currentC, cellResolver.resolve(documentContext, filter1, formatterManager), filter1);
      }
      count++;
    }
    // currentC stays null when no item was kept; the root is then returned with no groups and no
    // padding.
    if (currentC != null) {
      // Fill the remaining slots of the last group with empty cells.
      for (int i = count; i < size; i++) {
        if (headerResolver != null) {
          // Padding cells are 1x1 with empty static content and copy user attributes from the
          // resolver they stand in for. In the seven-item example, the last group is padded with
          // two slots.
          DynamicTableCell cell = new DynamicTableCell(1, 1, new StaticInlineImpl(""));
          cell.copyUserAttributes(headerResolver);
          currentC.addChild(new SingleCellTablePart(cell));
        }
        if (cellResolver != null) {
          DynamicTableCell cell = new DynamicTableCell(1, 1, new StaticInlineImpl(""));
          cell.copyUserAttributes(cellResolver);
          currentC.addChild(new SingleCellTablePart(cell));
        }
      }
    }
    return rootContainer;
  }

  public DynamicTablePart resolve(DocumentContext context, CategorizedFilter filter, FormatterManager formatterManager) {
    // The cast requires an XBRLDocumentContext; any other DocumentContext throws
    // ClassCastException.
    XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext) context;
    // Skipping empty items requires resolve level flag 8.
    if (skipEmptyItem && (xbrlDocumentContext.getResolveLevel() & 8) == 0) {
      return this;
    }
    if (iteratorFactory.isResolvable(context)) {
      return resolveTable(context, filter, formatterManager);
    } else {
      return this;
    }
  }

  /**
   * Static elements are added as they are; any other part is wrapped with the item filter so that
   * it is rendered in that filter's scope.
   */
  private void addPart(SingleTablePartResolverContainer c, DynamicTablePart part, CategorizedFilter filter1) {
    if (part.isStaticTablePart()) {
      StaticTablePart stb = part.convertToStaticTablePart();
      if (stb.isStaticElement()) {
        c.addChild(part); // A static element does not depend on the filter.
      } else {
        c.addChild(new FilterDelegateTablePartResolver(part, filter1));
      }
    } else {
      c.addChild(new FilterDelegateTablePartResolver(part, filter1));
    }
  }
}
