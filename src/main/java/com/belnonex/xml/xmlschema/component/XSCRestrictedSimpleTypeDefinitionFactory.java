/*
 * Handles an XML Schema restriction element that derives a simple type, checking its attributes
 * and child elements and building the derived type definition. create validates the attributes and
 * resolves the base QName, then pushes this object onto the reader's handler stack so startElement
 * receives the children. Each child is either recorded as a facet in parallel arrays and vectors
 * or passed to a nested annotation or simpleType factory. poped then either derives the type from
 * a known base and applies the facets, or packs everything into an UnsolvedRestrictedSimpleType
 * for later resolution. Results and errors reach the caller through fields of m_parentFactory.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Acts both as the component factory for restriction and as the SAX content handler for its
 * children; one instance can be reused through reset.
 */
public class XSCRestrictedSimpleTypeDefinitionFactory
	extends StackableContentHandlerImpl
	implements XMLSchemaComponentFactory
{
	protected static final String VALUE_ATTR = "value";
	
	/**
	 * Facets use slots 1 to 12, one per facet kind, as chosen in startElement; this class's code
	 * never uses slot 0.
	 */
	private final static int NUM_OF_CONSTRAINT_FACETS = 13;
	
	private final static int NO_CURRENT_FACET = -1;
	
	/**
	 * m_contentExist holds the latest category of child seen, and children must come in
	 * non-decreasing order: annotation, then simpleType, then facets. For example, a simpleType
	 * after a facet finds 3 > 1 and is rejected with 6157.
	 */
	protected final static int CONTENT_NOT_SPECIFIED 		= 0;
	protected final static int CONTENT_ANNOTATION 	 		= 1;
	protected final static int CONTENT_SIMPLETYPE 			= 2;
	protected final static int CONTENT_CONSTRAINT_FACET 	= 3;
	protected final static int CONTENT_ATTRIBUTE  	 		= 4;
	protected final static int CONTENT_ANYATTRIBUTE	 		= 5;
	
	/**
	 * The type built by deriveByRestriction in poped; the facet setters apply facets to it.
	 */
	private XSCSimpleTypeDefinition			m_derived				= null;
	
	protected XMLSchemaParsingContext 		m_context 				= null;
	protected XMLSchemaComponent 			m_parent 				= null;
	/**
	 * The enclosing simpleType factory, which supplies the name, final value and annotation and
	 * receives the result, the error flag or the unsolved record. create and poped both
	 * dereference it, so it must be set before they run.
	 */
	protected XSCSimpleTypeDefinitionFactory  m_parentFactory 		= null;
	protected Locator 						m_locator 				= null;
	
	/**
	 * Result of resolveQName: element 0 is the namespace (null for none) and element 1 the local
	 * name.
	 */
	protected String[]						m_resolvedBaseName 		= null;
	/**
	 * Set only once the base attribute has passed every check in create, so poped can tell a named
	 * base from an inline simpleType.
	 */
	protected boolean 						m_baseExist 			= false;
	/**
	 * Filled in create only for built-in types in the XML Schema namespace, and in poped from a
	 * resolved inline simpleType; null means the base must be resolved later.
	 */
	protected XSCSimpleTypeDefinition		m_baseType 				= null;
	protected boolean 						m_simpleExist 			= false;
	protected int							m_contentExist			= 0;
	
	protected XSCAnnotationFactory			m_annotationFactory		= null;
	/**
	 * Copy of the restriction's own attributes, handed to the annotation factory; null when the
	 * element had none.
	 */
	protected AttributesImpl				m_attributes 			= null;
	
	protected XSCAnnotation					m_annotation			= null;
	protected XSCSimpleTypeDefinitionFactory	m_simpleFactory		= null;

	/**
	 * Parallel arrays indexed by facet slot: the facet's value string, whether it was declared
	 * fixed, and where it appeared.
	 */
	protected String[]						m_facets				= new String[NUM_OF_CONSTRAINT_FACETS];
	protected boolean[]						m_fixed					= new boolean[NUM_OF_CONSTRAINT_FACETS];
	protected Locator[]						m_locates				= new Locator[NUM_OF_CONSTRAINT_FACETS];

	/**
	 * Pattern occurrences, kept in parallel vectors because pattern may repeat; index 0 of the
	 * locators is used for error reports.
	 */
	protected Vector 						m_patterns				= new Vector();
	protected Vector 						m_patternLocates		= new Vector();
	protected Vector						m_patternAnnotation		= new Vector();

	/**
	 * Enumeration values and their locators, in the same order as the enumeration elements.
	 */
	protected Vector 						m_enums					= new Vector();
	protected Vector 						m_enumLocates			= new Vector();
	protected Vector						m_enumAnnotation		= new Vector();
	protected Vector						m_enumAnnoIdx			= new Vector();
	
	protected XSCConstraintFacetFactory		m_facetFactory			= null;
	protected XSCAnnotation[]				m_facetAnnotation		= new XSCAnnotation[NUM_OF_CONSTRAINT_FACETS];
	
	/**
	 * Once set, startElement ignores every further child and poped only forwards the failure to
	 * m_parentFactory.
	 */
	protected boolean						m_isError				= false;
	
	/**
	 * Always returns null; the derived type or unsolved record is delivered later by poped through
	 * m_parentFactory.
	 */
	public XMLSchemaComponent create(XMLSchemaParsingContext ctx, Attributes attributes, XMLSchemaComponent parent) throws SAXException
	{
		m_context 	= ctx;
		m_parent 	= parent;
		// A SAX Locator is live and moves on as parsing proceeds, so a snapshot is kept for errors
		// that refer to the restriction element itself.
		m_locator	= new LocatorImpl(m_context.m_locator);
		
		// Pushed before any check, so the children still reach startElement after the early
		// returns below; those only set m_isError.
		push(m_context.m_reader, this);
		
		String 		base 		= null;
		
		int 		length 		= attributes.getLength();
		String		attURI		= null;
		String		localName	= null;
		
		for(int index=0; index<length; index++){
			attURI = attributes.getURI(index);
			// Attributes from any namespace other than XML Schema or none are skipped without an
			// error.
			if(attURI != null){
				if(attURI.equals("http://www.w3.org/2001/XMLSchema")){
					m_context.m_parser.OnError(
						(short) 5929,
						new String[]{attributes.getQName(index), "restriction"},
						m_context.m_locator);
				}else if(attURI.equals("")){
					localName = attributes.getLocalName(index);
					if(localName.equals("base")){
						base 		= attributes.getValue(index);
					}else if(localName.equals("id")){
						ctx.checkIdAttribute(attributes.getValue(index), "restriction", XSCIDTypeDefinition.m_baseTypeInstance);
					}else{
						m_context.m_parser.OnError(
							(short) 5929,
							new String[]{attributes.getQName(index), "restriction"},
							m_context.m_locator);
					}
				}
			}
		}
		if(attributes.getLength() > 0){
			m_attributes = new AttributesImpl(attributes);
		}
		
		// A missing base is not an error here, because an inline simpleType may supply it; poped
		// reports 6160 if neither is present.
		if(base == null){
			return null;
		}
		
		if(base.length() == 0){
			m_context.m_parser.OnError(
				(short) 5932,
				new String[]{"restriction", "base"},
				m_locator
			);
			m_isError = true;
			return null;
		}else{
			try{
				// Checks that base has valid QName form and uses the value returned by the check
				// from here on.
				base = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(base);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(
						(short) 5931,
						new String[]{"restriction", "base", base},
						m_locator
				);
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_context.m_locator);
				m_isError = true;
				return null;
			}
			
			try{
				// Maps the prefix to a namespace; a null result is reported like an invalid value
				// (5931).
				m_resolvedBaseName 	= m_context.resolveQName(base);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), m_locator);
				m_isError = true;
				return null;
			}
				
			if(m_resolvedBaseName == null){
				m_context.m_parser.OnError(
					(short) 5931,
					new String[]{"restriction", "base", base},
					m_locator
				);
				m_isError = true;
				return null;
			}else{
				// a type may only name itself as its base inside a redefine
				if(((m_resolvedBaseName[0] == null && m_resolvedBaseName[0] == m_context.m_targetNamespace && m_resolvedBaseName[1] != null && m_resolvedBaseName[1].equals(m_parentFactory.m_name)) ||
					(m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals(m_context.m_targetNamespace) && m_resolvedBaseName[1] != null && m_resolvedBaseName[1].equals(m_parentFactory.m_name))) && !m_context.m_isRedefineContent){
					// Reached when base names the enclosing type: the first alternative covers
					// no-namespace schemas, where both namespaces are null and == holds; the
					// second covers equal non-null namespaces. Example: target namespace null,
					// base "t", parent name "t", outside redefine gives 6137.
					m_context.m_parser.OnError(
						(short) 6137,
						m_locator
					);
					m_isError = true;
					return null;
				}else{
					m_baseExist = true;
					// Looks the name up among definitions already known to the root schema; when
					// the lookup finds nothing outside the XML Schema namespace, the base stays
					// null and poped records it as unsolved.
					XSCDataTypeDefinition staticType = m_context.m_root.getTypeDefinitionVector(m_resolvedBaseName[0], m_resolvedBaseName[1]);
					if(staticType != null){
						// Only built-in XML Schema types become m_baseType here; a user type found
						// by the lookup is still left to later resolution.
						if(m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")){
							if(m_resolvedBaseName[1].equals("anySimpleType")){
								m_context.m_parser.OnError(
									(short) 5983,
									m_locator);
								m_isError = true;
								return null;
							}else if(m_resolvedBaseName[1].equals("anyType")){					
								m_context.m_parser.OnError(
									(short) 5984,
									m_locator);
								m_isError = true;
								return null;
							}
							m_baseType = (XSCSimpleTypeDefinition)staticType;
						}
						// A complex type cannot serve as the base of a simple restriction.
						if(staticType.isComplexTypeDefinition()){
							m_context.m_parser.OnError(
								(short) 6135,
								m_locator);
							m_isError = true;
							return null;
						}
					}else if(m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")){
						m_context.m_parser.OnError(
							(short) 6136,
							new String[]{m_resolvedBaseName[1]},
							m_locator);
						m_isError = true;
						return null;	
					}
				}
			}
		}
		
		return null;
	}
	
	public	void startElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Children outside the XML Schema namespace are ignored, as is every child once an error
		// has been recorded.
		if(!namespace.equals("http://www.w3.org/2001/XMLSchema")){
			return;
		}else if(m_isError){
			return;
		}
		if(localName.equals("simpleType")){
			// A base attribute and an inline simpleType exclude each other (6156), and only one
			// inline simpleType is allowed (6161).
			if(m_baseExist){
				m_context.m_parser.OnError(
					(short) 6156,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}else if(m_simpleExist){
				m_context.m_parser.OnError(
					(short) 6161,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}else{
				m_simpleExist = true;
				
				if(m_contentExist > CONTENT_ANNOTATION){
					m_context.m_parser.OnError(
						(short) 6157,
						m_context.m_locator);
					
					// The flag is cleared again so poped does not read a nested factory that never
					// ran.
					m_simpleExist = false;
					setNullContentHandler();
					return;
				}
				m_contentExist = CONTENT_SIMPLETYPE;
				
				
				// The nested factory is reused across restrictions and cleared by reset before
				// each use.
				if(m_simpleFactory == null){
					m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
				}else{
					m_simpleFactory.reset();
				}
				// Given a null parent, the nested factory keeps its outcome in its own m_simple,
				// m_unsolved and m_isError, which poped reads.
				m_simpleFactory.create(m_context, attributes, null);
			}
		}else if(localName.equals("annotation")){
			// An annotation is only accepted as the very first child; a later or second one gives
			// 5895.
			if(m_contentExist == CONTENT_NOT_SPECIFIED){
				m_contentExist = CONTENT_ANNOTATION;
				
				if(m_annotationFactory == null){
					m_annotationFactory = new XSCAnnotationFactory();
				}else{
					m_annotationFactory.reset();
				}
				if(m_attributes == null){
					m_annotation =	(XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_parent, null);
				}else{
					m_annotation =	(XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_parent, m_attributes);
				}
			}else{
				m_context.m_parser.OnError(
					(short) 5895,
					new String[]{"restriction"},
					m_context.m_locator);
				
				setNullContentHandler();
				return;
			}
		}else if(localName.equals("length")){
			// The slot number passed selects the array entry and, in setAtomicFacets, the matching
			// setter; value is null when the facet has no value attribute.
			checkConstraintFacet(1,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("minLength")){
			checkConstraintFacet(2,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("maxLength")){ 
			checkConstraintFacet(3,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("pattern")){
			// pattern and enumeration go through checkConstraintFacet2, which allows repeats and
			// has no fixed attribute.
			checkConstraintFacet2(4,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("enumeration")){
			checkConstraintFacet2(5,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("whiteSpace")){
			checkConstraintFacet(6,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("maxInclusive")){
			checkConstraintFacet(7,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("maxExclusive")){
			checkConstraintFacet(8,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("minExclusive")){
			checkConstraintFacet(9,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("minInclusive")){
			checkConstraintFacet(10,localName, attributes.getValue("",VALUE_ATTR), attributes);	
		}else if(localName.equals("totalDigits")){
			checkConstraintFacet(11,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else if(localName.equals("fractionDigits")){
			checkConstraintFacet(12,localName, attributes.getValue("", VALUE_ATTR), attributes);
		}else{
			// An unknown XML Schema element gives 6120, and the null handler swallows its subtree.
			m_context.m_parser.OnError(
				(short) 6120,
				new String[]{localName, "restriction"},
				m_context.m_locator);
			
			setNullContentHandler();
			return;
		}
	}
	
	/**
	 * Turns the collected state into a derived type, or into an unsolved record when the base is
	 * not yet known.
	 */
	public	void poped()  throws SAXException
	{
		// Parsed as m_isError || (m_simpleExist && m_simpleFactory.m_isError), so a failed inline
		// type also fails this restriction.
		if(m_isError || m_simpleExist && m_simpleFactory.m_isError){
			m_parentFactory.m_isError = true;
			return;
		}
		
		// An annotation on the enclosing simpleType takes precedence over one found inside
		// restriction.
		if(m_parentFactory.m_annotation != null){
			m_annotation = m_parentFactory.m_annotation;
		}
		
		if(m_simpleExist && m_simpleFactory.m_simple != null){
			m_baseType = m_simpleFactory.m_simple;
		}
		
		if(m_baseType != null){
			// Types derived while the parser is in PARSE_STATE_REDEFINE get build position 1
			// below, so inside redefine content with a schema parent any other base is reported.
			if(m_context.m_isRedefineContent && m_baseType.getBuildPosition() != 1){
				if(m_parent instanceof XSCSchema){
					// The message takes just the name when the base has no namespace (6106), or
					// namespace and name otherwise (6107).
					if(m_baseType.getTargetNamespace() == null){
						String[] messages = new String[]{m_baseType.getName()};
						m_context.m_parser.OnError(
							(short) 6106,
							new String[]{messages[0]},
							m_locator);
					}else{
						String[] messages = new String[]{m_baseType.getTargetNamespace(), m_baseType.getName()};
						m_context.m_parser.OnError(
							(short) 6107,
							messages,
							m_locator);
					}
				}
			}
			
			// Tests the lowest bit of the base's final value; when set, the error 6141 is
			// reported, but derivation still goes on.
			if((m_baseType.getFinal() & 1) == 1){
				m_context.m_parser.OnError(
					(short) 6141,
					m_context.m_locator);
			}
			
			// A null result means the base cannot be restricted; the error names the base unless
			// it is unnamed or an XSCUnknownSimpleTypeDefinition.
			m_derived = m_baseType.deriveByRestriction();
			if(m_derived == null){
				if(m_baseType.getName() != null && !(m_baseType instanceof XSCUnknownSimpleTypeDefinition)){
					String name = m_baseType.getName();
					// Only the message argument changes: under a Japanese default locale the name
					// gets a leading space.
					if(Locale.getDefault().getLanguage().equals("ja")){
						name = " " + name;
					}

					m_context.m_parser.OnError(
						(short) 6162,
						new String[]{name}, m_locator);
				}else{
					m_context.m_parser.OnError(
						(short) 6162,
						new String[]{""}, m_locator);
				}
				m_parentFactory.m_isError = true;
				return;
			}else{
				// The derived type takes its identity and final value from the enclosing
				// simpleType, not from the base.
				m_derived.setName(m_parentFactory.m_name);
				m_derived.setTargetNamespace(m_context.m_targetNamespace);
				
				m_derived.setFinal(m_parentFactory.m_final);
				m_derived.setAnnotation(m_annotation);
				
				// Variety codes 2, 3 and 4 pick the facet rules below; any other variety gets no
				// facets applied.
				if(m_baseType.getVariety() == 2){ 
					setAtomicFacets(m_derived);
				}else if(m_baseType.getVariety() == 3){
					setListFacets(m_derived);
				}else if(m_baseType.getVariety() == 4){
					setUnionFacets(m_derived);
				}
				
				if(m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE){
					m_derived.setBuildPosition(1);
				}
				
				// The enclosing factory receives the type even when m_parent is null, as is the
				// case for an inline simpleType.
				m_parentFactory.m_simple = m_derived;
				
				if(m_parent != null){
					try{
						// Inside redefine content with a schema parent, the derived type replaces
						// the schema's existing definition instead of being added as a new one.
						if(m_context.m_isRedefineContent && m_parent instanceof XSCSchema){
							if(m_context.m_parser.getParseStatus() != XMLSchemaParser.PARSE_STATE_REDEFINE){
								m_derived.setBuildPosition(2);
							}
							((XSCSchema)m_parent).replaceTypeDefinition(m_derived);
							// Both types now carry the same name, because m_derived took
							// m_parentFactory.m_name; clearing the base's leaves only the new
							// definition named.
							m_baseType.setName(null);
						}else{
							XSCSimpleTypeDefinitionFactory.setSimpleType(m_parent, m_derived);
						}
					}catch(XMLSchemaException xse){
						m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
					}
				}
			}
		}else{
			// base type not known yet: record it to be resolved later
			boolean s = (m_context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) ? true : false;
			
			// Both redefine flags are stored in the record because they describe the moment of
			// parsing, not the moment of resolution.
			boolean isRedefining = m_context.m_isRedefineContent;
			
			// With a named base, the record carries the resolved name and no nested record; a
			// non-null parent gets it queued in the context under its target namespace and type
			// name, otherwise it goes to m_parentFactory.m_unsolved, the same way this class reads
			// m_simpleFactory.m_unsolved.
			if(m_baseExist){
				if(m_parent != null){
					String[] nameSpaces = new String[] {m_context.m_targetNamespace,m_parentFactory.m_name};
					m_context.addUnsolved(
						new UnsolvedRestrictedSimpleType(
							m_parent,
							nameSpaces,
							m_resolvedBaseName,
							null,
							m_parentFactory.m_final,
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
							m_annotation,
							s,
							isRedefining,
							m_locator
						)
					);
				}else{
					// The facet containers are passed by reference; reset allocates new ones
					// instead of clearing these, so the record's contents stay intact when the
					// factory is reused.
					m_parentFactory.m_unsolved = new UnsolvedRestrictedSimpleType(
							null,
							null,
							m_resolvedBaseName,
							null,
							m_parentFactory.m_final,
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
							m_annotation,
							s,
							isRedefining,
							m_locator
					);
				}
			}else if(m_simpleExist){
				// With an inline base, the nested factory's own unsolved record takes the place of
				// the base name.
				if(m_parent != null){
					String[] nameSpaces = new String[] {m_context.m_targetNamespace,m_parentFactory.m_name};
					m_context.addUnsolved(
						new UnsolvedRestrictedSimpleType(
							m_parent,
							nameSpaces,
							null,
							m_simpleFactory.m_unsolved,
							m_parentFactory.m_final,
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
							m_annotation,
							s,
							isRedefining,
							m_locator
						)
					);
				}else{
					m_parentFactory.m_unsolved = new UnsolvedRestrictedSimpleType(
							null,
							null,
							null,
							m_simpleFactory.m_unsolved,
							m_parentFactory.m_final,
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
							m_annotation,
							s,
							isRedefining,
							m_locator
					);
				}
			}else{
				// Neither a base attribute nor an inline simpleType was given.
				m_context.m_parser.OnError(
					(short) 6160, 
					m_context.m_locator);
				
				m_parentFactory.m_isError = true;
				return;
			}
		}
	}
	
	/**
	 * Assigns new arrays and vectors rather than clearing the old ones, which an unsolved record
	 * built in poped may still hold.
	 */
	protected void	reset()
	{
		m_derived			= null;
		
		m_baseExist 		= false;
		m_baseType 			= null;
		m_simpleExist 		= false;
		
		m_contentExist		= CONTENT_NOT_SPECIFIED;
		
		m_attributes 		= null;
		m_annotation		= null;
		
		m_facets			= new String[NUM_OF_CONSTRAINT_FACETS];
		m_fixed				= new boolean[NUM_OF_CONSTRAINT_FACETS];
		m_locates			= new Locator[NUM_OF_CONSTRAINT_FACETS];
		m_facetAnnotation	= new XSCAnnotation[NUM_OF_CONSTRAINT_FACETS];

		m_enums				= new Vector();
		m_enumLocates		= new Vector();
		m_enumAnnotation	= new Vector();
		
		m_patterns			= new Vector();
		m_patternLocates	= new Vector();
		m_patternAnnotation	= new Vector();
		
		m_isError			= false;
	}
	
	/**
	 * Pushes the context's null handler so the rejected element and everything inside it are
	 * consumed without reaching startElement.
	 */
	protected final void setNullContentHandler()
	{
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}
	
	
	/**
	 * Records one single-occurrence facet in its slot after checking order, duplicates and
	 * attributes, then lets the facet factory handle the facet's own children.
	 */
	private final void checkConstraintFacet(
		int facetIndex,
		String name,
		String value,
		Attributes attributes
	) throws SAXException
	{
		// A facet is only accepted while no content category beyond facets has been seen.
		if(m_contentExist > CONTENT_CONSTRAINT_FACET)
		{
			m_context.m_parser.OnError(
				(short) 6158,
				new String[]{name},
				m_context.m_locator
			);
			setNullContentHandler();
			return;
		} 
		m_contentExist = CONTENT_CONSTRAINT_FACET;
		
		// A second occurrence of the same facet is rejected with 6159 and its subtree skipped.
		if(m_facets[facetIndex] != null){
			m_context.m_parser.OnError(
				(short) 6159,
				new String[]{name},
				m_context.m_locator
			);
			setNullContentHandler();
			return;
		}else{
			int length = attributes.getLength();
			String attURI = null;
			String attLocal = null;
			String fixed = null;
			for(int index=0; index<length; index++){
				attURI = attributes.getURI(index);
				if(attURI != null){
					// Same attribute rules as in create, except that fixed and value are also
					// accepted here.
					if(attURI.equals("http://www.w3.org/2001/XMLSchema")){
						m_context.m_parser.OnError(
							(short) 5929,
							new String[]{attributes.getQName(index), name},
							m_context.m_locator);
					}else if(attURI.equals("")){
						attLocal = attributes.getLocalName(index);
						if(attLocal.equals("id")){
							m_context.checkIdAttribute(attributes.getValue(index), name, XSCIDTypeDefinition.m_baseTypeInstance);
						}else if(attLocal.equals("fixed")){
							fixed 		= attributes.getValue(index);
						}else if(!attLocal.equals(VALUE_ATTR)){
							m_context.m_parser.OnError(
								(short) 5929,
								new String[]{attributes.getQName(index), name},
								m_context.m_locator);
						}
					}
				}
			}
	
			// The default is not fixed, and it stays that way when fixed is empty.
			m_fixed[facetIndex] = false;
			if(fixed != null){
				if(fixed.length() == 0){
					m_context.m_parser.OnError(
						(short) 5932,
						new String[]{name, "fixed"},
						m_context.m_locator
					);
				}else{
					try{
						// Even when the check fails and 5931 is reported, the flag is still
						// computed from the raw string: only "true" or "1" give true, so "false",
						// "0" or "yes" give false.
						fixed = XSCBooleanTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(fixed);
					}catch(XMLSchemaException xse){
						m_context.m_parser.OnError(
								(short) 5931,
								new String[]{"restriction", "fixed", fixed},
								m_context.m_locator
					);
					}
					m_fixed[facetIndex] = fixed.equals("true") || fixed.equals("1");
				}
			}
			// Stored even when null; the setters later treat a null slot as an absent facet.
			m_facets[facetIndex] = value;

			// The snapshot lets errors raised much later in the facet setters point at this facet
			// element.
			m_locates[facetIndex] = new LocatorImpl(m_context.m_locator);
			
			if(m_facetFactory == null){
				m_facetFactory = new XSCConstraintFacetFactory();
			}else{
				m_facetFactory.reset();
			}
				
			// The facet factory is handed the same annotation containers that the facet setters
			// and the unsolved record read later.
			m_facetFactory.create(
				m_context,attributes,
				m_facetAnnotation,
				m_enumAnnotation,
				m_patternAnnotation,
				facetIndex
			);
		}
	}
	
	/**
	 * Handles pattern and enumeration, which may occur several times; each occurrence is appended
	 * rather than stored in a slot, so there is no duplicate check.
	 */
	private final void checkConstraintFacet2(
		int facetIndex,
		String name,
		String value,
		Attributes attributes
	) throws SAXException
	{
		if(m_contentExist > CONTENT_CONSTRAINT_FACET){
			m_context.m_parser.OnError(
				(short) 6158,
				new String[]{name},
				m_context.m_locator
			);
			setNullContentHandler();
			return;
		}else{
			m_contentExist = CONTENT_CONSTRAINT_FACET;
		
			// Unlike checkConstraintFacet, this loop has no fixed branch, so a fixed attribute
			// here is reported as 5929.
			int length = attributes.getLength();
			String attURI = null;
			String attLocal = null;
			for(int index=0; index<length; index++){
				attURI = attributes.getURI(index);
				if(attURI != null){
					if(attURI.equals("http://www.w3.org/2001/XMLSchema")){
						m_context.m_parser.OnError(
							(short) 5929,
							new String[]{attributes.getQName(index), name},
							m_context.m_locator);
					}else if(attURI.equals("")){
						attLocal = attributes.getLocalName(index);
						if(attLocal.equals("id")){
							m_context.checkIdAttribute(attributes.getValue(index), name, XSCIDTypeDefinition.m_baseTypeInstance);
						}else if(!attLocal.equals(VALUE_ATTR)){
							m_context.m_parser.OnError(
								(short) 5929,
								new String[]{attributes.getQName(index), name},
								m_context.m_locator);
						}
					}
				}
			}

			// pattern and enumeration may occur several times
			if(facetIndex == 4){
	
				m_patterns.addElement(value);
				m_patternLocates.addElement(new LocatorImpl(m_context.m_locator));
				// The shared slot for the facet kind is cleared before each occurrence is handed
				// to the facet factory.
				m_facetAnnotation[4] = null;
				
			}else if(facetIndex == 5){
				// Reads the same value attribute that was passed in as value.
				m_enums.addElement(attributes.getValue("", VALUE_ATTR));
				m_enumLocates.addElement(new LocatorImpl(m_context.m_locator));
				m_facetAnnotation[5] = null;
			}
	
			if(m_facetFactory == null){
				m_facetFactory = new XSCConstraintFacetFactory();
			}else{
				m_facetFactory.reset();
			}
				
			m_facetFactory.create(
				m_context,attributes,
				m_facetAnnotation,
				m_enumAnnotation,
				m_patternAnnotation,
				facetIndex
			);
		}
	}
	
	
	/**
	 * Each facet is applied in its own try, so one failure is reported at that facet's location
	 * and the rest are still applied.
	 */
	private final void setAtomicFacets(XSCSimpleTypeDefinition definition) throws SAXException
	{
		if(m_facets[1] != null){
			try{
				definition.setLengthFacet(
					m_facets[1],
					m_fixed[1],
					m_facetAnnotation[1]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[1]);
			}
		}
		
		if(m_facets[2] != null){
			try{
				definition.setMinLengthFacet(
					m_facets[2],
					m_fixed[2],
					m_facetAnnotation[2]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[2]);
			}
		}
		
		if(m_facets[3] != null){
			try{
				definition.setMaxLengthFacet(
					m_facets[3],
					m_fixed[3],
					m_facetAnnotation[3]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[3]);
			}
		}

		if(m_facets[6] != null){
			try{
				definition.setWhiteSpaceFacet(
					m_facets[6],
					m_fixed[6],
					m_facetAnnotation[6]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[6]);
			}
		}

		if(m_facets[7] != null){
			try{
				definition.setMaxInclusiveFacet(
					m_facets[7],
					m_fixed[7],
					m_facetAnnotation[7]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[7]);
			}
		}

		if(m_facets[8] != null){
			try{
				definition.setMaxExclusiveFacet(
					m_facets[8],
					m_fixed[8],
					m_facetAnnotation[8]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[8]);
			}
		}

		if(m_facets[9] != null){
			try{
				definition.setMinExclusiveFacet(
					m_facets[9],
					m_fixed[9],
					m_facetAnnotation[9]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[9]);
			}
		}
		
		if(m_facets[10] != null){
			try{
				definition.setMinInclusiveFacet(
					m_facets[10],
					m_fixed[10],
					m_facetAnnotation[10]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[10]);
			}
		}

		if(m_facets[11] != null){
			try{
				definition.setTotalDigitsFacet(
					m_facets[11],
					m_fixed[11],
					m_facetAnnotation[11]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[11]);
			}
		}

		if(m_facets[12] != null){
			try{
				definition.setFractionDigitsFacet(
					m_facets[12],
					m_fixed[12],
					m_facetAnnotation[12]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[12]);
			}
		}
		
		if(!m_patterns.isEmpty()){
		    try{
				// All patterns are applied in one call, and a failure is reported at the first
				// pattern's location.
				definition.setPatternFacet(m_patterns, m_patternAnnotation);
		    }catch(XMLSchemaException xse){
				m_context.m_parser.OnError(
					xse.getErrorCode(),
					xse.getMessage(),
					(Locator)m_patternLocates.elementAt(0));
		    }
		}
	
		if(!m_enums.isEmpty()){
			// When the base primitive type code is 3, enumeration is refused with 6033. m_derived
			// is the same object as definition when this is called from poped.
			if(m_derived.getBasePrimitiveType() != 3){
				try{
					m_derived.setEnumerationFacet(m_enums, m_enumAnnotation);
				}catch(XMLSchemaException xse){
					m_context.m_parser.OnError(
						xse.getErrorCode(),
						xse.getMessage(),
						(Locator)m_enumLocates.elementAt(0));
				}
			}else{
				m_context.m_parser.OnError(
						(short) 6033,
						(Locator)m_enumLocates.elementAt(0));
			}
		}
		
	}

	
	/**
	 * Applies the length, whitespace, pattern and enumeration facets, then reports 6144 for each
	 * range or digit facet that was given.
	 */
	private final void setListFacets(XSCSimpleTypeDefinition definition) throws SAXException
	{
		if(m_facets[1] != null){
			try{
				definition.setLengthFacet(
					m_facets[1],
					m_fixed[1],
					m_facetAnnotation[1]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[1]);
			}
		}
		
		if(m_facets[2] != null){
			try{
				definition.setMinLengthFacet(
					m_facets[2],
					m_fixed[2],
					m_facetAnnotation[2]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[2]);
			}
		}
		
		if(m_facets[3] != null){
			try{
				definition.setMaxLengthFacet(
					m_facets[3],
					m_fixed[3],
					m_facetAnnotation[3]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[3]);
			}
		}

		if(m_facets[6] != null){
			try{
				definition.setWhiteSpaceFacet(
					m_facets[6],
					m_fixed[6],
					m_facetAnnotation[6]);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locates[6]);
			}
		}

		if(!m_patterns.isEmpty()){
			try{
				definition.setPatternFacet(m_patterns, m_patternAnnotation);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(
					xse.getErrorCode(),
					xse.getMessage(),
					(Locator)m_patternLocates.elementAt(0));
			}catch(NullPointerException neo){
			    
			}
		}

		if(!m_enums.isEmpty()){
			int  basePrimitiveType = definition.getBasePrimitiveType();
			if(basePrimitiveType != 3){
				try{
					m_derived.setEnumerationFacet(m_enums, m_enumAnnotation);
				}catch(XMLSchemaException xse){
					m_context.m_parser.OnError(
						xse.getErrorCode(),
						xse.getMessage(),
						(Locator)m_enumLocates.elementAt(0));
				}
			}else{
				m_context.m_parser.OnError(
						(short) 6033,
						(Locator)m_enumLocates.elementAt(0));
			}
		}
		
		// range and digit facets are not allowed on list types
		if(m_facets[7] != null){
			m_context.m_parser.OnError((short) 6144,m_locates[7]);
		}
		if(m_facets[8] != null){
			m_context.m_parser.OnError((short) 6144,m_locates[8]);
		}
		if(m_facets[9] != null){
			m_context.m_parser.OnError((short) 6144,m_locates[9]);
		}
		if(m_facets[10] != null){
			m_context.m_parser.OnError((short) 6144,m_locates[10]);
		}
		if(m_facets[11] != null){
			m_context.m_parser.OnError((short) 6144,m_locates[11]);
		}
		if(m_facets[12] != null){
			m_context.m_parser.OnError((short) 6144,m_locates[12]);
		}
		
	}

	/**
	 * Applies only pattern and enumeration; any other facet given is reported with 6163 at its own
	 * location.
	 */
	private final void setUnionFacets(XSCSimpleTypeDefinition definition) throws SAXException
	{
		if(!m_patterns.isEmpty()){
			try{
				definition.setPatternFacet(m_patterns, m_patternAnnotation);
			}catch(XMLSchemaException xse){
				m_context.m_parser.OnError(
					xse.getErrorCode(),
					xse.getMessage(),
					(Locator)m_patternLocates.elementAt(0));
			}catch(NullPointerException neo){
			    
			}
		}

		if(!m_enums.isEmpty()){
			if(m_derived.getBasePrimitiveType() != 3){
				try{
					m_derived.setEnumerationFacet(m_enums, m_enumAnnotation);
				}catch(XMLSchemaException xse){
					m_context.m_parser.OnError(
						xse.getErrorCode(),
						xse.getMessage(),
						(Locator)m_enumLocates.elementAt(0));
				}
			}else{
				m_context.m_parser.OnError(
						(short) 6033,
						(Locator)m_enumLocates.elementAt(0));
			}
		}
		
		// only pattern and enumeration are allowed on union types
		if(m_facets[1] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[1]);
		}
		if(m_facets[2] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[2]);
		}
		if(m_facets[3] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[3]);
		}
		if(m_facets[6] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[6]);
		}
		if(m_facets[7] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[7]);
		}
		if(m_facets[8] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[8]);
		}
		if(m_facets[9] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[9]);
		}
		if(m_facets[10] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[10]);
		}
		if(m_facets[11] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[11]);
		}
		if(m_facets[12] != null){
			m_context.m_parser.OnError((short) 6163, m_locates[12]);
		}
		
	}

	
}
