/*
 * Shared base for tree nodes that wrap a table definition node, fixing the tree node type to NODE
 * for every subclass.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;

public abstract class DefinitionNodeTreeNode extends ExtendedMutableTreeNode {

    private static final long serialVersionUID = 2143825013510677250L;

    public DefinitionNodeTreeNode(TLDefinitionNode tableLinkObject) {
        super(tableLinkObject, TreeNodeType.NODE);
    }
}
