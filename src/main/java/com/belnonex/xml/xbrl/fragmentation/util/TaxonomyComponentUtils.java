package com.belnonex.xml.xbrl.fragmentation.util;

import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * This class contains methods to handle taxonomies
 */
public class TaxonomyComponentUtils {
	// HashSet to cache URIs of untoucable taxonomies
	public final static HashSet unTouchableTaxonomyURISet = new HashSet();
	
	static {
		// Schemas whose target namespace is in this set are skipped by createComplexContentList. A
		// schema with a null target namespace is not in the set, so it is scanned.
		unTouchableTaxonomyURISet.add("http://www.w3.org/2001/XMLSchema");
		unTouchableTaxonomyURISet.add("http://www.xbrl.org/2003/instance");
		unTouchableTaxonomyURISet.add("http://www.xbrl.org/2003/linkbase");
		unTouchableTaxonomyURISet.add("http://www.xbrl.org/2003/XLink");
		unTouchableTaxonomyURISet.add("http://www.w3.org/1999/xlink");
		unTouchableTaxonomyURISet.add("http://xbrl.org/2006/xbrldi");
		unTouchableTaxonomyURISet.add("http://xbrl.org/2005/xbrldt");
		unTouchableTaxonomyURISet.add("http://www.xbrl.org/2004/ref");
		unTouchableTaxonomyURISet.add("http://www.xbrl.org/2006/ref");
	}
	
	//=========================================================
	// Methods to Get ComlexContent List
	//=========================================================
	
	/**
	 * Create a list of ComplexContent referred by tuple definitions or appear in taxonomies.
	 * 
	 * @param taxonomySet a target TaxonomySet.
	 * @return a list of ComplexContent referred by tuple definitions or appear in taxonomies.
	 */
	public static final ComplexContentList createComplexContentList(TaxonomySet taxonomySet) {
		// Tuple contents come first, then each schema's complex content types, schema by schema in
		// list order.
		ComplexContentList complexContents = new ComplexContentList();
		// Get XMLSchemas
		XBRLDocumentList allXMLSchemas = taxonomySet.getAllSchemas();
		// Check XMLSchemas
		int length = allXMLSchemas.size();
		for (int i = 0; i < length; ++ i) {
			// Get each XMLSchema
			XMLSchema xmlSchema = (XMLSchema)allXMLSchemas.get(i);
			// Check the content of the schema except standard taxonomies
			String targetNamespace = xmlSchema.getTargetNamespace();
			if (!unTouchableTaxonomyURISet.contains(targetNamespace)) {
				// Check element declarations
				ElementDeclList elementDeclList = xmlSchema.getElementDecls();
				for (int j = 0; j < elementDeclList.size(); ++ j) {
					ElementDecl elementDecl = elementDeclList.get(j);
					// Check only tuple
					if (elementDecl.isTupleDecl()) {
						// Get tuple content
						ContentType tupleContent = elementDecl.getContentType();
						// The cast below assumes every non-null tuple content is a ComplexContent;
						// any other content type throws ClassCastException.
						if (tupleContent != null) {
							// Add tuple content into list
							complexContents.add((ComplexContent)tupleContent);
						}
					}
				}
				// Check content types for elements
				ContentTypeList contentTypes = xmlSchema.getContentTypes();
				// The cast below relies on content type code 2 always being a ComplexContent.
				for (int j = 0; j < contentTypes.size(); ++ j) {
					// Get each content type
					ContentType contentType = contentTypes.get(j);
					// Content type 2 is complex content
					if (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
						// Add complex content into the list
						complexContents.add((ComplexContent)contentType);
					}
				}
			}
		}
		return complexContents;
	}
	
