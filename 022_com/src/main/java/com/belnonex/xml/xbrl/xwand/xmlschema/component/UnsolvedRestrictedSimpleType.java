/*
 * Builds a simple type defined by restriction once its base type can be found, then attaches it to
 * a target component. The constructor and the two package-level setters only store parsed facet
 * data, and resolve does all the work. resolve may be called more than once; it returns at once
 * when m_resolved is already 2. The base comes either from a named reference (namespace plus local
 * name) or from a nested unsolved simple type that is resolved first. When no usable base can be
 * found or derived, an error goes to the parser and a placeholder type is attached, so every path
 * of resolve returns true.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedRestrictedSimpleType extends UnsolvedSimpleType
{
	/**
	 * Component that receives the built type: a schema, an element declaration or an attribute
	 * declaration, as setSimpleType distinguishes.
	 */
	private XMLSchemaComponent			m_target = null;
	/**
	 * Nested anonymous base type; when non-null it is used instead of the named base in
	 * m_namespaceURI and m_localName.
	 */
	private UnsolvedSimpleType			m_unsolved = null;
	private int							m_final = 0x00000000;
	private String						m_idValue = null;
	private Attributes					m_nonSchemaNsAttributes = null;
	
	/**
	 * Parallel to m_facets, m_locates and m_facetAnnotation: same slot, same facet.
	 */
	private boolean[]					m_fixed = null;
	private String[]					m_idValues = null;
	private Attributes[]				m_nonSCNsAtts = null;
	/**
	 * Facet values by slot: 1 length, 2 minLength, 3 maxLength, 6 whiteSpace, 7 maxInclusive, 8
	 * maxExclusive, 9 minExclusive, 10 minInclusive, 11 totalDigits, 12 fractionDigits; a null
	 * entry means the facet is absent, and slots 0, 4 and 5 are not read here.
	 */
	private String[]					m_facets = null;
	private Locator[]					m_locates = null;
	private XSCAnnotation[]				m_facetAnnotation = null;
	/**
	 * Starts empty but is replaced by whatever setIdValues passes.
	 */
	private Vector						m_ptrnIdValues = new Vector();
	private Vector						m_ptrnNonSCNsAtts = null;
	/**
	 * Must be non-null when resolve runs, since every facet method calls isEmpty on it; the same
	 * holds for m_enums.
	 */
	private Vector						m_patterns = null;
	private Vector						m_patternAnnotation = null;
	private Vector						m_enumIdValues = new Vector();
	private Vector						m_enumNonSCNsAtts = null;
	private Vector						m_enums = null;
	/**
	 * Only the first enumeration locator is used, for every enumeration error.
	 */
	private Vector						m_enumLocates = null;
	private Vector						m_enumAnnotation = null;
	private XSCAnnotation				m_annotation = null;
	private boolean						m_isRedefineBase = false;
	private boolean						m_isRedefined = false;

	
	
	/**
	 * Constructor
	 */
	public UnsolvedRestrictedSimpleType(XMLSchemaComponent target, String[] targetQName, String[] namespaceAndLocalName, 
					UnsolvedSimpleType unsolved, int finalValue, boolean[] fixed, 
					String[] facets, Locator[] locates, XSCAnnotation[] facetAnnotation, Vector patterns, Vector patternNonSchemaNsAttributes, 
					Vector patternAnnotation, Vector enums, Vector enumLocates, Vector enumAnnotation, XSCAnnotation annotation,
					boolean isRedefineBase, boolean isRedefined, Locator locator, NamespaceNameList namespaceNameList)
	{
		super(namespaceNameList);
		
		m_target = target;
		m_targetQName = targetQName;
		// Null when the base is given as a nested type; the name fields then keep what the
		// superclass set.
		if(namespaceAndLocalName != null)
		{
			// Stored as an interned key into the shared list; resolve turns it back into the
			// namespace string with get.
			m_namespaceURI = namespaceNameList.intern(namespaceAndLocalName[0]);
			m_localName = namespaceAndLocalName[1];
		}
		m_unsolved = unsolved;
		m_final = finalValue;
		m_annotation = annotation;
		
		m_fixed = fixed;
		m_facets = facets;
		m_locates = locates;
		m_facetAnnotation = facetAnnotation;
		m_patterns = patterns;
		m_patternAnnotation = patternAnnotation;
		m_enums = enums;
		m_enumLocates = enumLocates;
		m_enumAnnotation = enumAnnotation;
		m_annotation = annotation;
		m_isRedefineBase = isRedefineBase;
		m_isRedefined = isRedefined;
		m_locator = locator;
	}


	public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException
	{
		String	namespaceName = (String)namespaceNameList.get(m_namespaceURI);

		// 2 means the type is already built; 1 marks that resolution is under way.
		if(m_resolved == 2)
			return true;
		else
			m_resolved = 1;
			
		XSCDataTypeDefinition base = null;
		XSCSchema referencedSchema = null;
		
		if(m_unsolved == null)
		{
			// A built-in XML Schema base is looked up in this schema; any other namespace needs
			// the schema that holds it.
			if( !"http://www.w3.org/2001/XMLSchema".equals(namespaceName) )
			{
				referencedSchema = super.getReferencedSchema();
	
				if(referencedSchema == null)
				{
					// The error code depends on the namespace: 6152 carries just the local name,
					// 6155 carries both namespace and local name.
					if(namespaceName == null)
						parser.OnError((short)6152, new String[]{m_localName}, m_locator);
					else
						parser.OnError((short)6155, new String[]{namespaceName, m_localName}, m_locator);

					setUnknownSimpleTypeDefinition(null, parser);
					m_resolved = 2;
					return true;
				}
			}
			else
				referencedSchema = m_schema;
				
			// May be null when the base exists but is not built yet; that case is handled below.
			base = referencedSchema.getTypeDefinitionVector(namespaceName, m_localName);
		}
		else
		{
			referencedSchema = m_schema;

			// The nested type has to be built first, because its m_simple is read as the base.
			if( !m_unsolved.resolve(referencedSchema, parser) )
			{
				setUnknownSimpleTypeDefinition(null, parser);
				m_resolved = 2;
				return true;
			}
			base = m_unsolved.m_simple;							
		}
		
		if(base == null)
		{			
			try
			{
				// A failure is reported unless this type is redefined; in that case the lookup
				// below still runs.
				super.resolveBaseType(namespaceName, m_localName, referencedSchema, parser);
			}
			catch(XMLSchemaException ex)
			{
				if(!m_isRedefined)
				{
					parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
					setUnknownSimpleTypeDefinition(null, parser);
					m_resolved = 2;
					return true;
				}
			}
			
			base = referencedSchema.getTypeDefinitionVector(namespaceName, m_localName);
			// Fallback lookup through the superclass when the schema has no built definition under
			// that name.
			if(base == null)
				base = super.getTypeDefinition(referencedSchema);
		}

		if(base == null)
		{		
			if(namespaceName == null)
				parser.OnError((short)6152, new String[]{m_localName}, m_locator);
			else
				parser.OnError((short)6155, new String[]{namespaceName, m_localName}, m_locator);

			setUnknownSimpleTypeDefinition(null, parser);
			m_resolved = 2;
			return true;
		}
		
		// A complex base is an error, and the result is an anySimpleType rather than an unknown
		// placeholder; no schema and no base are passed on.
		if( base.isComplexTypeDefinition() )
		{
			parser.OnError((short)6135, m_locator);

			m_simple = new XSCAnySimpleType(parser.namespaceNameList);
			m_simple.setName((m_targetQName != null) ? m_targetQName[1] : null);
			m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);

			setSimpleType(null, null, parser);
			m_resolved = 2;
			return true;
		}
		else
		{
			// For a redefined type, the base must carry build position 1, which setSimpleType sets
			// on redefine-base types; otherwise 6106 or 6107 is reported, depending on whether the
			// base has a namespace.
			if( m_isRedefined && (((XSCSimpleTypeDefinition)base).getBuildPosition() != 1) )
			{
				if( ((XSCSimpleTypeDefinition)base).getTargetNamespace() == null )
					parser.OnError((short)6106, new String[]{((XSCSimpleTypeDefinition)base).getName()}, m_locator);
				else
					parser.OnError((short)6107, new String[]{((XSCSimpleTypeDefinition)base).getTargetNamespace(), ((XSCSimpleTypeDefinition)base).getName()}, m_locator);
			}
		}
		
		// Reports 6141 when bit 0x1 of the base's final value is set, but derivation still goes
		// ahead.
		if( (((XSCSimpleTypeDefinition)base).getFinal() & 1) == 1)
			parser.OnError((short)6141, m_locator);

		
		m_simple = ((XSCSimpleTypeDefinition)base).deriveByRestriction();
				
		// When the base cannot derive a restriction, an anySimpleType stands in, and the base is
		// still passed to setSimpleType.
		if(m_simple == null)
		{
			String	typeName = ((XSCSimpleTypeDefinition)base).getName();

			// Only a named base that is not an unknown placeholder is named in the message; every
			// other case passes an empty string.
			if((typeName != null) && !(((XSCSimpleTypeDefinition)base) instanceof XSCUnknownSimpleTypeDefinition))
			{
				Locale	locale = Locale.getDefault();
				String	language = locale.getLanguage();
				// For a Japanese default locale, a space is put before the type name in the
				// message.
				if(language.equals("ja"))
					typeName = " " + typeName;
				parser.OnError((short)6162, new String[]{typeName}, m_locator);
			}
			else
				parser.OnError((short)6162, new String[]{""}, m_locator);

			m_simple = new XSCAnySimpleType(parser.namespaceNameList);
			m_simple.setName((m_targetQName != null) ? m_targetQName[1] : null);
			m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);

			setSimpleType(null, (XSCSimpleTypeDefinition)base, parser);
			m_resolved = 2;
			return true;
		}
		
		// A named type takes namespace and name from its QName; an anonymous one gets the parser's
		// current target namespace and no name.
		if(m_targetQName != null)
		{
			m_simple.setTargetNamespace(m_targetQName[0]);
			m_simple.setName(m_targetQName[1]);
		}
		else
		{
			m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
			m_simple.setName(null);
		}
		m_simple.setFinal(m_final);
		m_simple.setAnnotation(m_annotation);

		// variety: 2 = atomic, 3 = list, 4 = union
		if(((XSCSimpleTypeDefinition)base).getVariety() == 2)
			setAtomicFacets(m_simple, parser);
		else if(((XSCSimpleTypeDefinition)base).getVariety() == 3)
			setListFacets(m_simple, parser);
		else if(((XSCSimpleTypeDefinition)base).getVariety() == 4)
			setUnionFacets(m_simple, parser);
		
		// Ids and foreign attributes are applied after the facets, because setAttributesForFacets
		// works on the facet objects that the facet setters just created.
		m_simple.setId(m_idValue);
		m_simple.setNonSchemaNsAttributes(m_nonSchemaNsAttributes);

		XSCRestrictedSimpleTypeDefinitionFactory.setAttributesForFacets(m_simple.getFacets(), m_idValues, m_ptrnIdValues, m_enumIdValues, m_nonSCNsAtts, m_ptrnNonSCNsAtts, m_enumNonSCNsAtts);

		// Passing referencedSchema lets a redefinition replace the existing definition in that
		// schema.
		setSimpleType(referencedSchema, (XSCSimpleTypeDefinition)base, parser);

		m_resolved = 2;
		return true;
	}
	
	/**
	 * Attaches m_simple to m_target and updates its build position: 2 is set before attaching when
	 * this type is redefined, and 1 after attaching when it is the base of a redefinition.
	 */
	private final void setSimpleType(XSCSchema ownerSchema, XSCSimpleTypeDefinition redefined, XMLSchemaParser parser) throws SAXException
	{
		if(m_isRedefined)	m_simple.setBuildPosition(2);
		
		try
		{
			// Only a redefined type whose target is a schema is added to a schema; every other
			// target is set through the factory and then validated.
			if(m_isRedefined && (m_target instanceof XSCSchema))
			{
				if(redefined != null)
				{
					((XSCSchema)m_target).addTypeDefinition(m_simple);
					if(ownerSchema != null)
					{
						ownerSchema.replaceTypeDefinition(m_simple);
						// Runs only after the new definition has replaced the old one, and clears
						// the old base's name.
						redefined.setName(null);
					}
				}
				else
					XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
			}
			else
			{
				XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);

				// Checks that a declaration using the new type is valid now that its type is set;
				// failures are reported at this type's locator.
				if(m_target instanceof XSCElementDeclaration)
					super.validateElementDecl((XSCElementDeclaration)m_target, parser);
				else if(m_target instanceof XSCAttributeDeclaration)
				{
					// An attribute declaration inside an attribute use is validated at the use
					// level.
					XMLSchemaComponent attUse = ((XSCAttributeDeclaration)m_target).getParent();
					if(attUse instanceof XSCAttributeUse)
						super.validateAttributeUse((XSCAttributeUse)attUse, parser);
					else
						super.validateAttributeDecl((XSCAttributeDeclaration)m_target, parser);
				}
			}
		}
		catch(XMLSchemaException ex)
		{
			parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
		}
		// This marker is what resolve checks on a base when a redefined type is built from it.
		if(m_isRedefineBase)
			m_simple.setBuildPosition(1);
	}
	
	/**
	 * Applies each present facet on its own, so one failing facet is reported at its own locator
	 * and the rest are still applied.
	 */
	private void setAtomicFacets(XSCSimpleTypeDefinition rst, XMLSchemaParser parser) throws SAXException
	{
		if(m_facets[1] != null)
		{
			try
			{
				rst.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[1]);
			}
		}

		if(m_facets[2] != null)
		{
			try
			{
				rst.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[2]);
			}
		}

		if(m_facets[3] != null)
		{
			try
			{
				rst.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[3]);
			}
		}

		if(m_facets[6] != null)
		{
			try
			{
				rst.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[6]);
			}
		}

		if(m_facets[7] != null)
		{
			try
			{
				rst.setMaxInclusiveFacet(m_facets[7], m_fixed[7], m_facetAnnotation[7]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[7]);
			}
		}

		if(m_facets[8] != null)
		{
			try
			{
				rst.setMaxExclusiveFacet(m_facets[8], m_fixed[8], m_facetAnnotation[8]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[8]);
			}
		}

		if(m_facets[9] != null)
		{
			try
			{
				rst.setMinExclusiveFacet(m_facets[9], m_fixed[9], m_facetAnnotation[9]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[9]);
			}
		}

		if(m_facets[10] != null)
		{
			try
			{
				rst.setMinInclusiveFacet(m_facets[10], m_fixed[10], m_facetAnnotation[10]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[10]);
			}
		}

		if(m_facets[11] != null)
		{
			try
			{
				rst.setTotalDigitsFacet(m_facets[11], m_fixed[11], m_facetAnnotation[11]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[11]);
			}
		}

		if(m_facets[12] != null)
		{
			try
			{
				rst.setFractionDigitsFacet(m_facets[12], m_fixed[12], m_facetAnnotation[12]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[12]);
			}
		}
	
		// Pattern errors use the type's locator, because no per-pattern locator is stored.
		if(!m_patterns.isEmpty())
		{
			try
			{
				rst.setPatternFacet(m_patterns, m_patternAnnotation);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
			}
		}

		if(!m_enums.isEmpty())
		{
			// When the base primitive type code is 3, enumerations are rejected with 6033 and not
			// applied.
			if(rst.getBasePrimitiveType() == 3)
				parser.OnError((short)6033, (Locator)m_enumLocates.elementAt(0));
			else
			{
				try
				{
					rst.setEnumerationFacet(m_enums, m_enumAnnotation);
				}
				catch(XMLSchemaException ex)
				{
					parser.OnError(ex.getErrorCode(), ex.getMessage(), (Locator)m_enumLocates.elementAt(0));
				}
			}
		}
	}
	
	/**
	 * Same as the atomic case for the length facets, whiteSpace, patterns and enumerations; each
	 * range or digit facet that is present gives its own 6144 error.
	 */
	private void setListFacets(XSCSimpleTypeDefinition rst, XMLSchemaParser parser) throws SAXException
	{
		if(m_facets[1] != null)
		{
			try
			{
				rst.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[1]);
			}
		}

		if(m_facets[2] != null)
		{
			try
			{
				rst.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[2]);
			}
		}

		if(m_facets[3] != null)
		{
			try
			{
				rst.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[3]);
			}
		}

		if(m_facets[6] != null)
		{
			try
			{
				rst.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locates[6]);
			}
		}

		if(!m_patterns.isEmpty())
		{
			try
			{
				rst.setPatternFacet(m_patterns, m_patternAnnotation);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
			}
		}

		if(!m_enums.isEmpty())
		{
			if(rst.getBasePrimitiveType() == 3)
				parser.OnError((short)6033, (Locator)m_enumLocates.elementAt(0));
			else
			{
				try
				{
					rst.setEnumerationFacet(m_enums, m_enumAnnotation);
				}
				catch(XMLSchemaException ex)
				{
					parser.OnError(ex.getErrorCode(), ex.getMessage(), (Locator)m_enumLocates.elementAt(0));
				}
			}
		}

		// range and digit facets are not allowed on list types
		if(m_facets[7] != null)
		{
			parser.OnError((short)6144, m_locates[7]);
		}
		if(m_facets[8] != null)
		{
			parser.OnError((short)6144, m_locates[8]);
		}
		if(m_facets[9] != null)
		{
			parser.OnError((short)6144, m_locates[9]);
		}
		if(m_facets[10] != null)
		{
			parser.OnError((short)6144, m_locates[10]);
		}
		if(m_facets[11] != null)
		{
			parser.OnError((short)6144, m_locates[11]);
		}
		if(m_facets[12] != null)
		{
			parser.OnError((short)6144, m_locates[12]);
		}
	}
	
	/**
	 * Applies only patterns and enumerations; each other facet that is present gives its own 6163
	 * error at its locator.
	 */
	private void setUnionFacets(XSCSimpleTypeDefinition rst, XMLSchemaParser parser) throws SAXException
	{	

		if(!m_patterns.isEmpty())
		{
			try
			{
				rst.setPatternFacet(m_patterns, m_patternAnnotation);
			}
			catch(XMLSchemaException ex)
			{
				parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
			}
		}

		if(!m_enums.isEmpty())
		{
			if(rst.getBasePrimitiveType() == 3)
				parser.OnError((short)6033, (Locator)m_enumLocates.elementAt(0));
			else
			{
				try
				{
					rst.setEnumerationFacet(m_enums, m_enumAnnotation);
				}
				catch(XMLSchemaException ex)
				{
					parser.OnError(ex.getErrorCode(), ex.getMessage(), (Locator)m_enumLocates.elementAt(0));
				}
			}
		}

		// only pattern and enumeration facets are allowed on union types
		if(m_facets[1] != null)
		{
			parser.OnError((short)6163, m_locates[1]);
		}
		if(m_facets[2] != null)
		{
			parser.OnError((short)6163, m_locates[2]);
		}
		if(m_facets[3] != null)
		{
			parser.OnError((short)6163, m_locates[3]);
		}
		if(m_facets[6] != null)
		{
			parser.OnError((short)6163, m_locates[6]);
		}
		if(m_facets[7] != null)
		{
			parser.OnError((short)6163, m_locates[7]);
		}
		if(m_facets[8] != null)
		{
			parser.OnError((short)6163, m_locates[8]);
		}
		if(m_facets[9] != null)
		{
			parser.OnError((short)6163, m_locates[9]);
		}
		if(m_facets[10] != null)
		{
			parser.OnError((short)6163, m_locates[10]);
		}
		if(m_facets[11] != null)
		{
			parser.OnError((short)6163, m_locates[11]);
		}
		if(m_facets[12] != null)
		{
			parser.OnError((short)6163, m_locates[12]);
		}
	}
	
	/**
	 * Placeholder used when no base can be found; unlike the anySimpleType fallback, it takes this
	 * schema's target namespace, not the parser's.
	 */
	private final void setUnknownSimpleTypeDefinition(XSCSchema ownerSchema, XMLSchemaParser parser) throws SAXException
	{
		m_simple = new XSCUnknownSimpleTypeDefinition(m_schema, parser.namespaceNameList);
		m_simple.setName((m_targetQName != null) ? m_targetQName[1] : null);
		m_simple.setTargetNamespace(m_schema.getTargetNamespace());

		// Every caller passes a null schema, and the base is null, so a redefined type goes
		// through the factory instead of being added to a schema.
		setSimpleType(ownerSchema, null, parser);
	}
		
	/**
	 * Must be called before resolve, because resolve reads these values only while setting facet
	 * attributes.
	 */
	final void setIdValues(String attributeIdValue, String[] idValues, Vector ptrnIdValues, Vector enumIdValues)
	{
		m_idValue = attributeIdValue;
		m_idValues = idValues;
		m_ptrnIdValues = ptrnIdValues;
		m_enumIdValues = enumIdValues;
	}
	
	/**
	 * Like setIdValues, this only takes effect if it is called before resolve.
	 */
	final void setNonSchemaNsAttributes(Attributes attrs, Attributes[] facetAttrs, Vector ptrnAttrs, Vector enumAttrs)
	{
		m_nonSchemaNsAttributes = attrs;
		m_nonSCNsAtts = facetAttrs;
		m_ptrnNonSCNsAtts = ptrnAttrs;
		m_enumNonSCNsAtts = enumAttrs;
	}

	public final boolean isRedefined() {
		return m_isRedefined;
	}
}
