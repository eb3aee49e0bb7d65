/*
 * Gives the document root node its menu actions: creating a child container and linking a chosen
 * rule. Each action works on the editor's current object and tree node, and updates the model
 * first and the Swing tree second. The tree update either inserts one new child node or rebuilds
 * and replaces the current node. New containers are built through the manager's ContainerImpl
 * editor, and new roots get a label derived from their hash code.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConstructImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class DocumentRootEditor extends RenderingComponentEditorBase{

    private DefaultMenuItemInfo createChildContainer
        = new DefaultMenuItemInfo("010.rendering.docroot.createchildcontainer");
    private DefaultMenuItemInfo linkRule;
    private DefaultMenuItemInfo linkFilter;

    public DocumentRootEditor(RenderingComponentEditorManager manager) {
        super(manager);
        createChildContainer.setMenuString("Create Child Container");
        createChildContainer.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                createChildContainer();
            }
        });

        linkRule = new DefaultMenuItemInfo("100.rendering.component.linkrule");
        linkRule.setMenuString("Link Rule");
        linkRule.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                linkRule();
            }
        });

        linkFilter = new DefaultMenuItemInfo("110.rendering.component.linkfilter");
        linkFilter.setMenuString("Link Filter");
        linkFilter.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                linkFilter();
            }
        });

        addMenu(createChildContainer);
        addMenu(linkRule);
    }

    /**
     * Does nothing when no object is selected. Otherwise it assumes the current object is a
     * DocumentRootImpl and that its tree node is the parent for the new node.
     */
    protected void createChildContainer() {

        if (getCurrentObject() == null) {
            return;
        }

        // Built through the manager, so the new container gets whatever defaults
        // ContainerEditor.createNewObject gives it.
        ContainerImpl containerImpl = createContainer();

        DocumentRootImpl root = (DocumentRootImpl)getCurrentObject();
        // The model changes first: the container joins the root's content and is pointed back at
        // the root before any tree node exists for it.
        root.addContent(containerImpl);
        containerImpl.setParentResource(root);

        // 親ノードの子にノードを追加する。
        DefaultMutableTreeNode newChildNode =
            RenderingLinkTreeUtils.createConstructTreeNode(containerImpl);
        DefaultMutableTreeNode parentTreeNode = getTreeNode();
        // Appended as the last child, so the index reported to the tree model below is the old
        // child count. For example, a root that already had two children reports index 2.
        parentTreeNode.add(newChildNode);

        // ツリーモデルにノード構造の更新を通知する。
        getEditorManager().getTreeModel().nodesWereInserted(
            parentTreeNode,
            new int[] { parentTreeNode.getIndex(newChildNode) });

    }

    /**
     * Subclasses can override this to supply a different container; the cast assumes the
     * registered editor returns a ContainerImpl.
     */
    protected ContainerImpl createContainer() {
        return (ContainerImpl)
            getEditorManager().getEditorByClass(ContainerImpl.class).createNewObject();
    }

    /**
     * Casts the current object to ConstructImpl, and a null result from selectLinkRule leaves
     * everything unchanged. After the rule is added, the whole node is rebuilt from the model and
     * swapped in, so the tree reflects the added rule.
     */
    private void linkRule() {
        ConstructImpl constructImpl = (ConstructImpl)getCurrentObject();
        Rule rule = selectLinkRule(constructImpl);

        if (rule == null) { return; }

        constructImpl.addRule(rule);

        DefaultMutableTreeNode newTreeNode =
            RenderingLinkTreeUtils.createConstructTreeNode(constructImpl);
        replaceTreeNode(getTreeNode(), newTreeNode);

    }

    private void linkFilter() {
        ComponentImpl componentImpl = (ComponentImpl)getCurrentObject();
        Filter filter = selectLinkFilter(componentImpl);

        if (filter == null) { return; }

        componentImpl.addFilter(filter);

        DefaultMutableTreeNode newTreeNode =
            RenderingLinkTreeUtils.createConstructTreeNode(componentImpl);
        replaceTreeNode(getTreeNode(), newTreeNode);

    }

    /**
     * The label is "documentRoot_" plus the object's hash code, for example "documentRoot_1234"
     * for hash code 1234. No parent or content is set here.
     */
    public Object createNewObject() {
        DocumentRootImpl docRootImpl = new DocumentRootImpl();
        docRootImpl.setResourceLabel("documentRoot_" + docRootImpl.hashCode());
        return docRootImpl;
    }

}
