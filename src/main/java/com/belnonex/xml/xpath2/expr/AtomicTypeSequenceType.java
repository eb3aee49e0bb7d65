/*
 * A sequence type for one atomic schema type, held as a type number in a schema corpus. atomize
 * converts a single item to that type. Nodes are atomized when the type comes from a call spec.
 * Untyped values are validated from their string. Typed values are accepted when their type or one
 * of its base types is equivalent to the target. Values from another corpus are first mapped
 * through the serial number of their nearest fixture type, and anything that matches no rule
 * throws error 10.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.dm.XPathRuntimeException;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;

/**
 * atomic-type { schema-type-name }
 *
 * 但し atomic type は、スキーマタイプを用いて表される。
 *
 */

public final class AtomicTypeSequenceType extends SequenceType
{
	private final SchemaCorpus m_corpus;
	private final int m_atomicSimpleType;
	private final boolean m_isCallSpec;

	AtomicTypeSequenceType(SchemaCorpus corpus, int atomicSimpleType, boolean isCallSpec) throws XPathRuntimeException
	{
		m_corpus = corpus;
		m_atomicSimpleType = atomicSimpleType;
		m_isCallSpec = isCallSpec;
	}

	public int getAtomicType() { return m_atomicSimpleType; }
	public SchemaCorpus getSchemaCorpus() { return m_corpus; }

	public short getSequenceTypeVariety() { return 0; }

	ItemIterator atomize(Item item, ExprContext context) throws XPathException
	{
		if (m_isCallSpec && item.isNode()) {
			return atomizeNode((Node)item, context);
		}

		if (!item.isNode()) {
			AtomicValue aitem = (AtomicValue)item;
			// The ur-type and the type with serial 46 accept any atomic value unchanged.
			if (m_corpus.isUrType(m_atomicSimpleType) ||
				m_corpus.getSerialOfType(m_atomicSimpleType) == 46)
			{
				return item.toItemIterator();
			}
			int ttype = aitem.getType();
			// Type -1 marks an untyped value. Its string is validated against the target, and the
			// typed value produced by the validator replaces it. A validation failure becomes
			// error 10, with the validator exception as the cause.
			if (ttype == -1) {
				SimpleTypeValidator validator = m_corpus.getSimpleTypeValidator();
				SimpleTypeValidationInfo vinfo = new SimpleTypeValidationInfo();
				try {
					validator.validate(item.getStringValue(), m_atomicSimpleType, vinfo);
				}
				catch (SchemaValidatorException e) {
					XPathException e1 = new XPathExprException(10, (String[])null, item.toItemIterator(), e);
					throw e1;
				}
				return AtomicValue.valueOf((AtomicTypedValue)vinfo.getTypedValue()).toItemIterator();
			}
			SchemaCorpus itemSheaf = aitem.getSchemaCorpus();
			// Type numbers are only meaningful inside their own corpus. The item's type is
			// therefore walked up its base chain to a fixture type, and that type's serial is used
			// to find the matching type in schema 0 of this corpus. If the walk reaches -1, serial
			// 1 is used.
			if (itemSheaf != m_corpus) {
				// 異なるコーパスの型は、組み込み型の通し番号を介して対応付ける
				while (!aitem.getSchemaCorpus().isFixtureType(ttype) && ttype != -1) {
					ttype = aitem.getSchemaCorpus().getBaseTypeOfType(ttype);
				}
				int psti;
				if (ttype != -1) {
					psti = itemSheaf.getSerialOfType(ttype);
				} else {
					psti = 1;
				}
				ttype = m_corpus.getTypeOfSchema(m_corpus.getSchema(0), psti);
			}
			// The walk goes up from the item's type and stops when the base equals the type or
			// becomes -1. Finding an equivalent type on the way means the item already conforms.
			int pttype = -1;
			while (ttype != pttype && ttype != -1) {
				if (m_corpus.isEquivType(ttype, m_atomicSimpleType))
					return item.toItemIterator();
				pttype = ttype;
				ttype = m_corpus.getBaseTypeOfType(ttype);
			}
			// When the target has serial 6, any numeric value is converted to a double.
			if (m_corpus.getSerialOfType(m_atomicSimpleType) == 6 &&
				aitem.isNumeric())
			{
				return AtomicDoubleValue.valueOf(((AtomicNumericValue)item).toDouble()).toItemIterator();
			}
			// For call specs only, a value whose primitive type id is 18 is accepted for a target
			// with serial 2, as a string built from its string value.
			if (m_isCallSpec && m_corpus.getSerialOfType(m_atomicSimpleType) == 2 &&
				aitem.getXPathPrimTypeId() == 18)
			{
				return AtomicStringValue.stringValueOf(aitem.getStringValue()).toItemIterator();
			}
		}
		// Nodes outside call specs, and atomic values that match none of the rules above, end
		// here.
		throw new XPathExprException(10, (String[])null, item.toItemIterator(), null);
	}
}
