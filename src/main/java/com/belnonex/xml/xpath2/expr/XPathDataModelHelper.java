package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * This class contains public static methods for dealing with xPath data 
 * model object-level items.
 */
public class XPathDataModelHelper {

    /**
     * Returns an effective boolean value compatible result singleton iterator
     * from a node sequence.
     * @param itemIterator the sequence
     * @param context the dynamic evaluation context
     * @return an EBV compatible iterator
     */
    public static ItemIterator effectiveBooleanValueOf(
                                   ItemIterator itemIterator,
                                   ExprContext context)
        throws XPathException {
        // The effective boolean value is computed on a clone. The original iterator stays unread
        // and is attached to the error report.
        CloneableItemIterator iterator
            = CloneableItemIterator.ensureCloneable(itemIterator);
        CloneableItemIterator clone = iterator.makeClone();
        try {
            return AtomicBooleanValue
                    .effectiveValueOf(clone)
                    .toItemIterator();
        } catch (XPathDataModelException ex) {
            // Only FORG0006 is reported, as error 24 naming the boolean function, and it gives the
            // empty sequence. Other data model errors propagate.
            if (XPathErrors.QNAME_FORG0006.equals(ex.getQNameValue())) {
                new XPathExprException(
                        24,
                        new String[] {"boolean",
                                      "http://www.w3.org/2005/xpath-functions"},
                        iterator,
                        ex)
                    .report(context);
                return NullItemIterator.getInstance();
            }
            throw ex;
        }
    }

    /**
     * Returns the string value of the given itemIterator.
     * @param iterator an item iterator
     * @return the string value, or <code>null</code> if the iterator is empty
     */
    static AtomicStringValue stringValueOf(ItemIterator iterator)
        throws XPathException {
        // Callers without a context use this overload. The context is then null for atomization
        // and for any error report.
        return stringValueOf(iterator, null);
    }

    /**
     * Returns the string value of the given itemIterator.
     * @param iterator an item iterator
     * @param context dynamic evaluation context
     * @return the string value, or <code>null</code> if the iterator is empty
     */
    static AtomicStringValue stringValueOf(ItemIterator iterator,
                                           ExprContext context)
        throws XPathException {
        // The input is atomized and then limited by the checked iterator to zero or one item. An
        // empty input gives null.
        ItemIterator atomized = new AtomizedItemIterator(iterator, context);
        ItemIterator it = new CheckedItemIterator(atomized,
                                                  ItemSequenceType.ZERO_OR_ONE,
                                                  context,
                                                  true);
        try {
            Item item;
            if ((item = it.next()) == null) {
                return null;
            }
            // The single item is cast to the type held in stringTypeId, using the shared corpus.
            return (AtomicStringValue)((AtomicValue)item).cast(stringTypeId,
                                                               corpus);
        } catch (XPathExprException ex) {
            // A type error (XPTY0004) is reported and gives null, just like an empty input, so the
            // result alone cannot tell the two apart. Other errors propagate.
            if (XPathErrors.QNAME_XPTY0004.equals(ex.getQNameValue())) {
                ex.report(context);
                return null;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Returns the numeric value of the given itemIterator.
     * @param iterator an item iterator
     * @return the numeric value, or <code>null</code> if the iterator is empty
     */
    static AtomicNumericValue numericValueOf(ItemIterator iterator)
        throws XPathException {
        // Callers without a context use this overload, and the context is then null.
        return numericValueOf(iterator, null);
    }

    /**
     * Returns the numeric value of the given itemIterator.
     * @param iterator an item iterator
     * @param context dynamic evaluation context
     * @return the numeric value, or <code>null</code> if the iterator is empty
     */
    public static AtomicNumericValue numericValueOf(ItemIterator iterator,
                                                    ExprContext context)
        throws XPathException {
        ItemIterator atomized = new AtomizedItemIterator(iterator, context);
        ItemIterator it = new CheckedItemIterator(atomized,
                                                  ItemSequenceType.ZERO_OR_ONE,
                                                  context,
                                                  true);
        try {
            Item item;
            if ((item = it.next()) == null) {
                return null;
            }
            // The single atomic item is converted with AtomicNumericValue.numericValueOf. Errors
            // follow the same rules as stringValueOf.
            return AtomicNumericValue.numericValueOf((AtomicValue)item);
        } catch (XPathExprException ex) {
            if (XPathErrors.QNAME_XPTY0004.equals(ex.getQNameValue())) {
                ex.report(context);
                return null;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Returns the typed value sequence of a node.
     * @param node the node whose value is retrieved
     * @param context dynamic evaluation context
     * @return an item iterator over a sequence of atomic values
     */
    public static SafeItemIterator typedValueOf(Node node, ExprContext context)
        throws XPathException {
        SchemaCorpus corpus;
        // The schema check runs only for nodes of type 0 that have a schema corpus. All other
        // nodes go straight to getTypedValue.
        if (    node.getType() == Node.ELEMENT
             && (corpus = node.getSchemaCorpus()) != null) {
            int schemaTypeNode = node.getSchemaTypeNode();
            // -1 means there is no type node. If the node has a schema node, that element's type
            // from the corpus is used instead.
            if (schemaTypeNode == -1) {
                int schemaNode = node.getSchemaNode();
                if (schemaNode != -1) {
                    schemaTypeNode = corpus.getTypeOfElem(schemaNode);
                }
            }
            // complex types whose content class forbids a typed value
            if (    schemaTypeNode != -1
                 && corpus.getNodeType(schemaTypeNode) == 258
                 && corpus.getContentClassOfComplexType(schemaTypeNode) == 3) {
                // This error is reported, not thrown, and the node then has an empty typed value.
                new XPathExprException(
                    29,
                    new String[] {
                        node.getName().getLocalPart(),
                        node.getName().getNamespace() },
                    node.toItemIterator(),
                    (Exception) null).report(context);
                return NullItemIterator.getInstance();
            }
        }
        return node.getTypedValue();
    }

    /** The schema corpus. */
    private static final SchemaCorpus corpus
                                  = VanillaSchema.getSchemaCorpus();
    /** The string type. */
    private static final int stringTypeId
                                 = corpus.getTypeOfSchema(corpus.getSchema(0),
                                                          2);

}
