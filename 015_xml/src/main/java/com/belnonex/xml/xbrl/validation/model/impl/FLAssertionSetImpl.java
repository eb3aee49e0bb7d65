/*
 * Implements an assertion-set resource that groups assertions. Its three add methods each link
 * this set to one consistency, existence or value assertion by the same steps. They unwrap the
 * linkbase and link declaration, take the underlying anchors of this set and of the assertion, and
 * get a user relation link for each from this resource's generic link. They then register a
 * generic arc with the 2008 assertion-set arcrole. getAssertionLinkModels reads those arcs back
 * from the child side. The element builders produce an assertionSet element in the validation
 * namespace; the two hooks for reading attributes and child elements do nothing.
 */
package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLAssertionSetImpl extends FLResourceImpl
  implements FLAssertionSet
{
	public FLAssertionSetImpl(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
			throws GNLDataModelException
	{
		super(linkObject, genericLink);
	}

	/**
	 * Type code 7, distinct from the 6 that FLAssertionImpl returns for single assertions.
	 */
	public short getFormulaResourceType()
	{
		return 7;
	}

	/**
	 * Follows assertion-set arcs from this set, filtered by linkFilter and label; these are the
	 * same arcrole as the arcs the add methods below create.
	 */
	public GNLLinkModelList getAssertionLinkModels(GNLLinkFilter linkFilter, String label) {
		return getChildLinkModels(linkFilter, label, "http://xbrl.org/arcrole/2008/assertion-set", true);
	}

	/**
	 * Both hooks are empty, so this class keeps no state of its own read from the element's
	 * attributes or children.
	 */
	protected void setLocalVariableFromAttribute()
			throws GNLDataModelException
	{
	}

	protected void setLocalVariableFromChildElement()
			throws GNLDataModelException
	{
	}

	/**
	 * Creates one arc from this set to consistencyAssertion inside linkDecl of localLinkBase. The
	 * linkbase, the declaration and the assertion must be the Impl types cast below; any cast or
	 * null failure becomes code 16389. Calling twice with the same assertion calls
	 * createGNLLinkModel twice.
	 */
	public void addConsistencyAssertion(FLLinkbase localLinkBase, FLLinkDecl linkDecl, FLConsistencyAssertion consistencyAssertion)
			throws GNLDataModelException
	{
		try
		{
			Linkbase linkbase = ((FLLinkbaseImpl)localLinkBase).getXWandLinkbase();
			XLinkDecl xLinkDecl = ((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

			ResourceAnchor variableSetAnchor = (ResourceAnchor)getXWandAnchor();
			// factAnchor holds the consistency assertion's anchor, which becomes the arc's target.
			ResourceAnchor factAnchor = (ResourceAnchor)((FLConsistencyAssertionImpl)consistencyAssertion).getXWandAnchor();

			// userLinkA wraps this set's anchor and is the arc's source; userLinkB wraps the
			// assertion's anchor and is its target.
			UserRelationLink userLinkA = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, variableSetAnchor);
			UserRelationLink userLinkB = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, factAnchor);

			String elementNamespaceURI = "http://xbrl.org/2008/generic";
			String elementLocalName = "arc";

			// The same arcrole that getAssertionLinkModels queries, so arcs added here are found
			// by that lookup.
			String arcRole = "http://xbrl.org/arcrole/2008/assertion-set";

			// A fresh empty table is given for every arc created, so nothing from an earlier call
			// is passed along.
			Hashtable previousContextForArc = new Hashtable();

			RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(linkbase.getOwnerTaxonomySet(), linkbase, xLinkDecl, userLinkA, userLinkB, elementNamespaceURI, elementLocalName, arcRole, previousContextForArc);

			((FLFormulaLinkImpl)this.gnlGenericLink).createGNLLinkModel(relationLinkModel);

			return;
		} catch (GNLDataModelException e) {
			int code = e.code;
			Object[] arguments = e.arguments;
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		} catch (Exception e) {
			int code = 16389;
			Object[] arguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		}
	}

	/**
	 * Same steps as addConsistencyAssertion, but the assertion must be an
	 * FLExistenceAssertionImpl.
	 */
	public void addExistenceAssertion(FLLinkbase localLinkBase, FLLinkDecl linkDecl, FLExistenceAssertion existenceAssertion)
			throws GNLDataModelException
	{
		try
		{
			Linkbase linkbase = ((FLLinkbaseImpl)localLinkBase).getXWandLinkbase();
			XLinkDecl xLinkDecl = ((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

			ResourceAnchor variableSetAnchor = (ResourceAnchor)getXWandAnchor();
			ResourceAnchor factAnchor = (ResourceAnchor)((FLExistenceAssertionImpl)existenceAssertion).getXWandAnchor();

			UserRelationLink userLinkA = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, variableSetAnchor);
			UserRelationLink userLinkB = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, factAnchor);

			String elementNamespaceURI = "http://xbrl.org/2008/generic";
			String elementLocalName = "arc";

			String arcRole = "http://xbrl.org/arcrole/2008/assertion-set";

			Hashtable previousContextForArc = new Hashtable();

			RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(linkbase.getOwnerTaxonomySet(), linkbase, xLinkDecl, userLinkA, userLinkB, elementNamespaceURI, elementLocalName, arcRole, previousContextForArc);

			((FLFormulaLinkImpl)this.gnlGenericLink).createGNLLinkModel(relationLinkModel);

			return;
		} catch (GNLDataModelException e) {
			int code = e.code;
			Object[] arguments = e.arguments;
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		} catch (Exception e) {
			int code = 16389;
			Object[] arguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		}
	}

	/**
	 * Same steps again for value assertions; the argument must be an FLValueAssertionImpl,
	 * otherwise the cast failure is reported as code 16389.
	 */
	public void addValueAssertion(FLLinkbase localLinkBase, FLLinkDecl linkDecl, FLValueAssertion valueAssertion)
			throws GNLDataModelException
	{
		try
		{
			Linkbase linkbase = ((FLLinkbaseImpl)localLinkBase).getXWandLinkbase();
			XLinkDecl xLinkDecl = ((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

			ResourceAnchor variableSetAnchor = (ResourceAnchor)getXWandAnchor();
			ResourceAnchor assertionAnchor = (ResourceAnchor)((FLValueAssertionImpl)valueAssertion).getXWandAnchor();

			UserRelationLink userLinkA = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, variableSetAnchor);
			UserRelationLink userLinkB = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, assertionAnchor);

			String elementNamespaceURI = "http://xbrl.org/2008/generic";
			String elementLocalName = "arc";

			String arcRole = "http://xbrl.org/arcrole/2008/assertion-set";

			Hashtable previousContextForArc = new Hashtable();

			RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(linkbase.getOwnerTaxonomySet(), linkbase, xLinkDecl, userLinkA, userLinkB, elementNamespaceURI, elementLocalName, arcRole, previousContextForArc);

			((FLFormulaLinkImpl)this.gnlGenericLink).createGNLLinkModel(relationLinkModel);

			return;
		} catch (GNLDataModelException e) {
			int code = e.code;
			Object[] arguments = e.arguments;
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		} catch (Exception e) {
			int code = 16389;
			Object[] arguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		}
	}

	/**
	 * Builds a new assertionSet element in the validation namespace for ownerDocument; nothing is
	 * added to it here.
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase, Document ownerDocument)
	{
		Element el = Utility.createElementNS(linkbase, ownerDocument, "http://xbrl.org/2008/validation", "assertionSet");

		return el;
	}

	/**
	 * Empty, so getCurrentResourceElement returns an element built the same way as
	 * getDefaultResourceElement.
	 */
	public void setResourceElement(Linkbase linkbase, Document ownerDocument, Element element)
	{
	}

	/**
	 * Creates a fresh element on each call and passes it through setResourceElement, which adds
	 * nothing to it.
	 */
	public Element getCurrentResourceElement(Linkbase linkbase, Document ownerDocument)
	{
		Element el = Utility.createElementNS(linkbase, ownerDocument, "http://xbrl.org/2008/validation", "assertionSet");

		setResourceElement(linkbase, ownerDocument, el);

		return el;
	}
}
