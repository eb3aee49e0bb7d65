/*
 * Validates one XML document whose root should be a given schema element, or an element that may
 * substitute for it. It receives start, attribute, text and end events and forwards each one to
 * the state on top of a stack of CommonState objects, with the document itself at the bottom. Text
 * is buffered and handed over in a single chars call just before the next start tag, end tag or
 * document end. Each start tag pushes a namespace prefix map derived from its parent's, and each
 * end tag pops it; maps bound directly on the empty base map are shared through a bounded cache.
 * Acceptance is found by walking from the current state up to the nearest element state.
 */
package com.belnonex.xml.xsc;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Acts as the bottom state of its own stack, so the rules in its start, chars and end methods
 * apply only outside the root element.
 */
public final class SchemaVM extends CommonState {

    /**
     * Values held in m_state: CREATED after reset, DEPLETE once startDocument runs, COMPLETED when
     * done is called, and END when endDocument follows completion; _getAcceptance maps the first
     * two to 0 and the last two to 2.
     */
    private static final int DOCUMENT_STATE_CREATED = 0;

    private static final int DOCUMENT_STATE_DEPLETE = 1;

    private static final int DOCUMENT_STATE_COMPLETED = 3;

    private static final int DOCUMENT_STATE_END = 4;

    /**
     * Schema node the document root is checked against; it also picks the schema used by init and
     * is the error location for root mismatches.
     */
    private final int m_elem;

    /**
     * Namespace node for the XML Schema instance namespace within the root element's schema; it
     * and the nil attribute below are fixed at construction.
     */
    private final int m_xsins;

    private final int m_xsi_nil;

    /**
     * The structure flag gates the root mismatch and stray text errors reported here; init sets
     * all three flags to true.
     */
    boolean isValidateStructure;

    boolean isValidateSubTree;

    boolean isValidateValues;

    /**
     * Defaults to false after init and is exposed through getResolveUnexpectedAttributes.
     */
    private boolean m_resolveUnexpectedAttributes;

    protected SchemaValidatorErrorHandler m_errorHandler;

    /**
     * Mirrors the top of m_states; pushState and popState keep the two in step, and every event is
     * routed to it.
     */
    private CommonState m_currentState;

    /**
     * Depth of open elements: 0 outside any element, raised before a start is delivered and
     * lowered after the matching end, so the root element is delivered at level 1.
     */
    private int m_currentLevel;

    private final Stack m_states = new Stack();

    private final int TEXTBUF_SZ = 256;

    /**
     * Pending character data not yet delivered, of which the first m_textLen chars are valid; the
     * buffer grows by doubling and is not shrunk by reset.
     */
    private char[] m_textBuf = new char[TEXTBUF_SZ];

    private int m_textLen;

    private final NamespacePrefixMapTable m_namespacePrefixMapTable = new NamespacePrefixMapTable();

    /**
     * One map per open element above the empty base map pushed by reset, so the top is the scope
     * of the current element.
     */
    private final Stack m_namespacePrefixMapStack = new Stack();

    /**
     * Maps declaration arrays to the map bind produced for them; entries are only made when the
     * parent map is empty, so the array alone decides the result.
     */
    private final Map m_namespacePrefixMapCache = new HashMap();

    /**
     * Entry limit for the prefix map cache; 0 disables caching, and reaching the limit empties the
     * whole cache rather than evicting single entries.
     */
    private int m_maxCacheSize = 100;

    /**
     * Resolves the XSI namespace and nil attribute once from the root element's schema, then
     * registers itself as its own document before init.
     */
    SchemaVM(int elem,
            SchemaVMCache cache) {
        super(0,
                cache);
        m_elem = elem;
        m_xsins = m_schema.getNamespaceOfSchema(m_schema.getSchemaOfNode(m_elem),
                                                "http://www.w3.org/2001/XMLSchema-instance");
        m_xsi_nil = m_schema.getAttrOfNamespace(m_xsins,
                                                "nil");
        m_document = this;
        init();
    }

    /**
     * Restores every setting to its default and drops the error handler, then resets the event
     * state; SchemaVMCache calls this when it hands out an existing instance again, so settings
     * from an earlier use do not carry over.
     */
    void init() {
        super.init(m_schema.getSchemaOfNode(m_elem),
                   0);
        isValidateStructure = true;
        isValidateSubTree = true;
        isValidateValues = true;
        m_resolveUnexpectedAttributes = false;
        m_errorHandler = null;
        reset();
    }

