/*
 * Represents an internal parameter entity, whose value is the literal text given at construction
 * rather than an external resource. It reports type code 1 and builds no parser or relative
 * source. It has no ids: the id setters ignore their input, and the id, notation and content-type
 * getters return null or empty strings.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.lex.XmlDocParser;

public class FiXmlSystemIdInternalParameterEntity extends FiXmlSystemId {
    private String m_usLiteralEntityValue;
    private FiXmlSystemId m_xsiDeclLocatedXmlSystemId;


    public FiXmlSystemIdInternalParameterEntity(
					String a_usLiteralEntityValue, 
					FiXmlSystemId a_xsiDeclLocatedXmlSystemId) { 
	super(); // call base class constructor
	// Only the literal value and the declaring location are kept; the literal can be replaced
	// later with SetLiteralEntityValue.
	m_usLiteralEntityValue = a_usLiteralEntityValue;
	m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
    }

    public short GetEntityType() {
	return 1;
    }

    public XmlDocParser CreateParser(
	FiXmlDocParseEventHandler a_xdpehHandler) { 

	return null;    
    }

    public FiXmlDocParseEventHandler CreateEventHandler() {
	return null;
    }

    public String GetLiteralEntityValue() {
	return m_usLiteralEntityValue;
    }

    public void SetLiteralEntityValue(
	String a_usLiteralEntityValue) {

	m_usLiteralEntityValue = a_usLiteralEntityValue;
    }

    public String GetResolvedPublicId() {
	return null;
    }

    public void SetUnresolvedPublicId(String a_usUnresolvedPublicId) {
    }

    public void SetResolvedPublicId(String a_usResolvedPublicId) {
    }

    public String GetAbsoluteSystemId() {
	return new String();
    }

    public void SetSystemId(String a_usSystemId) {
    }


    public String GetNotationName() {
	return new String();
    }

    public void SetNotationName(String a_usNotationName) {
    }


    public FiXmlSystemId GetDeclLocatedXmlSystemId() {
	return m_xsiDeclLocatedXmlSystemId;
    }

    public String GetContentType() {
	return new String();
    }

    /**
     * Because this returns null, the factory yields null for any relative id declared inside this
     * entity.
     */
    public FiXmlSystemId CreateRelativeXmlSystemId(
	String a_usPublicId,
	String a_usSystemId,
	short a_entity_type) {
	return null;
    }

}
