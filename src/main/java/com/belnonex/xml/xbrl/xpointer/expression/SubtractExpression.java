/*
 * Subtracts the right operand's number from the left's and stores the difference in the left
 * operand's context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class SubtractExpression extends BinaryExpression {
	private Expression left=null;
	private Expression right=null;

	private SubtractExpression(){
		left=null;
		right=null;
	}

	SubtractExpression(Expression left,Expression right){
		this.left=left;
		this.right=right;
	}

	public final short getResultType(){
		return 3;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext leftCtx=left.evaluate(context);
		EvalContext rightCtx=right.evaluate(context);
		// Both operands are evaluated against the same incoming context, left first; NaN in either
		// one makes the result NaN.
		leftCtx.setNumberResult(leftCtx.getResultAsNumber()-rightCtx.getResultAsNumber());
		return leftCtx;
	}
}