	//=========================================================
	// Methods to delete ElemensDecl
	//=========================================================
	/**
	 * Delete the specified ElementDecl from TaxonomySet.
	 * 
	 * @param complexContentList   ComplexContentList described in each ElementDecls.
	 * @param elementDecl			The target ElementDecl to be deleted.
	 */
	public static final void deleteConcept(ComplexContentList complexContentList, ElementDecl elementDecl) {
		// Check only item/tuple declaration
		if (elementDecl.isItemDecl() || elementDecl.isTupleDecl()) {
			// Remove from ComplexContents
			removeFromComplexContents(complexContentList, elementDecl);
			// Delete ElementDecl
			deleteElementDecl(elementDecl);
		}
	}

	/**
	 * Remove all ElemantRef's of specified ElementDecl from ComlexContents.
	 * 
	 * @param complexContentList   ComplexContentList to be checked.
	 * @param elementDecl ElementDecl whose references are removed
	 */
	private static final void removeFromComplexContents(ComplexContentList complexContentList, ElementDecl elementDecl) {
		// This runs before deleteElementDecl. The ElementRefs are therefore removed even when
		// deleteElementDecl keeps the declaration because of link type 0 relations.
		for (int i = 0; i < complexContentList.size(); ++ i) {
			ComplexContent typeContent = complexContentList.get(i);
			// Get ModelGroup of ComplexContent
			ModelGroup modelGroup = typeContent.getModelGroup();
			// Check ModelGroup
			removeFromModelGroup(modelGroup, elementDecl);
		}
	}

	/**
	 * Remove ElementRef corresponding to the specified ElementDecl from the specified ModelGroup.
	 *
	 * @param modelGroup   ModelGroup may contain ElementRef
	 * @param elementDecl ElementDecl to be removed
	 */
	private static final void removeFromModelGroup(ModelGroup modelGroup, ElementDecl elementDecl) {
		// Return if there is an empty model group
		if (modelGroup == null) {
			// A ComplexContent without a model group has nothing to remove.
			return;
		}
		// Get particles
		ParticleList particleList = modelGroup.getParticles();
		// Nested groups (types 1 to 3) are searched recursively. Any other particle type falls
		// through the switch and is ignored.
		for (int i = particleList.size() - 1; i >= 0; -- i) {
			// Get particle corresponding to the index
			Particle particle = particleList.get(i);
			// Check particle type: 1 to 3 are model groups, 4 is an element reference
			switch (particle.getParticleType()) {
				case Particle.PARTICLE_TYPE_CHOICE:
				case Particle.PARTICLE_TYPE_SEQUENCE:
				case Particle.PARTICLE_TYPE_ALL:
					removeFromModelGroup((ModelGroup)particle, elementDecl);
					break;
				case Particle.PARTICLE_TYPE_ELEMENT_REF:
					// Get corresponding ElementDecl
					if (((ElementRef)particle).getElementDecl() == elementDecl) {
						// The ElementRef matched by identity (==), not by equals, so only refs
						// bound to this exact declaration object are removed.
						modelGroup.removeParticle(particle);
					}
					break;
			}
		}
	}

	/**
	 * Delete the specified ElementDecl together with its relations and resources,
	 * unless it still has relations of link type 0.
	 *
	 * @param elementDecl ElementDecl to be removed
	 */
	private static final void deleteElementDecl(ElementDecl elementDecl) {
		// Get XMLSchema to be removed the ElementDecl
		XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();
		// Get TaxonomySet onto which the XMLSchema is rooting
		TaxonomySet taxonomySet = xmlSchema.getOwnerTaxonomySet();
		// Keep the ElementDecl if it still has parent relations
		if (elementDecl.getParentRelationLinkModels((short) 0, RelationLink.FILTER_DO_NOTHING, null, null).size() > 0) {
			// Any type 0 relation in either direction keeps the declaration. Nothing is deleted
			// and nothing is reported.
			return;
		}
		// Keep the ElementDecl if it still has child relations
		if (elementDecl.getChildRelationLinkModels((short) 0, RelationLink.FILTER_DO_NOTHING, null, null).size() > 0) {
			return;
		}
		// Delete relations of link types 1, 3 and 2
		removeRelationsOfType((short) 1, elementDecl, taxonomySet);
		removeRelationsOfType((short) 3, elementDecl, taxonomySet);
		removeRelationsOfType((short) 2, elementDecl, taxonomySet);
		// Delete resources of resource link types 4 and 5
		removeResourceLinkModels(elementDecl, elementDecl.getResourceLinkModels((short) 4, ResourceLink.FILTER_DO_NOTHING, null, null));
		removeResourceLinkModels(elementDecl, elementDecl.getResourceLinkModels((short) 5, ResourceLink.FILTER_DO_NOTHING, null, null));
		// Remove ElementDecl
		try {
			// A failure here is printed to standard output and swallowed. The relations and
			// resources removed above stay removed.
			xmlSchema.removeElementDecl(elementDecl);
		} catch (Exception e) {
			System.out.println("DELETE Error(" + elementDecl.getName() + "): " + e.getMessage());
		}
	}

