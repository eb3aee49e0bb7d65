/*
 * Contract for editors: the menu items offered for a given tree node, and creation of a new model
 * object.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;

import javax.swing.tree.DefaultMutableTreeNode;

public interface RenderingComponentEditor {
    public MenuItemInfo[] getMenus(DefaultMutableTreeNode treeNode);

    /** 新規の仕様要素を作成する */
    public Object createNewObject();
}
