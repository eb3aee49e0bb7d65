/*
 * Numeric fact that records its accuracy as a precision value, held with its unit.
 */
package com.belnonex.xml.xbrl.analyzer.instance;

public class PrecisionNumericFactAnalysisLineItems extends NumericFactAnalysisLineItemsBase
{
	private String precision;
	private UnitAnalysisLineItems unit;

	public PrecisionNumericFactAnalysisLineItems(String precision, UnitAnalysisLineItems unit)
	{
		this.precision = precision;
		this.unit = unit;
	}

	/**
	 * Always returns null, because this variant carries only a precision and never a decimals
	 * value.
	 */
	public String getDecimals()
	{
		return null;
	}

	public String getPrecision()
	{
		return precision;
	}

	public UnitAnalysisLineItems getUnit()
	{
		return unit;
	}
}
