package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * Constant false. The result type code 4 means boolean.
 */
class FalseExpression extends UnaryExpression {
	public final short getResultType(){
		return 4;
	}

	public EvalContext evaluate(EvalContext context){
		// Writes to a new context so the input context's result is left unchanged.
		EvalContext result=new EvalContext(context);
		result.setBooleanResult(false);
		return result;
	}
}
