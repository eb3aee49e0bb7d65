/*
 * Validates the elements allowed by a wildcard particle as they start, one call to serchElement
 * per element. It checks the namespace against the wildcard and counts occurrences against
 * minOccurs and maxOccurs. The processContents code then decides whether to skip the element's
 * subtree by raising m_skipLayer, look up its declaration in the schema pool, or report an error
 * through the shared parse event handler. Results go back to the owning XmlSchemaEventValidator
 * through its m_isPush, m_isPop and m_contModel fields. init(particle, wildcard) must run before
 * serchElement, which uses both.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;

/**
 * xs:anyタグのXML文書の妥当性を検証するクラス
 */
public class XSVWildcardValidator extends XMLSchemaValidator {
	/**
	 * Wildcard whose namespace test and processContents code drive serchElement; it is set by the
	 * two-argument init.
	 */
	XSCWildcard m_wildcard;
	XSVWildcardValidator(XmlSchemaEventValidator xmlSEValid) {
		m_xmlSEValid	= xmlSEValid;
		init();
	}
	
	protected void init(XSCParticle xscParticle, XSCWildcard wildcard) {
		super.init();
		m_myElemCont 	= xscParticle;
		m_wildcard 		= wildcard;
	}
	
	protected XSCElementDeclaration serchElement(String ns, String loName, boolean hasBuff) {
		// Inside a skipped subtree with processContents code 1, each nested element only deepens
		// the skip count, with no namespace check.
		if ( 0 < m_skipLayer ) {
			// processContents == 1 : skip
			if ( m_wildcard.getProcessContents() == 1 )	{
				m_skipLayer++;
				return null;
			}
		} 
		if ( m_wildcard.isInclusive(ns) ) {
			// 現在skipped processing段階の要素（m_skipLayer > 0）
			if ( 0 < m_skipLayer ) {
				// An accepted element met while skipping asks the owner to push this particle as
				// its content model.
				m_xmlSEValid.m_isPush = true;
				m_xmlSEValid.m_contModel= m_myElemCont;
				return null;
			}
			// 子要素の登場回数の検証（minOccurs、maxOccurs検証）
			if ( m_skipLayer <= 0 ) {
				// With maxOccurs 2 and two matches already counted, a third element pops this
				// particle without being counted, so the owner tries the next particle.
				if ( m_myElemCont.getMaxOccurs() != (XSCParticle.UNBOUNDED) && m_occurs >= m_myElemCont.getMaxOccurs() ) {
					m_xmlSEValid.m_isPop 			= true;
					return null;
				}
				m_occurs++;
			}

			if ( m_wildcard.getProcessContents() == 1 )	{
				m_skipLayer++;
				return null;
			}
			XSCElementDeclaration element = XmlSchemaEventValidator.getElementFromPool(ns, loName, m_xmlSEValid.m_schemaPool);
			// No declaration found: code 2 skips the element's subtree; any other code reports
			// error 6203.
			if ( element == null) {
				// processContents == 2 : lax
				if (m_wildcard.getProcessContents() == 2) {
					m_skipLayer++;
				} else {
					String[] options = {loName};
					FjParseException e = XmlSchemaEventValidator.getUnitedException((short) 6203, options);
					((FiXmlDocParseEventHandler)m_xmlSEValid.m_xmlPEHandler).OnError(e);
				}
				return null;
			}
			if (element.isAbstract()) {
				String[] options = {loName};
				FjParseException e = XmlSchemaEventValidator.getUnitedException((short) 6191, options);
				((FiXmlDocParseEventHandler)m_xmlSEValid.m_xmlPEHandler).OnError(e);
				return null;
			}
			m_isValid = true;
			return element;
		} else {
			if ( 0 < m_skipLayer) {
				m_skipLayer++;
				return null;
			} else {
				// A rejected namespace ends this particle: zero matches with minOccurs 0 sets
				// m_isMinZeroOK, while too few matches reports 6214 and returns without popping.
				if ( m_occurs == 0) {
					if ( m_myElemCont.getMinOccurs() == 0) {
						m_isMinZeroOK = true;
					}
				} else {
					if ( m_occurs < m_myElemCont.getMinOccurs() ) {
						String[] options = {loName};
						FjParseException e = XmlSchemaEventValidator.getUnitedException((short) 6214, options);
						((FiXmlDocParseEventHandler)m_xmlSEValid.m_xmlPEHandler).OnError(e);
						return null;
					}
				}
				m_xmlSEValid.m_isPop = true;
				return null;
			}
		}
	}
	
	protected boolean checkAppearOfElement(boolean hasBuff) {
		if ( m_occurs < m_myElemCont.getMinOccurs() ) {
			XMLSchemaComponent term	= m_myElemCont.getTerm();
			String[] options		= new String[1];
			// The error text gets a name only when the term is an element declaration; otherwise
			// options[0] stays null.
			if ( term instanceof XSCElementDeclaration ) {
				options[0] = ((XSCElementDeclaration)term).getName();
			}
			FjParseException e = XmlSchemaEventValidator.getUnitedException((short) 6214, options);
			((FiXmlDocParseEventHandler)m_xmlSEValid.m_xmlPEHandler).OnError(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Always returns true and changes no state.
	 */
	protected boolean popedInit(String ns, String pnamespace, int i, boolean hasBuff, boolean hasAttribute) {
		return true;
	}
}