    private void clear() {
        m_states.clear();
        m_namespacePrefixMapTable.clear();
        m_namespacePrefixMapStack.clear();
    }

    /**
     * Returns to the pre-document state: empty stacks, this object as the only state, level 0, the
     * empty prefix map as base and no pending text; settings and error handler survive, unlike
     * with init.
     */
    public void reset() {
        clear();
        m_state = DOCUMENT_STATE_CREATED;
        m_currentState = null;
        pushState(this);
        m_currentLevel = 0;
        m_namespacePrefixMapStack.push(m_namespacePrefixMapTable.getEmptyNamespacePrefixMap());
        m_textLen = 0;
    }

    public void setValidatingStructure(boolean f) {
        isValidateStructure = f;
    }

    public void setValidatingSubtree(boolean f) {
        isValidateSubTree = f;
    }

    void setValidatingValues(boolean f) {
        isValidateValues = f;
    }

    void setResolveUnexpectedAttributes(boolean f) {
        m_resolveUnexpectedAttributes = f;
    }

    /**
     * Negative sizes are clamped to 0, which turns caching off; existing entries are kept but not
     * consulted while it is off.
     */
    public void setMaxNamespacePrefixMapCacheSize(int sz) {
        m_maxCacheSize = sz > 0 ? sz : 0;
    }

    /**
     * reset comes first, so calling startDocument again on the same instance discards any
     * unfinished earlier document.
     */
    public void startDocument() {
        reset();
        m_state = DOCUMENT_STATE_DEPLETE;
    }

    /**
     * Combines the acceptances, each 0, 1 or 2, of states from the current one up to and including
     * the nearest element state: any 0 ends the walk with 0, any 1 gives 1, and 2 holds only while
     * every state so far reported 2; for example content 2, tag 1, element 2 yields 2, then 1,
     * then 1.
     */
    public int getAcceptance() {
        // For a current state of type 0 the document's own acceptance is returned without walking.
        if (m_currentState.m_stateType == 0) {
            return _getAcceptance();
        }
        int acceptance = 2;
        CommonState state = m_currentState;
        while (acceptance != 0) {
            switch (state._getAcceptance()) {
            case 0:
            {
                acceptance = 0;
                break;
            }
            case 1:
            {
                acceptance = 1;
                break;
            }
            case 2:
            {
                // Once a 1 has been seen, a later 2 cannot raise the result back to 2.
                acceptance = acceptance == 2
                             ? 2
                             : 1;
                break;
            }
            default:
                break;
            }
            // stop at the nearest element state
            if (state.m_stateType == 1) {
                return acceptance;
            }
            state = state.m_parent;
        }
        return acceptance;
    }

    /**
     * Walks parents from the current state to the nearest element state and returns its schema
     * node, or -1 when no element state is found.
     */
    public int getCurrentElement() {
        int elem = -1;
        CommonState state = m_currentState;
        while (state != null && state.m_stateType != 1) {
            state = state.m_parent;
        }
        if (state != null) {
            elem = state.m_nd;
        }
        return elem;
    }

    /**
     * Delegates to the current state; at document level getNextParticles yields 0 and adds
     * nothing.
     */
    public int getNextSubstanceParticles(SchemaStruct.IntBuffer particles) {
        return m_currentState.getNextParticles(particles);
    }

    public int startElement(String uri,
            String localName,
            String qname) throws SchemaValidatorException {
        return startElement(uri, localName, qname, null);
    }

    /**
     * Declarations come as a flat array of prefix and namespace name pairs, so the count defaults
     * to half the array length; 6 entries give 3 declarations.
     */
    public int startElement(String uri,
            String localName,
            String qname,
            String[] prefixesAndNamespaceNames) throws SchemaValidatorException {
        return startElement(uri,
                            localName,
                            qname,
                            prefixesAndNamespaceNames,
                            (prefixesAndNamespaceNames != null) ? (prefixesAndNamespaceNames.length >> 1) : 0);
    }

