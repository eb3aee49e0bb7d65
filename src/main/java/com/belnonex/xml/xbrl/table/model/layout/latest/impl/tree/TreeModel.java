/*
 * Builds a tree of DimTreeNode objects from a flat list of domain members so that the depth of
 * each member can be queried. The constructor picks a building strategy from the prefix of the
 * mode string. Every strategy hangs its nodes under a memberless root, so a top-level member has
 * layer 1. Parent and child relations come from DomainMember.getChildren and are compared by
 * identity.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;

import java.util.List;

/**
 * Tree model for domain member querying
 */
public class TreeModel {
    /**
     * Always a DimTreeNode with no member; the casts below depend on that.
     */
    private TreeNode rootNode = null;

    /**
     * Constructor
     * @param dms
     * @param mode querying mode
     */
    public TreeModel(List<DomainMember> dms, String mode) {
        rootNode = new DimTreeNode();
        if (dms.size() > 0) {
            // Mode must be non-null; an unrecognised mode leaves only the root, so layer then
            // returns 0 for every member.
            if (mode.startsWith("parent") || mode.startsWith("ancestor")) {
                addAncestors(dms, dms.size() - 1, (DimTreeNode)rootNode);
            } else if (mode.startsWith("child") || mode.startsWith("descendant")) {
                addDescendants(dms, 0, (DimTreeNode)rootNode);
            } else if (mode.startsWith("sibling") || mode.startsWith("sibling-or-descendant")) {
                // Reorders the caller's list in place, so it must be modifiable.
                orderParentsFirst(dms);
                addSiblings(dms, 0, (DimTreeNode)rootNode);
            }
        }
    }

    /**
     * Add ancestors
     * @param dms
     * @param c index
     * @param node
     */
    private void addAncestors(List<DomainMember> dms, int c, DimTreeNode node) {
        // Chains members from the last index down to 0, each becoming the only child of the one
        // before; for example [A, B, C] yields root, C, B, A, so layer(A) is 3.
        DomainMember dm = dms.get(c);
        DimTreeNode cnode = new DimTreeNode(dm);
        node.addChild(cnode);
        if (c > 0) {
            addAncestors(dms, c - 1, cnode);
        }
    }

    /**
     * Add descendants
     * @param dms
     * @param c index
     * @param node
     */
    private void addDescendants(List<DomainMember> dms, int c, DimTreeNode node) {
        // Places each member in list order: the next member nests under the current one if it is a
        // direct child, else under the nearest earlier member it descends from, else under the
        // root. For example, with B and C both children of A, [A, B, C] puts B under A, and C, not
        // being B's child, is found under A by the backward search.
        if (dms.size() > 0) {
            DomainMember dm = dms.get(c);
            DimTreeNode cnode = new DimTreeNode(dm);
            node.addChild(cnode);
            if (c < dms.size() - 1) {
                DomainMember nextDM = dms.get(c + 1);
                if (isDirectChild(dm, nextDM)) {
                    addDescendants(dms, c + 1, cnode);
                } else {
                    boolean found = false;
                    // Searching backwards from c - 1 picks the closest earlier enclosing member,
                    // which is the deepest one already placed.
                    for (int i = c - 1; i >= 0 ; i--) {
                        DomainMember exDM = dms.get(i);
                        if (isDescendant(exDM, dms.get(c + 1))) {
                            addDescendants(dms, c + 1, findNode((DimTreeNode)rootNode, exDM));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        addDescendants(dms, c + 1, (DimTreeNode)rootNode);
                    }
                }
            }
        }
    }

    /**
     * Ordering parents first
     * @param dms
     */
    private void orderParentsFirst(List<DomainMember> dms) {
        // For each position, the first later entry that is the parent of the entry there is moved
        // in front of it; for example [B, A] with A the parent of B becomes [A, B]. Remove
        // followed by add keeps the size, so z stays valid.
        for (int i = 0, z = dms.size(); i < z; i++) {
            DomainMember base = dms.get(i);
            for (int j = i + 1; j < z; j++) {
                DomainMember target = dms.get(j);
                if (base.getParent() == target) {
                    dms.add(i, dms.remove(j));
                    break;
                }
            }
        }
    }

    /**
     * Add siblings
     * @param dms
     * @param c index
     * @param node
     */
    private void addSiblings(List<DomainMember> dms, int c, DimTreeNode node) {
        // The next member nests under the current one when it lies anywhere below it, otherwise it
        // becomes the current one's sibling under the same node; for example [A, B, C] with B a
        // child of A and C unrelated to B puts both B and C under A.
        DomainMember dm = dms.get(c);
        DimTreeNode cnode = new DimTreeNode(dm);
        node.addChild(cnode);
        if (c < dms.size() - 1) {
            DomainMember nextDM = dms.get(c + 1);
            if (isDirectChild(dm, nextDM) || isDescendant(dm, nextDM)) {
                addSiblings(dms, c + 1, cnode);
            } else {
                addSiblings(dms, c + 1, node);
            }
        }
    }

    /**
     * Check child
     * @param dm1
     * @param dm2
     * @return
     */
    private boolean isDirectChild(DomainMember dm1, DomainMember dm2) {
        DomainMemberList dml = dm1.getChildren();
        for (int i = 0, z = dml.size(); i < z; i++) {
            if (dml.get(i) == dm2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check descendant
     * @param dm1
     * @param dm2
     * @return
     */
    private boolean isDescendant(DomainMember dm1, DomainMember dm2) {
        // Depth-first search through all children, so a match at any depth counts, unlike
        // isDirectChild, which checks only the first level.
        DomainMemberList dml = dm1.getChildren();
        for (int i = 0, z = dml.size(); i < z; i++) {
            DomainMember child = dml.get(i);
            if (child == dm2) {
                return true;
            }
            boolean track = isDescendant(child, dm2);
            if (track) {
                return track;
            }
        }
        return false;
    }

    /**
     * Find node for the domain member
     * @param node
     * @param dm
     * @return
     */
    private DimTreeNode findNode(DimTreeNode node, DomainMember dm) {
        // Depth-first by identity, returning the first match or null.
        if (node == null) {
            return null;
        }
        if (node.get() == dm) {
            return node;
        }
        List<TreeNode> list = node.getChildren();
        for (int i = 0, z = list.size(); i < z; i++) {
            DimTreeNode findNode = findNode((DimTreeNode)list.get(i), dm);
            if (findNode != null) {
                return findNode;
            }
        }
        return null;
    }

    /**
     * Get layer number for the domain member
     * @param dm
     * @return
     */
    public int layer(DomainMember dm) {
        // The root is depth 0, so a result of 0 means the member was not found.
        return findLayer(dm, (DimTreeNode)rootNode, 0);
    }

    /**
     * Find layer number for the domain member
     * @param dm
     * @param node
     * @param c counter
     * @return
     */
    private int findLayer(DomainMember dm, DimTreeNode node, int c) {
        if (node.get() == dm) {
            return c;
        }
        List<TreeNode> list = node.getChildren();
        for (int i = 0, z = list.size(); i < z; i++) {
            int findLayer = findLayer(dm, (DimTreeNode)list.get(i), c + 1);
            // Any match below the root is at least 1, so a positive value distinguishes a hit from
            // not found.
            if (findLayer > 0) {
                return findLayer;
            }
        }
        return 0;
    }
}
