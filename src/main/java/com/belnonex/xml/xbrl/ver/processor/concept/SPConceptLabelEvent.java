/*
 * Turns conceptLabelAdd, conceptLabelDelete and conceptLabelChange elements from the
 * versioning-concept-details namespace into ConceptLabelEventImpl components, tagged 1, 2 or 3 by
 * which element matched. Validation runs through the inherited validateComponent, which passes
 * each from and to concept/resource pair to check_sub only when both sides resolve and the
 * resource is a label, reference or generic one. Here check_sub reports
 * ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER when the label is not among the concept's link models
 * or fails the name check. The nested factory builds the same component kind without a source
 * node.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.concept.impl.ConceptLabelEventImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Node;

/**
 * 
 * Concept Label Event
 * 
 */
public final class SPConceptLabelEvent
	extends SPConceptResourceEvent {
	
	/**
	 * The versioning component type supported by this Sub Processor.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_CONCEPT_LABEL_EVENT;
	
	/**
	 * Constructor.
	 */
	public SPConceptLabelEvent() {}
	
	/**
	 * Tries the three element names in turn and builds a component for the first match, storing
	 * the node's own namespace URI and local name and the caller's referenceId.
	 */
	public VersioningComponentInt createComponent(VersioningComponent parent, Node node, int referenceId, boolean isMain, ProcessInformation pi) {
		
		// Stays null when the node matches none of the three names, so the caller gets null back
		// for elements this sub processor does not handle.
		ConceptLabelEventImpl com = null;
		InnerInformation ii       = pi.getInnerInformation();
		VersioningOption option   = pi.getVersioningOption();
		if (isElement(node, referenceId, "http://xbrl.org/2013/versioning-concept-details", "conceptLabelAdd", isMain, pi)) {
			// For example, a conceptLabelAdd element yields a component with type 1.
			com = new ConceptLabelEventImpl(parent.getOwnerReport(), 
										    node.getNamespaceURI(), 
										    node.getLocalName(), 
										    referenceId, 
										    (short) 1,
										    ii, 
										    option);
		}
		else if (isElement(node, referenceId, "http://xbrl.org/2013/versioning-concept-details", "conceptLabelDelete", isMain, pi)) {
			// conceptLabelDelete maps to type 2.
			com = new ConceptLabelEventImpl(parent.getOwnerReport(), 
										    node.getNamespaceURI(), 
										    node.getLocalName(), 
										    referenceId, 
										    (short) 2, 
										    ii, 
										    option);
		}
		else if (isElement(node, referenceId, "http://xbrl.org/2013/versioning-concept-details", "conceptLabelChange", isMain, pi)) {
			// conceptLabelChange maps to type 3.
			com = new ConceptLabelEventImpl(parent.getOwnerReport(), 
										    node.getNamespaceURI(), 
										    node.getLocalName(), 
										    referenceId, 
										    (short) 3,
										    ii, 
										    option);
		}
		
		return com;
	}
	
	@Override
	protected void check_sub(ConceptIdentifier concept, ResourceIdentifier resource, ElementDecl ed, Resource res, LinkModelList lml, ProcessInformation pi) 
			throws VersioningProcessorException {
		
		// The inherited check_sub in SPConceptResourceEvent is empty, so this call only keeps the
		// chain intact if that base gains checks.
		super.check_sub(concept, resource, ed, res, lml, pi);
		// contains matches by object identity, either against a ResourceLinkModel's resource or
		// against the anchor resource of a generic relation link; the name check runs only once
		// the label is known to be contained.
		if (!contains(lml, res)) {
			//not contained
			reportError_ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER(concept, resource, pi);
		}
		else {
			//Label name check
			if (!VersioningUtils.isValidName((short) 4, lml, res)) {
				// Both failures report the same error code; 4 is the value this class passes to
				// isValidName, where the reference processor passes 5.
				reportError_ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER(concept, resource, pi);
			}
		}
	}

	public VersioningComponent.VersioningComponentType getComponentType() {
		return SPConceptLabelEvent.TYPE;
	}
	
	public VersioningComponentFactory newComponentFactory() {
		return new ComponentFactoryImpl();
	}
	
	/**
	 * Builds the error with the concept's QName and its raw name attribute as message arguments,
	 * keeps the concept and resource as related objects, and ties it to the report's system id
	 * with -1 for line and column.
	 */
	protected void reportError_ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER(ConceptIdentifier concept, ResourceIdentifier resource, ProcessInformation pi) 
			throws VersioningProcessorException {
		
		VersioningProcessorException.VersioningProcessorExceptionCode code = VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER;
		String nmAttr                         = concept.getAttributeValue(null, "name");
		String[] args                         = new String[]{VersioningUtils.getQName(concept), nmAttr};
		Object[] objs                         = new Object[]{concept, resource};
		VersioningProcessorException vpe      = new VersioningProcessorException(code, args, objs, null, pi.getReportSystemId(), -1, -1);
		reportError(vpe, pi);
	}
	
	/**
	 * 
	 * VersioningComponentFactory implementation.
	 *
	 */
	private static final class ComponentFactoryImpl
		extends VersioningComponentFactoryBase {
		
		private static final long serialVersionUID = 1343698447661836042L;
		
		/**
		 * 
		 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory
		 * 
		 */
		@Override
		public VersioningComponentInt createComponent(Report report,
														 String namespaceUri, 
														 String localName,
														 short type, 
														 InnerInformation ii,
														 VersioningOption option) {
			
			// Components made here have no source element, so referenceId is -1 and the type comes
			// straight from the caller instead of from an element name.
			return new ConceptLabelEventImpl(report, namespaceUri, localName, -1, type, ii, option);
		}

		@Override
		public VersioningComponent.VersioningComponentType getComponentType() {
			
			return SPConceptLabelEvent.TYPE;
		}
	}

}
