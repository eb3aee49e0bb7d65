/*
 * Base for validators that check an XML event stream against a compiled schema corpus whose
 * declarations live in one flat int array (nodes) plus a name table (names). Validators form a
 * parent chain that shares a single SchemaVM. enter or startChild push a child on the VM's stack
 * and record the VM depth in counter, and finishChild pops it and passes it to the parent's
 * handleChild. Subclasses supply the event handlers. The protected helpers match element,
 * attribute and wildcard terms by name or by declaration node, look up declarations across all
 * schemas, and pack two ints into a long.
 */
package com.belnonex.xml.schemacorpus;

abstract class AbstractSchemaValidator {

    protected int index;

    protected final SchemaCorpus corpus;
    /**
     * Flat node store shared with the corpus; matchNode reads nodes[n] as the node kind,
     * nodes[n+1] as the local-name index and nodes[n+2] as the namespace index into names.
     */
    protected final int[] nodes;
    protected final String[] names;

    protected final SchemaVMCache vmCache;
    /**
     * Taken from the VM once one is attached, otherwise from the schema that owns node.
     */
    protected int schemaSerial;

    int node;

    protected int position;

    // tracks the VM's stack depth
    protected int counter;

    /**
     * Null for a validator started with start; otherwise the validator that receives this one
     * through handleChild.
     */
    protected AbstractSchemaValidator parent;

    /**
     * Copied from the parent in enter and setupNode, so every validator in one chain reports to
     * and pushes on the same VM.
     */
    protected SchemaVM vm;

    protected boolean ordered;

    /**
     * Reset to -1 whenever the validator is (re)started, so no earlier run leaks into the next
     * one.
     */
    protected int lastIndex;

    /**
     * Constructs a validator for the corpus of the given cache. No
     * validation state is initialised.
     */
    AbstractSchemaValidator(int index, SchemaVMCache vmCache) {
        // Leaves node and schemaSerial at 0; a later start or enter must set them before the
        // matching helpers are used.
        this.index    = index;
        this.vmCache = vmCache;
        this.corpus   = vmCache.getCorpus();
        nodes          = corpus.m_nodes;
        names          = corpus.m_names;
    }

    /**
     * Constructs a validator bound to the given schema node.
     */
    protected AbstractSchemaValidator(int node, int index, SchemaVMCache vmCache) {
        this.index       = index;
        this.vmCache    = vmCache;
        this.corpus      = vmCache.getCorpus();
        nodes             = corpus.m_nodes;
        names             = corpus.m_names;
        this.node       = node;
        // The serial comes from the schema owning the given node, because no VM is attached yet.
        schemaSerial      = corpus.getSerialOfSchema(corpus.getSchemaOfNode(this.node));
    }

    /**
     * Starts this validator as the root, without a parent.
     */
    protected void start(int node, int position) {
        // The root counts depth from 0; vm is not touched here, so setState takes the serial from
        // a VM left from an earlier run if one is set.
        this.parent  = null;
        setState(node, position, 0);
    }

    void enter(int node, int position, int counter, AbstractSchemaValidator parent, boolean ordered) throws SchemaValidatorException {
        
        this.parent = parent;
        // The VM must be taken from the parent before setState, which reads vm for the serial and
        // the depth.
        this.vm = parent.vm;
        this.ordered = ordered;
        // The depth is read before this validator is pushed, so counter holds the stack size below
        // it.
        setState(node, position, this.vm.getDepth());
        vm.pushValidator(this);
    }

    private void setState(int node, int position, int counter) {
        lastIndex = -1;
        this.node = node;
        this.position = position;
        this.counter = counter;
        this.schemaSerial = this.vm != null ? this.vm.schemaSerial : corpus.getSerialOfSchema(corpus.getSchemaOfNode(node));
    }

    /** Activates this validator as a child of the given parent and pushes it on the VM's stack.
     */
    protected void startChild(int position, AbstractSchemaValidator parent, boolean ordered) {
        // Unlike enter, this keeps the current node and schemaSerial and only rebinds the parent,
        // VM, order flag and position.
        setupNode(position, parent, ordered, true);
    }

    /**
     * Same set-up as startChild but without a push, so finishChild must not be called for a
     * validator started this way.
     */
    protected void startSilently(int position, AbstractSchemaValidator parent, boolean ordered) {
        setupNode(position, parent, ordered, false);
    }

    private void setupNode(int position, AbstractSchemaValidator parent, boolean ordered, boolean console) {
        this.parent = parent;
        this.vm     = parent.vm;
        this.ordered = ordered;
        lastIndex = -1;
        this.position = position;
        this.counter  = this.vm.getDepth();
        if (console)
            vm.pushValidator(this);
    }

    protected void finishChild() throws SchemaValidatorException {
        // Pops first and then reports to the parent; this assumes this validator is the one on
        // top, as enter or startChild left it.
        vm.popValidator();
        parent.handleChild(this);
    }

