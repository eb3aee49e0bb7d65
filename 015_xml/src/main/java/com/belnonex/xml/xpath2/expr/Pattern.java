package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The abstract super class of node test and pattern, i.e. the second 
 * arguments of the axis step constructors.
 */
public abstract class Pattern {

    /**
     * Use the node conditions of this pattern to determine whether or not a 
     * given node matches the pattern.
     * @param item a node
     * @param context dynamic evaluation context
     * @return a boolean atomic value, true if item matches pattern, false 
     *         otherwise
     */
    abstract AtomicBooleanValue matches(Item item, ExprContext context)
        throws XPathException;


    /**
     * Returns the pattern type predicate of this pattern.
     */
    public abstract short getPatternType();

}
