/*
 * Replaces each location produced by the operand with its ending point, keeping the operand's
 * order, and stores the new set in the operand's own result context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class EndPointExpression extends UnaryExpression
{
    private Expression operand=null;

    private EndPointExpression(){}

    EndPointExpression(Expression e){operand=e;}

    public final short getResultType(){return 1;}

    public EvalContext evaluate(EvalContext context) throws XPointerException {
	// First, evaluate the operand.
	EvalContext ec=operand.evaluate(context);

	LocationSet locations= new LocationSetImpl();
	Location loc;
	// The count comes from the operand's result context, so an empty operand result gives an empty
	// set.
	int numNodes=ec.getSize();
	for(int i=0;i<numNodes;++i){
	    loc=ec.getLocation(i);
	    locations.addLocation(loc.getEndingPoint());
	}
	ec.setLocationSetResult(locations);

	return ec;
    }
}
