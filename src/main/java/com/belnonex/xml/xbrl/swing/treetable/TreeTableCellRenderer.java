package com.belnonex.xml.xbrl.swing.treetable;

import com.belnonex.xml.xbrl.swing.general.MSTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * This is a wrapper class to integrate  a JTree object
 * with a JTreeTable object. Please always use the methods of
 * JTreeTable, if the position of a tree node needs to be represented
 * in the table row coordinate instead of the tree row coordinate, or
 * if rows of a JTree object need to be synchorinized with rows of a JTable
 * object.
 */
public class TreeTableCellRenderer extends MSTree
  implements TableCellRenderer, Autoscroll
{

  /** Autoscroll margin. */
  static final int AUTOSCROLL_MARGIN = 12;

  /** Last table/tree row asked to renderer. */

  protected int visibleRow;

  /** Border to draw around the tree, if this is selected. */

  protected Border highlightBorder;

  protected JTreeTable _treeTable = null;

  /**
   * Constructs a tree table cell renderer, which is also an instance
   * of JTree as a cell renderer.
   */
  public TreeTableCellRenderer() {
  }

  /**
   * Associates this renderer with a JTreeTable and sets the tree model.
   * @param treeTable JTreeTable instance
   * @param treeTableModel TreeModel of the tree.
   */
  public void initialize(JTreeTable treeTable,
                          TreeModel treeTableModel)
  {
    _treeTable = treeTable;
    setModel(treeTableModel);
  }

  /**
   * Scrolls one row up near the top edge, otherwise one row down.
   * @param point Cursor location
   */
  public void autoscroll(Point point) {
    int realRow = getClosestRowForLocation(point.x, point.y);
    int topRow = 0;
    int bottomRow = getRowCount() - 1;

    // Nothing scrolls when the closest row is the first or the last row.
    if (realRow > topRow && realRow < bottomRow) {
      Rectangle frame = getBounds();

      // point.y + frame.y is the point in the parent's coordinates, so this tests for the top 12
      // pixels.
      if ((point.y + frame.y) <= AUTOSCROLL_MARGIN) {
        realRow -= 1; // scrolls up
      } else {
        realRow += 1; // scrolls down
      }
      scrollRowToVisible(realRow);
    }
  }

  /**
   * Returns the insets of the autoscroll region.
   */
  public Insets getAutoscrollInsets() {
    Rectangle outer = getBounds();
    Rectangle inner = getParent().getBounds();

    // Each inset is the distance from the tree's edge to the parent's edge plus the margin, e.g.
    // outer.y -100 and inner.y 0 give a top inset of 112.
    return new Insets(inner.y - outer.y + AUTOSCROLL_MARGIN,
                      inner.x - outer.x + AUTOSCROLL_MARGIN,
                      outer.height - inner.height - inner.y + outer.y
                      + AUTOSCROLL_MARGIN,
                      outer.width - inner.width - inner.x + outer.x
                      + AUTOSCROLL_MARGIN);
  }

  /**
   * Updates the UI
   */
  public void updateUI() {
    // The look and feel may install a new cell renderer, so the table colours are applied again
    // after each UI change.
    super.updateUI();

    // Uses the table selection colors for the tree cell renderer.
    TreeCellRenderer renderer = getCellRenderer();

    if (renderer instanceof DefaultTreeCellRenderer) {
      ((DefaultTreeCellRenderer) renderer).setTextSelectionColor(UIManager
        .getColor("Table.selectionForeground"));
      ((DefaultTreeCellRenderer) renderer)
        .setBackgroundSelectionColor(UIManager
           .getColor("Table.selectionBackground"));
    }
  }

  /**
   * Set the row height
   */
  public void setRowHeight(int rowHeight) {
    // Heights of zero or less are ignored.
    if (rowHeight > 0) {
      super.setRowHeight(rowHeight);
      // Keeps the row height of the JTreeTable in step with the tree.
      if (_treeTable != null) {
        // The table is set only when its height differs from the tree's.
        if (_treeTable.getRowHeight() != rowHeight) {
          _treeTable.setRowHeight(getRowHeight());
        }
      }
    }
  }

  /**
   * Set bounds
   */
  public void setBounds(int x, int y, int w, int h) {
    if (_treeTable == null) {
      super.setBounds(x, y, w, h);
    } else {
      // Once attached, the tree always starts at y 0 and spans the whole table height, and paint
      // then shifts it to the wanted row.
      super.setBounds(x, 0, w, _treeTable.getHeight());
    }
  }

  /**
   * Paint method
   * @param g Object
   */
  public void paint(Graphics g) {
    // Shifts the tree up by visibleRow rows so the rendered row lands in the cell, e.g. row 3 at
    // height 16 moves up 48 pixels.
    g.translate(0, -visibleRow * getRowHeight());
    super.paint(g);

    // Draw the Table border if we have focus.

    if (highlightBorder != null) {
      // Drawn in the shifted coordinates, so the border frames just that row's cell.
      highlightBorder.paintBorder(this, g, 0, visibleRow *
                                  getRowHeight(), getWidth(),
                                  getRowHeight());
    }
  }

  /* TableCellRenderer interface */

  /**
   * TableCellRenderer method.
   * @param table Table
   * @param value Value to assign to the tree
   * @param isSelected whether the cell is selected
   * @param hasFocus whether the cell has focus
   * @param row row of the cell to render
   * @param column column of the cell to render
   * @return Component
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column)
  {
    Color bColor;
    Color fColor;

    // Set the colors, etc.
    if (isSelected) {
      bColor = table.getSelectionBackground();
      fColor = table.getSelectionForeground();
    } else {
      bColor = table.getBackground();
      fColor = table.getForeground();
    }

    // The cell with focus
    highlightBorder = null;

    // No focus border on the cell being edited
    if ((_treeTable == null) ||
        _treeTable.realEditingRow() != row ||
        _treeTable.getEditingColumn() != column) {

      if (hasFocus) {
        highlightBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
      }
    }

    // Remembered for paint, which runs after this call.
    visibleRow = row;

    // Assigns the proper colors.

    this.setBackground(bColor);

    TreeCellRenderer tcr = getCellRenderer();

    // Only a DefaultTreeCellRenderer takes the table colours; other renderers keep their own.
    if (tcr instanceof DefaultTreeCellRenderer) {
      DefaultTreeCellRenderer renderer = ((DefaultTreeCellRenderer) tcr);
      if (isSelected) {
        renderer.setTextSelectionColor(fColor);
        renderer.setBackgroundSelectionColor(bColor);
      } else {
        renderer.setTextNonSelectionColor(fColor);
        renderer.setBackgroundNonSelectionColor(bColor);
      }
    }

    // The same tree is returned for every row and painted once per cell.
    return this;
  }
}
