/*
 * Holds a numeric literal fixed at construction. Each evaluation returns a new context, built from
 * the given one, whose result is that number.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

class NumberExpression implements Expression
{
    private double value=Double.NaN;

    private NumberExpression(){}
    NumberExpression(double n){
	value=n;
    }

    public final short getExpressionKind(){
	return 1;
    }

    public final short getResultType(){
	return 3;
    }

    public EvalContext evaluate(EvalContext context){
	EvalContext ec=new EvalContext(context);
	ec.setNumberResult(value);
	return ec;
    }
}
