/*
 * Abstract base for validators driven by parse events: element start and end, skipped content and
 * character data, each reporting an associated schema component. Instances form a doubly linked
 * chain through prev and next, which insertBefore and removeBefore splice in and out of, so both
 * need this node's prev to be set.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.validator;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;

public abstract class AbstractEventValidator implements EventValidator {

    public AbstractEventValidator next = null;
    public AbstractEventValidator prev = null;
    public XSCSchema m_schema = null;

    public AbstractEventValidator () {
        prev = next = null;
    }


    public abstract int startElement (String namespaceURI, String localName) throws XMLSchemaException ;
    public abstract int endElement (String namespaceURI, String localName) throws XMLSchemaException ;
    public abstract int skipContent () throws XMLSchemaException ;
    public abstract boolean contents (char ch[], int start, int length) throws XMLSchemaException ;
    public abstract XMLSchemaComponent getContributeSchemaComponent () ;

    // Links the given validator into the chain directly before this one.
    void insertBefore (AbstractEventValidator before) {
        // The old predecessor is relinked first, so prev must be non-null here; a fresh instance
        // with null links cannot take an insert.
        prev.next = before;
        before.prev = prev;
        before.next = this;
        // Updated last, because the steps above still read the old prev.
        prev = before;
    }

    // Unlinks the validator directly before this one and returns it, pointing at itself.
    AbstractEventValidator removeBefore () {
        AbstractEventValidator current = prev;

        // Bypasses the removed node from both sides, which requires both prev and prev.prev to be
        // non-null.
        prev.prev.next = this;
        prev = prev.prev;
        // Self-links the detached node so it no longer references its old neighbours.
        current.prev = current.next = current;
        return current;
    }
}
