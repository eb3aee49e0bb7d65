package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;
import com.belnonex.xml.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Union simple type definition representation.
 */
public class XSCUnionSimpleTypeDefinition extends XSCAbstractSimpleTypeDefinition
{

    /**
     * member type definitions
     */

    protected XSCSimpleTypeDefinition[] m_memberTypeDefinitions = null;
    protected boolean m_changeFlag = false;

    /** Info Item: pattern */
    protected Vector m_pattern = null;
    /** Info Item for regex: pattern */
    protected Vector m_repPattern = null;
    /** Info Item: annotation corresponding to each pattern */
    protected Vector m_patternAnnotation = null;
    /** Info Item: enumeration value */
    protected Object[] m_enumeration = null;
    /** Info Item: annotation corresponding to each enumeration */
    protected Vector m_enumerationAnnotation = null;
    /**
     * Parallel to m_enumeration: entry i holds the enumeration type of the member that accepted
     * literal i. Both are replaced in checktype_setenum and read together by getFacets.
     */
    private int[] m_enumeration_type = null;


    // facet
    private FacetCollection m_facetlist = null;
    // facet
    protected boolean m_facetset = false;

    /**
     * Constructs an empty Union Simple Type Definition.
     */

    public XSCUnionSimpleTypeDefinition()
    {
    }

    /**
     * Constructs a Union Simple Type Definition with the specified root XSCSchema.
     */
    public XSCUnionSimpleTypeDefinition( XSCSchema root )
    {
        this();
        m_root = root;
    }

    // facet

    /**
     * Returns a reference to the collection of Facet information items
     *
     * @return a reference to the collection of Facet information items 
     */
    public FacetCollection getFacets()
    {
        // The collection is rebuilt on first use and after any set*Facet call marks it dirty;
        // otherwise the cached instance is returned and shared with callers. Patterns are added
        // before enumerations. m_patternAnnotation and m_enumerationAnnotation must line up by
        // index with their values and be at least as long.
        if ( m_facetlist == null || m_facetset )
        {
            m_facetlist = new FacetCollection();

            if ( m_pattern != null )
            {
                for ( int i = 0, len = m_pattern.size(); i < len; i++ )
                {
                    XSCPattern facet = new XSCPattern();
                    facet.setValue( (String)m_pattern.get( i ) );
                    facet.setAnnotation( (XSCAnnotation)m_patternAnnotation.get( i ) );
                    m_facetlist.addElement( facet );
                }
            }
            if ( m_enumeration != null )
            {
                for ( int i = 0, len = m_enumeration.length; i < len; i++ )
                {
                    XSCEnumeration facet = new XSCEnumeration();
                    facet.setValue( m_enumeration[i] );
                    // The type code recorded when the literal was converted.
                    facet.setValueType( m_enumeration_type[i] );
                    facet.setAnnotation( (XSCAnnotation)m_enumerationAnnotation.get( i ) );
                    m_facetlist.addElement( facet );
                }
            }

            // Cleared only after a full rebuild, so if an exception stops the loops above, the
            // next call rebuilds again.
            m_facetset = false;
        }
        return m_facetlist;
    }


    // base property
    public int getVariety()
    {
        return 4;
    }

    public XSCSimpleTypeDefinition[] getMemberTypeDefinitions()
    {
        // Returns the internal array itself, not a copy.
        return m_memberTypeDefinitions;
    }

    void setMemberTypeDefinitions( XSCSimpleTypeDefinition[] definitions )
    {
        // The array is copied so that later changes to the caller's array do not change the
        // members. The member objects themselves are shared.
        int memberLength = definitions.length;
        m_memberTypeDefinitions = new XSCSimpleTypeDefinition[memberLength];
        for ( int i = 0; i < memberLength; i++ )
        {
            this.m_memberTypeDefinitions[i] = definitions[i];
        }
    }

    protected XSCSimpleTypeDefinition deriveByRestriction()
    {
        // The derived type starts with this type's members and facets, as shared references.
        XSCUnionSimpleTypeDefinition derivedType = new XSCUnionSimpleTypeDefinition();
        derivedType.clone( this );
        // checkValidationString follows this link, so this type's patterns keep applying to the
        // derived type.
        derivedType.m_basetype = this;
        derivedType.m_derivedByUser = true;
        return derivedType;
    }

    /**
     * Sets value and annotation of pattern facet.
     *
     * @param pattern   Vector which stores pattern facet values.
     * @param annotation    Vector which stores pattern facet annotations.
     * @throws XMLSchemaException
     */
    void setPatternFacet( Vector pattern, Vector annotation ) throws XMLSchemaException
    {
        // Values are stored and converted before the annotations are assigned. The annotation
        // vector must line up with the pattern vector by index.
        setPatternFacet( pattern );
        m_patternAnnotation = annotation;
    }

