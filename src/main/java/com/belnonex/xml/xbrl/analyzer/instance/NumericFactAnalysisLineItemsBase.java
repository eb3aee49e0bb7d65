/*
 * Declares the read interface for a numeric fact's accuracy and unit: each subclass supplies a
 * precision, a decimals value and a unit.
 */
package com.belnonex.xml.xbrl.analyzer.instance;

public abstract class NumericFactAnalysisLineItemsBase
{
	public abstract String getPrecision();
	public abstract String getDecimals();
	public abstract UnitAnalysisLineItems getUnit();
}
