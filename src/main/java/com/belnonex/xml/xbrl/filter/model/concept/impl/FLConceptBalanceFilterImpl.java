/*
 * Models a conceptBalance filter resource, which holds one balance attribute limited to the tokens
 * credit, debit or none. The attribute hook reads that value from the user attribute list, checks
 * it, and records both the value and whether it was present. It reports load error 4097 when the
 * attribute is missing and 4098 when its text is not an allowed token. setBalance applies the same
 * token check to values set from code. setResourceElement writes the attribute back, and
 * getDefaultResourceElement builds a starting element with balance="none".
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link FLConceptBalanceFilter FLConceptBalanceFilter}クラスを実現するためのクラスです。
 *
 */
public class FLConceptBalanceFilterImpl extends FLConceptFilterImpl implements
		FLConceptBalanceFilter {

	/**
	 * balance属性のデータ
	 *
	 */
	private String balance;

	/**
	 * balance属性が存在するかいなかを示します。
	 *
	 */
	private boolean isBalanceSpecified;

	/**
	 * 生成のみ
	 *
	 * @param linkbaseObj WAND リンクbase オブジェクト
	 * @param parent generic link element
	 * @throws GNLDataModelException
	 *                 モデルでエラー時
	 */
	public FLConceptBalanceFilterImpl(XWDLinkObject linkbaseObj,
			GNLGenericLinkImpl parent) throws GNLDataModelException {
		super(linkbaseObj, parent);
	}

	/**
	 * 指定したconcept filterのタイプを返します。
	 *
	 * @return 指定したconcept filterのタイプ
	 */
	public short getConceptFilterType() {
		return FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getBalance() {
		return balance;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBalanceSpecified() {
		return isBalanceSpecified;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {

		// ユーザ属性より balanceを取得します。
		String attValue = this.getXWandUserAttrList().getValue(
				NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"balance");

		// Both fields are reset before reading, so calling the hook again never leaves a value
		// from an earlier element.
		this.isBalanceSpecified = false;
		balance = null;

		// balanceが存在しない場合はエラーを上げます。
		if (attValue != null) {
			// The flag is set before the token check, so an invalid value still counts as
			// specified while balance is cleared. For example, "Debit" leaves the flag true,
			// balance null, and error 4098 reported, because the check is case-sensitive.
			this.isBalanceSpecified = true;
            balance = attValue;
			// 正しい値が入っていない場合はエラー
            if(!isBalanceValue(balance)) {
            	balance = null;
            	// Error 4098 carries the raw text that was rejected and the token data type, so
            	// the message can show what was found.
            	gnlGenericLink.reportLoadError(4098,
                        new Object[]{"conceptBalance",
                				"http://xbrl.org/2008/filter/concept",
                				"balance",
                				NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                				attValue,
                				GNLErrorCode.DATA_TYPE_TOKEN});
            }
		} else	{

			// Error 4097 means the required balance attribute is absent; here the flag stays false
			// and balance stays null.
			gnlGenericLink.reportLoadError(4097,
                    new Object[]{"conceptBalance",
					"http://xbrl.org/2008/filter/concept",
					"balance",
					NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
		}
	}

	/**
	 * リソースのローカル名を返します。
     *
     * @return リソースのローカル名
	 */
	@Override
    public String getElementLocalName() {
		return "conceptBalance";
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBalance(String value) {
		// A null value throws NullPointerException and an unknown token throws
		// IllegalArgumentException, both before any field changes, so a failed call leaves the old
		// state in place.
		if ( null == value ) {
			throw new NullPointerException();
		}

        if (!isBalanceValue(value)) {
            throw new IllegalArgumentException();
        }
        this.isBalanceSpecified = true;
		this.balance = value;
	}

	/**
	 * 引数で指定されたstringが balance属性に設定できる文字列かいなかを調べます。
	 *
	 * @param argValue 引数
	 * @return 指定したstringが balance属性に設定できる文字列の場合はtrue を返します。
	 *         そうでない場合はfalseを返します。
	 */
    private static boolean isBalanceValue(String argValue) {

		// Matching uses String.equals, so it is exact and case-sensitive, and a null argument
		// gives false.
		return
			"credit".equals(argValue)
			|| "none".equals(argValue)
			|| "debit".equals(argValue);
	}

	/**
	 * concept balance type filterのデフォルト値を生成するメソッドで、Resoure作成機能で使用されます。
	 *
         * @param linkbase リンクbase
	 * @param document documentノード
	 * @return concept balance type filterのデフォルト値
	 *
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase,
			Document document) {

		// concept balance type filter
		Element retElm = Utility.createElementNS(linkbase, document,
				"http://xbrl.org/2008/filter/concept",
				"conceptBalance");

		// balance属性
		retElm.setAttributeNS(
				null, "balance",
				"none");

		// The default element carries balance="none", which isBalanceValue accepts, and no child
		// elements.
		return retElm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public void setResourceElement(Linkbase linkbase, Document document,
			Element resElem) {

		// Only the balance attribute is written here, guarded by the flag; this filter has no
		// QName children, which matches its empty child-element hook.
		if (isBalanceSpecified) {
			resElem.setAttributeNS(
					null, "balance",
					balance);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void clearAll() {
	}
}
