/*
 * Evaluates its XPath2 expression starting from the first context that matches the current filter.
 * It resolves only when the document context has an instance and bit 2 of its resolve level is
 * set; otherwise the element stays dynamic.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextFilterCondition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * コンテキストを起点としたXPath2式の評価結果をレンダリングするための動的レンダリング情報要素。
 */
public class XPath2ContextComputedValue extends XPath2ComputedValueBase {

	public XPath2ContextComputedValue(final String expression, final ExprNamespacePrefixMap namespacePrefixMap) {
		super(expression, namespacePrefixMap);
	}

	/**
	 * Takes only the first context matched with the NORMAL condition. Returns null when none
	 * matches, which makes the base resolve produce empty text.
	 */
	public Node getContextNode(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter) {
		final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
		final ContextIterator ite = context.getMatchedContexts(additionalFilter, ContextFilterCondition.NORMAL, false).getIterator();
		if (ite.hasNext()) {
			final Context contextObj = ite.next();
			return context.getXPath2DataModelManager().getXPath2DataModel(contextObj);
		} else {
			return null;
		}
	}

	public DynamicElement resolve(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter, final FormatterManager formatterMgr) {
		final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
		// If there is no instance or bit 2 is clear, this element itself is returned unresolved,
		// instead of empty text.
		if (context.getInstance() != null && (context.getResolveLevel() & 2) != 0) {
			return super.resolve(context, additionalFilter, formatterMgr);
		} else {
			return this;
		}
	}
}
