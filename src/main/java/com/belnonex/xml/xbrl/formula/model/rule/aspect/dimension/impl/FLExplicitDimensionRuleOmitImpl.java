/*
 * Represents the omit choice of an explicit dimension rule, which holds no value of its own. It
 * reports the omit rule type and is serialised as an empty omit element.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleOmit;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLExplicitDimensionRuleOmitImpl extends
		FLExplicitDimensionRuleImpl implements FLExplicitDimensionRuleOmit {

	public FLExplicitDimensionRuleOmitImpl() {
		super();
	}

	public FLExplicitDimensionRuleOmitImpl(Element element) {
		super(element);
	}

	@Override
	public short getDimensionRuleType() {
		return FLExplicitDimensionRule.DIMENSION_RULE_TYPE_OMIT;
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
			Element element, String prefix) {
		// Only a bare omit element is appended, with no attributes or content, since this class
		// holds no fields to write.
		element.appendChild(Utility.createElementNS(taxonomy, document, prefix,
				"omit"));

	}

}
