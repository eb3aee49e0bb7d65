/*
 * A numeric fact whose accuracy is given by decimals: getDecimals returns the string it was built
 * with, getPrecision always returns null, and getUnit returns the unit passed in.
 */
package com.belnonex.xml.xbrl.analyzer.instance;

public class DecimalsNumericFactAnalysisLineItems extends
		NumericFactAnalysisLineItemsBase {
	private String decimals;
	private UnitAnalysisLineItems unit;

	public DecimalsNumericFactAnalysisLineItems(String decimals, UnitAnalysisLineItems unit) {
		this.decimals = decimals;
		this.unit = unit;
	}

	@Override
	public String getDecimals() {
		return decimals;
	}

	@Override
	public String getPrecision() {
		return null;
	}
	
	@Override
	public UnitAnalysisLineItems getUnit() {
		return unit;
	}

}
