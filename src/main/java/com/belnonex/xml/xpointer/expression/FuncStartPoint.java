package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Maps each location from the operand to its starting point, in operand order. An empty operand
 * set gives an empty result.
 */
class FuncStartPoint extends ExprFunctionCall {
	private Expression operand=null;

	private FuncStartPoint(){}

	public FuncStartPoint(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 1;
	}

	public ExpressionContext evaluate(ExpressionContext context)throws XPointerException{
		ExpressionContext ctx=operand.evaluate(context);
		LocationSet result=new LocationSetImpl();
		for(int i=0,length=ctx.getContextSize();i<length;++i){
			result.addLocation(ctx.getResultLocation(i).getStartingPoint());
		}
		// The operand's context is reused, so its result is replaced by the starting points.
		ctx.setResult(result);
		return ctx;
	}
}
