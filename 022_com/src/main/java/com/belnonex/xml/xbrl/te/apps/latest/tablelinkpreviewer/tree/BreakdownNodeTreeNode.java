/*
 * Wraps one breakdown of a table definition for the previewer tree, together with the axis it
 * belongs to. The constructor walks the breakdown's root nodes and builds a wrapper for each rule
 * node, concept relationship node, dimension relationship node or aspect node; each wrapper builds
 * its own subtree while it is constructed. getTreeNode then returns a BREAKDOWN display node whose
 * label carries the axis and any children-first order, with each root's display subtree beneath it
 * in root order.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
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
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Breakdown Node Tree Node
 */
public class BreakdownNodeTreeNode extends AbstractTableTreeNode {

    /**
     * Root wrappers in the order of getRootNodes; entries that map to no wrapper type are left
     * out, so positions here need not match positions in the model list.
     */
    private List<DefinitionNodeTreeNode> childList = null;
    private TLBreakdown breakdown = null;
    /**
     * Supplied by the caller rather than read from the breakdown, and used only in the label.
     */
    private TLAxisType axisType = null;

    /**
     * Constructor
     *
     * @param breakdown     {@code TLBreakdown} Breakdown
     * @param parent        {@code AbstractTableTreeNode} Parent
     * @param axisType      {@code TLAxisType} AxisType
     * @param taxonomySet   {@code TaxonomySet} TaxonomySet
     * @param option        {@code TableOption} TableOption
     * @param view          {@code EditorView} editorView
     */
    public BreakdownNodeTreeNode(TLBreakdown breakdown, AbstractTableTreeNode parent, TLAxisType axisType,TaxonomySet taxonomySet, TableOption option, EditorView view) {
        super(parent, taxonomySet, view);

        this.childList = new ArrayList<DefinitionNodeTreeNode>();

        this.axisType = axisType;
        this.breakdown = breakdown;

        GNLLinkObjectList aspectNodeList = breakdown.getRootNodes();
        int size = aspectNodeList.size();
        for(int size_= 0; size_ < size; size_++){
            TLDefinitionNode defNode = (TLDefinitionNode)aspectNodeList.get(size_);
            // Stays null for a closed node that is neither a rule nor a relationship node, and for
            // an open node that is not an aspect node; the null check at the end of the loop then
            // drops it.
            DefinitionNodeTreeNode child = null;

            if (defNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
                TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)defNode;
                if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
                    TLRuleNode ruleNode = (TLRuleNode)closedNode;
                    child = new RuleNodeTreeNode(ruleNode, this, this.getTaxonomySet(), option, this.getEditorView());
                } else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
                    TLRelationshipNode relNode = (TLRelationshipNode)closedNode;
                    // Any relationship type other than concept relationship is wrapped as a
                    // dimension relationship node.
                    if (relNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                        TLConceptRelationshipNode conceptRelNode = (TLConceptRelationshipNode)relNode;
                        child = new ConceptRelationshipNodeTreeNode(conceptRelNode, this, this.getTaxonomySet(), this.getEditorView());

                    } else {
                        TLDimensionRelationshipNode dimensionRelNode = (TLDimensionRelationshipNode)relNode;
                        child = new DimensionRelationshipNodeTreeNode(dimensionRelNode, this, this.getTaxonomySet(), this.getEditorView());

                    }
                }
            } else {
                TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)defNode;
                if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
                    TLAspectNode aspectNode = (TLAspectNode)openNode;
                    child = new AspectNodeTreeNode(aspectNode, this, this.getTaxonomySet(), option, this.getEditorView());
                }
            }

            if (child != null) {
                this.childList.add(child);
            }
        }
    }

    /**
     * Get Tree Node
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    public ExtendedMutableTreeNode
    getTreeNode() {
        // Label example: an axis whose toString gives "x", with children-first order, gives
        // Breakdown (axis="x", parentChildOrder="children-first"); any other order, or none,
        // leaves out the second part.
        String titleStr = " (axis=\"" + this.axisType.toString() + "\"";
        TLParentChildOrder parentChildOrder = this.breakdown.getParentChildOrder();
        if (parentChildOrder != null && parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)) {
            titleStr = titleStr + ", parentChildOrder=\"children-first\"";
        }
        titleStr = titleStr + ")";

        ExtendedMutableTreeNode breakdownNode = new ExtendedMutableTreeNode("Breakdown" + titleStr, TreeNodeType.BREAKDOWN);
        {
            int size = this.childList.size();
            // Each root's display subtree is built fresh on every call, and a null result is
            // skipped.
            for (int size_= 0; size_ < size; size_++) {
                DefinitionNodeTreeNode defNode = this.childList.get(size_);
                ExtendedMutableTreeNode definitionTreeNode = defNode.getTreeNode();
                if (definitionTreeNode != null) {
                    breakdownNode.add(definitionTreeNode);
                }
            }
        }
        return breakdownNode;
    }


    /**
     * Get Tree Node Type
     *
     * @return {@code TreeNodeType} Tree Node Type
     */
    public TreeNodeType
    getTreeNodeType() {
        // Fixed type that sets breakdown wrappers apart from definition-node wrappers, which
        // report NODE.
        return TreeNodeType.BREAKDOWN;
    }
}
