package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class CeilingFunction extends UnaryExpression {
	private Expression operand=null;

	private CeilingFunction(){
		operand=null;
	}

	public CeilingFunction(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 3;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		// For example, 1.2 gives 2.0, and Math.ceil(-0.5) gives -0.0, keeping the sign.
		EvalContext ctx=operand.evaluate(context);
		//If the argument is NaN, or infinity,same as argument will be returned
		ctx.setNumberResult(Math.ceil(ctx.getResultAsNumber()));
		return ctx;
	}
}
