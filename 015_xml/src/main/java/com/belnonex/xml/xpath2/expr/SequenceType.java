package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIteratorBundle;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;

/**
 * The abstract class {@code SequenceType} represents a sequence type and 
 * acts as a super class of the concrete sub classes.
 */
public abstract class SequenceType {

    /**
     * Constructor.
     * @param flags flags
     */
    protected SequenceType(short flags) {
        this.flags = flags;
    }

    /**
     * Default constructor.
     */
    protected SequenceType() {
        this((short) 1);
    }

    /** Retrieves the internal flags. */
    short getFlags() {
        return flags;
    }

    /** Sets the internal flags. */
    void setFlags(short flags) {
        this.flags = flags;
    }


    /**
     * This method returns a short indicating each kind of sequence type.
     *
     * @return  a {@code short} value indicating sequence type variety
     * @see     SequenceType#SEQUENCE_TYPE_ATOMIC_TYPE
     * @see     SequenceType#SEQUENCE_TYPE_CONSTRAINT_ATTRIBUTE
     * @see     SequenceType#SEQUENCE_TYPE_CONSTRAINT_COMMENT
     * @see     SequenceType#SEQUENCE_TYPE_DOCUMENT_NODE
     * @see     SequenceType#SEQUENCE_TYPE_ELEMENT
     * @see     SequenceType#SEQUENCE_TYPE_ITEM
     * @see     SequenceType#SEQUENCE_TYPE_NODE
     * @see     SequenceType#SEQUENCE_TYPE_NUMERIC
     * @see     SequenceType#SEQUENCE_TYPE_PI
     * @see     SequenceType#SEQUENCE_TYPE_QUANTITY
     * @see     SequenceType#SEQUENCE_TYPE_SCHEMA_ATTRIBUTE
     * @see     SequenceType#SEQUENCE_TYPE_SCHEMA_ELEMENT
     * @see     SequenceType#SEQUENCE_TYPE_TEXT
     * @see     SequenceType#SEQUENCE_TYPE_VOID
     */
    public abstract short getSequenceTypeVariety();

    /**
     * This method returns true if the given sequence is of this type.
     *
     * @param  iterator the sequence in question
     * @param  context  the dynamic evaluation context
     * @return          true if the sequence is of this type
     */
    public final boolean matches(ItemIterator iterator,
                                 ExprContext context)
    throws XPathException {
        // Only a type mismatch (XPTY0004) turns into false. Any other error raised while reading
        // or checking items propagates.
        try {
            // The given iterator is read to its end, so the caller cannot reuse it for the matched
            // items.
            checkAll(iterator, context);
            return true;
        } catch (XPathExprException ex) {
            if (XPathErrors.QNAME_XPTY0004.equals(ex.getQNameValue())) {
                return false;
            }
            throw ex;
        }
    }

    /** Checks every item of the iterator against this type. */
    final void checkAll(ItemIterator checked, ExprContext context)
    throws XPathException {
        // The check happens while the wrapper is drained. The items themselves are discarded.
        ItemIterator iterator = 
            new CheckedItemIterator(checked, this, context, true);
        while (iterator.next() != null) {
        }
    }

    /**
     * This method returns an atomized sequence iterator from a given node.
     *
     * @param  node   the node object
     * @param  context the dynamic evaluation context
     *
     * @return   an iterator over atomic values.
     * @throws   XPathException  if exception occurs during the course of
     *                           this operation.
     */
    protected ItemIterator atomizeNode(Node node, ExprContext context)
        throws XPathException {
        // The node's whole typed value is read before any item is atomized. An error from
        // atomizeItem therefore comes only after the typed value has been fully read.
        ArrayList typedItems = new ArrayList();
        SafeItemIterator iterator 
            = XPathDataModelHelper.typedValueOf(node, context);
        Item typedItem;
        while ((typedItem = iterator.next()) != null) {
            typedItems.add(typedItem);
        }
        ArrayList atomized = new ArrayList();
        for (int i = 0; i < typedItems.size(); ++i) {
            // Each typed item gets the subclass's own atomizeItem rule. That rule decides which
            // atomic values are accepted and which raise its error. One iterator is built per
            // typed item, in typed-value order.
            atomized.add(atomizeItem((Item)typedItems.get(i), context));
        }
        return new ItemIteratorBundle(atomized);
    }

    /**
     * This method returns a sequence of atomic values from a given item.
     *
     * @param  item   the item object
     * @param  context the dynamic evaluation context
     *
     * @return   an iterator over atomic values.
     * @throws   XPathException  if exception occurs during the course of
     *                           this operation.
     */
    abstract ItemIterator atomizeItem(Item item, ExprContext context)
    throws XPathException;


    /** The cardinality codes. */
    protected static final short CARDINALITY_ZERO = 0;
    /**
     * Cardinality codes run from 0 to 4. A new code must not reuse any of these values.
     */
    protected static final short CARDINALITY_ONE = 1;
    protected static final short CARDINALITY_ZERO_OR_ONE = 2;
    protected static final short CARDINALITY_ZERO_OR_MORE = 3;
    protected static final short CARDINALITY_ONE_OR_MORE = 4;

    /** The internal flags. */
    private short flags;

    /* Codes for each variety of sequence type. */

    public static final short SEQUENCE_TYPE_ATOMIC_TYPE = 0;
    /**
     * Variety codes run from 0 to 13 and are the values getSequenceTypeVariety returns. For
     * example, QuantitySequenceType returns 9.
     */
    public static final short SEQUENCE_TYPE_CONSTRAINT_ATTRIBUTE = 1;
    public static final short SEQUENCE_TYPE_CONSTRAINT_COMMENT = 2;
    public static final short SEQUENCE_TYPE_DOCUMENT_NODE = 3;
    public static final short SEQUENCE_TYPE_ELEMENT = 4;
    public static final short SEQUENCE_TYPE_ITEM = 5;
    public static final short SEQUENCE_TYPE_NODE = 6;
    public static final short SEQUENCE_TYPE_NUMERIC = 7;
    public static final short SEQUENCE_TYPE_PI = 8;
    public static final short SEQUENCE_TYPE_QUANTITY = 9;
    public static final short SEQUENCE_TYPE_SCHEMA_ATTRIBUTE = 10;
    public static final short SEQUENCE_TYPE_SCHEMA_ELEMENT = 11;
    public static final short SEQUENCE_TYPE_TEXT = 12;
    public static final short SEQUENCE_TYPE_VOID = 13;
}
