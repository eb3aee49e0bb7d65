/*
 * Shared base for andFilter and orFilter resources: it reports the boolean filter type and
 * namespace, lists sub filters reached through boolean-filter arcs, and links or unlinks sub
 * filters. Both public addSubFilter overloads end in addSubFilter_int, which first records the
 * child in the shared generic link. It then resolves the xWand linkbase, arc declaration and both
 * anchors, and builds an arc carrying complement and cover attributes. Failures inside that step
 * come back as GNLDataModelException with a message built by FLErrorMessageFormat.
 */
package com.belnonex.xml.xbrl.filter.model.bool.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;
import java.util.Map;

public abstract class FLBooleanFilterImpl extends FLFilterImpl implements FLBooleanFilter {

	protected FLBooleanFilterImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
		super(xwdLinkObject, gnlGenericLink);
	}

	@Override
	public short getFilterType() {
		return FLFilter.FILTER_TYPE_BOOLEAN_FILTER;
	}

	@Override
	public String getNamespaceURI() {
		return FLBooleanFilter.NAMESPACE_URI;
	}

	@Override
	public GNLLinkModelList getSubFilterLinkModels(GNLLinkFilter from, String linkRole) {
		return getChildLinkModels(from, linkRole, FLBooleanFilter.ARCROLE_BOOLEAN_FILTER, true);
	}

	/**
	 * Casts the formula-level linkbase and declaration to their generic-link types, so arguments
	 * that do not implement GNLLinkbase and GNLLinkDecl throw ClassCastException before anything
	 * is added.
	 */
	public void addSubFilter(FLLinkbase linkbase, FLLinkDecl xlinkDecl, FLFilter targetFilter, boolean complement,
			boolean cover) throws GNLDataModelException {
		addSubFilter((GNLLinkbase) linkbase, (GNLLinkDecl) xlinkDecl, targetFilter, complement, cover);
	}

	public void addSubFilter(GNLLinkbase linkbase, GNLLinkDecl xlinkDecl, FLFilter targetFilter, boolean complement,
			boolean cover) throws GNLDataModelException {
		addSubFilter_int(linkbase, xlinkDecl, targetFilter, complement, cover);
	}

	/**
	 * Returns the new link model, which the public overloads discard. addChild runs before the
	 * try, so anything it throws escapes unwrapped, and the child is already recorded if arc
	 * creation later fails.
	 */
	public GNLLinkModel addSubFilter_int(GNLLinkbase linkbase, GNLLinkDecl xlinkDecl, FLFilter targetFilter,
			boolean complement, boolean cover) throws GNLDataModelException {

		// Adds the subfilter to own GenericLink.
		gnlGenericLink.addChild(this, targetFilter);

		try {

			// The original xWandLinkbase
			Linkbase xWandLinkbase = ((GNLLinkbaseImpl) linkbase).getXWandLinkbase();

			// The xlink:type="arc" declaration.
			XLinkDecl xWandXLinkDecl = ((GNLLinkDeclImpl) xlinkDecl).getXWandXLinkDecl();

			// The source xlink:type="resource" object.
			ResourceAnchor sourceAnchor = (ResourceAnchor) getXWandAnchor();

			// The target xlink:type="resource" object.
			ResourceAnchor targetAnchor = (ResourceAnchor) ((FLFilterImpl) targetFilter).getXWandAnchor();

			// The source user relation link object.
			UserRelationLink sourceUserRelationLink = gnlGenericLink.getUserRelationLink(xWandXLinkDecl, sourceAnchor);

			// The target user relation link object.
			UserRelationLink targetUserRelationLink = gnlGenericLink.getUserRelationLink(xWandXLinkDecl, targetAnchor);

			// The namespace URI of the default XLink arc.
			String defaultArcQNameNSURI = "http://xbrl.org/2008/variable";
			// The local name of the default XLink arc.
			String defaultArcQNameLocalName = "variableFilterArc";
			// The arc role.
			String arcRole = FLBooleanFilter.ARCROLE_BOOLEAN_FILTER;

			// Both flags go in as the string form of BooleanValue under the local-attribute
			// namespace. For example, complement=false and cover=true give two entries, complement
			// and cover, on the new arc.
			Map<QNameValue, String> attrMap = new Hashtable<QNameValue, String>();
			attrMap.put(new QNameValue(FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
					"complement"), new BooleanValue(complement).toString());
			attrMap.put(new QNameValue(FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
					"cover"), new BooleanValue(cover).toString());

			// The arc element defaults to variableFilterArc in the variable namespace, while its
			// arcrole is the boolean-filter arcrole.
			RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(xWandLinkbase.getOwnerTaxonomySet(),
					xWandLinkbase, xWandXLinkDecl, sourceUserRelationLink, targetUserRelationLink, defaultArcQNameNSURI,
					defaultArcQNameLocalName, arcRole, attrMap);

			return gnlGenericLink.createGNLLinkModel(relationLinkModel);

		} catch (GNLDataModelException e) {
			// Keeps the caught code and arguments but rebuilds the message through
			// FLErrorMessageFormat, chaining the original exception as the cause.
			int code = e.code;
			Object[] arguments = e.arguments;
			String msg = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, msg, e);
		} catch (Exception e) {
			// Any other failure, including a ClassCastException from the implementation casts
			// above, is reported under this one fixed code with no arguments.
			int code = 16389;
			Object[] arguments = new Object[] {};
			String msg = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, msg, e);
		}
	}

	/**
	 * The single-argument form passes false, so by default the fuller removal path below is taken.
	 */
	public void removeSubFilter(FLFilter subFilter) {
		removeSubFilter(subFilter, false);
	}

	public void removeSubFilter(FLFilter subFilter, boolean removeArcOnly) {
		// With true, only the arc from this filter to subFilter is dropped. With false, the call
		// goes to removeArcAndChildWhenIsolated, which may also remove the sub filter itself.
		if (removeArcOnly) {
			gnlGenericLink.removeArc(this, subFilter);
		} else {
			gnlGenericLink.removeArcAndChildWhenIsolated(this, subFilter);
		}
	}
}
