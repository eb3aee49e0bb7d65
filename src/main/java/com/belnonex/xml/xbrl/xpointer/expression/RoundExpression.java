/*
 * Rounds its operand's number to the nearest integer, with halves going up.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class RoundExpression extends UnaryExpression {
	private Expression operand=null;

	private RoundExpression(){
		operand=null;
	}

	RoundExpression(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 3;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ctx=operand.evaluate(context);
		double arg=ctx.getResultAsNumber();
		ctx.setNumberResult(roundHalfUp(arg));	
		return ctx;
	}

	static final double roundHalfUp(double arg){
		// NaN, infinities and zeros are returned unchanged, and values in (-0.5, 0) return -0.0 so
		// the sign is kept.
		if(Double.isNaN(arg) || Double.isInfinite(arg) || 0.0==arg || -0.0==arg){
			return arg;
		}else if(arg<0 && arg>-0.5){
			return -0.0;
		}

		// For example, 2.5 gives 3.0, -2.5 gives -2.0, and -0.5 gives 0.0.
		return Math.floor(arg+0.5);
	}
}
