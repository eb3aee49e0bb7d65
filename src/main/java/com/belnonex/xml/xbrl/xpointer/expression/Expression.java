package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * A node of a parsed XPointer expression tree.
 * Result type codes: 1 is location set, 2 is string, 3 is number, 4 is boolean.
 */
interface Expression {

    /**
     * Kind of the node: 4 unary, 5 binary, 6 filter, 7 location step.
     */
    public short getExpressionKind();

    public short getResultType() throws XPointerException;

    /**
     * Evaluates this expression in the given context and returns the context holding the result.
     */
    public EvalContext evaluate(EvalContext context) throws XPointerException;
}
