/*
 * Models an explicitDimension aspect rule. On top of the inherited dimension QName it keeps at
 * most one child rule, either a member or an omit, taken from the first such child of the loaded
 * element. Serialisation builds a new explicitDimension element, lets the parent class put the
 * dimension attribute on it, and appends the rule's own element. The result is then attached to
 * the caller's element. Renames of referenced elements or variables go to the inherited dimension
 * and, for member rules, to the rule's QName info; the method reports whether either one changed.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLAspectExplicitDimensionImpl extends FLAspectDimensionImpl
		implements FLAspectExplicitDimension {

	/**
	 * Null until a member or omit child is loaded or a rule is set; unsetDimensionRule returns it
	 * to null.
	 */
	private FLExplicitDimensionRule dimensionRule;

	public FLAspectExplicitDimensionImpl() {
		super();
	}

	public FLAspectExplicitDimensionImpl(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		super(element, linkLoader, taxonomy);
	}

	@Override
	public short getDimensionType() {
		return FLAspectDimension.DIMENSION_TYPE_EXPLICIT;
	}

	@Override
	public String getElementLocalName() {
		return "explicitDimension";
	}

	@Override
	public FLExplicitDimensionRule getDimensionRule() {
		return dimensionRule;
	}

	@Override
	protected void setLocalVariableFromChildElement(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		// Only children in the formula namespace named member or omit are considered. Any other
		// child is skipped without an error.
		List<Element> children = Utility.getChildElementNodeList(element);
		boolean isMemberAlreadyAppear = false;
		boolean isOmitAlreadyAppear = false;
		int childrenSz = children.size();
		// The first recognised child becomes the rule. Later ones are reported but never replace
		// it.
		dimensionRule = null;
		for (int i = 0; i < childrenSz; i++) {
			Element child = children.get(i);
			String localName = child.getLocalName();
			String uri = child.getNamespaceURI();
			if ("member".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(uri)) {
				if (dimensionRule == null) {
					dimensionRule = new FLExplicitDimensionRuleMemberImpl(
							child, linkLoader, taxonomy);
					isMemberAlreadyAppear = true;
				} else {
					// Each flag is set only by the kind that created the rule, so 4100 is reported
					// for a repeat of that kind and 4102 otherwise. For children omit, member,
					// member, the omit builds the rule and both members report 4102, because
					// isMemberAlreadyAppear stays false.
					if (isMemberAlreadyAppear) {
						linkLoader.reportLoadError(
								4100,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula",
										"member", "http://xbrl.org/2008/formula" });
					} else {
						linkLoader.reportLoadError(
								4102,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "member",
										"http://xbrl.org/2008/formula" });
					}
				}
			} else if ("omit".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(uri)) {
				if (dimensionRule == null) {
					dimensionRule = new FLExplicitDimensionRuleOmitImpl(child);
					isOmitAlreadyAppear = true;
				} else {
					if (isOmitAlreadyAppear) {
						linkLoader.reportLoadError(
								4100,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula",
										"omit", "http://xbrl.org/2008/formula" });
					} else {
						linkLoader.reportLoadError(
								4102,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "omit",
										"http://xbrl.org/2008/formula" });
					}
				}
			}
		}
	}

	@Override
	public void setDimensionRule(FLExplicitDimensionRule dimensionRule) {
		// Null is rejected; unsetDimensionRule is the way to clear the rule.
		if (dimensionRule == null) {
			throw new NullPointerException();
		}
		this.dimensionRule = dimensionRule;
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
			Element element, String prefix) {
		// The attribute and the rule child go on this new element, not on the caller's. The new
		// element is appended to the caller's element only after both are written.
		Element explicitElement = Utility.createElementNS(taxonomy, document,
				prefix, "explicitDimension");
		super.setResourceElement(taxonomy, document, explicitElement, prefix);
		// The rule must extend FLExplicitDimensionRuleImpl for this cast to succeed. A null rule
		// leaves the element without a child.
		if (dimensionRule != null) {
			((FLExplicitDimensionRuleImpl) dimensionRule).setResourceElement(
					taxonomy, document, explicitElement, prefix);
		}
		element.appendChild(explicitElement);
	}

	@Override
	public void unsetDimensionRule() {
		dimensionRule = null;
	}
	
	@Override
	public boolean changeReferenceElementName(GNLLinkbase linkbase, QName oldName, QName newName) {
		boolean changed = false;
		// Both the inherited dimension and the rule are tried even when the first one changes, so
		// one call can rename both.
		if (super.changeReferenceElementName(linkbase, oldName, newName)) {
			changed = true;
		}
		if (FLAspectExplicitDimensionImpl.this.dimensionRule != null) {
			// Only a member rule holds a QName to rename; an omit rule is left as it is.
			if (dimensionRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
				if (ModelChangeUtils
						.replaceReferenceElementName(((FLExplicitDimensionRuleMember)dimensionRule).getQNameInfo(), oldName,
								newName)) {
					changed = true;
				}
			}
		}
		return changed;
	}
	
	@Override
	public boolean changeReferenceVariableName(GNLLinkbase linkbase, QName oldName, QName newName) {
		boolean changed = false;
		// As with element names, both the inherited rename and the member rule's QName info are
		// tried, and the result is true if either changed.
		if (super.changeReferenceVariableName(linkbase, oldName, newName)) {
			changed = true;
		}
		if (FLAspectExplicitDimensionImpl.this.dimensionRule != null) {
			if (dimensionRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
				if (ModelChangeUtils
						.replaceVariableNames(linkbase, ((FLExplicitDimensionRuleMember)dimensionRule).getQNameInfo(), oldName,
								newName)) {
					changed = true;
				}
			}
		}
		return changed;
	}	

}
