/*
 * Validates child elements against an XML Schema choice particle one element at a time. The scan
 * state lives in fields inherited from XMLSchemaValidator: m_index selects the current branch of
 * m_childElem, m_elemAppear counts that branch's matches in the current repetition, and m_occurs
 * counts completed repetitions against m_myElemCont. serchElement returns the matched declaration
 * or null. A null return comes with a reported error or with a flag set on the shared
 * XmlSchemaEventValidator: m_isPush with m_contModel to descend into a nested group or wildcard,
 * or m_isPop to hand the element to the enclosing particle. popedInit resumes the choice after a
 * nested particle, and checkAppearOfElement checks the minOccurs rules.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;

public class XSVChoiceValidator extends XMLSchemaValidator
{
	XSVChoiceValidator(XmlSchemaEventValidator xSEValidator)
	{
		m_xmlSEValid = xSEValidator;
		init();
	}

	/**
	 * Resets the inherited state through super.init, then clears the may-be-empty flag and the
	 * match count; the constructor calls it so a new choice starts at its first branch.
	 */
	protected void init()
	{
		super.init();
		m_isMinZeroOK = false;
		m_elemAppear = 0;
	}

	/**
	 * Scans branches from m_index for one that accepts uri/local directly or through its
	 * substitution group. Example with branches a (maxOccurs 1) and b, choice maxOccurs 2, input a
	 * a a: the first a matches and m_elemAppear becomes 1. The second a is over a's maximum, so
	 * isOccurs starts a second repetition (m_occurs 1) and matches a again. The third a makes
	 * m_occurs 2, which reaches the maximum, so the choice pops or reports.
	 */
	protected XSCElementDeclaration serchElement(
			String uri, String local, boolean isHierarchic)
	{
		XSCElementDeclaration elem = null;
		int array = 0;
		boolean isChildFind = false;
		boolean isOccurs = false;
		XMLSchemaComponent myComp = null;
		// With no particles, array stays 0, the scan is skipped and control falls through to the
		// not-found handling.
		if(!(m_childElem == null)) 
		{
			array = m_childElem.length;
		}
		// Each continue RETRY rechecks the DOWN condition, so setting isChildFind or isOccurs
		// stops the scan and the outcome blocks below run.
		RETRY: while(true)
		{
			DOWN: while(!isChildFind && !isOccurs && m_index<array)
			{
				myComp = m_childElem[m_index].getTerm();
				// Particles without a term are passed over.
				if(myComp == null)
				{
					m_index++;
					continue DOWN;
				}

				if(myComp instanceof XSCElementDeclaration)
				{
					String myNS;
					elem = (XSCElementDeclaration)myComp;

					// Reference equality covers two null namespaces; otherwise equals compares
					// them, so a null uri only matches a null target namespace.
					if(uri == (myNS = elem.getTargetNamespace()) 
							|| uri != null && uri.equals(myNS))
					{
						// A name match is accepted while the branch is under its maxOccurs; at the
						// limit the current repetition is complete and isOccurs asks for a new
						// one.
						if(local.equals(elem.getName()))
						{
							// not use the SubstitutionGroup Substitute
							if(m_childElem[m_index].getMaxOccurs() == XSCParticle.UNBOUNDED
									|| m_elemAppear 
									< m_childElem[m_index].getMaxOccurs())
							{
								isChildFind = true;
								continue RETRY;
							}
							else
							{
								isOccurs = true;
								continue RETRY;
							}
						} 
						else
						{
							ArraySearch_SubstitutionElement:
							{
								XSCElementDeclaration substitue;
								// No direct match, but the input may still belong to this
								// declaration's substitution group.
								substitue = XmlSchemaEventValidator
										.checkSubstitutionGroup(
										uri, local, elem, m_xmlSEValid.m_schemaPool);
								if(substitue == null)
								{
									// A branch that has not matched yet is passed over;
									// m_isMinZeroOK records, once per repetition, that a skipped
									// branch may be empty.
									if(m_elemAppear == 0)
									{
										if(m_isMinZeroOK == false
												&& m_childElem[
												m_index].getMinOccurs() <= 0)
										{
											m_isMinZeroOK = true;
										}
										m_index++;
									}
									else
									{
										// This branch already matched in this repetition, so the
										// input cannot switch branches: below the branch's
										// minOccurs it is error 6212, otherwise the repetition
										// ends and a new one is tried.
										if(m_elemAppear 
												< m_childElem[
												m_index].getMinOccurs())
										{
											// error
											String[] strArray ={local};
											FjParseException ex;
											ex = m_xmlSEValid.getUnitedException(
													(short) 6212, strArray);
											((FiXmlDocParseEventHandler)
													m_xmlSEValid.m_xmlPEHandler)
													.OnError(ex);
											return null;
										}
										else
										{
											isOccurs = true;
											continue RETRY;
										}
									}
								}
								else
								{
									// assent the substitution
									m_xmlSEValid.m_substElem = elem; 
									// m_substElem keeps the head declaration while elem becomes
									// the substitute that is returned.
									elem = substitue;
									isChildFind = true;
									continue RETRY;
								}
							}	// ArraySearch_SubstitutionElement
						}
					}
					else 
					{
						// uri is not match
						ArraySearch_SubstitutionElement:
						{
							XSCElementDeclaration substitue;
							// Same substitution check and skip-or-error handling as the
							// name-mismatch case, reached when the namespaces differ.
							substitue = XmlSchemaEventValidator
									.checkSubstitutionGroup(
									uri, local, elem, m_xmlSEValid.m_schemaPool);
							if(substitue == null)
							{
								if(m_elemAppear == 0)
								{
									if(m_isMinZeroOK == false
											&& m_childElem[
											m_index].getMinOccurs() <= 0)
									{
										m_isMinZeroOK = true;
									}
									m_index++;
								}
								else
								{
									if(m_elemAppear 
											< m_childElem[
											m_index].getMinOccurs())
									{
										// error
										String[] strArray ={local};
										FjParseException ex;
										ex = m_xmlSEValid.getUnitedException(
												(short) 6212, strArray);
										((FiXmlDocParseEventHandler)
												m_xmlSEValid.m_xmlPEHandler)
												.OnError(ex);
										return null;
									}
									else
									{
										isOccurs = true;
										continue RETRY;
									}
								}
							}
							else
							{
								// assent the substitution
								m_xmlSEValid.m_substElem = elem; 
								elem = substitue;
								isChildFind = true;
								continue RETRY;
							}
						}	// ArraySearch_SubstitutionElement
					}
				} 
				else	// end of ElementDeclaration
				{
					// change myComp and recurse
					m_xmlSEValid.m_isPush = true;
					// A model group or wildcard branch is delegated: m_isPush tells the caller to
					// validate m_contModel as a nested particle.
					m_xmlSEValid.m_contModel = m_childElem[m_index];
					return null;
				}
			}	// end of while(!isChildFind && !isOccurs && m_index < array)

			// An abstract declaration cannot appear in the instance, so a match on one reports
			// 6191 and is not counted.
			if(isChildFind)
			{
				// check Abstract, and return
				if(elem.isAbstract())
				{
					// error
					String[] strArray ={local};
					FjParseException ex;
					ex = m_xmlSEValid.getUnitedException(
							(short) 6191, strArray);
					((FiXmlDocParseEventHandler)m_xmlSEValid.m_xmlPEHandler)
							.OnError(ex);
					return null;
				}
				m_elemAppear++;
				return elem;
			}

			if(isOccurs)
			{
				// initialized, occurs++, and check maxOccurs.
				m_elemAppear = 0;
				// A new repetition searches all branches again with fresh counters.
				m_index = 0;
				m_occurs++;	
				m_isMinZeroOK = false;
				// maxOccurs reached (never when unbounded)
				if(m_myElemCont.getMaxOccurs() != XSCParticle.UNBOUNDED
						&& m_occurs >= m_myElemCont.getMaxOccurs())
				{
					// At maxOccurs the choice is finished. A nested choice pops to the parent; at
					// top level divergenceMessage reports a more specific error when the element
					// is declared among the branches, and 6202 is reported otherwise.
					if(isHierarchic)
					{
						// recurse to higher
						m_xmlSEValid.m_isPop = true;
					}
					else 
					{
						// error
						if(!divergenceMessage(
								uri, local, m_childElem))
						{
							String[] strArray ={local};
							FjParseException ex;
							ex = m_xmlSEValid.getUnitedException(
									(short) 6202, strArray);
							((FiXmlDocParseEventHandler)
								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
						}
					}
					return null;
				}
				// Below the maximum, the scan restarts from branch 0 for the new repetition.
				isOccurs = false;
				continue RETRY;
			}

			// No branch accepts the input. If some repetitions completed but fewer than minOccurs,
			// checkMinOccursOfChildren must find that the rest can be empty; it signals failure by
			// throwing.
			if(m_occurs > 0)   
			{
				if(m_occurs < m_myElemCont.getMinOccurs())
				{
					boolean check = true;
					try 
					{
						checkMinOccursOfChildren(m_childElem, 0, m_myElemCont);
					} 
					catch(FjParseException ex) 
					{
						check = false;	// error
					}
					if(!check)
					{
						String[] strArray ={local};
						FjParseException ex;
						ex = m_xmlSEValid.getUnitedException(
								(short) 6202, strArray);
						((FiXmlDocParseEventHandler) 
								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
						return null;
					}
				}
			}
			else		// occur is 0
			{
				// With no completed repetition, a choice minOccurs of 0 marks the whole choice as
				// allowed to be absent.
				if(m_myElemCont.getMinOccurs() == 0)
				{
					m_isMinZeroOK = true;
				}
			}

			// The element belongs outside this choice: a nested choice pops so the parent can try
			// it, and at top level it is error 6202.
			if(isHierarchic)
			{
				m_xmlSEValid.m_isPop = true;
			}
			else
			{
				String[] strArray ={local};
				FjParseException ex;
				ex = m_xmlSEValid.getUnitedException(
						(short) 6202, strArray);
				((FiXmlDocParseEventHandler) 
						m_xmlSEValid.m_xmlPEHandler).OnError(ex);
			}
			return null;
		}
	}

	/**
	 * Counts the current repetition as complete. While the count is below the choice's minOccurs,
	 * the remaining repetitions must be satisfiable as empty, else 6211. Outside a hierarchy the
	 * current branch must first have met its own minOccurs: for example, a branch with minOccurs 2
	 * matched once reports 6212 and returns false.
	 */
	protected boolean checkAppearOfElement(boolean isHierarchic)
	{
		if(!isHierarchic)
		{
			if(m_elemAppear >= m_childElem[m_index].getMinOccurs())
			{
				m_occurs++;
				if(m_occurs < m_myElemCont.getMinOccurs())
				{
					try 
					{
						// check next element
						checkMinOccursOfChildren(m_childElem, 0, m_myElemCont);
					} 
					catch(FjParseException ex) 
					{
						((FiXmlDocParseEventHandler) 
								m_xmlSEValid.m_xmlPEHandler).OnError(
								new FjParseException((short) 6211));
						return false;
					} 
				}
			}
			else
			{
				XMLSchemaComponent myComp = m_childElem[m_index].getTerm();
				String[] strArray = new String[1];
				// strArray[0] stays null when the current branch is not an element declaration.
				if(myComp instanceof XSCElementDeclaration)
					{
						strArray[0] = ((XSCElementDeclaration)myComp).getName();
					}
			    FjParseException ex;
				ex = m_xmlSEValid.getUnitedException(
						(short) 6212, strArray);
				((FiXmlDocParseEventHandler) 
					m_xmlSEValid.m_xmlPEHandler).OnError(ex);
				return false;
			}
			return true;
		}
		else	// hierarchicButUse == true
		{
			m_occurs++;
			if(m_occurs < m_myElemCont.getMinOccurs())
			{
				try 
				{
					// check next element
					checkMinOccursOfChildren(m_childElem, 0, m_myElemCont);
				} 
				catch(FjParseException ex) 
				{
					((FiXmlDocParseEventHandler) 
						m_xmlSEValid.m_xmlPEHandler).OnError(
							new FjParseException((short) 6211));
					return false;
				} 
			}
		}
		return true;
	}

	/*
	 * Re-initializes the choice after a nested particle has been popped.
	 * arrayWild > 0 means the popped particle matched.
	 */
	protected boolean popedInit(String uri,String local, int arrayWild, boolean isMinZero, boolean isHierarchicButUse)
	{
		// A matched nested particle completes one repetition, so the counters restart. A
		// non-matching one moves to the next branch, carrying its may-be-empty status into
		// m_isMinZeroOK.
		FjParseException ex;
		if(arrayWild>0){
			m_elemAppear=0;m_index=0;m_occurs++;
			m_isMinZeroOK = false;
			if(m_myElemCont.getMaxOccurs() != XSCParticle.UNBOUNDED
				&& (m_occurs >= m_myElemCont.getMaxOccurs()))
			{
				// maxOccurs reached
				if(!isHierarchicButUse)
				{
					if(!divergenceMessage(uri, local, m_childElem))
					{
						String[] strArray ={local};
						ex = m_xmlSEValid.getUnitedException(
								(short) 6202, strArray);
						((FiXmlDocParseEventHandler)
								m_xmlSEValid.m_xmlPEHandler).OnError(ex);
					}
					return false;
				}
				else
				{
					m_xmlSEValid.m_isPop = true;
				}
				
			}
		}else{
			if(isMinZero)
			{
				m_isMinZeroOK = true;
			}
			// Once every branch has been tried without a match, a nested choice pops and a
			// top-level one reports 6202.
			m_index++;
			if(m_index < m_childElem.length){
				;
			}
			else{
				if(isHierarchicButUse){
					m_xmlSEValid.m_isPop = true;return true;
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

	/*
	 * Reports a more specific error when the element is declared somewhere
	 * in the given particles; returns true if an error was reported.
	 */
	private boolean divergenceMessage(String uri, String local, XSCParticle[] childElem)
	{
		// Searches the particles depth first, recursing into model groups. Any other non-null term
		// is treated as an XSCWildcard, which counts only if it admits uri and the schema pool
		// holds a global element with that name. The first hit reports 6208 and ends the search.
		XSCParticle part;
		String namSpc;
		XMLSchemaComponent temp;
		int i_length =childElem.length;
		for(int i=0;i<i_length;i++){
			part = childElem[i];
			temp=part.getTerm();
			
			if(temp instanceof XSCElementDeclaration){
				if(uri == (namSpc = ((XSCElementDeclaration) temp).getTargetNamespace())
					|| uri != null && uri.equals(namSpc))
				{
					if(local.equals(((XSCElementDeclaration)temp).getName())){
						//error
						((FiXmlDocParseEventHandler) 
							m_xmlSEValid.m_xmlPEHandler).OnError(
								new FjParseException((short) 6208));
						return true;
					} 
				}
			} else if(temp instanceof XSCModelGroup) {
				if(divergenceMessage(uri, local, ((XSCModelGroup)temp).getParticles())){
					return true;
				}
			} else if(temp != null) {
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
										new FjParseException((short) 6208));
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
	 * Matches of the current branch within the current repetition; reset whenever a repetition
	 * starts.
	 */
	int m_elemAppear;
}
