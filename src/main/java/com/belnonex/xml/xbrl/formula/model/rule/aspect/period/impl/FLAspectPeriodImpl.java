/*
 * Models the period aspect rule of a formula: it reads a period element, keeps at most one child
 * time rule (forever, instant or duration) and writes it back out. On load,
 * setLocalVariableFromChildElement walks the children and builds the matching FLPeriodRule*Impl
 * for the first recognised one. Each later recognised child is reported as a load error through
 * the generic link and is not kept. The periodRule field is shared by the loader, the setters,
 * serialisation and variable renaming. setResourceElement writes the common aspect content before
 * the rule child, and changeReferenceVariableName rewrites variable names inside instant and
 * duration expressions.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * aspect要素period内で指定されるperiod aspectルールを表すクラス。 FLAspectを拡張し、period要素内で指定される時間ルールを追加で持つ。
 * extends FLAspectImpl.<br>
 */
public class FLAspectPeriodImpl extends FLAspectImpl implements FLAspectPeriod {

	/**
	 * period要素内で指定される子要素時間ルールを表す。
	 */
	private FLPeriodRule periodRule;

	/**
	 * Leaves periodRule null; a rule is added later with setPeriodRule.
	 */
	public FLAspectPeriodImpl() {
	}

	/**
	 * コンストラクタ。 初期化を行う。
	 * 
	 * @param target
	 *            FLAspectPeriodを表す&lt;period&gt;要素のElementオブジェクト
	 * @param genericLink
	 *            読み込み対象のターゲットフォーミュラ
	 * @param linkbase
	 *            読み込み対象のリンクベース
	 * @throws GNLDataModelException
	 *             DataModel例外
	 */
	public FLAspectPeriodImpl(Element target, GNLGenericLinkImpl genericLink,
			Linkbase linkbase) throws GNLDataModelException {
		// No period-specific reading happens here; periodRule is filled only by
		// setLocalVariableFromChildElement.
		super(target, genericLink, linkbase);
	}

	/**
	 * period要素内で指定される子要素時間ルールを取得する。
	 * 
	 * @return FLPeriodRule
	 */
	public FLPeriodRule getPeriodRule() {
		// Null when no recognised child was read, after unsetPeriodRule, or when the object was
		// built by the no-argument constructor.
		return periodRule;
	}

	/**
	 * 要素のローカル名を返す。
	 * 
	 * @return "period"
	 */
	@Override
	public String getElementLocalName() {
		return "period";
	}

	/**
	 * aspectルール種別を返す。
	 * 
	 * @return FLAspectPeriodのaspectルール種別
	 */
	public short getAspectRuleType() {
		return FLAspect.ASPECT_RULE_TYPE_PERIOD;
	}

