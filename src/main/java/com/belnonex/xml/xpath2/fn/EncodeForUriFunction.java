/*
 * Implements encode-for-uri by percent-encoding the UTF-8 bytes of a string, keeping ASCII
 * letters, digits and the four characters - _ . ~ as they are. The expression class maps the empty
 * sequence to a zero-length string and otherwise delegates to the static helper, which other
 * functions in the package can also call.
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
 * fn:encode-for-uri() function.
 * 
 * 
 */
public class EncodeForUriFunction extends XmlFunctionBase {
	private static String[] argTypes = { "xs:string?" };

	EncodeForUriFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("encode-for-uri", exprNamespacePrefixMap, argTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
			Item contextItem) {
		return new EncodeForUriFunctionExpr(args[0].makeStringExpr());
	}

	private static final String percentEncode(String uri) {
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
			// Java bytes are signed, so adding 256 maps the negative bytes of multi-byte UTF-8
			// sequences into 128..255, e.g. -61 becomes 195.
			char c = b >= 0 ? (char) b : (char) (256 + b); // unsigned
			switch (c) {
			case '-':
			case '_':
			case '.':
			case '~':
				buf.append(c);
				break;
			default:
				if ('A' <= c && c <= 'Z')
					buf.append(c);
				else if ('a' <= c && c <= 'z')
					buf.append(c);
				else if ('0' <= c && c <= '9')
					buf.append(c);
				else {
					// percent-encode every other byte
					buf.append('%');
					// The high and low four bits index the uppercase hex digit string; with c at
					// most 255 both indices stay within 0..15. For example a space (32) becomes
					// %20 and é, bytes 195 and 169, becomes %C3%A9.
					byte U = (byte) (c >> 4);
					byte L = (byte) (c & 0xf);
					buf.append("0123456789ABCDEF".charAt(U));
					buf.append("0123456789ABCDEF".charAt(L));
				}
				break;
			}
		}
		return buf.toString();
	}

	/**
	 * fn:encode-for-uri() function, as called from other functions
	 */
	static String encodeForUri(String uri) {
		return percentEncode(uri);
	}

	private static class EncodeForUriFunctionExpr extends
			ConvertibleItemIteratorFunctionExpr {
		private final StringExpr valueExpr;

		EncodeForUriFunctionExpr(StringExpr valueExpr) {
			this.valueExpr = valueExpr;
		}

		public ItemIterator eval(Item contextItem, ExprContext exprContext)
				throws XPathException {
			AtomicStringValue value = valueExpr.eval(contextItem, exprContext);

			if (value == null) {
				// An empty argument yields a zero-length string rather than the empty sequence.
				return AtomicStringValue.getEmpty(2).toItemIterator();
			} else {
				return AtomicStringValue.stringValueOf(
						encodeForUri(value.getStringValue())).toItemIterator();
			}
		}
	}
}
