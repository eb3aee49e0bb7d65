/*
 * Static helpers for XBRL Dimensions over element declarations. Null-guarded lookups map a
 * declaration to its primary item, domain member or dimension item in a DimensionalTaxonomy.
 * Classification checks test substitution groups and the xbrldt typedDomainRef attribute.
 * getMemberElementDecls walks definition-linkbase arcs from a dimension through dimension-domain,
 * dimension-default and then domain-member arcs, switching role wherever an arc names a
 * targetRole.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class DimensionUtils {


	// element decl resolver
	public final static PrimaryItem getPrimaryItem(
			DimensionalTaxonomy taxonomy, String targetId, ElementDecl decl)
	{
		// A null taxonomy or declaration gives null without calling the taxonomy; the other three
		// lookups follow the same rule.
		if (taxonomy != null && decl != null)
			return taxonomy.getPrimaryItem(targetId, decl);
		return null;
	}


	public final static DomainMember getDomainMember(
			DimensionalTaxonomy taxonomy, String targetId, ElementDecl decl)
	{
		if (taxonomy != null && decl != null)
			return taxonomy.getRootDomainMemberSet().getDomainMember(targetId, decl);
		return null;
	}


	public final static ExplicitDimensionItem getExplicitDimensionItem(
			DimensionalTaxonomy taxonomy, String targetId, ElementDecl decl)
	{
		if (taxonomy != null && decl != null)
			return taxonomy.getDimensionItemSet().getExplicitDimensionItem(targetId, decl);
		return null;
	}


	public final static TypedDimensionItem getTypedDimensionItem(
			DimensionalTaxonomy taxonomy, ElementDecl decl)
	{
		if (taxonomy != null && decl != null)
			return taxonomy.getDimensionItemSet().getTypedDimensionItem(decl);
		return null;
	}


	// item decl check
	public final static boolean isPrimaryItem(ElementDecl decl)
	{
		// An item declaration counts as primary only if it can substitute for neither
		// dimensionItem nor hypercubeItem; null gives false.
		return (
				decl != null &&
				decl.isItemDecl() &&
				!isDimensionItem(decl) &&
				!isHypercubeItem(decl)
		);
	}


	public final static boolean isExplicitDimensionItem(ElementDecl decl)
	{
		// Dimensions split on the typedDomainRef attribute: absent means explicit, present means
		// typed. A non-dimension declaration is neither.
		return isDimensionItem(decl) && !hasTypedDomainRef(decl);
	}


	public final static boolean isTypedDimensionItem(ElementDecl decl)
	{
		return isDimensionItem(decl) && hasTypedDomainRef(decl);
	}


	private final static boolean isDimensionItem(ElementDecl decl)
	{
		return (
				decl != null &&
				decl.canSubstituteElement("http://xbrl.org/2005/xbrldt", "dimensionItem")
		);
	}


	private final static boolean hasTypedDomainRef(ElementDecl decl)
	{
		return getTypedDomainRef(decl) != null;
	}


	private static String getTypedDomainRef(ElementDecl decl)
	{
		return (
				decl != null ?
				decl.getUserAttrs().getValue(
						"http://xbrl.org/2005/xbrldt",
						"typedDomainRef"
				) :
				null
		);
	}


	private final static boolean isHypercubeItem(ElementDecl decl)
	{
		return (
				decl != null &&
				decl.canSubstituteElement("http://xbrl.org/2005/xbrldt", "hypercubeItem")
		);
	}


	/**
	 * Returns the declarations reachable from dimension decl in the given role, in first-visit
	 * order and without duplicates. These are each domain and default target plus everything below
	 * them by domain-member arcs. decl is dereferenced directly, so it must not be null.
	 */
	public static Set<ElementDecl> getMemberElementDecls(
			ElementDecl decl, String extendedLinkBaseRole)
	{
		// The set doubles as the visited set of collectDomainMembers, so a member reached through
		// several paths appears once.
		Set<ElementDecl> results = new LinkedHashSet<ElementDecl>();

		// dimension-domain (definition linkbase)
		LinkModelList linkModelList = decl.getChildRelationLinkModels(
			(short) 3,
			RelationLink.FILTER_RESOLVING,
			extendedLinkBaseRole,
			"http://xbrl.org/int/dim/arcrole/dimension-domain"
		);
		int llsize = linkModelList.size();
		for (int i = 0; i < llsize; i++)
		{
			RelationLinkModel linkModel = (RelationLinkModel) linkModelList.get(i);
			RelationLink childLink = linkModel.getChildRelationLink();
			ElementDecl child = (ElementDecl) childLink.getAnchor();

			// A non-empty targetRole on the arc moves the child's own arcs to that role; otherwise
			// the walk stays in the current role.
			String targetRole = getTargetRole(linkModel);
			if (!StringUtils.isNullOrEmpty(targetRole))
			{
				collectDomainMembers(child, targetRole, results);
			}
			else
			{
				collectDomainMembers(child, extendedLinkBaseRole, results);
			}
		}

		// dimension-default (definition linkbase)
		linkModelList = decl.getChildRelationLinkModels(
			(short) 3,
			RelationLink.FILTER_RESOLVING,
			extendedLinkBaseRole,
			"http://xbrl.org/int/dim/arcrole/dimension-default"
		);
		llsize = linkModelList.size();
		// The default member is walked like a domain, so its domain-member descendants are
		// collected too.
		for (int i = 0; i < llsize; i++)
		{
			RelationLinkModel linkModel = (RelationLinkModel) linkModelList.get(i);
			RelationLink childLink = linkModel.getChildRelationLink();
			ElementDecl child = (ElementDecl) childLink.getAnchor();

			String targetRole = getTargetRole(linkModel);
			if (!StringUtils.isNullOrEmpty(targetRole))
			{
				collectDomainMembers(child, targetRole, results);
			}
			else
			{
				collectDomainMembers(child, extendedLinkBaseRole, results);
			}
		}

		return results;
	}


	private static void collectDomainMembers(
			ElementDecl decl, String extendedLinkBaseRole, Set<ElementDecl> results)
	{
		// Adding a declaration before its children lets this check end recursion on cyclic
		// domain-member arcs.
		if (results.contains(decl))
			return;

		results.add(decl);

		LinkModelList linkModelList = decl.getChildRelationLinkModels(
			(short) 3,
			RelationLink.FILTER_RESOLVING,
			extendedLinkBaseRole,
			"http://xbrl.org/int/dim/arcrole/domain-member"
		);
		int llsize = linkModelList.size();
		for (int i = 0; i < llsize; i++)
		{
			RelationLinkModel linkModel = (RelationLinkModel) linkModelList.get(i);
			RelationLink childLink = linkModel.getChildRelationLink();
			ElementDecl child = (ElementDecl) childLink.getAnchor();

			// Example: an arc with targetRole R makes the child's members be looked up in R, and
			// their children inherit R unless their own arcs name another role.
			String targetRole = getTargetRole(linkModel);
			if (!StringUtils.isNullOrEmpty(targetRole))
			{
				collectDomainMembers(child, targetRole, results);
			}
			else
			{
				collectDomainMembers(child, extendedLinkBaseRole, results);
			}
		}
	}
	public final static String getTargetRole(RelationLinkModel linkModel)
	{
		// Only definition links yield a targetRole; any other link type, or an arc without user
		// attributes, gives null.
		if (linkModel.getLink().getLinkType() == Link.LINK_TYPE_DEFINITION)
		{
			ArcInt arc = (ArcInt) linkModel.getLinkInformation().getArc();
			UserAttrList userAttrs = arc.hasUserAttrs() ? arc.getUserAttrs() : null;
			return (
					userAttrs != null ?
					userAttrs.getValue(
							"http://xbrl.org/2005/xbrldt",
							"targetRole"
					) :
					null
			);
		}
		else
		{
			return null;
		}
	}


	/**
	 * Resolves typedDomainRef, shaped schemaSystemId#elementId, to the declaration with that id.
	 * It gives null when the attribute is absent, has no '#', has an empty id, or names a schema
	 * that is not found.
	 */
	public static ElementDecl getTypedDomainRefElementDecl(ElementDecl decl)
	{
		String typedDomainRef = getTypedDomainRef(decl);
		if (typedDomainRef != null)
		{
			// Example: "dims.xsd#dom" splits into schema "dims.xsd" and id "dom"; "#dom" leaves an
			// empty schema part.
			int sharp = typedDomainRef.indexOf('#');
			if (sharp >= 0)
			{
				// schemaのsystemId#elementのID...
				String schemaSystemId = typedDomainRef.substring(0, sharp);
				String elementDeclId = typedDomainRef.substring(sharp + 1);
				if (!StringUtils.isNullOrEmpty(elementDeclId))
				{
					XMLSchema schema = null;
					if (StringUtils.isNullOrEmpty(schemaSystemId))
					{
						// 参照先はdecl自身のスキーマ
						schema = decl.getOwnerXMLSchema();
					}
					else
					{
						// decl自身のTaxonomySetに登録されたXML Schemaを探す
						schema = XBRLUtils.getXMLSchemaBySystemId(
								decl.getOwnerXMLSchema().getOwnerTaxonomySet(), schemaSystemId);
					}
					if (schema != null)
						return schema.getElementDeclById(elementDeclId);
				}
			}
		}
		return null;
	}


}
