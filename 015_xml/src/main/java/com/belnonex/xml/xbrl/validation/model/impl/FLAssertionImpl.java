/*
 * Base implementation shared by concrete assertion resources: it fixes the formula resource type
 * code, looks up the instance-assertion links of this assertion, and creates message arcs. Both
 * public message methods funnel into addAssertionMessage. That method unwraps the model wrappers
 * to their underlying linkbase, link declaration and anchors, and gets a user relation link for
 * each anchor from this resource's generic link. It then registers a new generic arc between the
 * two. Subclasses supply the element namespace and local name.
 */
package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.message.model.impl.GNLMessageImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;

public abstract class FLAssertionImpl
  extends FLResourceImpl
  implements FLAssertion
{
	protected FLAssertionImpl(XWDLinkObject linkObject, GNLGenericLinkImpl genericLink)
			throws GNLDataModelException
	{
		super(linkObject, genericLink);
	}

	/**
	 * Fixed resource type code 6 for every assertion subclass; FLAssertionSetImpl returns 7 for
	 * assertion sets.
	 */
	public short getFormulaResourceType() {
		return 6;
	}

	public abstract String getNamespaceURI();

	public abstract String getElementLocalName();

	/**
	 * Same kind of lookup as FLAssertionSetImpl.getAssertionLinkModels, but through
	 * getParentsLinkModels, with the instance-assertion arcrole and null where that method passes
	 * a label.
	 */
	public GNLLinkModelList getInstanceLinkModels(GNLLinkFilter filter) {
		return getParentsLinkModels(filter, null, "http://xbrl.org/arcrole/2010/instance-assertion", true);
	}

	public void addAssertionSatisfiedMessage(FLLinkbase linkbase, FLLinkDecl prohibitedFLLinkDecl, String linkType, GNLMessage message)
			throws GNLDataModelException
	{
		addAssertionMessage(linkbase, prohibitedFLLinkDecl, linkType, message, "http://xbrl.org/arcrole/2010/assertion-satisfied-message");
	}

	public void addAssertionUnsatisfiedMessage(FLLinkbase linkbase, FLLinkDecl prohibitedFLLinkDecl, String linkType, GNLMessage message)
			throws GNLDataModelException
	{
		addAssertionMessage(linkbase, prohibitedFLLinkDecl, linkType, message, "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message");
	}

	/**
	 * Precondition: linkbase, prohibitedFLLinkDecl, message and this resource's generic link must
	 * be the Impl classes cast below, and both anchors must be ResourceAnchor; otherwise the
	 * ClassCastException is caught and rethrown as a GNLDataModelException with code 16389. The
	 * arc always runs from this assertion to the message, with arcRole chosen by the caller.
	 */
	public void addAssertionMessage(FLLinkbase linkbase, FLLinkDecl prohibitedFLLinkDecl, String linkType, GNLMessage message, String arcRole)
			throws GNLDataModelException
	{
		try {
			Linkbase xWandLinkbase = ((FLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xLinkDecl = ((FLLinkDeclImpl)prohibitedFLLinkDecl).getXWandXLinkDecl();
			ResourceAnchor fromAnchor = (ResourceAnchor)getXWandAnchor();
			ResourceAnchor toAnchor = (ResourceAnchor)((GNLMessageImpl)message).getXWandAnchor();
			// Changes the role on the message's own definition locator before its relation link is
			// fetched; the change stays on the message after this method returns, even when a
			// later step throws.
			toAnchor.getDefinitionLocator().setRole(linkType);
			UserRelationLink fromUserRelationLink = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, fromAnchor);
			UserRelationLink toUserRelationLink = ((FLFormulaLinkImpl)this.gnlGenericLink).getUserRelationLink(xLinkDecl, toAnchor);

			String elementNamespaceURI = "http://xbrl.org/2008/generic";
			String elementLocalName = "arc";

			String arcRole1 = arcRole;

			// A fresh empty table is given for each arc created, so nothing from an earlier call
			// is passed along.
			Hashtable previousContextForArc = new Hashtable();

			RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase, xLinkDecl, fromUserRelationLink, toUserRelationLink, elementNamespaceURI, elementLocalName, arcRole1, previousContextForArc);

			((FLFormulaLinkImpl)this.gnlGenericLink).createGNLLinkModel(relationLinkModel);

			return;
		}
		catch (GNLDataModelException e) {
			int code = e.code;
			Object[] arguments = e.arguments;
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		}
		catch (Exception e) {
			int code = 16389;
			Object[] arguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, errorMessage, e);
		}
	}
}
