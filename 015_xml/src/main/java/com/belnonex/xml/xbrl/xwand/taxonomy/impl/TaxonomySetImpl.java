/*
 * Keeps an XBRL taxonomy set of primary schemas, primary linkbases per link type and root relation
 * link trees, and answers lookups across them. Adding or removing a primary schema extends or
 * rebuilds a flattened list of every reachable schema plus a target-namespace index, and registers
 * that tree's role and arcrole types after a duplicate check. Link types are plain shorts: 0 to 3
 * index the user, presentation, calculation and definition root link lists, 4 and 5 the label and
 * reference resource links, and linkbase lists use all six. Filtered views of the root link trees
 * are rebuilt on each query by a depth-first walk that keeps only links not reached as a child of
 * another kept link. A nesting loading counter suspends modification tracking and the
 * checkDescendantAndSelf call on inserted root links, and caches role and arcrole types by URI
 * until the outermost load ends.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkMapImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.impl.UnresolvedAnchorImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserRelationLinkImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserResourceImpl;
import com.belnonex.xml.xbrl.xwand.util.Enumerator;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Serializable; the schema pool, the empty DOM document and the validator lock are transient, and
 * readObject recreates only the last two.
 */
public class TaxonomySetImpl implements TaxonomySet, Serializable, ModificationStatus {
    
    private static final long serialVersionUID = 1019294773506906872L;
    
    /**
     * Read and written under validatorLock when that lock is non-null; it supplies the schema
     * corpus that isFinalized depends on.
     */
    private XBRLValidator                m_validator;
    private final XBRLDataProperties     m_xdProps;
    
    /**
     * Primary schemas in caller-chosen order; this order decides which schema owns a shared target
     * namespace when updateAllSchemaList rebuilds the index.
     */
    private XBRLDocumentListImpl         m_schemaList;
    /**
     * Indexed by link type 0 to 5; each list holds only linkbases added directly, not those
     * reached through schemas, which getAllLinkbases adds on demand.
     */
    private XBRLDocumentListImpl[]       m_linkbaseLists;
    /**
     * Indexed by relation link type 0 to 3 (user, presentation, calculation, definition), holding
     * the top-level link trees in caller-chosen order.
     */
    private LinkListImpl[]               m_rootLinkLists;
    /**
     * Indexed directly by link type so getResourceLinkByType needs no translation; only slots 4
     * (label) and 5 (reference) are filled by the constructor.
     */
    private ResourceLink[]               m_resourceLinks;
    
    /**
     * Ordered maps used as sets: each key maps to itself, so containsKey tests membership and
     * keyList yields the types in insertion order, built-ins first.
     */
    private final OrderedHashMap         m_arcroleTypeSet;
    /**
     * Built-in arcrole types keyed by arcrole URI; collectArcroleTypes puts the match from here at
     * the front of its result.
     */
    private final Map                    m_builtinArcroleTypeMap;
    private final OrderedHashMap         m_roleTypeSet;
    /**
     * Built-in role types keyed by role URI, used the same way by collectRoleTypes.
     */
    private final Map                    m_builtinRoleTypeMap;
    
    /**
     * Per-URI caches of registered types, non-null only between the outermost setLoading(true) and
     * the matching setLoading(false); the URI lookups answer from them first.
     */
    private Map m_arcroleTypeMapForLoading;
    private Map m_roleTypeMapForLoading;
    
    /**
     * Maps each target namespace to the first schema registered for it; registerSchemaTree fills
     * it and changeTargetNamespace patches it in place.
     */
    private Map m_namespaceToSchemaMap;
    /**
     * Primary schemas plus all their descendant schemas, each listed once, in registration order.
     */
    private XBRLDocumentListImpl m_allSchemaList;
    
    private boolean m_modified;
    /**
     * Nesting depth of setLoading calls; the set counts as loading while it is above zero.
     */
    private int     m_loading;
    private boolean m_merged;
    /**
     * Nesting counter for setChanging; isChanging reports true while it is above zero.
     */
    private int     m_changing;
    
    /**
     * Transient and not restored by readObject, so it is null after deserialization until
     * setSchemaPool is called again.
     */
    private transient XMLSchemaPool schemaPool;
    private transient Document emptyDocument;
    
    /**
     * Primary schema to whether it is referenced by a schemaRef; entries exist only for schemas
     * that are currently primary.
     */
    private Map m_schemaToReferencedMap;
    /**
     * One map per link type 0 to 5, following the same rule for primary linkbases.
     */
    private Map[] m_linkbaseToReferencedMaps;
    
    /**
     * Replaceable through setValidatorLock, including with null, which turns off synchronization
     * in getValidator and setValidator.
     */
    private transient Object validatorLock = new Object();
    
