/*
 * Edits an axis value node with three menu items: one adds an axis to the value, and the other two
 * ask for a value to put into its content or its connective content. Each action works on the
 * current object and makes no change when nothing is returned. Otherwise it swaps in a freshly
 * built node for the whole axis value, so the tree shows the new child.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class AxisValueEditor extends ValueEditor {

    private DefaultMenuItemInfo addAxisMenu = new DefaultMenuItemInfo("200.rendering.axisvalue.addaxis");
    private DefaultMenuItemInfo addValueToContent;
    private DefaultMenuItemInfo addValueToConnectiveContent;

    public AxisValueEditor(RenderingComponentEditorManager manager) {
        super(manager);

        addAxisMenu.setMenuString("Add Axis");
        addAxisMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addAxis();
            }
        });
        addValueToContent = new DefaultMenuItemInfo("400.rendering.axisvalue.addvaluetocontent");
        addValueToContent.setMenuString("Add Value to Content");
        addValueToContent.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addValueToContent();
            }
        });
        addValueToConnectiveContent = new DefaultMenuItemInfo("410.rendering.axisvalue.addvaluetoconnectivecontent");
        addValueToConnectiveContent.setMenuString("Add Value to Connective Content");
        addValueToConnectiveContent.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addValueToConnectiveContent();
            }
        });
        addMenu(addAxisMenu);
        addMenu(addValueToContent);
        addMenu(addValueToConnectiveContent);
    }

    private void addAxis() {
        // The new axis is added to this value rather than replacing one, and the rebuilt node
        // shows every axis it holds.
        AxisValueImpl axisValue = (AxisValueImpl) getCurrentObject();
        Axis axis = createAxis();
        if (axis != null) {
            axisValue.addAxis(axis);
            // The node is rebuilt from the axis value, not the axis, since the node being replaced
            // is the value's own.
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createValueTreeNode(axisValue);
            replaceTreeNode(getTreeNode(), newNode);
        }
    }

    private void addValueToContent() {
        AxisValueImpl axisValue = (AxisValueImpl) getCurrentObject();
        // The current content is handed to createValue, and a non-null result replaces the content
        // outright.
        SingletonImpl value = (SingletonImpl) axisValue.getContent();
        SingletonImpl newValue = createValue(value);
        if (newValue != null) {
            axisValue.setContent(newValue);
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createValueTreeNode(axisValue);
            replaceTreeNode(getTreeNode(), newNode);
        }
    }

    private void addValueToConnectiveContent() {
        AxisValueImpl axisValue = (AxisValueImpl) getCurrentObject();
        // Same flow as for content, but on the connective content slot, which is kept separately.
        SingletonImpl value = (SingletonImpl) axisValue.getConnectiveContent();
        SingletonImpl newValue = createValue(value);
        if (newValue != null) {
            axisValue.setConnectiveContent(newValue);
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createValueTreeNode(axisValue);
            replaceTreeNode(getTreeNode(), newNode);
        }
    }
    
    /**
     * Gives the manager a blank AxisValueImpl when a new object of this editor's kind is needed.
     */
    public Object createNewObject() {
        return new AxisValueImpl();
    }

}
