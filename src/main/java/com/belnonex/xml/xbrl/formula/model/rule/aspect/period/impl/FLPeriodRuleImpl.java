package com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * AspectRule/Period要素を表す抽象クラス
 * <p>
 * このクラスは抽象クラスなので、AspectRule/Period要素を生成する場合は必ずサブクラスを継承する。
 * このクラスは{@link FLNsDeclInfoImpl}を拡張している。
 * </p>
 * 
 */
public abstract class FLPeriodRuleImpl extends FLNsDeclInfoImpl implements
		FLPeriodRule {

	/**
	 * コンストラクタ。
	 */
	protected FLPeriodRuleImpl() {
		// Used by rules built in code rather than read from an element.
		super();
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param target
	 *            時間ルールを表すElementオブジェクト。
	 */
	protected FLPeriodRuleImpl(Element target) {
		// Subclasses read from XML pass their own element here before reading any attributes.
		super(target);
	}

	/**
	 * 時間ルールをXML化して、引数のElementオブジェクトに追加する。
	 * 
	 * @param linkbase
	 *            要素設定変更を行うリンクベース
	 * @param document
	 *            配置ターゲットElementのオーナーDocument
	 * @param target
	 *            時間ルールを格納する親要素
	 * @param arcroleUri
	 *            リンクベースの所属するarcroleのURI
	 */
	public abstract void setResourceElement(Linkbase linkbase,
			Document document, Element target, String arcroleUri);
}
