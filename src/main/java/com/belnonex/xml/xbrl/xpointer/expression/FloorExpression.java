/*
 * Rounds the operand's numeric value down with Math.floor and stores it back in the operand's
 * context. For example, 2.7 becomes 2.0 and -2.3 becomes -3.0, while NaN and infinities pass
 * through unchanged.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class FloorExpression extends UnaryExpression
{
    private Expression operand=null;

    private FloorExpression(){}

    FloorExpression(Expression e){operand=e;}

    public final short getResultType(){return 3;}

    public EvalContext evaluate(EvalContext context) throws XPointerException {
	// First, evaluate the operand.
	EvalContext ec=operand.evaluate(context);

	double number=ec.getResultAsNumber();
	ec.setNumberResult(Math.floor(number));

	return ec;
    }
}
