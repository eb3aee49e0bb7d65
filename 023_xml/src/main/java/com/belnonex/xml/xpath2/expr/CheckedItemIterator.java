/*
 * Checks a sequence against a SequenceType on the first call to next(), then streams the items.
 * The state moves from PREPARED to INSIDE or FINISHED. On the first call an empty source gets only
 * the minimum check. Otherwise checkItemTypes walks a clone, counting expanded items and testing
 * them against the type and cardinality, and each error is thrown or reported according to
 * raiseErrors. After that, items are drawn from the original iterator, each one passes through
 * m_sequenceType.a(item, null), and the items of the result are returned.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An <code>ItemIterator</code> which checks the validity of the original
 * <code>ItemIterator</code> against the <code>SequenceType</code>.
 * If <code>raiseErrors</code> is true, this <code>ItemIterator</code> raises
 * errors, otherwise it reports them and continues.
 */
public class CheckedItemIterator implements ItemIterator {
    private static final short PREPARED = 0;
    private static final short INSIDE = 1;
    private static final short FINISHED = 2;
    private final CloneableItemIterator items;
    protected final SequenceType m_sequenceType;
    protected final ExprContext m_context;
    private final boolean raiseErrors;
    
    private ItemIterator pending;
    private short state;
    
    public CheckedItemIterator(ItemIterator items,
        SequenceType sequenceType, ExprContext context, boolean raiseErrors) {
        // The source is made cloneable so that the checking pass and the error messages can use
        // clones without consuming the items that next() returns later.
        this.items = CloneableItemIterator.ensureCloneable(items);
        this.m_sequenceType = sequenceType;
        this.m_context = context;
        this.pending = NullItemIterator.getInstance();
        this.state = PREPARED;
        this.raiseErrors = raiseErrors;
    }
    
    /**
     * @param count the count of items seen so far.
     * If the specified <code>count</code> violates the maximum cardinality,
     * an error is generated.
     * @return <code>true</code> if the expected condition broken
     */
    private boolean checkMaximum(int count, CloneableItemIterator items)
        throws XPathException {
        // Cardinality here depends only on the value of a(): with 0 any item is too many, with 1
        // or 2 a second item is too many, and any other value sets no maximum. For example, under
        // case 1 a count of 2 raises or reports an error with argument "1".
        switch (m_sequenceType.a()) {
        case 0:
            if (count > 0) {
                XPathExprException e = new XPathExprException(
                    7,
                    new String[] { String.valueOf(0) },
                    items.makeClone(), null);
                if (raiseErrors) throw e;
                e.report(m_context);
                return true;
            }
            break;
        case 1:
        case 2:
            if (count > 1) {
                XPathExprException e = new XPathExprException(
                    7,
                    new String[] { String.valueOf(1) },
                    items.makeClone(), null);
                if (raiseErrors) throw e;
                e.report(m_context);
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
    /**
     * If this empty sequence violates the minimum cardinality, this
     * function raises or reports an <code>XPathExprException</code> .
     * @return <code>true</code> if the expected condition broken
     */
    private boolean checkMinimum(int count, CloneableItemIterator items)
        throws XPathException {
        // Only cases 1 and 4 need at least one item, so a count of 0 there gives an error carrying
        // "0" and "1".
        switch (m_sequenceType.a()) {
        case 1:
        case 4:
            if (count < 1) {
                XPathExprException e = new XPathExprException(
                    8,
                    new String[] { String.valueOf(count), String.valueOf(1) },
                    items.makeClone(), null);
                if (raiseErrors) throw e;
                e.report(m_context);
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    
    public Item next() throws XPathException {
        if (state == PREPARED) {
            // An empty source skips the type pass entirely and only has its minimum checked.
            if (items.getLength() == 0) {
                checkMinimum(0, items);
                state = FINISHED;
                return null;
            }
            checkItemTypes(items);
            // The state is set only after the check, so if the check throws, the state stays
            // PREPARED and the next call runs the check again.
            state = INSIDE; // after check
        }
        if (state == FINISHED) return null;        
        Item item = pending.next();
        if (item == null) {
            item = items.next();
            if (item != null) {
                try {
                    // No context is passed here, and failures are swallowed so that the item adds
                    // nothing; the checking pass has already met the same items with the context.
                    pending = m_sequenceType.a(item, null);
                }
                catch (XPathException e) {
                    pending = NullItemIterator.getInstance();
                }
                // Recursing drains the new pending iterator, and an item whose expansion is empty
                // leads to another recursion, one level per such item in a row.
                return next();
            } else {
                state = FINISHED;
                return null;
            }
        } else {
            return item;
        }
    }
    
    private void checkItemTypes(CloneableItemIterator items)
        throws XPathException {
        // A clone is walked so that the original iterator's position is left untouched for next().
        ItemIterator iter = items.makeClone();
        boolean checkErrorSuppressed = false;
        int count = 0;
        ItemIterator pending = NullItemIterator.getInstance();
        while (true) {
            // Each item that comes out of pending counts once, and the maximum is checked on every
            // count.
            if (pending.next() == null) {
                Item item = iter.next();
                if (item == null) {
                    if (!checkErrorSuppressed) checkMinimum(count, items);
                    break;
                }
                try {
                    pending = m_sequenceType.a(item, m_context);
                } catch (XPathExprException e) {
                    // Only an XPTY0004 mismatch becomes error 4, carrying the offending item's
                    // string value; any other failure propagates unchanged.
                    if (!XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue()))
                        throw e;
                    XPathExprException e1 = new XPathExprException(
                        4,
                        new String[] { item.getStringValue() },
                        item.toItemIterator(), e);
                    if (raiseErrors) throw e1;
                    // Only the first problem is reported; the flag then also skips later maximum
                    // checks and the final minimum check.
                    if (!checkErrorSuppressed) {
                        e1.report(m_context);
                        checkErrorSuppressed = true;
                    }
                }
            } else {
                if (!checkErrorSuppressed)
                    checkErrorSuppressed = checkMaximum(++count, items);
            }
        }
    }
}
