/*
 * Rewrites each reference to a variable, written as a dollar sign followed by its name, in an
 * expression string by plain text scanning. The QName overload first turns both names into
 * prefixed strings with FormulaResourceUtils against the working document, then hands them to the
 * string overload.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/** 式内の変数名などの置換のためのユーティリティクラス */
public class FormulaExpressionUtils {

	private FormulaExpressionUtils() {
	}	

	/** 変数名を置換した式を取得する */
	public static String replaceVariableNames(XBRLDocument workingDocument,
			String expression, QName oldName, QName newName) {
		return replaceVariableNames(expression,	
				FormulaResourceUtils.getQNameString(workingDocument, oldName), 
				FormulaResourceUtils.getQNameString(workingDocument, newName));
	}

	/** 変数名を置換した式を取得する */
	public static String replaceVariableNames(String expression, String oldName, String newName) {
		String oldStr = "$" + oldName;
		String newStr = "$" + newName;
		if (expression.indexOf(oldStr) == -1) {return expression;}
		
		StringBuffer buf = new StringBuffer();
		int offset = 0;
		int n;
		while (offset < expression.length()) {
			n = expression.indexOf(oldStr, offset);
			if (n == -1) {
				buf.append(expression.substring(offset));
				break;
			}
			buf.append(expression.substring(offset, n));
			offset = n + oldStr.length();
			// A match is replaced only when it ends the string or the next character is not an XML
			// name character; renaming a to b in "$a+$ab" gives "$b+$ab", because the second match
			// is followed by b.
			if (offset != expression.length()) {
				char c = expression.charAt(offset);
				if (XMLCharCheckUtils.isNameChar(c)) {
					buf.append(oldStr);
					continue;
				}
			}
			buf.append(newStr);
		}
		return buf.toString();
	}
}
