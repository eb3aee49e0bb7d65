/*
 * Holds the QName info that names the member of an explicit dimension. The info comes either from
 * parsing a member element in the constructor or from setQNameInfo. setResourceElement builds a
 * member element, lets the stored info fill it, and then appends it to the given parent.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Member rule of an explicit dimension. It holds the QName info that names the member.
 */
public class FLExplicitDimensionRuleMemberImpl extends
		FLExplicitDimensionRuleImpl implements FLExplicitDimensionRuleMember {

	/**
	 * Set by the parsing constructor or by setQNameInfo, and setQNameInfo never stores a null or
	 * variable-type info.
	 */
	private FLQNameInfo qnameInfo;

	/**
	 * This leaves qnameInfo null until setQNameInfo is called.
	 */
	public FLExplicitDimensionRuleMemberImpl() {
		super();
	}

	public FLExplicitDimensionRuleMemberImpl(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		super(element);
		// Parsing runs inside the constructor after the superclass has taken the element, so
		// qnameInfo is already set once the object exists.
		setLocalVariableFromChildElement(element, linkLoader, taxonomy);
	}

	@Override
	public short getDimensionRuleType() {
		return FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER;
	}

	@Override
	public FLQNameInfo getQNameInfo() {
		return qnameInfo;
	}

	protected void setLocalVariableFromChildElement(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		// Each call replaces any earlier info with the one read from the member element.
		qnameInfo = FLQNameModelImpl.createQNameInfo(element, "member",
				"http://xbrl.org/2008/formula", taxonomy, linkLoader, true);

	}

	@Override
	public void setQNameInfo(FLQNameInfo info) {
		if (info == null) {
			throw new NullPointerException();
		}
		// Variable-type QName info is refused with IllegalArgumentException, and null with
		// NullPointerException.
		if (info instanceof FLQNameVariableType) {
			throw new IllegalArgumentException();
		}
		this.qnameInfo = info;
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
			Element element, String prefix) {
		// The stored info must be an FLQNameInfoImpl because the cast below depends on it, and the
		// member element is filled before it is attached.
		Element memberElement = Utility.createElementNS(taxonomy, document,
				prefix, "member");
		// The member element is appended even when qnameInfo is null, which gives an empty member.
		if (qnameInfo != null) {
			((FLQNameInfoImpl) qnameInfo).setResourceElement(taxonomy,
					document, memberElement, prefix);
		}
		element.appendChild(memberElement);
	}

}
