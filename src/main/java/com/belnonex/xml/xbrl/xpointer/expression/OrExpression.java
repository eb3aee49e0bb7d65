/*
 * Evaluates a logical or of two operands with short-circuiting.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class OrExpression extends BinaryExpression {
	private Expression left=null;
	private Expression right=null;

	private OrExpression(){
		left=null;
		right=null;
	}

	OrExpression(Expression left,Expression right){
		this.left=left;
		this.right=right;
	}

	public final short getResultType(){
		return 4;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ctx=left.evaluate(context);
		// The right operand is evaluated only when the left is false, and the result is the
		// boolean of whichever operand ran last, so in "true or x" the operand x is never
		// evaluated.
		if(!ctx.getResultAsBoolean()){
			ctx=right.evaluate(context);
		}
		ctx.setBooleanResult(ctx.getResultAsBoolean());
		return ctx;
	}
}
