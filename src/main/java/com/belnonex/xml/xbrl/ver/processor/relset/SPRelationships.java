/*
 * Creates relationships components from relationships elements, resolves their fromName and toName
 * attributes to element declarations, and checks that those names select a usable relationship
 * under the enclosing relationship set. componentAdded stores both declarations. validateComponent
 * reads them back together with the link models gathered for the component. It reports an error
 * when no link model matches, or when several match and a toName is given. It reports a warning
 * when several match and containsSingleLinkType rejects them. Superclass hooks run first in each
 * step.
 */
package com.belnonex.xml.xbrl.ver.processor.relset;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSet;
import com.belnonex.xml.xbrl.ver.relset.Relationships;
import com.belnonex.xml.xbrl.ver.relset.impl.RelationshipsImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPRelationships
        extends SubProcessorBase
{
	public static final VersioningComponent.VersioningComponentType TYPE
		= VersioningComponent.COMPONENT_TYPE_RELATIONSHIPS;

	public VersioningComponent.VersioningComponentType getComponentType() {
		return TYPE;
	}
	
	public VersioningComponentFactory newComponentFactory() {
		return new ComponentFactoryImpl();
	}
	
	public void componentAdded(VersioningComponent component, Node node,
			ProcessInformation info) throws VersioningProcessorException,
			IOException, SAXException
	{
		super.componentAdded(component, node, info);
		
		Relationships relationships = (Relationships) component;
		
		// Both lookups pass the versioning-relationship-sets error namespace to
		// getElementDeclByQName, and each result goes to its setter exactly as returned.
		ElementDecl fromElementDecl = getElementDeclByQName(component, null, "fromName",
				"http://xbrl.org/2010/versioning-relationship-sets/error", info);
		
		ElementDecl toElementDecl = getElementDeclByQName(component, null, "toName",
				"http://xbrl.org/2010/versioning-relationship-sets/error", info);
		
		// Separate try blocks mean a failure on the from declaration still lets the to declaration
		// be stored; each failure becomes a wrapped error on the component.
		try {
			relationships.setFromElementDecl(fromElementDecl);
		}
		catch (VersioningDataException e) {
			reportError_WRAPPED_ERROR(relationships, e, info);
		}

		try {
			relationships.setToElementDecl(toElementDecl);
		}
		catch (VersioningDataException e) {
			reportError_WRAPPED_ERROR(relationships, e, info);
		}
	}
	
	public void validateComponent(VersioningComponent component, Node node,
			ProcessInformation info) throws VersioningProcessorException,
			IOException, SAXException
	{
		super.validateComponent(component, node, info);
		
		Relationships relationships = (Relationships) component;
		// The parent must be a RelationshipSet or null; any other parent type fails this cast.
		RelationshipSet parently = (RelationshipSet) relationships.getParent();

		ElementDecl e = relationships.getFromElementDecl();
		ElementDecl toElementDecl = relationships.getToElementDecl();
		
		// Without a parent relationship set or a resolved fromName declaration nothing is checked,
		// so no error or warning is reported.
		if (parently != null && e != null) {
			// Child-relationship link models are used first; only an empty child list falls back
			// to the parent-relationship models.
			LinkModelList list = relationships.getChildRelationLinkModels();
			
			if (list.size() == 0) {
				list = relationships.getParentRelationLinkModels();
			}
			
			// Example: zero models give an error and one model passes. Three models give the
			// warning unless containsSingleLinkType accepts them, and also an error when a toName
			// declaration is present.
			boolean isError = (list.size() == 0);
			boolean isWarning = (list.size() > 1);
			
			if (isError) {
				reportError_ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE(component, info);
			}
			else {		
				if (isWarning) {
					// A list that containsSingleLinkType accepts goes through this empty branch
					// without the warning.
					if (containsSingleLinkType(list)) {
					}
					else {
						reportWarning_WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED(component, info);
					}
				}
				
				// Recomputed instead of reusing isWarning because it also requires toElementDecl;
				// with several models and no toName, only the warning path applies.
				isError = (list.size() > 1) && (toElementDecl != null);
				
				if (isError) {
					reportError_ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE(component, info);
				}
			}		
		}		
	}
	
	public VersioningComponent createComponent(VersioningComponent parent, Node node,
			int position, boolean allowIdRefs, ProcessInformation info)
	{
		return createComponentImpl(parent, node, position, allowIdRefs, info);
	}
	
	/**
	 * Returns null unless isElement accepts the node as a relationships element of NS; on a match
	 * the owner report comes from parent, so parent must not be null then.
	 */
	public VersioningComponentInt createComponentImpl(VersioningComponent parent, Node node,
			int position, boolean allowIdRefs, ProcessInformation info)
	{
	   	final String NS = "http://xbrl.org/2010/versioning-relationship-sets";
    	
    	RelationshipsImpl result = null;
    	InnerInformation i = info.getInnerInformation();
 	   	VersioningOption option = info.getVersioningOption();
	   	
    	if (isElement(node, position, NS, "relationships", allowIdRefs, info)) {
    		result = new RelationshipsImpl(parent.getOwnerReport(), 
	            node.getNamespaceURI(), node.getLocalName(), position, i, option);
    	}
       	    	
	   	return result;
	}

	
	/**
	 * Builds relationships components with no XML node; each newComponentFactory call returns a
	 * fresh instance.
	 */
	private static final class ComponentFactoryImpl
		extends VersioningComponentFactoryBase
	{
        private static final long serialVersionUID = -7206399164026460754L;

        private ComponentFactoryImpl() {}
        
		public VersioningComponentInt createComponent(Report ownerReport,
				String namespaceURI, String localName, 
				InnerInformation innerInformation, VersioningOption option)
		{
			// -1: no position in the XML document
			return new RelationshipsImpl(ownerReport,
					namespaceURI, localName, -1,
					innerInformation, option);
		}
		
		public VersioningComponent.VersioningComponentType getComponentType() {
			return SPRelationships.TYPE;
		}
		
	}
}
