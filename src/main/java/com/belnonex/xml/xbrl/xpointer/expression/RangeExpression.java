/*
 * Builds range locations that run from the starting point of the context's current location to the
 * ending point of each location the operand yields, then filters them with the inherited
 * predicates.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.Point;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.RangeImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class RangeExpression extends AxisStep {
	private Expression operand=null;

	private RangeExpression(){
		operand=null;
	}

	RangeExpression(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 1;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		//Empty result of the range function is a empty set
		LocationSet result=new LocationSetImpl();
		// An empty context yields an empty location set without evaluating the operand.
		if(0==context.getSize()){
			EvalContext ctx=new EvalContext(context);
			ctx.setLocationSetResult(result);
			return ctx;
		}

		EvalContext ctx=operand.evaluate(context);
		// The operand context takes the step's order from isReverseOrder before its positions are
		// walked below.
		ctx.setReverse(isReverseOrder());
		// The start point is taken once from the incoming context and is shared by every range
		// built below.
		Point start=context.getCurrentLocation().getStartingPoint();
		LocationSet tmpResult=new LocationSetImpl();
		//Calculate ranges for locations in operand
		for(int i=1,length=ctx.getSize();i<=length;++i){
			// Positions are 1-based; for operand results a and b, the set becomes [start..end(a),
			// start..end(b)].
			ctx.setPosition(i);
			Point end=ctx.getCurrentLocation().getEndingPoint();
			//Add start point and end point to tmpResult LocationSet
			tmpResult.addLocation(start);
			tmpResult.addLocation(end);
			//insert the range into result LocationSet
			result.addLocation(new RangeImpl((Point)tmpResult.getLocation(0),
											 (Point)tmpResult.getLocation(1)));
			// tmpResult is cleared on each pass so that indices 0 and 1 always hold the current
			// pair.
			tmpResult.clear();
		}
		ctx.setLocationSetResult(result);
		// Predicates run over the newly built ranges, and their output replaces the result.
		ctx.setLocationSetResult(processPredicates(ctx));
		return ctx;
	}

	protected LocationSet searchLocations(Location currentLocation){
		return null;
	}
}
