/*
 * Adds an Add Concept action to an element declaration list node. The user picks concepts, each
 * one is appended to the list, and the list's tree node is rebuilt and swapped in.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class ElementDeclListEditor extends RenderingComponentEditorBase{
    private DefaultMenuItemInfo addConceptMenu
        = 
            new DefaultMenuItemInfo("010.rendering.singletn.addconcept");

    public ElementDeclListEditor(RenderingComponentEditorManager editorManager) {
        super(editorManager);
        addConceptMenu.setMenuString("Add Concept");
        addConceptMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                addConcept();
            }
        });
        addMenu(addConceptMenu);
    }

    private void addConcept() {
        ElementDeclListImpl singletonImpl
            = (ElementDeclListImpl) getCurrentObject();

        ElementDecl[] elementDecls = selectConcepts();
        // A null or empty selection ends here with no change.
        if (elementDecls == null || elementDecls.length <= 0) {
            return;
        }

        // Concepts are added one by one in selection order, so picking three concepts adds three
        // entries and still triggers a single tree rebuild.
        for (int i = 0; i < elementDecls.length; i++) {
            singletonImpl.add(elementDecls[i]);
        }

        // The node is rebuilt from the list itself rather than by adding nodes one at a time, so
        // the tree matches the list's contents after all the additions.
        DefaultMutableTreeNode newTreeNode
            = RenderingLinkTreeUtils.createElementDeclListTreeNode(singletonImpl);

        replaceTreeNode(getTreeNode(), newTreeNode);
    }

    public Object createNewObject() {
        return null;
    }

}
