/*
 * A Swing panel wrapping an ElementDeclListTree that shows a taxonomy set's element declarations
 * and turns tree selections into ElementDecl arrays for registered listeners. setTaxonomySet
 * builds the node creator from the current filter and sorter, so values set earlier take effect. A
 * later setFilter rebuilds the tree and keeps the first selected declaration selected. Each
 * selection change or double click sends elementDeclSelectionChanged; elementDeclPathChanged is
 * sent only when the first selected declaration differs from the last one seen. Programmatic
 * selection walks the whole tree, matching either by object identity or by namespace and name.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A panel containing a tree which has ElementDecl objects in the leaf node
 */
public class SchemaListPanel extends JPanel implements TreeSelectionListener {
    private javax.swing.event.ChangeListener changeListener;


    /**
     * Listeners are kept in registration order and notified in that order; the same listener can
     * be added twice and is then called twice.
     */
    private List elemDeclListenerList;
    /**
     * Scratch list reused by getSelectedElementDecls, which empties it before returning so each
     * call starts from empty.
     */
    private List tmpSelectedElems;

    private ElementDeclListTree tree;
    private ElementDeclDefaultMutableTreeNodeCreator creator;
    private TaxonomySet taxonomySet;
    private Filter filter;
    private Comparator sorter;

    /**
     * The first declaration of the last non-empty selection; valueChanged compares against it to
     * decide whether to send a path change.
     */
    private ElementDecl firstSelectedElementDecl;


