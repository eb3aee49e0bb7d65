/*
 * Represents an omit dimension rule, which passes its element to the superclass constructor and
 * reports only the omit rule type, with no content or output code of its own.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLDimensionRuleOmit;

import org.w3c.dom.Element;

public class FLDimensionRuleOmitImpl extends FLDimensionRuleImpl implements
		FLDimensionRuleOmit {

	public FLDimensionRuleOmitImpl(Element element) {
		super(element);
	}

	@Override
	public short getDimensionRuleType() {
		// Type 1 marks an omit rule, as against 0 for a member rule.
		return FLDimensionRule.DIMENSION_RULE_TYPE_OMIT;
	}

}
