/*
 * Wraps one atomic value, which may be null, as a variable value and converts it on demand to a
 * string, boolean, number or item sequence. A null value acts as the empty sequence: the boolean
 * and number conversions return null, and the item conversion returns an empty iterator. The type
 * tests all return false for null.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * 単一のアトミック値を保持する可変変数値。
 */
public final class AtomicValueVariant extends VariantBase
{
	/**
	 * This may be null. convertToBoolean, convertToNumber, convertToItemIterator and the three
	 * type tests all check for null before using it.
	 */
	private final AtomicValue m_val;

	public AtomicValueVariant(AtomicValue val)
	{
		m_val = val;
	}

	/**
	 * @return このアトミック値をストリング値に変換した
	 * {@link com.belnonex.xml.xpath2.dm.AtomicStringValue}
	 */
	public AtomicStringValue convertToString() throws XPathException
	{
		return AtomicStringValue.valueOf(m_val);
	}

	/**
	 * @return このアトミック値をブーリアン値に変換した
	 * {@link com.belnonex.xml.xpath2.dm.AtomicBooleanValue}、
	 * 若しくは null値(アトミック値がない場合、または変換に失敗した場合)
	 */
	public AtomicBooleanValue convertToBoolean(ExprContext context) throws XPathException
	{
		if (m_val != null) {
			// Primitive type id 3 marks a boolean, which is returned as it is. Any other value is
			// cast to the type with serial 3 in schema 0 of the vanilla corpus.
			if (m_val.getXPathPrimTypeId() == 3)
				return (AtomicBooleanValue)m_val;
			SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
			try {
				return (AtomicBooleanValue)m_val.cast(corpus.getTypeOfSchema(
						corpus.getSchema(0),
						3), corpus);
			} catch (XPathDataModelException xde) {
				// A failed cast is reported as error 9, with the value's string and the error's
				// QName, instead of being thrown. The method then falls through and returns null.
				new XPathExprException(9, 
									 new String[]{m_val.getStringValue()},
									 xde.getQNameValue(),
									 m_val.toItemIterator(),
									 xde).report(context);
			}
		}
		return null;
	}

	/**
	 * @return このアトミック値を数値に変換した
	 * {@link com.belnonex.xml.xpath2.dm.AtomicNumericValue}、
	 * 若しくは null値(アトミック値がない場合)
	 */
	public AtomicNumericValue convertToNumber() throws XPathException
	{
		if (m_val != null) {
			// The conversion rules belong to AtomicNumericValue.numericValueOf, and any exception
			// it throws propagates.
			return AtomicNumericValue.numericValueOf(m_val);
		}
		return null;
	}

	/**
	 * @return 単一アトミック値項目の反復子、若しくはアトミック値がない場合に、
	 *			空の反復子{@link com.belnonex.xml.xpath2.dm.NullItemIterator}
	 */
	public ItemIterator convertToItemIterator()
	{
		return m_val != null ? m_val.toItemIterator() : NullItemIterator.getInstance();
	}

	/**
	 * このアトミック値が、{@link com.belnonex.xml.xpath2.dm.AtomicBooleanValue} であるか否かを確認する。
	 *
	 * @return このアトミック値（中身の型）がブーリアンであるなら true値、さもなくば false値。
	 */
	public boolean isBoolean()
	{
		// This is the same id 3 test used by convertToBoolean. When it holds, convertToBoolean
		// returns the value without casting.
		return m_val != null && m_val.getXPathPrimTypeId() == 3;
	}

	/**
	 * このアトミック値が数値かどうかを確認する。
	 *
	 * @return アトミック値が数値であるなら true値、さもなくば false値。
	 *
	 * @see com.belnonex.xml.xpath2.dm.AtomicValue#isNumeric()
	 */
	public boolean isNumeric()
	{
		return m_val != null && m_val.isNumeric();
	}

	/**
	 * このアトミック値が XPath データ型上で stringy かどうかを確認する。
	 *
	 * @return アトミック値が XPath データ型として stringy の場合は true値、さもなくば false値。
	 *
	 * @see com.belnonex.xml.xpath2.dm.AtomicValue#isStringy()
	 */
	public boolean isString()
	{
		// True only when the value is non-null and its isStringy test holds.
		return m_val != null && m_val.isStringy();
	}
}
