/*
 * Fact condition that resolves only for an XBRLDocumentContext with an instance and bit 8 of its
 * resolve level set. It does not reduce to a fixed true or false. Instead it returns an
 * XPath2StaticFactCondition built from the match and a combined filter.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.XPath2FactFilter;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2式によるファクト条件を評価するための動的レンダリング情報要素。
 */
public class XPath2DynamicFactCondition extends XPath2DynamicConditionBase {
	private CategorizedFilter filter;
	private String predicate;

	public XPath2DynamicFactCondition(final String match, final String predicate, final ExprNamespacePrefixMap namespacePrefixMap) {
		this(match, predicate, namespacePrefixMap, null);
	}

	/**
	 * filter may be null, in which case only the caller's filter is used. predicate may also be
	 * null, in which case no XPath2 fact filter is added.
	 */
	public XPath2DynamicFactCondition(final String match, final String predicate, final ExprNamespacePrefixMap namespacePrefixMap, final CategorizedFilter filter) {
		super(match, namespacePrefixMap);
		this.filter = filter;
		this.predicate = predicate;
	}

	public DynamicCondition createStaticCondition(final DocumentContext documentContext,
			CategorizedFilter additionalFilter) {
		final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
		// The own filter is merged first and the predicate filter is set afterwards. The returned
		// filters are assigned back, and the combined filter is what the static condition
		// receives.
		if (this.filter != null) {
			additionalFilter = additionalFilter.addAll(this.filter);
		}
		if (predicate != null) {
			additionalFilter = additionalFilter.setFilter(new XPath2FactFilter("xpath2fact", predicate, namespacePrefixMap));
		}
		return new XPath2StaticFactCondition(match, namespacePrefixMap, context, additionalFilter);
	}

	public boolean isResolvable(final DocumentContext documentContext) {
		if (documentContext instanceof XBRLDocumentContext) {
			final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
			if (context.getInstance() != null && (((XBRLDocumentContext)documentContext).getResolveLevel() & 8) != 0) {
				return true;
			}
		}
		return false;
	}
}
