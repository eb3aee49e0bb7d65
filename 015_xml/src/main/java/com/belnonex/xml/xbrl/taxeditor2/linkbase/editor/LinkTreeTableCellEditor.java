package com.belnonex.xml.xbrl.taxeditor2.linkbase.editor;

import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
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

/**
 * A TreeTableCellEditor. This is a subclass of <code>DefaultCellEditor</code>
 * which uses a <code>JComboBox</code> rather than a <code>JTextField</code>
 * to specify editing values.<p>
 * <code>LinkTreeTableCellEditor</code> uses the tree's
 * <code>TreeCellRenderer</code> prior to editing to correctly
 * offset the comboBox, such that it falls after the Tree icon.
 *
 */
public class LinkTreeTableCellEditor extends DefaultCellEditor
{
    //
    //  Constructors
    //

    /**
     * Constructs a LinkTreeTableCellEditor.
     */
    public LinkTreeTableCellEditor(JTreeTable treeTable, TreeNodeColumn column)
    {
        // The editor is a combo box whose left edge is clamped to an offset that is recomputed for
        // every edit.
        super(new TreeTableComboBox());
        _treeTable = treeTable;
        _column = column;

        ((TreeTableComboBox)getComponent()).getEditor().
                getEditorComponent().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            // Losing focus on the combo's text field commits the edit.
            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });
        ((JTextField)((TreeTableComboBox)getComponent()).getEditor().
                getEditorComponent()).setBorder(null);
    }

    //
    //  Overriden Methods
    //

    /**
     * Overriden to determine an offset that correctly positions the combo-box
     * under the tree.
     */
    public Component getTableCellEditorComponent(
            JTable table, Object object, boolean isSelected, int row, int column)
    {
        // if column is not editable, do nothing.
        if (! _column.isTreeCellEditable(object)) return null;

        Component retValue = super.getTableCellEditorComponent(table, object,
                                                    isSelected, row, column);

        JTree tree = _treeTable.getTree();
        // Table row r is tree row r, whether or not the root is visible.
        int trow = row;
        // The offset starts at the node's indent in the tree.
        int offset = tree.getRowBounds(trow).x;

        TreeCellRenderer renderer = tree.getCellRenderer();
        // Icon width is read only from a DefaultTreeCellRenderer. Any other renderer leaves the
        // offset at the indent alone.
        if (renderer instanceof DefaultTreeCellRenderer) {
            Object node = tree.getPathForRow(trow).getLastPathComponent();
            Icon icon;
            // Pick the icon the renderer would draw for this node: leaf, expanded or collapsed.
            if (tree.getModel().isLeaf(node)) {
                icon = ((DefaultTreeCellRenderer)renderer).getLeafIcon();
            } else if (tree.isExpanded(trow)) {
                icon = ((DefaultTreeCellRenderer)renderer).getOpenIcon();
            } else {
                icon = ((DefaultTreeCellRenderer)renderer).getClosedIcon();
            }

            if (icon != null) {
                // For example, indent 40 plus gap 4 plus a 16-pixel icon gives offset 60.
                offset += ((DefaultTreeCellRenderer)renderer).getIconTextGap() +
                        icon.getIconWidth();
            }
        }
        TreeTableComboBox box = (TreeTableComboBox)getComponent();
        _column.iniEditorComponent(object, box);
        // reshape reads this field when the table lays the editor out.
        box.offset = offset;

        // select all
        if (retValue instanceof JTextComponent) {
            ((JTextComponent)retValue).selectAll();
        }

        return retValue;
    }


    public boolean isCellEditable(EventObject anEvent)
    {
        if (anEvent instanceof MouseEvent) {

            MouseEvent me = (MouseEvent) anEvent;
            // Forward the event to the tree only when no modifiers or
            // just the left mouse button are set.
            if (me.getModifiers() == 0 || me.getModifiers() ==
                                          InputEvent.BUTTON1_MASK) {
                // Scans from the last column and stops at the first one whose class is
                // TreeTableModel, which is the tree column.
                for (int counter = _treeTable.getColumnCount() - 1;
                         counter >= 0; counter--) {
                    // The class is looked up once and cached in treeTableModelClass.
                    if (_treeTable.getColumnClass(counter) ==
                        (treeTableModelClass ==null?
                        treeTableModelClass=classForName(
                            "com.belnonex.xml.xbrl.swing.treetable.TreeTableModel" ):
                        treeTableModelClass)) {
                        MouseEvent newME = new MouseEvent(_treeTable.getTree(),
                                                          me.getID(),
                                                          me.getWhen(),
                                                          me.getModifiers(),
                                                          me.getX() -
                                                          _treeTable.
                                                          getCellRect(0,
                                                          counter, true).x,
                                                          me.getY(),
                                                          me.getClickCount(),
                                                          me.isPopupTrigger());
                        _treeTable.getTree().dispatchEvent(newME);
                        break;
                    }
                }
            }
            // We allow editing to start if at least two clicks
            // were made
            if (me.getClickCount() >= 2) {
                //Check if the object returned is editable
                Point point = me.getPoint();
                JTreeTable table = _treeTable;
                int row = table.rowAtPoint(point);
                JTree tree = table.getTree();
                TreePath path = tree.getPathForRow(row);
                Object node = path.getLastPathComponent();

                return _column.isTreeCellEditable(node);
            }
        }
        else if (anEvent == null) {
            // A null event, as passed when editing is started from code, always allows editing.
            return true;
        }
        // Single clicks and non-mouse events never start editing.
        return false;
    }

    /**
     * A combo box whose left edge is kept at or after <code>offset</code>.
     */
    static class TreeTableComboBox extends TooltipComboBox
    {
        public int offset;

        public TreeTableComboBox()
        {
        }

        public void reshape(int x, int y, int w, int h)
        {
            // For example, x=10, w=200 and offset=40 give x=40 and w=170, so the right edge stays
            // at 210.
            int newX = Math.max(x, offset);
            super.reshape(newX, y, w - (newX - x), h);
        }
    }

    private JTreeTable _treeTable;
    private TreeNodeColumn _column;
    static Class treeTableModelClass;

    static Class classForName(String name) {
        try {
            return Class.forName( name);
        }
        catch( ClassNotFoundException e) {
            // A missing class is rethrown as an error rather than a checked exception.
            throw new NoClassDefFoundError( e.getMessage());
        }
    }

}
