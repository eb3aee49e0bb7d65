package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
   SequenceType is responsible for Compiler and Runtime operations on sequence types.
 */
public abstract class SequenceType {

    /**
     * These are the cardinality codes kept in kind. The no-argument constructor defaults to
     * CARDINALITY_ONE.
     */
    protected static final short CARDINALITY_ZERO = 0;
    protected static final short CARDINALITY_ONE = 1;
    protected static final short CARDINALITY_ZERO_OR_ONE = 2;
    protected static final short CARDINALITY_ZERO_OR_MORE = 3;
    protected static final short CARDINALITY_ONE_OR_MORE = 4;

    private short kind;

    public static final short SEQUENCE_TYPE_ATOMIC_TYPE = 0;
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

    protected SequenceType(short kind) {
        this.kind = kind;
    }

    protected SequenceType() {
        this(CARDINALITY_ONE);
    }

    short getKind() {
        return kind;
    }

    /**
     * kind can change after construction; CastExpr sets it from emptyAllowed.
     */
    void setKind(short kind) {
        this.kind = kind;
    }

    /**
       Returns the kind of sequence type.<br>
       Possible values are:
       <ul>
       <li> SEQUENCE_TYPE_ATOMIC_TYPE: an atomic type
       <li> SEQUENCE_TYPE_CONSTRAINT_ATTRIBUTE: an attribute that is constrained to be some particular attribute from the in-scope schema
       <li> SEQUENCE_TYPE_CONSTRAINT_COMMENT: a comment
       <li> SEQUENCE_TYPE_DOCUMENT_NODE: document node
       <li> SEQUENCE_TYPE_ELEMENT: an element that is constrained to be some particular element from the in-scope schema
       <li> SEQUENCE_TYPE_ITEM: an item that may be either a node or an atomic value
       <li> SEQUENCE_TYPE_NODE: an arbitrary node
       <li> SEQUENCE_TYPE_NUMERIC: a numeric atomic type
       <li> SEQUENCE_TYPE_PI: a processing instruction
       <li> SEQUENCE_TYPE_QUANTITY: a quantity (atomic type with a unit)
       <li> SEQUENCE_TYPE_SCHEMA_ATTRIBUTE: an attribute with a name defined in the in-scope schema
       <li> SEQUENCE_TYPE_SCHEMA_ELEMENT: an element with a name defined in the in-scope schema
       <li> SEQUENCE_TYPE_TEXT: a text node
       <li> SEQUENCE_TYPE_VOID: empty sequence
       </ul>
     */
    public abstract short getSequenceTypeVariety();

    abstract ItemIterator atomize(Item item, ExprContext sequenceTypeContext)
    throws XPathException;

    /**
     * Each typed-value item is passed back through the subclass's atomize, and the results are
     * kept in order. A node whose typed value is empty gives an empty iterator.
     */
    protected ItemIterator atomizeNode(Node node, ExprContext sequenceTypeContext)
        throws XPathException
    {
        // 噛み砕き方は
        // typed value of (n1 n2 n3) = typed value of (n1) typed value of (n2) typed value of (n3)
        SafeItemIterator ti = XPathDataModelHelper.typedValueOf(node, sequenceTypeContext);
        ItemIterator r = NullItemIterator.getInstance();
        Item i;
        while ((i = ti.next()) != null) {
            // Each step wraps the previous iterator, so nesting depth grows by one for every
            // typed-value item.
            r = new ConcatenatedItemIterator(r, atomize(i, sequenceTypeContext));
        }
        return r;
    }

    /**
       Returns true if value vList matches this sequenceType
       ,otherwise returns false.<p>
       Errors other than a type mismatch are propagated.
     */
    public final boolean matches(ItemIterator vList, ExprContext sequenceTypeContext)
        throws XPathException
    {
        // Only an XPathExprException with the type-mismatch QName turns into false. Any other
        // XPathExprException is rethrown, and other XPathException types are not caught here.
        try {
            check(vList, sequenceTypeContext);
            return true;
        } catch (XPathExprException x) {
            if (XPathErrors.QNAME_XPTY0004.equals(x.getQNameValue())) {
                // it is not supposed to be
                return false;
            } else {
                // some kind of dynamic error has occured, so let it propagate
                throw x;
            }
        }
    }

    /**
       値の結果イテレータを消化しながら、sequenceTypeContextで
       エラーレポートをする。
     */
    final void check(ItemIterator vList, ExprContext sequenceTypeContext)
        throws XPathException
    {
        // vList is read to its end here, so the caller must not read from it afterwards.
        CheckedItemIterator cService = new CheckedItemIterator(vList, this, sequenceTypeContext, true);

        // consume the result of vList
        for (;;) {
            if (cService.next() == null) break;
        }
    }
}