    public int startElement(String uri,
            String localName,
            String qname,
            String[] prefixesAndNamespaceNames,
            int namespaceCount) throws SchemaValidatorException {
        // Text gathered before this tag belongs to the enclosing element and must be delivered
        // before the new element's state is created.
        if (m_textLen > 0) {
            do_characters();
        }
        // The level is raised before start so that the new state receives its own depth.
        m_currentLevel++;
        // A null array forces a count of 0 here whatever namespaceCount says, so bind sees no
        // declarations.
        return m_currentState.start(uri,
                                    localName,
                                    qname,
                                    m_currentLevel,
                                    pushNamespacePrefixMap(prefixesAndNamespaceNames,
                                                           (prefixesAndNamespaceNames != null) ? namespaceCount : 0));
    }

    public int startElement(int elem) throws SchemaValidatorException {
        return startElement(elem, null);
    }

    public int startElement(int elem,
            String[] prefixesAndNamespaceNames) throws SchemaValidatorException {
        return startElement(elem,
                            prefixesAndNamespaceNames,
                            (prefixesAndNamespaceNames != null) ? (prefixesAndNamespaceNames.length >> 1) : 0);
    }

    public int startElement(int elem,
            String[] prefixesAndNamespaceNames,
            int namespaceCount) throws SchemaValidatorException {
        if (m_textLen > 0) {
            do_characters();
        }
        m_currentLevel++;
        // The state receives the schema node rather than names; namespaceCount is passed on as
        // given.
        return m_currentState.start(elem,
                                    m_currentLevel,
                                    pushNamespacePrefixMap(prefixesAndNamespaceNames,
                                                           namespaceCount));
    }

    /**
     * Attribute events are forwarded unchanged to whatever state is current.
     */
    public void startAttributes() {
        m_currentState.attrStart();
    }

    public void attribute(String uri,
            String localName,
            String value) throws SchemaValidatorException {
        m_currentState.attr(uri,
                            localName,
                            value);
    }

    public void endAttributes() throws SchemaValidatorException {
        m_currentState.attrEnd();
    }

    /**
     * Appends to the pending buffer instead of validating at once, so text split over several
     * calls is checked as one run; null and empty strings are ignored.
     */
    public void characters(String text) {
        int length;
        if (text != null && (length = text.length()) > 0) {
            ensureTextLength(length);
            for (int i = 0; i < length; i++) {
                m_textBuf[m_textLen++] = text.charAt(i);
            }
        }
    }

    public void characters(char[] ch,
            int start,
            int length) {
        // Only positive lengths are copied, and start plus length must lie within ch.
        if (length > 0) {
            ensureTextLength(length);
            for (int i = 0; i < length; i++) {
                m_textBuf[m_textLen++] = ch[start + i];
            }
        }
    }

    public void endElement(String uri,
            String localName) throws SchemaValidatorException {
        // Pending text is delivered to the closing element before its end handling.
        if (m_textLen > 0) {
            do_characters();
        }
        // end runs before the prefix map is popped, so the element's own declarations are still in
        // scope while it closes.
        m_currentState.end(uri,
                           localName,
                           m_currentLevel);
        m_namespacePrefixMapStack.pop();
        m_currentLevel--;
    }

    public void endElement(int elem) throws SchemaValidatorException {
        if (m_textLen > 0) {
            do_characters();
        }
        m_currentState.end(elem,
                           m_currentLevel);
        m_namespacePrefixMapStack.pop();
        m_currentLevel--;
    }

    /**
     * Moves to END only when the root element completed; otherwise m_state is left as it was, and
     * _getAcceptance still gives 0.
     */
    public void endDocument() throws SchemaValidatorException {
        if (m_textLen > 0) {
            do_characters();
        }
        if (m_state == DOCUMENT_STATE_COMPLETED) {
            m_state = DOCUMENT_STATE_END;
        }
    }

    SchemaValidatorErrorHandler getErrorHandler() {
        return m_errorHandler;
    }

    public void setErrorHandler(SchemaValidatorErrorHandler errorHandler) {
        m_errorHandler = errorHandler;
    }

    int getXsiNamespace() {
        return m_xsins;
    }

    int getXsiNilAttr() {
        return m_xsi_nil;
    }

    int getRootElem() {
        return m_elem;
    }

    SchemaCorpus getSchemaCorpus() {
        return m_schema;
    }

    final boolean getResolveUnexpectedAttributes() {
        return m_resolveUnexpectedAttributes;
    }

