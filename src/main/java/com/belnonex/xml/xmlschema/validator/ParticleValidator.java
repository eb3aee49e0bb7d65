package com.belnonex.xml.xmlschema.validator;

/**
 * Abstract Particle Validator Class
 *
 */
abstract class ParticleValidator extends AbstractEventValidator {
}
