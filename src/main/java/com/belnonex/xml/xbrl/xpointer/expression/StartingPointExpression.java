/*
 * Maps each location in its operand's result to that location's starting point.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class StartingPointExpression extends UnaryExpression {
	private Expression operand=null;

	private StartingPointExpression(){}

	public StartingPointExpression(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 1;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ctx=operand.evaluate(context);
		LocationSet result=new LocationSetImpl();
		// Order and count are kept, so n locations give n points and an empty set gives an empty
		// set; the points replace the operand's set in its own context.
		for(int i=0,length=ctx.getSize();i<length;++i){
			result.addLocation(ctx.getLocation(i).getStartingPoint());
		}
		ctx.setLocationSetResult(result);
		return ctx;
	}
}
