/*
 * Implements escape-html-uri by percent-encoding each UTF-8 byte outside the printable ASCII range
 * from space through tilde, leaving printable characters, including space, unchanged. The
 * expression maps an empty argument to a zero-length string, and the static helper can also be
 * called by other functions in the package.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.UnsupportedEncodingException;

/**
 * fn:escape-html-uri() function.
 * 
 * 
 */
public class EscapeHtmlUriFunction extends XmlFunctionBase {
	private static String[] argTypes = { "xs:string?" };

	EscapeHtmlUriFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("escape-html-uri", exprNamespacePrefixMap, argTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
			Item contextItem) {
		return new EscapeHtmlUriFunctionExpr(args[0].makeStringExpr());
	}

	private static final String percentEncodeNonAscii(String uri) {
		StringBuffer buf = new StringBuffer();
		byte[] bytes = null;
		try {
			bytes = uri.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// unlikely
			return null;
		}
		for (byte b : bytes) {
			// Signed bytes are shifted into 0..255 so that non-ASCII bytes, which are all 128 or
			// above, fail the range test below.
			char c = b >= 0 ? (char) b : (char) (256 + b); // unsigned
			// Kept bytes run from 32 to 126, so a tab (9) becomes %09 and the delete character
			// (127) becomes %7F, while a space stays a space.
			if (' ' <= c && c <= '~')
				buf.append(c);
			else {
				buf.append('%');
				// Same hex split as in encode-for-uri: é, bytes 195 and 169, becomes %C3%A9.
				byte U = (byte) (c >> 4);
				byte L = (byte) (c & 0xf);
				buf.append("0123456789ABCDEF".charAt(U));
				buf.append("0123456789ABCDEF".charAt(L));
			}
		}
		return buf.toString();
	}

	/**
	 * fn:escape-html-uri() function as called from other functions
	 */
	static String escapeHtmlUri(String uri) {
		return percentEncodeNonAscii(uri);
	}

	private static class EscapeHtmlUriFunctionExpr extends
			ConvertibleItemIteratorFunctionExpr {
		private final StringExpr valueExpr;

		EscapeHtmlUriFunctionExpr(StringExpr valueExpr) {
			this.valueExpr = valueExpr;
		}

		public ItemIterator eval(Item contextItem, ExprContext exprContext)
				throws XPathException {
			AtomicStringValue value = valueExpr.eval(contextItem, exprContext);
			if (value == null) {
				return AtomicStringValue.getEmpty(2).toItemIterator();
			} else {
				return AtomicStringValue.stringValueOf(
						escapeHtmlUri(value.getStringValue())).toItemIterator();
			}
		}
	}
}