    abstract int feedBuffer(ValueStore.IntBuffer temp);

    abstract int getStatus();

    abstract int handleStartElement(String namespace, String prefix, String localName, int schemaSerial, NamespacePrefixMap nsInfo) throws SchemaValidatorException;

    abstract void handleStartAttribute(String namespace, String localName, int position) throws SchemaValidatorException;

    abstract int handleAttributeName(String namespace, String localName, String stringHandle) throws SchemaValidatorException;

    abstract void handleEndTag() throws SchemaValidatorException;

    abstract int handleAttribute(int node, int value, NamespacePrefixMap nsInfo) throws SchemaValidatorException;

    abstract void reset();

    abstract void handleCharacters(char[] ch, int begin, int length) throws SchemaValidatorException;

    abstract void handleChild(AbstractSchemaValidator childAPI) throws SchemaValidatorException;

    abstract void handleValueWithType(int value, int rule) throws SchemaValidatorException;

    // used in various places to check text content.
    protected final static boolean isWhitespaceOnly(char[] buffer, int start, int length) {
        // Accepts only space, tab, carriage return and line feed; a zero length returns true.
        for (int i = 0; i < length; i++) {
            switch (buffer[start + i]) {
                case 0x20:
                case 0x9:
                case 0xD:
                case 0xA:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    protected final void reportError(SchemaValidatorException x, boolean fatal) throws SchemaValidatorException {
        SchemaValidatorErrorHandler handler;
        // Without a handler, a non-fatal error is dropped and a fatal one is thrown at the end.
        if ((handler = vm.getErrorHandler()) != null) {
            x.setContextSchemaPath(vm.getElementPath());
            x.setContextInstancePath(vm.getAncestors());
            try {
                if (fatal) {
                    handler.fatalError(x);
                }
                else {
                    handler.error(x);
                }
            }
            catch (SchemaValidatorException swapped) {
                // If the handler throws, the original exception is rethrown with the handler's
                // exception attached, unless the handler rethrew the same object.
                if (swapped != x) {
                    x.setException(swapped);
                }
                throw x;
            }

        }
        // A fatal error is thrown even when the handler returns normally.
        if (fatal) {
            throw x;
        }
    }

    protected String describeNode(int node) {
        // Other node kinds, and unknown compositor values, give the empty string; names are quoted
        // with no space, as in Element"item".
        String text = "";
        switch (corpus.getNodeType(node)) {
            case 513: // element
                text = new StringBuffer().append("Element\"").append(corpus.getNameOfElem(node)).append("\"").toString();
                break;
            case 514: // attribute
                text = new StringBuffer().append("Attribute\"").append(corpus.getNameOfAttr(node)).append("\"").toString();
                break;
            case 4: // model group
                switch (corpus.getCompositorOfGroup(node)) {
                    case 0:
                        text = "ALL-group";
                        break;
                    case 1:
                        text = "CHOICE-group";
                        break;
                    case 2:
                        text = "SEQUENCE-group";
                        break;
                }
                break;
        }
        return text;
    }

    /**
     * Returns the first term matched among the terms of the given particles, or -1.
     */
    protected int findMatchingParticle(int cPacked,int index, int exclude, String namespace, String value) {
        // nodes[index..index+cPacked-1] hold particle nodes; the first term that matches wins, and
        // order decides between several candidates.
        for ( int ct=0; ct<cPacked; ct++ ){
            int match  = matchNode(corpus.getTermOfParticle(nodes[index+ct]), exclude, namespace, value);
            if ( match != -1 )
                return match;
        }
        return -1;
    }

    /**
     * Finds the first matching particle among the node list; the result packs the entry
     * from <em>termIndex</em> in the high and the matched term in the low 32 bits, or is -1.
     */
    protected final long findMatch(int cPacked,int start, int termIndex, int exclude, String namespace, String name) {
        return findMatchIn(cPacked, start, this.nodes, termIndex, exclude, namespace, name);
    }

    /**
     * Entries equal to -1 in in_vector are skipped. The packed high half comes from this.nodes at
     * indexOut+ct, the entry that runs parallel to the matched one.
     */
    protected final long findMatchIn(int cPacked, int start, int[] in_vector, int indexOut, int exclude, String namespace, String valu) {
        for ( int ct=0; ct<cPacked; ct++ ){
            int p;
            if ( (p = in_vector[start+ct]) != -1 ){
                // the term of the particle is stored at offset 5
                int match  = matchNode(this.nodes[p+5], exclude, namespace, valu);
                if ( match != -1 ){
                    // For example, an entry 7 and a matched term 42 give (7 << 32) + 42;
                    // getHighInt returns 7 and getLowInt returns 42.
                    return packLong(this.nodes[indexOut+ct], match);  // matched particle, matched term
                }
            }
        }
        return -1;
    }

    // an exclude of -1 matches by name; otherwise the given declaration node is matched
    protected int matchNode(int node, int exclude, String ns, String localn) {

        int match = -1;
        switch (nodes[node]) {
            case 5: // wildcard
                if (exclude != -1) {
                    // match against the namespace of the given declaration
                    ns = this.names[this.nodes[exclude+2]];
                }
                // With a declaration given, the wildcard is tested against that declaration's
                // namespace rather than ns.
                if (corpus.matchWildcard(node, ns))
                    match = node;
                break;
            case 513: // element
                if (exclude != -1) {
                    // With a declaration given, the result is that declaration when it is the term
                    // itself, or when it may substitute for this global element.
                    if (node == exclude) {
                        match = node;
                        break;
                    }
                    if (corpus.isGlobalElement(node)) {
                        if (corpus.isSubstitutableElemByAnother(node, exclude)) {
                            match = exclude;
                            break;
                        }
                    }
                }
                else {
                    // names at offset 2 (namespace) and 1 (local name)
                    String ns2 = this.names[this.nodes[node+2]];
                    // Namespaces are equal when both are null or equal strings; a null ns never
                    // matches a non-null one.
                    if ( localn.equals( this.names[this.nodes[node+1]] ) &&
                        (ns == null && ns2 == null || (ns != null && ns.equals(ns2)))) {
                        match = node;
                        break;
                    }
                    else {
                        if (corpus.isGlobalElement(node)) {
                            // When the name differs, the declaration with the instance name is
                            // looked up in all schemas and returned if it can stand in for this
                            // global element.
                            int deref = findElementDecl(ns, localn);
                            if (corpus.isSubstitutableElemByAnother(node, deref)) {
                                match = deref;
                            }
                        }
                    }

                }
                break;
            case 514: // attribute
                // Attributes are matched only by name; a non -1 exclude never matches an
                // attribute.
                if (exclude == -1) {
                    String ns2 = this.names[this.nodes[node+2]];
                    if ( localn.equals( this.names[this.nodes[node+1]] ) &&
                        (ns == null && ns2 == null || (ns != null && ns.equals(ns2)))) {
                        match = node;
                        break;
                    }
                    break;
                }
        }
        return match;
    }

    protected final int findElementDecl(String ns, String localn) {
        return findElementInSchemas(ns, localn, -1);
    }

    // looks in the schema with the given serial first, then in all others from the last one
    protected final int findElementInSchemas(String ns, String localn, int serial) {
        // A negative serial skips the preferred schema. The loop then runs from the highest serial
        // down, so on duplicate names a later schema wins over an earlier one. The serial already
        // tried is not searched twice.
        int declA = -1;
        if (serial >= 0) {
            int node = corpus.getSchema(serial);
            if ((declA = corpus.getElemOfSchema(node, ns, localn)) != -1) {
                return declA;
            }
        }
        for (int i = corpus.getSchemaCount() - 1; i >= 0; i--) {
            if (i != serial) {
                int node = corpus.getSchema(i);
                if ((declA = corpus.getElemOfSchema(node, ns, localn)) != -1) {
                    return declA;
                }
            }
        }
        return -1;
    }

    /* Resolves a QName string to the type it names in any schema of the corpus, or -1
     * if the string is not a valid QName or no such type exists.
     */
    protected final int findQNameType(String qnameA, NamespacePrefixMap namespaces) {
        if (qnameA != null) {
            // The string is first checked as a QName, with prefixes resolved through namespaces,
            // against type number 19 of the corpus's schema. VanillaSchema uses the same number
            // for QNAME_TYPE.
            SimpleTypeValidator scv = corpus.getSimpleTypeValidator();
            int qName = corpus.getTypeOfSchema(corpus.getSchema(), 19);
            SimpleTypeValidationInfo schemaInfo = new SimpleTypeValidationInfo();
            try {
                scv.validate(qnameA, qName, schemaInfo, namespaces);
            }
            catch (SchemaValidatorException x) {
                // An invalid QName, including one with an unbound prefix, gives -1 rather than an
                // error.
                return -1;
            }
            AtomicTypedValue datatypedValue =
                 (AtomicTypedValue) schemaInfo.getTypedValue();
            QName q = (QName) datatypedValue.getValue();
            // Search order is from the last schema to the first, as in findElementInSchemas.
            for (int i = corpus.getSchemaCount() - 1; i >= 0; i--) {
                int node = corpus.getSchema(i);
                int matched =
                    corpus.getTypeOfSchema(node, q.getNamespace(), q.getLocalPart());
                if (matched != -1) {
                    return matched;
                }
            }
        }
        return -1;
    }

    protected final boolean hasPendingContent() {
        return vm.isInProgress();
    }

    private static long packLong(int high, int low) {
        return (((long) high) << 32) + ((long) low);
    }

    protected final static int getHighInt(long value) {
        return (int) (value >> 32);
    }

    protected final static int getLowInt(long value) {
        return (int) (value % 0x100000000L);
    }

}
