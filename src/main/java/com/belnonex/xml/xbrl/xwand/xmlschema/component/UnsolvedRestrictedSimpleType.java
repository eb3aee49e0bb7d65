/*
 * Resolves a pending simple type that is derived by restriction into a concrete
 * XSCSimpleTypeDefinition and attaches it to the component that owns it. The constructor records
 * the base type, given either as a qualified name or as a nested unresolved type, along with facet
 * arrays indexed by facet kind and the pattern and assertion vectors. setFacetInfo and
 * setAttributeInfo supply the id, facet names and enumeration data that resolve later reads.
 * resolve finds the base definition and derives m_simple from it, applies facets according to the
 * base's variety, and then calls attachSimpleType, which adds the type to its component and
 * validates value constraints. m_resolved moves from 0 to 1 to 2, so repeated calls return at once
 * and resolveBaseType can detect cycles; each early error return still attaches a placeholder
 * type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds one parsed restriction until resolve turns it into m_simple; the facet arrays share one
 * index per facet kind, so slot n of facetValues, facetFixed, facetLocators and facetAnnotations
 * all describe the same facet.
 */
public class UnsolvedRestrictedSimpleType extends UnsolvedSimpleType
{
	/**
	 * XMLSchemaComponent
	 */
	private XMLSchemaComponent	component = null;

    /**
     * Unresolved base type
     */
    private UnsolvedSimpleType	baseType = null;

	/**
	 * Final flags
	 */
	private int					flags = 0;
	
	/**
	 * The id attribute value of the simpleType element
	 */
	private String				idValue = null;
	
	/**
	 * Any attributes on <restriction>({anyAttribute})
	 */
	private Attributes			nonSchemaAttributes = null;
	
	/**
	 * Facet "fixed" flags, indexed by facet kind
	 */
	private boolean[]			facetFixed = null;
	
	/**
	 * Facet names
	 */
	private String[]			facetNames = null;
	
	/**
	 * Enumeration attributes
	 */
	private Attributes[]		enumAttributes = null;
	
	/**
	 * Facet values, indexed by facet kind
	 */
	private String[]			facetValues = null;
	
	/**
	 * Facet locators, indexed by facet kind
	 */
	private Locator[]			facetLocators = null;
	
	/**
	 * Facet annotations, indexed by facet kind
	 */
	private XSCAnnotation[]		facetAnnotations = null;

	/**
	 * Patterns
	 */
	private Vector				patternFacets = new Vector();

	/**
	 * Enumerated values
	 */
	private Vector				enumValues = null;

	/**
	 * Pattern values
	 */
	private Vector				patterns = null;

	/**
	 * Pattern annotations
	 */
	private Vector				patternAnnotations = null;
	
    /**
     * Enumerations
     */
    private Vector              enumFacets = new Vector();
    
    /**
     * Enumeration annotations
     */
    private Vector              enumAnnotations = null;
  
  	/**
     * Assertion values
     */
    private Vector              assertionValues = null;
    
    /**
     * Locators of the pattern and assertion facets
     */
    private Vector              facetLocatorList = null;
        
    /**
     * Assertion annotations
     */
    private Vector              assertionAnnotations = null;
        
 	/**
	 * Annotation
	 */
	private XSCAnnotation		annotation = null;
	
	/**
	 * Provisional flag
	 */
	private boolean				isProvisional = false;
	
	/**
	 * Redefinition flag
	 */
	private boolean				redefined = false;
				
