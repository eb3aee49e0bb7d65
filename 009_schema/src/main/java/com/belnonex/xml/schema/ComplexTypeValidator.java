/*
 * Validates one element against its complex type in two phases: attributes first, then content.
 * Each attribute goes to validateAttribute, which matches it against the declared attribute uses,
 * the attribute wildcard or the instance namespace, marks the use as seen and checks its value.
 * Every content event (element, node, text, forwardStart, forwardEnd) first calls
 * checkAttributesComplete, which reports missing required uses, sets state 1 and hands the
 * validator's current context to currentContent. currentContent is the factory-made content
 * validator, or attrValidator when the content class is 0 or after an accepted xsi:nil of true.
 * getState and writeTo just delegate to it.
 */
package com.belnonex.xml.schema;

final class ComplexTypeValidator extends ValidatorContext {

    /*
     * member variables
     */

    private final SimpleTypeValidator simpleTypeValidator;

    // attrUses
    // simpleTypeValidator is needed to validate attribute values
    private final int attrUseCount;

    /**
     * Attribute uses of the type in corpus order; index i here lines up with attrSeen[i], which
     * records whether that use matched an attribute of the current element.
     */
    private final int[] attrUses;

    // attribute wildcard of the complexType, or -1
    private final int anyAttrUse;

    /**
     * Attribute validation is performed as a particle. This
     * is why the attribute validation is separated from
     * {@link #complexContent complexContent} that is the
     * real content validation of
     * this {@link ComplexTypeValidator this objectcontext}.
     */
    private final AttributeValidator attrValidator;

    /**
     * Cleared by resetState; it is null together with attrUses when the binding is not node type
     * 258, and every loop over it is bounded by attrUseCount, which is 0 then.
     */
    private final boolean[] attrSeen;

    /**
     * Prefix map passed to attribute value checks; resetState sets it to null, and it stays null
     * until setPrefixMap supplies one.
     */
    private NamespacePrefixMap prefixMap;

    // currentContent
    // this can be attrValidator or complexContent
    private ContentValidator currentContent;

    // complexContent
    // null for anyType
    private ComplexContentValidator complexContent;

    // flag : is inclined node nillable or not ?
    private boolean nillable;

    /**
     * Schema Validator Stub : complexType.
     *
     * @param particle Type binding of this object.
     * @param compositor Type binding of the particle.
     * @param parent Parent of this object.
     * @param strict Specify if to do strict validation.
     */
    ComplexTypeValidator(int particle, int compositor,
                                   ElementValidator parent, boolean strict)
        throws SchemaValidatorException {
        super(particle, 2, parent.factory);

        // Only a node of type 258 carries attribute uses and a wildcard, read at fixed offsets
        // after the node (count at +10, wildcard at +12); any other binding gets no uses and
        // anyAttrUse -1.
        if (corpus.getNodeType(particle) == 258) {
            // attrUses
            attrUseCount = corpusData[particle + 7 + 3];
            attrUses = new int[attrUseCount];
            for (int i = 0; i < attrUseCount; i++) {
                attrUses[i] =
                    corpus.getAttrUseOfComplexType(particle, i);
            }
            attrSeen = new boolean[attrUseCount];
            // anyAttrUse
            anyAttrUse = corpusData[particle + 7 + 5];
        } else {
            attrUseCount = 0;
            attrUses = null;
            attrSeen = null;
            anyAttrUse = -1;
        }
        simpleTypeValidator = corpus.getSimpleTypeValidator();

        // attributes
        attrValidator = new AttributeValidator(binding, compositor, this, strict);

        // elements
        initialize(compositor, parent, strict);
    }

    /**
     * Prepares this object for one element and is also the reuse path. resetState must run before
     * the content choice, because it nulls complexContent and currentContent, which the branch
     * below then sets again.
     */
    protected void initialize(final int compositor,
                                               final ValidatorContext parent,
                                               final boolean strict) {

        super.attach(compositor, parent, strict);

        state = 0;

        resetState();

        attrValidator.initialize(compositor, this, strict);
        // Content class 0 has no content validator, so content events go to attrValidator.
        if ((corpus.getNodeType(binding) == 258) &&
            (corpus.getContentClassOfComplexType(binding) == 0) ) {
            // anyType case
            complexContent = null;
            currentContent = attrValidator;
        } else {
            this.complexContent =
                factory.createContent(binding, compositor, this, strict);
            currentContent = complexContent;
        }
        // Read from the enclosing element's binding; validateAttribute consults it when xsi:nil is
        // true.
        nillable = corpus.isNillableElement(parentContext.binding);
    }

