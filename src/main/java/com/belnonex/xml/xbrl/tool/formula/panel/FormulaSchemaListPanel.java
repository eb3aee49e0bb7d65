package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObjectTransferable;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is used to provide a drag and drop functionality to a <code>SchemaListPanel</code>.
 */
public class FormulaSchemaListPanel extends SchemaListPanel {
    /**
     * This is the object that is the start of the drag
     */
    private Object dragSrcObj;

    /**
     * A mapping between <code>ElementDecl</code> and <code>DefaultMutableTreeNode</code> objects. This
     * map helps find a tree node for a given element declaration.
     */
    private Map    elementDeclNodeMap = new HashMap();

    /**
     * A constructor with the object starting the drag.
     * @param dragSrcObj       The object that is the start of the drag.
     */
    public FormulaSchemaListPanel(Object dragSrcObj) {
        this.dragSrcObj = dragSrcObj;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel#createElementDeclListTree()
     */
    protected ElementDeclListTree createElementDeclListTree() {
        // Factory override so the tree's drags carry dragSrcObj in a FormulaTransferObject.
        return new FormulaElementDeclListTree();
    }

    /**
     * Given an element declaration, this method selects the corresponding tree node of
     * <code>ElementDeclListTree</code> and scrolls the selected tree node to visible area.
     *
     * @param elementDecl      The element declaration to be selected.
     */
    public void selectElementDecl(ElementDecl elementDecl) {
        // Declarations missing from the current tree have no entry and are silently ignored.
        DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)elementDeclNodeMap.get(elementDecl);

        if (newNode != null) {
            TreePath path = new TreePath(newNode.getPath());

            // Selection
            getElementDeclListTree().setSelectionPath(path);

            // Visible scroll
            Rectangle pathBounds = getElementDeclListTree().getPathBounds(path);

            // getPathBounds returns null when no row is laid out for the path; scrolling is then
            // skipped.
            if (pathBounds != null) {
                // Narrowing the bounds to 10 pixels means only the row's left edge has to be
                // visible, so a long label does not force a horizontal scroll.
                pathBounds.setSize(10, pathBounds.height);
                if (!getElementDeclListTree().getVisibleRect().contains(pathBounds)) {
                    getElementDeclListTree().scrollRectToVisible(pathBounds);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel#updateTree()
     */
    public void updateTree() {
        // The selection is captured first, because updateTree rebuilds the nodes. Only the first
        // previously selected declaration is reselected.
        ElementDecl[] selectedDecls = getSelectedElementDecls();
        getElementDeclListTree().updateTree();

        // The map must be rebuilt after the tree update; otherwise it would still point at the
        // replaced nodes.
        updateNodeMap();

        if (selectedDecls != null && selectedDecls.length > 0)
            selectElementDecl(selectedDecls[0]);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel#setTaxonomySet(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet)
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        super.setTaxonomySet(taxonomySet);
        updateNodeMap();
    }

    /**
     * Builds the map that has the mapping between <code>ElementDecl</code> and
     * <code>DefaultMutableTreeNode</code> objects.
     */
    private void updateNodeMap() {
        elementDeclNodeMap.clear();

        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode)getElementDeclListTree().getModel().getRoot();

        // If a declaration appears under several nodes, put keeps the one reached last in
        // breadth-first order.
        for (Enumeration enumeration = root.breadthFirstEnumeration(); enumeration.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            Object nodeObject = node.getUserObject();
            if (nodeObject instanceof ElementDecl)
                elementDeclNodeMap.put(nodeObject, node);
        }
    }

    /**
     * This inner class is used for creating the drag and drop functionality for the view panel
     * <code>ElementDeclListTree</code>.
     */
    private class FormulaElementDeclListTree extends ElementDeclListTree {
        /*
         * (non-Javadoc)
         *
         * @see com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree#createTransferable()
         */
        protected Transferable createTransferable() {
            TreePath[] selectionPaths = getSelectionPaths();
            // No selection means no transferable, so no drag starts.
            if (selectionPaths == null || selectionPaths.length == 0)
                return null;

            // Becomes null when any selected node is not an ElementDecl. The text is still built
            // from the declarations that are present.
            ElementDecl[] elementDecls = getElementDecls(selectionPaths);

            return new FormulaTransferObjectTransferable(
                new FormulaTransferObject(dragSrcObj, null, elementDecls, getText(selectionPaths)));
        }

        /**
         * Gets all the element declarations for a given tree path selection
         *
         * @param paths            Tree path selection.
         * @return                 An array of <code>ElementDecl</code> corresponding to the given
         *                         path selection.
         */
        private ElementDecl[] getElementDecls(TreePath[] paths) {
            ElementDecl[] elementDecls = new ElementDecl[paths.length];

            for (int i = 0, n = paths.length; i < n; i++) {
                Object userObject =
                    ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
                // A single non-declaration node makes the whole result null, not a shorter array.
                if (!(userObject instanceof ElementDecl))
                    return null;

                elementDecls[i] = (ElementDecl)userObject;
            }
            return elementDecls;
        }

        /**
         * Gets the display text name for a given tree path selection.
         *
         * @param paths            Tree path selection.
         * @return                 Display text name for the given path.
         */
        private String getText(TreePath[] paths) {
            if (paths == null || paths.length == 0)
                return null;

            StringBuffer sb = new StringBuffer();

            // With an editor view the label string is used, otherwise the element name. Each entry
            // ends in a newline, for example "A\nB\n" for two declarations.
            EditorView editorView = getEditorView();

            for (int i = 0; i < paths.length; i++) {
                TreePath path = paths[i];

                Object userObject =
                    ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
                if (userObject instanceof ElementDecl) {
                    ElementDecl elementDecl = (ElementDecl)userObject;

                    if (editorView != null) {
                        sb.append(editorView.getLabelString(elementDecl));
                        }
                    else
                        sb.append(elementDecl.getName());

                    sb.append('\n');
                }
            }

            return sb.toString();
        }
    }
}
