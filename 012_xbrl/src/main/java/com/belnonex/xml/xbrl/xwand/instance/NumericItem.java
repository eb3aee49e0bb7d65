/*
 * Declares a numeric item: an Item that is also a NumericValue, with a Unit, a BigDecimal
 * numerator and denominator, and the entry points for calculation.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import java.math.BigDecimal;
import java.util.Map;

public interface NumericItem extends Item,NumericValue
{
	public Unit getUnit();

	public void setUnit(Unit unit);

	/**
	 * Returns a NumericValue, the same type that NumericItem itself extends.
	 */
	public NumericValue getCalculatedValue();

	public BigDecimal getNumerator();

	public void setNumerator(BigDecimal decimal);

	public BigDecimal getDenominator();

	public void setDenominator(BigDecimal decimal);

	/**
	 * The calculate overloads return an InstanceElementList and the calculateEx overloads return a
	 * CalculationInfo. Both accept an optional xLinkRole, then either an int rounding mode of the
	 * same kind as CalculationOption.getRoundingMode or a whole CalculationOption, and one
	 * overload adds a pidMap.
	 */
	public InstanceElementList calculate();

	public InstanceElementList calculate(String xLinkRole);

	public InstanceElementList calculate(int roundingMode);

	public InstanceElementList calculate(
		String xLinkRole, int roundingMode
	);

	public InstanceElementList calculate(
		String xLinkRole, CalculationOption co
	);

	public InstanceElementList calculate(
		String xLinkRole,
		CalculationOption co, 
		Map pidMap
	);

	public CalculationInfo calculateEx();

	public CalculationInfo calculateEx(String xLinkRole);

	public CalculationInfo calculateEx(int roundingMode);

	public CalculationInfo calculateEx(
		String xLinkRole, int roundingMode
	);

	public CalculationInfo calculateEx(
		String xLinkRole, CalculationOption co
	);

	public CalculationInfo calculateEx(
		String xLinkRole,
		CalculationOption co,
		Map pidMap
	);

	public boolean isCalculationCompleted();

	public boolean isFractionSpecified();

	public boolean u_equals(NumericItem item);

	public boolean u_equals(
		NumericItem item, Map pidMap
	);
}
