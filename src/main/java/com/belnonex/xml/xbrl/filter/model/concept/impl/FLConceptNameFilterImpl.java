/*
 * Models a conceptName filter resource, which holds one or more concept child elements, each a
 * QName. Because isChildElementMaxOcuursOne returns false, the inherited loader keeps every
 * concept child. This class adds list access on top: a read that never returns null, plus add and
 * remove methods that create the list only when it is needed. There are no attributes to read, so
 * the attribute hook is empty.
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link FLConceptNameFilter FLConceptNameFilter}を実現するためのクラスです。
 * 
 */
public class FLConceptNameFilterImpl extends FLConceptQNameModelFilterImpl
		implements FLConceptNameFilter {

	/**
	 * concept要素が無い場合に返す空のリスト
	 *
	 */
	private static final FLQNameModelList EMPTY_CONCEPT_LIST = new FLQNameModelListImpl(
			0);

	/**
	 * 生成のみ
	 */
    public FLConceptNameFilterImpl() {
		super();
	}

	/**
	 * 生成のみ
	 * 
	 * @param linkbaseObj WAND リンクbase オブジェクト
	 * @param parent generic link element
	 * @throws GNLDataModelException
	 *                 モデルでエラー時
	 */
	public FLConceptNameFilterImpl(XWDLinkObject linkbaseObj,
			GNLGenericLinkImpl parent) throws GNLDataModelException {
		super(linkbaseObj, parent);
	}

	/**
	 * 指定したconcept filterのタイプを返します。
	 * 
	 * @return 指定したconcept filterのタイプ
	 */
	public short getConceptFilterType() {
		return FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
	}

	/**
	 * リソースのローカル名を返します。
	 * 
	 * @return リソースのローカル名
	 */
	@Override
    public String getElementLocalName() {
		return "conceptName";
	}
	
	/**
	 * リソース内にあるQNameを表す要素（child要素）のローカル名を返します。
	 * 
	 * @return 子要素のローカル名
	 */
	@Override
    public String getChildElementLocalName() {
		return "concept";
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
		// False means every concept child is loaded, and error 4100 for repeated children is never
		// reported for this filter.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public FLQNameModelList getConcepts() {
		
		// Returns the live list when one exists, so a caller sees later changes; otherwise it
		// returns the shared static empty list rather than null.
		if (qnameModels != null)
			return qnameModels;
		else
			return EMPTY_CONCEPT_LIST;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addConcept(FLQNameModel concept) {
		
		// A null concept throws NullPointerException before the list is created or changed.
		if ( null == concept ) {
			throw new NullPointerException();
		}
		
		// The list is created on first use, because qnameModels stays null until it is loaded,
		// cleared or added to.
		if (qnameModels == null) {
			qnameModels = new FLQNameModelListImpl();
		}
		
		((FLQNameModelListImpl) qnameModels).add(concept);
	}

	/**
	 * concept name filterのデフォルト値を生成するメソッドで、Resoure作成機能で使用されます。
	 * 
	 * @param linkbase リンクbase
	 * @param document documentノード
	 * @return concept name filterのデフォルト値
	 * 
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase,
			Document document) {

		// concept name filter
		Element retElm = Utility.createElementNS(linkbase, document,
				"http://xbrl.org/2008/filter/concept",
				"conceptName");
		
		// concept
		Element elemElm = Utility.createElementNS(linkbase, document,
				"http://xbrl.org/2008/filter/concept", "concept");
		// The default element has exactly one concept child holding the default qnameExpression.
		retElm.appendChild(elemElm);
		elemElm.appendChild(getDefaultQNameExpression(linkbase, document));
		
		return retElm;
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeConcept(FLQNameModel concept) {
		// Removing from a filter whose list was never created does nothing, so no exception is
		// thrown.
		if (qnameModels == null) {
			return;
		}
		((FLQNameModelListImpl) qnameModels).removeObject(concept);
	}
}
