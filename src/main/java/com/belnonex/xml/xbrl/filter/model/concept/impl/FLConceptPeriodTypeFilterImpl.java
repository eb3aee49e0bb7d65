/*
 * Models a conceptPeriodType filter resource, which has one required periodType attribute limited
 * to instant or duration. The attribute hook reads and checks this value. It reports error 4097
 * when the attribute is missing and 4098 when the token is not allowed, and it keeps a flag for
 * whether the attribute was present. setPeriodType applies the same check to values set from code.
 * setResourceElement writes the attribute back, and getDefaultResourceElement builds a starting
 * element with periodType="instant". There are no child elements, so the child hook is empty.
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link FLConceptPeriodTypeFilter FLConceptPeriodTypeFilter}インタフェースを実現するためのクラスです。
 * 
 */
public class FLConceptPeriodTypeFilterImpl extends FLConceptFilterImpl
		implements FLConceptPeriodTypeFilter {

	/**
	 * periodType属性のデータ
	 * 
	 */
	private String periodType;

	/**
	 * periodType属性が存在するかいなかを示します。
	 * 
	 */
	private boolean isPeriodTypeSpecified;

	/**
	 * 生成のみ
	 * 
	 * @param linkbaseObj
	 *            WAND リンクbase オブジェクト
	 * @param parent
	 *            generic link element
	 * @throws GNLDataModelException
	 *             モデルでエラー時
	 */
	public FLConceptPeriodTypeFilterImpl(XWDLinkObject linkbaseObj,
			GNLGenericLinkImpl parent) throws GNLDataModelException {
		super(linkbaseObj, parent);
	}

	/**
	 * 指定したconcept filterのタイプを返します。
	 * 
	 * @return 指定したconcept filterのタイプ
	 */
	public short getConceptFilterType() {
		return FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getPeriodType() {
		return periodType;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isPeriodTypeSpecified() {
		return isPeriodTypeSpecified;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromChildElement()
			throws GNLDataModelException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {

		// ユーザ属性より periodType属性を取得します。
		String attValue = this.getXWandUserAttrList().getValue(
				NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"periodType");

		// Both fields are reset first, so a repeated read does not keep the value from an earlier
		// element.
		this.isPeriodTypeSpecified = false;
		periodType = null;

		// periodTypeが存在しない場合はエラーを上げます。
		if (attValue != null) {

			// The flag is set before the token check, so a bad token still counts as specified
			// while periodType is cleared. For example, "Instant" gives flag true, periodType
			// null, and error 4098.
			this.isPeriodTypeSpecified = true;
			periodType = attValue;

			// 正しい値が入っていない場合はエラー
			if (!isPeriodType(periodType)) {
				// The value is cleared before reporting, so getPeriodType never returns a token
				// outside the allowed set.
				periodType = null;
				gnlGenericLink
						.reportLoadError(
								4098,
								new Object[] {
										"conceptPeriodType",
										"http://xbrl.org/2008/filter/concept",
										"periodType",
										NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
										attValue,
										GNLErrorCode.DATA_TYPE_TOKEN });
			}
		} else {

			// Error 4097 means the required attribute is missing; the flag stays false and the
			// value stays null.
			gnlGenericLink
					.reportLoadError(
							4097,
							new Object[] {
									"conceptPeriodType",
									"http://xbrl.org/2008/filter/concept",
									"periodType",
									NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}

	/**
	 * リソースのローカル名を返します。
	 * 
	 * @return リソースのローカル名
	 */
	@Override
    public String getElementLocalName() {
		return "conceptPeriodType";
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPeriodType(String value) {
		// Null throws NullPointerException and an unknown token throws IllegalArgumentException,
		// both before any state changes.
		if (null == value) {
			throw new NullPointerException();
		}

		if (!isPeriodType(value)) {
			throw new IllegalArgumentException();
		}

		this.isPeriodTypeSpecified = true;
		this.periodType = value;
	}

	/**
	 * 引数で指定されたstringが periodType属性に設定できる文字列かいなかを調べます。
	 * 
	 * @param argValue
	 *            引数
	 * @return 指定したstringが periodType属性に設定できる文字列の場合はtrue を返します。
	 *         そうでない場合はfalseを返します。
	 */
	private static boolean isPeriodType(String argValue) {
		// The check is exact and case-sensitive; null gives false.
		return "instant".equals(argValue)
				|| "duration".equals(argValue);
	}

	/**
	 * concept period type type filterのデフォルト値を生成するメソッドで、Resoure作成機能で使用されます。
	 * 
	 * @param linkbase
	 *            リンクbase
	 * @param document
	 *            documentノード
	 * @return concept period type type filterのデフォルト値
	 * 
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase,
			Document document) {

		// concept period type type filter
		Element retElm = Utility
				.createElementNS(
						linkbase,
						document,
						"http://xbrl.org/2008/filter/concept",
						"conceptPeriodType");

		// periodType属性
		retElm.setAttributeNS(
				null,
				"periodType",
				"instant");

		// The returned element carries periodType="instant", which isPeriodType accepts.
		return retElm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public void setResourceElement(Linkbase linkbase, Document document,
			Element resElem) {

		// The attribute is written only when the flag is set; no child elements are added.
		if (isPeriodTypeSpecified) {
			resElem.setAttributeNS(
					null,
					"periodType",
					periodType);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void clearAll() {
	}
}
