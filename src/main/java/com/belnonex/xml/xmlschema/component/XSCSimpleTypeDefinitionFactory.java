/*
 * Parses one XML Schema simpleType element from SAX events and attaches the resulting simple type
 * definition to the component built for the enclosing element. create reads the start tag's
 * attributes, checks name and final, and pushes this object as the content handler. startElement
 * then passes restriction, list or union children to reused child factories, and poped runs at the
 * end tag to report missing content or hand the result to an enclosing union factory. Parsing
 * state lives in instance fields that create does not clear, so a reused instance needs reset
 * first, as startElement does for its child factories. Static helpers attach a definition to its
 * parent, copy a definition, and test derivation along the base-type chain.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * This class expresses a factory for XSCSimpleTypeDefinition.
 *
 */
public class XSCSimpleTypeDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

    //
    //Constants
    //
    protected static final int CONTENT_NOT_SPECIFIED = 0;
    /**
     * Values of m_contentExist, ordered so that a plain comparison tells how far the content has
     * progressed: nothing seen, annotation seen, derivation seen.
     */
    protected static final int CONTENT_ANNOTATION = 1;
    protected static final int CONTENT_DERIVED = 2; // restriction, list, union

    protected static final int PARENT_NOT_SIMPLEFACTORY = 0;
    protected static final int PARENT_RESTRICT_FACTORY = 1;
    protected static final int PARENT_LIST_FACTORY = 2;
    protected static final int PARENT_UNION_FACTORY = 3;


    //
    //Result Info
    //
    protected XSCSimpleTypeDefinition m_simple = null;

    //
    //Bridge Info
    //
    protected XMLSchemaParsingContext m_context = null;
    protected XMLSchemaComponent m_parent = null;
        /**
         * Set only through setParentUnionFactory; when non-null, poped hands the finished or
         * unresolved type to this union factory instead of stopping early.
         */
        private XSCUnionSimpleTypeDefinitionFactory m_parentUnionFactory = null;
    /**
     * Snapshot of the position of the simpleType start tag, taken in create; the shared context
     * locator keeps moving as parsing continues, so errors about the element as a whole use this
     * copy.
     */
    Locator m_locator = null;
    
    
    //
    //Parsing Info
    //
    //attributes
    protected String  m_name = null;
    /**
     * Bit set built from the final attribute or the schema default: 1 for restriction, 2 for list,
     * 4 for union, 8 for extension, and 15 for #all.
     */
    protected int     m_final;

    //content
    protected String[] m_resolvedBaseName = null;

    /**
     * Holds a type that could not be resolved yet; poped forwards it to the union factory only
     * when m_simple is still null.
     */
    protected UnsolvedSimpleType m_unsolved = null;
    /**
     * Progress marker compared against the CONTENT_ constants; it only moves forward, which is how
     * startElement rejects an annotation after a derivation or a second derivation.
     */
    int                m_contentExist = 0;
    //element factory
    protected XSCAnnotationFactory         m_annotationFactory = null;

    // Parsing Info of redefine.
        protected AttributesImpl m_attributes = null;
        /**
         * Annotation built from this element's annotation child, kept alongside m_attributes.
         */
        protected XSCAnnotation m_annotation = null;
    
    /**
     * Child factories are created on first use and reset on later uses, so one instance of each
     * kind serves every derivation this factory meets.
     */
    XSCRestrictedSimpleTypeDefinitionFactory m_restrictFactory = null;
    XSCListSimpleTypeDefinitionFactory       m_listFactory = null;
    XSCUnionSimpleTypeDefinitionFactory      m_unionFactory = null;

    /**
     * Once set, startElement ignores further children and poped takes its error path instead of
     * reporting content.
     */
    boolean m_isError = false;
    
        /**
         * constructor
         */
    public XSCSimpleTypeDefinitionFactory() {
    }
    
    /**
     * This method is called when the start tag of "simpleType" is found.
     *
     * @param context The context of parsing.
     * @param attributes A list of attributes.
     * @param parent An object generated from a parent element.
     * @return null
     */
    public XMLSchemaComponent create(XMLSchemaParsingContext context,Attributes attributes,XMLSchemaComponent parent) throws SAXException {
                // The context and parent are kept because startElement and poped run later, after
                // create has returned, and need both to report errors and attach results.
                m_context = context;
        m_parent = parent;
        // LocatorImpl's copy constructor freezes the current line and column, so later events do
        // not shift the reported position.
        m_locator = new LocatorImpl(context.m_locator);

        //set this class as "simpleTypeDefinition" Handler
        push(context.m_reader,this);

        // Attribute scan: unqualified attributes are checked by local name, attributes in the XML
        // Schema namespace are errors, and attributes in any other namespace fall through every
        // branch and are ignored.
        int attCount  = attributes.getLength();
        String uri;
        String attFinal = null;

        for(int i=0; i < attCount; i++) {
            uri = attributes.getURI(i);
            if (uri == null) {
                // Ignored
            } else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                // An attribute in the schema namespace is reported with the same error as an
                // unknown unqualified attribute, naming the attribute and the element.
                context.m_parser.OnError((short) 5929, new String[]{attributes.getQName(i), "simpleType"}, context.m_locator);
            } else if (uri.equals("")) {
                String localName = attributes.getLocalName(i);
                if (localName.equals("final")) {
                    attFinal = attributes.getValue(i);
                } else if (localName.equals("id")) {
                    // The id value is checked against the ID built-in type through the context,
                    // which can also track duplicates across the schema.
                    context.checkIdAttribute(attributes.getValue(i), "simpleType",XSCIDTypeDefinition.m_baseTypeInstance);
                } else if (localName.equals("name")) {
                    m_name = attributes.getValue(i);
                } else {
                    context.m_parser.OnError((short) 5929, new String[]{attributes.getQName(i), "simpleType"}, context.m_locator);
                }
            }				
        }

        // AttributesImpl copies the attribute list because a SAX parser may reuse its Attributes
        // object after this callback returns; the copy is later handed to the annotation factory.
        if (attributes.getLength() > 0) {
            m_attributes = new AttributesImpl(attributes);
        }

        // Processes attributes.
        if (parent instanceof XSCSchema) {
            // "name" is outside-schemaElement(schema) and now in redefine.
            if (m_name == null) {
                // Outside-schemaElement must has "name"
                context.m_parser.OnError((short) 6154, m_locator);
                // Each failure on the name sets m_isError before returning, so startElement skips
                // the children and poped takes its error path.
                m_isError = true;
                return null;
            } else if (m_name.length() == 0) {
                // "name" must be non-empty NCName.
                context.m_parser.OnError((short) 5932, new String[]{"simpleType", "name"}, m_locator);
                m_isError = true;
                return null;
            } else 
                try {
                    // The validated value replaces the raw one, so m_name holds the normalized
                    // form that the XSCNCNameTypeDefinition instance returns.
                    m_name = XSCNCNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(m_name);
                } catch (XMLSchemaException e) {
                    // "name attribute" has must matching NCName format.
                    context.m_parser.OnError((short) 5931, new String[]{"simpleType", "name", m_name}, m_locator);
                    // Two errors are reported: a generic one naming the element, attribute and
                    // value, then the specific code and message carried by the exception.
                    context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    m_isError = true;
                    return null;
                }
        } else if (m_name != null) {
            // A name on a nested simpleType only draws a warning; it is dropped so the anonymous
            // type never carries it.
            context.m_parser.OnWarning((short) 4506, m_locator);
            m_name = null;
        }


        //final
        m_final = 0;
        if (attFinal != null) {
            // StringTokenizer splits on whitespace, so "list  union" yields two tokens and sets
            // m_final to 2 | 4 = 6.
            StringTokenizer strTok = new StringTokenizer(attFinal);
            int token = strTok.countTokens();
            for (int i=0; i<token; i++) {
                String val = strTok.nextToken();
                // #all sets every bit at once; combined with any other token, for example "#all
                // list", it reports an error and leaves create early with m_final already 15.
                if(val.equals("#all")) {    
                    m_final = 15;
                    if (token > 1) {
                        // no other values than #all.
                        context.m_parser.OnError((short) 6139, m_locator);
                        return null;
                    }
                } else if(val.equals("restriction")){   
                    // A repeated token such as "restriction restriction" reports an error but
                    // keeps scanning, so the remaining tokens are still applied.
                    if ((m_final & 1) == 1) {
                        // value is duplicated.
                        context.m_parser.OnError((short) 6139, m_locator);
                    } else {
                        m_final |= 1;
                    }
                } else if(val.equals("list")){
                    if ((m_final & 2) == 2) {
                        // value is duplicated.
                        context.m_parser.OnError((short) 6139, m_locator);
                    } else {
                        m_final |= 2;
                    }
                } else if(val.equals("union")){
                    if ((m_final & 4) == 4) {
                        // value is duplicated.
                        context.m_parser.OnError((short) 6139, m_locator);
                    } else {
                        m_final |= 4;
                    }
                } else if(val.equals("extension")){
                    if ((m_final & 8) == 8) {
                        // value is duplicated.
                        context.m_parser.OnError((short) 6139, m_locator);
                    } else {
                        m_final |= 8;
                    }
                } else {
                    // invalid value.
                    context.m_parser.OnError((short) 6139, m_locator);
                }
            }
        } else {
            // "final" default.
            m_final = ((context.m_finalDefault & 4) == 4) ? 1 : 0;
            m_final |= ((context.m_finalDefault & 2) == 2) ? 8 : 0;
        }

        // create always returns null; the result reaches the parent later, through setSimpleType
        // or the union factory, once the content is known.
        return null;
    }
	


    //
    /**
     * This method is called when the start tag of something around "simpleDerivation" is found.
     * Instances of this class assume that every event of "simpleDerivation" is sent from
     * the child factory,i.e. "XSCRestrictedSimpleTypeFactory","XSCListSimpleTypeFactory","XSCUnionSimpleTypeFactory".
     *
     * @param uri The namespace URI of the element.
     * @param localName The local name of the element.
     * @param qName The qualified name of the element.
     * @param attributes A list of attributes.
     */
    public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException{

            // Ignore all elements except for "XML Schema's"  one.
            if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
                    // Only elements in the XML Schema namespace are handled here; foreign elements
                    // are skipped without error.
                    return;
            }

            // skip content after an error.
            if (m_isError) {
                return;
            }
        if(localName.equals("restriction")) {
            // A derivation is accepted after nothing or after an annotation (marker 0 or 1); a
            // second derivation finds marker 2 and is rejected, and the null handler then absorbs
            // that element's subtree.
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError((short) 6138, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            // The marker is raised before the child factory starts, so any later sibling
            // derivation is rejected even if this one fails.
            m_contentExist = CONTENT_DERIVED;
            
            if ( m_restrictFactory == null){
                m_restrictFactory = new XSCRestrictedSimpleTypeDefinitionFactory();
            } else {
                m_restrictFactory.reset();
            }
            // Linking the child back to this factory lets it report its result to the simpleType
            // that owns it; create on the child receives this element's parent, not this factory.
            m_restrictFactory.m_parentFactory = this;
            m_restrictFactory.create(m_context,attributes,m_parent);
        } else if(localName.equals("list")) {
                    // Inside redefine content, a top-level simpleType may not be defined by list
                    // or union; this marks the whole element as failed, unlike the
                    // duplicate-content check below.
                    if (m_context.m_isRedefineContent && m_parent instanceof XSCSchema) {
                            m_context.m_parser.OnError((short) 6105, new String[]{"list"}, m_context.m_locator);
                            m_isError = true;
                            setNullContentHandler();
                            return;
                    }
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError((short) 6138, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_DERIVED;
            if (m_listFactory == null) {
                m_listFactory = new XSCListSimpleTypeDefinitionFactory();
            } else {
                m_listFactory.reset();
            }
            m_listFactory.m_parentFactory = this;
            m_listFactory.create(m_context,attributes,m_parent);
        } else if(localName.equals("union")) {
                    if (m_context.m_isRedefineContent && m_parent instanceof XSCSchema) {
                            m_context.m_parser.OnError((short) 6105, new String[]{"union"}, m_context.m_locator);
                            m_isError = true;
                            setNullContentHandler();
                            return;
                    }
            if (m_contentExist > CONTENT_ANNOTATION) {
                m_context.m_parser.OnError((short) 6138, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_DERIVED;
            if (m_unionFactory == null) {
                m_unionFactory = new XSCUnionSimpleTypeDefinitionFactory();
            } else {
                m_unionFactory.reset();
            }
            m_unionFactory.m_parentFactory = this;
            m_unionFactory.create(m_context,attributes,m_parent);
        } else if(localName.equals("annotation")) {

            // An annotation is allowed only as the first child; after another annotation or a
            // derivation the marker is non-zero and the annotation is rejected.
            if (m_contentExist != CONTENT_NOT_SPECIFIED){
                m_context.m_parser.OnError((short) 5895, new String[]{"simpleType"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;

            if ( m_annotationFactory == null){
                m_annotationFactory = new XSCAnnotationFactory();
            } else {
                m_annotationFactory.reset();
            }
                        // When the simpleType start tag had attributes, their copy is passed along
                        // with the annotation's own attributes; otherwise null is passed.
                        if (m_attributes == null) {
                m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context,attributes,m_parent,null);
                        } else {
                m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context,attributes,m_parent,m_attributes);
                        }
        } else {
            // Any other XML Schema element inside simpleType is reported by name and its subtree
            // is sent to the null handler.
            m_context.m_parser.OnError((short) 6120,new String[]{localName,"simpleType"}, m_context.m_locator);
            setNullContentHandler();
        }
    }
    
	
	
    /**
     * This method is called when the end tag is found.
     * No argument is sent because all argument info is stored in parent factory object.
     */
    public void poped() throws SAXException {
        // On error, a top-level type or one inside redefine content gets nothing, while a nested
        // type still gets an unnamed XSCAnySimpleType attached so the enclosing declaration has a
        // type.
        if (m_isError) {
            // redefine's recursive case is allowed.
            if (m_parent != null
                && !(m_parent instanceof XSCSchema) && m_context.m_isRedefineContent == false) {
                try {
                    m_simple = new XSCAnySimpleType();
                    setSimpleType(m_parent, m_simple);
                } catch(XMLSchemaException e) {
                    m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_context.m_locator);
                }
            }
            return;
        }
                
        // Reaching the end tag with at most an annotation means no derivation was given; the error
        // is reported and an XSCAnySimpleType carrying this element's name and target namespace is
        // attached instead.
        if (m_contentExist < CONTENT_DERIVED) {
            m_context.m_parser.OnError((short) 6153, m_context.m_locator);
            if (m_parent != null) {
                try {
                    m_simple = new XSCAnySimpleType();
                    m_simple.setName(m_name);
                    m_simple.setTargetNamespace(m_context.m_targetNamespace);
                    setSimpleType(m_parent, m_simple);
                } catch(XMLSchemaException e) {
                    m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_context.m_locator);
                }
            }
            return;
        }

        // Outside a union nothing more happens here; the result is attached elsewhere.
        if (m_parentUnionFactory == null) {
            return;
        }

        // The built definition takes priority over the unresolved one; if neither was filled, the
        // union receives nothing.
        if (m_simple != null) {
            // the derived type is already created in the factory.
            m_parentUnionFactory.addSimpleTypeVec(m_simple);
        } else if (m_unsolved != null) {
            // the type is not resolved yet.
            m_parentUnionFactory.addSimpleTypeVec(m_unsolved);
        }
    }


    //
    //Interface
    //
    final void setParentUnionFactory(XSCUnionSimpleTypeDefinitionFactory factory) {
        // Must be called before the end tag is reached for poped to forward the type to the union.
        m_parentUnionFactory = factory;
    }
	
	
    //
    //Tool
    //
    protected void reset() {
        // Clears only per-element parsing state; the context, parent, locator, child factories and
        // the union-factory link are kept, so a reused instance keeps its union link until
        // setParentUnionFactory is called again.
        m_simple = null;
        m_name = null;
        m_resolvedBaseName = null;
        m_unsolved = null;
        m_final = 0;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_attributes = null;
        m_annotation = null;
        m_isError = false;
    }

    protected final void setNullContentHandler() {
        // Pushing the null handler onto the reader routes the events of the current element's
        // subtree away from this factory.
        push(m_context.m_reader,m_context.m_nullContentHandler);
    }

    protected final void setError(){
        // Sets the error flag and silences the current subtree in one call.
        m_isError = true;
        setNullContentHandler();
    }

    //
    //pooled method
    //
    static final void setSimpleType(XMLSchemaComponent parent,XSCSimpleTypeDefinition simple) throws XMLSchemaException {
            // Two separate checks: the first chain handles schema, attribute, element and complex
            // type parents, the second list and union parents; a parent matching neither is left
            // unchanged.
            if(parent instanceof XSCSchema){
                    ((XSCSchema)parent).addTypeDefinition(simple);
            } else if(parent instanceof XSCAttributeDeclaration){
                    ((XSCAttributeDeclaration)parent).setTypeDefinition(simple);
            } else if(parent instanceof XSCElementDeclaration){
                    ((XSCElementDeclaration)parent).setTypeDefinition(simple);
            } else if(parent instanceof XSCComplexTypeDefinition){
                    ((XSCComplexTypeDefinition)parent).setContentModel(simple);
            }
                
            // A list parent takes the definition as its item type, while a union parent adds it to
            // its members, so several calls can add several members.
            if(parent instanceof XSCListSimpleTypeDefinition){
                    ((XSCListSimpleTypeDefinition)parent).setItemTypeDefinition(simple);
            } else if(parent instanceof XSCUnionSimpleTypeDefinition){
                    ((XSCUnionSimpleTypeDefinition)parent).addMemberTypeDefinition(simple);
            }
    }


    /**
     * Create a clone instance that has the same values as the one specified.
     */
    static final XSCSimpleTypeDefinition makeClone(XSCSimpleTypeDefinition source) throws XMLSchemaException 
    {
        // Built-in definitions are shared and returned as they are; only user-defined ones are
        // copied.
        if (source.isBuiltIn()) {
            return source;
        }

        XSCSimpleTypeDefinition simpleTypeDefinition = null;

        // Searches builtin-types.
        if (source.getVariety() == 4) {
            // A union-variety definition is copied through the union class's clone, and its
            // annotation is then replaced by its own copy; a failed annotation copy raises 5893.
            simpleTypeDefinition = new XSCUnionSimpleTypeDefinition();
            ((XSCUnionSimpleTypeDefinition)simpleTypeDefinition).clone((XSCUnionSimpleTypeDefinition)source);
            if (simpleTypeDefinition.getAnnotation() != null) {
                XSCAnnotation annotation = XSCAnnotationFactory.makeClone(simpleTypeDefinition.getAnnotation());
                if (annotation == null) {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
                simpleTypeDefinition.setAnnotation(annotation);
            }
            return simpleTypeDefinition;
        } else if (source.getVariety() == 3) {
            // The list-variety case follows the same steps as the union case, with the list class.
            simpleTypeDefinition = new XSCListSimpleTypeDefinition();
            ((XSCListSimpleTypeDefinition)simpleTypeDefinition).clone((XSCListSimpleTypeDefinition)source);
            if (simpleTypeDefinition.getAnnotation() != null) {
                XSCAnnotation annotation = XSCAnnotationFactory.makeClone(simpleTypeDefinition.getAnnotation());
                if (annotation == null) {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
                simpleTypeDefinition.setAnnotation(annotation);
            }
            return simpleTypeDefinition;
        } else {
            // Remaining definitions are copied by built-in type code, each code mapped to one
            // concrete class; for codes with two classes the derived class is tested first, and a
            // source of neither class raises 5893.
            if (source.getBuiltInType() == 2) {
                if (source instanceof XSCStringDerivedTypeDefinition) {
                    simpleTypeDefinition = new XSCStringDerivedTypeDefinition();
                    ((XSCStringDerivedTypeDefinition)simpleTypeDefinition).clone((XSCStringDerivedTypeDefinition)source);
                } else if (source instanceof XSCStringTypeDefinition) {
                    simpleTypeDefinition = new XSCStringTypeDefinition();
                    ((XSCStringTypeDefinition)simpleTypeDefinition).clone((XSCStringTypeDefinition)source);
                } else {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            } else if(source.getBuiltInType() == 3) {
                simpleTypeDefinition = new XSCBooleanTypeDefinition();
                ((XSCBooleanTypeDefinition)simpleTypeDefinition).clone((XSCBooleanTypeDefinition)source);
            } else if(source.getBuiltInType() == 5) {
                if (source instanceof XSCFloatDerivedTypeDefinition) {
                    simpleTypeDefinition = new XSCFloatDerivedTypeDefinition();
                    ((XSCFloatDerivedTypeDefinition)simpleTypeDefinition).clone((XSCFloatDerivedTypeDefinition)source);
                } else if (source instanceof XSCFloatTypeDefinition) {
                    simpleTypeDefinition = new XSCFloatTypeDefinition();
                    ((XSCFloatTypeDefinition)simpleTypeDefinition).clone((XSCFloatTypeDefinition)source);
                } else {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            } else if(source.getBuiltInType() == 6) {
                if (source instanceof XSCDoubleDerivedTypeDefinition) {
                    simpleTypeDefinition = new XSCDoubleDerivedTypeDefinition();
                    ((XSCDoubleDerivedTypeDefinition)simpleTypeDefinition).clone((XSCDoubleDerivedTypeDefinition)source);
                } else if (source instanceof XSCDoubleTypeDefinition) {
                    simpleTypeDefinition = new XSCDoubleTypeDefinition();
                    ((XSCDoubleTypeDefinition)simpleTypeDefinition).clone((XSCDoubleTypeDefinition)source);
                } else {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            } else if(source.getBuiltInType() == 4) {
                simpleTypeDefinition = new XSCDecimalTypeDefinition();
                ((XSCDecimalTypeDefinition)simpleTypeDefinition).clone((XSCDecimalTypeDefinition)source);
            } else if(source.getBuiltInType() == 28) {
                simpleTypeDefinition = new XSCIDTypeDefinition();
                ((XSCIDTypeDefinition)simpleTypeDefinition).clone((XSCIDTypeDefinition)source);
            } else if(source.getBuiltInType() == 29) {
                simpleTypeDefinition = new XSCIDREFTypeDefinition();
                ((XSCIDREFTypeDefinition)simpleTypeDefinition).clone((XSCIDREFTypeDefinition)source);
            } else if(source.getBuiltInType() == 31) {
                simpleTypeDefinition = new XSCENTITYTypeDefinition();
                ((XSCENTITYTypeDefinition)simpleTypeDefinition).clone((XSCENTITYTypeDefinition)source);
            } else if(source.getBuiltInType() == 20) {
                simpleTypeDefinition = new XSCNOTATIONTypeDefinition();
                ((XSCNOTATIONTypeDefinition)simpleTypeDefinition).clone((XSCNOTATIONTypeDefinition)source);
            } else if(source.getBuiltInType() == 19) {
                simpleTypeDefinition = new XSCQNameTypeDefinition();
                ((XSCQNameTypeDefinition)simpleTypeDefinition).clone((XSCQNameTypeDefinition)source);
            } else if(source.getBuiltInType() == 23) {
                simpleTypeDefinition = new XSCLanguageTypeDefinition();
                ((XSCLanguageTypeDefinition)simpleTypeDefinition).clone((XSCLanguageTypeDefinition)source);
            } else if(source.getBuiltInType() == 30) {
                simpleTypeDefinition = new XSCIDREFSTypeDefinition();
                ((XSCIDREFSTypeDefinition)simpleTypeDefinition).clone((XSCIDREFSTypeDefinition)source);
            } else if(source.getBuiltInType() == 32) {
                simpleTypeDefinition = new XSCENTITIESTypeDefinition();
                ((XSCENTITIESTypeDefinition)simpleTypeDefinition).clone((XSCENTITIESTypeDefinition)source);
            } else if(source.getBuiltInType() == 24) {
                simpleTypeDefinition = new XSCNMTOKENTypeDefinition();
                ((XSCNMTOKENTypeDefinition)simpleTypeDefinition).clone((XSCNMTOKENTypeDefinition)source);
            } else if(source.getBuiltInType() == 25) {
                simpleTypeDefinition = new XSCNMTOKENSTypeDefinition();
                ((XSCNMTOKENSTypeDefinition)simpleTypeDefinition).clone((XSCNMTOKENSTypeDefinition)source);
            } else if(source.getBuiltInType() == 26) {
                simpleTypeDefinition = new XSCNameTypeDefinition();
                ((XSCNameTypeDefinition)simpleTypeDefinition).clone((XSCNameTypeDefinition)source);
            } else if(source.getBuiltInType() == 27) {
                simpleTypeDefinition = new XSCNCNameTypeDefinition();
                ((XSCNCNameTypeDefinition)simpleTypeDefinition).clone((XSCNCNameTypeDefinition)source);
            } else if(source.getBuiltInType() == 33) {
                simpleTypeDefinition = new XSCIntegerTypeDefinition();
                ((XSCIntegerTypeDefinition)simpleTypeDefinition).clone((XSCIntegerTypeDefinition)source);
            } else if(source.getBuiltInType() == 34) {
                simpleTypeDefinition = new XSCNonPositiveIntegerTypeDefinition();
                ((XSCNonPositiveIntegerTypeDefinition)simpleTypeDefinition).clone((XSCNonPositiveIntegerTypeDefinition)source);
            } else if(source.getBuiltInType() == 35) {
                simpleTypeDefinition = new XSCNegativeIntegerTypeDefinition();
                ((XSCNegativeIntegerTypeDefinition)simpleTypeDefinition).clone((XSCNegativeIntegerTypeDefinition)source);
            } else if(source.getBuiltInType() == 36) {
                if (source instanceof XSCLongDerivedTypeDefinition) {
                    simpleTypeDefinition = new XSCLongDerivedTypeDefinition();
                    ((XSCLongDerivedTypeDefinition)simpleTypeDefinition).clone((XSCLongDerivedTypeDefinition)source);
                } else if (source instanceof XSCLongTypeDefinition) {
                    simpleTypeDefinition = new XSCLongTypeDefinition();
                    ((XSCLongTypeDefinition)simpleTypeDefinition).clone((XSCLongTypeDefinition)source);
                } else {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            } else if(source.getBuiltInType() == 37) {
                if (source instanceof XSCIntDerivedTypeDefinition) {
                    simpleTypeDefinition = new XSCIntDerivedTypeDefinition();
                    ((XSCIntDerivedTypeDefinition)simpleTypeDefinition).clone((XSCIntDerivedTypeDefinition)source);
                } else if (source instanceof XSCIntTypeDefinition) {
                    simpleTypeDefinition = new XSCIntTypeDefinition();
                    ((XSCIntTypeDefinition)simpleTypeDefinition).clone((XSCIntTypeDefinition)source);
                } else {
                    throw new XMLSchemaException((short) 5893, new String[]{""});
                }
            } else if(source.getBuiltInType() == 38) {
                simpleTypeDefinition = new XSCShortTypeDefinition();
                ((XSCShortTypeDefinition)simpleTypeDefinition).clone((XSCShortTypeDefinition)source);
            } else if(source.getBuiltInType() == 39) {
                simpleTypeDefinition = new XSCByteTypeDefinition();
                ((XSCByteTypeDefinition)simpleTypeDefinition).clone((XSCByteTypeDefinition)source);
            } else if(source.getBuiltInType() == 40) {
                simpleTypeDefinition = new XSCNonNegativeIntegerTypeDefinition();
                ((XSCNonNegativeIntegerTypeDefinition)simpleTypeDefinition).clone((XSCNonNegativeIntegerTypeDefinition)source);
            } else if(source.getBuiltInType() == 41) {
                simpleTypeDefinition = new XSCUnsignedLongTypeDefinition();
                ((XSCUnsignedLongTypeDefinition)simpleTypeDefinition).clone((XSCUnsignedLongTypeDefinition)source);
            } else if(source.getBuiltInType() == 42) {
                simpleTypeDefinition = new XSCUnsignedIntTypeDefinition();
                ((XSCUnsignedIntTypeDefinition)simpleTypeDefinition).clone((XSCUnsignedIntTypeDefinition)source);
            } else if(source.getBuiltInType() == 43) {
                simpleTypeDefinition = new XSCUnsignedShortTypeDefinition();
                ((XSCUnsignedShortTypeDefinition)simpleTypeDefinition).clone((XSCUnsignedShortTypeDefinition)source);
            } else if(source.getBuiltInType() == 44) {
                simpleTypeDefinition = new XSCUnsignedByteTypeDefinition();
                ((XSCUnsignedByteTypeDefinition)simpleTypeDefinition).clone((XSCUnsignedByteTypeDefinition)source);
            } else if(source.getBuiltInType() == 45) {
                simpleTypeDefinition = new XSCPositiveIntegerTypeDefinition();
                ((XSCPositiveIntegerTypeDefinition)simpleTypeDefinition).clone((XSCPositiveIntegerTypeDefinition)source);
            } else if(source.getBuiltInType() == 9) {
                simpleTypeDefinition = new XSCTimeTypeDefinition();
                ((XSCTimeTypeDefinition)simpleTypeDefinition).clone((XSCTimeTypeDefinition)source);
            } else if(source.getBuiltInType() == 10) {
                simpleTypeDefinition = new XSCDateTypeDefinition();
                ((XSCDateTypeDefinition)simpleTypeDefinition).clone((XSCDateTypeDefinition)source);
            } else if(source.getBuiltInType() == 22) {
                simpleTypeDefinition = new XSCTokenTypeDefinition();
                ((XSCTokenTypeDefinition)simpleTypeDefinition).clone((XSCTokenTypeDefinition)source);
            } else if(source.getBuiltInType() == 7) {
                simpleTypeDefinition = new XSCDurationTypeDefinition();
                ((XSCDurationTypeDefinition)simpleTypeDefinition).clone((XSCDurationTypeDefinition)source);
            } else if(source.getBuiltInType() == 8) {
                simpleTypeDefinition = new XSCDateTimeTypeDefinition();
                ((XSCDateTimeTypeDefinition)simpleTypeDefinition).clone((XSCDateTimeTypeDefinition)source);
            } else if(source.getBuiltInType() == 11) {
                simpleTypeDefinition = new XSCGYearMonthTypeDefinition();
                ((XSCGYearMonthTypeDefinition)simpleTypeDefinition).clone((XSCGYearMonthTypeDefinition)source);
            } else if(source.getBuiltInType() == 12) {
                simpleTypeDefinition = new XSCGYearTypeDefinition();
                ((XSCGYearTypeDefinition)simpleTypeDefinition).clone((XSCGYearTypeDefinition)source);
            } else if(source.getBuiltInType() == 14) {
                simpleTypeDefinition = new XSCGDayTypeDefinition();
                ((XSCGDayTypeDefinition)simpleTypeDefinition).clone((XSCGDayTypeDefinition)source);
            } else if(source.getBuiltInType() == 13) {
                simpleTypeDefinition = new XSCGMonthDayTypeDefinition();
                ((XSCGMonthDayTypeDefinition)simpleTypeDefinition).clone((XSCGMonthDayTypeDefinition)source);
            } else if(source.getBuiltInType() == 18) {
                simpleTypeDefinition = new XSCAnyURITypeDefinition();
                ((XSCAnyURITypeDefinition)simpleTypeDefinition).clone((XSCAnyURITypeDefinition)source);
            } else if(source.getBuiltInType() == 21) {
                simpleTypeDefinition = new XSCNormalizedStringTypeDefinition();
                ((XSCNormalizedStringTypeDefinition)simpleTypeDefinition).clone((XSCNormalizedStringTypeDefinition)source);
            } else if(source.getBuiltInType() == 15) {
                simpleTypeDefinition = new XSCGMonthTypeDefinition();
                ((XSCGMonthTypeDefinition)simpleTypeDefinition).clone((XSCGMonthTypeDefinition)source);
            } else if(source.getBuiltInType() == 16) {
                simpleTypeDefinition = new XSCHexBinaryTypeDefinition();
                ((XSCHexBinaryTypeDefinition)simpleTypeDefinition).clone((XSCHexBinaryTypeDefinition)source); 
            } else if(source.getBuiltInType() == 17) {
                simpleTypeDefinition = new XSCBase64BinaryTypeDefinition();
                ((XSCBase64BinaryTypeDefinition)simpleTypeDefinition).clone((XSCBase64BinaryTypeDefinition)source);
            } else if(source.getBuiltInType() == 46) {
                // Code 46 keeps the source object itself, so the annotation step below replaces
                // the annotation on the source rather than on a copy.
                simpleTypeDefinition = source;
            } else {
                // Any code not listed above raises 5893.
                throw new XMLSchemaException((short) 5893, new String[]{""});
            }
        }

        // Shared annotation step for the built-in-code branches, which do not return early like
        // the union and list cases.
        if (simpleTypeDefinition.getAnnotation() != null) {
            XSCAnnotation annotation = XSCAnnotationFactory.makeClone(simpleTypeDefinition.getAnnotation());
            if (annotation == null) {
                throw new XMLSchemaException((short) 5893, new String[]{""});
            }
            simpleTypeDefinition.setAnnotation(annotation);
        }

        return simpleTypeDefinition;
    }

    /**
     * This method determines whether the type is derived from the base by walking
     * the chain of base type definitions. Any type is derived from anySimpleType.
     *
     */
    public static final boolean isDerivedType(XSCSimpleTypeDefinition base, XSCSimpleTypeDefinition type) 
    {
        // Anything counts as derived from XSCAnySimpleType, so that base returns true without
        // walking.
        if (base instanceof XSCAnySimpleType) {
            return true;
        }
        XSCSimpleTypeDefinition t = type;
        // Walks from type up through getBaseTypeDefinition, comparing each step with equals; if
        // type has base Y and Y has base XSCAnySimpleType, asking about Y returns true on the
        // second step, while an unrelated base returns false once XSCAnySimpleType is reached.
        while (true) {
            if (t.equals(base)) {
                return true;
            }
            if (t instanceof XSCAnySimpleType) {
                return false;
            } 
            t = t.getBaseTypeDefinition();
        }
    }
}
