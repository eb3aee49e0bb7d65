package com.belnonex.xml.xbrl.swing.treetable;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of a JTreeTable that uses the tree of the JTreeTable
 * as its editor component.
 */
public class TreeTableCellEditor extends AbstractCellEditor
  implements TableCellEditor
{

  protected JTreeTable _treeTable;

  /**
   * Constructs a TreeTableCellEditor instance associated with a given
   * JTreeTable instance.
   *
   * @param treeTable JTreeTable
   */
  public TreeTableCellEditor(JTreeTable treeTable){
    _treeTable = treeTable;
  }

  /**
   * Returns the cell editor value.
   */
  public Object getCellEditorValue(){
    // No value is ever produced, because isCellEditable never lets editing start.
    return null;
  }

  /**
   * Returns the tree of the JTreeTable as the editor component.
   *
   * @param table JTable
   * @param value The JTree element
   * @param isSelected Tree selection status
   * @param row The receiving row in the table
   * @param column The receiving column in the table
   * @return Component The tree of the JTreeTable.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column)
  {
    // The tree itself is the component, the same one the renderer paints.
    return _treeTable.getTree();
  }

  /**
   * Forwards a mouse event to the tree and never starts editing.
   *
   * @param e EventObject
   * @return boolean
   */
  public boolean isCellEditable(EventObject e){
    // Events that are not mouse events are ignored.
    if (e instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) e;

      // Passes the click to the tree, relative to the tree column.
      if (me.getModifiers() == 0 ||
          me.getModifiers() == InputEvent.BUTTON1_MASK) {
        // Scans from the last column down and uses the first tree column it finds.
        for (int i = _treeTable.getColumnCount()-1; i >= 0; i--) {
          boolean isTreeColumn = false;
          // The class must match exactly, unlike the isAssignableFrom test in
          // JTreeTableUtils.isTreeSelected.
          if (_treeTable.getColumnClass(i) ==
              TreeTableModel.class) {
            isTreeColumn = true;
          }

          if (isTreeColumn) {
            // x is shifted by the left edge of the tree column to give tree coordinates, e.g. a
            // click at 170 in a column starting at 150 reaches the tree at 20. y is unchanged
            // because the tree sits at y 0.
            MouseEvent newMe = new MouseEvent(_treeTable.getTree(),
                                              me.getID(),
                                              me.getWhen(),
                                              me.getModifiers(),
                                              me.getX() -
                _treeTable.getCellRect(0, i, true).x,
                                              me.getY(),
                                              me.getClickCount(),
                                              me.isPopupTrigger());
            _treeTable.getTree().dispatchEvent(newMe);
            break;
          }
        }
      }
    }
    // Always false, so JTable never starts an edit; the tree handles the click itself.
    return false;
  }

}
