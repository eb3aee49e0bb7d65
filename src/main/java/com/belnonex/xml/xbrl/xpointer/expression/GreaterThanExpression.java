/*
 * Implements the greater-than comparison by evaluating both operands against the same context and
 * comparing them as numbers. When either side is a location set, the result is true if any of its
 * locations, read as a number, satisfies the comparison, and the scan stops at the first hit. The
 * boolean is always written into the left operand's context, which is then returned. The test
 * itself sits in compareNumber, so a subclass can reuse all the operand handling by overriding
 * that one method.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * @name GREATER THAN EXPRESSION (Operator &gt;)
 * @return Boolean
 * <b>true</b> if expr is greater than expr1, otherwise <b>false</b>.
 *
 * @exception XPointerException
 */
class GreaterThanExpression extends BinaryExpression {
    protected GreaterThanExpression() {}

    /**
     * constructs expression
     * @param first object of expression for left value of '>'.
     * @param second object of expression for right value of '>'.
     */
    GreaterThanExpression(Expression first, Expression second) {
        this.leftExpr   = first;
        this.rightExpr  = second;
    }

    public final short getResultType() {
        return 4;
    }

    public EvalContext evaluate(EvalContext context) throws XPointerException {
        EvalContext c1 = leftExpr.evaluate(context);
        EvalContext c2 = rightExpr.evaluate(context);

        short ct1 = c1.getResultType();
        short ct2 = c2.getResultType();
        EvalContext result = null;
        boolean bool = false;

        // Both sides are location sets, so pairs are tried until one left value exceeds one right
        // value. With left values "1" and "5" and right value "4", the pair (1,4) fails and (5,4)
        // succeeds, and the labelled break then leaves both loops.
        if(1 == ct1 && 1 == ct2) {
            int size1 = c1.getSize();
            int size2 = c2.getSize();
            out_loop:
            for(int i=0; i < size1; i++) {
                Location loc = c1.getLocation(i);
                double num1;
                try {
                    // Text that does not parse as a number becomes NaN, and any comparison with
                    // NaN is false, so such a location never makes the result true.
                    num1 = Double.valueOf(loc.getStringValue()).doubleValue();
                } catch(java.lang.NumberFormatException ignored) {
                    num1 = Double.NaN;
                }
                for(int j = 0; j < size2; j++) {
                    loc = c2.getLocation(j);
                    double num2;
                    try {
                        num2 = Double.valueOf(loc.getStringValue()).doubleValue();
                    } catch(java.lang.NumberFormatException ignored) {
                        num2 = Double.NaN;
                    }
                    bool = compareNumber(num1, num2);
                    if(true == bool) {
                        break out_loop;
                    }
                }
            }
            result = c1;
        } else if (1 == ct1) {
            // Only the left side is a set: the right operand is reduced to a single number once,
            // and each left location is compared against it.
            double num = c2.getResultAsNumber();
            int size = c1.getSize();

            for(int i=0; i < size; i++) {
                String str = (c1.getLocation(i)).getStringValue();
                double val;
                try {
                    val = Double.valueOf(str).doubleValue();
                } catch(java.lang.NumberFormatException ignored) {
                    val = Double.NaN;
                }
                bool = compareNumber(val, num);
                if(true == bool) {
                    break;
                }
            }
            result = c1;
        } else if (1 == ct2) {
            double num = c1.getResultAsNumber();
            int size = c2.getSize();
            for(int i=0; i < size; i++) {
                String str = (c2.getLocation(i)).getStringValue();
                double val;
                try {
                    val = Double.valueOf(str).doubleValue();
                } catch(java.lang.NumberFormatException ignored) {
                    val = Double.NaN;
                }
                // This is the mirror case, with the set on the right. The argument order keeps the
                // single number as the left value of the comparison.
                bool = compareNumber(num, val);
                if(true == bool) {
                    break;
                }
            }
            result = c1;
        } else {
            bool = compareNumber(c1.getResultAsNumber(), c2.getResultAsNumber());
            result = c1;
        }
        result.setBooleanResult(bool);
        return result;
    }
    protected boolean compareNumber(double num1, double num2) {
        return num1 > num2;
    }

    private Expression leftExpr  = null;
    private Expression rightExpr = null;
}
