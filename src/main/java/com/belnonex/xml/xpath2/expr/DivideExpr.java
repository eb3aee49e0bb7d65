/*
 * Implements div on two atomic values that the base class has already atomized and cast. Two
 * quantities are divided directly; any other pair, or a division that fails with XPTY0004, reports
 * error 23 naming the operator and yields an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An expression object representing the XPath2 div operator.
 */
class DivideExpr extends AtomicBinaryExpr
{
    public DivideExpr()
    {
        super( "div" );
    }


    ItemIterator evaluateAtomic( AtomicValue v1, AtomicValue v2, ExprContext context )
        throws XPathException
    {
        XPathException orig = null;

        if (v1.isQuantity() && v2.isQuantity()) {
            AtomicQuantity aq1 = (AtomicQuantity) v1, aq2 = (AtomicQuantity) v2;

            try {
                return aq1.divide( aq2 ).toItemIterator();

            } catch (XPathException ex) {
                // XPTY0004 is kept as the cause and falls through to the generic report below;
                // FOAR0001 reports error 49 with the first value and returns empty; any other code
                // is rethrown.
                if (XPathErrors.QNAME_XPTY0004.equals( ex.getQNameValue() ))
                    orig = ex;
                else if (XPathErrors.QNAME_FOAR0001.equals( ex.getQNameValue() )) {
                    XPathExprException exx = new XPathExprException( 49, new String[] { v1.getStringValue() }, new ArrayItemIterator( new Item[] { v1, v2 } ), ex );

                    exx.report(context);
        
                    return NullItemIterator.getInstance();

                } else
                    throw ex;
            }
        }

        // orig stays null when either value is not a quantity.
        XPathExprException exx = new XPathExprException( 23, new String[] { this.name }, new ArrayItemIterator( new Item[] { v1, v2 } ), orig );

        exx.report(context);
        
        return NullItemIterator.getInstance();
    }
}
