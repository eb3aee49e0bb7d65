/*
 * Abstract base shared by the concrete concept filter classes. It fixes the filter type to the
 * concept filter kind and the namespace to the concept filter namespace, and its constructors pass
 * their arguments straight to FLFilterImpl. Subclasses supply the concept filter type, the element
 * name and the attribute or child handling.
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * {@link FLConceptFilter FLConceptFilter}インタフェースを実現するための抽象クラスです。
 * 
 */
public abstract class FLConceptFilterImpl extends FLFilterImpl implements
		FLConceptFilter {

	/**
	 * 生成のみ
	 */
    public FLConceptFilterImpl() {
		super();
	}
	
	/**
	 * 生成のみ
	 * 
	 * @param linkbaseObj WAND リンクbase オブジェクト
	 * @param parent generic link element
	 * @throws GNLDataModelException
	 *         scmaのバリューが正しくない場合
	 */
    protected FLConceptFilterImpl(XWDLinkObject linkbaseObj,
			GNLGenericLinkImpl parent) throws GNLDataModelException {
		super(linkbaseObj, parent);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public short getFilterType() {
		// Every subclass reports this filter type; the finer kind comes from getConceptFilterType.
		return FLFilter.FILTER_TYPE_CONCEPT_FILTER;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNamespaceURI() {
		// Subclasses use this same URI literal when they build or look up elements.
		return "http://xbrl.org/2008/filter/concept";
	}
}
