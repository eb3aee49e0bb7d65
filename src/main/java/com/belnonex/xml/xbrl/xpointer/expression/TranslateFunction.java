/*
 * Replaces each source character found in the from string with the character at the same index in
 * the to string. If the to string is too short to have that index, the character is removed.
 * Characters not found in the from string are kept.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class TranslateFunction extends UnaryExpression{
	private Expression source=null;
	private Expression fromChars=null;
	private Expression toChars=null;

	private TranslateFunction(){
		source=null;
		fromChars=null;
		toChars=null;
	}

	TranslateFunction(Expression source,Expression fromChars,Expression toChars){
		this.source=source;
		this.fromChars=fromChars;
		this.toChars=toChars;
	}

	public final short getResultType(){
		return 2;
	}

	//translate(string, string, string)
	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ctx=source.evaluate(context);
		String sourceStr=ctx.getResultAsString();
		String fromStr=fromChars.evaluate(context).getResultAsString();
		int fromLength=fromStr.length();
		// An empty from string leaves the source unchanged, and the to argument is then never
		// evaluated.
		if(0==fromLength){
			ctx.setStringResult(sourceStr);
			return ctx;
		}

		String toStr=toChars.evaluate(context).getResultAsString();
		int toLength=toStr.length();
		char[] result=sourceStr.toCharArray();
		int resultLength=result.length;
		int counter=0;
		char currentChar;
		// The result is compacted in place: counter never passes i, so no write overwrites a
		// character that has not been read yet.
		for(int i=0;i<resultLength;++i){
			currentChar=result[i];
			for(int j=0;j<fromLength;++j){
				if(currentChar==fromStr.charAt(j)){
					// Only the first matching position in fromStr counts, so
					// translate("abc","ab","X") gives "Xc": a maps to X, and b has no partner and
					// is dropped.
					if(j<toLength){
						result[counter]=toStr.charAt(j);
						++counter;
					}
					break;
				}
				// Reached only after every from character was checked with no match, so the
				// character is copied unchanged.
				if(j+1==fromLength){
					result[counter]=currentChar;
					++counter;
				}
			}
		}
		ctx.setStringResult(0==counter?"":String.valueOf(result,0,counter));
		return ctx;
	}
}
