package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class UnionExpression extends BinaryExpression
{
    private Expression left=null,right=null;

    private UnionExpression(){}
    
    UnionExpression(Expression l, Expression r){
	left=l;
	right=r;
    }

    public final short getResultType(){return 1;}

    /**
     * Both operands are evaluated against the same context before either type is checked.
     */
    public EvalContext evaluate(EvalContext context) throws XPointerException
    {
	// First evaluate the left expression.
	EvalContext ecL=left.evaluate(context);
	// And the right.
	EvalContext ecR=right.evaluate(context);

	// both operands need to be location sets
	if(1!=ecL.getResultType() ||
           1!=ecR.getResultType()){
	    // It is an error if either side is not a location set, even when the other side is one.
	    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
	}

	// Get the location set from the left result.
	LocationSet leftLocations=ecL.getResultAsLocationSet();
	// Right-hand locations are appended to the left set in their order. The left context is
	// returned carrying the merged set.
	Location loc;
	int numNodes=ecR.getSize();
	for(int i=0;i<numNodes;++i){
	    loc=ecR.getLocation(i);
	    leftLocations.addLocation(loc);
	}
	ecL.setLocationSetResult(leftLocations);

	return ecL;
    }
    
    
}
