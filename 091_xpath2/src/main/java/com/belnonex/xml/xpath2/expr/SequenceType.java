package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIteratorBundle;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;

///
/// The abstract class that expresses a sequence type.
///
public abstract class SequenceType {
	/**
	 * Cardinality codes; values passed to the constructor are expected in 0..4, one of these.
	 */
	protected static final short CARDINALITY_ZERO = 0;
	protected static final short CARDINALITY_ONE = 1;
	protected static final short CARDINALITY_ZERO_OR_ONE = 2;
	protected static final short CARDINALITY_ZERO_OR_MORE = 3;
	protected static final short CARDINALITY_ONE_OR_MORE = 4;

    /**
     * Variety codes returned by getSequenceTypeVariety. For example, SchemaElementSequenceType
     * returns SEQUENCE_TYPE_SCHEMA_ELEMENT.
     */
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

	private short m_cardinality;

	///
	/// Just make a new object.
	/// @param card	cardinality [0..4]
	///
	protected SequenceType(short card) {
		m_cardinality = card;
	}

	///
	/// Just make a new object.  Cardinality is set as 1.
	///
	protected SequenceType() {
		this(CARDINALITY_ONE);
	}

	short getCardinality() {
		return m_cardinality;
	}

	void setCardinality(short card) {
		m_cardinality = card;
	}

	///
	/// Gets sequence type's variety
	///
	public abstract short getSequenceTypeVariety();

	///
	/// Check whether given sequence matches this SequenceType.
	///
	/// <p>
	/// XPathExpr exceptions with the XPTY0004 error code, which indicate
	/// an item not fit for the type, are turned into a false result.
	/// Other exceptions are passed to upper layers.
	///
	/// @param testee	The sequence (or item iterator) to check.
	/// @param ctx	An expression context object
	/// 			which represents static and dynamic context.
	/// @return		true if the sequence matches, false if it does not.
	/// @throws XPathException	dynamic error was detected while the evaluation
	///
	public final boolean matches(ItemIterator testee, ExprContext ctx) throws XPathException {
		// Only XPathExprException carrying XPTY0004 becomes false. Any other XPathExprException,
		// and any other XPathException, still propagates to the caller.
		try {
			_matches(testee, ctx);
			return true;
		}
		catch (XPathExprException e) {
			if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
				// The sequence {testee} does not fit for this pattern.
				// We need to return false (XPathExpr operation is regarded
				// as completed.)
				return false;
			}
			else {
				// dynamic error was detected while the evaluation
				throw e;
			}
		}
	}

	///
	/// Check whether given sequence matches this SequenceType.
	///
	/// @param testee	The sequence (or item iterator) to check.
	/// @param ctx	An expression context object
	/// 			which represents static and dynamic context.
	/// @throws XPathException	the sequence does not match, or dynamic error
	/// 						was detected while the evaluation
	///
	final void _matches(ItemIterator testee, ExprContext ctx) throws XPathException {
		// Create a checked iterator with this object.  Then exhaust it
		// by "next" method repeatedly.  If the sequence does not match
		// the pattern, exception is raised.
		CheckedItemIterator chkIter = new CheckedItemIterator(testee, this, ctx, true);
		// The empty loop body is intended: the check happens only while the checked iterator is
		// exhausted. Stopping early would leave the rest of the sequence, and its cardinality,
		// unchecked.
		while (chkIter.next() != null) {
		}
	}

	/**
	 * All typed values are read into a list before any item is checked. The first item that does
	 * not match throws out of matches, so no partial bundle is returned. On success the bundle
	 * holds one ItemIterator per atomic item.
	 */
	protected ItemIterator atomizeNode(Node input, ExprContext ctx) throws XPathException {
		ArrayList<Object> itemTypeList = new ArrayList<Object>();
		SafeItemIterator nodeIterator = XPathDataModelHelper.typedValueOf(input, ctx);
		Item item;
		while ((item = nodeIterator.next()) != null) {
			itemTypeList.add(item);
		}
		ArrayList<Object> result = new ArrayList<Object>();
	    for (int i = 0; i < itemTypeList.size(); ++i) {
			result.add(matches((Item)itemTypeList.get(i), ctx));
		}
		return new ItemIteratorBundle(result);
	}

	///
	/// Examines whether each unit of given Item matches to this object.
	///
	/// <p>
	/// Single Item input is accepted as ItemIterator object.
	/// <p>Exception contract
	/// <br>If not matched, throws XPathExprException with XPTY0004
	/// error code.  Other error codes can be used to indicate detected
	/// errors especially when subsequence evaluation failed.
	///
	/// @param testee	a checked item
	/// @param ctx	An expression context object
	/// 			which represents static and dynamic context.
	/// @return		Object that represents matching result.  It
	/// 			always holds source items which represent the results.
	/// @throws XPathException	unmatched or structural error was detected
	/// 			while the evaluation.
	///
	abstract ItemIterator matches(Item testee, ExprContext ctx) throws XPathException;
}

// end of SequenceType.java
