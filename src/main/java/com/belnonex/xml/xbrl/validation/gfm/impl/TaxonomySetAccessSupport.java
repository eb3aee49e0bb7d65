/*
 * Static helpers that pick label text from taxonomy label links and join reference part values.
 * Label lookups first sort the link models with a shared LinkModelComparator. They then keep
 * labels whose destination role equals the requested role, with null counting as empty, and whose
 * language matches exactly or ignoring case. The mapping-table variant further keeps only links
 * whose arc's owning document maps to the element's own schema; without a table it falls back to
 * the unfiltered lookup.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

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

/**
 * <p>TaxonomySetに関する様々な情報を取得するためのクラスです．</p>
 *
 */
class TaxonomySetAccessSupport {
    /**
     * hasError is set when more than one part matched, and value then holds all of them joined.
     */
    public static class ReferenceValue {
        public String value;
        public boolean hasError;
    }

    /**
     * Shared by every sort in getSortedLinkModelList.
     */
    private static Comparator linkModelComparator = new LinkModelComparator();

    /**
     * Returns every matching label in sorted order, or an empty array. For each resource link it
     * takes the first equivalent-or-self link information whose arc's owning document maps, by
     * identity, to schema in mappingTable. Links without one are skipped. language must not be
     * null.
     */
    public static String[] getLabels(LinkModelList linkModelList, String language, String labelRole, XMLSchema schema, boolean isCaseSensitive, Hashtable mappingTable) {
        if (labelRole == null) {
            labelRole = "";
        }
        linkModelList = getSortedLinkModelList(linkModelList);
        ArrayList labels = new ArrayList();
        for (int i = 0; i < linkModelList.size(); i++) {
            ResourceLinkModel resourceLink = (ResourceLinkModel)linkModelList.get(i);
            LinkInformationList linkInformationList = resourceLink.getEquivalentAndSelfLinkInformationList();
            LinkInformation linkInformation = null;
            for (int j = 0; j < linkInformationList.size(); j++) {
                LinkInformation l = linkInformationList.get(j);
                if (schema == mappingTable.get(l.getArc().getOwnerXLinkDecl().getOwnerDocument())) {
                    linkInformation = l;
                    break;
                }
            }
            if (linkInformation != null) {
                String role = linkInformation.getDestLocator().getRole();
                if (role == null) {
                    role = "";
                }
                if (labelRole.equals(role)) {
                    // The label comes from the link model owning the chosen link information,
                    // which can differ from resourceLink when an equivalent link was chosen.
                    Label label = (Label) ((ResourceLinkModel)linkInformation.getOwnerLinkModel()).getResource();
                    String l = label.getLanguage();
                    if (isCaseSensitive) {
                        if (language.equals(l)) {
                            labels.add(label.getLabelElementsAsString());
                        }
                    } else {
                        if (language.equalsIgnoreCase(l)) {
                            labels.add(label.getLabelElementsAsString());
                        }
                    }
                }
            }
        }
        String[] results = new String[labels.size()];
        labels.toArray(results);
        return results;
    }

    /**
     * 与えられたelementおよびラベルロールに関するlabelを一つ取得する．
     * 複数ある場合には、ソートされたlabelのうち先頭のものを返す．
     */
    public static String getLabel(ElementDecl element, String language, String labelRole, boolean isCaseSensitive, Hashtable mappingTable) {
        // Without a mapping table there is no schema filter, so the plain lookup is used.
        if (mappingTable == null) {
            return getLabel(element, language, labelRole, isCaseSensitive);
        }
        XMLSchema schema = element.getOwnerXMLSchema();
        // Limits the links to the standard extended link role and the concept-label arcrole. The
        // fallback below passes null for the link role instead.
        LinkModelList resourceLinkList = element.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink().getResourceModels(element, ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label");
        String[] labels = getLabels(resourceLinkList, language, labelRole, schema, isCaseSensitive, mappingTable);
        // The first label in comparator order wins, and an empty string means no match.
        if (labels.length > 0) {
            return labels[0];
        } else {
            return "";
        }
    }

    /**
     * 与えられたelementおよびラベルロールに関するlabelを一つ取得する．
     * 複数ある場合には、先頭のものを返す．
     */
    public static String getLabel(ElementDecl element, String language, String labelRole, boolean isCaseSensitive) {
        String label = "";
        // Passes no link role, so label links under any extended link role are considered.
        return getLabel(element.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink().getResourceModels(element, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, "http://www.xbrl.org/2003/arcrole/concept-label"), language, labelRole, isCaseSensitive);
    }

    /**
     * linkmodelから，与えられた言語，ロールに該当するラベルを取得する．
     */
    public static String getLabel(LinkModelList linkModelList, String language, String labelRole, boolean isCaseSensitive) {
        // Returns the first match in sorted order, or an empty string. Unlike getLabels, it checks
        // only each link's own link information, not its equivalents.
        if (labelRole == null) {
            labelRole = "";
        }
        linkModelList = getSortedLinkModelList(linkModelList);
        for (int i = 0; i < linkModelList.size(); i++) {
            ResourceLinkModel resourceLink = (ResourceLinkModel) linkModelList.get(i);
            String role = resourceLink.getLinkInformation().getDestLocator().getRole();
            if (role == null) {
                role = "";
            }
            if (labelRole.equals(role)) {
                Label label = (Label) resourceLink.getResource();
                String l = label.getLanguage();
                if (isCaseSensitive) {
                    if (language.equals(l)) {
                        return label.getLabelElementsAsString();
                    }
                } else {
                    if (language.equalsIgnoreCase(l)) {
                        return label.getLabelElementsAsString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Joins the values of every part matching both namespace and local name, in part order.
     * Example: matches "A" then "B" give value "A, B" and hasError true. No match gives an empty
     * value and hasError false.
     */
    public static ReferenceValue getReferenceValue(Reference ref, String namespace, String partName) {
        ReferenceValue result = new ReferenceValue();
        String ret = "";
        boolean isFirst = false;
        boolean isError = false;
        PartList parts = ref.getParts();
        for (int j = 0; j < parts.size(); j++) {
            Part part = parts.get(j);
            if (partName.equals(part.getLocalName()) && namespace.equals(part.getNamespaceURI())) {
                String value = part.getValue();
                // isFirst is true once a match has been appended, so a second match adds the
                // separator and marks the error.
                if (isFirst) {
                    if (!isError) {
                        isError = true;
                        result.hasError = true;
                    }
                    ret += ", ";
                }
                ret += value;
                isFirst = true;
            }
        }
        result.value = ret;
        return result;
    }

    /**
     * Lists with fewer than two entries are returned unchanged. Longer ones are copied into a new
     * list in sorted order, so the input list is never reordered. Collections.sort is stable, so
     * entries that compare equal keep their original order.
     */
    private static LinkModelList getSortedLinkModelList(LinkModelList linkModelList) {
        if (linkModelList.size() < 2) {
            return linkModelList;
        }
        ArrayList arrayList = new ArrayList(linkModelList.size());
        int len = linkModelList.size();
        for (int i = 0; i < len; i++) {
            arrayList.add(linkModelList.get(i));
        }
        Collections.sort(arrayList, linkModelComparator);
        LinkModelListImpl ret = new LinkModelListImpl(linkModelList.size());
        for (int i = 0, len2 = arrayList.size(); i < len2; i++) {
            ret.add((LinkModel)arrayList.get(i));
        }
        return ret;
    }
}
