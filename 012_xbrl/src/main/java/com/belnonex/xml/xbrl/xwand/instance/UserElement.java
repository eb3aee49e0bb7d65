/*
 * Declares an element of an instance that is also an Anchor, so it can be passed wherever an
 * Anchor is expected, such as addChild, insertChild or Instance.createRelationLink. It exposes its
 * name parts, id, declaration, nil state, user attributes and per-linkType links. It queries
 * child, parent and resource link models narrowed by a filter, role and arc role. addChild,
 * insertChild and addResource return a RelationLinkModel or ResourceLinkModel, and comparison
 * comes in several forms, including signature and hash values that take an optional
 * ComparisonOption.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Map;

public interface UserElement extends InstanceElement,Anchor
{
	public String getNamespace();
	public String getPrefix();
	public String getName();
	public String getId();
	public void setId(String id);
	public ElementDecl getElementDecl();
	public boolean isNil();
	public void setNil(boolean nil);
	public boolean isNilSpecified();
	public void setNilSpecified(boolean nilSpecified);
	public UserAttrList getUserAttrs();
	public Link getLink(short linkType);

	public LinkModelList getChildRelationLinkModels(
		short linkType,
		RelationLinkFilter rlFilter,
		String xLinkRole,
		String xLinkArcRole
	);

	public LinkModelList getParentRelationLinkModels(
		short linkType,
		RelationLinkFilter rlFilter,
		String xLinkRole,
		String xLinkArcRole
	);

	public LinkModelList getResourceLinkModels(
		short linkType,
		ResourceLinkFilter rlFilter,
		String xLinkRole,
		String xLinkArcRole
	);

	/**
	 * This overload adds two more string parameters, xLinkResRole and xLinkResArcRole, to the four
	 * of the shorter form.
	 */
	public LinkModelList getResourceLinkModels(
		short linkType,
		ResourceLinkFilter rlFilter,
		String xLinkRole,
		String xLinkArcRole,
		String xLinkResRole,
		String xLinkResArcRole
	);

	public RelationLinkModel addChild(
		short linkType,
		Anchor anchor,
		XLinkDecl xLinkDecl,
		String xLinkArcRole
	);

	/**
	 * Takes the existing child anchor to insert before, plus the same XLinkDecl and arc role
	 * arguments as addChild.
	 */
	public RelationLinkModel insertChild(
		short linkType,
		Anchor child,
		Anchor beforeChild,
		XLinkDecl xLinkDecl,
		String xLinkArcRole
	);

	public ResourceLinkModel addResource(
		short linkType,
		Resource resource,
		XLinkDecl xLinkDecl,
		String xLinkResRole,
		String xLinkResArcRole
	);

	public boolean s_equals(UserElement userElem);

	public boolean s_equals(
		UserElement userElem, Map pidMap
	);

	public  boolean p_equals(UserElement userElem);
	public  boolean isDuplicate(UserElement userElem);

	public  boolean isDuplicate(
		UserElement userElem, Map pidMap
	);

	/**
	 * getESignature and getEHashCode each have a ComparisonOption overload, matching the option
	 * accepted by isEquivalent and by Instance.getEquivalentUserElementMap.
	 */
	public String getESignature();
	public String getESignature(ComparisonOption co);
	public int getEHashCode();
	public int getEHashCode(ComparisonOption co);
	public boolean isEquivalent(UserElement userElem);

	public boolean isEquivalent(
		UserElement userElem, ComparisonOption co
	);
}
