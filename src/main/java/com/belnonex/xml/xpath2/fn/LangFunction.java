/*
 * Implements lang. The evaluation expression picks a node: the first item of the optional second
 * argument, or else the context item. hasLang then walks from that node up through its parents to
 * the nearest xml:lang attribute, and langMatches tests that value against the requested language.
 * The nearest attribute decides even when it does not match, and a node with no xml:lang on itself
 * or any ancestor yields false. matches is the package-level entry to the same test.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NodeIterator;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class LangFunction extends XmlFunctionBase {

	private static String[] argTypes = { "xs:string?", "node()" };

	LangFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("lang", elemNSMap, argTypes, 1, 2);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr [] args,
			Item elem) {
		return new LangFunctionExpr (args [0].makeStringExpr(),
				args.length > 1 ? args [1].makeItemIteratorExpr() : null);
	}

	private static boolean hasLang (Node context, String lang) {
		// The xml:lang name is created on each call from the starting node's own name table.
		Name xmlLang = context.getNamespacePrefixMap().getNameTable()
				.createName ("xml:lang", "http://www.w3.org/XML/1998/namespace");
		String value;
		while (context != null) {
			if ((value = context.getAttributeValue (xmlLang)) != null)
				return langMatches (lang, value);
			context = context.getParent();
		}
		return false;
	}

	/**
	 * True when lang equals value, or is a prefix of it followed by '-', with letters compared
	 * case-insensitively by the ASCII upper/lower offset. Example: "en" matches "en" and "EN-us",
	 * but not "english" (the third character 'g' is not '-') and not "e" (shorter than lang).
	 */
	private static boolean langMatches (String lang, String value) {
		int len = lang.length();
		int vlen = value.length();
		if (len > vlen)
			return false;
		if (len < vlen && value.charAt (len) != '-')
			return false;
		char ch, vch;
		for (int i = 0; i < len; ++i) {
			if ((ch = lang.charAt (i))  // a test of equality
					- (vch = value.charAt (i))
						!= 0  // assume equality
					&& ch + ('a' - 'A') - vch != 0  // assume upper-case 'lang'
					&& ch - ('a' - 'A') - vch != 0 ) // assume upper-case 'value'
				return false;
		}
		return true;
	}

	static boolean matches (Node node, String lang) {
		return hasLang (node, lang);
	}

	private static class LangFunctionExpr extends ConvertibleBooleanFunctionExpr {
		private final StringExpr langExpr;
		private final ItemIteratorExpr nodesExpr;
		
		LangFunctionExpr (StringExpr langExpr, ItemIteratorExpr nodesExpr) {
			this.langExpr = langExpr;
			this.nodesExpr = nodesExpr;
		}
		
		public AtomicBooleanValue eval (Item elem, ExprContext context)
				throws XPathException {
			// Without a second argument the context item is wrapped as a NodeIterator; in either
			// case only the first node is tested.
			ItemIterator nodes = nodesExpr != null
				? nodesExpr.eval (elem, context)
				: new NodeIterator (elem.toItemIterator(), context);
			// An empty lang argument is tested as the empty string, which matches an empty
			// xml:lang value.
			AtomicStringValue lang = langExpr.eval (elem, context);
			return AtomicBooleanValue.valueOf (
					matches ((Node) nodes.next(),
						lang == null ? "" : lang.getStringValue()));
		}
	}

}
