/*
 * Abstract base for dimension rules; its only constructor requires the rule's DOM element and
 * passes it on to FLNsDeclInfoImpl.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLDimensionRule;

import org.w3c.dom.Element;

public abstract class FLDimensionRuleImpl extends FLNsDeclInfoImpl implements
		FLDimensionRule {

	protected FLDimensionRuleImpl(Element element) {
		super(element);
	}

}
