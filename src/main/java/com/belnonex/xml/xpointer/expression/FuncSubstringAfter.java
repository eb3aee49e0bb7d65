package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * For example, ("a=b=c","=") gives "b=c". A search string not found gives "".
 */
class FuncSubstringAfter extends ExprFunctionCall {
	private Expression string=null;
	private Expression search=null;

	private FuncSubstringAfter(){
		string=null;
		search=null;
	}

	FuncSubstringAfter(Expression string,Expression search){
		this.string=string;
		this.search=search;
	}

	public short getResultType(){
		return 2;
	}

	public ExpressionContext evaluate(ExpressionContext context)throws XPointerException{
		String text=string.evaluate(context).getResultAsString();
		ExpressionContext ctx=search.evaluate(context);
		String searched=ctx.getResultAsString();
		// An empty search string matches at 0, so the whole text is returned.
		int index=text.indexOf(searched);
		// The result is stored in the search expression's context.
		ctx.setResult(-1==index?"":text.substring(index+searched.length()));
		return ctx;
	}
}
