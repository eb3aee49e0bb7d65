/*
 * Unit condition that resolves to a fixed true or false once an XBRLDocumentContext has an
 * instance and bit 8 of its resolve level set.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2式によるユニット条件を評価するための動的レンダリング情報要素。
 */
public class XPath2DynamicUnitCondition extends XPath2DynamicConditionBase {
	public XPath2DynamicUnitCondition(final String match, final ExprNamespacePrefixMap namespacePrefixMap) {
		super(match, namespacePrefixMap);
	}

	public DynamicCondition createStaticCondition(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter) {
		// Evaluates the unit match once against the current filter and returns the fixed condition
		// for that boolean result.
		return StaticFixedCondition.getInstance(new XPath2StaticUnitCondition(match, namespacePrefixMap, documentContext, additionalFilter).satisfies());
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
