package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaException;

/**
 * Interface of Event Validator
 *
 */
public interface EventValidator {
    /** ACCEPT */
    public static final int ACCEPT = 1;
    /** REJECT */
    public static final int REJECT = 2;

    /**
     * Receive notice of the start of an element.
     * @param namespaceURI String
     * @param localName String
     * @exception XMLSchemaException XML Schema Exception
     */
    int startElement(String namespaceURI, String localName) throws XMLSchemaException;

    /**
     * Receive notice of the end of an element.
     *
     * @param namespaceURI String
     * @param localName String
     * @exception XMLSchemaException XML Schema Exception
     */
    int endElement(String namespaceURI, String localName) throws XMLSchemaException;

    /**
     * Receive notice of skipped elements.
     * @exception XMLSchemaException XML Schema Exception
     */
    int skipContent() throws XMLSchemaException;
    /**
     * Receive notice of contents between elements.
     *
     * @param text char[]
     * @param start int
     * @param length int
     * @exception XMLSchemaException XML Schema Exception
     */
    boolean contents(char[] text, int start, int length) throws XMLSchemaException;
}
