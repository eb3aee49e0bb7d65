/*
 * Abstract base for editor models of a single link. Each model is tied to the taxonomy set of its
 * Link and may carry an xlink role and an arcrole. The static createLinkModel factories turn a
 * lower-level link model, or its parts, into the matching concrete subclass by comparing link,
 * anchor and resource type codes, and return null for a null part or an unmatched combination.
 * Subclasses supply the link information list, the resolved link information and the link type;
 * getEquivalentLinkInformationList combines the first two.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

/**
 * <p>LinkModelクラス</p>
 * 
 * 仕様ごとのリンクを管理するためのクラスです。
 */
public abstract class LinkModel extends TaxonomySetModel {

	public static final ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);
	public static final ModelEventType LINK_CHANGED = new ModelEventType();

	/**
	 * Dispatches on the runtime class of the argument. A relation model is split into parent link,
	 * child link and link information. A resource model is split into resource link, anchor and
	 * resource. In both cases the role comes from the arc's owning xlink declaration and the
	 * arcrole from the arc. Any other class, and null, gives null.
	 */
	public static final LinkModel createLinkModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel)
	{
		if (linkModel instanceof com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)
		{
			com.belnonex.xml.xbrl.xwand.common.RelationLinkModel relationLinkModel = (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) linkModel;
			RelationLink parentLink = relationLinkModel.getParentRelationLink();
			RelationLink childLink = relationLinkModel.getChildRelationLink();
			LinkInformation linkInformation = relationLinkModel.getLinkInformation();
			// The link information must be non-null and have an arc, because its role and arcrole
			// are read before the type checks run.
			return LinkModel.createLinkModel(parentLink, childLink, linkInformation.getArc().getOwnerXLinkDecl().getRole(), linkInformation.getArc().getArcrole(), linkInformation);
		}
		else if (linkModel instanceof com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel)
		{
			com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel resourceLinkModel = (com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel) linkModel;
			ResourceLink resourceLink = resourceLinkModel.getResourceLink();
			Anchor anchor = resourceLinkModel.getAnchor();
			Resource resource = resourceLinkModel.getResource();
			LinkInformation linkInformation = resourceLinkModel.getLinkInformation();
			// Here the link information supplies only the role and arcrole, since the resource
			// overload does not take it.
			return LinkModel.createLinkModel(resourceLink, anchor, resource, linkInformation.getArc().getOwnerXLinkDecl().getRole(), linkInformation.getArc().getArcrole());
		}
		return null;
	}
	
	public static final LinkModel createLinkModel(RelationLink parentLink, RelationLink childLink, String role, String arcrole, LinkInformation linkInformation)
	{
		// Both links must be present and report the same type code. For example, a parent and a
		// child both of type 2 give a CalculationLinkModel, while a parent of type 2 with a child
		// of type 3 matches no branch and returns null.
		if (parentLink == null || childLink == null)
		{
			return null;
		}
		else if (parentLink.getLinkType() == 1 && childLink.getLinkType() == 1)
		{
			return new PresentationLinkModel((PresentationLink) parentLink, (PresentationLink) childLink, role, arcrole, linkInformation);
		}
		else if (parentLink.getLinkType() == 2 && childLink.getLinkType() == 2)
		{
			return new CalculationLinkModel((CalculationLink) parentLink, (CalculationLink) childLink, role, arcrole, linkInformation);
		}
		else if (parentLink.getLinkType() == 3 && childLink.getLinkType() == 3)
		{
			return new DefinitionLinkModel((DefinitionLink) parentLink, (DefinitionLink) childLink, role, arcrole, linkInformation);
		}
		else if (parentLink.getLinkType() == 6 && childLink.getLinkType() == 6)
		{
			// Unlike the other branches, this one passes the links without a cast.
			return new FootnoteRelationLinkModel(parentLink, childLink, role, arcrole, linkInformation);
		}
		else if (parentLink.getLinkType() == 0 && childLink.getLinkType() == 0)
		{
			return new UserRelationLinkModel((UserRelationLink) parentLink, (UserRelationLink) childLink, role, arcrole, linkInformation);
		}
		return null;
	}
	
	public static final LinkModel createLinkModel(ResourceLink resourceLink, Anchor parentObject, Resource resource, String role, String arcrole)
	{
		// A match needs all three codes to agree. Link type 4 with anchor type 1 and resource type
		// 4 gives a LabelLinkModel; link type 5 with anchor type 1 and resource type 5 gives a
		// ReferenceLinkModel; any other mix returns null.
		if (resourceLink == null || parentObject == null || resource == null)
		{
			return null;
		}
		else if (resourceLink.getLinkType() == 4 && parentObject.getAnchorType() == 1 && resource.getResourceType() == 4)
		{
			// The cast to ElementDecl requires that anchor type 1 is reported only by ElementDecl
			// objects.
			return new LabelLinkModel((LabelLink) resourceLink, (ElementDecl) parentObject, (Label) resource, role, arcrole);
		}
		else if (resourceLink.getLinkType() == 5 && parentObject.getAnchorType() == 1 && resource.getResourceType() == 5)
		{
			return new ReferenceLinkModel((ReferenceLink) resourceLink, (ElementDecl) parentObject, (Reference) resource, role, arcrole);
		}
		return null;
	}

	private Link link;
	private String xLinkRole;
	private String arcrole;
	
	public LinkModel(Link link)
	{
		// The taxonomy set is looked up from the link before the link itself is stored; a null
		// link gives a null taxonomy set, with no lookup made.
		this.setTaxonomySet(link != null ? XWandUtils.getRelatedTaxonomySet(link) : null);
		this.setLink(link);
	}

	public LinkModel(Link link, String xLinkRole, String arcrole)
	{
		// Chains to the one-argument constructor so the taxonomy set is resolved the same way,
		// then stores the role and arcrole, which otherwise stay null.
		this(link);
		this.setXLinkRole(xLinkRole);
		this.setArcrole(arcrole);
	}

	public Link getLink()
	{
		return link;
	}

	/**
	 * Protected, so only subclasses and the package can replace the link; replacing it does not
	 * update the taxonomy set chosen in the constructor.
	 */
	protected void setLink(Link link)
	{
		this.link = link;
	}

	public String getXLinkRole()
	{
		return xLinkRole;
	}

	public void setXLinkRole(String xLinkRole)
	{
		this.xLinkRole = xLinkRole;
	}

	public String getArcrole()
	{
		return arcrole;
	}

	public void setArcrole(String arcrole)
	{
		this.arcrole = arcrole;
	}

	public abstract LinkInformationList getLinkInformationList();
	
	/**
	 * Asks the subclass for the resolved link information and for the full list. When both exist,
	 * it returns the list's subset that is equivalent to that information. If either is null, it
	 * returns a new empty LinkInformationListImpl instead of null.
	 */
	public LinkInformationList getEquivalentLinkInformationList() {
		LinkInformationList linkInformationList;
		LinkInformation equivalentLinkInformation = getResolvedLinkInformation();
		LinkInformationList linkInformationList2 = getLinkInformationList();
		if(equivalentLinkInformation != null && linkInformationList2 != null){
			linkInformationList = linkInformationList2.getEquivalentLinkInformationList(equivalentLinkInformation);
		}
		else{
			linkInformationList = new LinkInformationListImpl();
		}
		return linkInformationList;
	}
	
	public abstract LinkInformation getResolvedLinkInformation();

	public abstract short getLinkType();
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType)
	{
		// Checks against LinkModel's TYPE, which is constructed under TaxonomySetModel.TYPE.
		return TYPE.isModelTypeSupported(modelType);
	}
}