	/**
	 * Mandatory constructor
	 */
    public UnsolvedRestrictedSimpleType(XMLSchemaComponent component,
                                           String[] m_targetQName,
                                           String[] qualifiedName,
                                           UnsolvedSimpleType baseType,
                                           int flags,
                                           boolean[] facetFixed,
                                           String[] facetValues,
                                           Locator[] facetLocators,
                                           XSCAnnotation[] facetAnnotations,
                                           Vector patterns,
                                           Vector enumAnnotations,
                                           Vector patternAnnotations,
                                           Vector assertionValues,
                                           Vector facetLocatorList,
                                           Vector assertionAnnotations,
                                           XSCAnnotation                annotation,
                                           boolean                      isProvisional,
                                           boolean                      redefined,
                                           Locator                      m_locator,
                                           NamespaceNameList            namespaceNameList)
    {
        super(namespaceNameList);
        this.component = component;
        this.m_targetQName = m_targetQName;
        // When qualifiedName is null the base-name fields keep their inherited values, and resolve
        // reads them only on the branch where baseType is also null.
        if(qualifiedName != null)
        {
            // The namespace is stored as the interned key, and resolve maps it back to a string
            // with namespaceNameList.get.
            m_namespaceURI = namespaceNameList.intern(qualifiedName[0]);
            m_localName = qualifiedName[1];
        }
        // A non-null baseType makes resolve take the nested-type branch, where the base name
        // fields are not used.
        this.baseType = baseType;
		this.flags = flags;
		this.annotation	= annotation;
		this.facetFixed = facetFixed;
		this.facetValues = facetValues;
		this.facetLocators = facetLocators;
		this.facetAnnotations = facetAnnotations;
		// The facet methods call isEmpty on patterns and assertionValues without a null check, so
		// callers must pass non-null vectors.
		this.patterns = patterns;
		this.patternAnnotations = patternAnnotations;
		this.assertionValues = assertionValues;
		// Element 0 of this list is the location reported for any assertion error, so it must be
		// present whenever assertionValues is non-empty.
		this.facetLocatorList = facetLocatorList;
		this.assertionAnnotations = assertionAnnotations;
        this.annotation = annotation;
        this.isProvisional = isProvisional;
        this.redefined = redefined;
        this.m_locator = m_locator;
    }

