/*
 * Static helpers that let the diff code pair objects from two XBRL taxonomy or instance models and
 * render them as text. The lookups by file name, namespace, role URI and arcrole URI all rate
 * candidates through equals, which under INTELLIGENT_DATE compares names with date runs and one
 * draft suffix removed, and under INTELLIGENT_NUMBER scores names by the distance between their
 * embedded numbers. The only static state is three fixed sets of qualified element names; every
 * cache map is owned and passed in by the caller, and the date mode needs a non-null one. The
 * primitive-type helpers query a schema validator inside a synchronized block and give -1 when a
 * declaration is reported as modified or no validator exists. The rest delegate to XBRLUtils and
 * related helpers, build qualified names, and find list positions by reference identity.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.URIHandler;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Utilities for XWand API objects.
 */
public abstract class XWandUtils {
    
    /** One of intelligent modes. */
    public static final short              INTELLIGENT_NONE   = 0;
    
    /** One of intelligent modes. */
    public static final short              INTELLIGENT_DATE   = 1;
    
    /** One of intelligent modes. */
    public static final short              INTELLIGENT_NUMBER = 2;
    
    /**
     * Qualified names of the six extended-link elements of the standard XBRL linkbase namespace,
     * read by isRoleForXLink; the static block fills it and nothing in this class changes it
     * afterwards.
     */
    private static final Set               USED_ON_XLINK      = new HashSet();
    
    /**
     * Arc element names of the same namespace, read by isRoleForArc.
     */
    private static final Set               USED_ON_ARC        = new HashSet();
    
    /**
     * Resource element names (label, reference, footnote), read by isRoleForResource.
     */
    private static final Set               USED_ON_RESOURCE   = new HashSet();

    /** Suffix marking a draft name. */
    public static final String W_DRAFT = "-draft";

    static {
        // Entries use the {namespace}localName form, and HashSet lookup is exact string equality,
        // so usedOn values written with a prefix such as link:label would not match.
        USED_ON_XLINK.add("{http://www.xbrl.org/2003/linkbase}presentationLink");
        USED_ON_XLINK.add("{http://www.xbrl.org/2003/linkbase}calculationLink");
        USED_ON_XLINK.add("{http://www.xbrl.org/2003/linkbase}definitionLink");
        USED_ON_XLINK.add("{http://www.xbrl.org/2003/linkbase}labelLink");
        USED_ON_XLINK.add("{http://www.xbrl.org/2003/linkbase}referenceLink");
        USED_ON_XLINK.add("{http://www.xbrl.org/2003/linkbase}footnoteLink");

        USED_ON_RESOURCE.add("{http://www.xbrl.org/2003/linkbase}label");
        USED_ON_RESOURCE.add("{http://www.xbrl.org/2003/linkbase}reference");
        USED_ON_RESOURCE.add("{http://www.xbrl.org/2003/linkbase}footnote");

        USED_ON_ARC.add("{http://www.xbrl.org/2003/linkbase}presentationArc");
        USED_ON_ARC.add("{http://www.xbrl.org/2003/linkbase}calculationArc");
        USED_ON_ARC.add("{http://www.xbrl.org/2003/linkbase}definitionArc");
        USED_ON_ARC.add("{http://www.xbrl.org/2003/linkbase}labelArc");
        USED_ON_ARC.add("{http://www.xbrl.org/2003/linkbase}referenceArc");
        USED_ON_ARC.add("{http://www.xbrl.org/2003/linkbase}footnoteArc");
    }
    
    /** 
     * Returns whether the given namespace belongs to a XBRL Schema or not. 
     */
    public static final boolean isXbrlSchema(String nsURI) {
        return XBRLStringManager.isXbrlIgnorableNsURI(nsURI);
    }

    /** 
     * Returns whether the given namespace belongs to a XBRL standard Schema or not. 
     */
    public static final boolean isStdXbrlSchema(String nsURI) {
        return XBRLStringManager.isXbrlStdNsURI(nsURI);
    }
    
    /**
     * Returns the XML Schema matching the given schema systemId. 
     */
    public static final XMLSchema getXMLSchemaBySystemId(TaxonomySet taxonomySet, String systemId) {
        return XBRLUtils.getXMLSchemaBySystemId(taxonomySet, systemId);
    }
    
    /**
     * Returns the document whose escaped absolute systemId equals the given systemId. 
     */
    public static final XBRLDocument getDocumentBySystemId(XBRLDocumentList documents, String systemId, URIHandler uriHandler) {
        // Linear scan in list order; each document's systemId is escaped and made absolute by the
        // handler before comparison, so the caller's systemId must already be in that escaped
        // absolute form. The first match wins, a null result from the handler is skipped, and an
        // empty list gives null.
        int length = documents.size();
        for (int i = 0; i < length; i++) {
            XBRLDocument document = documents.get(i);
            String id = uriHandler.getEscapedAbsoluteURI(document.getSystemId());
            if (id != null && id.equals(systemId)) return document;
        }
        return null;
    }

    /**
     * Returns the matched document by name.
     */
    public static final XBRLDocument getDocumentByName(XBRLDocumentList documents, String fileName, boolean intelligent, Map names, Map cache) {
        // Passes no system id, handler or skip set, so the first exact name match in list order is
        // returned without any distance-based tie-break.
        return getDocumentByName(documents, null, fileName, intelligent, null, names, cache, null);
    }

    /**
     * Returns the matched document by name.
     */
    public static final XBRLDocument getDocumentByName(XBRLDocumentList documents, 
                                                       String fileSystemId, 
                                                       String fileName, 
                                                       boolean intelligent,
                                                       URIHandler uriHandler,
                                                       Map names,
                                                       Map cache,
                                                       Set skipSet) {
        // true selects INTELLIGENT_DATE and false INTELLIGENT_NONE; both only ever rate 0 or -1,
        // so only exact matches can come back through this overload.
        return getDocumentByName(documents, fileSystemId, fileName, intelligent ? INTELLIGENT_DATE : INTELLIGENT_NONE, uriHandler, names, cache, skipSet);
    }