	/**
	 * Remove relations of the specified ElementDecl from the specified TaxonomySet.
	 *
	 * @param relationLinkType Relation Link type to be removed
	 * @param elementDecl ElementDecl to be removed
	 * @param taxonomySet TaxonomySet where ElementDecl to be removed
	 */
	private static final void removeRelationsOfType(short relationLinkType, ElementDecl elementDecl, TaxonomySet taxonomySet) {
		// Remove parent
		removeRelationLinkModels(relationLinkType, elementDecl.getParentRelationLinkModels(relationLinkType, RelationLink.FILTER_DO_NOTHING, null, null), taxonomySet);
		// Remove child
		removeRelationLinkModels(relationLinkType, elementDecl.getChildRelationLinkModels(relationLinkType, RelationLink.FILTER_DO_NOTHING, null, null), taxonomySet);
	}

	/**
	 * Since related roots of the specified ElementDecl will be destroyed, remove and re-define roots to prevent leak of roots.
	 *
	 * @param relationLinkType Relation Link type of which roots are referred
	 * @param relationLinkModels RelationLinkModels related to the specified ElementDecl to be removed
	 * @param taxonomySet TaxonomySet where roots of ElementDecl are defined
	 */
	private static final void removeRelationLinkModels(short relationLinkType, LinkModelList relationLinkModels, TaxonomySet taxonomySet) {
		// Each model is unlinked with removeChild, whatever other LinkInformation remain between
		// the pair. The freed child is re-registered as a root of the given type, so the subtree
		// below it keeps a root.
		for (int i = relationLinkModels.size() - 1; i >= 0; -- i) {
			// Get RelationLinkModel
			RelationLinkModel relationLinkModel = (RelationLinkModel)relationLinkModels.get(i);
			// Get related LinkInformation
			LinkInformation linkInformation = relationLinkModel.getLinkInformation();
			// Get XLinkDecl
			XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
			// Get parent RelationLink
			RelationLink parentRelationLink = relationLinkModel.getParentRelationLink();
			// Get child RelationLink
			RelationLink childRelationLink = relationLinkModel.getChildRelationLink();
			// Remove LinkInformation from RelationLink
			parentRelationLink.removeLinkInformation(childRelationLink, linkInformation);
			// Remove child RelationLInk
			parentRelationLink.removeChild(childRelationLink);
			// Remove LinkInformation from XLinkDecl
			xlinkDecl.removeLinkInformation(linkInformation);
			// Add root of child RelationLink
			taxonomySet.addRootRelationLink(relationLinkType, childRelationLink);
		}
	}

