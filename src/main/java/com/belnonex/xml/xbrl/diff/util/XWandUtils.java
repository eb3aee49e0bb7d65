package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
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

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Utility class for handling X-Wand classes.
 */
public abstract class XWandUtils {

    /**
     * Introspection mode: strings are compared exactly.
     */
    public static final short INTELLIGENT_NONE = 0;

    /**
     * Introspection mode: dates embedded in the strings are ignored.
     */
    public static final short INTELLIGENT_DATE = 1;

    /**
     * Introspection mode: strings differing only in digits are near matches.
     */
    public static final short INTELLIGENT_NUMBER = 2;

    // 拡張リンク要素名
    private static final Set extendedLinkNames = new HashSet();
    // リソース要素名
    private static final Set resourceNames = new HashSet();
    // アーク要素名
    private static final Set arcNames = new HashSet();

    static {

        // 拡張リンク要素
        extendedLinkNames.add(
                    "{http://www.xbrl.org/2003/linkbase}presentationLink");
        extendedLinkNames.add(
                    "{http://www.xbrl.org/2003/linkbase}calculationLink");
        extendedLinkNames.add(
                    "{http://www.xbrl.org/2003/linkbase}definitionLink");
        extendedLinkNames.add(
                    "{http://www.xbrl.org/2003/linkbase}labelLink");
        extendedLinkNames.add(
                    "{http://www.xbrl.org/2003/linkbase}referenceLink");
        extendedLinkNames.add(
                    "{http://www.xbrl.org/2003/linkbase}footnoteLink");


        // リソース要素
        resourceNames.add("{http://www.xbrl.org/2003/linkbase}label");
        resourceNames.add("{http://www.xbrl.org/2003/linkbase}reference");
        resourceNames.add("{http://www.xbrl.org/2003/linkbase}footnote");

        // アーク要素
        arcNames.add("{http://www.xbrl.org/2003/linkbase}presentationArc");
        arcNames.add("{http://www.xbrl.org/2003/linkbase}calculationArc");
        arcNames.add("{http://www.xbrl.org/2003/linkbase}definitionArc");
        arcNames.add("{http://www.xbrl.org/2003/linkbase}labelArc");
        arcNames.add("{http://www.xbrl.org/2003/linkbase}referenceArc");
        arcNames.add("{http://www.xbrl.org/2003/linkbase}footnoteArc");
    }

    /**
     * Returns whether the namespace is XBRL namespace.
     *
     * @param namespace the namespace.
     *
     * @return <code>true</code> if the namespace is XBRL namespace,
     *         otherwise <code>false</code>.
     */
    public static final boolean isXbrlSchema(String namespace) {

        return XBRLStringManager.isXbrlIgnorableNsURI(namespace);
    }

    /**
     * Returns whether the namespace is XBRL namespace.
     *
     * @param namespace the namespace.
     *
     * @return <code>true</code> if the namespace is XBRL namespace,
     *         otherwise <code>false</code>.
     */
    public static final boolean isStdXbrlSchema(String namespace) {

        return XBRLStringManager.isXbrlStdNsURI(namespace);
    }

    /**
     * Gets the <code>XMLSchema</code> associated with the system ID.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param systemId the system ID.
     *
     * @return <code>XMLSchema</code> associated with the system ID,
     *         or <code>null</code> if no match.
     */
    public static final XMLSchema getXMLSchemaBySystemId(TaxonomySet taxonomySet,
                                                                  String systemId) {

        return XBRLUtils.getXMLSchemaBySystemId(taxonomySet, systemId);
    }

    /**
     * Gets the <code>XBRLDocument</code> associated with the system ID.
     *
     * @param documents the collection of all <code>XBRLDocument</code>s.
     * @param systemId the system ID.
     * @param systemIdMap the <code>SystemIdMap</code>.
     *
     * @return <code>XBRLDocument</code> associated with the system ID,
     *         or <code>null</code> if no match.
     */
    public static final XBRLDocument getDocumentBySystemId(XBRLDocumentList documents,
                                                           String systemId,
                                                           SystemIdMap systemIdMap) {
        for (int i = 0, len = documents.size(); i < len; i++) {
            XBRLDocument document = documents.get(i);
            // Each document's system ID is converted to an escaped absolute URI before the
            // comparison, while the argument is compared as given. Callers must therefore pass it
            // in that same escaped absolute form. Documents whose converted ID is null are
            // skipped, and the first match in list order is returned.
            String documentSystemId = systemIdMap.getEscapedAbsoluteURI(document.getSystemId());
            if (documentSystemId != null && documentSystemId.equals(systemId)) {
                return document;
            }
        }
        return null;
    }

    /**
     * Gets the <code>XBRLDocument</code> associated with the file name.
     *
     * @param documents the collection of all <code>XBRLDocument</code>s.
     * @param documentFileName the document file name.
     * @param isIntrospection whether inspects intelligently.
     * @param fileNameCache the cache of document file names.
     * @param stripDateSuffixCache the cache of stripped strings.
     *
     * @return <code>XBRLDocument</code> associated with the file name,
     *         or <code>null</code> if no match.
     */
    public static final XBRLDocument getDocumentByName(XBRLDocumentList documents,
                                                       String documentFileName,
                                                       boolean isIntrospection,
                                                       Map fileNameCache,
                                                       Map stripDateSuffixCache) {
        // True selects the date mode only. The number mode is reachable only through the overload
        // that takes a short, and the same holds for the namespace, role and arcrole lookups.
        return getDocumentByName(documents, documentFileName,
                                 (isIntrospection)
                                     ? INTELLIGENT_DATE : INTELLIGENT_NONE,
                                 fileNameCache, stripDateSuffixCache);
    }

    /**
     * Gets the <code>XBRLDocument</code> associated with the file name.
     *
     * @param documents the collection of all <code>XBRLDocument</code>s.
     * @param documentFileName the document file name.
     * @param enumMode the type of document name introspection mode.
     * @param fileNameCache the cache of document file names.
     * @param stripDateSuffixCache the cache of stripped strings.
     *
     * @return <code>XBRLDocument</code> associated with the file name,
     *         or <code>null</code> if no match.
     */
    public static final XBRLDocument getDocumentByName(XBRLDocumentList documents,
                                                       String documentFileName,
                                                       short enumMode,
                                                       Map fileNameCache,
                                                       Map stripDateSuffixCache) {

        // File names of documents are cached.
        TreeMap candidates = new TreeMap();
        for (int i = 0, len = documents.size(); i < len; i++) {
            XBRLDocument candDoc = documents.get(i);
            String candFileName = getCachedFileName(candDoc, fileNameCache);
            int matched = -1;
            // A document without a system ID has no file name and can never match.
            if (candFileName != null) {
                matched = equals(candFileName,
                                  documentFileName,
                                  enumMode,
                                  stripDateSuffixCache);
            }
            // An exact match ends the search at once, so the first exact match in list order wins,
            // even over earlier near matches.
            if (matched == 0) { // exactly matched
                return candDoc;
            } else if (matched > 0) { // near matched
                Integer key = new Integer(matched);
                if (!candidates.containsKey(key)) {
                    candidates.put(key, candDoc);
                }
            }
        }
        // Returns near matched result.
        Iterator keys = candidates.values().iterator();
        if (keys.hasNext()) {
            return (XBRLDocument) keys.next();
        }

        return null;
    }

