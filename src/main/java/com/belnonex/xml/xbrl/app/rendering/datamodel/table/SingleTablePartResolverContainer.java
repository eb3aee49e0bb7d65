/*
 * Holds child table parts laid out along one repeat type and converts to a CompositeTablePart once
 * every child and the empty cell are static. resolve either returns that static form or builds a
 * new container of resolved children, keeping the repeat type, union flag and child order.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * SingleTablePartResolverContainer doesn't create any structured table within it.
 */

public class SingleTablePartResolverContainer extends AbstractTablePartResolverContainer {

  /**
   * Defaults to unioning cells and to no empty cell.
   */
  public SingleTablePartResolverContainer(int repeatType) {
    this(repeatType, true, null);
  }

  public SingleTablePartResolverContainer(int repeatType, boolean needToUnionCells, DynamicTableCell cell) {
    super(repeatType, needToUnionCells, cell);
  }


  /**
   * Maps repeat type 1 to 0 and any other value to 1; for example, 0 gives 1 and 5 also gives 1.
   */
  public static SingleTablePartResolverContainer createReverseTypeSingleTablePartResolverContainer(int repeatType, boolean needToUnionCells, DynamicTableCell cell) {
    if (repeatType == 1) {
      return new SingleTablePartResolverContainer(0, needToUnionCells, cell);
    } else {
      return new SingleTablePartResolverContainer(1, needToUnionCells, cell);
    }
  }

  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    // Conversion keeps child order, and a child that cannot be converted makes this call throw
    // ConvertException.
    CompositeTablePart ctp = new CompositeTablePart(getRepeatType(), isNeedToUnionCells(), getEmptyCell());
    int num = getChildCount();
    for (int i = 0; i < num; i++) {
      DynamicTablePart child = getChild(i);
      ctp.addTablePart(child.convertToStaticTablePart());
    }
    return ctp;
  }

  public boolean isStaticTablePart() {
    int num = getChildCount();
    for (int i = 0; i < num; i++) {
      DynamicTablePart child = getChild(i);
      if (!child.isStaticTablePart()) {
        return false;
      }
    }
    // An empty container with no empty cell counts as static.
    if (getEmptyCell() == null || getEmptyCell().isStaticElement()) {
      return true;
    } else {
      return false;
    }
  }

  public DynamicTablePart resolve(DocumentContext documentContext, CategorizedFilter filter, FormatterManager formatterManager) {
    if (isStaticTablePart()) {
      try {
        // If conversion throws ConvertException, the stack trace is printed and the result is
        // null.
        return convertToStaticTablePart();
      } catch (ConvertException ce) {
        ce.printStackTrace();
        return null;
      }
    }
    // Each child is resolved with the same context, filter and formatter manager, and its result
    // is added even if it is still dynamic.
    DynamicTableCell emptyCell = getEmptyCell() == null ? null : (DynamicTableCell)getEmptyCell().resolve(documentContext, filter, formatterManager);
    SingleTablePartResolverContainer newRC = new SingleTablePartResolverContainer(getRepeatType(), isNeedToUnionCells(), emptyCell);
    int num = getChildCount();
    for (int i = 0; i < num; i++) {
      DynamicTablePart child = getChild(i);
      DynamicTablePart ndtp = child.resolve(documentContext, filter, formatterManager);
      newRC.addChild(ndtp);
    }

    return newRC;
  }

  /**
   * Same mapping as createReverseTypeSingleTablePartResolverContainer: 1 gives 0, and anything
   * else gives 1.
   */
  public static SingleTablePartResolverContainer createReverseTypeContainer(int repeatType,
                                                                            boolean needToUnionCells, DynamicTableCell cell) {
    if (repeatType == 1) {
      return new SingleTablePartResolverContainer(0, needToUnionCells, cell);
    } else {
      return new SingleTablePartResolverContainer(1, needToUnionCells, cell);
    }
  }
}
