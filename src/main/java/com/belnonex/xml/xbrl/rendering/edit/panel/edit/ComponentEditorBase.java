/*
 * Supplies the context menu shared by component nodes in the rendering tree: creating a sibling
 * before or after, removing the component, giving it a title value, linking a rule or filter, and
 * adding a condition. Every action reads the current component and its tree node and changes the
 * model first. It then brings the tree in line, either by inserting or removing a node with model
 * notification or by replacing the component's node with a rebuilt one. Sibling creation and
 * removal branch on whether the parent resource is the document root or a container. For any other
 * parent type, sibling creation does nothing, while removal still drops the tree node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TitledComponentImpl;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Component Editor
 */
public abstract class ComponentEditorBase extends RenderingComponentEditorBase {

    private DefaultMenuItemInfo createPrevComponent;
    private DefaultMenuItemInfo createNextComponent;
    private DefaultMenuItemInfo removeComponent;
    private DefaultMenuItemInfo addValueToTitle = new DefaultMenuItemInfo("500.rendering.paragraph.addvaluetotitle");
    private DefaultMenuItemInfo linkRule;
    private DefaultMenuItemInfo linkFilter;
    private DefaultMenuItemInfo addCondition;
    
    public ComponentEditorBase(RenderingComponentEditorManager manager) {
        super(manager);

        addValueToTitle.setMenuString("Add Value to Title");
        addValueToTitle.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addValueToTitle();
            }
        });

        createPrevComponent = new DefaultMenuItemInfo("020.rendering.container.createprevcomponent");
        createPrevComponent.setMenuString("Create New Component(Before)");
        createPrevComponent.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                createSiblingComponent(true);
            }
        });

        createNextComponent = new DefaultMenuItemInfo("030.rendering.container.createnextcomponent");
        createNextComponent.setMenuString("Create New Component(After)");
        createNextComponent.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                createSiblingComponent(false);
            }
        });

        removeComponent = new DefaultMenuItemInfo("050.rendering.container.removecomponent");
        removeComponent.setMenuString("Remove This Component");
        removeComponent.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                removeComponent();
            }
        });
        linkRule = new DefaultMenuItemInfo("100.rendering.component.linkrule");
        linkRule.setMenuString("Link Rule");
        linkRule.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                linkRule();
            }
        });
        linkFilter = new DefaultMenuItemInfo("110.rendering.component.linkfilter");
        linkFilter.setMenuString("Link Filter");
        linkFilter.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                linkFilter();
            }
        });
        addCondition = new DefaultMenuItemInfo("700.rendering.component.addcondition");
        addCondition.setMenuString("Add Condition");
        addCondition.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addCondition();
            }
        });
        addMenu(createPrevComponent);
        addMenu(createNextComponent);
        addMenu(removeComponent);
        addMenu(addValueToTitle);
        addMenu(linkRule);
        addMenu(linkFilter);
        addMenu(addCondition);
    }

    /**
     * isBefore chooses the insertion point relative to the current component: its own index when
     * true, the index after it when false. Under the document root a container is always created
     * without asking; under a container the user chooses the component type.
     */
    protected void createSiblingComponent(boolean isBefore) {
        ComponentImpl component = (ComponentImpl) getCurrentObject();
        RenderingResource parentResource = component.getParentResource();
        // resource type 0: document root, 1: container
        if (parentResource.getResourceType() == RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT) {
            DocumentRootImpl root = (DocumentRootImpl) parentResource;
            // create new container
            ContainerImpl newContainer = (ContainerImpl) getEditorManager()
                .getEditorByClass(ContainerImpl.class).createNewObject();
            // Under the document root the new sibling is always a container, created through the
            // editor registered for ContainerImpl, and it is linked to the root before it is
            // inserted.
            newContainer.setParentResource(parentResource);
            int index = root.getContents().indexOf((Container) component);
            // Worked example: with the component at index 2, isBefore true inserts at 2 and pushes
            // the component to 3, while false inserts at 3, right after it. This assumes the
            // component is found in the root's contents.
            root.addContent(isBefore ? index : index + 1, newContainer);
            // create tree node
            DefaultMutableTreeNode newNode 
                = RenderingLinkTreeUtils.createConstructTreeNode(newContainer);
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) getTreeNode().getParent();
            // The tree position is taken from the current node's own index among its siblings, not
            // reused from the model list.
            index = parentNode.getIndex(getTreeNode());
            parentNode.insert(newNode, isBefore ? index : index + 1);
            // The model is told the index the new node actually ended up at, read back after the
            // insert.
            getEditorManager().getTreeModel().nodesWereInserted(parentNode,
                new int[] { parentNode.getIndex(newNode) });
        } else if (parentResource.getResourceType() == RenderingResource.RESOURCE_TYPE_CONTAINER) {
            ContainerImpl parentComponent = (ContainerImpl) parentResource;
            // create new component
            ComponentImpl newComponent = createComponent();
            // A null component means the selection dialog was cancelled or no editor matched the
            // chosen class, and then nothing changes.
            if (newComponent != null) {
                int index = parentComponent.getContainedComponents().indexOf(component);
                parentComponent.addContainedComponent(
                    isBefore ? index : index + 1, newComponent);
                // Here the parent link is set after the component joins the container, the reverse
                // of the document-root branch.
                newComponent.setParentResource(parentResource);
                DefaultMutableTreeNode newNode
                    = RenderingLinkTreeUtils.createConstructTreeNode(newComponent);
                DefaultMutableTreeNode parentNode 
                    = (DefaultMutableTreeNode) getTreeNode().getParent();
                index = parentNode.getIndex(getTreeNode());
                parentNode.insert(newNode, isBefore ? index : index + 1);
                getEditorManager().getTreeModel().nodesWereInserted(parentNode,
                    new int[] { parentNode.getIndex(newNode) });
            }
        }
    }

    /**
     * Under the document root the component must be a ContainerImpl, or the cast fails. The tree
     * node is removed whatever the parent type, even when neither branch changed the model.
     */
    protected void removeComponent() {
        ComponentImpl component = (ComponentImpl) getCurrentObject();
        RenderingResource parentResource = component.getParentResource();
        if (parentResource.getResourceType() == RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT) {
            DocumentRootImpl root = (DocumentRootImpl) parentResource;
            root.removeContent((ContainerImpl) component);
        } else if (parentResource.getResourceType() == RenderingResource.RESOURCE_TYPE_CONTAINER) {
            ContainerImpl container = (ContainerImpl) parentResource;
            container.removeContainedComponent(component);
        }
        removeTreeNode(getTreeNode());
    }

    /**
     * Asks the user for a component type in a 300 by 300 dialog with its error message hidden,
     * then creates an instance through the editor registered for the chosen class. Returns null
     * when the dialog is not accepted or no editor is registered for that class.
     */
    protected ComponentImpl createComponent() {
        ComponentSelectionPanel panel = new ComponentSelectionPanel();
        FormValidationOKCancelDialog dialog
            = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()),
                "Select Component", panel);
        dialog.setErrorMessageVisible(false);
        dialog.setSize(300, 300);
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        dialog.dispose();
        if (dialog.isAccepted()) {
            // The selected object is cast to a Class and used to find the matching editor.
            Class componentClass = (Class) panel.getSelectedObject();
            RenderingComponentEditor editor = getEditorManager().getEditorByClass(componentClass);
            if (editor != null) {
                return (ComponentImpl) editor.createNewObject();
            }
        }
        return null;
    }

    private void addValueToTitle() {
        ComponentImpl component = (ComponentImpl) getCurrentObject();
        // Only titled components receive the value; for others the node is still rebuilt even
        // though nothing changed.
        if (component instanceof TitledComponentImpl) {
            TitledComponentImpl tc = (TitledComponentImpl) component;
            SingletonImpl title = (SingletonImpl) tc.getTitle();
            // The existing title is passed to createValue, and a non-null result replaces it.
            SingletonImpl value = createValue(title);
            if (value != null) {
                tc.setTitle(value);
            }
        }
        // update tree node
        DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(component);
        replaceTreeNode(getTreeNode(), newNode);
    }

    /**
     * Links a rule picked for this component. A null pick leaves everything as it was; otherwise
     * the rule is added and the node rebuilt to show it.
     */
    private void linkRule() {
        ComponentImpl component = (ComponentImpl) getCurrentObject();
        Rule rule = selectLinkRule(component);
        if (rule != null) {
            component.addRule(rule);
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(component);
            replaceTreeNode(getTreeNode(), newNode);
        }
    }

    /**
     * Same flow as linkRule, adding the chosen filter to the component.
     */
    private void linkFilter() {
        ComponentImpl component = (ComponentImpl) getCurrentObject();
        Filter filter = selectLinkFilter(component);
        if (filter != null) {
            component.addFilter(filter);
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(component);
            replaceTreeNode(getTreeNode(), newNode);
        }
    }

    private void addCondition() {
        ComponentImpl component = (ComponentImpl) getCurrentObject();
        Condition cond = createCondition();
        if (cond != null) {
            // Unlike rules and filters, which are added, the condition is set on the component.
            component.setCondition(cond);
            DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(component);
            replaceTreeNode(getTreeNode(), newNode);
        }
    }
}
