package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the taxonomy data model from XML Schema DOM elements such as facets, content models,
 * particles and wildcards. Problems are sent to errHandler, and a RuntimeException from a model
 * setter is handed to dataModelCreationError, so one bad attribute does not abort the rest of the
 * element.
 */
public final class XMLSchemaProcessor extends ProcessorBase {

    // Creates the facet object for a facet element (minExclusive, pattern, enumeration, ...).
    private Facet createFacet(
            XMLSchema schema,
            Element element,
            boolean checkPrefix,
            XBRLDocToDupPrefixSetMap dupPrefixMap)
            throws XBRLProcessorException {

        // Duplicate prefix set
        Set prefixSet = dupPrefixMap.get(schema);

        // Attributes
        String value = element.getAttribute("value");
        String fixed = XMLUtils.getAttribute(element, "fixed");
        String id = XMLUtils.getAttribute(element, "id");

        Facet facet = null;
        String localName = XMLUtils.getLocalName(element);

        if (localName.equals("minExclusive")) {
            MinExclusive f = schema.createMinExclusive();
            if (fixed != null) {
                // Only the exact string "true" sets fixed. Any other present value, including
                // surrounding spaces, sets it to false. An absent attribute leaves the facet's
                // default.
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("minInclusive")) {
            MinInclusive f = schema.createMinInclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("maxExclusive")) {
            MaxExclusive f = schema.createMaxExclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("maxInclusive")) {
            MaxInclusive f = schema.createMaxInclusive();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("totalDigits")) {
            TotalDigits f = schema.createTotalDigits();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("fractionDigits")) {
            FractionDigits f = schema.createFractionDigits();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("length")) {
            Length f = schema.createLength();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("minLength")) {
            MinLength f = schema.createMinLength();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("maxLength")) {
            MaxLength f = schema.createMaxLength();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("enumeration")) {
            // The enumeration value goes through prefix rewriting only when checkPrefix is set or
            // a QName resolver exists. Otherwise it is stored exactly as written. Enumeration and
            // pattern facets take no fixed attribute.
            if (checkPrefix || m_qNameResolver != null) {
                value = XBRLUtils.changePrefixIfNeeded(
                        schema,
                        element,
                        "",
                        "value",
                        value,
                        checkPrefix,
                        prefixSet,
                        null,
                        errHandler,
                        m_qNameResolver);
            }
            facet = schema.createEnumeration();

        } else if (localName.equals("whiteSpace")) {
            WhiteSpace f = schema.createWhiteSpace();
            if (fixed != null) {
                f.setFixed(fixed.equals("true"));
            }
            facet = f;

        } else if (localName.equals("pattern")) {
            facet = schema.createPattern();
        }

        // Set contents
        if (facet != null) {

            // Value
            try {
                // A rejected value is passed to dataModelCreationError, and the facet is still
                // returned, with the id applied if one is present.
                facet.setValue(value);

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }

            // Optional id
            if (id != null) {
                try {
                    facet.setId(id);

                } catch (RuntimeException e) {
                    dataModelCreationError(e, element, schema.getSystemId());
                }
            }
        }

        // The result is null for an element whose local name is not one of the facets handled
        // above, so callers must check it.
        return facet;
    }

    private void embedBaseAttribute(
            XMLSchema schema, ContentType contentType, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // base
        String base = element.getAttribute("base");

        // Process attributes
        base = Utils.trim(base);

        // ns holds the local part of the base QName and prefix holds its prefix. For example,
        // base="xbrli:monetaryItemType" gives ns "monetaryItemType" and prefix "xbrli". An empty
        // base leaves both the model and the error handler untouched.
        String ns = XMLUtils.getLocalName(base);
        String prefix = XMLUtils.getNamespacePrefix(base);
        String uri = ns.length() > 0 ? XMLUtils.getNamespaceURI(element, prefix) : null;
        // A prefix that resolves to an empty URI is treated the same as one with no declaration.
        if (uri != null && uri.length() == 0) {
            uri = null;
        }

        // Check for error
        if (ns.length() != 0 && uri == null) {
            // The missing declaration is reported, but processing continues. setBase is still
            // called with a null URI and the local name, and whether processing stops depends on
            // errHandler.
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        // Change values
        if (ns.length() > 0) {
            if (uri != null) {
                uri = Utils.intern(uri);
            }

            // Set up
            try {
                contentType.setBase(uri, Utils.intern(ns));

                if (uri != null) {
                    // The prefix is recorded only when it resolved to a URI, and only after
                    // setBase succeeded.
                    registNamespacePrefix(schema, element, prefix, uri);
                }

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }

    // Reads the mixed attribute of a complexType element
    private void embedMixedAttributeOfComplexType(
            XMLSchema schema, ComplexContent complexContent, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // mixed
        String mixed = Utils.trim(element.getAttribute("mixed"));

        // Change value
        if (mixed.length() > 0) {

            // Set up
            try {
                complexContent.setMixedOfComplexType("true".equals(mixed));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }

    // Reads the mixed attribute of a complexContent element
    private void embedMixedAttributeOfComplexContent(
            XMLSchema schema, ComplexContent complexContent, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // mixed
        String mixed = Utils.trim(element.getAttribute("mixed"));

        // Change value
        if (mixed.length() > 0) {

            // Set up
            try {
                complexContent.setMixedOfComplexContent("true".equals(mixed));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }

    /**
     * This mirrors the ContentType overload line for line, differing only in the target of
     * setBase, so a change to one must be made to both.
     */
    private void embedBaseAttribute(XMLSchema schema, SimpleType simpleType, Element element)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // base
        String base = element.getAttribute("base");

        // Process attributes
        base = Utils.trim(base);

        String ns = XMLUtils.getLocalName(base);
        String prefix = XMLUtils.getNamespacePrefix(base);
        String uri = ns.length() > 0 ? XMLUtils.getNamespaceURI(element, prefix) : null;
        if (uri != null && uri.length() == 0) {
            uri = null;
        }

        // Check for error
        if (ns.length() != 0 && uri == null) {
            reportError_ERROR_NO_NAMESPACE_DECL(schema, element, prefix);
        }

        // Change values
        if (ns.length() > 0) {
            if (uri != null) {
                uri = Utils.intern(uri);
            }

            // Set up
            try {
                simpleType.setBase(uri, Utils.intern(ns));

                if (uri != null) {
                    registNamespacePrefix(schema, element, prefix, uri);
                }

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }

    private void embedAnyAttribute(XMLSchema schema, ContentType contentType, Element element)
            throws XBRLProcessorException {

        // The AnyAttr is attached to the content type before its attributes are read, so it stays
        // attached even when setting namespace or processContents fails.
        AnyAttr attr = schema.createAnyAttr();
        contentType.setAnyAttr(attr);

        embedAnyAttribute_sub(schema, attr, element);
    }

    private void embedAnyAttribute_sub(XMLSchema schema, AnyAttr attr, Element element)
            throws XBRLProcessorException {

        // any
        String namespace = XMLUtils.getAttribute(element, "namespace");
        String processContents = XMLUtils.getAttribute(element, "processContents");

        // Change values
        if (namespace != null) {
            try {
                attr.setNamespace(Utils.intern(namespace));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }

        if (processContents != null) {
            try {
                attr.setProcessContents(Utils.intern(processContents));

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }

    private void embedComplexContent(
            XMLSchema schema,
            ComplexContent complexContent,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap,
            boolean hasBaseAttribute)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // base
        if (hasBaseAttribute) {
            // The base attribute is read first, and only when the caller says the element carries
            // one.
            embedBaseAttribute(schema, complexContent, element);
        }

        // Parse child elements
        NodeList list = element.getChildNodes();
        int len = list.getLength();
        for (int i = 0; i < len; i++) {
            Node child = list.item(i);
            // Text, comments and elements from other namespaces have a null namespace or local
            // name, or fail the schema-namespace test, so they are skipped. Only element children
            // pass, which makes the cast below hold.
            if (child.getNamespaceURI() == null
                    || child.getLocalName() == null
                    || !XBRLStringManager.isXmlSchemaNsURI(child.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) child;
            String localName = e.getLocalName();

            // Only the first choice, sequence or all is used. Once setModelGroup has run for it,
            // getModelGroup is non-null and later content-model children fall through the chain
            // unprocessed.
            if (complexContent.getModelGroup() == null && localName.equals("choice")) {

                // Choice
                ModelGroup choice = schema.createChoice();
                embedComplexContent_modelGroup(
                        schema, complexContent, choice, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (complexContent.getModelGroup() == null && localName.equals("sequence")) {

                // Sequence
                ModelGroup sequence = schema.createSequence();
                embedComplexContent_modelGroup(
                        schema, complexContent, sequence, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (complexContent.getModelGroup() == null && localName.equals("all")) {

                // All
                ModelGroup all = schema.createAll();
                embedComplexContent_modelGroup(
                        schema, complexContent, all, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (complexContent.getGroupRef() == null && localName.equals("group")) {

                // Group ref
                embedComplexContent_groupRef(
                        schema, complexContent, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("attribute")) {

                // Attribute decl or ref
                addAttrDecl(schema, complexContent, e, prefixMap);

            } else if (complexContent.getAnyAttr() == null && localName.equals("anyAttribute")) {

                // anyAttribute
                embedAnyAttribute(schema, complexContent, e);

            } else if (localName.equals("attributeGroup")) {

                // Attribute group
                embedAttrGroupRef(
                        schema, complexContent, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("annotation")) {

                // Annotation
                continue;
            }
        }
    }

    private void embedParticleAttributes(
            XMLSchema schema, Particle particle, Element element, boolean isAll)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Occurrence
        String minOccurs = XMLUtils.getAttribute(element, "minOccurs");
        String maxOccurs = XMLUtils.getAttribute(element, "maxOccurs");
        int minO = 1;
        int maxO = 1;

        try {
            // A value that fails to parse is reported, then treated as if the attribute were
            // absent. minO falls back to 1 for the later checks, and the particle's own minOccurs
            // is left untouched.
            minO = minOccurs != null ? Integer.parseInt(minOccurs) : 1;

        } catch (NumberFormatException e) {
            reportError_ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(schema, element);
            minO = 1;
            minOccurs = null;
        }
        try {
            // "unbounded" is stored as -1, so every later comparison must treat -1 as the
            // unbounded sentinel rather than as a count.
            maxO =
                    maxOccurs != null
                            ? maxOccurs.equals("unbounded") ? -1 : Integer.parseInt(maxOccurs)
                            : 1;

        } catch (NumberFormatException e) {
            reportError_ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(schema, element);
            maxO = 1;
            maxOccurs = null;
        }

        // This check runs before the "all" resets below, so it compares the values as parsed, with
        // -1 meaning unbounded. For example, minOccurs="3" and maxOccurs="2" report this error,
        // but both values are still stored on the particle.
        if (maxO != -1 && minO > maxO) {
            reportError_ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS(schema, element);
        }
        // Inside an "all" group, minOccurs must be 0 or 1 and maxOccurs must be 0 or 1. An
        // unbounded maxOccurs (-1) fails the second test and is reset. A reset value is reported
        // and dropped, so the particle keeps its default.
        if (isAll) {
            if (minO != 0 && minO != 1) {
                reportError_ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL(schema, element);
                minO = 1;
                minOccurs = null;
            }
            if (maxO != 0 && maxO != 1) {
                reportError_ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL(schema, element);
                maxO = 1;
                maxOccurs = null;
            }
        }

        // Set up
        if (minOccurs != null) {
            try {
                particle.setMinOccurs(minO);

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
        if (maxOccurs != null) {
            try {
                particle.setMaxOccurs(maxO);

            } catch (RuntimeException e) {
                dataModelCreationError(e, element, schema.getSystemId());
            }
        }
    }

    private void reportError_ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        // Every occurrence error carries no message parameters. The offending element is passed as
        // the context object, along with the schema's system id.
        XBRLProcessorException e = new XBRLProcessorException(
                12840,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }
    private void reportError_ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                12841,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }
    private void reportError_ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                12818,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }
    private void reportError_ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                12820,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }
    private void reportError_ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL(
            XMLSchema schema,
            Element x)
            throws XBRLProcessorException {
        String systemID = schema.getSystemId();
        String[] params = new String[0];
        Object[] objects = new Object[] {x};
        XBRLProcessorException e = new XBRLProcessorException(
                12821,
                params,
                objects,
                null,
                systemID,
                -1,
                -1);
        errHandler.error(e);
    }

    // Process child elements
    private void embedComplexContent_modelGroup(
            XMLSchema schema,
            ComplexContent complexContent,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Particle attributes
        embedParticleAttributes(schema, modelGroup, element, false);

        // Model group
        embedComplexContent_sub(schema, modelGroup, element, map, qNameToAnnotatedSchemaMap, prefixMap);

        // The model group is set only after its particles are filled in. This is also what makes
        // getModelGroup() non-null and stop further content-model children in embedComplexContent.
        complexContent.setModelGroup(modelGroup);
    }

    // Process child elements
    private void embedComplexContent_modelGroup(
            XMLSchema schema,
            GroupDecl groupDecl,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Particle attributes
        embedParticleAttributes(schema, modelGroup, element, false);

        // Model group
        embedComplexContent_sub(schema, modelGroup, element, map, qNameToAnnotatedSchemaMap, prefixMap);

        groupDecl.setModelGroup(modelGroup);
    }

    // Process child elements
    private void embedComplexContent_sub(
            XMLSchema schema,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws XBRLProcessorException,
                    NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException {

        // Parse child elements
        NodeList list = element.getChildNodes();
        int len = list.getLength();
        for (int i = 0; i < len; i++) {
            Node child = list.item(i);
            if (child.getNamespaceURI() == null
                    || child.getLocalName() == null
                    || !XBRLStringManager.isXmlSchemaNsURI(child.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) child;
            String localName = e.getLocalName();

            // Nested groups accept choice and sequence but not "all". An "all" child here matches
            // no branch and is ignored, as is any other unrecognised name.
            if (localName.equals("choice")) {

                // Choice
                ModelGroup choice = schema.createChoice();
                embedComplexContent_modelGroup(
                        schema, modelGroup, choice, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (localName.equals("sequence")) {

                // Sequence
                ModelGroup sequence = schema.createSequence();
                embedComplexContent_modelGroup(
                        schema, modelGroup, sequence, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (localName.equals("element")) {

                // Element decl or ref
                embedComplexContent_element(
                        schema, modelGroup, e, map, qNameToAnnotatedSchemaMap, prefixMap);

            } else if (localName.equals("any")) {

                // Any
                embedComplexContent_any(schema, modelGroup, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("group")) {

                // Group ref
                embedComplexContent_groupRef(schema, modelGroup, e, map, qNameToAnnotatedSchemaMap);

            } else if (localName.equals("annotation")) {

                // Annotation
                continue;
            }
        }
    }

    // Process child elements
    private void embedComplexContent_modelGroup(
            XMLSchema schema,
            ModelGroup parentGroup,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {

        // Particle attributes (particle type 3 is an "all" group)
        embedParticleAttributes(schema, modelGroup, element,
                                 parentGroup.getParticleType() == 3);

        // Model group
        embedComplexContent_sub(schema, modelGroup, element, map, qNameToAnnotatedSchemaMap, prefixMap);

        try {
            // The group is attached only after its children have been read, so the parent receives
            // a complete particle. A failure while attaching it is routed to
            // dataModelCreationError.
            parentGroup.addParticle(modelGroup);

        } catch (RuntimeException e) {
            dataModelCreationError(e, element, schema.getSystemId());
        }
    }

    // Element declaration or reference inside a model group
    private void embedComplexContent_element(
            XMLSchema schema,
            ModelGroup modelGroup,
            Element element,
            RefToQNameMap map,
            Map qNameToAnnotatedSchemaMap,
            XBRLDocToDupPrefixSetMap prefixMap)
            throws NumberFormatException,
                    NullPointerException,
                    IndexOutOfBoundsException,
                    UnsupportedEncodingException,
                    XBRLProcessorException {
        // name/ref
        String name = Utils.trim(element.getAttribute("name"));
        String ref = Utils.trim(element.getAttribute("ref"));

        // name takes precedence over ref when both are given. When both are empty after trimming,
        // the element adds nothing to the group.
        if (name.length() > 0) {

            // Element decl
            embedComplexContent_elementDecl(
                    schema, modelGroup, element, name, map, qNameToAnnotatedSchemaMap, prefixMap);

        } else if (ref.length() > 0) {

            // Element ref
            embedComplexContent_elementRef(
                    schema, modelGroup, element, ref, map, qNameToAnnotatedSchemaMap);
        }
    }

}
