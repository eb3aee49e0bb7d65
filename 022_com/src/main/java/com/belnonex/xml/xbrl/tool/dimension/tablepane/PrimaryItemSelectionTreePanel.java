/*
 * Shows the root primary items of a dimensional taxonomy in a Swing tree with a hidden root. Under
 * the root there is one category node per xlink role, holding that role's items, and the selected
 * item is reported to a single listener. setTemplateTaxonomy rebuilds the whole tree: it orders
 * roles by the taxonomy's role list, expands every category and selects the first item. The editor
 * view, held by the cell renderer, decides role sorting and whether categories show the role
 * definition, and setEditorView and setShowDefinition rebuild the tree when those settings change.
 * Programmatic selection detaches the tree listener so the change is reported once, directly.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A panel which displays the primary item list by tree.
 * Primary items are grouped by their xlink roles (stored in the category nodes).
 */
public class PrimaryItemSelectionTreePanel extends JPanel
{
    static
    {
        // Runs once when the class loads, registering the plugin's message bundle with
        // MessageCreator.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
    }

    private JTree primaryItemTree;

    /**
     * The only holder of the editor view: getEditorView and isShowDefinition read it from here, so
     * rendering and the sorting in setTemplateTaxonomy see the same view.
     */
    private MyTreeCellRenderer cellRenderer;

    /**
     * Hidden root whose children are category nodes with an xlink role String as user object;
     * their children hold PrimaryItem user objects, and the code tells the two levels apart by
     * that type.
     */
    private DefaultMutableTreeNode rootNode;
    
    /**
     * Kept in a field so setSelectedPrimaryItem can detach and re-attach this same instance.
     */
    private TreeSelectionListener treeSelectionListener;

    /**
     * Null until setTemplateTaxonomy is called; while null, setEditorView and setShowDefinition
     * skip the rebuild.
     */
    private DimensionalTaxonomy templateTaxonomy;

    private PrimaryItemSelectionListener listener;

    /** Whether the role nodes were last built with xlink role sorting enabled. */
    private boolean sortXLinkRoles;

    /**
     * Definition-view state recorded by the last setEditorView, compared with the current state to
     * decide whether role order must be rebuilt.
     */
    private boolean sortByXLinkDefinition;