    /**
     * Returns the matched document by name.
     * Among several exact matches the one whose systemId is closest to fileSystemId is chosen;
     * without an exact match the approximate match with the lowest rating is returned.
     */
    public static final XBRLDocument getDocumentByName(XBRLDocumentList documents, 
                                                       String fileSystemId, 
                                                       String fileName,
                                                       short mode,
                                                       URIHandler uriHandler,
                                                       Map names,
                                                       Map cache,
                                                       Set skipSet) {
        // Exact matches (rating 0) collect here in list order.
        List appropriates = new ArrayList();
        // Near matches keyed by rating; the TreeMap sorts keys ascending, so its first value is
        // the candidate with the smallest numeric distance, and the containsKey check keeps the
        // earliest document for a tied rating.
        Map nappropriates = new TreeMap();
        int length = documents.size();
        for (int i = 0; i < length; i++) {
            XBRLDocument document = documents.get(i);
            // Skipped documents are identified by their escaped absolute URI, built by the handler
            // when one is given and by StringUtils otherwise, so skipSet entries must be in that
            // form.
            if (skipSet != null) {
                String sublink = null;
                if (uriHandler != null)
                     sublink = uriHandler.getEscapedAbsoluteURI(document.getSystemId());
                else sublink = StringUtils.toEscapedAbsoluteURIString(document.getSystemId());
                if (skipSet.contains(sublink)) continue;
            }
            // The names map caches file names per document object; a document without a systemId
            // gets a null name and is rated -1, so it can never match.
            String localFileName = getName(document, names);
            int rating = localFileName != null ? equals(localFileName, fileName, mode, cache) : -1;
            if (rating == 0) {
                appropriates.add(document);
                // Without a system id there is nothing to break ties with, so the scan stops at
                // the first exact match.
                if (fileSystemId == null) break;
            } else if (rating > 0) {
                // Near matches are recorded only until the first exact match appears; later ones
                // cannot affect the result because any exact match is returned ahead of the
                // near-match map.
                if (appropriates.size() == 0) {
                    Integer key = new Integer(rating);
                    if (!nappropriates.containsKey(key)) nappropriates.put(key, document);
                }
            }
        }
        if (appropriates.size() == 1) {
            return (XBRLDocument)appropriates.get(0);
        } else if (appropriates.size() > 1) {
            if (fileSystemId != null) {
                XBRLDocument appropriate = null;
                // Starting at 1 means a candidate is taken only if its distance rate is strictly
                // below 1, and because the comparison is strict an equal rate keeps the earlier
                // document. Example: rates 0.3 then 0.1 pick the second candidate; rates 0.4 then
                // 0.4 keep the first.
                double min = 1;
                int length2 = appropriates.size();
                for (int i = 0; i < length2; i++) {
                    XBRLDocument appropriate0 = (XBRLDocument)appropriates.get(i);
                    String src = appropriate0.getSystemId();
                    // A candidate without a systemId cannot be measured and is passed over.
                    if (src == null) continue;
                    double val = DiffUtils.getLevenshteinDistanceRate(src, fileSystemId, min);
                    if (val < min) {
                        min = val;
                        appropriate = appropriate0;
                    }
                }
                if (appropriate != null) return appropriate;
            }
            // Reached when fileSystemId is null or no candidate rated below 1; falls back to the
            // first exact match in list order.
            return (XBRLDocument)appropriates.get(0);
        } else {
            // No exact match: the lowest-rated near match, or null when the map is empty, as it
            // always is outside INTELLIGENT_NUMBER.
            Iterator itr = nappropriates.values().iterator();
            if (itr.hasNext()) return (XBRLDocument)itr.next();
        }
        return null;
    }
    
    /**
     * Returns the file name of the given document, caching it in the given map.
     */
    private static String getName(XBRLDocument document, Map cache) {
        // Documents without a systemId are neither named nor cached; otherwise the name comes from
        // StringUtils.getFileName on the raw, still escaped systemId and is stored under the
        // document object.
        String fileName = null;
        String systemId = document.getSystemId();
        if (systemId != null) {
            fileName = (String)cache.get(document);
            if (fileName == null) {
                fileName = StringUtils.getFileName(systemId);
                cache.put(document, fileName);
            }
        }
        return fileName;
    }
    
    /**
     * Returns the matched document by namespace.
     */
    public static final XBRLDocument getDocumentByNamespace(TaxonomySet tset, String namespace, boolean intelligent, Map cache) {
        // No skip set; the boolean chooses date mode or the taxonomy set's own namespace lookup.
        return getDocumentByNamespace(tset, namespace, intelligent, cache, null);
    }
    
    /**
     * Returns the matched document by namespace.
     */
    public static final XBRLDocument getDocumentByNamespace(TaxonomySet tset, String namespace, boolean intelligent, Map cache, Set skipSet) {
        return getDocumentByNamespace(tset, namespace, intelligent ? INTELLIGENT_DATE : INTELLIGENT_NONE, cache, skipSet);
    }

    /**
     * Returns the matched document by namespace.
     */
    public static final XBRLDocument getDocumentByNamespace(TaxonomySet tset, String namespace, short mode, Map cache, Set skipSet) {
        // Every mode other than INTELLIGENT_NONE scans all schemas of the set; INTELLIGENT_NONE
        // asks the set directly, and in that branch skipSet and cache are not consulted.
        if (mode != INTELLIGENT_NONE) {
            Map nappropriates = new TreeMap();
            int length = -1;
            XBRLDocumentList schemas = tset.getAllSchemas();
            length = schemas.size();
            for (int i = 0; i < length; i++) {
                XMLSchema schema = (XMLSchema)schemas.get(i);
                String localNamespace = schema.getTargetNamespace();
                // Here skipSet holds target namespaces, whereas getDocumentByName compares it
                // against document URIs.
                if (skipSet != null && skipSet.contains(localNamespace)) continue;
                int rating = localNamespace != null ? equals(localNamespace, namespace, mode, cache) : -1;
                // The first schema rated exact is returned at once; unlike getDocumentByName there
                // is no tie-break among several schemas that share a namespace.
                if (rating == 0) {
                    return schema;
                } else if (rating > 0) {
                    Integer key = new Integer(rating);
                    if (!nappropriates.containsKey(key)) nappropriates.put(key, schema);
                }
            }
            // Only INTELLIGENT_NUMBER produces positive ratings, so in date mode this map stays
            // empty and the result is null whenever no exact match exists.
            Iterator itr = nappropriates.values().iterator();
            if (itr.hasNext()) return (XBRLDocument)itr.next();
        } else {
            return tset.getXMLSchema(namespace);
        }
        return null;
    }
    
