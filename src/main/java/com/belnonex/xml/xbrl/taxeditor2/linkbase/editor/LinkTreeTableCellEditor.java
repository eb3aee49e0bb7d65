/*
 * Edits the tree column of a tree table with a combo box whose left edge is pushed past the node's
 * indent and icon, so only the node text area is covered. isCellEditable forwards plain left
 * clicks to the embedded JTree, shifted into its coordinates, so expanding and selecting still
 * work. It allows editing only on a double-click over a node the column accepts.
 * getTableCellEditorComponent then measures the indent, stores it in the combo's offset and lets
 * the column fill the combo, and the combo applies that offset whenever it is laid out. Losing
 * focus in the combo's text editor commits the edit.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.editor;

import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class LinkTreeTableCellEditor extends DefaultCellEditor {
    private JTreeTable _treeTable;
    private TreeNodeColumn _column;

    public LinkTreeTableCellEditor(JTreeTable treeTable, TreeNodeColumn col) {
        super(new TreeTableComboBox());
        _treeTable = treeTable;
        _column = col;
        ((TreeTableComboBox) this.getComponent()).getEditor().getEditorComponent().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });

        ((JTextField) ((TreeTableComboBox) this.getComponent()).getEditor().getEditorComponent()).setBorder(null);
    }

    public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int row, int column) {

        // Returning null makes JTable's editCellAt abandon the edit, so nodes the column rejects
        // stay read-only.
        if (!_column.isTreeCellEditable(value)) {
            return null;
        }

        Component cmp = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        JTree tree = _treeTable.getTree();

        // Table row r is tree row r, whether or not the root is visible.
        int index = row;

        // The offset starts at the row's indent and, for the default renderer, grows by the icon
        // width and text gap: an indent of 32, a 16-pixel icon and a gap of 4 give 52. Other
        // renderers use the indent alone.
        int offset = tree.getRowBounds(index).x;
        TreeCellRenderer cr = tree.getCellRenderer();
        if (cr instanceof DefaultTreeCellRenderer) {
            TreePath tp = tree.getPathForRow(index);
            Object comp = tp.getLastPathComponent();
            Icon icon = null;
            // Picks the icon the default renderer would draw: the leaf icon, or the open or closed
            // icon depending on whether the row is expanded.
            if (tree.getModel().isLeaf(comp)) {
                icon = ((DefaultTreeCellRenderer) cr).getLeafIcon();
            } else if (tree.isExpanded(index)) {
                icon = ((DefaultTreeCellRenderer) cr).getOpenIcon();
            } else {
                icon = ((DefaultTreeCellRenderer) cr).getClosedIcon();
            }
            if (icon != null) {
                offset += ((DefaultTreeCellRenderer) cr).getIconTextGap()
                        + icon.getIconWidth();
            }
        }
        TreeTableComboBox cb = (TreeTableComboBox) this.getComponent();

        _column.iniEditorComponent(value, cb);
        // Must be set here, before JTable sizes the editor component, because reshape reads it.
        cb.offset = offset;

        if (cmp instanceof javax.swing.text.JTextComponent) {
            ((javax.swing.text.JTextComponent) cmp).selectAll();
        }
        return cmp;
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {      // edit mode
            MouseEvent event = (MouseEvent) anEvent;
            // Only unmodified events or plain button-1 events are forwarded; events with other
            // modifiers do not reach the tree.
            if (event.getModifiers() == 0 || event.getModifiers() == MouseEvent.BUTTON1_MASK) {
                //tree dispatch mouse event

                // find tree column (if any)
                for (int i = _treeTable.getColumnCount() - 1; i >= 0; --i) {
                    if (_treeTable.getColumnClass(i) == TreeTableModel.class) {
                        // x is shifted by the left edge of the tree column's cell in row 0 so the
                        // point lands in tree coordinates; the loop scans from the last column and
                        // stops at the first tree column it finds.
                        MouseEvent newEvent = new MouseEvent(_treeTable.getTree(), event.getID(),
                                event.getWhen(), event.getModifiers(),
                                event.getX() - _treeTable.getCellRect(0, i, true).x,
                                event.getY(), event.getClickCount(), event.isPopupTrigger());
                        _treeTable.getTree().dispatchEvent(newEvent);
                        break;
                    }
                }
            }

            // Single clicks never start editing; a double-click is editable only if the column
            // accepts the node under the pointer.
            if (event.getClickCount() >= 2) {
                Point p = event.getPoint();
                int row = _treeTable.rowAtPoint(p);
                TreePath path = _treeTable.getTree().getPathForRow(row);
                Object comp = path.getLastPathComponent();

                return _column.isTreeCellEditable(comp);
            } else {
                return false;
            }
        } else {
            // A null event, as passed by editCellAt(row, column), always permits editing; key
            // events and other event types are refused.
            if (anEvent == null) {                  // cell stop
                return true;
            } else {
                return false;
            }
        }
    }

    static class TreeTableComboBox extends TooltipComboBox {
        public int offset;

        public TreeTableComboBox() {
            super();
        }

        /**
         * Clamps x to at least offset and shrinks the width by the same shift, so the right edge
         * stays put: x 0, width 200 and offset 52 give x 52, width 148. An x already past offset
         * is left unchanged.
         */
        public void reshape(int x, int y, int w, int h) {
            int newX = Math.max(x, offset);
            super.reshape(newX, y, w - (newX - x), h);
        }
    }
}
