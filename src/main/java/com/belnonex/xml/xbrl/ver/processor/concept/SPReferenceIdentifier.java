/*
 * Builds reference identifier components for the fromResource and toResource children of a concept
 * reference event, then rejects resolved matches that are not references. createComponent is
 * called per parsed element and yields null when the parent or the element name does not match.
 * The inherited componentAdded resolves the identifier's href against the taxonomy and passes the
 * resource and locator it found to check. On rejection, check reports an invalid reference
 * identifier naming the concept on the identifier's side. ComponentFactoryImpl creates the same
 * implementation outside the parsed tree.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ConceptReferenceEvent;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.concept.impl.ReferenceIdentifierImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;

import org.w3c.dom.Node;

public final class SPReferenceIdentifier extends SPResourceIdentifier
{
	/**
	 * One constant serves both getComponentType and the nested factory, keeping their reported
	 * type in step.
	 */
	public final static VersioningComponent.VersioningComponentType TYPE =
		VersioningComponent.COMPONENT_TYPE_REFERENCE_IDENTIFIER;

	/*-----------------------------------------------------
	 * constructor
	 *-----------------------------------------------------
	 */

	/** Creates a new instance.
	*/
	public SPReferenceIdentifier()
	{
		super();
	}

	/*-----------------------------------------------------
	 * public instance methods
	 *-----------------------------------------------------
	 */

	// see parent class
	public VersioningComponent.VersioningComponentType getComponentType()
	{
		return TYPE;
	}

	// see parent class
	public VersioningComponentFactory newComponentFactory()
	{
		// A new stateless factory is created on every call.
		return new ComponentFactoryImpl();
	}

	// see parent class
	// returns null if the node is neither a fromResource nor a toResource of a concept reference event
	public VersioningComponentInt createComponent(
		VersioningComponent parent, Node node, int depth, boolean debugModeOn,
		ProcessInformation info)
	{
		ReferenceIdentifierImpl impl = null;
		InnerInformation innerInformation = info.getInnerInformation();
		VersioningOption versioningOption = info.getVersioningOption();

		// Only a concept reference event parent qualifies. The same element names under a concept
		// label event are handled by SPLabelIdentifier and give null here.
		if (parent.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT))
		{
			if (isElement(node, depth, "http://xbrl.org/2013/versioning-concept-details", "fromResource", debugModeOn, info))
			{
				// fromResource gets type code 1 and toResource gets 2. This code later selects the
				// from or to DTS for resolution and the from or to concept for error reporting.
				impl = new ReferenceIdentifierImpl(parent.getOwnerReport(), node.getNamespaceURI(),
					node.getLocalName(), depth, (short)1, innerInformation, versioningOption);
			}
			else if (isElement(node, depth, "http://xbrl.org/2013/versioning-concept-details", "toResource", debugModeOn, info))
			{
				impl = new ReferenceIdentifierImpl(parent.getOwnerReport(), node.getNamespaceURI(),
					node.getLocalName(), depth, (short)2, innerInformation, versioningOption);
			}
		}

		return impl;
	}

	/*-----------------------------------------------------
	 * protected instance methods
	 *-----------------------------------------------------
	 */

	// overrides parent class
	protected boolean check(
		ResourceIdentifier resId, Resource res, Locator loc, ProcessInformation info)
		throws VersioningProcessorException
	{
		// A null res or a null loc counts as valid. Each one is invalid only when present, not a
		// reference (resource type RESOURCE_TYPE_REFERENCE, or locator type 5), and not a generic
		// reference.
		boolean isValid = true;

		boolean isInvalidResource =
			res != null
			&& res.getResourceType() != Resource.RESOURCE_TYPE_REFERENCE
			&& !VersioningUtils.isGenericReference(res);

		boolean isInvalidLocator =
			loc != null
			&& loc.getLocatorType() != 5
			&& !VersioningUtils.isGenericReference(loc);

		// Example: a locator of type 4 that is not a generic reference makes isInvalidLocator
		// true. The error is reported, false is returned, and the resource is not stored on the
		// identifier.
		if (isInvalidResource || isInvalidLocator)
		{
			isValid = false;

			// The cast relies on createComponent, which creates this identifier only under a
			// concept reference event.
			ConceptReferenceEvent cEv = (ConceptReferenceEvent)resId.getParent();

			// A to identifier is reported against the event's to concept, and a from identifier
			// against its from concept.
			ConceptIdentifier cId = resId.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM ?
					cEv.getFromConcept() :
					cEv.getToConcept();

			reportError_ERROR_CD_INVALID_CONCEPT_REFERENCE_IDENTIFIER(cId, resId, info);
		}

		return isValid;
	}

	/*-----------------------------------------------------
	 * protected instance methods (working with parent)
	 *-----------------------------------------------------
	 */

	protected void reportError_ERROR_CD_INVALID_CONCEPT_REFERENCE_IDENTIFIER(
		ConceptIdentifier cId, ResourceIdentifier resId, ProcessInformation info)
		throws VersioningProcessorException
	{
		VersioningProcessorException.VersioningProcessorExceptionCode code =
			VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_REFERENCE_IDENTIFIER;

		// A null concept yields null message arguments instead of an exception.
		String cidQName = cId != null ? VersioningUtils.getQName(cId) : null;
		String cidName = cId != null ? cId.getAttributeValue(null, "name") : null;

		String[] errMsgArgs = { cidQName, cidName };
		// The references carry both components so the error can point at the concept and at the
		// rejected identifier.
		Object[] errRrfs = { cId, resId };

		VersioningProcessorException e = new VersioningProcessorException(
			code, errMsgArgs, errRrfs, null, info.getReportSystemId(), -1, -1);

		reportError(e, info);
	}

	/*-----------------------------------------------------
	 * inner classes
	 *-----------------------------------------------------
	 */

	// inner class
	private final static class ComponentFactoryImpl extends VersioningComponentFactoryBase
	{
		private ComponentFactoryImpl(){}
		private static final long serialVersionUID = 147184756556125272L;

		// implements abstract method
		public VersioningComponentInt createComponent(
			Report report, String namespaceUri, String localName,
			short type, InnerInformation innerInfo, VersioningOption ver)
		{
			// Depth is not available outside parsing, so -1 is passed; the type code comes from
			// the caller.
			return new ReferenceIdentifierImpl(report, namespaceUri, localName, -1, type, innerInfo, ver);
		}

		// implements abstract method
		public VersioningComponent.VersioningComponentType getComponentType()
		{
			return SPReferenceIdentifier.TYPE;
		}
	}
}
