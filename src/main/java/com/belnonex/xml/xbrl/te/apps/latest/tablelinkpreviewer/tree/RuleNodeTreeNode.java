/*
 * Tree node for a table rule node, whose rebuild lists the node's content as children in a fixed
 * order: its rule sets, then its aspects, then its child axes. Each child axis becomes a tree node
 * chosen by its type, so a rule node nested under a rule node becomes another RuleNodeTreeNode and
 * the tree follows the model's nesting. The stack given to rebuild is passed to every addChild
 * call.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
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
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLRuleNodeImpl;

import java.util.Stack;

/**
 * TLPのツリービューのルールノードのクラス．<br>
 * <br>
 * ルールノードに含まれるRuleSet，アスペクト，子軸ノード(ルールノード，関係ノード，アスペクトノード)を含む．<br>
 * <p>
 */
public class RuleNodeTreeNode extends DefinitionNodeTreeNode {
	private static final long serialVersionUID = 2913880392959866680L;

	/**
	 * ルールノードのツリービューのノード．<br>
	 *
	 * @param node ルールノード
	 */
	public RuleNodeTreeNode(final TLRuleNode node) {
		super(node);
	}

	/**
	 * ルールノードの取得．<br>
	 *
	 * @return ルールノード
	 */
	public TLRuleNode getRuleNode() {
		return (TLRuleNode) getTableLinkObject();
	}

	/**
	 * 子ノードの作り直し．<br>
	 * オブジェクトの子ノードを追加する．<br>
	 *
	 * @param stack 子ノードの構築に使うスタック
	 */
	@Override
	public void rebuild(final Stack<Object> stack) {
		// The superclass runs first, so the children added below follow anything its rebuild adds.
		super.rebuild(stack);

		TLRuleNode ruleNode = getRuleNode();

		// ルールセットノードの追加
		TLRuleSetList ruleSets = ruleNode.getRuleSets();
		for (int x = 0, x2 = ruleSets.size(); x < x2; x++) {
			TLRuleSet ruleSet = ruleSets.get(x);
			addChild(new RuleSetTreeNode(ruleSet), stack);
		}

		// アスペクトノードの追加
		FLAspectList aspects = ((TLRuleNodeImpl) ruleNode).getAspectList();
		for (int f = 0, f2 = aspects.size(); f < f2; f++) {
			FLAspect aspect = aspects.get(f);
			addChild(new FLAspectTreeNode(aspect), stack);
		}

		// 子軸ノードの取得
		GNLLinkObjectList simpleNodes = ruleNode.getChildAxes();
		for (int j = 0, j2 = simpleNodes.size(); j < j2; j++) {
			// Each child axis must be a TLDefinitionNode; its definition node type picks the
			// branch below.
			TLDefinitionNode definitionNode = (TLDefinitionNode) simpleNodes.get(j);
			DefinitionNodeTreeNode node = null;

			// 閉じた軸ノード
			if (definitionNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) definitionNode;

				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					node = new RuleNodeTreeNode((TLRuleNode) definitionNode);
				}

				else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {

					if (((TLRelationshipNode) closedNode).getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {

						node = new ConceptRelationshipNodeTreeNode((TLConceptRelationshipNode) closedNode);
					}

					else {
						node = new DimensionRelationshipNodeTreeNode((TLDimensionRelationshipNode) closedNode);
					}
				}
			}

			else { // OpenDefinitionNodeType
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) definitionNode;

				if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					node = new AspectNodeTreeNode((TLAspectNode) openNode);
				}
			}

			addChild(node, stack);
		}
	}
}
