/*
 * Evaluates both operands against the same context, adds their numeric values and reuses the left
 * result context to carry the sum.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class AddExpression extends BinaryExpression
{
    private Expression left=null,right=null;

    private AddExpression(){}

    AddExpression(Expression l, Expression r){
	left=l;
	right=r;
    }

    public final short getResultType(){return 3;}

    public EvalContext evaluate(EvalContext context) throws XPointerException
    {
	EvalContext ecL=left.evaluate(context);   
	EvalContext ecR=right.evaluate(context);
	// Each side is converted by getResultAsNumber before adding, so 2 and 3 give 5.
	ecL.setNumberResult(ecL.getResultAsNumber() + ecR.getResultAsNumber());
	return ecL;
    }
}
