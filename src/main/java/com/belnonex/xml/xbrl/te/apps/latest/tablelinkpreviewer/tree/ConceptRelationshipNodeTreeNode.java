/*
 * Shows a concept relationship node with its settings as leaf children. rebuild runs the inherited
 * relationship-node build, then appends relationship sources and linkroles from inherited helpers.
 * It ends with a fixed run of single value leaves, each present only when its setting has a value.
 * The value leaves reuse the same model object with a sub-id naming the setting, and none of them
 * is rebuilt.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.te.utils.TLUtils;

import java.util.Stack;

public class ConceptRelationshipNodeTreeNode extends RelationshipNodeTreeNode {

    private static final long serialVersionUID = 7655661994137042707L;

    public ConceptRelationshipNodeTreeNode(TLConceptRelationshipNode tableLinkObject) {
        super(tableLinkObject);
    }

    public TLConceptRelationshipNode getConceptRelationshipNode() {
        return (TLConceptRelationshipNode) getTableLinkObject();
    }

    @Override
    public void rebuild(Stack<Object> pathStack) {
        // Children are appended in the order written below, which is their order in the tree; each
        // add ignores a null result.
        super.rebuild(pathStack);
        TLConceptRelationshipNode conceptRelationshipNode = getConceptRelationshipNode();

        // ----------------------------
        // TLRelationshipSource
        // ----------------------------
        addChildren(getRelationshipSources(conceptRelationshipNode));

        // ----------------------------
        // the following is TLConceptRelationshipNode specific.
        // ----------------------------
        // preserverd linkroles.
        addChildren(getLinkroles(conceptRelationshipNode));

        // preserverd arcrole.
        addChild(arcroleNode());

        // preserverd arcrole expression.
        addChild(arcroleExpressionNode());

        // preserverd TLFormulaAxis
        addChild(getFormulaAxis(conceptRelationshipNode));

        // preserverd TLFormulaAxis expression
        addChild(getFormulaAxisExpression(conceptRelationshipNode));

        // preserverd TLGenerations
        addChild(getGenerations(conceptRelationshipNode));

        // preserverd TLGenerations expression
        addChild(getGenerationsExpression(conceptRelationshipNode));

        // preserverd linkname
        addChild(linknameNode());

        // preserverd linkname expression
        addChild(linknameExpressionNode());

        // preserverd arcname
        addChild(arcnameNode());

        // preserverd arcname expression
        addChild(arcnameExpressionNode());
    }

    /**
     * Each of these helpers only picks the setting name handed to createValueNode as valueType.
     */
    private ExtendedMutableTreeNode arcnameNode() {
        return createValueNode("Arcname");
    }

    private ExtendedMutableTreeNode arcnameExpressionNode() {
        return createValueNode("ArcnameExpression");
    }

    private ExtendedMutableTreeNode linknameNode() {
        return createValueNode("Linkname");
    }

    private ExtendedMutableTreeNode linknameExpressionNode() {
        return createValueNode("LinknameExpression");
    }

    private ExtendedMutableTreeNode arcroleNode() {
        return createValueNode("Arcrole");
    }

    private ExtendedMutableTreeNode arcroleExpressionNode() {
        return createValueNode("ArcroleExpression");
    }

    /**
     * TLUtils.toString serves only as a presence test. For example, if it yields null for
     * "Arcname", no Arcname leaf is added; otherwise the leaf holds this relationship node with
     * sub-id "Arcname", and the text itself is not kept.
     */
    private ExtendedMutableTreeNode createValueNode(String valueType) {
        TLConceptRelationshipNode node = getConceptRelationshipNode();
        Object value = TLUtils.toString(null, node, valueType, null);
        return value != null ? new ExtendedMutableTreeNode(node, valueType, TreeNodeType.ASPECTVALUE) : null;
    }
}
