/*
 * Static helpers for taxonomy updating. They compare strings safely when null, build prefixed or
 * brace-wrapped names for element declarations, and choose which primary schemas to extend. Others
 * generate IDs not yet used, reverse a taxonomy mapping so that its first and second sides trade
 * places, copy DOM fragments with namespaces remapped through a versioning report, and turn
 * document lists or enumerations into plain lists. The class holds no state: callers own
 * collections such as the collected ID set, and the mapping swap builds a new model instead of
 * changing its input.
 */
package com.belnonex.xml.xbrl.versioning.processor.util;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.versioning.TaxonomyVersioningReport;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.model.ElementDeclComparator;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

@SuppressWarnings({"unchecked"})
public abstract class DTSUpdaterUtils {

  // True when both are the same reference, including when both are null; false when only one is
  // null; otherwise String.equals decides.
  public static final boolean equals(String s1, String s2) {
    if (s1 == s2)
      return true;
    else if (s1 == null || s2 == null)
      return false;
    else
      return s1.equals(s2);
  }

  // Prefers prefix:name, then {namespace}name, then the bare name, and gives null when the name is
  // null or empty; e.g. prefix "ifrs" and name "Assets" give "ifrs:Assets", while no prefix with
  // namespace "urn:x" gives "{urn:x}Assets".
  public static final String getQName(ElementDecl elemDecl) {
    String qname;
    String prefix = elemDecl.getPrefix();
    String nsURI = elemDecl.getNamespace();
    String name = elemDecl.getName();

    if (StringUtils.isNullOrEmpty(name)) {
      qname = null;
    } else if (!StringUtils.isNullOrEmpty(prefix)) {
      qname = new StringBuffer().append(prefix).append(":").append(name).toString();
    } else if (!StringUtils.isNullOrEmpty(nsURI)) {
      qname = new StringBuffer().append("{").append(nsURI).append("}").append(name).toString();
    } else {
      qname = name;
    }
    return qname;
  }

  public static final String getQName(UserElement userElement) {
    return getQName(userElement.getElementDecl());
  }

  // Any element that is not a UserElement yields null instead of a name.
  public static final String getQName(InstanceElement inst) {
    return (inst instanceof UserElement) ? getQName((UserElement) inst) : null;
  }

  public static final String getFQName(ElementDecl elemDecl) {
    return getFQName(elemDecl.getNamespace(), elemDecl.getName());
  }

  public static final String getFQName(UserElement userElement) {
    return getFQName(userElement.getElementDecl());
  }

  public static final String getFQName(InstanceElement inst) {
    return (inst instanceof UserElement) ? getFQName((UserElement) inst) : null;
  }

  // Same rule as getQName without the prefix step: namespace "urn:x" with name "Assets" gives
  // "{urn:x}Assets", an empty namespace gives "Assets", and an empty name gives null.
  public static final String getFQName(String ns, String name) {
    String fqname;
    if (StringUtils.isNullOrEmpty(name)) {
      fqname = null;
    } else if (!StringUtils.isNullOrEmpty(ns)) {
      fqname = new StringBuffer().append("{").append(ns).append("}").append(name).toString();
    } else {
      fqname = name;
    }
    return fqname;
  }

  public static final XMLSchema getXMLSchemaBySystemId(TaxonomySet taxonomySet, String systemId) {
    return XBRLUtils.getXMLSchemaBySystemId(taxonomySet, systemId);
  }