    /**
     * Returns the matched roleType by roleURI.
     */
    public static final RoleType getRoleTypeByRoleURI(TaxonomySet tset, String roleURI, boolean intelligent, Map cache, Set skipSet) {
        return getRoleTypeByRoleURI(tset, roleURI, intelligent ? INTELLIGENT_DATE : INTELLIGENT_NONE, cache, skipSet);
    }
    
    /**
     * Returns the matched roleType by roleURI.
     */
    public static final RoleType getRoleTypeByRoleURI(TaxonomySet tset, String roleURI, short mode, Map cache, Set skipSet) {
        // Role types are searched schema by schema in the order getAllSchemas yields them and,
        // within a schema, in declaration order; the first exact match anywhere is returned.
        if (mode != INTELLIGENT_NONE) {
            Map nappropriates = new TreeMap();
            XBRLDocumentList schemas = tset.getAllSchemas();
            int length = schemas.size();
            for (int i = 0; i < length; i++) {
                XMLSchema schema = (XMLSchema)schemas.get(i);
                RoleTypeList roleTypes = schema.getRoleTypes();
                int length2 = roleTypes.size();
                for (int j = 0; j < length2; j++) {
                    RoleType roleType = roleTypes.get(j);
                    String localRoleURI = roleType.getRoleURI();
                    // Here skipSet holds role URIs.
                    if (skipSet != null && skipSet.contains(localRoleURI)) continue;
                    int rating = localRoleURI != null ? equals(localRoleURI, roleURI, mode, cache) : -1;
                    if (rating == 0) {
                        return roleType;
                    } else if (rating > 0) {
                        Integer key = new Integer(rating);
                        if (!nappropriates.containsKey(key)) nappropriates.put(key, roleType);
                    }
                }
            }
            Iterator itr = nappropriates.values().iterator();
            if (itr.hasNext()) return (RoleType)itr.next();
        } else {
            // Plain mode takes the first role type the set lists for the URI, or null when it
            // lists none.
            RoleTypeList roleTypes = tset.getRoleTypesByRoleURI(roleURI);
            return roleTypes.size() > 0 ? roleTypes.get(0) : null;
        }
        return null;
    }
    
    /**
     * Returns the matched arcroleType by arcroleURI.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(TaxonomySet tset, String arcroleURI, boolean intelligent, Map cache, Set skipSet) {
        return getArcroleTypeByArcroleURI(tset, arcroleURI, intelligent ? INTELLIGENT_DATE : INTELLIGENT_NONE, cache, skipSet);
    }
    
    /**
     * Returns the matched arcroleType by arcroleURI.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(TaxonomySet tset, String arcroleURI, short mode, Map cache, Set skipSet) {
        // Same search as getRoleTypeByRoleURI over arcrole types; skipSet holds arcrole URIs.
        if (mode != INTELLIGENT_NONE) {
            Map nappropriates = new TreeMap();
            XBRLDocumentList schemas = tset.getAllSchemas();
            int length = schemas.size();
            for (int i = 0; i < length; i++) {
                XMLSchema schema = (XMLSchema)schemas.get(i);
                ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
                int length2 = arcroleTypes.size();
                for (int j = 0; j < length2; j++) {
                    ArcroleType arcroleType = arcroleTypes.get(j);
                    String localArcroleURI = arcroleType.getArcroleURI();
                    if (skipSet != null && skipSet.contains(localArcroleURI)) continue;
                    int rating = localArcroleURI != null ? equals(localArcroleURI, arcroleURI, mode, cache) : -1;
                    if (rating == 0) {
                        return arcroleType;
                    } else if (rating > 0) {
                        Integer key = new Integer(rating);
                        if (!nappropriates.containsKey(key)) nappropriates.put(key, arcroleType);
                    }
                }
            }
            Iterator itr = nappropriates.values().iterator();
            if (itr.hasNext()) return (ArcroleType)itr.next();
        } else {
            // First arcrole type the set lists for the URI, or null if there is none.
            ArcroleTypeList arcroleTypes = tset.getArcroleTypesByArcroleURI(arcroleURI);
            return arcroleTypes.size() > 0 ? arcroleTypes.get(0) : null;
        }
        return null;
    }
    
    /**
     * Returns the roleType matching the given id. 
     */
    public static final RoleType getRoleTypeById(XMLSchema schema, String id) {
        // Ids are compared with DiffUtils.equals; the first match in declaration order is
        // returned, or null.
        RoleTypeList roleTypes = schema.getRoleTypes();
        int length = roleTypes.size();
        for (int i = 0; i < length; i++) {
            RoleType roleType = roleTypes.get(i);
            if (DiffUtils.equals(roleType.getId(), id)) return roleType;
        }
        return null;
    }
    
    /**
     * Returns the arcroleType matching the given id. 
     */
    public static final ArcroleType getArcroleTypeById(XMLSchema schema, String id) {
        // Same scan as getRoleTypeById over the schema's arcrole types.
        ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
        int length = arcroleTypes.size();
        for (int i = 0; i < length; i++) {
            ArcroleType arcroleType = arcroleTypes.get(i);
            if (DiffUtils.equals(arcroleType.getId(), id)) return arcroleType;
        }
        return null;
    }
    
