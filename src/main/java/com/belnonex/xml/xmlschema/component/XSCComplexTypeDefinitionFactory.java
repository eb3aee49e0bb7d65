/*
 * Builds an XML Schema complex type component from a complexType element during SAX parsing.
 * create validates the element's attributes, pushes this handler onto the reader so later child
 * events arrive here, and makes the new component the context's current complex type. startElement
 * hands each schema-namespace child to a lazily created, reusable child factory and uses
 * m_contentExist to enforce the order of children. poped restores the enclosing complex type,
 * settles empty or mixed content models and, when needed, sets an anyType base. The static helpers
 * test derivation between type definitions and rebuild a complex type's attribute uses, wildcard,
 * content model and annotations on a clone for a given schema.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Factory that builds a complex type definition from a &lt;complexType&gt; element.
 */

public class XSCComplexTypeDefinitionFactory extends StackableContentHandlerImpl 
                                   implements XMLSchemaComponentFactory{

    protected static final String MIXED_ATTR = "mixed";
    //
    // Content types
    //
    private static final int CONTENT_NOT_SPECIFIED = 0;
    /**
     * The values are ordered as the children must appear, so startElement can test with
     * comparisons. For example, a sequence after an attribute is rejected because 4 >
     * CONTENT_ANNOTATION, while repeated attributes keep the value at 4.
     */
    private static final int CONTENT_ANNOTATION = 1;
    private static final int CONTENT_DATATYPE = 2;
    private static final int CONTENT_MODELGROUP = 3;
    private static final int CONTENT_ATTRIBUTE = 4;
    private static final int CONTENT_ANYATTRIBUTE = 5;

    //
    //Data members
    //
    protected XSCComplexTypeDefinition m_complex = null;
    /**
     * Shared parsing context supplied to create; it gives access to the reader, the parser's error
     * reporting and the current complex type, and is handed on to every child factory.
     */
    protected XMLSchemaParsingContext m_context;
    protected XMLSchemaComponent m_parent = null;
    /**
     * Context's current complex type as it was before create replaced it; poped puts it back so
     * nested complex types unwind in order.
     */
    protected XSCComplexTypeDefinition m_complexParent = null;
    protected Locator m_locator = null;
    /**
     * Parsed value of the mixed attribute; false when the attribute is absent, empty or invalid.
     * It decides the content type chosen for model groups and complexContent, and whether poped
     * builds a zero-occurrence particle.
     */
    protected boolean m_mixed = false;
    /**
     * Records whether the mixed attribute was present at all, regardless of whether its value
     * validated.
     */
    protected boolean m_mixedExist = false;
    /**
     * Latest kind of child seen, one of the CONTENT_ constants; reset to CONTENT_NOT_SPECIFIED by
     * reset.
     */
    private int m_contentExist = CONTENT_NOT_SPECIFIED;
    /**
     * Set once simpleContent or complexContent has been seen; poped uses it to decide whether to
     * give the type an anyType base.
     */
    protected boolean m_contentTypeExist = false;
    /**
     * Copy of the complexType element's attributes, handed to the annotation factory; stays null
     * when the element had none.
     */
    protected AttributesImpl m_attributes = null;
    //
    //Factories used here.
    //
    protected XSCAnnotationFactory m_annotationFactory = null;
    /**
     * Each child factory is created on first use and reset on later uses, so one instance serves
     * every matching child of every complexType this factory handles.
     */
    private XSCSimpleContentFactory m_simpleFactory = null;
    private XSCComplexContentFactory m_complexContFactory = null;
    private XSCModelGroupDefinitionFactory m_modelGroupDefFactory = null;
    private XSCModelGroupFactory m_modelGroupFactory = null;
    private XSCAttributeDeclarationFactory m_attrDeclFactory = null;
    private XSCAttributeGroupDefinitionFactory m_attrGroupFactory = null;
    private XSCWildcardFactory m_wildcardFactory = null;

    /**
     * Returns the new component, or null after a missing, empty or invalid name on a global type.
     * On those null returns the handler is already pushed and the context already points at the
     * new component, so poped still runs and restores the context.
     */
    public XMLSchemaComponent create ( XMLSchemaParsingContext context, Attributes attributes,
                                    XMLSchemaComponent parent ) throws SAXException {
        
        // The component is created before any validation, with the context's root and the given
        // parent; the null paths below discard it only after it has become the context's current
        // complex type.
        m_complex = new XSCComplexTypeDefinition( context.m_root, parent );

        m_context = context;
        m_parent = parent;
        // LocatorImpl takes a copy of the current position, so errors reported later from create
        // and poped point to this start tag rather than to wherever the reader has moved.
        m_locator = new LocatorImpl( m_context.m_locator );

        // Pushed before attributes are checked so that child events and the end tag reach this
        // handler. When create returns null the handler stays pushed and startElement ignores the
        // children because m_complex is null.
        push( m_context.m_reader, this );

        int len = attributes.getLength();
        String name_value = null;
        String abstract_value = null;
        String block_value = null;
        String final_value = null;
        String mixed_value = null;
        for ( int i = 0; i < len; i++ ) {
            String uri = attributes.getURI(i);
            // Attributes with a null namespace URI are skipped without any error.
            if ( uri == null ) continue;
            // Attributes in the XML Schema namespace are reported with their qualified name and
            // the element name, then ignored.
            if ( uri.equals( "http://www.w3.org/2001/XMLSchema" )) {
                m_context.m_parser.OnError( (short) 5929,
                                            new String[] { attributes.getQName(i), "complexType" },
                                            m_context.m_locator );
                continue;
            }
            // Only unqualified attributes are recognised; attributes in any other non-empty
            // namespace fall through the loop unchecked and are not reported.
            if ( uri.equals( "" )) {
                String lname = attributes.getLocalName(i);
                if ( lname.equals( "name" )) {
                    name_value = attributes.getValue( i );
                    continue;
                }
                if ( lname.equals( "abstract" )) {
                    abstract_value = attributes.getValue( i );
                    continue;
                }
                if ( lname.equals( "block" )) {
                    block_value = attributes.getValue( i );
                    continue;
                }
                if ( lname.equals( "final" )) {
                    final_value = attributes.getValue( i );
                    continue;
                }
                if ( lname.equals( "id" )) {
                    // The id value is only checked by the context against the ID type; it is not
                    // stored on the component.
                    m_context.checkIdAttribute( attributes.getValue( i ), "complexType", XSCIDTypeDefinition.m_baseTypeInstance );
                    continue;
                }
                if ( lname.equals( MIXED_ATTR )) {
                    mixed_value = attributes.getValue( i );
                    continue;
                }
                // Any other unqualified attribute is reported and then ignored, so processing of
                // the remaining attributes continues.
                m_context.m_parser.OnError( (short) 5929,
                                            new String[] { attributes.getQName(i), "complexType" },
                                            m_context.m_locator );
                continue;
            }
        }
        // Copied so the attributes outlive this SAX call and can be passed to an annotation child
        // later.
        if( attributes.getLength() > 0 ){
            m_attributes = new AttributesImpl( attributes );
        }

        // Save and replace must happen before the early returns below, otherwise poped would
        // restore a stale value.
        m_complexParent = m_context.m_complex;
        m_context.m_complex = m_complex;
        
        
        //
        //Process the name attribute. It is required if there is no parent ( if
        //parent is Schema ).
        //
        //required if parent is Schema
        if ( parent instanceof XSCSchema ) {
            // A global type must have a name; without one the component is dropped and null is
            // returned.
            if ( name_value == null ) {
                m_context.m_parser.OnError( (short) 5960, m_locator );
                m_complex = null;
                return null;
            } else if ( name_value.length() == 0 ) {
                // An empty name is reported as an empty required value rather than as a missing
                // attribute.
                m_context.m_parser.OnError( (short) 5932,
                                            new String[] { "complexType", "name" },
                                            m_locator );
                m_complex = null;
                return null;
            } else {
                try {
                    // The NCName validator returns the value that is stored as the name. On
                    // failure two errors are reported, the generic invalid-value error and the
                    // validator's own code and message, and the component is dropped.
                    name_value = XSCNCNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation( name_value );
                } catch ( XMLSchemaException e ) {
                    m_context.m_parser.OnError( (short) 5931,
                                                new String[] { "complexType", "name", name_value },
                                                m_locator );
                    m_context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                    m_complex = null;
                    return null;
                }

            }
        }
        //not allowed if parent is not Schema
        else if ( name_value != null ) {
            // A name on a local type only draws a warning; the name is discarded and the local
            // type continues unnamed.
            m_context.m_parser.OnWarning( (short) 4499, m_locator );
            name_value = null;
        }
        
        m_complex.setName( name_value );
        // The target namespace comes from the context for global and local types alike.
        m_complex.setTargetNamespace( m_context.m_targetNamespace );

        //
        //Process the abstract attribute. Default is false. If abstract is true,
        //the type can only be used as a base type for another type via the
        //mechanism of type derivation.
        //
        if ( abstract_value != null ) {
            // An empty abstract value is reported and then treated as absent, so the type ends up
            // non-abstract.
            if ( abstract_value.length() == 0 ) {
                m_context.m_parser.OnError( (short) 5932,
                                            new String[] { "complexType", "abstract" },
                                            m_locator );
                abstract_value = null;
            } else {
                try {
                    // After validation only "true" or "1" make the type abstract; "false", "0", an
                    // invalid value or an absent attribute all give false.
                    abstract_value = XSCBooleanTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation( abstract_value );
                } catch ( XMLSchemaException e ) {
                    m_context.m_parser.OnError( (short) 5931,
                                                new String[] { "complexType", "abstract", abstract_value },
                                                m_locator );
                    m_context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                    abstract_value = null;
                }
            }
        }
        if ( abstract_value != null &&
            ( abstract_value.equals( "true" ) || abstract_value.equals( "1" ))) {
            m_complex.setAbstract( true );
        } else {
            m_complex.setAbstract( false );
        }

        //
        //Process the block attribute. Its value is derived from blockDefault,
        //but can be overriden by this element instance( attribute is specified ).
        //Bit 1 is extension, bit 2 is restriction.
        //
        if ( block_value != null ) {
            // Tokens are split on whitespace and OR-ed into a mask using bit 1 for extension and
            // bit 2 for restriction. "extension restriction" gives 3; "extension extension"
            // reports the repeat and stays 1; "#all" alone gives 3; "#all extension" gives 3,
            // reports an error and stops; an unknown token is reported and ignored. An empty or
            // all-blank value yields 0.
            StringTokenizer st = new StringTokenizer( block_value );
            int count = st.countTokens();
            int prohibit_subst = 0;
            for ( int i = 0; i < count; i++ ) {
                String str = st.nextToken();
                if ( str.equals( "#all" )) {
                    prohibit_subst = 3;
                    if ( count > 1 ) {
                        m_context.m_parser.OnError( (short) 5945, m_locator );
                        break;
                    }
                } else if ( str.equals( "extension" )) {
                    if (( prohibit_subst & 1 ) == 1 ) {
                        m_context.m_parser.OnError( (short) 5945, m_locator );
                    } else {
                        prohibit_subst |= 1;
                    }
                } else if ( str.equals( "restriction" )) {
                    if (( prohibit_subst & 2 ) == 2 ) {
                        m_context.m_parser.OnError( (short) 5945, m_locator );
                    } else {
                        prohibit_subst |= 2;
                    }
                } else {
                    m_context.m_parser.OnError( (short) 5945, m_locator );
                }
            }
            m_complex.setProhibitedSubstitutions( prohibit_subst );
        } else {
            // Without a block attribute the mask comes from the context's blockDefault, whose bit
            // 2 maps to 1 and bit 4 to 2. For example, blockDefault 6 gives 3 and blockDefault 2
            // gives 1; other bits are ignored.
            int prohibit_subst = (( m_context.m_blockDefault & 2 ) == 2 )
                                ? 1 : 0;
            prohibit_subst |= (( m_context.m_blockDefault & 4 ) == 4 )
                                ? 2 : 0;
            m_complex.setProhibitedSubstitutions( prohibit_subst );
        }
        
        //
        //Process the final attribute. Its value is derived from finalDefault of
        //schema, but can be overriden by this element instance ( attribute is specified)
        //
        if ( final_value != null ) {
            // Same token parsing as block, reported with its own error code and stored through
            // setFinal; "restriction" alone gives 2.
            StringTokenizer st = new StringTokenizer( final_value );
            int count = st.countTokens();
            int result = 0;
            for ( int i = 0; i < count; i++ ) {
                String str = st.nextToken();
                if ( str.equals( "#all" )) {
                    result = 3;
                    if ( count > 1 ) {
                        m_context.m_parser.OnError( (short) 5956, m_locator );
                        break;
                    }
                } else if ( str.equals( "extension" )) {
                    if (( result & 1 ) == 1 ) {
                        m_context.m_parser.OnError( (short) 5956, m_locator );
                    } else {
                        result |= 1;
                    }
                } else if ( str.equals( "restriction" )) {
                    if (( result & 2 ) == 2 ) {
                        m_context.m_parser.OnError( (short) 5956, m_locator );
                    } else {
                        result |= 2;
                    }
                } else {
                    m_context.m_parser.OnError( (short) 5956, m_locator );
                }
            }
            m_complex.setFinal( result );
        } else {
            // The same bit mapping applied to the context's finalDefault; finalDefault 4 gives 2.
            int result = (( m_context.m_finalDefault & 2 ) == 2 )
                            ? 1 : 0;
            result |= (( m_context.m_finalDefault & 4 ) == 4 )
                        ? 2 : 0;
            m_complex.setFinal( result );
        }

        //the initial value of content type is empty
        m_complex.setContentType( 1 );

        // Presence is recorded before validation, so an empty or invalid mixed value still counts
        // as present.
        m_mixedExist = (mixed_value != null);
        //
        //Process the mixed attribute. The default value is false. If mixed is true,
        //it means that the content model may contain any text or markup interspersed
        //in the child elements.
        //
        if ( mixed_value != null ) {
            // An empty mixed value is reported and then treated as false.
            if ( mixed_value.length() == 0 ) {
                m_context.m_parser.OnError( (short) 5932,
                                            new String[] { "complexType", MIXED_ATTR },
                                            m_locator );
                mixed_value = null;
            } else {
                try {
                    mixed_value = XSCBooleanTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation( mixed_value );
                } catch ( XMLSchemaException e ) {
                    m_context.m_parser.OnError( (short) 5931,
                                                new String[] { "complexType", MIXED_ATTR, mixed_value },
                                                m_locator );
                    m_context.m_parser.OnError( e.getErrorCode(), e.getMessage(), m_locator );
                    mixed_value = null;
                }
            }
        }
        // After validation only "true" or "1" turn mixed on; every other outcome leaves m_mixed
        // false.
        if ( mixed_value != null &&
            ( mixed_value.equals( "true" ) || mixed_value.equals( "1" ))) {
            m_mixed = true;
        } else {
            m_mixed = false;
        }

        // global type inside an included schema
        if( m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE
            && parent instanceof XSCSchema ){
            // Applies only to global types while the parser is in its redefine state.
            m_complex.setBuildPosition( 1 );
        }

        // redefined complexType
        if( context.m_isRedefineContent
            && parent instanceof XSCSchema ){
            // Checked after the previous test, so when both conditions hold the build position
            // ends up as 2.
            m_complex.setBuildPosition( 2 );
        }

        // The component is returned before its children are parsed; startElement and poped fill in
        // its content later as events arrive.
        return m_complex;
    }








    /**
     * Handles the child elements of &lt;complexType&gt;.
     *
     * @param namespaceURI  the Namespace URI of the child element
     * @param localName     the local name of the child element
     * @param qName         the qualified name of the child element
     * @param atts          the attributes of the child element
     * @throws SAXException 
     *          Any SAX exception, possibly wrapping another exception.
     */
    public void startElement( String namespaceURI, String localName, String qName, 
                             Attributes atts ) throws SAXException {
        
        // Elements outside the XML Schema namespace are ignored without an error and without
        // pushing a handler.
        if( !namespaceURI.equals( "http://www.w3.org/2001/XMLSchema" )) return;
        
        // After a failed create or a call to setError, all children are ignored.
        if( m_complex == null ) return;

        //
        //Process the contents of complexType. There can be one simpleContent elements,
        //one complexContent element or many optional elements(defining the content model),
        //many optional attribute elements, many optional attributeGroup elements,
        //one optional anyAttribute element, and one annotation element.
        //

        if( localName.equals( "simpleContent" )){
            // simpleContent is only allowed when nothing but an annotation came before it;
            // otherwise it is reported and its content goes to the null content handler.
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "simpleContent" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            // CONTENT_DATATYPE rules out every later content child and every attribute,
            // attributeGroup or anyAttribute element.
            m_contentExist = CONTENT_DATATYPE;
            m_contentTypeExist = true;
            //using local element factory
            if( m_simpleFactory == null ){
                m_simpleFactory = new XSCSimpleContentFactory();
            }else{
                m_simpleFactory.reset();
            }
            // The back reference is set before create so the child factory can reach this factory
            // while parsing.
            m_simpleFactory.m_complexFactory = this;
            // The content type is set before the child factory runs, so the factory starts from
            // this value.
            m_complex.setContentType( 2 );
            // The result is not kept here; the child factory works on m_complex, which it is given
            // as the parent.
            m_simpleFactory.create( m_context, atts, m_complex );
            return;
        }
        
        if( localName.equals( "complexContent" )){
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "complexContent" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_DATATYPE;
            m_contentTypeExist = true;
            //using local element factory
            if( m_complexContFactory == null ){
                m_complexContFactory = new XSCComplexContentFactory();
            }else{
                m_complexContFactory.reset();
            }
            m_complexContFactory.m_complexFactory = this;
            //the default value of content type is complexType's mixed attribute.
            m_complex.setContentType( m_mixed ? 4 : 3 );
            // Like simpleContent, the child factory receives m_complex as its parent and the
            // return value is not used.
            m_complexContFactory.create( m_context, atts, m_complex );
            return;
        }
        
        if( localName.equals( "group" )){
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "group" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            // A model group sets CONTENT_MODELGROUP, which still permits later attribute,
            // attributeGroup and anyAttribute children but rejects any second content child.
            m_contentExist = CONTENT_MODELGROUP;
            //using local element factory
            if( m_modelGroupDefFactory == null ){
                m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
            }else{
                m_modelGroupDefFactory.reset();
            }
            m_complex.setDerivationMethod( 2 );
            m_complex.setContentType( m_mixed ? 4 : 3 );
            // createLocal may return null; the content model is then left unset and poped deals
            // with the missing model.
            XSCParticle particle = (XSCParticle)m_modelGroupDefFactory.createLocal( m_context, atts, m_complex, 2 );

            if( particle != null ) m_complex.setContentModel( particle );
            return;
        }

        if( localName.equals( "all" )){
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "all" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            //using local element factory
            if( m_modelGroupFactory == null ){
                m_modelGroupFactory = new XSCModelGroupFactory();
            }else{
                m_modelGroupFactory.reset();
            }
            m_complex.setDerivationMethod( 2 );
            m_complex.setContentType( m_mixed ? 4 : 3 );
            // The last argument is 1 here, 2 for choice and 3 for sequence, matching the
            // compositor numbers poped reads back from the model group.
            XSCParticle particle = (XSCParticle)m_modelGroupFactory.
                        create( m_context, atts, m_complex,
                                2,
                                1 );

            if( particle != null ) m_complex.setContentModel( particle );
            return;     
        }

        if( localName.equals( "choice" )){
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "choice" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            //using local element factory
            if( m_modelGroupFactory == null ){
                m_modelGroupFactory = new XSCModelGroupFactory();
            }else{
                m_modelGroupFactory.reset();
            }

            m_complex.setDerivationMethod( 2 );
            m_complex.setContentType( m_mixed ? 4 : 3 );
            // Same path as all, with 2 as the last argument.
            XSCParticle particle = (XSCParticle)m_modelGroupFactory.
                        create( m_context, atts, m_complex,
                                2,
                                2 );

            if( particle != null ) m_complex.setContentModel( particle );
            return;     
        }

        if( localName.equals( "sequence" )){
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "sequence" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_MODELGROUP;
            //using local element factory
            if( m_modelGroupFactory == null ){
                m_modelGroupFactory = new XSCModelGroupFactory();
            }else{
                m_modelGroupFactory.reset();
            }

            m_complex.setDerivationMethod( 2 );
            m_complex.setContentType( m_mixed ? 4 : 3 );
            // Same path as all, with 3 as the last argument.
            XSCParticle particle = (XSCParticle)m_modelGroupFactory.
                        create( m_context, atts, m_complex,
                                2,
                                3 );

            if( particle != null ) m_complex.setContentModel( particle );
            return;     
        }

        if( localName.equals( "attribute" )){
            // Attributes are accepted after an annotation, a model group or other attributes, and
            // rejected after simpleContent, complexContent or anyAttribute (5 >
            // CONTENT_ATTRIBUTE).
            if( m_contentExist == CONTENT_DATATYPE ||
                m_contentExist > CONTENT_ATTRIBUTE ){
                m_context.m_parser.OnError( (short) 5947,
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            //using local element factory
            if( m_attrDeclFactory == null ){
                m_attrDeclFactory = new XSCAttributeDeclarationFactory();
            }else{
                m_attrDeclFactory.reset();
            }
            m_complex.setDerivationMethod( 2 );
            // A null result means the attribute factory rejected the child, so nothing is added.
            XSCAttributeUse useref = m_attrDeclFactory.createLocal( m_context,atts, m_complex );
            if( useref == null ) return;
            // A use without a declaration is added without the duplicate check below.
            if( useref.getAttributeDeclaration() == null ){
                m_complex.addAttributeUsePair( useref );
            }
            else{
                //reject an attribute already declared with the same name and namespace
                String[] name = { useref.getAttributeDeclaration().getTargetNamespace(), 
                                  useref.getAttributeDeclaration().getName() };
                // Scans the existing uses from last to first for a declaration with the same name
                // and target namespace; uses without a declaration are skipped.
                Vector vuses = m_complex.getAttributeUsePairsVector();
                int count = vuses.size();
                while( --count >= 0 ){
                    XSCAttributeDeclaration ad = ((XSCAttributeUse)vuses.elementAt( count )).
                                                  getAttributeDeclaration();
                    if( ad == null ) continue;
                    // A null target namespace matches only another null namespace; a non-null one
                    // must be equal by value.
                    if( name[1].equals( ad.getName() ) &&
                        (( name[0] == null && name[0] == ad.getTargetNamespace() ) ||
                         ( name[0] != null && name[0].equals( ad.getTargetNamespace() )))){
                        // The error code depends on whether the duplicate has a namespace: with
                        // none only the name is passed, otherwise namespace and name.
                        if( name[0] == null ){
                            String[] param = { name[1] };
                            m_context.m_parser.OnError( (short) 5904,
                                                        param,
                                                        m_context.m_locator );
                        }else{
                            m_context.m_parser.OnError( (short) 5908,
                                                        name,
                                                        m_context.m_locator );
                        }
                        // The duplicate is reported, the attribute factory is told about the
                        // error, and the use is never added.
                        m_attrDeclFactory.setError();
                        return;
                    }
                }
                m_complex.addAttributeUsePair( useref );
            }
            return;
        }

        if( localName.equals( "attributeGroup" )){
            if( m_contentExist == CONTENT_DATATYPE ||
                m_contentExist > CONTENT_ATTRIBUTE ){
                m_context.m_parser.OnError( (short) 5947,
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            //using local element factory
            if( m_attrGroupFactory == null ){
                m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
            }else{
                m_attrGroupFactory.reset();
            }
            m_complex.setDerivationMethod( 2 );
            // An attributeGroup is only recorded as a reference here; it is resolved later through
            // the context's unsolved list.
            String[] refstr = m_attrGroupFactory.getRefString( m_context, atts );
            // the reference is resolved later
	    if( refstr != null ){
                  // A fresh copy of the current locator is stored so that a failure during later
                  // resolution points to this element.
                  m_context.addUnsolved( new UnsolvedComplexRefAttrGroup( m_complex, refstr, 
                                                                  new LocatorImpl( m_context.m_locator )));
            }
            return;
        }

        if( localName.equals( "anyAttribute" )){
            // anyAttribute is rejected after simpleContent, complexContent or a previous
            // anyAttribute. Once accepted, it rejects later attribute, attributeGroup and content
            // children.
            if( m_contentExist == CONTENT_DATATYPE ||
                m_contentExist == CONTENT_ANYATTRIBUTE ){
                m_context.m_parser.OnError( (short) 5948,
                                            new String[] { "anyAttribute" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANYATTRIBUTE;
            //using local element factory
            if( m_wildcardFactory == null ){
                m_wildcardFactory = new XSCWildcardFactory();
            }else{
                m_wildcardFactory.reset();
            }

            m_complex.setDerivationMethod( 2 );
            // The created wildcard replaces any attribute wildcard already on the component.
            m_complex.setAttributeWildcard( (XSCWildcard)m_wildcardFactory.
                                         createAnyAttr( m_context, atts, m_complex ));
            return;
        }

        if( localName.equals( "annotation" )){
            // An annotation must be the first child; any earlier child, including another
            // annotation, is reported.
            if( m_contentExist != CONTENT_NOT_SPECIFIED ){
                m_context.m_parser.OnError( (short) 5895,
                                            new String[] { "complexType" },
                                            m_context.m_locator );
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            //using local element factory
            if( m_annotationFactory == null ){
                m_annotationFactory = new XSCAnnotationFactory();
            }else{
                m_annotationFactory.reset();
            }
            // The complexType's own attributes are passed to the annotation factory when there
            // were any, otherwise null.
            if( m_attributes == null ){
                m_complex.addAnnotation( (XSCAnnotation)m_annotationFactory.create( m_context, atts, m_complex, null ));
            }else{
                m_complex.addAnnotation( (XSCAnnotation)m_annotationFactory.create( m_context, atts, m_complex, m_attributes ));
            }
            return;
        }

        // Any other schema-namespace element is reported as not allowed in complexType and its
        // content goes to the null content handler.
        m_context.m_parser.OnError( (short) 6120,
                                    new String[] { localName, "complexType" },
                                    m_context.m_locator );
        setNullContentHandler();
    }
    











    /**
     * Called when this handler is popped from the handler stack at the end of
     * the &lt;complexType&gt; element. Restores the enclosing complex type in the
     * context, fixes up empty or mixed content models and, if neither
     * simpleContent nor complexContent was given, sets the base type to anyType.
     *
     * @exception org.xml.sax.SAXException
     *            Any SAX exception, possibly wrapping another exception.
     */
    public void poped() throws SAXException {

        // Restored before the null check so that even a failed type leaves the context's current
        // complex type as it was before create.
        m_context.m_complex = m_complexParent;
        
        if( m_complex == null ) return;
        
        // With no content child at all, a mixed type gets a particle with minOccurs and maxOccurs
        // 0 as its model, and a non-mixed type gets a null model; exceptions from the occurrence
        // setters are ignored.
        if( m_contentExist  == CONTENT_NOT_SPECIFIED ||
            m_contentExist == CONTENT_ANNOTATION ){
            if( m_mixed ){
                XSCParticle p = new XSCParticle( m_context.m_root, m_complex );
                try{
                    p.setMinOccurs( 0 );
                    p.setMaxOccurs( 0 );
                }catch ( XMLSchemaException e ) {}
                m_complex.setContentModel( 4, p );
            }
            else{
                m_complex.setContentModel( 1, null );
            }
        }
        else{
            // A content model exists; check whether it is a model group that can never hold
            // anything.
            if( m_complex.getContentModel() != null ){
                XMLSchemaComponent content = m_complex.getContentModel();
                if( content instanceof XSCParticle &&
                    ((XSCParticle)content).getTerm() instanceof XSCModelGroup ){
                    XSCModelGroup mg = (XSCModelGroup)((XSCParticle)content).getTerm();
                    // compositor: 1 = all, 2 = choice, 3 = sequence
                    int compositor = mg.getCompositor();
                    // Empty means an all or sequence with no particles, or a choice with no
                    // particles whose particle has minOccurs 0. For example, an empty sequence
                    // counts as empty, while an empty choice whose particle's minOccurs is not 0
                    // is left alone.
                    if( (((compositor == 1 ||
                           compositor == 3) &&
                           mg.getParticlesVector().isEmpty()) ||
                        ((compositor == 2 &&
                          ((XSCParticle)content).getMinOccurs() == 0) &&
                          mg.getParticlesVector().isEmpty()))){ 
                        // A mixed type keeps its particle but with zero occurrences and no term;
                        // any other type gets a null model.
                        if( m_complex.getContentType() == XSCComplexTypeDefinition.MIXED ){
                            try {
                                ((XSCParticle)content).setMinOccurs( 0 );
                                ((XSCParticle)content).setMaxOccurs( 0 );
                            } catch ( XMLSchemaException e ) {}
                            ((XSCParticle)content).setTerm( (XSCModelGroup)null );
                        }
                        else{
                            m_complex.setContentModel( 1, null );
                        }
                    }
                }
            } else if( m_mixed ){
                // Content children were seen but none left a model; a mixed type gets the same
                // zero-occurrence particle as the no-content case, and a non-mixed type is left as
                // it is.
                XSCParticle p = new XSCParticle( m_context.m_root, m_complex );
                try{
                    p.setMinOccurs( 0 );
                    p.setMaxOccurs( 0 );
                }catch ( XMLSchemaException e ) {}
                m_complex.setContentModel( 4, p );
            }
        }

        // Without simpleContent or complexContent, a redefining global type is reported as an
        // error; any other type gets derivation method 2 and a fresh XSCAnyType as its base.
        if( !m_contentTypeExist ){
            if( m_context.m_isRedefineContent
                && m_parent instanceof XSCSchema ){
                m_context.m_parser.OnError( (short) 6097,
                                            m_locator );
            }
            else{
                m_complex.setDerivationMethod( 2 );
                XSCAnyType anytype = new XSCAnyType();
                m_complex.setBaseTypeDefinition( anytype );
            }
        }
    }

    /**
     * Clears the per-element flags so the factory can handle another complexType. m_complex,
     * m_context, m_parent, m_complexParent and m_locator are not cleared here; create assigns each
     * of them again.
     */
    void reset(){
        m_mixed = false;
        m_mixedExist = false;
        m_attributes = null;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_contentTypeExist = false;
    }

    /**
     * The context's null content handler receives the events of the element being rejected, so its
     * subtree does not reach this handler.
     */
    protected void setNullContentHandler(){
        push( m_context.m_reader, m_context.m_nullContentHandler );
    }

 
    /**
     * Drops the component so later children and poped skip it, and diverts the current element's
     * content to the null content handler.
     */
    void setError(){
        m_complex = null;
        setNullContentHandler();
    }


    /**
     * An XSCAnyType actual always yields true. A simple required type defers to the simple-type
     * check, failing for a complex actual. Otherwise the loop walks the base chain starting at
     * required: meeting actual gives true; reaching anySimpleType gives true only for an
     * XSCUrTypeDefinition actual; reaching anyType or null gives false. When the chain reaches a
     * simple type, the loop stops there and the code below takes over.
     */
    static final boolean isDeriveTypeDefinition( XSCDataTypeDefinition actual, XSCDataTypeDefinition required ){

        if( actual instanceof XSCAnyType  )
            return true;

        if( required.isSimpleTypeDefinition() ){
            if( actual.isComplexTypeDefinition() ) return false;
         
            return XSCSimpleTypeDefinitionFactory.isDerivedType( (XSCSimpleTypeDefinition)actual,
                                                        (XSCSimpleTypeDefinition)required );
        }
        // A simple actual can only match a complex required type whose content type is SIMPLETYPE.
        if( actual.isSimpleTypeDefinition() &&
            ((XSCComplexTypeDefinition)required).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE )
            return false;
        
        XSCDataTypeDefinition complex = required;
        XSCDataTypeDefinition simple = complex;
        while( true ){
            if( complex == null ) return false;
            if( complex.equals( actual )) return true;
            if( complex instanceof XSCAnySimpleType ){
                if( actual instanceof XSCUrTypeDefinition )
                    return true;
                else
                    return false;
            }
            if( complex instanceof XSCAnyType )
                return false;
            if( complex.isComplexTypeDefinition() ){
                complex = ((XSCComplexTypeDefinition)complex).getBaseTypeDefinition();
            }
            else{
                simple = complex;
                break;
            }
        }
        // From here the chain has reached a simple type, so a complex actual cannot match.
        if( actual.isComplexTypeDefinition() ) return false;

        // The actual type is checked against the base of the simple type found, not that type
        // itself. For example, with required complex C based on simple S, and S based on B, actual
        // is tested against B.
        XSCSimpleTypeDefinition stbase = ((XSCSimpleTypeDefinition)simple).getBaseTypeDefinition();
        return XSCSimpleTypeDefinitionFactory.isDerivedType( (XSCSimpleTypeDefinition)actual,
                                                    stbase );
    }

    /**
     * Fills clone from source in order: attribute uses, attribute wildcard, content model,
     * annotations. It returns false as soon as a step fails, leaving clone partly rebuilt.
     */
    static final boolean makeClone( XSCComplexTypeDefinition source, XSCComplexTypeDefinition clone,
                                    XSCSchema schema ) throws XMLSchemaException {

        // The generic copy comes first; the following steps replace the attribute uses, wildcard,
        // content model and annotations on clone with results from the matching helpers, each set
        // to point at clone.
        clone.clone( source );
        if( !copyAttributeUses( source, clone, schema ))
            return false;
        XSCWildcard attr = null;
        if(( attr = clone.getAttributeWildcard()) != null ){
            // The wildcard is rebuilt for the target schema and reattached to clone.
            attr = XSCWildcardFactory.makeClone( attr, schema );
            attr.setParent( clone );
            clone.setAttributeWildcard( attr );
        }
        if( !copyParticles( source, clone, schema ))
            return false;
        // The annotation source is clone's vector when it is non-empty, otherwise source's array;
        // when both are empty or null the method returns true without setting annotations.
        Vector vans = clone.getAnnotationsVector();
        XSCAnnotation[] ans = source.getAnnotations();
        int num = vans.size();
        if( num > 0 ){
            ans = new XSCAnnotation[ num ];
            vans.copyInto( ans );
        }
        if( num == 0 ){
            if( ans == null ) return true;
            num = ans.length;
        }
        // Each annotation is passed through the annotation factory's makeClone and its parent is
        // set to clone.
        for( int i = 0; i < num; i++ ){
            XSCAnnotation a = XSCAnnotationFactory.makeClone( ans[i] );
            a.m_parent = clone;
            ans[i] = a;
        }
        clone.setAnnotations( ans );

        return true;
    }


    /**
     * Takes the uses from source's vector, or from its array when the vector is empty; with
     * neither, it returns true and leaves clone's uses unchanged. The result array is sized to
     * match before the rebuilding step fills it.
     */
    static final boolean copyAttributeUses( XSCComplexTypeDefinition source, 
                                            XSCComplexTypeDefinition clone,
                                            XSCSchema schema )
                                                throws XMLSchemaException {

        Vector vus = source.getAttributeUsePairsVector();
        int num = vus.size();
        XSCAttributeUse[] us = source.getAttributeUse();
        XSCAttributeUse[] uses = null;
        if( num > 0 ){
            uses = new XSCAttributeUse[ num ];
        }
        else if( us == null ) return true;
        else{
            vus = new Vector( us.length );
            for( int i = 0; i < us.length; i++ )
                vus.addElement( us[i] );
            uses = new XSCAttributeUse[ us.length ];
        }
        // On failure the clone's uses are not replaced.
        if( !copyAttributeUses( clone, vus, uses, schema )) return false;

        clone.setAttributeUsePairs( uses );
        
        return true;
    }



    /**
     * Copies vus into uses, then replaces each entry with a new XSCAttributeUse cloned from it. A
     * use without a declaration stops the loop with false, leaving the remaining entries as the
     * originals. Declarations whose scope is not schema are given their own declaration,
     * annotation and anonymous type on clone; declarations scoped to schema stay shared.
     */
    static final boolean copyAttributeUses( XSCComplexTypeDefinition clone,
                                            Vector vus, XSCAttributeUse[] uses,
                                            XSCSchema schema )
                                                throws XMLSchemaException {
        if( vus.isEmpty() )
            return true;

        XSCAttributeDeclaration ad;
        XSCSimpleTypeDefinition st;
        int num = vus.size();
        // copyInto needs uses to hold at least vus.size() entries; the caller sizes it exactly.
        vus.copyInto( uses );
        for( int i = 0; i < num; i++ ){
            XSCAttributeUse use = new XSCAttributeUse();
            use.clone( uses[i] );
            uses[i] = use;
            if( use.getAttributeDeclaration() == null )
                return false;
            // Only declarations not scoped to schema are rebuilt; the new one is scoped to and
            // parented by clone.
            if( use.getAttributeDeclaration().getScope() != schema ){
                ad = new XSCAttributeDeclaration();
                ad.clone( use.getAttributeDeclaration() );
                ad.setScope( clone );
                ad.setParent( clone );
                use.setAttributeDeclaration( ad );
                if( ad.getAnnotation() != null ){
                    XSCAnnotation annotation = XSCAnnotationFactory.makeClone( ad.getAnnotation() );
                    if( annotation == null ) return false;
                    annotation.m_parent = ad;
                    ad.setAnnotation( annotation );
                }
                st = ad.getTypeDefinition();
                // A rebuilt declaration without a type definition makes the whole copy fail.
                if( st == null ) return false;
                // name = null means local
                if( st.getName() == null ){
                    // Only an unnamed type is rebuilt, together with its annotation; named types
                    // stay shared.
                    st = XSCSimpleTypeDefinitionFactory.makeClone( st );
                    ad.setTypeDefinition( st );
                    if( st.getAnnotation() != null ){
                        XSCAnnotation annotation = XSCAnnotationFactory.makeClone( st.getAnnotation() );
                        if( annotation == null ) return false;
                        annotation.m_parent = st;
                        st.setAnnotation( annotation );
                    }
                }
            }
        }
        return true;
    }
 
    
    static final boolean copyParticles( XSCComplexTypeDefinition source,
                                        XSCComplexTypeDefinition clone,
                                        XSCSchema schema )
                                        throws XMLSchemaException {

        // A null content model is acceptable only for a type whose content type is EMPTY.
        XMLSchemaComponent content = source.getContentModel();
        if( content == null ){
            if( source.getContentType() == XSCComplexTypeDefinition.EMPTY )
                return true;
            else return false;
        }

        if( content instanceof XSCSimpleTypeDefinition ){
            // A named simple type content is shared and left in place; an anonymous one is rebuilt
            // together with its annotation.
            if( ((XSCSimpleTypeDefinition)content).getName() != null )
                return true;
            XSCSimpleTypeDefinition simple = 
                XSCSimpleTypeDefinitionFactory.makeClone( (XSCSimpleTypeDefinition)content );
            XSCAnnotation annotation = null;
            if( simple.getAnnotation() != null ){
                annotation = XSCAnnotationFactory.makeClone( simple.getAnnotation() );
                annotation.m_parent = simple;
                simple.setAnnotation( annotation );
            }
            clone.setContentModel( simple );
            return true;
        }

        // Any other content model is treated as an XSCParticle; it is rebuilt and parented to
        // clone.
        XSCParticle particle = new XSCParticle();
        particle.clone( (XSCParticle)content );
        particle.setParent( clone );
        XMLSchemaComponent term = particle.getTerm();
        // A particle without a term is only accepted with minOccurs and maxOccurs both 0, the
        // shape poped builds for mixed empty content.
        if( term == null ){
            if( particle.getMinOccurs() > 0 ||
                particle.getMaxOccurs() > 0 ) return false;
            clone.setContentModel( particle );
            return true;
        }
        
        XSCModelGroup model = new XSCModelGroup();
        // The model group is rebuilt for clone and the schema; a failure aborts the whole copy.
        if( !XSCModelGroupFactory.makeClone( (XSCModelGroup)term, model, clone, schema ))
            return false;
        model.setParent( particle );
        particle.setTerm( model );
        clone.setContentModel( particle );
        
        return true;
    }
}
