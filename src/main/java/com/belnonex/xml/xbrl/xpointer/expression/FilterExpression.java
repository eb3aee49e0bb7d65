/*
 * Applies predicates to the result of a primary expression. evaluate runs the operand and, only
 * when predicates are attached, passes that context through processPredicates. The result type is
 * whatever the operand reports.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class FilterExpression extends AxisStep
{
    private Expression operand=null;

    private FilterExpression(){}

    FilterExpression(Expression e){operand=e;}

    public final short getExpressionKind(){
	return 6;
    }

    public final short getResultType() throws XPointerException {
	return operand.getResultType();
    }

    /**
     * Treats the current location as the only candidate. The evaluate method here is overridden to
     * use the operand's result and does not call this.
     */
    protected LocationSet searchLocations(Location curNode){
	LocationSet locations=new LocationSetImpl();
	locations.addLocation(curNode);
	return locations;
    }

    public EvalContext evaluate(EvalContext context) throws XPointerException {
	EvalContext ec=operand.evaluate(context);
	if(predicateSet.size()>0)
	    ec.setLocationSetResult(processPredicates(ec));
	return ec;
    }
}
