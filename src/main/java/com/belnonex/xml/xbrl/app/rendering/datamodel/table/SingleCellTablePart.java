package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.io.Serializable;

public class SingleCellTablePart implements StaticTablePart, Serializable {

  private DynamicTableCell cell;

  public SingleCellTablePart(DynamicTableCell cell) {
    this.cell = cell;
  }

  public int getRowCount() {
    return cell.getRowSpan();
  }

  public int getColumnCount() {
    return cell.getColSpan();
  }

  /**
   * Every in-range index returns the same cell. Example: with row span 2 and column span 3, rows
   * 0-1 and columns 0-2 all give the one cell.
   */
  public DynamicTableCell getCell(int row, int column) {
    if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
      throw new IndexOutOfBoundsException("[" + row + ", " + column + "]");
    }
    return cell;
  }

  /**
   * This does nothing because the row and column counts always come from the current cell's spans.
   */
  public void updateSize() {

  }

  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    return this;
  }

  public boolean isStaticTablePart() {
    return true;
  }


  public DynamicTablePart resolve(DocumentContext dc, CategorizedFilter filter, FormatterManager formatterManager) {
    // This returns a new part around the resolved cell and leaves this part and its cell
    // unchanged.
    return new SingleCellTablePart((DynamicTableCell)cell.resolve(dc, filter, formatterManager));
  }

  public boolean isStaticElement() {
    return cell.isStaticElement();
  }

  public void updateColSpan(int i) {
    // Replace the cell with a copy having the new span instead of changing the existing cell.
    if (cell.getColSpan() != i) {
      // Cell copies might be shared elsewhere, so the span is changed on a fresh copy. The copy is
      // made only when the span actually differs.
      cell = cell.copy(cell.getRowSpan(), i);
    }
  }

  public void updateRowSpan(int i) {
    // See updateColSpan
    if (cell.getRowSpan() != i) {
      cell = cell.copy(i, cell.getColSpan());
    }
  }

  /**
   * Return true if (i, j) is a part of a merged cell. false if the cell is normal.
   * SingleCellTablePart, holding a single cell returns false only for (0,0).
   */
  public boolean isMergedCell(int i, int j) {
    return i > 0 || j > 0;
  }
}
