/*
 * Implements string-length with an optional argument. With no argument, the string value of the
 * context node is measured; otherwise, the first item of the argument's result is measured. Length
 * is counted in Unicode code points, so a surrogate pair counts once. countCodepoints does the
 * counting, and computeLength makes it available to other classes in the package.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/** string-length()関数 */
public class StringLengthFunction extends XmlFunctionBase {
    private static String[] argTypes = new String[] { "xs:string?" };

    StringLengthFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("string-length", exprNamespacePrefixMap, argTypes, 0, 1);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new StringLengthFunctionExpr(argExprs.length > 0 ? argExprs[0].makeItemIteratorExpr() : null);
    }

    /**
     * Walks the UTF-16 string and counts one per step, stepping two chars past a high surrogate
     * and one otherwise. For "a" followed by a surrogate pair, three chars in all, the count is 2.
     * A high surrogate in the last position still counts once, because the loop ends as soon as
     * index reaches or passes the length.
     */
    private static final int countCodepoints(String stringValue) {
		int count = 0;
		final int strLength = stringValue.length();
		int index = 0;
		while( index < strLength ) {
		    char u = stringValue.charAt(index);
		    if( isHighSurrogate(u) ) {
		    	// a surrogate pair counts as one character
		    	index += 2;
		    } else {
				++index;
		    }
		    ++count;
		}
		return count;
    }

	static int computeLength(final String s) {
		return countCodepoints( s );
	}

    /** string-length()関数式 */
    private static class StringLengthFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr argument;

        StringLengthFunctionExpr(ItemIteratorExpr argument) {
            this.argument = argument;
        }

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
            AtomicStringValue item;
            if (argument == null) { // 引数なし
                // contextNode is dereferenced here, so it must be non-null when the call has no
                // argument.
                item = AtomicStringValue.stringValueOf(contextNode.getStringValue());
            } else {
                // An empty argument sequence gives 0, not the empty sequence.
                if ((item = (AtomicStringValue) argument.eval(contextNode, context).next()) == null) {
                    return AtomicIntegerValue.ZERO.toItemIterator();
                }
            }
            int size = computeLength(item.getStringValue());
            return AtomicIntegerValue.valueOf(size).toItemIterator();
        }
    }
}
