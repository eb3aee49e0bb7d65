package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Implement core function 'translate()'
 */
class FuncTranslate extends ExprFunctionCall { 
	// source string expression
	private Expression arg1;
	// characters to replace
	private Expression arg2;
	// replacement characters
	private Expression arg3;
	// <<constructor>>
	private FuncTranslate() {
		// parameter expr
		arg1 = null;
		arg2 = null;
		arg3 = null;
	}
	// <<constructor>>
	FuncTranslate(Expression expr,Expression expr2,Expression expr3) {
		arg1 = expr;
		arg2 = expr2;
		arg3 = expr3;
	}
	// Implement extended abstract method
	/**
	 * Get kind of result
	 * @return result kind
	 */
	public final short getResultType() {
		return ExpressionContext.RESULT_STRING;
	}
	/**
	 * Evaluate expression with given context.
	 * @param econtext evaluation context
	 * @return expression context
	 * @exception XPointerException
	 */
	public ExpressionContext evaluate(ExpressionContext econtext) throws XPointerException  {
		// 1
		ExpressionContext xc1 = arg1.evaluate(econtext);
		String str1 = xc1.getResultAsString();
		// 2
		ExpressionContext xc2 = arg2.evaluate(econtext);
		String str2 = xc2.getResultAsString();
		int length2 = str2.length();
		// An empty second argument maps no characters, so the source comes back unchanged and the
		// third argument is never evaluated.
		if(0 == length2) {
			// nothing to translate
			xc1.setResult(str1);
			return xc1;
		}
		// 3
		ExpressionContext xc3 = arg3.evaluate(econtext);
		String str3 = xc3.getResultAsString();
		int length3 = str3.length();
		// The result is written back into the same array, and index3 never passes index1, so each
		// write lands on a slot already read. Example: "abc" with "ab" and "x" gives "xc", since b
		// has no replacement.
		char[] chars1 = str1.toCharArray();
		int length1 = chars1.length;
		int index3 = 0;
		for(int index1 = 0; index1 < length1; ++index1) {
			char ch1 = chars1[index1];
			int index2;
			// Only the first occurrence in the second argument counts, so a repeated character
			// uses its first replacement.
			for(index2 = 0; index2 < length2; ++index2) {
				if(ch1 == str2.charAt(index2)) {
					break;
				}
			}
			if(index2 < length2) {
				// characters without a replacement are removed
				if(index2 < length3) {
					chars1[index3++] = str3.charAt(index2);
				}
			} else {
				chars1[index3++] = ch1;
			}
		}
		//
		String result=(0 == index3)?
				"":String.valueOf(chars1,0,index3);
		xc1.setResult(result);
		return xc1;
	}
}
