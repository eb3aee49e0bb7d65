package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * A node of a parsed XPointer expression tree.
 * Result types are the ExpressionContext.RESULT_* codes.
 */
interface Expression {

    /**
     * Kind of the node: 0 predicate, 4 function call, 5 operator, 6 filter, 7 location step,
     * 8 literal or number.
     */
    short getExpressionKind();

    short getResultType();

    /**
     * Evaluates this expression in the given context and returns the context holding the result.
     */
    ExpressionContext evaluate(ExpressionContext context) throws XPointerException;
}
