/*
 * Base for rendering elements whose text is the result of an XPath2 expression. A subclass
 * supplies the context node through getContextNode. resolve evaluates the expression from that
 * node and returns the result as a StaticInlineImpl that carries this element's resolved user
 * attributes.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath2式の評価結果をレンダリングするための動的レンダリング情報要素。
 */
public abstract class XPath2ComputedValueBase extends DynamicElementBase {
	private String expression;
	private ExprNamespacePrefixMap namespacePrefixMap;

	public XPath2ComputedValueBase(final String expression, final ExprNamespacePrefixMap namespacePrefixMap) {
		this.expression = expression;
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 * Joins the string values of all result items without a separator, so a sequence of "1" and
	 * "2" renders as "12". It returns empty text, without copying the user attributes, when there
	 * is no context node or when parsing or evaluation throws.
	 */
	public DynamicElement resolve(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter, final FormatterManager formatterMgr) {
		final XPath2Evaluator evaluator = ((XBRLDocumentContext)documentContext).getXPath2Evaluator();

		final Node contextNode = getContextNode(documentContext, additionalFilter);
		if (contextNode != null) {
			try {
				final Variant result = evaluator.eval(contextNode, namespacePrefixMap, expression);
				final StringBuffer buf = new StringBuffer();
				final ItemIterator ite = result.convertToItemIterator();
				Item item;
				while ((item = ite.next()) != null) {
					buf.append(item.getStringValue());
				}
				final StaticInlineImpl text = new StaticInlineImpl(buf.toString());
				text.copyResolvedUserAttributes(this, documentContext, additionalFilter, formatterMgr);
				return text;
			} catch (final XPathParseException e) {
				e.printStackTrace();
			} catch (final XPathException e) {
				e.printStackTrace();
			}
		}
		return new StaticInlineImpl("");
	}

	public abstract Node getContextNode(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter);
}
