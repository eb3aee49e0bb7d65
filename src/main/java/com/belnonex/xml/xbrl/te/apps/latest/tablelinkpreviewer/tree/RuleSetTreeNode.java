/*
 * Tree node for one rule set, shown with the ASPECTVALUE type and icon; each rebuild adds one
 * FLAspectTreeNode per aspect of the rule set, in list order, after the superclass's own rebuild.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;

import java.util.Stack;

/**
 * TLPのツリービューのRuleSetノードのクラス．<br>
 * <br>
 * RuleSetノードに含まれるすべてのアスペクトノード含む．<br>
 * <p>
 */
public class RuleSetTreeNode extends ExtendedMutableTreeNode {
	private static final long serialVersionUID = -186215507183779477L;

	/**
	 * RuleSetノードのツリービューのノード．<br>
	 *
	 * @param ruleSet RuleSet
	 */
	public RuleSetTreeNode(final TLRuleSet ruleSet) {
		// The rule set itself is the user object that getRuleSet casts back.
		super(ruleSet, TreeNodeType.ASPECTVALUE);
	}

	/**
	 * RuleSetの取得．<br>
	 *
	 * @return RuleSet
	 */
	public TLRuleSet getRuleSet() {
		return (TLRuleSet) getTableLinkObject();
	}

	/**
	 * 子ノードの作り直し．<br>
	 * RuleSetのアスペクトを子ノードとして追加する．<br>
	 *
	 * @param stack 子ノードの構築に使うスタック
	 */
	@Override
	public void rebuild(final Stack<Object> stack) {
		super.rebuild(stack);

		// アスペクトの取得
		FLAspectList aspects = getRuleSet().getAspects();
		for (int i = 0, i2 = aspects.size(); i < i2; i++) {
			FLAspect aspect = aspects.get(i);
			addChild(new FLAspectTreeNode(aspect), stack);
		}
	}
}
