/*
 * Abstract base for explicit dimension rules. It adds the serialisation hook that
 * FLAspectExplicitDimensionImpl calls after casting its rule to this type.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLExplicitDimensionRuleImpl extends FLNsDeclInfoImpl
		implements FLExplicitDimensionRule {

	protected FLExplicitDimensionRuleImpl() {
		super();
	}

	protected FLExplicitDimensionRuleImpl(Element element) {
		super(element);
	}

	/**
	 * Implementations append their own child element to the given element, which is the
	 * explicitDimension element built by the caller.
	 */
	public abstract void setResourceElement(Linkbase taxonomy,
			Document document, Element element, String prefix);

}
