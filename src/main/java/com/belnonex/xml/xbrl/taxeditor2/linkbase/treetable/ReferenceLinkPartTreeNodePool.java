package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The pool for ReferenceLinkPartTreeNode tree nodes.
 */
public final class ReferenceLinkPartTreeNodePool implements Serializable {
    /** The map for reference link part tree nodes */
    private HashMap treeNodeMap;

    /**
     * Creates an ReferenceLinkPartTreeNodePool object.
     */
    public ReferenceLinkPartTreeNodePool() {
        treeNodeMap = new HashMap();
    }

    /**
     * Adds the ReferenceLinkPartTreeNode.
     * 
     * @param treeNode
     *            The ReferenceLinkPartTreeNode.
     */
    public void addTreeNode(ReferenceLinkPartTreeNode treeNode) {
        ElementDecl basicElement = treeNode.getElementDecl();
        Reference ref = treeNode.getReference();
        Part part = treeNode.getPart();

        HashMap refMap = (HashMap) treeNodeMap.get(basicElement);
        if (refMap == null) {
            refMap = new HashMap();
            treeNodeMap.put(basicElement, refMap);
        }

        HashMap partMap = (HashMap) refMap.get(ref);
        if (partMap == null) {
            partMap = new HashMap();
            refMap.put(ref, partMap);
        }

        if (part != null) {
            partMap.put(part, treeNode);
        }
    }

    /**
     * Adds all child ReferenceLinkPartTreeNode of <code>parentNode</code>.
     * 
     * @param parentNode
     *            The ReferenceLinkTreeNode.
     */
    public void addAllChildTreeNodes(ReferenceLinkTreeNode parentNode) {
        for (int i = 0; i < parentNode.getChildCount(); i++) {
            if (parentNode.getChildAt(i) instanceof ResourceLinkTreeNode) {
                addTreeNode((ReferenceLinkPartTreeNode) parentNode.getChildAt(i));
            }
        }
    }

    /**
     * Gets the ReferenceLinkPartTreeNode with <code>referenceLink</code>,
     * <code>element</code>, <code>ref</code> and <code>part</code>. If not
     * found, then returns <code>null</code>.
     * 
     * @param referenceLink
     *            The ReferenceLink.
     * @param element
     *            The Element.
     * @param ref
     *            The Reference.
     * @param part
     *            The Part.
     * @return The ReferenceLinkPartTreeNode. If not found, then returns
     *         <code>null</code>.
     */
    public ReferenceLinkPartTreeNode getTreeNode(ReferenceLink referenceLink,
            ElementDecl element, Reference ref, Part part) {
        HashMap refMap = (HashMap) treeNodeMap.get(element);
        if (refMap == null) {
            return null;
        }

        HashMap partMap = (HashMap) refMap.get(ref);
        if (partMap != null) {
            return (ReferenceLinkPartTreeNode) partMap.get(part);
        }

        return null;
    }

    /**
     * Determines whether or not this map contains ReferenceLinkPartTreeNode
     * with <code>referenceLink</code>, <code>basicElement</code>,
     * <code>ref</code> and <code>part</code>.
     * 
     * @param referenceLink
     *            The ReferenceLink.
     * @param basicElement
     *            The basic Element.
     * @param ref
     *            The Reference.
     * @param part
     *            The Part.
     * @return <code>true</code> if and only if this pool contains
     *         ReferenceLinkPartTreeNode with <code>referenceLink</code>,
     *         <code>basicElement</code>, <code>ref</code> and
     *         <code>part</code>. Otherwise <code>false</code>.
     */
    public boolean containsKey(ReferenceLink referenceLink,
            ElementDecl basicElement, Reference ref,
            Part part) {
        HashMap refMap = (HashMap) treeNodeMap.get(basicElement);
        if (refMap == null) {
            return false;
        }

        HashMap partMap = (HashMap) refMap.get(ref);
        if (partMap != null) {
            return partMap.containsKey(part);
        }

        return false;
    }

    /**
     * Clears this pool.
     */
    public void clear() {
        treeNodeMap.clear();
    }
}