    /**
     * Gets the cached file name of each document.
     *
     * @param candDoc the candidate document.
     * @param fileNameCache the cache of document file names.
     *
     * @return the cached file name of each document.
     */
    private static String getCachedFileName(XBRLDocument candDoc,
                                             Map fileNameCache) {
        String candFileName = null;
        String systemId = candDoc.getSystemId();
        if (systemId != null) {
            candFileName = (String) fileNameCache.get(candDoc);
            // The cache is keyed by the document object. A null file name cannot be told apart
            // from a missing entry, so it is recomputed on every call.
            if (candFileName == null) {
                candFileName = StringUtils.getFileName(systemId);
                fileNameCache.put(candDoc, candFileName);
            }
        }
        return candFileName;
    }

    /**
     * Gets the <code>XBRLDocument</code> associated with the namespace.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param namespace the namespace.
     * @param isIntrospection whether inspects intelligently.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return <code>XBRLDocument</code> associated with the namespace,
     *         or <code>null</code> if no match.
     */
    public static final XBRLDocument getDocumentByNamespace(TaxonomySet taxonomySet,
                                                            String namespace,
                                                            boolean isIntrospection,
                                                            Map stripDateSuffixCache) {
        return getDocumentByNamespace(taxonomySet, namespace,
                                      (isIntrospection)
                                          ? INTELLIGENT_DATE : INTELLIGENT_NONE,
                                      stripDateSuffixCache);
    }

    /**
     * Gets the XMLSchema associated with the namespace.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param namespace the namespace.
     * @param enumMode the type of namespace introspection mode.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return <code>XBRLDocument</code> associated with the namespace,
     *         or <code>null</code> if no match.
     */
    public static final XBRLDocument getDocumentByNamespace(TaxonomySet taxonomySet,
                                                            String namespace,
                                                            short enumMode,
                                                            Map stripDateSuffixCache) {
        // Without introspection, the schema is looked up directly.
        if (enumMode == INTELLIGENT_NONE) {
            return taxonomySet.getXMLSchema(namespace);
        }
        TreeMap candidates = new TreeMap();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        for (int i = 0, len = schemas.size(); i < len; i++) {
            // Every entry of getAllSchemas is cast to XMLSchema, so the list must hold only
            // schemas.
            XMLSchema candSchema = (XMLSchema) schemas.get(i);
            String candNamespace = candSchema.getTargetNamespace();
            int matched = -1;
            if (candNamespace != null) {
                matched = equals(candNamespace,
                                  namespace,
                                  enumMode,
                                  stripDateSuffixCache);
            }
            // The first exact match in schema order wins. Otherwise the closest near match is
            // returned, and among equal distances the earliest schema.
            if (matched == 0) { // exactly matched
                return candSchema;
            } else if (matched > 0) { // near matched
                Integer key = new Integer(matched);
                if (!candidates.containsKey(key)) {
                    candidates.put(key, candSchema);
                }
            }
        }
        // Returns near matched result.
        Iterator keys = candidates.values().iterator();
        if (keys.hasNext()) {
            return (XBRLDocument) keys.next();
        }

        return null;
    }

    /**
     * Gets the role type associated with the role URI.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param roleURI the role URI.
     * @param isIntrospection whether inspects intelligently.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return role type associated with the role URI,
     *         or <code>null</code> if no match.
     */
    public static final RoleType getRoleTypeByRoleURI(TaxonomySet taxonomySet,
                                                      String roleURI,
                                                      boolean isIntrospection,
                                                      Map stripDateSuffixCache) {
        return getRoleTypeByRoleURI(taxonomySet, roleURI,
                                    (isIntrospection)
                                     ? INTELLIGENT_DATE : INTELLIGENT_NONE,
                                    stripDateSuffixCache);
    }

    /**
     * Gets the role type associated with the role URI.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param roleURI the role URI.
     * @param enumMode the type of namespace introspection mode.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return role type associated with the role URI,
     *         or <code>null</code> if no match.
     */
    public static final RoleType getRoleTypeByRoleURI(TaxonomySet taxonomySet,
                                                      String roleURI,
                                                      short enumMode,
                                                      Map stripDateSuffixCache) {
        if (enumMode == INTELLIGENT_NONE) {
            RoleTypeList types = taxonomySet.getRoleTypesByRoleURI(roleURI);
            // Without introspection, the first role type registered for the URI is returned.
            // Others that declare the same URI are ignored.
            return (types.size() > 0) ? types.get(0) : null;
        }
        TreeMap candidates = new TreeMap();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Candidates are scanned schema by schema and, within a schema, in declaration order. That
        // order decides which of several candidates with equal distance is kept.
        for (int i = 0, len = schemas.size(); i < len; i++) {
            RoleTypeList candTypes =
                ((XMLSchema) schemas.get(i)).getRoleTypes();
            for (int j = 0, len2 = candTypes.size(); j < len2; j++) {
                RoleType candType = candTypes.get(j);
                String candURI = candType.getRoleURI();
                int matched = -1;
                if (candURI != null) {
                    matched = equals(candURI,
                                      roleURI,
                                      enumMode,
                                      stripDateSuffixCache);
                }
                if (matched == 0) { // exactly matched
                    return candType;
                } else if (matched > 0) { // near matched
                    Integer key = new Integer(matched);
                    if (!candidates.containsKey(key)) {
                        candidates.put(key, candType);
                    }
                }
            }
        }
        // Returns near matched result.
        Iterator keys = candidates.values().iterator();
        if (keys.hasNext()) {
            return (RoleType) keys.next();
        }

        return null;
    }

