package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility methods for working with XWand taxonomy and instance objects.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {
	/**
	 * The position of each name is its linkbase type number as used by isAppropriateLinkbase.
	 * Reordering the array changes which files match.
	 */
	private static final String[] linkTypeNames = {
		"user", "presentation", "calculation",
		"definition", "label", "reference", "footnote"};

	// maps the namespace URI of a required base schema to its location
	private static final Map cacheMap = new HashMap<>();

	//----------------------------------------------------------------------------------------
	// Taxonomy functions
	//----------------------------------------------------------------------------------------

	/**
	 * Determines whether the specified element has the specified attribute as a content model.
	 * @param e the element.
	 * @param attr the attribute.
	 * @return whether the specified element has the specified attribute as a content model.
	 */
	public static final boolean containsAsContentModel(ElementDecl e, AttrDecl attr) {
		// An element without its own content type counts as not containing the attribute. A type
		// named by QName is not resolved here, unlike in getContentType(ElementDecl).
		ContentType contentType = e.getContentType();
		if (contentType != null) {
			return containsAsContentModel(contentType, attr);
		}
		return false;
	}

	/**
	 * Determines whether the specified content type has the specified attribute as a content model.
	 * @param contentType the content type.
	 * @param attr the attribute.
	 * @return whether the specified content type has the specified attribute as a content model.
	 */
	public static final boolean containsAsContentModel(ContentType contentType, AttrDecl attr) {
		// Matches on the referenced local name and namespace of each declaration, not on object
		// identity.
		String ns = attr.getNamespace();
		String name = attr.getName();
		AttrDeclList attrDecls = contentType.getAttrDecls();
		int size = attrDecls.size();
		for (int i = 0; i < size; i++) {
			AttrDecl attrDecl = attrDecls.get(i);
			if (s_equals(attrDecl.getRefLocalName(), name) && s_equals(attrDecl.getRefNamespaceURI(), ns)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified attribute group has the specified attribute as a content model.
	 * @param g the attribute group.
	 * @param attr the attribute to search.
	 * @return whether the specified attribute group has the specified attribute as a content model.
	 */
	public static final boolean containsAsContentModel(AttrGroupDecl g, AttrDecl attr) {
		String ns = attr.getNamespace();
		String name = attr.getName();
		AttrDeclList attrDecls = g.getAttrDecls();
		int size = attrDecls.size();
		for (int i = 0; i < size; i++) {
			AttrDecl attrDecl = attrDecls.get(i);
			if (s_equals(attrDecl.getRefLocalName(), name) && s_equals(attrDecl.getRefNamespaceURI(), ns)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified element has the specified attribute group
	 * as a content model.
	 * @param e the element.
	 * @param g the attribute group.
	 * @return whether the specified element has the specified attribute group.
	 */
	public static final boolean containsAsContentModel(ElementDecl e, AttrGroupDecl g) {
		ContentType contentType = e.getContentType();
		if (contentType != null) {
			return containsAsContentModel(contentType, g);
		}
		return false;
	}

	/**
	 * Determines whether the specified content type has the specified attribute group
	 * as a content model.
	 * @param contentType the content type.
	 * @param g the attribute group to search.
	 * @return whether the specified content type has the specified attribute group as a content model.
	 */
	public static final boolean containsAsContentModel(ContentType contentType, AttrGroupDecl g) {
		// Attribute groups, unlike attributes, are matched by object identity, and null references
		// are skipped. Only direct references are tested, not groups nested inside them.
		AttrGroupRefList gs = contentType.getAttrGroupRefs();
		int size = gs.size();
		for (int i = 0; i < size; i++) {
			AttrGroupRef gRef = gs.get(i);
			if (gRef != null) {
				if (gRef.getAttrGroupDecl() == g) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified attribute group has the specified attribute group
	 * as a content model.
	 * @param g the attribute group to search in.
	 * @param gc the attribute group to search for.
	 * @return whether the specified attribute group has the specified attribute group
	 * as a content model.
	 */
	public static final boolean containsAsContentModel(AttrGroupDecl g, AttrGroupDecl gc) {
		// Only the direct references of g are tested. A group reached only through nested groups
		// does not count.
		AttrGroupRefList gs = g.getAttrGroupRefs();
		int size = gs.size();
		for (int i = 0; i < size; i++) {
			AttrGroupRef gRef = gs.get(i);
			if (gRef != null) {
				if (gRef.getAttrGroupDecl() == gc) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified element declaration conforms the period type
	 * information of the specified context.
	 * @param itemDecl the item declaration.
	 * @param context the context.
	 * @return true if the specified element declaration conforms the period type information
	 * of the specified context.
	 */
	public static final boolean isPeriodTypeMatched(ElementDecl itemDecl, Context context) {
		Period period = context.getPeriod();
		if (period == null) return false;
		// Instant declarations accept only period type 1, and duration declarations accept 2 or 3.
		// Any other declared period type, including null, never matches. isSpecifiableContext
		// differs: it treats every non-duration declaration as instant.
		if ("instant".equals(itemDecl.getPeriodType())) {
			if (period.getPeriodType() == 1) {
				return true;
			}
		} else if ("duration".equals(itemDecl.getPeriodType())) {
			if (period.getPeriodType() == 3 || period.getPeriodType() == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a locator which has the specified label.
	 * This method returns the first available locator in the linkbase.
	 * @param xlinkDecl the XLink declaration to search in.
	 * @param label the label.
	 * @return a locator which has the specified label. <code>null</code> returns
	 * if there is no corresponding locator.
	 */
	public static Locator getLocatorByLabel(XLinkDecl xlinkDecl, String label) {
		return getLocatorByLabelAndRole(xlinkDecl, label, null);
	}

	/**
	 * Returns a locator which has the specified label and role.
	 * This method returns the first available locator in the linkbase.
	 * @param xlinkDecl the XLink declaration to search in.
	 * @param label the label.
	 * @param role the role.
	 * @return a locator which has the specified label and role. <code>null</code> returns
	 * if there is no corresponding locator.
	 */
	public static Locator getLocatorByLabelAndRole(XLinkDecl xlinkDecl, String label, String role) {
		// label must be non-null, and a null role matches any role. Within each link information
		// the destination locator is tested before the source. All linked locators are tested
		// before the isolated ones, and the first match in that order wins.
		LinkInformationList linkInfos = xlinkDecl.getLinkInformationList();
		int size = linkInfos.size();
		for (int i = 0; i < size; i++) {
			LinkInformation linkInfo = linkInfos.get(i);
			Locator loc = linkInfo.getDestLocator();
			if (label.equals(loc.getLabel())) {
				if (role == null || role.equals(loc.getRole())) {
					return loc;
				}
			}
			loc = linkInfo.getSrcLocator();
			if (label.equals(loc.getLabel())) {
				if (role == null || role.equals(loc.getRole())) {
					return loc;
				}
			}
		}
		IsolatedLinkInformationList isolatedLinkInfos = xlinkDecl.getIsolatedLinkInformationList();
		int isolatedSize = isolatedLinkInfos.size();
		for (int i = 0; i < isolatedSize; i++) {
			Locator loc = isolatedLinkInfos.get(i).getLocator();
			if (label.equals(loc.getLabel())) {
				if (role == null || role.equals(loc.getRole())) {
					return loc;
				}
			}
		}
		return null;
	}

	/**
	 * Determines whether this taxonomy set contains the specified relation link
	 * or not.
	 * @param taxonomySet the taxonomy set.
	 * @param relationLink the relation link.
	 * @return whether this taxonomy set contains the specified relation link or not.
	 */
	public static final boolean containsRelationLink(TaxonomySet taxonomySet, RelationLink relationLink) {
		// True when walking up through the parents reaches at least one root relation link of the
		// same link type in this taxonomy set.
		List rootLinks = new ArrayList();
		collectRootRelationLinks(taxonomySet, relationLink, rootLinks, new HashSet());
		return rootLinks.size() > 0;
	}

	/**
	 * Determines whether this taxonomy set contains the specified relation link
	 * or not.
	 * @param taxonomySet the taxonomy set.
	 * @param rootSetOfRelationLinks the set that contains all of the roots of the relation links to test.
	 * @param relationLink the relation link.
	 * @return whether this taxonomy set contains the specified relation link or not.
	 */
	public static final boolean containsRelationLink(TaxonomySet taxonomySet, Set rootSetOfRelationLinks, RelationLink relationLink) {
		// Callers testing many links can compute the root set once and pass it in. Each call still
		// starts with an empty visited set.
		return findRelationLinkInSet(taxonomySet, rootSetOfRelationLinks, relationLink, new HashSet());
	}

	/**
	 * Collects all of the root RelationLinks up to the tree of the specified relation link.
	 * @param taxonomySet the taxonomy set.
	 * @param relationLink the relation link to collect.
	 * @param rootLinks the list that stores <code>RelationLinks</code>.
	 * @param visitedLinks the set that stores visited links.
	 */
	private static final void collectRootRelationLinks(TaxonomySet taxonomySet, RelationLink relationLink, List rootLinks, Set visitedLinks) {
		// The visited set stops endless recursion when parent links form a cycle. It also avoids
		// walking a shared ancestor twice.
		if (visitedLinks.contains(relationLink)) return;
		visitedLinks.add(relationLink);
		// reaches a root
		if (getRootRelationLinks(taxonomySet, relationLink.getLinkType()).contains(relationLink)) {
			if (!rootLinks.contains(relationLink)) {
				rootLinks.add(relationLink);
			}
		}
		// Recursion climbs through every parent, so one link can reach several roots. The call
		// depth grows with the length of the parent chain.
		LinkList relationLinks = relationLink.getParents();
		int size = relationLinks.size();
		for (int i = 0; i < size; i++) {
			collectRootRelationLinks(taxonomySet, (RelationLink) relationLinks.get(i), rootLinks, visitedLinks);
		}
	}

	/**
	 * Determines whether the specified relation link or one of its ancestors
	 * is contained in the specified set.
	 * @param taxonomySet the taxonomy set.
	 * @param rootSetOfRelationLinks the set that contains all of the roots of the relation links to test.
	 * @param relationLink the relation link.
	 * @param visitedLinks the set that stores visited links.
	 */
	private static final boolean findRelationLinkInSet(TaxonomySet taxonomySet, Set rootSetOfRelationLinks, RelationLink relationLink, Set visitedLinks) {
		// A link already reached by another path gives false here. If it had led into the set,
		// that earlier path would already have returned true.
		if (visitedLinks.contains(relationLink)) return false;
		visitedLinks.add(relationLink);
		// reaches a root
		if (rootSetOfRelationLinks.contains(relationLink)) return true;
		LinkList relationLinks = relationLink.getParents();
		int size = relationLinks.size();
		for (int i = 0; i < size; i++) {
			if (findRelationLinkInSet(taxonomySet, rootSetOfRelationLinks, (RelationLink) relationLinks.get(i), visitedLinks)) return true;
		}
		return false;
	}

	/**
	 * Determines whether this taxonomy set contains the specified resource link
	 * or not.
	 * @param taxonomySet the taxonomy set.
	 * @param resourceLink the resource link.
	 * @return whether this taxonomy set contains the specified resource link or not.
	 */
	public static final boolean containsResourceLink(TaxonomySet taxonomySet, ResourceLink resourceLink) {
		// Only the taxonomy set's own label link and reference link count, compared by identity.
		return taxonomySet.getLabelLink() == resourceLink || taxonomySet.getReferenceLink() == resourceLink;
	}

	/**
	 * Determines whether an instance element has at least one child item of the
	 * specified element declaration.
	 * @param ie the instance element.
	 * @param itemDecl the item declaration.
	 * @return whether an instance element has at least one child item of the specified element declaration.
	 */
	public static final boolean containsItemInChildren(InstanceElement ie, ElementDecl itemDecl) {
		// Only direct children are searched, so items nested deeper are not found. Declarations
		// are compared by identity.
		InstanceElementList ies = ie.getChildren();
		int size = ies.size();
		for (int i = 0; i < size; i++) {
			InstanceElement ie1 = ies.get(i);
			if (ie1 instanceof Item) {
				if (((Item) ie1).getElementDecl() == itemDecl) return true;
			}
		}
		return false;
	}

	/**
	 * If the specified element declaration refers to the specified reference, registers the namespace
	 * prefix of the reference to the appropriate linkbase and returns the list of documents that have
	 * been modified.
	 * <p>
	 *   This method will search the appropriate arcs in the reference link and will
	 *   set the prefix to all related reference extended links.
	 * </p>
	 * @param taxonomySet the target taxonomy set.
	 * @param itemDecl the element declaration to set.
	 * @param ref the reference that is referred from the element declaration.
	 * @param part the reference part that has the namespace to register.
	 * @return the list of <code>XBRLDocuments</code> that contain all of the linkbases that have been modified.
	 */
	public static final XBRLDocumentList registPrefixToPartRefDocument(TaxonomySet taxonomySet, ElementDecl itemDecl, Reference ref, Part part) {
		XBRLDocumentListImpl modified = new XBRLDocumentListImpl();
		String partNS = StringUtils.getNonNullString(part.getNamespaceURI());
		// Nothing changes unless the part belongs to the reference and its namespace has both a
		// schema and a prefix in the taxonomy set. Otherwise the returned list is empty.
		if (ref.getParts().contains(part)) {
			if (partNS != null) {
				XMLSchema partSchema = taxonomySet.getXMLSchema(partNS);
				if (partSchema != null) {
					String partPrefix = partSchema.getNamespacePrefix(partNS);
					if (partPrefix != null) {
						LinkInformationList links = taxonomySet.getReferenceLink().getLinkInformationList(itemDecl, ref);
						int size = links.size();
						for (int i = 0; i < size; i++) {
							LinkInformation link = links.get(i);
							XBRLDocument refDoc = link.getArc().getOwnerXLinkDecl().getOwnerDocument();
							// An existing prefix for the part namespace is never replaced. Only
							// documents that lacked one are changed and reported.
							if (refDoc.getNamespacePrefix(partNS) == null) {
								refDoc.putNamespacePrefix(partNS, partPrefix);
								modified.add(refDoc);
							}
						}
					}
				}
			}
		}
		return modified;
	}

	//------------------------------------------------------------------------------------------
	// Instance functions
	//------------------------------------------------------------------------------------------

	/**
	 * Returns the user attribute index which has the specified namespace and attribute name.
	 * If there are no such attributes, this method returns -1.
	 * @param userAttrList the user attribute list.
	 * @param namespaceURI the namespace URI of the attribute.
	 * @param localName the local name of the attribute.
	 * @return the user attribute index which has the specified namespace and attribute name.
	 */
	public static int getIndexOfUserAttr(UserAttrList userAttrList, String namespaceURI, String localName) {
		// A null namespace and an empty one are treated alike, both for the argument and for
		// entries in the list. localName must be non-null, and the first match wins.
		if (namespaceURI == null) namespaceURI = "";
		int size = userAttrList.getLength();
		for (int i = 0; i < size; i++) {
			String ns = userAttrList.getNamespaceURI(i);
			if (ns == null) ns = "";
			if (namespaceURI.equals(ns)) {
				if (localName.equals(userAttrList.getLocalName(i))) return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the value of the specified user attribute.
	 * @param userAttrList the user attribute list.
	 * @param namespaceURI the namespace URI of the attribute.
	 * @param localName the local name of the attribute.
	 * @return the value of the specified user attribute.
	 */
	public static String getUserAttrValue(UserAttrList userAttrList, String namespaceURI, String localName) {
		int index = getIndexOfUserAttr(userAttrList, namespaceURI, localName);
		if (index != -1) {
			return userAttrList.getValue(index);
		}
		return null;
	}

	/**
	 * Determines whether the type of the specified element is restricted by
	 * enumeration facets only.
	 * @param itemDecl the element declaration.
	 * @return true if the type has at least one facet and all of its facets are enumerations.
	 */
	public static boolean isEnumerationType(ElementDecl itemDecl) {
		ContentType contentType = getContentType(itemDecl);
		if (contentType != null) {
			// 2: complex content
			if (contentType.getContentType() != 2) {
				// Any content type other than complex is assumed to be SimpleContent. Any other
				// implementation makes this cast throw ClassCastException.
				SimpleContent simpleContent = (SimpleContent) contentType;
				FacetList facets = simpleContent.getFacets();
				// An empty facet list gives false, and a single non-enumeration facet makes the
				// result false at once.
				int size = facets.size();
				boolean isEnumerationType = false;
				for (int i = 0; i < size; i++) {
					// 11: enumeration facet
					if (facets.get(i).getFacetType() == 11) {
						isEnumerationType = true;
					} else {
						return false;
					}
				}
				return isEnumerationType;
			}
		}
		return false;
	}

	//----------------------------------------------------------------------------------------
	// Taxonomy instance functions
	//----------------------------------------------------------------------------------------

	/**
	 * Returns the actual <code>ContentType</code> of the specified element.
	 * @param elementDecl the element declaration.
	 * @return the actual <code>ContentType</code>.
	 */
	public static ContentType getContentType(ElementDecl elementDecl) {
		// The element's own content type wins. Only when it has none is the named type looked up
		// in the owning taxonomy set, so the owner schema must be present then.
		ContentType contentType = elementDecl.getContentType();
		if (contentType == null) {
			if (elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {
				contentType = getContentType(
					elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					elementDecl.getTypeNamespaceURI(),
					elementDecl.getTypeLocalName());
			}
		}
		return contentType;
	}
	
	/**
	 * Returns the actual <code>SimpleType</code> of the specified element.
	 * @param elementDecl the element declaration.
	 * @return the actual <code>SimpleType</code>.
	 */
	public static SimpleType getSimpleType(ElementDecl elementDecl) {
		SimpleType simpleType = elementDecl.getSimpleType();
		if (simpleType == null) {
			if (elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {
				XMLSchema typeSchema = getXMLSchemaByTargetNamespace(
					elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					elementDecl.getTypeNamespaceURI());
				if (typeSchema != null) {
					simpleType = typeSchema.getSimpleTypeByName(elementDecl.getTypeLocalName());
				}
			}
		}
		return simpleType;
	}
	
	/**
	 * Returns the actual <code>SimpleType</code> of the specified attribute.
	 * @param attrDecl the attribute declaration.
	 * @return the actual <code>SimpleType</code>.
	 */
	public static SimpleType getSimpleType(AttrDecl attrDecl) {
		SimpleType simpleType = attrDecl.getSimpleType();
		if (simpleType == null) {
			if (attrDecl.getTypeNamespaceURI() != null && attrDecl.getTypeLocalName() != null) {
				XMLSchema typeSchema = getXMLSchemaByTargetNamespace(
					attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					attrDecl.getTypeNamespaceURI());
				if (typeSchema != null) {
					simpleType = typeSchema.getSimpleTypeByName(attrDecl.getTypeLocalName());
				}
			}
		}
		return simpleType;
	}

	/**
	 * Returns a <code>SimpleType</code> that has the specified namespace URI and
	 * local name.
	 * @param taxonomySet the taxonomy set to retrieve.
	 * @param namespaceURI the namespace URI of the type.
	 * @param localName the local name of the type.
	 * @return <code>SimpleType</code> has the specified namespace URI and
	 * local name. <code>null</code> returns if there are no <code>SimpleType</code>
	 * that has the specified namespace URI and local name.
	 */
	public static final SimpleType getSimpleType(TaxonomySet taxonomySet, String namespaceURI, String localName) {
		if (namespaceURI != null && localName != null) {
			XMLSchema schema = taxonomySet.getXMLSchema(namespaceURI);
			if (schema == null) return null;
			// The schema for the namespace and the schemas it includes are searched in list order.
			// The first type with the local name wins.
			XBRLDocumentList schemas = getIncludedAndSelfSchemas(schema);
			int size = schemas.size();
			for (int i = 0; i < size; i++) {
				XMLSchema s = (XMLSchema) schemas.get(i);
				SimpleType simpleType = s.getSimpleTypeByName(localName);
				if (simpleType != null) return simpleType;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Returns the <code>FacetList</code> of the type of the specified element.
	 * @param elementDecl the element declaration.
	 * @return the <code>FacetList</code> of the type of the specified element.
	 * <code>null</code> returns if the content type is complex.
	 */
	public static FacetList getFacetList(ElementDecl elementDecl) {
		SimpleType simpleType = elementDecl.getSimpleType();
		if (simpleType == null) {
			simpleType = getSimpleType(elementDecl);
		}
		// A simple type takes precedence over simple content. Complex content gives null.
		if (simpleType != null) {
			return simpleType.getFacets();
		} else {
			ContentType contentType = getContentType(elementDecl);
			// 1: simple content
			if (contentType != null && contentType.getContentType() == 1) {
				SimpleContent simpleContent = (SimpleContent) contentType;
				return simpleContent.getFacets();
			}
		}
		return null;
	}

	/**
	 * Returns the "true" value of <code>numericItem</code>. If the <code>numericItem</code> is a fraction item,
	 * this method divides the numerator by the denominator with 10 digits after the decimal point
	 * and removes trailing zeros. Otherwise, it returns {@link NumericItem#getRoundedValue(int)}.
	 * <p>
	 *   The rounding mode is <code>BigDecimal.ROUND_HALF_UP</code>.
	 * </p>
	 * @param numericItem the numeric item to get the value.
	 * @return the value of <code>numericItem</code>, or <code>null</code> if it is not available.
	 */
	public static BigDecimal getRoundedValue(NumericItem numericItem) {
		// With half-up rounding, a fraction item of 2/3 becomes 0.6666666667.
		return getRoundedValue(numericItem, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Returns the "true" value of <code>numericItem</code>. If the <code>numericItem</code> is a fraction item,
	 * this method divides the numerator by the denominator with 10 digits after the decimal point
	 * and removes trailing zeros. Otherwise, it returns {@link NumericItem#getRoundedValue(int)}.
	 * @param numericItem the numeric item to get the value.
	 * @param roundingMode the rounding mode for this operation.
	 * @return the value of <code>numericItem</code>, or <code>null</code> if it is not available.
	 */
	public static BigDecimal getRoundedValue(NumericItem numericItem, int roundingMode) {
		if (numericItem == null) {
			return null;
		} else if (numericItem.getElementDecl().isFractionItemDecl()) {
			BigDecimal num = numericItem.getNumerator();
			BigDecimal den = numericItem.getDenominator();
			// A fraction item missing either its numerator or its denominator yields null rather
			// than a partial value.
			if (num != null && den != null) {
				int scale = 10; // precision for fraction values, in digits
				// Dividing with scale 10 always gives exactly ten fraction digits. For example,
				// 1/4 gives 0.2500000000 and 1/3 gives 0.3333333333. A zero denominator makes
				// BigDecimal throw ArithmeticException.
				BigDecimal result = num.divide(den, scale, roundingMode);
				String str = result.toString();
				int pos = str.indexOf('.');
				if (pos == -1) return result;
				int len = str.length() - pos - 1;
				// Scans the fraction digits from the last one backwards to find the last nonzero
				// digit. For 0.2500000000 it stops at i = 2, so the result becomes 0.25, while
				// 0.3333333333 keeps its full scale of 10. For 4/2 = 2.0000000000 no nonzero digit
				// is found and the scale drops to 0, giving 2.
				for (int i = len; i > 0; i--) {
					if (str.charAt(pos + i) != '0') {
						// Only trailing zeros are dropped, so setScale needs no rounding mode and
						// loses no value.
						if (i == result.scale()) return result;
						// cut off extra zeros
						return result.setScale(i);
					}
				}
				// If all of the scaled digits of a resulted number are 0, set the scale of this number 0 .
				return result.setScale(0);
			}
			return null;
		} else {
			return numericItem.getRoundedValue(roundingMode);
		}
	}

	/**
	 * Returns the first appearing <code>Linkbase</code> of the specified linkbase type and postfix label.
	 * @param linkbases the list of <code>Linkbase</code>.
	 * @param linkbaseType the type of the linkbase.
	 * @param postfixLabel the postfix label of the linkbase to search for. If the postfix label is <code>null</code>,
	 * this method searches all of the corresponding linkbases.
	 * @return the first appearing <code>Linkbase</code> of the specified linkbase type and postfix label.
	 */
	public static final Linkbase getFirstLinkbase(XBRLDocumentList linkbases, short linkbaseType, String postfixLabel) {
		int size = linkbases.size();
		for (int i = 0; i < size; i++) {
			// Documents without a system ID are skipped. The match uses the file name suffix only,
			// and the hit is cast to Linkbase.
			String systemId = linkbases.get(i).getSystemId();
			if (systemId != null) {
				if (isAppropriateLinkbase(systemId, linkbaseType, postfixLabel)) {
					return (Linkbase) linkbases.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Determines whether the specified system ID names a linkbase of the specified
	 * linkbase type and postfix label.
	 * @param systemId the system ID of the linkbase to test.
	 * @param linkbaseType the type of the linkbase.
	 * @param postfixLabel the postfix label of the linkbase to search for. If the label is <code>null</code>,
	 * only the linkbase type is tested.
	 * @return whether the system ID ends with "-type[-postfix].xml".
	 */
	public static final boolean isAppropriateLinkbase(String systemId, short linkbaseType, String postfixLabel) {
		// linkbaseType indexes linkTypeNames, so it must lie in 0 to 6. Type 1 with postfix en
		// requires the suffix -presentation-en.xml. A null postfix requires -presentation.xml,
		// which that file does not match. The test is case-sensitive.
		String typePostfix = null;
		if (postfixLabel != null) {
			typePostfix = new StringBuffer().append(linkTypeNames[linkbaseType]).append("-").append(postfixLabel).toString();
		} else {
			typePostfix = linkTypeNames[linkbaseType];
		}
		return systemId.endsWith(new StringBuffer().append("-").append(typePostfix).append(".xml").toString());
	}

	/**
	 * Checks whether the period type of the specified context is matched with
	 * the declared period type of the specified element.
	 * @param abstractDecl the element declaration.
	 * @param context the context to test.
	 * @return true if the period type of the specified context is matched with
	 * the declared period type of the specified element.
	 */
	public static boolean isSpecifiableContext(ElementDecl abstractDecl, Context context) {
		Period period = context.getPeriod();
		if (period == null) return false;
		// Any declared period type other than duration, including null, is handled as instant
		// here.
		if ("duration".equals(abstractDecl.getPeriodType())) {
			return period != null && (period.getPeriodType() == 3 ||
				period.getPeriodType() == 2);
		} else {
			return period != null && period.getPeriodType() == 1;
		}
	}

	/**
	 * Returns the language of the specified system ID.
	 * <p>
	 *   This method tries to fetch the language information from the file name
	 *   using simple pattern matching. If there is no appropriate information, this method returns
	 *   <code>null</code>.
	 * </p>
	 * @param systemId the system ID.
	 * @return the language of the specified system ID.
	 */
	public static final String getLanguage(String systemId) {
		String fileName = URIUtils.getFileName(systemId);
		// Digits end a language token, but a country token is bounded only by '-', '_' or '.'.
		char[] sep = {'-', '_', '.', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		char[] sep2 = {'-', '_', '.'};
		// Each separator starts a candidate token that runs up to the next separator, so the text
		// before the first separator is never tested. For label-en.xml the token is en, between
		// the '-' at 5 and the '.' at 8.
		for (int index = indexOfAnyChar(fileName, sep, 0); index >= 0; index = indexOfAnyChar(fileName, sep, index + 1)) {
			int ndx = indexOfAnyChar(fileName, sep, index + 1);
			if (ndx >= 0) {
				String language = fileName.substring(index + 1, ndx);
				if (LocaleUtils.isValidLanguage(language)) {
					String ret = language;
					boolean hasCountry = false;
					// Test country code
					int countryEnd = indexOfAnyChar(fileName, sep2, ndx + 1);
					if (countryEnd >= 0) {
						String country = fileName.substring(ndx + 1, countryEnd);
						if (LocaleUtils.isValidCountry(country)) {
							ret = new StringBuffer().append(ret).append("-").append(country).toString();
							hasCountry = true;
						}
					}
					// The language (and country) must be directly followed by the file extension
					if ((!hasCountry && ndx >= 0 && fileName.lastIndexOf('.') == ndx)
							|| (hasCountry && countryEnd >= 0 && fileName.lastIndexOf('.') == countryEnd)) {
						// A valid code that is not directly followed by the extension, as in
						// label-en-main.xml, is skipped and the scan moves on to the next
						// separator.
						return ret;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first character at or after fromIndex that appears in anyChar, or
	 * -1. A fromIndex at or beyond the string length gives -1.
	 */
	private static final int indexOfAnyChar(String str, char[] anyChar, int fromIndex) {
		int len = str.length();
		for (int i = fromIndex; i < len; i++) {
			char ch = str.charAt(i);
			for (int j = 0, size = anyChar.length; j < size; j++) {
				if (ch == anyChar[j]) return i;
			}
		}
		return -1;
	}

	/**
	 * Copies the namespace prefixes of the schemas and linkbases related to <code>srcDocument</code>
	 * to <code>distDocument</code>. Namespace URIs that already have a prefix in the destination
	 * document are left unchanged.
	 * @param distDocument the destination document.
	 * @param srcDocument the source document.
	 */
	public static final void setPrefix(XBRLDocument distDocument, XBRLDocument srcDocument) {
		XMLSchema parentSchema = null;
		// 2: schema document
		if (srcDocument.getDocumentType() == 2) {
			parentSchema = (XMLSchema) srcDocument;
		} else {
			parentSchema = getParentSchema(srcDocument);
		}
		if (parentSchema != null) {
			// Prefixes are copied from each schema in descendant-and-self order, then from the
			// parent schema's linkbases of types 0 to 5. The first document to supply a namespace
			// decides its prefix, because later ones never overwrite it.
			XBRLDocumentList taxonomies = parentSchema.getDescendantAndSelfSchemas();
			int size = taxonomies.size();
			for (int i = 0; i < size; i++) {
				XBRLDocument doc = taxonomies.get(i);
				copyNamespacePrefixes(distDocument, (XMLSchema) doc);
				for (short j = 0; j <= 5; j++) {
					XBRLDocumentList linkbases = parentSchema.getLinkbases(j);
					int linkbaseSize = linkbases.size();
					for (int k = 0; k < linkbaseSize; k++) {
						doc = (XBRLDocument) linkbases.get(k);
						copyNamespacePrefixes(distDocument, (Linkbase) doc);
					}
				}
			}
		}
	}

	private static final void copyNamespacePrefixes(XBRLDocument distDocument, XBRLDocument srcDocument) {
		Enumeration e = srcDocument.getNamespaceURIs();
		while (e.hasMoreElements()) {
			String ns = (String) e.nextElement();
			// Null namespaces are skipped, and a prefix already present in the destination is
			// kept.
			if (ns != null && distDocument.getNamespacePrefix(ns) == null) {
				distDocument.putNamespacePrefix(ns, srcDocument.getNamespacePrefix(ns));
			}
		}
	}

	/**
	 * Has no effect.
	 * @param distDocument the destination document.
	 * @param srcDocument the source document.
	 */
	public static final void removePrefix(XMLSchema distDocument, XMLSchema srcDocument) {
	}

	//----------------------------------------------------------------------------------------
	// Taxonomy functions
	//----------------------------------------------------------------------------------------

	/**
	 * Fixes required base schema imports of all schemas in the taxonomy set.
	 * Missing base schema imports will be appended.
	 * @param taxonomySet the taxonomy set to fix.
	 */
	public static final void fixSchemaImports(TaxonomySet taxonomySet) {
		fixSchemaImports(taxonomySet, null);
	}

	/**
	 * Fixes required base schema imports of all schemas in the taxonomy set.
	 * Missing base schema imports will be appended.
	 * @param taxonomySet the taxonomy set to fix.
	 * @param errorHandler the <code>XBRLErrorHandler</code> to notify warnings during this operation.
	 */
	public static final void fixSchemaImports(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) {
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema s = (XMLSchema) schemas.get(i);
			fixSchemaImports(s, errorHandler);
		}
	}

	/**
	 * Fixes required base schema imports of the specified schema.
	 * Missing base schema imports will be appended.
	 * @param schema the taxonomy schema to fix.
	 */
	public static final void fixSchemaImports(XMLSchema schema) {
		fixSchemaImports(schema, null);
	}

	/**
	 * Fixes required base schema imports of the specified schema.
	 * Missing base schema imports will be appended.
	 * @param schema the taxonomy schema to fix.
	 * @param errorHandler the <code>XBRLErrorHandler</code> to notify warnings during this operation.
	 */
	public static final void fixSchemaImports(XMLSchema schema, XBRLErrorHandler errorHandler) {
		TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
		String[] requiredBaseSchemas = schema.getRequiredBaseSchemas();
		for (int i = 0; i < requiredBaseSchemas.length; i++) {
			String ns = requiredBaseSchemas[i];
			XMLSchema baseSchema = taxonomySet.getXMLSchema(ns);
			if (baseSchema == null) {
				// When the taxonomy set has no schema for the namespace, one is created at the
				// location cached for that namespace.
				baseSchema = taxonomySet.createXMLSchema((String) cacheMap.get(ns), ns);
			}
			schema.addBaseSchema(baseSchema);
			// A warning rejected by the handler is swallowed, so the remaining required namespaces
			// are still processed.
			try {
				if (errorHandler != null) errorHandler.warning(
					new XBRLProcessorException(
						MessageCreator.createMessage(
							"common_xwand.msgAddBaseSchema",
							new Object[]{ns, URIUtils.getUnescapedSystemId(baseSchema.getSystemId()), URIUtils.getUnescapedSystemId(schema.getSystemId())})));
			} catch (XBRLProcessorException pe) {
				// ignored
			}
		}
	}
	
	/**
	 * Returns the index of the specified link in the specified link list.
	 * This method has a complexity of O(N): N is the size of the specified
	 * list.
	 * @param linkList the target list.
	 * @param link the link to get the index.
	 * @return the index of the specified link in the specified link list.
	 * {@code -1} returns if there are no such links in the specified list.
	 */
	public static final int indexOf(LinkList linkList, Link link) {
		// Compares by identity, not equals, and returns the first position found.
		int size = linkList.size();
		for (int i = 0; i < size; i++) {
			if (linkList.get(i) == link) return i;
		}
		return -1;
	}
	
	/**
	 * Returns a numeric value as a string.
	 * @param numericValue the numeric value.
	 * @return a numeric value as a string.
	 */
	public static final String getStringForNumericValue(NumericValue numericValue) {
		return getStringForNumericValue(numericValue, false);
	}
}