	/**
	 * Remove ResourceLinkModel related to the specified Anchor from ResourceLink.
	 *
	 * @param anchor Anchor whose resources are removed
	 * @param resourceLinkModels ResourceLinkModels related to the specified Anchor to be removed
	 */
	private static final void removeResourceLinkModels(Anchor anchor, LinkModelList resourceLinkModels) {
		// The resource is removed unconditionally for each model, without checking for remaining
		// LinkInformation as deleteResourceLinks does.
		for (int i = resourceLinkModels.size() - 1; i >= 0; -- i) {
			// Get ResourceLinkModel
			ResourceLinkModel resourceLinkModel = (ResourceLinkModel)resourceLinkModels.get(i);
			// Get related LinkInformation
			LinkInformation linkInformation = resourceLinkModel.getLinkInformation();
			// Get ResourceLink
			ResourceLink resourceLink = resourceLinkModel.getResourceLink();
			// Get Resource of ResourceLinkModel
			Resource resource = resourceLinkModel.getResource();
			// Get XLinkDecl
			XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
			// Remove LinkInformation from ResourceLink
			resourceLink.removeLinkInformation(anchor, resource, linkInformation);
			// Remove Resource which does not have any relation
			resourceLink.removeResource(anchor, resource);
			// Remove LinkInformation
			xlinkDecl.removeLinkInformation(linkInformation);
		}
	}
	
	//=========================================================
	// Methods to Delete Part definitions
	//=========================================================
	/**
	 * Delete the specified ElementDecl's object components.
	 *
	 * @param partDecls An array of Elementhecls of Part definitions
	 * @param taxonomySet TaxonomySet related to the part definitions
	 */
	public static final void deleteParts(ElementDecl[] partDecls, TaxonomySet taxonomySet) {
		// Hashtable to cache namespace of part definition as key, set of local names as value
		Hashtable namespaceName = new Hashtable();
		// Only declarations with isPartDecl are used, here and in the final loop; others are
		// ignored. For example, parts a and b in namespace N give N -> {a, b}.
		for (int i = 0; i < partDecls.length; ++ i) {
			// Get each part definition
			ElementDecl part = partDecls[i];
			// Check Part Declaration
			if (part.isPartDecl()) {
				// Get namespace URI of part definition
				String namespaceURI = part.getOwnerXMLSchema().getTargetNamespace();
				// Get local name of part definition
				String localName = part.getName();
				// Get set of local names of the specified namespace URI
				HashSet localNameSet = (HashSet)namespaceName.get(namespaceURI);
				// Hashtable rejects null keys, so a part schema without a target namespace makes
				// get throw NullPointerException. The same applies to a reference part whose
				// namespace URI is null.
				if (localNameSet == null) {
					// Create local name HashSet
					localNameSet = new HashSet();
					// Cache the HashSet
					namespaceName.put(namespaceURI, localNameSet);
				}
				// Add local name
				localNameSet.add(localName);
			}
		}
		// Get reference linkbase onto the base taxonomy
		ReferenceLink referenceLink = taxonomySet.getReferenceLink();
		// Get anchors of reference linkbase
		AnchorList anchorList = referenceLink.getAnchors();
		// Only the reference linkbase returned by getReferenceLink is scanned; parts in other
		// resource links are left as they are.
		for (int i = 0; i < anchorList.size(); ++ i) {
			// Get each anchor
			Anchor anchor = anchorList.get(i);
			// Get reference models related to reference
			LinkModelList referenceModelList = referenceLink.getResourceModels(anchor, ResourceLink.FILTER_DO_NOTHING, null, null);
			for (int j = 0; j < referenceModelList.size(); ++ j) {
				// Get each reference model
				ResourceLinkModel referenceModel = (ResourceLinkModel)referenceModelList.get(j);
				// Get reference resource
				Reference reference = (Reference)referenceModel.getResource();
				// Get part content of reference
				PartList partList = reference.getParts();
				// Walking from the end means a removal can shift only indices that have already
				// been visited.
				for (int k = partList.size() - 1; k >= 0; -- k) {
					// Get each part
					Part part = partList.get(k);
					// Get namespace URI of part
					String namespaceURI = part.getNamespaceURI();
					// Get local name of part
					String localName = part.getLocalName();
					// Check the part should be removed
					HashSet localNameSet = (HashSet)namespaceName.get(namespaceURI);
					// A part matches only when both its namespace URI and its local name match a
					// part definition.
					if (localNameSet != null && localNameSet.contains(localName)) {
						// Remove part
						reference.removePart(part);
						part.getValue();
					}
				}
			}
		}
		// Delete ElementDecl of part definition
		for (int i = 0; i < partDecls.length; ++ i) {
			// Get each ElementDecl of part definition
			ElementDecl part = partDecls[i];
			// Check ElementDecl of part definition
			if (part.isPartDecl()) {
				// Declarations are removed only after every reference has been cleared of their
				// parts. Exceptions here are not caught, unlike in deleteElementDecl.
				part.getOwnerXMLSchema().removeElementDecl(part);
			}
		}
	}
	
