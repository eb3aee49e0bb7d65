/*
 * Turns the selected nodes of a JTree into indented plain text for a copy drag or the clipboard.
 * createTransferable calls getSelectedPathsText, which keeps the tree in a field only while it
 * runs, because the class is its own Comparator and compare needs it to sort the paths by row.
 * Each path becomes one line, indented two spaces per level, and its label comes from
 * getDisplayString. getDisplayString unwraps a relationship to its target, then a dimensional
 * concept to its element declaration, and labels that through the editor view when one is set.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.tree.XLinkRole;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * compare reads the tree field, so this comparator works only during getSelectedPathsText, which
 * sets and clears that field.
 */
public class DimensionTreeTransferHandler extends TransferHandler
    implements Comparator {

    /**
     * <code>JTree</code> as the drag source.
     */
    private JTree tree;

    /**
     * When null, element declarations are labelled by their plain element name instead of an
     * editor label.
     */
    private EditorView editorView;

    /**
     * Any other component gives no transferable; a tree with no selection gives a StringSelection
     * of the null text.
     */
    protected Transferable createTransferable(final JComponent c) {
        if(c instanceof JTree)
            return new StringSelection(getSelectedPathsText((JTree) c));
        else
            return null;
    }

    /**
     * Returns a string that represents all of the selected nodes of this tree.
     */
    public String getSelectedPathsText(final JTree tree) {
        // Get paths
        TreePath[] paths = tree.getSelectionPaths();
        // Returns before the tree field is set, so an empty selection leaves no state behind.
        if(paths == null || paths.length == 0)
            return null;
        // create a string representation
        this.tree = tree;
        final StringBuffer buf = new StringBuffer();
        TreeModel model = tree.getModel();
        Object root = null;
        // Selection paths need not come back in display order, and compare needs the tree field
        // set just above.
        paths = getDisplayOrderPaths(paths);
        // firstLevel is the path count of a top-level visible node. With the root hidden, a child
        // of the root (count 2) gets level 0 and no indent, and a grandchild (count 3) gets level
        // 1 and two spaces.
        final int firstLevel = (tree.isRootVisible()) ? 1 : 2;
        for(int i = 0; i < paths.length; i++){
            final TreePath path = paths[i];
            Object node = path.getLastPathComponent();
            final boolean isLeaf = model.isLeaf(node);
            final int level = path.getPathCount() - firstLevel;
            for(int l = 0; l < level; l++)
                buf.append("  ");
            final String name = getDisplayString(path);
            buf.append(name + "\n");
        }
        // Drops the trailing newline; the selection is known to be non-empty here, so the buffer
        // has at least one character.
        buf.deleteCharAt(buf.length() - 1);
        final String selectionBuf = buf.toString();
        // Clears the field so the handler does not hold on to the tree after the call.
        this.tree = null;
        return selectionBuf;
    }

    /**
     * Orders paths by visible row, top first. getRowForPath gives -1 for a path that is not shown,
     * so such paths sort ahead of all others.
     */
    public int compare(final Object obj0, final Object obj1){
        final int r0 = tree.getRowForPath((TreePath) obj0);
        final int r1 = tree.getRowForPath((TreePath) obj1);
        return r0 - r1;
    }

    /**
     * Labels a node in two unwrapping steps, relationship to target and then concept to
     * ElementDecl, before choosing a label source.
     */
    String getDisplayString(final TreePath path){
        Object obj = path.getLastPathComponent();
        if(obj instanceof DefaultMutableTreeNode){
            String labelRole = null;
            final DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) obj;
            obj = node.getUserObject();
            // A relationship node is labelled by the item it points to: the hypercube, dimension
            // or domain member.
            if(obj instanceof HasHypercubeRelationship){
                final HasHypercubeRelationship rel =
                    (HasHypercubeRelationship) obj;
                obj = rel.getHypercube();
            } else
            if(obj instanceof HypercubeDimensionRelationship){
                final HypercubeDimensionRelationship rel =
                    (HypercubeDimensionRelationship) obj;
                obj = rel.getDimensionItem();
            } else
            if(obj instanceof DimensionDomainRelationship){
                final DimensionDomainRelationship rel =
                    (DimensionDomainRelationship) obj;
                obj = rel.getDomainMember();
            }
            // Each dimensional concept is reduced to its element declaration so one labelling rule
            // covers all of them.
            if(obj instanceof PrimaryItem){
                obj = ((PrimaryItem) obj).getElementDecl();
            } else
            if(obj instanceof Hypercube){
                obj = ((Hypercube) obj).getElementDecl();
            } else
            if(obj instanceof DimensionItem){
                obj = ((DimensionItem) obj).getElementDecl();
            } else
            if(obj instanceof DomainMember){
                obj = ((DomainMember) obj).getElementDecl();
            }
            if(obj instanceof ElementDecl){
                final ElementDecl elementDecl = (ElementDecl) obj;
                return (editorView != null)
                    ? ((labelRole != null)
                        ? (editorView.getLabelString(elementDecl, labelRole))
                        : editorView.getLabelString(elementDecl))
                    : elementDecl.getName();
            } else
            if(obj instanceof XLinkRole){
                // Link role nodes show their role string.
                return ((XLinkRole) obj).getXlLnkRole();
            } else
            return (obj != null) ? obj.toString() : null;
        } else {
            // Nodes that are not DefaultMutableTreeNode use toString; a null result is appended by
            // the caller as the text "null".
            return (obj != null) ? obj.toString() : null;
        }
    }

    /**
     * Copies into a list to sort with this comparator and returns a new array; the passed array is
     * left untouched.
     */
    TreePath[] getDisplayOrderPaths(TreePath[] paths){
        ArrayList <TreePath> list = new ArrayList <TreePath>();
        for(int i = 0; i < paths.length; i++)
            list.add(paths[i]);
        Collections.sort(list, this);
        int size = list.size();
        paths = new TreePath[size];
        for(int i = 0; i < size; i++)
            paths[i] = list.get(i);
        return paths;
    }

    public int getSourceActions(final JComponent c) {
        // Only copying is offered, so a drag never removes nodes from the source tree.
        return COPY;
    }


    /**
     * @return the editorView
     */
    public EditorView getEditorView() {
        return editorView;
    }


    /**
     * @param editorView the editorView to set
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

}
