package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.util.QName;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads schema-level attribute declarations, simple types, content types, group
 * declarations and attribute group declarations from a schema document into the
 * taxonomy model.
 */
public final class XMLSchemaProcessor extends ProcessorBase {

    /*------------
     *  AttrDecl-related construction
     */
    /**
     * Builds <code>@attribute</code> objects as members of <code>schema</code> from the
     * "attribute" child elements of the root element of <code>document</code>.
     */
    private void embedAttrDecls(XMLSchema schema, Document doc, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        // Only xsd:attribute children of the root element are read here. Attributes nested in
        // content types or attribute groups go through addAttrDecl and embedAttrGroupDecl.
        NodeList attrDeclElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "attribute");
        int numofAttrDecl = attrDeclElements.getLength();
        for (int i=0; i<numofAttrDecl; i++) {
            /* Add an attribute declaration to schema by creating from an XML schema document element */
            embedAttrDecl(schema, (Element)attrDeclElements.item(i), prefixMap);
        }
    }
    /**
     * Creates an instance of <code>@attribute</code> declaration to be made a member of
     * <code>schema</code> from the <code>element</code>, and adds the instance to
     * <code>schema</code>.
     */
    private void embedAttrDecl(XMLSchema schema, Element element, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        AttrDecl attrDecl = schema.createAttrDecl();
        try {
            // The declaration joins the schema before its fields are read. If adding fails, the
            // error is reported and, if dataModelCreationError returns, the fields are still
            // filled in.
            schema.addAttrDecl(attrDecl);            // Put the attribute declaration in the parent XMLSchema
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        embedAttrDecl(schema, attrDecl, element, prefixMap);
    }
    /**
     * Creates an instance of <code>@attribute</code> declaration from the
     * <code>element</code>, and adds the instance to <code>contentType</code>.
     */
    private void addAttrDecl(XMLSchema schema, ContentType contentType, Element element, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        AttrDecl attrDecl = schema.createAttrDecl();
        try {
            // Same as embedAttrDecl(schema, element, prefixMap), except the declaration belongs to
            // the content type rather than the schema.
            contentType.addAttrDecl(attrDecl);
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        embedAttrDecl(schema, attrDecl, element, prefixMap);
    }
    /**
     * Embeds the information inside the <code>element</code>, an xsd:attribute element,
     * as the content and child elements of an <code>@attribute</code> declaration.
     */
	private void embedAttrDecl(XMLSchema schema, AttrDecl attrDecl, Element element, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        NodeList simpleTypeElements = XMLUtils.getChildElementsByTagNameNS(element, "http://www.w3.org/2001/XMLSchema", "simpleType");

        // Get attributes of the xsd:attribute element; get null if no specified
        String str_Default = XMLUtils.getAttribute(element, "default");
        String str_Fixed = XMLUtils.getAttribute(element, "fixed");
        String str_Form = XMLUtils.getAttribute(element, "form");
        String str_Name = XMLUtils.getAttribute(element, "name");
        String str_ID = XMLUtils.getAttribute(element, "id");
        // DOM getAttribute returns an empty string, not null, when the attribute is absent. So the
        // presence of @ref and @type is tested by the length of the local name, never by null.
        String str_Ref = Utils.trim(element.getAttribute("ref"));
        String name_Ref = XMLUtils.getLocalName(str_Ref);
        String prefix_Ref = XMLUtils.getNamespacePrefix(str_Ref);
        String uri_Ref = (name_Ref.length() > 0) ? XMLUtils.getNamespaceURI(element, prefix_Ref) : null;
        String str_Type = Utils.trim(element.getAttribute("type"));
        String name_Type = XMLUtils.getLocalName(str_Type);
        String prefix_Type = XMLUtils.getNamespacePrefix(str_Type);
        String uri_Type = (name_Type.length() > 0) ? XMLUtils.getNamespaceURI(element, prefix_Type) : null;
        String str_Use = XMLUtils.getAttribute(element, "use");

        boolean qNameDecl = false;
        // The type lookup in isQNameDecl is only paid for when there is a default or fixed value
        // to rewrite. It also needs this schema to have a non-empty set in prefixMap. Otherwise
        // qNameDecl stays false.
        if ((str_Default != null || str_Fixed != null) && prefixMap.containsKey(schema) && prefixMap.get(schema).size() > 0)
            qNameDecl = isQNameDecl(schema, element);

        // A prefix bound to an empty namespace URI is turned into null here. The checks below then
        // treat it exactly like an unbound prefix and report it. For example, ref="p:a" with
        // xmlns:p="" reports ERROR_NO_NAMESPACE_DECL.
        if (uri_Ref != null && uri_Ref.length() == 0) uri_Ref = null;
        if (uri_Type != null && uri_Type.length() == 0) uri_Type = null;

        // At least one of @name and @ref must be available, otherwise log ERROR.
        if (str_Name == null) {
            // An error is raised only when both @name and @ref are missing. A reference alone
            // needs no name.
            if (name_Ref.length() == 0) {
                reportError_ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED(schema, element);
            } // else attribute reference... may without name
        }
        // @ref is available but @ref in namespace is not specified
        if (uri_Ref == null && name_Ref.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Ref);

        // @type is available but @type in namespace is not specified
        if (uri_Type == null && name_Type.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Type);

        // All attributes are null if not specified in element, otherwise these have the specified attribute values.
        // Now write the attribute values to the data model.

        if (str_Default != null) {
            // Prefixes inside the value are rewritten only when the declared type gives a QName
            // value or a resolver is set. An empty value is stored unchanged.
            if ((qNameDecl || m_qNameResolver != null) && str_Default.length() > 0)
                // repair QName prefixes in the text value
                str_Default = changePrefixIfNeeded(schema, element, "", "default", str_Default, qNameDecl, prefixMap);
            // A failure in any one setter is reported and the remaining attributes are still
            // written.
            try { attrDecl.setDefault(str_Default); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        if (str_Fixed != null) {
            if ((qNameDecl || m_qNameResolver != null) && str_Fixed.length() > 0)
                // repair QName prefixes in the text value
                str_Fixed = changePrefixIfNeeded(schema, element, "", "fixed", str_Fixed, qNameDecl, prefixMap);
            try { attrDecl.setFixed(str_Fixed); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        // @form and @use are interned. Equal values then share one String instance in the model.
        if (str_Form != null)
            try { attrDecl.setForm(Utils.intern(str_Form)); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        if (str_Name != null)
            try { attrDecl.setName(str_Name); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        if (str_ID != null)
            try { attrDecl.setId(str_ID); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        // Optional attribute and internalizing it:
        if (str_Use != null)
            try { attrDecl.setUse(Utils.intern(str_Use)); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }

        // The ref is written even when its prefix did not resolve; setRef then receives a null
        // URI. The prefix is registered only when a URI was found.
        if (name_Ref.length() > 0) { // Write only if this is valid
            if (uri_Ref != null) uri_Ref = Utils.intern(uri_Ref);
            try {
                attrDecl.setRef(uri_Ref, Utils.intern(name_Ref));    // internalize
                if (uri_Ref != null) registNamespacePrefix(schema, element, prefix_Ref, uri_Ref);
            } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        if( name_Type.length() > 0) { // Write only if this is valid
            try {
                if (uri_Type != null) uri_Type = Utils.intern(uri_Type);
                attrDecl.setType( uri_Type, Utils.intern(name_Type));    // internalize
                if (uri_Type != null) registNamespacePrefix(schema, element, prefix_Type, uri_Type);
            } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
        embedAnnotations(attrDecl, element, prefixMap);

        // Only the first xsd:simpleType child is used. Any further ones are ignored.
        if( simpleTypeElements.getLength() > 0) {
            Element simpleTypeElement = (Element)simpleTypeElements.item(0);
            // createSimpleType may return null. The declaration then keeps no simple type.
            SimpleType simpleType = createSimpleType(schema, simpleTypeElement, prefixMap);
            if (simpleType != null)
                try { attrDecl.setSimpleType(simpleType); } catch( RuntimeException e) { dataModelCreationError(e, element, schema.getSystemId()); }
        }
    }
    private boolean isQNameDecl(XMLSchema schema, Element element) {
        boolean qNameDecl = false;
        XBRLValidator vldr = XBRLUtils.getValidator(schema);
        if (vldr != null) {
            QName typeOrBaseQName = XMLUtils.getTypeOrBaseType(element);
            if ( typeOrBaseQName != null) {
                int primTypeID = vldr.getPrimitiveType(typeOrBaseQName.getNamespaceURI(), typeOrBaseQName.getLocalName());
                // True only when a validator exists, the element's type or base type resolves, and
                // the validator's primitive type ID for that name is 5. Any other case yields
                // false.
                qNameDecl = primTypeID == 5;
            }
        }
        return qNameDecl;
    }
    private void reportError_ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED(XMLSchema schema, Element sourceNode)
        throws XBRLProcessorException {
        String schemaName = schema.getSystemId();
        String props[] = new String[0];
        Object objs[] = { sourceNode };
        // The props array is empty. The source element is the only object passed with the error,
        // and the line and column are -1.
        XBRLProcessorException ex = new XBRLProcessorException(12819, props, objs, null, schemaName, -1, -1);
        errHandler.error(ex);
    }

    /*------------
     *  SimpleType-related construction
     */
    /**
     * Builds <code>@simpleType</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedSimpleTypes(XMLSchema schema, Document doc, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        NodeList simpleTypeElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "simpleType");
        int numofSimpleTypes = simpleTypeElements.getLength();
        for (int i=0; i<numofSimpleTypes; i++) {
            Element simpleTypeElement = (Element)simpleTypeElements.item(i);
            /* Build a skeletal model of a simple type */
            SimpleType simpleType = createSimpleType(schema, simpleTypeElement, prefixMap);
            /* Add a simple type to schema, when it is successfully created */
            if (simpleType != null) {
                try {
                    schema.addSimpleType(simpleType);
                } catch (XBRLDataException e) {
                    dataModelCreationError(e, simpleTypeElement, schema.getSystemId());
                    // Duplicated type name: add the type again without a name.
                    if (XBRLUtils.isTypeNameDuplicated(e)) {
                        // A duplicated name is reported first, then the type is re-added without a
                        // name. The definition stays in the schema instead of being dropped. A
                        // second failure is only reported. Any other XBRLDataException leaves the
                        // type out of the schema.
                        simpleType.setName(null);
                        try {
                            schema.addSimpleType(simpleType);
                        } catch (XBRLDataException e2) {
                            dataModelCreationError(e2, simpleTypeElement, schema.getSystemId());
                        }
                    }
                }
            }
        }
    }

    /*------------
     *  ComplexType-related object construction
     */
    /**
     * Builds <code>@contentType</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedContentTypes(XMLSchema schema, Document doc, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        NodeList complexTypeElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "complexType");
        int numofContentTypes = complexTypeElements.getLength();
        for (int i=0; i<numofContentTypes; i++) {
            Element element = (Element)complexTypeElements.item(i);
            /* Build a skeletal model of a complex type */
            ContentType contentType = createContentType(schema, null, null, element, refMap, qualifVals, prefixMap);
            /* Add a ComplexType to schema, when it is successfully created */
            if (contentType != null) {
                try {
                    schema.addContentType(contentType);
                } catch (XBRLDataException e) {
                    dataModelCreationError(e, element, schema.getSystemId());
                    // Duplicated type name: add the type again without a name.
                    if (XBRLUtils.isTypeNameDuplicated(e)) {
                        // Same recovery as for simple types: report the duplicate, then keep the
                        // content type nameless. Any other add failure drops it.
                        contentType.setName(null);
                        try {
                            schema.addContentType(contentType);
                        } catch (XBRLDataException e2) {
                            dataModelCreationError(e2, element, schema.getSystemId());
                        }
                    }
                }
            }
        }
    }

    /*-------------
     * GroupDecl-related object construction
     */
    /**
     * Builds <code>xs:group</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedGroupDecls(XMLSchema schema, Document doc, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        NodeList groupDeclElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "group");
        int numofGroupDecls = groupDeclElements.getLength();
        for (int i=0; i<numofGroupDecls; i++) {
            Element groupDeclElement = (Element)groupDeclElements.item(i);
            /* Build a skeletal model of a group declaration */
            embedGroupDecl(schema, groupDeclElement, refMap, qualifVals, prefixMap);
        }
    }
    /**
     * Builds an <code>xs:group</code>
     * object as a member of <code>schema</code> from the content of
     * <code>element</code>, and adds the object to <code>schema</code>.
     */
    private void embedGroupDecl(XMLSchema schema, Element element, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        GroupDecl groupDecl = schema.createGroupDecl();
        try {
            // As with attribute declarations, the group is placed in the schema before its name
            // and content are set. A failed add is reported, and the rest still runs if that
            // returns.
            schema.addGroupDecl(groupDecl);
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        embedName(groupDecl, element);
        embedAnnotations(groupDecl, element, prefixMap);
        // Check child xs:all or xs:choice or xs:sequence
        NodeList childen = element.getChildNodes();
        int numofChildren = childen.getLength();
        for (int i=0; i<numofChildren; i++) {
            Node child = childen.item(i);
            String childURI = child.getNamespaceURI();
            String childName = child.getLocalName();
            // Text, comment and processing-instruction nodes have no namespace or local name. This
            // test filters them out before the cast to Element. Children outside the XML Schema
            // namespace are ignored.
            if (childURI != null && childName != null && XBRLStringManager.isXmlSchemaNsURI(childURI)) {
                Element childElement = (Element) child ;
                String childLocalName = childElement.getLocalName() ;
                // Only the first choice, sequence or all child is embedded. Once the group has a
                // model group, later ones fail the null check and are skipped without an error.
                if (groupDecl.getModelGroup() == null && childLocalName.equals("choice")) {
                    embedComplexContent_modelGroup(schema, groupDecl, schema.createChoice(), childElement, refMap, qualifVals, prefixMap);
                }
                else if (groupDecl.getModelGroup() == null && childLocalName.equals("sequence")) {
                    embedComplexContent_modelGroup(schema, groupDecl, schema.createSequence(), childElement, refMap, qualifVals, prefixMap);
                }
                else if (groupDecl.getModelGroup() == null && childLocalName.equals("all")) {
                    embedComplexContent_modelGroup(schema, groupDecl, schema.createAll(), childElement, refMap, qualifVals, prefixMap);
                }
            }
        }
    }
    private void embedName(GroupDecl groupDecl, Element element) throws XBRLProcessorException, UnsupportedEncodingException {
        String str_Name = XMLUtils.getAttribute(element, "name");

        // A top-level xs:group must carry @name. When it is missing the error is reported and the
        // group keeps no name.
        if (str_Name == null) {
            // ref in group definition (str_Name == null) is not allowed.
            reportError_ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED(groupDecl, element);
        }
        if( str_Name != null) {
            try {
                groupDecl.setName(str_Name);
            } catch (RuntimeException e) {
                dataModelCreationError(e, element, groupDecl.getOwnerXMLSchema().getSystemId());
            }
        }
    }
    private void reportError_ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED(GroupDecl decl, Element sourceNode)
        throws XBRLProcessorException {
        String schemaName = decl.getOwnerXMLSchema().getSystemId();
        String props[] = new String[0];
        Object objs[] = { sourceNode };
        XBRLProcessorException ex = new XBRLProcessorException(12343, props, objs, null, schemaName, -1, -1);
        errHandler.error(ex);
    }

    /*-------------
     * AttrGroupDecl-related object construction
     */
    /**
     * Builds <code>xs:attributeGroup</code> objects which are members of <code>schema</code>
     * from the content of <code>document</code>, and adds them to <code>schema</code>.
     */
    private void embedAttrGroupDecls(XMLSchema schema, Document doc, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException, XBRLProcessorException {
        NodeList attrGroupDeclElements = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(), "http://www.w3.org/2001/XMLSchema", "attributeGroup");
        int numofAttrGroupDecls = attrGroupDeclElements.getLength();
        for (int i=0; i<numofAttrGroupDecls; i++) {
            Element attrGroupDeclElement = (Element)attrGroupDeclElements.item(i);
            /* Build a skeletal model of a attribute group declaration */
            embedAttrGroupDecl(schema, attrGroupDeclElement, refMap, qualifVals, prefixMap);
        }
    }
    /**
     * Builds an <code>xs:attributeGroup</code> object as a member of <code>schema</code>
     * from the content of <code>element</code>, and adds the object to <code>schema</code>.
     */
    private void embedAttrGroupDecl(XMLSchema schema, Element element, RefToQNameMap refMap, Map qualifVals, XBRLDocToDupPrefixSetMap prefixMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException,
               UnsupportedEncodingException {
        AttrGroupDecl attrGroupDecl = schema.createAttrGroupDecl();
        try {
            schema.addAttrGroupDecl(attrGroupDecl);
        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
        embedName(attrGroupDecl, element);
        embedAnnotations(attrGroupDecl, element, prefixMap);
        NodeList children = element.getChildNodes();
        int numofChildren = children.getLength();
        for (int i=0; i<numofChildren; i++) {
            Node child = children.item(i);
            String childURI = child.getNamespaceURI();
            String childName = child.getLocalName();
            if (childURI != null && childName != null && XBRLStringManager.isXmlSchemaNsURI(childURI)) {
                Element childElement = (Element)child;
                String childLocalName = childElement.getLocalName();
                // Only the first anyAttribute is kept, because setAnyAttr makes getAnyAttr
                // non-null. Further anyAttribute children fall through to the name tests below and
                // are ignored.
                if (attrGroupDecl.getAnyAttr() == null && childLocalName.equals("anyAttribute")) {
                    AnyAttr anyAttr = schema.createAnyAttr();
                    try {
                        attrGroupDecl.setAnyAttr(anyAttr);
                        embedAnyAttribute_sub(schema, anyAttr, childElement);
                    } catch (RuntimeException e) {
                        dataModelCreationError(e, element, schema.getSystemId());
                    }
                } else if (childLocalName.equals("attribute")) {
                    AttrDecl attrDecl = schema.createAttrDecl();
                    try {
                        attrGroupDecl.addAttrDecl(attrDecl);
                        // A RuntimeException from filling in the nested attribute is caught here
                        // too. It is reported against the attributeGroup element, not the child.
                        // Checked exceptions still propagate.
                        embedAttrDecl(schema, attrDecl, childElement, prefixMap);
                    } catch (RuntimeException e) {
                        dataModelCreationError(e, element, schema.getSystemId());
                    }
                } else if (childLocalName.equals("attributeGroup")) {
                    embedAttrGroupRef(schema, attrGroupDecl, childElement, refMap, qualifVals);
                }
            }
        }
    }
    private void embedName(AttrGroupDecl attrGroupDecl, Element element)
        throws XBRLProcessorException, UnsupportedEncodingException {
        String str_Name = XMLUtils.getAttribute(element, "name");

        // A top-level xs:attributeGroup must carry @name. When it is missing the error is reported
        // and the declaration keeps no name.
        if (str_Name == null) {
            // ref in attribute group definition (str_Name == null) is not allowed.
            reportError_ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED(attrGroupDecl, element);
        }
        if( str_Name != null) {
            try {
                attrGroupDecl.setName(str_Name);
            } catch (RuntimeException e) {
                dataModelCreationError(e, element, attrGroupDecl.getOwnerXMLSchema().getSystemId());
            }
        }
    }
    private void reportError_ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED(AttrGroupDecl decl, Element sourceNode)
        throws XBRLProcessorException {
        String schemaName = decl.getOwnerXMLSchema().getSystemId();
        String props[] = new String[0];
        Object objs[] = { sourceNode };
        XBRLProcessorException ex = new XBRLProcessorException(12345, props, objs, null, schemaName, -1, -1);
        errHandler.error(ex);
    }

    private void embedAttrGroupRef(XMLSchema schema, AttrGroupDecl attrGrouop, Element element, RefToQNameMap refMap, Map qualifVals)
        throws XBRLProcessorException {
        AttrGroupRef attrGroupRef = schema.createAttrGroupRef();
        String str_Ref = Utils.trim(element.getAttribute("ref"));
        String ref_Local = XMLUtils.getLocalName(str_Ref);
        String prefix_Ref = XMLUtils.getNamespacePrefix(str_Ref);
        // Unlike attribute refs, an unresolved prefix leaves the URI as an empty string, not null.
        // The prefix is still registered, and the reference is still recorded below with that
        // empty URI.
        String uri_Ref = (ref_Local.length() > 0) ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix_Ref)) : "";
        if (uri_Ref.length() == 0 && ref_Local.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Ref);
        registNamespacePrefix(schema, element, prefix_Ref, uri_Ref);
        attrGrouop.addAttrGroupRef(attrGroupRef);
        // The reference is keyed to its QName in refMap and to its source element in qualifVals.
        // Both entries are made even when the ref is empty or its prefix did not resolve.
        refMap.putQName(attrGroupRef, uri_Ref, ref_Local);
        qualifVals.put(attrGroupRef, element);
    }
    private void embedAttrGroupRef(XMLSchema schema, ContentType contentType, Element element, RefToQNameMap refMap, Map qualifVals)
        throws XBRLProcessorException {
        AttrGroupRef attrGroupRef = schema.createAttrGroupRef();
        String str_Ref = Utils.trim(element.getAttribute("ref"));
        String ref_Local = XMLUtils.getLocalName(str_Ref);
        String prefix_Ref = XMLUtils.getNamespacePrefix(str_Ref);
        // Same handling as the attribute-group overload. An unresolved prefix yields an empty URI,
        // which is still registered and recorded.
        String uri_Ref = (ref_Local.length() > 0) ? Utils.getNonNullString(XMLUtils.getNamespaceURI(element, prefix_Ref)) : "";
        if (uri_Ref.length() == 0 && ref_Local.length() > 0)
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix_Ref);
        registNamespacePrefix(schema, element, prefix_Ref, uri_Ref);
        // The reference is attached to the content type before the lookup entries are stored.
        contentType.addAttrGroupRef(attrGroupRef);
        refMap.putQName(attrGroupRef, uri_Ref, ref_Local);
        qualifVals.put(attrGroupRef, element);
    }

}