	//=========================================================
	// Methods to delete entire roots
	//=========================================================

	/**
	 * Register the root RelationLinks of each extended link role as roots of the specified type.
	 *
	 * @param relationLinkType Relation Link type whose roots are searched
	 * @param taxonomySet TaxonomySet related to roots
	 */
	public static final void setRootForEachExtendedLinkRole(short relationLinkType, TaxonomySet taxonomySet) {
		// Only relation link types 1, 2 and 3 are handled; any other type returns without doing
		// anything.
		if ((relationLinkType != 2) && 
			(relationLinkType != 3) &&
			(relationLinkType != 1)) 
		{
			return;
		}
		// Construct RoleExtractor
		RoleExtractor roleExtractor = new RoleExtractor();
		// Evaluate Role element
		roleExtractor.loadXLinkRoles(taxonomySet);
		// Get role's list
		List roleList = roleExtractor.getXLinkRoles(relationLinkType);
		HashSet relationLinkSet = new HashSet();
		for (int i = 0; i < roleList.size(); ++ i) {
			// Get each role
			String linkRole = (String)roleList.get(i);
			// Get relation link root
			LinkList relationLinkList = taxonomySet.getRootRelationLinks(relationLinkType, linkRole, null);
			for (int j = 0; j < relationLinkList.size(); ++ j) {
				// Register each RelationLink
				taxonomySet.addRootRelationLink(relationLinkType, (RelationLink)relationLinkList.get(j));
			}
		}
	}
	
	/**
	 * Remove relation links related to the specified ExtendedLink role.
	 *
	 * @param relationLinkType Type of Relation Link to be removed
	 * @param extendedLinkRole ExtendedLink role to be removed
	 * @param taxonomySet TaxonomySet related to relation links
	 */
	public static final void deleteRelationLink(short relationLinkType, String extendedLinkRole, TaxonomySet taxonomySet) {
		// Only relation link types 1, 2 and 3 are handled; any other type returns without doing
		// anything.
		if ((relationLinkType != 2) && 
			(relationLinkType != 3) &&
			(relationLinkType != 1)) 
		{
			return;
		}
		// Construct RoleExtractor
		RoleExtractor roleExtractor = new RoleExtractor();
		// Evaluate Role element
		roleExtractor.loadXLinkRoles(taxonomySet);
		// Get Role list
		List roleList = roleExtractor.getXLinkRoles(relationLinkType);
		// Collect root RelationLinks of the other roles
		HashSet enableLinkSet = new HashSet();
		// Roots that also serve other roles are collected here, so that they stay registered as
		// roots below.
		for (int i = 0; i < roleList.size(); ++ i) {
			// Get each role
			String linkRole = (String)roleList.get(i);
			// Check target link role
			if (!extendedLinkRole.equals(linkRole)) {
				// Get relation link root
				LinkList relationLinkList = taxonomySet.getRootRelationLinks(relationLinkType, linkRole, null);
				for (int j = 0; j < relationLinkList.size(); ++ j) {
					// Register each RelationLink
					enableLinkSet.add((RelationLink)relationLinkList.get(j));
				}
			}
		}
		// Get list of RelationLinks
		LinkList relationLinkList = taxonomySet.getRootRelationLinks(relationLinkType, extendedLinkRole, null);
		// Get list of XLinkDecls to be removed
		ArrayList removedXLinkDeclList = new ArrayList();
		// Each XLinkDecl is listed only once. Decls are taken out of their documents only after
		// every root of the role has been processed.
		for (int i = relationLinkList.size() - 1; i >= 0; -- i) {
			// Get root relation link
			RelationLink parentLink = (RelationLink)relationLinkList.get(i);
			// Remove links reachable from this root relation link
			collectAndRemoveChildLinks(parentLink, extendedLinkRole, removedXLinkDeclList, new Stack());
			// Remove root relation link
			if (!enableLinkSet.contains(parentLink)) {
				// Remove Root of Relation link
				taxonomySet.removeRootRelationLink(relationLinkType, parentLink);
			}
		}
		// Remove XLinkDecl (Remove LinkInformation)
		for (int i = 0; i < removedXLinkDeclList.size(); ++ i) {
			// Get XLinkDecl to be removed
			XLinkDecl xlinkDecl = (XLinkDecl)removedXLinkDeclList.get(i);
			// Remove XLinkDecl from its owner document
			xlinkDecl.getOwnerDocument().removeXLinkDecl(xlinkDecl);
		}
	}