  /**
   * returns the primary schemas that can be edited, or all primary schemas if none can
   */
  public static final XBRLDocumentList getExtensionSchemas(TaxonomySet taxonomySet, TaxonomyEditability editability) {
    XBRLDocumentListImpl editableSchemas = new XBRLDocumentListImpl();
    XBRLDocumentList allSchemas = taxonomySet.getPrimarySchemas();
    // Without an editability rule only the schema at index 0 is chosen; with a rule, every primary
    // schema the rule accepts is chosen.
    final int c1 = allSchemas.size();
    for (int i = 0; i < c1; ++i) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);
      if ((editability == null && i == 0)  // PrimarySchema is only editable in case no TaxonomyEditability is set.
          || editability != null && editability.isEditable(schema)) {
        editableSchemas.add(schema);
      }
    }

    // When no schema qualified, the unfiltered primary list is returned instead of an empty
    // selection.
    if (editableSchemas.size() > 0) {
      return editableSchemas;
    } else {
      return allSchemas;
    }
  }

  // Appends a counter starting at 1 and raises it until the candidate is neither used in the
  // target document nor already in collectedIDs; e.g. template "item" with "item1" taken yields
  // "item2". Because the result is added to the set, calls that share one set never return the
  // same ID, even before the document holds it.
  public static final String createNewID(String tmplID, XBRLDocument targetDocument, Set collectedIDs) {
    int suffix = 1;
    String newID = tmplID + suffix;
    while (targetDocument.isIdUsed(newID) || collectedIDs.contains(newID)) {
      ++suffix;
      newID = tmplID + suffix;
    }

    collectedIDs.add(newID);
    return newID;
  }

  // --------------------------------------
  // Methods to swap mapping infos
  // --------------------------------------

  public static final TaxonomyMappingInfoModel swap(TaxonomyMappingInfoModel mapping) {
    TaxonomySet ts1 = mapping.getFirstTaxonomySet();
    TaxonomySet ts2 = mapping.getSecondTaxonomySet();
    URIMap nsURIMap = mapping.getNamespaceURIMap();
    SystemIdMap urlMap = mapping.getSystemIdMap();
    URIMap xlinkRoleMap = mapping.getXLinkRoleMap();
    URIMap arcRoleMap = mapping.getArcroleMap();
    URIMap resourceRoleMap = mapping.getResourceRoleMap();
    ElementDeclComparator elementDeclMap = mapping.getElementDeclComparator();
    boolean swapped = mapping.isSwapped();

    // The second taxonomy set becomes the first, each map is inverted, and the swapped flag is
    // negated, so the result describes the same mapping read in the other direction.
    return new TaxonomyMappingInfoModel(
        ts2, ts1, swap(nsURIMap), swap(urlMap), swap(xlinkRoleMap),
        swap(arcRoleMap), swap(resourceRoleMap), swap(elementDeclMap),
        !swapped);
  }

  public static final URIMap swap(URIMap uriMap) {
    return DiffUtils.swap(uriMap);
  }

  public static final SystemIdMap swap(SystemIdMap systemIdMap) {
    return DiffUtils.swap(systemIdMap);
  }

  // Builds a new comparator by registering a (second, first) pair for each first declaration and
  // each of its matches, so a one-to-many match becomes several reversed entries.
  public static final ElementDeclComparator swap(ElementDeclComparator elementDeclMap) {
    ElementDeclComparator newElementDeclMap = new ElementDeclComparator();

    Iterator it1 = elementDeclMap.getFirstElementDecls();
    while (it1.hasNext()) {
      ElementDecl ed1 = (ElementDecl) it1.next();
      Iterator it2 = elementDeclMap.getSecondElementDecls(ed1);
      while (it2.hasNext()) {
        ElementDecl ed2 = (ElementDecl) it2.next();
        newElementDeclMap.regist(ed2, ed1);
      }
    }
    return newElementDeclMap;
  }

  // Deep-imports the fragment into its own owner document, which leaves the input untouched. Then,
  // for each schema of the report's from-taxonomy set, it rewrites that schema's target namespace
  // in the copy to the namespace the report maps it to. Namespaces whose mapped URL is the same
  // are skipped.
  public static final DocumentFragment copyDocumentFragment(DocumentFragment docFragIn, TaxonomyVersioningReport report) {
    DocumentFragment docFragOut = (DocumentFragment) docFragIn.getOwnerDocument().importNode(docFragIn, true);
    XBRLDocumentList allSchemas = report.getFromTaxononomySet().getAllSchemas();
    int schemaCount = allSchemas.size();
    for (int i=0; i < schemaCount; ++i) {
      XMLSchema aSchema = (XMLSchema) allSchemas.get(i);
      String fromNS = aSchema.getTargetNamespace();
      String toNS = report.getMappedNsURI(fromNS);
      if (!URIUtils.isSameURL(fromNS, toNS)) {
        NSChanger.changeNamespaceURIsOfNode(docFragOut, fromNS, toNS);
      }
    }
    return docFragOut;
  }

  public static final XBRLDocument removeNamespaceDeclarations(XBRLDocument taxonomySchema) {
    // Taking a snapshot of the URIs before the removals keeps the loop independent of the
    // document's namespace set as it shrinks; the same document object is returned afterwards.
    List nsURIs = toList(taxonomySchema.getNamespaceURIs());
    int size = nsURIs.size();
    for (int i = 0; i < size; ++i) {
      taxonomySchema.removeNamespacePrefix((String) nsURIs.get(i));
    }
    return taxonomySchema;
  }

  // Copies the entries in index order into a new mutable ArrayList.
  public static final List toList(XBRLDocumentList xbrlDocList) {
    List doclist = new ArrayList();
    int count = xbrlDocList.size();
    for (int i=0; i < count; ++i) {
      doclist.add(xbrlDocList.get(i));
    }
    return doclist;
  }

  // Drains the enumeration, so it has no elements left once this returns.
  public static final List toList(Enumeration enu) {
    List doclist = new ArrayList();
    while (enu.hasMoreElements()) {
      doclist.add(enu.nextElement());
    }

    return doclist;
  }
}
