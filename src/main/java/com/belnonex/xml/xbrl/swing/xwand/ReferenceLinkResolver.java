package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A class for resolving the reference links of the given taxonomy element.
 * References which have the specified role URI are selected.
 * In which the specified part part element is included is selected.
 * If there is a specified taxonomy eiditiblity,
 * the schema is editable,
 * the relation or reference connecting the taxonomy elements is selected.
 */
public final class ReferenceLinkResolver implements TaxonomyEditabilityHolder
{

	private String xLinkRole;
	private String arcrole;
	private String referenceRole;
	private ElementDecl partElementDecl;
	private Comparator linkModelComparator = new LinkModelComparator();
	private TaxonomyEditability taxonomyEditability;

	/**
	 * The first part corresponding to this::partElement of the decl
	 * specified in the references of it are found by resolving references.
	 * Resolving may take a long time.
	 */
	public Part getPart(ElementDecl elem)
	{
		ReferenceInfo refInfo = getReferenceInfo(elem);
		// getReferenceInfo returns null when nothing matched, so an empty array stands in and
		// parts[0] is only read when at least one part exists.
		Part[] parts = refInfo != null ? refInfo.getParts() : new Part[0];
		return (parts.length > 0) ? parts[0] : null;
	}

	/**
	 * The first reference specified in the references of the elem
	 * is found by resolving references.
	 * Resolving may take a long time.
	 */
	public Reference getReference(ElementDecl elem)
	{
		ReferenceInfo refInfo = getReferenceInfo(elem);
		return refInfo != null ? refInfo.getReference() : null;
	}

	/**
	 * The first ReferenceInfo specified into the references of the elem
	 * is found by resolving references.
	 * Resolving may take a long time.
	 */
	public ReferenceInfo getReferenceInfo(ElementDecl elem)
	{
		ReferenceInfo[] refInfos = getReferenceInfos(elem);
		return (refInfos.length > 0) ? refInfos[0] : null;
	}

	/**
	 * All referenceinfo satisﬁed the condition specified into the references
	 * of the elem are found by resolving references
	 * Resolving may take a long time.
	 */
	public ReferenceInfo[] getReferenceInfos(ElementDecl elem)
	{
		List referenceInfoList = new ArrayList();

		// get taxonomy set that contains this schema
		TaxonomySet taxonomySet = elem.getOwnerXMLSchema().getOwnerTaxonomySet();

		// resolve (=get) resource models
		LinkModelList rmList =
			taxonomySet.getReferenceLink().getResourceModels(elem, ResourceLink.FILTER_RESOLVING, xLinkRole, arcrole);
		// sort the resuled models
		List rmListCopy = new ArrayList(rmList.size());
		// The models are copied into an ArrayList so Collections.sort can order them with
		// linkModelComparator; this order decides which entry getReferenceInfo, getReference and
		// getPart treat as the first.
		for (int i = 0, iEnd = rmList.size(); i < iEnd; i++)
		{
			rmListCopy.add(rmList.get(i));
		}
		Collections.sort(rmListCopy, linkModelComparator);

		for (int i = 0; i < rmListCopy.size(); i++)
		{
			ResourceLinkModel model = (ResourceLinkModel) rmListCopy.get(i);
			LinkInformation linkInfo = model.getLinkInformation();
			Locator locator = linkInfo.getDestLocator();
			// This local shadows the xLinkRole field: it holds the destination locator's role, not
			// the filter passed to getResourceModels. A null role becomes "", so a referenceRole
			// of "" matches locators without a role.
			String xLinkRole = locator.getRole();
			if (xLinkRole == null)
			{
				xLinkRole = "";
			}
			XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
			// For document type 2 the document itself is cast to XMLSchema; otherwise the schema
			// is looked up through XWandUtils.getParentSchema.
			XMLSchema ownerSchema =
				(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? (XMLSchema) doc : XWandUtils.getParentSchema(doc);
			Reference ref = (Reference) model.getResource();

			// With no editability set, the owner schema is not checked; with one set, the schema
			// must be non-null and editable. A null referenceRole accepts every role. Without a
			// partElementDecl no entry is ever added, so the result is empty.
			if ((taxonomyEditability == null || ownerSchema != null)
				&& (taxonomyEditability == null || taxonomyEditability.isEditable(ownerSchema))
				&& (referenceRole == null || referenceRole.equals(xLinkRole))
				&& (partElementDecl != null))
			{
				List partList = new ArrayList();
				PartList allParts = ref.getParts();
				for (int ii = 0, end = allParts.size(); ii < end; ii++)
				{
					Part part = allParts.get(ii);
					// Parts match on both namespace URI and local name. Several parts can match,
					// and they keep the order of ref.getParts(). When none match, an entry with an
					// empty parts array is still added.
					if (XWandUtils.s_equals(part.getNamespaceURI(), partElementDecl.getNamespace())
						&& XWandUtils.s_equals(part.getLocalName(), partElementDecl.getName()))
					{
						partList.add(part);
					}
				}

				Part[] parts = new Part[partList.size()];
				partList.toArray(parts);
				referenceInfoList.add(new ReferenceInfo(linkInfo, ref, parts));
			}
		}

		ReferenceInfo[] refInfos = new ReferenceInfo[referenceInfoList.size()];
		referenceInfoList.toArray(refInfos);
		return refInfos;
	}

	public String getXLinkRole()
	{
		return xLinkRole;
	}
	public void setXLinkRole(String xRole)
	{
		xLinkRole = xRole;
	}
	public String getArcrole()
	{
		return arcrole;
	}
	public void setArcrole(String arcRole)
	{
		arcrole = arcRole;
	}
	public String getReferenceRole()
	{
		return referenceRole;
	}
	public void setReferenceRole(String refRole)
	{
		referenceRole = refRole;
	}
	public ElementDecl getPartElementDecl()
	{
		return partElementDecl;
	}
	public void setPartElementDecl(ElementDecl partElem)
	{
		partElementDecl = partElem;
	}
	public TaxonomyEditability getTaxonomyEditability()
	{
		return taxonomyEditability;
	}
	public void setTaxonomyEditability(TaxonomyEditability editability)
	{
		taxonomyEditability = editability;
	}

	public static final class ReferenceInfo
	{
		private XBRLDocument ownerDocument;
		private LinkInformation linkInfo;
		private Reference reference;
		private Part[] parts;

		public ReferenceInfo(LinkInformation linkInfo, Reference reference, Part[] parts)
		{
			// The owner document comes from linkInfo here; the other constructor takes it directly
			// and leaves linkInfo null.
			this.ownerDocument = linkInfo.getOwnerDocument();
			this.linkInfo = linkInfo;
			this.reference = reference;
			this.parts = parts;
		}

		public ReferenceInfo(XBRLDocument ownerDocument, Reference reference, Part[] parts)
		{
			this.ownerDocument = ownerDocument;
			this.reference = reference;
			this.parts = parts;
		}

		public XBRLDocument getOwnerDocument()
		{
			return ownerDocument;
		}

		public LinkInformation getLinkInformation()
		{
			return linkInfo;
		}

		public Reference getReference()
		{
			return reference;
		}

		public Part[] getParts()
		{
			return parts;
		}

	}

}
