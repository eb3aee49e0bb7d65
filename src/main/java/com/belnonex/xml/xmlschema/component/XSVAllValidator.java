package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;

/**
 * Validates "all" content, where each child element may appear at most once in any order.
 */
public class XSVAllValidator extends XMLSchemaValidator {

	//	Auxiliary class "XSVAllValidator" for processing "all".

	//	Table indicating which child elements have already appeared.
	boolean[] m_elemAppearFlag;

	XSVAllValidator(XmlSchemaEventValidator validatorHandler) {
		m_xmlSEValid = validatorHandler;
		init();
	}

	protected void init() {
		super.init();
		// One flag per child particle, indexed the same way as m_childElem.
		m_elemAppearFlag = new boolean[m_childElem == null ? 0 : m_childElem.length];
	}

	//	serchElement method of XMLSchemaValidator will be overriden.
	protected XSCElementDeclaration serchElement(String uri, String ln,
		boolean isEndElem){

		int length = (m_childElem == null ? 0 : m_childElem.length);
		XSCElementDeclaration retElem = null;
		boolean isFound = false;
		XMLSchemaComponent term;
		String gNamespace, gLocalName;
		// Loops on the field m_index so that the matched position is still available when the flag
		// is set below.
		for (m_index = 0; m_index < length; m_index++) {
			term = m_childElem[m_index].getTerm();
			if (term == null) continue;
			if (! (term instanceof XSCElementDeclaration) ) {
				//	Invalid schema
				((FiXmlDocParseEventHandler)m_xmlSEValid.
					m_xmlPEHandler).OnError(XmlSchemaEventValidator.
					getUnitedException((short) 5893, new String[]{""}));
				return null;
			}
			retElem = (XSCElementDeclaration)term;
			gNamespace = retElem.getTargetNamespace();
			gLocalName = retElem.getName();
			// A null URI matches only a declaration whose target namespace is also null.
			if ( ((uri == null && uri == gNamespace) ||
				  (uri != null && uri.equals(gNamespace))    ) &&
				  	ln.equals(gLocalName)) {
				// Checks the maxOccurs of the "all" group, not of the child. When it is 0, a name
				// match is not accepted, and the substitution group is not tried either.
				if (m_myElemCont.getMaxOccurs() != 0) {
					isFound = true;
					break;	//	When maxOccurs is not zero, it becomes the valid element.
				}
			}
			else if ( (retElem = XmlSchemaEventValidator.
					checkSubstitutionGroup(uri, ln,
					retElem, m_xmlSEValid.m_schemaPool)) != null ) {
				// m_substElem records the declared head, while retElem is the substituting member.
				m_xmlSEValid.m_substElem = (XSCElementDeclaration)term;
				isFound = true;
				break;
			}
		}
		if (!isFound) {
			// At an end element, no match means the group is closing. The group is popped only if
			// the appearance check passes.
			if (isEndElem) {
				if(checkAppearOfElement(false))
					m_xmlSEValid.m_isPop = true;
			} else {
				((FiXmlDocParseEventHandler)m_xmlSEValid.
					m_xmlPEHandler).OnError(XmlSchemaEventValidator.
					getUnitedException((short) 6202,
					                               new String[]{ln}));
			}
			return null;
		}
		//	An element can not appear more than once among children in "all".
		if (m_elemAppearFlag[m_index]) {
			//	Duplicate element appears as a child of "all" (3.8).
			((FiXmlDocParseEventHandler)m_xmlSEValid.
				m_xmlPEHandler).OnError(XmlSchemaEventValidator.
				getUnitedException((short) 6215,
				new String[]{ln}));
			return null;
		}
		if (retElem.isAbstract()) {
			//	An abstract element appears in a schema instance (3.3.4).
			((FiXmlDocParseEventHandler)m_xmlSEValid.
				m_xmlPEHandler).OnError(XmlSchemaEventValidator.
				getUnitedException((short) 6191, new String[]{ln}));
			return null;
		}
		m_elemAppearFlag[m_index] = true;
		m_isValid = true;

		return retElem;
	}

	/**
	 * Example: three children where one appeared and two have minOccurs 0. nAppear is 3, so the
	 * group is valid and m_occurs is incremented. When none appeared and all are optional,
	 * nAppearZero equals nSize and only m_isMinZeroOK is set.
	 */
	protected boolean checkAppearOfElement(boolean isStrict) {
		int nAppear = 0, nAppearZero = 0;
		int nSize = m_elemAppearFlag.length;
		for (int nn = 0; nn < nSize; nn++) {
			if (m_elemAppearFlag[nn]) {
				nAppear++;
				continue;
			}
			else if (m_childElem[nn].getMinOccurs() <= 0) {
				//	Count elements of which minOccurs is zero, then mark them as appeared.
				nAppear++;
				nAppearZero++;
			}
		}

		if (nAppear == nSize) {
			//	Maybe all elements appeared -> valid (3.8).
			//	Now all particles specified in the Schema are already parsed.
			if (nAppearZero == nSize) {
				//	No element actually appeared; all of them are optional.
				m_isMinZeroOK = true;
			}
			else { m_occurs++; }
			return true;
		}
		else if(nAppear == nAppearZero && m_myElemCont.getMinOccurs() == 0) {
			//	Missing all elements = valid (3.8),
			//	when minOccurs of the "all" == 0.
			m_isMinZeroOK = true;
			return true;
		} else {
			//	Missed appearance of elements.
			((FiXmlDocParseEventHandler)m_xmlSEValid.
				m_xmlPEHandler).OnError(new FjParseException(
				(short) 6207));
			return false;
		}
	}

}
