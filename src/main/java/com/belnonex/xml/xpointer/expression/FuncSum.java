package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncSum extends ExprFunctionCall
{
    private Expression operand=null;

    private FuncSum(){}

    FuncSum(Expression e){operand=e;}

    public final short getResultType(){return 3;}

    /**
     * Adds the numeric value of each location in the operand's result. An empty set sums to 0, and
     * any NaN value makes the total NaN.
     */
    public ExpressionContext evaluate(ExpressionContext context) throws XPointerException{
	double rv = 0;
	ExpressionContext ec=operand.evaluate(context);
	Location l;
	int size = ec.getContextSize();
	for(int i=0;i<size;++i){
	    l=ec.getResultLocation(i);
	    rv += FuncNumber.parseLocationToNumber(l);
	}
	ec.setResult(rv);
	return ec;
    }    
}
