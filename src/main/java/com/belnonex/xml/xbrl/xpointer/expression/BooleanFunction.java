/*
 * Converts whatever its operand evaluates to into a boolean result, reusing the operand's context
 * rather than creating a new one.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class BooleanFunction extends UnaryExpression {
	private Expression operand=null;

	private BooleanFunction(){
		operand=null;
	}

	BooleanFunction(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 4;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ctx=operand.evaluate(context);
		// Result type 4 is the boolean type here, so a result that is already boolean passes
		// through unchanged; anything else is converted by the context's own boolean rule.
		if(4!=ctx.getResultType()){
			ctx.setBooleanResult(ctx.getResultAsBoolean());
		}
		return ctx;
	}
}
