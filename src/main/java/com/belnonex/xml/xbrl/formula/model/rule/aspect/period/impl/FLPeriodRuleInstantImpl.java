/*
 * Holds an instant time rule's value expression, read from the value attribute of an instant
 * element or passed to the String constructor, and writes it back as an instant child of a period
 * element. The isValueSpecified flag records whether the value is present and controls whether the
 * attribute is written on output. setValue rejects null and sets the flag, and renamed variable
 * expressions are stored through it.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * AspectRule/Period/Instant要素を表すクラス。<br>
 * extends FLPeriodRuleImpl.
 * 
 */
public class FLPeriodRuleInstantImpl extends FLPeriodRuleImpl implements
		FLPeriodRuleInstant {

	/**
	 * Instant要素のvalue属性の属性値を表す。
	 */
	private String value;

	/**
	 * Set when value came from a present attribute, the String constructor or setValue; read by
	 * setResourceElement.
	 */
	private boolean isValueSpecified;

	/**
	 * コンストラクタ。
	 */
	public FLPeriodRuleInstantImpl(String aValue) {
		// The value is marked as specified, so setResourceElement writes it.
		value = aValue;
		isValueSpecified = true;
	}

	/**
	 * コンストラクタ。 初期化を行う。
	 * 
	 * @param target
	 *            Instant要素のElementオブジェクト
	 * @param genericLink
	 *            読み込み対象のターゲットフォーミュラ
	 * @param linkbase
	 *            読み込み対象のリンクベース
	 * @throws GNLDataModelException
	 *             DataModel例外
	 */
	public FLPeriodRuleInstantImpl(Element target,
			GNLGenericLinkImpl genericLink, Linkbase linkbase)
			throws GNLDataModelException {
		// The superclass takes the element before the value attribute is read.
		super(target);
		// ローカル変数の設定を行う。
		setLocalVariableFromAttribute(target, genericLink, linkbase);
	}

	/**
	 * XMLの&lt;Instant&gt;要素のvalue属性からインスタンス変数を設定する。
	 * 
	 * @param target
	 *            InstantのElementオブジェクト
	 * @param genericLink
	 *            ロードエラーを通知するための引数。
	 * @param linkbase
	 *            ロードエラーを通知するための引数。
	 * @throws GNLDataModelException
	 */
	protected void setLocalVariableFromAttribute(Element target,
			GNLGenericLinkImpl genericLink, Linkbase linkbase)
			throws GNLDataModelException {
		// aspectRule/Period/Instant要素のvalue属性値
		value = Utility.getAttribute(target, "value",
				FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);
		// A null attribute result leaves the flag false, so no value attribute is written back.
		isValueSpecified = false;
		if (value != null) {
			isValueSpecified = true;
		}
	}

	/**
	 * 要素の種類を表す型を返す。
	 * 
	 * @return FLPeriodRuleInstantの時間ルール種別
	 */
	public short getPeriodRuleType() {
		return FLPeriodRule.PERIOD_RULE_TYPE_INSTANT;
	}

	/**
	 * aspectRule/Period/Instant要素のvalue属性を返す。
	 * 
	 * @return aspectRule/Period/Instant要素のvalue属性
	 */
	public String getValue() {
		return value;
	}

	/**
	 * aspectRule/Period/Instant要素のvalue属性が指定されているかどうかを返す。
	 * 
	 * @return aspectRule/Period/Instant要素のvalue属性が指定されている場合はtrue、
	 *         そうでなければfalse。
	 */
	public boolean isValueSpecified() {
		return isValueSpecified;
	}

	/**
	 * aspectRule/Period/Instant要素のvalue属性値を変更する。
	 * 
	 * @param aValue
	 *            value属性に設定する値。
	 */
	public void setValue(String aValue) {
		// Null is rejected, so once this setter marks the value specified it is non-null.
		if (aValue == null) {
			throw new NullPointerException();
		}
		isValueSpecified = true;
		value = aValue;
	}

	/**
	 * aspectRule/Period/Instant要素を生成して引数のElementに追加する。
	 */
	@Override
	public void setResourceElement(Linkbase linkbase, Document document,
			Element target, String arcroleUri) {

		// instant要素の生成
		Element period_RuleInstant = Utility.createElementNS(linkbase,
				document, arcroleUri, "instant");

		// instant要素の属性値を設定
		if (isValueSpecified) {

			// Written unqualified (null namespace); when the value is unspecified, the instant
			// element is written with no attributes.
			period_RuleInstant.setAttributeNS(null, "value", this.value);

		}
		target.appendChild(period_RuleInstant);
	}
}