	/**
	 * Resolve the symbols
	 */
	public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException
	{
		// The namespace string is looked up before the state check; a null result means the base
		// name has no namespace.
		String						nsURI = (String)namespaceNameList.get(m_namespaceURI);
		// An already resolved type returns at once, so repeated resolve calls have no further
		// effect.
		if(m_resolved == 2)
            return true;
		// State 1 marks resolution in progress; if resolveBaseType reaches this object again
		// through another pending type, it throws the circular reference error.
		m_resolved = 1;
		XSCSchema					refSchema = null;
        XSCDataTypeDefinition       typeComponent = null;
		
		if(baseType == null)
		{
			// Names in the XML Schema namespace are looked up in m_schema itself instead of in a
			// referenced schema.
			if("http://www.w3.org/2001/XMLSchema".equals(nsURI))
            {
                refSchema = m_schema;
            }
            else
            { 
                refSchema = super.getReferencedSchema();
                if(refSchema == null)
                {
                    // The error code depends on whether a namespace is present: 6152 carries only
                    // the local name, 6155 carries the namespace and the local name.
                    if(nsURI == null)
				        parser.OnError((short) 6152, new String[] { m_localName }, m_locator);
                    else
				        parser.OnError((short) 6155, new String[] { nsURI, m_localName }, m_locator);
				    // A placeholder type is still attached and true is returned, so the caller
				    // treats this symbol as handled even though it failed.
				    createUnsolvedType(null, parser); 
                    m_resolved = 2;
                    return true;
                }
            }
            // This lookup may return null when the base is declared by another pending type that
            // is not yet resolved; that case is handled below.
            typeComponent = refSchema.findTypeDefinition(nsURI, m_localName);
		}
		else
		{
            refSchema = m_schema;
		    // The nested base is resolved first against the owning schema, and its result is then
		    // read from baseType.m_simple.
		    if(!baseType.resolve(refSchema, parser))
		    {
				createUnsolvedType(null, parser);
				m_resolved = 2; 
		        return true;
		    }
            typeComponent = baseType.m_simple;
		}
		
		// Reached when the name lookup found nothing, or when the nested base produced no
		// definition.
		if(typeComponent == null)
		{
			/**
			 * Resolve a pending simple type with the same name first, then look the type up again
			 */
		    try{
                // Resolving a pending type with the same target name can register its definition,
                // so the lookups that follow may now succeed.
                super.resolveBaseType(nsURI, m_localName, refSchema, parser);
            }catch(XMLSchemaException e){
            // For a redefinition the exception is ignored and the lookup continues; otherwise the
            // error is reported and a placeholder is attached.
            if(!redefined){    
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
  				createUnsolvedType(null, parser); 
                m_resolved = 2;
                return true;}
            }
            typeComponent = refSchema.findTypeDefinition(nsURI, m_localName); 
            if(typeComponent == null){
                  // Second fallback after the schema lookup; only when this also returns null is
                  // the missing-type error reported.
                  typeComponent = super.getTypeDefinition(refSchema);
                  if(typeComponent == null){
			        if(nsURI == null)
				        parser.OnError((short) 6152, new String[] { m_localName }, m_locator);
                    else
				        parser.OnError((short) 6155, new String[] { nsURI, m_localName }, m_locator);
                    createUnsolvedType(null, parser); 
                    m_resolved = 2;
                    return true;
                  }
            }
		}
		
        // A complex base cannot be restricted here, so an AnySimpleType carrying the target name
        // is attached in its place; with null refSchema and typeComponent, attachSimpleType never
        // touches a base definition.
        if(typeComponent.isComplexTypeDefinition())
        {
        	/**
        	 * A simple type cannot restrict a complex type
            */	
		    parser.OnError((short) 6135, m_locator);
            m_simple = new AnySimpleType(parser.namespaceNameList);
			m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
			m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
			attachSimpleType(null, null, parser);
    		m_resolved = 2; 
 			return true;
        }

		// A redefining type expects its base to have derivation 1, the value attachSimpleType sets
		// for provisional types; otherwise 6106 or 6107 is reported, chosen by whether the base
		// has a namespace, and resolution continues.
		if(redefined)
		{
			/**
			 * Check the derivation of the redefined base type
			 */
			if(((XSCSimpleTypeDefinition)typeComponent).getDerivation() != 1)
			{
				if(((XSCSimpleTypeDefinition)typeComponent).getTargetNamespace() == null)
					parser.OnError((short) 6106, new String[] { ((XSCSimpleTypeDefinition)typeComponent).getName() }, m_locator);
				else
					parser.OnError((short) 6107, new String[] { ((XSCSimpleTypeDefinition)typeComponent).getTargetNamespace(), ((XSCSimpleTypeDefinition)typeComponent).getName() }, m_locator);
			}
		}
		
		/**
		 * The base type definition must not be final for this derivation
		 */
		if((((XSCSimpleTypeDefinition)typeComponent).getFinal() & 1) == 1)	
			parser.OnError((short) 6141, m_locator);
					
		/**
		 * Error check
		 */
		m_simple = ((XSCSimpleTypeDefinition)typeComponent).deriveByRestriction();
		// A null result means the base cannot be derived by restriction; error 6162 is reported
		// and an AnySimpleType stands in.
		if(m_simple == null)
		{
		    String              itemName = ((XSCSimpleTypeDefinition)typeComponent).getName();
		    String              typeName;
            
			// An unnamed base, or a placeholder UnknownSimpleTypeDefinition, is reported with an
			// empty name.
			if(itemName != null && !(typeComponent instanceof UnknownSimpleTypeDefinition))
			{
		        // Under a Japanese default locale the name gets a leading space: base "foo" is
		        // reported as " foo", and as "foo" otherwise.
		        if(Locale.getDefault().getLanguage().equals("ja"))
		            typeName = " " + itemName;
		        else
		            typeName = itemName;
				parser.OnError((short) 6162, new String[] { typeName }, m_locator);
			}
			else
			{
		        typeName = "";
				parser.OnError((short) 6162, new String[] { typeName }, m_locator);
			}
			m_simple = new AnySimpleType(parser.namespaceNameList);
			m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
			m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
			attachSimpleType(null, (XSCSimpleTypeDefinition)typeComponent, parser);
    		m_resolved = 2; 
 			return true;
  		}
		
		// A named type takes its namespace and name from m_targetQName; an anonymous type takes
		// the parser context's target namespace and no name.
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

		m_simple.setFinal(flags);
		
		/**
		 * Attach the annotation
		 */
		m_simple.setAnnotation(annotation);
			
		// Variety 2 applies every supported facet, 3 applies length, whitespace, pattern and
		// assertion facets, and 4 applies only patterns and assertions; for any other variety
		// facetValues is never read.
		if(((XSCSimpleTypeDefinition)typeComponent).getVariety() == 2)
		{
			applyFacets(m_simple, parser);
		}
		else if(((XSCSimpleTypeDefinition)typeComponent).getVariety() == 3)
		{
			applyUnionFacets(m_simple, parser);
		}
		else if(((XSCSimpleTypeDefinition)typeComponent).getVariety() == 4)
		{
			rejectFacetValues(m_simple, parser);
		}

		/**
		 * Attach the ID and the non-schema attributes
		 */
		m_simple.setId(idValue);
		// idValue and nonSchemaAttributes stay null unless setFacetInfo and setAttributeInfo were
		// called before resolve.
		m_simple.setNonSchemaNsAttributes(nonSchemaAttributes);
		
		/**
		 * Assign the pattern and enumeration facet attributes
		 */
		XSCRestrictedSimpleTypeDefinitionFactory.assignFacetAttributes(m_simple.getFacets(),
            facetNames, patternFacets, enumFacets, enumAttributes, enumValues, enumAnnotations);
		
		// Attaching comes after the facets, so the value-constraint checks run by attachSimpleType
		// test against the fully restricted type.
		attachSimpleType(refSchema, (XSCSimpleTypeDefinition)typeComponent, parser);

		// State 2 is set on this success path as well as on every early return above.
		m_resolved = 2;
        return true;
	}
	
