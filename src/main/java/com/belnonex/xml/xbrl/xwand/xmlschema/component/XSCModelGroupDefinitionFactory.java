/*
 * Builds XML Schema model group definition components from "group" elements while the schema is
 * read as a SAX stream. createGlobal handles a top-level named group and builds an
 * XSCModelGroupDefinition. createLocal handles a group reference and builds an XSCParticle, whose
 * target is queued through addUnsolved rather than resolved here. Both push this factory onto the
 * reader's handler stack, so startElement then receives the group's children: an optional
 * annotation first, then at most one of all, choice or sequence, with the order tracked in
 * childState. When the element ends, poped completes a global definition and either registers it
 * with the schema or queues it in the context's redefine list. The per-element fields are shared
 * across these calls, so reset must run before the factory is reused for another group.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * ModelGroupDefinition component factory
 *
 */
public class XSCModelGroupDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

    /**
     * Set only by createGlobal on success. createLocal clears it for a zero-occurrence particle,
     * and reset clears it. startElement and poped ignore the element when this is null and hasRef
     * is false.
     */
    private XSCModelGroupDefinition modelGroupDefinition = null;
    private XMLSchemaParsingContext parsingContext;
    private XMLSchemaComponent parentComponent;
    /**
     * A LocatorImpl copy of the position at the group's start tag. Errors raised later, in poped
     * or when the queued reference is resolved, therefore point at the group element and not at
     * wherever the shared context locator has moved to.
     */
    private Locator locator = null;
    /**
     * Becomes true only after a local reference has been validated and queued. From then on
     * startElement accepts only an annotation child, and poped skips registration.
     */
    boolean hasRef = false;
    /**
     * Set only for redefine content, to the same-named definition found in a schema that the root
     * schema redefines. It is null when no such definition exists.
     */
    private XSCModelGroupDefinition redefinedDefinition = null;

    /**
     * Tracks child order: 0 means nothing seen yet, 1 means an annotation was seen, and 2 means a
     * model group was seen. An annotation is accepted only at 0, and a model group only at 0 or 1.
     */
    private int childState = 0;

    /**
     * Both child factories are created on first use and then reused. They are cleared through
     * resetBuffers or reset before each use.
     */
    private XSCAnnotationFactory annotationFactory = null;
    private XSCModelGroupFactory modelGroupFactory = null;

    /**
     * create is not provided.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                                           Attributes attributes,
                                           XMLSchemaComponent parentComponent)
    throws SAXException {
        // This factory only supports the global and local entry points. The generic call reports
        // an error and returns null without pushing a handler.
        context.m_parser.OnError((short) 5893,
                                 new String [] { "" },
                                 context.m_locator);
        return (XMLSchemaComponent)null;
    }

    /**
     *  Creates a global ModelGroupDefinition component.
     *
     * @param    parsingContext XML Schema parsing context
     * @param    attributes     attributes of group
     * @param    parentComponent XMLSchemaComponent that owns this component
     * @return   Modelgroup component created
     * @exception org.xml.sax.SAXException
     */
    public final XMLSchemaComponent createGlobal(XMLSchemaParsingContext parsingContext,
            Attributes attributes,
            XMLSchemaComponent parentComponent)
    throws SAXException {

        // The handler is pushed before any attribute is checked. Even when this method returns
        // null, the group's children still arrive at startElement. They are ignored there only if
        // reset has cleared modelGroupDefinition beforehand.
        this.parsingContext = parsingContext;
        this.parentComponent = parentComponent;
        locator = new LocatorImpl(parsingContext.m_locator);
        push(parsingContext.m_reader, this);

        String name = null;
        String id = null;
        final int sizeAttrs = attributes.getLength();
        AttributesImpl otherAttributes = null;

        // Each attribute falls into one of three buckets. Attributes in the XML Schema namespace
        // are errors. Unqualified attributes are checked against the allowed names. Any other
        // namespace is kept as a foreign attribute. Attributes with a null URI are skipped.
        for (int j = 0; j < sizeAttrs; j++) {
            String namespaceUri = attributes.getURI(j);
            if (namespaceUri == null) {
                continue;
            }

            if (namespaceUri.equals("http://www.w3.org/2001/XMLSchema")) {
                this.parsingContext.m_parser.OnError((short) 5929,
                                                     new String [] { attributes.getQName(j), "group" },
                                                     this.parsingContext.m_locator);
            } else if (namespaceUri.equals("")) {
                String attrName = attributes.getLocalName(j);

                if (attrName.equals("id")) {
                    // The checked id value returned by checkIdAttribute is what gets stored on the
                    // definition, not the raw attribute text.
                    id = parsingContext.checkIdAttribute(attributes.getValue(j),
                                                         "group",
                                                         parsingContext.namespaceNameList.idTypeInstance);
                } else if (attrName.equals("maxOccurs")) {
                    // Occurrence bounds and ref are not allowed on a global group. Each one is
                    // reported and its value ignored, and the loop goes on, so one bad attribute
                    // does not stop the rest from being read.
                    parsingContext.m_parser.OnError((short) 6067,
                                                    new String [] { "maxOccurs" },
                                                    parsingContext.m_locator);
                } else if (attrName.equals("minOccurs")) {
                    parsingContext.m_parser.OnError((short) 6067,
                                                    new String [] { "minOccurs" },
                                                    parsingContext.m_locator);
                } else if (attrName.equals("name")) {
                    name = attributes.getValue(j);
                } else if (attrName.equals("ref")) {
                    parsingContext.m_parser.OnError((short) 6067,
                                                    new String [] { "ref" },
                                                    parsingContext.m_locator);
                } else {
                    // Any other unqualified attribute is reported with its qualified name and the
                    // element name "group".
                    this.parsingContext.m_parser.OnError((short) 5929,
                                                         new String [] { attributes.getQName(j), "group" },
                                                         this.parsingContext.m_locator);
                }
            } else {
                // The collection is allocated lazily, so a definition with no foreign attributes
                // never receives an attribute set.
                if (otherAttributes == null) {
                    otherAttributes = new AttributesImpl();
                }
                otherAttributes.addAttribute(namespaceUri,
                                             attributes.getLocalName(j),
                                             attributes.getQName(j),
                                             attributes.getType(j),
                                             attributes.getValue(j));
            }
        }

        // A missing name and an empty name raise different errors. Both return null before any
        // component is built.
        if (name == null) {
            parsingContext.m_parser.OnError((short) 6072,
                                            locator);
            return null;
        }

        if (name.length() == 0) {
            parsingContext.m_parser.OnError((short) 5932,
                                            new String [] { "group", "name" },
                                            locator);
            return null;
        }

        try {
            // The validator returns the normalized form, which replaces the raw value. On failure
            // two errors are reported, the generic invalid-value error carrying the raw name and
            // then the validator's own code and message.
            name = parsingContext.validateNCNameXMLRepresentation(name);
        } catch (XMLSchemaException ex) {
            parsingContext.m_parser.OnError((short) 5931,
                                            new String [] { "group", "name", name },
                                            locator);
            parsingContext.m_parser.OnError(ex.getErrorCode(),
                                            ex.getMessage(),
                                            locator);
            return null;
        }

        // The component is constructed only once the name is known to be valid, so every
        // definition that exists has a usable name.
        modelGroupDefinition = new XSCModelGroupDefinition(parsingContext.m_root,
                parentComponent,
                parsingContext.namespaceNameList);

        modelGroupDefinition.setName(name);
        modelGroupDefinition.setTargetNamespace(parsingContext.m_targetNamespace);

        // Kind 1 is applied in the redefine parse state. Redefine content then overwrites it with
        // kind 2, so when both conditions hold the later assignment wins.
        if ((parsingContext.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE)) {
            modelGroupDefinition.setKind(1);
        }

        if (parsingContext.m_isRedefineContent) {
            // The lookup result may be null; poped reports that case. Clearing the self-reference
            // flag makes createLocal's detection start fresh for each redefining definition.
            redefinedDefinition = findRedefinedDefinition(parsingContext.m_targetNamespace,
                                  name,
                                  parsingContext.m_root);
            modelGroupDefinition.setKind(2);
            parsingContext.m_isModelGroupSelfRefer = false;
        }

        if (id != null) {
            modelGroupDefinition.setId(id);
        }

        if (otherAttributes != null) {
            modelGroupDefinition.setNonSchemaNsAttributes(otherAttributes);
        }

        return modelGroupDefinition;
    }

    /**
     * Creates a particle for a local group reference.
     */
    public final XMLSchemaComponent createLocal(XMLSchemaParsingContext parsingContext,
            Attributes attributes,
            XMLSchemaComponent parentComponent,
            int mode)
    throws SAXException {

        // The local path uses the same setup as createGlobal: it stores the context and parent,
        // takes a locator snapshot and pushes the handler first.
        this.parsingContext = parsingContext;
        this.parentComponent = parentComponent;
        locator = new LocatorImpl(parsingContext.m_locator);
        push(parsingContext.m_reader, this);

        String maxOccurs = null;
        String minOccurs = null;
        String ref = null;
        final int sizeAttrs = attributes.getLength();

        // Unlike the global path, attributes in foreign namespaces are passed over here without
        // being collected.
        for (int j = 0; j < sizeAttrs; j++) {
            String namespaceUri = attributes.getURI(j);

            if (namespaceUri == null) {
                continue;
            }

            if (namespaceUri.equals("http://www.w3.org/2001/XMLSchema")) {
                this.parsingContext.m_parser.OnError((short) 5929,
                                                     new String [] { attributes.getQName(j), "group" },
                                                     this.parsingContext.m_locator);
            } else if (namespaceUri.equals("")) {
                String attrName = attributes.getLocalName(j);

                if (attrName.equals("id")) {
                    // The id is checked for errors, but its result is not stored; the particle
                    // carries no id.
                    parsingContext.checkIdAttribute(attributes.getValue(j),
                                                    "group",
                                                    parsingContext.namespaceNameList.idTypeInstance);
                } else if (attrName.equals("maxOccurs")) {
                    maxOccurs = attributes.getValue(j);
                } else if (attrName.equals("minOccurs")) {
                    minOccurs = attributes.getValue(j);
                } else if (attrName.equals("name")) {
                    parsingContext.m_parser.OnError((short) 6065,
                                                    new String [] { "name" },
                                                    parsingContext.m_locator);
                } else if (attrName.equals("ref")) {
                    ref = attributes.getValue(j);
                } else {
                    this.parsingContext.m_parser.OnError((short) 5929,
                                                         new String [] { attributes.getQName(j), "group" },
                                                         this.parsingContext.m_locator);
                }
            }
        }

        // The particle is created before ref is examined, because a zero-occurrence reference is
        // returned even without a usable ref.
        XSCParticle particle = new XSCParticle(parsingContext.m_root,
                                               parentComponent,
                                               parsingContext.namespaceNameList);

        // When an attribute is absent or empty after trimming, the default of 1 stays in place.
        int iMinOccurs = 1;
        int iMaxOccurs = 1;

        if (minOccurs != null) {

            minOccurs = minOccurs.trim();

            if (minOccurs.length() == 0) {
                parsingContext.m_parser.OnError((short) 5932,
                                                new String [] { "group", "minOccurs" },
                                                locator);
            } else {
                try {
                    // An invalid representation is reported and replaced by "1". A valid value too
                    // large for an int, such as "3000000000", still fails in parseInt. It is then
                    // reported under its own code and becomes 1.
                    minOccurs = parsingContext.validateNonNegativeIntegerXMLRepresentation(minOccurs);
                } catch (XMLSchemaException ex) {
                    parsingContext.m_parser.OnError((short) 5931,
                                                    new String [] { "group", "minOccurs", minOccurs },
                                                    locator);
                    parsingContext.m_parser.OnError(ex.getErrorCode(),
                                                    ex.getMessage(),
                                                    locator);
                    minOccurs = "1";
                }

                try {
                    iMinOccurs = Integer.parseInt(minOccurs);
                } catch (NumberFormatException ex) {
                    parsingContext.m_parser.OnError((short) 6084,
                                                    new String [] { "group" },
                                                    locator);
                    iMinOccurs = 1;
                }
            }
        }

        if (maxOccurs != null) {
            maxOccurs = maxOccurs.trim();

            if (maxOccurs.length() == 0) {
                parsingContext.m_parser.OnError((short) 5932,
                                                new String [] { "group", "maxOccurs" },
                                                locator);
            } else if (maxOccurs.equals("unbounded")) {
                // -1 stands for unbounded. The later ordering check skips any negative maximum
                // through its iMaxOccurs >= 0 test.
                iMaxOccurs = -1;
            } else {
                try {
                    maxOccurs = parsingContext.validateNonNegativeIntegerXMLRepresentation(maxOccurs);
                } catch (XMLSchemaException ex) {
                    parsingContext.m_parser.OnError((short) 5931,
                                                    new String [] { "group", "maxOccurs", maxOccurs },
                                                    locator);
                    parsingContext.m_parser.OnError(ex.getErrorCode(),
                                                    ex.getMessage(),
                                                    locator);
                    maxOccurs = "1";
                }

                try {
                    iMaxOccurs = Integer.parseInt(maxOccurs);
                } catch (NumberFormatException ex) {
                    parsingContext.m_parser.OnError((short) 6063,
                                                    new String [] { "group" },
                                                    locator);
                    iMaxOccurs = 1;
                }
            }
        }

        // Within redefine content a group reference must occur exactly once. For example,
        // minOccurs="0" gives 0/1, which is reported and forced back to 1/1.
        if (parsingContext.m_isRedefineContent) {
            if (minOccurs != null || maxOccurs != null) {
                if (iMinOccurs != 1 || iMaxOccurs != 1) {
                    parsingContext.m_parser.OnError((short) 6103,
                                                    locator);
                    iMinOccurs = 1;
                    iMaxOccurs = 1;
                }
            }
        } else {
            // The check runs only when min exceeds a bounded max. If both bounds were given: with
            // min 1 (min=1, max=0) max becomes 1; with max 0 and min above 1 (min=3, max=0) both
            // become 1; otherwise (min=5, max=2) min becomes 1. If only min was given, max is the
            // default 1, so min=3 is lowered to 1. If only max=0 was given, it is raised to 1.
            if ((iMinOccurs != 0 || iMaxOccurs != 0) &&
                    (iMaxOccurs >= 0 && iMinOccurs > iMaxOccurs)) {

                if (maxOccurs != null && minOccurs != null) {
                    if (iMinOccurs == 1) {
                        parsingContext.m_parser.OnError((short) 6062,
                                                        new String [] { "group" },
                                                        locator);
                        iMaxOccurs = 1;
                    } else if (iMaxOccurs == 0 && iMinOccurs > 1) {
                        parsingContext.m_parser.OnError((short) 6062,
                                                        new String [] { "group" },
                                                        locator);
                        iMinOccurs = 1;
                        iMaxOccurs = 1;
                    } else {
                        parsingContext.m_parser.OnError((short) 6083,
                                                        new String [] { "group" },
                                                        locator);
                        iMinOccurs = 1;
                    }
                } else if (minOccurs != null) {
                    parsingContext.m_parser.OnError((short) 6083,
                                                    new String [] { "group" },
                                                    locator);
                    iMinOccurs = 1;
                } else if (maxOccurs != null) {
                    parsingContext.m_parser.OnError((short) 6062,
                                                    new String [] { "group" },
                                                    locator);
                    iMaxOccurs = 1;
                }
            }
        }

        try {
            // If the particle rejects a value, the exception's code is reported and processing
            // continues with the particle as it now stands.
            particle.setMinOccurs(iMinOccurs);
            particle.setMaxOccurs(iMaxOccurs);
        } catch (XMLSchemaException ex) {
            parsingContext.m_parser.OnError(ex.getErrorCode(),
                                            new String [] { "group" },
                                            locator);
        }

        // A 0/0 reference contributes nothing. It is returned at once, with no ref validation and
        // no queued resolution. Clearing the definition while hasRef stays false makes
        // startElement ignore every child.
        if (iMinOccurs == 0 && iMaxOccurs == 0) {
            modelGroupDefinition = null;
            return particle;
        }

        // A missing ref and an empty ref are reported separately. Both return null.
        if (ref == null) {
            parsingContext.m_parser.OnError((short) 6073,
                                            locator);
            return null;
        }

        if (ref.length() == 0) {
            parsingContext.m_parser.OnError((short) 5932,
                                            new String [] { "group", "ref" },
                                            locator);
            return null;
        }

        try {
            ref = parsingContext.validateQNameXMLRepresentation(ref);
        } catch (XMLSchemaException ex) {
            parsingContext.m_parser.OnError((short) 5931,
                                            new String [] { "group", "ref", ref },
                                            locator);
            parsingContext.m_parser.OnError(ex.getErrorCode(),
                                            ex.getMessage(),
                                            locator);
            return null;
        }

        String [] gen = null;

        try {
            // The resolved pair is used as namespace in gen[0] and local name in gen[1], as the
            // comparison below shows. A null result is reported as an invalid ref value.
            gen = parsingContext.resolveQName(ref);
        } catch (XMLSchemaException ex) {
            this.parsingContext.m_parser.OnError(ex.getErrorCode(), locator);
            return null;
        }

        if (gen == null) {
            parsingContext.m_parser.OnError((short) 5931,
                                            new String [] { "group", "ref", ref },
                                            locator);
            return null;
        }

        // The check applies only inside redefine content and only when mode is 1. The parent chain
        // is assumed to consist of particles and model groups that end at a model group
        // definition; any other kind of component in the chain fails the XSCModelGroup cast.
        if (parsingContext.m_isRedefineContent && mode == 1) {

            // Walk up to the enclosing group definition to detect a self reference
            XMLSchemaComponent p = parentComponent;
            while (!(p instanceof XSCModelGroupDefinition)) {
                if (p instanceof XSCParticle) {
                    p = ((XSCParticle)p).getOwner();
                } else {
                    p = ((XSCModelGroup)p).getParent();
                }
            }
            String name = ((XSCModelGroupDefinition)p).getName();
            String namespaceUri = ((XSCModelGroupDefinition)p).getTargetNamespace();

            // Two namespaces count as equal if both are null or if they are equal strings. The
            // first self reference within a redefining definition sets the flag; a second one is
            // reported and returns null. The else binds to the inner if, because the outer if has
            // no braces.
            if (name != null && name.equals(gen[1]) &&
                    (namespaceUri == null && namespaceUri == gen[0] ||
                     namespaceUri != null && namespaceUri.equals(gen[0])))
                if (parsingContext.m_isModelGroupSelfRefer) {
                    parsingContext.m_parser.OnError((short) 6102,
                                                    parsingContext.m_locator);

                    return null;
                } else {
                    parsingContext.m_isModelGroupSelfRefer = true;
                }
        }

        // Resolution is deferred. The queued entry carries the owner, the particle, the resolved
        // name parts, the mode, the redefine flag and the locator snapshot, which together let the
        // reference be filled in once all definitions are known.
        hasRef = true;
        parsingContext.addUnsolved(new UnsolvedModelGroupDefRef(parentComponent, particle,
                                   gen, mode, parsingContext.m_isRedefineContent,
                                   locator, parsingContext.namespaceNameList));

        return particle;
    }

    /**
     * Handles the child elements of group.
     */
    public final void startElement(String namespaceURI, String localName,
                                   String qName, Attributes attributes)
    throws SAXException {
        // Children outside the XML Schema namespace return here without pushing a null handler.
        if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema") == false) {
            return;
        }

        // This covers a group whose creation failed, and a 0/0 reference.
        if (modelGroupDefinition == null && !hasRef) {
            return;
        }

        if (localName.equals("annotation")) {
            // An annotation after any other child is reported. The null handler then swallows its
            // whole subtree.
            if (childState != 0) {
                parsingContext.m_parser.OnError((short) 5895,
                                                new String [] { "group" },
                                                parsingContext.m_locator);
                pushNullHandler();
                return;
            } else {
                childState = 1;
                if (annotationFactory == null) {
                    annotationFactory = new XSCAnnotationFactory();
                } else {
                    annotationFactory.resetBuffers();
                }

                // For a global group the parsed annotation is attached to the definition. For a
                // reference it is parsed against the parent component and the result is discarded.
                if (!hasRef) {
                    modelGroupDefinition.setAnnotation((XSCAnnotation)
                                                       annotationFactory.parseAnnotation(parsingContext,
                                                               attributes, modelGroupDefinition, null));
                } else {
                    annotationFactory.parseAnnotation(parsingContext,
                                                      attributes, parentComponent, null);
                }
            }
        } else {
            // A reference may hold only an annotation; any model group under it is reported and
            // skipped.
            if (hasRef) {
                parsingContext.m_parser.OnError((short) 6075,
                                                parsingContext.m_locator);
                pushNullHandler();
                return;
            }

            if (localName.equals("all")) {
                // The three compositor branches differ only in their last argument: 1 for all, 2
                // for choice, 3 for sequence. A second model group is rejected because childState
                // is already 2.
                if (childState > 1) {
                    parsingContext.m_parser.OnError((short) 6069,
                                                    parsingContext.m_locator);
                    pushNullHandler();
                    return;
                } else {
                    childState = 2;
                    if (modelGroupFactory == null) {
                        modelGroupFactory = new XSCModelGroupFactory();
                    } else {
                        modelGroupFactory.reset();
                    }
                    XSCParticle ptc =
                        (XSCParticle)modelGroupFactory.create(parsingContext,
                                                              attributes,
                                                              modelGroupDefinition,
                                                              1,
                                                              1);
                    // If the child factory returns null, childState is still 2. poped therefore
                    // neither substitutes a model group nor registers the definition, because
                    // getModelGroup stays null.
                    if (ptc != null) {
                        modelGroupDefinition.setModelGroup((XSCModelGroup)ptc.getTerm());
                    }
                }

            } else if (localName.equals("choice")) {
                if (childState > 1) {
                    parsingContext.m_parser.OnError((short) 6069,
                                                    parsingContext.m_locator);
                    pushNullHandler();
                    return;
                } else {
                    childState = 2;
                    if (modelGroupFactory == null) {
                        modelGroupFactory = new XSCModelGroupFactory();
                    } else {
                        modelGroupFactory.reset();
                    }
                    XSCParticle ptc =
                        (XSCParticle)modelGroupFactory.create(parsingContext,
                                                              attributes,
                                                              modelGroupDefinition,
                                                              1,
                                                              2);
                    if (ptc != null) {
                        modelGroupDefinition.setModelGroup((XSCModelGroup)ptc.getTerm());
                    }
                }

            } else if (localName.equals("sequence")) {
                if (childState > 1) {
                    parsingContext.m_parser.OnError((short) 6069,
                                                    parsingContext.m_locator);
                    pushNullHandler();
                    return;
                } else {
                    childState = 2;
                    if (modelGroupFactory == null) {
                        modelGroupFactory = new XSCModelGroupFactory();
                    } else {
                        modelGroupFactory.reset();
                    }
                    XSCParticle ptc =
                        (XSCParticle)modelGroupFactory.create(parsingContext,
                                                              attributes,
                                                              modelGroupDefinition,
                                                              1,
                                                              3);
                    if (ptc != null) {
                        modelGroupDefinition.setModelGroup((XSCModelGroup)ptc.getTerm());
                    }
                }

            } else {
                // Every other schema element is reported with its local name and its subtree is
                // skipped.
                parsingContext.m_parser.OnError((short) 6120,
                                                new String [] { localName, "group" },
                                                parsingContext.m_locator);
                pushNullHandler();
                return;
            }
        }
    }

    /**
     * Completes and registers the global definition when its element ends.
     */
    public final void poped()
    throws SAXException {
        // Only a definition built by createGlobal reaches this code.
        if (!hasRef && modelGroupDefinition != null) {
            // A state of 0 or 1 means no model group child was seen. An empty substitute is built:
            // a model group owned by the definition, holding one particle whose term is a wildcard
            // and whose minimum and maximum occurrences are both 0.
            if (childState != 2) {

                // No model group given: substitute an empty one
                parsingContext.m_parser.OnError((short) 6071,
                                                parsingContext.m_locator);

                XSCModelGroup modelGroup = new XSCModelGroup(parsingContext.m_root,
                        modelGroupDefinition,
                        parsingContext.namespaceNameList);

                XSCParticle particle = new XSCParticle(parsingContext.m_root,
                                                       modelGroup,
                                                       parsingContext.namespaceNameList);

                XSCWildcard wildcard = new XSCWildcard(parsingContext.m_root,
                                                       particle,
                                                       parsingContext.namespaceNameList);

                wildcard.setNamespaceConstraintType(1);
                particle.setTerm(wildcard);

                // The exception is ignored because the fixed values 0/0 are the same ones
                // createLocal passes for a zero-occurrence reference.
                try {
                    particle.setMinOccurs(0);
                    particle.setMaxOccurs(0);
                } catch (XMLSchemaException ex) {
                }

                // Compositor 3 is the value passed for sequence in startElement.
                modelGroup.setCompositor(3);
                modelGroup.addParticle(particle);
                modelGroupDefinition.setModelGroup(modelGroup);
            } else if (modelGroupDefinition.getModelGroup() == null) {
                return;
            }

            // Outside redefine content the definition is added only when its parent is a schema. A
            // failure from addModelGroupDefinition is reported with its own code and message.
            if (parsingContext.m_isRedefineContent == false) {

                if (parentComponent instanceof XSCSchema) {

                    try {
                        ((XSCSchema)parentComponent).addModelGroupDefinition(modelGroupDefinition);

                    } catch (XMLSchemaException e) {
                        parsingContext.m_parser.OnError(e.getErrorCode(),
                                                        e.getMessage(),
                                                        parsingContext.m_locator);
                    }
                }
            } else if (parsingContext.m_isModelGroupSelfRefer) {

                // A self-referring redefinition is queued as a two-element entry. Other
                // redefinitions use four elements, so code reading m_redefineModelGroup must tell
                // the entries apart by their length.
                parsingContext.m_redefineModelGroup.addElement(new Object[]{modelGroupDefinition, locator});
                return;
            } else if (redefinedDefinition != null) {

                // When the original was found, the four-element entry pairs it with the new
                // definition and sets the flag to false.
                parsingContext.m_redefineModelGroup.addElement(new Object[]{modelGroupDefinition, redefinedDefinition, locator, Boolean.valueOf("false")});
            } else {

                // When no original was found, the error reports the name, plus the namespace when
                // one is set. The definition is still queued, with a null original and the flag
                // set to true.
                if (modelGroupDefinition.getTargetNamespace() == null) {
                    String name = modelGroupDefinition.getName();
                    String[] paras = new String[] {name};
                    parsingContext.m_parser.OnError((short) 6100, paras, locator);
                } else {
                    String namespace = modelGroupDefinition.getTargetNamespace();
                    String name = modelGroupDefinition.getName();
                    String[] paras = new String[] {namespace, name};
                    parsingContext.m_parser.OnError((short) 6101, paras, locator);
                }
                parsingContext.m_redefineModelGroup.addElement(new Object[]{modelGroupDefinition, redefinedDefinition, locator, Boolean.valueOf("true")});
            }
        }
    }

    /**
     * Clears the per-element state so the factory can be reused.
     */
    final void reset() {
        // redefinedDefinition is not cleared here. poped reads it only in the redefine branch,
        // where createGlobal has already assigned it for the current element.
        this.modelGroupDefinition = null;
        hasRef = false;
        childState = 0;
    }

    private final void pushNullHandler() {
        // The null handler consumes the rejected element and all of its descendants, so none of
        // them reach startElement.
        push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
    }

    /**
     * Recursively search the given modelgroup definition in the redefined
     * schemas.
     *
     * @param    namespaceName a String
     * @param    name          a String
     * @param    schema        a  XSCSchema
     *
     * @return   a  XSCModelGroupDefinition
     */
    private final XSCModelGroupDefinition findRedefinedDefinition(String namespaceName,
            String name,
            XSCSchema schema) {
        // The search is depth-first. Each redefined schema is checked first, then the schemas it
        // redefines, and the first match ends the search. A null list counts as empty, and null
        // means nothing was found.
        XSCModelGroupDefinition def = null;

        Vector redefinedSchemas = schema.getRedefinedSchemas();
        int sizeRedefine = (redefinedSchemas == null) ? 0 : redefinedSchemas.size();

        for (int index = 0; index < sizeRedefine; index++) {
            XSCSchema redefinedSchema =
                (XSCSchema)redefinedSchemas.elementAt(index);

            def = redefinedSchema.findModelGroupDefinition(namespaceName, name);
            if (def != null) {
                break;
            }
            def = findRedefinedDefinition(namespaceName, name, redefinedSchema);
            if (def != null) {
                break;
            }
        }

        return def;
    }

}
