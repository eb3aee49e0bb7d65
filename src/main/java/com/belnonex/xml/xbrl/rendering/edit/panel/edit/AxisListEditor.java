/*
 * Edits an axis list node. Its single Add Axis menu item creates an axis, appends it to the list
 * and adds a matching child node, then tells the tree model so the tree redraws just that
 * insertion.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class AxisListEditor extends RenderingComponentEditorBase {

    private DefaultMenuItemInfo addAxisMenu = new DefaultMenuItemInfo("200.rendering.axislist.addaxis");

    public AxisListEditor(RenderingComponentEditorManager manager) {
        super(manager);

        addAxisMenu.setMenuString("Add Axis");
        addAxisMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addAxis();
            }
        });
        addMenu(addAxisMenu);
    }

    private void addAxis() {
        AxisListImpl axisList = (AxisListImpl) getCurrentObject();
        Axis axis = createAxis();
        // A null axis means creation was abandoned, and the list and tree stay as they were.
        if (axis != null) {
            axisList.add(axis);
            // create new tree node
            DefaultMutableTreeNode parentNode = getTreeNode();
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createAxisTreeNode(axis);
            // The node is appended as the last child and the model is then told its index, so the
            // view shows the new node without rebuilding the list's subtree.
            parentNode.add(newNode);
            getEditorManager().getTreeModel().nodesWereInserted(parentNode,
                new int[] { parentNode.getIndex(newNode) });
        }
    }

    /**
     * Supplies the object this editor hands out when asked for a new instance.
     */
    public Object createNewObject() {
        return new SingletonImpl();
    }

}
