/*
 * Builds an XSCSchema component from the SAX events of a schema element, then finishes it by
 * linking included, imported and redefined schemas, resolving deferred references and checking the
 * complete component set. create reads and validates the element's attributes into the shared
 * XMLSchemaParsingContext. startElement hands each top-level child either to a cached factory for
 * its kind or to the include, import and redefine factories. poped, the callback from the handler
 * stack, runs the post-processing in a fixed order. Most problems are reported through the
 * parser's OnError with a numeric code rather than thrown, and restriction checks first reduce
 * particle trees with ignoredPointlessness, then dispatch on term kinds in
 * isValidationRestrictedParticle.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Instances can be reused: child factories are created on first need and only reset after that,
 * while reset(context) clears the per-schema fields. create must run before startElement or poped
 * do anything, since both return at once while m_schema is null.
 */
public class XSCSchemaFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
    protected static final String W3C_2001_SCHEMA_FOR_SCHEMA_LOCATION = "http://www.w3.org/2001/XMLSchema.xsd";
    /**
     * The three content states held in m_contentExist; startElement writes the literals 1 and 2
     * rather than these names.
     */
    protected static final int CONTENT_NOT_SPECIFIED = 0;
    protected static final int CONTENT_SCHEMA = 1;
    protected static final int CONTENT_COMPONENT = 2;
    protected XSCSchema m_parent;
    /**
     * The schema under construction; null after construction and after reset, which turns
     * startElement and poped into no-ops until create runs.
     */
    protected XSCSchema m_schema = null;
    protected XMLSchemaParsingContext m_context;
    protected String m_elemName;
    /**
     * Id value kept from checkIdAttribute; it is copied onto the schema at the end of
     * checkAttributes.
     */
    protected String m_idValue = null;
    /**
     * Attributes of the schema element whose namespace is neither empty nor the XML Schema
     * namespace, created only when the first one appears; xml:lang lands here too, because its
     * namespace is non-empty.
     */
    protected AttributesImpl m_nonSchemaNsAttributes = null;
    /**
     * Ordering guard for startElement: include, redefine and import are accepted only while this
     * is at most 1, so once a component has set it to 2 any later one is reported with code 6021
     * and its content is skipped.
     */
    protected int m_contentExist = 0;
    protected XSCAnnotationFactory m_annotationFactory = null;
    /**
     * Copy of the schema element's attributes, kept only when there is at least one, so that
     * annotation children can be built with the enclosing element's attributes.
     */
    protected AttributesImpl m_attributes = null;
    /**
     * Per-kind factories, each created on the first matching child and reset before every later
     * use, so one instance serves every occurrence of that kind in this schema.
     */
    protected XSCAttributeDeclarationFactory m_attributeFactory = null;
    protected XSCAttributeGroupDefinitionFactory m_attributeGroupFactory = null;
    protected XSCComplexTypeDefinitionFactory m_complexTypeFactory = null;
    protected XSCElementDeclarationFactory m_elementFactory = null;
    protected XSCModelGroupDefinitionFactory m_modelGroupDefFactory = null;
    protected XSCNotationDeclarationFactory m_notationFactory = null;
    protected XSCSimpleTypeDefinitionFactory m_simpleTypeFactory = null;
    protected XMLSchemaParser m_parser = null;
    protected XSCIncludeSchemaFactory m_includeFactory = null;
    protected XSCRedefineSchemaFactory m_redefineFactory = null;
    protected XSCImportSchemaFactory m_importFactory = null;
    /**
     * Raw strings of attributeFormDefault, blockDefault, elementFormDefault, finalDefault and
     * version as gathered by checkAttributes; create validates each non-null one afterwards and
     * writes the result into the context.
     */
    protected String m_attrDefault = null;
    protected String m_blockDefault = null;
    protected String m_elemDefault = null;
    protected String m_finalDefault = null;
    /**
     * Index of the target namespace in m_namespaceNames; 0 means no usable targetNamespace, either
     * absent or empty.
     */
    protected int m_namespace = 0;
    protected String m_version = null;
    /**
     * Shared list that interns namespace names; create maps m_namespace back to its string through
     * it.
     */
    protected final NamespaceNameList m_namespaceNames;

    /**
     * Only the namespace list is supplied here; the parsing context arrives through create, so no
     * method that reads m_context can run before create.
     */
    public XSCSchemaFactory(NamespaceNameList namespaceNames) {
        this.m_elemName = "schema";
        this.m_namespaceNames = namespaceNames;
    }

    /**
     * m_context and m_schema must be set before checkAttributes, because it reports through
     * m_context and stores the id and foreign attributes on m_schema. That pass only gathers raw
     * values; the checks that follow validate them and write defaults into the context, so their
     * errors come after any that checkAttributes reported.
     */
    public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent) throws SAXException {
        this.m_context = context;
        // Pushing this factory onto the reader's handler stack is what routes the schema element's
        // children to startElement and later leads to poped.
        this.push(context.m_reader, this);
        // A new schema per create call, built on the context's namespace name list and attached to
        // the context's schema pool, where poped later registers it.
        this.m_schema = new XSCSchema(context.namespaceNameList);
        this.m_schema.setSchemaPool(context.m_schemaPool);
        // The schema is its own root and has no enclosing component.
        this.m_schema.setRoot(this.m_schema, null);
        // The system id is the resource the parser is currently reading; poped uses it as the
        // location when adding the schema to the pool.
        this.m_schema.setSystemId(this.m_context.m_parser.m_schemaResourceURI);
        // Attributes are read before anything else, since the target namespace and the default
        // strings used below only exist after this pass.
        this.checkAttributes(attributes, "schema", context);
        if (attributes.getLength() > 0) {
            this.m_attributes = new AttributesImpl(attributes);
        }

        // The target namespace goes into the context as well as onto the schema, so the child
        // factories called from startElement can read it while building components.
        if (this.m_namespace != 0) {
            context.m_targetNamespace = (String)this.m_namespaceNames.get(this.m_namespace);
            this.m_schema.setTargetNamespace((String)this.m_namespaceNames.get(this.m_namespace));
        }

        // Each default is checked only when the attribute was present; an absent one leaves the
        // context's current value as it is.
        if (this.m_attrDefault != null) {
            this.checkAttributeFormDefaultAttribute(this.m_attrDefault);
        }

        if (this.m_blockDefault != null) {
            this.checkBlockDefaultAttribute(this.m_blockDefault);
        }

        if (this.m_elemDefault != null) {
            this.checkElementFormDefaultAttribute(this.m_elemDefault);
        }

        if (this.m_finalDefault != null) {
            this.checkFinalDefaultAttribute(this.m_finalDefault);
        }

        if (this.m_version != null) {
            this.checkVersionAttribute(this.m_version);
        }

        // xml:lang is looked up by namespace and name; checkAttributes has already stored it among
        // the non-schema-namespace attributes, so here it is only validated.
        String lang = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        if (lang != null) {
            this.checkLangAttribute(lang, attributes);
        }

        // m_root is what resolveXMLSchemaComponent later resolves the pending references against.
        this.m_context.m_root = this.m_schema;
        return this.m_schema;
    }

    /**
     * Sorts each attribute by namespace: those in the XML Schema namespace are always rejected
     * with 5929, unqualified ones are matched against six known local names with any other name
     * also reported as 5929, and all remaining namespaces are collected. An attribute whose URI is
     * null is skipped entirely. Only targetNamespace and id are validated in this pass.
     */
    protected final void checkAttributes(Attributes attributes, String elemName, XMLSchemaParsingContext context) throws SAXException {
        int n = attributes.getLength();

        int i;
        for(i = 0; i < n; ++i) {
            String uri = attributes.getURI(i);
            String localName;
            if (uri != null) {
                if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                    this.m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i), elemName}, this.m_context.m_locator);
                } else if (uri.equals("")) {
                    localName = attributes.getLocalName(i);
                    if (localName.equals("attributeFormDefault")) {
                        this.m_attrDefault = attributes.getValue(i);
                    } else if (localName.equals("blockDefault")) {
                        this.m_blockDefault = attributes.getValue(i);
                    } else if (localName.equals("elementFormDefault")) {
                        this.m_elemDefault = attributes.getValue(i);
                    } else if (localName.equals("finalDefault")) {
                        this.m_finalDefault = attributes.getValue(i);
                    } else if (localName.equals("id")) {
                        // checkIdAttribute receives the id type instance from the namespace name
                        // list; its return value replaces any earlier id, and only a non-null
                        // result reaches the schema.
                        this.m_idValue = this.m_context.checkIdAttribute(attributes.getValue(i), elemName, this.m_context.namespaceNameList.idTypeInstance);
                    } else if (localName.equals("targetNamespace")) {
                        String tns = attributes.getValue(i);
                        if (tns != null) {
                            // An empty targetNamespace is an error while the parse status is 0 and
                            // only a warning otherwise; either way m_namespace becomes 0, so
                            // create treats the schema as having no target namespace.
                            if (tns.length() == 0) {
                                if (context.m_parser.getParseStatus() == 0) {
                                    context.m_parser.OnError((short)5932, new String[]{"schema", "targetNamespace"}, context.m_locator);
                                } else {
                                    context.m_parser.OnWarning((short)4498, new String[]{"schema", "targetNamespace"}, context.m_locator);
                                }

                                this.m_namespace = 0;
                            } else {
                                // Whitespace facet 4 is applied before interning, so the index
                                // create reads back refers to the normalized string.
                                this.m_namespace = this.m_namespaceNames.intern(XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(tns, 4));
                            }
                        }
                    } else if (localName.equals("version")) {
                        this.m_version = attributes.getValue(i);
                    } else {
                        this.m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i), elemName}, this.m_context.m_locator);
                    }
                } else {
                    // Created lazily, so a schema without foreign attributes never has
                    // non-schema-namespace attributes set.
                    if (this.m_nonSchemaNsAttributes == null) {
                        this.m_nonSchemaNsAttributes = new AttributesImpl();
                    }

                    localName = attributes.getLocalName(i);
                    String qName = attributes.getQName(i);
                    String type = attributes.getType(i);
                    String value = attributes.getValue(i);
                    this.m_nonSchemaNsAttributes.addAttribute(uri, localName, qName, type, value);
                }
            }
        }

        // Both are applied after the loop, so the last id seen wins and the foreign attributes
        // reach the schema as one set.
        if (this.m_idValue != null) {
            this.m_schema.setId(this.m_idValue);
        }

        if (this.m_nonSchemaNsAttributes != null) {
            this.m_schema.setNonSchemaNsAttributes(this.m_nonSchemaNsAttributes);
        }

    }

    /**
     * Maps the exact strings qualified and unqualified to 1 and 2 in the context's attribute form
     * default. No trimming is done, so " qualified" falls through to error 6111, while an empty
     * string gets the empty-value error 5932 instead.
     */
    protected final void checkAttributeFormDefaultAttribute(String attr) throws SAXException {
        if (attr != null) {
            if (attr.equals("qualified")) {
                this.m_context.m_attributeFormDefault = 1;
            } else if (attr.equals("unqualified")) {
                this.m_context.m_attributeFormDefault = 2;
            } else if (attr.length() == 0) {
                this.m_context.m_parser.OnError((short)5932, new String[]{"schema", "attributeFormDefault"}, this.m_context.m_locator);
            } else {
                this.m_context.m_parser.OnError((short)6111, this.m_context.m_locator);
            }

        }
    }

    protected final void checkElementFormDefaultAttribute(String attr) throws SAXException {
        if (attr != null) {
            // Unlike attributeFormDefault, the value is trimmed first: " qualified " sets 1, and a
            // value of only spaces becomes empty and gets 5932.
            attr = attr.trim();
            if (attr.equals("qualified")) {
                this.m_context.m_elementFormDefault = 1;
            } else if (attr.equals("unqualified")) {
                this.m_context.m_elementFormDefault = 2;
            } else if (attr.length() == 0) {
                this.m_context.m_parser.OnError((short)5932, new String[]{"schema", "elementFormDefault"}, this.m_context.m_locator);
            } else {
                this.m_context.m_parser.OnError((short)6119, this.m_context.m_locator);
            }

        }
    }

    /**
     * Parses the whitespace-separated list into bits ORed onto the context's current blockDefault:
     * substitution 1, extension 2, restriction 4, list 8, union 16. A repeated or unknown token
     * reports 6114 and the loop goes on. For example "extension restriction" adds 2|4 = 6, while
     * "extension extension" adds 2 and reports one error.
     */
    protected final void checkBlockDefaultAttribute(String attr) throws SAXException {
        if (attr != null) {
            StringTokenizer tokens = new StringTokenizer(attr);
            int n = tokens.countTokens();
            // An empty or whitespace-only value has no tokens and leaves the context unchanged
            // without any error.
            if (n == 0) {
                return;
            }

            for(int i = 0; i < n; ++i) {
                String item = tokens.nextToken();
                if (item.equals("#all")) {
                    // #all assigns every bit, 1+2+4+8+16 = 31. With any other token present it is
                    // an error and parsing stops at once, so both "extension #all" and "#all
                    // extension" end at 31 with one 6114 error.
                    this.m_context.m_blockDefault = 31;
                    if (n > 1) {
                        this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                        return;
                    }
                } else if (item.equals("substitution")) {
                    // A bit already set means the token was listed twice, or was already present
                    // in the context, so it is reported instead of ORed again.
                    if ((this.m_context.m_blockDefault & 1) == 1) {
                        this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                    } else {
                        this.m_context.m_blockDefault |= 1;
                    }
                } else if (item.equals("extension")) {
                    if ((this.m_context.m_blockDefault & 2) == 2) {
                        this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                    } else {
                        this.m_context.m_blockDefault |= 2;
                    }
                } else if (item.equals("restriction")) {
                    if ((this.m_context.m_blockDefault & 4) == 4) {
                        this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                    } else {
                        this.m_context.m_blockDefault |= 4;
                    }
                } else if (item.equals("list")) {
                    if ((this.m_context.m_blockDefault & 8) == 8) {
                        this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                    } else {
                        this.m_context.m_blockDefault |= 8;
                    }
                } else if (item.equals("union")) {
                    if ((this.m_context.m_blockDefault & 16) == 16) {
                        this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                    } else {
                        this.m_context.m_blockDefault |= 16;
                    }
                } else {
                    this.m_context.m_parser.OnError((short)6114, this.m_context.m_locator);
                }
            }

        }
    }

    /**
     * Same scheme as checkBlockDefaultAttribute with code 6121, but substitution is not among the
     * names and counts as unknown, so #all here is 2+4+8+16 = 30.
     */
    protected final void checkFinalDefaultAttribute(String attr) throws SAXException {
        if (attr != null) {
            StringTokenizer tokens = new StringTokenizer(attr);
            int n = tokens.countTokens();
            if (n == 0) {
                return;
            }

            for(int i = 0; i < n; ++i) {
                String item = tokens.nextToken();
                if (item.equals("#all")) {
                    this.m_context.m_finalDefault = 30;
                    if (n > 1) {
                        this.m_context.m_parser.OnError((short)6121, this.m_context.m_locator);
                        return;
                    }
                } else if (item.equals("extension")) {
                    if ((this.m_context.m_finalDefault & 2) == 2) {
                        this.m_context.m_parser.OnError((short)6121, this.m_context.m_locator);
                    } else {
                        this.m_context.m_finalDefault |= 2;
                    }
                } else if (item.equals("restriction")) {
                    if ((this.m_context.m_finalDefault & 4) == 4) {
                        this.m_context.m_parser.OnError((short)6121, this.m_context.m_locator);
                    } else {
                        this.m_context.m_finalDefault |= 4;
                    }
                } else if (item.equals("list")) {
                    if ((this.m_context.m_finalDefault & 8) == 8) {
                        this.m_context.m_parser.OnError((short)6121, this.m_context.m_locator);
                    } else {
                        this.m_context.m_finalDefault |= 8;
                    }
                } else if (item.equals("union")) {
                    if ((this.m_context.m_finalDefault & 16) == 16) {
                        this.m_context.m_parser.OnError((short)6121, this.m_context.m_locator);
                    } else {
                        this.m_context.m_finalDefault |= 16;
                    }
                } else {
                    this.m_context.m_parser.OnError((short)6121, this.m_context.m_locator);
                }
            }

        }
    }

    /**
     * An empty version gets 5932; a non-empty one must pass validateTokenXMLRepresentation, and on
     * XMLSchemaException 5931 is reported with the value as written, because the assignment inside
     * the try never completed.
     */
    protected final void checkVersionAttribute(String value) throws SAXException {
        if (value != null) {
            if (value.length() == 0) {
                this.m_context.m_parser.OnError((short)5932, new String[]{"schema", "version"}, this.m_context.m_locator);
            } else {
                try {
                    value = this.m_context.validateTokenXMLRepresentation(value);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError((short)5931, new String[]{"schema", "version", value}, this.m_context.m_locator);
                }
            }

        }
    }

    /**
     * Same checks as checkVersionAttribute, reported under the attribute name lang.
     */
    protected final void checkLangAttribute(String value, Attributes idAttrAtts) throws SAXException {
        if (value != null) {
            if (value.length() == 0) {
                this.m_context.m_parser.OnError((short)5932, new String[]{"schema", "lang"}, this.m_context.m_locator);
            } else {
                try {
                    value = this.m_context.validateTokenXMLRepresentation(value);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError((short)5931, new String[]{"schema", "lang", value}, this.m_context.m_locator);
                }
            }

        }
    }

    /**
     * Dispatches each child of the schema element by local name; children outside the XML Schema
     * namespace get no handling here. For a top-level component the steps are: mark component
     * content as seen, obtain a fresh factory, build the component with m_schema as parent, then
     * add it, reporting a duplicate through the exception's own code. A null result from the
     * factory means nothing is added.
     */
    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
        if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
            if (this.m_schema == null) {
                // Without a schema under construction, before create or after reset, child
                // elements are ignored.
                return;
            }

            if (localName.equals("attribute")) {
                // Setting 2 here is what turns any later include, redefine or import into an
                // ordering error.
                this.m_contentExist = 2;
                if (this.m_attributeFactory == null) {
                    this.m_attributeFactory = new XSCAttributeDeclarationFactory();
                } else {
                    this.m_attributeFactory.reset();
                }

                // createGlobal is used for top-level attribute, element and group declarations,
                // create for the other kinds.
                XSCAttributeDeclaration attrDecl = (XSCAttributeDeclaration)this.m_attributeFactory.createGlobal(this.m_context, attr, this.m_schema);
                if (attrDecl == null) {
                    return;
                }

                try {
                    this.m_schema.addAttributeDeclaration(attrDecl);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    // The factory is flagged with setError after the schema refuses the component,
                    // although the component itself was built.
                    this.m_attributeFactory.setError();
                }

                return;
            }

            if (localName.equals("attributeGroup")) {
                this.m_contentExist = 2;
                if (this.m_attributeGroupFactory == null) {
                    this.m_attributeGroupFactory = new XSCAttributeGroupDefinitionFactory();
                } else {
                    this.m_attributeGroupFactory.reset();
                }

                XSCAttributeGroupDefinition attributeGroup = (XSCAttributeGroupDefinition)this.m_attributeGroupFactory.create(this.m_context, attr, this.m_schema);
                if (attributeGroup == null) {
                    return;
                }

                try {
                    this.m_schema.addAttributeGroupDefinition(attributeGroup);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    this.m_attributeGroupFactory.setError();
                }

                return;
            }

            if (localName.equals("element")) {
                this.m_contentExist = 2;
                if (this.m_elementFactory == null) {
                    this.m_elementFactory = new XSCElementDeclarationFactory();
                } else {
                    this.m_elementFactory.reset();
                }

                XSCElementDeclaration elemDecl = (XSCElementDeclaration)this.m_elementFactory.createGlobal(this.m_context, attr, this.m_schema);
                if (elemDecl == null) {
                    return;
                }

                try {
                    this.m_schema.addElementDeclaration(elemDecl);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    this.m_elementFactory.setError();
                }

                return;
            }

            if (localName.equals("complexType")) {
                this.m_contentExist = 2;
                if (this.m_complexTypeFactory == null) {
                    this.m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
                } else {
                    this.m_complexTypeFactory.reset();
                }

                XSCComplexTypeDefinition complexTypeDef = (XSCComplexTypeDefinition)this.m_complexTypeFactory.create(this.m_context, attr, this.m_schema);
                if (complexTypeDef == null) {
                    return;
                }

                try {
                    this.m_schema.addTypeDefinition(complexTypeDef);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    this.m_complexTypeFactory.setError();
                }

                return;
            }

            if (localName.equals("simpleType")) {
                this.m_contentExist = 2;
                if (this.m_simpleTypeFactory == null) {
                    this.m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
                } else {
                    this.m_simpleTypeFactory.reset();
                }

                // The return value is not used and nothing is added to the schema at this point;
                // the factory only receives m_schema as parent. The group branch below works the
                // same way.
                this.m_simpleTypeFactory.create(this.m_context, attr, this.m_schema);
                return;
            }

            if (localName.equals("group")) {
                this.m_contentExist = 2;
                if (this.m_modelGroupDefFactory == null) {
                    this.m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
                } else {
                    this.m_modelGroupDefFactory.reset();
                }

                this.m_modelGroupDefFactory.createGlobal(this.m_context, attr, this.m_schema);
                return;
            }

            if (localName.equals("notation")) {
                this.m_contentExist = 2;
                if (this.m_notationFactory == null) {
                    this.m_notationFactory = new XSCNotationDeclarationFactory();
                } else {
                    this.m_notationFactory.reset();
                }

                XSCNotationDeclaration notationDcl = (XSCNotationDeclaration)this.m_notationFactory.create(this.m_context, attr, this.m_schema);
                if (notationDcl == null) {
                    return;
                }

                try {
                    this.m_schema.addNotationDeclaration(notationDcl);
                } catch (XMLSchemaException e) {
                    this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    this.m_notationFactory.setError();
                }

                return;
            }

            // Annotations leave m_contentExist untouched, so they may come before, between or
            // after include, import and redefine elements without causing error 6021.
            if (localName.equals("annotation")) {
                if (this.m_annotationFactory == null) {
                    this.m_annotationFactory = new XSCAnnotationFactory();
                } else {
                    this.m_annotationFactory.reset();
                }

                // The schema element's attributes go to the annotation factory only when there
                // were some; otherwise it receives null.
                if (this.m_attributes == null) {
                    this.m_schema.addAnnotation((XSCAnnotation)this.m_annotationFactory.create(this.m_context, attr, this.m_schema, null));
                    return;
                }

                this.m_schema.addAnnotation((XSCAnnotation)this.m_annotationFactory.create(this.m_context, attr, this.m_schema, this.m_attributes));
                return;
            }

            if (localName.equals("include")) {
                // A value above 1 means a component came first, so the element is reported and its
                // content goes to the null handler instead of being parsed.
                if (this.m_contentExist > 1) {
                    this.m_context.m_parser.OnError((short)6021, new String[]{"schema", "include"}, this.m_context.m_locator);
                    this.setNullContentHandler();
                    return;
                }

                this.m_contentExist = 1;
                if (this.m_includeFactory == null) {
                    this.m_includeFactory = new XSCIncludeSchemaFactory(this.m_namespaceNames, this.m_context);
                } else {
                    this.m_includeFactory.reset(this.m_context);
                }

                try {
                    // A false result from createParser means the referenced schema is not parsed
                    // here, so the element's content is swallowed by the null handler.
                    if (!this.m_includeFactory.createParser(uri, localName, qName, attr, this.m_context)) {
                        this.setNullContentHandler();
                    }
                } catch (SAXException e) {
                    // poped runs before the rethrow so that everything gathered so far is still
                    // post-processed; the exception then propagates unchanged.
                    this.poped();
                    throw e;
                }

                return;
            }

            if (localName.equals("redefine")) {
                if (this.m_contentExist > 1) {
                    this.m_context.m_parser.OnError((short)6021, new String[]{"schema", "redefine"}, this.m_context.m_locator);
                    this.setNullContentHandler();
                    return;
                }

                this.m_contentExist = 1;
                if (this.m_redefineFactory == null) {
                    // Unlike the include and import factories, this one gets no context at
                    // construction; it receives the context through reset and createParser.
                    this.m_redefineFactory = new XSCRedefineSchemaFactory(this.m_namespaceNames);
                } else {
                    this.m_redefineFactory.reset(this.m_context);
                }

                try {
                    if (!this.m_redefineFactory.createParser(uri, localName, qName, attr, this.m_context)) {
                        this.setNullContentHandler();
                    }
                } catch (SAXException e) {
                    this.poped();
                    throw e;
                }

                return;
            }

            if (localName.equals("import")) {
                if (this.m_contentExist > 1) {
                    this.m_context.m_parser.OnError((short)6021, new String[]{"schema", "import"}, this.m_context.m_locator);
                    this.setNullContentHandler();
                    return;
                }

                this.m_contentExist = 1;
                if (this.m_importFactory == null) {
                    this.m_importFactory = new XSCImportSchemaFactory(this.m_namespaceNames, this.m_context);
                } else {
                    this.m_importFactory.reset(this.m_context);
                }

                try {
                    if (!this.m_importFactory.createParser(uri, localName, qName, attr, this.m_context)) {
                        this.setNullContentHandler();
                    }
                } catch (SAXException e) {
                    this.poped();
                    throw e;
                }

                return;
            }

            // Any other element in the XML Schema namespace is reported with its name and the
            // parent name schema, and its subtree is swallowed.
            this.m_context.m_parser.OnError((short)6120, new String[]{localName, "schema"}, this.m_context.m_locator);
            this.setNullContentHandler();
        }
    }

    /**
     * Finishes the schema in a fixed order: the import, include and redefine lists are flattened
     * first so later passes see every reachable schema, the schema goes into its pool, deferred
     * references are resolved list by list, restriction checks run on the resolved types,
     * components of included and redefined schemas are merged, and whole-schema checks come last.
     */
    public void poped() throws SAXException {
        if (this.m_schema == null) {
            return;
        }

        this.resolveImportedSchemas(this.m_schema);
        this.resolveIncludedSchemas(this.m_schema);
        this.resolveRedefinedSchemas(this.m_schema);
        XMLSchemaPool schemaPool = this.m_schema.getSchemaPool();
        if (schemaPool != null) {
            String location = this.m_schema.getSystemId();
            // A schema whose target namespace equals this urn is added to the pool under the W3C
            // schema document location instead of its own system id.
            if ("urn:w3c:2001-xmlschema".equals(this.m_schema.getTargetNamespace())) {
                location = "http://www.w3.org/2001/XMLSchema.xsd";
            }

            schemaPool.addSchema(new InputSource(location), this.m_schema, this.m_context);
        }

        // Each call runs one list to a fixed point, and the lists are handled in this order;
        // replaceAttributeGroupDefinition and replaceModelGroupDefinition each run right after the
        // references of their own kind have been resolved.
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedRedefSimple);
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedSimpleType);
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedAttrDeclType);
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedDecl);
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedAttrGroupRef);
        this.replaceAttributeGroupDefinition();
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedModelGroup);
        this.replaceModelGroupDefinition();
        this.resolveXMLSchemaComponent(this.m_context.m_unsolved);
        this.resolveXMLSchemaComponent(this.m_context.m_unsolvedComplexType);
        // Restriction checks come after the complex type pass, since they read base types and
        // content models; getTypeDefinition still resolves a pending element type on demand if one
        // is left.
        this.complexValidateRestriction();
        // Components of included and redefined schemas are copied upward, starting at this schema
        // with an empty path of visited schemas.
        this.mergeSchemaComponents(this.m_schema, new Vector());
        // Element declarations recorded in m_isEmptiableElemDecl are visited from last to first;
        // each has a complex type whose content is checked now that all particles exist. A
        // particle content that cannot be empty is reported with 6000, and the declaration's value
        // constraint becomes kind 3 with a null value.
        int size = this.m_context.m_isEmptiableElemDecl.size();
        if (this.m_context.m_isEmptiableElemDecl != null && size > 0) {
            while(true) {
                --size;
                if (size < 0) {
                    break;
                }

                XSCElementDeclaration decl = (XSCElementDeclaration)this.m_context.m_isEmptiableElemDecl.elementAt(size);
                XMLSchemaComponent contentModel = ((XSCComplexTypeDefinition)decl.getTypeDefinition()).getContentModel();
                if (!(contentModel instanceof XSCSimpleTypeDefinition) && !((XSCParticle)contentModel).isEmptiable()) {
                    this.m_context.m_parser.OnError((short)6000, this.m_context.m_locator);
                    decl.setValueConstraint(3, null);
                }
            }
        }

        // Detect circular base type chains and replace the broken base type
        XSCDataTypeDefinition[] typeDefs = this.m_schema.getTypeDefinitions();
        if (typeDefs != null) {
            typeLoop:
            for(int i = 0; i < typeDefs.length; ++i) {
                // A simple type's base chain is followed until anySimpleType, the ur-type, a type
                // already seen on this walk, or the start type; only a return to the start is an
                // error (6137), and the start's base becomes anySimpleType. With A based on B and
                // B on A, A is reset first, so B's walk then ends at anySimpleType and only one
                // error results.
                if (typeDefs[i] instanceof XSCSimpleTypeDefinition) {
                    XSCSimpleTypeDefinition tdef = (XSCSimpleTypeDefinition)typeDefs[i];
                    HashSet visited = new HashSet();

                    do {
                        tdef = tdef.getBaseTypeDefinition();
                        if (tdef instanceof XSCAnySimpleType) {
                            continue typeLoop;
                        }

                        if (tdef instanceof XSCUrTypeDefinition) {
                            continue typeLoop;
                        }

                        if (!visited.add(tdef)) {
                            continue typeLoop;
                        }
                    } while(!tdef.equals(typeDefs[i]));

                    this.m_context.m_parser.OnError((short)6137, this.m_context.m_locator);
                    ((XSCSimpleTypeDefinition)typeDefs[i]).setBaseTypeDefinition(this.m_context.namespaceNameList.anySimpleTypeInstance);
                } else {
                    // A complex type with a null base silently gets a new anyType. Otherwise the
                    // chain of complex bases is walked until anyType or a simple type ends it; a
                    // walk that returns to this type reports 6127 and sets anySimpleType when the
                    // direct base is simple, or reports 5934 and sets a new anyType.
                    XSCDataTypeDefinition tdef = ((XSCComplexTypeDefinition)typeDefs[i]).getBaseTypeDefinition();

                    while(true) {
                        if (tdef == null) {
                            ((XSCComplexTypeDefinition)typeDefs[i]).setBaseTypeDefinition(new XSCAnyType(this.m_context.namespaceNameList));
                            break;
                        }

                        if (tdef instanceof XSCAnyType || tdef instanceof XSCSimpleTypeDefinition) {
                            break;
                        }

                        if (!tdef.equals(typeDefs[i])) {
                            tdef = ((XSCComplexTypeDefinition)tdef).getBaseTypeDefinition();
                            continue;
                        }

                        if (((XSCComplexTypeDefinition)typeDefs[i]).getBaseTypeDefinition() instanceof XSCSimpleTypeDefinition) {
                            this.m_context.m_parser.OnError((short)6127, this.m_context.m_locator);
                            ((XSCComplexTypeDefinition)typeDefs[i]).setBaseTypeDefinition(this.m_context.namespaceNameList.anySimpleTypeInstance);
                        } else {
                            this.m_context.m_parser.OnError((short)5934, this.m_context.m_locator);
                            ((XSCComplexTypeDefinition)typeDefs[i]).setBaseTypeDefinition(new XSCAnyType(this.m_context.namespaceNameList));
                        }
                        break;
                    }

                    // Attribute uses whose declared type has built-in number 28 are counted; the
                    // post-increment lets the first pass and reports 5942 for each one after it,
                    // so three such uses give two errors.
                    ArrayList attrUses = ((XSCComplexTypeDefinition)typeDefs[i]).getAttributeUse();
                    if (attrUses != null) {
                        int idcount = 0;

                        for(int k = 0; k < attrUses.size(); ++k) {
                            XSCAttributeUse attrUse = (XSCAttributeUse)attrUses.get(k);
                            XSCAttributeDeclaration attrDecl = attrUse.getAttributeDeclaration();
                            if (attrDecl != null && attrDecl.getTypeDefinition().getBuiltInType() == 28 && idcount++ > 0) {
                                this.m_context.m_parser.OnError((short)5942, this.m_context.m_locator);
                            }
                        }
                    }

                    // For content types 3 and 4 with a particle, the whole content model goes
                    // through checkModelGroup with one shared list, so same-named elements in
                    // different nested groups are compared too.
                    if (((XSCComplexTypeDefinition)typeDefs[i]).getContentType() == 3 || ((XSCComplexTypeDefinition)typeDefs[i]).getContentType() == 4) {
                        XSCParticle particle = (XSCParticle)((XSCComplexTypeDefinition)typeDefs[i]).getContentModel();
                        if (particle == null) {
                            continue;
                        }

                        XMLSchemaComponent contentModel = particle.getTerm();
                        this.checkModelGroup((XSCModelGroup)contentModel, new Vector());
                    }
                }
            }
        }

        // When there is a pool, the target namespace is interned in the pool's name list. Index 3
        // or 4 triggers the matching promote call.
        NamespaceNameList names = schemaPool == null ? null : schemaPool.getNamespaceNameList();
        if (names != null && names.intern(this.m_schema.getTargetNamespace()) == 3) {
            names.promoteSchemaForSchemaNamespace();
        } else if (names != null && names.intern(this.m_schema.getTargetNamespace()) == 4) {
            names.promoteXPathDatatypes2005Namespace();
        }

    }

    /**
     * Clears everything tied to one schema element so that this instance can serve the next
     * create; m_context and the cached child factories are kept, the factories being reset on
     * their next use.
     */
    public void reset(XMLSchemaParsingContext context) {
        this.m_parent = null;
        this.m_schema = null;
        this.m_contentExist = 0;
        this.m_attributes = null;
        this.m_attrDefault = null;
        this.m_blockDefault = null;
        this.m_elemDefault = null;
        this.m_finalDefault = null;
        this.m_namespace = 0;
        this.m_version = null;
        this.m_idValue = null;
        this.m_nonSchemaNsAttributes = null;
    }

    /**
     * The context's null handler is pushed, so the rejected element's content reaches that handler
     * instead of this factory.
     */
    protected final void setNullContentHandler() {
        this.push(this.m_context.m_reader, this.m_context.m_nullContentHandler);
    }

    /**
     * Each pass visits the entries present at its start: a resolved entry is removed in place, so
     * index stays put, and an unresolved one is skipped, so index advances; index equal to the
     * starting size means nothing was resolved and the loop ends. Example: [a, b, c] where b
     * resolves only after c: pass 1 removes a and c, pass 2 removes b, and pass 3 starts empty and
     * stops.
     */
    private final void resolveXMLSchemaComponent(Vector unsolveds) throws SAXException {
        if (unsolveds != null && !unsolveds.isEmpty()) {
            int index;
            HashSet resolvedObject = new HashSet();

            // Repeat passes until a pass resolves nothing more
            int oldSize;
            do {
                oldSize = unsolveds.size();
                index = 0;

                int i;
                for(i = 0; i < oldSize; ++i) {
                    Unsolved unsolved = (Unsolved)unsolveds.elementAt(index);
                    // An Unsolved object that shows up again after it was resolved is simply
                    // dropped, so resolve is not called twice on the same entry.
                    if (resolvedObject.contains(unsolved)) {
                        unsolveds.removeElementAt(index);
                    } else if (unsolved.resolve(this.m_context.m_root, this.m_context.m_parser)) {
                        unsolveds.removeElementAt(index);
                        resolvedObject.add(unsolved);
                    } else {
                        ++index;
                    }
                }
            } while(oldSize > 0 && index != oldSize);

            // Entries still left cannot be resolved; one 5893 error covers the whole list, and the
            // entries remain in it.
            if (unsolveds.size() > 0) {
                this.m_context.m_parser.OnError((short)5893, new String[]{""}, this.m_context.m_locator);
            }

        }
    }

    /**
     * Walks nested model groups depth first, collecting element declarations in the caller's list.
     * A new element whose namespace and name, compared null-safely, match a collected one is
     * checked against it: the same type object is allowed only when that type has a name (else
     * 5958), and different types give 5959. Only unmatched elements are added, so each name pair
     * is kept once; wildcards are ignored.
     */
    private final void checkModelGroup(XSCModelGroup modelGroup, Vector elements) throws SAXException {
        if (modelGroup != null) {
            XSCParticle[] particles = modelGroup.getParticles();
            if (particles != null) {
                for(int i = 0; i < particles.length; ++i) {
                    XSCParticle particle = particles[i];
                    XMLSchemaComponent term = particle.getTerm();
                    if (term instanceof XSCModelGroup) {
                        this.checkModelGroup((XSCModelGroup)term, elements);
                    } else if (term instanceof XSCElementDeclaration) {
                        if (!elements.isEmpty()) {
                            String uri = ((XSCElementDeclaration)term).getTargetNamespace();
                            String name = ((XSCElementDeclaration)term).getName();

                            int j;
                            for(j = elements.size(); --j >= 0; ) {
                                XSCElementDeclaration elemDecl = (XSCElementDeclaration)elements.elementAt(j);
                                if ((uri != null || uri != elemDecl.getTargetNamespace()) && (uri == null || !uri.equals(elemDecl.getTargetNamespace())) || (name != null || name != elemDecl.getName()) && (name == null || !name.equals(elemDecl.getName()))) {
                                    continue;
                                }

                                XSCDataTypeDefinition tdef = ((XSCElementDeclaration)term).getTypeDefinition();
                                if (tdef.equals(elemDecl.getTypeDefinition())) {
                                    if (tdef.isComplexTypeDefinition()) {
                                        if (((XSCComplexTypeDefinition)tdef).getName() == null) {
                                            this.m_context.m_parser.OnError((short)5958, this.m_context.m_locator);
                                        }
                                    } else if (((XSCSimpleTypeDefinition)tdef).getName() == null) {
                                        this.m_context.m_parser.OnError((short)5958, this.m_context.m_locator);
                                    }
                                } else {
                                    this.m_context.m_parser.OnError((short)5959, this.m_context.m_locator);
                                }
                                break;
                            }

                            if (j < 0) {
                                elements.addElement((XSCElementDeclaration)term);
                            }
                        } else {
                            elements.addElement((XSCElementDeclaration)term);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for an attribute group by namespace and name only in the schemas that schema
     * redefines, depth first: each redefined schema is searched, then its own redefined schemas,
     * before the next sibling. The given schema's own definitions are not searched, and null means
     * none was found.
     */
    private final XSCAttributeGroupDefinition getAttributeGroupDefinition(String namespace, String name, XSCSchema schema) {
        XSCAttributeGroupDefinition attrGroupDef = null;
        Vector redefs = schema.getRedefinedSchemas();
        int redefsSize = redefs == null ? 0 : redefs.size();

        for(int j = 0; j < redefsSize; ++j) {
            XSCSchema redefSchema = (XSCSchema)redefs.elementAt(j);
            attrGroupDef = redefSchema.getAttributeGroupDefinitionVector(namespace, name);
            if (attrGroupDef != null) {
                return attrGroupDef;
            }

            attrGroupDef = this.getAttributeGroupDefinition(namespace, name, redefSchema);
            if (attrGroupDef != null) {
                return attrGroupDef;
            }
        }

        return attrGroupDef;
    }

    /**
     * Installs each attribute group from a redefine element. An entry of length 2 holds the new
     * definition and a Locator; a longer entry holds the new definition, the original definition,
     * a Locator and a Boolean. The original is searched from the new definition's root; when
     * found, the new one goes into the parent of the schema holding the original, otherwise into
     * m_schema.
     */
    private final void replaceAttributeGroupDefinition() throws SAXException {
        int n = this.m_context.m_redefineAttrGroup.size();

        for(int i = 0; i < n; ++i) {
            Object[] redefAttrGroup = (Object[])((Object[])this.m_context.m_redefineAttrGroup.elementAt(i));
            XSCAttributeGroupDefinition attrGroupDef = (XSCAttributeGroupDefinition)redefAttrGroup[0];
            XSCAttributeGroupDefinition origAttrGroupDef = this.getAttributeGroupDefinition(attrGroupDef.getTargetNamespace(), attrGroupDef.getName(), attrGroupDef.getRoot());
            XSCSchema redefSchema = null;
            XSCSchema schema = this.m_schema;
            if (origAttrGroupDef != null) {
                redefSchema = origAttrGroupDef.getRoot();
                schema = (XSCSchema)redefSchema.getParent();
            }

            // schema can only be null when an original was found, since otherwise it is m_schema,
            // so origAttrGroupDef is non-null in the error branches; codes 6112 and 6113 differ by
            // whether it has a namespace.
            if (redefAttrGroup.length == 2) {
                if (schema == null) {
                    String namespace = origAttrGroupDef.getTargetNamespace();
                    String name = origAttrGroupDef.getName();
                    if (namespace == null) {
                        this.m_context.m_parser.OnError((short)6112, new String[]{name}, (Locator)redefAttrGroup[1]);
                    } else {
                        this.m_context.m_parser.OnError((short)6113, new String[]{namespace, name}, (Locator)redefAttrGroup[1]);
                    }
                } else {
                    // Build position 2 marks a definition installed by a redefinition; the merge
                    // step checks that mark so the resulting duplicate with the original is not
                    // reported.
                    try {
                        schema.addAttributeGroupDefinition((XSCAttributeGroupDefinition)redefAttrGroup[0]);
                        ((XSCAttributeGroupDefinition)redefAttrGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)redefAttrGroup[1]);
                    }

                    if (origAttrGroupDef != null) {
                        redefSchema.replaceAttributeGroupDefinition((XSCAttributeGroupDefinition)redefAttrGroup[0]);
                    }
                }
            } else if (schema == null) {
                String namespace = origAttrGroupDef.getTargetNamespace();
                String name = origAttrGroupDef.getName();
                if (namespace == null) {
                    this.m_context.m_parser.OnError((short)6112, new String[]{name}, (Locator)redefAttrGroup[2]);
                } else {
                    this.m_context.m_parser.OnError((short)6113, new String[]{namespace, name}, (Locator)redefAttrGroup[2]);
                }
            } else {
                boolean isValidRestricted = true;
                // With the flag false the new group must restrict the original: each attribute it
                // declares must match an original one or fit the original wildcard, each required
                // original attribute must remain, and the wildcards must agree. Failures only
                // clear isValidRestricted; the group is still installed and 6094 is reported
                // afterwards.
                if (!(Boolean)redefAttrGroup[3]) {
                    ArrayList defined = ((XSCAttributeGroupDefinition)redefAttrGroup[1]).getAttributeUse();
                    Locator source = (Locator)redefAttrGroup[2];
                    defined.size();
                    ArrayList derived = ((XSCAttributeGroupDefinition)redefAttrGroup[0]).getAttributeUse();
                    XSCWildcard ifAw = ((XSCAttributeGroupDefinition)redefAttrGroup[1]).getAttributeWildcard();
                    int zI = derived.size();

                    // Each redefined attribute must match an original one or be allowed by its wildcard
                    while(--zI >= 0) {
                        XSCAttributeUse u = (XSCAttributeUse)derived.get(zI);
                        XSCAttributeDeclaration attrDecl = u.getAttributeDeclaration();
                        String name = attrDecl.getName();
                        String jns = attrDecl.getTargetNamespace();
                        int definedSize = defined.size();

                        int ifI;
                        for(ifI = 0; ifI < definedSize; ++ifI) {
                            XSCAttributeUse d = (XSCAttributeUse)defined.get(ifI);
                            XSCAttributeDeclaration defAttrDecl = d.getAttributeDeclaration();
                            if (name.equals(defAttrDecl.getName()) && (jns == null && jns == defAttrDecl.getTargetNamespace() || jns != null && jns.equals(defAttrDecl.getTargetNamespace()))) {
                                this.m_context.checkRestrictedAttrDecl(u, d, source);
                                break;
                            }
                        }

                        // Reaching definedSize means no original attribute had this name and
                        // namespace, so only the original wildcard can admit the attribute. For
                        // example original {a required, b} without a wildcard and new {a, c}: c
                        // has no match and makes the restriction invalid.
                        if (ifI == definedSize && (ifAw == null || !ifAw.isInclusive(attrDecl.getTargetNamespace()))) {
                            isValidRestricted = false;
                        }
                    }

                    // Each required original attribute must still be present
                    int ifI = defined.size();

                    while(--ifI >= 0) {
                        XSCAttributeUse d = (XSCAttributeUse)defined.get(ifI);
                        if (!d.isRequired()) {
                            continue;
                        }

                        String name = d.getAttributeDeclaration().getName();
                        String jns = d.getAttributeDeclaration().getTargetNamespace();

                        int jI;
                        for(jI = derived.size(); --jI >= 0; ) {
                            XSCAttributeDeclaration derivedAttrDecl = ((XSCAttributeUse)derived.get(jI)).getAttributeDeclaration();
                            if (name.equals(derivedAttrDecl.getName()) && (jns == null && jns == derivedAttrDecl.getTargetNamespace() || jns != null && jns.equals(derivedAttrDecl.getTargetNamespace()))) {
                                break;
                            }
                        }

                        if (jI < 0) {
                            isValidRestricted = false;
                        }
                    }

                    // No original wildcard forbids one in the new group, which is then removed; a
                    // missing new wildcard takes over the original; with both, the subset test
                    // decides validity and the new wildcard is intersected with the original in
                    // place.
                    XSCWildcard thisAw = ((XSCAttributeGroupDefinition)redefAttrGroup[0]).getAttributeWildcard();
                    if (ifAw == null) {
                        if (thisAw != null) {
                            isValidRestricted = false;
                            ((XSCAttributeGroupDefinition)redefAttrGroup[0]).setAttributeWildcard(null);
                        }
                    } else if (thisAw == null) {
                        ((XSCAttributeGroupDefinition)redefAttrGroup[0]).setAttributeWildcard(ifAw);
                    } else {
                        try {
                            if (!ifAw.isSubset(thisAw)) {
                                isValidRestricted = false;
                            }

                            thisAw.intersection(ifAw);
                        } catch (XMLSchemaException e) {
                            this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), source);
                        }
                    }

                    try {
                        schema.addAttributeGroupDefinition((XSCAttributeGroupDefinition)redefAttrGroup[0]);
                        ((XSCAttributeGroupDefinition)redefAttrGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), source);
                    }

                    if (origAttrGroupDef != null) {
                        redefSchema.replaceAttributeGroupDefinition((XSCAttributeGroupDefinition)redefAttrGroup[0]);
                    }
                    if (!isValidRestricted) {
                        this.m_context.m_parser.OnError((short)6094, source);
                    }
                } else {
                    // With the flag true the group is installed only if m_schema has none of that
                    // name yet, with no restriction check; a duplicate error is ignored and the
                    // original is not replaced.
                    String name = ((XSCAttributeGroupDefinition)redefAttrGroup[0]).getName();
                    String namespace = ((XSCAttributeGroupDefinition)redefAttrGroup[0]).getTargetNamespace();
                    if (this.m_schema.getAttributeGroupDefinitionVector(namespace, name) == null) {
                        try {
                            schema.addAttributeGroupDefinition((XSCAttributeGroupDefinition)redefAttrGroup[0]);
                            ((XSCAttributeGroupDefinition)redefAttrGroup[0]).setBuildPosition(2);
                        } catch (XMLSchemaException e) {
                        }
                    }
                }
            }
        }

    }

    /**
     * Same depth-first search as getAttributeGroupDefinition, for model group definitions.
     */
    private final XSCModelGroupDefinition getModelGroupDefinition(String namespace, String name, XSCSchema schema) {
        XSCModelGroupDefinition modelGroupDef = null;
        Vector redefs = schema.getRedefinedSchemas();
        int redefsSize = redefs == null ? 0 : redefs.size();

        for(int j = 0; j < redefsSize; ++j) {
            XSCSchema redefSchema = (XSCSchema)redefs.elementAt(j);
            modelGroupDef = redefSchema.getModelGroupDefinitionVector(namespace, name);
            if (modelGroupDef != null) {
                return modelGroupDef;
            }

            modelGroupDef = this.getModelGroupDefinition(namespace, name, redefSchema);
            if (modelGroupDef != null) {
                return modelGroupDef;
            }
        }

        return modelGroupDef;
    }

    /**
     * Mirrors replaceAttributeGroupDefinition for model groups with codes 6122 and 6123, but
     * searches for the original from m_schema instead of the new definition's root. For a false
     * flag the restriction test differs: a new group that is not a valid restriction is reported
     * with 6104 and is neither installed nor swapped in.
     */
    private final void replaceModelGroupDefinition() throws SAXException {
        int n = this.m_context.m_redefineModelGroup.size();

        for(int i = 0; i < n; ++i) {
            Object[] redefModelGroup = (Object[])((Object[])this.m_context.m_redefineModelGroup.elementAt(i));
            XSCModelGroupDefinition origModelGroupDef = this.getModelGroupDefinition(((XSCModelGroupDefinition)redefModelGroup[0]).getTargetNamespace(), ((XSCModelGroupDefinition)redefModelGroup[0]).getName(), this.m_schema);
            XSCSchema redefSchema = null;
            XSCSchema schema = this.m_schema;
            if (origModelGroupDef != null) {
                redefSchema = origModelGroupDef.getRoot();
                schema = (XSCSchema)redefSchema.getParent();
            }

            if (redefModelGroup.length == 2) {
                if (schema == null) {
                    String namespace = origModelGroupDef.getTargetNamespace();
                    String name = origModelGroupDef.getName();
                    if (namespace == null) {
                        this.m_context.m_parser.OnError((short)6122, new String[]{name}, (Locator)redefModelGroup[1]);
                    } else {
                        this.m_context.m_parser.OnError((short)6123, new String[]{namespace, name}, (Locator)redefModelGroup[1]);
                    }
                } else {
                    try {
                        schema.addModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                        ((XSCModelGroupDefinition)redefModelGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)redefModelGroup[1]);
                    }

                    if (origModelGroupDef != null) {
                        redefSchema.replaceModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                    }
                }
            } else if (schema == null) {
                String namespace = origModelGroupDef.getTargetNamespace();
                String name = origModelGroupDef.getName();
                if (namespace == null) {
                    this.m_context.m_parser.OnError((short)6122, new String[]{name}, (Locator)redefModelGroup[2]);
                } else {
                    this.m_context.m_parser.OnError((short)6123, new String[]{namespace, name}, (Locator)redefModelGroup[2]);
                }
            } else if ((Boolean)redefModelGroup[3]) {
                String name = ((XSCModelGroupDefinition)redefModelGroup[0]).getName();
                String namespace = ((XSCModelGroupDefinition)redefModelGroup[0]).getTargetNamespace();
                if (this.m_schema.getModelGroupDefinitionVector(namespace, name) == null) {
                    try {
                        schema.addModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                        ((XSCModelGroupDefinition)redefModelGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                    }
                }
            } else {
                XSCModelGroup derived = ((XSCModelGroupDefinition)redefModelGroup[0]).getModelGroup();
                XSCModelGroup defined = ((XSCModelGroupDefinition)redefModelGroup[1]).getModelGroup();
                Locator source = (Locator)redefModelGroup[2];
                // Both groups are wrapped in fresh particles so that ignoredPointlessness can
                // reduce them like any content model; the first reduced particle of each is then
                // compared.
                XSCParticle derivedParent = new XSCParticle(this.m_schema, this.m_schema, this.m_context.namespaceNameList);
                derivedParent.setTerm(derived);
                XSCParticle definedParent = new XSCParticle(this.m_schema, this.m_schema, this.m_context.namespaceNameList);
                definedParent.setTerm(defined);
                XSCParticle[] dParticles = this.ignoredPointlessness(derivedParent);
                XSCParticle[] ddParticles = this.ignoredPointlessness(definedParent);
                XSCParticle derivedParticle = dParticles == null ? null : dParticles[0];
                XSCParticle definedParticle = ddParticles == null ? null : ddParticles[0];
                // A new group that reduces to nothing is installed anyway and reported with 6104
                // only when the original cannot be empty; an original that reduces to nothing
                // accepts any new group unchecked.
                if (derivedParticle == null) {
                    if (definedParticle != null && !definedParticle.isEmptiable()) {
                        this.m_context.m_parser.OnError((short)6104, source);
                    }

                    try {
                        schema.addModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                        ((XSCModelGroupDefinition)redefModelGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), source);
                    }

                    if (origModelGroupDef != null) {
                        redefSchema.replaceModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                    }
                } else if (definedParticle == null) {
                    try {
                        schema.addModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                        ((XSCModelGroupDefinition)redefModelGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), source);
                    }

                    if (origModelGroupDef != null) {
                        redefSchema.replaceModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                    }
                } else if (!this.isValidationRestrictedParticle(definedParticle, derivedParticle, source)) {
                    this.m_context.m_parser.OnError((short)6104, source);
                } else {
                    try {
                        schema.addModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                        ((XSCModelGroupDefinition)redefModelGroup[0]).setBuildPosition(2);
                    } catch (XMLSchemaException e) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), source);
                    }

                    if (origModelGroupDef != null) {
                        redefSchema.replaceModelGroupDefinition((XSCModelGroupDefinition)redefModelGroup[0]);
                    }
                }
            }
        }

    }

    /**
     * Checks each complex type derived by restriction, stored as [type, Locator] in
     * m_restrictedComplex, against its base type, which must be complex; bases with content type 1
     * or 2 are skipped. A derived content that reduces to nothing is accepted only if the base can
     * be empty (else 5966), and a base that reduces to nothing accepts any derived content.
     */
    private final void complexValidateRestriction() throws SAXException {
        int n = this.m_context.m_restrictedComplex.size();
        if (n != 0) {
            for(int i = 0; i < n; ++i) {
                Object[] complexTypes = (Object[])((Object[])this.m_context.m_restrictedComplex.elementAt(i));
                XSCComplexTypeDefinition derivedTd = (XSCComplexTypeDefinition)complexTypes[0];
                XSCComplexTypeDefinition baseTd = (XSCComplexTypeDefinition)derivedTd.getBaseTypeDefinition();
                Locator source = (Locator)complexTypes[1];
                if (baseTd.getContentType() != 1 && baseTd.getContentType() != 2) {
                    XSCParticle derivedContent = (XSCParticle)derivedTd.getContentModel();
                    XSCParticle baseContent = (XSCParticle)baseTd.getContentModel();
                    XSCParticle[] dParticles = this.ignoredPointlessness(derivedContent);
                    XSCParticle[] bParticles = this.ignoredPointlessness(baseContent);
                    XSCParticle derivedParticle = this.getParticle(derivedContent, dParticles, derivedTd);
                    // getParticle is also applied to the base type, so a base content that reduces
                    // to nothing rewrites the base type's content model as well.
                    XSCParticle baseParticle = this.getParticle(baseContent, bParticles, baseTd);
                    if (derivedParticle == null) {
                        if (baseParticle != null && !baseParticle.isEmptiable()) {
                            this.m_context.m_parser.OnError((short)5966, source);
                        }
                    } else if (baseParticle != null && !this.isValidationRestrictedParticle(baseParticle, derivedParticle, source)) {
                        this.m_context.m_parser.OnError((short)6098, source);
                    }
                }
            }

        }
    }

    /**
     * Turns a reduced particle list into one particle. Several particles are wrapped in copies of
     * the original group and particle holding only the reduced members; one is returned as is.
     * With none, the type's content model is rewritten, to (1, null) for content type 3, or for
     * content type 4 to the parent particle with occurrence 0..0 and no term, and null is
     * returned.
     */
    private final XSCParticle getParticle(XSCParticle derivedParent, XSCParticle[] dParticles, XSCComplexTypeDefinition derivedTd) {
        XSCParticle derivedParticle = null;
        if (dParticles != null) {
            if (dParticles.length > 1) {
                XSCModelGroup term = (XSCModelGroup)derivedParent.getTerm();
                XSCModelGroup dModelGroup = new XSCModelGroup(this.m_context.namespaceNameList);
                dModelGroup.clone(term);
                dModelGroup.setParticles(dParticles);
                dModelGroup.changeToArrayMySelf();
                XSCParticle dGroupParticle = new XSCParticle(this.m_context.namespaceNameList);
                dGroupParticle.clone(derivedParent);
                dGroupParticle.setTerm(dModelGroup);
                derivedParticle = dGroupParticle;
            } else {
                derivedParticle = dParticles[0];
            }
        } else {
            switch (derivedTd.getContentType()) {
                case 3:
                    derivedTd.setContentModel(1, null);
                    break;
                case 4:
                    try {
                        derivedParent.setMinOccurs(0);
                        derivedParent.setMaxOccurs(0);
                    } catch (XMLSchemaException e) {
                    }

                    derivedParent.setTerm((XSCModelGroup)null);
                    derivedTd.setContentModel(derivedParent);
            }
        }

        return derivedParticle;
    }

    /**
     * Checks that min..max lies inside base's range. A base maximum of -1 accepts any max, and a
     * max of -1 is rejected unless the base maximum is -1. With base 1..5: 2..3 passes, 0..3 fails
     * on the minimum and 2..-1 fails on the maximum.
     */
    private final boolean isOccurrenceRangeOK(XSCParticle base, int min, int max, Locator source) throws SAXException {
        if (min < base.getMinOccurs()) {
            return false;
        } else if (base.getMaxOccurs() == -1) {
            return true;
        } else if (max == -1) {
            return false;
        } else if (max > base.getMaxOccurs()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Callers pass the base particle first, so derivedParticle and derivedDecl belong to the base
     * and definedParticle and definedDecl to the restricting particle. Only an occurrence mismatch
     * returns at once; the other checks clear ret and go on, so both declarations may still
     * receive a default type below.
     */
    private final boolean isNameAndTypeOK(XSCParticle derivedParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        boolean ret = true;
        XSCElementDeclaration derivedDecl = (XSCElementDeclaration)derivedParticle.getTerm();
        XSCElementDeclaration definedDecl = (XSCElementDeclaration)definedParticle.getTerm();
        String name = derivedDecl.getName();
        String namespace = derivedDecl.getTargetNamespace();
        // Names must be equal and non-null, and namespaces equal, with null equal only to null.
        if (name == null || !name.equals(definedDecl.getName()) || (namespace != null || namespace != definedDecl.getTargetNamespace()) && (namespace == null || !namespace.equals(definedDecl.getTargetNamespace()))) {
            ret = false;
        }

        // The restricting element may be nillable only when the base one is.
        if (!derivedDecl.isNillable() && definedDecl.isNillable()) {
            ret = false;
        }

        if (!this.isOccurrenceRangeOK(derivedParticle, definedParticle.getMinOccurs(), definedParticle.getMaxOccurs(), source)) {
            return false;
        } else {
            // A base value constraint of kind 2 must be met by kind 2 with an identical string in
            // the restricting declaration; other base kinds impose nothing here.
            if (derivedDecl.getValueConstraintType() == 2) {
                if (definedDecl.getValueConstraintType() != 2) {
                    ret = false;
                } else if (!definedDecl.getValueConstraintString().equals(derivedDecl.getValueConstraintString())) {
                    ret = false;
                }
            }

            // Identity constraints are taken from the vector when it is non-empty and from the
            // array otherwise, giving dcds and dc for the base and bcds and bc for the restricting
            // declaration.
            Vector dConstraints = derivedDecl.getIdentityConstraintDefinitionsVector();
            XSCIdentityConstraintDefinition[] dcds = derivedDecl.getIdentityConstraintDefinitions();
            int dc = dConstraints.size();
            if (dc == 0) {
                dc = dcds == null ? 0 : dcds.length;
            } else {
                dcds = new XSCIdentityConstraintDefinition[dc];
                dConstraints.copyInto(dcds);
            }

            Vector bConstraints = definedDecl.getIdentityConstraintDefinitionsVector();
            XSCIdentityConstraintDefinition[] bcds = definedDecl.getIdentityConstraintDefinitions();
            int bc = bConstraints.size();
            if (bc == 0) {
                bc = bcds == null ? 0 : bcds.length;
            } else {
                bcds = new XSCIdentityConstraintDefinition[bc];
                bConstraints.copyInto(bcds);
            }

            int j;
            XSCIdentityConstraintDefinition referedKey;
            // Each restricting constraint needs a base constraint with the same category, the same
            // first selector, fields accepted by isCheckXPath and an equal referenced key, both
            // null counting as equal. The restricting side may not have more constraints than the
            // base, nor any when the base has none.
            if (dc == 0) {
                if (bc > 0) {
                    ret = false;
                }
            } else {
                if (bc > dc) {
                    ret = false;
                }

                for(int i = 0; i < bc; ++i) {
                    referedKey = bcds[i].getReferencedKey();

                    for(j = 0; j < dc; ++j) {
                        if (bcds[i].getIdentityConstraintCategory() == dcds[j].getIdentityConstraintCategory() && bcds[i].getSelector()[0].equals(dcds[j].getSelector()[0]) && this.isCheckXPath(bcds[i].getFields(), dcds[j].getFields())) {
                            XSCIdentityConstraintDefinition referedKey1 = dcds[j].getReferencedKey();
                            if ((referedKey != null || referedKey == referedKey1) && (referedKey == null || referedKey.equals(referedKey1))) {
                                break;
                            }
                        }
                    }

                    if (j >= dc) {
                        ret = false;
                        break;
                    }
                }
            }

            // The base's disallowed-substitution bits must all be set on the restricting
            // declaration: base 2 with restricting 6 passes, since 2 & 6 = 2, while base 6 with
            // restricting 2 fails, since 6 & 2 = 2, not 6.
            int bBlock = derivedDecl.getDisallowedSubstitutions();
            if ((bBlock & definedDecl.getDisallowedSubstitutions()) != bBlock) {
                ret = false;
            }

            // Types still missing after the on-demand resolution become a new anyType on the
            // declarations themselves, a change that persists; isDeriveTypeDefinition then
            // receives the base declaration's type first.
            XSCDataTypeDefinition objUse = this.getTypeDefinition(derivedDecl);
            XSCDataTypeDefinition objDef = this.getTypeDefinition(definedDecl);
            if (objUse == null) {
                derivedDecl.setTypeDefinition(new XSCAnyType(this.m_context.namespaceNameList));
            }

            if (objDef == null) {
                definedDecl.setTypeDefinition(new XSCAnyType(this.m_context.namespaceNameList));
            }

            if (!XSCComplexTypeDefinitionFactory.isDeriveTypeDefinition(derivedDecl.getTypeDefinition(), definedDecl.getTypeDefinition())) {
                ret = false;
            }

            return ret;
        }
    }

    /**
     * Accepts when bFields has at least as many rows as dFields and, for each row index of
     * dFields, the two rows agree at some common position, compared null-safely. Rows {x, y} and
     * {z, y} agree at position 1; rows {x} and {z} never agree, which gives false.
     */
    private boolean isCheckXPath(String[][] bFields, String[][] dFields) {
        boolean ret = true;
        int dj = dFields.length;
        if (bFields.length < dFields.length) {
            return false;
        } else {
            for(int i = 0; i < dj; ++i) {
                String[] bf = bFields[i];
                String[] df = dFields[i];

                int bj;
                for(bj = 0; bj < bf.length && (bf[bj] != null || bf[bj] != df[bj]) && (bf[bj] == null || !bf[bj].equals(df[bj])); ++bj) {
                }

                if (bj >= bf.length) {
                    return false;
                }
            }

            return ret;
        }
    }

    /**
     * Returns the declaration's type, or, when it has none, resolves the pending
     * UnsolvedElemDeclTypeDef for that declaration against m_schema on the spot, ignoring a
     * SAXException, and returns whatever type it then has, possibly null. The pending entry stays
     * in m_unsolvedComplexType.
     */
    private final XSCDataTypeDefinition getTypeDefinition(XSCElementDeclaration elemDecl) {
        XSCDataTypeDefinition objDef = elemDecl.getTypeDefinition();
        if (objDef != null) {
            return objDef;
        } else {
            int tds = this.m_context.m_unsolvedComplexType.size();
            if (tds == 0) {
                return null;
            } else {
                for(int i = 0; i < tds; ++i) {
                    Unsolved u = (Unsolved)this.m_context.m_unsolvedComplexType.elementAt(i);
                    if (u instanceof UnsolvedElemDeclTypeDef && elemDecl.equals(((UnsolvedElemDeclTypeDef)u).getElementDeclaration())) {
                        try {
                            u.resolve(this.m_schema, this.m_context.m_parser);
                        } catch (SAXException e) {
                        }

                        return elemDecl.getTypeDefinition();
                    }
                }

                return null;
            }
        }
    }

    /**
     * A base wildcard admits a restricting element when it includes the element's namespace and
     * the element's range lies inside the wildcard particle's range.
     */
    private final boolean isNSCompact(XSCParticle bParticle, XSCParticle dParticle, Locator source) throws SAXException {
        boolean ret = true;
        if (!((XSCWildcard)bParticle.getTerm()).isInclusive(((XSCElementDeclaration)dParticle.getTerm()).getTargetNamespace())) {
            ret = false;
        }

        if (!this.isOccurrenceRangeOK(bParticle, dParticle.getMinOccurs(), dParticle.getMaxOccurs(), source)) {
            return false;
        } else {
            return ret;
        }
    }

    /**
     * Treats a restricting element as a one-member group that takes the base's compositor, built
     * in a new particle with the element's root and parent: compositors 1 and 3 are then compared
     * by isRecurse, 2 by isRecurseLax, and any other compositor passes.
     */
    private final boolean isRecurseAsIfGroup(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        boolean ret = true;
        XSCModelGroup baseModelGroup = (XSCModelGroup)baseParticle.getTerm();
        XSCParticle particle = new XSCParticle(definedParticle.getRoot(), definedParticle.getParent(), this.m_context.namespaceNameList);
        XSCModelGroup modelGroup = new XSCModelGroup(definedParticle.getRoot(), particle, this.m_context.namespaceNameList);
        particle.setTerm(modelGroup);
        int baseCompositor = baseModelGroup.getCompositor();
        modelGroup.setCompositor(baseCompositor);
        modelGroup.addParticle(definedParticle);
        switch (baseCompositor) {
            case 1:
            case 3:
                if (!this.isRecurse(baseParticle, particle, source)) {
                    return false;
                }
                break;
            case 2:
                if (!this.isRecurseLax(baseParticle, particle, source)) {
                    return false;
                }
        }

        return ret;
    }

    /**
     * A restricting wildcard needs its range inside the base's and must pass the base wildcard's
     * isNSSubset; an XMLSchemaException from that test counts as failure.
     */
    private final boolean isNSSubset(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        XSCWildcard base = (XSCWildcard)baseParticle.getTerm();
        XSCWildcard derived = (XSCWildcard)definedParticle.getTerm();
        if (!this.isOccurrenceRangeOK(baseParticle, definedParticle.getMinOccurs(), definedParticle.getMaxOccurs(), source)) {
            return false;
        } else {
            try {
                if (base.isNSSubset(derived)) {
                    return true;
                }
            } catch (XMLSchemaException e) {
            }

            return false;
        }
    }

    /**
     * A restricting group under a base wildcard: every element anywhere in it needs a namespace
     * the wildcard includes, every nested wildcard must pass isNSSubset, and the group's effective
     * total range, read as [min, max] from getEffectiveTotalRange, must lie inside the base
     * particle's range.
     */
    private final boolean isNSRecurseCheckCardinality(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        boolean ret = true;
        XSCWildcard base = (XSCWildcard)baseParticle.getTerm();
        XSCModelGroup derived = (XSCModelGroup)definedParticle.getTerm();
        Vector eleDecls = new Vector();
        Vector wilDecls = new Vector();
        this.getParticleElements(derived, eleDecls, wilDecls);
        int eleSize = eleDecls.size();

        int i;
        for(i = 0; i < eleSize; ++i) {
            if (!base.isInclusive(((XSCElementDeclaration)eleDecls.elementAt(i)).getTargetNamespace())) {
                ret = false;
            }
        }

        eleSize = wilDecls.size();

        for(i = 0; i < eleSize; ++i) {
            XSCWildcard derivedW = (XSCWildcard)wilDecls.elementAt(i);

            try {
                if (!base.isNSSubset(derivedW)) {
                    ret = false;
                }
            } catch (XMLSchemaException e) {
                ret = false;
            }
        }

        int[] dec = XSCParticle.getEffectiveTotalRange(definedParticle);
        if (!this.isOccurrenceRangeOK(baseParticle, dec[0], dec[1], source)) {
            return false;
        } else {
            return ret;
        }
    }

    /**
     * Flattens a model group into its element declarations and its other terms, recursing into
     * nested groups and skipping null particles or terms. The particle vector is read when
     * non-empty and the particle array otherwise, so a group is handled in either form; callers
     * treat everything in wilDecls as a wildcard.
     */
    private final void getParticleElements(XSCModelGroup modelGroup, Vector eleDecls, Vector wilDecls) {
        Vector particles = modelGroup.getParticlesVector();
        int size = particles.size();
        int i;
        XSCParticle particle;
        XMLSchemaComponent term;
        if (size > 0) {
            for(i = 0; i < size; ++i) {
                particle = (XSCParticle)particles.elementAt(i);
                if (particle != null) {
                    term = particle.getTerm();
                    if (term != null) {
                        if (term instanceof XSCElementDeclaration) {
                            eleDecls.addElement(term);
                        } else if (term instanceof XSCModelGroup) {
                            this.getParticleElements((XSCModelGroup)term, eleDecls, wilDecls);
                        } else {
                            wilDecls.addElement(term);
                        }
                    }
                }
            }
        } else {
            XSCParticle[] pArray = modelGroup.getParticles();
            if (pArray == null) {
                return;
            }

            for(i = 0; i < pArray.length; ++i) {
                if (pArray[i] != null) {
                    term = pArray[i].getTerm();
                    if (term != null) {
                        if (term instanceof XSCElementDeclaration) {
                            eleDecls.addElement(term);
                        } else if (term instanceof XSCModelGroup) {
                            this.getParticleElements((XSCModelGroup)term, eleDecls, wilDecls);
                        } else {
                            wilDecls.addElement(term);
                        }
                    }
                }
            }
        }

    }

    /**
     * Ordered comparison: each restricting particle in turn must match a base particle after the
     * previous match, and every base particle skipped over or left after the last match must be
     * emptiable. With base (a, b?, c), restricting (a, c) passes by skipping the optional b, while
     * (c, a) fails because matching c first skips a, which cannot be empty.
     */
    private final boolean isRecurse(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        XSCModelGroup baseModelGroup = (XSCModelGroup)baseParticle.getTerm();
        XSCModelGroup definedModelGroup = (XSCModelGroup)definedParticle.getTerm();
        if (!this.isOccurrenceRangeOK(baseParticle, definedParticle.getMinOccurs(), definedParticle.getMaxOccurs(), source)) {
            return false;
        } else {
            Vector baseVec = baseModelGroup.getParticlesVector();
            XSCParticle[] baseArray = baseModelGroup.getParticles();
            int baseSize = baseVec.size();
            if (baseSize == 0) {
                baseSize = baseArray == null ? 0 : baseArray.length;
            } else {
                baseArray = new XSCParticle[baseSize];
                baseVec.copyInto(baseArray);
            }

            Vector definedVec = definedModelGroup.getParticlesVector();
            XSCParticle[] definedArray = definedModelGroup.getParticles();
            int definedSize = definedVec.size();
            if (definedSize == 0) {
                definedSize = definedArray == null ? 0 : definedArray.length;
            } else {
                definedArray = new XSCParticle[definedSize];
                definedVec.copyInto(definedArray);
            }

            // Two empty groups match; an empty restricting group otherwise needs every base
            // particle to be emptiable.
            if (baseSize == 0 && definedSize == 0) {
                return true;
            } else {
                // Ordered matching: skipped base particles must be emptiable
                int start = 0;

                int i;
                XSCParticle dp;
                for(i = 0; i < definedSize; ++i) {
                    dp = definedArray[i];
                    if (dp != null) {
                        int ii;
                        XSCParticle bp;
                        for(ii = start; ii < baseSize && ((bp = baseArray[ii]) == null || !this.isValidationRestrictedParticle(bp, dp, source)); ++ii) {
                        }

                        if (ii >= baseSize) {
                            return false;
                        }

                        for(int j = start; j < ii; ++j) {
                            if (!baseArray[j].isEmptiable()) {
                                return false;
                            }
                        }

                        start = ii + 1;
                    }
                }

                for(i = start; i < baseSize; ++i) {
                    dp = baseArray[i];
                    if (!dp.isEmptiable()) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Each restricting particle must match at least one base particle in any position; a base
     * particle may match several restricting ones or none, and emptiability is not checked. Null
     * base particles and null terms are skipped.
     */
    private final boolean isRecurseLax(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        boolean ret = true;
        XSCModelGroup baseModelGroup = (XSCModelGroup)baseParticle.getTerm();
        XSCModelGroup definedModelGroup = (XSCModelGroup)definedParticle.getTerm();
        if (!this.isOccurrenceRangeOK(baseParticle, definedParticle.getMinOccurs(), definedParticle.getMaxOccurs(), source)) {
            return false;
        } else {
            Vector baseVec = baseModelGroup.getParticlesVector();
            XSCParticle[] baseArray = baseModelGroup.getParticles();
            int baseSize = baseVec.size();
            if (baseSize == 0) {
                baseSize = baseArray == null ? 0 : baseArray.length;
            } else {
                baseArray = new XSCParticle[baseSize];
                baseVec.copyInto(baseArray);
            }

            Vector definedVec = definedModelGroup.getParticlesVector();
            XSCParticle[] definedArray = definedModelGroup.getParticles();
            int definedSize = definedVec.size();
            if (definedSize == 0) {
                definedSize = definedArray == null ? 0 : definedArray.length;
            } else {
                definedArray = new XSCParticle[definedSize];
                definedVec.copyInto(definedArray);
            }

            for(int i = 0; i < definedSize; ++i) {
                if (definedArray[i] != null) {
                    int j;
                    for(j = 0; j < baseSize && (baseArray[j] == null || baseArray[j].getTerm() == null || !this.isValidationRestrictedParticle(baseArray[j], definedArray[i], source)); ++j) {
                    }

                    if (j >= baseSize) {
                        ret = false;
                    }
                }
            }

            return ret;
        }
    }

    /**
     * Unordered comparison: for each base particle the matching restricting particles are found;
     * one matching more than one makes the result false, and one matching none must be emptiable.
     * Every restricting particle must be matched by some base particle. With base {a, b?} and
     * restricting {b}, a matches nothing, so the result is false unless a is emptiable.
     */
    private final boolean isRecurseUnordered(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        boolean ret = true;
        XSCModelGroup baseModelGroup = (XSCModelGroup)baseParticle.getTerm();
        XSCModelGroup definedModelGroup = (XSCModelGroup)definedParticle.getTerm();
        if (!this.isOccurrenceRangeOK(baseParticle, definedParticle.getMinOccurs(), definedParticle.getMaxOccurs(), source)) {
            return false;
        } else {
            Vector baseVec = baseModelGroup.getParticlesVector();
            XSCParticle[] baseArray = baseModelGroup.getParticles();
            int baseSize = baseVec.size();
            if (baseSize == 0) {
                baseSize = baseArray == null ? 0 : baseArray.length;
            } else {
                baseArray = new XSCParticle[baseSize];
                baseVec.copyInto(baseArray);
            }

            Vector definedVec = definedModelGroup.getParticlesVector();
            XSCParticle[] definedArray = definedModelGroup.getParticles();
            int definedSize = definedVec.size();
            if (definedSize == 0) {
                definedSize = definedArray == null ? 0 : definedArray.length;
            } else {
                definedArray = new XSCParticle[definedSize];
                definedVec.copyInto(definedArray);
            }

            if (baseSize == 0 && definedSize == 0) {
                return true;
            } else {
                boolean[] df = new boolean[definedSize];

                for(int i = 0; i < baseSize; ++i) {
                    if (baseArray[i] != null) {
                        boolean[] k = new boolean[definedSize];

                        for(int j = 0; j < definedSize; ++j) {
                            if (definedArray[j] != null && definedArray[j].getTerm() != null) {
                                k[j] = this.isValidationRestrictedParticle(baseArray[i], definedArray[j], source);
                            }
                        }

                        int okDef = 0;

                        for(int jj = 0; jj < definedSize; ++jj) {
                            if (k[jj]) {
                                if (okDef == 1) {
                                    ret = false;
                                }

                                okDef = 1;
                                df[jj] = true;
                            }
                        }

                        if (okDef == 0 && !baseArray[i].isEmptiable()) {
                            ret = false;
                        }
                    }
                }

                for(int i = 0; i < definedSize; ++i) {
                    if (!df[i]) {
                        ret = false;
                    }
                }

                return ret;
            }
        }
    }

    /**
     * Each restricting particle must match some base particle, as in isRecurseLax. Then, unless
     * the restricting particle's parent is the schema, its range times its member count must fit
     * the base range: 1..2 with 3 members gives 3..6, which fails against a base maximum of 5. A
     * -1 maximum on either side is carried through as -1.
     */
    private final boolean isMapAndSum(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        boolean ret = true;
        XSCModelGroup baseModelGroup = (XSCModelGroup)baseParticle.getTerm();
        XSCModelGroup definedModelGroup = (XSCModelGroup)definedParticle.getTerm();
        Vector baseVec = baseModelGroup.getParticlesVector();
        XSCParticle[] baseArray = baseModelGroup.getParticles();
        int baseSize = baseVec.size();
        if (baseSize == 0) {
            baseSize = baseArray == null ? 0 : baseArray.length;
        } else {
            baseArray = new XSCParticle[baseSize];
            baseVec.copyInto(baseArray);
        }

        Vector definedVec = definedModelGroup.getParticlesVector();
        XSCParticle[] definedArray = definedModelGroup.getParticles();
        int definedSize = definedVec.size();
        if (definedSize == 0) {
            definedSize = definedArray == null ? 0 : definedArray.length;
        } else {
            definedArray = new XSCParticle[definedSize];
            definedVec.copyInto(definedArray);
        }

        if (baseSize == 0 && definedSize == 0) {
            return true;
        } else {
            for(int i = 0; i < definedSize; ++i) {
                if (definedArray[i] != null) {
                    int j;
                    for(j = 0; j < baseSize && (baseArray[j] == null || baseArray[j].getTerm() == null || !this.isValidationRestrictedParticle(baseArray[j], definedArray[i], source)); ++j) {
                    }

                    if (j >= baseSize) {
                        ret = false;
                    }
                }
            }

            if (!(definedParticle.getParent() instanceof XSCSchema)) {
                int minOccsSum = definedParticle.getMinOccurs() * definedSize;
                int maxOccs = definedParticle.getMaxOccurs();
                int maxOccsSum = baseParticle.getMaxOccurs() == -1 ? -1 : (maxOccs == -1 ? -1 : maxOccs * definedSize);
                if (!this.isOccurrenceRangeOK(baseParticle, minOccsSum, maxOccsSum, source)) {
                    ret = false;
                }
            }

            return ret;
        }
    }

    /**
     * Decides whether definedParticle validly restricts baseParticle. An element with substitution
     * candidates is first replaced by a group of its head and candidates and the test repeated;
     * that group's term is not an element, so it is not expanded again. The term kinds then pick
     * the check; a wildcard is never accepted under an element or group, nor a group under an
     * element, and a restricting compositor other than 1, 2 or 3 passes.
     */
    private final boolean isValidationRestrictedParticle(XSCParticle baseParticle, XSCParticle definedParticle, Locator source) throws SAXException {
        XMLSchemaComponent baseTerm = baseParticle.getTerm();
        XMLSchemaComponent definedTerm = definedParticle.getTerm();
        if (baseTerm instanceof XSCElementDeclaration && !baseParticle.isMakedSubstitutionParticle()) {
            Vector v = ((XSCElementDeclaration)baseTerm).getSubstCardidatesVector();
            int size = v == null ? 0 : v.size();
            if (size > 0) {
                XSCParticle newParticle = this.makeSubstitutionParticle(baseParticle);
                if (newParticle != null) {
                    return this.isValidationRestrictedParticle(newParticle, definedParticle, source);
                }
            }
        }

        if (definedTerm instanceof XSCElementDeclaration && !definedParticle.isMakedSubstitutionParticle()) {
            Vector v = ((XSCElementDeclaration)definedTerm).getSubstCardidatesVector();
            int size = v == null ? 0 : v.size();
            if (size > 0) {
                XSCParticle newParticle = this.makeSubstitutionParticle(definedParticle);
                if (newParticle != null) {
                    return this.isValidationRestrictedParticle(baseParticle, newParticle, source);
                }
            }
        }

        if (baseTerm instanceof XSCElementDeclaration) {
            // Two elements are compared by isNameAndTypeOK; a base wildcard uses isNSCompact for
            // an element, isNSSubset for a wildcard and isNSRecurseCheckCardinality for a group.
            if (definedTerm instanceof XSCElementDeclaration) {
                if (this.isNameAndTypeOK(baseParticle, definedParticle, source)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else if (baseTerm instanceof XSCWildcard) {
            if (definedTerm instanceof XSCElementDeclaration) {
                if (this.isNSCompact(baseParticle, definedParticle, source)) {
                    return true;
                }

                return false;
            } else if (definedTerm instanceof XSCWildcard) {
                if (this.isNSSubset(baseParticle, definedParticle, source)) {
                    return true;
                }

                return false;
            } else if (this.isNSRecurseCheckCardinality(baseParticle, definedParticle, source)) {
                return true;
            } else {
                return false;
            }
        } else if (((XSCModelGroup)baseTerm).getCompositor() == 1) {
            if (definedTerm instanceof XSCElementDeclaration) {
                if (this.isRecurseAsIfGroup(baseParticle, definedParticle, source)) {
                    return true;
                }

                return false;
            } else if (definedTerm instanceof XSCWildcard) {
                return false;
            } else {
                switch (((XSCModelGroup)definedTerm).getCompositor()) {
                    case 1:
                        if (this.isRecurse(baseParticle, definedParticle, source)) {
                            return true;
                        }

                        return false;
                    case 2:
                        return false;
                    case 3:
                        if (this.isRecurseUnordered(baseParticle, definedParticle, source)) {
                            return true;
                        }

                        return false;
                    default:
                        return true;
                }
            }
        } else if (((XSCModelGroup)baseTerm).getCompositor() == 2) {
            if (definedTerm instanceof XSCElementDeclaration) {
                if (this.isRecurseAsIfGroup(baseParticle, definedParticle, source)) {
                    return true;
                }

                return false;
            } else if (definedTerm instanceof XSCWildcard) {
                return false;
            } else {
                switch (((XSCModelGroup)definedTerm).getCompositor()) {
                    case 1:
                        return false;
                    case 2:
                        if (this.isRecurseLax(baseParticle, definedParticle, source)) {
                            return true;
                        }

                        return false;
                    case 3:
                        if (this.isMapAndSum(baseParticle, definedParticle, source)) {
                            return true;
                        }

                        return false;
                    default:
                        return true;
                }
            }
        } else if (definedTerm instanceof XSCElementDeclaration) {
            if (this.isRecurseAsIfGroup(baseParticle, definedParticle, source)) {
                return true;
            } else {
                return false;
            }
        } else if (definedTerm instanceof XSCWildcard) {
            return false;
        } else {
            switch (((XSCModelGroup)definedTerm).getCompositor()) {
                case 1:
                    return false;
                case 2:
                    return false;
                case 3:
                    if (this.isRecurse(baseParticle, definedParticle, source)) {
                        return true;
                    }

                    return false;
                default:
                    return true;
            }
        }
    }

    /**
     * Builds a particle cloned from the given one whose term is a compositor-2 group holding the
     * head element followed by each substitution candidate. The head's particle is flagged as
     * pointlessness-ignored, so ignoredPointlessness keeps it as is, and as a made substitution
     * particle, so isValidationRestrictedParticle does not expand the head again. Returns null
     * when there are no candidates.
     */
    private final XSCParticle makeSubstitutionParticle(XSCParticle particle) {
        if (particle == null) {
            return null;
        } else {
            XSCElementDeclaration headElemDecl = (XSCElementDeclaration)particle.getTerm();
            if (!(headElemDecl instanceof XSCElementDeclaration)) {
                return null;
            } else {
                Vector headElements = ((XSCElementDeclaration)headElemDecl).getSubstCardidatesVector();
                int size = headElements == null ? 0 : headElements.size();
                if (size <= 0) {
                    return null;
                } else {
                    XSCParticle headParticle = new XSCParticle(this.m_context.namespaceNameList);
                    headParticle.clone(particle);
                    XSCSchema root = particle.getRoot();
                    XSCModelGroup headGroup = new XSCModelGroup(root, headParticle, this.m_context.namespaceNameList);
                    headParticle.setTerm(headGroup);
                    headGroup.setCompositor(2);
                    XSCParticle headElemParticle = new XSCParticle(root, headGroup, this.m_context.namespaceNameList);
                    headElemParticle.changeToArray();
                    headElemParticle.setTerm(headElemDecl);
                    headGroup.addParticle(headElemParticle);

                    for(int i = 0; i < size; ++i) {
                        XSCParticle substitutionParticle = new XSCParticle(root, headGroup, this.m_context.namespaceNameList);
                        substitutionParticle.changeToArray();
                        substitutionParticle.setTerm((XSCElementDeclaration)headElements.elementAt(i));
                        headGroup.addParticle(substitutionParticle);
                    }

                    headElemParticle.setIgnoredPointlessness(true);
                    // The new group follows the given particle into array form when that particle
                    // was converted.
                    if (particle.isChangeToArray()) {
                        headGroup.changeToArrayMySelf();
                    }

                    headElemParticle.setMakedSubstitutionParticle(true);
                    return headParticle;
                }
            }
        }
    }

    /**
     * Reduces a particle to the particles that matter for restriction checks, returning null when
     * nothing remains. Element and wildcard particles are flagged and returned as themselves, as
     * are particles already flagged. A group may vanish, give way to its only member, splice its
     * members into a parent of the same compositor, or keep reduced members; in that last case its
     * member list is overwritten, so the tree passed in is changed.
     */
    private final XSCParticle[] ignoredPointlessness(XSCParticle particle) {
        if (particle == null) {
            return null;
        } else {
            XMLSchemaComponent term = particle.getTerm();
            if (particle.getIgnoredPointlessness()) {
                return new XSCParticle[]{particle};
            } else if (term == null) {
                return null;
            } else if (!(term instanceof XSCWildcard) && !(term instanceof XSCElementDeclaration)) {
                boolean isArray = ((XSCModelGroup)term).isChangeToArray();
                int compositor = ((XSCModelGroup)term).getCompositor();
                int j = 0;
                Vector particleList = null;
                if (!isArray) {
                    particleList = ((XSCModelGroup)term).getParticlesVector();
                    j = particleList.size();
                } else {
                    XSCParticle[] pList = ((XSCModelGroup)term).getParticles();
                    if (pList == null) {
                        particleList = new Vector();
                    } else {
                        particleList = new Vector(pList.length + 1);
                        j = pList.length;
                    }

                    for(int i = 0; i < j; ++i) {
                        particleList.addElement(pList[i]);
                    }
                }

                // An empty group is flagged; with compositor 2 it survives only when its minimum
                // is not 0, and with any other compositor it vanishes.
                if (j == 0) {
                    particle.setIgnoredPointlessness(true);
                    if (((XSCModelGroup)term).getCompositor() != 2) {
                        return null;
                    } else {
                        return particle.getMinOccurs() == 0 ? null : new XSCParticle[]{particle};
                    }
                } else if (j == 1 && compositor == 1) {
                    return this.ignoredPointlessness((XSCParticle)particleList.elementAt(0));
                } else {
                    Vector recurseResult;
                    // The next two rules need the group to occur exactly once: a compositor-2 or 3
                    // group with one member gives way to that member, and one nested directly in a
                    // group of the same compositor hands up its reduced members. For example a
                    // once-only compositor-3 group {x, y} inside a compositor-3 group returns [x,
                    // y], which the parent's loop below adds to its own members.
                    if (particle.getMinOccurs() == 1 && particle.getMaxOccurs() == 1) {
                        XSCParticle[] retArray;
                        XMLSchemaComponent parent = particle.getParent();
                        switch (compositor) {
                            case 2:
                                if (j == 1) {
                                    return this.ignoredPointlessness((XSCParticle)particleList.elementAt(0));
                                }

                                if (parent instanceof XSCModelGroup && ((XSCModelGroup)parent).getCompositor() == 2) {
                                    recurseResult = new Vector();

                                    for(int i = 0; i < j; ++i) {
                                        retArray = this.ignoredPointlessness((XSCParticle)particleList.elementAt(i));
                                        if (retArray != null) {
                                            for(int index = 0; index < retArray.length; ++index) {
                                                recurseResult.addElement(retArray[index]);
                                            }
                                        }
                                    }

                                    retArray = new XSCParticle[recurseResult.size()];
                                    recurseResult.copyInto(retArray);
                                    return retArray;
                                }
                                break;
                            case 3:
                                if (j == 1) {
                                    return this.ignoredPointlessness((XSCParticle)particleList.elementAt(0));
                                }

                                if (parent instanceof XSCModelGroup && ((XSCModelGroup)parent).getCompositor() == 3) {
                                    recurseResult = new Vector();

                                    for(int i = 0; i < j; ++i) {
                                        retArray = this.ignoredPointlessness((XSCParticle)particleList.elementAt(i));
                                        if (retArray != null) {
                                            for(int index = 0; index < retArray.length; ++index) {
                                                recurseResult.addElement(retArray[index]);
                                            }
                                        }
                                    }

                                    retArray = new XSCParticle[recurseResult.size()];
                                    recurseResult.copyInto(retArray);
                                    return retArray;
                                }
                        }
                    }

                    // Otherwise every member is reduced and the collected results become the
                    // group's members, in array form again if the group was; a group whose members
                    // all vanish reduces to null.
                    recurseResult = new Vector();

                    for(int i = 0; i < j; ++i) {
                        XSCParticle[] p = this.ignoredPointlessness((XSCParticle)particleList.elementAt(i));
                        if (p != null) {
                            for(int count = 0; count < p.length; ++count) {
                                recurseResult.addElement(p[count]);
                            }
                        }
                    }

                    if (recurseResult.size() == 0) {
                        return null;
                    } else {
                        XSCParticle[] ret = new XSCParticle[recurseResult.size()];
                        recurseResult.copyInto(ret);
                        ((XSCModelGroup)term).setParticles(ret);
                        if (isArray) {
                            ((XSCModelGroup)term).changeToArrayMySelf();
                        }

                        return new XSCParticle[]{particle};
                    }
                }
            } else {
                particle.setIgnoredPointlessness(true);
                return new XSCParticle[]{particle};
            }
        }
    }

    /**
     * Extends schema's imported list with the schemas that its imported schemas import, one level
     * per call: the count is read before the loop, so entries appended here are not expanded
     * themselves, and schemas in getImportedRecursive are not expanded either. For a schema other
     * than m_schema the include and redefine lists are flattened first. The returned vector is the
     * one from getImportedSchemas with the additions.
     */
    protected final Vector resolveImportedSchemas(XSCSchema schema) {
        if (!this.m_schema.equals(schema)) {
            this.resolveIncludedSchemas(schema);
            this.resolveRedefinedSchemas(schema);
        }

        Vector imported = schema.getImportedSchemas();
        int importedSize = imported == null ? 0 : imported.size();

        for(int i = 0; i < importedSize; ++i) {
            XSCSchema importedSchema = (XSCSchema)imported.elementAt(i);
            if (!schema.getImportedRecursive().contains(importedSchema)) {
                Vector descendant = importedSchema.getImportedSchemas();
                int size4 = descendant != null ? descendant.size() : 0;

                for(int j = 0; j < size4; ++j) {
                    XSCSchema dscSchema = (XSCSchema)descendant.get(j);
                    if (!imported.contains(dscSchema)) {
                        imported.add(dscSchema);
                    }
                }
            }
        }

        return imported;
    }

    /**
     * Makes schema's include list transitive and lifts the imports and redefines of every included
     * schema into schema. An included schema with an empty getIncludedRecursive list has its
     * includes resolved by recursion; otherwise its direct includes are walked, taking the
     * includes of those in the recursive list as they are and resolving the others by recursion.
     */
    private final Vector resolveIncludedSchemas(XSCSchema schema) {
        Vector included = schema.getIncludedSchemas();
        Vector imported = schema.getImportedSchemas();
        Vector redefined = schema.getRedefinedSchemas();
        int includedSize = included == null ? 0 : included.size();

        for(int i = 0; i < includedSize; ++i) {
            Vector children = null;
            XSCSchema includedSchema = (XSCSchema)included.elementAt(i);
            Vector recursive = includedSchema.getIncludedRecursive();
            // A schema listed among its own includes is skipped, which keeps this recursion from
            // re-entering the schema being resolved.
            if (!schema.equals(includedSchema)) {
                Vector descendant;
                if (recursive.size() == 0) {
                    descendant = this.resolveIncludedSchemas(includedSchema);
                } else {
                    descendant = includedSchema.getIncludedSchemas();
                    int size2 = descendant == null ? 0 : descendant.size();

                    for(int j = 0; j < size2; ++j) {
                        XSCSchema dscSchema = (XSCSchema)descendant.elementAt(j);
                        if (!includedSchema.equals(dscSchema)) {
                            if (recursive.contains(dscSchema)) {
                                children = dscSchema.getIncludedSchemas();
                                int size3 = children == null ? 0 : children.size();

                                for(int k = 0; k < size3; ++k) {
                                    XSCSchema child = (XSCSchema)children.elementAt(k);
                                    if (!descendant.contains(child)) {
                                        descendant.addElement(child);
                                    }
                                }
                            } else {
                                children = this.resolveIncludedSchemas(dscSchema);
                                int size3 = children == null ? 0 : children.size();

                                for(int k = 0; k < size3; ++k) {
                                    XSCSchema child = (XSCSchema)children.elementAt(k);
                                    if (!dscSchema.equals(child) && !descendant.contains(child)) {
                                        descendant.addElement(child);
                                    }
                                }
                            }
                        }
                    }
                }

                int size2 = descendant == null ? 0 : descendant.size();

                int j;
                XSCSchema dscSchema;
                for(j = 0; j < size2; ++j) {
                    dscSchema = (XSCSchema)descendant.elementAt(j);
                    // Descendants join schema's include list unless they equal the included schema
                    // or are already in the list read at the start.
                    if (!includedSchema.equals(dscSchema) && !included.contains(dscSchema)) {
                        schema.addIncludedSchema(dscSchema);
                    }
                }

                // Imports and redefines of the included schema become imports and redefines of
                // schema itself; when schema's own list is null, every one is added.
                children = includedSchema.getImportedSchemas();
                int size3 = children == null ? 0 : children.size();

                for(j = 0; j < size3; ++j) {
                    dscSchema = (XSCSchema)children.elementAt(j);
                    if (imported == null || !imported.contains(dscSchema)) {
                        schema.addImportedSchema(dscSchema);
                    }
                }

                children = includedSchema.getRedefinedSchemas();
                int size4 = children == null ? 0 : children.size();

                for(j = 0; j < size4; ++j) {
                    dscSchema = (XSCSchema)children.elementAt(j);
                    if (redefined == null || !redefined.contains(dscSchema)) {
                        schema.addRedefinedSchema(dscSchema);
                    }
                }
            }
        }

        return included;
    }

    /**
     * Same procedure as resolveIncludedSchemas over the redefine lists, using
     * getRedefinedRecursive, and lifting the imports and includes of each redefined schema into
     * schema.
     */
    private final Vector resolveRedefinedSchemas(XSCSchema schema) {
        Vector redefined = schema.getRedefinedSchemas();
        Vector imported = schema.getImportedSchemas();
        Vector included = schema.getIncludedSchemas();
        int redefinedSize = redefined == null ? 0 : redefined.size();

        for(int i = 0; i < redefinedSize; ++i) {
            Vector children = null;
            XSCSchema redefinedSchema = (XSCSchema)redefined.elementAt(i);
            Vector recursive = redefinedSchema.getRedefinedRecursive();
            if (!schema.equals(redefinedSchema)) {
                Vector descendant;
                if (recursive.size() == 0) {
                    descendant = this.resolveRedefinedSchemas(redefinedSchema);
                } else {
                    descendant = redefinedSchema.getRedefinedSchemas();
                    int size2 = descendant == null ? 0 : descendant.size();

                    for(int j = 0; j < size2; ++j) {
                        XSCSchema dscSchema = (XSCSchema)descendant.elementAt(j);
                        if (!redefinedSchema.equals(dscSchema)) {
                            if (recursive.contains(dscSchema)) {
                                children = dscSchema.getRedefinedSchemas();
                                int size3 = children == null ? 0 : children.size();

                                for(int k = 0; k < size3; ++k) {
                                    XSCSchema child = (XSCSchema)children.elementAt(k);
                                    if (!descendant.contains(child)) {
                                        descendant.addElement(child);
                                    }
                                }
                            } else {
                                children = this.resolveRedefinedSchemas(dscSchema);
                                int size3 = children == null ? 0 : children.size();

                                for(int k = 0; k < size3; ++k) {
                                    XSCSchema child = (XSCSchema)children.elementAt(k);
                                    if (!dscSchema.equals(child) && !descendant.contains(child)) {
                                        descendant.addElement(child);
                                    }
                                }
                            }
                        }
                    }
                }

                int size2 = descendant == null ? 0 : descendant.size();

                int j;
                XSCSchema dscSchema;
                for(j = 0; j < size2; ++j) {
                    dscSchema = (XSCSchema)descendant.elementAt(j);
                    if (!redefinedSchema.equals(dscSchema) && !redefined.contains(dscSchema)) {
                        schema.addRedefinedSchema(dscSchema);
                    }
                }

                children = redefinedSchema.getImportedSchemas();
                int size3 = children == null ? 0 : children.size();

                for(j = 0; j < size3; ++j) {
                    dscSchema = (XSCSchema)children.elementAt(j);
                    if (imported == null || !imported.contains(dscSchema)) {
                        schema.addImportedSchema(dscSchema);
                    }
                }

                children = redefinedSchema.getIncludedSchemas();
                int size4 = children == null ? 0 : children.size();

                for(j = 0; j < size4; ++j) {
                    dscSchema = (XSCSchema)children.elementAt(j);
                    if (included == null || !included.contains(dscSchema)) {
                        schema.addIncludedSchema(dscSchema);
                    }
                }
            }
        }

        return redefined;
    }

    /**
     * Merges components upward through the schema graph; parsed holds the schemas on the current
     * path, target is added on entry and removed on exit, and a child already on the path is
     * merged without being processed again. Imported schemas first take in their own included and
     * redefined schemas, each child processed with a fresh path; then target takes in its included
     * and redefined schemas.
     */
    private final void mergeSchemaComponents(XSCSchema target, Vector parsed) throws SAXException {
        parsed.addElement(target);
        Vector children = null;
        Vector imported = target.getImportedSchemas();
        Vector grandChild = null;
        int importedSize = imported == null ? 0 : imported.size();

        int i;
        XSCSchema targetImported;
        for(i = 0; i < importedSize; ++i) {
            targetImported = (XSCSchema)imported.elementAt(i);
            if (!targetImported.equals(target)) {
                children = targetImported.getIncludedSchemas();
                int size2 = children == null ? 0 : children.size();

                for(int j = 0; j < size2; ++j) {
                    XSCSchema targetChildren = (XSCSchema)children.elementAt(j);
                    if (!parsed.contains(targetChildren)) {
                        this.mergeSchemaComponents(targetChildren, new Vector());
                    }

                    // Putting the child into array form first blocks any later merge into the
                    // child itself; merges into the imported schema continue until its own
                    // changeToArray below.
                    targetChildren.changeToArray();
                    this.mergeSchemaComponents(targetImported, targetChildren);
                }

                children = targetImported.getRedefinedSchemas();
                int size3 = children == null ? 0 : children.size();

                for(int j = 0; j < size3; ++j) {
                    XSCSchema targetChildren = (XSCSchema)children.elementAt(j);
                    if (!parsed.contains(targetChildren)) {
                        this.mergeSchemaComponents(targetChildren, new Vector());
                    }

                    targetChildren.changeToArray();
                    this.mergeSchemaComponents(targetImported, targetChildren);
                }

                targetImported.changeToArray();
            }
        }

        children = target.getIncludedSchemas();
        int size4 = children == null ? 0 : children.size();

        XSCSchema targetChildren;
        for(i = 0; i < size4; ++i) {
            targetChildren = (XSCSchema)children.elementAt(i);
            if (!parsed.contains(targetChildren)) {
                this.mergeSchemaComponents(targetChildren, parsed);
                targetChildren.changeToArray();
            }

            this.mergeSchemaComponents(target, targetChildren);
        }

        grandChild = target.getRedefinedSchemas();
        int size3 = grandChild == null ? 0 : grandChild.size();

        for(i = 0; i < size3; ++i) {
            targetChildren = (XSCSchema)grandChild.elementAt(i);
            if (!parsed.contains(targetChildren)) {
                this.mergeSchemaComponents(targetChildren, parsed);
                targetChildren.changeToArray();
            }

            this.mergeSchemaComponents(target, targetChildren);
        }

        // Array form is set only after every child has been merged in, because the two-argument
        // merge returns at once for a schema already in array form.
        target.changeToArray();
        i = parsed.indexOf(target);
        parsed.removeElementAt(i);
    }

    /**
     * Copies named type definitions, attribute and element declarations, named attribute and model
     * groups and notations from included into target, and does nothing once target is in array
     * form. A duplicate raises XMLSchemaException from the add call; it is reported only when the
     * component already in target is a different object, and for types and groups only when the
     * build position is not 2, the mark set by the redefinition passes.
     */
    private final void mergeSchemaComponents(XSCSchema target, XSCSchema included) throws SAXException {
        if (target.isChangeToArray()) {
            return;
        }

        XSCDataTypeDefinition[] typeDefinitions = included.getTypeDefinitions();
        if (typeDefinitions != null) {
            for(int i = 0; i < typeDefinitions.length; ++i) {
                boolean isComplex = typeDefinitions[i].isComplexTypeDefinition();

                try {
                    // Types without a name are not added to the target.
                    if (isComplex && ((XSCComplexTypeDefinition)typeDefinitions[i]).getName() != null || !isComplex && ((XSCSimpleTypeDefinition)typeDefinitions[i]).getName() != null) {
                        target.addTypeDefinition(typeDefinitions[i]);
                    }
                } catch (XMLSchemaException e) {
                    if ((!isComplex || ((XSCComplexTypeDefinition)typeDefinitions[i]).getBuildPosition() != 2) && (isComplex || ((XSCSimpleTypeDefinition)typeDefinitions[i]).getBuildPosition() != 2)) {
                        XSCDataTypeDefinition tmpType = null;
                        if (!isComplex) {
                            tmpType = target.getTypeDefinitionVector(((XSCSimpleTypeDefinition)typeDefinitions[i]).getTargetNamespace(), ((XSCSimpleTypeDefinition)typeDefinitions[i]).getName());
                        } else {
                            tmpType = target.getTypeDefinitionVector(((XSCComplexTypeDefinition)typeDefinitions[i]).getTargetNamespace(), ((XSCComplexTypeDefinition)typeDefinitions[i]).getName());
                        }

                        if (!typeDefinitions[i].equals(tmpType)) {
                            this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                        }
                    }
                }
            }
        }

        XSCAttributeDeclaration[] attrDeclarations = included.getAttributeDeclarations();
        if (attrDeclarations != null) {
            for(int i = 0; i < attrDeclarations.length; ++i) {
                try {
                    target.addAttributeDeclaration(attrDeclarations[i]);
                } catch (XMLSchemaException e) {
                    XSCAttributeDeclaration tmpDecl = target.getAttributeDeclarationVector(attrDeclarations[i].getTargetNamespace(), attrDeclarations[i].getName());
                    if (!attrDeclarations[i].equals(tmpDecl)) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    }
                }
            }
        }

        XSCElementDeclaration[] elemDeclarations = included.getElementDeclarations();
        if (elemDeclarations != null) {
            for(int i = 0; i < elemDeclarations.length; ++i) {
                try {
                    target.addElementDeclaration(elemDeclarations[i]);
                } catch (XMLSchemaException e) {
                    XSCElementDeclaration tmpDecl = target.getElementDeclarationVector(elemDeclarations[i].getTargetNamespace(), elemDeclarations[i].getName());
                    if (!elemDeclarations[i].equals(tmpDecl)) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    }
                }
            }
        }

        XSCAttributeGroupDefinition[] attrGroupDefinitions = included.getAttributeGroupDefinitions();
        if (attrGroupDefinitions != null) {
            for(int i = 0; i < attrGroupDefinitions.length; ++i) {
                try {
                    if (attrGroupDefinitions[i].getName() != null) {
                        target.addAttributeGroupDefinition(attrGroupDefinitions[i]);
                    }
                } catch (XMLSchemaException e) {
                    if (attrGroupDefinitions[i].getBuildPosition() != 2) {
                        XSCAttributeGroupDefinition tmpDef = target.getAttributeGroupDefinitionVector(attrGroupDefinitions[i].getTargetNamespace(), attrGroupDefinitions[i].getName());
                        if (!attrGroupDefinitions[i].equals(tmpDef)) {
                            this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                        }
                    }
                }
            }
        }

        XSCModelGroupDefinition[] modelGroupDefinitions = included.getModelGroupDefinitions();
        if (modelGroupDefinitions != null) {
            for(int i = 0; i < modelGroupDefinitions.length; ++i) {
                try {
                    if (modelGroupDefinitions[i].getName() != null) {
                        target.addModelGroupDefinition(modelGroupDefinitions[i]);
                    }
                } catch (XMLSchemaException e) {
                    if (modelGroupDefinitions[i].getBuildPosition() != 2) {
                        XSCModelGroupDefinition tmpDef = target.getModelGroupDefinitionVector(modelGroupDefinitions[i].getTargetNamespace(), modelGroupDefinitions[i].getName());
                        if (!modelGroupDefinitions[i].equals(tmpDef)) {
                            this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                        }
                    }
                }
            }
        }

        XSCNotationDeclaration[] notationDeclarations = included.getNotationDeclarations();
        if (notationDeclarations != null) {
            for(int i = 0; i < notationDeclarations.length; ++i) {
                try {
                    target.addNotationDeclaration(notationDeclarations[i]);
                } catch (XMLSchemaException e) {
                    XSCNotationDeclaration tmpNotaDef = target.getNotationDeclarationVector(notationDeclarations[i].getTargetNamespace(), notationDeclarations[i].getName());
                    if (!notationDeclarations[i].equals(tmpNotaDef)) {
                        this.m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), this.m_context.m_locator);
                    }
                }
            }
        }

    }
}
