/*
 * Validates content of a simple type: each character chunk is checked with the schema's
 * simple-type validator, child elements are reported as error 111 and skipped, and end reports
 * missing content before finishing. init leaves m_state at 2, and getNextParticles offers only the
 * -1 end marker. The prefix map passed to each validation is cleared by reset, so it must be set
 * again afterwards.
 */
package com.belnonex.xml.xsc;

final class SimpleContentState
    extends ElementContentState
{
    private  final boolean	                isEmptiable ;
    /**
     * Field initializers run after the superclass constructor returns, so m_schema is already set
     * when this line reads it.
     */
    private  final SimpleTypeValidator      stypeValidator = m_schema.getSimpleTypeValidator() ;
    private  boolean	                    hasContent ;
    private  boolean   						hasElements ;
    private  NamespacePrefixMap m_namespacePrefixMap;

    SimpleContentState(
		int				nd,
        int             attributes,
		ElementTagState	parent,
        boolean         touchesLocal
	)
	{
        super(nd, attributes, parent, touchesLocal) ;
        this.isEmptiable = m_schema.isEmptiableSimpleType(m_nd) ;
        init(attributes, parent, touchesLocal) ;
    }
	
	protected	void			init(
        int             attributes, 
        CommonState     parent, 
        boolean         touchesLocal
	)
	{
        super.init(attributes, parent, touchesLocal) ;
		m_state = 2 ;
    }
    
    protected   void reset()
    {
        hasContent = false ;
        hasElements = false ;
        m_namespacePrefixMap = null;
    }
    
    void setNamespacePrefixMap(NamespacePrefixMap prefixMap)
    {
    	m_namespacePrefixMap = prefixMap;    
    }

    int _getAcceptance()
    {
        return	2 ;
    }

    int getNextParticles(
		SchemaStruct.IntBuffer			buffers
	)
	{
        int     n ;

        n = 0 ;
        
        buffers.append(-1) ;
        n++ ;
		
		return	n ;
    }

    void chars(
		char[]				characters,
		int					from,
		int					length
	)
		throws	SchemaValidatorException
	{
        // Each call validates only its own chunk, not the text gathered across calls; an empty
        // chunk is still validated but does not count as content.
        if(length>0) hasContent = true ;
        if(m_document.isValidateValues)
        {
            try
            {
	        	stypeValidator.validate(
	                String.valueOf(characters, from, length),
	                m_nd,
	                null,
	                m_namespacePrefixMap
	            ) ;	
    		}
    		catch(SchemaValidatorException exception)
    		{
    			reportValidatorError(exception, false) ;
    		}    		
        }
    }

    void done(
		CommonState			child
	)
		throws	SchemaValidatorException
    {
        super.done(child) ;
    }
    
    protected int start(int nd, String uri, String localPart, String xsiType, int attributes, NamespacePrefixMap prefixMap) throws SchemaValidatorException
	{
	    if(m_document.isValidateStructure)
		{
	        reportValidatorError(new SchemaValidatorException(
					111,
					new String[] {localPart, uri},
					m_schema,
					-1
				), false) ;
		}

		CommonState start ;
		// child elements are not allowed in simple content: skip them
        start = m_stateCache.createSkippedElementState(nd, attributes, this, true) ;
        // Setting this lets end skip the empty-content error for an element that had only child
        // elements, which were already reported.
        hasElements = true ;
		return	(nd!=-1)
			? start.start(nd, attributes, prefixMap)
			: start.start(uri, localPart, xsiType, attributes, prefixMap) ;
	}

    protected void end()
		throws	SchemaValidatorException
    {	
        // Error 44 is reported only when all four hold: no non-empty chunk, no child element,
        // value checking on, and a type that is not emptiable.
        if(!hasContent
           && !hasElements
           && m_document.isValidateValues
           && !isEmptiable
        )
        {
			SchemaValidatorException exception =
				new SchemaValidatorException(
					44,
					new String[] {},
					m_schema,
					m_nd
				) ;
				reportValidatorError(exception, false) ;
        }
        
        finish() ;
    }
}
