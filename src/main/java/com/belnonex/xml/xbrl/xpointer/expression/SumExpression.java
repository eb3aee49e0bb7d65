/*
 * Adds up the numeric value of each location in the operand's result, converting each with
 * NumberFunction.toNumber, and stores the total in the operand's context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class SumExpression extends UnaryExpression
{
    private Expression operand=null;

    private SumExpression(){}

    SumExpression(Expression e){operand=e;}

    public final short getResultType(){return 3;}

    public EvalContext evaluate(EvalContext context) throws XPointerException{
	// Starting from 0 means an empty location set sums to 0. Under double arithmetic, one location
	// that converts to NaN makes the whole total NaN.
	double rv = 0;
	EvalContext ec=operand.evaluate(context);
	Location l;
	int size = ec.getSize();
	for(int i=0;i<size;++i){
	    l=ec.getLocation(i);
	    rv += NumberFunction.toNumber(l);
	}
	ec.setNumberResult(rv);
	return ec;
    }    
}