    /**
     * Sets value of pattern facet.
     *
     * @param pattern   Vector which stores pattern facet values.
     */
    void setPatternFacet( Vector pattern ) throws XMLSchemaException
    {
        // The caller's vector is kept as is, without copying.
        m_pattern = pattern;
        m_facetset = true;

        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            int len = pattern.size();
            m_repPattern = null;
            if ( len != 0 )
            {
                // Entry i of m_repPattern is the Java form of entry i of m_pattern;
                // checkValidationString depends on this alignment.
                m_repPattern = new Vector();
            }

            for ( int i = 0; i < len; i++ )
            {
                m_repPattern.add( XSRegex.toJavaRegex( (String)pattern.get( i ) ) );
            }
        }
    }

    /**
     * Sets value with its annotation of enumeration facet.
     *
     * @param enumeration_value Vector of enumeration values.
     * @param enumeration_annotation    Vector of enumeration annotations.
     * @throws XMLSchemaException
     */
    void setEnumerationFacet( Vector enumeration_value, Vector enumeration_annotation ) throws XMLSchemaException
    {
        // Annotations are assigned only after every literal converts, so a rejected literal leaves
        // the old annotations in place.
        setEnumerationFacet( enumeration_value );
        m_enumerationAnnotation = enumeration_annotation;
    }

    /**
     * Sets values of enumeration facet.
     *
     * @param enumeration_value Vector of enumeration values.
     */
    void setEnumerationFacet( Vector enumeration_value ) throws XMLSchemaException
    {
        // Null is treated as an empty list.
        if ( enumeration_value == null )
        {
            enumeration_value = new Vector();
        }

        checktype_setenum( enumeration_value );

        // Marks the facets dirty even when the list was empty.
        m_facetset = true;
    }

    // canonical representation
    /**
     * Translate a string into its normalized form.
     *
     * @param value The identity of value string.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( String value ) throws XMLSchemaException
    {
        // Canonicalization checks the enumeration on the typed value before asking any member, and
        // applies no pattern facets. Only enumeration entries stored as String are compared.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            // Types without a name are reported as "anonymous" in the message.
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            // Facet failures use 6187 with the facet name as the second argument. Failure of every
            // member uses 6173 with the type name only.
            throw new XMLSchemaException( (short)6187, messages );
        }

        // Requires a non-null member array. The first member whose own canonicalization succeeds
        // decides the result, so member order matters when several members accept the value.
        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a boolean value into its normalized form.
     *
     * @param value The identity of value boolean.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( boolean value ) throws XMLSchemaException
    {
        // Same order as the String overload: enumeration against Boolean entries first, then
        // members in order.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            }
            ;
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a float value into its normalized form.
     *
     * @param value The identity of value float.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( float value ) throws XMLSchemaException
    {
        // Float entries are compared with ==, so NaN never matches and 0.0f matches -0.0f.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a double value into its normalized form.
     *
     * @param value The identity of value double.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( double value ) throws XMLSchemaException
    {
        // Double entries are compared with ==, with the same NaN and signed-zero behavior as the
        // float overload.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a integer value into its normalized form.
     *
     * @param value The identity of value integer.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( int value ) throws XMLSchemaException
    {
        // Only Integer entries are compared; a Long entry with the same number does not match.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a date/time value into its normalized form.
     *
     * @param value The identity of value date/time.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( XSDateTime value ) throws XMLSchemaException
    {
        // Entries that cannot be ordered against the value count as non-matching.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a binary value into its normalized form.
     *
     * @param value The identity of value binary.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( byte[] value ) throws XMLSchemaException
    {

        // Byte arrays are compared element by element against byte[] entries of equal length.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a XSDuration into its normalized form.
     *
     * @param duration  the identity of value XSDuration.
     * @return  Normalized value of XSDuration.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( XSDuration duration ) throws XMLSchemaException
    {

        // Duration entries are compared with XSDuration.equals.
        if ( m_enumeration != null
            && !isInEnumeration( duration ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // The duration overload is reached through XSCAbstractSimpleTypeDefinition, so
                // every member must be one. A ClassCastException is not caught by the handler
                // below.
                return ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).toCanonicalRepresentation( duration );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a BigDecimal value into its normalized form.
     *
     * @param value The identity of value BigDecimal.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( BigDecimal value ) throws XMLSchemaException
    {
        // BigDecimal entries are compared with compareTo, so scale is ignored: 1.0 matches 1.00.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            }
            ;
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a Long value into its normalized form.
     *
     * @param value The identity of value Long.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( long value ) throws XMLSchemaException
    {
        // Only Long entries are compared; an Integer entry with the same number does not match.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    // conversion

    /**
     * Convert a string into a value space of this simple type definition.
     *
     * @param value The identity of value string.
     * @return      String which indicate value identified with "value" is allowed for this XSCSimpleTypeDefinition.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toString( String value ) throws XMLSchemaException
    {
        // Pattern facets are tested once on the raw lexical string, before any member converts it.
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                String validValue = m_memberTypeDefinitions[i].toString( value );
                // This check throws inside the try, so the catch below handles an enumeration
                // mismatch like a conversion failure and the next member is tried. Callers only
                // ever see the generic error thrown after the loop.
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into boolean.
     * (This operation is valid when base primitive type of this
     * simple type definition is boolean.)
     *
     * @param value The identity of value string.
     * @return      boolean value which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public boolean toBoolean( String value ) throws XMLSchemaException
    {
        // Same flow as toString: patterns on the raw string, then members in order, then the
        // enumeration on the converted value.
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                boolean validValue = m_memberTypeDefinitions[i].toBoolean( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into float.
     * (This operation is valid when base primitive type of this
     * simple type definition is float.)
     *
     * @param value The identity of value string.
     * @return float value which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public float toFloat( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // The converted value must equal a Float entry under ==.
                float validValue = m_memberTypeDefinitions[i].toFloat( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into double.
     * (This operation is valid when base primitive type of this
     * simple type definition is double.)
     * @param value The identity of value string.
     * @return      double value which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public double toDouble( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                double validValue = m_memberTypeDefinitions[i].toDouble( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into int.
     * (This operation is valid when base primitive type of this
     * simple type definition is int.)
     *
     * @param value The identity of value string.
     * @return      int value which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public int toInt( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // The converted int only matches Integer entries.
                int validValue = m_memberTypeDefinitions[i].toInt( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    }
                    ;
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into a date/time instance.
     * (This operation is valid when base primitive type of this
     * simple type definition is one of date time, date, time,
     * gYearMonth, gYear, gMonthDay, gDay, gMonth types.)
     *
     * @param value The identity of value string.
     * @return  date/time value which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public XSDateTime toDateTime( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // The converted value must compare equal to an XSDateTime entry.
                XSDateTime validValue = m_memberTypeDefinitions[i].toDateTime( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into XSDuration.
     * (This operation is valid when base primitive type of this
     * simple type definition is duration type.)
     *
     * @param value The identity of value string.
     * @return  XSDuration which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public XSDuration toTimeDuration( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                XSDuration validValue = m_memberTypeDefinitions[i].toTimeDuration( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {

                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into byte array.
     * (This operation is valid when base primitive type of this
     * simple type definition is binary type.)
     *
     * @param value The identity of value string.
     * @return  byte[] which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public byte[] toBinary( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // The converted bytes must equal a byte[] entry element by element.
                byte[] validValue = m_memberTypeDefinitions[i].toBinary( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into BigDecimal.
     * (This operation is valid when base primitive type of this
     * simple type definition is decimal type.)
     *
     * @param value The identity of value string.
     * @return BigDecimal which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public BigDecimal toDecimal( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // Matching uses compareTo, so a literal stored as 2.50 accepts an input of 2.5.
                BigDecimal validValue = m_memberTypeDefinitions[i].toDecimal( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into Long.
     * (This operation is valid when base primitive type of this
     * simple type definition is integer type.)
     *
     * @param value The identity of value string.
     * @return  Long value which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public long toLong( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                long validValue = m_memberTypeDefinitions[i].toLong( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a string array into its normalized form.
     *
     * @param value The identity of value string array.
     * @return      Normalized value string.
     * @throws XMLSchemaException   If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( String[] value ) throws XMLSchemaException
    {
        // Only String[] entries of the same length match, compared element by element.
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            }
            ;
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a boolean array into its normalized form.
     *
     * @param value The identity of value boolean array.
     * @return      Normalized value string.
     * @throws XMLSchemaException   If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( boolean[] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a float array into its normalized form.
     *
     * @param value The identity of value float array.
     * @return      Normalized value string.
     * @throws XMLSchemaException   If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( float[] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a double array into its normalized form.
     *
     * @param value The identity of value double array.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( double[] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a integer array into its normalized form.
     *
     * @param value The identity of value integer array.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( int[] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a long array into its normalized form.
     *
     * @param value The identity of value long array.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( long[] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a date/time array into its normalized form.
     *
     * @param value The identity of value date/time array.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( XSDateTime[] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            };
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a XSDuration array into its normalized form.
     *
     * @param duration  the identity of value XSDuration array.
     * @return  Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( XSDuration[] duration ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( duration ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            }
            ;
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // As in the single-duration overload, each member must be an
                // XSCAbstractSimpleTypeDefinition.
                return ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).toCanonicalRepresentation( duration );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Translate a binary array into its normalized form.
     *
     * @param value The identity of value binary array.
     * @return      Normalized value string.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String toCanonicalRepresentation( byte[][] value ) throws XMLSchemaException
    {
        if ( m_enumeration != null
            && !isInEnumeration( value ) )
        {
            String[] messages = new String[]
            {
                getName(), "enumeration"
            }
            ;
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                return m_memberTypeDefinitions[i].toCanonicalRepresentation( value );
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }

    // conversion of list (real type)

    /**
     * Convert a string into an array of string.
     * (If the scope of value for this type is "list of string", this operation is valid)
     *
     * @param value The identity of value string.
     * @return      Array of String which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public String[] toStringList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // The list value must equal a String[] entry of the same length, element by
                // element.
                String[] validValue = m_memberTypeDefinitions[i].toStringList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into an array of boolean.
     * (If the scope of value for this type is "list of boolean", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of boolean which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public boolean[] toBooleanList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                boolean[] validValue = m_memberTypeDefinitions[i].toBooleanList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into an array of float.
     * (If the scope of value for this type is "list of float", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of float which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public float[] toFloatList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                float[] validValue = m_memberTypeDefinitions[i].toFloatList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }

    /**
     * Convert a string into an array of double.
     * (If the scope of value for this type is "list of double", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of double which is indicated by "value" argument.
     * @throws XMLSchemaException if there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public double[] toDoubleList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                double[] validValue = m_memberTypeDefinitions[i].toDoubleList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into an array of BigDecimal.
     * (If the scope of value for this type is "list of decimal", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of BigDecimal which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public BigDecimal[] toDecimalList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                BigDecimal[] validValue = m_memberTypeDefinitions[i].toDecimalList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );

    }


    /**
     * Convert a string into an array of long.
     * (If the scope of value for this type is "list of integer", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of long which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public long[] toLongList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                long[] validValue = m_memberTypeDefinitions[i].toLongList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );

    }

    /**
     * Convert a string into an array of integer.
     * (If the scope of value for this type is "list of int", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of integer which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public int[] toIntList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                int[] validValue = m_memberTypeDefinitions[i].toIntList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into an array of date/time.
     * (If the scope of value for this type is "list of datetime", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of date/time which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public XSDateTime[] toDateTimeList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                XSDateTime[] validValue = m_memberTypeDefinitions[i].toDateTimeList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into an array of XSDuration.
     * (If the scope of value for this type is "list of duration", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of XSDuration which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public XSDuration[] toTimeDurationList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // Each duration in the list must equal the entry at the same position.
                XSDuration[] validValue = m_memberTypeDefinitions[i].toTimeDurationList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    /**
     * Convert a string into an array of byte array.
     * (If the scope of value for this type is "list of binary", this operation is one of the allowed forms)
     *
     * @param value The identity of value string.
     * @return      Array of byte[] which is indicated by "value" argument.
     * @throws XMLSchemaException If there is no value which is described by this XSCSimpleTypeDefinition.
     */
    public byte[][] toBinaryList( String value ) throws XMLSchemaException
    {
        if ( XSCSimpleTypeDefinition.m_regexSupport )
        {
            checkValidationString( value );
        }

        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                byte[][] validValue = m_memberTypeDefinitions[i].toBinaryList( value );
                if ( m_enumeration != null
                    && !isInEnumeration( validValue ) )
                {
                    String[] messages = new String[]
                    {
                        getName(), "enumeration"
                    };
                    if ( messages[0] == null )
                    {
                        messages[0] = "anonymous";
                    }
                    throw new XMLSchemaException( (short)6187, messages );
                }
                return validValue;
            }
            catch( XMLSchemaException xme )
            {
                continue;
            }
        }

        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }

    // validation
    /**
     * Validate XML representation of schema and the return value normalized
     *
     * @param xmlRep    String which holds XML representation of schema.
     * @return  Return value normalized.
     * @throws XMLSchemaException
     *                  If xmlRep is not valid for any member type definition.
     */
    public String validateSimpleTypeXMLRepresentation( String xmlRep ) throws XMLSchemaException
    {
        int memberLength = m_memberTypeDefinitions.length;
        for ( int i = 0; i < memberLength; i++ )
        {
            try
            {
                // A member must first accept the lexical form; its normalized result is what gets
                // returned.
                String validValue = m_memberTypeDefinitions[i].validateSimpleTypeXMLRepresentation( xmlRep );
                // The typed conversion on this union then runs only to apply this union's pattern
                // and enumeration facets, and its result is discarded. If it throws, the catch
                // below moves on to the next member.
                switch( ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getVariety() )
                {
                    case 2:
                        switch( ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getEnumerationType() )
                        {
                            case 1:
                                toString( xmlRep );
                                break;
                            case 2:
                                toFloat( xmlRep );
                                break;
                            case 3:
                                toDouble( xmlRep );
                                break;
                            case 4:
                                toDecimal( xmlRep );
                                break;
                            case 5:
                                toInt( xmlRep );
                                break;
                            case 6:
                                toLong( xmlRep );
                                break;
                            case 7:
                                toDateTime( xmlRep );
                                break;
                            case 9:
                                toTimeDuration( xmlRep );
                                break;
                            case 10:
                                toBinary( xmlRep );
                                break;
                            case 11:
                                toBoolean( xmlRep );
                                break;
                            // Types with no case here skip the facet re-check and pass on member
                            // validation alone.
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // List members are classified by their item type, as in checktype_setenum.
                        switch( ( (XSCAbstractSimpleTypeDefinition)( (XSCListSimpleTypeDefinition)m_memberTypeDefinitions[i] ).m_itemTypeDefinition ).getEnumerationType() )
                        {
                            case 1:
                                toStringList( xmlRep );
                                break;
                            case 2:
                                toFloatList( xmlRep );
                                break;
                            case 3:
                                toDoubleList( xmlRep );
                                break;
                            case 4:
                                toDecimalList( xmlRep );
                                break;
                            case 5:
                                toIntList( xmlRep );
                                break;
                            case 6:
                                toLongList( xmlRep );
                                break;
                            case 7:
                                toDateTimeList( xmlRep );
                                break;
                            case 9:
                                toTimeDurationList( xmlRep );
                                break;
                            case 10:
                                toBinaryList( xmlRep );
                                break;
                            case 11:
                                toBooleanList( xmlRep );
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                // When pattern facets exist, the raw input is returned unchanged rather than the
                // member's normalized value.
                if ( m_pattern != null )
                {
                    return xmlRep;
                }
                else
                {
                    return validValue;
                }
            }
            catch( XMLSchemaException xme )
            {
                // Only the last member's failure is reported. Which error is raised depends only
                // on whether an enumeration facet exists, not on the check that failed.
                if ( i == ( memberLength - 1 ) )
                {
                    if ( m_enumeration == null )
                    {
                        String[] messages = new String[]
                        {
                            getName()
                        };
                        if ( messages[0] == null )
                        {
                            messages[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short)6173, messages );
                    }
                    else
                    {
                        String[] messages = new String[]
                        {
                            getName(), "enumeration"
                        };
                        if ( messages[0] == null )
                        {
                            messages[0] = "anonymous";
                        }
                        throw new XMLSchemaException( (short)6187, messages );
                    }
                }
                continue;
            }

        }
        // Reached only when the member array is empty.
        String[] messages = new String[]
        {
            getName()
        };
        if ( messages[0] == null )
        {
            messages[0] = "anonymous";
        }
        throw new XMLSchemaException( (short)6173, messages );
    }


    // other property
    public int getOrdered()
    {
        // Needs at least one member, because index 0 is read without a check.
        int len = m_memberTypeDefinitions.length;
        int primitive = ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[0] ).getBasePrimitiveType();
        // Applies when every member shares one base primitive type other than 1; 1 is also what a
        // union reports from getBasePrimitiveType. In that case the union takes its ordered value
        // from the last member.
        if ( primitive != XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE )
        {
            for ( int i = 0; i < len; i++ )
            {
                if ( primitive != ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getBasePrimitiveType() )
                {
                    break;
                }

                if ( i == ( len - 1 ) )
                {
                    return ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getOrdered();
                }

            }
        }

        // Otherwise the result is 3 only if every member reports 3, and 2 in all other cases.
        for ( int i = 0; i < len; i++ )
        {
            if ( ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getOrdered() != 3 )
            {
                break;
            }
            if ( i == ( len - 1 ) )
            {
                return 3;
            }
        }

        return 2;

    }


    public boolean isBounded()
    {
        // Bounded only if the first member is bounded. Unless the first member's base primitive
        // type is 1, every other member must also be bounded and share that primitive type. When
        // it is 1, only the first member is consulted.
        int primitive = ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[0] ).getBasePrimitiveType();
        if ( !( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[0] ).isBounded() )
        {
            return false;
        }

        int len = m_memberTypeDefinitions.length;
        if ( primitive != XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE )
        {
            for ( int i = 1; i < len; i++ )
            {
                if ( !( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).isBounded() )
                {
                    return false;
                }
                if ( primitive != ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getBasePrimitiveType() )
                {
                    return false;
                }

            }
        }

        return true;
    }

    public int getCardinality()
    {
        // The result is 2 only when every member reports 2; any other member value makes it 1. An
        // empty member array yields 2.
        for ( int i = 0; i < m_memberTypeDefinitions.length; i++ )
        {
            if ( ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).getCardinality() != 2 )
            {
                return 1;
            }
        }

        return 2;
    }

    public boolean isNumeric()
    {
        // Numeric only if every member is numeric; an empty member array yields true.
        for ( int i = 0; i < m_memberTypeDefinitions.length; i++ )
        {
            if ( !( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[i] ).isNumeric() )
            {
                return false;
            }
        }
        return true;
    }

    protected boolean isInEnumeration( String value )
    {
        // Entries of other Java types are skipped, so a value only matches literals stored as
        // String.
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof String )
            {
                if ( ( (String)m_enumeration[i] ).equals( value ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( boolean value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof Boolean )
            {
                if ( ( (Boolean)m_enumeration[i] ).booleanValue() == value )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( float value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof Float )
            {
                if ( ( (Float)m_enumeration[i] ).floatValue() == value )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( double value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof Double )
            {
                if ( ( (Double)m_enumeration[i] ).doubleValue() == value )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( BigDecimal value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof BigDecimal )
            {
                if ( ( (BigDecimal)m_enumeration[i] ).compareTo( value ) == 0 )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( long value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof Long )
            {
                if ( ( (Long)m_enumeration[i] ).longValue() == value )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( int value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof Integer )
            {
                if ( ( (Integer)m_enumeration[i] ).intValue() == value )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( XSDateTime value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            try
            {
                // An OrderRelationException means the two values cannot be ordered. That entry
                // counts as non-matching and the search continues.
                if ( ( m_enumeration[i] instanceof XSDateTime ) && ( ( (XSDateTime)m_enumeration[i] ).compareTo( value ) == 0 ) )
                {
                    return true;
                }
            }
            catch( OrderRelationException ore )
            {
            }
        }
        return false;
    }

    protected boolean isInEnumeration( XSDuration value )
    {
        int len = m_enumeration.length;
        for ( int i = 0; i < len; i++ )
        {
            if ( m_enumeration[i] instanceof XSDuration )
            {
                if ( ( (XSDuration)m_enumeration[i] ).equals( value ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration( byte[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof byte[] )
            {
                byte[] cmp_value = (byte[])m_enumeration[i];
                int len = cmp_value.length;

                // Lengths must agree before any bytes are compared.
                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( cmp_value[j] != value[j] )
                        {
                            break;
                        }
                        else if ( j == ( len - 1 ) )
                        {

                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }

    protected boolean isInEnumeration( String[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof String[] )
            {
                String[] cmp_value = (String[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( !value[j].equals( cmp_value[j] ) )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;

    }

    protected boolean isInEnumeration( boolean[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof boolean[] )
            {
                boolean[] cmp_value = (boolean[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( value[j] != cmp_value[j] )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;


    }

    protected boolean isInEnumeration( float[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof float[] )
            {
                float[] cmp_value = (float[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( value[j] != cmp_value[j] )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;


    }

    protected boolean isInEnumeration( double[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof double[] )
            {
                double[] cmp_value = (double[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( value[j] != cmp_value[j] )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    protected boolean isInEnumeration( BigDecimal[] value )
    {
        int enumlen = m_enumeration.length;
        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof BigDecimal[] )
            {
                BigDecimal[] cmp_value = (BigDecimal[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        // Compared with compareTo, so each element ignores scale.
                        if ( value[j].compareTo( cmp_value[j] ) != 0 )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;


    }

    protected boolean isInEnumeration( long[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof long[] )
            {
                long[] cmp_value = (long[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( value[j] != cmp_value[j] )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;


    }

    protected boolean isInEnumeration( int[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof int[] )
            {
                int[] cmp_value = (int[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( value[j] != cmp_value[j] )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;


    }

    protected boolean isInEnumeration( XSDateTime[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof XSDateTime[] )
            {
                XSDateTime[] cmp_value = (XSDateTime[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        try
                        {
                            if ( value[j].compareTo( cmp_value[j] ) != 0 )
                            {
                                break;
                            }
                            if ( j == len - 1 )
                            {
                                return true;
                            }
                        }
                        catch( OrderRelationException ore )
                        {
                        }
                    }
                }
            }
        }

        return false;
    }

    protected boolean isInEnumeration( XSDuration[] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof XSDuration[] )
            {
                XSDuration[] cmp_value = (XSDuration[])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    for ( int j = 0; j < len; j++ )
                    {
                        if ( !value[j].equals( cmp_value[j] ) )
                        {
                            break;
                        }
                        if ( j == len - 1 )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    protected boolean isInEnumeration( byte[][] value )
    {
        int enumlen = m_enumeration.length;

        for ( int i = 0; i < enumlen; i++ )
        {
            if ( m_enumeration[i] instanceof byte[][] )
            {
                byte[][] cmp_value = (byte[][])m_enumeration[i];
                int len = cmp_value.length;

                if ( value.length == len )
                {
                    // flag records a byte mismatch inside one item so that the loop over items
                    // stops as well.
                    boolean found = false;
                    for ( int j = 0; j < len; j++ )
                    {
                        int cmplen = value[j].length;
                        if ( cmplen != cmp_value[j].length )
                        {
                            break;
                        }
                        else
                        {
                            for ( int k = 0; k < cmplen; k++ )
                            {
                                if ( value[j][k] != cmp_value[j][k] )
                                {
                                    found = true;
                                    break;
                                }
                                else if ( j == ( len - 1 ) && k == ( cmplen - 1 ) )
                                {
                                    return true;
                                }
                            }
                            if ( found == true )
                            {
                                break;
                            }
                        }

                    }
                }
            }
        }

        return false;
    }

    public int getBasePrimitiveType()
    {
        return XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE;
    }

    public int getBuiltInType()
    {
        // Uses the first member only. A member that is not built in is resolved through its base
        // type definition.
        XSCSimpleTypeDefinition item = m_memberTypeDefinitions[0];
        if ( item.isBuiltIn() )
        {
            return item.getBuiltInType();
        }
        else
        {
            return item.getBaseTypeDefinition().getBuiltInType();
        }
    }

    void clone( XSCUnionSimpleTypeDefinition tmp )
    {
        // References are copied, not contents: the copy shares the member array and the pattern
        // and enumeration objects with tmp. The set*Facet methods here replace these fields rather
        // than changing them in place, so setting a facet on the copy leaves tmp as it was.
        // m_facetlist and m_facetset are not copied, so the copy builds its own facet collection
        // on its first getFacets call.
        m_memberTypeDefinitions = tmp.m_memberTypeDefinitions;
        m_pattern = tmp.m_pattern;
        m_repPattern = tmp.m_repPattern;
        m_patternAnnotation = tmp.m_patternAnnotation;
        m_enumeration = tmp.m_enumeration;
        m_enumerationAnnotation = tmp.m_enumerationAnnotation;
        m_enumeration_type = tmp.m_enumeration_type;

        super.clone( tmp );

    }

    void clone( XSCSimpleTypeDefinition tmp )
    {
        // Copies only the inherited state; members and facets of this union stay as they are.
        super.clone( (XSCAbstractSimpleTypeDefinition)tmp );
    }


    /**
     * Checks given string value by using original Java API regex.
     * 
     * @param value String value to check.
     * @throws XMLSchemaException
     */
    private void checkValidationString( String value ) throws XMLSchemaException
    {
        if ( !XSCSimpleTypeDefinition.m_regexSupport )
        {
            return;
        }

        // Union base types are checked first and recursively. A value must satisfy the patterns of
        // every derivation step, while within one step any single matching pattern is enough.
        // Example: with base pattern [0-9]+ and derived pattern [0-9]{3}, "123" passes, "12" fails
        // the derived step and "abc" fails the base.
        XSCSimpleTypeDefinition tmp = getBaseTypeDefinition();
        if ( ( tmp instanceof XSCUnionSimpleTypeDefinition ) )
        {
            ( (XSCUnionSimpleTypeDefinition)tmp ).checkValidationString( value );
        }

        // With no pattern facet on this type, only the base type's check above applies.
        if ( m_repPattern != null )
        {
            // m_repPattern is built with one entry per entry of m_pattern, so m_pattern's size
            // bounds both.
            int len = m_pattern.size();
            for ( int i = 0; i < len; i++ )
            {
                try
                {
                    // String.matches succeeds only if the whole value matches, not a substring.
                    if ( value.matches( (String)m_repPattern.get( i ) ) )
                    {
                        return;
                    }
                }
                catch( IllegalArgumentException iae )
                {
                    // String.matches throws IllegalArgumentException for a pattern Java cannot
                    // compile; it is reported with its converted text.
                    String[] messages = new String[]
                    {
                        (String)m_repPattern.get( i )
                    };
                    throw new XMLSchemaException( (short)6108, messages );
                }
            }

            // None of this type's patterns matched.
            String[] messages = new String[]
            {
                getName(), "pattern"
            }
            ;
            if ( messages[0] == null )
            {
                messages[0] = "anonymous";
            }
            throw new XMLSchemaException( (short)6187, messages );
        }
    }

    /**
     * Checks the values of enumeration facet given as strings and stores them converted.
     * 
     * @param enumeration_value Vector which contains the string values.
     * @throws XMLSchemaException
     */
    private void checktype_setenum( Vector enumeration_value ) throws XMLSchemaException
    {
        int len = enumeration_value.size();
        // An empty list, which is also what a null list becomes, returns before touching any
        // field, so an existing or inherited enumeration stays in force.
        if ( len <= 0 )
        {
            return;
        }

        // Holds one converted object per literal. The object is a String, Float, Double,
        // BigDecimal, Integer, Long, XSDateTime, XSDuration, byte[] or Boolean, or the array form
        // for list members. isInEnumeration compares only entries of the same Java type, so the
        // int 5 matches Integer(5) but not Long(5).
        Object[] enumeration = new Object[len];
        int[] previous_type = m_enumeration_type;
        m_enumeration_type = new int[len];
        for ( int i = 0; i < len; i++ )
        {
            boolean valid = false;
            for ( int j = 0, memberLength = m_memberTypeDefinitions.length; j < memberLength; j++ )
            {

                switch( ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[j] ).getVariety() )
                {
                    case 2:
                        // This is overwritten for each member tried, so the type kept is that of
                        // the member at which conversion first succeeded. getFacets later hands it
                        // to XSCEnumeration.setValueType.
                        m_enumeration_type[i] = ( (XSCAbstractSimpleTypeDefinition)m_memberTypeDefinitions[j] ).getEnumerationType();
                        switch( m_enumeration_type[i] )
                        {
                            case 1:
                                try
                                {
                                    // The literal goes through this union's own toString, not
                                    // through member j alone. This union's pattern facets, and
                                    // those of union base types, therefore apply to enumeration
                                    // literals too.
                                    enumeration[i] = toString( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 2:
                                try
                                {
                                    enumeration[i] = new Float( toFloat( (String)enumeration_value.elementAt( i ) ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 3:
                                try
                                {
                                    enumeration[i] = new Double( toDouble( (String)enumeration_value.elementAt( i ) ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 4:
                                try
                                {
                                    enumeration[i] = toDecimal( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 5:
                                try
                                {
                                    enumeration[i] = new Integer( toInt( (String)enumeration_value.elementAt( i ) ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 6:
                                try
                                {
                                    enumeration[i] = new Long( toLong( (String)enumeration_value.elementAt( i ) ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 7:
                                try
                                {
                                    enumeration[i] = toDateTime( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 9:
                                try
                                {
                                    enumeration[i] = toTimeDuration( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 10:
                                try
                                {
                                    enumeration[i] = toBinary( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 11:
                                try
                                {
                                    enumeration[i] = new Boolean( toBoolean( (String)enumeration_value.elementAt( i ) ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // List members are classified by the enumeration type of their item type.
                        // The literal is stored as an array, so later checks go through the array
                        // overloads of isInEnumeration.
                        m_enumeration_type[i] = ( (XSCAbstractSimpleTypeDefinition)( (XSCListSimpleTypeDefinition)m_memberTypeDefinitions[j] ).m_itemTypeDefinition ).getEnumerationType();
                        switch( m_enumeration_type[i] )
                        {
                            case 1:
                                try
                                {
                                    enumeration[i] = toStringList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 2:
                                try
                                {
                                    enumeration[i] = toFloatList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 3:
                                try
                                {
                                    enumeration[i] = toDoubleList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 4:
                                try
                                {
                                    enumeration[i] = toDecimalList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 5:
                                try
                                {
                                    enumeration[i] = toIntList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 6:
                                try
                                {
                                    enumeration[i] = toLongList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 7:
                                try
                                {
                                    enumeration[i] = toDateTimeList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 9:
                                try
                                {
                                    enumeration[i] = toTimeDurationList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 10:
                                try
                                {
                                    enumeration[i] = toBinaryList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            case 11:
                                try
                                {
                                    enumeration[i] = toBooleanList( (String)enumeration_value.elementAt( i ) );
                                    valid = true;
                                }
                                catch( XMLSchemaException xme )
                                {
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;

                }

                // Members are tried in declaration order and the first one that accepts the
                // literal wins.
                if ( valid == true )
                {
                    break;
                }
            }

            if ( valid == false )
            {
                String[] messages = new String[]
                {
                    getName(), "enumeration"
                }
                ;
                if ( messages[0] == null )
                {
                    messages[0] = "anonymous";
                }
                // No member could convert this literal.
                m_enumeration_type = previous_type;
                throw new XMLSchemaException( (short)6038, messages );
            }
        }
        // Assigned only after every literal has converted. While converting, the toX methods still
        // check the previous m_enumeration, which on a restriction is the one copied from the base
        // type, so each new literal must already be in the base's enumeration. If any literal
        // fails, m_enumeration keeps its old value.
        m_enumeration = enumeration;
    }


}
