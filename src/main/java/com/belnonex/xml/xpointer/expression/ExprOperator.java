package com.belnonex.xml.xpointer.expression;

/**
 * Parent of the operator expressions.
 */
abstract class ExprOperator implements Expression {

    public final short getExpressionKind() {
        return 5;
    }
}
