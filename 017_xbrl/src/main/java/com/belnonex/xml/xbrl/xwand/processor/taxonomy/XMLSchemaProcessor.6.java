package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XMLSchemaProcessor extends ProcessorBase
{
    /**
     * Gets attribute group declaration by name.
     * @return Null if the schema or the declaration doesn't exist.
     */
    private AttrGroupDecl getAttrGroupDecl(
        TaxonomySet taxonomySet,
        String namespaceURI,
        String attrGroupName) // ncname
    {
        XMLSchema schema = taxonomySet.getXMLSchema(namespaceURI);
        return schema != null ? schema.getAttrGroupDeclByName(attrGroupName) : null;
    }

    /**
     * Resolves a referenced attribute group. Lookup order: the taxonomy set, then the schema found
     * with the ref-resolution flags, then placeholders created earlier. Failing all three, a new
     * placeholder is created. Never returns null when the schema is found.
     */
    private AttrGroupDecl getAttrGroupDecl(
        TaxonomySet taxonomySet,
        String namespaceURI,
        String attrGroupName, // ncname
        Map refResolvedFlags,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps)
        throws XBRLProcessorException
    {
        AttrGroupDecl attrGroupDecl = getAttrGroupDecl(
            taxonomySet, namespaceURI, attrGroupName);
        if (attrGroupDecl != null)
            return attrGroupDecl;
        // Second lookup: this call also takes the ref-resolution flags. Its result is dereferenced
        // directly, so this path expects a schema back.
        XMLSchema schema = getXMLSchema(
            taxonomySet, namespaceURI, refResolvedFlags);
        attrGroupDecl = schema.getAttrGroupDeclByName(attrGroupName);
        if (attrGroupDecl != null)
            return attrGroupDecl;
        // look up a declaration created earlier for a group not yet defined in the schema
        Map/* <String(name), AttrGroupDecl> */ qNameToAttrGroupDeclMap =
            (Map)schemaToQNameToAttrGroupDeclMaps.get(schema);
        if (qNameToAttrGroupDeclMap == null) {
            qNameToAttrGroupDeclMap = new HashMap/* <String(name), AttrGroupDecl> */();
            schemaToQNameToAttrGroupDeclMaps.put(schema, qNameToAttrGroupDeclMap);
        }
        attrGroupDecl = (AttrGroupDecl)qNameToAttrGroupDeclMap.get(attrGroupName);
        if (attrGroupDecl != null)
            return attrGroupDecl;
        // create a placeholder declaration and remember it
        attrGroupDecl = schema.createAttrGroupDecl();
        try {
            attrGroupDecl.setName(attrGroupName);
        }
        catch (RuntimeException e) {
            dataModelCreationError(e, null, schema.getSystemId());
        }
        qNameToAttrGroupDeclMap.put(attrGroupName, attrGroupDecl);
        return attrGroupDecl;
    }

    /**
     * Reports an element reference whose declaration cannot be found, with its namespace and name.
     */
    private void reportError_ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND(
        Element elementElement, String namespaceURI, String elementName)
        throws XBRLProcessorException
    {
        String[] errMsgParams = {namespaceURI, elementName};
        Object[] errDetails = {elementElement};
        errHandler.error(new XBRLProcessorException(
            12848,
            errMsgParams, errDetails));
    }

    private void reportError_ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND(
        Element elementElement, String namespaceURI, String elementName)
        throws XBRLProcessorException
    {
        String[] errMsgParams = {namespaceURI, elementName};
        Object[] errDetails = {elementElement};
        errHandler.error(new XBRLProcessorException(
            12850,
            errMsgParams, errDetails));
    }

    private void reportError_ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND(
        Element element, String namespaceURI, String elementName)
        throws XBRLProcessorException
    {
        String[] errMsgParams = {namespaceURI, elementName};
        Object[] errDetails = {element};
        errHandler.error(new XBRLProcessorException(
            12858,
            errMsgParams, errDetails));
    }

    /**
     * Attaches an element's anonymous type, if any, to its declaration. An element with neither
     * child is left unchanged.
     */
    private void embedContentType(
        ElementDecl decl,
        Element elementElement,
        RefToQNameMap refToQNameMap,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        XMLSchema schema = decl.getOwnerXMLSchema();
        NodeList baseSimpleTypes = XMLUtils.getChildElementsByTagNameNS(
            elementElement, "http://www.w3.org/2001/XMLSchema", "simpleType");
        NodeList baseComplexTypes = XMLUtils.getChildElementsByTagNameNS(
            elementElement, "http://www.w3.org/2001/XMLSchema", "complexType");
        // When both are present, an anonymous complexType takes precedence over a simpleType. Only
        // the first child of each kind is used.
        if (baseComplexTypes.getLength() > 0) {
            ContentType contentType = createContentType(
                schema, decl, elementElement,
                (Element)baseComplexTypes.item(0),
                refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap);
            if (contentType != null) {
                try {
                    decl.setContentType(contentType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, elementElement, schema.getSystemId());
                }
            }
        }
        else if (baseSimpleTypes.getLength() > 0) {
            SimpleType simpleType = createSimpleType(
                schema, (Element)baseSimpleTypes.item(0), dupPrefixSetMap);
            if (simpleType != null) {
                try {
                    decl.setSimpleType(simpleType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, elementElement, schema.getSystemId());
                }
            }
        }
    }

    /**
     * Builds a content type from an xs:complexType element. Returns null when the simple or
     * complex content has no usable derivation.
     */
    public ContentType createContentType(
        XMLSchema schema,
        ElementDecl ownerElementDecl, // Nullable.
        Element schemaElement,
        Element complexTypeElement,
        RefToQNameMap refToQNameMap,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        ContentType contentType = null;
        String name = XMLUtils.getAttribute(complexTypeElement, "name"); // optional. this allows local elements to create anonymous type declarations
        NodeList simpleContents = XMLUtils.getChildElementsByTagNameNS(
            complexTypeElement, "http://www.w3.org/2001/XMLSchema", "simpleContent");
        NodeList complexContents = XMLUtils.getChildElementsByTagNameNS(
            complexTypeElement, "http://www.w3.org/2001/XMLSchema", "complexContent");
        if (simpleContents.getLength() > 0) {
            Element simpleContentElement = (Element)simpleContents.item(0);
            NodeList restrictions = XMLUtils.getChildElementsByTagNameNS(
                simpleContentElement, "http://www.w3.org/2001/XMLSchema", "restriction");
            NodeList extensions = XMLUtils.getChildElementsByTagNameNS(
                simpleContentElement, "http://www.w3.org/2001/XMLSchema", "extension");
            // Restriction wins over extension when both are present. An extension is accepted only
            // for an element that is not an item, or when there is no owner. If neither child is
            // present and the owner is not an item, nothing is reported and null is returned.
            if (restrictions.getLength() > 0 ||
                (extensions.getLength() > 0 && (ownerElementDecl == null || !ownerElementDecl.isItemDecl()))) {
                Element restrictionElement = restrictions.getLength() > 0 ?
                    (Element)restrictions.item(0) :
                    (Element)extensions.item(0);
                SimpleContent simpleContent = schema.createSimpleContent();
                // Marks the content as an extension exactly when the element chosen above is an
                // xs:extension.
                simpleContent.setExtension(restrictions.getLength() == 0);
                embedSimpleContent(schema, simpleContent, restrictionElement, refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap);
                contentType = (ContentType)simpleContent;
            }
            else if (ownerElementDecl != null && ownerElementDecl.isItemDecl())
                reportError_ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED(schema, ownerElementDecl, schemaElement);
        }
        else if (complexContents.getLength() > 0) {
            Element complexContentElement = (Element)complexContents.item(0);
            NodeList restrictions = XMLUtils.getChildElementsByTagNameNS(
                complexContentElement, "http://www.w3.org/2001/XMLSchema", "restriction");
            NodeList extensions = XMLUtils.getChildElementsByTagNameNS(
                complexContentElement, "http://www.w3.org/2001/XMLSchema", "extension");
            // Complex content with neither restriction nor extension yields null, so no name,
            // attributes or annotations are attached.
            if (restrictions.getLength() > 0 || extensions.getLength() > 0) {
                Element restrictionElement = restrictions.getLength() > 0 ?
                    (Element)restrictions.item(0) :
                    (Element)extensions.item(0);
                ComplexContent complexContent = schema.createComplexContent();
                complexContent.setExtension(restrictions.getLength() == 0);
                // The mixed attribute of the complexType is embedded first, then that of
                // complexContent.
                embedMixedAttributeOfComplexType(schema, complexContent, complexTypeElement);
                embedMixedAttributeOfComplexContent(schema, complexContent, complexContentElement);
                embedComplexContent(schema, complexContent, restrictionElement, refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap, true);
                contentType = (ContentType)complexContent;
            }
        }
        else {
            ComplexContent complexContent = schema.createComplexContent();
            embedMixedAttributeOfComplexType(schema, complexContent, complexTypeElement);
            embedComplexContent(schema, complexContent, complexTypeElement, refToQNameMap, schemaToQNameToAttrGroupDeclMaps, dupPrefixSetMap, false);
            contentType = (ContentType)complexContent;
        }
        if (contentType != null) {
            // An unnamed global type is reported but still built and returned. Unnamed local types
            // stay anonymous without error.
            if (name == null && XMLSchemaUtils.isGlobal(complexTypeElement))
                reportError_ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED(schema, complexTypeElement);
            if (name != null) {
                try {
                    contentType.setName(name);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, complexTypeElement, schema.getSystemId());
                }
            }
            XBRLUtils.embedAttributesToDM(
                schema, contentType.getUserAttrs(), complexTypeElement,
                dupPrefixSetMap.get(schema),
                XBRLUtils.getValidator(schema), errHandler, m_qNameResolver);
            embedAnnotations(contentType, complexTypeElement, dupPrefixSetMap);
        }
        return contentType;
    }

    private void reportError_ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED(
        XMLSchema schema, ElementDecl decl, Element schemaElement)
        throws XBRLProcessorException
    {
        String uri = schema.getSystemId();
        String[] errMsgParams = {
            schema.getTargetNamespaceOfIncludingSchema(), decl.getName()
        };
        Object[] errDetails = {schemaElement};
        errHandler.error(new XBRLProcessorException(
            12838,
            errMsgParams, errDetails, null, uri, -1, -1));
    }

    /**
     * Creates a simple type from an xs:simpleType element.
     */
    public SimpleType createSimpleType(
        XMLSchema schema,
        Element simpleTypeElement,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        SimpleType simpleType;
        String name = XMLUtils.getAttribute(simpleTypeElement, "name");
        NodeList restrictions = XMLUtils.getChildElementsByTagNameNS(
            simpleTypeElement, "http://www.w3.org/2001/XMLSchema", "restriction");
        // Only the first restriction is used. Without one, for example with list or union, the
        // type becomes xs:string with no facets.
        if (restrictions.getLength() > 0) {
            Element restrictionElement = (Element)restrictions.item(0);
            simpleType = schema.createSimpleType();
            embedSimpleType(schema, simpleType, restrictionElement, dupPrefixSetMap);
        }
        else {
            simpleType = schema.createSimpleType();
            simpleType.setBase("http://www.w3.org/2001/XMLSchema", "string");
        }
        if (simpleType != null) {
            if (name == null && XMLSchemaUtils.isGlobal(simpleTypeElement))
                reportError_ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED(schema, simpleTypeElement);
            if (name != null) {
                try {
                    simpleType.setName(name);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, simpleTypeElement, schema.getSystemId());
                }
            }
            XBRLUtils.embedAttributesToDM(
                schema, simpleType.getUserAttrs(), simpleTypeElement,
                dupPrefixSetMap.get(schema),
                XBRLUtils.getValidator(schema), errHandler, m_qNameResolver);
            embedAnnotations(simpleType, simpleTypeElement, dupPrefixSetMap);
        }
        return simpleType;
    }

    /**
     * No message parameters. The type element alone identifies the problem.
     */
    private void reportError_ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED(
        XMLSchema schema, Element typeElement)
        throws XBRLProcessorException
    {
        String uri = schema.getSystemId();
        String[] errMsgParams = {};
        Object[] errDetails = {typeElement};
        errHandler.error(new XBRLProcessorException(
            12340,
            errMsgParams, errDetails, null, uri, -1, -1));
    }

    /**
     * Fills simple content from its xs:restriction or xs:extension element: child type, base,
     * facets, attributes and attribute group references.
     */
    private void embedSimpleContent(
        XMLSchema schema,
        SimpleContent simpleContent,
        Element restrictionElement,
        RefToQNameMap refToQNameMap,
        Map/* <XMLSchema, Map<String(name), AttrGroupDecl>> */ schemaToQNameToAttrGroupDeclMaps,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        NodeList simpleTypes = XMLUtils.getChildElementsByTagNameNS(
            restrictionElement, "http://www.w3.org/2001/XMLSchema", "simpleType");
        // A child simpleType applies only to a restriction. Under an extension it is ignored.
        if (simpleTypes.getLength() > 0 && !simpleContent.isExtension()) {
            SimpleType simpleType = createSimpleType(schema, (Element)simpleTypes.item(0), dupPrefixSetMap);
            if (simpleType != null) {
                try {
                    simpleContent.setChildSimpleType(simpleType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, restrictionElement, schema.getSystemId());
                }
            }
        }
        // The base must be set before the isQName check below, because that check reads the base
        // namespace and local name.
        embedBaseAttribute(schema, simpleContent, restrictionElement);
        // True only when this schema has at least one duplicated prefix and the base resolves to
        // primitive type code 5. The flag is passed to every facet created below.
        boolean isQNameDerivedSimpleContent = 
            dupPrefixSetMap.containsKey(schema) &&
            dupPrefixSetMap.get(schema).size() > 0 && isQName(simpleContent);
        NodeList children = restrictionElement.getChildNodes();
        int nLen = children.getLength();
        for (int i = 0; i < nLen; i++) {
            Node n = children.item(i);
            // Skips text, comment and other nodes with no namespace or local name, and elements
            // outside the XML Schema namespace.
            if (n.getNamespaceURI() != null && n.getLocalName() != null &&
                XBRLStringManager.isXmlSchemaNsURI(n.getNamespaceURI())) {
                Element child = (Element)n;
                Facet facet = createFacet(schema, child, isQNameDerivedSimpleContent, dupPrefixSetMap); // may return null
                if (facet != null) {
                    // Facets under an extension are created but not added, and checkFacets is
                    // skipped for them as well.
                    if (!simpleContent.isExtension()) {
                        try {
                            simpleContent.addFacet(facet);
                        } catch (XBRLDataException e) {
                            dataModelCreationError(e, restrictionElement, schema.getSystemId());
                            // On a duplicate id the error is reported, the id is cleared, and the
                            // facet is added once more without it. Any other add failure drops the
                            // facet.
                            if (XBRLUtils.isIdDuplicated(e)) {
                                facet.setId(null);
                                try {
                                    simpleContent.addFacet(facet);
                                } catch (XBRLDataException ee) {
                                    dataModelCreationError(ee, restrictionElement, schema.getSystemId());
                                }
                            }
                        }
                    }
                }
                else if (child.getLocalName().equals("attribute")) {
                    addAttrDecl(schema, simpleContent, child, dupPrefixSetMap);
                }
                else if (simpleContent.getAnyAttr() == null &&
                    child.getLocalName().equals("anyAttribute")) {
                    embedAnyAttribute(schema, simpleContent, child);
                }
                else if (child.getLocalName().equals("attributeGroup")) {
                    embedAttrGroupRef(schema, simpleContent, child, refToQNameMap, schemaToQNameToAttrGroupDeclMaps);
                }
            }
        }
        if (!simpleContent.isExtension())
            checkFacets(schema, (DerivedType)simpleContent);
    }

    /**
     * Turns facet consistency failures of the data model into processor errors, reported against
     * the schema's system id.
     */
    private void checkFacets(XMLSchema schema, DerivedType derivedType)
        throws XBRLProcessorException
    {
        try {
            ((DerivedTypeInt)derivedType).checkFacets();
        } catch (XBRLDataException e) {
            // Code 4218 carries the offending facet as its first supplement object, and it is
            // reported as 12809 with that facet's name. Any other failure is reported with the
            // exception message, as 12808 for a SimpleType and 12807 otherwise.
            if (e.getCode() == 4218) {
                FacetInt facet = (FacetInt)e.getSupplementObjects()[0];
                String uri = schema.getSystemId();
                String[] errMsgParams = {facet.getFacetName()};
                Object[] errDetails = {facet};
                errHandler.error(new XBRLProcessorException(
                    12809,
                    errMsgParams, errDetails, null, uri, -1, -1));
            }
            else {
                final int code = 
                    derivedType instanceof SimpleType ?
                    12808 :
                    12807;
                String uri = schema.getSystemId();
                String[] errMsgParams = {e.getMessage()};
                Object[] errDetails = {derivedType};
                errHandler.error(new XBRLProcessorException(
                    code, errMsgParams, errDetails, null, uri, -1, -1));
            }
        }
    }

    /**
     * Embeds the base, the child simple type and the facets of an xs:restriction element into a simple type.
     */
    private void embedSimpleType(
        XMLSchema schema,
        SimpleType simpleType,
        Element restrictionElement,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
            UnsupportedEncodingException, XBRLProcessorException
    {
        NodeList simpleTypes = XMLUtils.getChildElementsByTagNameNS(
            restrictionElement, "http://www.w3.org/2001/XMLSchema", "simpleType");
        if (simpleTypes.getLength() > 0) {
            SimpleType childSimpleType = createSimpleType(schema, (Element)simpleTypes.item(0), dupPrefixSetMap);
            if (childSimpleType != null) {
                try {
                    simpleType.setChildSimpleType(childSimpleType);
                }
                catch (RuntimeException e) {
                    dataModelCreationError(e, restrictionElement, schema.getSystemId());
                }
            }
        }
        embedBaseAttribute(schema, simpleType, restrictionElement);
        // Same rule as for simple content: QName handling for facets applies only when this schema
        // has duplicated prefixes.
        boolean isQName = dupPrefixSetMap.containsKey(schema) && dupPrefixSetMap.get(schema).size() > 0
            && isQName(simpleType);
        NodeList children = restrictionElement.getChildNodes();
        int nLen = children.getLength();
        for (int i = 0; i < nLen; i++) {
            Node n = children.item(i);
            if (n.getNamespaceURI() != null && n.getLocalName() != null &&
                XBRLStringManager.isXmlSchemaNsURI(n.getNamespaceURI())) {
                Element child = (Element)n;
                Facet facet = createFacet(schema, child, isQName, dupPrefixSetMap); // may return null
                if (facet != null) {
                    try {
                        simpleType.addFacet(facet);
                    } catch (XBRLDataException e) {
                        // Here the duplicate-id error is reported against the facet element, and
                        // the retry failure against the restriction.
                        dataModelCreationError(e, child, schema.getSystemId());
                        if (XBRLUtils.isIdDuplicated(e)) {
                            facet.setId(null);
                            try {
                                simpleType.addFacet(facet);
                            } catch (XBRLDataException ee) {
                                dataModelCreationError(ee, restrictionElement, schema.getSystemId());
                            }
                        }
                    }
                }
            }
        }
        // Unlike simple content, a simple type is always derived by restriction, so its facets are
        // always checked.
        checkFacets(schema, (DerivedType)simpleType);
    }

    private void embedAnnotations(
        DerivedType derivedType,
        Element typeElement,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        embedAnnotations(
            derivedType.getOwnerXMLSchema(), derivedType,
            typeElement, dupPrefixSetMap);
    }

    private void embedAnnotations(
        AttrDecl attrDecl, Element attrDeclElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        embedAnnotations(
            attrDecl.getOwnerXMLSchema(), attrDecl,
            attrDeclElement, dupPrefixSetMap);
    }

    private void embedAnnotations(
        AttrGroupDecl attrGroupDecl, Element attrGroupDeclElement, XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        embedAnnotations(
            attrGroupDecl.getOwnerXMLSchema(), attrGroupDecl,
            attrGroupDeclElement, dupPrefixSetMap);
    }

    private void embedAnnotations(
        XMLSchema xmlSchema,
        AnnotationHolder annotationHolder,
        Element element,
        XBRLDocToDupPrefixSetMap dupPrefixSetMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        Annotation[] annotations = getAnnotations(xmlSchema, element, dupPrefixSetMap);
        // Each annotation is added on its own. A failure is reported and the rest are still added.
        int nLen = annotations.length;
        for (int i = 0; i < nLen; i++) {
            try {
                annotationHolder.addAnnotation(annotations[i]);
            }
            catch (RuntimeException e) {
                dataModelCreationError(e, null, xmlSchema.getSystemId());
            }
        }
    }

    /**
     * True only when a validator exists for the owning schema, a base local name is set, and the
     * validator maps the base to primitive type code 5.
     */
    private boolean isQName(DerivedType simpleType)
    {
        XMLSchema schema = simpleType.getOwnerXMLSchema();
        XBRLValidator validator = XBRLUtils.getValidator(schema);
        return validator != null && simpleType.getBaseLocalName() != null &&
            validator.getPrimitiveType(
                simpleType.getBaseNamespaceURI(),
                simpleType.getBaseLocalName()) == 5;
    }

}