    private void resetState() {

        prefixMap = null;

        for (int i = 0; i < attrUseCount; i++) {
            attrSeen[i] = false;
        }

        currentContent = null;
        complexContent = null;
    }

    /**
     * Sets prefix map.
     *
     * @param map Namespace prefix map of pushed namespace prefix.
     */
    void setPrefixMap(final NamespacePrefixMap map) {
        // When complexContent is null (content class 0), only this object keeps the map.
        prefixMap = map;
        if(complexContent != null) {
            // not anyType, if complexcontent != null
            complexContent.setPrefixMap(map);
        }
    }

    /**
     * Both delegate to currentContent, which initialize sets, so neither works before initialize
     * has run.
     */
    int getState() {
        return currentContent.getState();
    }

    int writeTo(final ConstantPool.IntBuffer stack) {
        return currentContent.writeTo(stack);
    }

    /**
     * The first child element ends the attribute phase: checkAttributesComplete runs before
     * currentContent sees the element.
     */
    int validateElement(final String namespace,
                                     final String localname,
                                     final String qName,
                                     final int attrChildren,
                                     final NamespacePrefixMap prefixMap)
    throws SchemaValidatorException {

        checkAttributesComplete();
        return currentContent.validateElement(namespace, localname,
                                                 qName, attrChildren,
                                                 prefixMap);
    }

    int validateNode(final int position,
                                       final int currentState,
                                       final NamespacePrefixMap prefixMap)
        throws SchemaValidatorException {

        checkAttributesComplete();
        return currentContent.validateNode(position, currentState,
                                                 prefixMap);
    }

    void onStart() {}


    /**
     * Returns the matched attribute use, or an attribute declaration found through the wildcard,
     * the lax lookup or the instance namespace, or -1. Problems are passed to report rather than
     * returned. Example: an attribute that matches neither a use nor the wildcard gets error 114
     * and returns -1 unless the lax lookup finds a declaration.
     */
    int validateAttribute(
        final String namespace, final String localname,
        String avalue) throws SchemaValidatorException {

        int found = -1;

        if (!("http://www.w3.org/2001/XMLSchema-instance".equals(namespace))) {

            // 3.1. check all on attrUses

            for (int i = 0; i < attrUseCount; i++) {

                final int attrUse = attrUses[i];

                final int attrPos =
                    corpus.getAttrOfAttrUse(attrUse);

                // The first match wins and marks its slot in attrSeen, so checkAttributesComplete
                // does not report that use.
                final int matched = match(attrPos, -1, namespace,
                                                           localname);
                if (matched != -1) {
                    found = attrUse;
                    attrSeen[i] = true;
                    break;
                }
            }

            if (found == -1) {
                // 3.2. didn't match. anyAttr?

                if ((anyAttrUse != -1)&&
                    (-1 != match(anyAttrUse, -1, namespace,
                                              localname)) ) {

                    // particle checked and matched

                    final int processContents =
                        corpus.getProcessContentsOfWildcard(anyAttrUse);

                    // 0 means skip: nothing to look up
                    if (processContents != 0) {
                        int id = -1;

                        // Schemas are searched from the highest index down and the loop stops at
                        // the first declaration found, so a later schema takes precedence.
                        for (int i =
                                 corpus.getSchemaCount() - 1;
                             i >= 0; i--) {

                            id = corpus.getNamespaceOfSchema(
                                    corpus.getSchema(i), namespace);

                            if (id != -1) {
                                int attr =
                                    corpus.getAttrOfNamespace(id, localname);

                                if (attr != -1) {
                                    found = attr;
                                    break;
                                }
                            }
                        }

                        // Only processContents 2 turns a missing declaration into error 117; any
                        // other nonzero value leaves found at -1 without a report.
                        if ((validator.reportErrors) &&
                            (processContents == 2)) {

                            if (found == -1) {
                                // 3.2.3.2. failed to validate
                                report(new SchemaValidatorException(
                                        117,
                                        new String[] {
                                            localname,
                                            namespace
                                        }, corpus,
                                        -1), false);
                            }
                        }
                    }

                } else {

                    // perhaps 3.3.1
                    if (validator.reportErrors) {
                        // 1.4.3.
                        report(new SchemaValidatorException(
                                114,
                                new String[] { localname, namespace,
                                               corpus.getNameOfElem(parentContext.binding),
                                               corpus.getTargetNamespaceNameOfElem(parentContext.binding) },
                                corpus, -1), false);
                    }

                    // 3.3.1. :: look for this namespace.
                    if ((namespace != null) && (this.isLax())) {

                        int id = -1;

                        // The lax lookup checks only the schema at schemaIndex; finding a
                        // declaration there does not undo error 114, which was reported above.
                        id = corpus.getSchema(this.schemaIndex);

                        id = corpus.getNamespaceOfSchema(id, namespace);
                        if (id != -1) {
                            int attr =
                                corpus.getAttrOfNamespace(id, localname);
                            if (attr != -1) {
                                found = attr;
                            }
                        }
                    }
                }
            }

        } else {

            // 2. namespace=XMLInstance

            int xmlinstance = validator.getInstanceNamespace();
            int res = corpus.getAttrOfNamespace(xmlinstance, localname);

            if (res != -1) {

                found = res;

                // Only the nil attribute has an effect here. The value is trimmed first, so " true
                // " counts, and the trimmed value is also what the type check below sees.
                if (found == validator.getNilAttribute()) {
                    // if attr=="xsi:nil"

                    avalue = avalue.trim();
                    if ("true".equals(avalue)) {
                        // strictValiation on "nil"
                        if (nillable) {
                            // An accepted nil makes attrValidator the content handler, so
                            // checkAttributesComplete later installs it instead of the content
                            // validator.
                            currentContent = attrValidator;

                        } else {
                            // 1.2.2.2.
                            if (validator.reportErrors) {
                                report(new SchemaValidatorException(
                                118,
                                new String[] {
                                    corpus.getNameOfElem(parentContext.binding),
                                    corpus.getTargetNamespaceNameOfElem(parentContext.binding) },
                                corpus, binding), false);
                            }
                        }
                    }
                }
            } else {
                // 2.2. unknown attribute but with xmlinstance
                // give same SVE as case 3.2.3.2. with xmlinstance
                if (validator.reportErrors) {
                    report(new SchemaValidatorException(
                            117,
                            new String[] {
                                localname,
                                namespace
                            }, corpus,
                            -1), false);
                }
            }
        }

        // The value is checked only when all three flags are set. A failure with code 116 is
        // reported as is; any other is wrapped in error 115, which names the value, attribute and
        // namespace and keeps the original as its cause.
        if ((found != -1)&&validator.checkAttributeValues&& (validator.checkValues)) {
            // attribute found, and its value needs validation
            corpus.getNodeType(found);

            try {
                simpleTypeValidator.validateAttrValue(avalue, found,
                        new SimpleTypeValidationInfo(), prefixMap);
            } catch (final SchemaValidatorException sve) {
                if (sve.getCode() == 116) {
                    report(sve, false);
                } else {
                    // replace message
                    final SchemaValidatorException vae =
                        new SchemaValidatorException(
                                115,
                                new String[] { avalue, localname, namespace },
                                corpus, found);
                    vae.setException(sve);

                    report(vae, false);
                }
            }
        }

        return found;
    }

