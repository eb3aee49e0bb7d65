/*
 * Static helpers that answer XML Schema questions over a taxonomy set. One group merges a schema's
 * declarations with those of the schemas it includes. Another resolves an element declaration's
 * content or simple type from its type reference or, failing that, its substitution-group head,
 * and uses such chains to compare the item types of two declarations. Further helpers walk include
 * relations, build namespace-to-name maps of declarations, and decide how a content type admits an
 * attribute. A last group checks which namespaces a compiled SchemaCorpus holds and compiles
 * missing schemas into a new corpus that is appended to the old one; recursive helpers carry a
 * per-call visited set or stack to stop on cycles.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.EntityResolverEx;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XBRLSchema;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * This class defines and manages several helper methods
 * that are relevant to XML Schema.
 */
public abstract class XMLSchemaUtils
                implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Namespaces that containsAllSchemas and getRequiredNonDtsSchemas treat as already present, so
     * neither ever asks the SchemaCorpus for them. The static block below fills the set once, and
     * afterwards it is only copied into each call's own working set, never changed.
     */
    private static final Set XSC_SKIP_SCHEMA_SET = new HashSet();
    static {
        // The first three entries are the standard W3C XML Schema, XML and XML Schema instance
        // namespaces; a corpus is never required to contain any of these four.
        XSC_SKIP_SCHEMA_SET.add("http://www.w3.org/2001/XMLSchema");
        XSC_SKIP_SCHEMA_SET.add("http://www.w3.org/XML/1998/namespace");
        XSC_SKIP_SCHEMA_SET.add("http://www.w3.org/2001/XMLSchema-instance");
        XSC_SKIP_SCHEMA_SET.add("urn:com.belnonex.xml.xsc.XBRLSchema");
    }

    /**
     * With no included schemas, the schema's own list object is returned as it is. Otherwise a
     * BindedElementDeclListImpl receives one list per schema, in the preorder given by
     * getIncludedAndSelfSchemas, so the schema's own declarations come first. Every
     * getMerged...List method below follows this shortcut-then-bind pattern, so callers must
     * accept either kind of list.
     */
    public static final ElementDeclList getMergedElementDecls(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getElementDecls();
        }
        BindedElementDeclListImpl decls = new BindedElementDeclListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getElementDecls());
        }
        return decls;
    }

    /**
     * Same shortcut-then-bind pattern as getMergedElementDecls, applied to attribute declarations;
     * the schema's own list comes first in the binding.
     */
    public static final AttrDeclList getMergedAttrDecls(
                                         XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getAttrDecls();
        }
        BindedAttrDeclListImpl decls = new BindedAttrDeclListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getAttrDecls());
        }
        return decls;
    }

    /**
     * Same pattern for role types. A role URI declared in two included schemas appears once per
     * declaring schema in the bound list; use getMergedRoleTypeByRoleURI when only one result is
     * wanted.
     */
    public static final RoleTypeList getMergedRoleTypes(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getRoleTypes();
        }
        BindedRoleTypeListImpl decls = new BindedRoleTypeListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getRoleTypes());
        }
        return decls;
    }

    /**
     * Same pattern for arcrole types, in include preorder with the schema itself first.
     */
    public static final ArcroleTypeList getMergedArcroleTypes(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getArcroleTypes();
        }
        BindedArcroleTypeListImpl decls = new BindedArcroleTypeListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getArcroleTypes());
        }
        return decls;
    }

    /**
     * Same pattern for named simple types. getMergedSimpleTypeByName gives the first match instead
     * of the whole binding.
     */
    public static final SimpleTypeList getMergedSimpleTypes(
                                           XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getSimpleTypes();
        }
        BindedSimpleTypeListImpl decls = new BindedSimpleTypeListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getSimpleTypes());
        }
        return decls;
    }

    /**
     * Same pattern for named content types, which the type-resolution helpers reach through
     * getMergedContentTypeByName.
     */
    public static final ContentTypeList getMergedContentTypes(
                                        XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getContentTypes();
        }
        BindedContentTypeListImpl decls = new BindedContentTypeListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getContentTypes());
        }
        return decls;
    }

    /**
     * Same pattern for model group declarations.
     */
    public static final GroupDeclList getMergedGroupDecls(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getGroupDecls();
        }
        BindedGroupDeclListImpl decls = new BindedGroupDeclListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getGroupDecls());
        }
        return decls;
    }

    /**
     * Same pattern for attribute group declarations.
     */
    public static final AttrGroupDeclList getMergedAttrGroupDecls(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getAttrGroupDecls();
        }
        BindedAttrGroupDeclListImpl decls = new BindedAttrGroupDeclListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            decls.add(((XMLSchema) allSchemas.get(i)).getAttrGroupDecls());
        }
        return decls;
    }

    /**
     * Same pattern for base schemas, bound into a BindedXBRLDocumentListImpl instead of a typed
     * declaration list.
     */
    public static final XBRLDocumentList getMergedBaseSchemas(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getBaseSchemas();
        }
        BindedXBRLDocumentListImpl schemas = new BindedXBRLDocumentListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            schemas.add(((XMLSchema) allSchemas.get(i)).getBaseSchemas());
        }
        return schemas;
    }

    /**
     * Same pattern for linkbases; linkbaseType is passed unchanged to every schema, so all parts
     * of the binding hold the same kind of linkbase.
     */
    public static final XBRLDocumentList getMergedLinkbases(XMLSchema schema, short linkbaseType) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getLinkbases(linkbaseType);
        }
        BindedXBRLDocumentListImpl linkbases = new BindedXBRLDocumentListImpl();
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            linkbases.add(((XMLSchema) allSchemas.get(i)).getLinkbases(linkbaseType));
        }
        return linkbases;
    }

    /**
     * First match wins: schemas are asked in getIncludedAndSelfSchemas order, so the schema itself
     * comes before its included schemas, and a URI declared twice resolves to the earlier copy.
     * Returns null when no schema in the set declares it.
     */
    public static final RoleType getMergedRoleTypeByRoleURI(XMLSchema schema, String roleURI) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getRoleTypeByRoleURI(roleURI);
        }
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            RoleType res = ((XMLSchema) allSchemas.get(i)).getRoleTypeByRoleURI(roleURI);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /**
     * Same first-match search as getMergedRoleTypeByRoleURI, for arcrole URIs; null when none
     * matches.
     */
    public static final ArcroleType getMergedArcroleTypeByArcroleURI(XMLSchema schema, String arcroleURI) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getArcroleTypeByArcroleURI(arcroleURI);
        }
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            ArcroleType res = ((XMLSchema) allSchemas.get(i)).getArcroleTypeByArcroleURI(arcroleURI);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /**
     * First-match search for a named simple type across the schema and its included schemas; the
     * simple-type resolvers further down rely on this to find types defined in included files.
     */
    public static final SimpleType getMergedSimpleTypeByName(XMLSchema schema, String name) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getSimpleTypeByName(name);
        }
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            SimpleType res = ((XMLSchema) allSchemas.get(i)).getSimpleTypeByName(name);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /**
     * First-match search for a named content type; used by the abstract-element checks, the
     * content-type resolvers and isTypeModified's callers.
     */
    public static final ContentType getMergedContentTypeByName(XMLSchema schema, String name) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getContentTypeByName(name);
        }
        XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(schema);
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            ContentType res = ((XMLSchema) allSchemas.get(i)).getContentTypeByName(name);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /**
     * A non-tuple declaration gives false at once. Otherwise three sources are tried in order: the
     * declaration's anonymous content type, the named type looked up through the owning taxonomy
     * set, and, only for an owner schema missing from the taxonomy's schema list, the named type
     * found among that schema's descendants. The first source whose model group reaches an
     * abstract element declaration makes the answer true.
     */
    public static final boolean containsAbstractElementsInTuple(ElementDecl tupleDecl) {
        if (!tupleDecl.isTupleDecl())
            return false;

        ContentType contentType = tupleDecl.getContentType();
        if (contentType != null) {
            if (containsAbstractElements(contentType)) {
                return true;
            }
        }

        XMLSchema schema = tupleDecl.getOwnerXMLSchema();
        TaxonomySet taxonomy = schema.getOwnerTaxonomySet();

        // Both parts of the type reference must be non-null before either named lookup is tried; a
        // half-set reference skips both lookups.
        String baseNamespaceURI = tupleDecl.getTypeNamespaceURI();
        String baseLocalName = tupleDecl.getTypeLocalName();

        if (baseNamespaceURI != null && baseLocalName != null) {
            if (containsAbstractElements(taxonomy, baseNamespaceURI, baseLocalName)) {
                return true;
            }
        }

        if (baseNamespaceURI != null && baseLocalName != null) {
            // Reached only when the owner schema is not among taxonomy.getAllSchemas(); the search
            // then goes through getDescendantOrSelfSchema of that schema instead of the taxonomy
            // set.
            if (!taxonomy.getAllSchemas().contains(schema)) {
                if (containsAbstractElements(schema, baseNamespaceURI, baseLocalName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A complex content whose model group is null counts as containing no abstract elements.
     */
    private static final boolean containsAbstractElements(ContentType contentType) {
        // only complex content (type 2) has a model group
        if (contentType.getContentType() != 2) {
            return false;
        }
        // The cast is only reached after the content-type code check above, so a non-complex
        // content type is never cast here.
        ModelGroup group = ((ComplexContent) contentType).getModelGroup();
        if (group != null) {
            return containsAbstractElements(group);
        }
        return false;
    }

    /**
     * Depth-first over the particle list, returning true at the first abstract declaration found
     * and false only after every particle has been examined. Particle type codes other than the
     * ones tested below are skipped without effect.
     */
    private static final boolean containsAbstractElements(ModelGroup group) {
        ParticleList particles = group.getParticlesEx();
        int size = particles.size();
        for (int i = 0; i < size; i++) {
            Particle particle = particles.get(i);
            // types 1-3 are nested model groups
            if ((particle.getParticleType() == 1)
                || (particle.getParticleType() == 2)
                || (particle.getParticleType() == 3)) {
                if (containsAbstractElements((ModelGroup) particle)) {
                    return true;
                }
            } else if (particle.getParticleType() == 4) {
                ElementDecl decl = ((ElementRef) particle).getElementDecl();
                if (decl != null) {
                    if (decl.isAbstract()) {
                        return true;
                    }
                }
            } else if (particle.getParticleType() == 5) {
                if (((ElementDecl) particle).isAbstract()) {
                    return true;
                }
            } else if (particle.getParticleType() == 7) {
                GroupDecl groupDecl = ((GroupRef) particle).getGroupDecl();
                if (groupDecl != null) {
                    ModelGroup targetGroup = groupDecl.getModelGroup();
                    if (targetGroup != null) {
                        if (containsAbstractElements(targetGroup)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks the namespace up in the taxonomy set, then the local name in that schema's merged
     * content types, so a type defined in an included schema is also found.
     */
    private static final boolean containsAbstractElements(TaxonomySet taxonomy, String namespaceURI, String localName) {
        XMLSchema schema = taxonomy.getXMLSchema(namespaceURI);
        if (schema != null) {
            ContentType type = getMergedContentTypeByName(schema, localName);
            if (type != null) {
                if (containsAbstractElements(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as the taxonomy-set variant, but the target schema is taken from
     * getDescendantOrSelfSchema of the given schema.
     */
    private static final boolean containsAbstractElements(XMLSchema schema, String namespaceURI, String localName) {
        XMLSchema targetSchema = schema.getDescendantOrSelfSchema(namespaceURI);
        if (targetSchema != null) {
            ContentType type = getMergedContentTypeByName(targetSchema, localName);
            if (type != null) {
                if (containsAbstractElements(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks the head up through the taxonomy set that owns the declaration's schema. Returns null
     * when the declaration names no head, names only one part of it, or the taxonomy set does not
     * hold it.
     */
    public static ElementDecl getSubstitutionGroupElementDecl(ElementDecl decl) {
        String namespaceURI = decl.getSubstitutionGroupNamespaceURI();
        String localName = decl.getSubstitutionGroupLocalName();
        if (namespaceURI != null && localName != null) {
            return decl.getOwnerXMLSchema().getOwnerTaxonomySet().
                getElementDecl(namespaceURI, localName);
        }
        return null;
    }

    /**
     * True only for a non-null namespace accepted by XBRLStringManager.isXbrlInsNsURI together
     * with a local name it lists as numeric; the null checks come first, so null parts give false.
     */
    public static final boolean isNumericType(String namespaceURI, String localName) {
        return (namespaceURI != null &&
                localName != null &&
                XBRLStringManager.isXbrlInsNsURI(namespaceURI) &&
                XBRLStringManager.isNumericType(localName));
    }

    /**
     * Mirror of isNumericType with XBRLStringManager's non-numeric list.
     */
    public static final boolean isNonNumericType(String namespaceURI, String localName) {
        return (namespaceURI != null &&
                localName != null &&
                XBRLStringManager.isXbrlInsNsURI(namespaceURI) &&
                XBRLStringManager.isNonNumericType(localName));
    }

    /**
     * The namespace comes from getTargetNamespaceOfIncludingSchema of the owner schema, not from
     * getTargetNamespace, and the name must equal item exactly.
     */
    public static final boolean isItemElementDecl(ElementDecl decl) {
        String targetNamespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = decl.getName();
        return (XBRLStringManager.isXbrlInsNsURI(targetNamespace) && "item".equals(localName));
    }

    /**
     * Same test as isItemElementDecl, for the name tuple.
     */
    public static final boolean isTupleElementDecl(ElementDecl decl) {
        String targetNamespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = decl.getName();
        return (XBRLStringManager.isXbrlInsNsURI(targetNamespace) && "tuple".equals(localName));
    }

    /**
     * Global here means the type is in its owner schema's own top-level content-type or
     * simple-type list. Merged lists of included schemas are not consulted, and any DerivedType
     * that is neither kind gives false.
     */
    public static final boolean isGlobal(DerivedType type) {
        XMLSchema schema = type.getOwnerXMLSchema();
        if (type instanceof ContentType) {
            ContentType contentType = (ContentType) type;
            return schema.getContentTypes().contains(contentType);
        } else if (type instanceof SimpleType) {
            SimpleType simpleType = (SimpleType) type;
            return schema.getSimpleTypes().contains(simpleType);
        }
        return false;
    }

    /**
     * A DOM element counts as global when its parent is an element named schema in the XML Schema
     * namespace; a parent that is not an element node, such as the document node, gives false.
     */
    public static final boolean isGlobal(Element element) {
        Element parentElement = null;
        Node parentNode = element.getParentNode();
        if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
            parentElement = (Element) parentNode;
        }
        if (parentElement != null) {
            String parentNamespaceURI = parentElement.getNamespaceURI();
            String parentLocalName = parentElement.getLocalName();
            return (XBRLStringManager.isXmlSchemaNsURI(parentNamespaceURI) &&
                    "schema".equals(parentLocalName));
        }
        return false;
    }

    /**
     * The content type takes precedence, and the simple type is resolved only when no content type
     * is found.
     */
    public static DerivedType getType(ElementDecl decl) {
        DerivedType type = null;

        // resolve type referenced by ContentType
        type = getContentType(decl);

        // resolve type referenced by SimpleType
        if (type == null) {
            type = getSimpleType(decl);
        }
        return type;
    }

    /**
     * Returns null when either name part is null. A name that exists as both a content type and a
     * simple type resolves to the content type.
     */
    public static DerivedType getType(TaxonomySet taxonomy, String namespaceURI, String localName) {
        DerivedType type = null;
        if (namespaceURI != null && localName != null) {
            // resolve type referenced by ContentType
            type = getContentType(taxonomy, namespaceURI, localName);

            // resolve type referenced by SimpleType
            if (type == null) {
                type = getSimpleType(taxonomy, namespaceURI, localName);
            }
        }
        return type;
    }

    /**
     * Starts with no visited set; one is created only when the search first follows a substitution
     * group, so direct cases allocate nothing.
     */
    public static SimpleType getSimpleType(ElementDecl decl) {
        return getSimpleType(decl, null);
    }

    /**
     * The visited set holds declarations already followed, and meeting one again returns null, so
     * a substitution cycle A to B to A ends instead of recursing forever. The first declaration is
     * not added, because visited is still null on entry, but the cycle still stops on the second
     * visit of B.
     */
    private static SimpleType getSimpleType(ElementDecl decl, Set visited) {
        if (visited != null) {
            if (! visited.contains(decl)) {
                visited.add(decl);
            } else {
                return null;
            }
        }
        String baseNamespaceURI = decl.getTypeNamespaceURI();
        String baseLocalName = decl.getTypeLocalName();
        // The anonymous simple type is kept only when no full type reference exists. A full
        // reference replaces it even when the lookup finds nothing.
        SimpleType simpleType = decl.getSimpleType();
        if (baseNamespaceURI != null && baseLocalName != null) {
            XMLSchema schema = decl.getOwnerXMLSchema();
            TaxonomySet taxonomy = schema.getOwnerTaxonomySet();

            simpleType = getSimpleType(taxonomy, baseNamespaceURI, baseLocalName);

            // Second lookup, only for an owner schema outside the taxonomy's schema list, through
            // that schema's descendants.
            if (simpleType == null) {
                if (!taxonomy.getAllSchemas().contains(schema)) {
                    simpleType = getSimpleType(schema, baseNamespaceURI, baseLocalName);
                }
            }
        }

        // search TypeDefinition of EffectiveRootElement
        if (baseNamespaceURI == null && baseLocalName == null && simpleType == null) {
            // Example: A has no type reference and no anonymous type but names B as its
            // substitution-group head, and B references a named simple type. The lookup on B
            // supplies A's result. If exactly one reference part is null, this fallback is skipped
            // as well.
            ElementDecl substitutedDecl = getSubstitutionGroupElementDecl(decl);
            if (substitutedDecl != null) {
                if (visited == null) {
                    visited = new HashSet();
                }
                simpleType = getSimpleType(substitutedDecl, visited);
            }
        }

        return simpleType;
    }

    /**
     * Finds the schema registered for the namespace in the taxonomy set, then searches its merged
     * simple types. Returns null for null arguments, an unknown namespace, or an unknown name.
     */
    public static final SimpleType getSimpleType(TaxonomySet taxonomy, String namespaceURI, String localName) {
        if (namespaceURI != null && localName != null) {
            XMLSchema schema = taxonomy.getXMLSchema(namespaceURI);
            if (schema != null) {
                SimpleType simpleType = getMergedSimpleTypeByName(schema, localName);
                if (simpleType != null) {
                    return simpleType;
                }
            }
        }
        return null;
    }

    /**
     * Like the taxonomy-set variant, but the target schema comes from getDescendantOrSelfSchema of
     * the given schema.
     */
    public static final SimpleType getSimpleType(XMLSchema schema, String namespaceURI, String localName) {
        if (namespaceURI != null && localName != null) {
            XMLSchema targetSchema = schema.getDescendantOrSelfSchema(namespaceURI);
            if (targetSchema != null) {
                SimpleType simpleType = getMergedSimpleTypeByName(targetSchema, localName);
                if (simpleType != null) {
                    return simpleType;
                }
            }
        }
        return null;
    }

    /**
     * Starts with no visited set, allocating one only when a substitution group is followed.
     */
    public static ContentType getContentType(ElementDecl decl) {
        return getContentType(decl, null);
    }

    /**
     * Same resolution order and cycle guard as the private getSimpleType, but over content types.
     * Because a full type reference overwrites the anonymous content type even when nothing is
     * found, a declaration referencing a simple type yields null here, and getType then falls
     * through to getSimpleType.
     */
    private static ContentType getContentType(ElementDecl decl, Set visited) {
        if (visited != null) {
            if (! visited.contains(decl)) {
                visited.add(decl);
            } else {
                return null;
            }
        }
        String baseNamespaceURI = decl.getTypeNamespaceURI();
        String baseLocalName = decl.getTypeLocalName();
        ContentType contentType = decl.getContentType();
        if (baseNamespaceURI != null && baseLocalName != null) {
            XMLSchema schema = decl.getOwnerXMLSchema();
            TaxonomySet taxonomy = schema.getOwnerTaxonomySet();

            contentType = getContentType(taxonomy, baseNamespaceURI, baseLocalName);

            if (contentType == null) {
                if (!taxonomy.getAllSchemas().contains(schema)) {
                    contentType = getContentType(schema, baseNamespaceURI, baseLocalName);
                }
            }
        }

        // search TypeDefinition of EffectiveRootElement
        if (baseNamespaceURI == null && baseLocalName == null && contentType == null) {
            ElementDecl substitutedDecl = getSubstitutionGroupElementDecl(decl);
            if (substitutedDecl != null) {
                if (visited == null) {
                    visited = new HashSet();
                }
                contentType = getContentType(substitutedDecl, visited);
            }
        }

        return contentType;
    }

    /**
     * Content-type counterpart of getSimpleType(TaxonomySet, ...): a namespace lookup in the
     * taxonomy set, then a merged name lookup including included schemas.
     */
    public static final ContentType getContentType(TaxonomySet taxonomy, String namespaceURI, String localName) {
        if (namespaceURI != null && localName != null) {
            XMLSchema schema = taxonomy.getXMLSchema(namespaceURI);
            if (schema != null) {
                ContentType type = getMergedContentTypeByName(schema, localName);
                if (type != null) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Content-type counterpart of getSimpleType(XMLSchema, ...), searching from the given schema's
     * descendants or itself.
     */
    public static final ContentType getContentType(XMLSchema schema, String namespaceURI, String localName) {
        if (namespaceURI != null && localName != null) {
            XMLSchema targetSchema = schema.getDescendantOrSelfSchema(namespaceURI);
            if (targetSchema != null) {
                ContentType type = getMergedContentTypeByName(targetSchema, localName);
                if (type != null) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * The public comparison always uses the lax rules; isItemTypeSame_strict is only reached when
     * a caller invokes it directly.
     */
    public static final boolean isItemTypeSame(ElementDecl decl1, ElementDecl decl2) {
        return isItemTypeSame_lax(decl1, decl2);
    }

    /**
     * Equal only when both chains yield a non-null local name and both name parts match by
     * XBRLUtils.equals. Two declarations whose types have no name anywhere in their substitution
     * chains are therefore never equal here.
     */
    public static final boolean isItemTypeSame_strict(ElementDecl decl1, ElementDecl decl2) {
        String baseNamespaceURI1 = getItemTypeNamespaceURI_strict(decl1);
        String baseLocalName1    = getItemTypeLocalName_strict(decl1);

        String baseNamespaceURI2 = getItemTypeNamespaceURI_strict(decl2);
        String baseLocalName2    = getItemTypeLocalName_strict(decl2);

        return ((baseLocalName1 != null && baseLocalName2 != null) &&
                XBRLUtils.equals(baseLocalName1, baseLocalName2) &&
                XBRLUtils.equals(baseNamespaceURI1, baseNamespaceURI2));
    }

    private static final String getItemTypeNamespaceURI_strict(ElementDecl decl) {
        return getItemTypeNamespaceURI_strict(decl, null);
    }

    /**
     * Returns the namespace of the first declaration in the substitution chain that has a type
     * reference with a local name. An anonymous content or simple type stops the search with null,
     * since such a type has no name to compare. The test keys on the local name, so the namespace
     * returned may itself be null and always belongs to the same declaration as the local-name
     * helper's result.
     */
    private static final String getItemTypeNamespaceURI_strict(ElementDecl decl, Set visited) {
        if (visited != null) {
            if (! visited.contains(decl)) {
                visited.add(decl);
            } else {
                return null;
            }
        }
        if (decl.getTypeLocalName() != null) {
            return decl.getTypeNamespaceURI();
        }
        if (decl.getContentType() != null ||
            decl.getSimpleType() != null) {
            return null;
        }
        ElementDecl substitutionGroupDecl = getSubstitutionGroupElementDecl(decl);
        if (substitutionGroupDecl != null) {
            if (visited == null) {
                visited = new HashSet();
            }
            return getItemTypeNamespaceURI_strict(substitutionGroupDecl, visited);
        }
        return null;
    }

    private static final String getItemTypeLocalName_strict(ElementDecl decl) {
        return getItemTypeLocalName_strict(decl, null);
    }

    /**
     * Mirror of the namespace helper: both walk the same chain with the same stop rules, so the
     * two results always describe one type reference.
     */
    private static final String getItemTypeLocalName_strict(ElementDecl decl, Set visited) {
        if (visited != null) {
            if (! visited.contains(decl)) {
                visited.add(decl);
            } else {
                return null;
            }
        }
        if (decl.getTypeLocalName() != null) {
            return decl.getTypeLocalName();
        }
        if (decl.getContentType() != null ||
            decl.getSimpleType() != null) {
            return null;
        }
        ElementDecl substitutionGroupDecl = getSubstitutionGroupElementDecl(decl);
        if (substitutionGroupDecl != null) {
            if (visited == null) {
                visited = new HashSet();
            }
            return getItemTypeLocalName_strict(substitutionGroupDecl, visited);
        }
        return null;
    }

    /**
     * Tests run in order. Equal namespaces with equal local names mean the same type; equal
     * namespaces in the XBRL instance namespace with different local names mean different types.
     * Next, compiled-corpus handles are compared when both are known, then the category codes when
     * both are positive. Last, the two declarations are equal when both are numeric or both are
     * not.
     */
    public static final boolean isItemTypeSame_lax(ElementDecl decl1, ElementDecl decl2) {
        String baseNamespaceURI1 = getItemTypeNamespaceURI_lax(decl1);
        String baseLocalName1    = getItemTypeLocalName_lax(decl1);

        String baseNamespaceURI2 = getItemTypeNamespaceURI_lax(decl2);
        String baseLocalName2    = getItemTypeLocalName_lax(decl2);

        if (XBRLUtils.equals(baseNamespaceURI1, baseNamespaceURI2)) {
            if (XBRLUtils.equals(baseLocalName1, baseLocalName2)) {
                return true;
            }
            if (XBRLStringManager.isXbrlInsNsURI(baseNamespaceURI1)) {
                return false;
            }
        }

        // Reached when the namespaces differ, or when they match outside the instance namespace
        // but the local names differ, for example two user types in one namespace that may derive
        // from the same built-in item type.
        int itemType1 = getItemType_new(decl1);
        int itemType2 = getItemType_new(decl2);
        if (itemType1 != -1 &&
            itemType2 != -1) {
            return itemType1 == itemType2;
        }

        // Category codes 1 to 5 are compared only when both are positive; a 0 on either side falls
        // through to the numeric test.
        itemType1 = getItemType(decl1);
        itemType2 = getItemType(decl2);
        if (itemType1 > 0 && itemType2 > 0) {
            return itemType1 == itemType2;
        }

        // check numeric-ness
        return (decl1.isNumericItemDecl() ==
                decl2.isNumericItemDecl());
    }

    private static final String getItemTypeNamespaceURI_lax(ElementDecl decl) {
        return getItemTypeNamespaceURI_lax(decl, null);
    }

    /**
     * Unlike the strict form, an anonymous content or simple type does not end the search: its
     * base type's namespace is used, so a declaration that restricts an item type anonymously
     * still compares by that base. Only an anonymous type without a base name lets the search move
     * on to the substitution-group head.
     */
    private static final String getItemTypeNamespaceURI_lax(ElementDecl decl, Set visited) {
        if (visited != null) {
            if (! visited.contains(decl)) {
                visited.add(decl);
            } else {
                return null;
            }
        }
        if (decl.getTypeLocalName() != null) {
            return decl.getTypeNamespaceURI();
        }
        ContentType type = decl.getContentType();
        if (type != null && type.getBaseLocalName() != null) {
            return type.getBaseNamespaceURI();
        }
        SimpleType simpleType = decl.getSimpleType();
        if (simpleType != null && simpleType.getBaseLocalName() != null) {
            return simpleType.getBaseNamespaceURI();
        }
        ElementDecl substitutionGroupDecl = getSubstitutionGroupElementDecl(decl);
        if (substitutionGroupDecl != null) {
            if (visited == null) {
                visited = new HashSet();
            }
            return getItemTypeNamespaceURI_lax(substitutionGroupDecl, visited);
        }
        return null;
    }

    private static final String getItemTypeLocalName_lax(ElementDecl decl) {
        return getItemTypeLocalName_lax(decl, null);
    }

    /**
     * Mirror of the lax namespace helper, returning the local name taken from the same step of the
     * chain.
     */
    private static final String getItemTypeLocalName_lax(ElementDecl decl, Set visited) {
        if (visited != null) {
            if (! visited.contains(decl)) {
                visited.add(decl);
            } else {
                return null;
            }
        }
        if (decl.getTypeLocalName() != null) {
            return decl.getTypeLocalName();
        }
        ContentType type = decl.getContentType();
        if (type != null && type.getBaseLocalName() != null) {
            return type.getBaseLocalName();
        }
        SimpleType simpleType = decl.getSimpleType();
        if (simpleType != null && simpleType.getBaseLocalName() != null) {
            return simpleType.getBaseLocalName();
        }
        ElementDecl substitutionGroupDecl = getSubstitutionGroupElementDecl(decl);
        if (substitutionGroupDecl != null) {
            if (visited == null) {
                visited = new HashSet();
            }
            return getItemTypeLocalName_lax(substitutionGroupDecl, visited);
        }
        return null;
    }

    /**
     * Casts to ElementDeclInt, so any declaration passed in must be of that implementation. The
     * compiled corpus and element handle come from its validation info. The result is -1 when
     * either is missing or no primitive item type is found, which sends isItemTypeSame_lax to its
     * next test.
     */
    private static final int getItemType_new(ElementDecl decl) {
        int itemType    = -1;
        int typeHandle  = -1;

        ElementDeclInt intDecl = (ElementDeclInt) decl;
        ValidationInfo info = intDecl.getElementNodeInfo();
        SchemaCorpus sc = info.getSchemaCorpus();
        int elemHandle = info.getNode();

        if (sc != null && elemHandle != -1) {
            typeHandle = sc.getTypeOfElem(elemHandle);
            itemType = getPrimitiveItemType(sc, typeHandle);
        }
        return itemType;
    }

    /**
     * Climbs the base-type chain of the compiled type until it meets a type whose target namespace
     * is the XBRL instance namespace, and returns that type's handle. Two user types derived from
     * the same built-in item type by different routes therefore get the same value. Example: type
     * T with base U, where U is in the instance namespace, returns U's handle after one step;
     * reaching the ur-type or handle -1 gives -1.
     */
    private static int getPrimitiveItemType(SchemaCorpus sc, int typeHandle) {
        if (typeHandle == -1) {
            // invalid type handle (cannot determine the primitive item type)
            return -1;
        }
        if (sc.isUrType(typeHandle)) {
            // the ur-type has no primitive item type
            return -1;
        }
        String namespaceURI = sc.getTargetNamespaceNameOfType(typeHandle);
        if (XBRLStringManager.isXbrlInsNsURI(namespaceURI)) {
            return typeHandle;
        }
        int baseTypeHandle = sc.getBaseTypeOfType(typeHandle);
        return getPrimitiveItemType(sc, baseTypeHandle);
    }


    /**
     * Category codes that exist only for the equality test in isItemTypeSame_lax. The predicates
     * are tried in this order, so the first one that holds decides the code, and 0 means none
     * holds.
     */
    private static final int getItemType(ElementDecl decl) {
        if (decl.isMonetaryItemDecl())
            return 1;
        if (decl.isSharesItemDecl())
            return 2;
        if (decl.isPureItemDecl())
            return 3;
        if (decl.isQNameItemDecl())
            return 4;
        if (decl.isFractionItemDecl())
            return 5;
        return 0;
    }

    /**
     * Objects that do not implement ModificationStatus are reported as unmodified; the visited set
     * is handed to the implementation unchanged.
     */
    public static final boolean isModified(Object instance, Set visited) {
        if (instance instanceof ModificationStatus) {
            ModificationStatus status = (ModificationStatus) instance;
            return status.isModified(visited);
        } else {
            return false;
        }
    }

    /**
     * Objects that do not implement ModificationStatus are ignored without error.
     */
    public static final void setModified(Object instance, boolean modified, Set visited) {
        if (instance instanceof ModificationStatus) {
            ModificationStatus status = (ModificationStatus) instance;
            status.setModified(modified, visited);
        }
    }

    /**
     * Looks only at the schema registered for the namespace, not at its included schemas as the
     * merged lookups do. A content type of that name that is a DerivedTypeInt decides the answer
     * even if a simple type shares the name. Types of any other implementation are passed over,
     * and the result is false when neither qualifies.
     */
    public static final boolean isTypeModified(TaxonomySet taxonomy, String namespaceURI, String localName) {
        if (namespaceURI != null && localName != null) {
            XMLSchema schema = taxonomy.getXMLSchema(namespaceURI);
            if (schema != null) {
                ContentType type = schema.getContentTypeByName(localName);
                if (type instanceof DerivedTypeInt) {
                    return isModified(type, null);
                }
                SimpleType simpleType = schema.getSimpleTypeByName(localName);
                if (simpleType instanceof DerivedTypeInt) {
                    return isModified(simpleType, null);
                }
            }
        }
        return false;
    }

    /**
     * Collects the schema and every schema reachable through include relations, depth-first in
     * preorder, each at most once; every getMerged... method relies on this order.
     */
    public static final XBRLDocumentList getIncludedAndSelfSchemas(XMLSchema schema) {
        XBRLDocumentListImpl allSchemas = new XBRLDocumentListImpl();
        embedIncludedSchemas(schema, allSchemas, new Stack());
        return allSchemas;
    }

    /**
     * The stack holds the current include path, and a schema already on it marks an include cycle
     * and is skipped. The contains test on allSchemas keeps a schema reached by two paths from
     * being listed twice. Example: A includes B and C, both include D, giving A, B, D, C. Popping
     * in finally keeps the path correct even if a list call throws.
     */
    private static final void embedIncludedSchemas(XMLSchema schema,
                                                   XBRLDocumentListImpl allSchemas,
                                                   Stack stack) {
        if (stack.contains(schema)) {
            return;
        }
        stack.push(schema);
        try {
            if (! allSchemas.contains(schema)) {
                allSchemas.add(schema);
            }
            XBRLDocumentList subSchemas = schema.getIncludedSchemas();
            int size = subSchemas.size();
            for (int i = 0; i < size; i++) {
                XMLSchema subSchema = (XMLSchema) subSchemas.get(i);
                embedIncludedSchemas(subSchema, allSchemas, stack);
            }
        } finally {
            stack.pop();
        }
    }

    /**
     * From the parents that XBRLUtils.getParentSchemas reports, keeps only those whose
     * included-schema list contains subSchema directly, without duplicates; other parents are left
     * out.
     */
    public static final XBRLDocumentList getIncludingSchemas(XMLSchema subSchema) {
        XBRLDocumentListImpl includingSchemas = new XBRLDocumentListImpl();

        XBRLDocumentList antecedents = XBRLUtils.getParentSchemas(subSchema);
        int size = antecedents.size();
        for (int i = 0; i < size; i++) {
            XMLSchema candidate = (XMLSchema) antecedents.get(i);
            if (candidate.getIncludedSchemas().contains(subSchema)) {
                if (! includingSchemas.contains(candidate)) {
                    includingSchemas.add(candidate);
                }
            }
        }

        return includingSchemas;
    }

    /**
     * Collects every schema that includes subSchema directly or through a chain of includes,
     * ordered outermost first.
     */
    public static final XBRLDocumentList getIncludingAncestorSchemas(XMLSchema subSchema) {
        XBRLDocumentListImpl includingAncestorSchemas = new XBRLDocumentListImpl();
        embedIncludingAncestorSchemas(subSchema, includingAncestorSchemas, new HashSet());
        return includingAncestorSchemas;
    }

    /**
     * Each ancestor is added after its own ancestors, so the list runs from the outermost
     * including schema inward. Example: A includes B and B includes C; for C the call recurses
     * from B to A, adds A, then adds B, giving A, B. The visited set stops include cycles and
     * repeated climbs.
     */
    private static final void embedIncludingAncestorSchemas(XMLSchema subSchema,
                                                            XBRLDocumentListImpl includingAncestorSchemas,
                                                            Set visitedSchemas) {
        if (visitedSchemas.contains(subSchema)) {
            return;
        }
        visitedSchemas.add(subSchema);

        XBRLDocumentList antecedents = XBRLUtils.getParentSchemas(subSchema);
        int size = antecedents.size();
        for (int i = 0; i < size; i++) {
            XMLSchema candidate = (XMLSchema) antecedents.get(i);
            if (candidate.getIncludedSchemas().contains(subSchema)) {
                if (! includingAncestorSchemas.contains(candidate)) {
                    embedIncludingAncestorSchemas(candidate, includingAncestorSchemas, visitedSchemas);
                    includingAncestorSchemas.add(candidate);
                }
            }
        }
    }

    /**
     * True when either schema reports the other through isIncludedSchema, or when any schema that
     * includes schema1, directly or through ancestors, reports schema2 that way.
     */
    public static final boolean hasSameIncludingAncestorSchema(XMLSchema schema1, XMLSchema schema2) {
        if (schema1.isIncludedSchema(schema2) ||
            schema2.isIncludedSchema(schema1)) {
            return true;
        }
        XBRLDocumentList schemas = getIncludingAncestorSchemas(schema1);
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema candidate = (XMLSchema) schemas.get(i);
            if (candidate.isIncludedSchema(schema2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the map without the built-in declarations of the standard corpus.
     */
    public static final Map createElementDeclMap(TaxonomySet taxonomy, String schemaDir) {
        return createElementDeclMap(taxonomy, false, schemaDir);
    }

    /**
     * Builds a two-level map from namespace, taken from getTargetNamespaceOfIncludingSchema, to a
     * map from element name to declaration. The first declaration seen for a name wins, in
     * taxonomy schema order. With enableBuiltin set, names from built-in namespaces of the
     * standard corpus that the taxonomy leaves undefined are added afterwards.
     */
    public static final Map createElementDeclMap(TaxonomySet taxonomy, boolean enableBuiltin, String schemaDir) {
        // The initial capacity of the outer map is sized from the total element declaration count
        // of the taxonomy.
        Map elementDeclMap = new HashMap(XBRLUtils.getTotalElementDeclCount(taxonomy));
        XBRLDocumentList schemas = taxonomy.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            // Schemas that report the same namespace share one inner map, so an included schema's
            // declarations join those of its includer.
            String key = schema.getTargetNamespaceOfIncludingSchema();
            Map targetMap = (Map) elementDeclMap.get(key);
            if (targetMap == null) {
                targetMap = new HashMap();
                elementDeclMap.put(key, targetMap);
            }
            ElementDeclList elementDecls = schema.getElementDecls();
            int subsize = elementDecls.size();
            for (int j = 0; j < subsize; j++) {
                ElementDecl value = elementDecls.get(j);
                key = value.getName();
                // Unnamed declarations are skipped, and a later declaration with a name already
                // present does not replace the earlier one.
                if (key != null && ! targetMap.containsKey(key)) {
                    targetMap.put(key, value);
                }
            }
        }
        if (enableBuiltin) {
            embedBuiltinElementDecls(elementDeclMap, taxonomy, schemaDir);
        }
        return elementDeclMap;
    }

    /**
     * The standard corpus comes from the taxonomy's validator when one exists, and is otherwise
     * built from schemaDir. For each element name missing from the map, a stub declaration that
     * carries only the name and the corpus id is created in a schema object made on first need per
     * namespace. A namespace whose elements are all already defined therefore creates no schema
     * object.
     */
    private static final void embedBuiltinElementDecls(Map elementDeclMap, TaxonomySet taxonomy, String schemaDir) {
        XMLSchema builtinSchema = null;
        SchemaCorpus sc = null;
        XBRLValidator validator = XBRLUtils.getValidator(taxonomy);
        if (validator != null) {
            // retrieve standard schema corpus object
            sc = validator.getStdSchemaCorpus();
        } else {
            // generate standard schema corpus object
            sc = XBRLValidator.getXBRLSchemaCorpus(schemaDir);
        }

        // get schema object
        int scHandle = sc.getSchema(0);
        // Only the first schema of the standard corpus, index 0, is read; its namespaces are
        // walked by index, and handle -1 marks an entry to skip.
        int nsCount = sc.getNamespaceCountOfSchema(scHandle);
        for (int i = 0; i < nsCount; i++) {
            // get namespace object
            int nsHandle = sc.getNamespaceOfSchema(scHandle, i);
            if (nsHandle == -1) {
                continue;
            }

            // get namespace name
            String namespaceURI = sc.getNameOfNamespace(nsHandle);
            // Only namespaces accepted by XBRLStringManager.isSkipSchemaUri get stubs; their inner
            // map is created here if the taxonomy did not already provide one.
            if (! XBRLStringManager.isSkipSchemaUri(namespaceURI)) {
                // here, skip non-builtin schemas
                continue;
            }
            Map elementDeclMap2 = (Map) elementDeclMap.get(namespaceURI);
            if (elementDeclMap2 == null) {
                elementDeclMap2 = new HashMap();
                elementDeclMap.put(namespaceURI, elementDeclMap2);
            }

            // retrieve element objects
            builtinSchema = null;
            // builtinSchema was reset just above, so each namespace gets its own schema object,
            // created only if at least one name is missing.
            int elemCount = sc.getElemCountOfNamespace(nsHandle);
            for (int j = 0; j < elemCount; j++) {
                // get element object
                int elemHandle = sc.getElemOfNamespace(nsHandle, j);
                if (elemHandle == -1) {
                    continue;
                }

                // get element name
                String elementName = sc.getNameOfElem(elemHandle);
                if (elementName == null) {
                    // skip unnamed element objects...(just in case)
                    continue;
                }
                if (elementDeclMap2.containsKey(elementName)) {
                    // here, skip elements already defined by the DTS
                    continue;
                }

                // create builtin schema object
                if (builtinSchema == null) {
                    // The schema is created through the taxonomy set and given the namespace and
                    // the default system id that XBRLStringManager supplies for it.
                    builtinSchema = taxonomy.createXMLSchema();
                    builtinSchema.setTargetNamespace(namespaceURI);
                    builtinSchema.setSystemId(XBRLStringManager.getDefaultSystemId(namespaceURI));
                }

                // create builtin element object
                ElementDecl builtinElementDecl = builtinSchema.createElementDecl();
                builtinSchema.addElementDecl(builtinElementDecl);
                builtinElementDecl.setName(elementName);

                // keep the schema corpus ID of the element object
                builtinElementDecl.setId(sc.getIdOfElem(elemHandle));

                // insert element object into elementdecl_map
                elementDeclMap2.put(elementName, builtinElementDecl);
            }
        }
    }

    /**
     * Same two-level namespace-to-name layout and first-wins rule as createElementDeclMap, for
     * model group declarations, with no built-in additions and default capacity.
     */
    public static final Map createGroupDeclMap(TaxonomySet taxonomy) {
        Map groupDeclMap = new HashMap();
        XBRLDocumentList schemas = taxonomy.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String key = schema.getTargetNamespaceOfIncludingSchema();
            Map targetMap = (Map) groupDeclMap.get(key);
            if (targetMap == null) {
                targetMap = new HashMap();
                groupDeclMap.put(key, targetMap);
            }
            GroupDeclList groupDecls = schema.getGroupDecls();
            int subsize = groupDecls.size();
            for (int j = 0; j < subsize; j++) {
                GroupDecl value = groupDecls.get(j);
                key = value.getName();
                if (key != null && ! targetMap.containsKey(key)) {
                    targetMap.put(key, value);
                }
            }
        }
        return groupDeclMap;
    }

    /**
     * Same layout and first-wins rule, for attribute group declarations.
     */
    public static final Map createAttrGroupDeclMap(TaxonomySet taxonomy) {
        Map attrGroupDeclMap = new HashMap();
        XBRLDocumentList schemas = taxonomy.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String key = schema.getTargetNamespaceOfIncludingSchema();
            Map targetMap = (Map) attrGroupDeclMap.get(key);
            if (targetMap == null) {
                targetMap = new HashMap();
                attrGroupDeclMap.put(key, targetMap);
            }
            AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
            int subsize = attrGroupDecls.size();
            for (int j = 0; j < subsize; j++) {
                AttrGroupDecl value = attrGroupDecls.get(j);
                key = value.getName();
                if (key != null && ! targetMap.containsKey(key)) {
                    targetMap.put(key, value);
                }
            }
        }
        return attrGroupDeclMap;
    }

    /**
     * Returns null for null or empty input without touching the corpus. Otherwise the string is
     * split by Utils.split into alternating namespace and location tokens, the format
     * getRequiredNonDtsSchemas produces.
     */
    public static final SchemaCorpus updateSchemaCorpus(String pairs, String systemId,
                                                             SchemaCompiler schemaCompiler,
                                                             XMLSchemaPool pool,
                                                             SchemaCorpus sc,
                                                             String schemaDir) {
        if (pairs == null || pairs.length() == 0) {
            return null;
        }

        String[] nsLocPairs = Utils.split(pairs);
        // Integer division pairs tokens off and drops an odd trailing token. Example: n1 l1 n2 l2
        // n3 gives count 2, so only n1 and n2 are used.
        int count = nsLocPairs.length / 2;
        String[] namespaceURIs = new String[count];
        String[] systemIds = new String[count];
        for (int i = 0; i < count; i++) {
            namespaceURIs[i] = nsLocPairs[i*2];
            systemIds[i] = nsLocPairs[i*2+1];
        }
        return updateSchemaCorpus(namespaceURIs,
                                  systemIds,
                                  systemId,
                                  schemaCompiler,
                                  pool,
                                  sc,
                                  schemaDir);
    }

    /**
     * For each namespace missing from sc and not yet handled in this call, an InputSource is
     * sought in order from XBRLFiles under schemaDir, the pool's entity resolver, XBRLFilesNC, and
     * finally a plain source for the URL. All sources found are compiled together against the
     * pool. Null is returned when nothing was missing or when any step throws.
     */
    public static final SchemaCorpus updateSchemaCorpus(String[] namespaceURIs, String[] systemIds,
                                                             String systemId, SchemaCompiler schemaCompiler,
                                                             XMLSchemaPool pool,
                                                             SchemaCorpus sc,
                                                             String schemaDir) {
        EntityResolverEx resolver = pool.getEntityResolver();
        List targetInputSources = new ArrayList();
        Set touched = new HashSet();
        try {
            String baseDir = null;
            boolean firstTime = true;
            for (int i = 0; i < namespaceURIs.length; i++) {
                String namespaceURI = namespaceURIs[i];
                if (! containsSchema(sc, namespaceURI)) {
                    // A null namespace is never recorded in touched, so every null-namespace pair
                    // is processed, whereas a repeated named namespace is taken only once, from
                    // its first location.
                    if (namespaceURI == null ||
                        ! touched.contains(namespaceURI)) {
                        if (! XBRLStringManager.isXmlSchemaNsURI(namespaceURI)) {
                            if (firstTime) {
                                // The base directory is computed once, from the caller's systemId,
                                // and every relative location is made absolute against it; with a
                                // null systemId the base passed on is null.
                                baseDir = (systemId != null
                                           ? Utils.toShortDirectory(Utils.toAbsoluteURLString(systemId))
                                           : null);
                                firstTime = false;
                            }
                            String url = Utils.toAbsoluteURLString(baseDir, systemIds[i]);
                            InputSource inputSource = XBRLFiles.getSchemaInputSource(namespaceURI,
                                                                                     url,
                                                                                     schemaDir);
                            if (inputSource == null) {
                                // A resolver exception skips only this pair, and the loop
                                // continues with the next one.
                                try {
                                    inputSource = resolver.resolveEntity(null, url, namespaceURI);
                                } catch (Exception e) {
                                    // skip, here...
                                    continue;
                                }
                            }
                            if (inputSource == null) {
                                inputSource = XBRLFilesNC.getSchemaInputSource(namespaceURI,
                                                                               url,
                                                                               schemaDir);
                            }
                            if (inputSource == null) {
                                inputSource = XMLUtils.createInputSource(url);
                            }
                            // The source is collected even when it comes from the plain-URL
                            // fallback, so a location that cannot be read only fails in compile,
                            // which the outer catch turns into null.
                            targetInputSources.add(inputSource);
                            if (namespaceURI != null) {
                                touched.add(namespaceURI);
                            }
                        }
                    }
                }
            }
            // Nothing to compile, including when every namespace is already in sc, so null signals
            // that no new corpus was built.
            if (targetInputSources.size() <= 0) {
                return null;
            }
            InputSource[] schemas = new InputSource[targetInputSources.size()];
            targetInputSources.toArray(schemas);
            // The old corpus seeds the transcriber and the newly compiled one is appended, so the
            // returned corpus holds both sets of schemas.
            SchemaCorpus baseSc = sc;
            sc = schemaCompiler.compile(schemas, pool);
            SchemaTranscriber transcriber = new SchemaTranscriber(baseSc);
            transcriber.append(sc);
            return transcriber.toSchemaCorpus();
        } catch (Exception e) {
            // maybe, cannot get/parse the schema file for some reason...
            return null;
        }
    }

    /**
     * True when every non-null target namespace of the taxonomy's schemas, and every namespace in
     * the taxonomy's own corpus, is in the skip set or found in sc. The working set caches
     * namespaces already accepted, so each is looked up in sc at most once. The first missing
     * namespace returns false.
     */
    public static final boolean containsAllSchemas(SchemaCorpus sc, TaxonomySetImpl taxonomy) {
        Set namespaceURIs = new HashSet();
        namespaceURIs.addAll(XSC_SKIP_SCHEMA_SET);
        XBRLDocumentList schemas = taxonomy.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String targetNamespace = schema.getTargetNamespace();
            if (targetNamespace != null) {
                if (! (namespaceURIs.contains(targetNamespace) ||
                       containsSchema(sc, targetNamespace))) {
                    return false;
                }
                namespaceURIs.add(targetNamespace);
            }
        }
        SchemaCorpus taxonomySc = taxonomy.getSchemaCorpus();
        if (taxonomySc != null) {
            // When the taxonomy still uses the shared XBRLSchema corpus, the namespace added here
            // is treated as present and is not required of sc.
            if (taxonomySc == XBRLSchema.getSchemaCorpus()) {
                namespaceURIs.add("http://www.xbrl.org/2003/ref");
            }
            int scHandle;
            int schemaCount = taxonomySc.getSchemaCount();
            for (int i = 0; i < schemaCount; i++) {
                scHandle = taxonomySc.getSchema(i);
                int count = taxonomySc.getNamespaceCountOfSchema(scHandle);
                for (int j = 0; j < count; j++) {
                    int nHandle = taxonomySc.getNamespaceOfSchema(scHandle, j);
                    String namespaceURI = taxonomySc.getNameOfNamespace(nHandle);
                    if (namespaceURI != null) {
                        if (! (namespaceURIs.contains(namespaceURI) ||
                               containsSchema(sc, namespaceURI))) {
                            return false;
                        }
                        namespaceURIs.add(namespaceURI);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns namespace and location pairs joined by single spaces, ready for the String form of
     * updateSchemaCorpus. Taxonomy schemas with both a target namespace and a system id supply
     * their own location first. Then each document's schemaLocation pairs supply locations
     * resolved against that document's system id.
     */
    public static final String getRequiredNonDtsSchemas(SchemaCorpus sc, TaxonomySetImpl taxonomy) {
        List requireds = new ArrayList();
        Set namespaceURIs = new HashSet();
        namespaceURIs.addAll(XSC_SKIP_SCHEMA_SET);
        XBRLDocumentList schemas = taxonomy.getAllSchemas();
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String targetNamespace = schema.getTargetNamespace();
            String systemId = schema.getSystemId();
            // A schema with a target namespace but no system id is not recorded here, so its
            // namespace can still be required later through a document's schemaLocation.
            if (targetNamespace != null && systemId != null) {
                if (! (namespaceURIs.contains(targetNamespace) ||
                       containsSchema(sc, targetNamespace))) {
                    requireds.add(targetNamespace);
                    requireds.add(systemId);
                }
                namespaceURIs.add(targetNamespace);
            }
        }
        XBRLDocumentList xbrlDocuments = XBRLUtils.getAllDocuments(taxonomy);
        int count = xbrlDocuments.size();
        for (int i = 0; i < count; i++) {
            XBRLDocument doc = xbrlDocuments.get(i);
            String systemId = doc.getSystemId();
            String schemaLocation = doc.getSchemaLocation();
            String[] nsLocPairs = Utils.split(schemaLocation);
            int len = nsLocPairs.length / 2;
            for (int j = 0; j < len; j++) {
                String namespaceURI = nsLocPairs[j*2];
                String url = Utils.toAbsoluteURIString(systemId, nsLocPairs[j*2+1]);
                if (namespaceURI != null && url != null) {
                    // A namespace already listed, in the skip set, or present in sc is left out,
                    // so each appears at most once and the first location seen for it wins.
                    if (! (namespaceURIs.contains(namespaceURI) ||
                           containsSchema(sc, namespaceURI))) {
                        requireds.add(namespaceURI);
                        requireds.add(url);
                    }
                    namespaceURIs.add(namespaceURI);
                }
            }
        }
        String[] requiredArray = new String[requireds.size()];
        requireds.toArray(requiredArray);
        return Utils.join(requiredArray, " ");
    }

    /**
     * Asks each schema of the corpus for the namespace, after Utils.nullifyWithoutIntern is
     * applied to the name, and stops at the first schema that has it; a handle of -1 means absent.
     */
    public static final boolean containsSchema(SchemaCorpus sc, String namespaceURI) {
        int scHandle;
        int count = sc.getSchemaCount();
        for (int i = 0; i < count; i++) {
            scHandle = sc.getSchema(i);
            int nHandle = sc.getNamespaceOfSchema(scHandle,
                                                  Utils.nullifyWithoutIntern(namespaceURI));
            if (nHandle != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for an empty array; otherwise false at the first namespace the corpus lacks.
     */
    public static final boolean containsSchemas(SchemaCorpus sc, String[] namespaceURIs) {
        int count = namespaceURIs.length;
        for (int i = 0; i < count; i++) {
            if (! containsSchema(sc, namespaceURIs[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches the schema and its descendants in getDescendantAndSelfSchemas order, matching each
     * by the namespace from getTargetNamespaceOfIncludingSchema, and returns the first declaration
     * of that name. Any null argument gives null.
     */
    public static final ElementDecl getElementDecl(XMLSchema schema, String namespaceURI, String localName) {
        if (schema != null &&
            namespaceURI != null &&
            localName != null) {
            XBRLDocumentList schemas = schema.getDescendantAndSelfSchemas();
            int size = schemas.size();
            for (int i = 0; i < size; i++) {
                XMLSchema candidate = (XMLSchema) schemas.get(i);
                String targetNamespace = candidate.getTargetNamespaceOfIncludingSchema();
                if (namespaceURI.equals(targetNamespace)) {
                    ElementDecl decl = candidate.getElementDeclByName(localName);
                    if (decl != null) {
                        return decl;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Answers leniently: true for instance-namespace types listed as numeric or non-numeric, for
     * any extension content type, and when no content type resolves. False only when a resolved
     * non-extension content type has no attribute declaration of its own named id; attribute
     * groups and wildcards are not consulted.
     */
    public static final boolean hasIdAttrDecl(ElementDecl decl) {
        String typeNamespaceURI = decl.getTypeNamespaceURI();
        String typeLocalName = decl.getTypeLocalName();
        if (XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI)) {
            if (XBRLStringManager.isNumericType(typeLocalName) ||
                XBRLStringManager.isNonNumericType(typeLocalName)) {
                return true;
            }
        }
        ContentType type = getContentType(decl);
        if (type != null) {
            if (type.isExtension()) {
                // inherits attr-decls of the base-type,
                // so it may have the id attr-decl.
                return true;
            }
            AttrDeclList list = type.getAttrDecls();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AttrDecl attrDecl = list.get(i);
                String localName = attrDecl.getName();
                if ("id".equals(localName)) {
                    return true;
                }
            }
        } else {
            // no content type could be resolved;
            // just in case, return true
            return true;
        }
        return false;
    }

    /**
     * Returns the first named attribute declaration of the resolved content type whose name is not
     * id. Returns null when there is none, when no content type resolves, or when the type is an
     * extension, whose inherited attributes are not examined.
     */
    public static final String getFirstLocalAttrDeclOtherThanIdAttrDecl(ElementDecl decl) {
        ContentType type = getContentType(decl);
        if (type != null) {
            if (type.isExtension()) {
                // there may be no id attr-decl and
                // it inherits the attr-decls of the base-type.
                return null;
            }
            AttrDeclList list = type.getAttrDecls();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AttrDecl decl2 = list.get(i);
                if (decl2.getName() != null &&
                    ! "id".equals(decl2.getName())) {
                    return decl2.getName();
                }
            }
        }
        return null;
    }

    public static final boolean isSameNamespaceButDifferentSystemId(XMLSchema schema, String namespaceURI, String systemId) {
        return isSameNamespaceButDifferentSystemId(schema.getTargetNamespace(), schema.getSystemId(),
                                                   namespaceURI, systemId);
    }

    /**
     * True when namespaceURI is not one XBRLStringManager deems ignorable, equals targetNamespace
     * by XBRLUtils.equals, and the two system ids differ by Utils.isSameURI. Example: the same
     * namespace at two different locations gives true, and an ignorable namespace gives false
     * whatever the locations.
     */
    public static final boolean isSameNamespaceButDifferentSystemId(String targetNamespace, String systemId,
                                                                           String namespaceURI, String systemId2) {
        return (! XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI) &&
                XBRLUtils.equals(namespaceURI, targetNamespace) &&
                ! Utils.isSameURI(systemId2, systemId));
    }

    /**
     * The XML Schema namespace is never out of scope. Otherwise the result is true only when the
     * taxonomy holds a schema for the namespace, the given schema is in the taxonomy's schema
     * list, and that schema is not among the given schema's descendants or itself. A null or
     * unknown namespace gives false.
     */
    public static final boolean isOutOfScope(XMLSchema schema, String namespaceURI) {
        if (XBRLStringManager.isXmlSchemaNsURI(namespaceURI)) {
            return false;
        }
        TaxonomySet taxonomy = schema.getOwnerTaxonomySet();
        XMLSchema schema2 = namespaceURI != null
            ? taxonomy.getXMLSchema(namespaceURI)
            : null;
        if (schema2 != null &&
            taxonomy.getAllSchemas().contains(schema) &&
            ! schema.getDescendantAndSelfSchemas().contains(schema2)) {
            return true;
        }
        return false;
    }

    /**
     * The content type is resolved as getContentType does; with none, including purely
     * simple-typed declarations, the answer is ATTR_DEF_TYPE_UNKNOWN.
     */
    public static final short getAttrDefType(ElementDecl decl, String attrNamespace, String attrLocal) {
        ContentType type = getContentType(decl);
        if (type != null) {
            return getAttrDefType(type, attrNamespace, attrLocal);
        } else {
            return ATTR_DEF_TYPE_UNKNOWN;
        }
    }

    /**
     * Outcome codes of getAttrDefType. UNKNOWN means nothing matched or could be resolved,
     * NOT_ALLOWED means a non-extension content type offered no match, ATTR_DECL means a
     * declaration matched, and the three ANY_ATTR codes give a matching wildcard's processContents
     * value.
     */
    public static final short ATTR_DEF_TYPE_UNKNOWN = 0;
    public static final short ATTR_DEF_TYPE_NOT_ALLOWED = 1;
    public static final short ATTR_DEF_TYPE_ATTR_DECL = 2;
    public static final short ATTR_DEF_TYPE_ANY_ATTR_SKIP = 3;
    public static final short ATTR_DEF_TYPE_ANY_ATTR_LAX = 4;
    public static final short ATTR_DEF_TYPE_ANY_ATTR_STRICT = 5;

    /**
     * Search order is the type's own attribute declarations, then its wildcard, then its attribute
     * group references, then, for an extension, the base content type found through the taxonomy
     * set; the first non-UNKNOWN answer wins. Example: an extension whose base declares attribute
     * a answers ATTR_DECL for a after one recursive step. An extension whose base does not resolve
     * as a content type gives UNKNOWN.
     */
    private static short getAttrDefType(ContentType type, String attrNamespace, String attrLocal) {
        AttrDeclList decls = type.getAttrDecls();
        int size = decls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl decl = decls.get(i);
            short defType = getAttrDefType(attrNamespace, attrLocal, decl);
            if (defType != ATTR_DEF_TYPE_UNKNOWN) {
                return defType;
            }
        }

        AnyAttr anyAttr = type.getAnyAttr();
        if (anyAttr != null) {
            XMLSchema schema = type.getOwnerXMLSchema();
            short defType = getAttrDefType(attrNamespace, schema, anyAttr);
            if (defType != ATTR_DEF_TYPE_UNKNOWN) {
                return defType;
            }
        }

        AttrGroupRefList refs = type.getAttrGroupRefs();
        size = refs.size();
        for (int i = 0; i < size; i++) {
            AttrGroupDecl decl = refs.get(i).getAttrGroupDecl();
            short defType = getAttrDefType(attrNamespace, attrLocal, decl);
            if (defType != ATTR_DEF_TYPE_UNKNOWN) {
                return defType;
            }
        }

        if (type.isExtension()) {
            String baseNamespaceURI = type.getBaseNamespaceURI();
            String baseLocalName = type.getBaseLocalName();
            XMLSchema schema = type.getOwnerXMLSchema();
            TaxonomySet taxonomy = schema.getOwnerTaxonomySet();
            ContentType baseType = getContentType(taxonomy, baseNamespaceURI, baseLocalName);
            if (baseType != null) {
                return getAttrDefType(baseType, attrNamespace, attrLocal);
            }
        } else {
            return ATTR_DEF_TYPE_NOT_ALLOWED;
        }
        return ATTR_DEF_TYPE_UNKNOWN;
    }

    /**
     * A named declaration matches on local name plus a namespace rule. If its form, or the
     * schema's attributeFormDefault, is qualified, attrNamespace must be non-empty and equal
     * decl.getNamespace(); otherwise attrNamespace must be empty. An unnamed declaration matches
     * on its reference's namespace and local name. UNKNOWN lets the caller keep searching.
     */
    private static short getAttrDefType(String attrNamespace, String attrLocal, AttrDecl decl) {
        if (decl == null) {
            return ATTR_DEF_TYPE_UNKNOWN;
        }
        String name = decl.getName();
        String refNamespace = decl.getRefNamespaceURI();
        String refLocal     = decl.getRefLocalName();
        if (name != null) {
            if (name.equals(attrLocal)) {
                if ("qualified".equals(getAttributeForm(decl))) {
                    String namespace = decl.getNamespace();
                    if (! isEmpty(attrNamespace) && attrNamespace.equals(namespace)) {
                        return ATTR_DEF_TYPE_ATTR_DECL;
                    }
                } else {
                    if (isEmpty(attrNamespace)) {
                        return ATTR_DEF_TYPE_ATTR_DECL;
                    }
                }
            }
        } else {
            if (refNamespace != null && refLocal != null) {
                if (refLocal.equals(attrLocal) && refNamespace.equals(attrNamespace)) {
                    return ATTR_DEF_TYPE_ATTR_DECL;
                }
            }
        }
        return ATTR_DEF_TYPE_UNKNOWN;
    }

    /**
     * Wildcard rule: ##other accepts a non-empty namespace other than the including schema's
     * target namespace, and ##any accepts every attribute. A token list accepts a listed
     * namespace, the target namespace through ##targetNamespace, or no namespace through ##local.
     * Example: for the list ##local N, an attribute in namespace N matches the second token and
     * one without a namespace matches the first.
     */
    private static short getAttrDefType(String attrNamespace, XMLSchema schema, AnyAttr anyAttr) {
        if (anyAttr == null) {
            return ATTR_DEF_TYPE_UNKNOWN;
        }
        String namespaces = anyAttr.getNamespace();
        if ("##other".equals(namespaces)) {
            if (! isEmpty(attrNamespace) && ! attrNamespace.equals(schema.getTargetNamespaceOfIncludingSchema())) {
                return getAnyAttrDefType(anyAttr);
            }
        } else if ("##any".equals(namespaces)) {
            return getAnyAttrDefType(anyAttr);
        } else {
            String[] tokens = Utils.split(namespaces);
            for (int i = 0; i < tokens.length; i++) {
                String namespace = tokens[i];
                if ("##targetNamespace".equals(namespace)) {
                    if (! isEmpty(attrNamespace) && attrNamespace.equals(schema.getTargetNamespaceOfIncludingSchema())) {
                        return getAnyAttrDefType(anyAttr);
                    }
                } else if ("##local".equals(namespace)) {
                    if (isEmpty(attrNamespace)) {
                        return getAnyAttrDefType(anyAttr);
                    }
                } else {
                    if (! isEmpty(attrNamespace) && attrNamespace.equals(namespace)) {
                        return getAnyAttrDefType(anyAttr);
                    }
                }
            }
        }
        return ATTR_DEF_TYPE_UNKNOWN;
    }

    /**
     * Same search order as for a content type, applied to an attribute group and recursing into
     * its nested group references. A null group gives UNKNOWN so the search moves on, and this
     * level never answers NOT_ALLOWED, which is left to the content-type caller.
     */
    private static short getAttrDefType(String attrNamespace, String attrLocal, AttrGroupDecl decl) {
        if (decl == null) {
            return ATTR_DEF_TYPE_UNKNOWN;
        }
        AttrDeclList decls = decl.getAttrDecls();
        int size = decls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl attrDecl = decls.get(i);
            short defType = getAttrDefType(attrNamespace, attrLocal, attrDecl);
            if (defType != ATTR_DEF_TYPE_UNKNOWN) {
                return defType;
            }
        }

        AnyAttr anyAttr = decl.getAnyAttr();
        if (anyAttr != null) {
            XMLSchema schema = decl.getOwnerXMLSchema();
            short defType = getAttrDefType(attrNamespace, schema, anyAttr);
            if (defType != ATTR_DEF_TYPE_UNKNOWN) {
                return defType;
            }
        }

        AttrGroupRefList refs = decl.getAttrGroupRefs();
        size = refs.size();
        for (int i = 0; i < size; i++) {
            AttrGroupDecl attrGroupDecl = refs.get(i).getAttrGroupDecl();
            short defType = getAttrDefType(attrNamespace, attrLocal, attrGroupDecl);
            if (defType != ATTR_DEF_TYPE_UNKNOWN) {
                return defType;
            }
        }
        return ATTR_DEF_TYPE_UNKNOWN;
    }

    /**
     * Any processContents other than skip or lax, null included, maps to STRICT, which matches the
     * XML Schema default for wildcards.
     */
    private static short getAnyAttrDefType(AnyAttr anyAttr) {
        if (anyAttr == null) {
            return ATTR_DEF_TYPE_UNKNOWN;
        }
        String processContents = anyAttr.getProcessContents();
        if ("skip".equals(processContents)) {
            return ATTR_DEF_TYPE_ANY_ATTR_SKIP;
        } else if ("lax".equals(processContents)) {
            return ATTR_DEF_TYPE_ANY_ATTR_LAX;
        } else {
            return ATTR_DEF_TYPE_ANY_ATTR_STRICT;
        }
    }

    /**
     * In the attribute checks, null and empty both mean an attribute without a namespace.
     */
    private static boolean isEmpty(String s) {
        return (s == null || s.length() == 0);
    }

    /**
     * Uses the declaration's own form, falling back to the owner schema's attributeFormDefault;
     * null when neither is set, which getAttrDefType then treats as unqualified.
     */
    private static String getAttributeForm(AttrDecl attrDecl) {
        if (attrDecl == null) {
            return null;
        }
        String form = attrDecl.getForm();
        if (form == null) {
            XMLSchema schema = attrDecl.getOwnerXMLSchema();
            form = schema.getAttributeFormDefault();
        }
        return form;
    }

    /**
     * Builds a new XMLSchemaPool from the given one, or passes null through; what the new pool
     * shares with origin is decided by the XMLSchemaPool constructor.
     */
    public static final XMLSchemaPool extendSchemaPool(XMLSchemaPool origin) {
        return (origin != null) ? new XMLSchemaPool(origin) : null;
    }
}
