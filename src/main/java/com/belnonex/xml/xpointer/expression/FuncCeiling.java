package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncCeiling extends ExprFunctionCall {
	private Expression operand=null;

	private FuncCeiling(){
		operand=null;
	}

	public FuncCeiling(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 3;
	}

	public ExpressionContext evaluate(ExpressionContext context)throws XPointerException{
		// For example, 1.2 gives 2.0, and Math.ceil(-0.5) gives -0.0, keeping the sign.
		ExpressionContext ctx=operand.evaluate(context);
		//If the argument is NaN, or infinity,same as argument will be returned
		ctx.setResult(Math.ceil(ctx.getResultAsNumber()));
		return ctx;
	}
}
