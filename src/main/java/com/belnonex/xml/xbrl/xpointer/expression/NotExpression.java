/*
 * Negates the operand's boolean value, as converted by getResultAsBoolean, and stores it in the
 * operand's own context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class NotExpression extends UnaryExpression
{
    private Expression operand=null;

    private NotExpression(){}

    public NotExpression(Expression e){
	operand=e;
    }

    public final short getResultType(){return 4;}

    public EvalContext evaluate(EvalContext context) throws XPointerException
    {
	EvalContext ec=operand.evaluate(context);
	boolean b=ec.getResultAsBoolean();
	ec.setBooleanResult(!b);
	return ec;
    }
}
