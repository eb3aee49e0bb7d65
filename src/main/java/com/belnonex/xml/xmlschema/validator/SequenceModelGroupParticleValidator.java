/*
 * Walks a sequence's particles in order. On each call it builds a fresh particle validator from
 * the factory for the current position and offers it the start tag. When that validator rejects,
 * it is removed and the next particle is tried. When one accepts, the position advances past it
 * and the walk stops. Once the position passes the last particle, one occurrence of the whole
 * sequence is counted and the position resets to the start.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCModelGroup;

/**
 * ModelGroupParticleValidator for Model Group with compositor="sequence"
 *
 */
class SequenceModelGroupParticleValidator extends ModelGroupParticleValidator {

    /**
     * Particles accepted in the current pass. While it is 0 and minOccurs is 0, an error from the
     * first particle becomes a quiet rejection instead.
     */
    protected int m_accepted = 0;

    /** Constructor */
    public SequenceModelGroupParticleValidator(int minOccurs, int maxOccurs, XSCModelGroup modelGroup) {
        super(minOccurs, maxOccurs, modelGroup);
    }

    public SequenceModelGroupParticleValidator(int minOccurs, int maxOccurs, XSCModelGroup modelGroup, DeclRetriever retriever) {
        super(minOccurs, maxOccurs, modelGroup, retriever);
    }

    /**
     * Receive notice of the start of an element.
     * @param namespaceURI
     * @param localName
     * @exception XMLSchemaException
     */
    public int startElement(String namespaceURI, String localName) throws XMLSchemaException {
        // A bounded sequence that already reached maxOccurs refuses any further start tags.
        if ((m_maxOccurs != -1) && (m_maxOccurs <= m_occurence))
            return REJECT;
        int result = REJECT;
        while (m_particlePos < m_modelGroup.getParticles().length) {
            // A new validator is created for the current particle on every call, so counts kept by
            // earlier validators for that particle do not carry over.
            ParticleValidator pVal = ParticleValidatorFactory.createParticleValidator(m_modelGroup.getParticles()[m_particlePos]
                                                                                      , m_retriever);
            if (pVal == null) {
                m_particlePos++;
                continue;
            } else
                insertBefore(pVal);
            try {
                result = pVal.startElement(namespaceURI, localName);
            } catch (XMLSchemaException e) {
                // An optional sequence with nothing accepted yet rejects on error rather than
                // failing; otherwise the error propagates.
                if ((m_accepted == 0) && (m_minOccurs == 0)) {
                    removeBefore();
                    return result;
                } else
                    throw e;
            }
            // When the particle declines, its validator is removed and the next particle is tried.
            if (result != ACCEPT) {
                removeBefore();
                m_particlePos++;
                continue;
            }
            // When the particle accepts, the position moves past it, so the next start tag begins
            // at the following particle.
            m_accepted++;
            m_particlePos++;
            break;
        }
        // For example, with two particles, accepting the second sets the position to 2, which
        // completes one occurrence and resets the position and accepted count.
        if (m_particlePos >= m_modelGroup.getParticles().length) {
            m_occurence++;
            m_accepted = 0;
            m_particlePos = 0;
        }
        return result;
    }

    public int endElement(String namespaceURI, String localName) throws XMLSchemaException  {
        // End tags are always rejected, so SchemaValidator pops the sequence validator and passes
        // the end tag to the validator beneath.
        return REJECT;
    }

    public int skipContent() throws XMLSchemaException {
        return ACCEPT;
    }

    public boolean contents(char[] ch, int start, int length) throws XMLSchemaException {
        return true;
    }
}