    /**
     * Builds empty per-type containers sized by link type, seeds the role and arcrole sets with
     * the built-in types so they are present before any schema is added, and creates the shared
     * empty DOM document.
     */
    public TaxonomySetImpl(XBRLValidator validator, XBRLDataProperties xdProps) {
        m_validator = validator;
        m_xdProps = xdProps;
        m_schemaList = new XBRLDocumentListImpl();
        m_linkbaseLists = new XBRLDocumentListImpl[6];
        for (int i = 0; i <= 5; i++) {
            m_linkbaseLists[i] = new XBRLDocumentListImpl();
        }
        m_rootLinkLists = new LinkListImpl[4];
        for (int i = 0; i <= 3; i++) {
            m_rootLinkLists[i] = new LinkListImpl();
        }
        // Slots 0 to 3 stay null; resource links exist only for link types 4 and 5, which is why
        // getResourceLink accepts only that range.
        m_resourceLinks = new ResourceLink[6];
        m_resourceLinks[4] = new LabelLinkImpl(this);
        m_resourceLinks[5] = new ReferenceLinkImpl(this);
        m_arcroleTypeSet = new OrderedHashMap();
        m_builtinArcroleTypeMap = new HashMap();
        // Each built-in type goes into both the ordered set, for whole-set queries, and the URI
        // map, for URI lookups, so both collect paths see it.
        ArcroleTypeImpl[] arcroleTypes = ArcroleTypeImpl.BUILT_IN_ARCROLE_TYPES;
        for (int i = 0; i < arcroleTypes.length; i++) {
            ArcroleType arcroleType = arcroleTypes[i];
            m_arcroleTypeSet.put(arcroleType, arcroleType);
            m_builtinArcroleTypeMap.put(arcroleType.getArcroleURI(), arcroleType);
        }
        m_roleTypeSet = new OrderedHashMap();
        m_builtinRoleTypeMap = new HashMap();
        RoleTypeInt[] roleTypes = RoleTypeImpl.BUILT_IN_ROLE_TYPES;
        for (int i = 0; i < roleTypes.length; i++) {
            RoleType roleType = roleTypes[i];
            m_roleTypeSet.put(roleType, roleType);
            m_builtinRoleTypeMap.put(roleType.getRoleURI(), roleType);
        }
        m_allSchemaList = new XBRLDocumentListImpl();
        m_modified = false;
        m_loading = 0;
        m_merged = false;
        m_changing = 0;
        
        m_schemaToReferencedMap = new HashMap();
        m_linkbaseToReferencedMaps = new HashMap[6];
        for (int i = 0; i <= 5; i++) {
            m_linkbaseToReferencedMaps[i] = new HashMap();
        }
        m_namespaceToSchemaMap = new HashMap();
        emptyDocument = XMLUtils.newDocument();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getPrimarySchemas()
     */
    public final XBRLDocumentList getPrimarySchemas() {
        // Returns the stored list object, not a copy.
        return m_schemaList;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addPrimarySchema(com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema)
     */
    public final void addPrimarySchema(XMLSchema schema) {
        // A null position appends at the end and takes the cheaper incremental registration path
        // in insertPrimarySchema.
        insertPrimarySchema(schema, null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertPrimarySchema(com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema, com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema)
     */
    public final void insertPrimarySchema(XMLSchema schema, XMLSchema posSchema) {
        // The schema must be non-null and owned by this set, and posSchema, when given, must
        // already be a primary schema; each failure throws before any state changes.
        if (schema == null) throw new NullPointerException();
        if (schema.getOwnerTaxonomySet() != this) throw new XBRLDataException(4109, null, null);
        if (posSchema != null && !m_schemaList.contains(posSchema)) {
            throw new XBRLDataException(4099, null, null);
        }
        // Every schema in the new tree whose namespace is already held by a different schema is
        // rejected unless one of the two reports the other through isIncludedSchema. Example: the
        // set holds S1 for namespace N and the new tree contains S2, also for N; if neither
        // includes the other an exception is thrown before anything changes, and if S2 includes S1
        // the check passes.
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema descendant = (XMLSchema) schemas.get(i);
            String tns = descendant.getTargetNamespace();
            if (tns != null && !XBRLStringManager.isXbrlIgnorableNsURI(tns)) {
                XMLSchema current = getXMLSchema(tns);
                if (current != null && current != descendant && !current.isIncludedSchema(descendant) && !descendant.isIncludedSchema(current)) {
                    String[] args = {tns};
                    Object[] values = {current};
                    throw new XBRLDataException(4194, args, values);
                }
            }
        }
        // An already primary schema is only moved: it is taken out here and reinserted below,
        // without a new duplicate check or modified flag; inserting it before itself does nothing.
        if (m_schemaList.contains(schema)) {
            if (schema == posSchema) return;
            m_schemaList.remove(schema);
        } else {
            // checkSchemas throws on a conflicting role or arcrole type; it runs before the list
            // is touched, so a rejected schema leaves the set unchanged.
            checkSchemas(schema);
            setModified(true);
        }
        // The index of posSchema is read after any removal above, so a moved schema lands right
        // before posSchema. Example: list [A, B, C], insert C before A: C is removed giving [A,
        // B], A is at index 0, and the result is [C, A, B].
        int pos = posSchema == null ? m_schemaList.size() : m_schemaList.indexOf(posSchema);
        m_schemaList.add(pos, schema);
        // Appending only adds the new tree's schemas not yet listed; inserting in the middle
        // rebuilds the whole list and index so first-come namespace ownership follows the new
        // primary order.
        if (posSchema == null) {
            appendDescandantAndSelf(schema);
        } else {
            updateAllSchemaList();
        }
        // Registration must come after the all-schema list is updated, because
        // registRoleTypesAndArcroleTypes skips schemas that are not in that list.
        registRoleTypesAndArcroleTypes(schema);
        // Newly added or moved primary schemas start marked as referenced;
        // setReferencedBySchemaRef can only change entries that already exist.
        m_schemaToReferencedMap.put(schema, Boolean.TRUE);
    }
    
    /**
     * 指定したスキーマ群がこのタクソノミセット内に既存の role type や arcrole type の重複を引き起こさないかどうか確認します。
     * このメソッドは内部インターフェースです。
     * @param schema スキーマ群のルート
     */
    public final void checkSchemas(XMLSchema schema) {
        // Checks every role and arcrole type of the tree against those already visible; the first
        // conflict throws from checkDuplicate, while equivalent duplicates pass because the
        // returned match is ignored here.
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema current = (XMLSchema) schemas.get(i);
            RoleTypeList roleTypes = current.getRoleTypes();
            ArcroleTypeList arcroleTypes = current.getArcroleTypes();
            for (int j = 0, n2 = roleTypes.size(); j < n2; j++) {
                checkDuplicate(roleTypes.get(j));
            }
            for (int j = 0, n2 = arcroleTypes.size(); j < n2; j++) {
                checkDuplicate(arcroleTypes.get(j));
            }
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removePrimarySchema(com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema)
     */
    public final boolean removePrimarySchema(XMLSchema schema) {
        // Null or a schema that is not primary returns false without touching any state.
        if (schema == null) return false;
        boolean result = m_schemaList.remove(schema);
        if (result) {
            // The list is rebuilt before unregistering so that schemas still reachable from
            // another primary schema are found in getAllSchemas and keep their role and arcrole
            // types.
            updateAllSchemaList();
            unregistRoleTypesAndArcroleTypes(schema);
            m_schemaToReferencedMap.remove(schema);
            setModified(true);
        }
        return result;
    }
    
    /**
     * Absent entries, including any schema that is not primary, read as false.
     */
    public boolean isReferencedBySchemaRef(XMLSchema schema) {
        if (schema == null) return false;
        Boolean val = (Boolean) m_schemaToReferencedMap.get(schema);
        return val != null ? val.booleanValue() : false;
    }
    
    public void setReferencedBySchemaRef(XMLSchema schema, boolean bReferenced) {
        // Only updates an existing entry, so a schema that is not primary never gains one here;
        // bReferenced is autoboxed to Boolean.
        if (m_schemaToReferencedMap.containsKey(schema)) m_schemaToReferencedMap.put(schema, bReferenced);
    }
    
    /**
     * Registers types only for schemas of the tree that are in the all-schema list; if addRoleType
     * or addArcroleType throws for a conflicting type, the types registered before it in this loop
     * stay registered.
     */
    public final void registRoleTypesAndArcroleTypes(XMLSchema schema) {
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema current = (XMLSchema) schemas.get(i);
            if (!getAllSchemas().contains(current)) continue;
            RoleTypeList roleTypes = current.getRoleTypes();
            ArcroleTypeList arcroleTypes = current.getArcroleTypes();
            for (int j = 0, n2 = roleTypes.size(); j < n2; j++) {
                addRoleType(roleTypes.get(j));
            }
            for (int j = 0, n2 = arcroleTypes.size(); j < n2; j++) {
                addArcroleType(arcroleTypes.get(j));
            }
        }
    }
    
    /**
     * Mirrors registration with the opposite test: a schema still in the all-schema list is
     * skipped, so only schemas no longer reachable from any primary schema lose their types.
     * Callers must rebuild that list first, as removePrimarySchema does.
     */
    public final void unregistRoleTypesAndArcroleTypes(XMLSchema schema) {
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        for (int i = 0, n = schemas.size(); i < n; i++) {
            XMLSchema current = (XMLSchema) schemas.get(i);
            if (getAllSchemas().contains(current)) continue;
            RoleTypeList roleTypes = current.getRoleTypes();
            ArcroleTypeList arcroleTypes = current.getArcroleTypes();
            for (int j = 0, n2 = roleTypes.size(); j < n2; j++) {
                removeRoleType(roleTypes.get(j));
            }
            for (int j = 0, n2 = arcroleTypes.size(); j < n2; j++) {
                removeArcroleType(arcroleTypes.get(j));
            }
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getXMLSchema(java.lang.String)
     */
    public final XMLSchema getXMLSchema(String targetNamespace) {
        // Covers every schema in the all-schema list, not only primary ones; for a namespace
        // declared by several schemas the one registered first is returned.
        if (targetNamespace == null) throw new NullPointerException();
        return (XMLSchema) m_namespaceToSchemaMap.get(targetNamespace);
    }
    
    /**
     * Called with the old and new namespace of a schema; schemas outside this set are ignored. The
     * old key is removed whichever schema it maps to, and the new key overwrites any existing
     * owner, unlike the first-wins rule in registerSchemaTree.
     */
    public void changeTargetNamespace(XMLSchema schema, String oldValue, String newValue) {
        if (!m_allSchemaList.contains(schema)) return;
        if (oldValue != null) m_namespaceToSchemaMap.remove(oldValue);
        if (newValue != null) m_namespaceToSchemaMap.put(newValue, schema);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getLinkbaseBySystemId(java.lang.String)
     */
    public final Linkbase getLinkbaseBySystemId(String systemId) {
        // Searches link types in order 0 to 5 over getAllLinkbases, so a linkbase listed under
        // several types is found through its lowest type; URIs are compared with Utils.isSameURI
        // rather than String.equals. Each call rebuilds the per-type lists, so the cost grows with
        // the number of schemas and linkbases.
        if (systemId == null) throw new NullPointerException();
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList linkbases = getAllLinkbases(linkType);
            for (int i = 0, n = linkbases.size(); i < n; i++) {
                Linkbase linkbase = (Linkbase) linkbases.get(i);
                if (Utils.isSameURI(systemId, linkbase.getSystemId())) return linkbase;
            }
        }
        return null;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getElementDecl(java.lang.String, java.lang.String)
     */
    public final ElementDecl getElementDecl(String namespaceName, String localName) {
        // Resolves the namespace through the target-namespace index and returns null when no
        // schema holds it; the local-name lookup is left to that schema.
        if (namespaceName == null || localName == null) throw new NullPointerException();
        XMLSchema schema = getXMLSchema(namespaceName);
        return schema != null ? schema.getElementDeclByName(localName) : null;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getPrimaryLinkbases(short)
     */
    public final XBRLDocumentList getPrimaryLinkbases(short linkType) {
        // Returns the stored list for that type, not a copy; linkbases reached only through
        // schemas are not in it.
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 5);
        return m_linkbaseLists[linkType];
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addPrimaryLinkbase(short, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    public final void addPrimaryLinkbase(short linkType, Linkbase linkbase) {
        insertPrimaryLinkbase(linkType, linkbase, null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertPrimaryLinkbase(short, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    public final void insertPrimaryLinkbase(short linkType, Linkbase linkbase, Linkbase posLinkbase) {
        // Same ordering rules as insertPrimarySchema, but per link type and without role,
        // namespace or modified-flag handling; null, a wrong type or a foreign owner throw first.
        if (linkbase == null) throw new NullPointerException();
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 5);
        if (linkbase.getOwnerTaxonomySet() != this) throw new XBRLDataException(4109, null, null);
        XBRLDocumentListImpl linkbases = m_linkbaseLists[linkType];
        if (posLinkbase != null && !linkbases.contains(posLinkbase)) {
            throw new XBRLDataException(4099, null, null);
        }
        // Moving goes through removePrimaryLinkbase, which also drops the referenced flag; the
        // flag is set to TRUE again below.
        if (linkbases.contains(linkbase)) {
            if (linkbase == posLinkbase) return;
            removePrimaryLinkbase(linkType, linkbase);
        }
        // Example: list [L1, L2], insert L3 before L2: L2 is at index 1, giving [L1, L3, L2].
        linkbases.add(posLinkbase == null ? linkbases.size() : linkbases.indexOf(posLinkbase), linkbase);
        m_linkbaseToReferencedMaps[linkType].put(linkbase, Boolean.TRUE);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removePrimaryLinkbase(short, com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    public final boolean removePrimaryLinkbase(short linkType, Linkbase linkbase) {
        // Null returns false before the range check, so a null linkbase with a bad type does not
        // throw.
        if (linkbase == null) return false;
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 5);
        boolean result = m_linkbaseLists[linkType].remove(linkbase);
        if (result) m_linkbaseToReferencedMaps[linkType].remove(linkbase);
        return result;
    }
    
    /**
     * The type is validated before the null test, so an out-of-range type throws even for a null
     * linkbase.
     */
    public boolean isReferencedByLinkbaseRef(short linkType, Linkbase linkbase) {
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 5);
        if (linkbase == null) return false;
        Boolean val = (Boolean) m_linkbaseToReferencedMaps[linkType].get(linkbase);
        return val != null ? val.booleanValue() : false;
    }
    
    public void setReferencedByLinkbaseRef(short linkType, Linkbase linkbase, boolean bReferenced) {
        // No range check here: a type outside 0 to 5 fails with ArrayIndexOutOfBoundsException.
        if (m_linkbaseToReferencedMaps[linkType].containsKey(linkbase)) m_linkbaseToReferencedMaps[linkType].put(linkbase, bReferenced);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootUserRelationLinks()
     */
    public final LinkList getRootUserRelationLinks() {
        // The typed wrappers below pass a constant link type and so skip checkLinkType; type 0 is
        // the user relation link list.
        return getRootLinkList((short) 0);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addRootUserRelationLink(com.belnonex.xml.xbrl.xwand.user.UserRelationLink)
     */
    public final void addRootUserRelationLink(UserRelationLink link) {
        appendRootRelationLink((short) 0, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertRootUserRelationLink(com.belnonex.xml.xbrl.xwand.user.UserRelationLink, com.belnonex.xml.xbrl.xwand.user.UserRelationLink)
     */
    public final void insertRootUserRelationLink(UserRelationLink link, UserRelationLink posLink) {
        insertRootLink((short) 0, link, posLink);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeRootUserRelationLink(com.belnonex.xml.xbrl.xwand.user.UserRelationLink)
     */
    public final boolean removeRootUserRelationLink(UserRelationLink link) {
        return removeRootLink((short) 0, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootUserRelationLinks(java.lang.String, java.lang.String)
     */
    public final LinkList getRootUserRelationLinks(String fromModelXPath, String toModelXPath) {
        // The two-argument form forwards a null filter, which filterLinkTree treats as
        // FILTER_DO_NOTHING.
        return getRootUserRelationLinks(null, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootUserRelationLinks(com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
     */
    public final LinkList getRootUserRelationLinks(RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        return getFilteredRootLinks((short) 0, filter, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootPresentationLinks()
     */
    public final LinkList getRootPresentationLinks() {
        // Presentation links use index 1 in the root link arrays.
        return getRootLinkList((short) 1);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addRootPresentationLink(com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink)
     */
    public final void addRootPresentationLink(PresentationLink link) {
        appendRootRelationLink((short) 1, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertRootPresentationLink(com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink, com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink)
     */
    public final void insertRootPresentationLink(PresentationLink link, PresentationLink posLink) {
        insertRootLink((short) 1, link, posLink);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeRootPresentationLink(com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink)
     */
    public final boolean removeRootPresentationLink(PresentationLink link) {
        return removeRootLink((short) 1, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootPresentationLinks(java.lang.String, java.lang.String)
     */
    public final LinkList getRootPresentationLinks(String fromModelXPath, String toModelXPath) {
        return getRootPresentationLinks(null, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootPresentationLinks(com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
     */
    public final LinkList getRootPresentationLinks(RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        return getFilteredRootLinks((short) 1, filter, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootCalculationLinks()
     */
    public final LinkList getRootCalculationLinks() {
        // Calculation links use index 2 in the root link arrays.
        return getRootLinkList((short) 2);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addRootCalculationLink(com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink)
     */
    public final void addRootCalculationLink(CalculationLink link) {
        appendRootRelationLink((short) 2, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertRootCalculationLink(com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink, com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink)
     */
    public final void insertRootCalculationLink(CalculationLink link, CalculationLink posLink) {
        insertRootLink((short) 2, link, posLink);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeRootCalculationLink(com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink)
     */
    public final boolean removeRootCalculationLink(CalculationLink link) {
        return removeRootLink((short) 2, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootCalculationLinks(java.lang.String, java.lang.String)
     */
    public final LinkList getRootCalculationLinks(String fromModelXPath, String toModelXPath) {
        return getRootCalculationLinks(null, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootCalculationLinks(com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
     */
    public final LinkList getRootCalculationLinks(RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        return getFilteredRootLinks((short) 2, filter, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootDefinitionLinks()
     */
    public final LinkList getRootDefinitionLinks() {
        // Definition links use index 3 in the root link arrays.
        return getRootLinkList((short) 3);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addRootDefinitionLink(com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink)
     */
    public final void addRootDefinitionLink(DefinitionLink link) {
        appendRootRelationLink((short) 3, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertRootDefinitionLink(com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink, com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink)
     */
    public final void insertRootDefinitionLink(DefinitionLink link, DefinitionLink posLink) {
        insertRootLink((short) 3, link, posLink);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeRootDefinitionLink(com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink)
     */
    public final boolean removeRootDefinitionLink(DefinitionLink link) {
        return removeRootLink((short) 3, link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootDefinitionLinks(java.lang.String, java.lang.String)
     */
    public final LinkList getRootDefinitionLinks(String fromModelXPath, String toModelXPath) {
        return getRootDefinitionLinks(null, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootDefinitionLinks(com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
     */
    public final LinkList getRootDefinitionLinks(RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        return getFilteredRootLinks((short) 3, filter, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootRelationLinks(short)
     */
    public final LinkList getRootRelationLinks(short linkType) {
        // Public generic entry points validate linkType against 0 to 3; the private helpers they
        // call index the arrays directly and rely on their caller.
        checkLinkType(linkType);
        return getRootLinkList(linkType);
    }
    
    private LinkList getRootLinkList(short linkType) {
        return m_rootLinkLists[linkType];
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addRootRelationLink(short, com.belnonex.xml.xbrl.xwand.common.RelationLink)
     */
    public final void addRootRelationLink(short linkType, RelationLink link) {
        checkLinkType(linkType);
        appendRootRelationLink(linkType, link);
    }
    
    private void appendRootRelationLink(short linkType, RelationLink link) {
        insertRootLink(linkType, link, null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#insertRootRelationLink(short, com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.RelationLink)
     */
    public final void insertRootRelationLink(short linkType, RelationLink link, RelationLink posLink) {
        checkLinkType(linkType);
        insertRootLink(linkType, link, posLink);
    }
    
    /**
     * The owner is read through the interface matching the link type, so a link of another kind
     * fails with ClassCastException before the owner check.
     */
    private void insertRootLink(short linkType, RelationLink link, RelationLink posLink) {
        if (link == null) throw new NullPointerException();
        TaxonomySet owner = null;
        switch (linkType) {
            case 0:
                owner = ((UserRelationLink) link).getOwnerTaxonomySet();
                break;
            case 1:
                owner = ((PresentationLink) link).getOwnerTaxonomySet();
                break;
            case 2:
                owner = ((CalculationLink)link).getOwnerTaxonomySet();
                break;
            case 3:
                owner = ((DefinitionLink)link).getOwnerTaxonomySet();
                break;
        }
        // Only links owned by this set are accepted; a type outside 0 to 3 leaves owner null and
        // also fails here.
        if (owner != this) throw new XBRLDataException(4109, null, null);
        LinkListImpl linkList = m_rootLinkLists[linkType];
        if (posLink != null && !linkList.contains(posLink)) {
            throw new XBRLDataException(4099, null, null);
        }
        // Outside loading, the link tree is checked with checkDescendantAndSelf on a fresh visited
        // set before it is attached; during loading this call is skipped.
        if (!isLoading()) ((RelationLinkInt) link).checkDescendantAndSelf(new HashSet());
        // An already present link is moved: removed here and reinserted below, and inserting it
        // before itself does nothing.
        if (linkList.contains(link)) {
            if (link == posLink) return;
            linkList.remove(link);
        }
        // The position is looked up after any removal. Example: roots [A, B, C], insert C before
        // B: C is removed giving [A, B], B is at index 1, result [A, C, B].
        linkList.add(posLink == null ? linkList.size() : linkList.indexOf(posLink), link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeRootRelationLink(short, com.belnonex.xml.xbrl.xwand.common.RelationLink)
     */
    public final boolean removeRootRelationLink(short linkType, RelationLink link) {
        checkLinkType(linkType);
        return removeRootLink(linkType, link);
    }
    
    /**
     * Returns false for null or for a link not in the list of that type.
     */
    private boolean removeRootLink(short linkType, RelationLink link) {
        if (link == null) return false;
        LinkListImpl list = m_rootLinkLists[linkType];
        return list.remove(link);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootRelationLinks(short, java.lang.String, java.lang.String)
     */
    public final LinkList getRootRelationLinks(short linkType, String fromModelXPath, String toModelXPath) {
        checkLinkType(linkType);
        return getRootLinksByName(linkType, fromModelXPath, toModelXPath);
    }
    
    private LinkList getRootLinksByName(short linkType, String fromModelXPath, String toModelXPath) {
        return getFilteredRootLinks(linkType, null, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRootRelationLinks(short, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
     */
    public final LinkList getRootRelationLinks(short linkType, RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        checkLinkType(linkType);
        return getFilteredRootLinks(linkType, filter, fromModelXPath, toModelXPath);
    }
    
    private LinkList getFilteredRootLinks(short linkType, RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        return filterLinkTree(getRootLinkList(linkType), filter, fromModelXPath, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRelationLinkMap(short)
     */
    public final RelationLinkMap getRelationLinkMap(short linkType) {
        return getRelationLinkMap(linkType, null, null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRelationLinkMap(short, java.lang.String)
     */
    public final RelationLinkMap getRelationLinkMap(short linkType, String toModelXPath) {
        return getRelationLinkMap(linkType, null, toModelXPath);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRelationLinkMap(short, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String)
     */
    public final RelationLinkMap getRelationLinkMap(short linkType, RelationLinkFilter filter, String toModelXPath) {
        checkLinkType(linkType);
        return buildRootRelationLinkMap(linkType, filter, toModelXPath);
    }
    
    private RelationLinkMap buildRootRelationLinkMap(short linkType, RelationLinkFilter filter, String toModelXPath) {
        return buildRelationLinkMapFromList(getRootLinkList(linkType), filter, toModelXPath);
    }
    
    /**
     * With no filter and no XPath restriction the stored root list itself is returned; otherwise a
     * new list of the links acting as roots of the filtered forest is built. A link becomes a root
     * when it has at least one filtered child model and no earlier link claimed it as a child; a
     * link first taken as a root is demoted when a later link turns out to have it as a child.
     * Example: roots [B, A] where A has child B: B is taken first, then A is taken and B removed,
     * giving [A].
     */
    private LinkList filterLinkTree(LinkList list, RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        if (filter == null) filter = RelationLink.FILTER_DO_NOTHING;
        if (filter == RelationLink.FILTER_DO_NOTHING && fromModelXPath == null && toModelXPath == null) {
            return list;
        }
        LinkListImpl dupe = new LinkListImpl();
        if (list.size() > 0) {
            // includedSet mirrors dupe for fast lookup, testedSet holds links already seen as
            // someone's child, and visitedSet holds links already walked in this call.
            Set includedSet = new HashSet(); // dupe と同じ内容の、検索用 Set
            Set visitedSet = new HashSet(); // このメソッド内で処理済みであることを示す Set
            Set testedSet = new HashSet();
            
            for (int i = 0, n = list.size(); i < n; i++) {
                RelationLink rLink = (RelationLink) list.get(i);
                dupeRelationLink(null, rLink, filter, fromModelXPath, toModelXPath, dupe, includedSet, testedSet, visitedSet);
            }
        }
        return dupe;
    }
    
    /**
     * Depth-first walk that decides whether thisLink starts a root in dupeList and marks its
     * filtered children as non-roots. rootLink is the root of the chain of filtered children
     * leading here, or null when thisLink was reached only through getChildren without a filtered
     * model.
     */
    private void dupeRelationLink(RelationLink rootLink, RelationLink thisLink, RelationLinkFilter filter, String fromModelXPath, String toModelXPath,
                                  LinkListImpl dupeList, Set includedSet, Set testedSet, Set visitedSet) {
        // Each link is processed once per query, which ends the walk on shared or cyclic trees.
        if (visitedSet.contains(thisLink)) return;
        visitedSet.add(thisLink);
        LinkModelList children = thisLink.getChildModels(filter, fromModelXPath, toModelXPath);
        // Only links with at least one child under the filter can be roots, and only if no earlier
        // link has claimed them as a child.
        if (children.size() > 0 && !testedSet.contains(thisLink) && !includedSet.contains(thisLink)) {
            dupeList.add(thisLink);
            includedSet.add(thisLink);
            if (rootLink == null) rootLink = thisLink;
        }
        Set immediateChildLinkSet = new HashSet();
        for (int i = 0, n = children.size(); i < n; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink child = model.getChildRelationLink();
            // A child is left unmarked when no root is set or the child is the root, and
            // isCyclicChildLink reports it; marking it would remove the only root of a cycle and
            // the cycle would vanish from the result. Example: A and B link to each other; A
            // becomes root and B is marked, and when B's child A equals the root and the cycle
            // test reports A, A stays in the result.
            if ((rootLink == null || child == rootLink) && isCyclicChildLink(child, filter, fromModelXPath, toModelXPath)) {
                // これを追加すると、ループに陥る
            } else {
                // A child that an earlier step had taken as a root is demoted now that a parent
                // has been found for it.
                if (includedSet.contains(child)) {
                    dupeList.remove(child);
                    includedSet.remove(child);
                }
                testedSet.add(child);
            }
            // Every filtered child is recorded, cyclic or not, so the recursion below passes it
            // the current root.
            immediateChildLinkSet.add(child);
        }
        // Recursion goes over getChildren, the unfiltered children, while the root link passes
        // only to children reached through a filtered model; the others restart with null and can
        // become roots themselves.
        LinkList childRelationLinks = thisLink.getChildren();
        for (int i = 0, n = childRelationLinks.size(); i < n; i++) {
            RelationLink child = (RelationLink) childRelationLinks.get(i);
            dupeRelationLink((immediateChildLinkSet.contains(child) ? rootLink : null), child, filter, fromModelXPath, toModelXPath,
                             dupeList, includedSet, testedSet, visitedSet);
        }
    }
    
    /**
     * True when one of thisLink's filtered child models points straight back to thisLink, or when
     * looking up thisLink's anchor below that child returns thisLink. Only one level of child
     * models is examined here; deeper paths depend on the child's getRelationLinkByAnchor.
     */
    private boolean isCyclicChildLink(RelationLink thisLink, RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        LinkModelList children = thisLink.getChildModels(filter, fromModelXPath, toModelXPath);
        for (int i = 0, n = children.size(); i < n; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink child = model.getChildRelationLink();
            RelationLink coChild = child.getRelationLinkByAnchor(thisLink.getAnchor(), filter, fromModelXPath, toModelXPath);
            if (child == thisLink || coChild == thisLink) return true;
        }
        return false;
    }
    
    /**
     * Per-role counterpart of filterLinkTree: the same root-selection rule is applied separately
     * for each xlink role, and every filtered model is also filed under its role. Each top-level
     * link starts with an empty role-to-root map, while the included, tested and visited records
     * are shared across the whole list. Unlike filterLinkTree, a new map is built even when no
     * filter or XPath is given.
     */
    private RelationLinkMap buildRelationLinkMapFromList(LinkList list, RelationLinkFilter filter, String toModelXPath) {
        if (filter == null) filter = RelationLink.FILTER_DO_NOTHING;
        
        RelationLinkMapImpl dupeMap = new RelationLinkMapImpl();
        if (list.size() > 0) {
            Map includedSetMap = new HashMap(); // dupeList と同じ内容の、検索用 Set
            Map testedSetMap = new HashMap();
            Set visitedSet = new HashSet(); // このメソッド内で処理済みであることを示す Set
            for (int i = 0, n = list.size(); i < n; i++) {
                RelationLink rLink = (RelationLink) list.get(i);
                Map rootLinkMap = new HashMap();
                dupeRoleLink(rootLinkMap, rLink, filter, toModelXPath, dupeMap, includedSetMap, testedSetMap, visitedSet);
            }
        }
        return dupeMap;
    }
    
    /**
     * Role-keyed version of dupeRelationLink. rootLinkMap holds, per role, the root of the chain
     * that reached thisLink under that role. For each filtered child model, thisLink becomes a
     * root for the model's role unless it is already included or tested under that role, and the
     * child is then marked tested for that role, demoting it if it had been a root.
     */
    private void dupeRoleLink(Map rootLinkMap, RelationLink thisLink, RelationLinkFilter filter, String toModelXPath, RelationLinkMapImpl dupeMap,
                              Map includedSetMap, Map testedSetMap, Set visitedSet) {
        if (visitedSet.contains(thisLink)) return;
        visitedSet.add(thisLink);
        LinkModelList children = thisLink.getChildModels(filter, null, toModelXPath);
        Map immediateChildLinkMap = new HashMap();
        for (int i = 0, n = children.size(); i < n; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink child = model.getChildRelationLink();
            // The role comes from the xlink declaration owning the model's link information, so
            // links are grouped by extended-link role.
            String role = model.getLinkInformation().getOwnerXLinkDecl().getRole();
            RelationLink rootLinkByRole = (RelationLink) rootLinkMap.get(role);
            // Example: a link P not seen before, with models under roles R1 and R2, becomes a root
            // for both roles, and each of its children is marked under the role it arrived by.
            if (!testedSetContainsRole(testedSetMap, role, thisLink) && !testedSetContainsRole(includedSetMap, role, thisLink)) {
                addRoleToRootLink(dupeMap, role, thisLink);
                addRoleToTestedSet(includedSetMap, role, thisLink);
                if (rootLinkByRole == null) {
                    rootLinkByRole = thisLink;
                    rootLinkMap.put(role, rootLinkByRole);
                }
            }
            if ((rootLinkByRole == null || child == rootLinkByRole) && isCyclicChildLink(child, filter, role, toModelXPath)) {
                // これを追加すると、ループに陥る
            } else {
                if (testedSetContainsRole(includedSetMap, role, child)) {
                    removeRoleFromRootLink(dupeMap, role, child);
                    removeRoleFromTestedSet(includedSetMap, role, child);
                }
                addRoleToTestedSet(testedSetMap, role, child);
            }
            // Remembers which roles led to each child so the recursion passes down only the roots
            // for those roles.
            addRoleToChildMap(immediateChildLinkMap, child, role);
            // Every model is filed under its role, whether or not its child was kept or demoted.
            dupeMap.addModel(role, model);
        }
        LinkList childRelationLinks = thisLink.getChildren();
        for (int i = 0, n = childRelationLinks.size(); i < n; i++) {
            RelationLink child = (RelationLink) childRelationLinks.get(i);
            // A child reached under no filtered role gets an empty map and may start roots of its
            // own.
            Map immediateChildRootRoleLinkMap = mapRole2Child(child, immediateChildLinkMap, rootLinkMap);
            
            dupeRoleLink(immediateChildRootRoleLinkMap, child, filter, toModelXPath, dupeMap, includedSetMap, testedSetMap, visitedSet);
        }
    }
    
    private void addRoleToChildMap(Map immediateChildLinkMap, RelationLink child, String role) {
        // The child-to-roles map is built per call of dupeRoleLink; a child reached through models
        // of two roles gets both.
        Set roleSet = (Set) immediateChildLinkMap.get(child);
        if (roleSet == null) {
            roleSet = new HashSet();
            immediateChildLinkMap.put(child, roleSet);
        }
        if (!roleSet.contains(role)) roleSet.add(role);
    }
    
    /**
     * Builds the map for the recursive call: each role that led to the child and has a root
     * carries that root over. Example: a child reached under R1 only, with roots {R1: P, R2: Q},
     * gets {R1: P}.
     */
    private Map mapRole2Child(RelationLink immediateChildLink, Map immediateChildLinkMap, Map rootLinkMap) {
        Map rootRoleLinkMap = new HashMap();
        Set roleSet = (Set) immediateChildLinkMap.get(immediateChildLink);
        if (roleSet != null) {
            for (Iterator i = roleSet.iterator(); i.hasNext();) {
                String role = (String) i.next();
                RelationLink rootLink = (RelationLink) rootLinkMap.get(role);
                if (rootLink != null) rootRoleLinkMap.put(role, rootLink);
            }
        }
        return rootRoleLinkMap;
    }
    
    private boolean testedSetContainsRole(Map testedSetMap, String role, RelationLink child) {
        // Each map holds one set per role, created on first add; a role with no set reads as not
        // containing the link.
        Set testedSet = (Set) testedSetMap.get(role);
        if (testedSet != null) return testedSet.contains(child);
        else return false;
    }
    
    private boolean addRoleToTestedSet(Map testedSetMap, String role, RelationLink child) {
        Set testedSet = (Set) testedSetMap.get(role);
        if (testedSet == null) {
            testedSet = new HashSet();
            testedSetMap.put(role, testedSet);
        }
        return testedSet.add(child);
    }
    
    private boolean addRoleToRootLink(RelationLinkMapImpl dupeMap, String role, RelationLink rLink) {
        return dupeMap.addRootRelationLink(role, rLink);
    }
    
    private boolean removeRoleFromTestedSet(Map testedSetMap, String role, RelationLink child) {
        Set testedSet = (Set) testedSetMap.get(role);
        if (testedSet != null) return testedSet.remove(child);
        else return false;
    }
    
    private boolean removeRoleFromRootLink(RelationLinkMapImpl dupeMap, String role, RelationLink rLink) {
        return dupeMap.removeRootRelationLink(role, rLink);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRelationLinkByAnchor(short, com.belnonex.xml.xbrl.xwand.common.Anchor)
     */
    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor) {
        // Null filter and XPaths give the stored, unfiltered root list.
        return getRelationLinkByAnchor(linkType, anchor, null, null, null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRelationLinkByAnchor(short, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter, java.lang.String, java.lang.String)
     */
    public RelationLink getRelationLinkByAnchor(short linkType, Anchor anchor, RelationLinkFilter filter, String fromModelXPath, String toModelXPath) {
        // Walks the filtered roots in order and returns the first link a root's own
        // getRelationLinkByAnchor finds, or null when none does. The type goes through
        // getRootRelationLinks, so only 0 to 3 are accepted, and a filter or XPath costs a full
        // filterLinkTree pass per call.
        LinkList linkList = getRootRelationLinks(linkType, filter, fromModelXPath, toModelXPath);
        for (int i = 0, n = linkList.size(); i < n; i++) {
            RelationLink link = (RelationLink) linkList.get(i);
            RelationLink retLink = link.getRelationLinkByAnchor(anchor, filter, fromModelXPath, toModelXPath);
            if (retLink != null) return retLink;
        }
        return null;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getLabelLink()
     */
    public final LabelLink getLabelLink() {
        // Label link lives at index 4 and the reference link at index 5 of m_resourceLinks.
        return (LabelLink) getResourceLinkByType((short) 4);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getReferenceLink()
     */
    public final ReferenceLink getReferenceLink() {
        return (ReferenceLink) getResourceLinkByType((short) 5);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getResourceLink(short)
     */
    public final ResourceLink getResourceLink(short linkType) {
        // Only 4 and 5 are accepted because the other slots of m_resourceLinks are null.
        LinkbaseUtils.checkLinkType(linkType, (short) 4, (short) 5);
        return getResourceLinkByType(linkType);
    }
    
    private ResourceLink getResourceLinkByType(short resourceLinkType) {
        return m_resourceLinks[resourceLinkType];
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createUserResource()
     */
    public final UserResource createUserResource() {
        // The factory methods bind each new object to this set as owner; the factory itself adds
        // nothing to the set's lists, so callers attach results with the matching add or insert
        // method.
        return new UserResourceImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createUserResource(java.lang.String, java.lang.String)
     */
    public final UserResource createUserResource(String namespaceName, String localName) {
        UserResource res = createUserResource();
        res.setName(namespaceName, localName);
        return res;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createUnresolvedAnchor()
     */
    public final UnresolvedAnchor createUnresolvedAnchor() {
        return new UnresolvedAnchorImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createUnresolvedAnchor(java.lang.String, java.lang.String)
     */
    public final UnresolvedAnchor createUnresolvedAnchor(String systemId, String fragmentIdentifier) {
        UnresolvedAnchor costAnchor = createUnresolvedAnchor();
        costAnchor.setSystemId(systemId);
        costAnchor.setFragmentIdentifier(fragmentIdentifier);
        return costAnchor;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createUserRelationLink()
     */
    public final UserRelationLink createUserRelationLink() {
        return new UserRelationLinkImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createUserRelationLink(com.belnonex.xml.xbrl.xwand.common.Anchor)
     */
    public final UserRelationLink createUserRelationLink(Anchor anchor) {
        UserRelationLink userRelationLink = createUserRelationLink();
        userRelationLink.setAnchor(anchor);
        return userRelationLink;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createPresentationLink()
     */
    public final PresentationLink createPresentationLink() {
        return new PresentationLinkImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createPresentationLink(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
     */
    public final PresentationLink createPresentationLink(ElementDecl elementDecl) {
        PresentationLink link = createPresentationLink();
        link.setElementDecl(elementDecl);
        return link;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createCalculationLink()
     */
    public final CalculationLink createCalculationLink() {
        return new CalculationLinkImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createCalculationLink(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
     */
    public final CalculationLink createCalculationLink(ElementDecl elementDecl) {
        CalculationLink link = createCalculationLink();
        link.setElementDecl(elementDecl);
        return link;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createDefinitionLink()
     */
    public final DefinitionLink createDefinitionLink() {
        return new DefinitionLinkImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createDefinitionLink(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
     */
    public final DefinitionLink createDefinitionLink(ElementDecl elementDecl) {
        DefinitionLink link = createDefinitionLink();
        link.setElementDecl(elementDecl);
        return link;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createRelationLink(short)
     */
    public final RelationLink createRelationLink(short linkType) {
        // The type is validated first, so the switch always matches one of its four cases and link
        // is never left null.
        checkLinkType(linkType);
        RelationLink link = null;
        switch (linkType) {
            case 0:
                link = createUserRelationLink();
                break;
            case 1:
                link = createPresentationLink();
                break;
            case 2:
                link = createCalculationLink();
                break;
            case 3:
                link = createDefinitionLink();
                break;
        }
        return link;
    }
    
    private void checkLinkType(short linkType) {
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 3);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createRelationLink(short, com.belnonex.xml.xbrl.xwand.common.Anchor)
     */
    public final RelationLink createRelationLink(short linkType, Anchor anchor) {
        RelationLink link = createRelationLink(linkType);
        link.setAnchor(anchor);
        return link;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createLabel()
     */
    public final Label createLabel() {
        return new LabelImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createLabel(java.lang.String, java.lang.String)
     */
    public final Label createLabel(String labelElement, String language) {
        Label label = createLabel();
        label.setLabelElementsAsString(labelElement);
        label.setLanguage(language);
        return label;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createReference()
     */
    public final Reference createReference() {
        return new ReferenceImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createLinkbase()
     */
    public final Linkbase createLinkbase() {
        // Defaults isPrimaryOwner to true, the same default createXMLSchema uses.
        return createLinkbase(true);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createLinkbase(java.lang.String)
     */
    public final Linkbase createLinkbase(String systemId) {
        Linkbase linkbase = createLinkbase();
        linkbase.setSystemId(systemId);
        return linkbase;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createLinkbase(boolean)
     */
    public final Linkbase createLinkbase(boolean isPrimaryOwner) {
        return new LinkbaseImpl(this, isPrimaryOwner);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createXMLSchema()
     */
    public final XMLSchema createXMLSchema() {
        return createXMLSchema(true);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createXMLSchema(java.lang.String, java.lang.String)
     */
    public final XMLSchema createXMLSchema(String systemId, String targetNamespace) {
        XMLSchema schema = createXMLSchema();
        schema.setSystemId(systemId);
        schema.setTargetNamespace(targetNamespace);
        return schema;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createXMLSchema(boolean)
     */
    public final XMLSchema createXMLSchema(boolean isPrimaryOwner) {
        return new XMLSchemaImpl(this, isPrimaryOwner);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createPart()
     */
    public final Part createPart() {
        return new PartImpl(this);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createPart(java.lang.String, java.lang.String, java.lang.String)
     */
    public final Part createPart(String namespaceName, String localName, String value) {
        Part part = createPart();
        part.setName(namespaceName, localName);
        part.setValue(value);
        return part;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#createResource(short)
     */
    public final Resource createResource(short linkType) {
        // Only the resource types are accepted: 4 creates a label and 5 a reference.
        LinkbaseUtils.checkLinkType(linkType, (short) 4, (short) 5);
        Resource resource = null;
        switch (linkType) {
            case 4:
                resource = createLabel();
                break;
            case 5:
                resource = createReference();
                break;
        }
        return resource;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addArcroleType(com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType)
     */
    public final void addArcroleType(ArcroleType arcroleType) {
        // Synchronizes on the set itself. A type already present by the set's key equality is
        // ignored; otherwise checkDuplicate may throw before anything is stored. While loading,
        // the per-URI cache is kept in step. Example: adding T for URI U during a load puts T in
        // the set, then creates the cache list for U if absent and appends T.
        synchronized (m_arcroleTypeSet) {
            if (m_arcroleTypeSet.containsKey(arcroleType)) return;
            checkDuplicate(arcroleType);
            m_arcroleTypeSet.put(arcroleType, arcroleType);
            if (m_arcroleTypeMapForLoading != null) {
                String arcroleURI = arcroleType.getArcroleURI();
                ArcroleTypeListImpl list = (ArcroleTypeListImpl) m_arcroleTypeMapForLoading.get(arcroleURI);
                if (list == null) {
                    list = new ArcroleTypeListImpl(2);
                    m_arcroleTypeMapForLoading.put(arcroleURI, list);
                }
                if (!list.contains(arcroleType)) list.add(arcroleType);
            }
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeArcroleType(com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType)
     */
    public final boolean removeArcroleType(ArcroleType arcroleType) {
        // Removes from the ordered set only; a per-URI cache built by setLoading keeps listing the
        // type until the outermost load ends.
        boolean result;
        synchronized (m_arcroleTypeSet) {
            result = m_arcroleTypeSet.remove(arcroleType) != null;
        }
        return result;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getArcroleTypesByArcroleURI(java.lang.String)
     */
    public final ArcroleTypeList getArcroleTypesByArcroleURI(String arcroleURI) {
        // Unlike the two-argument form, a null URI here throws instead of returning a new list.
        if (arcroleURI == null) throw new NullPointerException();
        return getArcroleTypesByArcroleURI(arcroleURI, new XMLSchema[0]);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getArcroleTypesByArcroleURI(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema[])
     */
    public final ArcroleTypeList getArcroleTypesByArcroleURI(String arcroleURI, XMLSchema[] targetSchemas) {
        // While loading, a cached list for the URI is returned as it is, the stored object and not
        // a copy, and targetSchemas is then not consulted. Otherwise the built-in,
        // registered-schema and outside target-schema matches are copied into a new list.
        if (arcroleURI == null) return new ArcroleTypeListImpl(1);
        if (m_arcroleTypeMapForLoading != null) {
            ArcroleTypeList list = (ArcroleTypeList) m_arcroleTypeMapForLoading.get(arcroleURI);
            if (list != null) return list;
        }
        ArcroleTypeListImpl retList = new ArcroleTypeListImpl(2);
        List arcroleTypes = collectArcroleTypes(arcroleURI, targetSchemas);
        for (int i = 0, n = arcroleTypes.size(); i < n; i++) {
            ArcroleTypeInt arcroleType = (ArcroleTypeInt) arcroleTypes.get(i);
            retList.add(arcroleType);
        }
        return retList;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getArcroleTypeByUsedOn(java.lang.String)
     */
    public final ArcroleType[] getArcroleTypeByUsedOn(String usedOn) {
        return getArcroleTypeByUsedOn(usedOn, new XMLSchema[0]);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getArcroleTypeByUsedOn(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema[])
     */
    public final ArcroleType[] getArcroleTypeByUsedOn(String usedOn, XMLSchema[] targetSchemas) {
        // Collects every arcrole type, including those of target schemas outside the set, and
        // keeps those with a URI whose usedOn entries include the given value; a null usedOn
        // yields an empty array.
        if (usedOn == null) return new ArcroleType[0];
        List arcroleTypes = collectArcroleTypes(null, targetSchemas);
        List retList = new ArrayList(arcroleTypes.size());
        for (int i = 0, n = arcroleTypes.size(); i < n; i++) {
            ArcroleTypeInt arcroleType = (ArcroleTypeInt) arcroleTypes.get(i);
            if (arcroleType.getArcroleURI() != null && arcroleType.hasUsedOn(usedOn)) {
                retList.add(arcroleType);
            }
        }
        ArcroleType[] array = new ArcroleType[retList.size()];
        retList.toArray(array);
        return array;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#addRoleType(com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType)
     */
    public final void addRoleType(RoleType roleType) {
        // Same rules as addArcroleType, on the role type set and role cache: present types are
        // ignored, conflicts throw before storing, and the cache is updated while loading.
        synchronized (m_roleTypeSet) {
            if (m_roleTypeSet.containsKey(roleType)) return;
            checkDuplicate(roleType);
            m_roleTypeSet.put(roleType, roleType);
            if (m_roleTypeMapForLoading != null) {
                String roleURI = roleType.getRoleURI();
                RoleTypeListImpl list = (RoleTypeListImpl) m_roleTypeMapForLoading.get(roleURI);
                if (list == null) {
                    list = new RoleTypeListImpl(2);
                    m_roleTypeMapForLoading.put(roleURI, list);
                }
                if (!list.contains(roleType)) list.add(roleType);
            }
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#removeRoleType(com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType)
     */
    public final boolean removeRoleType(RoleType roleType) {
        // Removes from the ordered set only; the loading cache is left as it is.
        boolean result;
        synchronized (m_roleTypeSet) {
            result = m_roleTypeSet.remove(roleType) != null;
        }
        return result;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRoleTypesByRoleURI(java.lang.String)
     */
    public final RoleTypeList getRoleTypesByRoleURI(String roleURI) {
        // A null URI throws here, while the two-argument form returns a new list.
        if (roleURI == null) throw new NullPointerException();
        return getRoleTypesByRoleURI(roleURI, new XMLSchema[0]);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getRoleTypesByRoleURI(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema[])
     */
    public final RoleTypeList getRoleTypesByRoleURI(String roleURI, XMLSchema[] targetSchemas) {
        // While loading, a cached list is returned as the stored object and targetSchemas is
        // ignored; otherwise matches are collected and copied into a new list.
        if (roleURI == null) return new RoleTypeListImpl(2);
        if (m_roleTypeMapForLoading != null) {
            RoleTypeList list = (RoleTypeList) m_roleTypeMapForLoading.get(roleURI);
            if (list != null) return list;
        }
        RoleTypeListImpl retList = new RoleTypeListImpl(2);
        List roleTypes = collectRoleTypes(roleURI, targetSchemas);
        for (int i = 0, n = roleTypes.size(); i < n; i++) {
            RoleTypeInt roleType = (RoleTypeInt) roleTypes.get(i);
            retList.add(roleType);
        }
        return retList;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#checkDuplicate(com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType)
     */
    public final RoleType checkDuplicate(RoleType roleType) throws XBRLDataException {
        return checkDuplicate(roleType, new XMLSchema[0]);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#checkDuplicate(com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType, com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema[])
     */
    public final RoleType checkDuplicate(RoleType roleType, XMLSchema[] targetSchemas) throws XBRLDataException {
        // Compares the type with every other type visible under its URI: built-ins, types of every
        // schema in the all-schema list, and those of target schemas outside it. A different
        // object for which s_equals is false throws; an s_equals match is remembered, and the last
        // one found is returned. Example: T1 and T2 share URI U; if T1 s_equals T2, checking T1
        // returns T2, otherwise it throws.
        RoleTypeInt duplicatedRoleType = null;
        RoleTypeInt rt = (RoleTypeInt) roleType;
        String roleURI;
        if ((roleURI = rt.getRoleURI()) != null) {
            List roleTypes = collectRoleTypes(roleURI, targetSchemas);
            for (int i = 0, n = roleTypes.size(); i < n; i++) {
                RoleTypeInt roleType0 = (RoleTypeInt) roleTypes.get(i);
                // The type itself is skipped by identity, so checking a type against the schema
                // that declares it does not fail.
                if (rt != roleType0) {
                    if (!rt.s_equals(roleType0)) {
                        String[] args = {roleURI};
                        Object[] values = {rt, roleType0};
                        throw new XBRLDataException(4199, args, values);
                    } else duplicatedRoleType = roleType0;
                }
            }
        }
        return duplicatedRoleType;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#checkDuplicate(com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType)
     */
    public final ArcroleType checkDuplicate(ArcroleType arcroleType) throws XBRLDataException {
        return checkDuplicate(arcroleType, new XMLSchema[0]);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#checkDuplicate(com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType, com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema[])
     */
    public final ArcroleType checkDuplicate(ArcroleType arcroleType, XMLSchema[] targetSchemas) throws XBRLDataException {
        // Same algorithm as the role type check, over arcrole types: a type without a URI yields
        // null, a non-equivalent different type throws, and the last equivalent match is returned.
        ArcroleTypeInt duplicatedArcroleType = null;
        ArcroleTypeInt at = (ArcroleTypeInt) arcroleType;
        String arcroleURI;
        if ((arcroleURI = at.getArcroleURI()) != null) {
            List arcroleTypes = collectArcroleTypes(arcroleURI, targetSchemas);
            for (int i = 0, n = arcroleTypes.size(); i < n; i++) {
                ArcroleTypeInt arcroleType0 = (ArcroleTypeInt) arcroleTypes.get(i);
                if (at != arcroleType0) {
                    if (!at.s_equals(arcroleType0)) {
                        String[] args = {arcroleURI};
                        Object[] values = {at, arcroleType0};
                        throw new XBRLDataException(4200, args, values);
                    } else duplicatedArcroleType = arcroleType0;
                }
            }
        }
        return duplicatedArcroleType;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getValidator()
     */
    public final XBRLValidator getValidator() {
        // The local variable shadows the field, so the lock read once is the one held for the
        // whole block; with no lock the field is read unsynchronized.
        Object validatorLock = getValidatorLock();
        if (validatorLock != null) {
            synchronized (validatorLock) {
                return m_validator;
            }
        }
        return m_validator;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#setValidator(com.belnonex.xml.xbrl.xwand.helper.XBRLValidator)
     */
    public final void setValidator(XBRLValidator validator) {
        // Writes under the same lock as getValidator when one is set, otherwise writes directly.
        Object validatorLock = getValidatorLock();
        if (validatorLock != null) {
            synchronized (validatorLock) {
                m_validator = validator;
            }
        } else m_validator = validator;
    }
    
    public final Object getValidatorLock() {
        return validatorLock;
    }

    /**
     * Lets callers share one lock across objects; null disables the locking. Not serialized:
     * readObject installs a fresh private lock.
     */
    public void setValidatorLock(Object lock) {
        validatorLock = lock;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getDataProperties()
     */
    public final XBRLDataProperties getDataProperties() {
        return m_xdProps;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#getSchemaCorpus()
     */
    public final SchemaCorpus getSchemaCorpus() {
        // Null when no validator is set; the corpus comes from the validator, not from this set.
        XBRLValidator validator = getValidator();
        return validator != null ? validator.getUsrSchemaCorpus() : null;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus#isFinalized()
     */
    public final boolean isFinalized() {
        // Finalized means a validator supplied a schema corpus and nothing is marked modified;
        // during loading isModified reads false, so only the corpus matters then.
        return getSchemaCorpus() != null && !isModified();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus#isModified()
     */
    public final boolean isModified() {
        return isModified(null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus#isModified(java.util.Set)
     */
    public final boolean isModified(Set finalizedSet) {
        // While loading this always reports false, whatever the stored flag.
        if (isLoading()) return false;
        return m_modified;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus#setModified(boolean)
     */
    public final void setModified(boolean modified) {
        setModified(modified, null);
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus#setModified(boolean, java.util.Set)
     */
    public final void setModified(boolean modified, Set finalizedSet) {
        // Calls during loading are ignored, so a load never changes the flag. Clearing it also
        // clears every primary schema through XMLSchemaUtils.setModified, passing finalizedSet
        // along; setting it marks only this set. Example: flag true, setModified(false) outside
        // loading clears the flag and then resets each primary schema.
        if (modified == m_modified) return;
        if (isLoading()) return;
        if ((m_modified = modified) == false) {
            XBRLDocumentList schemas = getPrimarySchemas();
            for (int i = 0, n = schemas.size(); i < n; i++) {
                XMLSchemaUtils.setModified((XMLSchema) schemas.get(i), false, finalizedSet);
            }
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#isLoading()
     */
    public final boolean isLoading() {
        return m_loading > 0;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#setLoading(boolean)
     */
    public final synchronized void setLoading(boolean loading) {
        // Synchronized counter for nested loads. Only the outermost start, when the count becomes
        // 1, builds the per-URI caches from the current role and arcrole sets, and only the return
        // to 0 drops them. Example: true, true, false, false gives counts 1 (caches built), 2, 1,
        // 0 (caches dropped); an extra false at 0 keeps the count at 0 and the caches null.
        if (loading) {
            m_loading++;
        } else if (m_loading > 0) m_loading--;
        if (loading && m_loading == 1) {
            m_arcroleTypeMapForLoading = new HashMap();
            m_roleTypeMapForLoading = new HashMap();
            // Groups registered types by URI; several types may share one URI, hence a list per
            // key.
            for (Iterator i = m_arcroleTypeSet.keys(); i.hasNext();) {
                ArcroleType arcroleType = (ArcroleType) i.next();
                String arcroleURI = arcroleType.getArcroleURI();
                ArcroleTypeListImpl list = (ArcroleTypeListImpl) m_arcroleTypeMapForLoading.get(arcroleURI);
                if (list == null) {
                    list = new ArcroleTypeListImpl(2);
                    m_arcroleTypeMapForLoading.put(arcroleURI, list);
                }
                if (!list.contains(arcroleType)) list.add(arcroleType);
            }
            for (Iterator i = m_roleTypeSet.keys(); i.hasNext();) {
                RoleType roleType = (RoleType) i.next();
                String roleURI = roleType.getRoleURI();
                RoleTypeListImpl list = (RoleTypeListImpl) m_roleTypeMapForLoading.get(roleURI);
                if (list == null) {
                    list = new RoleTypeListImpl(2);
                    m_roleTypeMapForLoading.put(roleURI, list);
                }
                if (!list.contains(roleType)) list.add(roleType);
            }
        } else if (m_loading == 0) {
            m_arcroleTypeMapForLoading = null;
            m_roleTypeMapForLoading = null;
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#isMerged()
     */
    public final boolean isMerged() {
        return m_merged;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#setMerged(boolean)
     */
    public final void setMerged(boolean merged) {
        // Plain flag; nothing else in this class reads or changes state based on it.
        m_merged = merged;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#isChanging()
     */
    public final boolean isChanging() {
        return m_changing > 0;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet#setChanging(boolean)
     */
    public final void setChanging(boolean changing) {
        // Nesting counter like setLoading but without caches; an unmatched false at zero is
        // ignored.
        if (changing) {
            m_changing++;
        } else if (m_changing > 0) m_changing--;
    }
    
    /**
     * Transient: not saved with the set, so it must be set again after deserialization.
     */
    public final XMLSchemaPool getSchemaPool() {
        return schemaPool;
    }
    public final void setSchemaPool(XMLSchemaPool schemaPool) {
        this.schemaPool = schemaPool;
    }
    
    /**
     * Shared by the URI lookups and checkDuplicate. With a null URI it returns every registered
     * role type, extended with the types of outside target schemas and their descendants; if none
     * is given it returns the registered key list directly. With a URI it returns the built-in
     * match first, then each all-schema match in list order, then outside target-schema matches
     * not yet present.
     */
    private List collectRoleTypes(String roleURI, XMLSchema[] targetSchemas) {
        XBRLDocumentList referedSchemaList = getAllSchemas();
        if (roleURI == null) {
            ArrayList withSchemasRoleTypeList = null;
            for (int i = 0, n = targetSchemas.length; i < n; i++) {
                XMLSchema targetSchema = targetSchemas[i];
                // A target schema already in the set is skipped, since the registered set or the
                // all-schema scan covers its types.
                if (referedSchemaList.contains(targetSchema)) continue;
                XBRLDocumentList descendantAndSelfSchemas = targetSchema.getDescendantAndSelfSchemas();
                for (int j = 0, n2 = descendantAndSelfSchemas.size(); j < n2; j++) {
                    XMLSchema xbrlSchema = (XMLSchema) descendantAndSelfSchemas.get(j);
                    if (withSchemasRoleTypeList == null) {
                        // The copy of the registered keys is made only once an outside schema is
                        // seen, so a call without target schemas allocates nothing.
                        withSchemasRoleTypeList = new ArrayList(m_roleTypeSet.keyList());
                    }
                    addSchemaRoleTypes(xbrlSchema, withSchemasRoleTypeList);
                }
            }
            return withSchemasRoleTypeList != null ? withSchemasRoleTypeList : m_roleTypeSet.keyList();
        } else {
            List roleTypeList = new ArrayList();
            RoleType builtInRoleType = (RoleType) m_builtinRoleTypeMap.get(roleURI);
            if (builtInRoleType != null) roleTypeList.add(builtInRoleType);
            for (int i = 0, n = referedSchemaList.size(); i < n; i++) {
                XMLSchema xbrlSchema = (XMLSchema) referedSchemaList.get(i);
                RoleType roleType;
                // Matches from the set's own schemas are added without a containment check, while
                // matches from outside target schemas below are checked first.
                if ((roleType = xbrlSchema.getRoleTypeByRoleURI(roleURI)) != null) roleTypeList.add(roleType);
            }
            for (int i = 0, n = targetSchemas.length; i < n; i++) {
                XMLSchema targetSchema = targetSchemas[i];
                if (referedSchemaList.contains(targetSchema)) continue;
                XBRLDocumentList descendantAndSelfSchemas = targetSchema.getDescendantAndSelfSchemas();
                for (int j = 0, n2 = descendantAndSelfSchemas.size(); j < n2; j++) {
                    XMLSchema xbrlSchema = (XMLSchema) descendantAndSelfSchemas.get(j);
                    RoleType roleType;
                    if ((roleType = xbrlSchema.getRoleTypeByRoleURI(roleURI)) != null) {
                        if (!roleTypeList.contains(roleType)) roleTypeList.add(roleType);
                    }
                }
            }
            return roleTypeList;
        }
    }

    /**
     * Appends the schema's role types not yet in the list; List.contains compares with equals and
     * scans linearly for each type.
     */
    private void addSchemaRoleTypes(XMLSchema xbrlSchema, List withSchemasRoleTypeList) {
        RoleTypeList curRoleTypeList = xbrlSchema.getRoleTypes();
        for (int i = 0, n = curRoleTypeList.size(); i < n; i++) {
            RoleType refRoleType = (RoleType) curRoleTypeList.get(i);
            if (!withSchemasRoleTypeList.contains(refRoleType)) withSchemasRoleTypeList.add(refRoleType);
        }
    }
    
    /**
     * Same algorithm as collectRoleTypes, applied to arcrole types and the built-in arcrole map.
     */
    private List collectArcroleTypes(String arcroleURI, XMLSchema[] targetSchemas) {
        XBRLDocumentList referedSchemaList = getAllSchemas();
        if (arcroleURI == null) {
            ArrayList withSchemasArcroleTypeList = null;
            for (int i = 0, n = targetSchemas.length; i < n; i++) {
                XMLSchema targetSchema = targetSchemas[i];
                if (referedSchemaList.contains(targetSchema)) continue;
                XBRLDocumentList descendantAndSelfSchemas = targetSchema.getDescendantAndSelfSchemas();
                for (int j = 0, n2 = descendantAndSelfSchemas.size(); j < n2; j++) {
                    XMLSchema xbrlSchema = (XMLSchema) descendantAndSelfSchemas.get(j);
                    if (withSchemasArcroleTypeList == null) {
                        withSchemasArcroleTypeList = new ArrayList(m_arcroleTypeSet.keyList());
                    }
                    addSchemaArcroleTypes(xbrlSchema, withSchemasArcroleTypeList);
                }
            }
            return withSchemasArcroleTypeList != null ? withSchemasArcroleTypeList : m_arcroleTypeSet.keyList();
        } else {
            List arcroleTypeList = new ArrayList();
            ArcroleType builtInArcroleType = (ArcroleType) m_builtinArcroleTypeMap.get(arcroleURI);
            if (builtInArcroleType != null) arcroleTypeList.add(builtInArcroleType);
            for (int i = 0, n = referedSchemaList.size(); i < n; i++) {
                XMLSchema xbrlSchema = (XMLSchema) referedSchemaList.get(i);
                ArcroleType arcroleType;
                if ((arcroleType = xbrlSchema.getArcroleTypeByArcroleURI(arcroleURI)) != null) arcroleTypeList.add(arcroleType);
            }
            for (int i = 0, n = targetSchemas.length; i < n; i++) {
                XMLSchema targetSchema = targetSchemas[i];
                if (referedSchemaList.contains(targetSchema)) continue;
                XBRLDocumentList descendantAndSelfSchemas = targetSchema.getDescendantAndSelfSchemas();
                for (int j = 0, n2 = descendantAndSelfSchemas.size(); j < n2; j++) {
                    XMLSchema xbrlSchema = (XMLSchema) descendantAndSelfSchemas.get(j);
                    ArcroleType arcroleType;
                    if ((arcroleType = xbrlSchema.getArcroleTypeByArcroleURI(arcroleURI)) != null) {
                        if (!arcroleTypeList.contains(arcroleType)) arcroleTypeList.add(arcroleType);
                    }
                }
            }
            return arcroleTypeList;
        }
    }
    
    /**
     * Appends the schema's arcrole types not yet in the list, keeping first-seen order.
     */
    private void addSchemaArcroleTypes(XMLSchema xbrlSchema, List withSchemasArcroleTypeList) {
        ArcroleTypeList curArcroleTypeList = xbrlSchema.getArcroleTypes();
        for (int i = 0, n = curArcroleTypeList.size(); i < n; i++) {
            ArcroleType refArcroleType = (ArcroleType) curArcroleTypeList.get(i);
            if (!withSchemasArcroleTypeList.contains(refArcroleType)) withSchemasArcroleTypeList.add(refArcroleType);
        }
    }

    /**
     * Returns the stored flattened list, rebuilt by updateAllSchemaList and extended by
     * appendDescandantAndSelf.
     */
    public final XBRLDocumentList getAllSchemas() {
        return m_allSchemaList;
    }
    /**
     * Union over link types 0 to 5 in type order, each linkbase kept once at its first position; a
     * new list is built on each call.
     */
    public final XBRLDocumentList getAllLinkbases() {
        XBRLDocumentListImpl retLinkbaseList = new XBRLDocumentListImpl();
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList linkbases = getAllLinkbases(linkType);
            for (int i = 0, n = linkbases.size(); i < n; i++) {
                Linkbase linkbase = (Linkbase) linkbases.get(i);
                if (!retLinkbaseList.contains(linkbase)) retLinkbaseList.add(linkbase);
            }
        }
        return retLinkbaseList;
    }
    /**
     * Linkbases of one type referenced from every schema in the all-schema list, followed by the
     * primary linkbases of that type, without duplicates. Example: schema S refers to L1 and the
     * primary list is [L2, L1]; the result is [L1, L2].
     */
    public final XBRLDocumentList getAllLinkbases(short linkType) {
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 5);
        XBRLDocumentListImpl retLinkbaseList = new XBRLDocumentListImpl();
        XBRLDocumentList schemaList = getAllSchemas();
        for (int i = 0, n = schemaList.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            XBRLDocumentList linkbaseList = schema.getLinkbases(linkType);
            for (int j = 0, n2 = linkbaseList.size(); j < n2; j++) {
                Linkbase linkbase = (Linkbase) linkbaseList.get(j);
                if (!retLinkbaseList.contains(linkbase)) retLinkbaseList.add(linkbase);
            }
        }
        schemaList = getPrimaryLinkbases(linkType);
        for (int i = 0, n = schemaList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) schemaList.get(i);
            if (!retLinkbaseList.contains(linkbase)) retLinkbaseList.add(linkbase);
        }
        return retLinkbaseList;
    }
    
    /**
     * Synchronized full rebuild: the list and the namespace index are both cleared, then each
     * primary tree is registered in primary order, so namespace ownership follows that order.
     */
    public final synchronized void updateAllSchemaList() {
        m_allSchemaList.clear();
        m_namespaceToSchemaMap.clear();
        XBRLDocumentList primarySchemas = getPrimarySchemas();
        for (int i = 0, n = primarySchemas.size(); i < n; i++) {
            registerSchemaTree((XMLSchema) primarySchemas.get(i));
        }
    }
    
    /**
     * Incremental path used when a primary schema is appended; existing entries and namespace
     * owners stay in place.
     */
    public final synchronized void appendDescandantAndSelf(XMLSchema schema) {
        registerSchemaTree(schema);
    }
    
    /**
     * Adds each descendant-or-self schema not yet listed and gives it its target namespace only if
     * no earlier schema holds it. Example: primaries P1 then P2 both include D and both declare
     * namespace N; D is listed once during P1's pass, and P1 keeps N.
     */
    private void registerSchemaTree(XMLSchema schema) {
        XBRLDocumentList descendantAndSelfSchemas = schema.getDescendantAndSelfSchemas();
        for (int i = 0, n = descendantAndSelfSchemas.size(); i < n; i++) {
            XMLSchema addedSchema = (XMLSchema) descendantAndSelfSchemas.get(i);
            if (!m_allSchemaList.contains(addedSchema)) {
                m_allSchemaList.add(addedSchema);
                String tns = addedSchema.getTargetNamespace();
                if (tns != null && !m_namespaceToSchemaMap.containsKey(tns)) {
                    m_namespaceToSchemaMap.put(tns, addedSchema);
                }
            }
        }
    }
    
    /**
     * Collects distinct non-null xlink roles for a link type in first-seen order: from schemas,
     * roles of declarations of that type; for types other than 0, every role from linkbases of
     * that type; and from type-0 linkbases, only roles of declarations of the requested type. For
     * type 0 the last step covers the type-0 linkbases themselves.
     */
    public final Enumeration getAllXLinkRoles(short linkType) {
        LinkbaseUtils.checkLinkType(linkType, (short) 0, (short) 5);
        List roles = new ArrayList();
        XBRLDocumentList schemaList = getAllSchemas();
        for (int i = 0, n = schemaList.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            addXLinkRoles(schema, linkType, false, roles);
        }
        if (linkType != 0) {
            XBRLDocumentList linkbaseList = getAllLinkbases(linkType);
            for (int i = 0, n = linkbaseList.size(); i < n; i++) {
                Linkbase linkbase = (Linkbase) linkbaseList.get(i);
                addXLinkRoles(linkbase, linkType, true, roles);
            }
        }
        XBRLDocumentList linkbaseList = getAllLinkbases((short) 0);
        for (int i = 0, n = linkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            addXLinkRoles(linkbase, linkType, false, roles);
        }
        // The list iterator is wrapped in an Enumerator to fit the Enumeration return type.
        return new Enumerator(roles.iterator());
    }

    // includeAll が true なら、リンク種別に関係なくすべての role を集める
    private void addXLinkRoles(XBRLDocument document, short linkType, boolean includeAll, List roles) {
        // The linear contains check keeps each role once while preserving first-seen order.
        XLinkDeclList xLinkDecls = document.getXLinkDecls();
        for (int i = 0, n = xLinkDecls.size(); i < n; i++) {
            XLinkDecl xLink = xLinkDecls.get(i);
            if (includeAll || linkType == LinkbaseUtils.getLinkType(xLink)) {
                String role = xLink.getRole();
                if (role != null && !roles.contains(role)) roles.add(role);
            }
        }
    }
    
    /**
     * Lazily recreated if null; readObject restores it as well, since the field is transient.
     */
    public Document getEmptyDocument() {
        if (emptyDocument == null) emptyDocument = XMLUtils.newDocument();
        return emptyDocument;
    }
    
    /**
     * defaultReadObject restores the non-transient fields first, then the transient DOM document
     * and validator lock are rebuilt. A lock shared through setValidatorLock before serialization
     * is replaced by a new private one, and schemaPool stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        emptyDocument = XMLUtils.newDocument();
        validatorLock = new Object();
    }
}
