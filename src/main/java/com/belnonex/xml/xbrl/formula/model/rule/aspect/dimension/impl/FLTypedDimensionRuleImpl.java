/*
 * Abstract base for typed dimension rules. It adds the serialisation hook that
 * FLAspectTypedDimensionImpl calls after casting its rule to this type.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLTypedDimensionRuleImpl extends FLNsDeclInfoImpl
		implements FLTypedDimensionRule {

	protected FLTypedDimensionRuleImpl() {
		super();
	}

	protected FLTypedDimensionRuleImpl(Element element) {
		super(element);
	}

	/**
	 * Implementations append their own child element to the given element, which is the
	 * typedDimension element built by the caller.
	 */
	public abstract void setResourceElement(Linkbase taxonomy,
			Document document, Element element, String prefix);

}
