/*
 * Divides the left operand's number by the right operand's number and stores the quotient in the
 * left operand's context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class DivideExpression extends BinaryExpression {
	private Expression left=null;
	private Expression right=null;

	private DivideExpression(){
		left=null;
		right=null;
	}

	DivideExpression(Expression left,Expression right){
		this.left=left;
		this.right=right;
	}

	public final short getResultType(){
		return 3;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext leftCtx=left.evaluate(context);
		EvalContext rightCtx=right.evaluate(context);
		// This is plain double division, so 1/0 gives Infinity and 0/0 gives NaN with no
		// exception; both operands are evaluated against the same incoming context, left first.
		leftCtx.setNumberResult(leftCtx.getResultAsNumber()/rightCtx.getResultAsNumber());
		return leftCtx;
	}
}