    public SchemaListPanel() {
        tree = createElementDeclListTree();
        tree.setDraggable(false);
        tree.setPopupMenuEnabled(false);

        TaxonomyEditability editability = new TaxonomyEditability();
        tree.setTaxonomyEditability(editability);


        setLayout(new java.awt.BorderLayout());
        add(new JScrollPane(tree), java.awt.BorderLayout.CENTER);

        elemDeclListenerList = new ArrayList();


        tree.addTreeSelectionListener(this);
        // A double click re-sends the current selection even when it has not changed; a path
        // change still fires only if the first declaration differs.
        tree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                if (e.getClickCount() == 2) {
                    valueChanged(null);
                }
            }
        });
        tmpSelectedElems = new ArrayList();
    }

    /**
     * Factory hook for subclasses. It is called as the constructor's first step, before the
     * listener and scratch lists exist, so an override must not use this panel's fields.
     */
    protected ElementDeclListTree createElementDeclListTree() {
        return new ElementDeclListTree();
    }

    public ElementDeclListTree getElementDeclListTree() {
        return tree;
    }

    public com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * The new creator takes the panel's current filter and sorter and skips XBRL standard schemas;
     * the tree is not rebuilt here.
     */
    public void setTaxonomySet(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
        creator = new ElementDeclDefaultMutableTreeNodeCreator(this.taxonomySet);
        creator.setXbrlStdSchemaIgnored(true);
        creator.setFilter(this.filter);
        creator.setSorter(this.sorter);
        tree.setTreeNodeCreator(creator);
    }

    public void setEditorView(EditorView view) {
        tree.setEditorView(view);
        tree.revalidate();
        tree.repaint();
    }


    /**
     * Returns null rather than an empty array when nothing is selected or no selected node holds
     * an ElementDecl; the order follows getSelectionPaths.
     */
    public ElementDecl[] getSelectedElementDecls() {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return null;
        }
        for (TreePath selectedNodePath : paths) {
            Object nodeObj = selectedNodePath.getLastPathComponent();
            if (!(nodeObj instanceof DefaultMutableTreeNode)) {
                continue;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeObj;
            Object userObj = node.getUserObject();

            // Nodes whose user object is not an ElementDecl, such as grouping nodes, are left out.
            if (userObj instanceof ElementDecl) {
                tmpSelectedElems.add(userObj);
            }
        }
        ElementDecl[] elementDecls = null;
        if (tmpSelectedElems.isEmpty()) {
            elementDecls = null;
        } else {
            elementDecls = new ElementDecl[tmpSelectedElems.size()];
            elementDecls = (ElementDecl[]) tmpSelectedElems.toArray(
                    elementDecls);
        }
        // Clearing keeps the shared scratch list empty for the next call.
        tmpSelectedElems.clear();
        return elementDecls;
    }

    public void addElementDeclSelectionListener(
            ElementDeclSelectionListener listener) {
        elemDeclListenerList.add(listener);
    }

    public void removeElementDeclSelectionListener(
            ElementDeclSelectionListener listener) {
        elemDeclListenerList.remove(listener);
    }

    protected void fireElementDeclSelectionChanged(ElementDecl[] elementDecls) {
        ElementDeclSelectionListener listener;
        int size = elemDeclListenerList.size();
        for (int i = 0; i < size; i++) {
            listener = (ElementDeclSelectionListener) elemDeclListenerList.get(
                    i);
            listener.elementDeclSelectionChanged(this, elementDecls);
        }
    }

    protected void fireElementDeclPathChanged(String targetNamespace,
                                              String elementDeclName, ElementDecl[] elementDecls) {
        ElementDeclSelectionListener listener;
        int size = elemDeclListenerList.size();
        for (int i = 0; i < size; i++) {
            listener = (ElementDeclSelectionListener) elemDeclListenerList.get(
                    i);
            listener.elementDeclPathChanged(this, targetNamespace,
                    elementDeclName, elementDecls);
        }
    }

    /**
     * The event is never read, so the double-click handler can pass null.
     */
    public void valueChanged(TreeSelectionEvent e) {
        ElementDecl[] elementDecls = getSelectedElementDecls();

        fireElementDeclSelectionChanged(elementDecls);

        // On deselection, listeners get a path change of all nulls only if something was selected
        // before.
        if (elementDecls == null || elementDecls.length == 0) {
            if (firstSelectedElementDecl != null) {
                fireElementDeclPathChanged(null, null, null);
            }
            firstSelectedElementDecl = null;
            return;
        }
        // equals with a null argument is false, so the first selection always fires. Selecting A,
        // then A and B, keeps A first and sends no path event; selecting B alone then sends {B}.
        if (!elementDecls[0].equals(firstSelectedElementDecl)) {
            fireElementDeclPathChanged(null, null,
                    new ElementDecl[] {elementDecls[ 0]});
            firstSelectedElementDecl = elementDecls[0];
        }
    }

    /**
     * If the lead selected node already holds this exact object, the selection is left untouched.
     */
    public void selectElementDecl(ElementDecl elementDecl) {
        TreePath tp = tree.getSelectionPath();
        if (tp != null) {
            DefaultMutableTreeNode curNode =
                    (DefaultMutableTreeNode) tp.getLastPathComponent();
            if (curNode.getUserObject() == elementDecl) {
                return;
            }
        }
        tree.clearSelection();
        DefaultMutableTreeNode root =
                (DefaultMutableTreeNode) tree.getModel().getRoot();
        if(root != null) {
        selectElementDeclSub(root, elementDecl);
    }
    }

    private void selectElementDeclSub(DefaultMutableTreeNode node,
                                      ElementDecl decl) {
        Object userObject = node.getUserObject();
        // The search does not stop at a match; each call to setSelectionPath replaces the previous
        // selection, so the last matching node in depth-first order ends up selected.
        if (userObject instanceof ElementDecl && (userObject == decl)) {
            TreePath tp = new TreePath(node.getPath());
            tree.setSelectionPath(tp);
            tree.scrollPathToVisible(tp);
        }
        int size = node.getChildCount();
        for (int i = 0; i < size; i++) {
            selectElementDeclSub((DefaultMutableTreeNode) node.getChildAt(i),
                    decl);
        }
    }

    /**
     * The selection is cleared even when nothing matches, so a failed lookup leaves the tree with
     * no selection.
     */
    public void selectElementDecl(String targetNamspace, String name) {
        tree.clearSelection();
        DefaultMutableTreeNode root =
                (DefaultMutableTreeNode) tree.getModel().getRoot();
        if(root != null) {
        selectElementDeclSub(root, targetNamspace, name);
    }
    }

    private void selectElementDeclSub(DefaultMutableTreeNode node,
                                      String targetNamespace, String name) {
        Object userObject = node.getUserObject();
        if (userObject instanceof ElementDecl) {
            ElementDecl decl = (ElementDecl) userObject;
            // targetNamespace and name must be non-null, because equals is called on them for each
            // ElementDecl node.
            if (targetNamespace.equals(decl.getOwnerXMLSchema().
                    getTargetNamespaceOfIncludingSchema()) &&
                    name.equals(decl.getName())) {
                TreePath tp = new TreePath(node.getPath());
                tree.setSelectionPath(tp);
                tree.scrollPathToVisible(tp);
            }
        }
        int size = node.getChildCount();
        for (int i = 0; i < size; i++) {
            selectElementDeclSub((DefaultMutableTreeNode) node.getChildAt(i),
                    targetNamespace, name);
        }
    }

    /**
     * Only the first selected declaration survives the rebuild. It is reselected by identity, so
     * if the rebuilt nodes hold different objects, nothing ends up selected.
     */
    public void updateTree() {
        ElementDecl[] selectedDecls = getSelectedElementDecls();

        tree.updateTree();

        if (selectedDecls != null && selectedDecls.length > 0) {
            selectElementDecl(selectedDecls[0]);
        }
    }

    public Filter getFilter() {
        return filter;
    }

    public Comparator getSorter() {
        return sorter;
    }

    /**
     * Once a creator exists, a new filter rebuilds the tree immediately.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
        if (creator != null) {
            creator.setFilter(filter);
            updateTree();
        }
    }

    /**
     * Unlike setFilter, this does not rebuild; the new order shows at the next updateTree.
     */
    public void setSorter(Comparator sorter) {
        this.sorter = sorter;
        if (creator != null) {
            creator.setSorter(sorter);
        }
    }

    /**
     * Counts only the root's direct children, not every leaf, and gives 0 when the model has no
     * root.
     */
    public int getElementCount() {
        DefaultMutableTreeNode root =
                (DefaultMutableTreeNode) tree.getModel().getRoot();
        if(root != null) {
        return root.getChildCount();
    }
    return 0;
    }

    public boolean isDraggable() {
        return tree.isDraggable();
    }

    public void setDraggable(boolean b) {
        tree.setDraggable(b);
    }

    public javax.swing.event.ChangeListener getChangeListener() {
        return this.changeListener;
    }

    public void setChangeListener(javax.swing.event.ChangeListener changeListener) {
        this.changeListener = changeListener;
    }


}
