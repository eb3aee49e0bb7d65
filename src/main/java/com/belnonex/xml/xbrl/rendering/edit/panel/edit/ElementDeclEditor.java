/*
 * Offers one Remove action for an element declaration node, which takes the declaration out of its
 * parent list in the model and then removes its tree node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

public class ElementDeclEditor extends RenderingComponentEditorBase {

    private DefaultMenuItemInfo removeRuleMenu
        = new DefaultMenuItemInfo("050.rendering.elementdecl.remove");

    public ElementDeclEditor(RenderingComponentEditorManager editorManager) {
        super(editorManager);

        removeRuleMenu.setMenuString("Remove");
        removeRuleMenu.setMenuExecutor( new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                removeElementDecl();
            }
        });

        addMenu(removeRuleMenu);
    }

    /**
     * Returns null; declarations are added through the list editor's concept selection, not
     * created here.
     */
    public Object createNewObject() { return null; }

    private void removeElementDecl() {
        ElementDecl elementDecl = (ElementDecl)getCurrentObject();
        Object parent = getCurrentParentObject();
        // Only a parent of type ElementDeclListImpl is handled. Under any other parent, the action
        // changes neither the model nor the tree.
        if (parent instanceof ElementDeclListImpl) {
            ElementDeclListImpl elementDeclList = (ElementDeclListImpl)parent;
            elementDeclList.remove(elementDecl);
            removeTreeNode(getTreeNode());
        }
    }

}