	/**
	 * refSchema and typeComponent are non-null only on the full success path; each error path
	 * passes null for one or both.
	 */
	private final void attachSimpleType(XSCSchema refSchema, XSCSimpleTypeDefinition typeComponent, XMLSchemaParser parser) throws SAXException
	{
		/**
		 * Attach the simple type definition
		 */
		if(redefined)
			m_simple.setDerivation(2);
		
		try{			
				
			// A redefining type inside a schema is added to that schema; when refSchema is given,
			// it also replaces the existing definition there, and the base's name is cleared so
			// the base no longer carries that name.
			if(redefined && component instanceof XSCSchema)
			{
		        if(typeComponent!=null){	
					((XSCSchema)component).addTypeDefinition(m_simple);
					if (refSchema !=null) {
						refSchema.replaceTypeDefinition(m_simple);		
						typeComponent.setName(null);
				    }
				}
				else XSCSimpleTypeDefinitionFactory.attachSimpleType(component, m_simple);
				
			}
			else
			{
				// For a type that is not being redefined, the value constraint of the owning
				// declaration is checked against the new type right after it is attached.
				XSCSimpleTypeDefinitionFactory.attachSimpleType(component, m_simple);		
			     if(component instanceof XSCElementDeclaration)
               	   super.validateElementDecl((XSCElementDeclaration)component, parser);
           		    else if(component instanceof XSCAttributeDeclaration)
          		    {
						// An attribute declaration nested in an XSCAttributeUse has the use's
						// constraint validated instead of the declaration's.
						XMLSchemaComponent parentComponent = ((XSCAttributeDeclaration)component).getParent();
						if(parentComponent instanceof XSCAttributeUse)
							super.validateAttributeUse((XSCAttributeUse)parentComponent, parser);
						else
	                 		super.validateAttributeDecl((XSCAttributeDeclaration)component, parser);
                  	}						
			}
		}catch(XMLSchemaException e){
		    // Failures from adding or validating are reported at this type's location and do not
		    // stop the provisional marking below.
		    parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
		}
		
		/**
		 * Mark it as provisional
		 */
		if(isProvisional)
		{
			// Derivation 1 overrides the 2 set for a redefinition at the top, so a type that is
			// both provisional and redefined ends with 1.
			m_simple.setDerivation(1);
		}

	}
	
