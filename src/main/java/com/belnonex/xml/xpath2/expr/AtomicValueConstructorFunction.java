/*
 * Creates constructor functions that cast their single argument to a fixed atomic type of a given
 * corpus. The constructor binds the prefix xs to the XML Schema namespace and declares the
 * argument type xs:anyAtomicType?. makeCallExpr wraps the argument expression in an inner
 * expression. That expression's eval atomizes the argument and casts its first item, and it
 * returns an empty sequence when the argument is empty.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * XML Schema の各データ型をキャストする、1個の必須引数を持ち、atomic-value?
 * 型を返すコンストラクタ関数。
 */
final class AtomicValueConstructorFunction extends FunctionBase
{
	private static final String PREFIX_XSD = "xs";
	/**
	 * A call signature shared by every instance. The trailing ? lets an empty argument through to
	 * eval.
	 */
	private static String [] m_callSpec = {"xs:anyAtomicType?"};
	private final SchemaCorpus m_corpus;
	private final int m_atomicType;

	AtomicValueConstructorFunction(String prefix,
								String localPart,
								ExprNamespacePrefixMap namespacePrefixMap,
								SchemaCorpus corpus,
								int atomicType) throws XPathParseException
	{
		super(
			prefix,
			localPart,
			m_callSpec,
			namespacePrefixMap.bind(PREFIX_XSD, "http://www.w3.org/2001/XMLSchema"),
			1, 1, corpus
		);
		m_corpus = corpus;
		m_atomicType = atomicType;

	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, Item staticContext)
	{
		return new AtomicValueConstructorFunctionItemSequenceExpr(exprs[0]);
	}

	private class AtomicValueConstructorFunctionItemSequenceExpr extends ConvertibleItemIteratorExpr {

		private ConvertibleExpr m_convertibleExpr;

		AtomicValueConstructorFunctionItemSequenceExpr(ConvertibleExpr convertibleExpr)
		{
			m_convertibleExpr = convertibleExpr;
		}

		public short getExprType() { return 26; }

		public int getCardinality() { return 1; }

		public Expr getExpr(int i)
		{
			switch(i) {
				case 0:
					return m_convertibleExpr;
				default:
					return null;
			}
		}

		public ItemIterator eval(Item item, ExprContext context) throws XPathException
		{
			// The argument is evaluated as an item sequence and then atomized, so a node argument
			// is cast by way of its typed value.
			ItemIterator ii = m_convertibleExpr.makeItemIteratorExpr().eval(item, context);
			AtomizedItemIterator aii = new AtomizedItemIterator(ii, context);

			Item item1;
			// Only the first atomized item is used. An empty argument gives the empty sequence
			// instead of an error.
			if ((item1 = aii.next()) != null) {
				AtomicValue av = (AtomicValue)item1;
				// A target with serial 46 returns the value without a cast. The -1 test skips the
				// serial lookup for type -1.
				if (m_atomicType != -1 && m_corpus.getSerialOfType(m_atomicType) == 46) {
					return av.toItemIterator();
				}
				// Any exception thrown by cast propagates to the caller.
				return av.cast(m_atomicType, m_corpus).toItemIterator();
			}
			return NullItemIterator.getInstance();
		}
	}
}
