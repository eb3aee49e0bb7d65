/*
 * Shows a dimension relationship node with its settings as leaf children. After the inherited
 * relationship-node build, rebuild appends relationship sources and then the dimension and
 * dimension-expression leaves. Linkroles, formula axis and generations, with their expressions,
 * follow. Unlike the concept variant it adds no arcrole, linkname or arcname leaves, and each leaf
 * appears only when its source gives a non-null value.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.te.utils.TLUtils;

import java.util.Stack;

public class DimensionRelationshipNodeTreeNode extends RelationshipNodeTreeNode {

    private static final long serialVersionUID = 3409310539581024447L;

    public DimensionRelationshipNodeTreeNode(TLDimensionRelationshipNode tableLinkObject) {
        super(tableLinkObject);
    }

    public TLDimensionRelationshipNode getDimensionRelationshipNode() {
        return (TLDimensionRelationshipNode) getTableLinkObject();
    }

    @Override
    public void rebuild(Stack<Object> pathStack) {
        super.rebuild(pathStack);
        TLDimensionRelationshipNode dimensionRelationshipNode = getDimensionRelationshipNode();

        // ----------------------------
        // TLRelationshipSource
        // ----------------------------
        addChildren(getRelationshipSources(dimensionRelationshipNode));

        // ----------------------------
        // the following is TLDimensionRelationshipNode specific.
        // ----------------------------
        addChild(dimensionNode());
        addChild(dimensionExpressionNode());

        // retained linkrole
        addChildren(getLinkroles(dimensionRelationshipNode));

        // preserverd TLFormulaAxis
        addChild(getFormulaAxis(dimensionRelationshipNode));

        // preserverd TLFormulaAxis expression
        addChild(getFormulaAxisExpression(dimensionRelationshipNode));

        // preserverd TLGenerations
        addChild(getGenerations(dimensionRelationshipNode));

        // preserverd TLGenerations expression
        addChild(getGenerationsExpression(dimensionRelationshipNode));
    }

    /**
     * Both helpers only pick the setting name handed to createValueNode.
     */
    private ExtendedMutableTreeNode dimensionNode() {
        return createValueNode("Dimension");
    }

    private ExtendedMutableTreeNode dimensionExpressionNode() {
        return createValueNode("DimensionExpression");
    }

    /**
     * Adds a leaf only when TLUtils.toString gives non-null text for the setting. The leaf stores
     * this relationship node plus the setting name, such as "Dimension", as its sub-id, not the
     * text.
     */
    private ExtendedMutableTreeNode createValueNode(String valueType) {
        TLDimensionRelationshipNode node = getDimensionRelationshipNode();
        Object value = TLUtils.toString(null, node, valueType, null);
        return value != null ? new ExtendedMutableTreeNode(node, valueType, TreeNodeType.ASPECTVALUE) : null;
    }
}