	/**
	 * ローカル変数の設定。
	 * 時間ルールのローカル変数の設定を行う
	 * 
	 * @param target
	 * @param genericLink
	 *            ロードエラーを通知するための引数。
	 * @param linkbase
	 *            ロードエラーを通知するための引数
	 * @throws com.belnonex.xml.xbrl.gnl.model.GNLDataModelException
	 * @see FLPeriodRuleInstantImpl
	 * @see FLPeriodRuleDurationImpl
	 * @see FLPeriodRuleForeverImpl
	 */
	@Override
	protected void setLocalVariableFromChildElement(Element target,
			GNLGenericLinkImpl genericLink, Linkbase linkbase)
			throws GNLDataModelException {

		// The list is walked from index 0, so the earliest recognised time rule in it is the one
		// that is kept.
		List childElements = Utility.getChildElementNodeList(target);
		// forever要素が一度発見されたらtrue
		boolean isForeverChecked = false;
		// instant要素が一度発見されたらtrue
		boolean isInstantChecked = false;
		// duration要素が一度発見されたらtrue
		boolean isDurationChecked = false;

		int childElementSize = childElements.size();
		// プロパティの値をnullに設定。
		periodRule = null;
		// Children in another namespace or with another local name fall through every branch and
		// are skipped without any report.
		for (int index = 0; index < childElementSize; index++) {
			Element child = (Element) childElements.get(index);
			String localName = child.getLocalName();
			String nsUri = child.getNamespaceURI();

			// forever要素を発見した場合と無視する場合
			if ("forever".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(nsUri)) {
				// Only one of the three flags is ever set: the one for the kind that filled
				// periodRule. A later child therefore reports 4100 when it repeats that kind and
				// 4102 when it is a different kind. Example: the children instant, duration,
				// instant keep the first instant, report 4102 for the duration and 4100 for the
				// second instant.
				if (periodRule == null) {
					// forever要素を発見した：periodのtimeRuleをセット
					periodRule = new FLPeriodRuleForeverImpl(child);
					isForeverChecked = true;
				} else if (isForeverChecked) {
					// 既にforever要素が存在:forever要素無視
					genericLink.reportLoadError(
							4100,
							new Object[] { "period",
									"http://xbrl.org/2008/formula", "forever",
									"http://xbrl.org/2008/formula" });
				} else {
					// 既にtimeRuleが存在：forever要素無視
					genericLink.reportLoadError(
							4102,
							new Object[] { "period",
									"http://xbrl.org/2008/formula", "forever",
									"http://xbrl.org/2008/formula" });
				}
				// instant要素を発見した場合と無視する場合
			} else if ("instant".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(nsUri)) {
				// A GNLDataModelException declared by this constructor propagates out of the scan.
				if (periodRule == null) {
					// instant要素を発見した：periodのtimeRuleをセット
					periodRule = new FLPeriodRuleInstantImpl(child, genericLink,
							linkbase);
					isInstantChecked = true;
				} else if (isInstantChecked) {
					// 既にinstant要素が存在:instant要素無視
					genericLink.reportLoadError(
							4100,
							new Object[] { "period",
									"http://xbrl.org/2008/formula", "instant",
									"http://xbrl.org/2008/formula" });
				} else {
					// 既にtimeRuleが存在：instant要素無視
					genericLink.reportLoadError(
							4102,
							new Object[] { "period",
									"http://xbrl.org/2008/formula", "instant",
									"http://xbrl.org/2008/formula" });
				}
				// duration要素を発見した場合と無視する場合
			} else if ("duration".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(nsUri)) {
				// Same rule as for instant: the first duration fills periodRule only if no other
				// kind came before it.
				if (periodRule == null) {
					// duration要素を発見した：periodのtimeRuleをセット
					periodRule = new FLPeriodRuleDurationImpl(child,
							genericLink, linkbase);
					isDurationChecked = true;
				} else if (isDurationChecked) {
					// 既にduration要素が存在:duration要素無視
					genericLink.reportLoadError(
							4100,
							new Object[] { "period",
									"http://xbrl.org/2008/formula", "duration",
									"http://xbrl.org/2008/formula" });
				} else {
					// 既にtimeRuleが存在：duration要素無視
					genericLink.reportLoadError(
							4102,
							new Object[] { "period",
									"http://xbrl.org/2008/formula", "duration",
									"http://xbrl.org/2008/formula" });
				}
			}
		}
	}

	/**
	 * 時間ルールをセットする。
	 * <p>
	 * 引数のFLPeriodRuleは
	 * FLPeriodRuleInstantとFLPeriodRuleDurationとFLPeriodRuleForeverのいずれか。
	 * </p>
	 * 
	 * @param aPeriodRule
	 *            ルール種別ごとの時間ルールを表すFLPeriodRule
	 */
	public void setPeriodRule(FLPeriodRule aPeriodRule) {
		// Null is rejected, so clearing the rule has to go through unsetPeriodRule.
		if (aPeriodRule == null) {
			throw new NullPointerException();
		}
		periodRule = aPeriodRule;
	}

