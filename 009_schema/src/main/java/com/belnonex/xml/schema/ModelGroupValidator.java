/*
 * Base for validators of one model group particle, built by create: compositor 0 gives a
 * HeadSubstanceState and any other value a GroupValidator. All four element and node entry points
 * funnel into the subclass's validateGeneral, and subclasses also supply resetGroup and
 * checkGroupEnd. Attributes are ignored and text goes straight to the parent context. Forwarded
 * events, or a finished child while in state 3, close the group, running checkGroupEnd first when
 * errors are reported. Reuse goes through begin, which reinitializes the group against a new
 * parent and calls restart.
 */
package com.belnonex.xml.schema;

abstract class ModelGroupValidator extends ValidatorContext {

    /*
     * static methods and members
     */

    /**
     * Group Validator Factory Initializer.
     *
     * @param particle Type binding of this object.
     * @param parent Parent of this object.
     * @param aschema Schema corpus holding the group.
     * @param v Passed on to the group validator.
     * @param validatedMinoccurs Passed on to the group validator.
     * @param validatedMaxoccurs Passed on to the group validator.
     */
    static final ModelGroupValidator create(
            final int particle, final ValidatorContext parent,
            final SchemaCorpus aschema,
            final int[] v, final int validatedMinoccurs,
            final int validatedMaxoccurs) {

        if (aschema.getCompositorOfGroup(particle) == 0) {
            return new HeadSubstanceState(particle, parent);
        } else {
            return new GroupValidator(particle, parent, v,
                    validatedMinoccurs, validatedMaxoccurs);
        }
    }

    /*
     * member variables
     */

    protected final int compositor;

    protected final int particleCount;

    /**
     * Particles of the group, copied from the corpus in corpus order; particleCount is their
     * number.
     */
    protected final int[] particles;

    /**
     * Constructor of ModelGroupValidator
     */
    protected ModelGroupValidator(final int particle,
                                  final int compositor,
                                  final ValidatorContext parent) {

        super(particle, 5, parent.factory);

        // The compositor and particles are read once per object from the corpus entry for binding,
        // so reuse through begin keeps them.
        this.compositor = corpus.getCompositorOfGroup(binding);
        this.particleCount = corpus.getParticleCountOfGroup(binding);
        this.particles = new int[particleCount];
        for (int i = 0; i < particleCount; i++) {
            particles[i] = corpus.getParticleOfGroup(binding, i);
        }
        // Attached with compositor -1 and strict off, the same values that begin passes.
        super.attach(-1, parent, false);
    }

    /**
     * Initialization phase to use resettable object.
     *
     * @param parent Parent of this object.
     */
    final ModelGroupValidator begin(final ValidatorContext parent) {
        // Returns this, so a caller can fetch a group and begin it in one expression.
        super.initialize(-1, parent, false);
        // strict is not supported
        restart();

        return this;
    }

    /**
     * Resets the state and the group for reuse.
     */
    protected void restart() {
        state = 0;
        resetGroup();
    }

    /**
     * Maps internal states to the reported scale: 1 gives 0, 2 gives 1, 3 gives 2, and 0 or any
     * other value gives 0. A fresh group and one in state 1 therefore look the same to callers.
     */
    final int getState() {
        switch (state) {
            case 1:
                return 0;

            case 2:
                return 1;

            case 3:
                return 2;
        }
        return 0;
    }

    int validateElement(String namespace, String localname,
                              String qname, int attrChildren,
                              NamespacePrefixMap prefixMap)
        throws SchemaValidatorException {

        // Passes no particle (-1) and no byte offset (-1L); validateNameAt differs only in passing
        // a real offset.
        return validateGeneral(
                -1, namespace, localname, qname, attrChildren,
                prefixMap, -1L);
    }

    int validateNameAt(final String namespace,
                                final String localname,
                                final String qname,
                                final int attrChildren,
                                final NamespacePrefixMap prefixMap,
                                final long byteOffset)
        throws SchemaValidatorException {

        return validateGeneral(-1, namespace, localname,
                qname, attrChildren, prefixMap, byteOffset);
    }

    int validateNode(int particle, int attrChildren,
                              NamespacePrefixMap prefixMap)
        throws SchemaValidatorException {

        // The particle's namespace and local name are looked up through string indexes at +2 and
        // +1 of its corpus entry; qname is null on this path.
        return validateGeneral(
                particle, corpusStrings[corpusData[particle + 2]],
                corpusStrings[corpusData[particle + 1]], null, attrChildren,
                prefixMap, -1L);
    }

    int validateNodeAt(int particle, int attrChildren,
                                NamespacePrefixMap prefixMap,
                                long byteOffset)
        throws SchemaValidatorException {

        return validateGeneral(
                particle, corpusStrings[corpusData[particle + 2]],
                corpusStrings[corpusData[particle + 1]], null, attrChildren,
                prefixMap, byteOffset);
    }

    abstract int validateGeneral(
        final int particle, final String namespace,
        final String localname, final String qname,
        final int attrChildren,
        final NamespacePrefixMap prefixMap,
        final long byteOffset)
        throws SchemaValidatorException;

    final void onStart() {}

    final int validateAttribute(final String namespace,
            final String localname, final String value)
        throws SchemaValidatorException {
        // complex type should have dealt with this
        return -1;
    }

    protected abstract void resetGroup();

    final void checkAttributesComplete() {}

    protected abstract void checkGroupEnd()
        throws SchemaValidatorException;

    final void validateText(final char[] chars, final int start,
                               final int length)
        throws SchemaValidatorException {

        // Character data is checked by the enclosing context, not by the group.
        parentContext.validateText(chars, start, length);

    }

    final void endChild(final ValidatorContext childContext)
        throws SchemaValidatorException {

        factory.release(childContext);
        // A group closes on a child's end only in state 3; in earlier states it stays open for
        // more particles.
        if(state == 3) {
            close();
        }
    }

    final void forwardStart(final String namespace, final String localname,
                           final int attrChildren)
        throws SchemaValidatorException {

        // close runs first, so getCurrentContext is read after this group has closed, and the
        // event reaches whichever context is current then.
        close();
        validator.getCurrentContext().forwardStart(namespace, localname, attrChildren);
    }

    final void forwardEnd(final int position, final int attrChildren)
        throws SchemaValidatorException {

        close();
        validator.getCurrentContext().forwardEnd(position, attrChildren);
    }

    protected final void close()
        throws SchemaValidatorException {

        // Group-end checks run only when errors are reported; super.close always runs.
        if(validator.reportErrors) {

           checkGroupEnd();

        }

        super.close();
    }

}
