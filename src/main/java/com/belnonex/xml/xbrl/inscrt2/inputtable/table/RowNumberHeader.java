/*
 * Single-column table that shows 1-based row numbers beside a main table, styled like a table
 * header. Its row count and row heights are read from the main table so the two stay aligned. A
 * mouse listener lets the user drag the boundary above a row to resize the row before it, and it
 * applies the new height to both tables.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table to display row number.
 */
public class RowNumberHeader extends JTable {

  protected JTable mainTable;

  public RowNumberHeader(JTable table) {
    mainTable = table;
    setModel(new RowNumberTableModel());
    // The viewport is 20 pixels wide, matching the column's preferred width below.
    setPreferredScrollableViewportSize(new Dimension(20, getMinimumSize().height));
    setRowSelectionAllowed(false);
    LookAndFeel.installBorder(this, "TableHeader.cellBorder");

    // Set the column width
    TableColumn column = getColumnModel().getColumn(0);

    column.setPreferredWidth(20);
    column.setCellRenderer(new NumberRenderer());
    MouseListenerImpl listener = new MouseListenerImpl();
    addMouseListener(listener);
    addMouseMotionListener(listener);
  }

  public int getRowHeight(int row) {
    // Heights are delegated so each number lines up with the matching row of the main table.
    return mainTable.getRowHeight(row);
  }

  private class MouseListenerImpl extends MouseInputAdapter {

    int resizeRow = -1;
    int startY = 0;
    boolean dragging = false;

    public void mouseMoved(MouseEvent evt) {
      Point p = evt.getPoint();
      // The pointer is probed 3 pixels lower. If that lands in the top 3 pixels of a row, the
      // pointer is near the boundary above it, so the row before is resized. Example: row 5 starts
      // at y=80 and the pointer is at y=78, so p.y is 81, which is within [80, 83], and resizeRow
      // becomes 4; over row 0, resizeRow becomes -1 and nothing resizes.
      p.y += 3;
      int row = rowAtPoint(p);
      Rectangle rec = getCellRect(row, 0, true);
      if ((p.y >= rec.y) && (p.y <= rec.y + 3)) {
        resizeRow = row - 1;
        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
      } else {
        resizeRow = -1;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }

    public void mouseExited(MouseEvent evt) {
      evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // resizeRow is kept during a drag so leaving the component mid-drag does not cancel the
      // resize.
      if (!dragging) {
        resizeRow = -1;
      }
    }

    public void mousePressed(MouseEvent evt) {
      if (resizeRow < 0) {
        return;
      }
      dragging = false;
      Rectangle rec = getCellRect(resizeRow, 0, true);
      // startY is the top of the row being resized; the new height is the pointer's y minus this.
      startY = rec.y;
    }

    public void mouseReleased(MouseEvent evt) {
      if (!dragging) {
        return;
      }
      dragging = false;
      updateRowHeight(evt);
    }

    private void updateRowHeight(MouseEvent evt) {
      int newHeight = evt.getPoint().y - startY;
      // Heights below 13 pixels are ignored rather than clamped, so the row keeps its last
      // accepted height.
      if (newHeight < 13) { // Minimum height
        return;
      }
      mainTable.setRowHeight(resizeRow, newHeight);
      // Both tables are updated so the header and main rows stay the same height.
      setRowHeight(resizeRow, newHeight);
    }

    public void mouseDragged(MouseEvent evt) {
      if (resizeRow < 0) {
        return;
      }
      dragging = true;
      // The height is applied continuously while dragging, and once more on release.
      updateRowHeight(evt);
    }
  }

  private class NumberRenderer extends DefaultTableCellRenderer {

    NumberRenderer() {
      LookAndFeel.installColorsAndFont(NumberRenderer.this, "TableHeader.background", "TableHeader.foreground",
          "TableHeader.font");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setHorizontalAlignment(SwingConstants.CENTER);
      return this;
    }
  }

  class RowNumberTableModel extends AbstractTableModel {

    public int getRowCount() {
      return mainTable.getModel().getRowCount();
    }

    public int getColumnCount() {
      return 1;
    }

    public Object getValueAt(int row, int col) {
      // Row indices are 0-based, so row 0 is displayed as 1.
      return new Integer(row + 1);
    }
  }
}
