/*
 * Models a table rule set read from a DOM element. The constructor stores the linkbase, the
 * generic link and the owning rule node. It then turns each recognised aspect child element into
 * an aspect object and reads the optional tag attribute. Aspects are kept in document order in a
 * private list that callers can extend or prune, and getAspects hands out a fresh list. Writing
 * works the other way: getCurrentResourceElement creates a ruleSet element in the table namespace
 * and setResourceElement fills it with the tag and every aspect. No element is produced unless the
 * linkbase declares a prefix for that namespace.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl.FLAspectEntityIdentifierImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectListImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl.FLAspectLocationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccEmptyImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccFragmentsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccXpathImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLAspectPeriodImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLAspectUnitImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class represents a table rule set: a tagged group of formula aspect
 * rules owned by a rule node.
 */

public class TLRuleSetImpl extends GNLResourceImpl implements TLRuleSet {

	/**
	 * Optional tag taken from the tag attribute. It is null when the attribute is absent, and
	 * neither null nor an empty string is written back out.
	 */
	private String tag;

	/**
	 * Aspects in the order they were parsed or added; the same aspect may appear more than once.
	 */
	private List<FLAspect> aspects = null;

	/**
	 * Linkbase handed to each aspect constructor during parsing; the serialization methods use the
	 * linkbase passed to them instead.
	 */
	private Linkbase linkbase;

	/**
	 * Rule node this set belongs to, set once in the constructor; this class has no setter for it.
	 */
	private TLRuleNode ownerRuleNode;

	public TLRuleSetImpl(Linkbase xWandLinkbase, GNLGenericLinkImpl gnlGenericLink,
			Element currentResourceElement, TLRuleNode ownerRuleNode) throws GNLDataModelException {

		// The list must exist before parsing because setLocalVariableFromChildElement adds aspects
		// to it.
		if (this.aspects == null){
			this.aspects = new ArrayList<FLAspect>();
		}

		// Both the linkbase and the generic link must be stored before the child elements are
		// parsed, because createAspect receives them from these fields.
		this.linkbase = xWandLinkbase;
		this.gnlGenericLink = gnlGenericLink; // GNLGenericLinkImpl
		this.ownerRuleNode = ownerRuleNode;

		// ----------------------------
		// -- local variable setting --
		// ----------------------------
		// Child Element
		this.setLocalVariableFromChildElement(currentResourceElement);

		// Attribute
		this.setLocalVariableFromAttribute(currentResourceElement);

	}

	public void addAspect(FLAspect aspect){
		if (this.aspects == null){
			this.aspects = new ArrayList<FLAspect>();
		}

		this.aspects.add(aspect);
	}

	/**
	 * Builds a new FLAspectListImpl on every call holding the same aspect objects, so adding to or
	 * removing from the returned list leaves this rule set's own list unchanged.
	 */
	public FLAspectList getAspects() {
		FLAspectListImpl aspectList = new FLAspectListImpl();
		int size = aspects.size();
		for (int i = 0; i < size; i++){
			aspectList.add(aspects.get(i));
		}
		return aspectList;
	}

	@Override
	public void removeAllAspects() {
		aspects.clear();
	}

	@Override
	public void removeAspect(FLAspect aspect) {
		// Only the first element equal to the argument is removed: an aspect added twice keeps one
		// copy, and an aspect not in the list is ignored.
		if (aspects.contains(aspect)) {
			aspects.remove(aspect);
		}
	}

