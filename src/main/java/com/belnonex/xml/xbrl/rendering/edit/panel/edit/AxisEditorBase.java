/*
 * Adds Edit and Remove context menu items for an axis node in the rendering link tree. Edit opens
 * the axis's own panel in a dialog and, once the dialog is accepted, writes the changes back into
 * the axis and rebuilds its tree node. Remove detaches the axis from the list that owns it and
 * drops its node. Both actions work on the editor's current object and tree node, so the editor
 * must already be pointed at an axis when a menu item fires.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.axis.AxisPanelBase;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Abstract implementation of {@link RenderingComponentEditor}.
 * The editor for Axis.
 */
public abstract class AxisEditorBase extends RenderingComponentEditorBase {

    /**
     * Its menu string also serves as the title of the edit dialog.
     */
    private DefaultMenuItemInfo editAxisMenu = new DefaultMenuItemInfo("210.rendering.axis.edit");
    private DefaultMenuItemInfo removeAxisMenu;

    /**
     * Constructor
     * @param manager the manager of this editor
     */
    public AxisEditorBase(RenderingComponentEditorManager manager) {
        super(manager);

        editAxisMenu.setMenuString("Edit");
        editAxisMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                editValue();
            }
        });
        removeAxisMenu = new DefaultMenuItemInfo("220.rendering.axis.remove");
        removeAxisMenu.setMenuString("Remove");
        removeAxisMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                removeValue();
            }
        });
        addMenu(editAxisMenu);
        addMenu(removeAxisMenu);
    }

    /**
     * Returns without doing anything when no panel exists for this axis, so axis kinds without a
     * panel can't be edited here.
     */
    private void editValue() {
        Axis axis = (Axis) getCurrentObject();
        AxisPanelBase panel = AxisPanelBase.getAxisPanelBase(axis);
        if (panel == null) {
            return;
        }
        panel.setDimensionalTaxonomy(getEditorManager().getDimensionalInstance()
            .getDimensionalTaxonomy());
        panel.setEditorView(getEditorManager().getEditorView());
        panel.setAxis(axis);
        // edit value
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()),
            editAxisMenu.getMenuString(), panel);
        dialog.setResizable(true);
        dialog.pack();
        // Keeps the packed height but fixes the width at 500 pixels.
        dialog.setSize(500, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        // Cancelling leaves both the axis and the tree untouched; the accepted flag is read only
        // after the dialog has been shown and disposed.
        if (!dialog.isAccepted()) {
            return;
        }
        // update value
        panel.updateAxis(axis);
        // The whole axis node is rebuilt and swapped in rather than patched, so its children
        // follow the updated axis.
        DefaultMutableTreeNode node = RenderingLinkTreeUtils.createAxisTreeNode(axis);
        replaceTreeNode(getTreeNode(), node);
    }

    private void removeValue() {
        Axis axis = (Axis) getCurrentObject();
        Object ownerVector = getCurrentParentObject();
        // The owner may be a Sequence, whose axes list is used, or the list itself. If neither
        // turns out to be an AxisListImpl, nothing is removed and the tree node stays.
        if (ownerVector instanceof Sequence) {
            ownerVector = ((Sequence) ownerVector).getAxes();
        }
        if (ownerVector instanceof AxisListImpl) {
            ((AxisListImpl) ownerVector).remove(axis);
            removeTreeNode(getTreeNode());
        }
    }


}
