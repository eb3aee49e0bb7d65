package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncBoolean extends ExprFunctionCall {
	private Expression operand=null;

	private FuncBoolean(){
		operand=null;
	}

	FuncBoolean(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 4;
	}

	public ExpressionContext evaluate(ExpressionContext context)throws XPointerException{
		ExpressionContext ctx=operand.evaluate(context);
		// A result that is already boolean is left as is. Other types are converted with
		// getResultAsBoolean.
		if(ExpressionContext.RESULT_BOOLEAN!=ctx.getResultType()){
			ctx.setResult(ctx.getResultAsBoolean());
		}
		return ctx;
	}
}
