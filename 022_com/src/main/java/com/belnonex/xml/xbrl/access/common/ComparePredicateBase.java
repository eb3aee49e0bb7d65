package com.belnonex.xml.xbrl.access.common;

/**
 * Implements a predicate that compares two values.
 */
public abstract class ComparePredicateBase implements Predicate
{
    /**
     * Comparison (EQUAL).
     */
    public static final int COMPARE_EQUAL = 0;

    /**
     * Comparison (NOT EQUAL).
     */
    public static final int COMPARE_NOT_EQUAL = 1;

    /**
     * Comparison (GREATER THAN).
     */
    public static final int COMPARE_GREATER_THAN = 2;

    /**
     * Comparison (GREATER THAN OR EQUAL).
     */
    public static final int COMPARE_GREATER_THAN_EQUAL = 3;

    /**
     * Comparison (LESS THAN).
     */
    public static final int COMPARE_LESS_THAN = 4;

    /**
     * Comparison (LESS THAN OR EQUAL).
     */
    public static final int COMPARE_LESS_THAN_EQUAL = 5;

    /**
     * The operation to apply.
     */
    private int operation;



    /**
     * Constructs a comparison predicate that compares a value using an appropriate comparison mechanism.
     * 
     * @param operation The comparison operation to apply.
     */
    protected ComparePredicateBase(int operation)
    {
        super();

        // Check the operator.

        if (operation < COMPARE_EQUAL || operation > COMPARE_LESS_THAN_EQUAL) {
            // The constants are contiguous from 0 to 5, so a range check validates the operator.
            // Adding an operation means widening this check and the switch in accept.
            throw new IllegalArgumentException("illegal operator : " + operation);
        }

        this.operation = operation;
    }



    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * 
     * @param comparedValue the amount the table field is compared to another value.  A positive number indicates the
     *        table field is greater than the other column, a negative value indicates it is less than the other column,
     *        and a zero value indicates it is equal to the other column.
     * @return True if the right value passes the criteria (e.g: The value is less than, greater than, or equal etc...)
     *         the other table column, otherwise, False.
     */
    protected boolean accept(int comparedValue)
    {
        // Only the sign of comparedValue matters, so -7 and -1 behave alike. Example: column 3
        // against constant 5 gives a negative value, which passes LESS_THAN, LESS_THAN_EQUAL and
        // NOT_EQUAL.
        switch (operation) {
            case COMPARE_EQUAL: {
                return comparedValue == 0;
            }

            case COMPARE_NOT_EQUAL: {
                return comparedValue != 0;
            }

            case COMPARE_GREATER_THAN: {
                return comparedValue > 0;
            }

            case COMPARE_GREATER_THAN_EQUAL: {
                return comparedValue >= 0;
            }

            case COMPARE_LESS_THAN: {
                return comparedValue < 0;
            }

            case COMPARE_LESS_THAN_EQUAL: {
                return comparedValue <= 0;
            }

            default: {
                // Not reached for objects built through the constructor, because the operator is
                // range-checked there.
                return false;
            }
        }
    }



    /**
     * Returns the operation used to compare two values.
     * 
     * @return the operation used to compare two values.  This is one of the ComparePredicateBase.COMPARE_...
     *         constants.
     */
    public int getOperation()
    {
        return operation;
    }
}