	/**
	 * Each facet slot is applied on its own, and a failure is reported at that facet's locator
	 * before moving on, so several bad facets all produce errors; slots 4 and 5 are not read here.
	 */
	private void applyFacets(XSCSimpleTypeDefinition simpleType, XMLSchemaParser parser) throws SAXException
	{
		if(facetValues[1] != null)
		try{    	
			simpleType.applyLengthFacet(facetValues[1],
									facetFixed[1],
									facetAnnotations[1]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[1]);   
		}
		
		if(facetValues[2] != null)
		try{
			simpleType.applyMinLengthFacet(facetValues[2],
										   facetFixed[2],
									   facetAnnotations[2]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[2]);   
		}
		
		if(facetValues[3] != null)
		try{ 
			simpleType.applyMaxLengthFacet(facetValues[3],
										   facetFixed[3],
                                           facetAnnotations[3]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[3]);   
		}
			
		if(facetValues[6] != null)
		try{
			simpleType.applyWhiteSpaceFacet(facetValues[6],
										 facetFixed[6],
                                         facetAnnotations[6]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[6]);   
		}
		
		if(facetValues[7] != null)
		try{
			simpleType.applyMaxInclusiveFacet(facetValues[7],
										     facetFixed[7],
											 facetAnnotations[7]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[7]);   
		}
		
		if(facetValues[8] != null)
		try{
			simpleType.applyMaxExclusiveFacet(facetValues[8],
										    facetFixed[8],
											facetAnnotations[8]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[8]);   
		}
		
		if(facetValues[9] != null)
		try{
			simpleType.applyMinExclusiveFacet(facetValues[9],
										 facetFixed[9],
										 facetAnnotations[9]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[9]);   
		}
		
		if(facetValues[10] != null)
		try{
			simpleType.applyMinInclusiveFacet(facetValues[10],
										     facetFixed[10],
										     facetAnnotations[10]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[10]);   
		}
		
		if(facetValues[11] != null)
		try{
			simpleType.applyTotalDigitsFacet(facetValues[11],
										 facetFixed[11],
										 facetAnnotations[11]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[11]);   
		}

		if(facetValues[12] != null)
		try{
			simpleType.applyFractionDigitsFacet(facetValues[12],
										 facetFixed[12],
									     facetAnnotations[12]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[12]);   
		}
		
		// Patterns are checked as a group, and errors are reported at this type's location because
		// the patterns have no per-entry locators here.
		if(!patterns.isEmpty())
		try{
			simpleType.checkFundamentalFacets(patterns, patternAnnotations);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);			
		}
		
