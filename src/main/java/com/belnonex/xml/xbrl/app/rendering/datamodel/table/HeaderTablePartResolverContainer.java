/*
 * Resolves a header-plus-values table by resolving each supplied part against the same document
 * context, filter and formatter manager, then choosing a layout from which headers are present.
 * Row and column headers are optional and values are required. The corner is resolved only when
 * both headers exist. When some part is still dynamic, the result is a new instance of this class
 * built from the resolved parts, so resolve can be called on it again. The instance itself always
 * reports being non-static.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.DefaultAttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;

import java.io.Serializable;
import java.util.List;

/**
 * HeaderTablePartResolverContainer combines a corner part, row headers, column headers
 * and values into one table part. If only one kind of header is present, the headers
 * and the values are joined in a single container; if both are present and all resolved
 * parts are static, a HeaderTableCompositeTablePart is returned.
 */
public class HeaderTablePartResolverContainer extends DefaultAttributesProvider
  implements DynamicTablePart, Serializable {
  protected boolean allowedToIgnore = true;
  protected List    childList;
  /**
   * Never null after construction: a missing corner becomes a cell resolver holding an empty
   * static inline.
   */
  private DynamicTablePart corner;
  private DynamicTablePart rowHeaders;
  private DynamicTablePart columnHeaders;
  private DynamicTablePart values;
  /**
   * Empty cell handed to each single-axis container this class creates and to any follow-up
   * instance built by resolve.
   */
  private DynamicTableCell emptyCell;

  /**
   * Passes no corner, so the default empty corner applies, and uses a fresh DynamicTableCell as
   * the empty cell.
   */
  public HeaderTablePartResolverContainer(DynamicTablePart rowHeaders, DynamicTablePart columnHeaders, DynamicTablePart values) {
    this(null, rowHeaders, columnHeaders, values, new DynamicTableCell());
  }

  public HeaderTablePartResolverContainer(DynamicTablePart corner, DynamicTablePart rowHeaders, DynamicTablePart columnHeaders,
                                          DynamicTablePart values, DynamicTableCell emptyCell) {
    if (corner != null) {
      this.corner = corner;
    } else {
      this.corner = new CellTablePartResolver(new StaticInlineImpl(""));
    }
    this.rowHeaders = rowHeaders;
    this.columnHeaders = columnHeaders;
    this.values = values;
    this.emptyCell = emptyCell;
  }

  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    throw new ConvertException("Not static");
  }

  public boolean isStaticTablePart() {
    return false;
  }

  /**
   * Headers are resolved only when set, but values are resolved unconditionally, so values must
   * not be null.
   */
  public DynamicTablePart resolve(DocumentContext documentContext, CategorizedFilter filter, FormatterManager formatterManager) {
    DynamicTablePart resolvedRowHeaders = null;
    DynamicTablePart resolvedColumnHeaders = null;
    if (rowHeaders != null) {
      resolvedRowHeaders = rowHeaders.resolve(documentContext, filter, formatterManager);
    }
    if (columnHeaders != null) {
      resolvedColumnHeaders = columnHeaders.resolve(documentContext, filter, formatterManager);
    }
    DynamicTablePart resolvedValues;
    resolvedValues = values.resolve(documentContext, filter, formatterManager);
    // Example: with only column headers, a repeat-type 0 container holds the column headers
    // followed by the values. With only row headers, repeat type 1 is used with the row headers
    // first. With neither, the resolved values are returned alone.
    if (resolvedRowHeaders == null) {
      if (resolvedColumnHeaders == null) {
        return resolvedValues;
      } else {
        SingleTablePartResolverContainer singleTablePartReslverContainer =
                new SingleTablePartResolverContainer(0, false, emptyCell);
        singleTablePartReslverContainer.addChild(resolvedColumnHeaders);
        singleTablePartReslverContainer.addChild(resolvedValues);
        return singleTablePartReslverContainer;
      }
    } else {
      if (resolvedColumnHeaders == null) {
        SingleTablePartResolverContainer singleTablePartReslverContainer =
                new SingleTablePartResolverContainer(1, false, emptyCell);
        singleTablePartReslverContainer.addChild(resolvedRowHeaders);
        singleTablePartReslverContainer.addChild(resolvedValues);
        return singleTablePartReslverContainer;
      } else {
        // The corner only matters when both headers exist, so it is resolved only on this path.
        DynamicTablePart resolvedCorner = corner.resolve(documentContext, filter, formatterManager);
        if (resolvedCorner.isStaticTablePart() &&
                resolvedRowHeaders.isStaticTablePart() &&
                resolvedColumnHeaders.isStaticTablePart() &&
                resolvedValues.isStaticTablePart()) {
          // All parts are static, so a static composite table part is returned.
          return new HeaderTableCompositeTablePart(resolvedCorner.convertToStaticTablePart(),
                                                   resolvedColumnHeaders.convertToStaticTablePart(),
                                                   resolvedRowHeaders.convertToStaticTablePart(),
                                                   resolvedValues.convertToStaticTablePart());
        } else {
          // At least one part is still dynamic, so the resolved parts are wrapped in a new
          // instance that a later resolve call can process again. This constructor takes row
          // headers before column headers, the reverse of the composite constructor above.
          return new HeaderTablePartResolverContainer(resolvedCorner, resolvedRowHeaders, resolvedColumnHeaders, resolvedValues, emptyCell);
        }
      }
    }
  }
}
