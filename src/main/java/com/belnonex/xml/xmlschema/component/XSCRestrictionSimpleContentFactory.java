/*
 * Handles the restriction child of a simpleContent element while a complex type is being built.
 * create reads and checks the base attribute, resolves it to a namespace and local-name pair, and
 * registers this object as the content handler. startElement then receives each child and collects
 * an optional inline simple type, attribute uses, prohibited attributes, attribute group
 * references, an attribute wildcard and an annotation; it passes any other schema-namespace child
 * to the inherited restricted-simple-type handling. poped queues all of it with the parsing
 * context as an unsolved record, or gives the complex type a fallback definition after an error.
 * reset must run before the instance is reused.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * A handler of events of (SchemaComponentFactory for) a restriction element AII in AII schema document
 * for deriving to a ComplexTypeDefinition from the ComplexType with simpleContent of AII schema component classes.
 * 
 * @see XSCComplexTypeDefinition
 * @see XSCExtensionSimpleContentFactory
 * @see XSCRestrictedSimpleTypeDefinitionFactory
 */
public class XSCRestrictionSimpleContentFactory extends XSCRestrictedSimpleTypeDefinitionFactory {

    private XSCComplexTypeDefinitionFactory m_complexFactory = null;
    private XSCComplexTypeDefinition        m_complex        = null;
    private XSCAttributeDeclarationFactory  m_attrDeclFactory = null;
    /**
     * Attribute uses from the attribute children, each inserted at index 0, so the vector holds
     * them in reverse document order.
     */
    private Vector                          m_attrUseVec      = new Vector();
    /**
     * Prohibited attributes as two-element arrays of namespace (or null) and the name or raw ref
     * text, also newest first.
     */
    private Vector                          m_prohibitedQName = new Vector();
    private XSCAttributeGroupDefinitionFactory m_attrGroupFactory = null;
    /**
     * Arrays returned by getRefString for each attributeGroup child, newest first.
     */
    private Vector                          m_attrGroupVec      = new Vector();
    private XSCWildcardFactory              m_anyAttrFactory  = null;
    /**
     * Wildcard built from the anyAttribute child; it stays null when there is none.
     */
    private XSCWildcard                     m_wildcard        = null;
    
