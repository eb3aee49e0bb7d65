/*
 * Computes string-length as a number result, written into the operand's context or into a copy of
 * the incoming one, so the caller's result is not replaced.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class StringLengthFunction extends UnaryExpression {
	private Expression operand=null;

	private StringLengthFunction(){
		operand=null;
	}

	StringLengthFunction(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 3;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		// With no operand, the length is taken from the current location's string value.
		EvalContext ctx=null==operand?new EvalContext(context):operand.evaluate(context);
		try{
			// A null location or string value throws NullPointerException, which the catch turns
			// into 0; length() counts UTF-16 units, so "ab" gives 2.
			double result=(null==operand)?(ctx.getCurrentLocation().getStringValue()).length():ctx.getResultAsString().length();
			ctx.setNumberResult(result);
		}catch(NullPointerException e){
			ctx.setNumberResult(0.0);
		}

		return ctx;
	}
}
