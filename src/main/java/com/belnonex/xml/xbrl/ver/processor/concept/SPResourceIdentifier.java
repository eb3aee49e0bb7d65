/*
 * Resolves a parsed label or reference identifier to a taxonomy resource, leaving the decision on
 * whether the match is acceptable to the subclass check. componentAdded reads the identifier's
 * value attribute as an href and validates its fragment syntax. It then searches the from or to
 * DTS chosen by the identifier's side. The search tries a resource link model scoped to the
 * sibling concept identifier's declaration, then the same lookup unscoped, then an isolated
 * resource anchor. A missing, malformed or unmatched href reports an invalid resource identifier
 * and returns. A match is stored through setResource only when check accepts it.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class SPResourceIdentifier extends SubProcessorBase
{
	/*-----------------------------------------------------
	 * constructor
	 *-----------------------------------------------------
	 */

	/** Creates a new instance.
	*/
	public SPResourceIdentifier()
	{
		super();
	}

	/*-----------------------------------------------------
	 * public instance methods
	 *-----------------------------------------------------
	 */

	// see parent class
	public void componentAdded(
		VersioningComponent comp, Node node, ProcessInformation info)
		throws VersioningProcessorException, IOException, SAXException
	{
		super.componentAdded(comp, node, info);

		ResourceIdentifier resId = (ResourceIdentifier)comp;

		ElementDecl siblingElemDecl = findSiblingElementDecl(resId);
		// The href comes from the value attribute of the identifier element.
		String href = getSpecifiedAttributeValue(resId, null, "value");

		// A missing and an empty value are both reported, with the raw href (possibly null), and
		// processing stops.
		if (StringUtils.isNullOrEmpty(href))
		{
			// error
			reportError_ERROR_CD_INVALID_RESOURCE_IDENTIFIER(resId, href, info);
			return;
		}

		// A non-empty href with invalid fragment syntax is reported the same way before any
		// taxonomy lookup.
		if (!VersioningUtils.isValidFragmentIdentifier(href))
		{
			// error
			reportError_ERROR_CD_INVALID_RESOURCE_IDENTIFIER(resId, href, info);
			return;
		}

		Report report = resId.getOwnerReport();
		// The identifier's side chooses the DTS. When that DTS or its taxonomy set is null, every
		// lookup below yields null and the method ends in the invalid-identifier error.
		DTSIdentifier dtsId = resId.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM ?
				report.getFromDTS() :
				report.getToDTS();

		TaxonomySet taxoSet =
			dtsId != null ?
				dtsId.getTaxonomySet() :
				null;

		LinkModel resLM =
			taxoSet != null ?
				VersioningUtils.getResourceLinkModelByHref(taxoSet, siblingElemDecl, ((VersioningComponentInt)resId).getBaseURI(), href, false) :
				null;

		// retry without restricting to the sibling concept
		if (siblingElemDecl != null && resLM == null)
		{
			resLM =
				taxoSet != null ?
					VersioningUtils.getResourceLinkModelByHref(taxoSet, null, ((VersioningComponentInt)resId).getBaseURI(), href, false) :
					null;
		}

		ResourceAnchor anchor = null;
		// The isolated-anchor lookup runs only when both link-model lookups failed, so a
		// link-model match always takes precedence over an anchor.
		if (resLM == null)
		{
			anchor =
				taxoSet != null ?
					VersioningUtils.getIsolatedResourceAnchorByHref(taxoSet, ((VersioningComponentInt)resId).getBaseURI(), href) :
					null;
		}

		// Example: an href that matches nothing in any of the three lookups arrives here with
		// resLM and anchor both null and is reported with that href.
		if (resLM == null && anchor == null)
		{
			// error
			reportError_ERROR_CD_INVALID_RESOURCE_IDENTIFIER(resId, href, info);
			return;
		}

		// VersioningDataException thrown while handling the match is reported as a wrapped error
		// on resId instead of propagating.
		try
		{
			// A match takes one of three shapes. The first is a direct resource link model. The
			// second is a generic resource, reached through a relation link whose child anchor
			// holds the resource. The third is an isolated anchor, whose definition locator
			// supplies loc.
			if (resLM instanceof ResourceLinkModel)
			{
				ResourceLinkModel rLM = (ResourceLinkModel)resLM;
				Resource res = rLM.getResource();
				Locator loc = resLM.getLinkInformation().getDestLocator();

				// A rejected pair has already been reported inside check, so no further error is
				// raised here and the identifier keeps no resource.
				if (check(resId, res, loc, info))
				{
					resId.setResource(res, loc);
				}
			}
			else if (resLM != null && VersioningUtils.isGenericResource(resLM))
			{
				RelationLinkModel rLM = (RelationLinkModel)resLM;
				ResourceAnchor resAnchor = (ResourceAnchor)rLM.getChildRelationLink().getAnchor();
				Resource res = resAnchor.getResource();
				Locator loc = resLM.getLinkInformation().getDestLocator();

				if (check(resId, res, loc, info))
				{
					resId.setResource(res, loc);
				}
			}
			else if (anchor != null)
			{
				Resource res = anchor.getResource();
				Locator loc = anchor.getDefinitionLocator();

				if (check(resId, res, loc, info))
				{
					resId.setResource(res, loc);
				}
			}
		}
		catch (VersioningDataException e)
		{
			// wrap
			reportError_WRAPPED_ERROR(resId, e, info);
		}
	}

	/*-----------------------------------------------------
	 * protected instance methods
	 *-----------------------------------------------------
	 */

	// overridden by subclass
	abstract protected boolean check(
		ResourceIdentifier resId, Resource res, Locator loc, ProcessInformation info)
		throws VersioningProcessorException;

	/*-----------------------------------------------------
	 * protected instance methods (working with parent)
	 *-----------------------------------------------------
	 */

	private ElementDecl findSiblingElementDecl(ResourceIdentifier resId)
	{
		// Scans the parent's children in order and returns the declaration of the first concept
		// identifier with the same identifier type as resId. It returns null when there is no
		// parent or no such child; the first lookup then runs unscoped anyway.
		VersioningComponent parent = resId.getParent();

		if (parent != null)
		{
			VersioningComponentList children = parent.getChildren();

			int len = children.size();
			for (int i = 0; i < len; i++)
			{
				VersioningComponent child = children.get(i);

				if (child.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_IDENTIFIER))
				{
					ConceptIdentifier cId = (ConceptIdentifier)child;

					if (cId.getIdentifierType() == resId.getIdentifierType())
					{
						return cId.getElementDecl();
					}
				}
			}
		}

		return null;
	}

	protected void reportError_ERROR_CD_INVALID_RESOURCE_IDENTIFIER(
		ResourceIdentifier resId, String href, ProcessInformation info)
		throws VersioningProcessorException
	{
		VersioningProcessorException.VersioningProcessorExceptionCode code =
			VersioningProcessorException.ERROR_CD_INVALID_RESOURCE_IDENTIFIER;

		// href may be null here when the value attribute was absent; it is passed both as a
		// message argument and as a reference.
		String resIdQName = VersioningUtils.getQName(resId);

		String[] errMsgArgs = { resIdQName, href, };
		Object[] errRrfs = { resId, href };

		VersioningProcessorException e = new VersioningProcessorException(
			code, errMsgArgs, errRrfs, null, info.getReportSystemId(), -1, -1);

		reportError(e, info);
	}
}
