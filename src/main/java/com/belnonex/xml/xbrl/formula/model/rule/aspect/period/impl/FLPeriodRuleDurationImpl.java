/*
 * Holds a duration time rule's start and end expressions, taken either from a duration element's
 * attributes or from the String constructor, and writes them back as a duration child with
 * unqualified attributes. Each value has a specified flag that tracks whether the attribute
 * exists, and setResourceElement writes an attribute only when its flag is set. The setters reject
 * null and set the flag; FLAspectPeriodImpl.changeReferenceVariableName relies on this when it
 * stores rewritten expressions.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * AspectRule/Period/Duration要素を表すクラス。<br>
 * extends FLPeriodRuleImpl.
 * 
 */
public class FLPeriodRuleDurationImpl extends FLPeriodRuleImpl implements
		FLPeriodRuleDuration {

	/**
	 * Duration要素の開始時点属性値を表す。
	 */
	private String start;

	/**
	 * True when start came from a present attribute, the String constructor or a setter call;
	 * decides whether setResourceElement writes start.
	 */
	private boolean isStartSpecified;

	/**
	 * Duration要素の終了時点属性値を表す。
	 */
	private String end;

	/**
	 * Same role as isStartSpecified, for end.
	 */
	private boolean isEndSpecified;

	/**
	 * コンストラクタ。
	 * 
	 * @param aStart
	 *            Duration要素の開始時点属性値。
	 * @param anEnd
	 *            Duration要素の終了時点属性値。
	 */
	public FLPeriodRuleDurationImpl(String aStart, String anEnd) {
		// Both attributes are marked as specified, so setResourceElement writes both.
		start = aStart;
		end = anEnd;
		isStartSpecified = true;
		isEndSpecified = true;
	}

	/**
	 * コンストラクタ。 初期化を行う。
	 * 
	 * @param target
	 *            Duration要素のElementオブジェクト
	 * @param genericLink
	 *            読み込み対象のターゲットフォーミュラ
	 * @param linkbase
	 *            読み込み対象のリンクベース
	 * @throws GNLDataModelException
	 *             DataModel例外
	 */
	public FLPeriodRuleDurationImpl(Element target,
			GNLGenericLinkImpl genericLink, Linkbase linkbase)
			throws GNLDataModelException {
		// The superclass takes the element first; only start and end are read here.
		super(target);
		// ローカル変数の設定を行う。
		setLocalVariableFromAttribute(target, genericLink, linkbase);
	}

	/**
	 * XMLの&lt;duration&gt;要素のstart属性、end属性からインスタンス変数を設定する。
	 * 
	 * @param target
	 *            DurationのElementオブジェクト
	 * @param genericLink
	 *            ロードエラーを通知するための引数。
	 * @param linkbase
	 *            ロードエラーを通知するための引数。
	 * @throws GNLDataModelException
	 */
	protected void setLocalVariableFromAttribute(Element target,
			GNLGenericLinkImpl genericLink, Linkbase linkbase)
			throws GNLDataModelException {
		// A null result leaves the flag false, so that attribute is not written back out.
		start = Utility.getAttribute(target, "start",
				FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
		isStartSpecified = false;
		if (start != null) {
			isStartSpecified = true;
		}
		end = Utility.getAttribute(target, "end",
				FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
		isEndSpecified = false;
		if (end != null) {
			isEndSpecified = true;
		}
	}

	/**
	 * 要素の種類を表す型を返す。
	 * 
	 * @return FLPeriodRuleDurationの時間ルール種別
	 * @see FLPeriodRule
	 */
	public short getPeriodRuleType() {
		return FLPeriodRule.PERIOD_RULE_TYPE_DURATION;
	}

	/**
	 * Duration要素の開始時点属性値を取得する。
	 * 
	 * @return Duration要素の開始時点属性値。
	 */
	public String getStart() {
		return start;
	}

	/**
	 * Duration要素の終了時点属性値を取得する。
	 * 
	 * @return Duration要素の終了時点属性値。
	 */
	public String getEnd() {
		return end;
	}

	/**
	 * Duration要素のstart属性が指定されているかどうかを返す。
	 * 
	 * @return Duration要素のstart属性が指定されている場合はtrue、そうでなければfalse。
	 */
	public boolean isStartSpecified() {
		return isStartSpecified;
	}

	/**
	 * Duration要素のend属性が指定されているかどうかを返す。
	 * 
	 * @return Duration要素のend属性が指定されている場合はtrue、そうでなければfalse。
	 */
	public boolean isEndSpecified() {
		return isEndSpecified;
	}

	/**
	 * Duration要素の開始時点属性値を変更する。
	 * 
	 * @param aStart
	 *            start属性に設定する値。
	 */
	public void setStart(String aStart) {
		// Rejecting null keeps the value non-null once this setter has marked it specified.
		if (aStart == null) {
			throw new NullPointerException();
		}
		isStartSpecified = true;
		start = aStart;
	}

	/**
	 * Duration要素の終了時点属性値を変更する。
	 * 
	 * @param anEnd
	 *            end属性に設定する値。
	 */
	public void setEnd(String anEnd) {
		// Same rule as setStart, for end.
		if (anEnd == null) {
			throw new NullPointerException();
		}
		isEndSpecified = true;
		end = anEnd;
	}

	/**
	 * 
	 * FLPeriodRuleImplのsetResourceElement メソッドを実装する。
	 * 
	 */
	@Override
	public void setResourceElement(Linkbase linkbase, Document document,
			Element target, String arcroleUri) {
		// 開始タグの追加
		Element periodRuleDurationElement = Utility.createElementNS(linkbase,
				document, arcroleUri, "duration");
		// Attributes are set with a null namespace, so they are unqualified, and only when
		// specified; an unspecified start or end is omitted rather than written empty.
		if (isStartSpecified) {
			periodRuleDurationElement.setAttributeNS(null, "start", start);
		}
		if (isEndSpecified) {
			periodRuleDurationElement.setAttributeNS(null, "end", end);
		}

		// Duration要素を親要素に。
		target.appendChild(periodRuleDurationElement);
	}
}
