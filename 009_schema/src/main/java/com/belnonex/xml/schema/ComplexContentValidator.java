package com.belnonex.xml.schema;

/**
 * Content half of a complex type. This constructor does not call initialize, so subclasses must
 * call it at the end of their own constructors, after their final fields are set.
 */
abstract class ComplexContentValidator extends ContentValidator {

    /**
     * Factory method
     *
     * @param particle Type binding of this object.
     * @param compositor Type binding of the particle.
     * @param parent Parent of this object.
     * @param strict Specify if to do strict validation.
     */
    static ComplexContentValidator create(final int particle,
                                          final int compositor,
                                          final ComplexTypeValidator parent,
                                          final boolean strict) {

        final SchemaCorpus a = parent.corpus;
        // A particle of -1 yields null.
        ComplexContentValidator ret = null;

        // 3. type deriv is here ...

        if (particle != -1) {
            // For node type 258 the content class decides: 1 builds simple content from the type's
            // simple type, 2 and 3 build element content, and any other class yields null. Other
            // node types use the particle itself as the simple type.
            if (  a.getNodeType(particle) == 258 ) {

                switch (a.getContentClassOfComplexType(
                                particle)) {
                    case 1 :
                        // 3.3. build simpleType

                        final int simpleType =
                            a.getSimpleTypeOfComplexType(particle);
                        ret = new SimpleContentValidator(
                                            simpleType, compositor,
                                            parent, strict);
                        break;

                    case 2 :
                    case 3 :
                        // 3.1., 3.2. element, mixed complexType

                        ret = new ElementContentValidator(
                                particle, compositor,
                                parent, strict);
                        break;
                }
            } else {
                // 3.4. simpleType
                ret = new SimpleContentValidator(
                                particle, compositor,
                                parent, strict);
            }
        }

        return ret;
    }

    /*
     * member methods
     */

    /**
     * Constructs the content validator.
     *
     * @param particle Type binding of this object.
     * @param compositor Type binding of the particle.
     * @param parent Parent of this object.
     * @param strict Specify if to do strict validation.
     */
    protected ComplexContentValidator(final int particle,
            final int compositor,
            final ComplexTypeValidator parent,
            final boolean strict) {

        super(particle, 3, parent);

    }

    /**
     * Declares child-scope initialization.
     */
    protected void initialize(final int compositor,
            final ValidatorContext parent, final boolean strict) {

        super.attach(compositor, parent, strict);

        // resetState runs on every initialize, so reused instances start from cleared per-element
        // state.
        resetState();
    }

    /**
     * Declares child-scope reset initialization.
     */
    protected abstract void resetState();


    /**
     * Sets prefix map.
     *
     * @param pm Namespace prefix map of pushed namespace prefix.
     */
    void setPrefixMap(final NamespacePrefixMap pm) {}

}
