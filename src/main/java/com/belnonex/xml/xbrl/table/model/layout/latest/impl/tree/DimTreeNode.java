/*
 * Tree node that carries a dimension domain member; the no-argument form gives TreeModel its
 * memberless root, whose get returns null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;

/**
 * Dimension tree node
 */
public class DimTreeNode extends TreeNode {
    private DomainMember member;

    public DimTreeNode () {
        super(null);
    }

    public DimTreeNode(DomainMember dm) {
        super(dm.getElementDecl());
        this.member = dm;
    }

    public DomainMember get() {
        return member;
    }
}
