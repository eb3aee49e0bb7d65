package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * Constant true. It needs no operand and ignores the context's locations.
 */
class TrueExpression extends UnaryExpression
{
    public final short getResultType(){return 4;}

    public EvalContext evaluate(EvalContext context) {
	// Create a result context with the same environment.
	EvalContext ec=new EvalContext(context);
	// Set result boolean value =true.
	ec.setBooleanResult(true);

	return ec;
    }
}
