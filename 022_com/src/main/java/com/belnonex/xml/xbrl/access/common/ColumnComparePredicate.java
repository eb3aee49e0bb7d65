package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.math.BigDecimal;

/**
 * Compares two values against each other.
 */
public class ColumnComparePredicate extends ComparePredicateBase
{
    /**
     * The first column.
     */
    private SQLTableColumn leftColumn;

    /**
     * The second column.
     */
    private SQLTableColumn rightColumn;



    /**
     * Constructs a comparison predicate that tests one column against another using an appropriate comparison
     * mechanism.
     * 
     * @param operation the comparison operation, one of the ComparePredicateBase.COMPARE_... constants.
     * @param leftColumn Value to test on the left hand side.
     * @param rightColumn Value to test on the right hand side.
     */
    public ColumnComparePredicate(int operation, SQLTableColumn leftColumn, SQLTableColumn rightColumn)
    {
        super(operation);
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
    }



    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * 
     * @param context a query context if this is required, otherwise, this value can be set to null.
     * @param object an object to test.
     * @return True if the object passes the criteria, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        // Get the comparison objects.

        Object leftComparisonObject = leftColumn.convertToCompareObject(context, object);
        // Both sides are converted before any comparison is made.
        Object rightComparisonObject = rightColumn.convertToCompareObject(context, object);



        // Equate null String elements.  The reason is if one is NULL and the other is a String, treat them both as
        // empty.

        if (leftComparisonObject == null && rightComparisonObject instanceof String) {
            // Only one side is replaced. When both are null, the identity check below treats them
            // as equal. A null against a non-String is left for the type branches.
            leftComparisonObject = "";
        }
        else if (rightComparisonObject == null && leftComparisonObject instanceof String) {
            rightComparisonObject = "";
        }


        // Identity covers both being null, and equals covers same-valued objects. A match is
        // reported as a zero comparison, so EQUAL, GREATER_THAN_EQUAL and LESS_THAN_EQUAL pass.
        // BigDecimal equals is scale-sensitive, so 1.0 and 1.00 fall through to the decimal
        // branch, where compareTo treats them as equal.
        if (leftComparisonObject == rightComparisonObject ||
            (leftComparisonObject != null && leftComparisonObject.equals(rightComparisonObject))) {

            return super.accept(0);
        }
        else if (leftComparisonObject instanceof BigDecimal) {
            // The left column is a number.  Compare using the left column.

            return compareWithDecimal((BigDecimal) leftComparisonObject, rightComparisonObject, 1);
        }
        else if (rightComparisonObject instanceof BigDecimal) {
            // The right column is a number.  Compare using the right column.

            return compareWithDecimal((BigDecimal) rightComparisonObject, leftComparisonObject, -1);
        }
        else if (leftComparisonObject instanceof Comparable && rightComparisonObject instanceof Comparable) {
            Comparable leftComparable = (Comparable) leftComparisonObject;
            Comparable rightComparable = (Comparable) rightComparisonObject;

            // Classes must match exactly, so a subclass against its parent class takes the string
            // branch. That branch is lexical: the text "10" sorts before "9".
            if (leftComparable.getClass().equals(rightComparable.getClass())) {
                // Both comparison objects are the same type.  Use the result.

                try {
                    return accept(leftComparable.compareTo(rightComparable));
                } catch (Exception e) {
                    // A compareTo that throws is treated as unequal, so only COMPARE_NOT_EQUAL
                    // passes.
                    return getOperation() == ComparePredicateBase.COMPARE_NOT_EQUAL;
                }
            }
            else {
                // Both comparison objects are of a different class type.
                // To make comparable, compare as strings.

                return accept(leftComparable.toString().compareTo(rightComparable.toString()));
            }
        }
        else {
            // The comparison objects are different class types so both cannot be the same.

            return getOperation() == ComparePredicateBase.COMPARE_NOT_EQUAL;
        }
    }



    /**
     * Compares a decimal value against an object.
     * 
     * @param compareValue the decimal value to compare.
     * @param object the object to compare.
     * @param factor -1 if swap is required, otherwise 1 if order is kept as is.
     * @return True if the comparison held true, False if not.
     */
    private boolean compareWithDecimal(BigDecimal compareValue, Object object, int factor)
    {
        // A null on the other side has no ordering. Only COMPARE_NOT_EQUAL passes, and every
        // ordering operation fails.
        if (object == null) {
            // The object to test is NULL.  Return true if the test is NOT EQUAL TO and false otherwise.

            if (getOperation() == ComparePredicateBase.COMPARE_NOT_EQUAL) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (object instanceof BigDecimal) {
            // The object to test is a decimal.  Compare as decimals.

            int compareResult = compareValue.compareTo((BigDecimal) object);
            // This method always compares compareValue against object. When the decimal came from
            // the right column, factor -1 flips the sign so the result still reads left against
            // right. Example: left "3" and right 5 compares 5 with 3, giving a positive result,
            // and times -1 this is negative, so LESS_THAN passes.
            return accept(compareResult * factor);
        }
        else if (object instanceof String) {
            // The object to test is a String.  Try to convert to a decimal to make the comparison.

            try {
                // Non-numeric text such as "abc", or a number with surrounding spaces, throws
                // NumberFormatException and falls through to the unequal result below.
                BigDecimal decimal = new BigDecimal((String) object);

                int compareResult = compareValue.compareTo(decimal);
                return accept(compareResult * factor);

            } catch (NumberFormatException e) {
                // Fall through and assume these two quantities are not equal.
            }
        }

        // The class types are different and cannot be equal.

        return getOperation() == ComparePredicateBase.COMPARE_NOT_EQUAL;
    }
}
