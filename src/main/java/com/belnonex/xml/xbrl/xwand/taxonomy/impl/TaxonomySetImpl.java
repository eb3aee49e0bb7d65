/*
 * Holds one taxonomy set: its primary XML schemas and linkbases, the root relation links of the
 * four relation link types, the label and reference resource links, and the registry of role and
 * arcrole types. It also builds the documents, links and resources that belong to the set. Adding
 * a primary schema checks namespace and role or arcrole type clashes, then extends or rebuilds the
 * flattened all-schemas list and the namespace-to-schema map, which element lookup, linkbase
 * gathering and type lookups all read. Root link queries either hand back a stored list or rebuild
 * a filtered list or per-role map by walking the link trees and deciding which links stay roots. A
 * nested loading counter switches on URI-indexed type caches, and it suspends modification
 * tracking and descendant checks until the outermost load ends.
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
 * Link types are plain shorts used as array indexes: 0 user, 1 presentation, 2 calculation and 3
 * definition relation links; 4 label and 5 reference resources. Primary schemas and linkbases are
 * ordered lists whose position is set by the insert methods. After deserialization readObject
 * rebuilds the empty document and the validator lock, but the transient schema pool stays null
 * until setSchemaPool is called.
 */
public class TaxonomySetImpl implements TaxonomySet, Serializable,
        ModificationStatus {
    private static final long serialVersionUID = 1019294773506906872L;

    /**
     * Read and written under m_validatorLock whenever that lock is non-null; getSchemaCorpus
     * reaches the schema corpus through it.
     */
    private XBRLValidator m_validator;

    private final XBRLDataProperties m_xdProps;

    /**
     * Ordered primary schemas only. Their descendants are flattened into m_allSchemaList, and most
     * queries read that list instead of this one.
     */
    private XBRLDocumentListImpl m_schemaList;

    /**
     * Six lists indexed by link type 0..5. Each holds the primary linkbases of that type, in
     * insertion order.
     */
    private XBRLDocumentListImpl[] m_linkbaseLists;

    /**
     * Four lists indexed by relation link type 0..3, holding the root links as stored. Filtered
     * queries copy from these and never change them.
     */
    private LinkListImpl[] m_rootLinkLists;

    /**
     * Sized six so that it can be indexed by resource type directly. Only slots 4 (label) and 5
     * (reference) are filled.
     */
    private ResourceLink[] m_resourceLinks;

    /**
     * Ordered map used as a set: each registered arcrole type is both key and value. It also
     * serves as the monitor for adding and removing arcrole types.
     */
    private final OrderedHashMap m_arcroleTypeSet;

    /**
     * Built-in arcrole types keyed by arcrole URI. createArcroleTypeList puts the match from this
     * map first in a URI lookup.
     */
    private final Map m_builtinArcroleTypeMap;

    /**
     * Ordered map used as a set of role types, with the same key-equals-value layout and locking
     * role as m_arcroleTypeSet.
     */
    private final OrderedHashMap m_roleTypeSet;

    private final Map m_builtinRoleTypeMap;

    /**
     * Arcrole URI to list of registered arcrole types. It is non-null only while the loading
     * counter is above zero, so lookups during loading skip the schema scan.
     */
    private Map m_arcroleTypeMapForLoading;

    /**
     * Role URI to list of registered role types, kept under the same rule as the arcrole cache: it
     * exists only between the outermost setLoading(true) and the matching setLoading(false).
     */
    private Map m_roleTypeMapForLoading;

    /**
     * Target namespace to schema. Built from m_allSchemaList in order, where the first schema with
     * a namespace keeps it, and changeTargetNamespace edits it afterwards.
     */
    private Map m_namespaceToSchemaMap;

    /**
     * Primary schemas plus all their descendant schemas, without duplicates, in primary-schema
     * order. It is returned live by getAllSchemas.
     */
    private XBRLDocumentListImpl m_allSchemaList;

    private boolean m_modified;

    /**
     * Nesting depth of setLoading(true) calls. Any value above zero counts as loading.
     */
    private int m_loading;

    private boolean m_merged;

    /**
     * Nesting depth of setChanging(true) calls; it never goes below zero.
     */
    private int m_changing;

    /**
     * Not serialized, so it is null after deserialization until set again.
     */
    private transient XMLSchemaPool m_schemaPool;

    /**
     * Not serialized; recreated in readObject and, if still null, lazily in getEmptyDocument.
     */
    private transient Document m_emptyDoc;

    /**
     * Primary schema to Boolean. A key exists only while the schema is primary, which is why
     * setReferencedBySchemaRef changes only existing entries.
     */
    private Map m_schemaToReferencedMap;

    /**
     * One map per link type 0..5, from primary linkbase to Boolean, kept under the same rule as
     * m_schemaToReferencedMap.
     */
    private Map[] m_linkbaseToReferencedMaps;

    /**
     * A null lock makes getValidator and setValidator skip synchronization. readObject always
     * restores a fresh lock.
     */
    private transient Object m_validatorLock;

    /**
     * Starts with empty schema and linkbase lists, label and reference links bound to this set,
     * and the built-in role and arcrole types already registered. It is not modified, not loading
     * and not merged.
     */
    public TaxonomySetImpl(XBRLValidator validator,
            XBRLDataProperties properties) {
        m_validatorLock = new Object();
        m_validator = validator;
        m_xdProps = properties;
        m_schemaList = new XBRLDocumentListImpl();
        m_linkbaseLists = new XBRLDocumentListImpl[6];
        for (int i = 0; i <= 5; i++) {
            m_linkbaseLists[i] = new XBRLDocumentListImpl();
        }
        m_rootLinkLists = new LinkListImpl[4];
        for (int i = 0; i <= 3; i++) {
            m_rootLinkLists[i] = new LinkListImpl();
        }
        m_resourceLinks = new ResourceLink[6];
        // The slot index equals the resource type, so getResourceLink_int(4) returns the label
        // link and getResourceLink_int(5) the reference link with no mapping.
        m_resourceLinks[4] = new LabelLinkImpl(
                this);
        m_resourceLinks[5] = new ReferenceLinkImpl(
                this);
        m_arcroleTypeSet = new OrderedHashMap();
        m_builtinArcroleTypeMap = new HashMap();
        // Built-ins go into both the ordered set, so that null-URI lookups and duplicate checks
        // see them, and the URI map, so that URI lookups list them first.
        ArcroleTypeImpl[] arcroleTypeImplArray = ArcroleTypeImpl.BUILT_IN_ARCROLE_TYPES;
        for (int i = 0; i < arcroleTypeImplArray.length; i++) {
            ArcroleType arcroleType = arcroleTypeImplArray[i];
            m_arcroleTypeSet.put(arcroleType, arcroleType);
            m_builtinArcroleTypeMap.put(arcroleType.getArcroleURI(),
                    arcroleType);
        }
        m_roleTypeSet = new OrderedHashMap();
        m_builtinRoleTypeMap = new HashMap();
        RoleTypeInt[] roleTypeIntArray = RoleTypeImpl.BUILT_IN_ROLE_TYPES;
        for (int i = 0; i < roleTypeIntArray.length; i++) {
            RoleType roleType = roleTypeIntArray[i];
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
        // Shared empty DOM document handed out by getEmptyDocument.
        m_emptyDoc = XMLUtils.newDocument();
    }

    public final XBRLDocumentList getPrimarySchemas() {
        return m_schemaList;
    }

    public final void addPrimarySchema(XMLSchema schema) {
        insertPrimarySchema(schema, null);
    }

    /**
     * A null before_schema appends at the end; otherwise the schema goes just before
     * before_schema, which must already be primary. The schema must report this set as its owner.
     * A schema that is already primary is only moved: it is not rechecked and the modified flag is
     * not set.
     */
    public final void insertPrimarySchema(XMLSchema schema,
            XMLSchema before_schema) {
        if (schema == null)
            throw new NullPointerException();
        if (schema.getOwnerTaxonomySet() != this)
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL,
                    (String[]) null, (Object[]) null);
        if (before_schema != null && !m_schemaList.contains(before_schema))
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                    (String[]) null, (Object[]) null);

        // Scans the schema and each descendant for a target namespace already held by another
        // schema in the set. Namespaces that XBRLStringManager counts as ignorable are skipped.
        // The clash is allowed when the existing schema is the same object or when either schema
        // includes the other. For example, if schema S already owns namespace N and a new schema T
        // also declares N without any include between S and T, this throws and nothing is changed.
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema inc_schema = (XMLSchema) schemas.get(i);
            String tgtnm = inc_schema.getTargetNamespace();
            if (tgtnm != null
                    && !XBRLStringManager.isXbrlIgnorableNsURI(tgtnm)) {
                XMLSchema exist_schema = getXMLSchema(tgtnm);
                if (exist_schema != null && exist_schema != inc_schema
                        && !exist_schema.isIncludedSchema(inc_schema)
                        && !inc_schema.isIncludedSchema(exist_schema)) {
                    String[] strings = new String[] { tgtnm };
                    Object[] objects = new Object[] { exist_schema };
                    throw new XBRLDataException(XBRLDataException.ERROR_SAME_TARGET_NAMESPACE_ALREADY_USED_BY_XML_SCHEMA,
                            strings, objects);
                }
            }
        }

        // Moving an already primary schema removes it first, so the insert below cannot leave two
        // copies in the list.
        if (m_schemaList.contains(schema)) {
            // Inserting a schema before itself leaves the list as it is and returns before any
            // registration step.
            if (schema == before_schema)
                return;
            m_schemaList.remove(schema);
        } else {
            // Only a new primary schema is checked for conflicting role and arcrole types. A
            // conflict throws before the list is touched.
            checkSchemas(schema);
            setModified(true);
        }
        // The index is taken after any removal. For example, with [A,B,C] and A moved before C, A
        // is removed to give [B,C], indexOf(C) is 1, and the result is [B,A,C].
        int index = before_schema == null ? m_schemaList.size() : m_schemaList
                .indexOf(before_schema);
        m_schemaList.add(index, schema);
        // Appending can only add schemas at the end of the flattened list, so an incremental
        // append is enough. A mid-list insert changes the primary order, so the whole list and the
        // first-wins namespace map are rebuilt.
        if (before_schema == null)
            appendDescandantAndSelf(schema);
        else
            updateAllSchemaList();
        // Runs after the all-schemas list is updated, because registration only covers schemas
        // already present in that list.
        registRoleTypesAndArcroleTypes(schema);
        // Both new and moved schemas are marked as referenced again, overwriting any false flag
        // set earlier.
        m_schemaToReferencedMap.put(schema, Boolean.TRUE);
    }

    /**
     * Passing the schema as the schema space makes each duplicate check also look at this schema
     * and its descendants, even though they are not yet in the set. The first role or arcrole type
     * whose URI is shared by a non-equivalent definition throws an XBRLDataException.
     */
    public final void checkSchemas(XMLSchema schema) {
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        int size = schemas.size();
        XMLSchema[] schemaSpace = new XMLSchema[] { schema };

        for (int i = 0; i < size; i++) {
            XMLSchema aXMLSchema = (XMLSchema) schemas.get(i);
            RoleTypeList roleTypes = aXMLSchema.getRoleTypes();
            ArcroleTypeList arcroleTypes = aXMLSchema.getArcroleTypes();
            int rsize = roleTypes.size();
            for (int j = 0; j < rsize; j++) {
                RoleType stRoleType = roleTypes.get(j);
                checkDuplicate(stRoleType, schemaSpace);
            }

            int asize = arcroleTypes.size();
            for (int k = 0; k < asize; k++) {
                ArcroleType stArcroleType = arcroleTypes.get(k);
                checkDuplicate(stArcroleType, schemaSpace);
            }
        }
    }

    /**
     * Null or non-primary schemas return false with no side effects.
     */
    public final boolean removePrimarySchema(XMLSchema schema) {
        if (schema == null)
            return false;

        boolean removed = m_schemaList.remove(schema);
        if (removed) {
            // The list is rebuilt before unregistering because unregistering skips any schema that
            // is still reachable through another primary schema. Those types therefore stay
            // registered.
            updateAllSchemaList();
            unregistRoleTypesAndArcroleTypes(schema);
            m_schemaToReferencedMap.remove(schema);
            setModified(true);
        }
        return removed;
    }

    /**
     * Returns false for null, for non-primary schemas and for schemas whose flag was set to false.
     */
    public boolean isReferencedBySchemaRef(XMLSchema schema) {
        if (schema == null)
            return false;
        Boolean b = (Boolean) m_schemaToReferencedMap.get(schema);
        return b != null ? b.booleanValue() : false;
    }

    /**
     * Has no effect unless the schema is currently primary. The boolean is autoboxed into the map.
     */
    public void setReferencedBySchemaRef(XMLSchema schema,
            boolean isReferencedByKxsd) {
        if (m_schemaToReferencedMap.containsKey(schema))
            m_schemaToReferencedMap.put(schema, isReferencedByKxsd);
    }

    /**
     * Registers only the types of schemas that are present in getAllSchemas, so it must run after
     * that list is updated. Each add runs a duplicate check that can throw.
     */
    public final void registRoleTypesAndArcroleTypes(XMLSchema schema) {
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema aXMLSchema = (XMLSchema) schemas.get(i);
            if (getAllSchemas().contains(aXMLSchema)) {
                RoleTypeList roleTypes = aXMLSchema.getRoleTypes();
                ArcroleTypeList arcroleTypes = aXMLSchema.getArcroleTypes();
                int j, rsize = roleTypes.size();
                for (j = 0; j < rsize; j++)
                    addRoleType(roleTypes.get(j));
                int asize = arcroleTypes.size();
                for (j = 0; j < asize; j++)
                    addArcroleType(arcroleTypes.get(j));
            }
        }
    }

    /**
     * Unregisters only the types of schemas that are no longer in getAllSchemas, so it must run
     * after that list is rebuilt.
     */
    public final void unregistRoleTypesAndArcroleTypes(XMLSchema schema) {
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema aXMLSchema = (XMLSchema) schemas.get(i);
            if (!getAllSchemas().contains(aXMLSchema)) {
                RoleTypeList roleTypes = aXMLSchema.getRoleTypes();
                ArcroleTypeList arcroleTypes = aXMLSchema.getArcroleTypes();
                int j, rsize = roleTypes.size();
                for (j = 0; j < rsize; j++)
                    removeRoleType(roleTypes.get(j));
                int asize = arcroleTypes.size();
                for (j = 0; j < asize; j++)
                    removeArcroleType(arcroleTypes.get(j));
            }
        }
    }

    /**
     * Uses only the namespace map, which holds schemas from the all-schemas list, so a schema
     * outside the set returns null.
     */
    public final XMLSchema getXMLSchema(String targetNamespace) {
        if (targetNamespace == null)
            throw new NullPointerException();
        return (XMLSchema) m_namespaceToSchemaMap.get(targetNamespace);
    }

    /**
     * Does nothing for schemas outside the all-schemas list. Otherwise it drops the old namespace
     * key and maps the new namespace to this schema; a null on either side skips that step.
     */
    public void changeTargetNamespace(XMLSchema schema, String bfchg_tgtns,
            String afchg_tgtns) {
        if (m_allSchemaList.contains(schema)) {
            if (bfchg_tgtns != null)
                m_namespaceToSchemaMap.remove(bfchg_tgtns);
            if (afchg_tgtns != null)
                m_namespaceToSchemaMap.put(afchg_tgtns, schema);
        }
    }

    /**
     * Walks link types 0 to 5 in order, and within each type the combined linkbase list from
     * getAllLinkbases. It returns the first linkbase whose system ID Utils.isSameURI matches, or
     * null.
     */
    public final Linkbase getLinkbaseBySystemId(String systemId) {
        if (systemId == null)
            throw new NullPointerException();
        for (short lt = 0; lt <= 5; lt++) {
            XBRLDocumentList lkbs = getAllLinkbases(lt);
            int size = lkbs.size();
            for (int i = 0; i < size; i++) {
                Linkbase lkb = (Linkbase) lkbs.get(i);
                if (Utils.isSameURI(systemId, lkb.getSystemId()))
                    return lkb;
            }
        }
        return null;
    }

    /**
     * Finds the schema through the namespace map and then asks it for the element by local name.
     * An unknown namespace gives null instead of an exception.
     */
    public final ElementDecl getElementDecl(String namespaceURI, String name) {
        if (namespaceURI == null || name == null)
            throw new NullPointerException();
        XMLSchema schema = getXMLSchema(namespaceURI);
        return schema != null ? schema.getElementDeclByName(name) : null;
    }

    /**
     * Returns the live stored list for the type after a 0..5 range check.
     */
    public final XBRLDocumentList getPrimaryLinkbases(short linkType) {
        LinkbaseUtils.checkLinkType(linkType,
                (short) 0, (short) 5);
        return m_linkbaseLists[linkType];
    }

    public final void addPrimaryLinkbase(short linkType, Linkbase linkbase) {
        insertPrimaryLinkbase(linkType, linkbase, null);
    }

    /**
     * Follows the same ordering rules as insertPrimarySchema: a null beforeLinkbase appends, and a
     * non-null one must already be primary for this type. The linkbase must be owned by this set.
     * Linkbases are not checked for conflicts and do not set the modified flag.
     */
    public final void insertPrimaryLinkbase(short linkType,
            Linkbase linkbase, Linkbase beforeLinkbase) {
        if (linkbase == null)
            throw new NullPointerException();
        LinkbaseUtils.checkLinkType(linkType,
                (short) 0, (short) 5);
        if (linkbase.getOwnerTaxonomySet() != this)
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL,
                    (String[]) null, (Object[]) null);

        XBRLDocumentListImpl linkbaseList = m_linkbaseLists[linkType];
        if (beforeLinkbase != null && !linkbaseList.contains(beforeLinkbase))
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                    (String[]) null, (Object[]) null);

        // Moving goes through removePrimaryLinkbase, which also drops the referenced flag; the put
        // below restores it as TRUE.
        if (linkbaseList.contains(linkbase)) {
            if (linkbase == beforeLinkbase)
                return;
            removePrimaryLinkbase(linkType, linkbase);
        }
        linkbaseList.add(
                beforeLinkbase == null ? linkbaseList.size()
                        : linkbaseList.indexOf(beforeLinkbase), linkbase);
        m_linkbaseToReferencedMaps[linkType].put(linkbase, Boolean.TRUE);
    }

    /**
     * A null linkbase returns false before the type is range-checked.
     */
    public final boolean removePrimaryLinkbase(short linkType,
            Linkbase linkbase) {
        if (linkbase == null)
            return false;

        LinkbaseUtils.checkLinkType(linkType,
                (short) 0, (short) 5);
        boolean removed = m_linkbaseLists[linkType].remove(linkbase);
        if (removed)
            m_linkbaseToReferencedMaps[linkType].remove(linkbase);
        return removed;
    }

    /**
     * The type is range-checked before the null test, so a bad type throws even when linkbase is
     * null.
     */
    public boolean isReferencedByLinkbaseRef(short linkType, Linkbase linkbase) {
        LinkbaseUtils.checkLinkType(linkType,
                (short) 0, (short) 5);
        if (linkbase == null)
            return false;
        Boolean b = (Boolean) m_linkbaseToReferencedMaps[linkType]
                .get(linkbase);
        return b != null ? b.booleanValue() : false;
    }

    /**
     * linkType indexes the array directly, so it must lie in 0..5. Only linkbases that are already
     * primary for that type get their flag changed.
     */
    public void setReferencedByLinkbaseRef(short linkType, Linkbase linkbase,
            boolean isReferencedByKxlk) {
        if (m_linkbaseToReferencedMaps[linkType].containsKey(linkbase))
            m_linkbaseToReferencedMaps[linkType].put(linkbase,
                    isReferencedByKxlk);
    }

    /**
     * Root user relation links live at index 0 of the root link arrays. Like the other fixed-type
     * accessors below, this one calls the unchecked _int variants because the type is a constant.
     */
    public final LinkList getRootUserRelationLinks() {
        return getRootRelationLinks_int((short) 0);
    }

    public final void addRootUserRelationLink(UserRelationLink userRelationLink) {
        addRootRelationLink_int((short) 0,
                userRelationLink);
    }

    public final void insertRootUserRelationLink(
            UserRelationLink userRelationLink,
            UserRelationLink beforeUserRelationLink) {
        insertRootRelationLink_int((short) 0,
                userRelationLink, beforeUserRelationLink);
    }

    public final boolean removeRootUserRelationLink(
            UserRelationLink userRelationLink) {
        return removeRootRelationLink_int((short) 0,
                userRelationLink);
    }

    /**
     * Passing no filter and both names null returns the stored list itself, not a copy.
     */
    public final LinkList getRootUserRelationLinks(String roleName,
            String arcroleName) {
        return getRootUserRelationLinks((RelationLinkFilter) null, roleName,
                arcroleName);
    }

    public final LinkList getRootUserRelationLinks(
            RelationLinkFilter filter, String roleName, String arcroleName) {
        return getRootRelationLinks_int((short) 0,
                filter, roleName, arcroleName);
    }

    /**
     * Presentation links use index 1; the accessors below mirror the user relation link ones.
     */
    public final LinkList getRootPresentationLinks() {
        return getRootRelationLinks_int((short) 1);
    }

    public final void addRootPresentationLink(
            PresentationLink presentationLink) {
        addRootRelationLink_int((short) 1,
                presentationLink);
    }

    public final void insertRootPresentationLink(
            PresentationLink presentationLink,
            PresentationLink beforePresentationLink) {
        insertRootRelationLink_int((short) 1,
                presentationLink, beforePresentationLink);
    }

    public final boolean removeRootPresentationLink(
            PresentationLink presentationLink) {
        return removeRootRelationLink_int(
                (short) 1, presentationLink);
    }

    public final LinkList getRootPresentationLinks(String roleName,
            String arcroleName) {
        return getRootPresentationLinks((RelationLinkFilter) null, roleName,
                arcroleName);
    }

    public final LinkList getRootPresentationLinks(RelationLinkFilter filter,
            String roleName, String arcroleName) {
        return getRootRelationLinks_int(
                (short) 1, filter, roleName,
                arcroleName);
    }

    /**
     * Calculation links use index 2.
     */
    public final LinkList getRootCalculationLinks() {
        return getRootRelationLinks_int((short) 2);
    }

    public final void addRootCalculationLink(CalculationLink calculationLink) {
        addRootRelationLink_int((short) 2,
                calculationLink);
    }

    public final void insertRootCalculationLink(
            CalculationLink calculationLink, CalculationLink beforeCalLink) {
        insertRootRelationLink_int((short) 2,
                calculationLink, beforeCalLink);
    }

    public final boolean removeRootCalculationLink(
            CalculationLink calculationLink) {
        return removeRootRelationLink_int(
                (short) 2, calculationLink);
    }

    public final LinkList getRootCalculationLinks(String roleName,
            String arcroleName) {
        return getRootCalculationLinks((RelationLinkFilter) null, roleName,
                arcroleName);
    }

    public final LinkList getRootCalculationLinks(RelationLinkFilter filter,
            String roleName, String arcroleName) {
        return getRootRelationLinks_int(
                (short) 2, filter, roleName,
                arcroleName);
    }

    /**
     * Definition links use index 3.
     */
    public final LinkList getRootDefinitionLinks() {
        return getRootRelationLinks_int((short) 3);
    }

    public final void addRootDefinitionLink(DefinitionLink definitionLink) {
        addRootRelationLink_int((short) 3,
                definitionLink);
    }

    public final void insertRootDefinitionLink(DefinitionLink definitionLink,
            DefinitionLink beforeDefLink) {
        insertRootRelationLink_int((short) 3,
                definitionLink, beforeDefLink);
    }

    public final boolean removeRootDefinitionLink(DefinitionLink definitionLink) {
        return removeRootRelationLink_int(
                (short) 3, definitionLink);
    }

    public final LinkList getRootDefinitionLinks(String roleName,
            String arcroleName) {
        return getRootDefinitionLinks((RelationLinkFilter) null, roleName,
                arcroleName);
    }

    public final LinkList getRootDefinitionLinks(RelationLinkFilter filter,
            String roleName, String arcroleName) {
        return getRootRelationLinks_int(
                (short) 3, filter, roleName,
                arcroleName);
    }

    /**
     * The public generic variants range-check the type to 0..3 before calling the unchecked _int
     * methods.
     */
    public final LinkList getRootRelationLinks(short rootLinkType) {
        checkLinkTypeForRelationLink(rootLinkType);
        return getRootRelationLinks_int(rootLinkType);
    }

    private LinkList getRootRelationLinks_int(short rootLinkType) {
        return m_rootLinkLists[rootLinkType];
    }

    public final void addRootRelationLink(short rootLinkType,
            RelationLink relationLink) {
        checkLinkTypeForRelationLink(rootLinkType);
        addRootRelationLink_int(rootLinkType, relationLink);
    }

    private void addRootRelationLink_int(short rootLinkType,
            RelationLink relationLink) {
        insertRootRelationLink_int(rootLinkType, relationLink, null);
    }

    public final void insertRootRelationLink(short rootLinkType,
            RelationLink relationLink, RelationLink beforeRelationLink) {
        checkLinkTypeForRelationLink(rootLinkType);
        insertRootRelationLink_int(rootLinkType, relationLink,
                beforeRelationLink);
    }

    /**
     * The type decides which interface the link is cast to in order to read its owner. A link of
     * another kind therefore fails with ClassCastException, and a foreign owner fails with
     * XBRLDataException. The ordering rules match insertPrimarySchema: a null before-link appends,
     * and the before-link must already be a root of this type.
     */
    private void insertRootRelationLink_int(short rootLinkType,
            RelationLink relationLink, RelationLink beforeRelationLink) {
        if (relationLink == null)
            throw new NullPointerException();

        TaxonomySet ownerTxSet = null;
        switch (rootLinkType) {
        case 0:
            ownerTxSet = ((UserRelationLink) relationLink)
                    .getOwnerTaxonomySet();
            break;
        case 1:
            ownerTxSet = ((PresentationLink) relationLink)
                    .getOwnerTaxonomySet();
            break;
        case 2:
            ownerTxSet = ((CalculationLink) relationLink)
                    .getOwnerTaxonomySet();
            break;
        case 3:
            ownerTxSet = ((DefinitionLink) relationLink)
                    .getOwnerTaxonomySet();
            break;
        }
        if (ownerTxSet != this)
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL,
                    (String[]) null, (Object[]) null);

        LinkListImpl linkList = m_rootLinkLists[rootLinkType];
        if (beforeRelationLink != null && !linkList.contains(beforeRelationLink))
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                    (String[]) null, (Object[]) null);

        // Runs the link's descendant-and-self check with a new empty set, except while loading.
        // The check runs before the list is touched, so if it throws the list is unchanged.
        if (!isLoading())
            ((RelationLinkInt) relationLink)
                    .checkDescendantAndSelf(new HashSet());

        // An existing root is moved rather than duplicated; inserting it before itself is a no-op.
        if (linkList.contains(relationLink)) {
            if (relationLink == beforeRelationLink)
                return;
            linkList.remove(relationLink);
        }
        linkList.add(
                beforeRelationLink == null ? linkList.size() : linkList
                        .indexOf(beforeRelationLink), relationLink);
    }

    public final boolean removeRootRelationLink(short rootLinkType,
            RelationLink relationLink) {
        checkLinkTypeForRelationLink(rootLinkType);
        return removeRootRelationLink_int(rootLinkType, relationLink);
    }

    /**
     * A null link returns false; otherwise the result is whether the link was a root of that type.
     */
    private boolean removeRootRelationLink_int(short rootLinkType,
            RelationLink relationLink) {
        if (relationLink == null)
            return false;
        return m_rootLinkLists[rootLinkType].remove(relationLink);
    }

    public final LinkList getRootRelationLinks(short rootLinkType,
            String roleName, String arcroleName) {
        checkLinkTypeForRelationLink(rootLinkType);
        return getRootRelationLinks_int(rootLinkType, roleName, arcroleName);
    }

    private LinkList getRootRelationLinks_int(short rootLinkType,
            String roleName, String arcroleName) {
        return getRootRelationLinks_int(rootLinkType,
                (RelationLinkFilter) null, roleName, arcroleName);
    }

    public final LinkList getRootRelationLinks(short rootLinkType,
            RelationLinkFilter filter, String roleName, String arcroleName) {
        checkLinkTypeForRelationLink(rootLinkType);
        return getRootRelationLinks_int(rootLinkType, filter, roleName,
                arcroleName);
    }

    private LinkList getRootRelationLinks_int(short rootLinkType,
            RelationLinkFilter filter, String roleName, String arcroleName) {
        LinkList list = getRootRelationLinks_int(rootLinkType);
        return getRootRelationLinks_int_sub(list, filter, roleName, arcroleName);
    }

    public final RelationLinkMap getRelationLinkMap(short rootLinkType) {
        return getRelationLinkMap(rootLinkType, null, null);
    }

    public final RelationLinkMap getRelationLinkMap(short rootLinkType,
            String arcroleURI) {
        return getRelationLinkMap(rootLinkType, null, arcroleURI);
    }

    public final RelationLinkMap getRelationLinkMap(short rootLinkType,
            RelationLinkFilter filter, String arcroleURI) {
        checkLinkTypeForRelationLink(rootLinkType);
        return getRelationLinkMap_int(rootLinkType, filter, arcroleURI);
    }

    private RelationLinkMap getRelationLinkMap_int(short rootLinkType,
            RelationLinkFilter filter, String arcroleURI) {
        LinkList list = getRootRelationLinks_int(rootLinkType);
        return getRelationLinkMap_int_sub(list, filter, arcroleURI);
    }

    /**
     * With no filter and no role or arcrole name, the stored list is returned live. Otherwise a
     * new list is built by walking every stored root with three shared sets: links kept as roots,
     * links seen as children, and links already visited. Each stored root's tree is processed at
     * most once, and a link reached through an earlier root is not walked again.
     */
    private LinkList getRootRelationLinks_int_sub(LinkList rls,
            RelationLinkFilter filter, String roleName, String arcroleName) {
        if (filter == null)
            filter = RelationLink.FILTER_DO_NOTHING;
        if (filter == RelationLink.FILTER_DO_NOTHING && roleName == null
                && arcroleName == null) {
            return rls;
        } else {
            LinkListImpl retLinkList = new LinkListImpl();
            if (rls.size() > 0) {
                Set embeddedLinks = new HashSet();
                Set chkDupLinks = new HashSet();
                Set processedRelLinks = new HashSet();
                int size = rls.size();
                for (int i = 0; i < size; i++) {
                    RelationLink rl = (RelationLink) rls.get(i);
                    embedRootRelationLinks(null, rl, filter, roleName,
                            arcroleName, retLinkList, embeddedLinks,
                            chkDupLinks, processedRelLinks);
                }
            }
            return retLinkList;
        }
    }

    /**
     * Decides which links are roots of the filtered view. A link with matching child models
     * becomes a root unless it was already seen as a child. Its filtered children are marked as
     * children, and any of them that was made a root earlier is demoted. For example, with stored
     * roots [B, A] and A→B, B is added first; then A is added and B is removed, giving [A]. A
     * child that loops back to the current root is not marked, so a cycle keeps one root.
     */
    private void embedRootRelationLinks(RelationLink parentRootRL,
            RelationLink rl, RelationLinkFilter filter, String roleName,
            String arcroleName, LinkListImpl retLinkList, Set embeddedLinks,
            Set chkDupLinks, Set processedRelLinks) {
        // The visited set ends cycles and shared subtrees: the second time a link is reached it is
        // ignored.
        if (processedRelLinks.contains(rl))
            return;
        processedRelLinks.add(rl);

        LinkModelList children = rl.getChildModels(filter, roleName,
                arcroleName);
        if (children.size() > 0 && !chkDupLinks.contains(rl)
                && !embeddedLinks.contains(rl)) {
            retLinkList.add(rl);
            embeddedLinks.add(rl);
            // The first root found on a path becomes the root that later descendants are compared
            // against for loops.
            if (parentRootRL == null)
                parentRootRL = rl;
        }

        Set set = new HashSet();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink linkInModel = model.getChildRelationLink();
            // A child that loops back to the current root stays a root
            if ((parentRootRL == null || linkInModel == parentRootRL)
                    && hasLoop(linkInModel, filter, roleName, arcroleName)) {
                set.add(linkInModel);
                continue;
            }
            if (embeddedLinks.contains(linkInModel)) {
                retLinkList.remove(linkInModel);
                embeddedLinks.remove(linkInModel);
            }
            chkDupLinks.add(linkInModel);
            set.add(linkInModel);
        }

        // Recurses over all children, not just the filtered ones. A child reached through a
        // filtered model inherits the current root; any other child starts with no root, so it can
        // start its own root.
        LinkList childLinks = rl.getChildren();
        size = childLinks.size();
        for (int i = 0; i < size; i++) {
            RelationLink child = (RelationLink) childLinks.get(i);
            RelationLink parent = set.contains(child) ? parentRootRL : null;
            embedRootRelationLinks(parent, child, filter, roleName, arcroleName,
                    retLinkList, embeddedLinks, chkDupLinks, processedRelLinks);
        }
    }

    /**
     * True when one of the parent's filtered child links is the parent itself, or when searching
     * that child's subtree for the parent's anchor finds the parent object. For example, A→A
     * returns true on the first check, and A→B→A returns true through the anchor search from B.
     */
    private boolean hasLoop(RelationLink parent, RelationLinkFilter filter,
            String roleName, String arcroleName) {
        LinkModelList children = parent.getChildModels(filter, roleName,
                arcroleName);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink linkInModel = model.getChildRelationLink();
            RelationLink loopRL = linkInModel.getRelationLinkByAnchor(
                    parent.getAnchor(), filter, roleName, arcroleName);
            if (linkInModel == parent || loopRL == parent)
                return true;
        }
        return false;
    }

    /**
     * Builds a per-role result: for each role, the root links and every matching child model,
     * taken from the links' XLink declarations. Each stored root starts with an empty role-to-root
     * map, while the visited set and the per-role root and child sets are shared across roots.
     * With no filter and a null arcrole every model is kept, so this always builds a new map
     * instead of returning stored data.
     */
    private RelationLinkMap getRelationLinkMap_int_sub(LinkList rls,
            RelationLinkFilter filter, String arcroleURI) {
        if (filter == null)
            filter = RelationLink.FILTER_DO_NOTHING;
        RelationLinkMapImpl retMap = new RelationLinkMapImpl();
        if (rls.size() > 0) {
            Map rootRelLinkMap = new HashMap();
            Map embeddedLinks = new HashMap();
            Set processedRelLinks = new HashSet();
            int size = rls.size();
            for (int i = 0; i < size; i++) {
                RelationLink rl = (RelationLink) rls.get(i);
                embedRelationLinkMap(new HashMap(), rl, filter, arcroleURI,
                        retMap, rootRelLinkMap, embeddedLinks,
                        processedRelLinks);
            }
        }
        return retMap;
    }

    /**
     * Per-role version of embedRootRelationLinks. For each child model, the role comes from the
     * owning XLink declaration. The current link becomes a root for that role unless it is already
     * a child or a root there, and the first such root is recorded in parentRootMap. The child is
     * marked as a non-root for the role, demoting it if it was a root, unless it is the recorded
     * root (or none is recorded) and it loops back. Every model is added to the result under its
     * role.
     */
    private void embedRelationLinkMap(Map parentRootMap,
            RelationLink currentRl, RelationLinkFilter filter,
            String arcroleURI, RelationLinkMapImpl retMap,
            Map embeddedRootRelationMap, Map embeddedLinks,
            Set processedRelations) {
        if (processedRelations.contains(currentRl))
            return;
        processedRelations.add(currentRl);

        LinkModelList children = currentRl.getChildModels(filter, null,
                arcroleURI);
        Map childRoleMap = new HashMap();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink child = model.getChildRelationLink();
            String roleName = model.getLinkInformation().getOwnerXLinkDecl()
                    .getRole();
            RelationLink embeddedRootRL = (RelationLink) parentRootMap
                    .get(roleName);
            if (!containsInSet(embeddedLinks, roleName, currentRl)
                    && !containsInSet(embeddedRootRelationMap, roleName,
                            currentRl)) {
                addToList(retMap, roleName, currentRl);
                addToSet(embeddedRootRelationMap, roleName, currentRl);
                if (embeddedRootRL == null) {
                    embeddedRootRL = currentRl;
                    parentRootMap.put(roleName, embeddedRootRL);
                }
            }
            // Because && binds tighter than ||, this reads as "(a root is recorded and the child
            // is not it) or the child has no loop". A looping child is therefore left unmarked
            // only when it is the recorded root or when no root is recorded.
            if (embeddedRootRL != null
                    && child != embeddedRootRL
                    || !hasLoop(child, filter, roleName,
                            arcroleURI)) {
                if (containsInSet(embeddedRootRelationMap, roleName, child)) {
                    removeFromList(retMap, roleName, child);
                    removeFromSet(embeddedRootRelationMap, roleName, child);
                }
                addToSet(embeddedLinks, roleName, child);
            }
            embedChildToRoleSetMap(child, roleName, childRoleMap);
            retMap.addModel(roleName, model);
        }

        // Each child gets its own narrowed copy of the role-to-root map, so sibling subtrees do
        // not share roots recorded below them.
        LinkList childLinks = currentRl.getChildren();
        size = childLinks.size();
        for (int i = 0; i < size; i++) {
            RelationLink child = (RelationLink) childLinks.get(i);
            Map copyParentRootMap = getCurRootRelLinkMap(child, childRoleMap,
                    parentRootMap);
            embedRelationLinkMap(copyParentRootMap, child, filter, arcroleURI,
                    retMap, embeddedRootRelationMap, embeddedLinks,
                    processedRelations);
        }
    }

    /**
     * Records each role through which a child was reached from the current link. The set gives one
     * entry per role even when several models link to the same child.
     */
    private void embedChildToRoleSetMap(RelationLink child, String curRole,
            Map childRoleMap) {
        Set roleSet = (Set) childRoleMap.get(child);
        if (roleSet == null) {
            roleSet = new HashSet();
            childRoleMap.put(child, roleSet);
        }
        if (!roleSet.contains(curRole))
            roleSet.add(curRole);
    }

    /**
     * Keeps only the roles in which this child was reached and a root is recorded. A child reached
     * through no matching model gets an empty map and starts fresh for every role.
     */
    private Map getCurRootRelLinkMap(RelationLink child, Map childRoleMap,
            Map parentRootMap) {
        Map copyParentRootMap = new HashMap();
        Set roleSet = (Set) childRoleMap.get(child);
        if (roleSet != null) {
            Iterator itr = roleSet.iterator();
            String roleName;
            while (itr.hasNext()) {
                roleName = (String) itr.next();
                RelationLink rootLink = (RelationLink) parentRootMap
                        .get(roleName);
                if (rootLink != null)
                    copyParentRootMap.put(roleName, rootLink);
            }
        }
        return copyParentRootMap;
    }

    /**
     * The following helpers treat a map from role name to set of links as a multimap. The list
     * variants delegate to the RelationLinkMapImpl root-link methods for that role.
     */
    private boolean containsInSet(Map relMap, String name, RelationLink rl) {
        Set set = (Set) relMap.get(name);
        if (set != null) {
            return set.contains(rl);
        }
        return false;
    }

    private boolean addToSet(Map relMap, String name, RelationLink rl) {
        Set set = (Set) relMap.get(name);
        if (set == null) {
            set = new HashSet();
            relMap.put(name, set);
        }
        return set.add(rl);
    }

    private boolean addToList(RelationLinkMapImpl relMap, String name,
            RelationLink rl) {
        return relMap.addRootRelationLink(name, rl);
    }

    private boolean removeFromSet(Map relMap, String name, RelationLink rl) {
        Set set = (Set) relMap.get(name);
        if (set != null) {
            return set.remove(rl);
        }
        return false;
    }

    private boolean removeFromList(RelationLinkMapImpl relMap, String name,
            RelationLink rl) {
        return relMap.removeRootRelationLink(name, rl);
    }

    public RelationLink getRelationLinkByAnchor(short rootLinkType,
            Anchor anchor) {
        return getRelationLinkByAnchor(rootLinkType, anchor, null, null, null);
    }

    /**
     * Uses the checked getRootRelationLinks, so the type must be 0..3, and searches only the roots
     * visible under the given filter and names. Roots are tried in order and the first match in
     * any root's tree is returned, or null when none matches.
     */
    public RelationLink getRelationLinkByAnchor(short rootLinkType,
            Anchor anchor, RelationLinkFilter filter, String roleName,
            String arcroleName) {
        LinkList rootRelLinkList = getRootRelationLinks(rootLinkType, filter,
                roleName, arcroleName);
        int size = rootRelLinkList.size();
        for (int i = 0; i < size; i++) {
            RelationLink root = (RelationLink) rootRelLinkList.get(i);
            RelationLink found = root.getRelationLinkByAnchor(anchor, filter,
                    roleName, arcroleName);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Returns the label link created for slot 4 in the constructor; it is never replaced.
     */
    public final LabelLink getLabelLink() {
        return (LabelLink) getResourceLink_int((short) 4);
    }

    public final ReferenceLink getReferenceLink() {
        return (ReferenceLink) getResourceLink_int((short) 5);
    }

    /**
     * Only types 4 and 5 are accepted; relation link types 0..3 are rejected by the range check.
     */
    public final ResourceLink getResourceLink(short resourceLinkType) {
        LinkbaseUtils.checkLinkType(resourceLinkType,
                (short) 4, (short) 5);
        return getResourceLink_int(resourceLinkType);
    }

    private ResourceLink getResourceLink_int(short resourceLinkType) {
        return m_resourceLinks[resourceLinkType];
    }

    /**
     * Builds the object with this set passed to its constructor. The insert methods later require
     * that getOwnerTaxonomySet returns this set.
     */
    public final UserResource createUserResource() {
        return new UserResourceImpl(this);
    }

    public final UserResource createUserResource(String namespaceURI,
            String localName) {
        UserResource resource = createUserResource();
        resource.setName(namespaceURI, localName);
        return resource;
    }

    public final UnresolvedAnchor createUnresolvedAnchor() {
        return new UnresolvedAnchorImpl(this);
    }

    public final UnresolvedAnchor createUnresolvedAnchor(String systemId,
            String fragId) {
        UnresolvedAnchor anchor = createUnresolvedAnchor();
        anchor.setSystemId(systemId);
        anchor.setFragmentIdentifier(fragId);
        return anchor;
    }

    public final UserRelationLink createUserRelationLink() {
        return new UserRelationLinkImpl(this);
    }

    public final UserRelationLink createUserRelationLink(Anchor anchor) {
        UserRelationLink linkUnit = createUserRelationLink();
        linkUnit.setAnchor(anchor);
        return linkUnit;
    }

    public final PresentationLink createPresentationLink() {
        return new PresentationLinkImpl(this);
    }

    public final PresentationLink createPresentationLink(ElementDecl element) {
        PresentationLink linkUnit = createPresentationLink();
        linkUnit.setElementDecl(element);
        return linkUnit;
    }

    public final CalculationLink createCalculationLink() {
        return new CalculationLinkImpl(this);
    }

    public final CalculationLink createCalculationLink(ElementDecl element) {
        CalculationLink linkUnit = createCalculationLink();
        linkUnit.setElementDecl(element);
        return linkUnit;
    }

    public final DefinitionLink createDefinitionLink() {
        return new DefinitionLinkImpl(this);
    }

    public final DefinitionLink createDefinitionLink(ElementDecl element) {
        DefinitionLink linkUnit = createDefinitionLink();
        linkUnit.setElementDecl(element);
        return linkUnit;
    }

    /**
     * The type is range-checked to 0..3 first. The switch then builds the matching link kind, with
     * 0 giving a user relation link.
     */
    public final RelationLink createRelationLink(short rootLinkType) {
        checkLinkTypeForRelationLink(rootLinkType);
        RelationLink retLk = null;
        switch (rootLinkType) {
        case 0:
            retLk = createUserRelationLink();
            break;
        case 1:
            retLk = createPresentationLink();
            break;
        case 2:
            retLk = createCalculationLink();
            break;
        case 3:
            retLk = createDefinitionLink();
            break;
        }
        return retLk;
    }

    private void checkLinkTypeForRelationLink(short rootLinkType) {
        LinkbaseUtils.checkLinkType(rootLinkType,
                (short) 0,
                (short) 3);
    }

    public final RelationLink createRelationLink(short rootLinkType,
            Anchor anchor) {
        RelationLink linkUnit = createRelationLink(rootLinkType);
        linkUnit.setAnchor(anchor);
        return linkUnit;
    }

    public final Label createLabel() {
        return new LabelImpl(this);
    }

    public final Label createLabel(String labelString, String language) {
        Label label = createLabel();
        label.setLabelElementsAsString(labelString);
        label.setLanguage(language);
        return label;
    }

    public final Reference createReference() {
        return new ReferenceImpl(this);
    }

    /**
     * The no-argument form passes with_loc as true.
     */
    public final Linkbase createLinkbase() {
        return createLinkbase(true);
    }

    public final Linkbase createLinkbase(String systemId) {
        Linkbase linkbase = createLinkbase();
        linkbase.setSystemId(systemId);
        return linkbase;
    }

    public final Linkbase createLinkbase(boolean with_loc) {
        return new LinkbaseImpl(this, with_loc);
    }

    /**
     * The no-argument form passes with_loc as true.
     */
    public final XMLSchema createXMLSchema() {
        return createXMLSchema(true);
    }

    public final XMLSchema createXMLSchema(String systemId, String targetns) {
        XMLSchema schema = createXMLSchema();
        schema.setSystemId(systemId);
        schema.setTargetNamespace(targetns);
        return schema;
    }

    public final XMLSchema createXMLSchema(boolean with_loc) {
        return new XMLSchemaImpl(this, with_loc);
    }

    public final Part createPart() {
        return new PartImpl(this);
    }

    public final Part createPart(String namespaceURI, String localName,
            String partCode) {
        Part part = createPart();
        part.setName(namespaceURI, localName);
        part.setValue(partCode);
        return part;
    }

    /**
     * Type 4 builds a label and type 5 a reference, after a 4..5 range check.
     */
    public final Resource createResource(short resourceType) {
        LinkbaseUtils.checkLinkType(resourceType,
                (short) 4, (short) 5);
        Resource resource = null;
        switch (resourceType) {
        case 4:
            resource = createLabel();
            break;
        case 5:
            resource = createReference();
            break;
        }
        return resource;
    }

    /**
     * Holds the set's monitor so that the membership test and the insert cannot interleave with
     * another add or remove. A type already present is skipped without a duplicate check.
     * Otherwise checkDuplicate may throw, and in that case nothing is added. While loading, the
     * type is also appended to the URI cache so that later lookups during the load see it.
     */
    public final void addArcroleType(ArcroleType arcroleType) {
        synchronized (m_arcroleTypeSet) {
            if (!m_arcroleTypeSet.containsKey(arcroleType)) {
                checkDuplicate(arcroleType);
                m_arcroleTypeSet.put(arcroleType, arcroleType);
                if (m_arcroleTypeMapForLoading != null) {
                    String arcroleURI = arcroleType.getArcroleURI();
                    ArcroleTypeListImpl list = (ArcroleTypeListImpl) m_arcroleTypeMapForLoading
                            .get(arcroleURI);
                    if (list == null) {
                        list = new ArcroleTypeListImpl(2);
                        m_arcroleTypeMapForLoading.put(arcroleURI, list);
                    }
                    if (!list.contains(arcroleType))
                        list.add(arcroleType);
                }
            }
        }
    }

    /**
     * Removes from the registered set only and reports whether the type was present.
     */
    public final boolean removeArcroleType(ArcroleType arcroleType) {
        boolean removed;
        synchronized (m_arcroleTypeSet) {
            removed = m_arcroleTypeSet.remove(arcroleType) != null;
        }
        return removed;
    }

    /**
     * Unlike the two-argument form, a null URI throws here instead of returning an empty list.
     */
    public final ArcroleTypeList getArcroleTypesByArcroleURI(String arcroleURI) {
        if (arcroleURI == null)
            throw new NullPointerException();
        return getArcroleTypesByArcroleURI(arcroleURI, new XMLSchema[0]);
    }

    /**
     * While loading, a cached list is returned as is and the schema space is ignored. Without a
     * cache hit a new list is built: the built-in type first, then the matching types from the
     * all-schemas list, then distinct types from schema-space schemas outside the set. A null URI
     * returns an empty list.
     */
    public final ArcroleTypeList getArcroleTypesByArcroleURI(String arcroleURI,
            XMLSchema[] schemaSpace) {
        if (arcroleURI != null) {
            if (m_arcroleTypeMapForLoading != null) {
                ArcroleTypeList list = (ArcroleTypeList) m_arcroleTypeMapForLoading
                        .get(arcroleURI);
                if (list != null)
                    return list;
            }
            ArcroleTypeListImpl retList = new ArcroleTypeListImpl(2);
            List list = createArcroleTypeList(arcroleURI, schemaSpace);
            int size = list.size();
            for (int i = 0; i < size; i++)
                retList.add((ArcroleTypeInt) list.get(i));
            return retList;
        } else {
            return new ArcroleTypeListImpl(1);
        }
    }

    public final ArcroleType[] getArcroleTypeByUsedOn(String qName) {
        return getArcroleTypeByUsedOn(qName, new XMLSchema[0]);
    }

    /**
     * Takes every registered arcrole type plus those from schema-space schemas outside the set,
     * then keeps the ones with a non-null URI whose usedOn list contains qName. A null qName gives
     * an empty array.
     */
    public final ArcroleType[] getArcroleTypeByUsedOn(String qName,
            XMLSchema[] schemaSpace) {
        if (qName != null) {
            List srcList = createArcroleTypeList(null, schemaSpace);
            List dstList = new ArrayList(srcList.size());
            int size = srcList.size();
            for (int i = 0; i < size; i++) {
                ArcroleTypeInt arcroleType = (ArcroleTypeInt) srcList.get(i);
                if (arcroleType.getArcroleURI() != null
                        && arcroleType.hasUsedOn(qName))
                    dstList.add(arcroleType);
            }
            ArcroleType[] types = new ArcroleType[dstList.size()];
            dstList.toArray(types);
            return types;
        } else {
            return new ArcroleType[0];
        }
    }

    /**
     * Role type counterpart of addArcroleType, with the same locking, duplicate check and
     * loading-cache rules.
     */
    public final void addRoleType(RoleType roleType) {
        synchronized (m_roleTypeSet) {
            if (!m_roleTypeSet.containsKey(roleType)) {
                checkDuplicate(roleType);
                m_roleTypeSet.put(roleType, roleType);
                if (m_roleTypeMapForLoading != null) {
                    String roleURI = roleType.getRoleURI();
                    RoleTypeListImpl list = (RoleTypeListImpl) m_roleTypeMapForLoading
                            .get(roleURI);
                    if (list == null) {
                        list = new RoleTypeListImpl(2);
                        m_roleTypeMapForLoading.put(roleURI, list);
                    }
                    if (!list.contains(roleType))
                        list.add(roleType);
                }
            }
        }
    }

    public final boolean removeRoleType(RoleType roleType) {
        boolean removed;
        synchronized (m_roleTypeSet) {
            removed = m_roleTypeSet.remove(roleType) != null;
        }
        return removed;
    }

    public final RoleTypeList getRoleTypesByRoleURI(String roleURI) {
        if (roleURI == null)
            throw new NullPointerException();
        return getRoleTypesByRoleURI(roleURI, new XMLSchema[0]);
    }

    /**
     * Role type counterpart of getArcroleTypesByArcroleURI, with the same cache-first rule and
     * result order.
     */
    public final RoleTypeList getRoleTypesByRoleURI(String roleURI,
            XMLSchema[] schemaSpace) {
        if (roleURI != null) {
            if (m_roleTypeMapForLoading != null) {
                RoleTypeList list = (RoleTypeList) m_roleTypeMapForLoading
                        .get(roleURI);
                if (list != null)
                    return list;
            }
            RoleTypeListImpl retList = new RoleTypeListImpl(2);
            List list = createRoleTypeList(roleURI, schemaSpace);
            int size = list.size();
            for (int i = 0; i < size; i++)
                retList.add((RoleTypeInt) list.get(i));
            return retList;
        } else {
            return new RoleTypeListImpl(2);
        }
    }

    public final RoleType checkDuplicate(RoleType roleType)
            throws XBRLDataException {
        return checkDuplicate(roleType, new XMLSchema[0]);
    }

    /**
     * Gathers every role type with the same URI, including built-ins and schema-space extras, and
     * compares each one that is a different object from roleType. A non-equivalent one under
     * s_equals throws. An equivalent one is remembered, and the last one is returned; the result
     * is null when no other object shares the URI, and also when roleType has a null URI, which
     * skips all checks. The argument must implement RoleTypeInt or the cast fails.
     */
    public final RoleType checkDuplicate(RoleType roleType,
            XMLSchema[] schemaSpace) throws XBRLDataException {
        RoleTypeInt retType = null;
        RoleTypeInt rt = (RoleTypeInt) roleType;
        String roleURI;
        if ((roleURI = rt.getRoleURI()) != null) {
            List list = createRoleTypeList(roleURI, schemaSpace);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RoleTypeInt currentRT = (RoleTypeInt) list.get(i);
                if (rt != currentRT)
                    if (!rt.s_equals(currentRT))
                        throw new XBRLDataException(XBRLDataException.ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED,
                                new String[] { roleURI }, new Object[] { rt,
                                        currentRT });
                    else
                        retType = currentRT;
            }

        }
        return retType;
    }

    public final ArcroleType checkDuplicate(ArcroleType arcroleType)
            throws XBRLDataException {
        return checkDuplicate(arcroleType, new XMLSchema[0]);
    }

    /**
     * Arcrole counterpart of the role type check: the same rules, the same null result and the
     * same last-equivalent return value.
     */
    public final ArcroleType checkDuplicate(ArcroleType arcroleType,
            XMLSchema[] schemaSpace) throws XBRLDataException {
        ArcroleTypeInt retType = null;
        ArcroleTypeInt at = (ArcroleTypeInt) arcroleType;
        String arcroleURI;
        if ((arcroleURI = at.getArcroleURI()) != null) {
            List list = createArcroleTypeList(arcroleURI, schemaSpace);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ArcroleTypeInt currentAT = (ArcroleTypeInt) list.get(i);
                if (at != currentAT)
                    if (!at.s_equals(currentAT))
                        throw new XBRLDataException(XBRLDataException.ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED,
                                new String[] { arcroleURI }, new Object[] { at,
                                        currentAT });
                    else
                        retType = currentAT;

            }

        }
        return retType;
    }

    /**
     * Reads under the lock when one is set, so a reader sees a setValidator that has finished on
     * another thread.
     */
    public final XBRLValidator getValidator() {
        Object lock = getValidatorLock();
        if (lock != null) {
            synchronized (lock) {
                return m_validator;
            }
        } else
            return m_validator;
    }

    public final void setValidator(XBRLValidator validator) {
        Object lock = getValidatorLock();
        if (lock != null) {
            synchronized (lock) {
                this.m_validator = validator;
            }
        } else
            this.m_validator = validator;
    }

    public final Object getValidatorLock() {
        return m_validatorLock;
    }

    /**
     * Replaces the monitor used by getValidator and setValidator; a null lock turns that
     * synchronization off until readObject or another call restores one.
     */
    public void setValidatorLock(Object lock) {
        this.m_validatorLock = lock;
    }

    public final XBRLDataProperties getDataProperties() {
        return m_xdProps;
    }

    /**
     * Null when no validator is set; otherwise it is the validator's user schema corpus.
     */
    public final SchemaCorpus getSchemaCorpus() {
        XBRLValidator validator = getValidator();
        return validator != null ? validator.getUsrSchemaCorpus() : null;
    }

    /**
     * Because isModified returns false while loading, during a load this depends only on whether a
     * schema corpus exists.
     */
    public final boolean isFinalized() {
        return getSchemaCorpus() != null && !isModified();
    }

    public final boolean isModified() {
        return isModified(null);
    }

    public final boolean isModified(Set processedObjs) {
        if (isLoading())
            return false;
        else
            return m_modified;
    }

    public final void setModified(boolean modified) {
        setModified(modified, null);
    }

    /**
     * Does nothing when the value is unchanged or when the set is loading. Clearing the flag also
     * clears it on each primary schema through XMLSchemaUtils, passing processedObjs along.
     * Setting it to true is not pushed down to the schemas.
     */
    public final void setModified(boolean modified, Set processedObjs) {
        if (modified == m_modified)
            return;
        if (isLoading())
            return;

        m_modified = modified;
        if (!modified) {
            XBRLDocumentList schemas = getPrimarySchemas();
            int size = schemas.size();
            for (int i = 0; i < size; i++) {
                XMLSchema schema = (XMLSchema) schemas.get(i);
                XMLSchemaUtils.setModified(schema, false, processedObjs);
            }
        }
    }

    public final boolean isLoading() {
        return m_loading > 0;
    }

    /**
     * Synchronized nesting counter. Only the outermost begin (0→1) builds the URI caches from the
     * registered sets, and only the end that brings the count back to zero drops them. An extra
     * end at zero leaves the count at zero.
     */
    public final synchronized void setLoading(boolean loading) {
        if (loading)
            m_loading++;
        else if (m_loading > 0)
            m_loading--;

        // Each cache maps a URI to a list of every registered type with that URI, in registration
        // order. For example, a built-in role and a schema's role sharing one URI end up in the
        // same two-entry list.
        if (loading && m_loading == 1) {
            m_arcroleTypeMapForLoading = new HashMap();
            m_roleTypeMapForLoading = new HashMap();
            {
                Iterator itr = m_arcroleTypeSet.keys();
                while (itr.hasNext()) {
                    ArcroleType arcroleType = (ArcroleType) itr.next();
                    String arcroleURI = arcroleType.getArcroleURI();
                    ArcroleTypeListImpl list = (ArcroleTypeListImpl) m_arcroleTypeMapForLoading
                            .get(arcroleURI);
                    if (list == null) {
                        list = new ArcroleTypeListImpl(2);
                        m_arcroleTypeMapForLoading.put(arcroleURI, list);
                    }
                    if (!list.contains(arcroleType))
                        list.add(arcroleType);
                }
            }
            {
                Iterator itr = m_roleTypeSet.keys();
                while (itr.hasNext()) {
                    RoleType roleType = (RoleType) itr.next();
                    String roleURI = roleType.getRoleURI();
                    RoleTypeListImpl list = (RoleTypeListImpl) m_roleTypeMapForLoading
                            .get(roleURI);
                    if (list == null) {
                        list = new RoleTypeListImpl(2);
                        m_roleTypeMapForLoading.put(roleURI, list);
                    }
                    if (!list.contains(roleType))
                        list.add(roleType);
                }
            }
        } else if (m_loading == 0) {
            m_arcroleTypeMapForLoading = null;
            m_roleTypeMapForLoading = null;
        }
    }

    public final boolean isMerged() {
        return m_merged;
    }

    public final void setMerged(boolean merged) {
        this.m_merged = merged;
    }

    public final boolean isChanging() {
        return m_changing > 0;
    }

    /**
     * Unsynchronized nesting counter; an extra false at zero is ignored.
     */
    public final void setChanging(boolean changing) {
        if (changing)
            m_changing++;
        else if (m_changing > 0)
            m_changing--;
    }

    public final XMLSchemaPool getSchemaPool() {
        return m_schemaPool;
    }

    public final void setSchemaPool(XMLSchemaPool schemaPool) {
        this.m_schemaPool = schemaPool;
    }

    /**
     * With a null URI, the registered set's key list is returned, or a copy of it extended with
     * the distinct role types of schema-space schemas (and their descendants) that lie outside the
     * set. With a URI, the list holds the built-in match, then each all-schema's match in order,
     * then distinct matches from outside schema-space schemas.
     */
    private List createRoleTypeList(String roleURI, XMLSchema[] schemaSpace) {
        XBRLDocumentList allschemas = getAllSchemas();
        if (roleURI == null) {
            List retList = null;
            for (int i = 0; i < schemaSpace.length; i++) {
                XMLSchema schema = schemaSpace[i];
                if (!allschemas.contains(schema)) {
                    XBRLDocumentList schemas = schema
                            .getDescendantAndSelfSchemas();
                    int size = schemas.size();
                    for (int j = 0; j < size; j++) {
                        XMLSchema inc_schema = (XMLSchema) schemas.get(j);
                        if (retList == null)
                            retList = new ArrayList(m_roleTypeSet.keyList());
                        embedRoleTypes(inc_schema, retList);
                    }

                }
            }
            return retList != null ? retList : m_roleTypeSet.keyList();
        } else {
            List retList = new ArrayList();
            RoleType bi_role = (RoleType) m_builtinRoleTypeMap.get(roleURI);
            if (bi_role != null)
                retList.add(bi_role);

            int size = allschemas.size();
            for (int i = 0; i < size; i++) {
                XMLSchema schema = (XMLSchema) allschemas.get(i);
                RoleType roleType = schema.getRoleTypeByRoleURI(roleURI);
                if (roleType != null)
                    retList.add(roleType);
            }

            for (int i = 0; i < schemaSpace.length; i++) {
                XMLSchema schema = schemaSpace[i];
                if (!allschemas.contains(schema)) {
                    XBRLDocumentList schemas = schema
                            .getDescendantAndSelfSchemas();
                    int size1 = schemas.size();
                    for (int j = 0; j < size1; j++) {
                        XMLSchema inc_schema = (XMLSchema) schemas.get(j);
                        RoleType roleType = inc_schema
                                .getRoleTypeByRoleURI(roleURI);
                        if (roleType != null && !retList.contains(roleType))
                            retList.add(roleType);
                    }

                }
            }
            return retList;
        }
    }

    /**
     * Appends the schema's role types that are not already in the list, keeping first-seen order.
     */
    private void embedRoleTypes(XMLSchema schema, List retList) {
        RoleTypeList roleTypeList = schema.getRoleTypes();
        int size = roleTypeList.size();
        for (int i = 0; i < size; i++) {
            RoleType rt = roleTypeList.get(i);
            if (!retList.contains(rt))
                retList.add(rt);
        }
    }

    /**
     * Arcrole counterpart of createRoleTypeList, with the same two modes and the same order.
     */
    private List createArcroleTypeList(String arcroleURI,
            XMLSchema[] schemaSpace) {
        XBRLDocumentList allschemas = getAllSchemas();
        if (arcroleURI == null) {
            List retList = null;
            for (int i = 0; i < schemaSpace.length; i++) {
                XMLSchema schema = schemaSpace[i];
                if (!allschemas.contains(schema)) {
                    XBRLDocumentList schemas = schema
                            .getDescendantAndSelfSchemas();
                    int size = schemas.size();
                    for (int j = 0; j < size; j++) {
                        XMLSchema inc_schema = (XMLSchema) schemas.get(j);
                        if (retList == null)
                            retList = new ArrayList(m_arcroleTypeSet.keyList());
                        embedArcroleTypes(inc_schema, retList);
                    }
                }
            }
            return retList != null ? retList : m_arcroleTypeSet.keyList();
        } else {
            List retList = new ArrayList();
            ArcroleType bi_arcrole = (ArcroleType) m_builtinArcroleTypeMap
                    .get(arcroleURI);
            if (bi_arcrole != null)
                retList.add(bi_arcrole);
            int size = allschemas.size();
            for (int i = 0; i < size; i++) {
                XMLSchema schema = (XMLSchema) allschemas.get(i);
                ArcroleType arcroleType = schema
                        .getArcroleTypeByArcroleURI(arcroleURI);
                if (arcroleType != null)
                    retList.add(arcroleType);
            }

            for (int i = 0; i < schemaSpace.length; i++) {
                XMLSchema schema = schemaSpace[i];
                if (!allschemas.contains(schema)) {
                    XBRLDocumentList schemas = schema
                            .getDescendantAndSelfSchemas();
                    int size1 = schemas.size();
                    for (int j = 0; j < size1; j++) {
                        XMLSchema inc_schema = (XMLSchema) schemas.get(j);
                        ArcroleType arcroleType = inc_schema
                                .getArcroleTypeByArcroleURI(arcroleURI);
                        if (arcroleType != null && !retList.contains(arcroleType))
                            retList.add(arcroleType);
                    }

                }
            }
            return retList;
        }
    }

    private void embedArcroleTypes(XMLSchema schema, List retList) {
        ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
        int size = arcroleTypeList.size();
        for (int i = 0; i < size; i++) {
            ArcroleType at = arcroleTypeList.get(i);
            if (!retList.contains(at))
                retList.add(at);
        }
    }

    /**
     * Live flattened list; it changes when primary schemas are inserted, removed or rebuilt.
     */
    public final XBRLDocumentList getAllSchemas() {
        return m_allSchemaList;
    }

    /**
     * Builds a new list on each call: the linkbases of the given type referenced by every schema,
     * in all-schemas order, followed by primary linkbases of that type that are not already
     * present. A linkbase reached both ways appears once, at its schema-derived position.
     */
    public final XBRLDocumentList getAllLinkbases(short linkType) {
        LinkbaseUtils.checkLinkType(linkType,
                (short) 0, (short) 5);
        XBRLDocumentListImpl lkbs = new XBRLDocumentListImpl();
        XBRLDocumentList schemas = getAllSchemas();
        int size1 = schemas.size();
        for (int i = 0; i < size1; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            XBRLDocumentList linkbases = schema.getLinkbases(linkType);
            int size2 = linkbases.size();
            for (int j = 0; j < size2; j++) {
                Linkbase inc_lkb = (Linkbase) linkbases.get(j);
                if (!lkbs.contains(inc_lkb))
                    lkbs.add(inc_lkb);
            }
        }
        XBRLDocumentList primaryLinkbases = getPrimaryLinkbases(linkType);
        int size2 = primaryLinkbases.size();
        for (int j = 0; j < size2; j++) {
            Linkbase prm_lkb = (Linkbase) primaryLinkbases.get(j);
            if (!lkbs.contains(prm_lkb))
                lkbs.add(prm_lkb);
        }

        return lkbs;
    }

    /**
     * Clears both structures and refills them from the primary schemas in order. The namespace map
     * is first-wins, so the primary order decides which schema owns a namespace shared through
     * includes.
     */
    public final synchronized void updateAllSchemaList() {
        m_allSchemaList.clear();
        m_namespaceToSchemaMap.clear();
        XBRLDocumentList schemaList = getPrimarySchemas();
        int size = schemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            embedDescendantAndSelfSchemas(schema);
        }
    }

    /**
     * Adds one schema tree to the end without clearing. It is used only when a primary schema was
     * appended, so the existing order stays correct.
     */
    public final synchronized void appendDescandantAndSelf(XMLSchema schema) {
        embedDescendantAndSelfSchemas(schema);
    }

    /**
     * Skips schemas already listed and never overwrites an existing namespace key; an earlier
     * schema keeps its namespace.
     */
    private void embedDescendantAndSelfSchemas(XMLSchema schema) {
        XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema inc_schema = (XMLSchema) schemas.get(i);
            if (!m_allSchemaList.contains(inc_schema)) {
                m_allSchemaList.add(inc_schema);
                String tgtns = inc_schema.getTargetNamespace();
                if (tgtns != null && !m_namespaceToSchemaMap.containsKey(tgtns))
                    m_namespaceToSchemaMap.put(tgtns, inc_schema);
            }
        }
    }

    /**
     * Collects distinct non-null roles in this order: XLink declarations of the given type found
     * in schemas; for types other than 0, every declaration in linkbases of that type, whatever
     * its type; then declarations of the given type in type-0 linkbases. For type 0 the middle
     * step is skipped, because the last step already covers those linkbases with the type filter.
     */
    public final Enumeration getAllXLinkRoles(short linkType) {
        LinkbaseUtils.checkLinkType(linkType,
                (short) 0, (short) 5);
        List roleList = new ArrayList();
        XBRLDocumentList schemas = getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            embedXLinkRoles(schema, linkType, false, roleList);
        }
        if (linkType != 0) {
            XBRLDocumentList linkbases = getAllLinkbases(linkType);
            int size2 = linkbases.size();
            for (int j = 0; j < size2; j++) {
                Linkbase lb = (Linkbase) linkbases.get(j);
                embedXLinkRoles(lb, linkType, true, roleList);
            }
        }
        XBRLDocumentList linkbases = getAllLinkbases((short) 0);
        int size2 = linkbases.size();
        for (int j = 0; j < size2; j++) {
            Linkbase lb = (Linkbase) linkbases.get(j);
            embedXLinkRoles(lb, linkType, false, roleList);
        }
        return new Enumerator(roleList.iterator());
    }

    /**
     * With acceptOtherType false, only declarations whose type LinkbaseUtils reports as linkType
     * contribute. The list keeps first-seen order without duplicates.
     */
    private void embedXLinkRoles(XBRLDocument document, short linkType,
            boolean acceptOtherType, List roleList) {
        XLinkDeclList decls = document.getXLinkDecls();
        int size = decls.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = decls.get(i);
            if (acceptOtherType || linkType == LinkbaseUtils.getLinkType(decl)) {
                String role = decl.getRole();
                if (role != null && !roleList.contains(role))
                    roleList.add(role);
            }
        }
    }

    /**
     * Lazily recreated when null, so the document is available even if readObject never ran.
     */
    public Document getEmptyDocument() {
        if (m_emptyDoc == null)
            m_emptyDoc = XMLUtils.newDocument();
        return m_emptyDoc;
    }

    /**
     * Restores the transient empty document and a fresh validator lock after the default field
     * read. The schema pool is left null.
     */
    private void readObject(ObjectInputStream s) throws IOException,
            ClassNotFoundException {
        s.defaultReadObject();
        m_emptyDoc = XMLUtils.newDocument();
        m_validatorLock = new Object();
    }
}
