/*
 * Feeds SAX2 parse events to a SchemaVM in the order it needs. For each element, the prefix
 * mappings collected since the last element, the name and xsi:type go to startElement, then
 * startAttributes, one attribute call per attribute that is not a namespace declaration, and
 * endAttributes. The VM reports errors through an anonymous handler to report, which forwards them
 * to the SAX ErrorHandler. If that handler throws, its SAXException is kept and the validator
 * exception unwinds the VM, and toSAXException hands the kept exception back to the parser.
 * setDocumentLocator must come before the errors for them to carry a location.
 */
package com.belnonex.xml.xsc;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX2 ContentHandler that validates the events of a parse with a SchemaVM.
 * Validation errors go to the SAX ErrorHandler as SAXParseException carrying
 * the current location; without a handler, errors are ignored and fatal
 * errors end the parse.
 */
public class SAXValidator implements ContentHandler {

    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

    private final SchemaVM m_vm;
    private ErrorHandler m_errorHandler = null;
    private Locator m_locator = null;
    /**
     * Flat list of prefix and URI pairs, for example xmlns:a="u1" and xmlns="u2" give ["a", "u1",
     * "", "u2"]. It is emptied when the next startElement passes it on.
     */
    private final ArrayList m_prefixMappings = new ArrayList();
    /** the exception thrown by the SAX error handler, rethrown to the parser */
    private SAXException m_handlerException = null;

    public SAXValidator(SchemaVM vm) {
        m_vm = vm;
        m_vm.setErrorHandler(new SchemaValidatorErrorHandler() {
            public void error(SchemaValidatorException e) throws SchemaValidatorException {
                report(e, false);
            }
            public void fatalError(SchemaValidatorException e) throws SchemaValidatorException {
                report(e, true);
            }
        });
    }

    public void setErrorHandler(ErrorHandler handler) {
        m_errorHandler = handler;
    }

    private void report(SchemaValidatorException e, boolean isFatal) throws SchemaValidatorException {
        if (m_errorHandler == null) {
            if (isFatal)
                throw e;
            return;
        }
        try {
            if (isFatal)
                m_errorHandler.fatalError(toSAXParseException(e));
            else
                m_errorHandler.error(toSAXParseException(e));
        } catch (SAXException saxe) {
            // The handler's exception is stored and the validator exception is thrown instead,
            // because only that type can leave the VM's callback.
            m_handlerException = saxe;
            throw e;
        }
    }

    private SAXParseException toSAXParseException(SchemaValidatorException e) {
        return new SAXParseException(e.getMessage(), m_locator, e);
    }

    private SAXException toSAXException(SchemaValidatorException e) {
        SAXException saxe = m_handlerException;
        m_handlerException = null;
        // A stored handler exception takes precedence and is cleared, so a later error does not
        // rethrow it.
        return saxe != null ? saxe : toSAXParseException(e);
    }

    private static String nullify(String s) {
        // SAX reports "no namespace" as an empty string; the VM is given null instead.
        return (s == null || s.length() == 0) ? null : s;
    }

    public void setDocumentLocator(Locator locator) {
        m_locator = locator;
    }

    public void startDocument() throws SAXException {
        m_prefixMappings.clear();
        m_handlerException = null;
        // Leftovers from an earlier parse that ended by an exception are discarded.
        m_vm.startDocument();
    }

    public void endDocument() throws SAXException {
        try {
            m_vm.endDocument();
        } catch (SchemaValidatorException e) {
            throw toSAXException(e);
        }
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        m_prefixMappings.add(prefix);
        m_prefixMappings.add(uri);
    }

    /**
     * Mappings already went to the VM with the start of their element, so the end needs no action.
     */
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        String[] namespaces = null;
        if (!m_prefixMappings.isEmpty()) {
            namespaces = (String[]) m_prefixMappings.toArray(new String[m_prefixMappings.size()]);
            m_prefixMappings.clear();
        }
        // xsi:type is read before the attributes are fed, because the VM takes it at element
        // start.
        String xsiType = atts.getValue(CommonState.XMLSCHEMA_INSTANCE_URI, "type");
        try {
            m_vm.startElement(nullify(uri), localName, xsiType, namespaces);
            m_vm.startAttributes();
            for (int i = 0, n = atts.getLength(); i < n; i++) {
                String attrUri = atts.getURI(i);
                String attrQName = atts.getQName(i);
                // Both the URI and the qualified name are checked, because parsers differ in
                // whether they report xmlns attributes with a namespace URI.
                if (XMLNS_URI.equals(attrUri) || "xmlns".equals(attrQName) || (attrQName != null && attrQName.startsWith("xmlns:")))
                    continue;
                String attrLocal = atts.getLocalName(i);
                // A parser that is not namespace-aware may give an empty local name, and the
                // qualified name stands in.
                if (attrLocal == null || attrLocal.length() == 0)
                    attrLocal = attrQName;
                m_vm.attribute(nullify(attrUri), attrLocal, atts.getValue(i));
            }
            m_vm.endAttributes();
        } catch (SchemaValidatorException e) {
            throw toSAXException(e);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            m_vm.endElement(nullify(uri), localName);
        } catch (SchemaValidatorException e) {
            throw toSAXException(e);
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        m_vm.characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        // Ignorable whitespace is validated as ordinary text.
        m_vm.characters(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }
}