	/**
	 * Remove relation link related to the parent relation link specified by given parent link and role.
	 *
	 * @param parentLink Link model whose remove links are searched
	 * @param parentLinkRole Target ExtendedLink role
	 * @param removedXLinkDeclList ArrayList to cache XLinkDecls of that should be removed
	 * @param established RelationLinks on the current path, used to avoid cycles
	 */
	private static final void collectAndRemoveChildLinks(RelationLink parentLink, String parentLinkRole, ArrayList removedXLinkDeclList, Stack established ) {
		// Mark specified parentLink as visited
		established.push( parentLink );
		// Get child models
		LinkModelList childModelList = parentLink.getChildModels(RelationLink.FILTER_DO_NOTHING, parentLinkRole, null);
		// Depth first, each child subtree is emptied before its own link to the parent is removed.
		// Only children under the given role are visited, so links in other roles remain.
		for (int i = childModelList.size() - 1; i >= 0; -- i) {
			// Get child model
			RelationLinkModel childModel = (RelationLinkModel)childModelList.get(i);
			// Get LinkInformation 
			LinkInformation linkInformation = childModel.getLinkInformation();
			// Get XLinkDecl
			XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
			// Get child RelationLink model
			RelationLink childRelationLink = childModel.getChildRelationLink();
			// Add XLinkDecl to be removed
			if (!removedXLinkDeclList.contains(xlinkDecl)) {
				// Cache XLinkDecl
				removedXLinkDeclList.add(xlinkDecl);
			}
			// Search child relation if the child is not already on the current path
			if ( !established.contains( childRelationLink ) ) {
				// Search child relation
				collectAndRemoveChildLinks(childRelationLink, parentLinkRole, removedXLinkDeclList, established );			
			}
			// Remove from Parent
			parentLink.removeLinkInformation(childRelationLink, linkInformation);
			// Remove LinkInformation from XLinkDecl
			xlinkDecl.removeLinkInformation(linkInformation);
			// Check the number of child relation
			if (parentLink.getLinkInformationList(childRelationLink).size() == 0) {
				// A child is detached only when no LinkInformation is left for the pair. For
				// example, two arcs to the child with one in another role leave a count of 1, and
				// the child stays.
				parentLink.removeChild(childRelationLink);
			}
		}
		// The stack holds only the current path, not every visited link. A child already on the
		// path is not entered again, but its link from this parent is still removed. A link
		// reachable by two paths is searched twice.
		established.pop();
	}
	
