/*
 * Extends the axis editor with an Add Header Pattern menu item, which asks for a new value,
 * appends it to the axis's header patterns and redraws the axis node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonListImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AxisHeaderEditorBase extends AxisEditorBase {

    private DefaultMenuItemInfo addHeaderPatternMenu
        = new DefaultMenuItemInfo("300.rendering.axis.addheaderpattern");

    public AxisHeaderEditorBase(RenderingComponentEditorManager manager) {
        super(manager);

        addHeaderPatternMenu.setMenuString("Add Header Pattern");
        addHeaderPatternMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addHeaderPattern();
            }
        });
        addMenu(addHeaderPatternMenu);
    }

    private void addHeaderPattern() {
        Axis axis = (Axis) getCurrentObject();
        // The header pattern list is assumed to be a SingletonListImpl; any other list type fails
        // this cast.
        SingletonListImpl headerPatternList = (SingletonListImpl) axis.getHeaderPatterns();
        // No existing value is passed in, and a null result leaves the axis and the tree
        // unchanged.
        SingletonImpl value = createValue(null);
        if (value == null) {
            return;
        }
        headerPatternList.add(value);

        // The axis node is rebuilt so the added pattern shows beneath it.
        DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createAxisTreeNode(axis);
        replaceTreeNode(getTreeNode(), newNode);
    }

}
