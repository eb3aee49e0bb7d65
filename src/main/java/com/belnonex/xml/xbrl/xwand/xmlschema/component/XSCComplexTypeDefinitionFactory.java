/*
 * Builds an XML Schema complex type definition component from a complexType element and its
 * children, as one handler on the reader's stack of SAX content handlers. create reads and
 * validates the element's own attributes, pushes this handler so that child elements reach
 * startElement, and records itself in the context's m_complex slot. startElement checks child
 * order through contentState and hands each child to a reusable sub-factory. poped runs when the
 * element ends: it restores the enclosing m_complex and fixes the final content. The static
 * helpers test type derivation and copy attribute uses and content models between complex types.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCComplexTypeDefinitionFactory
	extends StackableContentHandlerImpl
	implements XMLSchemaComponentFactory{

	protected static final String MIXED_ATTR	=	"mixed";
	/**
	 * Component being built; set to null when the element is rejected, and both startElement and
	 * poped then return early.
	 */
	protected XSCComplexTypeDefinition	m_complex	=	null;
	protected XMLSchemaParsingContext	m_context;
	/**
	 * Component that owns this complexType; poped tests it for XSCSchema to decide whether the
	 * redefine rule applies.
	 */
	protected XMLSchemaComponent	m_parent	=	null;
	/**
	 * Value of context.m_complex saved by create and written back by poped, so nested complex
	 * types restore the outer one in stack order.
	 */
	protected XSCComplexTypeDefinition	m_complexParent	=	null;
	/**
	 * Copy of the locator taken in create, so errors raised later still point at the complexType
	 * start tag rather than wherever the reader is.
	 */
	protected Locator	m_locator	=	null;
	protected boolean	m_mixed	=	false;
	/**
	 * Records whether a mixed attribute was present at all, even if its value was empty or invalid
	 * and m_mixed ended up false.
	 */
	protected boolean	m_mixedExist	=	false;
	/**
	 * States only rise: children that would move it backwards, such as a particle after
	 * attributes, are reported and their subtree is sent to the null handler.
	 */
	private int contentState	=	0;							//0:nothing	1:annotation	2:content	3:particleX	4:attributes	5:anyAttribute
	/**
	 * Set only by simpleContent and complexContent; when it stays false, poped gives the type
	 * anyType as its base.
	 */
	protected boolean	m_contentTypeExist	=	false;	//check content type
	/**
	 * Copy of every attribute on the complexType element, passed to the annotation parser; stays
	 * null when the element has no attributes.
	 */
	protected AttributesImpl	m_attributes	=	null;
	protected XSCAnnotationFactory	m_annotationFactory	=	null;

	/**
	 * Sub-factories are created on first use and then reset and reused for later children of this
	 * or later complex types.
	 */
	private XSCSimpleContentFactory simpleContentFactory	=	null;
	private XSCComplexContentFactory complexContentFactory	=	null;
	private XSCModelGroupDefinitionFactory modelGroupDefinitionFactory	=	null;
	private XSCModelGroupFactory modelGroupFactory	=	null;
	private XSCAttributeDeclarationFactory attributeDeclarationFactory	=	null;
	private XSCAttributeGroupDefinitionFactory attributeGroupDefinitionFactory	=	null;
	private XSCWildcardFactory wildcardFactory	=	null;


	/**
	 * Must be called at the start tag with the context positioned there; returns the new
	 * component, or null when a top-level type lacks a valid name.
	 */
	public XMLSchemaComponent create(
			XMLSchemaParsingContext	context,
			Attributes				attrs,
			XMLSchemaComponent		parent)
		throws SAXException{

		this.m_complex	=	new XSCComplexTypeDefinition(context.m_root, parent, context.namespaceNameList);
		this.m_context	=	context;
		this.m_parent	=	parent;
		this.m_locator	=	new LocatorImpl(context.m_locator);

		// Pushed before any validation, so even when null is returned below this handler still
		// receives the children and poped still runs.
		push(context.m_reader,this);

		String abstractValue	=	null;
		String blockValue	=	null;
		String finalValue	=	null;
		String mixed		=	null;
		String name		=	null;
		String id			=	null;
		AttributesImpl nonSchemaAttributes	=	null;

		int len	=	attrs.getLength();
		// Attributes whose URI is null are skipped entirely; schema-namespace attributes and
		// unknown unqualified ones are reported, and attributes in other namespaces are kept for
		// the component.
		for(int i=0;i<len;i++){
			String u	=	attrs.getURI(i);
			if( u!=null ){
				if( u.equals("http://www.w3.org/2001/XMLSchema") ){
					//ReportError
					context.m_parser.OnError(
							(short)5929,
							new String[]{ attrs.getQName(i), "complexType" },
							context.m_locator );
					continue;
				}
				if( u.equals("") ){
					String l	=	attrs.getLocalName(i);
					if( l.equals("abstract") ){
						abstractValue	=	attrs.getValue(i);
					}
					else if( l.equals("block") ){
						blockValue	=	attrs.getValue(i);
					}
					else if( l.equals("final") ){
						finalValue	=	attrs.getValue(i);
					}
					else if( l.equals("id") ){
						//id
						id	=	context.checkIdAttribute(
								attrs.getValue(i),
								"complexType",
								context.namespaceNameList.idTypeInstance );
					}
					else if( l.equals(MIXED_ATTR) ){
						mixed	=	attrs.getValue(i);
					}
					else if( l.equals("name") ){
						name	=	attrs.getValue(i);
					}
					else{
						//ReportError
						context.m_parser.OnError(
								(short)5929,
								new String[]{ attrs.getQName(i), "complexType" },
								context.m_locator );
					}
				}
				else{
					//others
					if( nonSchemaAttributes == null ){
						nonSchemaAttributes	=	new AttributesImpl();
					}
					nonSchemaAttributes.addAttribute(
							u, attrs.getLocalName(i),
							attrs.getQName(i),
							attrs.getType(i), attrs.getValue(i) );
				}
			}//exists
		}
		if( attrs.getLength()>0 ){
			m_attributes	=	new AttributesImpl(attrs);
		}

		// Done before the name checks so that poped can restore the outer value even when this
		// type is rejected.
		m_complexParent	=	context.m_complex;
		context.m_complex	=	this.m_complex;

		// Types directly under the schema element need a non-empty name that passes the NCName
		// check; local types have any name dropped with a warning.
		if( parent instanceof XSCSchema ){
			//requires name
			if( name	==	null ){
				//error
				context.m_parser.OnError(
						(short)5960,
						m_locator );
				// The early returns leave m_complex null, which makes startElement ignore the
				// children and poped skip content fixing.
				this.m_complex	=	null;	//invalidate
				return	null;
			}
			if( name.length()==0 ){
				context.m_parser.OnError(
						(short)5932,
						new String[]{	"complexType",
								"name"	},
						m_locator );
				this.m_complex	=	null;	//invalidate
				return	null;
			}
			try{
				name	=	m_context.validateNCNameXMLRepresentation(name);
			}
			catch( XMLSchemaException e ){
				context.m_parser.OnError(
						(short)5931,
						new String[] {
								"complexType",
								"name",
								name	},
						m_locator );
				//ReportInnerException
				context.m_parser.OnError(
						e.getErrorCode(),
						e.getMessage(),
						m_locator );
				this.m_complex	=	null;	//invalidate
				return	null;
			}
		}
		else{
			if( name != null ){
				context.m_parser.OnWarning(
						(short)4499,
						m_locator );
				name	=	null;
			}
		}

		m_complex.setName(name);

		//in case of target name space must be this.
		m_complex.setTargetNamespace(this.m_context.m_targetNamespace);

		//abstract
		if( abstractValue != null ){
			if( abstractValue.length()==0 ){
				context.m_parser.OnError(
						(short)5932,
						new String[]{	"complexType",
								"abstract" },
						m_locator );
				abstractValue	=	null;
			}
			else{
				try{
					// The value is normalised through the boolean simple type, and only a result
					// of "true" or "1" makes the type abstract; empty or invalid values fall back
					// to false.
					abstractValue = context.namespaceNameList.booleanTypeInstance.validateSimpleTypeXMLRepresentation(
							abstractValue,
							context.getNamespacePrefixMap() ).getQualifiedName();
				}
				catch( XMLSchemaException e ){
					context.m_parser.OnError(
							(short)5931,
							new String[] {
									"complexType",
									"abstract",
									abstractValue	},
							m_locator );
					//ReportInnerException
					context.m_parser.OnError(
							e.getErrorCode(),
							e.getMessage(),
							m_locator );
					abstractValue	=	null;
				}
			}
		}
		if( abstractValue != null &&
				(abstractValue.equals("true") || abstractValue.equals("1")) ){
			m_complex.setAbstract(true);
		}
		else{
			m_complex.setAbstract(false);
		}

		if( blockValue != null ){
			// Tokens are whitespace separated; bit 1 marks extension and bit 2 restriction, so
			// "extension restriction" gives 1|2 = 3 and a repeated or unknown token is reported
			// without changing the bits.
			StringTokenizer st	=	new StringTokenizer(blockValue);
			int	l	=	st.countTokens();
			int block	=	0;	//lowest bit: extension  second: restriction
			String token;
			for(int i=0;i<l;i++){
				token	=	st.nextToken();
				// "#all" sets both bits; if any other token is present it is reported and parsing
				// stops with 3 kept, so "extension #all" also ends at 3.
				if( token.equals("#all") ){
					block	=	3;
					if( l > 1 ){
						context.m_parser.OnError(
								(short)5945,
								m_locator );
						break;
					}
				}
				else if( token.equals("extension") ){
					if( (block&1) == 1 ){
						context.m_parser.OnError(
								(short)5945,
								m_locator );
					}
					else{
						block	|=	1;
					}
				}
				else if( token.equals("restriction") ){
					if( (block&2) == 2 ){
						context.m_parser.OnError(
								(short)5945,
								m_locator );
					}
					else{
						block	|=	2;
					}
				}
				else{
					context.m_parser.OnError(
							(short)5945,
							m_locator );
				}
			}
			m_complex.setProhibitedSubstitutions(block);
		}
		else{
			// With no block attribute the schema-wide default is mapped: its bit 2 becomes
			// extension and its bit 4 becomes restriction, so a default of 6 yields 3.
			int block	=	0;
			block	|=	((context.m_blockDefault&2) == 2)?1:0;
			block	|=	((context.m_blockDefault&4) == 4)?2:0;
			m_complex.setProhibitedSubstitutions(block);
		}

		if( finalValue != null ){
			// Same parsing as block, with bits 1 and 2 standing for extension and restriction and
			// a separate error code for bad tokens.
			StringTokenizer st	=	new StringTokenizer(finalValue);
			int	l	=	st.countTokens();
			int fin	=	0;	//lowest bit: extension  second: restriction
			String token;
			for(int i=0;i<l;i++){
				token	=	st.nextToken();
				if( token.equals("#all") ){
					fin	=	3;
					if( l > 1 ){
						context.m_parser.OnError(
								(short)5956,
								m_locator );
						break;
					}
				}
				else if( token.equals("extension") ){
					if( (fin&1) == 1 ){
						context.m_parser.OnError(
								(short)5956,
								m_locator );
					}
					else{
						fin	|=	1;
					}
				}
				else if( token.equals("restriction") ){
					if( (fin&2) == 2 ){
						context.m_parser.OnError(
								(short)5956,
								m_locator );
					}
					else{
						fin	|=	2;
					}
				}
				else{
					context.m_parser.OnError(
							(short)5956,
							m_locator );
				}
			}
			m_complex.setFinal(fin);
		}
		else{
			// Maps the schema's finalDefault bits 2 and 4 to extension and restriction in the same
			// way as blockDefault.
			int	fin	=	0;
			fin	|=	((context.m_finalDefault&2) == 2)?1:0;
			fin	|=	((context.m_finalDefault&4) == 4)?2:0;
			m_complex.setFinal(fin);
		}

		//content type is empty until a child element sets it
		m_complex.setContentType(1);
		//holds mixed attribute for later use.
		m_mixedExist	=	(mixed != null)?true:false;
		if( mixed != null ){
			if( mixed.length()==0 ){
				context.m_parser.OnError(
						(short)5932,
						new String[]{	"complexType",
								MIXED_ATTR },
						m_locator );
				mixed	=	null;
			}
			else{
				try{
					// Validated like abstract; m_mixed is read later by startElement when choosing
					// the content type for particles and complexContent, and by poped.
					mixed = context.namespaceNameList.booleanTypeInstance.validateSimpleTypeXMLRepresentation(
							mixed,
							context.getNamespacePrefixMap() ).getQualifiedName();
				}
				catch( XMLSchemaException e ){
					context.m_parser.OnError(
							(short)5931,
							new String[] {
									"complexType",
									MIXED_ATTR,
									mixed	},
							m_locator );
					//ReportInnerException
					context.m_parser.OnError(
							e.getErrorCode(),
							e.getMessage(),
							m_locator );
					mixed	=	null;
				}
			}
		}
		if( mixed != null &&
				(mixed.equals("true") || mixed.equals("1")) ){
			m_mixed	=	true;
		}
		else{
			//not mixed
			m_mixed	=	false;
		}

		// Both flags are given only to top-level types: the first while the parser is in its
		// redefine state, the second when the context marks redefine content.
		if(
				( context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE )
				&& ( parent instanceof XSCSchema ) ){
			m_complex.setFlags(1);
		}
		if(
				context.m_isRedefineContent	&&
					( parent instanceof XSCSchema ) ){
			m_complex.setFlags(2);
		}

		if( id != null ){
			m_complex.setId(id);
		}
		if( nonSchemaAttributes != null ){
			m_complex.setNonSchemaNsAttributes(nonSchemaAttributes);
		}

		return	m_complex;
	}

	/**
	 * Handles the direct schema-namespace children of complexType; each branch checks
	 * contentState, delegates to a sub-factory and returns, and children in other namespaces are
	 * ignored.
	 */
	public void startElement(
	String uri,
			String localName,
			String qname,
			Attributes attrs)
		throws SAXException{

		if( !uri.equals("http://www.w3.org/2001/XMLSchema") ){
			return;
		}
		if( m_complex == null ){
			//this complex is invalid
			return;
		}

		if( localName.equals("simpleContent") ){
			// simpleContent and complexContent are accepted only before any content, particle or
			// attribute child, that is with contentState 0 or 1.
			if( contentState > 1 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "simpleContent" },
						m_context.m_locator );
				// The null handler is pushed so the rejected element's whole subtree is consumed
				// without building anything.
				setNullContentHandler();
				return;
			}
			contentState	=	2;
			m_contentTypeExist	=	true;
			if( simpleContentFactory == null ){
				simpleContentFactory	=	new XSCSimpleContentFactory();
			}
			else{
				simpleContentFactory.reset();
			}
			// Back-reference lets the sub-factory reach this factory, and the content type is set
			// before create so the sub-factory sees it.
			simpleContentFactory.complexTypeFactory	=	this;
			m_complex.setContentType(2);
			simpleContentFactory.create(m_context,attrs,m_complex);
			return;
		}
		else if( localName.equals("complexContent") ){
			if( contentState > 1 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "complexContent" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	2;
			m_contentTypeExist	=	true;
			if( complexContentFactory == null ){
				complexContentFactory	=	new XSCComplexContentFactory();
			}
			else{
				complexContentFactory.resetState();
			}
			complexContentFactory.complexTypeFactory	=	this;
			//4: mixed, 3: element only
			m_complex.setContentType(
					m_mixed?
							4:
							3 );
			complexContentFactory.create(m_context,attrs,m_complex);
			return;
		}
		else if(
				localName.equals("group") ){
			// A group reference, all, choice or sequence child also needs contentState 0 or 1 and
			// moves it to 3; these branches do not set m_contentTypeExist.
			if( contentState > 1 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "group" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	3;
			if( modelGroupDefinitionFactory == null ){
				modelGroupDefinitionFactory	=	new XSCModelGroupDefinitionFactory();
			}
			else{
				modelGroupDefinitionFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			m_complex.setContentType(
					m_mixed?
							4:
							3 );
			// The returned particle becomes the content model only when not null; on null the
			// content model is left as it was.
			XSCParticle particle	=	(XSCParticle)modelGroupDefinitionFactory.createLocal(
					m_context, attrs, m_complex,2);
			if( particle != null ){
				m_complex.setContentModel(particle);
			}
			return;
		}
		else if(
				localName.equals("all") ){
			if( contentState > 1 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "all" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	3;
			if( modelGroupFactory == null ){
				modelGroupFactory	=	new XSCModelGroupFactory();
			}
			else{
				modelGroupFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			m_complex.setContentType(
					m_mixed?
							4:
							3 );
			XSCParticle particle	=	(XSCParticle)modelGroupFactory.create(
					m_context, attrs, m_complex,
					2, 1);
			if( particle != null ){
				m_complex.setContentModel(particle);
			}
			return;
		}
		else if(
				localName.equals("choice") ){
			if( contentState > 1 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "choice" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	3;
			if( modelGroupFactory == null ){
				modelGroupFactory	=	new XSCModelGroupFactory();
			}
			else{
				modelGroupFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			m_complex.setContentType(
					m_mixed?
							4:
							3 );
			XSCParticle particle	=	(XSCParticle)modelGroupFactory.create(
					m_context, attrs, m_complex,
					2, 2);
			if( particle != null ){
				m_complex.setContentModel(particle);
			}
			return;
		}
		else if(
				localName.equals("sequence") ){
			if( contentState > 1 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "sequence" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	3;
			if( modelGroupFactory == null ){
				modelGroupFactory	=	new XSCModelGroupFactory();
			}
			else{
				modelGroupFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			m_complex.setContentType(
					m_mixed?
							4:
							3 );
			XSCParticle particle	=	(XSCParticle)modelGroupFactory.create(
					m_context, attrs, m_complex,
					2, 3);
			if( particle != null ){
				m_complex.setContentModel(particle);
			}
			return;
		}
		else if(
				localName.equals("attribute") ){
			// Attributes may follow particles, annotation or other attributes, but are rejected
			// inside the simpleContent or complexContent state and after anyAttribute.
			if( contentState == 2 || contentState > 4 ){
				m_context.m_parser.OnError(
						(short)5947,
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	4;
			if( attributeDeclarationFactory == null ){
				attributeDeclarationFactory	=	new XSCAttributeDeclarationFactory();
			}
			else{
				attributeDeclarationFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			XSCAttributeUse use	=	attributeDeclarationFactory.parseAttributeUse(
					m_context,attrs,m_complex);
			if( use == null ){
				return;
			}

			// A use without a declaration is added without the duplicate check.
			if( use.getAttributeDeclaration() == null ){
				m_complex.addAttributeUse(use);
				return;
			}

			//if a complex type has more than one attribute uses whose 
			//{attribute declaration}'s(namespace,name) are same, it must be violation.
			String[]	usename = new String[]{
					use.getAttributeDeclaration().getTargetNamespace(),
					use.getAttributeDeclaration().getName() };
			ArrayList list	=	m_complex.getAttributeUse();
			// Walks existing uses from last to first; a match needs equal names and namespaces
			// that are both null or equal strings.
			for( int i = list.size(); --i >= 0; ){
				XSCAttributeUse u	=	(XSCAttributeUse)list.get(i);
				XSCAttributeDeclaration declaration	=	u.getAttributeDeclaration();
				if( declaration == null ){
					continue;
				}
				if( usename[1].equals(declaration.getName()) ){
					if(
							(usename[0] == null && usename[0] == declaration.getTargetNamespace())
							||
							(usename[0] != null && usename[0].equals(declaration.getTargetNamespace())) ){
						// A match with no namespace reports only the name, otherwise namespace and
						// name; either way the declaration's content is skipped and the use is not
						// added.
						if( usename[0] == null ){
							String[]	msgargs = new String[]{usename[1]};
							m_context.m_parser.OnError(
									(short)5904,
									msgargs, m_context.m_locator );
							attributeDeclarationFactory.skipDeclaration();
							return;
						}
						m_context.m_parser.OnError(
								(short)5908,
								usename, m_context.m_locator );
						attributeDeclarationFactory.skipDeclaration();
						return;
					}
				}
			}
			m_complex.addAttributeUse(use);
			return;
		}
		else if(
				localName.equals("attributeGroup"))
		{
			if( contentState == 2 || contentState > 4 ){
				//either SimpleContent or ComplexContent already exists,
				//or anyAttribute is declared.
				m_context.m_parser.OnError(
						(short)5947,
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	4;
			if( attributeGroupDefinitionFactory == null ){
				attributeGroupDefinitionFactory	=	new XSCAttributeGroupDefinitionFactory();
			}
			else{
				attributeGroupDefinitionFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			// Only the reference is read here; it is queued with a copy of the current locator,
			// and the context resolves it later.
			String[] ss	=	attributeGroupDefinitionFactory.getRefString(
					m_context, attrs );
			if( ss != null ){
				m_context.addUnsolved( new UnsolvedComplexRefAttrGroup(
						m_complex, ss, new LocatorImpl(m_context.m_locator) ) );
			}
			return;
		}
		else if(
				localName.equals("anyAttribute") ){
			// anyAttribute is rejected in the content state or after another anyAttribute, and
			// moves the state to 5 so that no further attributes are accepted.
			if( contentState == 2 || contentState == 5 ){
				m_context.m_parser.OnError(
						(short)5948,
						new String[]{ "anyAttribute" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	5;
			if( wildcardFactory == null ){
				wildcardFactory	=	new XSCWildcardFactory();
			}
			else{
				wildcardFactory.reset();
			}
			m_complex.setDerivationMethod(2);
			m_complex.setAttributeWildcard(
					(XSCWildcard)wildcardFactory.createAnyAttr(
						m_context, attrs, m_complex) );
			return;
		}
		else if(
				localName.equals("annotation") ){
			// An annotation is only accepted as the very first schema child.
			if( contentState != 0 ){
				m_context.m_parser.OnError(
						(short)5895,
						new String[]{ "complexType" },
						m_context.m_locator );
				setNullContentHandler();
				return;
			}
			contentState	=	1;
			if( m_annotationFactory == null ){
				m_annotationFactory	=	new XSCAnnotationFactory();
			}
			else{
				m_annotationFactory.resetBuffers();
			}
			// The complexType element's own attributes are passed along with the annotation, or
			// null when it had none.
			if( m_attributes == null ){
				m_complex.addAnnotation(
						(XSCAnnotation)this.m_annotationFactory.parseAnnotation(
						this.m_context, attrs, m_complex, null) );
			}
			else{
				m_complex.addAnnotation(
						(XSCAnnotation)this.m_annotationFactory.parseAnnotation(
						this.m_context, attrs, m_complex, m_attributes) );
			}
			return;
		}
		else{
			// Any other schema element is reported as not allowed in complexType and its subtree
			// is skipped.
			m_context.m_parser.OnError(
					(short)6120,
					new String[]{	localName,
							"complexType" },
					m_context.m_locator );
			setNullContentHandler();
			return;
		}
	}
	/**
	 * Called when the complexType element ends; restores the outer context value first, even for a
	 * rejected type, then settles the content.
	 */
	public void poped()
		throws SAXException{

		m_context.m_complex	=	m_complexParent;
		if( m_complex == null ){
			//this complex is invalid
			return;
		}

		//without content, set the model mixed or empty
		if(
				contentState < 2 ){		//contentState==0,1
			//empty
			if( m_mixed	){
				//set Particle which model group is null
				XSCParticle m	=	new XSCParticle(
						m_context.m_root, m_complex, m_context.namespaceNameList );
				try{
					m.setMinOccurs(0);
					m.setMaxOccurs(0);
				}
				catch( XMLSchemaException e ){}
				m_complex.setContent(
						4, m	);
			}
			else{
				//Set Empty
				m_complex.setContent(
						1, null	);
			}
		}
		else{
			//content exists.
			//a model group without members is dropped
			if( m_complex.getContentModel() != null ){
				XMLSchemaComponent	c	=	m_complex.getContentModel();
				// Only a particle whose term is a model group is checked; for example a sequence
				// with no members, or a choice with minOccurs 0 and no members, is treated as
				// having no content.
				if( c instanceof XSCParticle
						&&
					((XSCParticle)c).getTerm() instanceof XSCModelGroup ){
					XSCModelGroup model	=	(XSCModelGroup)((XSCParticle)c).getTerm();
					int compositor	=	model.getCompositor();
					if(
							( (compositor == 3 ||
								compositor == 1 ) &&
								model.getParticleVector().isEmpty() )
							||
							( (compositor == 2 &&
								((XSCParticle)c).getMinOccurs() == 0) &&
								model.getParticleVector().isEmpty() ) ){
						// A mixed type keeps the particle with occurrence bounds 0 and no term;
						// any other type becomes empty.
						if( m_complex.getContentType() == XSCComplexTypeDefinition.MIXED ){
							try{
								((XSCParticle)c).setMinOccurs(0);
								((XSCParticle)c).setMaxOccurs(0);
							}
							catch( XMLSchemaException e ){}
							((XSCParticle)c).setTerm((XSCModelGroup)null);
						}
						else{
							m_complex.setContent(
									1, null	);
						}
					}
				}
			}
			else if( m_mixed	){
				//empty model
				//set Particle which model group is null
				XSCParticle m	=	new XSCParticle(
						m_context.m_root, m_complex, m_context.namespaceNameList );
				try{
					m.setMinOccurs(0);
					m.setMaxOccurs(0);
				}
				catch( XMLSchemaException e ){}
				m_complex.setContent(
						4, m	);
			}
		}

		// Particle-only and attribute-only types reach here as well, since only simpleContent and
		// complexContent set the flag.
		if( !m_contentTypeExist ){
			//Redefined new ComplexTypeDefinition does not have own Content
			if( m_context.m_isRedefineContent
					&& ( m_parent instanceof XSCSchema ) ){
				m_context.m_parser.OnError(
						(short)6097,
						m_locator );
			}
			else{
				//anyType as base
				m_complex.setDerivationMethod(2);
				AnyTypeDefinition	any	=	new AnyTypeDefinition(m_context.namespaceNameList);
				m_complex.setBaseTypeDefinition(any);
			}
		}
	}
	/**
	 * Clears the per-element parse state so the factory can be reused; m_complex, the context and
	 * sub-factories are left as they are.
	 */
	void resetState(){
		m_mixed			=	false;
		m_mixedExist	=	false;
		m_attributes	=	null;
		contentState	=	0;
		m_contentTypeExist	=	false;
	}

	/**
	 * Pushes the context's null handler onto the reader, so the element being processed and its
	 * descendants are consumed without effect.
	 */
	protected void setNullContentHandler(){
		push(m_context.m_reader,m_context.m_nullContentHandler);
	}

	/**
	 * Lets sub-factories drop this type: nulls the component so later children and poped do
	 * nothing, and skips the current subtree.
	 */
	void invalidate(){
		m_complex				=	null;
		setNullContentHandler();
	}

	/**
	 * check base is derived from target.
	 */
	static final boolean isDerivedFrom(
			XSCDataTypeDefinition	target,
			XSCDataTypeDefinition	base){

		//special case
		if( target instanceof AnyTypeDefinition ){
			return	true;
		}

		// A simple base can only derive from a simple target, decided by the simple-type factory.
		if( base.isSimpleTypeDefinition() ){
			if( target.isComplexTypeDefinition() ){
				return	false;
			}
			return	XSCSimpleTypeDefinitionFactory.isDerivedType(
					(XSCSimpleTypeDefinition)target ,
					(XSCSimpleTypeDefinition)base );
		}
		else if( target.isSimpleTypeDefinition() ){
			// A complex base can reach a simple target only when its content type is SIMPLETYPE.
			if( ((XSCComplexTypeDefinition)base).getContentType() !=
					XSCComplexTypeDefinition.SIMPLETYPE ){
				return	false;
			}
		}

		XSCDataTypeDefinition	comp	=	base;
		// Follows base-type links of complex types until target, anySimpleType, anyType, a null
		// base or a simple type is met.
		while(comp != null){
			if( comp.equals(target) ){
				return	true;
			}

			// anySimpleType matches only an ur-type target; reaching anyType without a match gives
			// false.
			if( comp instanceof AnySimpleType ){
				if( target instanceof XSCUrTypeDefinition ){
					return	true;
				}
				return	false;
			}
			else if( comp instanceof AnyTypeDefinition ){
				//reached anyType without meeting target
				return	false;
			}
			else if( comp.isComplexTypeDefinition() ){
				comp	=	((XSCComplexTypeDefinition)comp).getBaseTypeDefinition();
			}
			else{
				// A simple type reached in the chain stops the walk and is handled below.
				break;
			}
		}
		if( comp == null ){
			return	false;
		}
		// Past this point comp is a simple type, so a complex target cannot match; otherwise the
		// simple type's own base is checked against target.
		if( target.isComplexTypeDefinition() ){
			return	false;
		}
		XSCSimpleTypeDefinition s	=	((XSCSimpleTypeDefinition)comp).getBaseTypeDefinition();
		return	XSCSimpleTypeDefinitionFactory.isDerivedType(
				(XSCSimpleTypeDefinition)target , s );
	}

	/**
	 * Copies target's attribute uses into a new array and installs it on the second argument; on
	 * false that argument is left unchanged.
	 */
	static final boolean copyAttributeUses(
			XSCComplexTypeDefinition target,
			XSCComplexTypeDefinition base,
			XSCSchema				root)
		throws XMLSchemaException{

		ArrayList al	=	target.getAttributeUse();
		// The array is sized to the list, as copyAttributeUseList requires result to hold at least
		// al.size() entries.
		XSCAttributeUse[] augment	=	new XSCAttributeUse[al.size()];

		if( !copyAttributeUseList(base,al,augment,root) ){
			return	false;
		}

		base.setAttributeUses(augment);
		return	true;
	}
	/**
	 * if false, result is invalid!!!
	 * result is to be set as pure attribute uses.
	 * means that this is full list.
	 */
	static final boolean copyAttributeUseList(
			XSCComplexTypeDefinition	base,
			ArrayList					al,
			XSCAttributeUse[]			result,
			XSCSchema				root)
		throws XMLSchemaException{

		//check
		if( al.isEmpty() ){
			return	true;
		}

		int s	=	al.size();
		for( int i=0;i<s;i++){
			result[i]	=	(XSCAttributeUse)al.get(i);
		}

		// Each use is replaced by a copy; a declaration object is prepared on every pass but only
		// used for declarations not scoped to the schema.
		for( int i=0; i<s; i++ ){
			//make copy
			XSCAttributeUse	c	=	new XSCAttributeUse(result[i].namespaceNameList);
			XSCAttributeDeclaration declaration	=	new XSCAttributeDeclaration(c.namespaceNameList);
			c.copyFrom(result[i]);
			result[i]	=	c;
			if( c.getAttributeDeclaration() == null ){
				//without an attribute declaration
				//we cannot use this complex type
				return	false;
			}
			// Declarations scoped to the schema are shared by reference; local ones are copied and
			// rebound to base as scope and parent.
			if( !(c.getAttributeDeclaration().getScope() instanceof XSCSchema) ){
				//copy
				declaration.copyFrom(c.getAttributeDeclaration());
				declaration.setScope(base);
				declaration.setParent(base);
				c.setAttributeDeclaration(declaration);
				// A copied declaration gets its own annotation copy, reparented to it; a failed
				// copy or a missing type definition makes the whole copy fail.
				if( declaration.getAnnotation() != null ){
					XSCAnnotation annotation	=	XSCAnnotationFactory.copyAnnotation(
							declaration.getAnnotation() );
					if( annotation == null ){
						return	false;
					}
					annotation.m_parent	=	declaration;
					declaration.setAnnotation(annotation);
				}
				if( declaration.getTypeDefinition() == null ){
					//fatal
					return	false;
				}
			}
		}

		//reference - no need to adjust.

		return	true;
	}

	/**
	 * copies the content model of base into deriv.
	 */
	static final boolean copyContentModel(
			XSCComplexTypeDefinition	base,
			XSCComplexTypeDefinition	deriv,
			XSCSchema				root)
		throws XMLSchemaException{

		// No content model is valid only when base's content type is EMPTY.
		XMLSchemaComponent o	=	base.getContentModel();
		if( o == null ){
			//EMPTY
			if( base.getContentType() == XSCComplexTypeDefinition.EMPTY ){
				return	true;
			}
			else{
				return	false;
			}
		}

		// A named simple type is shared, so deriv's content model is left unchanged; an anonymous
		// one is cloned, its annotation copied and reparented.
		if( o instanceof XSCSimpleTypeDefinition ){
			if( ((XSCSimpleTypeDefinition)o).getName() != null ){
				//named type, nothing to copy
				return	true;
			}
			else{
				XSCSimpleTypeDefinition ns
						=	XSCSimpleTypeDefinitionFactory.cloneSimpleType(
						(XSCSimpleTypeDefinition)o );
				if( ns.getAnnotation() != null ){
					XSCAnnotation annotation	=	XSCAnnotationFactory.copyAnnotation(
							ns.getAnnotation() );
					//update parent
					annotation.m_parent	=	ns;
					ns.setAnnotation(annotation);
				}
				deriv.setContentModel(ns);
			}
		}
		else{
			//particle
			XSCParticle	model	=	new XSCParticle(base.namespaceNameList);
			model.copyFrom((XSCParticle)o);
			model.setOwner(deriv);
			XMLSchemaComponent type	=	model.getTerm();
			// A particle without a term is acceptable only as the empty form with both occurrence
			// bounds at most 0, which is installed as is.
			if( type == null ){
				if( model.getMinOccurs() <= 0 && model.getMaxOccurs() <= 0 ){
					//just do an empty
					deriv.setContentModel(model);
					return	true;
				}
				//not empty but fatal
				return	false;
			}
			// The model group is merged into a fresh group, and the parent and term links are set
			// before the particle becomes deriv's content model.
			XSCModelGroup mg	=	new XSCModelGroup(base.namespaceNameList);
			//copy if necessary
			if( !XSCModelGroupFactory.mergeModelGroup(
					(XSCModelGroup)type, mg, deriv, root) ){
				return	false;
			}
			mg.setParent(model);
			model.setTerm(mg);
			deriv.setContentModel(model);
		}

		return	true;
	}
}