    /**
     * Gets the arcrole type associated with the arcrole URI.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param arcroleURI the arcrole URI.
     * @param isIntrospection whether inspects intelligently.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return arcrole type associated with the arcrole URI,
     *         or <code>null</code> if no match.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(TaxonomySet taxonomySet,
                                                               String arcroleURI,
                                                               boolean isIntrospection,
                                                               Map stripDateSuffixCache) {
        return getArcroleTypeByArcroleURI(
                                    taxonomySet, arcroleURI,
                                    (isIntrospection)
                                     ? INTELLIGENT_DATE : INTELLIGENT_NONE,
                                    stripDateSuffixCache);
    }

    /**
     * Gets the arcrole type associated with the arcrole URI.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param arcroleURI the arcrole URI.
     * @param enumMode the type of namespace introspection mode.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return arcrole type associated with the arcrole URI,
     *         or <code>null</code> if no match.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(TaxonomySet taxonomySet,
                                                               String arcroleURI,
                                                               short enumMode,
                                                               Map stripDateSuffixCache) {
        if (enumMode == INTELLIGENT_NONE) {
            ArcroleTypeList types = taxonomySet.getArcroleTypesByArcroleURI(arcroleURI);
            // Without introspection, only the first arcrole type registered for the URI is
            // returned.
            return (types.size() > 0) ? types.get(0) : null;
        }
        TreeMap candidates = new TreeMap();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        for (int i = 0, len = schemas.size(); i < len; i++) {
            ArcroleTypeList candTypes = ((XMLSchema) schemas.get(i)).getArcroleTypes();
            for (int j = 0, len2 = candTypes.size(); j < len2; j++) {
                ArcroleType candType = candTypes.get(j);
                String candURI = candType.getArcroleURI();
                int matched = -1;
                if (candURI != null) {
                    matched = equals(candURI,
                                      arcroleURI,
                                      enumMode,
                                      stripDateSuffixCache);
                }
                if (matched == 0) { // exactly matched
                    return candType;
                } else if (matched > 0) { // near matched
                    Integer key = new Integer(matched);
                    if (!candidates.containsKey(key)) {
                        candidates.put(key, candType);
                    }
                }
            }
        }

        // Returns near matched result.
        Iterator keys = candidates.values().iterator();
        if (keys.hasNext()) {
            return (ArcroleType) keys.next();
        }

        return null;
    }

    /**
     * Gets the role type associated with the role type ID.
     *
     * @param schema the <code>XMLSchema</code>.
     * @param roleTypeId the role type ID.
     *
     * @return role type associated with the role type ID,
     *         or <code>null</code> if no match.
     */
    public static final RoleType getRoleTypeById(XMLSchema schema,
                                                 String roleTypeId) {
        RoleTypeList types = schema.getRoleTypes();
        for (int i = 0, len = types.size(); i < len; i++) {
            RoleType type = types.get(i);
            // The first role type in declaration order with a matching ID is returned.
            if (DiffUtils.equals(type.getId(), roleTypeId)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Gets the arcrole type associated with the arcrole type ID.
     *
     * @param schema the <code>XMLSchema</code>.
     * @param arcroleTypeId the arcrole type ID.
     *
     * @return arcrole type associated with the arcrole type ID,
     *         or <code>null</code> if no match.
     */
    public static final ArcroleType getArcroleTypeById(XMLSchema schema,
                                                       String arcroleTypeId) {
        ArcroleTypeList types = schema.getArcroleTypes();
        for (int i = 0, len = types.size(); i < len; i++) {
            ArcroleType type = types.get(i);
            // The first arcrole type in declaration order with a matching ID is returned.
            if (DiffUtils.equals(type.getId(), arcroleTypeId)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns whether the attribute exists.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param namespace the namespace.
     * @param name the attribute name.
     *
     * @return <code>true</code> if the attribute exists,
     *         otherwise <code>false</code>.
     */
    public static final boolean existsAttrDecl(TaxonomySet taxonomySet,
                                               String namespace, String name) {
        // A null namespace or name is treated as nothing to check and is reported as existing.
        if (namespace == null || name == null) {
            return true;
        }
        // Names in the standard XBRL namespaces and the XML Schema namespace are reported as
        // existing without any lookup. A namespace with no schema in the set reports false.
        if (isStdXbrlSchema(namespace)
                || "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
            return true;
        }

        XMLSchema schema = taxonomySet.getXMLSchema(namespace);
        return ((schema != null) ? schema.getAttrDeclByName(name)
                                  : null) != null;
    }

    /**
     * Returns whether the element exists.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param namespace the namespace.
     * @param name the element name.
     *
     * @return <code>true</code> if the element exists,
     *         otherwise <code>false</code>.
     */
    public static final boolean existsElementDecl(TaxonomySet taxonomySet,
                                                  String namespace, String name) {

        // The same rules as for attributes apply: null input and the standard namespaces report
        // true, and an unknown namespace reports false.
        if (namespace == null || name == null) {
            return true;
        }
        if (isStdXbrlSchema(namespace)
                || "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
            return true;
        }

        XMLSchema schema = taxonomySet.getXMLSchema(namespace);
        return ((schema != null) ? schema.getElementDeclByName(name)
                                  : null) != null;
    }

    /**
     * Returns whether the derived type exists.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param namespace the namespace.
     * @param name the derived type name.
     *
     * @return <code>true</code> if the derived type exists,
     *         otherwise <code>false</code>.
     */
    public static final boolean existsDerivedType(TaxonomySet taxonomySet,
                                                  String namespace,
                                                  String name) {
        if (namespace == null || name == null) {
            return true;
        }
        if (isStdXbrlSchema(namespace)
                || "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
            return true;
        }

        XMLSchema schema = taxonomySet.getXMLSchema(namespace);
        // Simple types are looked up first. Content types are consulted only when no simple type
        // of that name exists.
        Object type = (schema != null) ? schema.getSimpleTypeByName(name)
                                  : null;
        if (type == null) {
            type = (schema != null) ? schema.getContentTypeByName(name)
                                  : null;
        }
        return type != null;
    }

    /**
     * Returns whether both strings are equal.
     *
     * <p>This method tolerates dates embedded in the strings
     * when introspection is enabled.</p>
     *
     * @param masterStr the first string
     * @param testStr the second string
     * @param isIntrospection whether inspects intelligently.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return <code>true</code> if the strings are equal,
     *         otherwise <code>false</code>.
     */
    public static final boolean equals(String masterStr, String testStr,
                                       boolean isIntrospection,
                                       Map stripDateSuffixCache) {
        // This overload only passes the exact or the date mode. Neither returns a positive
        // distance, so ">= 0" means an exact or date-stripped match.
        return equals(masterStr, testStr,
                      (isIntrospection)
                          ? INTELLIGENT_DATE : INTELLIGENT_NONE,
                      stripDateSuffixCache) >= 0;
    }

    /**
     * Compares both strings.
     *
     * <p>Depending on the mode, this method tolerates dates embedded
     * in the strings or differing digits.</p>
     *
     * @param masterStr the first string
     * @param testStr the second string
     * @param enumMode the type of value introspection mode.
     * @param stripDateSuffixCache the cache of stripped namespaces.
     *
     * @return <code>0</code> if the strings are equal, a positive distance
     *         if they nearly match, otherwise <code>-1</code>.
     */
    public static final int equals(String masterStr, String testStr,
                                   short enumMode,
                                   Map stripDateSuffixCache) {
        // The same instance, including two nulls, counts as an exact match. A single null never
        // matches.
        if (masterStr == testStr) {
            return 0;
        }
        // The length check runs before any mode is applied, so in the date mode both strings must
        // already have the same length. "a2008-03-31" and "a" do not match even though the first
        // strips to "a".
        if (masterStr == null || testStr == null
                || masterStr.length() != testStr.length()) {
            return -1;
        }
        if (enumMode == INTELLIGENT_DATE) {
            // The date mode never yields a positive distance. A match after stripping counts as
            // exact (0), so the lookups return the first such candidate in list order rather than
            // ranking near matches.
            return stripDateSuffix(masterStr, stripDateSuffixCache).equals(
                    stripDateSuffix(testStr, stripDateSuffixCache)) ? 0 : -1;
        } else if (enumMode == INTELLIGENT_NUMBER) {
            // Checks if the format of digit is same.
            for (int i = 0, len = masterStr.length(); i < len; i++) {
                char chM = masterStr.charAt(i);
                char chT = testStr.charAt(i);
                if (chM != chT
                        && (!Character.isDigit(chM) || !Character.isDigit(chT))) {
                    return -1;
                }
            }
            // The distance is the difference between all digits of each string read as one number.
            // For "role2008" against "role2010" it is |2008 - 2010| = 2. Both digit strings have
            // the same length and the same positions, so the distance is 0 only when the strings
            // are identical.
            try {
                // Compares strings by digit.
                return Math.abs(parseDigits(masterStr) - parseDigits(testStr));
            } catch (NumberFormatException ex) {
                return masterStr.equals(testStr) ? 0 : -1;
            }
        }
        return masterStr.equals(testStr) ? 0 : -1;
    }

    /**
     * Returns the number parsed from the string.
     *
     * @param str the string.
     *
     * @return the number parsed from the string.
     */
    private static final int parseDigits(String str)
                                        throws NumberFormatException {
        // All digits are concatenated regardless of what separates them. "a1-b23" gives 123, and a
        // string without digits gives 0.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, len = str.length(); i < len; i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                buffer.append(ch);
            }
        }
        String numStr = buffer.toString();
        return (numStr.length() > 0) ? Integer.parseInt(numStr) : 0;
    }

    /**
     * Gets the stripped string by deleting the date.
     *
     * @param origStr the original string.
     * @param stripDateSuffixCache the cache of splitted strings
     *                             that is separated by dates.
     *
     * @return stripped string by deleting the date.
     */
    private static final String stripDateSuffix(String origStr,
                                                Map stripDateSuffixCache) {
        // Results are cached by the original string, including strings without a date, which map
        // to themselves. The map must not be null whenever the date mode is used, and it gains one
        // entry per distinct string compared.
        String stripped = (String) stripDateSuffixCache.get(origStr);
        if (stripped != null) {
            return stripped;
        }
        StringBuffer buffer = null;
        // starting position of next string
        int startPos = 0;
        // number of characters matched of a YYYY-MM-DD date
        int status = 0;
        // Every YYYY-MM-DD run anywhere in the string is removed, not only a trailing one. For
        // example, "ns/2008-03-31/core/2008-04-01" becomes "ns//core/". Text right after a date is
        // kept even when it starts with a digit, because status restarts from 0 after each cut.
        for (int i = 0, len = origStr.length(); i < len; i++) {
            char ch = origStr.charAt(i);
            // A status of 10 means the ten characters just before position i form a complete
            // YYYY-MM-DD date. The date is cut here, before the current character is examined. The
            // text from the last cut up to the date start (i - 10) is kept, and the next kept text
            // starts at i. For "a2008-03-31b" the date ends before i = 11, so "a" is kept and
            // startPos becomes 11.
            if (status == 10) {
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.append(origStr.substring(startPos, i - 10));
                startPos = i;
                status = 0;
            }
            // If the character is a digit at a digit position,
            // status is increased.
            if (ch >= '0' && ch <= '9') {
                // Positions 0-3, 5-6 and 8-9 of the pattern take digits, and positions 4 and 7
                // take '-'. A character that breaks a partial match resets status to 0; it does
                // not start a new match. So a date directly preceded by a digit, as in
                // "12008-03-31", is not recognised. The same holds for a date directly after a
                // broken partial date, as in "2008-12008-03-31".
                if (status <= 3 || status == 5 || status == 6
                        || status == 8 || status == 9) {
                    status++;
                } else {
                    status = 0;
                }
            // If the character is '-' at a separator position,
            // status is increased.
            } else if (ch == '-') {
                if (status == 4 || status == 7) {
                    status++;
                } else {
                    status = 0;
                }
            } else {
                status = 0;
            }
        }
        // The check at the top of the loop never sees a date that ends at the last character, so
        // such a date is cut here.
        if (status == 10) {
            if (buffer == null) {
                buffer = new StringBuffer();
            }
            buffer.append(origStr.substring(startPos, origStr.length() - 10));
            startPos = origStr.length();
            status = 0;
        }

        // A null buffer means no date was found, and the original string is used unchanged.
        if (buffer != null) {
            // Adds the last string separated by the date.
            buffer.append(origStr.substring(startPos, origStr.length()));
            stripped = buffer.toString();
        } else {
            stripped = origStr;
        }
        stripDateSuffixCache.put(origStr, stripped);
        return stripped;
    }

    /**
     * Gets the name of the anchor.
     *
     * @param anchor the anchor.
     * @return the name of the anchor.
     */
    public static final String getName(Anchor anchor) {
        return XBRLUtils.getName(anchor);
    }

    /**
     * Gets the namespace of the anchor.
     *
     * @param anchor the anchor.
     * @return the namespace of the anchor.
     */
    public static final String getNamespace(Anchor anchor) {
        return XBRLUtils.getNamespace(anchor);
    }

    /**
     * Gets the prefix of the anchor.
     *
     * @param anchor the anchor.
     * @return the prefix of the anchor.
     */
    public static final String getPrefix(Anchor anchor) {
        return XBRLUtils.getPrefix(anchor);
    }

    /**
     * Gets the qualified name(QName) of the anchor.
     *
     * @param anchor the anchor.
     * @return the qualified name of the anchor.
     */
    public static final String getQName(Anchor anchor) {
        // The anchor's own prefix is preferred. Only when it is null is the namespace written in
        // braces.
        return getQName(getPrefix(anchor),
                         getNamespace(anchor),
                         getName(anchor));
    }

    /**
     * Returns the id of the anchor.
     *
     * @param anchor the anchor.
     *
     * @return the id of the anchor,
     *         or <code>null</code> if the anchor has not id.
     */
    public static final String getId(Anchor anchor) {
        return XBRLUtils.getId(anchor);
    }

    /**
     * Gets the name in the qualified name(QName) format.
     *
     * @param document the document.
     * @param namespace the namespace.
     * @param name the local name.
     *
     * @return the name in the QName format.
     */
    public static final String getQName(XBRLDocument document,
                                        String namespace, String name) {
        // The prefix is whatever the document maps to the namespace. When it maps none, the name
        // is written with the namespace in braces.
        String prefix = null;
        if (namespace != null) {
            prefix = document.getNamespacePrefix(namespace);
        }
        return getQName(prefix, namespace, name);
    }

    /**
     * Gets the name in the qualified name(QName) format.
     * If the prefix is not <code>null</code>,
     * the name in the QName format is converted into the Prefixed Name format.
     * If the prefix is <code>null</code>,
     * the name in the QName format is converted into
     * the Clark notation format.
     *
     * @param prefix the prefix.
     *        If this is <code>null</code>, the name is written as the
     *        namespace URI in braces followed by the local name.
     * @param namespace the namespace.
     * @param name the local name.
     *
     * @return the name in the QName format.
     */
    public static final String getQName(String prefix,
                                        String namespace, String name) {
        // For example, getQName("ex", "ns", "Sales") gives "ex:Sales", and getQName(null, "ns",
        // "Sales") gives "{ns}Sales". A null prefix combined with a null or empty namespace gives
        // the bare local name.
        if (prefix != null) {
            return toPrefixedName(prefix, name);
        } else {
            return toClarkName(namespace, name);
        }
    }

    /**
     * Converts QName-format string into Prefixed Name format.
     * If the argument "localName" is <code>null</code> or "<code></code>",
     * this method returns "<code></code>".
     *
     * @param prefix the Prefix.
     * @param localName the name string in the local name.
     *
     * @return The string of QName-format
     */
    private static final String toPrefixedName(String prefix, String localName) {

        if (localName == null || localName.length() == 0) return "";

        // An empty prefix gives the bare local name, just as no prefix would.
        if (prefix != null && prefix.length() > 0 ) {
                return new StringBuffer().append(prefix).append(":")
                                         .append(localName).toString();
        }
        return localName;
    }

    /**
     * Converts QName-format string into Clark notation format.
     * If the argument "localName" is <code>null</code> or "<code></code>",
     * this method returns "<code></code>".
     *
     * @param namespace the namespace.
     * @param localName the name string in the local name.
     *
     * @return the name in Clark notation.
     */
    private static final String toClarkName(String namespace, String localName) {

        if (localName == null || localName.length() == 0) return "";

        // An empty namespace gives the bare local name, which cannot be told apart from a name in
        // no namespace.
        if (namespace != null && namespace.length() > 0) {
            return new StringBuffer().append("{")
                                     .append(namespace)
                                     .append("}").append(localName).toString();
        }
        return localName;
    }

    /**
     * Returns the string of label.
     *
     * @param label the <code>Label</code>.
     *
     * @return the string of label.
     */
    public static final String getLabelString(Label label) {
        // A null label gives null, not an empty string.
        return (label != null) ? label.getLabelElementsAsString() : null;
    }

    /**
     * Returns the string of reference.
     *
     * @param doc the <code>XBRLDocument</code>.
     * @param reference the <code>Reference</code>.
     *
     * @return the string of reference.
     */
    public static final String getReferenceString(XBRLDocument doc,
                                                Reference reference) {
        // A null reference gives null, while a reference without parts gives "".
        if (reference == null) return null;

        StringBuffer buff = new StringBuffer();
        PartList parts = reference.getParts();

        for (int i = 0, len = parts.size(); i < len; i++) {
            Part part = parts.get(i);
            String name = getQName(doc,
                                   part.getNamespaceURI(),
                                   part.getLocalName());
            String value = part.getValue();
            // Each part is written as name='value', and parts are joined by ", " with no trailing
            // separator, e.g. "ex:Name='IAS', ex:Number='7'". A null value is written as the text
            // null, and a reference without parts gives "".
            buff.append(name + "='" + value + "'");
            if (i != len - 1) {
                buff.append(", ");
            }
        }
        return buff.toString();
    }

    /**
     * Gets the file name of the XBRL document.
     *
     * @param doc the <code>XBRLDocument</code>.
     *
     * @return the file name of the XBRL document.
     *
     */
    public static final String getName(XBRLDocument doc) {

        // A null document gives "". The file name is taken from the system ID first and then
        // unescaped.
        return StringUtils.getNonNullString((doc != null)
                ? StringUtils.toUnescapedURIString(
                        StringUtils.getFileName(doc.getSystemId()))
                : "");
    }

    /**
     * Gets the linkbase type.
     *
     * @param linkbase the <code>Linkbase</code>.
     *
     * @return the linkbase type.
     */
    public static final short getLinkType(Linkbase linkbase) {

        // Tries to get the link types from the parent schema.
        XMLSchema schema = XBRLUtils.getParentSchema(linkbase);
        // Link type codes 0 to 5 are tried in order, and the first list that contains the linkbase
        // decides. A linkbase listed under several codes gets the lowest one.
        if (schema != null) {
            for (short i = 0; i <= 5; i++) {
                if (schema.getLinkbases(i).contains(linkbase)) {
                    return i;
                }
            }
        }

        // Tries to get the link types from the primary linkbases.
        TaxonomySet ts = linkbase.getOwnerTaxonomySet();
        // This is reached when the linkbase has no parent schema or is not listed there.
        for (short i = 0; i <= 5; i++) {
            if (ts.getPrimaryLinkbases(i).contains(linkbase)) {
                return i;
            }
        }

        // Tries to get the link types from the first arc of each XLink.
        // If the link types differ, returns 0.
        short detected = -1;
        XLinkDeclList extendedLinks = linkbase.getXLinkDecls();
        for (int i = 0, len1 = extendedLinks.size(); i < len1; i++) {
            XLinkDecl extended = extendedLinks.get(i);
            LinkInformationList arcs = extended.getLinkInformationList();
            // Only the first arc of each extended link is inspected, and links without arcs are
            // skipped. If all inspected arcs agree, their type is returned. If they disagree, or
            // no link has an arc, 0 is returned, which is the same value as the first code tried
            // above.
            if (arcs.size() > 0) {
                LinkInformation arc = arcs.get(0);
                if (detected < 0) {
                    detected = arc.getLinkType();
                } else if (detected != arc.getLinkType()) {
                    return (short) 0;
                }
            }
        }
        return (detected >= 0) ? detected : (short) 0;
    }

    /**
     * Returns whether the role URI is for extended links or not.
     *
     * @param roleType the <code>RoleType</code>.
     *
     * @return the <code>true</code> if the role URI is for extended links,
     *         otherwise <code>false</code>.
     */
    public static final boolean isRoleForXLink(RoleType roleType) {
        return isRoleFor(roleType, extendedLinkNames);
    }

    /**
     * Returns whether the role URI is for resources or not.
     *
     * @param roleType the <code>RoleType</code>.
     *
     * @return the <code>true</code> if the role URI is for resources,
     *         otherwise <code>false</code>.
     */
    public static final boolean isRoleForResource(RoleType roleType) {
        return isRoleFor(roleType, resourceNames);
    }

    /**
     * Returns whether the arcrole URI is for arcs or not.
     *
     * @param arcroleType the <code>ArcroleType</code>.
     *
     * @return the <code>true</code> if the arcrole URI is for arcs,
     *         otherwise <code>false</code>.
     */
    public static final boolean isRoleForArc(ArcroleType arcroleType) {
        return isRoleFor(arcroleType, arcNames);
    }

    /**
     * Returns whether the role type or arcrole type is used on
     * one of the given element names.
     *
     * @param type the <code>RoleType</code> or <code>ArcroleType</code>.
     * @param names the element names in Clark notation.
     *
     * @return the <code>true</code> if a usedOn value is in the names,
     *         otherwise <code>false</code>.
     */
    private static final boolean isRoleFor(Object type, Set names) {
        // Any object that is not a RoleType is cast to ArcroleType.
        UsedOnList usedOns = (type instanceof RoleType)
                                ? ((RoleType) type).getUsedOns()
                                : ((ArcroleType) type).getUsedOns();

        for (int i = 0, size = usedOns.size(); i < size; i++) {
            String usedOn = usedOns.get(i).getValue();
            // usedOn values are compared as exact strings against the names in the static sets,
            // which are written as the namespace in braces followed by the local name. A usedOn
            // value in prefixed form does not match.
            if (usedOn != null && names.contains(usedOn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the facet is fixed.
     *
     * @param facet the <code>Facet</code>.
     *
     * @return <code>true</code> if the facet is fixed,
     *         otherwise <code>false</code>.
     */
    public static final boolean isFixed(Facet facet) {

        boolean isFixed = false;
        // Facet type codes 0 to 9 select the concrete facet class for the cast, and any other code
        // reports not fixed. The code must agree with the facet's class, or the cast throws
        // ClassCastException.
        if (facet.getFacetType() == Facet.FACET_TYPE_MIN_EXCLUSIVE) {
            isFixed = ((MinExclusive) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_MIN_INCLUSIVE) {
            isFixed = ((MinInclusive) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_MAX_EXCLUSIVE) {
            isFixed = ((MaxExclusive) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_MAX_INCLUSIVE) {
            isFixed = ((MaxInclusive) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_TOTAL_DIGITS) {
            isFixed = ((TotalDigits) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_FRACTION_DIGITS) {
            isFixed = ((FractionDigits) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_LENGTH) {
            isFixed = ((Length) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_MAX_LENGTH) {
            isFixed = ((MaxLength) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_MIN_LENGTH) {
            isFixed = ((MinLength) facet).isFixed();
        } else if (facet.getFacetType() == Facet.FACET_TYPE_WHITE_SPACE) {
            isFixed = ((WhiteSpace) facet).isFixed();
        }
        return isFixed;
    }

    /**
     * Returns the <code>XBRLValidator</code> associated with the
     * <code>TaxonomySet</code>.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     *
     * @return the <code>XBRLValidator</code> associated with the
     *         <code>TaxonomySet</code>.
     */
    public static final XBRLValidator getValidator(TaxonomySet taxonomySet) {

        return XBRLUtils.getValidator(taxonomySet);
    }

    /**
     * Returns the <code>SchemaCorpus</code> associated with the
     * <code>TaxonomySet</code>.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     *
     * @return the <code>SchemaCorpus</code> associated with the
     *         <code>TaxonomySet</code>.
     */
    public static final SchemaCorpus getSchemaCorpus(TaxonomySet taxonomySet) {

        return XBRLUtils.getSchemaCorpus(taxonomySet);
    }

    /**
     * Returns the primitive type of the attribute.
     *
     * @param doc the <code>XBRLDocument</code>.
     * @param userAttrList the <code>UserAttrList</code>.
     * @param namespace the namespace.
     * @param name the attribute local name.
     *
     * @return the primitive type of the attribute,
     *         or -1 if its declaration is modified.
     */
    public static final short getPrimitiveType(XBRLDocument doc,
                                               UserAttrList userAttrList,
                                               String namespace, String name) {
        TaxonomySet taxonomySet = null;
        XMLSchema schema = null;
        AttrDecl attrDecl = null;
        if (doc != null) {
            taxonomySet = getRelatedTaxonomySet(doc);
        }
        if (taxonomySet != null && namespace != null) {
            schema = taxonomySet.getXMLSchema(namespace);
        }
        if (schema != null && name != null) {
            attrDecl = schema.getAttrDeclByName(name);
        }
        // If the attribute is declared in the related taxonomy set and XMLSchemaUtils reports that
        // declaration as modified, -1 is returned without consulting the attribute list. When no
        // declaration is found, the list is consulted anyway. The list must be a UserAttrListImpl
        // because of the cast.
        if (attrDecl != null
                && XMLSchemaUtils.isModified(attrDecl, null)) {
            return -1;
        }
        return ((UserAttrListImpl) userAttrList)
                            .getPrimitiveType(namespace, name);
    }

    /**
     * Returns the primitive type of the element declaration.
     * If the element declaration is not finalized,
     * the method returns -1.
     *
     * @param elemDecl the <code>ElementDecl</code>.
     *
     * @return the primitive type of the element declaration.
     */
    public static final short getPrimitiveType(ElementDecl elemDecl) {

        ElementDeclInt elemDeclInt = (ElementDeclInt) elemDecl;
        // Only finalized declarations are looked up in the validator. An unfinalized declaration
        // gives -1.
        if (elemDeclInt.isFinalized()) {
            // If the element is in the taxonomy set,
            // returns the primitive type.
            XBRLValidator validator = elemDeclInt.getValidator();
            if (validator != null) {
                // Validator calls here and elsewhere in this class are made while holding the
                // validator's monitor. They are therefore serialized against other code that locks
                // the same validator.
                synchronized (validator) {
                    int elemNo = elemDeclInt.getElementNode();
                    // An element node of -1 means the element has no node in the validator.
                    if (elemNo == -1) {
                        return -1;
                    }
                    return validator.getPrimitiveTypeOfElem(elemNo);
                }
            }
        }
        return -1;
    }

    /**
     * Returns the primitive type of the attribute declaration.
     * If the primitive type cannot be determined,
     * the method returns -1.
     *
     * @param attrDecl the <code>AttrDecl</code>.
     *
     * @return the primitive type of the attribute declaration.
     */
    public static final short getPrimitiveType(AttrDecl attrDecl) {

        return resolveAttrPrimitiveType(attrDecl, new HashSet());
    }

    // The set of visited declarations guards against reference cycles.
    private static final short resolveAttrPrimitiveType(AttrDecl attrDecl,
                                                        Set set) {
        // The declaration is recorded before any check. A ref chain that leads back to a visited
        // declaration then returns -1 instead of recursing without end.
        if (set.contains(attrDecl)) {
            return -1;
        }
        set.add(attrDecl);

        XMLSchemaInt schema = (XMLSchemaInt) attrDecl.getOwnerXMLSchema();
        // A modified declaration gives -1 before the validator is consulted.
        if (XMLSchemaUtils.isModified(attrDecl, null)) {
            return -1;
        }

        XBRLValidator validator = schema.getValidator();
        if (validator != null) {
            String namespaceURI = attrDecl.getTypeNamespaceURI();
            String localName = attrDecl.getTypeLocalName();
            String refURI = attrDecl.getRefNamespaceURI();
            String refLocal = attrDecl.getRefLocalName();

            synchronized (validator) {
                int attrNo = validator.getAttr(attrDecl.getNamespace(),
                                               attrDecl.getName());
                // Resolution is tried in this order: the attribute's own entry in the validator;
                // then its named type, unless that type is reported as modified; then, if it has
                // only a ref, the referenced declaration, resolved recursively with the same
                // visited set. A missing referenced schema or declaration gives -1.
                if (attrNo != -1) {
                    return validator.getPrimitiveTypeOfAttr(attrNo);
                }
                // If the attribute type is modified,
                // the primitive type is unknown.
                if (namespaceURI != null && localName != null) {
                    if (!XMLSchemaUtils.isTypeModified(schema.getOwnerTaxonomySet(),
                                                       namespaceURI, localName)) {
                        return validator.getPrimitiveType(namespaceURI, localName);
                    } else {
                        return -1;
                    }
                } else if (refURI != null && refLocal != null) {
                    XMLSchema refSchema =
                        schema.getOwnerTaxonomySet().getXMLSchema(refURI);
                    if (refSchema != null) {
                        AttrDecl refDecl = refSchema.getAttrDeclByName(refLocal);
                        if (refDecl != null) {
                            // This recursive call runs while the current validator's monitor is
                            // still held.
                            return resolveAttrPrimitiveType(refDecl, set);
                        }
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the schema owning the derived type of the facet.
     *
     * @param facet the <code>Facet</code>.
     *
     * @return the owner schema, or <code>null</code> if the facet
     *         has no derived type.
     */
    public static final XMLSchema getOwnerSchema(Facet facet) {

        // The facet must be a FacetInt because of the cast. A facet without a derived type gives
        // null.
        DerivedType type = ((FacetInt) facet).getDerivedType();
        return (type != null) ? type.getOwnerXMLSchema() : null;
    }

    /**
     * Returns the primitive type of user-defined facet.
     *
     * @param facet the <code>Facet</code>.
     *
     * @return the primitive type of user-defined facet.
     */
    public static final short getPrimitiveType(Facet facet) {

        // A facet without a derived type gives -1.
        DerivedType type = ((FacetInt) facet).getDerivedType();
        return (type != null) ? getPrimitiveType(type) : -1;
    }

    /**
     * Returns the primitive type of the derived type.
     * If the primitive type cannot be determined,
     * the method returns -1.
     *
     * @param derivedType the <code>DerivedType</code>.
     *
     * @return the primitive type of the derived type.
     */
    public static final short getPrimitiveType(DerivedType derivedType) {

        return resolveDerivedPrimitiveType(derivedType, new HashSet());
    }

    private static final short resolveDerivedPrimitiveType(DerivedType derivedType,
                                                           Set set) {
        if (set.contains(derivedType)) {
            return -1;
        }
        set.add(derivedType);

        XMLSchemaInt schema = (XMLSchemaInt) derivedType.getOwnerXMLSchema();
        // A modified derived type gives -1 before the validator is consulted.
        if (XMLSchemaUtils.isModified(derivedType, null)) {
            return -1;
        }

        XBRLValidator validator = schema.getValidator();
        if (validator != null) {
            String namespaceURI = derivedType.getBaseNamespaceURI();
            String localName = derivedType.getBaseLocalName();
            synchronized (validator) {
                // The type's own namespace and name are tried in the validator first. Failing
                // that, the primitive type of its base type is returned, unless the base type is
                // missing or reported as modified.
                int typeNo = validator.getAttr(derivedType.getNamespace(),
                                               derivedType.getName());
                if (typeNo != -1) {
                    return validator.getPrimitiveTypeOfAttr(typeNo);
                }
                // If the base type is missing or modified,
                // the primitive type is unknown.
                if (namespaceURI == null || localName == null
                        || XMLSchemaUtils.isTypeModified(schema.getOwnerTaxonomySet(),
                                                         namespaceURI, localName)) {
                    return -1;
                }
                return validator.getPrimitiveType(namespaceURI, localName);
            }
        }
        return -1;
    }

    /**
     * Returns the primitive type of the part.
     *
     * @param doc the <code>XBRLDocument</code>.
     * @param part the <code>Part</code>.
     *
     * @return the primitive type of the part.
     */
    public static final short getPrimitiveType(XBRLDocument doc, Part part) {
        TaxonomySetImpl taxonomySet = null;
        if (doc != null) {
            taxonomySet = getRelatedTaxonomySet(doc);
        }
        // Only a finalized taxonomy set is searched. Otherwise, or when the part's element is not
        // declared there, -1 is returned.
        if (taxonomySet != null && taxonomySet.isFinalized()) {
            ElementDecl elemDecl = null;
            String namespace = part.getNamespaceURI();
            String elemName = part.getLocalName();
            if (namespace != null && elemName != null) {
                elemDecl = taxonomySet.getElementDecl(namespace, elemName);
            }
            if (elemDecl != null) {
                return getPrimitiveType(elemDecl);
            }
        }
        return -1;
    }

    /**
     * Returns whether the element is a taxonomy element of element-only type.
     *
     * @param doc the <code>XBRLDocument</code>.
     * @param namespace the namespace.
     * @param elemName the element local name.
     * @param validator the <code>XBRLValidator</code>.
     *
     * @return <code>true</code> if the element is a taxonomy element
     *         of element-only content,
     *         otherwise <code>false</code>.
     */
    public static final boolean isElementContentElement(XBRLDocument doc,
                                                     String namespace,
                                                     String elemName,
                                                     XBRLValidator validator) {
        TaxonomySet taxonomySet = null;
        XMLSchema schema = null;
        ElementDecl elemDecl = null;
        if (doc != null) {
            taxonomySet = getRelatedTaxonomySet(doc);
        }
        if (taxonomySet != null && namespace != null) {
            schema = taxonomySet.getXMLSchema(namespace);
        }
        if (schema != null && elemName != null) {
            elemDecl = schema.getElementDeclByName(elemName);
        }
        // A modified declaration gives false even if the validator knows the element. A
        // declaration that is not found does not stop the validator lookup, which then uses the
        // given namespace and name.
        if (elemDecl != null
                && XMLSchemaUtils.isModified(elemDecl, null)) {
            return false;
        }
        // Without a validator the element is reported as not element-only.
        if (validator != null) {
            synchronized (validator) {
                int elemNo = validator.getElem(namespace, elemName);
                if (elemNo == -1) {
                    return false;
                } else {
                    return validator.isElementContentElement(elemNo);
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the instance value contains nested elements.
     *
     * @param obj the instance value.
     *
     * @return <code>true</code> if the value contains 1 or more nested
     *         elements or is not a fragment holder,
     *         otherwise <code>false</code>.
     */
    public static final boolean hasElements(Object obj) {

        // A value that is not a fragment holder counts as having elements. A fragment holder
        // counts only if it reports elements and DOMUtils finds one among them.
        if (obj instanceof DocumentFragmentHolder) {
            DocumentFragmentHolder fragHolder = (DocumentFragmentHolder) obj;
            return fragHolder.hasElements()
                        ? DOMUtils.hasElements(fragHolder.getElements())
                        : false;
        }
        return true;
    }

    /**
     * Gets the <code>TaxonomySet</code> related to the
     * <code>XBRLDocument</code>.
     *
     * @param document the <code>XBRLDocument</code>.
     *
     * @return the <code>TaxonomySet</code> related to the
     *         <code>XBRLDocument</code>.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {

        return XBRLUtils.getRelatedTaxonomySet(document);
    }

    /**
     * Gets the <code>Definition</code> of the role type.
     *
     * @param extLink the extended link.
     *
     * @return the <code>Defintition</code> of the role type,
     *         or <code>null</code> if not found.
     */
    public static final Definition getDefinition(XLinkDecl extLink) {

        // The taxonomy set comes from the link's owner document, and the role URI from the link
        // itself.
        return getDefinition(
                getRelatedTaxonomySet(extLink.getOwnerDocument()),
                extLink.getRole());
    }

    /**
     * Gets the <code>Definition</code> of the role type.
     *
     * @param taxonomySet the <code>TaxonomySet</code>.
     * @param roleURI the URI of the role type.
     *
     * @return the <code>Defintition</code> of the role type,
     *         or <code>null</code> if not found.
     */
    public static final Definition getDefinition(TaxonomySet taxonomySet, String roleURI) {

        // A null taxonomy set or role URI gives null without a lookup.
        if (taxonomySet == null || roleURI == null) return null;

        RoleTypeList list = taxonomySet.getRoleTypesByRoleURI(roleURI);
        int size = list.size();
        for (int i = 0;i < size; i++) {
            Definition def = list.get(i).getDefinition();
            // Role types for the URI are checked in order, and the first with non-empty definition
            // text is returned. Empty or missing definitions are skipped, so a later role type may
            // supply the text.
            if (def != null
                    && def.getValue() != null
                    && def.getValue().length() > 0) {
                return def;
            }
        }
        return null;
    }

    /**
     * Gets the collection of all <code>XBRLDocument</code>s.
     * @param master the <code>TaxonomySet</code> or <code>Instance</code>.
     *
     * @return the collection of all <code>XBRLDocument</code>s.
     */
    public static final XBRLDocumentList getAllDocuments(Object master) {

        return XBRLUtils.getAllDocuments(master);
    }

    /**
     * Gets the <code>TaxonomySet</code> of the master.
     *
     * @param master the <code>TaxonomySet</code> or <code>Instance</code>.
     *
     * @return the <code>TaxonomySet</code>, or <code>null</code>.
     */
    public static final TaxonomySet getTaxonomySet(Object master) {

        TaxonomySet taxonomySet = null;
        // An Instance yields its own taxonomy set. Any other type, and null, yields null.
        if (master instanceof TaxonomySet) {
            taxonomySet = (TaxonomySet) master;
        } else if (master instanceof Instance) {
            taxonomySet = ((Instance) master).getTaxonomySet();
        }
        return taxonomySet;
    }

    /**
     * Gets the <code>Instance</code> of the master.
     *
     * @param master the <code>TaxonomySet</code> or <code>Instance</code>.
     *
     * @return the <code>Instance</code>, or <code>null</code>.
     */
    public static final Instance getInstance(Object master) {

        Instance instance = null;
        // Only an Instance is returned. A taxonomy set or null yields null.
        if (master instanceof Instance) {
            instance = (Instance) master;
        }
        return instance;
    }

    /**
     * Gets the collection of the <code>Link</code>s
     * which contains the element.
     *
     * @param elemDecl the element.
     *
     * @return the collection of the <code>Link</code>s
     *         which contains the element.
     */
    public static final Link[] getReferringLinks(ElementDecl elemDecl) {

        return LinkbaseUtils.getReferringLinks(elemDecl);
    }

    /**
     * Gets the index of <code>XBRLDocument</code> in the collection.
     *
     * @param docList the collection of <code>XBRLDocument</code>.
     * @param doc the <code>XBRLDocument</code>.
     *
     * @return the index of <code>XBRLDocument</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(XBRLDocumentList docList, XBRLDocument doc) {

        // Entries are compared by identity, not by equals, so an equal but distinct object gives
        // -1. The same holds for every indexOf in this class.
        for (int i = 0, len = docList.size(); i < len; i++) {
            if (docList.get(i) == doc) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>ElementDecl</code> in the collection.
     *
     * @param elemDeclList the collection of <code>ElementDecl</code>.
     * @param elemDecl the <code>ElementDecl</code>.
     *
     * @return the index of <code>ElementDecl</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(ElementDeclList elemDeclList, ElementDecl elemDecl) {

        for (int i = 0, len = elemDeclList.size(); i < len; i++) {
            if (elemDeclList.get(i) == elemDecl) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>SimpleType</code> in the collection.
     *
     * @param simpleTypeList the collection of <code>SimpleType</code>.
     * @param simpleType the <code>SimpleType</code>.
     *
     * @return the index of <code>SimpleType</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(SimpleTypeList simpleTypeList, SimpleType simpleType) {

        for (int i = 0, len = simpleTypeList.size(); i < len; i++) {
            if (simpleTypeList.get(i) == simpleType) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>ContentType</code> in the collection.
     *
     * @param contentTypeList the collection of <code>ContentType</code>.
     * @param contentType the <code>ContentType</code>.
     *
     * @return the index of <code>ContentType</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(ContentTypeList contentTypeList, ContentType contentType) {

        for (int i = 0, len = contentTypeList.size(); i < len; i++) {
            if (contentTypeList.get(i) == contentType) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>RoleType</code> in the collection.
     *
     * @param roleTypeList the collection of <code>RoleType</code>.
     * @param roleType the <code>RoleType</code>.
     *
     * @return the index of <code>RoleType</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(RoleTypeList roleTypeList, RoleType roleType) {

        for (int i = 0, len = roleTypeList.size(); i < len; i++) {
            if (roleTypeList.get(i) == roleType) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>ArcroleType</code> in the collection.
     *
     * @param arcroleTypeList the collection of <code>ArcroleType</code>.
     * @param arcroleType the <code>ArcroleType</code>.
     *
     * @return the index of <code>ArcroleType</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(ArcroleTypeList arcroleTypeList, ArcroleType arcroleType) {

        for (int i = 0, len = arcroleTypeList.size(); i < len; i++) {
            if (arcroleTypeList.get(i) == arcroleType) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>LinkInformation</code> in the collection.
     *
     * @param arcs the collection of <code>LinkInformation</code>.
     * @param arc the <code>LinkInformation</code>.
     *
     * @return the index of <code>LinkInformation</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(LinkInformationList arcs, LinkInformation arc) {

        for (int i = 0, len = arcs.size(); i < len; i++) {
            if (arcs.get(i) == arc) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>IsolatedLinkInformation</code> in the collection.
     *
     * @param arcs the collection of <code>IsolatedLinkInformation</code>.
     * @param arc the <code>IsolatedLinkInformation</code>.
     *
     * @return the index of <code>IsolatedLinkInformation</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(IsolatedLinkInformationList arcs,
                                     IsolatedLinkInformation arc) {
        for (int i = 0, len = arcs.size(); i < len; i++) {
            if (arcs.get(i) == arc) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>XLinkDecl</code> in the collection.
     *
     * @param links the collection of <code>XLinkDecl</code>.
     * @param link the <code>XLinkDecl</code>.
     *
     * @return the index of <code>XLinkDecl</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(XLinkDeclList links, XLinkDecl link) {

        for (int i = 0, len = links.size(); i < len; i++) {
            if (links.get(i) == link) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>Resource</code> in the collection.
     *
     * @param resources the collection of <code>Resource</code>.
     * @param resource the <code>Resource</code>.
     *
     * @return the index of <code>Resource</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(ResourceList resources, Resource resource) {

        for (int i = 0, len = resources.size(); i < len; i++) {
            if (resources.get(i) == resource) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>XSDocumentation</code> in the collection.
     *
     * @param xsDocs the collection of <code>XSDocumentation</code>.
     * @param xsDoc the <code>XSDocumentation</code>.
     *
     * @return the index of <code>XSDocumentation</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(XSDocumentationList xsDocs, XSDocumentation xsDoc) {
        for (int i = 0, len = xsDocs.size(); i < len; i++) {
            if (xsDocs.get(i) == xsDoc) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>Part</code> in the collection.
     *
     * @param parts the collection of <code>Part</code>.
     * @param part the <code>Part</code>.
     *
     * @return the index of <code>Part</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(PartList parts, Part part) {

        for (int i = 0, len = parts.size(); i < len; i++) {
            if (parts.get(i) == part) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>GroupDecl</code> in the collection.
     *
     * @param groupDecls the collection of <code>GroupDecl</code>.
     * @param groupDecl the <code>GroupDecl</code>.
     *
     * @return the index of <code>GroupDecl</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(GroupDeclList groupDecls, GroupDecl groupDecl) {

        for (int i = 0, len = groupDecls.size(); i < len; i++) {
            if (groupDecls.get(i) == groupDecl) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>AttrDecl</code> in the collection.
     *
     * @param attrDecls the collection of <code>AttrDecl</code>.
     * @param attrDecl the <code>AttrDecl</code>.
     *
     * @return the index of <code>AttrDecl</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(AttrDeclList attrDecls, AttrDecl attrDecl) {

        for (int i = 0, len = attrDecls.size(); i < len; i++) {
            if (attrDecls.get(i) == attrDecl) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>AttrGroupDecl</code> in the collection.
     *
     * @param attrGroupDecls the collection of <code>AttrGroupDecl</code>.
     * @param attrGroupDecl the <code>AttrGroupDecl</code>.
     *
     * @return the index of <code>AttrGroupDecl</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(AttrGroupDeclList attrGroupDecls, AttrGroupDecl attrGroupDecl) {

        for (int i = 0, len = attrGroupDecls.size(); i < len; i++) {
            if (attrGroupDecls.get(i) == attrGroupDecl) return i;
        }
        return -1;
    }

    /**
     * Gets the index of <code>Measure</code> in the collection.
     *
     * @param measures the collection of <code>Measure</code>.
     * @param measure the <code>Measure</code>.
     *
     * @return the index of <code>Measure</code> in the collection,
     *         or -1 if not found.
     */
    public static final int indexOf(MeasureList measures, Measure measure) {

        for (int i = 0, len = measures.size(); i < len; i++) {
            if (measures.get(i) == measure) return i;
        }
        return -1;
    }

}
