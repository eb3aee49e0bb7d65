/*
 * Models a typedDimension aspect rule. Besides the inherited dimension QName it keeps at most one
 * child rule, which may be an xpath, a value or an omit, taken from the first such child of the
 * loaded element. Serialisation builds a new typedDimension element, which receives the dimension
 * attribute from the parent class and then the rule's own element. It is then appended to the
 * caller's element. Variable renames go to the inherited logic and, for an xpath rule, rewrite the
 * rule's expression text.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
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

public class FLAspectTypedDimensionImpl extends FLAspectDimensionImpl
		implements FLAspectTypedDimension {

	/**
	 * Null until an xpath, value or omit child is loaded or a rule is set; unsetDimensionRule
	 * returns it to null.
	 */
	private FLTypedDimensionRule dimensionRule;

	public FLAspectTypedDimensionImpl() {
		super();
	}

	public FLAspectTypedDimensionImpl(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		super(element, linkLoader, taxonomy);
	}

	@Override
	public short getDimensionType() {
		return FLAspectDimension.DIMENSION_TYPE_TYPED;
	}

	@Override
	public String getElementLocalName() {
		return "typedDimension";
	}

	@Override
	protected void setLocalVariableFromChildElement(Element element,
			GNLGenericLinkImpl linkLoader, Linkbase taxonomy)
			throws GNLDataModelException {
		// Children outside the formula namespace, or with other local names, are ignored without
		// an error.
		List<Element> children = Utility.getChildElementNodeList(element);
		boolean isXpathAlreadyAppear = false;
		boolean isValueAlreadyAppear = false;
		boolean isOmitAlreadyAppear = false;
		int childrenSz = children.size();
		// Cleared first so that only children of this element can supply the rule. The first
		// recognised child wins, and later ones are only reported.
		dimensionRule = null;
		for (int i = 0; i < childrenSz; i++) {
			Element child = children.get(i);
			String localName = child.getLocalName();
			String uri = child.getNamespaceURI();
			if ("xpath".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(uri)) {
				if (dimensionRule == null) {
					// An xpath rule is built from the element alone; only the value rule below
					// also takes the loader and the taxonomy.
					dimensionRule = new FLTypedDimensionRuleXpathImpl(child);
					isXpathAlreadyAppear = true;
				} else {
					// Each flag is set only by the kind that created the rule, so 4100 is reported
					// for a repeat of that kind and 4102 for any other kind. For children value,
					// xpath, value, the first value builds the rule, the xpath reports 4102 and
					// the second value reports 4100.
					if (isXpathAlreadyAppear) {
						linkLoader.reportLoadError(
								4100,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "xpath",
										"http://xbrl.org/2008/formula" });
					} else {
						linkLoader.reportLoadError(
								4102,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "xpath",
										"http://xbrl.org/2008/formula" });
					}
				}
			} else if ("value".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(uri)) {
				if (dimensionRule == null) {
					dimensionRule = new FLTypedDimensionRuleValueImpl(child,
							linkLoader, taxonomy);
					isValueAlreadyAppear = true;
				} else {
					if (isValueAlreadyAppear) {
						linkLoader.reportLoadError(
								4100,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "value",
										"http://xbrl.org/2008/formula" });
					} else {
						linkLoader.reportLoadError(
								4102,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "value",
										"http://xbrl.org/2008/formula" });
					}
				}
			} else if ("omit".equals(localName)
					&& "http://xbrl.org/2008/formula".equals(uri)) {
				if (dimensionRule == null) {
					dimensionRule = new FLTypedDimensionRuleOmitImpl(child);
					isOmitAlreadyAppear = true;
				} else {
					if (isOmitAlreadyAppear) {
						linkLoader.reportLoadError(
								4100,
								new Object[] { getElementLocalName(),
										"http://xbrl.org/2008/formula", "omit",
										"http://xbrl.org/2008/formula" });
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
	public FLTypedDimensionRule getDimensionRule() {
		return dimensionRule;
	}

	@Override
	public void setDimensionRule(FLTypedDimensionRule dimensionRule) {
		// Null is rejected; unsetDimensionRule is the way to clear the rule.
		if (dimensionRule == null) {
			throw new NullPointerException();
		}
		this.dimensionRule = dimensionRule;
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
			Element element, String prefix) {
		// The new element collects the dimension attribute and the rule child before it is
		// attached to the caller's element.
		Element typedElement = Utility.createElementNS(taxonomy, document,
				prefix, "typedDimension");
		super.setResourceElement(taxonomy, document, typedElement, prefix);
		// The cast requires the rule to extend FLTypedDimensionRuleImpl. With a null rule the
		// element is written without a child.
		if (dimensionRule != null) {
			((FLTypedDimensionRuleImpl) dimensionRule).setResourceElement(
					taxonomy, document, typedElement, prefix);
		}
		element.appendChild(typedElement);
	}

	@Override
	public void unsetDimensionRule() {
		dimensionRule = null;
	}
	
	public boolean changeReferenceVariableName(GNLLinkbase linkbase, QName oldName, QName newName) {
		boolean changed = false;
		if (super.changeReferenceVariableName(linkbase, oldName, newName)) {
			changed = true;
		}
		// Only an xpath rule carries expression text that is searched for variable names here.
		// Value and omit rules are not examined.
		if (FLAspectTypedDimensionImpl.this.dimensionRule != null) {
			if (dimensionRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
				String newValue = ModelChangeUtils
						.replaceVariableNames(linkbase, ((FLTypedDimensionRuleXpath)dimensionRule).getValue(), oldName,
								newName);
				// A null result is treated as no change. Otherwise the rewritten text replaces the
				// rule's value and the method reports a change.
				if (newValue != null) {
					((FLTypedDimensionRuleXpath)dimensionRule).setValue(newValue);
					changed = true;
				}
			}
		}
		return changed;
	}	

}
