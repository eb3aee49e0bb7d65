package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * UnaryExpression stands for abstract parent class 
 * which has only one operand, as the name shows.
 */
abstract class UnaryExpression implements Expression
{
    /**
     * Kind 4 is fixed for every single-operand expression; subclasses cannot override it.
     */
    public final short getExpressionKind(){
	return 4;
    }

    public abstract short getResultType()throws XPointerException;

    public abstract EvalContext evaluate(EvalContext context)throws XPointerException;
}
