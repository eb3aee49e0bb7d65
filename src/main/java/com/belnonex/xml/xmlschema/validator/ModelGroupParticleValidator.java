package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XSCModelGroup;

/**
 * Abstract Model Group Particle Validator Class
 *
 */
abstract class ModelGroupParticleValidator extends ParticleValidator {
    /** Model Group component that indicates this Particle Validator */
    XSCModelGroup m_modelGroup = null;
    /** Particle position of this validator */
    int m_particlePos = 0;
    /** min occurence */
    int m_minOccurs = 0;
    /** max occurence */
    int m_maxOccurs = 0;
    /** occurence count */
    int m_occurence = 0;

    /** Constructor */
    public ModelGroupParticleValidator(int minOccurs, int maxOccurs, XSCModelGroup modelGroup) {
        // m_particlePos indexes the next particle to try and starts at 0. Subclasses treat a
        // maxOccurs of -1 as unbounded.
        m_modelGroup = modelGroup;
        m_particlePos = 0;
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
        m_occurence = 0;
    }

    /**
     * Same as above, plus the shared retriever used by child validators.
     */
    public ModelGroupParticleValidator(int minOccurs, int maxOccurs, XSCModelGroup modelGroup, DeclRetriever retriever) {
        this(minOccurs, maxOccurs, modelGroup);
        m_retriever = retriever;
    }

    /** @return self Model Group Component */
    public XMLSchemaComponent getContributeSchemaComponent() {
        return m_modelGroup;
    }
}
