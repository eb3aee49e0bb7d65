/*
 * Returns the length of a string value as a number: either the operand's result as a string, or
 * the current location's string value when no operand is given.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncStringLength extends ExprFunctionCall {
	private Expression operand=null;

	private FuncStringLength(){
		operand=null;
	}

	FuncStringLength(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 3;
	}

	public ExpressionContext evaluate(ExpressionContext context)throws XPointerException{
		// With no operand, the length is taken from the current location's string value.
		ExpressionContext ctx=null==operand?new ExpressionContext(context):operand.evaluate(context);
		try{
			// Gives 3.0 for "abc", counting Java char units. A null location or a null string
			// throws NullPointerException, and the catch below turns that into 0.0.
			double result=(null==operand)?(ctx.getContextLocation().getStringValue()).length():ctx.getResultAsString().length();
			ctx.setResult(result);
		}catch(NullPointerException e){
			ctx.setResult(0.0);
		}

		return ctx;
	}
}
