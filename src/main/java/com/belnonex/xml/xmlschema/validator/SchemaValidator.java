/*
 * Root of the validation chain. It receives parse events and keeps a stack of validators linked
 * through next and prev, with next as the top. The first start tag looks up a global declaration
 * and pushes a 1..1 ElementParticleValidator for it. Each start, end or skip event is offered to
 * the top validator. On REJECT that validator is popped and the event is retried on the one below,
 * and when the stack runs out the event itself is rejected. If a start tag falls back to a complex
 * type validator, an error is raised according to its model group kind.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCSchema;

public class SchemaValidator extends AbstractEventValidator {

    protected int m_elemNest = 0;
    private boolean m_retryStartElement = false;
    private boolean m_retryEndElement = false;

    static final boolean debug = true;

    public SchemaValidator(XSCSchema schema) {
        m_schema = schema;
    }

    public SchemaValidator(XSCSchema schema, DeclRetriever retriever) {
        m_schema = schema;
        m_retriever = retriever;
    }

    public int startElement(String namespaceURI, String localName) throws XMLSchemaException {
        // An empty chain means this is the root element, which must have a global declaration or
        // error 6236 is raised.
        if (next == null) {
            XSCElementDeclaration elemDecl = m_schema.getElementDeclaration(namespaceURI, localName);
            if (elemDecl == null) {
                String[] msgParams = { localName };
                throw new XMLSchemaException(
                                        (short) 6236
                                        , msgParams);
            }
            push(new ElementParticleValidator(1, 1, elemDecl, m_retriever));
        }
        // The literal 2 here is REJECT. Rejecting validators are popped one after another until
        // one accepts.
        while (peek().startElement(namespaceURI, localName) == 2) {     // rejected
            // If the stack empties, the start tag is reported as rejected.
            if (pop() == null || peek() == null)
                return 2;
            // Reaching a complex type validator means its content model refused the element. A
            // sequence gives 6210. A choice gives 6208 when its count exceeds a bounded maxOccurs,
            // and 6202 otherwise. An all group gives 6215, and any other kind gives 5893.
            if (peek() instanceof ComplexTypeValidator) {
                ParticleValidator pval = ((ComplexTypeValidator)peek()).m_mgpvalidator;
                if (pval instanceof SequenceModelGroupParticleValidator) {
                    throw new XMLSchemaException((short) 6210);
                } else if (pval instanceof ChoiceModelGroupParticleValidator) {
                    if ((((ChoiceModelGroupParticleValidator)pval).m_maxOccurs != -1) &&
                            (((ChoiceModelGroupParticleValidator)pval).m_occurence >
                                        ((ChoiceModelGroupParticleValidator)pval).m_maxOccurs))
                        throw new XMLSchemaException((short) 6208);
                    String[] msgParams = { localName };
                    throw new XMLSchemaException(
                                            (short) 6202
                                            , msgParams);
                } else if (pval instanceof AllModelGroupParticleValidator) {
                    String[] msgParams = { localName };
                    throw new XMLSchemaException(
                                    (short) 6215
                                    , msgParams);
                } else {
                    String[] msgParam = { "" };
                    throw new XMLSchemaException((short) 5893
                                                 , msgParam);
                }
            }
        }
        return ACCEPT;
    }

    public int endElement(String namespaceURI, String localName) throws XMLSchemaException {
        // End tags pop the validators that reject them, such as SimpleTypeValidator, sequence
        // validators, and element validators whose depth fell below zero, until one accepts.
        while (peek().endElement(namespaceURI, localName) == 2) {
            if (pop() == null || peek() == null)
                return 2;
        }
        return ACCEPT;
    }

    public int skipContent() throws XMLSchemaException {
        while (peek().skipContent() == 2) {
            if (pop() == null || peek() == null)
                return 2;
        }
        return ACCEPT;
    }

    /**
     * Text goes only to the top validator and never pops it.
     */
    public boolean contents(char[] ch, int start, int length) throws XMLSchemaException {
        return peek().contents(ch, start, length);
    }

    public XMLSchemaComponent getContributeSchemaComponent() {
        return peek().getContributeSchemaComponent();
    }

    /**
     * Push links the new validator right after this one. The old top's prev then points at the
     * newcomer, and the newcomer's next points at the old top.
     */
    private void push(AbstractEventValidator validator) {
        if (next == null) {
            next = validator;
            validator.prev = this;
            return;
        }
        next.prev = validator;
        validator.next = next;
        validator.prev = this;
        next = validator;
    }

    /**
     * Pop unlinks the top and clears its links. The validator beneath becomes next and has its
     * prev pointed back at this one.
     */
    private AbstractEventValidator pop() {
        AbstractEventValidator result = next;
        if (next == null)
            return null;
        next = next.next;
        if (next != null)
            next.prev = this;
        result.next = null;
        result.prev = null;
        return result;
    }

    private AbstractEventValidator peek() {
        return next;
    }
}
