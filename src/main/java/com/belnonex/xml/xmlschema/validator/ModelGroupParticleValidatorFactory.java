/*
 * Chooses the model group validator class from the group's compositor (all, choice or sequence)
 * and passes the occurrence bounds through unchanged. The second overload also hands over the
 * retriever. Any other compositor value produces null instead of an error.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XSCModelGroup;

/**
 * ModelGroupParticleValidator Creational Static Class
 *
 */
class ModelGroupParticleValidatorFactory {

    /**
     * Constructs appropriate Model Group Particle Validator instance.
     * @param minOccurs
     * @param maxOccurs
     * @param modelGroup
     * @return a Model Group Particle Validator instance
     */
    static ModelGroupParticleValidator createModelGroupValidator(int minOccurs
                                                                 , int maxOccurs
                                                                 , XSCModelGroup modelGroup)
    {
        // The compositor alone decides the class; minOccurs and maxOccurs are not checked here.
        switch (modelGroup.getCompositor()) {
        case XSCModelGroup.ALL: // all
            return new AllModelGroupParticleValidator(minOccurs, maxOccurs, modelGroup);
        case XSCModelGroup.CHOICE: // choice
            return new ChoiceModelGroupParticleValidator(minOccurs, maxOccurs, modelGroup);
        case XSCModelGroup.SEQUENCE: // sequence
            return new SequenceModelGroupParticleValidator(minOccurs, maxOccurs, modelGroup);
        // Callers receive null for an unrecognized compositor. SequenceModelGroupParticleValidator
        // treats a null particle validator as a particle to skip.
        default:
             return null;
        }
    }

    static ModelGroupParticleValidator createModelGroupValidator(int minOccurs
                                                                 , int maxOccurs
                                                                 , XSCModelGroup modelGroup
                                                                 , DeclRetriever retriever)
    {
        // Same dispatch, but the created validator also gets the retriever, so it can reach the
        // schema pool and attribute values later.
        switch (modelGroup.getCompositor()) {
        case XSCModelGroup.ALL: // all
            return new AllModelGroupParticleValidator(minOccurs, maxOccurs, modelGroup, retriever);
        case XSCModelGroup.CHOICE: // choice
            return new ChoiceModelGroupParticleValidator(minOccurs, maxOccurs, modelGroup, retriever);
        case XSCModelGroup.SEQUENCE: // sequence
            return new SequenceModelGroupParticleValidator(minOccurs, maxOccurs, modelGroup, retriever);
        default:
            return null;
        }
    }
 }
