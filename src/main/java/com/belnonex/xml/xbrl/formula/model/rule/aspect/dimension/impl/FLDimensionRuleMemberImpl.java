/*
 * Represents a member dimension rule that reads its QName information from its element during
 * construction, after the superclass constructor has received the same element. The result is
 * exposed through getQNameInfo, and the rule identifies itself with the member rule type.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLDimensionRuleMember;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class FLDimensionRuleMemberImpl extends FLDimensionRuleImpl implements
		FLDimensionRuleMember {

	private FLQNameInfo qnameInfo;

	public FLDimensionRuleMemberImpl(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		super(element);
		setLocalVariableFromChildElement(element, linkLoader, taxonomy);
	}

	@Override
	public short getDimensionRuleType() {
		return FLDimensionRule.DIMENSION_RULE_TYPE_MEMBER;
	}

	@Override
	public FLQNameInfo getQNameInfo() {
		return qnameInfo;
	}

	protected void setLocalVariableFromChildElement(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		// The QName is read from the element under the local name member in the formula namespace,
		// and the loader and the taxonomy are passed along. A second call replaces any earlier
		// value.
		qnameInfo = FLQNameModelImpl.createQNameInfo(element, "member",
				"http://xbrl.org/2008/formula", taxonomy, linkLoader, true);

	}

}
