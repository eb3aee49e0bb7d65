/*
 * Turns one rule set of a rule node into a tree node of type ASPECTVALUE, titled with the rule
 * set's tag. It adds one child for each aspect in the set. RuleNodeTreeNode creates this wrapper
 * anew each time it builds its tree, so the aspects are re-read on every call.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ルールセットのツリーノードです。
 */
public class RuleSetTreeNode extends DefinitionNodeTreeNode {
	/** ルールセット */
	private TLRuleSet ruleSet = null;
	/** 表示オプション */
	private TableOption option = null;
	/**
	 * コンストラクタ
	 * @param ruleSet ルールセット
	 * @param parent 親ノード
	 * @param taxonomySet DTSオブジェクト
	 * @param option 表示オプション
	 * @param editorView EditorView
	 */
	public RuleSetTreeNode(TLRuleSet ruleSet, AbstractTableTreeNode parent, TaxonomySet taxonomySet, TableOption option, EditorView editorView) {
		super(parent, taxonomySet, editorView);
		this.ruleSet = ruleSet;
		this.option = option;
	}
	/**
	 * ツリーノードを取得します。
	 * @return ツリーノード
	 */
	@Override
	public ExtendedMutableTreeNode getTreeNode() {
		String nodeName = "ruleSet";
		// Example: the tag "total" gives the title `ruleSet (tag="total")`.
		String strClosedNodeAttribute = " (tag=\"" + ruleSet.getTag() + "\")";
		// The ASPECTVALUE type makes the renderer draw the value icon.
		ExtendedMutableTreeNode node = new ExtendedMutableTreeNode(nodeName + strClosedNodeAttribute, TreeNodeType.ASPECTVALUE);
		FLAspectList aspects = ruleSet.getAspects();
		int size = aspects.size();
		for (int i = 0; i < size; i++) {
			FLAspect aspect = aspects.get(i);
			// A new FLAspectTreeNode is built for each aspect on each call, and a null result is
			// skipped.
			ExtendedMutableTreeNode treeNode = new FLAspectTreeNode(this, aspect, getTaxonomySet(), getEditorView()).getTreeNode();
			if (treeNode != null) {
				node.add(treeNode);
			}
		}
		return node;
	}
}
