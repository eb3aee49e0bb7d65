/*
 * Models a conceptCustomAttribute filter resource, which has one attribute child element holding a
 * QName and an optional value attribute. The QName is kept as the first entry of the inherited
 * qnameModels list, and only one child is loaded because isChildElementMaxOcuursOne returns true.
 * The value attribute is read without any check, and its absence is not reported as an error. When
 * writing, the inherited code adds the attribute child, and this class then adds value if it is
 * present.
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link FLConceptCustomAttributeFilter FLConceptCustomAttributeFilter}インタフェースを実現するためのクラスです。
 *
 */
public class FLConceptCustomAttributeFilterImpl extends
		FLConceptQNameModelFilterImpl implements FLConceptCustomAttributeFilter {

	/**
	 * value属性のデータ
	 *
	 */
	private String value;
	
	/**
	 * value属性が存在するかいなかを示します。
	 *
	 */
	private boolean isValueSpecified;
	
	/**
	 * 生成のみ
	 * 
	 * @param linkbaseObj WAND リンクbase オブジェクト
	 * @param parent generic link element
	 * @throws GNLDataModelException
	 *                 モデルでエラー時
	 */
	public FLConceptCustomAttributeFilterImpl(XWDLinkObject linkbaseObj,
			GNLGenericLinkImpl parent) throws GNLDataModelException {
		super(linkbaseObj, parent);
	}

	/**
	 * 指定したconcept filterのタイプを返します。
	 * 
	 * @return 指定したconcept filterのタイプ
	 */
	public short getConceptFilterType() {
		return FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getValue() {
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isValueSpecified() {
		return this.isValueSpecified;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {

		// ユーザ属性より value属性を取得します。
		this.value = this.getXWandUserAttrList().getValue(
				NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				"value");
		
		// isValueSpecified is true only when a value string was found; in that case value holds
		// the text exactly as read.
		this.isValueSpecified = false;
		
		// valueが存在する場合
		if (this.value != null) {
			this.isValueSpecified = true;
		}
	}

	/**
	 * リソースのローカル名を返します。
	 * 
	 * @return リソースのローカル名
	 */
	@Override
	public String getElementLocalName() {
		return "conceptCustomAttribute";
	}
	
	/**
	 * リソース内にあるQNameを表す要素（child要素）のローカル名を返します。
	 * 
	 * @return 子要素のローカル名
	 */
	@Override
    public String getChildElementLocalName() {
		return "attribute";
	}
	
	/**
	 * 引数で指定した子要素が要素数 0..1で定義されている場合にtrue を返します。
	 * そうでない場合はfalseを返す。
	 * child要素が０ではない場合に必ずtrueを返すように実装してください。
	 *
	 * @return child要素が０ではない場合に必ずtrueを返すように実装してください。
	 */
	@Override
    protected boolean isChildElementMaxOcuursOne() {
		// Returning true makes the inherited loader keep only the first attribute child and report
		// error 4100 if more than one is present.
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public FLQNameModel getAttribute() {

		// Returns null when nothing was loaded or added; otherwise it returns entry 0.
		if (qnameModels == null || qnameModels.size() == 0) {
			return null;
		} else {
			return qnameModels.get(0);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAttribute(FLQNameModel value) {
		if ( null == value ) {
			throw new NullPointerException();
		}
		
		// This appends to the shared list instead of replacing an entry, and getAttribute reads
		// entry 0. So the new QName is the one returned only if the list was empty.
		this.addQNameModel(value);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValue(String value) {
		// Any non-null string is accepted, with no token or type check, unlike the balance and
		// periodType setters.
		if ( null == value ) {
			throw new NullPointerException();
		}
		
		this.isValueSpecified = true;
		this.value = value;
	}

	/**
	 * concept custom attribute filterのデフォルト値を生成するメソッドで、Resoure作成機能で使用されます。
	 * 
	 * @param linkbase リンクbase
	 * @param document documentノード
	 * @return concept custom attribute filterのデフォルト値
	 * 
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase,
			Document document) {

		// concept custom attribute filter
		Element retElm = Utility.createElementNS(linkbase, document,
				"http://xbrl.org/2008/filter/concept",
				"conceptCustomAttribute");
		
		// attribute
		Element attElem = Utility.createElementNS(linkbase, document,
				"http://xbrl.org/2008/filter/concept",
				"attribute");
		// The default resource has one attribute child, which contains the default
		// qnameExpression.
		attElem.appendChild(getDefaultQNameExpression(linkbase, document));
		
		retElm.appendChild(attElem);
		
		return retElm;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void setResourceElement(Linkbase linkbase, Document document,
            Element resElem) {
    
		// The inherited code writes the QName child elements first; the value attribute is added
		// after them, and only when it was specified.
		super.setResourceElement(linkbase, document, resElem);
		
		if (this.isValueSpecified) {
		    resElem.setAttributeNS(
			        null,
			        "value",
			        this.value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void clearAll() {
		// This empties only the QName list; value and its flag keep their current state.
		super.clearAll();
	}
}