	/**
	 * Delete ResourceLinks of specified ResourceLink type and roles.
	 * A null or empty role stands for the default role.
	 *
	 * @param resourceLinkType Type of ResourceLink to be deleted.
	 * @param resourceLinkRoles Roles og ResourceLink to be deleted.
	 * @param taxonomySet TaxonomySet related to ResourceLinks.
	 */
	public static final void deleteResourceLinks(short resourceLinkType, String[] resourceLinkRoles, TaxonomySet taxonomySet) {
		// Only resource link types 4 and 5 are supported; any other type returns silently.
		if ((resourceLinkType != 4) && (resourceLinkType != 5)) {
			// Return since ResourceLink type is not supported
			return;
		}
		// Change roles into default role
		HashSet roleSet = new HashSet();
		// A null array throws NullPointerException. Duplicate roles collapse in the set.
		for (int i = 0; i < resourceLinkRoles.length; ++ i) {
			// Get each role
			String resourceLinkRole = resourceLinkRoles[i];
			// Check role
			if (resourceLinkRole == null || resourceLinkRole.length() == 0) {
				// Null and empty entries both become the default link role, so they select the
				// same links.
				resourceLinkRole = "http://www.xbrl.org/2003/role/link";
			}
			// Cache role
			roleSet.add(resourceLinkRole);
		}
		// Return if there is no roles to be deleted
		if (roleSet.isEmpty()) {
			// An empty array returns here before the taxonomy is touched.
			return;
		}
		// Get ResourceLink of the specified ResourceLink type
		ResourceLink resourceLink = taxonomySet.getResourceLink(resourceLinkType);
		// Get Anchors
		AnchorList anchors = resourceLink.getAnchors();
		// List of XLinkDecls to be removed
		ArrayList removedXLinkDeclList = new ArrayList();
		for (int i = 0; i < anchors.size(); ++ i) {
			// Get each Anchor
			Anchor anchor = anchors.get(i);
			// Get ResourceModels
			LinkModelList resourceModelList = resourceLink.getResourceModels(anchor, ResourceLink.FILTER_DO_NOTHING, null, null);
			// Walking from the end means a removal can shift only indices that have already been
			// visited.
			for (int j = resourceModelList.size() - 1; j >= 0; -- j) {
				// Get each ResourceModel
				ResourceLinkModel resourceLinkModel = (ResourceLinkModel)resourceModelList.get(j);
				// Get Resource of ResourceModel
				Resource resource = resourceLinkModel.getResource();
				// Get LinkInformation from resourceModel
				LinkInformation linkInformation = resourceLinkModel.getLinkInformation();
				// Get XLinkDecl
				XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();
				// Get Role
				String linkRole = xlinkDecl.getRole();
				// An XLinkDecl without a role is compared as the default role, matching how the
				// requested roles were normalised.
				if (linkRole == null || linkRole.length() == 0) {
					linkRole = "http://www.xbrl.org/2003/role/link";
				}
				// Check Role
				if (roleSet.contains(linkRole)) {
					// Remove LinkInformation from XLinkDecl
					xlinkDecl.removeLinkInformation(linkInformation);
					// Remove LinkInformation from AnchoeInfo
					resourceLink.removeLinkInformation(anchor, resource, linkInformation);
					// Check number of LinkInformation of that corresponds to the Resource and Anchor. Remove Resource if it is 0.
					if (resourceLink.getLinkInformationList(anchor, resource).size() == 0) {
						// Remove Resource from ResourceLink
						resourceLink.removeResource(anchor, resource);
					}
					// Add each XLinkDecl to be removed
					if (!removedXLinkDeclList.contains(xlinkDecl)) {
						// Cache XLinkDecl to be removed
						removedXLinkDeclList.add(xlinkDecl);
					}
				} 
			}
		}
		// Remove XLinkDecl (Remove LinkInformation)
		for (int i = 0; i < removedXLinkDeclList.size(); ++ i) {
			// Get XLinkDecl to be removed
			XLinkDecl xlinkDecl = (XLinkDecl)removedXLinkDeclList.get(i);
			// Remove XLinkDecl from its owner document
			xlinkDecl.getOwnerDocument().removeXLinkDecl(xlinkDecl);
		}
	}
}
