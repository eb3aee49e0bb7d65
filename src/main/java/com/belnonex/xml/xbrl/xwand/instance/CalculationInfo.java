/*
 * Declares a calculation result holding a consistency flag, role, item, and specified and
 * calculated BigDecimal values, plus int-indexed child and weight getters whose children are
 * themselves CalculationInfo.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import java.math.BigDecimal;

public interface CalculationInfo
{
	public boolean isConsistent();
	public String getXLinkRole();
	public NumericItem getNumericItem();
	public BigDecimal getSpecifiedValue();
	public BigDecimal getCalculatedValue();
	public int getChildCount();
	public CalculationInfo getChild(int i);
	public BigDecimal getWeight(int i);
	public CalculationOption getCalculationOption();
}
