package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class AndExpression extends BinaryExpression
{
    private Expression left=null,right=null;

    private AndExpression(){}

    AndExpression(Expression l, Expression r){
	left=l;
	right=r;
    }

    public final short getResultType(){return 4;}

    public EvalContext evaluate(EvalContext context) throws XPointerException
    {
	// First evaluate the left expression
	EvalContext ecL=left.evaluate(context);
	// If the left expression represents true, then the value of entire AND expression
	// is determined by right expression.
	if(ecL.getResultAsBoolean()){
	    // Short-circuit: the right side runs only when the left is true, and its context then
	    // replaces the left one.
	    ecL=right.evaluate(context);
	}
	// Store the outcome as a boolean result.
	ecL.setBooleanResult(ecL.getResultAsBoolean());
	
	return ecL;
    }
}
