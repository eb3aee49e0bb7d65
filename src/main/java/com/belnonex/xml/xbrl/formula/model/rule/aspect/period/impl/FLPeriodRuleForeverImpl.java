/*
 * Represents the forever time rule, which carries no attributes, so writing it back only appends
 * an empty forever element built for the given arcrole.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * &lt;aspect&gt;ルールのperiodルールのうち、&lt;period&gt;/&lt;forever&gt;ルールを表すクラス。
 * extends FLPeriodRuleImpl.<br>
 * このルールは特にXMLの項目を持たないので、それに応じたメソッドは用意していない。
 * 
 */
public class FLPeriodRuleForeverImpl extends FLPeriodRuleImpl implements
		FLPeriodRuleForever {

	/**
	 * コンストラクタ。
	 */
	public FLPeriodRuleForeverImpl() {
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param target
	 *            forever要素を表すElementオブジェクト。
	 */
	public FLPeriodRuleForeverImpl(Element target) {
		// Only the superclass reads the element; there is nothing else to read.
		super(target);

	}

	/**
	 * 要素の種類を表す型を返す。
	 * 
	 * @return FLPeriodRuleForeverの時間ルール種別
	 * @see FLPeriodRule
	 */
	public short getPeriodRuleType() {
		// FLAspectPeriodImpl.changeReferenceVariableName has no case for this type, so nothing is
		// renamed in a forever rule.
		return FLPeriodRule.PERIOD_RULE_TYPE_FOREVER;
	}

	/**
	 * FLPeriodRuleImplのsetResourceElement メソッドを実装する。
	 */
	@Override
	public void setResourceElement(Linkbase linkbase, Document document,
			Element target, String arcroleUri) {
		// Forever要素の生成
		Element period_RuleForever = Utility.createElementNS(linkbase,
				document, arcroleUri, "forever");
		// The empty element is appended as the last child of target.
		target.appendChild(period_RuleForever);
	}

}
