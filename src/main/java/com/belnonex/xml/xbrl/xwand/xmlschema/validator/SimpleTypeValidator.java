/*
 * Checks content against a simple type definition: character runs are collected into a buffer, any
 * child element start fails with an exception, and the closing element is answered with REJECT.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.validator;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinition;

public class SimpleTypeValidator extends AbstractEventValidator {
    protected XSCSimpleTypeDefinition m_simple;

    protected int m_elemNest = 0;

    /**
     * Text builds up across contents calls, and nothing in this class clears it.
     */
    protected StringBuffer m_content = new StringBuffer();

    public SimpleTypeValidator(XSCSimpleTypeDefinition simple) {
        m_simple = simple;
    }

    public int startElement(String uri, String localPart) throws XMLSchemaException {
        // simple content may not contain child elements
        String[] param = { localPart };
        // Error code 6200 carries the child's local name as its only parameter, so every child
        // element start ends validation here.
        throw new XMLSchemaException((short) 6200, param);
    }

    public int endElement(String namespaceURI, String localName)
            throws XMLSchemaException {
        m_elemNest--;

        return REJECT;
    }

    public int skipContent() throws XMLSchemaException {
        return ACCEPT;
    }

    public boolean contents(char[] str, int start, int len)
            throws XMLSchemaException {
        // Copies only the slice beginning at start; for example, start 2 and len 3 append the
        // characters at indexes 2, 3 and 4.
        m_content.append(str, start, len);
        return false;
    }

    public XMLSchemaComponent getContributeSchemaComponent() {
        return m_simple;
    }
}