	// static
	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document doc) {
		// Returns null instead of an element when the linkbase has no prefix declared for the
		// table namespace, so callers must check the result.
		String prefix = xWandLinkbase
				.getNamespacePrefix("http://xbrl.org/2014/table");

		Element elem = null;
		if (prefix != null) {
			elem = Utility.createElementNS(xWandLinkbase, doc,
					"http://xbrl.org/2014/table", "ruleSet");
		}
		return elem;
	}

	@Override
	public void setResourceElement(Linkbase linkbase, Document doc,
			Element ruleSetElem) {
				// attribute
				this.setResourceElementAttribute(ruleSetElem);

				// Every stored aspect must be an FLAspectImpl, or the cast throws
				// ClassCastException. Each aspect is appended under ruleSetElem in list order,
				// with the formula namespace passed to it.
				int size = this.aspects.size();
				for (int i = 0; i < size; i++){
					((FLAspectImpl) this.aspects.get(i)).setResourceElement(
							linkbase, doc, ruleSetElem,
							"http://xbrl.org/2008/formula");
				}
		
	}

	protected void setResourceElementAttribute(Element ruleSetElem) {
		String tag = this.tag;

		// "tag"
		if (tag != null && tag.length() > 0) {
			// Written with no namespace; an empty tag is treated like a missing one and produces
			// no attribute.
			ruleSetElem.setAttributeNS(null, "tag", tag);
		}

	}

	@Override
	public Element getCurrentResourceElement(Linkbase linkbase, Document doc) {

		String prefix = linkbase
				.getNamespacePrefix("http://xbrl.org/2014/table");

		Element elem = null;
		if (prefix != null) {
			elem = Utility.createElementNS(linkbase, doc,
					"http://xbrl.org/2014/table", "ruleSet");
			// The new element is filled straight away, so the result carries the tag and all
			// aspect children; without a table prefix nothing is built and null is returned.
			this.setResourceElement(linkbase, doc, elem);
		}

		return elem;
	}

	protected void setLocalVariableFromChildElement(Element currentResourceElement) throws GNLDataModelException {

		// Each child element is mapped by createAspect. Children it does not recognise give null
		// and are skipped, so the recognised aspects keep their relative document order.
		List<Element> childList = Utility
				.getChildElementNodeList(currentResourceElement);
		
		int size = childList.size();
		for (int i = 0; i < size; i++) {
			Element childElement = childList.get(i);
			FLAspect aspect = createAspect(childElement, this.gnlGenericLink, this.linkbase);
			if (aspect != null) {
				addAspect(aspect);
			}
		}
	}

	protected void setLocalVariableFromAttribute(Element currentResourceElement) throws GNLDataModelException {
		// tag
		String strValue = Utility.getAttribute(currentResourceElement, "tag", null);
		// Both branches store strValue, so a missing attribute leaves the tag null and clears any
		// earlier value.
		if (strValue != null) {		
			this.setTag(strValue);
		} else {
			this.setTag(null);
		}
	
	}
	
	private FLAspect createAspect(Element elem, GNLGenericLinkImpl gnlGenericLink,
			Linkbase linkbase) throws GNLDataModelException {

		String localName = elem.getLocalName();
		String nsURI = elem.getNamespaceURI();

		FLAspect flAspect = null;

		// A match needs both the local name and the namespace URI. Nine names are accepted in the
		// formula namespace and location only in the tuple namespace, so a concept element in
		// another namespace, or a location element in the formula namespace, returns null.
		if ("concept".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectConceptImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("entityIdentifier".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectEntityIdentifierImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("explicitDimension".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectExplicitDimensionImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("typedDimension".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectTypedDimensionImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("occFragments".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectOccFragmentsImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("occXpath".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectOccXpathImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("period".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectPeriodImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("unit".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectUnitImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("occEmpty".equals(localName)
				&& "http://xbrl.org/2008/formula".equals(nsURI)) {
			flAspect = new FLAspectOccEmptyImpl(elem, gnlGenericLink,
					linkbase);
		} else if ("location".equals(localName)
				&& "http://xbrl.org/2010/formula/tuple".equals(nsURI)) {

			flAspect = new FLAspectLocationImpl(elem, gnlGenericLink, linkbase);
		}

		return flAspect;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public TLRuleNode getOwnerRuleNode() {
		return this.ownerRuleNode;
	}
}
