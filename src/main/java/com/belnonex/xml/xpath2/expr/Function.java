package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An object which represents a function in a static context.
 * In addition to the name of the function, this class
 * includes support for the checking and conversion of function
 * call arguments.
 */
public interface Function
{
    /**
     * Marks no upper limit in getMaxArity. Test for it before any arity <= max comparison, or -1
     * would reject every call. For example, min 1 with UNBOUNDED accepts 1, 2 or 20 arguments.
     */
    public static final int UNBOUNDED = -1;

    /**
     * Get the expanded name for this function.
     * @return the name
     */
    Name getName();

    /**
     * Get the minimum number of arguments for this function.
     * @return the minimum number of arguments
     */
    int getMinArity();

    /**
     * Get the maximum number of arguments for this function.
     * @return the maximum number of arguments or
     *         {@link Function#UNBOUNDED} if the number of
     *         arguments is open-ended
     */
    int getMaxArity();

    /**
     * Make a checked function call expression.
     * At this point, the actual number of arguments passed
     * to the function will have been checked that it is
     * between the minimum and maximum allowed for the
     * function.
     *
     * <p>Each argument expression will be wrapped
     * with a conversion function.  If the argument
     * {@link SequenceType} for one of the arguments to
     * this function is not compatible with that of the
     * provided expression, this will be checked when the
     * function is called.  If the actual sequence of
     * items received is not compatible, an error of type
     * {@link XPathErrors#QNAME_XPTY0004} will be placed in
     * the error handler of the context in which the
     * expression is called.</p>
     *
     * @param args the arguments to the function
     * @param contextItem the context item which should be set
     *                    when the arguments are evaluated
     * @param context the context in which the function call
     *                expression is to be evaluated.
     * @return the checked call expression
     */
    ConvertibleExpr makeCheckedCallExpr( ConvertibleExpr[] args,
                                         Item contextItem,
                                         ExprContext context )
        throws XPathException;
}