    /**
     * Returns whether the given AttrDecl exists or not. 
     */
    public static final boolean existsAttrDecl(TaxonomySet tset, String namespace, String localName) {
        // Missing names, and names in a standard XBRL namespace or the XML Schema namespace, are
        // reported as existing without any lookup, so only taxonomy-defined attributes can be
        // reported missing.
        if (namespace == null || localName == null) return true;
        if (isStdXbrlSchema(namespace)) return true;
        if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) return true;
        // A namespace with no schema in the set counts as missing.
        XMLSchema schema = tset.getXMLSchema(namespace);
        AttrDecl attrDecl = schema != null ? schema.getAttrDeclByName(localName) : null;
        return attrDecl != null;
    }

    /**
     * Returns whether the given ElementDecl exists or not. 
     */
    public static final boolean existsElementDecl(TaxonomySet tset, String namespace, String localName) {
        // Same short-circuits as existsAttrDecl, applied to element declarations.
        if (namespace == null || localName == null) return true;
        if (isStdXbrlSchema(namespace)) return true;
        if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) return true;
        XMLSchema schema = tset.getXMLSchema(namespace);
        ElementDecl elementDecl = schema != null ? schema.getElementDeclByName(localName) : null;
        return elementDecl != null;
    }
    
    /**
     * Returns whether the given DerivedType exists or not. 
     */
    public static final boolean existsDerivedType(TaxonomySet tset, String namespace, String localName) {
        if (namespace == null || localName == null) return true;
        if (isStdXbrlSchema(namespace)) return true;
        if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) return true;
        XMLSchema schema = tset.getXMLSchema(namespace);
        // A type name counts as existing if the schema declares either a simple type or a content
        // type with that local name; the simple type is tried first.
        Object derivedType = schema != null ? schema.getSimpleTypeByName(localName) : null;
        if (derivedType == null) derivedType = schema != null ? schema.getContentTypeByName(localName) : null;
        return derivedType != null;
    }

    /**
     * Returns whether the two names match in the given mode.
     */
    public static final boolean equals(String src, String tar, boolean intelligent, Map cache) {
        // Any non-negative rating counts as a match; since date and plain modes only rate 0 or -1,
        // this is an exact test under the chosen mode.
        return equals(src, tar, intelligent ? INTELLIGENT_DATE : INTELLIGENT_NONE, cache) >= 0;
    }

    /**
     * Compares the two names in the given mode.
     * Returns 0 for a match, a positive distance for a numeric near match and -1 otherwise.
     */
    public static final int equals(String src, String tar, short mode, Map cache) {
        // Identical references, including two nulls, rate 0; a single null never matches.
        final int rslt = -1;
        if (src == tar) {
            return 0;
        } else if (src == null || tar == null) {
            return rslt;
        }
        int srcloop = src.length();
        int tarloop = tar.length();
        // Lengths are compared after subtracting the draft suffix length once if the suffix occurs
        // anywhere, then the names are compared with dates and one draft suffix removed. Example:
        // "a-1111-22-33.xsd" (16 chars) and "a-4444-55-66-draft.xsd" (22 minus 6 gives 16) both
        // reduce to "a-.xsd" and rate 0.
        if (mode == INTELLIGENT_DATE) {
            srcloop -= src.indexOf(W_DRAFT) >= 0 ? W_DRAFT.length() : 0;
            tarloop -= tar.indexOf(W_DRAFT) >= 0 ? W_DRAFT.length() : 0;
            // A hyphenated and a compact date differ by two characters, so "a-1111-22-33.xsd"
            // against "a-44445566.xsd" (16 against 14) rates -1 here before any stripping.
            if (srcloop != tarloop) return rslt;
            // Both stripped forms are read from and stored in cache, which must therefore be
            // non-null in this mode.
            String srcname = getNameWithoutDate(src, cache);
            String tarname = getNameWithoutDate(tar, cache);
            return srcname.equals(tarname) ? 0 : -1;
        } else if (mode == INTELLIGENT_NUMBER) {
            if (srcloop != tarloop) return rslt;
            // The lengths are known to be equal here, so one bound serves charAt on both strings.
            srcloop = src.length();
            tarloop = tar.length();
            for (int i = 0; i < srcloop; i++) {
                char srcc = src.charAt(i);
                char tarc = tar.charAt(i);
                if (srcc != tarc) {
                    if (!(Character.isDigit(srcc) && Character.isDigit(tarc)))
                        return rslt;
                }
            }
            // getNumber throws when the concatenated digits exceed the int range, for example the
            // eleven digits of "r12345678901"; the names are then compared for plain equality
            // instead.
            try {
                int srcno = getNumber(src);
                int tarno = getNumber(tar);
                return Math.abs(srcno - tarno);
            } catch (NumberFormatException ex) {
                return src.equals(tar) ? 0 : -1;
            }
        } else {
            // INTELLIGENT_NONE and any unrecognised mode value fall back to plain string equality.
            return src.equals(tar) ? 0 : -1;
        }
    }
    
    /**
     * Returns the number formed by all digits of the given name, or 0 if it has none.
     */
    private static final int getNumber(String name) throws NumberFormatException {
        // Digits from every position are concatenated even when other characters separate them:
        // "a1b2" yields 12, and a name with no digits yields 0.
        StringBuffer buffer = new StringBuffer();
        int loop = name.length();
        for (int i = 0; i < loop; i++) {
            char c = name.charAt(i);
            if (Character.isDigit(c)) buffer.append(c);
        }
        String s = buffer.toString();
        return s.length() > 0 ? Integer.parseInt(s) : 0;
    }
    
    /**
     * Returns the given name without dates and the draft suffix, caching the result.
     */
    public static final String getNameWithoutDate(String name, Map cache) {
        // The cache is keyed by the original name, so repeated calls for the same name return the
        // stored result without re-scanning.
        String rslt = (String)cache.get(name);
        if (rslt != null) return rslt;
        // The hyphenated yyyy-mm-dd pattern is tried first; the compact eight-digit pattern is
        // tried only when no hyphenated run was found, so a name holding both kinds keeps its
        // compact run.
        rslt = getNameWithoutDate_p1(name);
        if (rslt == null) rslt = getNameWithoutDate_p2(name);
        if (rslt == null) rslt = name;
        // Only the first "-draft" occurrence is cut out. Example: "a-1111-22-33-draft" becomes
        // "a--draft" after date removal and "a-" after this step.
        int index = rslt.indexOf(W_DRAFT);
        if (index >= 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(rslt.substring(0, index));
            buffer.append(rslt.substring(index + W_DRAFT.length()));
            rslt = buffer.toString();
        }
        cache.put(name, rslt);
        return rslt;
    }

    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：Initial. */
    private static final short S_INIT     = 0;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：３桁目. */
    private static final short S_YEAR3    = 3;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：４桁目. */
    private static final short S_YEAR4    = 4;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：ハイフン１个目. */
    private static final short S_F_H      = 5;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：１桁目(月). */
    private static final short S_MONTH1   = 6;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：２桁目(月). */
    private static final short S_MONTH2   = 7;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：ハイフン２个目. */
    private static final short S_S_H      = 8;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：１桁目(日). */
    private static final short S_DAY1     = 9;
    /** 年月日区切り文字列(yyyy-mm-dd)の解析状態：２桁目(日). */
    private static final short S_DAY2     = 10;

    /**
     * yyyy-mm-ddのパターンを除いた名称を取得. 該当が無い場合はnull.
     */
    private static String getNameWithoutDate_p1(String str) {
        // buffer stays null until a run is cut, which is how a null result signals that none was
        // found; head marks the start of the text not yet copied.
        StringBuffer buffer = null;
        int head = 0;
        short state = S_INIT;
        int length = str.length();
        // Digits advance the state through four year digits, a hyphen, two month digits, a hyphen
        // and two day digits; any character that does not fit resets to S_INIT and is not re-read
        // as the start of a new run. Digit values are not range-checked, so "1111-22-33" counts as
        // a date.
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // The ten-character run ended on the previous character, so it spans indices i-10 to
            // i-1; the text from head up to it is copied and the run skipped, then the current
            // character is still examined below. In "a-1111-22-33.xsd" this fires at i=12, copies
            // "a-" and moves head to 12.
            if (state == S_DAY2) {
                if (buffer == null) buffer = new StringBuffer();
                buffer.append(str.substring(head, i - 10));
                head = i;
                state = S_INIT;
            }
            if (c >= '0' && c <= '9') {
                // The second and third year digits (states 1 and 2) have no named constant and are
                // covered by state <= S_YEAR3.
                if (state <= S_YEAR3 || state == S_F_H || state == S_MONTH1 || state == S_S_H || state == S_DAY1)
                     { state++; }
                else { state = S_INIT; }
            } else if (c == '-') {
                if (state == S_YEAR4 || state == S_MONTH2)
                     { state++; }
                else { state = S_INIT; }
            } else {
                state = S_INIT;
            }
        }
        // 文字列の最後が接尾辞の場合
        if (state == S_DAY2) {
            if (buffer == null) buffer = new StringBuffer();
            buffer.append(str.substring(head, str.length() - 10));
            head = str.length();
            state = S_INIT;
        }
        String rslt = null;
        // Appends the remaining tail; for "a-1111-22-33.xsd" that is ".xsd", giving "a-.xsd".
        if (buffer != null) {
            buffer.append(str.substring(head, str.length()));
            rslt = buffer.toString();
        }
        return rslt;
    }

    /**
     * yyyymmddのパターンを除いた名称を取得. 該当が無い場合はnull.
     */
    private static String getNameWithoutDate_p2(String str) {
        // Same copy-and-skip structure as the hyphenated scan, with count holding the number of
        // consecutive ASCII digits.
        StringBuffer buffer = null;
        int head = 0;
        int length = str.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // Eight digits ended on the previous character; they are dropped and count restarts,
            // so the current character begins a new count. A longer run loses only its first eight
            // digits: "123456789" leaves "9".
            if (count == 8) {
                if (buffer == null) buffer = new StringBuffer();
                buffer.append(str.substring(head, i - 8));
                head = i;
                count = 0;
            }
            // Only ASCII digits count here, while the number mode in equals uses
            // Character.isDigit.
            if (c >= '0' && c <= '9') {
                count++;
            } else {
                count = 0;
            }
        }
        // 文字列の最後が接尾辞の場合
        if (count == 8) {
            if (buffer == null) buffer = new StringBuffer();
            buffer.append(str.substring(head, str.length() - 8));
            head = str.length();
            count = 0;
        }
        String rslt = null;
        if (buffer != null) {
            buffer.append(str.substring(head, str.length()));
            rslt = buffer.toString();
        }
        return rslt;
    }

    /**
     * Returns the name of the given Anchor. 
     */
    public static final String getName(Anchor anchor) {
        return XBRLUtils.getName(anchor);
    }
    
    /**
     * Returns the namespace of the given Anchor.
     */
    public static final String getNamespace(Anchor anchor) {
        return XBRLUtils.getNamespace(anchor);
    }
    
    /**
     * Returns the prefix of the given Anchor.
     */
    public static final String getPrefix(Anchor anchor) {
        return XBRLUtils.getPrefix(anchor);
    }
    
    /**
     * Returns the QName of the given Anchor.
     */
    public static final String getQName(Anchor anchor) {
        // The prefix form wins when XBRLUtils reports a prefix; otherwise the name is given in
        // {namespace}local form.
        return getQName(getPrefix(anchor), getNamespace(anchor), getName(anchor));
    }
    
    /**
     * Returns the id of the given Anchor.
     */
    public static final String getId(Anchor decl) {
        return XBRLUtils.getId(decl);
    }
    
    /**
     * Returns the QName using the prefix declared in the given document.
     */
    public static final String getQName(XBRLDocument document, String namespace, String localname) {
        // The prefix is whatever the document declares for the namespace; with no namespace or no
        // declared prefix the {namespace}local form is used.
        return getQName(namespace != null ? document.getNamespacePrefix(namespace) : null,
                        namespace,
                        localname);
    }
    
    /**
     * Returns prefix:localname, or {namespace}localname if there is no prefix.
     */
    public static final String getQName(String prefix, String namespace, String localname) {
        // Any non-null prefix selects the prefixed form, so an empty prefix yields the bare local
        // name rather than the namespace form.
        if (prefix != null) return getQName(prefix, localname);
        return getFQName(namespace, localname);
    }
    
    /**
     * Null or empty local names give ""; an empty prefix gives the bare local name.
     */
    private static final String getQName(String prefix, String localname) {
        if (localname == null || localname.length() == 0) return "";
        return prefix != null && prefix.length() > 0 ? prefix + ":" + localname : localname;
    }
    
    /**
     * A null or empty namespace gives the bare local name; otherwise the result looks like
     * {ns}Assets.
     */
    private static final String getFQName(String namespace, String localname) {
        if (localname == null || localname.length() == 0) return "";
        return namespace != null && namespace.length() > 0 ? "{" + namespace + "}" + localname : localname;
    }
    
    /**
     * Returns the label elements string of the given Label. 
     */
    public static final String getLabelString(Label label) {
        // A null label gives null, not an empty string.
        return label != null ? label.getLabelElementsAsString() : null;
    }

    /**
     * Returns the reference parts string of the given Reference. 
     */
    public static final String getReferenceString(XBRLDocument document, Reference reference) {
        // Parts are rendered as qname='value' joined by ", ", e.g. p:Name='A', p:Number='3'; a
        // reference with no parts gives "", and a null value prints as null through string
        // concatenation.
        if (reference == null) return null;
        StringBuffer buffer = new StringBuffer();
        PartList parts = reference.getParts();
        int length = parts.size();
        for (int i = 0; i < length; i++) {
            Part part = parts.get(i);
            // Names are qualified with the prefixes declared in the given document, so one
            // reference can print differently for documents binding other prefixes.
            String name  = getQName(document, part.getNamespaceURI(), part.getLocalName());
            String value = part.getValue();
            buffer.append(name + "='" + value + "'");
            if (i != length - 1) buffer.append(", ");
        }
        return buffer.toString();
    }
    
    /**
     * Returns the unescaped file name of the given XBRLDocument. 
     */
    public static final String getName(XBRLDocument document) {
        // A null document yields ""; otherwise the file name from StringUtils.getFileName is
        // unescaped.
        String name = "";
        if (document != null) {
            String systemId = document.getSystemId();
            name = StringUtils.toUnescapedURIString(StringUtils.getFileName(systemId));
        }
        return StringUtils.getNonNullString(name);
    }
    
    /**
     * Returns the link type of the given linkbase.
     */
    public static final short getLinkType(Linkbase linkbase) {
        // Link types are the numbers 0 to 5 used as indexes into the per-type linkbase lists; the
        // first list that contains the linkbase decides.
        XMLSchema schema = XBRLUtils.getParentSchema(linkbase);
        // xs:linkbaseRefやxlink:arcroleRef及びxlink:roleRefが存在するschemaから参になっているlinkbase：種別を取得
        if (schema != null) {
            for (short i = 0; i <= 5; i++) {
                if (schema.getLinkbases(i).contains(linkbase)) return i;
            }
        }
        // InstanceのschemaｒefsやarcroleRefs及びroleRefsから参になっているlinkbase：種別を取得
        TaxonomySet tset = linkbase.getOwnerTaxonomySet();
        // Consulted only when no schema list claimed the linkbase.
        for (short i = 0; i <= 5; i++) {
            if (tset.getPrimaryLinkbases(i).contains(linkbase)) return i;
        }
        // 各xlink宣言の最初のリンク情報から種別を取得
        short type = -1;
        // Each extended link contributes the type of its first link information, and links without
        // any are ignored; 0 is also the result when nothing yields a type, so 0 doubles as the
        // fallback.
        XLinkDeclList arcs = linkbase.getXLinkDecls();
        int length = arcs.size();
        for (int i = 0; i < length; i++) {
            LinkInformationList infores = arcs.get(i).getLinkInformationList();
            if (infores.size() > 0) {
                LinkInformation inforeDecl = infores.get(0);
                // Two extended links disagreeing on type give 0 at once.
                if (type >= 0 && type != inforeDecl.getLinkType()) return 0;
                type = inforeDecl.getLinkType();
            }
        }
        // 種別が取得できない場合は0
        return type >= 0 ? type : (short) 0;
    }
    
    /**
     * Returns whether the given roleType is used on an extended link.
     */
    public static final boolean isRoleForXLink(RoleType decl) {
        // True as soon as any usedOn value is one of the extended-link names; a role type with no
        // usedOn entries gives false.
        UsedOnList uons = decl.getUsedOns();
        int length = uons.size();
        for (int i = 0; i < length; i++) {
            String name = uons.get(i).getValue();
            if (name != null) if (USED_ON_XLINK.contains(name)) return true;
        }
        return false;
    }
    
    /**
     * Returns whether the given roleType is used on a resource.
     */
    public static final boolean isRoleForResource(RoleType decl) {
        // Same test as isRoleForXLink against the resource element names.
        UsedOnList uons = decl.getUsedOns();
        int length = uons.size();
        for (int i = 0; i < length; i++) {
            String name = uons.get(i).getValue();
            if (name != null) if (USED_ON_RESOURCE.contains(name)) return true;
        }
        return false;
    }
    
    /**
     * Returns whether the given arcroleType is used on an arc.
     */
    public static final boolean isRoleForArc(ArcroleType decl) {
        // Same test against the arc element names.
        UsedOnList uons = decl.getUsedOns();
        int length = uons.size();
        for (int i = 0; i < length; i++) {
            String name = uons.get(i).getValue();
            if (name != null) if (USED_ON_ARC.contains(name)) return true;
        }
        return false;
    }
    
    /**
     * Whether the given facet element is fixed or not.
     */
    public static final boolean isFixed(Facet facet) {
        // Type codes follow the order of the inline comments, 0 for minExclusive through 9 for
        // whiteSpace, and any other code gives false. Each cast relies on the code matching the
        // facet's class; a mismatch throws ClassCastException.
        boolean fixed = false;
        // minExclusive
        if(facet.getFacetType() == 0){
            fixed = ( (MinExclusive)facet ).isFixed();
        } 
        //minInclusive
        else if (facet.getFacetType() == 1){
            fixed = ( (MinInclusive)facet ).isFixed();
        } 
        //maxExclusive
        else if (facet.getFacetType() == 2){
            fixed = ( (MaxExclusive)facet ).isFixed();
        }
        //maxInclusive
        else if (facet.getFacetType() == 3){
            fixed = ( (MaxInclusive)facet ).isFixed();
        }
        //totalDigits
        else if (facet.getFacetType() == 4){
            fixed = ( (TotalDigits)facet ).isFixed();
        }
        //fractionDigits
        else if (facet.getFacetType() == 5){
            fixed = ( (FractionDigits)facet ).isFixed();
        }
        //length
        else if (facet.getFacetType() == 6){
            fixed = ( (Length)facet ).isFixed();
        }
        //maxLength
        else if (facet.getFacetType() == 7){
            fixed = ( (MaxLength)facet ).isFixed();
        }
        //minLength
        else if (facet.getFacetType() == 8){
            fixed = ( (MinLength)facet ).isFixed();
        }
        //whiteSpace
        else if (facet.getFacetType() == 9){
            fixed = ( (WhiteSpace)facet ).isFixed();
        } 
        return fixed;
    }

    public static final XBRLValidator getValidator(TaxonomySet tset) {
        return XBRLUtils.getValidator(tset);
    }
    
    public static final SchemaCorpus getSchemaCorpus(TaxonomySet tset) {
        return XBRLUtils.getSchemaCorpus(tset);
    }
    
    /**
     * Returns the primitive XMLSchema type of the given attribute, 
     * or -1 if the type is undefined.
     */
    public static final short getPrimitiveType(XBRLDocument document, UserAttrList attrList, String namespace, String localName) {
        // The declaration is looked up only to check whether it is modified; the type itself comes
        // from the attribute list, which must be a UserAttrListImpl or the cast throws.
        TaxonomySet tset = document != null ? getRelatedTaxonomySet(document) : null;
        XMLSchema schema = tset != null && namespace != null ? tset.getXMLSchema(namespace) : null;
        AttrDecl attrDecl = schema != null && localName != null ? schema.getAttrDeclByName(localName) : null;
        // When XMLSchemaUtils reports the declaration as modified, -1 is returned without
        // consulting the attribute list.
        if (attrDecl != null && XMLSchemaUtils.isModified(attrDecl, null)) return -1;
        return ((UserAttrListImpl)attrList).getPrimitiveType(namespace, localName);
    }

    /**
     * Returns the primitive XMLSchema type of the given declaration, 
     * or -1 if the type is undefined.
     */
    public static final short getPrimitiveType(ElementDecl decl) {
        // Only finalized declarations whose validator exists are answered, all others give -1; the
        // validator is locked for the lookup, as in every validator query in this class.
        ElementDeclInt decl0 = (ElementDeclInt)decl;
        if (decl0.isFinalized()) {
            XBRLValidator validator = decl0.getValidator();
            if (validator != null) {
                synchronized (validator) {
                    int elem = decl0.getElementNode();
                    // -1 from getElementNode means the validator has no node for the element.
                    if (elem != -1) return validator.getPrimitiveTypeOfElem(elem);
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the primitive XMLSchema type of the given declaration, 
     * or -1 if the type is undefined.
     */
    public static final short getPrimitiveType(AttrDecl decl) {
        // A fresh visited set per top-level call keeps cycle tracking from carrying over between
        // calls.
        return getPrimitiveType(decl, new HashSet());
    }
    
    /**
     * Returns the primitive XMLSchema type of the given declaration, 
     * or -1 if the type is undefined. The visited set guards against cyclic references.
     */
    private static final short getPrimitiveType(AttrDecl decl, Set visited) {
        // A declaration reached a second time along a ref chain gives -1 instead of recursing
        // without end.
        if (visited.contains(decl)) return -1;
        visited.add(decl);
        XMLSchemaInt schema = (XMLSchemaInt)decl.getOwnerXMLSchema();
        // Modified declarations and schemas without a validator give -1 before any lock is taken.
        if (XMLSchemaUtils.isModified(decl, null)) return -1;
        XBRLValidator validator = schema.getValidator();
        if (validator == null) return -1;
        String typeNsURI = decl.getTypeNamespaceURI();
        String typeLocal = decl.getTypeLocalName();
        String refNsURI = decl.getRefNamespaceURI();
        String refLocal = decl.getRefLocalName();
        synchronized (validator) {
            // Lookup order: the attribute as the validator knows it by namespace and name, then
            // its declared type unless that type is reported modified, then the attribute it
            // refers to through ref, resolved in the owning taxonomy set.
            int attr = validator.getAttr(decl.getNamespace(), decl.getName());
            if (attr != -1) return validator.getPrimitiveTypeOfAttr(attr);
            if (typeNsURI != null && typeLocal != null) {
                TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
                // A modified type falls through to -1; the ref branch is not tried, since it only
                // runs when no type name is set.
                if (!XMLSchemaUtils.isTypeModified(taxonomySet, typeNsURI, typeLocal)) 
                    return validator.getPrimitiveType(typeNsURI, typeLocal);
            } else if (refNsURI != null && refLocal != null) {
                XMLSchema schema0 = schema.getOwnerTaxonomySet().getXMLSchema(refNsURI);
                if (schema0 != null) {
                    AttrDecl decl0 = schema0.getAttrDeclByName(refLocal);
                    // Recursion uses the same visited set; it may take another schema's validator
                    // lock while this one is held, and re-entering the same validator is allowed
                    // by Java monitors.
                    if (decl0 != null) return getPrimitiveType(decl0, visited);
                }
            }
            return -1;
        }
    }
    
    /**
     * Returns the schema owning the derived type of the given facet.
     */
    public static final XMLSchema getOwnerSchema(Facet facet) {
        // Null when the facet has no derived type; the facet must implement FacetInt or the cast
        // throws.
        DerivedType decl = ((FacetInt)facet).getDerivedType();
        return decl != null ? decl.getOwnerXMLSchema() : null;
    }

    /**
     * Returns the primitive XMLSchema type of the given facet, 
     * or -1 if the type is undefined.
     */
    public static final short getPrimitiveType(Facet facet) {
        // Facets without a derived type give -1.
        DerivedType decl = ((FacetInt)facet).getDerivedType();
        return decl != null ? getPrimitiveType(decl) : -1;
    }
    
    /**
     * Returns the primitive XMLSchema type of the given simpleType, 
     * or -1 if the type is undefined.
     */
    public static final short getPrimitiveType(DerivedType decl) {
        return getPrimitiveType(decl, new HashSet());
    }
    
    /**
     * Returns the primitive XMLSchema type of the given simpleType, 
     * or -1 if the type is undefined. The visited set guards against cyclic references.
     */
    private static final short getPrimitiveType(DerivedType type, Set visited) {
        // Same guard and early exits as the attribute version; nothing recurses here, because the
        // base type is resolved by the validator.
        if (visited.contains(type)) return -1;
        visited.add(type);
        XMLSchemaInt schema = (XMLSchemaInt)type.getOwnerXMLSchema();
        if (XMLSchemaUtils.isModified(type, null)) return -1;
        XBRLValidator validator = schema.getValidator();
        if (validator == null) return -1;
        String dtrvNsURI = type.getBaseNamespaceURI();
        String dtrvLocal = type.getBaseLocalName();
        synchronized (validator) {
            // The type is looked up through the validator's attribute lookup by its own namespace
            // and name; a hit returns that node's primitive type.
            int type0 = validator.getAttr(type.getNamespace(), type.getName());
            if (type0 != -1) return validator.getPrimitiveTypeOfAttr(type0);
            // With no base type name nothing can be derived, and a base type reported as modified
            // also gives -1.
            if (dtrvNsURI == null || dtrvLocal == null) return -1;
            TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
            if (XMLSchemaUtils.isTypeModified(taxonomySet, dtrvNsURI, dtrvLocal)) return -1;
            return validator.getPrimitiveType(dtrvNsURI, dtrvLocal);
        }
    }
    
    /**
     * Returns the primitive XMLSchema type of the given part, 
     * or -1 if the type is undefined.
     */
    public static final short getPrimitiveType(XBRLDocument document, Part part) {
        // Needs a finalized taxonomy set; the part's namespace and local name select an element
        // declaration, and a missing name or declaration gives -1.
        TaxonomySetImpl tset = document != null ? getRelatedTaxonomySet(document) : null;
        if (tset == null || !tset.isFinalized()) return -1;
        String namespace = part.getNamespaceURI();
        String localName = part.getLocalName();
        ElementDecl decl = namespace != null && localName != null ? tset.getElementDecl(namespace, localName) : null;
        return decl != null ? getPrimitiveType(decl) : -1;
    }
    
    /**
     * Returns whether the given element is element content element or not. 
     */
    public static final boolean isElementContentElement(XBRLDocument document, String namespace, String localName, XBRLValidator validator) {
        // A declaration reported as modified gives false; otherwise the answer comes from the
        // validator passed in, not from the document's taxonomy set, and a null validator or an
        // element unknown to it gives false.
        TaxonomySet tset = document != null ? getRelatedTaxonomySet(document) : null;
        XMLSchema schema = tset != null && namespace != null ? tset.getXMLSchema(namespace) : null;
        ElementDecl decl = schema != null && localName != null ? schema.getElementDeclByName(localName) : null;
        if (decl != null && XMLSchemaUtils.isModified(decl, null)) return false;
        if (validator != null) synchronized (validator) {
            int elem = validator.getElem(namespace, localName);
            if (elem == -1) return false;
            return validator.isElementContentElement(elem);
        }
        return false;
    }
    
    /**
     * Whether this element has an element or not.
     */
    public static final boolean hasElements(Object xbrlAny) {
        // Only DocumentFragmentHolder contents are inspected; any other object, including null, is
        // treated as having elements.
        if (xbrlAny instanceof DocumentFragmentHolder) {
            DocumentFragmentHolder holder = (DocumentFragmentHolder)xbrlAny;
            if (holder.hasElements()) {
                // The holder must report elements and DOMUtils must also find an element among
                // them.
                return DOMUtils.hasElements(holder.getElements());
            }
            return false;
        }
        return true;
    }
    
    /**
     * Returns the related TaxonomySet of the given XBRLDocument. 
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {
        return XBRLUtils.getRelatedTaxonomySet(document);
    }
    
    /**
     * Returns the definition of the role of the given xlink declaration.
     */
    public static final Definition getDefinition(XLinkDecl xlinkDecl) {
        // Resolves the role of the declaration in the taxonomy set related to its owner document.
        return getDefinition(getRelatedTaxonomySet(xlinkDecl.getOwnerDocument()), 
                             xlinkDecl.getRole());
    }
    
    /**
     * Returns the first non-empty definition of the roleTypes of the given role.
     */
    public static final Definition getDefinition(TaxonomySet schemas, String role) {
        // Role types for the URI are tried in order and the first with non-empty definition text
        // wins; a null set, a null role or no such definition gives null.
        Definition def = null;
        if (schemas != null && role != null) {
            RoleTypeList roleTypes = schemas.getRoleTypesByRoleURI(role);
            for (int i = 0; i < roleTypes.size(); i++) {
                RoleType rtd = roleTypes.get(i);
                def = rtd.getDefinition();
                if (def != null && def.getValue() != null && def.getValue().length() > 0)
                    return def;
            }
        }
        return null;
    }
    
    /**
     * Returns the document matching the given schema systemId. 
     */
    public static final XBRLDocument getDocumentBySystemId(TaxonomySet tset, String systemId) {
        return XBRLUtils.getDocumentBySystemId(tset, systemId);
    }
    
    /**
     * Returns the all document of the given object. 
     */
    public static final XBRLDocumentList getAllDocuments(Object object) {
        return XBRLUtils.getAllDocuments(object);
    }
    
    /**
     * Returns the TaxonomySet of the given Object. 
     */
    public static final TaxonomySet getTaxonomySet(Object object) {
        // An Instance resolves to its taxonomy set; any other object, including null, gives null.
        TaxonomySet tset = null;
        if (object instanceof TaxonomySet) {
            tset = (TaxonomySet)object;
        } else if (object instanceof Instance) {
            tset = ((Instance)object).getTaxonomySet();
        }
        return tset;
    }
    
    /**
     * Returns the Instance of the given Object. 
     */
    public static final Instance getInstance(Object object) {
        // Null for anything that is not an Instance.
        Instance instance = null;
        if (object instanceof Instance) {
            instance = (Instance)object;
        }
        return instance;
    }
    
    /**
     * Returns the links referring to the given declaration.
     */
    public static final Link[] getReferringLinks(ElementDecl decl) {
        return LinkbaseUtils.getReferringLinks(decl);
    }
    
    /**
     * Returns the schemas including the given schema.
     */
    public static final XBRLDocumentList getIncludingSchemas(XMLSchema schema) {
        return XMLSchemaUtils.getIncludingSchemas(schema);
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(XBRLDocumentList list, XBRLDocument object) {
        // Compares with == so an equal but distinct object is not found; the first occurrence is
        // returned, and a null object matches the first null entry.
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(ElementDeclList list, ElementDecl object) {
        // Same identity scan as the document-list overload; every indexOf below repeats it for its
        // own list type.
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(SimpleTypeList list, SimpleType object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(ContentTypeList list, ContentType object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(RoleTypeList list, RoleType object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(ArcroleTypeList list, ArcroleType object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(LinkInformationList list, LinkInformation object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(IsolatedLinkInformationList list, IsolatedLinkInformation object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(XLinkDeclList list, XLinkDecl object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(ResourceList list, Resource object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(XSDocumentationList list, XSDocumentation object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(PartList list, Part object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(GroupDeclList list, GroupDecl object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(AttrDeclList list, AttrDecl object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(AttrGroupDeclList list, AttrGroupDecl object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(MeasureList list, Measure object) {
        int length = list.size();
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
    /**
     * Returns the index of the given object by identity, or -1.
     */
    public static final int indexOf(LinkModelList list, LinkModel object) {
        int length = list.size();
        // Link models are located by identity like the other lists, so callers need the exact
        // instance taken from the list.
        for (int index = 0; index < length; index++) {
            if (list.get(index) == object) return index;
        }
        return -1;
    }
    
}
