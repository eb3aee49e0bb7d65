/*
 * Sends drag-and-drop events that carry formula transfer objects to a FormulaDnDHandler. Both
 * dragOver and drop first find the JTree to work on: either the drop component itself or the tree
 * that a DropTreeHolder returns. They then convert the cursor point into that tree's coordinates
 * and look up the row under it. During a drag, that row becomes the selection so the user sees the
 * target. On drop, the payload, the node's user object and the drop action go to handleDrop, and
 * the drop is reported complete only when the handler returns true.
 */
package com.belnonex.xml.xbrl.tool.formula.transfer;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DropTargetListenerImpl implements DropTargetListener {
    private FormulaDnDHandler dndHandler;
    /**
     * Set to true by dragEnter and reset by dragExit and drop, so it is true only while a drag is
     * over the component; exposed through isDragging().
     */
    private boolean isDragging = false;

    public DropTargetListenerImpl(FormulaDnDHandler dndHandler) {
        this.dndHandler = dndHandler;
    }

    public void dragEnter(DropTargetDragEvent e) {
        isDragging = true;
    }

    public void dragExit(DropTargetEvent e) {
        isDragging = false;
    }

    public void dragOver(DropTargetDragEvent e) {
        // Drags with any other flavor leave the tree selection as it is.
        if (!e.isDataFlavorSupported(FormulaTransferObjectTransferable.FLAVOR)) {
            return;
        }
        Component c = e.getDropTargetContext().getComponent();
        if (c instanceof DropTreeHolder) {
            c = ((DropTreeHolder) c).getDropTargetTree();
        }
        if (c instanceof JTree) {
            final JTree tree = (JTree) c;
            Point location = e.getLocation();
            // The event point is relative to the component that owns the drop target, so when a
            // holder wraps the tree it must be translated; otherwise the row lookup would hit the
            // wrong row.
            if (e.getDropTargetContext().getComponent() != tree) {
                location = SwingUtilities.convertPoint(
                               e.getDropTargetContext().getComponent(),
                               location.x,
                               location.y, tree);
            }
            // The path is null when the point lies outside every row; clearing the selection then
            // keeps a stale node from looking like the target.
            TreePath path = tree.getPathForLocation(location.x, location.y);
            if (path != null) {
                tree.setSelectionPath(path);
            } else {
                tree.clearSelection();
            }
        }
    }

    public void drop(DropTargetDropEvent e) {
        isDragging = false;
        // Reporting false tells the drag source that nothing was transferred.
        if (!e.isDataFlavorSupported(FormulaTransferObjectTransferable.FLAVOR)) {
            e.dropComplete(false);
            return;
        }
        Component c = e.getDropTargetContext().getComponent();
        if (c instanceof DropTreeHolder) {
            c = ((DropTreeHolder) c).getDropTargetTree();
        }
        if (c instanceof JTree) {
            final JTree tree = (JTree) c;
            Point location = e.getLocation();
            if (e.getDropTargetContext().getComponent() != tree) {
                location = SwingUtilities.convertPoint(
                               e.getDropTargetContext().getComponent(),
                               location.x,
                               location.y, tree);
            }
            TreePath path = tree.getPathForLocation(location.x, location.y);
            try {
                // A drop on empty tree space passes a null target, and the handler decides whether
                // to accept it. The tree's nodes must be DefaultMutableTreeNode instances for the
                // cast to work.
                Object targetObject = path != null ?
                                      ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject():
                                      null;
                FormulaTransferObject object = (FormulaTransferObject)
                     e.getTransferable().getTransferData(FormulaTransferObjectTransferable.FLAVOR);
                if (dndHandler.handleDrop(object, targetObject, e.getDropAction())) {
                    e.dropComplete(true);
                    return;
                }
            } catch (UnsupportedFlavorException ex) {
            } catch (IOException ex) {
            }
        }
        // Reached when the component is not a tree, when the handler refuses the drop, or when
        // reading the transfer data threw; in each case the drop is reported as failed.
        e.dropComplete(false);
    }

    /**
     * Nothing is done here; the action is read only once, through getDropAction at drop time.
     */
    public void dropActionChanged(DropTargetDragEvent e) {
    }

    public boolean isDragging() {
        return isDragging;
    }
}
