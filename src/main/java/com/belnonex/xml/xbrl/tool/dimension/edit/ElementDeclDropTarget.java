package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Drop target for Element declarations.
 */
public abstract class ElementDeclDropTarget implements DropTargetListener {

    private JComponent targetComponent;
    private DropTarget dropTarget;
    private Point droppedMousePoint;

    /**
     * Constructs this drop target listener.
     * @param target the target component.
     */
    public ElementDeclDropTarget(JComponent target) {
        this.targetComponent = target;
        // Registers this listener on the target as an active drop target that accepts copy
        // actions.
        dropTarget = new DropTarget(
                target, DnDConstants.ACTION_COPY, this, true);
    }

    /**
     * {@inheritDoc}
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        // Accepts a drag offering either flavor. dragOver repeats this check on every move.
        if (!dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)
                && !dtde.isDataFlavorSupported(DimensionComponentTransferable.FLAVOR)) {
            // accepts only ElementDecl arrays or DimensionComponent array as DataFlavor.
            dtde.rejectDrag();
        } else {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * {@inheritDoc}
     */
    public void dragOver(DropTargetDragEvent dtde) {
        dragEnter(dtde);
    }

    /**
     * {@inheritDoc}
     */
    public void drop(DropTargetDropEvent dtde) {
        // Recorded before the flavor check, so a rejected drop still updates the point.
        droppedMousePoint = dtde.getLocation();
        // When both flavors are offered, the ElementDecl array takes precedence.
        if (dtde.isDataFlavorSupported(
                ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
            // ElementDecl array dropped.
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
            ElementDecl[] elems = getTransferElements(dtde.getTransferable());
            if (elems == null) {
                // The drop has already been accepted, so an unreadable transfer is reported as a
                // failed drop.
                dtde.dropComplete(false);
            } else {
                // The drop is completed before the callback, which is queued on the Swing thread
                // and runs after this method returns.
                dtde.dropComplete(true);
                invokeElementDropped(elems);
            }
        } else if (dtde.isDataFlavorSupported(
                DimensionComponentTransferable.FLAVOR)) {
            // DimensionComponent array dropped.
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
            DimensionComponent[] comps = getTransferDimensionComponents(
                    dtde.getTransferable());
            if (comps == null) {
                dtde.dropComplete(false);
            } else {
                dtde.dropComplete(true);
                invokeDimensionComponentDropped(comps);
            }
        } else {
            dtde.rejectDrop();
        }
    }

    /**
     * Returns an array of transfer ElementDecl.
     * @param trans the Transferable.
     * @return an array of transfer ElementDecl.
     */
    private ElementDecl[] getTransferElements(Transferable trans) {
        if (!trans.isDataFlavorSupported(
                ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
            return null;
        }
        try {
            // Any failure while reading the data yields null, and the caller then reports the drop
            // as failed.
            return (ElementDecl[]) trans.getTransferData(
                    ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an array of transfer DimensionComponent.
     * @param trans the Transferable.
     * @return an array of transfer DimensionComponent.
     */
    private DimensionComponent[] getTransferDimensionComponents(
            Transferable trans) {
        if (!trans.isDataFlavorSupported(
                DimensionComponentTransferable.FLAVOR)) {
            return null;
        }
        try {
            return (DimensionComponent[]) trans.getTransferData(
                    DimensionComponentTransferable.FLAVOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Callback the ElementDecls is dropped.
     * To override this method when use this class.
     * @param elems the dropped ElementDecl array.
     */
    protected abstract void elementDropped(ElementDecl[] elems);

    /**
     * Callback the DimensionComponent is dropped.
     * To override this method when use this class.
     * @param comps the dropped DimensionComponent array.
     */
    protected abstract void dimensionComponentDropped(
            DimensionComponent[] comps);

    /**
     * Invokes elementDropped(ElementDecl[]) from Swing thread.
     * @see #elementDropped(ElementDecl[])
     */
    protected void invokeElementDropped(final ElementDecl[] elems) {
        // The callback runs later on the event thread. By then getDroppedMousePoint returns the
        // point of the latest drop.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                elementDropped(elems);
            }
        });
    }

    /**
     * Invokes dimensionComponentDropped(DimensionComponent[]) from Swing thread.
     * @see #dimensionComponentDropped(DimensionComponent[])
     */
    protected void invokeDimensionComponentDropped(
            final DimensionComponent[] comps) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dimensionComponentDropped(comps);
            }
        });
    }

    /**
     * Returns the drop target component.
     * @return the drop target component.
     */
    public JComponent getTargetComponent() {
        return targetComponent;
    }

    /**
     * Returns the last dropped mouse point when dropped.
     * @return the last dropped mouse point.
     */
    public Point getDroppedMousePoint() {
        return droppedMousePoint;
    }
}
