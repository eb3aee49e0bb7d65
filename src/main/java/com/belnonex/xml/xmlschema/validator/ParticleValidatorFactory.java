/*
 * Turns a schema particle into a validator chosen by its term. An element declaration gives an
 * ElementParticleValidator, a model group is delegated to the model group factory, and a wildcard
 * gives a WildcardParticleValidator, each with the particle's minOccurs and maxOccurs. A null
 * particle or term gives null, and any other term kind raises error 5893. Separate methods build
 * the skip (NullValidator), lax and strict wildcard validators directly from explicit bounds.
 * Overloads taking a DeclRetriever pass it into every validator they build.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCModelGroup;
import com.belnonex.xml.xmlschema.component.XSCParticle;
import com.belnonex.xml.xmlschema.component.XSCWildcard;

/**
 * Particle Validator Creational Static Class
 *
 */
class ParticleValidatorFactory {

    /**
     * Constructs appropriate Particle Validator instance.
     * @param particle
     * @return a ParticleValidator instance
     */
    static ParticleValidator createParticleValidator(XSCParticle particle) throws XMLSchemaException {
        // Null means there is nothing to validate for this particle; the sequence validator steps
        // past such particles.
        if (particle == null)
            return null;
        XMLSchemaComponent term = particle.getTerm();
        if (term == null)
            return null;
        // The tests run in order: element declaration, then model group, then wildcard.
        if (term instanceof XSCElementDeclaration) {
            return new ElementParticleValidator(particle.getMinOccurs()
                                                , particle.getMaxOccurs()
                                                , (XSCElementDeclaration)term);
        } else if (term instanceof XSCModelGroup) {
            return ModelGroupParticleValidatorFactory.createModelGroupValidator(particle.getMinOccurs()
                                                                                , particle.getMaxOccurs()
                                                                                , (XSCModelGroup)term);
        } else if (term instanceof XSCWildcard) {
            return new WildcardParticleValidator(particle.getMinOccurs()
                                                 , particle.getMaxOccurs()
                                                 , (XSCWildcard)term);
        } else {
            // An unrecognized term kind raises error 5893 with a single empty-string parameter.
            String[] msgParam = { "" };
            throw new XMLSchemaException((short) 5893
                                         , msgParam);
        }
    }

    /**
     * This overload is the one the sequence validator calls, so every particle validator it
     * creates shares the same retriever.
     */
    static ParticleValidator createParticleValidator(XSCParticle particle, DeclRetriever retriever) throws XMLSchemaException {
        if (particle == null)
            return null;
        XMLSchemaComponent term = particle.getTerm();
        if (term == null)
            return null;
        if (term instanceof XSCElementDeclaration) {
            return new ElementParticleValidator(particle.getMinOccurs()
                                                , particle.getMaxOccurs()
                                                , (XSCElementDeclaration)term
                                                , retriever);
        } else if (term instanceof XSCModelGroup) {
            return ModelGroupParticleValidatorFactory.createModelGroupValidator(particle.getMinOccurs()
                                                                                , particle.getMaxOccurs()
                                                                                , (XSCModelGroup)term
                                                                                , retriever);
        } else if (term instanceof XSCWildcard) {
            return new WildcardParticleValidator(particle.getMinOccurs()
                                                 , particle.getMaxOccurs()
                                                 , (XSCWildcard)term
                                                 , retriever);
        } else {
            String[] msgParam = { "" };
            throw new XMLSchemaException((short) 5893
                                         , msgParam);
        }
    }

	/** Construct Null-Validator */
    static ParticleValidator createNullValidator(int minOccurs
										, int maxOccurs
										, XSCWildcard wildcard) {
        // The returned validator accepts matching elements without checking their content.
        return new NullValidator(minOccurs, maxOccurs, wildcard);
    }

    /** Construct Lax-Validator */
    static ParticleValidator createLaxValidator(int minOccurs
										, int maxOccurs
										, XSCWildcard wildcard) {
        // Built without a retriever, yet LaxValidator.startElement reads the schema pool through
        // one.
        return new LaxValidator(minOccurs, maxOccurs, wildcard);
    }

        /** Construct Null-Validator */
    static ParticleValidator createNullValidator(int minOccurs
                                                 , int maxOccurs
                                                 , XSCWildcard wildcard
                                                 , DeclRetriever retriever) {
        // Skip-processing validator that shares the caller's retriever.
        return new NullValidator(minOccurs, maxOccurs, wildcard, retriever);
    }

    /** Construct Lax-Validator */
    static ParticleValidator createLaxValidator(int minOccurs
                                                , int maxOccurs
                                                , XSCWildcard wildcard
                                                , DeclRetriever retriever) {
        // Lax validator that can look up declarations through the retriever's schema pool.
        return new LaxValidator(minOccurs, maxOccurs, wildcard, retriever);
    }

    /** Construct Strict-Validator */
    static ParticleValidator createStrictValidator(int minOccurs
                                                   , int maxOccurs
                                                   , XSCWildcard wildcard
                                                   , DeclRetriever retriever) {
        // The strict variant exists only in this retriever form.
        return new StrictValidator(minOccurs, maxOccurs, wildcard, retriever);
    }
}