    /**
     * Constructs.
     */
    public PrimaryItemSelectionTreePanel()
    {
        setLayout(new BorderLayout());

        rootNode = new DefaultMutableTreeNode("Root");
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        primaryItemTree = new JTree(treeModel);
        primaryItemTree.setRootVisible(false);
        primaryItemTree.setSelectionModel(new MyTreeSelectionModel());

        cellRenderer = new MyTreeCellRenderer();
        primaryItemTree.setCellRenderer(cellRenderer);

        add(new JScrollPane(primaryItemTree));

        treeSelectionListener = new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent evt)
            {
                // Fires for user selection; changes made in setSelectedPrimaryItem arrive with
                // this listener removed.
                refreshSelection();
            }
        };
        primaryItemTree.addTreeSelectionListener(treeSelectionListener);
    }


    /**
     * Gets the template taxonomy shown in the tree.
     * @return The template taxonomy.
     */
    public DimensionalTaxonomy getTemplateTaxonomy()
    {
        return templateTaxonomy;
    }
    
    /**
     * Sets the template taxonomy.
     * @param templateTaxonomy The template taxonomy to set.
     */
    public void setTemplateTaxonomy(DimensionalTaxonomy templateTaxonomy)
    {
        this.templateTaxonomy = templateTaxonomy;

        // First rebuild tree contents.

        rootNode.removeAllChildren();

        // Generate the role list from the primary items.
        PrimaryItemList primaryItemList = templateTaxonomy.getRootPrimaryItems();
        // Distinct roles of the root items in first-seen order; duplicates are skipped by the
        // contains check.
        List plRoleList = new ArrayList();
        final int size = primaryItemList.size();
        for (int i = 0; i < size; i++)
        {
            PrimaryItem item = primaryItemList.get(i);
            String xlinkRole = item.getXLinkRole();
            if (plRoleList.contains(xlinkRole) == false)
            {
                plRoleList.add(xlinkRole);
            }
        }
        
        // Sort plRoleList according to the xlink roles.
        final List xLinkRoles = XWandUtils.getXLinkRolesAsList(templateTaxonomy
                .getTaxonomySet(), (short) 3);
        // When the editor view asks for sorting, the role list is ordered by role definition in
        // view type 1 and by natural String order otherwise; with no view or sorting off, the
        // list's own order is kept.
        EditorView editorView = cellRenderer.getEditorView();
        if (editorView != null && editorView.isSortXLinkRoles())
        {
            if (editorView.getXLinkRoleViewType() == 1)
            {
                XWandUtils
                        .sortXLinkRolesByDefinition(templateTaxonomy.getTaxonomySet(), xLinkRoles);
            }
            else
            {
                Collections.sort(xLinkRoles);
            }
        }

        // Orders item roles by their position in xLinkRoles. A role missing from that list gets
        // index -1 and comes first, and the stable sort keeps such roles in first-seen order.
        // Example: xLinkRoles [A, B, C] and plRoleList [C, A] compare as 2 - 0 = 2, giving [A, C].
        Collections.sort(plRoleList, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return xLinkRoles.indexOf(o1) - xLinkRoles.indexOf(o2);
            }
        });

        for (int i = 0; i < plRoleList.size(); i++)
        {
            String plRole = (String) plRoleList.get(i);
            DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(plRole);
            rootNode.add(categoryNode);
            
            // Construct child node (only the root primary items are registered)
            PrimaryItemList currentPrimaryItemList = templateTaxonomy.getRootPrimaryItems(plRole);
            final int itemSize = currentPrimaryItemList.size();
            for (int j = 0; j < itemSize; j++)
            {
                PrimaryItem item = currentPrimaryItemList.get(j);
                categoryNode.add(new DefaultMutableTreeNode(item));
            }
        }

        DefaultTreeModel treeModel = (DefaultTreeModel) primaryItemTree.getModel();
        // Tells the JTree the whole subtree changed; otherwise the view would keep showing the old
        // nodes.
        treeModel.nodeStructureChanged(rootNode);

        PrimaryItem item = null;
        final int childCount = rootNode.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            primaryItemTree.expandPath(new TreePath(categoryNode.getPath()));
            // The first item of the first category becomes the default selection; with no
            // categories item stays null.
            if (i == 0)
            {
                item = (PrimaryItem) ((DefaultMutableTreeNode) categoryNode.getChildAt(0))
                        .getUserObject();
            }
        }

        setSelectedPrimaryItem(item);
    }

    /**
     * Handles user selection: for an item it scrolls the row into view and forwards the item; a
     * cleared selection is not reported.
     */
    private void refreshSelection()
    {
        PrimaryItem primaryItem = getSelectedPrimaryItem();
        if (primaryItem != null)
        {
            setSelectedPrimaryItem(primaryItem);
            // Scroll path to visible.
            primaryItemTree.scrollPathToVisible(primaryItemTree.getSelectionPath());
            notifySelectionChanged();
        }
    }
    
    /**
     * Reports only when both a listener and a selected item exist, so the listener never receives
     * null from here.
     */
    private void notifySelectionChanged()
    {
        PrimaryItem primaryItem = getSelectedPrimaryItem();
        if (listener != null && primaryItem != null)
        {
            listener.selectionChanged(getSelectedPrimaryItem());
        }
    }
    
    /**
     * Gets the editor view. Editor view controls whether the panel uses
     * the xlink role definition (true) or not (false).
     * 
     * @return The editor view.
     */
    public EditorView getEditorView()
    {
        return cellRenderer.getEditorView();
    }
    
    /**
     * Sets the editor view. Editor view controls whether the panel uses
     * the xlink role definition (true) or not (false).
     * 
     * @param view The editor view to set.
     */
    public void setEditorView(EditorView view)
    {
        // Stored on the renderer first so a rebuild below already sorts and labels with the new
        // view.
        cellRenderer.setEditorView(view);

        // If the editor view state is changed, need to re-set template
        // taxonomy.
        if (templateTaxonomy != null)
        {
            // Sort xLinkRoles changed or definition view changed.
            if ((sortXLinkRoles != view.isSortXLinkRoles())
                    || (view.isSortXLinkRoles() && sortByXLinkDefinition != isShowDefinition()))
            {
             setTemplateTaxonomy(templateTaxonomy);
            }
        }
        // Recorded even without a taxonomy so a later change is detected against this view.
        sortXLinkRoles = view.isSortXLinkRoles();
        sortByXLinkDefinition = isShowDefinition();
        revalidate();
        // Repainting lets category labels switch between role and definition text.
        repaint();
    }
    
    public void setPrimaryItemSelectionListener(PrimaryItemSelectionListener l)
    {
        this.listener = l;
    }

    public PrimaryItemSelectionListener getPrimaryItemSelectionListener()
    {
        return listener;
    }

    public PrimaryItem getSelectedPrimaryItem()
    {
        TreePath selectionPath = primaryItemTree.getSelectionPath();
        if (selectionPath == null)
            return null;

        // The result is null when the last node holds a role String rather than an item.
        Object obj = ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
        if (obj instanceof PrimaryItem)
        {
            return (PrimaryItem) obj;
        }
        return null;
    }

    public void setSelectedPrimaryItem(PrimaryItem arg)
    {
        // Compares by identity and returns at once when the item is already selected, including
        // null with nothing selected.
        if (arg == getSelectedPrimaryItem())
            return;

        // Iterate to find the primary item.
        final int childCount = rootNode.getChildCount();
        // Linear search of every item node; an item not in the tree leaves the selection unchanged
        // and sends no notification.
        for (int i = 0; i < childCount; i++)
        {
            DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            final int nodeCount = categoryNode.getChildCount();
            for (int j = 0; j < nodeCount; j++)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) categoryNode.getChildAt(j);
                if (arg == node.getUserObject())
                {
                    // Detaching the listener keeps refreshSelection from running for this change;
                    // notifySelectionChanged is then called directly, once per match.
                    primaryItemTree.removeTreeSelectionListener(treeSelectionListener);
                    primaryItemTree.setSelectionPath(new TreePath(node.getPath()));
                    primaryItemTree.addTreeSelectionListener(treeSelectionListener);
                    notifySelectionChanged();
                }
            }
        }
    }

    public boolean isShowDefinition()
    {
        EditorView editorView = getEditorView();
        // True only with an editor view whose role view type is 1.
        return editorView != null && editorView.getXLinkRoleViewType() == 1;
    }
    
    public void setShowDefinition(boolean newDefinitionView)
    {
        // Read before the view changes so a real switch can be detected; without an editor view
        // the call does nothing.
        boolean old = isShowDefinition();
        EditorView editorView = getEditorView();
        if (editorView != null)
        {
            if (newDefinitionView)
            {
                editorView.setXLinkRoleViewType(1);
            }
            else
            {
                editorView.setXLinkRoleViewType(0);
            }
            // The tree is rebuilt on a mode change even when role sorting is off.
            if (templateTaxonomy != null 
                    && old != newDefinitionView)
            {
                // Tree need to be reloaded if xlink role type changed.
                setTemplateTaxonomy(templateTaxonomy);
            }
        }
    }
    
    private final class MyTreeSelectionModel extends DefaultTreeSelectionModel
    {
        public MyTreeSelectionModel()
        {
            // Single selection means getSelectionPath in the panel names the one selected node.
            setSelectionMode(SINGLE_TREE_SELECTION);
        }

        public void setSelectionPath(TreePath path)
        {
            // A category node selects its first child instead.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            // A role String marks a category; its first child replaces it in the path, so clicking
            // a category selects its first item.
            if (node.getUserObject() instanceof String) // Category node
            {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(0);
                path = new TreePath(childNode.getPath());
            }
            super.setSelectionPath(path);
        }

        public void setSelectionPaths(TreePath[] paths)
        {
            // Only a single-path selection is applied; arrays of any other length leave the
            // selection as it was.
            if (paths.length == 1)
            {
                TreePath path = paths[0];
                // A category node selects its first child instead.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node.getUserObject() instanceof String) // Category node
                {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(0);
                    path = new TreePath(childNode.getPath());
                }
                super.setSelectionPaths(new TreePath[]{path});
            }
        }
    }

    private final class MyTreeCellRenderer extends DefaultTreeCellRenderer implements EditorViewHolder
    {
        private EditorView editorView;

        public MyTreeCellRenderer()
        {
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // The same component paints every cell, so icon, tooltip and colors are reset on each
            // call before node-specific values are set.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            setIcon(null);
            setToolTipText(null);
            setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
            if (selected)
                setForeground(UIManager.getColor("Tree.selectionForeground"));
            else
                setForeground(UIManager.getColor("Tree.textForeground"));

            if (value instanceof DefaultMutableTreeNode)
            {
                Object obj = ((DefaultMutableTreeNode)value).getUserObject();
                if (obj instanceof PrimaryItem)
                {
                    ElementDecl elementDecl = ((PrimaryItem)obj).getElementDecl();
                    setIcon(XWandSwingUtils.getIcon(elementDecl, null, false));
                    // Label text and tooltip come from the same helper, differing only in the
                    // final flag, and both use the panel's editor view.
                    setText(XWandSwingUtils.getText(elementDecl, editorView, false));
                    setToolTipText(XWandSwingUtils.getText(elementDecl, editorView, true));
                }
                else if (obj instanceof String)
                {
                    String arg = (String) obj;
                    setIcon(Icons.TOP_ICON);

                    // Definition text replaces the role only in definition view with a taxonomy
                    // set, and only when the definition exists and is non-empty.
                    if (templateTaxonomy != null 
                            && isShowDefinition())
                    {
                        Definition def = XWandUtils.getDefinition(templateTaxonomy
                                .getTaxonomySet(), arg);
                        if (def != null)
                        {
                            String defString = def.getValue();
                            if (defString != null && defString.length() > 0)
                                arg = defString;
                        }
                    }
                    setText(arg);

                }
            }
            else
            {
                // Values that are not tree nodes fall back to their toString.
                setText(value.toString());
            }

            return this;
        }

        public EditorView getEditorView()
        {
            return editorView;
        }

        public void setEditorView(EditorView arg)
        {
            // The panel's setEditorView delegates here, so this is where the panel reads its view
            // from.
            this.editorView = arg;
        }
    }
}
