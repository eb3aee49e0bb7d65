/*
 * Base for event-driven schema validators that can be linked into a doubly linked chain through
 * the public prev and next fields and that hold a schema reference; subclasses supply the element,
 * content and skip callbacks and name the schema component they check against.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.validator;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;

public abstract class AbstractEventValidator implements EventValidator {
    /**
     * Both chain links start null, and nothing in this class sets them, so the code that builds
     * the chain must link validators itself.
     */
    public AbstractEventValidator next = null;

    public AbstractEventValidator prev = null;

    public XSCSchema m_schema = null;

    public AbstractEventValidator() {
        prev = null;
        next = null;
    }

    public abstract int startElement(String uri, String localPart)
            throws XMLSchemaException;

    public abstract int endElement(String uri, String localPart)
            throws XMLSchemaException;

    public abstract int skipContent() throws XMLSchemaException;

    public abstract boolean contents(char[] content, int start, int length)
            throws XMLSchemaException;

    /**
     * Returns the schema component whose rules this validator applies.
     */
    public abstract XMLSchemaComponent getContributeSchemaComponent();
}
