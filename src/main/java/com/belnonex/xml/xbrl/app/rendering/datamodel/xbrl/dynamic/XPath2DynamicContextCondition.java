/*
 * Context condition that resolves to a fixed true or false. It resolves only for an
 * XBRLDocumentContext that has an instance and bit 2 of its resolve level set.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2式によるコンテキスト条件を評価するための動的レンダリング情報要素。
 */
public class XPath2DynamicContextCondition extends XPath2DynamicConditionBase {
	public XPath2DynamicContextCondition(final String match, final ExprNamespacePrefixMap namespacePrefixMap) {
		super(match, namespacePrefixMap);
	}

	public DynamicCondition createStaticCondition(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter) {
		// The result of satisfies, evaluated once against the current filter, becomes a fixed
		// condition, so the match is not checked again later.
		return StaticFixedCondition.getInstance(new XPath2StaticContextCondition(match, namespacePrefixMap, documentContext, additionalFilter).satisfies());
	}

	public boolean isResolvable(final DocumentContext documentContext) {
		if (documentContext instanceof XBRLDocumentContext) {
			final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
			if (context.getInstance() != null && (((XBRLDocumentContext)documentContext).getResolveLevel() & 2) != 0) {
				return true;
			}
		}
		return false;
	}
}
