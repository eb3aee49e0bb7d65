package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

/**
 * This class provides some utility methods.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

    //------------------------------------------------------------
    // Methods to get related information.

    /**
     * Gets an element declaration which is related to the specified attribute declaration.
     * @param schema An XML schema which will be searched.
     * @param attrDecl An attribute declaration.
     * @return An element declaration which is related to the specified
     * attribute declaration.
     */
    private static final ElementDecl getElementDecl(XMLSchema schema, AttrDecl attrDecl) {
        // Only the element declarations listed on this schema are searched. The first whose
        // content type directly lists attrDecl is returned, or null if none does.
        ElementDeclList elementDecls = schema.getElementDecls();
        int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            ElementDecl elementDecl = elementDecls.get(i);
            if (contains(elementDecl, attrDecl)) {
                return elementDecl;
            }
        }
        return null;
    }

    /**
     * Gets an element declaration which is related to the specified any attribute.
     * @param set A taxonomy set which will be searched.
     * @param anyAttr A xsd:anyAttribute.
     * @return An element declaration which is related to the specified
     * any attribute.
     */
    public static final ElementDecl getElementDecl(TaxonomySet set, AnyAttr anyAttr) {
        // Schemas are tried in the order getAllSchemas returns them, and the first hit wins; null
        // when no schema matches. Matching is by identity, so anyAttr must be the very object held
        // in the set.
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ElementDecl elementDecl = null;
        for (int i = 0; i < size; i++) {
            elementDecl = getElementDecl((XMLSchema) schemas.get(i), anyAttr);
            if (elementDecl != null) {
                return elementDecl;
            }
        }
        return null;
    }

    /**
     * Gets an element declaration which is related to the specified any attribute.
     * @param schema An XML schema which will be searched.
     * @param anyAttr A xsd:anyAttribute.
     * @return An element declaration which is related to the specified
     * any attribute.
     */
    private static final ElementDecl getElementDecl(XMLSchema schema, AnyAttr anyAttr) {
        ElementDeclList elementDecls = schema.getElementDecls();
        int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            ElementDecl elementDecl = elementDecls.get(i);
            if (contains(elementDecl, anyAttr)) {
                return elementDecl;
            }
        }
        return null;
    }

    /**
     * Gets an element declaration which is related to the specified attribute group reference.
     * @param set A taxonomy set which will be searched.
     * @param attrGroupRef An attribute group reference.
     * @return An element declaration which is related to the specified
     * attribute group reference.
     */
    public static final ElementDecl getElementDecl(TaxonomySet set, AttrGroupRef attrGroupRef) {
        // Same search as the AnyAttr overload: first hit across all schemas, null if none.
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ElementDecl elementDecl = null;
        for (int i = 0; i < size; i++) {
            elementDecl = getElementDecl((XMLSchema) schemas.get(i), attrGroupRef);
            if (elementDecl != null) {
                return elementDecl;
            }
        }
        return null;
    }

    /**
     * Gets an element declaration which is related to the specified attribute group reference.
     * @param schema An XML schema which will be searched.
     * @param attrGroupRef An attribute group reference.
     * @return An element declaration which is related to the specified
     * attribute group reference.
     */
    private static final ElementDecl getElementDecl(XMLSchema schema, AttrGroupRef attrGroupRef) {
        ElementDeclList elementDecls = schema.getElementDecls();
        int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            ElementDecl elementDecl = elementDecls.get(i);
            if (contains(elementDecl, attrGroupRef)) {
                return elementDecl;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified simple type.
     * @param set A taxonomy set which will be searched.
     * @param simpleType A simple type.
     * @return A content type which is related to the specified simple type.
     */
    public static final ContentType getContentType(TaxonomySet set, SimpleType simpleType) {
        // First hit across all schemas, null if none. Only content types whose attribute
        // declarations use this exact simple type are found.
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ContentType contentType = null;
        for (int i = 0; i < size; i++) {
            contentType = getContentType((XMLSchema) schemas.get(i), simpleType);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified simple type.
     * @param schema An XML schema which will be searched.
     * @param simpleType A simple type.
     * @return A content type which is related to the specified simple type.
     */
    private static final ContentType getContentType(XMLSchema schema, SimpleType simpleType) {
        // Searches the same list that isGlobal treats as the schema's top-level content types.
        ContentTypeList contentTypes = schema.getContentTypes();
        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType contentType = contentTypes.get(i);
            if (contains(contentType, simpleType)) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified facet.
     * @param set A taxonomy set which will be searched.
     * @param facet A facet.
     * @return A content type which is related to the specified facet.
     */
    public static final ContentType getContentType(TaxonomySet set, Facet facet) {
        // First hit across all schemas, null if none. Both simple content facets and facets of
        // attribute simple types are searched.
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ContentType contentType = null;
        for (int i = 0; i < size; i++) {
            contentType = getContentType((XMLSchema) schemas.get(i), facet);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified facet.
     * @param schema An XML schema which will be searched.
     * @param facet A facet.
     * @return A content type which is related to the specified facet.
     */
    private static final ContentType getContentType(XMLSchema schema, Facet facet) {
        ContentTypeList contentTypes = schema.getContentTypes();
        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType contentType = contentTypes.get(i);
            if (contains(contentType, facet)) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified particle.
     * @param set A taxonomy set which will be searched.
     * @param particle A particle.
     * @return A content type which is related to the specified particle.
     */
    public static final ContentType getContentType(TaxonomySet set, Particle particle) {
        // First hit across all schemas, null if none; only complex content types can match.
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ContentType contentType = null;
        for (int i = 0; i < size; i++) {
            contentType = getContentType((XMLSchema) schemas.get(i), particle);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified particle.
     * @param schema An XML schema which will be searched.
     * @param particle A particle.
     * @return A content type which is related to the specified particle.
     */
    private static final ContentType getContentType(XMLSchema schema, Particle particle) {
        ContentTypeList contentTypes = schema.getContentTypes();
        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType contentType = contentTypes.get(i);
            if (contains(contentType, particle)) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified attribute declaration.
     * @param set A taxonomy set which will be searched.
     * @param attrDecl An attribute declaration.
     * @return A content type which is related to the specified attribute declaration.
     */
    public static final ContentType getContentType(TaxonomySet set, AttrDecl attrDecl) {
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ContentType contentType = null;
        for (int i = 0; i < size; i++) {
            contentType = getContentType((XMLSchema) schemas.get(i), attrDecl);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified attribute declaration.
     * @param schema An XML schema which will be searched.
     * @param attrDecl An attribute declaration.
     * @return A content type which is related to the specified attribute declaration.
     */
    private static final ContentType getContentType(XMLSchema schema, AttrDecl attrDecl) {
        ContentTypeList contentTypes = schema.getContentTypes();
        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType contentType = contentTypes.get(i);
            if (contains(contentType, attrDecl)) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified attribute group reference.
     * @param set A taxonomy set which will be searched.
     * @param attrGroupRef an attribute group reference.
     * @return A content type which is related to the specified attribute group reference.
     */
    public static final ContentType getContentType(TaxonomySet set, AttrGroupRef attrGroupRef) {
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ContentType contentType = null;
        for (int i = 0; i < size; i++) {
            contentType = getContentType((XMLSchema) schemas.get(i), attrGroupRef);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified attribute group reference.
     * @param schema An XML schema which will be searched.
     * @param attrGroupRef an attribute group reference.
     * @return A content type which is related to the specified attribute group reference.
     */
    private static final ContentType getContentType(XMLSchema schema, AttrGroupRef attrGroupRef) {
        ContentTypeList contentTypes = schema.getContentTypes();
        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType contentType = contentTypes.get(i);
            if (contains(contentType, attrGroupRef)) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type by its target namespace and name, searching the schema
     * of that namespace and the schemas it includes.
     * @param set A taxonomy set which will be searched.
     * @param targetNamespace A target namespace.
     * @param localName A name of the content type.
     * @return The content type, or null if none is found.
     */
    public static final ContentType getContentType(TaxonomySet set, String targetNamespace, String localName) {
        // A null namespace or name gives null without consulting the set.
        if (targetNamespace == null || localName == null) {
            return null;
        }
        // A namespace with no schema in the set gives null.
        XMLSchema schema = set.getXMLSchema(targetNamespace);
        if (schema == null) {
            return null;
        }
        // The schema for the namespace and the schemas it includes are searched in the order
        // getIncludedAndSelfSchemas returns them. The first schema holding a content type with
        // that local name wins.
        XBRLDocumentList schemas = getIncludedAndSelfSchemas(schema);
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema s = (XMLSchema) schemas.get(i);
            ContentType contentType = s.getContentTypeByName(localName);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified any attribute.
     * @param set A taxonomy set which will be searched.
     * @param anyAttr A xsd:anyAttribute.
     * @return A content type which is related to the specified any attribute.
     */
    public static final ContentType getContentType(TaxonomySet set, AnyAttr anyAttr) {
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        ContentType contentType = null;
        for (int i = 0; i < size; i++) {
            contentType = getContentType((XMLSchema) schemas.get(i), anyAttr);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a content type which is related to the specified any attribute.
     * @param schema An XML schema which will be searched.
     * @param anyAttr A xsd:anyAttribute.
     * @return A content type which is related to the specified any attribute.
     */
    private static final ContentType getContentType(XMLSchema schema, AnyAttr anyAttr) {
        ContentTypeList contentTypes = schema.getContentTypes();
        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType contentType = contentTypes.get(i);
            if (contains(contentType, anyAttr)) {
                return contentType;
            }
        }
        return null;
    }

    /**
     * Gets a simple type which is related to the specified facet.
     * @param set A taxonomy set which will be searched.
     * @param facet A facet.
     * @return A simple type which is related to the specified facet.
     */
    public static final SimpleType getSimpleType(TaxonomySet set, Facet facet) {
        // First hit across all schemas, null if none.
        XBRLDocumentList schemas = getAllSchemas(set);
        int size = schemas.size();
        SimpleType simpleType = null;
        for (int i = 0; i < size; i++) {
            simpleType = getSimpleType((XMLSchema) schemas.get(i), facet);
            if (simpleType != null) {
                return simpleType;
            }
        }
        return null;
    }

    /**
     * Gets a simple type which is related to the specified facet.
     * @param schema An XML schema which will be searched.
     * @param facet A facet.
     * @return A simple type which is related to the specified facet.
     */
    private static final SimpleType getSimpleType(XMLSchema schema, Facet facet) {
        // Searches the same list that isGlobal treats as the schema's top-level simple types; only
        // facets listed directly on one of them match.
        SimpleTypeList simpleTypes = schema.getSimpleTypes();
        int size = simpleTypes.size();
        for (int i = 0; i < size; i++) {
            SimpleType simpleType = simpleTypes.get(i);
            if (contains(simpleType, facet)) {
                return simpleType;
            }
        }
        return null;
    }


    //------------------------------------------------------------
    // Private. Methods to check containment.

    /**
     * Returns true if the specified element declaration
     * contains the specified content type directly.
     * @param elementDecl An element declaration.
     * @param contentType A content type which is contained
     * directly in the element declaration.
     * @return true if the element declaration contains
     * the content type directly.
     */
    private static final boolean contains(ElementDecl elementDecl, ContentType contentType) {
        return (elementDecl.getContentType() == contentType);
    }

    /**
     * Returns true if the specified element declaration
     * contains the specified simple type directly or indirectly.
     * @param elementDecl An element declaration.
     * @param simpleType A simple type which is contained
     * directly or indirectly in the element declaration.
     * @return true if the element declaration contains
     * the simple type directly or indirectly.
     */
    private static final boolean contains(ElementDecl elementDecl, SimpleType simpleType) {
        ContentType contentType = elementDecl.getContentType();
        // The element's own simple type is compared first, then the simple types of the attribute
        // declarations of its content type.
        if (elementDecl.getSimpleType() == simpleType) {
            return true;
        }
        if (contentType != null && contains(contentType, simpleType)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the specified element declaration
     * contains the specified facet indirectly.
     * @param elementDecl An element declaration.
     * @param facet A facet which is contained indirectly
     * in the element declaration.
     * @return true if the element declaration contains
     * the facet indirectly.
     */
    private static final boolean contains(ElementDecl elementDecl, Facet facet) {
        // Either the element's simple type or its content type may be null; each is checked only
        // when present.
        ContentType contentType = elementDecl.getContentType();
        SimpleType simpleType = elementDecl.getSimpleType();
        if (simpleType != null && contains(simpleType, facet)) {
            return true;
        }
        if (contentType != null && contains(contentType, facet)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the specified element declaration
     * contains the specified particle indirectly.
     * @param elementDecl An element declaration.
     * @param particle A particle which is contained indirectly
     * in the element declaration.
     * @return true if the element declaration contains
     * the particle indirectly.
     */
    private static final boolean contains(ElementDecl elementDecl, Particle particle) {
        ContentType contentType = elementDecl.getContentType();
        if (contentType != null && contains(contentType, particle)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the specified element declaration
     * contains the specified attribute declaration indirectly.
     * @param elementDecl An element declaration.
     * @param attrDecl An attribute declaration which is contained indirectly
     * in the element declaration.
     * @return true if the element declaration contains
     * the attribute declaration indirectly.
     */
    private static final boolean contains(ElementDecl elementDecl, AttrDecl attrDecl) {
        ContentType contentType = elementDecl.getContentType();
        if (contentType != null && contains(contentType, attrDecl)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the specified element declaration
     * contains the specified any attribute indirectly.
     * @param elementDecl An element declaration.
     * @param anyAttr A xsd:anyAttribute which is contained indirectly
     * in the element declaration.
     * @return true if the element declaration contains
     * the any attribute indirectly.
     */
    private static final boolean contains(ElementDecl elementDecl, AnyAttr anyAttr) {
        ContentType contentType = elementDecl.getContentType();
        if (contentType != null && contains(contentType, anyAttr)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the specified element declaration
     * contains the specified attribute group reference indirectly.
     * @param elementDecl An element declaration.
     * @param attrGroupRef an attribute group reference which is contained indirectly
     * in the element declaration.
     * @return true if the element declaration contains
     * the attribute group reference indirectly.
     */
    private static final boolean contains(ElementDecl elementDecl, AttrGroupRef attrGroupRef) {
        ContentType contentType = elementDecl.getContentType();
        if (contentType != null && contains(contentType, attrGroupRef)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the specified simple type
     * contains the specified facet directly.
     * @param simpleType A simple type.
     * @param facet A facet which is contained directly
     * in the simple type.
     * @return true if the simple type contains
     * the facet directly.
     */
    private static final boolean contains(SimpleType simpleType, Facet facet) {
        return simpleType.getFacets().contains(facet);
    }

    /**
     * Returns true if the specified content type
     * contains the specified simple type indirectly.
     * @param contentType A content type.
     * @param simpleType A simple type which is contained indirectly
     * in the content type.
     * @return true if the content type contains
     * the simple type indirectly.
     */
    private static final boolean contains(ContentType contentType, SimpleType simpleType) {
        // Looks only at the simple types of the content type's attribute declarations; a type with
        // no attribute declarations returns false.
        AttrDeclList attrDecls = contentType.getAttrDecls();
        int size = attrDecls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl attrDecl = attrDecls.get(i);
            if (contains(attrDecl, simpleType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the specified content type
     * contains the specified facet indirectly.
     * @param contentType A content type.
     * @param facet A facet which is contained indirectly
     * in the content type.
     * @return true if the content type contains
     * the facet indirectly.
     */
    private static final boolean contains(ContentType contentType, Facet facet) {
        // 1: simple content
        if (contentType.getContentType() == 1) {
            // Only simple content carries facets of its own, so only that kind is cast and checked
            // here.
            SimpleContent simpleContent = (SimpleContent) contentType;
            if (contains(simpleContent, facet)) {
                return true;
            }
        }
        // Checked for every content type, including simple content whose own facets did not match.
        AttrDeclList attrDecls = contentType.getAttrDecls();
        int size = attrDecls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl attrDecl = attrDecls.get(i);
            if (contains(attrDecl, facet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the specified content type
     * contains the specified particle indirectly.
     * @param contentType A content type.
     * @param particle A particle which is contained indirectly
     * in the content type.
     * @return true if the content type contains
     * the particle indirectly.
     */
    private static final boolean contains(ContentType contentType, Particle particle) {
        // 2: complex content
        if (contentType.getContentType() == 2) {
            // Only complex content holds particles; any other content type returns false.
            ComplexContent complexContent = (ComplexContent) contentType;
            if (contains(complexContent, particle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the specified content type
     * contains the specified attribute declaration directly.
     * @param contentType A content type.
     * @param attrDecl An attribute declaration which is contained directly
     * in the content type.
     * @return true if the content type contains
     * the attribute declaration directly.
     */
    private static final boolean contains(ContentType contentType, AttrDecl attrDecl) {
        // Direct attribute declarations only. Attributes that come through attribute group
        // references are not seen here.
        return (contentType.getAttrDecls().contains(attrDecl));
    }

    /**
     * Returns true if the specified content type
     * contains the specified any attribute directly.
     * @param contentType A content type.
     * @param anyAttr A xsd:anyAttribute which is contained directly
     * in the content type.
     * @return true if the content type contains
     * the any attribute directly.
     */
    private static final boolean contains(ContentType contentType, AnyAttr anyAttr) {
        // Identity comparison against the single anyAttribute of the content type.
        return (contentType.getAnyAttr() == anyAttr);
    }

    /**
     * Returns true if the specified content type
     * contains the specified attributed group reference directly.
     * @param contentType A content type.
     * @param attrGroupRef An attribute group reference which is contained directly
     * in the content type.
     * @return true if the content type contains
     * the attribute group reference directly.
     */
    private static final boolean contains(ContentType contentType, AttrGroupRef attrGroupRef) {
        // Only references listed directly on this content type count.
        return (contentType.getAttrGroupRefs().contains(attrGroupRef));
    }

    /**
     * Returns true if the specified simple content
     * contains the specified facet directly.
     * @param simpleContent A simple content.
     * @param facet A facet which is contained directly
     * in the simple content.
     * @return true if the simple content contains
     * the facet directly.
     */
    private static final boolean contains(SimpleContent simpleContent, Facet facet) {
        return (simpleContent.getFacets().contains(facet));
    }

    /**
     * Returns true if the specified complex content
     * contains the specified particle indirectly.
     * @param complexContent A complex content.
     * @param particle A particle which is contained indirectly
     * in the complex content.
     * @return true if the complex content contains
     * the particle indirectly.
     */
    private static final boolean contains(ComplexContent complexContent, Particle particle) {
        // With no inline model group, the model group of the referenced group declaration is
        // searched instead; with neither, the result is false.
        ModelGroup modelGroup = complexContent.getModelGroup();
        if (modelGroup == null) {
            if (complexContent.getGroupRef() != null) {
                modelGroup = complexContent.getGroupRef().getGroupDecl().getModelGroup();
            }
        }
        if (modelGroup != null) {
            if (contains(modelGroup, particle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the specified model group
     * contains the specified particle directly or indirectly.
     * @param modelGroup A model group.
     * @param particle A particle which is contained directly or indirectly
     * in the model group.
     * @return true if the model group contains
     * the particle directly or indirectly.
     */
    private static final boolean contains(ModelGroup modelGroup, Particle particle) {
        // A model group matches itself, so the top-level group of a complex content is found as
        // well as its members.
        if (modelGroup == particle) {
            return true;
        }
        ParticleList particles = modelGroup.getParticlesEx();
        int size = particles.size();
        for (int i = 0; i < size; i++) {
            Particle aParticle = particles.get(i);
            // 7: group reference
            if (aParticle.getParticleType() == 7) {
                ModelGroup m = ((GroupRef) aParticle).getGroupDecl().getModelGroup();
                if (contains(m, particle)) {
                    return true;
                }
            } else if (aParticle instanceof ModelGroup) {
                // Nested model groups are searched depth first; the first hit ends the whole
                // search.
                if (contains((ModelGroup) aParticle, particle)) {
                    return true;
                }
            } else if (aParticle == particle) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the specified attribute declaration
     * contains the specified simple type.
     * @param attrDecl An attribute declaration.
     * @param simpleType A simple type which is contained directly
     * in the attribute declaration.
     * @return true if the attribute declaration contains
     * the simple type directly.
     */
    private static final boolean contains(AttrDecl attrDecl, SimpleType simpleType) {
        return (attrDecl.getSimpleType() == simpleType);
    }

    /**
     * Returns true if the specified attribute declaration
     * contains the specified facet.
     * @param attrDecl An attribute declaration.
     * @param facet A facet which is contained indirectly
     * in the attribute declaration.
     * @return true if the attribute declaration contains
     * the facet indirectly.
     */
    private static final boolean contains(AttrDecl attrDecl, Facet facet) {
        SimpleType simpleType = attrDecl.getSimpleType();
        if (simpleType != null && contains(simpleType, facet)) {
            return true;
        }
        return false;
    }


    /**
     * True when every child of parent has at least one entry in parent's link information list for
     * that child; false at the first child with none. A parent with no children returns true.
     */
    public static final boolean hasValidChildren(RelationLink parent) {
        LinkList children = parent.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            // Every entry in the children list must be a RelationLink, or the cast throws
            // ClassCastException.
            RelationLink child = (RelationLink) children.get(i);
            if (parent.getLinkInformationList(child).size() == 0) return false;
        }
        return true;
    }

    /**
     * Tries prefix + "_" + id, and retries with id + 1 while checkRoleType rejects the candidate
     * with XBRLDataException. Example: prefix "RT", id 1, with RT_1 and RT_2 already taken,
     * returns "RT_3". Each retry adds one recursion level, so depth grows with the number of
     * consecutive taken ids. The owner schema must be an XMLSchemaImpl, or the cast throws
     * ClassCastException.
     */
    public static String getUniqueId(RoleType roleType, String prefix, int id) {
        String ret = prefix + "_" + id;
        try {
            ((XMLSchemaImpl) roleType.getOwnerXMLSchema()).checkRoleType(roleType, ret);
        } catch (XBRLDataException e) {
            // Any XBRLDataException from the check is read as a clash; the value returned is the
            // first candidate that passes.
            return getUniqueId(roleType, prefix, id + 1);
        }
        return ret;
    }

    /**
     * Same scheme as the RoleType overload, checked with checkArcroleType. createArcroleType
     * starts it at "ART" and 1, giving "ART_1", "ART_2" and so on.
     */
    public static String getUniqueId(ArcroleType arcType, String prefix, int id) {
        String ret = prefix + "_" + id;
        try {
            ((XMLSchemaImpl) arcType.getOwnerXMLSchema()).checkArcroleType(arcType, ret);
        } catch (XBRLDataException e) {
            return getUniqueId(arcType, prefix, id + 1);
        }
        return ret;
    }

    public static final RoleType createRoleType(XMLSchema schema, String roleURI, String usedOn, String id, String value) {
        // Runs before anything is created on the schema, so if it throws, the schema gains no new
        // objects.
        URIUtils.checkURI(roleURI);

        // usedOn is split into a namespace URI and a local name; the new role type gets exactly
        // one UsedOn.
        String namespaceURI = getNamespaceURI(usedOn);
        String localName = getLocalName(usedOn);
        RoleType roleType = schema.createRoleType(roleURI);
        UsedOn usedOnElem = schema.createUsedOn(namespaceURI, localName);
        roleType.addUsedOn(usedOnElem);

        // Only null triggers a generated id; an empty string is set as given. Generation comes
        // after the role type exists because the uniqueness check takes the role type itself.
        if (id == null)
            id = getUniqueId(roleType, "RT", 1);
        roleType.setId(id);

        // A null or empty value leaves the role type with no Definition.
        if (value != null && value.length() > 0) {
            Definition def = schema.createDefinition();
            def.setValue(value);
            roleType.setDefinition(def);
        }

        return roleType;
    }

    /**
     * Builds a new role type in schema with the same URI, id and usedOn pairs, using UsedOn and
     * Definition objects created by the target schema. The id is copied as is, including null, and
     * is never checked for uniqueness the way createRoleType checks a generated one.
     */
    public static final RoleType copyRoleType(XMLSchema schema, RoleType roleType) {
        String roleURI = roleType.getRoleURI();
        String id = roleType.getId();
        String definition = roleType.getDefinition() != null ? roleType.getDefinition().getValue() : null;
        RoleType newRoleType = schema.createRoleType(roleURI);
        UsedOnList usedOns = roleType.getUsedOns();
        int size = usedOns.size();
        for (int i = 0; i < size; i++) {
            UsedOn usedOn = usedOns.get(i);
            UsedOn newUsedOn = schema.createUsedOn(usedOn.getNamespaceURI(), usedOn.getLocalName());
            newRoleType.addUsedOn(newUsedOn);
        }
        newRoleType.setId(id);

        // An empty definition string is dropped, as in createRoleType.
        if (definition != null && definition.length() > 0) {
            Definition newDef = schema.createDefinition();
            newDef.setValue(definition);
            newRoleType.setDefinition(newDef);
        }

        return newRoleType;
    }

    /**
     * Same steps as createRoleType; cyclesAllowed is passed unchanged to createArcroleType.
     */
    public static final ArcroleType createArcroleType(XMLSchema schema, String arcroleURI, String usedOn, String cyclesAllowed, String id, String value) {
        URIUtils.checkURI(arcroleURI);

        String namespaceURI = getNamespaceURI(usedOn);
        String localName = getLocalName(usedOn);
        ArcroleType arcroleType = schema.createArcroleType(arcroleURI, cyclesAllowed);
        UsedOn usedOnElem = schema.createUsedOn(namespaceURI, localName);
        arcroleType.addUsedOn(usedOnElem);

        // A null id becomes the first free "ART_n", with n counting from 1; an empty string is
        // kept.
        if (id == null)
            id = getUniqueId(arcroleType, "ART", 1);
        arcroleType.setId(id);

        if (value != null && value.length() > 0) {
            Definition def = schema.createDefinition();
            def.setValue(value);
            arcroleType.setDefinition(def);
        }

        return arcroleType;
    }

    /**
     * Copies URI, cyclesAllowed, id and usedOn pairs into new objects owned by schema. The id is
     * taken unchanged and not checked against the target schema.
     */
    public static final ArcroleType copyArcroleType(XMLSchema schema, ArcroleType arcroleType) {
        String arcroleURI = arcroleType.getArcroleURI();
        String cyclesAllowed = arcroleType.getCyclesAllowed();
        String id = arcroleType.getId();
        String definition = arcroleType.getDefinition() != null ? arcroleType.getDefinition().getValue() : null;
        ArcroleType newArcroleType = schema.createArcroleType(arcroleURI, cyclesAllowed);
        UsedOnList usedOns = arcroleType.getUsedOns();
        int size = usedOns.size();
        for (int i = 0; i < size; i++) {
            UsedOn usedOn = usedOns.get(i);
            UsedOn newUsedOn = schema.createUsedOn(usedOn.getNamespaceURI(), usedOn.getLocalName());
            newArcroleType.addUsedOn(newUsedOn);
        }
        newArcroleType.setId(id);

        if (definition != null && definition.length() > 0) {
            Definition newDef = schema.createDefinition();
            newDef.setValue(definition);
            newArcroleType.setDefinition(newDef);
        }

        return newArcroleType;
    }

    /**
     * Global means listed among the owner schema's top-level declarations. A declaration nested
     * inside a type or group is not in that list and gives false.
     */
    public static final boolean isGlobal(ElementDecl elementDecl) {
        return (elementDecl.getOwnerXMLSchema().getElementDecls().contains(elementDecl));
    }

    public static final boolean isGlobal(GroupDecl groupDecl) {
        return (groupDecl.getOwnerXMLSchema().getGroupDecls().contains(groupDecl));
    }

    public static final boolean isGlobal(SimpleType simpleType) {
        return (simpleType.getOwnerXMLSchema().getSimpleTypes().contains(simpleType));
    }

    /**
     * Only SimpleType and ContentType are checked, each against its own top-level list; any other
     * DerivedType gives false.
     */
    public static final boolean isGlobal(DerivedType derivedType) {
        XMLSchema schema = derivedType.getOwnerXMLSchema();
        if (derivedType instanceof SimpleType) {
            if (schema.getSimpleTypes().contains((SimpleType) derivedType))
                return true;
        } else if (derivedType instanceof ContentType) {
            if (schema.getContentTypes().contains((ContentType) derivedType))
                return true;
        }
        return false;
    }

    public static final boolean isGlobal(AttrDecl attrDecl) {
        return (attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl));
    }

    public static final boolean isGlobal(AttrGroupDecl attrGroupDecl) {
        return (attrGroupDecl.getOwnerXMLSchema().getAttrGroupDecls().contains(attrGroupDecl));
    }

    /**
     * Walks the substitution group chain starting at base. At each step the head named in base's
     * substitutionGroup is resolved and compared with derived, and that head then becomes the next
     * base. The walk returns false as soon as a step has no substitution group or its head cannot
     * be found.
     */
    public static boolean isDerivedElementDecl(ElementDecl derived, ElementDecl base) {
        String subsNS = base.getSubstitutionGroupNamespaceURI();
        String subsLN = base.getSubstitutionGroupLocalName();
        if (subsNS == null || subsLN == null)
            return false;

        // A positive answer here ends the search before any schema lookup.
        if (base.canSubstituteElement(derived.getNamespace(), derived.getName()))
            return true;

        // Heads in the XBRL 2003 instance namespace are never looked up in the set. A match then
        // needs derived to be declared in a schema whose including schema has that target
        // namespace, and its name must equal the head's local name.
        if ("http://www.xbrl.org/2003/instance".equals(subsNS)) {
            if (!"http://www.xbrl.org/2003/instance".equals(derived.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()))
                return false;

            return (subsLN.equals(derived.getName()));
        }

        TaxonomySet set = base.getOwnerXMLSchema().getOwnerTaxonomySet();
        // Resolution uses the set that owns base, so the head's schema must be reachable from that
        // set.
        XMLSchema resolved = getXMLSchemaByTargetNamespace(set, subsNS);
        if (resolved == null)
            return false;

        ElementDecl subBase = resolved.getElementDeclByName(subsLN);
        if (subBase == null)
            return false;

        // Identity comparison: an equal but separate declaration object does not match.
        if (subBase == derived)
            return true;

        // One level per call. Example: base B names head H1, and H1 names head H2. Called with
        // derived H2, the first call finds H1; the recursion resolves H2 from H1, and the identity
        // check returns true.
        return isDerivedElementDecl(derived, subBase);
    }
}