   /**
    * Creates a restriction element AII in AII schema document
    * for deriving to a ComplexTypeDefinition from the ComplexType with simpleContent of AII schema component classes.
    * 
    * @param context An object that has information of AII schema parsing.
    * @param attributes Attributes object corresponding to the restriction element AII in AII Schema document.
    * @param parent Parent AII schema component.
    */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent) throws SAXException{
        m_context = context;
        m_parent = parent;
        // The locator is copied because the context's locator keeps moving as parsing goes on, so
        // errors raised later in poped still point at the restriction start tag.
        m_locator = new LocatorImpl(context.m_locator);
        
        // Registers this factory for the child events of the restriction element, which arrive at
        // startElement and finish with poped.
        push(context.m_reader, this);
        
        // Attributes with a null URI are skipped, and those in the schema namespace are reported.
        // Those in any other namespace pass unchecked. Among unqualified attributes, base is kept,
        // id is checked as an ID value, and anything else is reported.
        String base = null;
        for( int i = 0, range = attributes.getLength(); i < range; i++ ){
            String uri = attributes.getURI(i);
            if( uri == null )
                continue;
            if( uri.equals("http://www.w3.org/2001/XMLSchema") ){
                context.m_parser.OnError((short) 5929, new String[]{attributes.getQName(i), "restriction"}, context.m_locator );
                continue;
            }
            if( uri.equals("") ){
                String name = attributes.getLocalName(i);
                if( name.equals("base") )
                    base = attributes.getValue(i);
                else
                    if( name.equals("id") )
                        context.checkIdAttribute(attributes.getValue(i), "restriction", XSCIDTypeDefinition.m_baseTypeInstance );
                    else
                        context.m_parser.OnError((short) 5929, new String[]{attributes.getQName(i), "restriction"}, context.m_locator );
                continue;
            }
        }
        
        // The SAX Attributes object is only valid during the callback, so a copy is kept for an
        // annotation child, which receives it in startElement.
        if( attributes.getLength() > 0 )
            m_attributes = new AttributesImpl(attributes);

        // Set before any early return, so that poped, which still runs after an error, can reach
        // the complex type and its parent. The parent must be an XSCComplexTypeDefinition or this
        // cast fails.
        m_complex = (XSCComplexTypeDefinition)parent;
        
        // A missing base and an empty base are reported with different errors. Both mark the
        // factory as failed, which makes startElement ignore the children and poped apply its
        // fallback.
        if( base == null ){
            context.m_parser.OnError((short) 5930, new String[]{"restriction", "base"}, m_locator );
            m_isError = true;
            return ( null );
        }
        
        if( base.length() == 0 ){
            context.m_parser.OnError((short) 5932, new String[]{"restriction", "base"}, m_locator );
            m_isError = true;
            return ( null );
        }
        
        // The base text is normalized as an xs:QName. If that fails, base still holds the raw text
        // used in the first error, which is followed by the error from the validation itself.
        try{
            base = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(base);
        }catch( XMLSchemaException e ){
            context.m_parser.OnError((short) 5931, new String[]{"restriction", "base", base}, m_locator );
            context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_isError = true;
            return ( null );
        }
        
        m_baseExist = true;
        
        // The result is used as a pair: index 0 is compared with a namespace URI and index 1 with
        // a local name below. A null result means the name could not be resolved.
        try{
            m_resolvedBaseName = context.resolveQName(base);
        }catch( XMLSchemaException e){
            m_context.m_parser.OnError(e.getErrorCode(), m_locator );
            m_isError = true;
            return ( null );
        }
        
        if( m_resolvedBaseName == null ){
            context.m_parser.OnError((short) 5931, new String[]{"restriction", "base", base }, m_locator );
            m_isError = true;
            return ( null );
        }
        
        // anySimpleType and anyType of the schema namespace are rejected as bases, each with its
        // own error. Any other base is only carried forward in m_resolvedBaseName.
        if( m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema") ){
            if( m_resolvedBaseName[1].equals("anySimpleType") ){
                context.m_parser.OnError((short) 5982, m_locator );
                m_isError = true;
                return ( null );
            }
            if( m_resolvedBaseName[1].equals("anyType") ){
                context.m_parser.OnError((short) 5984, m_locator );
                m_isError = true;
                return ( null );
            }
        }
        
        // On success the parent complex type is returned; every failure returns null.
        return ( m_complex );
    }

    /**
     * Children outside the schema namespace are ignored, and so are all children once create has
     * failed. m_contentExist records the latest kind of child seen: 1 after annotation, 2 after
     * simpleType, 4 after attribute or attributeGroup, 5 after anyAttribute. Each branch rejects a
     * child that arrives after a later kind.
     */
    public final void startElement(String uri, String lName, String qName, Attributes attributes) throws SAXException{
        if( ! uri.equals("http://www.w3.org/2001/XMLSchema") )
            return;
        
        if( m_isError )
            return;
        
        if( lName.equals("simpleType") ){
            // Only one inline simpleType is allowed, and it is rejected once m_contentExist has
            // passed 1, for example after an attribute child has set it to 4.
            if( m_simpleExist ){
                m_context.m_parser.OnError((short) 6133, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_simpleExist = true;
            
            if( m_contentExist > 1 ){
                m_context.m_parser.OnError((short) 6132, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            
            m_contentExist = 2;

            // The child factory is reused and reset rather than reallocated, and it is created
            // with no parent. Its result is read from m_simple or m_unsolved in poped, so the
            // return value of create is not used here.
            if( m_simpleFactory == null )
                m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
            else
                m_simpleFactory.reset();
            
            m_simpleFactory.create(m_context, attributes, null);
            return;
        }
        
        if( lName.equals("attribute") ){
            // An attribute after anyAttribute (state 5) is rejected. The state is raised to 4 only
            // if it is lower, so any number of attribute and attributeGroup children can follow
            // each other.
            if( m_contentExist > 4 ){
                m_context.m_parser.OnError((short) 5950, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            if( m_contentExist < 4 )
                m_contentExist = 4;
            
            if( m_attrDeclFactory == null )
                m_attrDeclFactory = new XSCAttributeDeclarationFactory();
            else
                m_attrDeclFactory.reset();
            
            XSCAttributeUse attruse = m_attrDeclFactory.createLocal(m_context, attributes, m_complex);
            // A declaration that the context finds already present in m_attrUseVec is skipped and
            // not added again.
            if( m_context.isMultiDefineAttrDecl(m_attrUseVec, attruse ) )
                return;
            // When createLocal gives no attribute use, the attribute is recorded only if its use
            // is prohibited.
            if( attruse != null )
                m_attrUseVec.insertElementAt(attruse, 0);
            else{
                String use = attributes.getValue("", "use");
                if( use != null && use.equals("prohibited") ){
                    String name = attributes.getValue("", "name");
                    String refString = attributes.getValue("", "ref");
                    String form = attributes.getValue("", "form");
                    String[] prohibited = new String[2];
                    // With no form, the namespace slot is the target namespace when
                    // attributeFormDefault is 1, and null otherwise. Qualified gives the target
                    // namespace and unqualified gives null. Any other value is reported, but the
                    // entry is still recorded with a null namespace.
                    if( form == null )
                        prohibited[0] = ( m_context.m_attributeFormDefault == 1 ) ? m_context.m_targetNamespace: null;
                    else if( form.trim().equals("qualified") )
                        prohibited[0] = m_context.m_targetNamespace;
                    else if( form.equals("unqualified") )
                        prohibited[0] = null;
                    else
                        m_context.m_parser.OnError((short) 5901, m_context.m_locator);
                    // name takes precedence over ref, and ref is stored as its raw QName text.
                    // With neither present, nothing is recorded. For example, name="lang"
                    // use="prohibited" with no form, while attributeFormDefault is not 1, adds
                    // [null, "lang"].
                    if( name != null ){
                        prohibited[1] = name;
                        m_prohibitedQName.insertElementAt(prohibited, 0);
                    }else if( refString != null ){
                        prohibited[1] = refString;
                        m_prohibitedQName.insertElementAt(prohibited, 0);
                    }
                }
            }
            return;
        }
        if( lName.equals("attributeGroup") ){
            if( m_contentExist > 4 ){
                m_context.m_parser.OnError((short) 5950, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            
            if( m_contentExist < 4 )
                m_contentExist = 4;
            
            if( m_attrGroupFactory == null )
                m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
            else
                m_attrGroupFactory.reset();
            
            // Only the reference of the attributeGroup is kept here; a null result adds nothing.
            String[] refString = m_attrGroupFactory.getRefString(m_context, attributes);
            if( refString != null )
                m_attrGroupVec.insertElementAt(refString, 0);
            
            return;
        }
        if( lName.equals("anyAttribute") ){
            // Only one anyAttribute is allowed. Setting state 5 also makes any later attribute or
            // attributeGroup fail its state check.
            if( m_contentExist == 5 ){
                m_context.m_parser.OnError((short) 5948, new String[]{"anyAttribute"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            
            m_contentExist = 5;
            
            if( m_anyAttrFactory == null )
                m_anyAttrFactory = new XSCWildcardFactory();
            else
                m_anyAttrFactory.reset();
            
            m_wildcard = (XSCWildcard)m_anyAttrFactory.createAnyAttr(m_context, attributes, m_complex);
            return;
        }
        if( lName.equals("annotation") ){
            // The annotation must be the first schema child, because any earlier child has moved
            // the state off 0.
            if( m_contentExist != 0 ){
                m_context.m_parser.OnError((short) 5895, new String[]{"restriction"}, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            
            m_contentExist = 1;
            
            if( m_annotationFactory == null )
                m_annotationFactory = new XSCAnnotationFactory();
            else
                m_annotationFactory.reset();
            
            // The annotation receives the copied attributes of the restriction element when it had
            // any.
            if( m_attributes == null )
                m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_parent, null);
            else
                m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_parent, m_attributes);

            return;
        }
        
        // Any other schema-namespace child is left to the inherited restricted-simple-type
        // handling.
        super.startElement(uri, lName, qName, attributes);
    }

    /**
     * Finishes the restriction element. After a failed create, the complex type gets a fallback. A
     * top-level type gets a fresh XSCAnyType as its base. A type local to an element declaration
     * is replaced on that element by an XSCAnyType with the same name and namespace. In any other
     * position an error is reported.
     */
    public final void poped() throws SAXException{
        
        if( m_isError ){
            XMLSchemaComponent parent = m_complex.getParent();
            if( parent instanceof XSCSchema ){
                m_complex.setBaseTypeDefinition(new XSCAnyType());
                m_complex.setContentModel(1, null);
                return;
            }
            if( parent instanceof XSCElementDeclaration ){
                XSCComplexTypeDefinition complexType = new XSCAnyType();
                complexType.setName(m_complex.getName());
                complexType.setTargetNamespace(m_complex.getTargetNamespace());
                ((XSCElementDeclaration)parent).setTypeDefinition(complexType);
                return;
            }
            m_context.m_parser.OnError((short) 5893, new String[]{""}, m_context.m_locator);
            m_complex.setContentModel(1, null);
            return;
        }
        
        // Both flags are read now and stored in the record, so it keeps the redefine state in
        // force at this element rather than whatever holds when the record is processed.
        boolean setDefaultType = m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE;
        
        boolean isRedefineContent = m_context.m_isRedefineContent;

        // Without an inline simpleType, the record carries null in place of an unsolved simple
        // type.
        if( ! m_simpleExist ){
            m_context.addUnsolved(
                new UnsolvedRestrictedSimpleContent(
                    m_complex,
                    m_resolvedBaseName,
                    m_attrUseVec,
                    m_attrGroupVec,
                    m_prohibitedQName,
                    m_wildcard,
                    m_annotation,
                    m_fixed,
                    m_facets,
                    m_locates,
                    m_facetAnnotation,
                    m_patterns,
                    m_patternLocates,
                    m_patternAnnotation,
                    m_enums,
                    m_enumLocates,
                    m_enumAnnotation,
                    m_simpleExist,
                    null,
                    setDefaultType,
                    isRedefineContent,
                    m_locator) );
            return;
        }

        // A simple type that was built at once becomes the content model now; the record still
        // carries the base, attributes and facets.
        if( m_simpleFactory.m_simple != null ){
            m_complex.setContentModel(m_simpleFactory.m_simple);
            m_context.addUnsolved(
                new UnsolvedRestrictedSimpleContent(
                    m_complex,
                    m_resolvedBaseName,
                    m_attrUseVec,
                    m_attrGroupVec,
                    m_prohibitedQName,
                    m_wildcard,
                    m_annotation,
                    m_fixed,
                    m_facets,
                    m_locates,
                    m_facetAnnotation,
                    m_patterns,
                    m_patternLocates,
                    m_patternAnnotation,
                    m_enums,
                    m_enumLocates,
                    m_enumAnnotation,
                    m_simpleExist,
                    null,
                    setDefaultType,
                    isRedefineContent,
                    m_locator) );
            return;
        }
        
        // A simpleType child that produced neither a type nor an unsolved record is reported, and
        // the complex type gets the fallback content model.
        if( m_simpleFactory.m_unsolved == null ){
            m_context.m_parser.OnError((short) 5893, new String[]{""}, m_context.m_locator);
            m_complex.setContentModel(1, null);
            return;
        }

        // Otherwise the inline simple type is itself unsolved, so its pending record travels
        // inside this one.
        m_context.addUnsolved(
            new UnsolvedRestrictedSimpleContent(
                m_complex,
                m_resolvedBaseName,
                m_attrUseVec,
                m_attrGroupVec,
                m_prohibitedQName,
                m_wildcard,
                m_annotation,
                m_fixed,
                m_facets,
                m_locates,
                m_facetAnnotation,
                m_patterns,
                m_patternLocates,
                m_patternAnnotation,
                m_enums,
                m_enumLocates,
                m_enumAnnotation,
                m_simpleExist,
                m_simpleFactory.m_unsolved,
                setDefaultType,
                isRedefineContent,
                m_locator) );
        return;
    }
    
    /**
     * Fresh vectors are allocated instead of clearing the old ones, so any vector already handed
     * to a queued record is left as it was.
     */
    protected final void reset(){
        super.reset();
        m_complex = null;
        m_attrUseVec = new Vector();
        m_attrGroupVec = new Vector();
        m_wildcard = null;
        m_annotation = null;
        m_prohibitedQName = new Vector();
    }

}