    final SchemaVMCache getStateCache() {
        return m_stateCache;
    }

    /**
     * finally clears the buffer even when chars throws, so the same text is never delivered twice.
     */
    private void do_characters() throws SchemaValidatorException {
        try {
            m_currentState.chars(m_textBuf,
                                 0,
                                 m_textLen);
        } finally {
            m_textLen = 0;
        }
    }

    /**
     * Derives the current element's prefix map from its parent's through bind and pushes it; when
     * isCacheAvailable holds, the result depends on the array alone, so it is looked up by array
     * contents and stored for later elements with identical declarations.
     */
    private NamespacePrefixMap pushNamespacePrefixMap(String[] prefixesAndNamespaceNames,
            int namespaceCount) {
        NamespacePrefixMapEx orig = (NamespacePrefixMapEx) m_namespacePrefixMapStack.peek();
        boolean isCacheAvailable = isCacheAvailable(orig,
                                                    prefixesAndNamespaceNames,
                                                    namespaceCount);
        StringArrayWrapper wrapper = null;
        NamespacePrefixMapEx newone = null;
        if (isCacheAvailable) {
            wrapper = new StringArrayWrapper(prefixesAndNamespaceNames);
            newone = (NamespacePrefixMapEx) m_namespacePrefixMapCache.get(wrapper);
        }
        if (newone == null) {
            newone = (NamespacePrefixMapEx) orig.bind(prefixesAndNamespaceNames,
                                                      namespaceCount);
            if (isCacheAvailable) {
                // A full cache is emptied all at once; with the default limit of 100, the 101st
                // distinct array triggers a clear before it is stored.
                if (m_namespacePrefixMapCache.size() >= m_maxCacheSize) {
                    m_namespacePrefixMapCache.clear();
                }
                m_namespacePrefixMapCache.put(wrapper,
                                              newone);
            }
        }
        // Pushed on both hit and miss, keeping exactly one map per open element for endElement to
        // pop.
        m_namespacePrefixMapStack.push(newone);
        return newone;
    }

