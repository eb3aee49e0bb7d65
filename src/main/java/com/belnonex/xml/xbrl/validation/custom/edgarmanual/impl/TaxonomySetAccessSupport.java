/*
 * Static helpers that pull label text and reference part values out of taxonomy link data for
 * validation messages. Label lookups first reorder the link models with a shared comparator. They
 * then keep a label only when its locator role equals the requested role, with null counted as
 * empty, and its language matches exactly or ignoring case. The map-based getLabel goes through
 * getLabels, which also requires the arc to come from a document that the map ties to the
 * concept's own schema. Without a map it falls back to the overloads that return the first role
 * and language match.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

class TaxonomySetAccessSupport {

	/**
	 * Shared by every call; it only orders link models, so the lookups that pick the first match
	 * depend on its ordering.
	 */
	private static Comparator linkModelComparator = new LinkModelComparator();

	/**
	 * Result of getReferenceValue: the joined part values and whether more than one part matched.
	 */
	static public class ReferenceValue {
		public String value;
		public boolean hasError;
	}
	static public String[] getLabels(LinkModelList linkModelList, String language, String role, XMLSchema schema, boolean exactMatch, Hashtable schemaByDocument) {
		if (role == null) {
			role = "";
		}
		// The sorted list is a new list when there are two or more models, so the caller's list
		// keeps its order.
		linkModelList = getSortedLinkModelList(linkModelList);
		ArrayList list = new ArrayList();
		for (int i = 0; i < linkModelList.size(); i++) {
			ResourceLinkModel linkModel = (ResourceLinkModel)linkModelList.get(i);
			LinkInformationList linkInformationList = linkModel.getEquivalentAndSelfLinkInformationList();
			LinkInformation linkInformation = null;
			for (int j = 0; j < linkInformationList.size(); j++) {
				LinkInformation li = linkInformationList.get(j);
				// Schemas are compared by identity, so the arc's owner document must map to the
				// very schema object passed in; a document absent from the map yields null and
				// never matches a non-null schema.
				if (schema == schemaByDocument.get(li.getArc().getOwnerXLinkDecl().getOwnerDocument())) {
					linkInformation = li;
					break;
				}
			}
			// Models with no link information from the wanted schema are skipped entirely,
			// whatever their role or language.
			if (linkInformation != null) {
				String label_role = linkInformation.getDestLocator().getRole();
				if (label_role == null) {
					label_role = "";
				}
				// Because both sides default to the empty string, a null requested role matches
				// only labels whose locator has no role.
				if (role.equals(label_role)) {
					Label label = (Label)((ResourceLinkModel)linkInformation.getOwnerLinkModel()).getResource();
					String label_language = label.getLanguage();
					if (exactMatch) {
						// The language argument must not be null, since equals is called on it;
						// the label's own language may be null and then simply fails to match.
						if (language.equals(label_language)) {
							list.add(label.getLabelElementsAsString());
						}
					} else {
						if (language.equalsIgnoreCase(label_language)) {
							list.add(label.getLabelElementsAsString());
						}
					}
				}
			}
		}
		// All matches are returned in comparator order; an empty array means no label matched.
		String[] labelArray = new String[list.size()];
        list.toArray(labelArray);
		return labelArray;
	}

	static public String getLabel(ElementDecl currentDecl, String language, String role, boolean exactMatch, Hashtable schemaByDocument) {
		// A null map skips the schema filter, so labels from any linkbase may be returned.
		if (schemaByDocument == null) {
			return getLabel(currentDecl, language, role, exactMatch);
		}
		XMLSchema currentSchema = currentDecl.getOwnerXMLSchema();
		LinkModelList list = currentDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink().getResourceModels(currentDecl, ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link","http://www.xbrl.org/2003/arcrole/concept-label");
		String[] labels = getLabels(list,language,role,currentSchema,exactMatch,schemaByDocument);
		// Only the first label in sorted order is used, and an empty string stands for no match.
		if (labels.length > 0) {
			return labels[0];
		} else {
			return "";
		}
	}

	static public String getLabel(ElementDecl currentDecl, String language, String role, boolean exactMatch) {
		String label = "";
        // Unlike the map-based overload, this passes null rather than the standard link role to
        // getResourceModels.
        LinkModelList list = currentDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink().getResourceModels(currentDecl, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null,
                "http://www.xbrl.org/2003/arcrole/concept-label");
        return getLabel(list, language, role, exactMatch);
	}

	static public String getLabel(LinkModelList linkModelList, String language, String role, boolean exactMatch) {
		if (role == null) {
			role = "";
		}
		linkModelList = getSortedLinkModelList(linkModelList);
		for (int i = 0; i < linkModelList.size(); i++) {
			ResourceLinkModel resourceLinkModel = (ResourceLinkModel)linkModelList.get(i);
			// Only the model's own link information is checked here, not its equivalent links as
			// in getLabels.
			LinkInformation linkInformation = resourceLinkModel.getLinkInformation();
			String label_role = linkInformation.getDestLocator().getRole();
			if (label_role == null) {
				label_role = "";
			}
			if (role.equals(label_role)) {
				Label label = (Label)resourceLinkModel.getResource();
				String label_language = label.getLanguage();
				if (exactMatch) {
					if (language.equals(label_language)) {
						return label.getLabelElementsAsString();
					}
				} else {
					if (language.equalsIgnoreCase(label_language)) {
						return label.getLabelElementsAsString();
					}
				}
			}
		}
		// Reached when no label matches the role and language, including for an empty list.
		return "";
	}

	/**
	 * Joins the values of every part with the given namespace and local name, in part order, and
	 * sets hasError once a second match appears. For example, matches "A" and "B" give value "A,
	 * B" with hasError true, and no match gives "" with hasError false.
	 */
	static public ReferenceValue getReferenceValue(Reference reference, String partNamespace, String partLocalName) {
		String value = "";
		ReferenceValue result = new ReferenceValue();
		boolean preceding = false;
		boolean unique = true;
		PartList parts = reference.getParts();
		for (int i = 0; i < parts.size(); i++) {
			Part part = parts.get(i);
			if (partLocalName.equals(part.getLocalName()) && partNamespace.equals(part.getNamespaceURI())) {
				// The separator goes before every match after the first, so no trailing comma is
				// left.
				if (preceding) {
					if (unique) {
						result.hasError = true;
						unique = false;
					}
					value += ", ";
				}
				preceding = true;
				value += part.getValue();
			}
		}
		result.value = value;
		return result;
	}

	// Returns the list sorted with LinkModelComparator.
	static private LinkModelList getSortedLinkModelList(LinkModelList linkModelList) {
		// Empty and one-element lists are already in order and are returned as the same object.
		if (linkModelList.size() < 2) {
			return linkModelList;
		}
		ArrayList list = new ArrayList(linkModelList.size());
		int size = linkModelList.size();
		for (int i = 0; i < size; i++) {
			list.add(linkModelList.get(i));
		}
		Collections.sort(list, linkModelComparator);
		LinkModelListImpl result = new LinkModelListImpl(linkModelList.size());
		size = list.size();
		for (int i = 0; i < size; i++) {
			result.add((LinkModel)list.get(i));
		}
		return result;
	}
}
