/*
 * Expands an aspect node of a table definition into preview tree children. rebuild first adds a
 * leaf for the aspect node's child element, then one subtree per child axis, then one per filter.
 * Each child axis is matched on its definition-node type to a tree node subclass. Axes and filters
 * both go through the path-stack form of addChild, so each is rebuilt recursively and skipped if
 * its model object is already on the current path.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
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

public class AspectNodeTreeNode extends DefinitionNodeTreeNode {

    private static final long serialVersionUID = 1575241129089889505L;

    public AspectNodeTreeNode(TLAspectNode tableLinkObject) {
        super(tableLinkObject);
    }

    /**
     * The cast holds because the constructor only accepts a TLAspectNode and the stored object has
     * no setter.
     */
    public TLAspectNode getAspectNode() {
        return (TLAspectNode) getTableLinkObject();
    }

    @Override
    public void rebuild(Stack<Object> pathStack) {
        super.rebuild(pathStack);
        TLAspectNode pDef = getAspectNode();
        TLAspectNodeChildElement celm = pDef.getChildElement();
        // With no child element, node stays null and addChild ignores it; a present element
        // becomes a leaf that is not rebuilt.
        ExtendedMutableTreeNode node = celm != null ? new ExtendedMutableTreeNode(celm,
            TreeNodeType.ASPECTVALUE) : null;
        addChild(node);
        GNLLinkObjectList list1 = pDef.getChildAxes();
        int max = list1.size();
        for (int i = 0; i < max; i++) {
            TLDefinitionNode def1 = (TLDefinitionNode) list1.get(i);
            DefinitionNodeTreeNode child = null;
            // A type that matches no branch below leaves child null, and addChild drops it.
            // Examples are a closed node that is neither a rule nor a relationship node, and an
            // open node that is not an aspect node.
            if (def1.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
                TLClosedDefinitionNode def2 = (TLClosedDefinitionNode) def1;
                if (def2.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
                    child = new RuleNodeTreeNode(
                        (TLRuleNode)def1);
                } else if (def2.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
                    TLRelationshipNode def3 = (TLRelationshipNode)def1;
                    if (def3.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                        child = new ConceptRelationshipNodeTreeNode(
                            (TLConceptRelationshipNode)def1);
                    } else {
                        // Any relationship node whose axis type is not the concept kind is treated
                        // as a dimension relationship node.
                        child = new DimensionRelationshipNodeTreeNode(
                            (TLDimensionRelationshipNode)def1);
                    }
                }
            } else {
                TLOpenDefinitionNode def3 = (TLOpenDefinitionNode) def1;
                if (def3.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
                    child = new AspectNodeTreeNode(
                        (TLAspectNode)def3);
                }
            }
            // Passing pathStack makes a nested node that refers back to an ancestor's model object
            // stop here instead of recursing.
            addChild(child, pathStack);
        }

        // Filters are added after all child axes, so they come below them in the tree.
        GNLLinkObjectList list2 = pDef.getFilters();
        max = list2.size();
        for (int i = 0; i < max; i++) {
            FLFilter filter = (FLFilter) list2.get(i);
            ExtendedMutableTreeNode child = new FLFilterTreeNode(filter);
            addChild(child, pathStack);
        }
    }
}
