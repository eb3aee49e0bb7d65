package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Parses one xs:attributeGroup element, either as a named definition through create() or as a
 * reference through getRefString(), then receives its child elements in startElement().
 * Per-element state is cleared by reset() before an instance is reused.
 */
public class XSCAttributeGroupDefinitionFactory
                                extends StackableContentHandlerImpl
                                implements XMLSchemaComponentFactory
{
    /*
     * the XMLSchemaParsingContext of the document this component is parsed.
     */
    private XMLSchemaParsingContext parsingContext;

    /**
     * Parent component given to create(); it becomes the parent of the new definition.
     */
    protected XMLSchemaComponent    m_parent = null;

    /*
     * a locator to be used as the origin of various errors.
     */
    private Locator locator = null;

    /*
     * set to true in case this type has (ref =) attribute
     */
    private boolean  hasRef = false;

    /*
     * the attributeGroup definition handled by this factory.
     * it stays null when the name attribute is missing or invalid,
     * and is cleared by reset() and releaseDefinition().
     */
    private XSCAttributeGroupDefinition attributeGroupDefinition = null;

    /*
     * In case this group definition was a redefinition in an xs:redefine
     * construct, this member points to the xs:attributeGroup element 
     * with the same name in the redefined schema which was found while 
     * parsing.
     */
    private XSCAttributeGroupDefinition  redefinedGroup = null;

    /*
     * set to true if this group definition has a self-reference
     * ( <attributeGroup ref="{group-name}" ) inside, and this
     * is a redefine ( parsingContext.m_isRedefineContent = true).
     * If this flag is true when attributeGroupDefinition is poped
     * it is recorded in XMLSchemaParsingContext.m_redefineAttrGroup
     * together with the locator only.
     * 
     * This is set to true when one such reference is found, and when one is
     * found while this is true, it is reported as an error.
     */
    private boolean selfRefSeen = false;

    /* 
     * states 
     */
    /* 
     * Referenced by {@link #startElement(String, String, String, Attributes)},
     * and {@link #reset()} only.
     */
    private int childState = 0;

    /*
     * factories for child elements and the copied attributes.
     */
    private XSCAnnotationFactory         annotationFactory = null;
    /**
     * Copy of the attributeGroup element's attributes, kept only when it had at least one. Whether
     * it is null decides which parent startElement passes when parsing an annotation.
     */
    private AttributesImpl               attributes = null;
    private XSCAttributeDeclarationFactory attributeDeclarationFactory
                                    = null;
    /**
     * Nested factory for attributeGroup references inside this definition. It is created on first
     * use and reset before each later reference.
     */
    private XSCAttributeGroupDefinitionFactory attributeGroupFactory
                                    = null;
    private XSCWildcardFactory           wildcardFactory = null;
    
    /**
     * {@link #attributeGroupDefinition} is newly created always.
     *  
     */
    public final XMLSchemaComponent create(
                              XMLSchemaParsingContext parsingContext,
                              Attributes               attributes,
                              XMLSchemaComponent m_parent)
                        throws SAXException
    {
        int idx;                               // index
        int maxOne;                            // max one
        String uri;                            // namespace uri of an attr
        String attrName;                       // attr name
        String id;                             // value of id attr
        String name;                           // value of name attr
        AttributesImpl nsAttributes = null;    // non-Schema ns attrs.

        // Context, parent and locator are overwritten on every call. The handler is pushed before
        // any validation, so child elements still arrive here even when this method returns null.
        this.parsingContext = parsingContext;
        this.m_parent    = m_parent;

        /* set the locator */
        locator = new LocatorImpl(parsingContext.m_locator);

        /*
         * set up to receive the child elements of this element.
         */
        push(parsingContext.m_reader, this);

        /*
         * initializations
         */
        id = null;
        name = null;

        /*
         * We see all attrs at one step, here we validate and collect attribute
         * values for use.
         */
        for ( idx = 0, maxOne = attributes.getLength();
              idx < maxOne;
              idx++
        )
        {
            // An attribute whose URI is null is skipped without any error; unqualified attributes
            // arrive with an empty URI.
            uri = attributes.getURI(idx);
            if ( uri != null )
            {
                // Attributes in the XML Schema namespace are reported, and the loop goes on with
                // the next attribute.
                if ( uri.equals("http://www.w3.org/2001/XMLSchema") )
                {
                    /*
                     * error.
                     */
                    this.parsingContext.m_parser.OnError(
                        (short) 5929,
                        new String[]{
                          /* invalid attribute */
                          attributes.getQName(idx),
                          /* context */
                          "attributeGroup"
                        },
                        this.parsingContext.m_locator
                    );
                }
                else if ( uri.equals("") == false )
                {
                    // Created lazily, so it stays null when every attribute is unqualified, and
                    // setNonSchemaNsAttributes is then never called.
                    if ( nsAttributes == null )
                    {
                        nsAttributes = new AttributesImpl();
                    }
                    nsAttributes.addAttribute(
                        uri,
                        attributes.getLocalName(idx),
                        attributes.getQName(idx),
                        attributes.getType(idx),
                        attributes.getValue(idx)
                    );
                }
                else
                {
                    attrName = attributes.getLocalName(idx);

                    if ( attrName.equals("id") )
                    {
                        /*
                         * validate the id value and keep the returned value.
                         */
                        id = parsingContext.checkIdAttribute(
                                        attributes.getValue(idx),
                                        "attributeGroup",
                                        parsingContext.namespaceNameList
                                            .idTypeInstance
                                        );
                    }
                    else if ( attrName.equals("name") )
                    {
                        name = attributes.getValue(idx);
                    }
                    else if ( attrName.equals("ref") )
                    {
                        // A ref on a named definition is reported, but the definition is still
                        // built from its name.
                        parsingContext.m_parser.OnError(
                            (short) 5920,
                            locator
                         );
                    }
                    else
                    {
                        /*
                         * error.
                         */
                        this.parsingContext.m_parser.OnError(
                            (short) 5929,
                            new String[]{
                                /* invalid attribute */
                                attributes.getQName(idx),
                                /* context */
                                "attributeGroup"
                            },
                            this.parsingContext.m_locator
                        );
                    }
                }
            }
        }

        /* create an AttributeImpl instance for child content, if any */
        if ( attributes.getLength() > 0 )
        {
            // A copy is taken because a SAX Attributes object is valid only during the callback
            // that received it.
            this.attributes = new AttributesImpl(attributes);
        }

        /*
         * build the attribute group definition.
         */
        if ( name == null )
        {
            // Without a name no definition is created. attributeGroupDefinition stays null, so
            // startElement ignores every child unless hasRef is set.
            parsingContext.m_parser.OnError(
                    (short) 5921,
                    /* attributeGroup definition ignored */
                    locator
                );
            return null;
        }

        // An empty name gets its own error and is not passed to the NCName check.
        if ( name.length() == 0 )
        {
            /*
             * error.
             */
            parsingContext.m_parser.OnError(
                    (short) 5932,
                    new String[]{ "attributeGroup", "name" },
                    locator
                );
            return null;
        }

        try
        {
            // The value returned by the validator replaces the raw attribute text.
            name = parsingContext.validateNCNameXMLRepresentation(name);
        }
        catch ( XMLSchemaException e )
        {
            // Two errors are reported: first the invalid-value error with the raw name, then the
            // validator's own error.
            parsingContext.m_parser.OnError(
                             (short) 5931,
                             new String[]{ "attributeGroup", "name", name },
                             locator
                         );
            parsingContext.m_parser.OnError(
                             e.getErrorCode(),
                             e.getMessage(),
                             locator
                         );
            return null;
        }

        attributeGroupDefinition
            = new XSCAttributeGroupDefinition(
                          parsingContext.m_root,
                          m_parent,
                          parsingContext.namespaceNameList
                        );
        attributeGroupDefinition.setName(name);
        attributeGroupDefinition.setTargetNamespace(
                                    parsingContext.m_targetNamespace
                                );

        // Parse status 4 sets flag 1 on the definition. startElement reads the same status again
        // for each reference it registers.
        if ( parsingContext.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE )
        {
            attributeGroupDefinition.setFlags(1);
        }

        /*
         * If we are handling a redefinition, we immediately find the 
         * definition in this schema being redefined by looking for it in the 
         * list of schemas redefined by this schema.
         */
        if ( parsingContext.m_isRedefineContent )
        {
            // The redefined group is looked up now and kept for poped(). It is null when no
            // redefined schema, however deep, holds a group with this namespace and name.
            redefinedGroup = findRedefinedGroup( parsingContext.m_targetNamespace, name, parsingContext.m_root );
            
            // Flag 2 is set on every definition parsed inside redefine content, whether or not a
            // redefined group was found.
            attributeGroupDefinition.setFlags(2);
        }

        if ( id != null )
        {
            attributeGroupDefinition.setId(id);
        }

        if ( nsAttributes != null )
        {
            attributeGroupDefinition.setNonSchemaNsAttributes(nsAttributes);
        }

        // The returned object is the same one held in attributeGroupDefinition; child elements
        // keep adding to it after this returns.
        return attributeGroupDefinition;
    }

    /**
     * returns the resolved ref value as
     * { {target namespace}, {local name} }, or null on error.
     */
    public final String[] getRefString(
                              XMLSchemaParsingContext parsingContext,
                              Attributes               attributes
                           )
        throws SAXException
    {
        int idx;                               // index
        int maxOne;                            // max one
        String uri;                            // namespace uri of an attr
        String attrName;                       // attr name
        String ref;                            // value of ref attr                
        String[] resolvedRef;                  // namespace and name of ref value

        // Used for an attributeGroup reference. This factory is pushed so that it checks the
        // reference's children, where only an annotation is allowed. On any failure an error is
        // reported and null is returned.
        this.parsingContext = parsingContext;

        /* set the locator */
        locator = new LocatorImpl(parsingContext.m_locator);

        /*
         * set up to receive the child elements of this element.
         */
        push(parsingContext.m_reader, this);

        /*
         * initializations
         */
        ref = null;

        /*
         * We see all attrs at one step, here we validate and collect attribute
         * values for use.
         */
        for ( idx = 0, maxOne = attributes.getLength();
              idx < maxOne;
              idx++
        )
        {
            uri = attributes.getURI(idx);
            // Unlike create(), attributes in other namespaces are dropped without an error and are
            // not recorded.
            if ( uri != null )
            {
                if ( uri.equals("http://www.w3.org/2001/XMLSchema") )
                {
                    /*
                     * error.
                     */
                    this.parsingContext.m_parser.OnError(
                        (short) 5929,
                        new String[]{
                          /* invalid attribute */
                          attributes.getQName(idx),
                          /* context */
                          "attributeGroup"
                        },
                        this.parsingContext.m_locator
                    );
                }
                else if ( uri.equals("") )
                {
                    attrName = attributes.getLocalName(idx);

                    if ( attrName.equals("id") )
                    {
                        // The id is only validated; a reference does not keep its value.
                        parsingContext.checkIdAttribute(
                                        attributes.getValue(idx),
                                        "attributeGroup",
                                        parsingContext.namespaceNameList
                                            .idTypeInstance
                                        );
                    }
                    else if ( attrName.equals("name") )
                    {
                        // A name on a reference is reported, and the ref is still used.
                        parsingContext.m_parser.OnError(
                            (short) 5923,
                            /* use ref but ignore name */
                            locator
                         );
                    }
                    else if ( attrName.equals("ref") )
                    {
                        ref = attributes.getValue(idx);
                    }
                    else
                    {
                        /*
                         * error.
                         */
                        this.parsingContext.m_parser.OnError(
                            (short) 5929,
                            new String[]{
                                /* invalid attribute */
                                attributes.getQName(idx),
                                /* context */
                                "attributeGroup"
                            },
                            this.parsingContext.m_locator
                        );
                    }
                }
            }
        }
        
        /* validate the ref value, it is mandatory */
        if ( ref == null )
        {
            // Returning null leaves hasRef false, so startElement ignores every child of this
            // element.
            parsingContext.m_parser.OnError(
                    (short) 5922,
                    /* attributeGroup reference ignored */
                    locator
                );
            return null;
        }
        else if ( ref.length() == 0 )
        {
            /*
             * error.
             */
            parsingContext.m_parser.OnError(
                    (short) 5932,
                    new String[]{ "attributeGroup", "ref" },
                    locator
                );
            return null;
        }
        else
        {
            try
            {
                // The ref is normalized by QName validation before its prefix is resolved. If
                // validation fails, the error reports the raw ref.
                ref = parsingContext.namespaceNameList.qnameTypeInstance
                                .validateSimpleTypeXMLRepresentation(
                                        ref,
                                        parsingContext
                                            .getNamespacePrefixMap()
                                    )
                                .getQualifiedName();
            }
            catch ( XMLSchemaException e )
            {
                parsingContext.m_parser.OnError(
                                 (short) 5931,
                                 new String[]{ "attributeGroup", "ref", ref },
                                 locator
                             );
                parsingContext.m_parser.OnError(
                                 e.getErrorCode(),
                                 e.getMessage(),
                                 locator
                             );
                return null;
            }
        }

        /* get the namespace uri corresponding to the ref prefix */
        try
        {
            // If resolution fails, only the error code is reported, together with the shared
            // locator.
            resolvedRef = this.parsingContext.resolveQName(ref);
        }
        catch ( XMLSchemaException e )
        {
            this.parsingContext.m_parser.OnError(
                    e.getErrorCode(),
                    this.parsingContext.m_locator
                );
            return null;
        }

        // A null result from resolveQName is reported as an invalid ref value.
        if ( resolvedRef == null )
        {
            this.parsingContext.m_parser.OnError(
                             (short) 5931,
                             new String[]{ "attributeGroup", "ref", ref },
                             this.parsingContext.m_locator
                         );
            return null;
        }

        // hasRef is set only after a successful resolution. It switches startElement into
        // reference mode, where only an annotation child is accepted.
        hasRef = true;
        return resolvedRef;
    }

    /**
     * Handles each child of the attributeGroup element. childState enforces order: 0 means nothing
     * seen yet, 1 an annotation, 2 an attribute or attributeGroup, 3 an anyAttribute. On an order
     * error the null handler is pushed, so later children no longer reach this factory.
     */
    public final void startElement(
                        String uri,
                        String localName,
                        String qName,
                        Attributes attributes
                    )
        throws SAXException
    {
        /*
         * Since we set setNullHandler() on errors, we won't get here other
         * than correct components.
         */

        // ignore non-schema elements.
        if ( uri.equals("http://www.w3.org/2001/XMLSchema") == false )
        {
            // Elements in other namespaces are skipped and leave childState unchanged.
            return;
        }

        /*
         * no component will be parsed when attributeGroupDefinition is null,
         * and ref has not been found.
         */
        if ( attributeGroupDefinition == null && hasRef == false )
        {
            // After a failed create() or getRefString() nothing is parsed, but the children are
            // still consumed here.
            return;
        }

        /*
         * the annotation factory is created once and reused for each
         * annotation parsed by this factory.
         */
        if ( localName.equals("annotation") )
        {
            /* An annotation must be the first element if it exists. */
            if ( childState != 0 )
            {
                /* Invalid element/order of child element. */
                parsingContext.m_parser.OnError(
                        (short) 5895,
                        new String[] { "attributeGroup" },
                        parsingContext.m_locator
                     );
                setNullHandler();
                return;
            }

            // An annotation is accepted only while childState is 0, so a second annotation is
            // rejected as well.
            childState = 1;

            if ( annotationFactory == null )
            {
                annotationFactory = new XSCAnnotationFactory();
            }
            else
            {
                // A reused annotation factory has its buffers cleared before it parses the next
                // annotation.
                annotationFactory.resetBuffers();
            }

            XSCAnnotation ann;

            /*
             * if the attributeGroup element had no attributes, the
             * definition is passed as parent; otherwise the copied
             * attributes of the attributeGroup element are passed.
             */
            if ( this.attributes == null )
            {
                // getRefString never sets this.attributes. In reference mode this branch runs,
                // with a null definition as the parent.
                ann = (XSCAnnotation)annotationFactory.parseAnnotation(
                                        parsingContext,
                                        attributes,
                                        attributeGroupDefinition,
                                        null
                                      );
            }
            else
            {
                ann = (XSCAnnotation)annotationFactory.parseAnnotation(
                                        parsingContext,
                                        attributes,
                                        null,
                                        this.attributes
                                      );
            }

            // In reference mode the parsed annotation is not stored anywhere.
            if ( hasRef == false )
            {
                attributeGroupDefinition.setAnnotation(ann);
            }
        }
        else if ( hasRef == true ) 
        {
            /*
             * An attributeGroup reference may contain only an annotation.
             */
            parsingContext.m_parser.OnError(
                    (short) 5924,  
                    parsingContext.m_locator
                );
            // After the first non-annotation child of a reference, later children are discarded.
            setNullHandler();
            return;
        }
        else if ( localName.equals("attribute") )
        {
            // attribute and attributeGroup children may interleave in states 1 and 2, but none may
            // follow an anyAttribute.
            if ( childState > 2 )
            {
                /* Invalid element/order of child element. */
                parsingContext.m_parser.OnError(
                        (short) 5919,
                        parsingContext.m_locator
                    );
                setNullHandler();
                return;
            }

            childState = 2;

            if ( attributeDeclarationFactory == null )
            {
                attributeDeclarationFactory = new XSCAttributeDeclarationFactory();
            }
            else
            {
                attributeDeclarationFactory.reset();
            }

            // If parseAttributeUse returns null, nothing is added and the child is ignored.
            XSCAttributeUse attrUse = attributeDeclarationFactory.parseAttributeUse(
                                            parsingContext,
                                            attributes,
                                            attributeGroupDefinition
                                        );

            if ( attrUse != null )
            {
                /*
                 * To check for duplicates, we get the attribute declaration
                 * object which is in the attrUse object now (attrDecl), then
                 * we go through the list of stored attribute use objects and
                 * look for one with the same name.
                 * If there is one, error. Otherwise, store this one.
                 */
                if ( attrUse.getAttributeDeclaration() == null )
                {
                    // A use without a declaration has no key, so it is added without a duplicate
                    // check.
                    attributeGroupDefinition.addAttributeUse(attrUse);
                }
                else
                {
                    String[] attrKey
                        = new String[]{
                            attrUse.getAttributeDeclaration()
                                .getTargetNamespace(),
                            attrUse.getAttributeDeclaration()
                                .getName()
                          };
                    ArrayList attrUseList
                                = attributeGroupDefinition.getAttributeUse();
                    int cnt;
                    int maxCnt = attrUseList.size();
                    XSCAttributeDeclaration attrDecl = null;

                    // The scan runs from the last stored use back to the first, and the first
                    // match ends it. The key is (namespace, name); a null namespace matches only a
                    // null namespace.
                    for ( cnt = maxCnt; --cnt >= 0; )
                    {
                        attrDecl = ((XSCAttributeUse)attrUseList.get(cnt))
                                .getAttributeDeclaration();

                        if ( attrDecl != null &&
                             attrKey[1].equals(attrDecl.getName()) &&
                             ((attrKey[0] == null && attrKey[0] == attrDecl.getTargetNamespace())||
                              (attrKey[0] != null && attrKey[0].equals(attrDecl.getTargetNamespace()))))
                        {
                            /*
                             * Found a duplicate.
                             * we report also the target namespace if there
                             * is one.
                             */
                            if ( attrKey[0] == null )
                            {
                                parsingContext.m_parser.OnError(
                                        (short) 5904,
                                        new String[]{ attrKey[1] },
                                        parsingContext.m_locator
                                    );
                                // The duplicate is not added; skipDeclaration is called on the
                                // child factory before returning.
                                attributeDeclarationFactory
                                    .skipDeclaration();
                            }
                            else
                            {
                                // attrKey is passed as { namespace, name }.
                                parsingContext.m_parser.OnError(
                                        (short) 5908,
                                        attrKey,
                                        parsingContext.m_locator
                                    );
                                attributeDeclarationFactory
                                    .skipDeclaration();
                            }

                            return;
                        }
                    }

                    attributeGroupDefinition.addAttributeUse(attrUse);
                }
            }
        }
        else if ( localName.equals("attributeGroup") )
        {
            // This branch is reached only with hasRef false, so the early return above guarantees
            // that attributeGroupDefinition is non-null here.
            if ( childState > 2 )
            {
                parsingContext.m_parser.OnError(
                        (short) 5919,
                        parsingContext.m_locator
                    );
                setNullHandler();
                return;
            }

            childState = 2;

            if ( attributeGroupFactory == null )
            {
                attributeGroupFactory
                    = new XSCAttributeGroupDefinitionFactory();
            }
            else
            {
                attributeGroupFactory.reset();
            }
      
            // getRefString pushes the nested factory, so the reference's own children go to that
            // factory, not to this one.
            String[] ref 
                = attributeGroupFactory.getRefString(
                                                parsingContext,
                                                attributes
                                              );
      
            /* if the retrieval of the ref name ends with error, ignore this */
            if ( ref == null )
            {
                // A failed reference is dropped. The nested factory keeps hasRef false and ignores
                // the reference's children.
                return;
            }
      
            /* 
             * Check whether it refers to this group itself.
             */
            if ( ref[1].equals(attributeGroupDefinition.getName()) &&
                  /* both namespaces absent, use ==, ok.                         */
                  (ref[0] == null && ref[0] == attributeGroupDefinition.getTargetNamespace() ||
                  /* targ namespace may be null, call equals from non-null ref.  */
                   ref[0] != null && ref[0].equals(attributeGroupDefinition.getTargetNamespace())) )
            {
                /*
                 * If we are handling a redefinition, a self reference is
                 * allowed only once. Otherwise it is an error.
                 */
                if ( parsingContext.m_isRedefineContent )
                {
                	// In redefine content the first self-reference is accepted and still
                	// registered below as an unsolved reference. A second self-reference is an
                	// error.
                	if ( selfRefSeen == true )
                	{
                        parsingContext.m_parser.OnError(
                                (short) 6093,
                                parsingContext.m_locator
                            );
                        
                        setNullHandler();
                     
                        return;
                	}
                	
                	// poped() reads this flag to record the group as a self-referencing
                	// redefinition.
                	selfRefSeen = true;
                }
                else
                {
                    // Outside redefine content any self-reference is an error, and the remaining
                    // children are discarded.
                    parsingContext.m_parser.OnError(
                                    (short) 5917,
                                    locator
                                   );
                    setNullHandler();
                    return;
                }
            }
      
            /*
             * register the reference to be resolved later.
             */
            boolean parsing
                = parsingContext.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE;

            // The parse status and the redefine flag are captured now and stored with the
            // reference for its later resolution.
            boolean redefine = parsingContext.m_isRedefineContent;
      
            parsingContext.addUnsolved(
                                  new UnsolvedAttrGroupRef(
                                         attributeGroupDefinition,
                                         ref,
                                         parsing,
                                         redefine,
                                         /* 
                                          * each reference keeps its own
                                          * copy of the locator.
                                          */
                                         new LocatorImpl(
                                               parsingContext.m_locator
                                             )
                                       )
                                );
        }
        else if ( localName.equals("anyAttribute") )
        {
            // Only a second anyAttribute is rejected; an anyAttribute may follow state 0, 1 or 2.
            if ( childState == 3 )
            {
                /* Invalid element/order of child element. */
                parsingContext.m_parser.OnError(
                        (short) 5918,
                        parsingContext.m_locator
                    );
                setNullHandler();
                return;
            }

            childState = 3;

            if ( wildcardFactory == null )
            {
                wildcardFactory = new XSCWildcardFactory();
            }
            else
            {
                wildcardFactory.reset();
            }

            attributeGroupDefinition.setAttributeWildcard(
                (XSCWildcard)wildcardFactory.createAnyAttr(
                                parsingContext,
                                attributes,
                                attributeGroupDefinition
                             )
            );
        }
        else
        {
            // Any other schema element is an error and stops child parsing.
            parsingContext.m_parser.OnError(
                                       (short) 6120,
                                       new String[]{ localName, "attributeGroup" },
                                       parsingContext.m_locator
                                   );
            setNullHandler();
        }
    }
    
    /**
     * Acts only for a definition parsed in redefine content. Each entry added to
     * m_redefineAttrGroup is an Object array: { definition, locator } for a self-reference,
     * otherwise { definition, redefinedGroup, locator, flag }. The flag is false when a redefined
     * group was found and true when it was not.
     */
    public final void poped()
        throws SAXException
    {
        /*
         * On a redefinition, record the group; report an error if it
         * neither references itself nor matches a group in the
         * redefined schemas.
         */
        if ( parsingContext.m_isRedefineContent &&
             attributeGroupDefinition != null )
        {
            if ( selfRefSeen == true )
            {                
                parsingContext.m_redefineAttrGroup.addElement(
                    new Object[] { attributeGroupDefinition,
                                   locator }
                    );
            }
            else if ( redefinedGroup != null )
            {
                parsingContext.m_redefineAttrGroup.addElement(
                    new Object[] { attributeGroupDefinition,
                                   redefinedGroup,
                                   locator,
                                   Boolean.valueOf("false") }
                    );
            }
            else
            {
                String names[];
                
                // The error carries only the name when the namespace is absent, and namespace plus
                // name otherwise.
                if ( attributeGroupDefinition.getTargetNamespace() == null )
                {
                    names = new String[] { attributeGroupDefinition.getName() };
                    
                    parsingContext.m_parser.OnError(
                        (short) 6091,
                        new String[] { names[0] },  
                        locator
                        );
                }
                else
                {
                    names = new String[] { 
                        attributeGroupDefinition.getTargetNamespace(),
                        attributeGroupDefinition.getName()
                          };
                    
                    parsingContext.m_parser.OnError(
                        (short) 6092,
                        names,  
                        locator
                     );
                }
                
                // The entry is recorded even after the error, with redefinedGroup null and the
                // flag true.
                parsingContext.m_redefineAttrGroup.addElement(
                    new Object[] { attributeGroupDefinition,
                                   redefinedGroup,
                                   locator,
                                   Boolean.valueOf("true") }
                    );
                
            }
        }
    }

    /**
     * Clears the per-element state only. The child factories, locator, parsingContext and m_parent
     * are kept for the next use.
     */
    public final void reset()
    {
        attributeGroupDefinition = null;
        attributes = null;
        hasRef = false;
        redefinedGroup =null;
        selfRefSeen = false;
        childState = 0;
    }

    /**
     * Pushes the null content handler onto the reader, so later events go to that handler instead
     * of this factory.
     */
    final void setNullHandler()
    {
        /*
         * sets NullContentHandler.
         */
        push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
    }

    /**
     * With the definition cleared, poped() records nothing for it, and child parsing stops.
     */
    final void releaseDefinition()
    {
        attributeGroupDefinition = null;
        setNullHandler();
    }

    /*
     * Method to look for a definition in the schemas being redefined
     * by our own schema for the given elements.
     */
    private final XSCAttributeGroupDefinition findRedefinedGroup( 
                                                     String namespace, 
                                                     String name, 
                                                     XSCSchema currentSchema 
                                                    )
    {
        // Depth-first search in which the first match wins. Each redefined schema is checked
        // directly, then the schemas it redefines, before moving to the next one. Example: if A
        // redefines B and C, and B redefines D, the order is B, D, C. Returns null when nothing
        // matches.
        XSCAttributeGroupDefinition  foundGroup = null;
        Vector redefinedSchemas = currentSchema.getRedefinedSchemas();
        // A null list of redefined schemas is treated as empty.
        int cnt = ( redefinedSchemas == null ) ? 0 : redefinedSchemas.size();
        XSCSchema schema;
        
        /*
         * Search through the redefined schemas, first to see if it can find
         * the definition itself there, then to recursively explore the schemas
         * they redefined. 
         */
        for ( int i = 0; i < cnt; i++ )
        {
            schema = (XSCSchema)redefinedSchemas.elementAt(i);
            foundGroup = schema.findAttributeGroupDefinition(namespace, name);
            if ( foundGroup != null ) 
            {            
                break;
            }
            
            foundGroup = findRedefinedGroup(namespace, name, schema);
            if ( foundGroup != null ) 
            {
                break;
            }
        }
                
        return foundGroup;
    }
        
}
