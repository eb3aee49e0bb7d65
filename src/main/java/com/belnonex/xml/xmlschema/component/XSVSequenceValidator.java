/*
 * Validates child elements against an XML Schema sequence particle. m_index points at the expected
 * particle in m_childElem, m_elemAppear counts its matches, m_isValid records whether anything
 * matched in the current repetition, and m_occurs counts completed repetitions against
 * m_myElemCont. serchElement moves past particles that are exhausted or may be skipped and returns
 * the matched declaration. Otherwise it returns null after reporting an error or setting m_isPush
 * (descend into the nested group or wildcard in m_contModel) or m_isPop (hand the element to the
 * enclosing particle) on the shared XmlSchemaEventValidator. popedInit continues after a nested
 * particle, and checkAppearOfElement checks minOccurs for the rest of the sequence.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;

public class XSVSequenceValidator extends XMLSchemaValidator
{
	XSVSequenceValidator(XmlSchemaEventValidator xSEValidator)
	{
		m_xmlSEValid = xSEValidator;
		init();
	}

	/**
	 * Resets the inherited state and the match count of the current particle.
	 */
	protected void init(){
		super.init();
		m_elemAppear = 0;
	}

	/**
	 * Example with sequence (a, b), maxOccurs 2, input a b a b a. a and b match in turn. The third
	 * a fails at b, which has met its minOccurs, so the scan runs off the end; m_isValid is true,
	 * so a second repetition starts at index 0 and matches a. After the second b, the fifth a ends
	 * another repetition, m_occurs reaches 2, and the element is popped or reported.
	 */
	protected XSCElementDeclaration serchElement(
			String uri, String local, boolean isHierarchic)
	{
		FjParseException ex;
		XSCElementDeclaration elem = null;
		boolean isOccurs = false;
		XMLSchemaComponent myComp = null;
		int array = 0;
		if(!(m_childElem == null)) 
		{
			array = m_childElem.length;
		}
		while(true)
		{
			// isChildFind is reset for each pass. isOccurs lasts through one pass so the error
			// chosen below can tell an exhausted earlier particle from a missing one.
			boolean isChildFind = false;
			DOWN: while(m_index < array)
			{
				myComp = m_childElem[m_index].getTerm();
				if(myComp == null)
				{
					m_index++;
					continue DOWN;
				}

				if(myComp instanceof XSCElementDeclaration)
				{
					String myNS;
					elem = (XSCElementDeclaration)myComp;
					if(uri == (myNS = elem.getTargetNamespace()) 
							|| uri != null && uri.equals(myNS))
					{
						// A name match within maxOccurs is returned. At the limit isOccurs is set
						// and the scan moves to the next particle, where the same element may
						// still match.
						if(local.equals(elem.getName()))
						{
							// not use the SubstitutionGroup Substitute
							if(m_childElem[m_index].getMaxOccurs() == XSCParticle.UNBOUNDED
									|| m_elemAppear 
										< m_childElem[m_index].getMaxOccurs())
							{
								isChildFind = true;
								break DOWN;
							}
							isOccurs = true;
						}
						else
						{
							ArraySearch:
							{
								XSCElementDeclaration substitue;
								substitue = XmlSchemaEventValidator
										.checkSubstitutionGroup(
										uri, local, elem, m_xmlSEValid.m_schemaPool);
								// With no substitute either, a particle that has met its minOccurs
								// is skipped; one still short of it means the input is out of
								// place.
								if(substitue == null)
								{
									if(m_elemAppear 
											< m_childElem[
											m_index].getMinOccurs())
									{
										// Nested with nothing matched yet in this repetition, the
										// sequence yields to the parent, as empty when its
										// minOccurs is 0. Otherwise the error separates a partly
										// matched particle (6212), an exhausted earlier particle
										// (6209) and a missing one (6204).
										if(isHierarchic){
											if(!m_isValid){
												if(m_myElemCont.getMinOccurs() == 0){
													m_isMinZeroOK = true;
												}
												m_xmlSEValid.m_isPop = true;
												return null;
											}
											if(m_elemAppear > 0){
												//error
												String[] strArray ={local};
												ex = m_xmlSEValid.getUnitedException(
														(short) 6212, strArray);
												((FiXmlDocParseEventHandler) 
													m_xmlSEValid.m_xmlPEHandler).OnError(ex);
												return null;
											}
											//error
											if(isOccurs){
												String[] strArray ={local};
												ex = m_xmlSEValid.getUnitedException(
														(short) 6209, strArray);
												((FiXmlDocParseEventHandler) 
													m_xmlSEValid.m_xmlPEHandler).OnError(ex);
												return null;
											}
											String[] strArray ={local};
											ex = m_xmlSEValid.getUnitedException(
													(short) 6204, strArray);
											((FiXmlDocParseEventHandler) 
												m_xmlSEValid.m_xmlPEHandler).OnError(ex);
											return null;
										}else{
											// At top level a partly matched particle gives 6212.
											// Otherwise divergenceMessage may report a more
											// specific error before the fallback 6202.
											if(m_elemAppear>0){
												String[] strArray ={local};
												ex = m_xmlSEValid.getUnitedException(
														(short) 6212, strArray);
												((FiXmlDocParseEventHandler) 
													m_xmlSEValid.m_xmlPEHandler).OnError(ex);
												return null;
											}else{
												if(!divergenceMessage(uri, local, m_childElem)){
													// error
													String[] strArray ={local};
													ex = m_xmlSEValid.getUnitedException(
															(short) 6202, strArray);
													((FiXmlDocParseEventHandler) 
														m_xmlSEValid.m_xmlPEHandler).OnError(ex);
												}
												return null;
											}
										}
									}
								}else{
									// assent the substitution !
									m_xmlSEValid.m_substElem = elem;
									// m_substElem keeps the head declaration; the substitute is
									// what gets returned.
									elem = substitue;
									isChildFind = true;
									break DOWN;
								}
							}	// ArraySearch		
						}					
					}
					else
					{
						ArraySearch:
						{
							XSCElementDeclaration substitue;
							// Namespace mismatch goes through the same substitution check and
							// error choice as the name mismatch above.
							substitue = XmlSchemaEventValidator
									.checkSubstitutionGroup(
											uri, local, elem, m_xmlSEValid.m_schemaPool);
							if(substitue == null)
							{
								if(m_elemAppear 
										< m_childElem[
										m_index].getMinOccurs())
								{
									// error
									if(isHierarchic){
										if(!m_isValid){
											if(m_myElemCont.getMinOccurs() == 0){
												m_isMinZeroOK = true;
											}
											m_xmlSEValid.m_isPop = true;
											return null;
										}
										if(m_elemAppear > 0){
											//error
											String[] strArray ={local};
											ex = m_xmlSEValid.getUnitedException(
													(short) 6212, strArray);
											((FiXmlDocParseEventHandler) 
												m_xmlSEValid.m_xmlPEHandler).OnError(ex);
											return null;
										}
										//error
										if(isOccurs){
											String[] strArray ={local};
											ex = m_xmlSEValid.getUnitedException(
													(short) 6209, strArray);
											((FiXmlDocParseEventHandler) 
												m_xmlSEValid.m_xmlPEHandler).OnError(ex);
											return null;
										}
										String[] strArray ={local};
										ex = m_xmlSEValid.getUnitedException(
												(short) 6204, strArray);
										((FiXmlDocParseEventHandler) 
											m_xmlSEValid.m_xmlPEHandler).OnError(ex);
										return null;
									}else{
										if(m_elemAppear>0){
											String[] strArray ={local};
											ex = m_xmlSEValid.getUnitedException(
													(short) 6212, strArray);
											((FiXmlDocParseEventHandler) 
												m_xmlSEValid.m_xmlPEHandler).OnError(ex);
											return null;
										}else{
											if(!divergenceMessage(uri, local, m_childElem)){
												//error 
												String[] strArray ={local};
												ex = m_xmlSEValid.getUnitedException(
														(short) 6202, strArray);
												((FiXmlDocParseEventHandler) 
													m_xmlSEValid.m_xmlPEHandler).OnError(ex);
											}
											return null;
										}
									}
								}
							}else{
								// assent the substitution
								m_xmlSEValid.m_substElem = elem;
								elem = substitue;
								isChildFind = true;
								break DOWN;
							}
						}	// ArraySearch	
					}
					
					// Reached only when moving past this particle, so the next one starts with no
					// matches.
					m_elemAppear=0;				
				} 
				else	// end of ElementDeclaration
				{
					// descend into the nested particle
					m_xmlSEValid.m_isPush = true;
					// A model group or wildcard particle is handed to the caller through m_isPush
					// and m_contModel.
					m_xmlSEValid.m_contModel = m_childElem[m_index];
					return null;
				}
				m_index++;
			}	// end of while(m_index < array)
			
			// Matching an abstract declaration reports 6191 and counts nothing.
			if(isChildFind)
			{
				// check Abstract, and return
				if(elem.isAbstract())
				{
					// error
					String[] strArray ={local};
					ex = m_xmlSEValid.getUnitedException(
							(short) 6191, strArray);
					((FiXmlDocParseEventHandler) 
						m_xmlSEValid.m_xmlPEHandler).OnError(ex);
					return null;
				}
				m_elemAppear++;
				// m_isValid marks that this repetition has content; this later decides between
				// starting a new repetition and yielding as empty.
				m_isValid = true;
				return elem;
			}
			
			// The end was reached with nothing matched in this repetition, so the input belongs
			// elsewhere. A nested sequence pops and is marked as allowed to be empty.
			if(!m_isValid)
			{
				if(isHierarchic)
				{
					m_xmlSEValid.m_isPop = true;
					m_isMinZeroOK = true;
				}
				else
				{
					//error
					String[] strArray ={local};
					ex = m_xmlSEValid.getUnitedException(
							(short) 6202, strArray);
					((FiXmlDocParseEventHandler) 
						m_xmlSEValid.m_xmlPEHandler).OnError(ex);
				}
				return null;
			}
			
			// start the next occurrence of the sequence
			m_index = 0;
			m_occurs ++;
			m_isValid=false;
			// maxOccurs reached (never when unbounded)
			if(m_myElemCont.getMaxOccurs() != XSCParticle.UNBOUNDED
					&& m_occurs >= m_myElemCont.getMaxOccurs())
			{
				// At maxOccurs a nested sequence pops. At top level an exhausted particle gives
				// 6210 for a one-particle sequence and 6209 for a longer one; otherwise
				// divergenceMessage or 6202 applies.
				if(isHierarchic)
				{
					// recurse to higher
					m_xmlSEValid.m_isPop = true;
				}
				else
				{
					if(isOccurs)
					{
						if(m_childElem.length ==1 )
						{
							((FiXmlDocParseEventHandler) 
								m_xmlSEValid.m_xmlPEHandler).OnError(
									new FjParseException((short) 6210));
						}
						else
						{
							String[] strArray ={local};
							ex = m_xmlSEValid.getUnitedException(
									(short) 6209, strArray);
							((FiXmlDocParseEventHandler) 
								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
						}
						return null;
					}else{
						if(!divergenceMessage(uri, local, m_childElem)){
							//error
							String[] strArray ={local};
							ex = m_xmlSEValid.getUnitedException(
									(short) 6202, strArray);
							((FiXmlDocParseEventHandler) 
								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
						}
						return null;
					}
				}
				return null;
			}

			// Below maxOccurs the scan repeats for the new repetition.
			isOccurs = false;
		}
	}

	
    /**
     * Moves past the current particle, then requires every later particle to accept absence
     * through checkMinOccursOfChildren, whose exception is reported as is. It then counts a
     * completed repetition; below the sequence's minOccurs the remaining repetitions must be able
     * to be empty, else 6213. Outside a hierarchy the current particle must first have met its own
     * minOccurs, else 6212 names it.
     */
    protected boolean checkAppearOfElement(boolean isHierarchic)
	{
		FjParseException ex;
		if(isHierarchic)
		{
			m_index++;
			try
			{
				checkMinOccursOfChildren(m_childElem, m_index, m_myElemCont);
			}
			catch(FjParseException e)
			{
				//error
				((FiXmlDocParseEventHandler) 
					m_xmlSEValid.m_xmlPEHandler).OnError(e);
				return false;
			}

			m_occurs++;
			if(m_occurs < m_myElemCont.getMinOccurs())
			{
				try 
				{
					// check next element
					checkMinOccursOfChildren(m_childElem, 0, m_myElemCont);
				} 
				catch(FjParseException ex1) 
				{
					((FiXmlDocParseEventHandler) 
						m_xmlSEValid.m_xmlPEHandler).OnError(
							 new FjParseException((short) 6213));
					return false;
				} 
			}
			return true;
		}		// hierarchic == true
		else		// hierarchic == false
		{
			if(!isHierarchic)
			{
				if(m_elemAppear >= m_childElem[m_index].getMinOccurs())
				{}
				else
				{
					//error
					XMLSchemaComponent myComp = m_childElem[m_index].getTerm();
					// strArray[0] stays null for a particle whose term is not an element
					// declaration.
					String[] strArray = new String[1];
					if(myComp instanceof XSCElementDeclaration)
					{
						strArray[0] = ((XSCElementDeclaration)myComp).getName();
					}
					ex = m_xmlSEValid.getUnitedException(
							(short) 6212, strArray);
					((FiXmlDocParseEventHandler) 
						m_xmlSEValid.m_xmlPEHandler).OnError(ex);
					return false;
				}
			}
		}
		// next element 
		m_index++;

		try
		{
			checkMinOccursOfChildren(m_childElem, m_index, m_myElemCont);
		}
		catch(FjParseException e)
		{
			// error
			((FiXmlDocParseEventHandler) 
				m_xmlSEValid.m_xmlPEHandler).OnError(e);
			return false;
		}

		//check minOccurs
		m_occurs++;
		if(m_occurs < m_myElemCont.getMinOccurs())
		{
			try 
			{
				// check next element
				checkMinOccursOfChildren(m_childElem, 0, m_myElemCont);
			} 
			catch(FjParseException ex1) 
			{
				((FiXmlDocParseEventHandler) 
					m_xmlSEValid.m_xmlPEHandler).OnError(
						 new FjParseException((short) 6213));
				return false;
			} 
		}
		return true;
	}
    
    
	/*
	 * Re-initializes the sequence after a nested particle has been popped.
	 * arrayWild > 0 means the popped particle matched.
	 */
  	protected boolean popedInit(String uri, String local,int arrayWild, boolean isMinZero, boolean isHierarchicButUse)
	{
      // A nested particle that matched, or one that may be empty, lets the sequence move to the
      // next particle. One that did neither is an error once this repetition has content;
      // otherwise a nested sequence yields to its parent and a top-level one reports 6202.
      FjParseException ex;
  	if(arrayWild>0){
  		m_index++;
       m_isValid =true;
  		}else{
  			if(isMinZero){
  				m_index++;	
  				}else{
  					if(m_isValid){
  							//error
  							if(!divergenceMessage(uri, local, m_childElem)) {
  								String[] strArray ={local};
                                    ex = m_xmlSEValid.getUnitedException(
                                            (short) 6202, strArray);
  								((FiXmlDocParseEventHandler) 
  									m_xmlSEValid.m_xmlPEHandler).OnError(ex);
  							}
  							return false;	
  					}else{
  						if(isHierarchicButUse){
                          if(m_myElemCont.getMinOccurs() ==0){
                               m_isMinZeroOK=true;
                              }
  							m_xmlSEValid.m_isPop = true;
  							return true;
  						}else{
  							String[] strArray ={local};
                            ex = m_xmlSEValid.getUnitedException(
                                    (short) 6202, strArray);
  							((FiXmlDocParseEventHandler) 
  								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
  							return false;
  						}
  					}
  				}

  		}
  		// The next particle starts unmatched. Past the last particle, a repetition with content
  		// starts the next one, while an empty one pops or reports 6202.
  		m_elemAppear = 0;
  		if(m_index < m_childElem.length)
  		{
  			
  		}else{
  			//m_index is End 
  			if(m_isValid){
  				m_index=0;m_occurs++;m_isValid = false;
  				// maxOccurs reached (never when unbounded)
  				if(m_myElemCont.getMaxOccurs() != XSCParticle.UNBOUNDED
  						&& m_occurs >= m_myElemCont.getMaxOccurs())
  				{
  					if(isHierarchicButUse)
  					{
  						// recurse to higher
  						m_xmlSEValid.m_isPop = true;
  					}
  					else
  					{
  						// m_index was just reset to 0, so checkWildcardError inspects the first
  						// particle; a wildcard there reports 6203 before divergenceMessage is
  						// tried.
  						if(checkWildcardError(uri, local, arrayWild))
  						{
  							return false;
  						}
  						if(!divergenceMessage(uri, local, m_childElem)){
  							//error
  							String[] strArray ={local};
                            ex = m_xmlSEValid.getUnitedException(
                                    (short) 6202, strArray);
  							((FiXmlDocParseEventHandler) 
  								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
  						}
  						return false;
  					}
  				}
  			}else{
  				if(isHierarchicButUse)
  				{
  					// recurse to higher
                          m_isMinZeroOK = true;
  					m_xmlSEValid.m_isPop = true;
  				} else {
  					String[] strArray ={local};
                    ex = m_xmlSEValid.getUnitedException(
                            (short) 6202, strArray);
  					((FiXmlDocParseEventHandler) 
  						m_xmlSEValid.m_xmlPEHandler).OnError(ex);
  					return false;	
  				}
  			}
  			
  		}
  		return true;
  		}
 

  /**
   * Searches depth first like the choice version, skipping null particles and terms. A matching
   * element declaration reports 6210 when it is the first particle and m_index is 0, and 6204
   * otherwise. Any other non-model-group term is treated as an XSCWildcard and reports 6210 when
   * it admits uri and the schema pool has a global element with that name.
   */
  private boolean divergenceMessage(String uri, String local, XSCParticle[] childElem) {
			XSCParticle part;
			FjParseException ex;
			String namSpc;
			XMLSchemaComponent temp;
			int i_length =childElem.length;
			for(int i =0;i<i_length;i++){
			part = childElem[i];
			if(part==null){
				continue;
			}
			temp=part.getTerm();
			if(temp==null){
				continue;
			}
 		   // an element declared in the particles is an error;
 		   // nested model groups are searched recursively
 		   if(temp instanceof XSCElementDeclaration)
			{
				if(uri == (namSpc = ((XSCElementDeclaration) temp).getTargetNamespace())
						|| uri != null && uri.equals(namSpc))
				{
					if(local.equals(((XSCElementDeclaration)temp).getName())){
						//error
						if(m_index ==0&&i==0){
							((FiXmlDocParseEventHandler) 
								m_xmlSEValid.m_xmlPEHandler).OnError(
									new FjParseException((short) 6210));
						}else{
							ex = XmlSchemaEventValidator.getUnitedException(
									(short) 6204, 
									new String[]{local});															
		  					((FiXmlDocParseEventHandler) 
		  						m_xmlSEValid.m_xmlPEHandler).OnError(ex);
						}
						return true;
					} 
				}
			} else if(temp instanceof XSCModelGroup) {
				if(divergenceMessage(uri, local, ((XSCModelGroup)temp).getParticles())){
					return true;
				}
			} else {
				XSCElementDeclaration elmDec;
				//wildcard
				if(((XSCWildcard)temp).isInclusive(uri)){
					elmDec = XmlSchemaEventValidator.
						getElementFromPool(uri, local, m_xmlSEValid.m_schemaPool);
					//error
					if(elmDec !=null){
						if(uri == (namSpc = elmDec.getTargetNamespace())
							|| uri != null && uri.equals(namSpc))
						{
							if(local.equals(elmDec.getName())){
								((FiXmlDocParseEventHandler) 
									m_xmlSEValid.m_xmlPEHandler).OnError(
										new FjParseException((short) 6210));
								return true;
							} 
						}
					}
				}
			}
			
		}
		return false;
	}
    
    /**
     * Returns true after reporting 6203 when the particle at m_index is a wildcard and either
     * nothing matched (array <= 0) or it does not admit uri. A null or non-wildcard term returns
     * false without reporting.
     */
    private boolean checkWildcardError(String uri,String local,int array) {
		XMLSchemaComponent m_childComp=m_childElem[m_index].getTerm();
		if(m_childComp==null){
			return false;
		}
		if(!(m_childComp instanceof XSCWildcard)){
			return false;
		}
		FjParseException ex;
		String[] strArray ={local};
		if(array<=0){
			ex = m_xmlSEValid.getUnitedException(
					(short) 6203, strArray);
			((FiXmlDocParseEventHandler) 
				m_xmlSEValid.m_xmlPEHandler).OnError(ex);
			return true;
		}else{
			boolean b =((XSCWildcard)m_childComp).isInclusive(uri);
			if(!b){
				ex = m_xmlSEValid.getUnitedException(
						(short) 6203, strArray);
				((FiXmlDocParseEventHandler) 
					m_xmlSEValid.m_xmlPEHandler).OnError(ex);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Matches of the particle at m_index; reset when the scan moves past a particle and when
	 * popedInit continues the sequence.
	 */
	int m_elemAppear;
}
