/*
 * Replaces each location from the operand with its inside range, keeping order, and stores the new
 * set in the operand's context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class InsideRangeExpression extends UnaryExpression
{
    private Expression operand=null;

    private InsideRangeExpression(){}

    InsideRangeExpression(Expression e){operand=e;}

    public final short getResultType(){return 1;}

    public EvalContext evaluate(EvalContext context) throws XPointerException {
	// First, evaluate the operand.
	EvalContext ec=operand.evaluate(context);

	// Attribute locations are kept as they are.
	LocationSet locations= new LocationSetImpl();
	Location loc;
	int numNodes=ec.getSize();
	for(int i=0;i<numNodes;++i){
	    loc=ec.getLocation(i);
	    // Point locations are copied unchanged instead of being asked for an inside range.
	    if(Location.POINT_LOCATION==loc.getLocationType()) locations.addLocation(loc);
	    else locations.addLocation(loc.getInsideRange());
	}
	ec.setLocationSetResult(locations);

	return ec;
    }
}
