/*
 * Base for two-operand expressions. It fixes the expression kind for all of them and leaves the
 * result type and evaluation to subclasses.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

abstract class BinaryExpression implements Expression
{
    public final short getExpressionKind(){
	return 5;
    }

    public abstract short getResultType()throws XPointerException;

    public abstract EvalContext evaluate(EvalContext context)throws XPointerException;
}