    /**
     * Caching applies only when it is enabled, the parent is the table's plain map with no
     * bindings and no default namespace, and the array holds exactly namespaceCount pairs (4
     * entries with a count of 2), so the cache key, which is the whole array, matches what bind
     * used.
     */
    private boolean isCacheAvailable(NamespacePrefixMapEx orig,
            String[] prefixesAndNamespaceNames,
            int namespaceCount) {
        if (m_maxCacheSize > 0) {
            if (orig instanceof NamespacePrefixMapTable.NamespacePrefixMapImpl) {
                if (((prefixesAndNamespaceNames != null) && (((NamespacePrefixMapTable.NamespacePrefixMapImpl) orig).getSize() == 0)) && orig.getDefaultNamespace() == null) {
                    if (prefixesAndNamespaceNames.length == (namespaceCount * 2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Nothing is acceptable at document level until the root element completes; after that the
     * document accepts.
     */
    int _getAcceptance() {
        switch (m_state) {
        case DOCUMENT_STATE_CREATED:
        {
            return 0;
        }
        case DOCUMENT_STATE_DEPLETE:
        {
            return 0;
        }
        case DOCUMENT_STATE_COMPLETED:
        case DOCUMENT_STATE_END:
        {
            return 2;
        }
        default:
        {
            return 0;
        }
        }
    }

    /**
     * The document state offers no next particles and leaves the buffer untouched.
     */
    final int getNextParticles(SchemaStruct.IntBuffer particles) {
        return 0;
    }

    /**
     * Chooses the state for the root element. It takes the expected element itself when the names
     * match, or a substitute when the expected element is global and the found element may replace
     * it; otherwise it reports the mismatch and uses a skipped state. The chosen state then
     * receives the same start event.
     */
    int start(String uri,
            String localName,
            String qname,
            int level,
            NamespacePrefixMap namespacePrefixMap) throws SchemaValidatorException {
        // element node: +2 holds the namespace name index, +1 the local name index
        String ns = m_names[m_nodes[m_elem + 2]];
        String ln = m_names[m_nodes[m_elem + 1]];
        int type;
        // The type is derived from qname under the current prefix map and handed to the new
        // element state.
        if ((type = getType(qname,
                            namespacePrefixMap)) == -1) {
        }
        CommonState next = null;
        int es = -1;
        // A null uri matches only an expected element without a namespace; an empty string is
        // compared as an ordinary name.
        boolean isUriEmpty = (uri == null);
        if (localName.equals(ln) && ((isUriEmpty && (ns == null)) || ((!isUriEmpty && uri.equals(ns))))) {
            es = m_elem;
            next = m_stateCache.createElementState(es,
                                                   level,
                                                   type,
                                                   this,
                                                   false);
        } else if (SchemaCorpus._isGlobalElement(m_elem,
                                                 m_nodes)) {
            // es stays a real node even when substitution is refused, so the skipped state below
            // is then started by node rather than by names.
            es = getElementBroadly(uri,
                                   localName);
            if (m_schema.isSubstitutableElemByAnother(m_elem,
                                                      es)) {
                next = m_stateCache.createElementState(es,
                                                       level,
                                                       type,
                                                       this,
                                                       false);
            }
        }
        if (next == null) {
            if (isValidateStructure) {
                // root element does not match
                reportValidatorError(new SchemaValidatorException(111,
                                                                  new String[] {
                                                                  localName,
                                                                  uri
                },
                                                                  m_schema,
                                                                  m_elem),
                                     false);
            }
            // A skipped state lets the rest of the document be consumed after a root mismatch; es
            // is -1 here when the names differed and the expected element is not global.
            next = m_stateCache.createSkippedElementState(es,
                                                          level,
                                                          this,
                                                          true);
        }
        // Starts by node when an element was resolved, and by names otherwise.
        return (es != -1) ? next.start(es,
                                       level,
                                       namespacePrefixMap)
                          : next.start(uri,
                                       localName,
                                       qname,
                                       level,
                                       namespacePrefixMap);
    }

    /**
     * Accepts the expected node or one that may substitute for it; no type is derived on this
     * path, so -1 is passed.
     */
    int start(int elem,
            int level,
            NamespacePrefixMap namespacePrefixMap) throws SchemaValidatorException {
        CommonState next;
        if (elem != m_elem && !m_schema.isSubstitutableElemByAnother(m_elem,
                                                                     elem)) {
            String uri = m_names[m_nodes[elem + 2]];
            String localName = m_names[m_nodes[elem + 1]];
            if (isValidateStructure) {
                // root element does not match
                reportValidatorError(new SchemaValidatorException(111,
                                                                  new String[] {
                                                                  localName,
                                                                  uri
                },
                                                                  m_schema,
                                                                  m_elem),
                                     false);
            }
            next = m_stateCache.createSkippedElementState(elem,
                                                          level,
                                                          this,
                                                          true);
        } else {
            next = m_stateCache.createElementState(elem,
                                                   level,
                                                   -1,
                                                   this,
                                                   false);
        }
        return next.start(elem,
                          level,
                          namespacePrefixMap);
    }

    void attrStart() {
        m_currentState.attrStart();
    }

    int attr(String uri,
            String localName,
            String value) throws SchemaValidatorException {
        return m_currentState.attr(uri,
                                   localName,
                                   value);
    }

    void attrEnd() throws SchemaValidatorException {
        m_currentState.attrEnd();
    }

    void chars(char[] ch,
            int start,
            int length) throws SchemaValidatorException {
        // only whitespace is allowed outside the root element
        if (isValidateStructure && length > 0 && !checkWhitespaces(ch,
                                                                   start,
                                                                   length)) {
            // The offending text is reported with location -1, since it lies outside every
            // element.
            reportValidatorError(new SchemaValidatorException(105,
                                                              new String[] {
                                                              new String(ch,
                                                                         start,
                                                                         length)
            },
                                                              m_schema,
                                                              -1),
                                 false);
        }
    }

    /**
     * Takes a finished child state: an orphan reports error 120 naming the expected element, then
     * the document is marked completed and the state goes back to the cache for reuse.
     */
    void done(CommonState state) throws SchemaValidatorException {
        if (state.isOrphan) {
            String uri = m_schema.getTargetNamespaceNameOfElem(m_elem);
            String localName = m_schema.getNameOfElem(m_elem);
            reportValidatorError(new SchemaValidatorException(120,
                                                              new String[] {
                                                              localName,
                                                              uri
                },
                                                              m_schema,
                                                              m_elem),
                                 false);
        }
        m_state = DOCUMENT_STATE_COMPLETED;
        m_stateCache.pushBack(state);
    }

    /**
     * An end tag that reaches the document state has no open element to close; it is reported as
     * error 1101 with true as the second argument, unlike the other reports here.
     */
    void end(String uri,
            String name,
            int level) throws SchemaValidatorException {
        reportValidatorError(new SchemaValidatorException(1101,
                                                          new String[] {
                                                          name,
                                                          uri
        },
                                                          m_schema,
                                                          -1),
                             true);
    }

    /**
     * Looks the namespace and local names up from the node and reports the same way.
     */
    void end(int elem,
            int level) throws SchemaValidatorException {
        end(m_names[m_nodes[elem + 2]],
            m_names[m_nodes[elem + 1]],
            level);
    }

    /**
     * Keeps m_currentState equal to the stack top; each push is expected to be matched by a
     * popState.
     */
    void pushState(CommonState state) {
        m_states.push(state);
        m_currentState = state;
    }

    /**
     * Returns the new top; popping the document state pushed by reset would empty the stack, and
     * peek then throws EmptyStackException.
     */
    CommonState popState() {
        m_states.pop();
        m_currentState = (CommonState)m_states.peek();
        return m_currentState;
    }

    CommonState peekState() {
        return m_currentState;
    }

    int getStateCount() {
        return m_states.size();
    }

    /**
     * Schema nodes of every state above the document, bottom first; a stack of document, element
     * state and tag state yields two entries.
     */
    int[] getSchemaPath() {
        int size;
        int[] path = new int[size = m_states.size() - 1];
        for (int i = 0; i < size; i++) {
            path[i] = ((CommonState)m_states.get(i + 1)).m_nd;
        }
        return path;
    }

    /**
     * Instance paths are not tracked here; an empty array is returned.
     */
    int[] getInstancePath() {
        return new int[0];
    }

    /**
     * Doubles the capacity until the pending text plus the addition fits: with 256 slots, 250 used
     * and 300 added, 550 are needed, so 512 is passed over and 1024 allocated; only the used part
     * is copied.
     */
    private void ensureTextLength(int addtion) {
        if (m_textLen + addtion > m_textBuf.length) {
            int capasity = m_textBuf.length;
            while (m_textLen + addtion > capasity) {
                capasity *= 2;
            }
            char[] newBuf = new char[capasity];
            System.arraycopy(m_textBuf,
                             0,
                             newBuf,
                             0,
                             m_textLen);
            m_textBuf = newBuf;
        }
    }

    /**
     * Hash map key that compares declaration arrays by content and order; it keeps the caller's
     * array itself, and every element must be non-null for hashing and comparing to work.
     */
    private static class StringArrayWrapper {

        private String[] m_strs;

        private int m_hashCode = 0;

        private boolean m_hashCodeOk = false;

        public StringArrayWrapper(String[] strs) {
            m_strs = strs;
        }

        /**
         * The hash is computed once and then reused: 31 plus the weighted sum, so ["a","b"] gives
         * 31 + 97*1 + 98*2 = 324.
         */
        public int hashCode() {
            if (m_hashCodeOk) {
                return m_hashCode;
            } else {
                final int prime = 31;
                int result = 1;
                result = prime * result + hashCode(m_strs);
                m_hashCode = result;
                m_hashCodeOk = true;
                return result;
            }
        }

        /**
         * Equal when the other wrapper's array has the same length and equal strings at the same
         * positions.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            StringArrayWrapper another = (StringArrayWrapper) obj;
            if (!equals(m_strs,
                        another.m_strs)) {
                return false;
            }
            return true;
        }

        /**
         * Weights each string's hash by its 1-based position, so reordering usually changes the
         * sum; int overflow simply wraps.
         */
        private int hashCode(String[] strs) {
            int hc = 0;
            int sz = strs.length;
            for (int i = 0; i < sz; i++) {
                hc += strs[i].hashCode() * (i + 1);
            }
            return hc;
        }

        private boolean equals(String[] strs1,
                String[] strs2) {
            if (strs1.length != strs2.length) {
                return false;
            } else {
                final int size = strs1.length;
                for (int i = 0; i < size; i++) {
                    if (!strs1[i].equals(strs2[i])) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
