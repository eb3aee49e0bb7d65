package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ConceptResourceEvent;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * 
 * Base class for 
 * 
 * - Concept Label Event
 * - Concept Reference Event
 * 
 */
public abstract class SPConceptResourceEvent
	extends SPConceptEventBase {
	
	/**
	 * Base validation runs first. Each side is then checked on its own, so a problem found on the
	 * from side does not skip the to side.
	 */
	@Override
	public void validateComponent(VersioningComponent com, Node node, ProcessInformation pi)
			throws VersioningProcessorException, IOException, SAXException {
			
		super.validateComponent(com, node, pi);
		
		ConceptResourceEvent cre        = (ConceptResourceEvent)com;
		ConceptIdentifier fromConcept   = cre.getFromConcept();
		ConceptIdentifier toConcept     = cre.getToConcept();
		ResourceIdentifier fromResource = cre.getFromResource();
		ResourceIdentifier toResource   = cre.getToResource();
		
		//For fromConcept and fromResource
		checkConceptResource(fromConcept, fromResource, pi);
		
		//For   toConcept and   toResource
		checkConceptResource(toConcept, toResource, pi);
	}
	
	/**
	 * Check ConceptIdentifier/ResourceIdentifier.
	 * @param concept
	 * @param resource
	 * @param pi
	 * @throws VersioningProcessorException
	 */
	private void checkConceptResource(ConceptIdentifier concept, ResourceIdentifier resource, ProcessInformation pi) 
			throws VersioningProcessorException {
		
		// A side is skipped silently when its concept, its resource or the concept's element
		// declaration is absent. Only complete pairs reach check_sub.
		ElementDecl ed  = (concept  != null) ? concept.getElementDecl() : null;
		Resource res    = (resource != null) ? resource.getResource() : null;
		if (ed != null && res != null) {
			short resType = res.getResourceType();
			switch (resType) {
				//Standard label and reference resources
				case Resource.RESOURCE_TYPE_LABEL: 
				case Resource.RESOURCE_TYPE_REFERENCE: {
					// These resources are looked up through the declaration's resource links,
					// filtered to the resource's own type.
					LinkModelList lml = ed.getResourceLinkModels(resType, ResourceLink.FILTER_RESOLVING, null, null);
					check_sub(concept, resource, ed, res, lml, pi);
					break;
				}
				default: {
					// Other resource types are checked only when they are generic labels or
					// references. Those are reached through child relation links instead. All
					// other types are ignored.
					if (VersioningUtils.isGenericLabel(res) || VersioningUtils.isGenericReference(res)) {
						LinkModelList lml = ed.getChildRelationLinkModels(resType, RelationLink.FILTER_RESOLVING, null, null);
						check_sub(concept, resource, ed, res, lml, pi);
					}
				}
			}
		}
	}
	
	/**
	 * Hook for subclasses to check the resource against the link models; does nothing by default.
	 * @param concept
	 * @param resource
	 * @param ed
	 * @param res
	 * @param lml
	 * @param pi
	 * @throws VersioningProcessorException
	 */
	protected void check_sub(ConceptIdentifier concept, ResourceIdentifier resource, ElementDecl ed, Resource res, LinkModelList lml, ProcessInformation pi) 
			throws VersioningProcessorException {
	}
	
	/**
	 * Determine whether the specific Resource is contained in the specific LinkModelList.
	 * @param lml
	 * @param res
	 * @return true if the resource is contained
	 */
	protected boolean contains(LinkModelList lml, Resource res) {
		
		// The match is by reference equality, not equals(), and an empty list always gives false.
		// A plain resource link compares its resource directly. A generic one compares the
		// resource behind its child link's anchor.
		int size = lml.size();
		for (int i = 0; i < size; i ++) {
			LinkModel lm = lml.get(i);
			if (lm instanceof ResourceLinkModel) {
				ResourceLinkModel rlm = (ResourceLinkModel)lm;
				if (rlm.getResource() == res) {
					return true;
				}
			}
			else if (VersioningUtils.isGenericResource(lm)) {
				// These casts rely on isGenericResource accepting only relation link models whose
				// child anchor is a ResourceAnchor.
				RelationLinkModel cgrlm = (RelationLinkModel)lm;
				ResourceAnchor resAn    = (ResourceAnchor)cgrlm.getChildRelationLink().getAnchor();
				if (resAn.getResource() == res) {
					return true;
				}
			}
		}
		return false;
	}

}
