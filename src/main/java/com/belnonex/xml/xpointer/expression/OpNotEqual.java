/*
 * Evaluates the XPointer '!=' operator by evaluating both operands against the same context and
 * letting compare pick a comparison from the pair of result types. A node set counts as unequal
 * when at least one of its locations differs, so an empty node set never compares unequal. Any
 * boolean operand turns the test into a boolean comparison. The outcome is written into the left
 * operand's context, which is returned.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Represents the '!=' operator.
 */
class OpNotEqual extends ExprOperator {
    
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpNotEqual() {}
    
    /**
     * Both operands must be non-null, since evaluate calls evaluate on each without a check.
     */
    OpNotEqual(Expression leftExpr, Expression rightExpr) {
        this.leftExpr = leftExpr;
        this.rightExpr = rightExpr;
    }

    /**
     * Returns the type of value that this expression returns.
     * @return 4, the boolean result type.
     */
    public final short getResultType() {
        return 4;
    }

    /**
     * Evaluates this expression.
     * @param context An ExpressionContext.
     * @return An ExpressionContext.
     * @exception XPointerException An error occured.
     */
    public ExpressionContext evaluate(ExpressionContext context)
            throws XPointerException {
        ExpressionContext left = leftExpr.evaluate(context);
        ExpressionContext right = rightExpr.evaluate(context);
        // The left context object is reused as the result holder, and its previous value is
        // replaced by the boolean.
        left.setResult(compare(left, right));
        return left;
    }

    /* true if both are not equal. */
    private final boolean compare(ExpressionContext left, ExpressionContext right)
            throws XPointerException {
        // The codes 1 to 4 drive the nested switches below, and any other pair reaches the
        // exception at the end.
        short leftType = left.getResultType();
        short rightType = right.getResultType();

        // Result types: 1 = node set, 2 = string, 3 = number, 4 = boolean.
        switch (leftType) {
            case 1 :
                switch (rightType) {
                    case 1 :
                        /* n * n */
                        String lstr;
                        String rstr;
                        int lSize = left.getContextSize();
                        int rSize = right.getContextSize();
                        // Returns true on the first pair of locations whose string values differ.
                        // For example, left {"a","b"} against right {"a"} matches at "a"/"a" and
                        // then returns true at "b"/"a". If either set is empty, no pair is tried
                        // and the result is false.
                        for (int i = 0; i < lSize; ++i) {
                            lstr = left.getResultLocation(i).getStringValue();
                            for (int j = 0; j < rSize; ++j) {
                                if (!lstr.equals(
                                        right.getResultLocation(j).getStringValue()))
                                    return true;
                            }
                        }
                        return false;

                    case 2 :
                        /* n * s */
                        return compareLocationSetAndString(left, right);

                    case 3 :
                        /* n * number */
                        return compareLocationSetAndNumber(left, right);

                    case 4 :
                        /* n * b */
                        return left.getResultAsBoolean() != right.getResultAsBoolean();
                }
                break;

            case 2 :
                switch (rightType) {
                    case 1 :
                        /* s * n */
                        return compareLocationSetAndString(right, left);

                    case 2 :
                        /* s * s */
                        return !(left.getResultAsString().equals(right.getResultAsString()));

                    // Paired with a number, the string is compared numerically rather than as
                    // text.
                    case 3 :
                        /* s * number */
                        return left.getResultAsNumber() != right.getResultAsNumber();

                    case 4 :
                        /* s * b */
                        return left.getResultAsBoolean() != right.getResultAsBoolean();
                }
                break;

            case 3 :
                switch (rightType) {
                    case 1 :
                        /* number * n */
                        return compareLocationSetAndNumber(right, left);

                    case 2 :
                    case 3 :
                        /* number  * s or number */
                        return left.getResultAsNumber() != right.getResultAsNumber();

                    case 4 :
                        /* number * b */
                        return left.getResultAsBoolean() != right.getResultAsBoolean();
                }
                break;

            // With a boolean on the left, every right type is converted to boolean, so a right
            // node set is not examined location by location.
            case 4 :
                switch (rightType) {
                    case 1 :
                    case 2 :
                    case 3 :
                    case 4 :
                        /* b * n, s, number or boolean */
                        return left.getResultAsBoolean() != right.getResultAsBoolean();
                }
                break;

        }
        // Thrown with code 8204 when either result type is outside the four known codes.
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8204);
    }

    /* true if both are not equal. */
    private final boolean compareLocationSetAndNumber(
            ExpressionContext locations,
            ExpressionContext num)
    {
        int size = locations.getContextSize();
        double n = num.getResultAsNumber();
        for (int i = 0; i < size; ++i) {
            // Each location is converted with FuncNumber.parseLocationToNumber and compared with
            // n. Because NaN != NaN is true in Java, a NaN on either side makes any non-empty set
            // unequal.
            if (FuncNumber.parseLocationToNumber(locations.getResultLocation(i)) != n)
                return true;
        }
        return false;
    }

    private final boolean compareLocationSetAndString(
            ExpressionContext locations,
            ExpressionContext str)
    {
        // Uses string equality: true as soon as one location's string value differs from s, and
        // false for an empty set.
        int size = locations.getContextSize();
        String s = str.getResultAsString();
        for (int i = 0; i < size; ++i) {
            if (!locations.getResultLocation(i).getStringValue().equals(s))
                return true;
        }
        return false;
    }

}
// end of OpNotEqual.java