        if(!assertionValues.isEmpty())
        {
        	// Base primitive type 3 rejects assertion facets with error 6033; any other base
        	// validates them through checkRestrictedFacets.
        	if(simpleType.getBasePrimitiveType() != 3)
			{
		        try{
		         simpleType.checkRestrictedFacets(assertionValues, assertionAnnotations);
				}catch(XMLSchemaException e){
					parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)facetLocatorList.elementAt(0));			
				}
			}
			else
			{
    	    	/**
    	    	 * These facets are rejected for this base primitive type
			     */
			    parser.OnError((short) 6033, (Locator)facetLocatorList.elementAt(0));			
			}			
    	}			
	}
	
	/**
	 * Length, whitespace, pattern and assertion handling matches applyFacets; the value and digit
	 * facets in slots 7 to 12 are not applied and are only reported.
	 */
	private void applyUnionFacets(XSCSimpleTypeDefinition simpleType, XMLSchemaParser parser) throws SAXException
	{
		if(facetValues[1] != null)
		try{    	
			simpleType.applyLengthFacet(facetValues[1],
									facetFixed[1],
									facetAnnotations[1]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[1]);   
		}
		
		if(facetValues[2] != null)
		try{
			simpleType.applyMinLengthFacet(facetValues[2],
										   facetFixed[2],
									   facetAnnotations[2]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[2]);   
		}
		
		if(facetValues[3] != null)
		try{ 
			simpleType.applyMaxLengthFacet(facetValues[3],
										   facetFixed[3],
                                           facetAnnotations[3]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[3]);   
		}
			
		if(facetValues[6] != null)
		try{
			simpleType.applyWhiteSpaceFacet(facetValues[6],
										 facetFixed[6],
                                         facetAnnotations[6]);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), facetLocators[6]);   
		}
		
		if(!patterns.isEmpty())
		try{
			simpleType.checkFundamentalFacets(patterns, patternAnnotations);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);			
		}
		
        if(!assertionValues.isEmpty())
        {
        	if(simpleType.getBasePrimitiveType() != 3)
			{
		        try{
		         simpleType.checkRestrictedFacets(assertionValues, assertionAnnotations);
				}catch(XMLSchemaException e){
					parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)facetLocatorList.elementAt(0));			
				}
			}
			else
			{
    	    	/**
    	    	 * These facets are rejected for this base primitive type
			     */
			    parser.OnError((short) 6033, (Locator)facetLocatorList.elementAt(0));			
			}			
    	}			
 		
		// Each of slots 7 to 12 that holds a value produces its own 6144 error at that facet's
		// location.
		if(facetValues[7] != null)
			parser.OnError((short) 6144, facetLocators[7]);   
 		
		if(facetValues[8] != null)
			parser.OnError((short) 6144, facetLocators[8]);   
		
		if(facetValues[9] != null)
			parser.OnError((short) 6144, facetLocators[9]);  
		
		if(facetValues[10] != null)
			parser.OnError((short) 6144, facetLocators[10]);   
			
		if(facetValues[11] != null)
			parser.OnError((short) 6144, facetLocators[11]);   
		
		if(facetValues[12] != null)
			parser.OnError((short) 6144, facetLocators[12]);			
	}

	/**
	 * Only patterns and assertions are processed; any value in slots 1 to 3 or 6 to 12 is reported
	 * as error 6163 and not applied.
	 */
	private void rejectFacetValues(XSCSimpleTypeDefinition simpleType, XMLSchemaParser parser) throws SAXException
	{
		if(!patterns.isEmpty())
		try{
			simpleType.checkFundamentalFacets(patterns, patternAnnotations);
		}catch(XMLSchemaException e){
			parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);			
		}
	    
	      if(!assertionValues.isEmpty())
        {
        	if(simpleType.getBasePrimitiveType() != 3)
			{
		        try{
		         simpleType.checkRestrictedFacets(assertionValues, assertionAnnotations);
				}catch(XMLSchemaException e){
					parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)facetLocatorList.elementAt(0));			
				}
			}
			else
			{
    	    	/**
    	    	 * These facets are rejected for this base primitive type
			     */
			    parser.OnError((short) 6033, (Locator)facetLocatorList.elementAt(0));			
			}			
    	}			
 		// The checks run independently, so a restriction with three such facets produces three
 		// errors.
 		if(facetValues[1] != null)
			parser.OnError((short) 6163, facetLocators[1]);   
 		if(facetValues[2] != null)
			parser.OnError((short) 6163, facetLocators[2]);   
 		if(facetValues[3] != null)
			parser.OnError((short) 6163, facetLocators[3]); 
 		if(facetValues[6] != null)
			parser.OnError((short) 6163, facetLocators[6]);   
 		if(facetValues[7] != null)  
			parser.OnError((short) 6163, facetLocators[7]);
 		if(facetValues[8] != null)
			parser.OnError((short) 6163, facetLocators[8]);   
		if(facetValues[9] != null)
			parser.OnError((short) 6163, facetLocators[9]);  
		if(facetValues[10] != null)
			parser.OnError((short) 6163, facetLocators[10]);   
		if(facetValues[11] != null)
			parser.OnError((short) 6163, facetLocators[11]);   
		if(facetValues[12] != null)
			parser.OnError((short) 6163, facetLocators[12]);			
		}

	/**
	 * Builds a placeholder UnknownSimpleTypeDefinition in m_schema, using the target name and
	 * m_schema's namespace, and attaches it; every call site passes null for refSchema.
	 */
	private final void createUnsolvedType(XSCSchema refSchema, XMLSchemaParser parser) throws SAXException
	{
		m_simple = new UnknownSimpleTypeDefinition(m_schema, parser.namespaceNameList);
		m_simple.setName((m_targetQName != null ? m_targetQName[1] : null));
		m_simple.setTargetNamespace(m_schema.getTargetNamespace());
		attachSimpleType(refSchema, null, parser);
	}
		
	/**
	 * Replaces the empty default vectors for pattern and enumeration facets; resolve passes these,
	 * together with facetNames, to assignFacetAttributes.
	 */
	final void setFacetInfo(String idValue, String[] facetNames,
							Vector					patternFacets,
                            Vector                  enumFacets)
	{
		this.idValue = idValue;
		this.facetNames = facetNames;
		this.patternFacets = patternFacets;
		this.enumFacets = enumFacets;
	}

    /**
     * Enumeration attributes, values and annotations stay null unless this is called before
     * resolve; resolve hands them to assignFacetAttributes alongside the facet data.
     */
    final void setAttributeInfo(Attributes                  nonSchemaAttributes,
                                Attributes []               enumAttributes,
                                Vector                      enumValues,
                                Vector                      enumAnnotations)
    {
		this.nonSchemaAttributes = nonSchemaAttributes;
		this.enumAttributes = enumAttributes;
        this.enumValues = enumValues;
        this.enumAnnotations = enumAnnotations;
    }

	public final boolean isRedefined()
	{
		return redefined;
	}
}
