package com.belnonex.xml.schema;

final class SimpleContentValidator
    extends ComplexContentValidator {

    /*
     * member variables
     */

    // whether the simple type allows empty text
    private final boolean emptiable;

    /**
     * Content of this object.
     * Use simpleType type of complexType.
     */
    private final SimpleTypeValidator simpleValidator;

    private boolean hasText;

    // set once a nested element has been processed
    private boolean childProcessed;

    private NamespacePrefixMap prefixMap;

    /**
     * Schema Validator Stub : simpleContent.
     *
     * @param particle Type binding of this object.
     * @param compositor Type binding of the particle.
     * @param parent Parent of this object.
     * @param strict Specify if to do strict validation.
     */
    SimpleContentValidator(final int particle,
            final int compositor,
            final ComplexTypeValidator parent,
            final boolean strict) {

        super(particle, compositor, parent, strict);

        this.simpleValidator =
            corpus.getSimpleTypeValidator();

        emptiable = corpus.isEmptiableSimpleType(binding);

        // initialize runs only after the final fields are set, because the base constructor does
        // not call it.
        initialize(compositor, parent, strict);
    }

    protected void initialize(final int compositor,
            final ValidatorContext parent, final boolean strict) {

        super.initialize(compositor, parent, strict);

        // state is set after super.initialize, whose resetState call clears the flags.
        state = 2;
    }

    protected void resetState() {

        hasText = false;
        childProcessed = false;
        prefixMap = null;
    }

    void setPrefixMap(final NamespacePrefixMap map) {
        prefixMap = map;
    }

    int getState() {
        return 2;
    }

    int writeTo(final ConstantPool.IntBuffer stack) {
        // since there is no element action
        stack.add(-1);

        return 1;
    }

    void validateText(final char[] ch, final int start,
            final int length)
        throws SchemaValidatorException {

        // Empty chunks do not count as text, but they are still validated when checkValues is on.
        // Each chunk is validated on its own.
        if (0 < length) {
            hasText = true;
        }
        if(validator.checkValues){
            try {
                simpleValidator.validate(
                        new String(ch, start, length), binding, null, prefixMap);

            } catch (final SchemaValidatorException sve) {
                report(sve, false);
            }
        }
    }

    void endChild(final ValidatorContext childContext)
        throws SchemaValidatorException {

        super.endChild(childContext);
    }

    /**
     * Handles a nested element, which simple content does not allow.
     */
    protected int validateNested(
            final int particle,
            final String namespace, final String localname,
            final String qname, final int attrChildren,
            final NamespacePrefixMap prefixMap)
        throws SchemaValidatorException {

        // The element is reported as not allowed, yet a child context is still built so the
        // subtree is walked. childProcessed then keeps checkEnd from also reporting empty content.
        if(validator.reportErrors) {
            report(new SchemaValidatorException(111, new String[]{localname, namespace}, corpus, -1), false);
        }

        final ValidatorContext nested =
            factory.createChild(particle, attrChildren, this, true);
        childProcessed = true;

        return (particle != -1) ?
                nested.validateNode(particle, attrChildren, prefixMap) :
                    nested.validateElement(namespace, localname, qname,
                             attrChildren, prefixMap);
    }

    /**
     * Empty content is reported only when there is no text and no nested element, checkValues is
     * on, and the type rejects empty values. This check depends on checkValues, not on
     * reportErrors.
     */
    protected void checkEnd()
        throws SchemaValidatorException {
        // empty content is an error unless the type allows it

        if ((!hasText)&&(!childProcessed)&&
                (validator.checkValues)&&(!emptiable)) {

            report(new SchemaValidatorException(44,
                    new String[0], corpus, binding), false);
        }

        close();
    }

}