	/**
	 * 時間ルールを生成して引数のElementに追加する。
	 * 
	 * @param linkbase
	 *            時間ルールが追加されるリンクベース
	 * @param document
	 *            配置ターゲットElementのオーナーDocument
	 * @param target
	 *            時間ルールを追加するElement
	 * @param arcroleUri
	 *            リンクベースの所属するarcroleのURI
	 */
	@Override
	public void setResourceElement(Linkbase linkbase, Document document,
			Element target, String arcroleUri) {
		// 開始タグの追加
		Element period = Utility.createElementNS(linkbase, document,
				arcroleUri, "period");
		// aspectRuleの共通部分の設定
		super.setResourceElement(linkbase, document, period, arcroleUri);
		// 時間ルールを設定する。
		if (periodRule != null) {
			((FLPeriodRuleImpl) this.periodRule).setResourceElement(
					linkbase, document, period, arcroleUri);
		}
		// 時間ルールを設定したperiod要素を親要素に追加する。
		target.appendChild(period);
	}

	/**
	 * 時間ルールの適用を取り消す。
	 * <p>
	 * periodRuleをnullに設定する。
	 * </p>
	 */
	public void unsetPeriodRule() {
		// After this, setResourceElement writes a period element with only the common aspect
		// content, and changeReferenceVariableName renames only through the superclass.
		periodRule = null;
	}

	/**
	 * {@link FLAspectImpl}のchangeReferenceVariableName メソッドをオーバーライドする。
	 * <ul>
	 * <li>FLAspectImpl.changeReferenceVariableName(GNLLinkbase,QName,QName)
	 * を呼び出す。</li>
	 * <li>時間ルール式に含まれる変数名の変更を行う。</li>
	 * </ul>
	 * 
	 * @param linkbase
	 *            GNLLinkbase
	 * @param oldVarQName
	 *            変換前変数QName
	 * @param newVarQName
	 *            変換後変数QName
	 * @return 変更された場合はtrue、そうでなければfalse。
	 */
	@Override
	public boolean changeReferenceVariableName(GNLLinkbase linkbase,
			QName oldVarQName, QName newVarQName) {
		// True if either the superclass or one of the rule expressions reports a change; each
		// source is checked independently, so none is skipped once another has succeeded.
		boolean result = false;

		// 親クラスの変数QNameを変更する。
		if (super.changeReferenceVariableName(linkbase, oldVarQName,
				newVarQName)) {
			result = true;
		}

		// 時間ルールが未設定の場合は変更対象なし
		if (periodRule == null) {
			return result;
		}

		// FLPeriodRuleが持つ変数QNameを変更する。
		switch (periodRule.getPeriodRuleType()) {
		// Start and end are each rewritten when present; a null from replaceVariableNames is taken
		// as no change and leaves that attribute as it was.
		case FLPeriodRule.PERIOD_RULE_TYPE_DURATION: {
			FLPeriodRuleDuration timeRuleDuration = (FLPeriodRuleDuration) periodRule;

			String oldStart = timeRuleDuration.getStart();
			if (oldStart != null) {
				String start = ModelChangeUtils.replaceVariableNames(linkbase,
						oldStart, oldVarQName, newVarQName);
				if (start != null) {
					timeRuleDuration.setStart(start);
					result = true;
				}
			}
			String oldEnd = timeRuleDuration.getEnd();
			if (oldEnd != null) {
				String end = ModelChangeUtils.replaceVariableNames(linkbase,
						oldEnd, oldVarQName, newVarQName);
				if (end != null) {
					timeRuleDuration.setEnd(end);
					result = true;
				}
			}
		}
			// Without this break, control would fall into the instant case and cast a duration
			// rule to FLPeriodRuleInstant.
			break;
		// Only the value expression is rewritten; a forever rule matches no case and returns the
		// superclass result.
		case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT: {
			FLPeriodRuleInstant timeRuleInstant = (FLPeriodRuleInstant) periodRule;
			String oldValue = timeRuleInstant.getValue();
			if (oldValue != null) {
				String value = ModelChangeUtils.replaceVariableNames(linkbase,
						oldValue, oldVarQName, newVarQName);
				if (value != null) {
					timeRuleInstant.setValue(value);
					result = true;
				}
			}
		}
		}
		return result;
	}

}
