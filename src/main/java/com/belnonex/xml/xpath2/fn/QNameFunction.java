/*
 * Implements fn:QName, building a QName value from an optional namespace URI and a lexical name.
 * makeCallExpr pairs the two argument expressions with the name table of the function's namespace
 * prefix map, and all names are created through that table. At evaluation an empty or missing URI
 * means no namespace. An empty name is reported and gives the empty sequence. When there is no
 * namespace, any prefix is reported and then dropped. An empty second argument also gives the
 * empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

final class QNameFunction
	extends XmlFunctionBase
{
	/**
	 * The URI may be the empty sequence; the lexical name is a single string.
	 */
	private static String[] argumentTypes = new String[] { "xs:string?", "xs:string" };

	QNameFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("QName", namespacePrefixMap, argumentTypes, 2, 2);
	}

	@Override
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		// The URI is kept as an item iterator so that an empty sequence shows up as a null first
		// item.
		ItemIteratorExpr namespaceUriExpr = args[0].makeItemIteratorExpr();
		StringExpr qNameStringExpr = args[1].makeStringExpr();

		return new QNameFunctionExpr(
			namespaceUriExpr,
			qNameStringExpr,
			m_namespacePrefixMap.getNameTable());
	}

	private static class QNameFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr namespaceUriExpr;
		private final StringExpr qnameExpr;
		private final ExprNameTable nameTable;

		QNameFunctionExpr(
			ItemIteratorExpr namespaceUriExpr,
			StringExpr qnameExpr,
			ExprNameTable nameTable)
		{
			this.namespaceUriExpr = namespaceUriExpr;
			this.qnameExpr = qnameExpr;
			this.nameTable = nameTable;
		}

		public ItemIterator eval(Item contextNode, ExprContext ctxt) throws XPathException
		{
			// Only the first item of the URI sequence is read.
			AtomicStringValue nsValue
				= (AtomicStringValue)namespaceUriExpr.eval(contextNode, ctxt).next();

			String uri = null;
			if(nsValue != null) {
				uri = nsValue.getStringValue();
				// An empty URI string is treated the same as an absent one, so the name ends up in
				// no namespace.
				if(uri.length() == 0) {
					uri = null;
				}
			}

			AtomicStringValue qnameValue = qnameExpr.eval(contextNode, ctxt);
			if(qnameValue != null) {
				String qname = qnameValue.getStringValue();
				// An empty lexical name is reported with error 36 through the context; if
				// reporting returns, the result is empty.
				if(qname.length() == 0) {
					new XPathFuncException(36,
							new String[] { qname },
							AtomicStringValue.getEmpty(2).toItemIterator(),
							(Exception)null).report(ctxt);
					return NullItemIterator.getInstance();
				}
				Name n;
				if(uri != null) {
					// With a namespace the full lexical name, prefix included, is passed to the
					// name table together with the URI.
					n = this.nameTable.createName(qname, uri);
				} else {
					int sep;
					// Without a namespace a prefix cannot be bound, so it is reported and cut off:
					// "p:local" becomes "local". The cut is made at the first colon.
					if((sep = qname.indexOf(':')) >= 0) {
						// Ignore prefix
						new XPathFuncException(36,
								new String[] { qname },
								AtomicStringValue.stringValueOf(qname).toItemIterator(),
								(Exception)null).report(ctxt);
						qname = qname.substring(sep + 1);
					}
					n = this.nameTable.createName(qname);
				}
				return new AtomicQNameValue(n).toItemIterator();
			}

			// Reached only when the lexical-name argument evaluated to nothing.
			return NullItemIterator.getInstance();
		}
	}
}
