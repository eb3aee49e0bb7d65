/*
 * Static helpers turn item sequences into single data-model values: the effective boolean value, a
 * single string or numeric atom, and a node's typed value. Each helper handles one known error
 * case by reporting it on the expression context and returning an empty or null result. These
 * cases are FORG0006, XPTY0004, and the schema content check in typedValueOf. Other exceptions
 * propagate. The string conversion depends on the type id resolved once in the static initializer.
 */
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
 * XPath DM関係のヘルパクラス。
 */
public class XPathDataModelHelper {

	private static final SchemaCorpus schemaCorpus
		= VanillaSchema.getSchemaCorpus();
	/**
	 * Resolved once at class load as type index 2 of schema 0 in the built-in corpus.
	 * stringValueOf casts to this id and then treats the result as an AtomicStringValue.
	 */
	private static final int stringTypeId;
	static {
		final int schemaId = schemaCorpus.getSchema(0);
		stringTypeId
		= schemaCorpus.getTypeOfSchema(schemaId, 2);
	}

	public static ItemIterator effectiveBooleanValueOf(
			ItemIterator iter, ExprContext ctx)
	throws XPathException {
		final CloneableItemIterator castIter;
		if(iter instanceof CloneableItemIterator) {
			castIter = (CloneableItemIterator)iter;
		}
		else {
			castIter = new CloneableItemIterator(iter);
		}
		// The boolean computation consumes the clone, and castIter is the sequence attached to the
		// error report.
		final CloneableItemIterator ofcIter = castIter.makeClone();
		try {
			final AtomicBooleanValue result
			= AtomicBooleanValue.effectiveValueOf(ofcIter);
			return result.toItemIterator();
		}
		catch(final XPathDataModelException e) {
			// Only FORG0006 is reported, as code 24 naming fn:boolean, and the result is then an
			// empty sequence.
			if(XPathErrors.QNAME_FORG0006.equals(e.getQNameValue())) {
				final XPathExprException ee
				= new XPathExprException(24,
						new String[] {
						"boolean",
						"http://www.w3.org/2005/xpath-functions"
					}, castIter, e);
				ee.report(ctx);
				return NullItemIterator.getInstance();
			}
			throw e;
		}
	}

	/**
	 * 単一ノードの原子化値を求める。
	 */
	static AtomicStringValue stringValueOf(ItemIterator iter)
	throws XPathException {
		// Delegates with a null context.
		return stringValueOf(iter, null);
	}

	/**
	 * 単一ノードの原子化値を求める。
	 */
	static AtomicStringValue stringValueOf(ItemIterator iter, ExprContext ctx)
	throws XPathException {
		// Atomizes the input and passes it through a checked iterator that enforces zero or one
		// atoms.
		final ItemIterator atoms = new AtomizedItemIterator(iter, ctx);
		final ItemIterator checkedAtoms
		= new CheckedItemIterator(atoms, ItemSequenceType.ZERO_OR_ONE, ctx, true);
		try {
			final AtomicValue atom;
			// Empty input yields null, not an empty string value.
			if((atom = (AtomicValue)checkedAtoms.next()) == null) {
				return null;
			}
			return (AtomicStringValue)atom.cast(stringTypeId, schemaCorpus);
		}
		catch(final XPathExprException e) {
			// XPTY0004 is reported and turned into a null result; other expression exceptions are
			// rethrown.
			if(XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
				e.report(ctx);
				return null;
			}
			throw e;
		}
	}

	/**
	 * 単一ノードの数値原子化値を求める。
	 */
	static AtomicNumericValue numericValueOf2(ItemIterator iter)
	throws XPathException {
		return numericValueOf(iter, null);
	}

	/**
	 * 単一ノードの数値原子化値を求める。
	 */
	public static AtomicNumericValue numericValueOf(
			ItemIterator iter, ExprContext ctx)
	throws XPathException {
		// Uses the same atomize-and-check pipeline as stringValueOf, but converts the single atom
		// with numericValueOf instead of casting it.
		final ItemIterator atoms = new AtomizedItemIterator(iter, ctx);
		final ItemIterator checkedAtoms
		= new CheckedItemIterator(atoms, ItemSequenceType.ZERO_OR_ONE, ctx, true);
		try {
			final AtomicValue atom;
			if((atom = (AtomicValue)checkedAtoms.next()) == null) {
				return null;
			}
			return AtomicNumericValue.numericValueOf(atom);
		}
		catch(final XPathExprException e) {
			if(XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
				e.report(ctx);
				return null;
			}
			throw e;
		}
	}

	/**
	 * ノードの型つき値を得る。
	 */
	public static SafeItemIterator typedValueOf(final Node node,
			ExprContext ctx)
	throws XPathException {
		// Only nodes of type 0 that have a schema corpus are checked. Their type comes from the
		// node itself, or, when that is -1, from the type of the element declaration.
		if(node.getType() == 0) {
			final SchemaCorpus schemaCorpus = node.getSchemaCorpus();
			if(schemaCorpus != null) {
				int schemaTypeNode = node.getSchemaTypeNode();
				if(schemaTypeNode == -1) {
					final int schemaNode = node.getSchemaNode();
					if(schemaNode != -1) {
						schemaTypeNode
						= schemaCorpus.getTypeOfElem(schemaNode);
					}
				}
				// For a type whose node type is 258 and whose content class is 3, code 29 is
				// reported with the node's local name and namespace. An empty sequence is returned
				// instead of the typed value.
				if(schemaTypeNode != -1
									&& schemaCorpus.getNodeType(schemaTypeNode) == 258
						&& schemaCorpus.getContentClassOfComplexType(
								schemaTypeNode) == 3) {
					final XPathExprException e = new XPathExprException(
							29,
							new String[] {
							node.getName().getLocalPart(),
							node.getName().getNamespace()
						}, node.toItemIterator(), null);
					e.report(ctx);
					return NullItemIterator.getInstance();
				}
			}
		}
		return node.getTypedValue();
	}

}
