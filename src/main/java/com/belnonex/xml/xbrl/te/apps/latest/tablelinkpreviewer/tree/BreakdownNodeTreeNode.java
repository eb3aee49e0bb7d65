/*
 * Represents one breakdown of a table on a given axis and fills it with the breakdown's root
 * definition nodes. The constructor records the axis type on this node. rebuild walks the root
 * nodes in list order and picks a tree node subclass from the definition-node, closed-node and
 * relationship types. Each chosen child goes through the path-stack addChild, which attaches it
 * and then rebuilds its own subtree, so rebuilding a breakdown expands the whole definition tree
 * below it.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;

import java.util.Stack;

public class BreakdownNodeTreeNode extends ExtendedMutableTreeNode {

    private static final long serialVersionUID = -8299320165157262331L;

    /**
     * The axis type is stored only on this node; the children created in rebuild are not given it.
     */
    public BreakdownNodeTreeNode(final TLBreakdown breakdown, final TLAxisType axisType) {
        super(breakdown, TreeNodeType.BREAKDOWN);
        setAxisType(axisType);
    }

    public TLBreakdown getBreakdown() {
        return (TLBreakdown) getTableLinkObject();
    }

    @Override
    public void rebuild(Stack<Object> pathStack) {
        super.rebuild(pathStack);
        TLBreakdown breakdown = getBreakdown();
        GNLLinkObjectList list = breakdown.getRootNodes();
        // An empty root-node list leaves the breakdown as a leaf.
        int max = list.size();
        for (int i = 0; i < max; i++) {
            TLDefinitionNode def1 = (TLDefinitionNode) list.get(i);
            DefinitionNodeTreeNode child = null;
            // Rule, concept relationship, dimension relationship and aspect nodes get tree nodes,
            // as in AspectNodeTreeNode's child-axis loop. Any other type yields null, which
            // addChild skips.
            if (def1.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
                TLClosedDefinitionNode def2 = (TLClosedDefinitionNode) def1;
                if (def2.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
                    TLRuleNode def3 = (TLRuleNode) def2;
                    child = new RuleNodeTreeNode(def3);
                } else if (def2.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
                    TLRelationshipNode def3 = (TLRelationshipNode) def2;
                    // A relationship node that is not the concept kind is cast to a dimension
                    // relationship node.
                    if (def3.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                        TLConceptRelationshipNode def4 = (TLConceptRelationshipNode)def3;
                        child = new ConceptRelationshipNodeTreeNode(def4);
                    } else {
                        TLDimensionRelationshipNode def4 = (TLDimensionRelationshipNode)def3;
                        child = new DimensionRelationshipNodeTreeNode(def4);
                    }
                }
            } else {
                TLOpenDefinitionNode def3 = (TLOpenDefinitionNode) def1;
                if (def3.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
                    TLAspectNode def4 = (TLAspectNode) def3;
                    child = new AspectNodeTreeNode(def4);
                }
            }
            // Each root node's object is pushed on pathStack while its subtree is built and popped
            // afterwards, even if building throws.
            addChild(child, pathStack);
        }
    }
}
