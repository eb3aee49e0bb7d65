/*
 * Returns the part of one string that follows the first occurrence of another.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class SubstringAfterFunction extends UnaryExpression {
	private Expression string=null;
	private Expression search=null;

	private SubstringAfterFunction(){
		string=null;
		search=null;
	}

	SubstringAfterFunction(Expression string,Expression search){
		this.string=string;
		this.search=search;
	}

	public short getResultType(){
		return 2;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		String text=string.evaluate(context).getResultAsString();
		EvalContext ctx=search.evaluate(context);
		String searched=ctx.getResultAsString();
		// An empty search string is found at index 0 and gives the whole text, and no match gives
		// an empty string; for example ("a-b-c","-") gives "b-c".
		int index=text.indexOf(searched);
		ctx.setStringResult(-1==index?"":text.substring(index+searched.length()));
		return ctx;
	}
}
