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
 * Holds only static helpers and is declared abstract.
 */
public abstract class XMLSchemaUtils implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Namespaces seeded into the checks in containsAllSchemas and getRequiredNonDtsSchemas, so
     * they are never reported as missing or required.
     */
    private static final Set standardNamespaceURIs;

    static {
        standardNamespaceURIs = new HashSet();
        standardNamespaceURIs.add("http://www.w3.org/2001/XMLSchema");
        standardNamespaceURIs.add("http://www.w3.org/XML/1998/namespace");
        standardNamespaceURIs.add("http://www.w3.org/2001/XMLSchema-instance");
        standardNamespaceURIs.add("urn:com.belnonex.xml.xsc.XBRLSchema");
    }

    /**
     * Returns the list of element declarations that includes all element
     * declarations defined in an XML schema, and element declarations defined
     * in included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of element declarations that includes all element
     * declarations defined in an XML schema, and element declarations defined
     * in included XML schemas.
     */
    public static final ElementDeclList getMergedElementDecls(
            XMLSchema xmlSchema) {
        // Without includes, the schema's own list is returned. Otherwise each schema's list is
        // added in getIncludedAndSelfSchemas order, self first.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getElementDecls();
        } else {
            BindedElementDeclListImpl answer = new BindedElementDeclListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getElementDecls());
            }
            return answer;
        }
    }

    /**
     * Returns the list of attribute declarations that includes all attribute
     * declarations defined in an XML schema, and attribute declarations
     * defined in included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of attribute declarations that includes all attribute
     * declarations defined in an XML schema, and attribute declarations
     * defined in included XML schemas.
     */
    public static final AttrDeclList getMergedAttrDecls(XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getAttrDecls();
        } else {
            BindedAttrDeclListImpl answer = new BindedAttrDeclListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getAttrDecls());
            }
            return answer;
        }
    }

    /**
     * Returns the list of role type elements that includes all role type
     * elements defined in an XML schema, and role type elements defined in
     * included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of role type elements that includes all role type
     * elements defined in an XML schema, and role type elements defined in
     * included XML schemas.
     */
    public static final RoleTypeList getMergedRoleTypes(XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getRoleTypes();
        } else {
            BindedRoleTypeListImpl answer = new BindedRoleTypeListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getRoleTypes());
            }
            return answer;
        }
    }

    /**
     * Returns the list of arcrole type elements that includes all arcrole type
     * elements defined in an XML schema, and arcrole type elements defined in
     * included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of arcrole type elements that includes all arcrole type
     * elements defined in an XML schema, and arcrole type elements defined in
     * included XML schemas.
     */
    public static final ArcroleTypeList getMergedArcroleTypes(
            XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getArcroleTypes();
        } else {
            BindedArcroleTypeListImpl answer = new BindedArcroleTypeListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getArcroleTypes());
            }
            return answer;
        }
    }

    /**
     * Returns the list of simple type elements that includes all simple type
     * elements defined in an XML schema, and simple type elements defined in
     * included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of simple type elements that includes all simple type
     * elements defined in an XML schema, and simple type elements defined in
     * included XML schemas.
     */
    public static final SimpleTypeList getMergedSimpleTypes(XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getSimpleTypes();
        } else {
            BindedSimpleTypeListImpl answer = new BindedSimpleTypeListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getSimpleTypes());
            }
            return answer;
        }
    }

    /**
     * Returns the list of content type elements that includes all content type
     * elements defined in an XML schema, and content type elements defined in
     * included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of content type elements that includes all content type
     * elements defined in an XML schema, and content type elements defined in
     * included XML schemas.
     */
    public static final ContentTypeList getMergedContentTypes(
            XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getContentTypes();
        } else {
            BindedContentTypeListImpl answer = new BindedContentTypeListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getContentTypes());
            }
            return answer;
        }
    }

    /**
     * Returns the list of group declaration elements that includes all group
     * declaration elements defined in an XML schema, and group declaration
     * elements defined in included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of group declaration elements that includes all group
     * declaration elements defined in an XML schema, and group declaration
     * elements defined in included XML schemas.
     */
    public static final GroupDeclList getMergedGroupDecls(XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getGroupDecls();
        } else {
            BindedGroupDeclListImpl answer = new BindedGroupDeclListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getGroupDecls());
            }
            return answer;
        }
    }

    /**
     * Returns the list of attribute group declaration elements that includes
     * all attribute group declaration elements defined in an XML schema, and
     * attribute group declaration elements defined in included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of attribute group declaration elements that includes
     * all attribute group declaration elements defined in an XML schema, and
     * attribute group declaration elements defined in included XML schemas.
     */
    public static final AttrGroupDeclList getMergedAttrGroupDecls(
            XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getAttrGroupDecls();
        } else {
            BindedAttrGroupDeclListImpl answer =
                    new BindedAttrGroupDeclListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getAttrGroupDecls());
            }
            return answer;
        }
    }

    /**
     * Returns the list of the base XML schemas that includes all the base XML
     * schemas defined in an XML schema, and the base XML schemas defined in
     * included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of the base XML schemas that includes all the base XML
     * schemas defined in an XML schema, and the base XML schemas defined in
     * included XML schemas.
     */
    public static final XBRLDocumentList getMergedBaseSchemas(
            XMLSchema xmlSchema) {
        // Same pattern as getMergedElementDecls: the schema's own list when it has no includes,
        // otherwise the lists in self-first order.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getBaseSchemas();
        } else {
            BindedXBRLDocumentListImpl answer =
                    new BindedXBRLDocumentListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getBaseSchemas());
            }
            return answer;
        }
    }

    /**
     * Returns the list of the linkbases of the specified type that includes all
     * the linkbases of the specified type defined in an XML schema, and the
     * linkbases of the specified type defined in included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of the linkbases of the specified type that includes all
     * the linkbases of the specified type defined in an XML schema, and the
     * linkbases of the specified type defined in included XML schemas.
     */
    public static final XBRLDocumentList getMergedLinkbases(
            XMLSchema xmlSchema, short linkbaseType) {
        // linkbaseType is passed unchanged to every schema in the include closure.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getLinkbases(linkbaseType);
        } else {
            BindedXBRLDocumentListImpl answer =
                    new BindedXBRLDocumentListImpl();
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                answer.add(includedSchema.getLinkbases(linkbaseType));
            }
            return answer;
        }
    }

    /**
     * Returns a role type element declared in an XML schema, or included XML
     * schemas.
     * 
     * @param xmlSchema An XML schema.
     * @param roleURI A role URI.
     * @return A role type element declared in an XML schema, or included XML
     * schemas.
     */
    public static final RoleType getMergedRoleTypeByRoleURI(
            XMLSchema xmlSchema, String roleURI) {
        // The first match in self-first order wins, so a role URI defined both here and in an
        // included schema resolves to this schema's own. The result is null when no schema has it.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getRoleTypeByRoleURI(roleURI);
        } else {
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                RoleType roleType =
                        includedSchema.getRoleTypeByRoleURI(roleURI);
                if (roleType != null)
                    return roleType;
            }
            return null;
        }
    }

    /**
     * Returns an arcrole type element declared in an XML schema, or included
     * XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @param arcroleURI An arcrole URI.
     * @return An arcrole type element declared in an XML schema, or included
     * XML schemas.
     */
    public static final ArcroleType getMergedArcroleTypeByArcroleURI(
            XMLSchema xmlSchema, String arcroleURI) {
        // The first match in self-first order wins. The result is null when no schema has it.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getArcroleTypeByArcroleURI(arcroleURI);
        } else {
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                ArcroleType arcroleType =
                        includedSchema.getArcroleTypeByArcroleURI(arcroleURI);
                if (arcroleType != null)
                    return arcroleType;
            }
            return null;
        }
    }

    /**
     * Returns a simple type element declared in an XML schema, or included XML
     * schemas.
     * 
     * @param xmlSchema An XML schema.
     * @param simpleTypeName A simple type name.
     * @return A simple type element declared in an XML schema, or included XML
     * schemas.
     */
    public static final SimpleType getMergedSimpleTypeByName(
            XMLSchema xmlSchema, String simpleTypeName) {
        // The first match in self-first order wins, so the schema's own definition shadows one of
        // the same name in an include.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getSimpleTypeByName(simpleTypeName);
        } else {
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                SimpleType simpleType =
                        includedSchema.getSimpleTypeByName(simpleTypeName);
                if (simpleType != null)
                    return simpleType;
            }
            return null;
        }
    }

    /**
     * Returns a content type element declared in an XML schema, or included XML
     * schemas.
     * 
     * @param xmlSchema An XML schema.
     * @param contentTypeName A content type name.
     * @return A content type element declared in an XML schema, or included XML
     * schemas.
     */
    public static final ContentType getMergedContentTypeByName(
            XMLSchema xmlSchema, String contentTypeName) {
        // The first match in self-first order wins, so the schema's own definition shadows one of
        // the same name in an include.
        if (xmlSchema.getIncludedSchemas().size() == 0) {
            // optimization
            return xmlSchema.getContentTypeByName(contentTypeName);
        } else {
            XBRLDocumentList xl =
                    XMLSchemaUtils.getIncludedAndSelfSchemas(xmlSchema);
            int count = xl.size();
            for (int i = 0; i < count; i++) {
                XMLSchema includedSchema = (XMLSchema) xl.get(i);
                ContentType contentType =
                        includedSchema.getContentTypeByName(contentTypeName);
                if (contentType != null)
                    return contentType;
            }
            return null;
        }
    }

    /**
     * Returns true if elementDecl is a tuple declaration, and directly or
     * indirectly contains an abstract element declaration as its child element.
     * 
     * @param elementDecl An element declaration.
     * @return true if elementDecl is tuple declaration, and directly or
     * indirectly contains an abstract element declaration as its child element;
     * false otherwise.
     */
    public static final boolean containsAbstractElementsInTuple(
            ElementDecl elementDecl) {
        // A declaration that is not a tuple gives false without its type being examined.
        if (!elementDecl.isTupleDecl()) {
            return false;
        } else {
            // If content is present, then containing content type should be
            // examined.
            ContentType contentType = elementDecl.getContentType();
            // The inline anonymous content type is checked first.
            if (contentType != null && hasAbstractContentType(contentType))
                return true;
            // If typeQName is present, then the typeQName is used to resolve
            // the content type.
            XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();
            TaxonomySet ownerTaxonomySet =
                    ownerXMLSchema.getOwnerTaxonomySet();
            String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
            String typeLocalName = elementDecl.getTypeLocalName();
            // A named type is resolved through the whole taxonomy set.
            if (typeNamespaceURI != null
                    && typeLocalName != null
                    && hasAbstractTypeInSet(ownerTaxonomySet, typeNamespaceURI,
                            typeLocalName)) {
                return true;
            }
            // This search through the owner schema's includes runs only when the owner schema is
            // not in the taxonomy set's schema list.
            if (typeNamespaceURI != null
                    && typeLocalName != null
                    && !ownerTaxonomySet.getAllSchemas().contains(
                            ownerXMLSchema)
                    && hasAbstractTypeInSchema(ownerXMLSchema,
                            typeNamespaceURI, typeLocalName)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only complex content can hold element particles. Every other content type gives false.
     */
    private static final boolean hasAbstractContentType(ContentType contentType) {
        // 2: complex content
        if (contentType.getContentType() != 2)
            return false;
        ComplexContent complexContent = (ComplexContent) contentType;
        ModelGroup modelGroup = complexContent.getModelGroup();
        return modelGroup != null ? hasAbstractParticle(modelGroup) : false;
    }

    /**
     * Searches depth-first through nested model groups and named group references. Unresolved
     * element references or group declarations count as not abstract, and particle types not
     * listed here are ignored.
     */
    private static final boolean hasAbstractParticle(ModelGroup modelGroup) {
        ParticleList children = modelGroup.getParticlesEx();
        for (int i = 0, count = children.size(); i < count; i++) {
            Particle p = children.get(i);
            // 1, 2, 3: model groups; 4: element reference;
            // 5: element declaration; 7: group reference
            if (p.getParticleType() == 1
                    || p.getParticleType() == 2
                    || p.getParticleType() == 3) {
                if (hasAbstractParticle((ModelGroup) p))
                    return true;
            } else if (p.getParticleType() == 4) {
                ElementDecl elementDecl = ((ElementRef) p).getElementDecl();
                if (elementDecl != null && elementDecl.isAbstract())
                    return true;
            } else if (p.getParticleType() == 5) {
                if (((ElementDecl) p).isAbstract())
                    return true;
            } else if (p.getParticleType() == 7) {
                GroupDecl groupDecl = ((GroupRef) p).getGroupDecl();
                if (groupDecl != null) {
                    ModelGroup grpModelGroup = groupDecl.getModelGroup();
                    if (grpModelGroup != null
                            && hasAbstractParticle(grpModelGroup))
                        return true;
                }
            }
        }
        return false;
    }

    private static final boolean hasAbstractTypeInSet(TaxonomySet taxonomySet,
            String typeNamespaceURI, String typeLocalName) {
        // The schema registered for the namespace is searched together with its includes, self
        // first.
        XMLSchema xmlSchema = taxonomySet.getXMLSchema(typeNamespaceURI);
        if (xmlSchema != null) {
            ContentType contentType =
                    XMLSchemaUtils.getMergedContentTypeByName(xmlSchema,
                            typeLocalName);
            if (contentType != null && hasAbstractContentType(contentType))
                return true;
        }
        return false;
    }

    private static final boolean hasAbstractTypeInSchema(XMLSchema xmlSchema,
            String typeNamespaceURI, String typeLocalName) {
        // Searches the owner schema's descendants for the namespace and then the includes of the
        // schema found.
        XMLSchema includedSchema =
                xmlSchema.getDescendantOrSelfSchema(typeNamespaceURI);
        if (includedSchema != null) {
            ContentType contentType =
                    XMLSchemaUtils.getMergedContentTypeByName(includedSchema,
                            typeLocalName);
            if (contentType != null && hasAbstractContentType(contentType))
                return true;
        }
        return false;
    }

    /**
     * Returns element declarations queried by the substitution group qualified
     * name attribute of the specified element declaration object.
     * 
     * @param elementDecl The element declaration.
     * @return Element declarations queried by the substitution group qualified
     * name attribute of the specified element declaration object.
     */
    public static ElementDecl getSubstitutionGroupElementDecl(
            ElementDecl elementDecl) {
        // Both halves of the substitution group QName are required. The head is looked up across
        // the whole taxonomy set, not just the owner's includes.
        String substitutionGroupNamespaceURI =
                elementDecl.getSubstitutionGroupNamespaceURI();
        String substitutionGroupLocalName =
                elementDecl.getSubstitutionGroupLocalName();
        if (substitutionGroupNamespaceURI == null
                || substitutionGroupLocalName == null)
            return null;
        XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();
        TaxonomySet ownerTaxonomySet = ownerXMLSchema.getOwnerTaxonomySet();
        return ownerTaxonomySet.getElementDecl(substitutionGroupNamespaceURI,
                substitutionGroupLocalName);
    }

    /**
     * Returns true if the specified namespace URI is the XBRL instance
     * namespace and the local name is a numeric item type.
     * 
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return true if namespaceURI is the XBRL instance namespace and
     * localName is a numeric item type; false otherwise.
     */
    public static final boolean isNumericType(String namespaceURI,
            String localName) {
        // A null argument gives false.
        return namespaceURI != null && localName != null
                && XBRLStringManager.isXbrlInsNsURI(namespaceURI)
                && XBRLStringManager.isNumericType(localName);
    }

    /**
     * Returns true if the specified namespace URI is the XBRL instance
     * namespace and the local name is a non-numeric item type.
     * 
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return true if namespaceURI is the XBRL instance namespace and
     * localName is a non-numeric item type; false otherwise.
     */
    public static final boolean isNonNumericType(String namespaceURI,
            String localName) {
        // A null argument gives false.
        return namespaceURI != null && localName != null
                && XBRLStringManager.isXbrlInsNsURI(namespaceURI)
                && XBRLStringManager.isNonNumericType(localName);
    }

    /**
     * Returns true if the target namespace of the schema containing the
     * specified element declaration is the XBRL instance namespace and the
     * name of the specified element declaration is "item".
     * 
     * @param elementDecl An element declaration.
     * @return true if the target namespace of the containing schema is the
     * XBRL instance namespace, and the name of elementDecl is "item"; false
     * otherwise.
     */
    public static final boolean isItemElementDecl(ElementDecl elementDecl) {
        // Uses the including schema's target namespace, so a declaration in a schema included into
        // the XBRL instance schema also qualifies.
        String targetNamespaceOfIncludingSchema =
                elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = elementDecl.getName();
        return XBRLStringManager.isXbrlInsNsURI(targetNamespaceOfIncludingSchema)
                && "item".equals(name);
    }

    /**
     * Returns true if the target namespace of the schema containing the
     * specified element declaration is the XBRL instance namespace and the
     * name of the specified element declaration is "tuple".
     * 
     * @param elementDecl An element declaration.
     * @return true if the target namespace of the containing schema is the
     * XBRL instance namespace, and the name of elementDecl is "tuple"; false
     * otherwise.
     */
    public static final boolean isTupleElementDecl(ElementDecl elementDecl) {
        // Uses the including schema's target namespace, as isItemElementDecl does.
        String targetNamespaceOfIncludingSchema =
                elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = elementDecl.getName();
        return XBRLStringManager.isXbrlInsNsURI(targetNamespaceOfIncludingSchema)
                && "tuple".equals(name);
    }

    /**
     * Returns true if the specified derived type is defined at the top level of
     * an XML schema. Such a derived type is called the global derived type.
     * 
     * @param derivedType A derived type.
     * @return true if derivedType is defined at the top level of an XML schema;
     * false otherwise.
     */
    public static final boolean isGlobal(DerivedType derivedType) {
        XMLSchema ownerXMLSchema = derivedType.getOwnerXMLSchema();
        // Only the owner schema's own top-level lists count. Other DerivedType kinds give false.
        if (derivedType instanceof ContentType) {
            ContentType ct = (ContentType) derivedType;
            return ownerXMLSchema.getContentTypes().contains(ct);
        } else if (derivedType instanceof SimpleType) {
            SimpleType st = (SimpleType) derivedType;
            return ownerXMLSchema.getSimpleTypes().contains(st);
        } else
            return false;
    }

    /**
     * Returns true if the specified element is defined at the top level of an
     * XML schema. Such an element is called the global element.
     * 
     * @param schemaComponent An element.
     * @return true if schemaComponent is defined at the top level of an XML
     * schema; false otherwise.
     */
    public static final boolean isGlobal(Element schemaComponent) {
        // The element must have a parent. A detached element has a null parent node and throws
        // NullPointerException here. A parent that is not an element, such as the document node,
        // gives false.
        Node parentNode = schemaComponent.getParentNode();
        Element parent =
                parentNode.getNodeType() == Node.ELEMENT_NODE ? (Element) parentNode
                        : null;
        if (parent != null) {
            String namespaceURI = parent.getNamespaceURI();
            String localName = parent.getLocalName();
            return XBRLStringManager.isXmlSchemaNsURI(namespaceURI)
                    && "schema".equals(localName);
        } else
            return false;
    }

    /**
     * Returns the type of an element declaration. First, the content type is
     * tried, if it is present. If not present, the simple type is tried.
     * 
     * @param elementDecl An element declaration.
     * @return The type of an element declaration, if present; <code>null</code>
     * otherwise.
     */
    public static DerivedType getType(ElementDecl elementDecl) {
        // The content type is tried first, so an element that resolves to both gets its content
        // type.
        DerivedType type = getContentType(elementDecl);
        if (type == null) {
            type = getSimpleType(elementDecl);
        }
        return type;
    }

    /**
     * Returns the type corresponding to the specified namespace URI and local
     * name, if present. First, the content type corresponding to the specified
     * namespace URI and local name is retrieved, if present. If not present,
     * the simple type corresponding to the specified namespace URI and local
     * name is retrieved.
     * 
     * @param taxonomySet A taxonomy set.
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return The type corresponding to the specified namespace URI and local
     * name, if present; <code>null</code> otherwise.
     */
    public static DerivedType getType(TaxonomySet taxonomySet,
            String namespaceURI, String localName) {
        if (namespaceURI == null || localName == null)
            return null;
        // As in the other overload, the content type wins over the simple type.
        DerivedType type = getContentType(taxonomySet, namespaceURI, localName);
        if (type == null) {
            type = getSimpleType(taxonomySet, namespaceURI, localName);
        }
        return type;
    }

    /**
     * Returns the simple type of an element declaration. If typeQName is
     * specified and simpleType is specified, then the doubly defined element is
     * treated. If typeQName is specified and simpleType is not specified, then
     * the typeQName is resolved. If typeQName is not specified and simpleType
     * is specified, then the simple type is returned. If typeQName is not
     * specified and simpleType is not specified, then substitutionGroupQPath is
     * resolved and the inheritance processing is performed. If the inheritance
     * processing fails, <code>null</code> is returned.
     * 
     * @param elementDecl An element declaration.
     * @return The simple type of an element declaration, if present;
     * <code>null</code> otherwise.
     */
    public static SimpleType getSimpleType(ElementDecl elementDecl) {
        return findSimpleType(elementDecl, null);
    }

    // elementDecls is used for cycle detection
    private static SimpleType findSimpleType(ElementDecl elementDecl,
            Set elementDecls) {
        if (elementDecls != null) {
            // cycle detection
            if (elementDecls.contains(elementDecl)) {
                // cycle detected
                return null;
            } else {
                // cycle not detected
                elementDecls.add(elementDecl);
            }
        }
        String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
        String typeLocalName = elementDecl.getTypeLocalName();
        SimpleType simpleType = elementDecl.getSimpleType();
        // A type QName takes precedence over an inline simple type. The inline type is overwritten
        // by the lookup result, even when that result is null.
        if (typeNamespaceURI != null && typeLocalName != null) {
            XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();
            TaxonomySet ownerTaxonomySet =
                    ownerXMLSchema.getOwnerTaxonomySet();
            simpleType =
                    getSimpleType(ownerTaxonomySet, typeNamespaceURI,
                            typeLocalName);
            // The second lookup, through the owner schema's includes, runs only when the owner
            // schema is not in the taxonomy set's schema list.
            if (simpleType == null
                    && !ownerTaxonomySet.getAllSchemas().contains(ownerXMLSchema))
                simpleType =
                        getSimpleType(ownerXMLSchema, typeNamespaceURI,
                                typeLocalName);
        }
        // The substitution group head is followed only when neither QName part is set and there is
        // no inline type. A half-set QName blocks inheritance.
        if (typeNamespaceURI == null && typeLocalName == null
                && simpleType == null) {
            ElementDecl substGroupElementDecl =
                    XMLSchemaUtils.getSubstitutionGroupElementDecl(elementDecl);
            if (substGroupElementDecl != null)
                simpleType =
                        findSimpleType(substGroupElementDecl,
                                elementDecls != null ? elementDecls
                                        : new HashSet());
        }
        return simpleType;
    }

    /**
     * Returns the simple type corresponding to the specified namespace URI and
     * local name, if present. Namespace reachability:
     * <ul>
     * <li>Simple type definitions in an XML schema <code>xs</code> can be seen
     * from an XML schema <code>ys</code> when <code>xs</code> is included
     * directly or indirectly by <code>ys</code>.
     * </ul>
     * 
     * @param taxonomySet A taxonomy set.
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return The simple type corresponding to the specified namespace URI and
     * local name, if present; <code>null</code> otherwise.
     */
    public static final SimpleType getSimpleType(TaxonomySet taxonomySet,
            String namespaceURI, String localName) {
        if (namespaceURI == null || localName == null)
            return null;
        // The namespace selects one schema of the set. Its own simple types and those of its
        // includes are searched, self first.
        XMLSchema xmlSchema = taxonomySet.getXMLSchema(namespaceURI);
        if (xmlSchema != null) {
            SimpleType simpleType =
                    XMLSchemaUtils.getMergedSimpleTypeByName(xmlSchema,
                            localName);
            if (simpleType != null)
                return simpleType;
        }
        return null;
    }

    /**
     * Returns the simple type corresponding to the specified namespace URI and
     * local name, if present. Namespace reachability:
     * <ul>
     * <li>Simple type definitions in an XML schema <code>xs</code> can be seen
     * from an XML schema <code>ys</code> when <code>xs</code> is included
     * directly or indirectly by <code>ys</code>.
     * </ul>
     * 
     * @param xmlSchema An XML schema.
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return The simple type corresponding to the specified namespace URI and
     * local name, if present; <code>null</code> otherwise.
     */
    public static final SimpleType getSimpleType(XMLSchema xmlSchema,
            String namespaceURI, String localName) {
        if (namespaceURI == null || localName == null)
            return null;
        // Only the descendants of xmlSchema are searched, not the whole taxonomy set.
        XMLSchema includedSchema =
                xmlSchema.getDescendantOrSelfSchema(namespaceURI);
        if (includedSchema != null) {
            SimpleType simpleType =
                    XMLSchemaUtils.getMergedSimpleTypeByName(includedSchema,
                            localName);
            if (simpleType != null)
                return simpleType;
        }
        return null;
    }

    /**
     * Returns the content type of an element declaration. If typeQName is
     * specified and contentType is specified, then the doubly defined element
     * is treated. If typeQName is specified and contentType is not specified,
     * then the typeQName is resolved. If typeQName is not specified and
     * contentType is specified, then the content type is returned. If typeQName
     * is not specified and contentType is not specified, then
     * substitutionGroupQPath is resolved and the inheritance processing is
     * performed. If the inheritance processing fails, <code>null</code> is
     * returned.
     * 
     * @param elementDecl An element declaration.
     * @return The content type of an element declaration, if present;
     * <code>null</code> otherwise.
     */
    public static ContentType getContentType(ElementDecl elementDecl) {
        return findContentType(elementDecl, null);
    }

    // elementDecls is used for cycle detection
    private static ContentType findContentType(ElementDecl elementDecl,
            Set elementDecls) {
        if (elementDecls != null) {
            // cycle detection
            if (elementDecls.contains(elementDecl)) {
                // cycle detected
                return null;
            } else {
                // cycle not detected
                elementDecls.add(elementDecl);
            }
        }
        String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
        String typeLocalName = elementDecl.getTypeLocalName();
        ContentType contentType = elementDecl.getContentType();
        if (typeNamespaceURI != null && typeLocalName != null) {
            XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();
            TaxonomySet ownerTaxonomySet =
                    ownerXMLSchema.getOwnerTaxonomySet();
            contentType =
                    getContentType(ownerTaxonomySet, typeNamespaceURI,
                            typeLocalName);
            // The fallback through the owner schema's includes applies only when the owner schema
            // is outside the taxonomy set's schema list.
            if (contentType == null
                    && !ownerTaxonomySet.getAllSchemas().contains(ownerXMLSchema))
                contentType =
                        getContentType(ownerXMLSchema, typeNamespaceURI,
                                typeLocalName);
        }
        if (typeNamespaceURI == null && typeLocalName == null
                && contentType == null) {
            ElementDecl substGroupElementDecl =
                    XMLSchemaUtils.getSubstitutionGroupElementDecl(elementDecl);
            if (substGroupElementDecl != null)
                contentType =
                        findContentType(substGroupElementDecl,
                                elementDecls != null ? elementDecls
                                        : new HashSet());
        }
        return contentType;
    }

    /**
     * Returns the content type corresponding to the specified namespace URI and
     * local name, if present. Namespace reachability:
     * <ul>
     * <li>Content type definitions in an XML schema <code>xs</code> can be seen
     * from an XML schema <code>ys</code> when <code>xs</code> is included
     * directly or indirectly by <code>ys</code>.
     * </ul>
     * 
     * @param taxonomySet A taxonomy set.
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return The content type corresponding to the specified namespace URI and
     * local name, if present; <code>null</code> otherwise.
     */
    public static final ContentType getContentType(TaxonomySet taxonomySet,
            String namespaceURI, String localName) {
        if (namespaceURI == null || localName == null)
            return null;
        // The namespace selects one schema of the set. Its own content types and those of its
        // includes are searched, self first.
        XMLSchema xmlSchema = taxonomySet.getXMLSchema(namespaceURI);
        if (xmlSchema != null) {
            ContentType contentType =
                    XMLSchemaUtils.getMergedContentTypeByName(xmlSchema,
                            localName);
            if (contentType != null)
                return contentType;
        }
        return null;
    }

    /**
     * Returns the content type corresponding to the specified namespace URI and
     * local name, if present. Namespace reachability:
     * <ul>
     * <li>Content type definitions in an XML schema <code>xs</code> can be seen
     * from an XML schema <code>ys</code> when <code>xs</code> is included
     * directly or indirectly by <code>ys</code>.
     * </ul>
     * 
     * @param xmlSchema An XML schema.
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return The content type corresponding to the specified namespace URI and
     * local name, if present; <code>null</code> otherwise.
     */
    public static final ContentType getContentType(XMLSchema xmlSchema,
            String namespaceURI, String localName) {
        if (namespaceURI == null || localName == null)
            return null;
        // Only the descendants of xmlSchema are searched, not the whole taxonomy set.
        XMLSchema includedSchema =
                xmlSchema.getDescendantOrSelfSchema(namespaceURI);
        if (includedSchema != null) {
            ContentType contentType =
                    XMLSchemaUtils.getMergedContentTypeByName(includedSchema,
                            localName);
            if (contentType != null)
                return contentType;
        }
        return null;
    }

    /**
     * Returns true if the item types of the specified items can be considered
     * to be same.
     * 
     * @param item1 An element declaration.
     * @param item2 Another element declaration.
     * @return true if the item types of item1 and item2 can be considered to be
     * same; false otherwise.
     */
    public static final boolean isItemTypeSame(ElementDecl item1,
            ElementDecl item2) {
        return XMLSchemaUtils.isItemTypeSame_lax(item1, item2);
    }

    /**
     * Returns true if the item types of the specified items can be considered
     * to be same. When this method is invoked, the specified items should be
     * item elements or tuple elements.
     * 
     * @param item1 An element declaration.
     * @param item2 Another element declaration.
     * @return true if the item types of item1 and item2 can be considered to be
     * same; false otherwise.
     */
    public static final boolean isItemTypeSame_strict(ElementDecl item1,
            ElementDecl item2) {
        String item1Namespace = XMLSchemaUtils.resolveTypeNamespace(item1);
        String item1Name = XMLSchemaUtils.resolveTypeLocalName(item1);
        String item2Namespace = XMLSchemaUtils.resolveTypeNamespace(item2);
        String item2Name = XMLSchemaUtils.resolveTypeLocalName(item2);
        // Both names must resolve. Two declarations without any resolvable type name are never the
        // same type here.
        boolean answer =
                item1Name != null
                        && item2Name != null
                        && XBRLUtils.equals(item1Name, item2Name)
                        && XBRLUtils.equals(item1Namespace, item2Namespace);
        return answer;
    }

    private static final String resolveTypeNamespace(ElementDecl elementDecl) {
        return resolveTypeNamespaceRec(elementDecl, null);
    }

    private static final String resolveTypeNamespaceRec(
            ElementDecl elementDecl, Set elementDecls) {
        if (elementDecls != null) {
            // cycle detection
            if (elementDecls.contains(elementDecl)) {
                // cycle detected
                return null;
            } else {
                // cycle not detected
                elementDecls.add(elementDecl);
            }
        }
        // A declared type local name wins, and its namespace is returned as is, even when that is
        // null. An inline type without a QName yields null. Only declarations with no type at all
        // inherit from their substitution group head.
        if (elementDecl.getTypeLocalName() != null)
            return elementDecl.getTypeNamespaceURI();
        else if (elementDecl.getContentType() == null
                && elementDecl.getSimpleType() == null) {
            ElementDecl substGroupElementDecl =
                    XMLSchemaUtils.getSubstitutionGroupElementDecl(elementDecl);
            return substGroupElementDecl != null ? resolveTypeNamespaceRec(substGroupElementDecl,
                    elementDecls != null ? elementDecls : new HashSet())
                    : null;
        }
        return null;
    }

    private static final String resolveTypeLocalName(ElementDecl elementDecl) {
        return resolveTypeLocalNameRec(elementDecl, null);
    }

    private static final String resolveTypeLocalNameRec(
            ElementDecl elementDecl, Set elementDecls) {
        if (elementDecls != null) {
            // cycle detection
            if (elementDecls.contains(elementDecl)) {
                // cycle detected
                return null;
            } else {
                // cycle not detected
                elementDecls.add(elementDecl);
            }
        }
        // Must keep the same precedence as resolveTypeNamespaceRec so that the strict comparison
        // pairs a namespace and a name taken from the same declaration.
        if (elementDecl.getTypeLocalName() != null)
            return elementDecl.getTypeLocalName();
        else if (elementDecl.getContentType() == null
                && elementDecl.getSimpleType() == null) {
            ElementDecl substGroupElementDecl =
                    XMLSchemaUtils.getSubstitutionGroupElementDecl(elementDecl);
            return substGroupElementDecl != null ? resolveTypeLocalNameRec(substGroupElementDecl,
                    elementDecls != null ? elementDecls : new HashSet())
                    : null;
        }
        return null;
    }

    /**
     * Returns true if the item types of the specified items can be considered
     * to be same, comparing their base types, their XBRL instance base types
     * and their item kinds. When this method is invoked, the specified items
     * should be item elements or tuple elements.
     * 
     * @param item1 An element declaration.
     * @param item2 Another element declaration.
     * @return true if the item types of item1 and item2 can be considered to be
     * same; false otherwise.
     */
    public static final boolean isItemTypeSame_lax(ElementDecl item1,
            ElementDecl item2) {
        // Steps in order: same base QName; else XBRL instance types from the compiled corpus; else
        // the item kind codes; else the numeric flag. Each later step runs only when the earlier
        // one could not decide.
        String item1Namespace = XMLSchemaUtils.resolveBaseNamespace(item1);
        String item1Name = XMLSchemaUtils.resolveBaseLocalName(item1);
        String item2Namespace = XMLSchemaUtils.resolveBaseNamespace(item2);
        String item2Name = XMLSchemaUtils.resolveBaseLocalName(item2);
        if (XBRLUtils.equals(item1Namespace, item2Namespace)) {
            if (XBRLUtils.equals(item1Name, item2Name))
                return true;
            else if (XBRLStringManager.isXbrlInsNsURI(item1Namespace))
                return false;
        }
        // hasXbrlItemBase
        int itemCode1 = XMLSchemaUtils.findXbrlItemType(item1);
        int itemCode2 = XMLSchemaUtils.findXbrlItemType(item2);
        // The compiled-corpus step decides only when both declarations yield a type. -1 on either
        // side falls through.
        if (itemCode1 != -1 && itemCode2 != -1)
            return itemCode1 == itemCode2;
        // hasValidNumericItemBase
        int kind1 = XMLSchemaUtils.getItemKind(item1);
        int kind2 = XMLSchemaUtils.getItemKind(item2);
        // 0 means none of the five kinds, so this step decides only when both declarations have a
        // kind.
        if (kind1 > 0 && kind2 > 0) {
            return kind1 == kind2;
        }
        // isNumericItem
        return item1.isNumericItemDecl() == item2.isNumericItemDecl();
    }

    private static final String resolveBaseNamespace(ElementDecl elementDecl) {
        return resolveBaseNamespaceRec(elementDecl, null);
    }

    private static final String resolveBaseNamespaceRec(
            ElementDecl elementDecl, Set elementDecls) {
        if (elementDecls != null) {
            // cycle detection
            if (elementDecls.contains(elementDecl)) {
                // cycle detected
                return null;
            } else {
                // cycle not detected
                elementDecls.add(elementDecl);
            }
        }
        // Base precedence: the type QName, then the base of the inline content type, then the base
        // of the inline simple type, then the substitution group head. resolveBaseLocalNameRec
        // uses the same order so that both halves come from the same declaration.
        if (elementDecl.getTypeLocalName() != null)
            return elementDecl.getTypeNamespaceURI();
        ContentType contentType = elementDecl.getContentType();
        if (contentType != null && contentType.getBaseLocalName() != null) {
            return contentType.getBaseNamespaceURI();
        }
        SimpleType simpleType = elementDecl.getSimpleType();
        if (simpleType != null && simpleType.getBaseLocalName() != null) {
            return simpleType.getBaseNamespaceURI();
        }
        ElementDecl substGroupElementDecl =
                XMLSchemaUtils.getSubstitutionGroupElementDecl(elementDecl);
        return substGroupElementDecl != null ? resolveBaseNamespaceRec(substGroupElementDecl,
                elementDecls != null ? elementDecls : new HashSet()) : null;
    }

    private static final String resolveBaseLocalName(ElementDecl elementDecl) {
        return resolveBaseLocalNameRec(elementDecl, null);
    }

    private static final String resolveBaseLocalNameRec(
            ElementDecl elementDecl, Set elementDecls) {
        if (elementDecls != null) {
            // cycle detection
            if (elementDecls.contains(elementDecl)) {
                // cycle detected
                return null;
            } else {
                // cycle not detected
                elementDecls.add(elementDecl);
            }
        }
        // Must mirror resolveBaseNamespaceRec step for step.
        if (elementDecl.getTypeLocalName() != null)
            return elementDecl.getTypeLocalName();
        ContentType contentType = elementDecl.getContentType();
        if (contentType != null && contentType.getBaseLocalName() != null) {
            return contentType.getBaseLocalName();
        }
        SimpleType simpleType = elementDecl.getSimpleType();
        if (simpleType != null && simpleType.getBaseLocalName() != null) {
            return simpleType.getBaseLocalName();
        }
        ElementDecl substGroupElementDecl =
                XMLSchemaUtils.getSubstitutionGroupElementDecl(elementDecl);
        return substGroupElementDecl != null ? resolveBaseLocalNameRec(substGroupElementDecl,
                elementDecls != null ? elementDecls : new HashSet()) : null;
    }

    private static final int findXbrlItemType(ElementDecl elementDecl) {
        // hasXbrlItemBase
        ValidationInfo info = ((ElementDeclInt) elementDecl).getElementNodeInfo();
        SchemaCorpus schemaCorpus = info.getSchemaCorpus();
        int elem = info.getNode();
        if (schemaCorpus != null && elem != -1) {
            int type = schemaCorpus.getTypeOfElem(elem);
            return XMLSchemaUtils.findNumericBaseType(schemaCorpus, type);
        }
        return -1;
    }

    // walks up the base types until one in the XBRL instance namespace is found
    private static int findNumericBaseType(SchemaCorpus schemaCorpus, int type) {
        // The type itself counts if it is already in the XBRL instance namespace. Reaching the
        // ur-type, or a type of -1, gives -1.
        if (type == -1 || schemaCorpus.isUrType(type)) {
            return -1;
        } else if (XBRLStringManager.isXbrlInsNsURI(schemaCorpus.getTargetNamespaceNameOfType(type))) {
            return type;
        } else {
            int next = schemaCorpus.getBaseTypeOfType(type);
            return XMLSchemaUtils.findNumericBaseType(schemaCorpus, next);
        }
    }

    /**
     * The first matching test wins, in this order. The codes are 1 monetary, 2 shares, 3 pure, 4
     * QName and 5 fraction, with 0 meaning none. isItemTypeSame_lax compares these codes, so they
     * must stay distinct and positive.
     */
    private static final int getItemKind(ElementDecl elementDecl) {
        // hasValidNumericItemBase
        if (elementDecl.isMonetaryItemDecl())
            return 1;
        if (elementDecl.isSharesItemDecl())
            return 2;
        if (elementDecl.isPureItemDecl())
            return 3;
        if (elementDecl.isQNameItemDecl())
            return 4;
        return elementDecl.isFractionItemDecl() ? 5 : 0;
    }

    /**
     * Returns true if the context object is modified and the modification has
     * not been converted to the uncommited status. This method usually used
     * when you want to know the modification status several times in one
     * transaction.
     * 
     * @param context A context object.
     * @param committedInfo A collection in which the uncommited modifications
     * are stored.
     * @return true if the context object is modified and the modification has
     * not been converted to the uncommited status; false otherwise.
     */
    public static final boolean isModified(Object context,
            Set committedInfo) {
        // Objects that are not ModificationStatus are never reported as modified, and setModified
        // ignores them.
        if (context instanceof ModificationStatus) {
            return ((ModificationStatus) context).isModified(committedInfo);
        }
        return false;
    }

    /**
     * Set true to indicate that the context object is modified. Uncommited
     * information may be stored into the collection uncommitedInfo for a later
     * use.
     * 
     * @param context A context object.
     * @param modified <code>true</code> to indicate that the context object is
     * modified; <code>false</code> to indicate that the context object is not
     * modified.
     * @param uncommitedInfo A collection in which the uncommited information
     * may be stored.
     */
    public static final void setModified(Object context, boolean modified,
            Set uncommitedInfo) {
        if (context instanceof ModificationStatus) {
            ((ModificationStatus) context).setModified(modified,
                    uncommitedInfo);
        }
    }

    /**
     * Returns true if a type corresponding to the specified namespace URI and
     * local name is modified.
     * 
     * @param taxonomySet A taxonomy set.
     * @param namespaceURI A namespace URI.
     * @param localName A local name,
     * @return true if a type corresponding to namespaceURI and localName is
     * modified; false otherwise.
     */
    public static final boolean isTypeModified(TaxonomySet taxonomySet,
            String namespaceURI, String localName) {
        if (namespaceURI == null || localName == null)
            return false;
        // Only the schema registered for the namespace is checked, not its includes. A content
        // type of that name that is not a DerivedTypeInt falls through to the simple type check.
        XMLSchema xmlSchema = taxonomySet.getXMLSchema(namespaceURI);
        if (xmlSchema != null) {
            ContentType contentType =
                    xmlSchema.getContentTypeByName(localName);
            if (contentType instanceof DerivedTypeInt) {
                return XMLSchemaUtils.isModified(contentType, null);
            }
            SimpleType simpleType = xmlSchema.getSimpleTypeByName(localName);
            if (simpleType instanceof DerivedTypeInt) {
                return XMLSchemaUtils.isModified(simpleType, null);
            }
        }
        return false;
    }

    /**
     * Returns XML schemas that are transitively included from xmlSchema.
     * Possible XML schemas include xmlSchema itself, included XML schemas, and
     * included XML schemas of the included XML schemas.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of XML schemas that are transitively included from
     * xmlSchema, including xmlSchema itself.
     */
    public static final XBRLDocumentList getIncludedAndSelfSchemas(
            XMLSchema xmlSchema) {
        // The result always starts with xmlSchema itself. The getMerged lookups rely on this
        // self-first order.
        XBRLDocumentListImpl xl = new XBRLDocumentListImpl();
        Stack included = new Stack();
        XMLSchemaUtils.collectIncludedSchemas(xmlSchema, xl, included);
        return xl;
    }

    /**
     * included holds the current include path, so an include cycle stops the recursion.
     * result.contains keeps a schema reached by two paths from being listed twice. The order is
     * the schema itself first, then its includes depth-first.
     */
    private static final void collectIncludedSchemas(XMLSchema xmlSchema,
            XBRLDocumentListImpl result, Stack included) {
        // A schema reached along a second, non-cyclic path is walked again. Only the listing is
        // deduplicated.
        if (included.contains(xmlSchema))
            return;
        included.push(xmlSchema);
        try {
            if (!result.contains(xmlSchema)) {
                result.add(xmlSchema);
            }
            XBRLDocumentList schemas = xmlSchema.getIncludedSchemas();
            for (int i = 0, count = schemas.size(); i < count; i++) {
                XMLSchemaUtils.collectIncludedSchemas((XMLSchema) schemas.get(i),
                        result, included);
            }
        } finally {
            // Popping in finally keeps the path correct for sibling includes even if a nested call
            // throws.
            included.pop();
        }
    }

    /**
     * Returns XML schemas that directly include xmlSchema.
     * 
     * @param xmlSchema An XML schema.
     * @return The list of XML schemas that directly include the specified XML
     * schema.
     */
    public static final XBRLDocumentList getIncludingSchemas(XMLSchema xmlSchema) {
        XBRLDocumentListImpl result = new XBRLDocumentListImpl();
        // Candidates come from XBRLUtils.getParentSchemas. Only those whose include list holds
        // xmlSchema are kept, each once.
        XBRLDocumentList parentSchemas =
                XBRLUtils.getParentSchemas(xmlSchema);
        for (int i = 0, count = parentSchemas.size(); i < count; i++) {
            XMLSchema parentSchema = (XMLSchema) parentSchemas.get(i);
            if (parentSchema.getIncludedSchemas().contains(xmlSchema)
                    && !result.contains(parentSchema)) {
                result.add(parentSchema);
            }
        }
        return result;
    }

    /**
     * Returns the map from target namespace URI to a map from element
     * declaration name to element declaration objects.
     * 
     * @param taxonomySet A taxonomy set.
     * @return The map from target namespace URI to a map from element
     * declaration name to element declaration objects.
     */
    public static final Map createElementDeclMap(TaxonomySet taxonomySet,
            String defaultPrefix) {
        return XMLSchemaUtils.createElementDeclMap(taxonomySet, false, defaultPrefix);
    }

    /**
     * Returns the map from target namespace URI to a map from element
     * declaration name to element declaration objects. The map may contain
     * elements, including those in the skip-schemas, that are within scope of
     * the taxonomy set.
     * 
     * @param taxonomySet A taxonomy set.
     * @param containSkipSchemaDecls <code>true</code> to indicate that the map
     * may also contain element declarations defined in the skip-schemas.
     * @return The map from target namespace URI to a map from element
     * declaration name to element declaration objects.
     */
    public static final Map createElementDeclMap(TaxonomySet taxonomySet,
            boolean containSkipSchemaDecls, String defaultPrefix) {
        // The outer key is the including schema's target namespace, so declarations from included
        // schemas are filed under the namespace of the schema that includes them. Initial capacity
        // is the total element declaration count.
        Map namespaces = new HashMap(XBRLUtils.getTotalElementDeclCount(taxonomySet));
        XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
        for (int i = 0, count = schemaList.size(); i < count; i++) {
            XMLSchema _xmlSchema = (XMLSchema) schemaList.get(i);
            String targetNamespace =
                    _xmlSchema.getTargetNamespaceOfIncludingSchema();
            Map elementMap = (Map) namespaces.get(targetNamespace);
            if (elementMap == null) {
                elementMap = new HashMap();
                namespaces.put(targetNamespace, elementMap);
            }
            ElementDeclList elementDecls = _xmlSchema.getElementDecls();
            for (int j = 0, jcount = elementDecls.size(); j < jcount; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                String localName = elementDecl.getName();
                // The first declaration of a name, in getAllSchemas order, wins. Declarations with
                // a null name are skipped.
                if (localName != null && !elementMap.containsKey(localName)) {
                    // "if" is added because there may be duplicated element
                    // names
                    elementMap.put(localName, elementDecl);
                }
            }
        }
        // Skip-schema placeholders are added last and only for names still absent, so they never
        // shadow a real declaration.
        if (containSkipSchemaDecls) {
            XMLSchemaUtils.fillSkipSchemaElementDecls(namespaces, taxonomySet,
                    defaultPrefix);
        }
        return namespaces;
    }

    /**
     * Adds placeholder declarations for elements of skip-schema namespaces that the XBRL corpus
     * knows but the taxonomy set does not declare. Entries already in the map are never replaced.
     */
    private static final void fillSkipSchemaElementDecls(Map namespaces,
            TaxonomySet taxonomySet, String defaultPrefix) {
        XBRLValidator xbrlValidator = XBRLUtils.getValidator(taxonomySet);
        // Without a validator on the taxonomy set, the default XBRL corpus for defaultPrefix is
        // used.
        SchemaCorpus xsc =
                xbrlValidator != null ? xbrlValidator.getStdSchemaCorpus()
                        : XBRLValidator.getXBRLSchemaCorpus(defaultPrefix);
        // Only the first schema of the corpus is consulted. Its namespaces are then filtered down
        // to skip-schema URIs.
        int xbrl_sc = xsc.getSchema(0);
        int xbrl_namespace_count =
                xsc.getNamespaceCountOfSchema(xbrl_sc);
        for (int i = 0; i < xbrl_namespace_count; i++) {
            int typeNamespace = xsc.getNamespaceOfSchema(xbrl_sc, i);
            if (typeNamespace == -1)
                continue;
            String systemId = xsc.getNameOfNamespace(typeNamespace);
            if (!XBRLStringManager.isSkipSchemaUri(systemId)) {
                continue;
            }
            Map elementMap = (Map) namespaces.get(systemId);
            if (elementMap == null) {
                elementMap = new HashMap();
                namespaces.put(systemId, elementMap);
            }
            // There is at most one placeholder schema per namespace, created on the first missing
            // element. A namespace whose elements are all present creates no schema. The
            // placeholder gets the namespace and that namespace's default system ID.
            XMLSchema newSchema = null;
            int elemCount = xsc.getElemCountOfNamespace(typeNamespace);
            for (int j = 0; j < elemCount; j++) {
                int xsc_elem = xsc.getElemOfNamespace(typeNamespace, j);
                if (xsc_elem == -1)
                    continue;
                String elementName = xsc.getNameOfElem(xsc_elem);
                if (elementName != null
                        && !elementMap.containsKey(elementName)) {
                    if (newSchema == null) {
                        newSchema = taxonomySet.createXMLSchema();
                        newSchema.setTargetNamespace(systemId);
                        String schemaSystemId =
                                XBRLStringManager.getDefaultSystemId(systemId);
                        newSchema.setSystemId(schemaSystemId);
                    }
                    // Placeholder declarations carry only a name and the corpus id. No type and no
                    // substitution group are set.
                    ElementDecl elementDecl = newSchema.createElementDecl();
                    newSchema.addElementDecl(elementDecl);
                    elementDecl.setName(elementName);
                    elementDecl.setId(xsc.getIdOfElem(xsc_elem));
                    elementMap.put(elementName, elementDecl);
                }
            }
        }
    }

    /**
     * Returns the map from target namespace URI to a map from group declaration
     * name to group declaration objects.
     * 
     * @param taxonomySet A taxonomy set.
     * @return The map from target namespace URI to a map from group declaration
     * name to group declaration objects.
     */
    public static final Map createGroupDeclMap(TaxonomySet taxonomySet) {
        Map namespaces = new HashMap();
        XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
        for (int i = 0, count = schemaList.size(); i < count; i++) {
            XMLSchema _xmlSchema = (XMLSchema) schemaList.get(i);
            // Keyed like createElementDeclMap: included schemas share their includer's namespace,
            // and the first group with a name wins.
            String targetNamespace =
                    _xmlSchema.getTargetNamespaceOfIncludingSchema();
            Map groupDeclsMap = (Map) namespaces.get(targetNamespace);
            if (groupDeclsMap == null) {
                groupDeclsMap = new HashMap();
                namespaces.put(targetNamespace, groupDeclsMap);
            }
            GroupDeclList groupDecls = _xmlSchema.getGroupDecls();
            for (int j = 0, jcount = groupDecls.size(); j < jcount; j++) {
                GroupDecl groupDecl = groupDecls.get(j);
                String localName = groupDecl.getName();
                if (localName != null
                        && !groupDeclsMap.containsKey(localName)) {
                    // "if" is added because there may be duplicated group
                    // declaration names
                    groupDeclsMap.put(localName, groupDecl);
                }
            }
        }
        return namespaces;
    }

    /**
     * Returns the map from target namespace URI to a map from attribute group
     * declaration name to attribute group declaration objects.
     * 
     * @param taxonomySet A taxonomy set.
     * @return The map from target namespace URI to a map from attribute group
     * declaration name to attribute group declaration objects.
     */
    public static final Map createAttrGroupDeclMap(TaxonomySet taxonomySet) {
        Map namespaces = new HashMap();
        XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
        for (int i = 0, count = schemaList.size(); i < count; i++) {
            XMLSchema _xmlSchema = (XMLSchema) schemaList.get(i);
            // Keyed like createElementDeclMap: included schemas share their includer's namespace,
            // and the first attribute group with a name wins.
            String targetNamespace =
                    _xmlSchema.getTargetNamespaceOfIncludingSchema();
            Map attrGroupDeclsMap = (Map) namespaces.get(targetNamespace);
            if (attrGroupDeclsMap == null) {
                attrGroupDeclsMap = new HashMap();
                namespaces.put(targetNamespace, attrGroupDeclsMap);
            }
            AttrGroupDeclList attrGroupDecls =
                    _xmlSchema.getAttrGroupDecls();
            for (int j = 0, jcount = attrGroupDecls.size(); j < jcount; j++) {
                AttrGroupDecl attrGroupDecl = attrGroupDecls.get(j);
                String localName = attrGroupDecl.getName();
                if (localName != null
                        && !attrGroupDeclsMap.containsKey(localName)) {
                    // "if" is added because there may be duplicated attribute
                    // group declaration names
                    attrGroupDeclsMap.put(localName, attrGroupDecl);
                }
            }
        }
        return namespaces;
    }

    public static final SchemaCorpus updateSchemaCorpus(String namespaceAndLocationPairs,
            String sourceArgument, SchemaCompiler xsc, XMLSchemaPool xbrlSchemaPool,
            SchemaCorpus xbrlSchemaCorpus, String baseRelocationURL) {
        // Null or empty input yields null, and nothing is compiled.
        if (namespaceAndLocationPairs == null
                || namespaceAndLocationPairs.length() == 0)
            return null;
        // Tokens alternate namespace and location, which is the layout that
        // getRequiredNonDtsSchemas produces. An odd trailing token is dropped: five tokens give
        // paircount 2, and the fifth is ignored.
        String[] pair = Utils.split(namespaceAndLocationPairs);
        int paircount = pair.length / 2;
        String[] nsuri = new String[paircount];
        String[] uri = new String[paircount];
        for (int i = 0; i < paircount; i++) {
            nsuri[i] = pair[i * 2];
            uri[i] = pair[i * 2 + 1];
        }
        return XMLSchemaUtils.updateSchemaCorpus(nsuri, uri, sourceArgument, xsc, xbrlSchemaPool, xbrlSchemaCorpus, baseRelocationURL);
    }

    // returns a new corpus made of xbrlSchemaCorpus and the newly compiled schemas
    public static final SchemaCorpus updateSchemaCorpus(String[] namespaces,
            String[] locations, String sourceArgument, SchemaCompiler xsc,
            XMLSchemaPool xbrlSchemaPool, SchemaCorpus xbrlSchemaCorpus,
            String baseRelocationURL) {
        EntityResolverEx er = xbrlSchemaPool.getEntityResolver();
        List inputSourceList = new ArrayList();
        boolean first = true;
        // dm holds the namespaces already queued in this call, so a namespace listed twice is
        // compiled once. A null namespace is never recorded, so every null-namespace entry is
        // queued again.
        Set dm = new HashSet();
        try {
            String specDirectory = null;
            for (int i = 0; i < namespaces.length; i++) {
                String nsuri = namespaces[i];
                if (!containsSchema(xbrlSchemaCorpus, nsuri)
                        && (nsuri == null || !dm.contains(nsuri))) {
                    if (XBRLStringManager.isXmlSchemaNsURI(nsuri))
                        continue; // XML Schema namespace
                    // The base directory is computed once, lazily, for the first namespace that
                    // needs loading. With a null sourceArgument, locations are resolved without a
                    // base directory.
                    if (first) {
                        specDirectory = (sourceArgument != null) ? Utils.toShortDirectory(Utils.toAbsoluteURLString(sourceArgument))
                                : null;
                        first = false;
                    }
                    String absoluteURL = Utils.toAbsoluteURLString(specDirectory, locations[i]);
                    // Resolution order is the XBRLFiles lookup, then the pool's entity resolver,
                    // then XBRLFilesNC, and finally an input source built from the absolute URL
                    // itself. An earlier source always wins over a later one.
                    InputSource inputSource = XBRLFiles.getSchemaInputSource(nsuri,
                            absoluteURL, baseRelocationURL);
                    if (inputSource == null)
                        try {
                            // If the resolver throws, this namespace is dropped and not recorded
                            // in dm, so a later entry with the same namespace gets another try.
                            inputSource = er.resolveEntity(null, absoluteURL, nsuri);
                        } catch (Exception ex) { continue; }
                    if (inputSource == null)
                        inputSource = XBRLFilesNC.getSchemaInputSource(nsuri, absoluteURL, baseRelocationURL);
                    if (inputSource == null)
                        inputSource = XMLUtils.createInputSource(absoluteURL);
                    inputSourceList.add(inputSource);
                    if (nsuri != null) {
                        dm.add(nsuri);
                    }
                }
            }
            // When nothing new needs compiling, the result is null, not a copy of the input
            // corpus.
            if (inputSourceList.size() <= 0)
                return null;
            InputSource[] inputSources = new InputSource[inputSourceList.size()];
            inputSourceList.toArray(inputSources);
            SchemaCorpus newCorpus = xsc.compile(inputSources, xbrlSchemaPool);
            // The compiled schemas are appended to a transcribed copy of the existing corpus, so
            // the result contains both the old and the new schemas.
            SchemaTranscriber copier = new SchemaTranscriber(xbrlSchemaCorpus);
            copier.append(newCorpus);
            xbrlSchemaCorpus = copier.toSchemaCorpus();
            return xbrlSchemaCorpus;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true if the XML schema corpus contains all the target namespaces
     * of the xml schemas in the specified taxonomy set.
     * 
     * @param corpus A corpus.
     * @param taxonomySetImpl A taxonomy set.
     * @return true if the corpus contains all the target namespaces of the xml
     * schemas in taxonomySetImpl.
     */
    public static final boolean containsAllSchemas(SchemaCorpus corpus,
            TaxonomySetImpl taxonomySetImpl) {
        // nsset records namespaces already confirmed, so each distinct namespace is checked
        // against the corpus at most once. The standard namespaces are treated as present without
        // a check.
        Set nsset = new HashSet();
        nsset.addAll(standardNamespaceURIs);
        XBRLDocumentList docs = taxonomySetImpl.getAllSchemas();
        for (int di = 0, dn = docs.size(); di < dn; di++) {
            XMLSchema doc = (XMLSchema) docs.get(di);
            String namespaceURI = doc.getTargetNamespace();
            if (namespaceURI != null) {
                // Returns false at the first namespace that is neither known nor in the corpus.
                if (!nsset.contains(namespaceURI)
                        && !XMLSchemaUtils.containsSchema(corpus,
                                namespaceURI))
                    return false;
                nsset.add(namespaceURI);
            }
        }
        SchemaCorpus sourceCorpus = taxonomySetImpl.getSchemaCorpus();
        if (sourceCorpus != null) {
            // When the taxonomy set uses the built-in XBRLSchema corpus, this namespace is treated
            // as present without checking the target corpus.
            if (sourceCorpus == XBRLSchema.getSchemaCorpus()) {
                nsset.add("http://www.xbrl.org/2003/ref");
            }
            int sn = sourceCorpus.getSchemaCount();
            for (int si = 0; si < sn; si++) {
                int schema = sourceCorpus.getSchema(si);
                int nc = sourceCorpus.getNamespaceCountOfSchema(schema);
                for (int ni = 0; ni < nc; ni++) {
                    String namespaceURI =
                            sourceCorpus.getNameOfNamespace(sourceCorpus.getNamespaceOfSchema(schema,
                                    ni));
                    if (namespaceURI != null) {
                        if (!nsset.contains(namespaceURI)
                                && !XMLSchemaUtils.containsSchema(corpus,
                                        namespaceURI))
                            return false;
                        nsset.add(namespaceURI);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the list of the pairs of target namespace and system ID. The pair
     * means that the target namespace is not included in the corpus and the
     * corresponding system ID should be resolved to get the XML schema source.
     * 
     * @param corpus A corpus.
     * @param taxonomySetImpl A taxonomy set.
     * @return The list of the pairs of target namespace and system ID. The pair
     * means that the target namespace is not included in the corpus and the
     * corresponding system ID should be resolved to get the XML schema source.
     */
    public static final String getRequiredNonDtsSchemas(SchemaCorpus corpus,
            TaxonomySetImpl taxonomySetImpl) {
        // result alternates namespace and location. It is joined with single spaces so that
        // updateSchemaCorpus(String, ...) can split it back into pairs.
        List result = new ArrayList();
        Set nsset = new HashSet();
        // Seeding with the standard namespaces keeps them out of the result even when the corpus
        // lacks them.
        nsset.addAll(standardNamespaceURIs);
        XBRLDocumentList docs = taxonomySetImpl.getAllSchemas();
        for (int di = 0, dn = docs.size(); di < dn; di++) {
            XMLSchema doc = (XMLSchema) docs.get(di);
            String namespaceURI = doc.getTargetNamespace();
            String systemId = doc.getSystemId();
            if (namespaceURI == null || systemId == null)
                continue;
            // Only the first system ID seen for a namespace is reported. A namespace is remembered
            // after its first sighting, whether it was missing or not, so later occurrences are
            // skipped.
            if (!nsset.contains(namespaceURI)
                    && !XMLSchemaUtils.containsSchema(corpus, namespaceURI)) {
                result.add(namespaceURI);
                result.add(systemId);
            }
            nsset.add(namespaceURI);
        }
        // Second pass: the schemaLocation hints of every document, each resolved against that
        // document's own system ID. Namespaces already seen in the first pass are not reported
        // again.
        docs = XBRLUtils.getAllDocuments(taxonomySetImpl);
        for (int di = 0, dn = docs.size(); di < dn; di++) {
            XBRLDocument doc = (XBRLDocument) docs.get(di);
            String systemId = doc.getSystemId();
            String[] pairs = Utils.split(doc.getSchemaLocation());
            // pn counts whole pairs, so an unpaired trailing namespace in schemaLocation is
            // ignored.
            for (int i = 0, pn = pairs.length / 2; i < pn; i++) {
                String namespaceURI = pairs[i * 2];
                String location =
                        Utils.toAbsoluteURIString(systemId, pairs[i * 2 + 1]);
                if (namespaceURI == null || location == null)
                    continue;
                if (!nsset.contains(namespaceURI)
                        && !XMLSchemaUtils.containsSchema(corpus,
                                namespaceURI)) {
                    result.add(namespaceURI);
                    result.add(location);
                }
                nsset.add(namespaceURI);
            }
        }
        String[] stringResult = new String[result.size()];
        result.toArray(stringResult);
        return Utils.join(stringResult, " ");
    }

    /**
     * Returns true if the XML schema corpus contains the target namespace.
     * 
     * @param corpus A corpus.
     * @param namespace A namespace URI.
     * @return true if the corpus contains the namespace.
     */
    public static final boolean containsSchema(SchemaCorpus corpus,
            String namespace) {
        // Linear scan over all schemas of the corpus. It returns true as soon as one schema has
        // the namespace.
        int sn = corpus.getSchemaCount();
        for (int si = 0; si < sn; si++) {
            int schema = corpus.getSchema(si);
            if (corpus.getNamespaceOfSchema(schema,
                    Utils.nullifyWithoutIntern(namespace)) != -1)
                return true;
        }
        return false;
    }

    public static final ElementDecl getElementDecl(XMLSchema xmlSchema,
            String namespaceURI, String localName) {
        // Any null argument gives null.
        if (xmlSchema == null || namespaceURI == null || localName == null)
            return null;
        XBRLDocumentList xl =
                xmlSchema.getDescendantAndSelfSchemas();
        for (int i = 0, count = xl.size(); i < count; i++) {
            XMLSchema includedSchema = (XMLSchema) xl.get(i);
            // Matching uses the including schema's namespace, so a declaration in an included
            // schema is found under its includer's namespace. The first hit in
            // getDescendantAndSelfSchemas order wins.
            if (namespaceURI.equals(includedSchema.getTargetNamespaceOfIncludingSchema())) {
                ElementDecl elementDecl =
                        includedSchema.getElementDeclByName(localName);
                if (elementDecl != null) {
                    return elementDecl;
                }
            }
        }
        return null;
    }

    /**
     * Returns true if the specified element declaration has an ID attribute.
     * 
     * @param elementDecl An element declaration.
     * @return true if elementDecl has an ID attribute; false otherwise.
     */
    public static final boolean hasIdAttrDecl(ElementDecl elementDecl) {
        String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
        String typeLocalName = elementDecl.getTypeLocalName();
        // Standard XBRL instance item types count as having an id without their attributes being
        // inspected.
        if (XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI)
                && (XBRLStringManager.isNumericType(typeLocalName) || XBRLStringManager.isNonNumericType(typeLocalName))) {
            return true;
        } else {
            // When no content type resolves, the result is true.
            ContentType contentType =
                    XMLSchemaUtils.getContentType(elementDecl);
            if (contentType != null) {
                // Any extension counts as having an id, without its base being checked. Otherwise
                // only the type's own attribute declarations are searched; attribute groups are
                // not.
                if (contentType.isExtension())
                    return true;
                AttrDeclList attrDecls = contentType.getAttrDecls();
                for (int i = 0, count = attrDecls.size(); i < count; i++) {
                    if ("id".equals(attrDecls.get(i).getName()))
                        return true;
                }
                return false;
            } else
                return true;
        }
    }

    /**
     * Returns the name of the first local attribute declaration other than an
     * id attribute declaration for the specified element declaration. If
     * elementDecl has no attribute declaration other than an id attribute
     * declaration, <code>null</code> is returned.
     * 
     * @param elementDecl An element declaration.
     * @return The name of the first local attribute declaration other than an
     * id attribute declaration for elementDecl, if present; <code>null</code>
     * otherwise.
     */
    public static final String getFirstLocalAttrDeclOtherThanIdAttrDecl(
            ElementDecl elementDecl) {
        ContentType contentType =
                XMLSchemaUtils.getContentType(elementDecl);
        if (contentType != null) {
            // An extension gives null without inspection. Attribute declarations without a local
            // name are skipped.
            if (contentType.isExtension())
                return null;
            AttrDeclList attrDecls = contentType.getAttrDecls();
            for (int i = 0, count = attrDecls.size(); i < count; i++) {
                AttrDecl attrDecl = attrDecls.get(i);
                String localName = attrDecl.getName();
                if (localName != null && !"id".equals(localName)) {
                    return localName;
                }
            }
            return null;
        } else
            return null;
    }

    /**
     * Returns true if the specified system ID and the system ID of the specifed
     * XML schema are different and the specified namespace URI is equal to the
     * given namespace URI.
     * 
     * @param xmlSchema An XML schema.
     * @param namespaceURI A namespace URI.
     * @param systemId A system ID.
     * @return true if the namespaceURI and the target namespace of xmlSchema are
     * same, and systemId is different from the system ID of xmlSchema; false
     * otherwise.
     */
    public static final boolean isSameNamespaceButDifferentSystemId(
            XMLSchema xmlSchema, String namespaceURI, String systemId) {
        return XMLSchemaUtils.isSameNamespaceButDifferentSystemId(xmlSchema.getTargetNamespace(),
                xmlSchema.getSystemId(), namespaceURI, systemId);
    }

    /**
     * Returns true if the specified system ID and the system ID of the specifed
     * XML schema are different and the specified namespace URI is equal to the
     * given namespace URI.
     * 
     * @param targetNamespace A target namespace URI.
     * @param xmlSchemaSystemId A system ID.
     * @param namespaceURI A namespace URI.
     * @param systemId A system ID.
     * @return true if the namespaceURI and the target namespace of xmlSchema are
     * same, and systemId is different from the system ID of xmlSchema; false
     * otherwise.
     */
    public static final boolean isSameNamespaceButDifferentSystemId(
            String targetNamespace, String xmlSchemaSystemId,
            String namespaceURI, String systemId) {
        // Ignorable namespaces never count. System IDs are compared with Utils.isSameURI, not
        // string equality.
        return !XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI)
                && XBRLUtils.equals(namespaceURI, targetNamespace)
                && !Utils.isSameURI(systemId, xmlSchemaSystemId);
    }

    /**
     * Returns true if the namespace URI is out of scope for the specified xml
     * schema.
     * 
     * @param xmlSchema An XML schema.
     * @param namespaceURI A namespace URI.
     * @return true if the namespaceURI is not "XML schema", and it is out of
     * scope for xmlSchema; false otherwise.
     */
    public static final boolean isOutOfScope(XMLSchema xmlSchema,
            String namespaceURI) {
        // The XML Schema namespace is never out of scope, and neither is a null namespace or one
        // without a registered schema. The result is true only when xmlSchema belongs to the
        // taxonomy set and the namespace's schema is not among xmlSchema's descendants or
        // xmlSchema itself.
        if (XBRLStringManager.isXmlSchemaNsURI(namespaceURI))
            return false;
        TaxonomySet taxonomySet = xmlSchema.getOwnerTaxonomySet();
        XMLSchema xs =
                namespaceURI != null ? taxonomySet.getXMLSchema(namespaceURI)
                        : null;
        return xs != null && taxonomySet.getAllSchemas().contains(xmlSchema)
                && !xmlSchema.getDescendantAndSelfSchemas().contains(xs);
    }

    /**
     * Returns the type of the attribute definition.
     * 
     * @param elementDecl An element declaration object.
     * @param namespaceURI A namespace URI.
     * @param localName A local name.
     * @return The type of the attribute definition.
     */
    public static final short getAttrDefType(ElementDecl elementDecl,
            String namespaceURI, String localName) {
        ContentType contentType =
                XMLSchemaUtils.getContentType(elementDecl);
        // Without a resolvable content type the answer is UNKNOWN, never NOT_ALLOWED.
        if (contentType != null) {
            return XMLSchemaUtils.findAttrDefType(contentType, namespaceURI,
                    localName);
        } else {
            return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
        }
    }

    /**
     * Search order: local attribute declarations, the anyAttribute wildcard, referenced attribute
     * groups, then the base type for an extension. The first answer other than UNKNOWN wins, so an
     * explicit declaration beats a wildcard.
     */
    private static short findAttrDefType(ContentType contentType,
            String namespaceURI, String localName) {
        AttrDeclList attrDecls = contentType.getAttrDecls();
        for (int i = 0, count = attrDecls.size(); i < count; i++) {
            short result =
                    XMLSchemaUtils.findAttrDeclDefType(namespaceURI, localName,
                            attrDecls.get(i));
            if (result != XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN) {
                return result;
            }
        }
        AnyAttr any = contentType.getAnyAttr();
        if (any != null) {
            short result =
                    XMLSchemaUtils.findAnyAttrDefType(namespaceURI,
                            contentType.getOwnerXMLSchema(), any);
            if (result != XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN) {
                return result;
            }
        }
        AttrGroupRefList agrefs = contentType.getAttrGroupRefs();
        for (int i = 0, count = agrefs.size(); i < count; i++) {
            short result =
                    XMLSchemaUtils.findAttrGroupDefType(namespaceURI, localName,
                            agrefs.get(i).getAttrGroupDecl());
            if (result != XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN) {
                return result;
            }
        }
        // The base is resolved only through the taxonomy set. An unresolvable base gives UNKNOWN.
        if (contentType.isExtension()) {
            String baseNamespaceURI = contentType.getBaseNamespaceURI();
            String baseLocalName = contentType.getBaseLocalName();
            ContentType base =
                    XMLSchemaUtils.getContentType(contentType.getOwnerXMLSchema().getOwnerTaxonomySet(),
                            baseNamespaceURI, baseLocalName);
            if (base != null)
                return XMLSchemaUtils.findAttrDefType(base, namespaceURI,
                        localName);
            else
                return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
        }
        // A type that is not an extension and matched nothing rejects the attribute.
        return XMLSchemaUtils.ATTR_DEF_TYPE_NOT_ALLOWED;
    }

    private static short findAttrDeclDefType(String namespaceURI,
            String localName, AttrDecl attrDecl) {
        if (attrDecl == null)
            return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
        String attrName = attrDecl.getName();
        String refNamespaceURI = attrDecl.getRefNamespaceURI();
        String refLocalName = attrDecl.getRefLocalName();
        // For a named declaration, qualified form needs a non-blank namespace equal to the
        // declaration's namespace, and unqualified form needs a blank namespace. A name match with
        // the wrong namespace reaches the final UNKNOWN.
        if (attrName != null) {
            if (attrName.equals(localName)) {
                if ("qualified".equals(getEffectiveForm(attrDecl))) {
                    String namespace = attrDecl.getNamespace();
                    if (!XMLSchemaUtils.isBlank(namespaceURI)
                            && namespaceURI.equals(namespace)) {
                        return XMLSchemaUtils.ATTR_DEF_TYPE_ATTR_DECL;
                    }
                } else {
                    if (XMLSchemaUtils.isBlank(namespaceURI)) {
                        return XMLSchemaUtils.ATTR_DEF_TYPE_ATTR_DECL;
                    }
                }
            } else {
                return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
            }
        } else {
            // For a reference, both parts must match exactly. A null namespaceURI never matches a
            // reference.
            if (refNamespaceURI != null && refLocalName != null) {
                if (refLocalName.equals(localName) && refNamespaceURI.equals(namespaceURI)) {
                    return XMLSchemaUtils.ATTR_DEF_TYPE_ATTR_DECL;
                } else {
                    return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
                }
            } else {
                return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
            }
        }
        return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
    }

    private static short findAnyAttrDefType(String namespaceURI,
            XMLSchema xmlSchema, AnyAttr anyAttr) {
        if (anyAttr == null) {
            return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
        } else {
            String namespace = anyAttr.getNamespace();
            // ##other excludes both attributes with no namespace and the target namespace of the
            // including schema.
            if ("##other".equals(namespace)) {
                if (!XMLSchemaUtils.isBlank(namespaceURI)
                        && !namespaceURI.equals(xmlSchema.getTargetNamespaceOfIncludingSchema())) {
                    return XMLSchemaUtils.processContentsDefType(anyAttr);
                } else {
                    return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
                }
            } else if ("##any".equals(namespace)) {
                return XMLSchemaUtils.processContentsDefType(anyAttr);
            } else {
                String[] namespaces = Utils.split(namespace);
                for (int i = 0; i < namespaces.length; i++) {
                    String ns = namespaces[i];
                    if ("##targetNamespace".equals(ns)) {
                        if (!XMLSchemaUtils.isBlank(namespaceURI)
                                && namespaceURI.equals(xmlSchema.getTargetNamespaceOfIncludingSchema())) {
                            return XMLSchemaUtils.processContentsDefType(anyAttr);
                        }
                    } else if ("##local".equals(ns)) {
                        if (XMLSchemaUtils.isBlank(namespaceURI)) {
                            return XMLSchemaUtils.processContentsDefType(anyAttr);
                        }
                    } else if (!XMLSchemaUtils.isBlank(namespaceURI)
                            && namespaceURI.equals(ns)) {
                        return XMLSchemaUtils.processContentsDefType(anyAttr);
                    }
                }
                return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
            }
        }
    }

    /**
     * After the group's own declarations and wildcard, nested attribute group references are
     * searched depth-first. An unresolved group gives UNKNOWN.
     */
    private static short findAttrGroupDefType(String namespaceURI,
            String localName, AttrGroupDecl attrGroupDecl) {
        if (attrGroupDecl == null)
            return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
        AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
        for (int i = 0, count = attrDecls.size(); i < count; i++) {
            short result =
                    XMLSchemaUtils.findAttrDeclDefType(namespaceURI, localName,
                            attrDecls.get(i));
            if (result != XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN) {
                return result;
            }
        }
        AnyAttr any = attrGroupDecl.getAnyAttr();
        if (any != null) {
            short result =
                    XMLSchemaUtils.findAnyAttrDefType(namespaceURI,
                            attrGroupDecl.getOwnerXMLSchema(), any);
            if (result != XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN) {
                return result;
            }
        }
        AttrGroupRefList agrefs = attrGroupDecl.getAttrGroupRefs();
        for (int i = 0, count = agrefs.size(); i < count; i++) {
            short result =
                    XMLSchemaUtils.findAttrGroupDefType(namespaceURI, localName,
                            agrefs.get(i).getAttrGroupDecl());
            if (result != XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN) {
                return result;
            }
        }
        return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
    }

    /**
     * Any processContents value other than skip or lax is strict, including an absent one, which
     * matches the XML Schema default.
     */
    private static short processContentsDefType(AnyAttr anyAttr) {
        if (anyAttr == null) {
            return XMLSchemaUtils.ATTR_DEF_TYPE_UNKNOWN;
        } else if ("skip".equals(anyAttr.getProcessContents()))
            return XMLSchemaUtils.ATTR_DEF_TYPE_ANY_ATTR_SKIP;
        else if ("lax".equals(anyAttr.getProcessContents()))
            return XMLSchemaUtils.ATTR_DEF_TYPE_ANY_ATTR_LAX;
        else
            return XMLSchemaUtils.ATTR_DEF_TYPE_ANY_ATTR_STRICT;
    }

    private static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Falls back to the schema's attributeFormDefault. When both are absent the result is null,
     * and the caller treats that as unqualified.
     */
    private static String getEffectiveForm(AttrDecl attrDecl) {
        if (attrDecl == null)
            return null;
        String form = attrDecl.getForm();
        if (form == null)
            form = attrDecl.getOwnerXMLSchema().getAttributeFormDefault();
        return form;
    }

    /**
     * UNKNOWN means "keep searching". The finders stop at the first other value, so it must stay
     * distinct from every other code.
     */
    public static final short ATTR_DEF_TYPE_UNKNOWN = 0;

    /**
     * Returned only when a type that is not an extension matched nothing.
     */
    public static final short ATTR_DEF_TYPE_NOT_ALLOWED = 1;

    public static final short ATTR_DEF_TYPE_ATTR_DECL = 2;

    public static final short ATTR_DEF_TYPE_ANY_ATTR_SKIP = 3;

    public static final short ATTR_DEF_TYPE_ANY_ATTR_LAX = 4;

    public static final short ATTR_DEF_TYPE_ANY_ATTR_STRICT = 5;

}
