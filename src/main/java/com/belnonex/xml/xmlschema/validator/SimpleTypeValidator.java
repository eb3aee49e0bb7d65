/*
 * Collects the character data of an element with a simple type. Any child start tag raises error
 * 6200 with the child's name. contents appends each chunk of text to a buffer. The end tag writes
 * the collected text to standard output and returns REJECT, which makes SchemaValidator pop this
 * validator and hand the tag onward.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCSimpleTypeDefinition;

/**
 * SimpleType Validator Class
 *
 */
public class SimpleTypeValidator extends AbstractEventValidator {
    protected XSCSimpleTypeDefinition m_simple;
    protected int m_elemNest = 0;
    /**
     * Holds all text chunks appended by contents across calls; nothing in the shown code clears
     * it.
     */
    protected StringBuffer m_content = new StringBuffer();

    public SimpleTypeValidator(XSCSimpleTypeDefinition simple)
    {
        m_simple = simple;
    }

    public SimpleTypeValidator(XSCSimpleTypeDefinition simple
                                       , DeclRetriever retriever)
    {
        this(simple);
        m_retriever = retriever;
    }

    public int startElement(String namespaceURI
                                    , String localName) throws XMLSchemaException
    {
        // sub-elements not allowed
        String[] msgParams = { localName };
        // A simple type has no element content, so every nested start tag is an error.
        throw new XMLSchemaException(
                                (short) 6200
                                , msgParams);
    }

    public int endElement(String namespaceURI
                                    , String localName) throws XMLSchemaException
    {
        // The whole buffered text is written to standard output once, at the end tag.
        System.out.println("validate simple type: " + m_content);
        m_elemNest--;
        return REJECT;
    }

    public int skipContent() throws XMLSchemaException {
        return ACCEPT;
    }

    public boolean contents(char[] ch
                                    , int start
                                    , int length
                                    ) throws XMLSchemaException
    {
        // Chunks are appended in the order they arrive, so split text such as "ab" followed by "c"
        // is buffered as "abc".
        m_content.append(ch, start, length);
        return false;
    }

    /** @return self Simple Type Definition Component */
    public XMLSchemaComponent getContributeSchemaComponent() {
        return m_simple;
    }
}
