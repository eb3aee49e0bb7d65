/*
 * Implements substring-after with an optional collation argument, which defaults to the codepoint
 * collation literal from the superclass. An empty source or search result is treated as the empty
 * string. An empty search string returns the whole source. Otherwise the collation is checked, and
 * the result is the text after the first occurrence of the search string, or the empty string when
 * there is no occurrence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/** substring-after()関数 */
public class SubstringAfterFunction extends CodepointCollationFunction {
    private static String[] argTypes = new String[] {"xs:string?", "xs:string?", "xs:string"};

    SubstringAfterFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("substring-after", exprNamespacePrefixMap, argTypes, 2, 3);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new SubstringAfterFunctionExpr(
            argExprs[0].makeStringExpr(),
            argExprs[1].makeStringExpr(),
            argExprs.length > 2 ? argExprs[2].makeStringExpr() : codepointCollationLiteral);
    }

    /**
     * Matching uses String.indexOf on UTF-16 chars. For source "tattoo" and search "tat" the
     * result is "too"; for search "x" it is "".
     */
    private static final String findSubstringAfter(String sourceString, String searchString) {
    	int foundAt = sourceString.indexOf(searchString);
    	if( foundAt < 0 ) {
			return "";
    	} else {
    		return sourceString.substring(foundAt+searchString.length());
    	}
    }

    static String substringAfter(String sourceString, String searchString) {
    	return findSubstringAfter(sourceString, searchString);
    }

    private static class SubstringAfterFunctionExpr extends ConvertibleStringFunctionExpr {
        private final StringExpr source;
        private final StringExpr search;
        private final StringExpr collation;

        SubstringAfterFunctionExpr(StringExpr source, StringExpr search, StringExpr collation) {
            this.source = source;
            this.search = search;
            this.collation = collation;
        }

        public AtomicStringValue eval(Item contextNode, ExprContext context) throws XPathException {
            AtomicStringValue sourceParam;
            if ((sourceParam = source.eval(contextNode, context)) == null) {
                // An empty argument sequence is treated as the empty string, both here and for the
                // search argument below.
                sourceParam = AtomicStringValue.getEmpty(2);
            }
            AtomicStringValue searchParam;
            if ((searchParam = search.eval(contextNode, context)) == null) {
                searchParam = AtomicStringValue.getEmpty(2);
            }
			String sourceString = sourceParam.getStringValue();
			String searchString;
            // everything follows the empty string, so the whole source is returned
            if ((searchString = searchParam.getStringValue()).length() == 0) {
                return sourceParam;
            }

            // The collation is evaluated and checked only after the empty-search shortcut, so an
            // empty search string returns the source without looking at the collation.
            checkCollation(collation.eval(contextNode, context), context);

            String result = substringAfter(sourceString, searchString);

			return AtomicStringValue.stringValueOf(result);
        }
    }
}
