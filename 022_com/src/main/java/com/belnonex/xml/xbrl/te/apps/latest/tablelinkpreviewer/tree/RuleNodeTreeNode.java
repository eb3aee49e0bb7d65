/*
 * Builds the display subtree for one table rule node. The constructor walks the model's child axes
 * once and wraps each recognised definition node in the matching tree-node class. Nested rule
 * nodes do the same in their own constructors, so the whole descendant wrapper tree exists as soon
 * as the top one is created. All wrappers share this node as parent, plus the taxonomy set and
 * editor view. The display option goes only to rule and aspect wrappers. getTreeNode then produces
 * the Swing node: a header with the label and attributes, followed by rule sets, aspects and the
 * child wrappers' subtrees in that order.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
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
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * ルールノードのツリーノードです。
 */
public class RuleNodeTreeNode extends DefinitionNodeTreeNode {
	/** ルールノード */
	private TLRuleNode ruleNode = null;
	/** 子ノード */
	private List<DefinitionNodeTreeNode> childList = null; 
	// 表示オプション
	private TableOption option = null;
	/**
	 * コンストラクタ
	 * @param ruleNode ルールノード
	 * @param parent 親ノード
	 * @param taxonomySet DTSオブジェクト
	 * @param option 表示オプション
	 * @param editorView EditorView
	 */
	public RuleNodeTreeNode(TLRuleNode ruleNode, AbstractTableTreeNode parent, TaxonomySet taxonomySet, TableOption option, EditorView editorView) {
		super(parent, taxonomySet, editorView);
		this.ruleNode = ruleNode;
		this.option = option;
		// Filled only here, so child axes added to the model after construction never appear in
		// the tree that getTreeNode builds.
		childList = new ArrayList<DefinitionNodeTreeNode>();
		GNLLinkObjectList childAxes = ruleNode.getChildAxes();
		int size = childAxes.size();
		for (int i = 0; i < size; i++) {
			// Every child axis entry is cast to TLDefinitionNode and then split into closed and
			// open kinds by its type enum.
			TLDefinitionNode definitionNode = (TLDefinitionNode)childAxes.get(i);
			if (definitionNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)definitionNode;
				// A closed node that is neither a rule node nor a relationship node adds no
				// wrapper.
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					// This recursion builds the nested rule node's own children immediately, and
					// the option is passed down so its label can be looked up.
					childList.add(new RuleNodeTreeNode((TLRuleNode)definitionNode, this, getTaxonomySet(), option, getEditorView()));
				} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					TLRelationshipNode relationshipNode = (TLRelationshipNode)definitionNode;
					// Any relationship type other than the concept type is treated as a dimension
					// relationship node.
					if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
						TLConceptRelationshipNode conceptNode = (TLConceptRelationshipNode)relationshipNode;
						// Relationship wrappers are built without the display option.
						childList.add(new ConceptRelationshipNodeTreeNode(conceptNode, this, getTaxonomySet(), getEditorView()));
					} else {
						TLDimensionRelationshipNode dimensionNode = (TLDimensionRelationshipNode)relationshipNode;
						childList.add(new DimensionRelationshipNodeTreeNode(dimensionNode, this, getTaxonomySet(), getEditorView()));
					}
				}
			} else {
				// Anything that is not closed is cast to an open node, and only aspect nodes among
				// them get a wrapper.
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)definitionNode;
				if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					childList.add(new AspectNodeTreeNode((TLAspectNode)openNode, this, getTaxonomySet(), option, getEditorView()));
				}
			}
		}
	}
	/**
	 * ツリーノードを取得します。
	 * @return ツリーノード
	 */
	@Override
	public ExtendedMutableTreeNode getTreeNode() {
		// Example: a label of "Sales" with id "r1" and abstract true gives `Rule Node [Sales]
		// (id="r1", abstract="true")`.
		String nodeName = "Rule Node";
		String label = getLabel();
		// With no label, the brackets are left out and the header starts with just "Rule Node".
		if (label != null) {
			nodeName = nodeName + " [" + label + "]";
		}
		// The parenthesis opened here is closed at the end, after the optional attributes are
		// appended in the order abstract, merge, parentChildOrder, tagSelector.
		String strClosedNodeAttribute = " (id=\"" + ruleNode.getDefinitionLocatorId() + "\"";
		//abstract
		BooleanValue value = ruleNode.isAbstract();
		// A null value counts the same as false, and only an explicit true is shown.
		if (value != null && value.booleanValue()) {
			strClosedNodeAttribute = strClosedNodeAttribute + ", abstract=\"true\"";
		}
		//merge
		BooleanValue merge = ruleNode.isMerge();
		if (merge != null && merge.booleanValue()) {
			strClosedNodeAttribute = strClosedNodeAttribute + ", merge=\"true\"";
		}
		//parent-child-order
		TLParentChildOrder parentChildOrder = ruleNode.getParentChildOrder();
		// Only children-first is written, so a null or any other order adds nothing.
		if (parentChildOrder != null && parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)) {
			strClosedNodeAttribute = strClosedNodeAttribute + ", parentChildOrder=\"children-first\"";
		}
		//tagSelector
		String selectTagAttribute = ruleNode.getSelectTagAttribute();
		// An empty tag string is treated like a missing one.
		if (selectTagAttribute != null && selectTagAttribute.length() > 0) {
			strClosedNodeAttribute = strClosedNodeAttribute + ", tagSelector=\"" + selectTagAttribute + "\"";
		}
		strClosedNodeAttribute = strClosedNodeAttribute + ")";
		// The NODE type makes TableTreeCellRenderer draw the node icon.
		ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(nodeName + strClosedNodeAttribute, TreeNodeType.NODE);
		// Rule sets come first under the header, and fresh RuleSetTreeNode wrappers are created on
		// every call.
		TLRuleSetList ruleSets = ruleNode.getRuleSets();
		int size = ruleSets.size();
		for (int i = 0; i < size; i++) {
			TLRuleSet ruleSet = ruleSets.get(i);
			ExtendedMutableTreeNode treeNode = new RuleSetTreeNode(ruleSet, this, getTaxonomySet(), option, getEditorView()).getTreeNode();
			// A child wrapper that yields null is simply left out of the tree.
			if (treeNode != null) {
				node.add(treeNode);
			}
		}
		// Aspects are re-read from the model on each call and placed after the rule sets.
		FLAspectList aspects = ruleNode.getAspects();
		int aspectCount = aspects.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspects.get(i);
			ExtendedMutableTreeNode treeNode = new FLAspectTreeNode(this, aspect, getTaxonomySet(), getEditorView()).getTreeNode();
			if (treeNode != null) {
				node.add(treeNode);
			}
		}
		// Child definition nodes come last, in the order of the model's child axes.
		int childCount = childList.size();
		for (int i = 0; i < childCount; i++) {
			ExtendedMutableTreeNode treeNode = childList.get(i).getTreeNode();
			if (treeNode != null) {
				node.add(treeNode);
			}
		}
		return node;
	}
	/**
	 * ルールノードのラベルを取得します。
	 * @return ラベル
	 */
	private String getLabel() {
		// Without an option there is no label lookup, so getTreeNode shows no bracketed label.
		if (option != null) {
			TableLabelInformation headerLabelInformation = option.getHeaderLabelInformation(NodeType.RULE_NODE, null, LabelType.GENERIC_LABEL);
			if (headerLabelInformation != null) {
				// The label may still be null when the node has no label matching these role,
				// arcrole, resource role and language settings.
				return ruleNode.getLabel(headerLabelInformation.getRole(), headerLabelInformation.getArcrole(), headerLabelInformation.getResRole(), headerLabelInformation.getLang());
			}
		}
		return null;
	}
}
