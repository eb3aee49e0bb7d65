/*
 * Expression that always yields a fixed string, in a new context derived from the one it is given.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

class StringLiteral implements Expression {
	private String value=null;

	private StringLiteral(){
		value=null;
	}

	StringLiteral(String value){
		this.value=value;
	}

	public final short getExpressionKind(){
		return 2;
	}

	public final short getResultType(){
		return 2;
	}

	public EvalContext evaluate(EvalContext context){
		EvalContext ctx=new EvalContext(context);
		ctx.setStringResult(value);
		return ctx;
	}
}