    /**
     * Runs on every content event, not only the first. Each call reports error 113 for every
     * required use not yet seen (when errors are on), sets state 1 and makes currentContent the
     * validator's current context.
     */
    void checkAttributesComplete()
        throws SchemaValidatorException {

        if (validator.reportErrors) {
            for (int i = 0; i < attrUseCount; i++) {
                final int attrUse = attrUses[i];
                if (!attrSeen[i] &&
                    corpus.isRequiredAttrUse(attrUse)) {

                    final int attr =
                        corpus.getAttrOfAttrUse(attrUse);

                    // 5.2.2.
                    report(new SchemaValidatorException(
                            113,
                            new String[] {
                                corpus.getNameOfAttr(attr),
                                corpus.getNameOfElem(parentContext.binding),
                                corpus.getTargetNamespaceNameOfElem(parentContext.binding)
                                }, corpus, attrUse), false);
                        }
            }
        }

        // state marking of complexType validation
        state = 1;
        // quit attribute validation
        validator.setCurrentContext(currentContent);
    }

    /**
     * Character data also ends the attribute phase, even when length is 0.
     */
    void validateText(final char[] ch, final int start,
                     final int length)
        throws SchemaValidatorException {

        checkAttributesComplete();

        currentContent.validateText(ch, start, length);
    }

    /**
     * A finished child is returned to the factory, and this complex type closes right after it.
     */
    void endChild(final ValidatorContext child)
        throws SchemaValidatorException {

        factory.release(child);
        close();
    }

    /**
     * Forwarded events also end the attribute phase before they reach currentContent.
     */
    void forwardStart(final String namespace, final String localname,
                                 final int attrChildren)
        throws SchemaValidatorException {

        checkAttributesComplete();
        currentContent.forwardStart(namespace, localname, attrChildren);
    }

    void forwardEnd(final int position, final int attrChildren)
        throws SchemaValidatorException {

        checkAttributesComplete();
        currentContent.forwardEnd(position, attrChildren);
    }

}
