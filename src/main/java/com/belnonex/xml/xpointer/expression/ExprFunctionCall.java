package com.belnonex.xml.xpointer.expression;

/**
 * Parent of the function call expressions.
 */
abstract class ExprFunctionCall implements Expression {

    public final short getExpressionKind() {
        return 4;
    }
}
