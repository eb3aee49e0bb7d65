/*
 * Callback contract for validating a stream of XML events: element starts and ends, skipped
 * content and character runs, with the int callbacks answering ACCEPT or REJECT.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.validator;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;

public interface EventValidator {
    public static final int ACCEPT = 1;

    public static final int REJECT = 2;

    int startElement(String uri, String localPart) throws XMLSchemaException;

    int endElement(String uri, String localPart) throws XMLSchemaException;

    int skipContent() throws XMLSchemaException;

    boolean contents(char[] ch, int start, int length) throws XMLSchemaException;
}
