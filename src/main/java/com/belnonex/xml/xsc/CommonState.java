/*
 * Base for the validator's per-node states, which sit on a stack held by the document state
 * (m_document) and share the schema corpus's flat node and name arrays. A state is set up through
 * one of the init variants, which link it to its parent, take the parent's document and mostly
 * push it onto that stack. finish later pops it and hands it to the parent's done. Subclasses
 * resolve incoming names with matchSubstance and getElementBroadly, and report problems through
 * reportValidatorError. That method reads m_document, so a state must be initialised before it
 * reports.
 */
package com.belnonex.xml.xsc;

import java.util.Map;

abstract class CommonState {
    /**
     * Written into m_state by each init, so a reused state carries no earlier acceptance value; -1
     * lies outside the IS_* codes 0 to 2.
     */
    private static final int COMMON_STATE_ABSENT = -1;


    static final int STATE_DOCUMENT              =  0;
    static final int STATE_ELEMENT               =  1;
    static final int STATE_ELEMENT_TAG           =  2;
    static final int STATE_ELEMENT_CONTENT       =  3;
    static final int STATE_NIL_CONTENT           =  4;
    static final int STATE_GROUP                 =  5;
    static final int STATE_SKIPPED_ELEMENT_WC    =  6;
    static final int STATE_SKIPPED_ELEMENT_IGNORED = 7;

    static final int IS_NOT_DONE                 =  0;
    static final int IS_ACCEPTED                 =  1;
    static final int IS_DONE                     =  2;

    protected static final String XMLSCHEMA_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";

    static final int LEVEL_UNSPECIFIED = -1;


    protected int               m_stateType;
    protected final SchemaCorpus m_schema;
    /**
     * Aliases of the corpus arrays. A node record at index i keeps its node type at i, and the
     * m_names indices of its local name at i+1 and of its namespace at i+2; later words such as
     * i+5 are read too.
     */
    protected final int []      m_nodes;
    protected final String []   m_names;

    protected final SchemaVMCache m_stateCache;
    /**
     * One map per schema position, keyed by namespace URI, holding an Integer that
     * getElementBroadly passes to getElemOfNamespace.
     */
    private final Map []      m_namespacePositions;

    protected int               m_schemaIndex;
    int                         m_nd;

    protected int               m_level;
    /**
     * For parent-linked states, the document's state count just before this state is pushed; the
     * root init uses 0.
     */
    protected int               m_stateLevel;

    protected CommonState       m_parent;
    protected SchemaVM          m_document;

    protected boolean           isOrphan;

    protected int               m_state;

    CommonState(int stateType, SchemaVMCache stateCache) {
        m_stateType      = stateType;
        m_stateCache     = stateCache;
        m_schema         = stateCache.getSchemaCorpus();
        m_nodes          = m_schema.m_nodes;
        m_names          = m_schema.m_names;
        m_namespacePositions = m_stateCache.getNamespacePositions();
    }

    CommonState(int nd, int stateType, SchemaVMCache stateCache) {
        m_stateType      = stateType;
        m_stateCache     = stateCache;
        m_schema         = stateCache.getSchemaCorpus();
        m_nodes          = m_schema.m_nodes;
        m_names          = m_schema.m_names;

        m_nd             = nd;
        m_schemaIndex    = m_schema.getSerialOfSchema(m_schema.getSchemaOfNode(m_nd));
        m_namespacePositions = m_stateCache.getNamespacePositions();
    }

    /**
     * Initialises a state with no parent and state level 0. The schema index comes from m_document
     * if one is already set, otherwise from the schema containing nd.
     */
    protected void init(int nd, int level) {
        m_parent          = null;

        init(nd, level, 0);
    }

    void init(int nd, int level, int stateLevel, CommonState parent, boolean isOrphan) throws SchemaValidatorException {
        m_parent = parent;
        // parent must be non-null and initialised, because the document is inherited from it
        // before the private init reads m_document.
        m_document       = m_parent.m_document;
        this.isOrphan       = isOrphan;

        init(nd, level, m_document.getStateCount());
        m_document.pushState(this);

    }

    private void init(int nd, int level, int stateLevel) {
        m_state        = COMMON_STATE_ABSENT;

        m_nd           = nd;
        m_level        = level;
        m_stateLevel   = stateLevel;
        // Nested states share the document's schema index rather than deriving it from their own
        // node.
        m_schemaIndex  = m_document!=null?m_document.m_schemaIndex : m_schema.getSerialOfSchema(m_schema.getSchemaOfNode(nd));
    }

    protected void init(int level, CommonState parent, boolean isOrphan) {
        init(level, parent, isOrphan, true);
    }

    /**
     * Same as init, but this state is not pushed onto the document stack.
     */
    protected void justInit(int level, CommonState parent, boolean isOrphan) {
        init(level, parent, isOrphan, false);
    }

    private void init(int level, CommonState parent, boolean isOrphan, boolean pushState) {
        m_parent    = parent;
        m_document     = m_parent.m_document;
        this.isOrphan  = isOrphan;

        m_state             = COMMON_STATE_ABSENT;

        m_level             = level;
        m_stateLevel        = m_document.getStateCount();

        if (pushState) {
            m_document.pushState(this);
        }
    }

    /**
     * Pops before calling the parent's done, so the parent sees the stack without this state.
     * ElementState.done calls finish in turn, so completion can cascade up more than one level.
     */
    protected void finish() throws SchemaValidatorException {
        m_document.popState();
        m_parent.done(this);
    }

    abstract int _getAcceptance();
    abstract int getNextParticles(SchemaStruct.IntBuffer buf);


    abstract int start(String uri, String localName, String xsitype, int level, NamespacePrefixMap prefixMap) throws SchemaValidatorException;
    abstract int start(int nd, int level, NamespacePrefixMap prefixMap) throws SchemaValidatorException;

    abstract void attrStart();
    abstract int  attr(String uri, String localName, String xsitype) throws SchemaValidatorException;
    abstract void attrEnd() throws SchemaValidatorException;

    abstract void chars(char[] ch, int offset, int length) throws SchemaValidatorException;

    abstract void done(CommonState state) throws SchemaValidatorException;

    abstract void end(String uri, String localName, int level) throws SchemaValidatorException;
    abstract void end(int nd, int level) throws SchemaValidatorException;

    /**
     * True only if every char in the range is tab, LF, CR or space; a zero-length range returns
     * true because the loop never runs.
     */
    protected static final boolean checkWhitespaces(char[] ch, int offset, int length) {
        for (int l = offset, le = offset + length; l < le; l++) {
            switch (ch[l]) {
                case '\t', '\n', '\r', ' ' -> {
                }
                default -> {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Without an error handler, non-fatal errors are dropped and fatal ones are thrown. With a
     * handler, exc first gets the document's schema and instance paths. If the handler throws, exc
     * itself is rethrown, with any different exception attached through setException. A fatal
     * error is thrown even when the handler returns normally.
     */
    protected final void reportValidatorError(SchemaValidatorException exc, boolean isFatal) throws SchemaValidatorException {
        SchemaValidatorErrorHandler handler;
        if ((handler = m_document.getErrorHandler()) != null) {
            exc.setContextSchemaPath(m_document.getSchemaPath());
            exc.setContextInstancePath(m_document.getInstancePath());
            try {
                if (isFatal) {
                    handler.fatalError(exc);
                } else {
                    handler.error(exc);
                }
            } catch (SchemaValidatorException wrappedExc) {
                if (wrappedExc!=exc) {
                    exc.setException(wrappedExc);
                }
                throw exc;
            }
        }
        if (isFatal) {
            throw exc;
        }
    }

    /**
     * Builds a label for messages: node type 514 gives Attribute"name" and 513 gives Element"name"
     * with no space, e.g. Element"order". Type 4 gives a group label picked by compositor 0, 1 or
     * 2; any other type or compositor yields the empty string.
     */
    protected String getName(int nd) {
        String name = "";

        switch (m_schema.getNodeType(nd)) {
            case 514:
                name = new StringBuffer().append("Attribute\"").append(m_schema.getNameOfAttr(nd)).append("\"").toString();
                break;
            case 513:
                name = new StringBuffer().append("Element\"").append(m_schema.getNameOfElem(nd)).append("\"").toString();
                break;
            case 4:
                switch (m_schema.getCompositorOfGroup(nd)) {
                    case 0:
                        name = "ALL-group";
                        break;
                    case 1:
                        name = "CHOICE-group";
                        break;
                    case 2:
                        name = "SEQUENCE-group";
                        break;
                }
                break;
        }
        return name;
    }

    /**
     * Tries each of the m_size particles listed from m_nodes[m_idx] in order, matching the
     * particle's term. The first match wins and its node is returned, or -1 if nothing matches.
     */
    protected int resolveSubstance(int m_size, int m_idx, int m_1st, String uri, String localName) {
        for (int l = 0; l < m_size; l++) {
            int idx;
            if ((idx=matchSubstance(m_schema.getTermOfParticle(m_nodes[m_idx + l]), m_1st, uri, localName)) != -1) {
                return idx;
            }
        }
        return -1;
    }

    protected final long resolveSubstanceComposite(int m_size, int m_idx, int m_1_embedded, int m_1st, String uri, String localName) {
        return resolveSubstanceComposite(m_size, m_idx, m_nodes, m_1_embedded, m_1st, uri, localName);
    }

    /**
     * Slots in int_array equal to -1 are skipped; otherwise word 5 of the referenced record is
     * matched as a term. A hit returns a composite id with m_nodes[m_1_embedded + l] in the upper
     * half and the matched node in the lower half; no hit returns -1.
     */
    protected final long resolveSubstanceComposite(int m_size, int m_idx, int [] int_array, int m_1_embedded, int m_1st, String uri, String localName) {
        for (int l = 0; l < m_size; l++) {
            int idx_1;
            if ((idx_1=int_array[m_idx + l]) != -1) {
                int idx_2;
                if ((idx_2=matchSubstance(m_nodes[idx_1 + 5], m_1st, uri, localName)) != -1) {
                    return createCompositeId(m_nodes[m_1_embedded + l], idx_2);
                }
            }
        }
        return -1;
    }

    /**
     * Returns the node satisfying term idx, or -1. m_1st is an already resolved element node, or
     * -1 to match by uri and localName, where null equals only null. An element term can also
     * match through substitution when it is global, and then the substituting element is returned,
     * not idx. Attribute terms never match when m_1st is given. Type 5 terms go through
     * matchWildcard, using m_1st's namespace when m_1st is set.
     */
    protected int matchSubstance(int idx, int m_1st, String uri, String localName) {
        int m_n = -1;

        switch (m_nodes[idx]) {
            case 513:
                if (m_1st == -1) {
                    String uri_1 = m_names[m_nodes[idx + 2]];

                    if (localName.equals(m_names[m_nodes[idx + 1]])&&
                               (((uri == null) && (uri_1 == null)) ||
                                (uri != null && uri.equals(uri_1)))) {
                        m_n = idx;
                    } else if (m_schema.isGlobalElement(idx)&&
                               m_schema.isSubstitutableElemByAnother(idx, getElementBroadly(uri, localName))) {
                        m_n = getElementBroadly(uri, localName);
                    }
                } else if (idx == m_1st) {
                    m_n = idx;
                } else if (m_schema.isGlobalElement(idx)&&
                           m_schema.isSubstitutableElemByAnother(idx, m_1st)) {
                    m_n = m_1st;
                }
                break;
            case 514:
                if (m_1st != -1) {
                    break;
                }
                String uri_1 = m_names[m_nodes[idx + 2]];

                if (localName.equals(m_names[m_nodes[idx + 1]])&&
                           (((uri == null) && (uri_1 == null)) ||
                            (uri != null && uri.equals(uri_1)))) {
                        m_n = idx;
                }
                break;
            case 5:
                if (m_1st != -1) {
                    uri = m_names[m_nodes[m_1st + 2]];
                }
                if (m_schema.matchWildcard(idx, uri)) {
                    m_n = idx;
                }
        }
        return m_n;
    }

    protected final int getElementBroadly(String uri, String localName) {
        return getElementBroadly(uri, localName, -1);
    }

    /**
     * m_size is a schema position, or -1 for none. Lookup tries that schema first. It then tries
     * the namespace map of that position, or of the last schema when m_size is -1, and finally
     * scans every schema from last to first except m_size. With three schemas and -1, map 2 is
     * tried, then schemas 2, 1 and 0.
     */
    protected final int getElementBroadly(String uri, String localName, int m_size) {
        int idx = -1;

        if (m_size >= 0) {
            if ((idx=m_schema.getElemOfSchema(m_schema.getSchema(m_size), uri, localName)) != -1) {
                return idx;
            }
        }
        int z = m_schema.getSchemaCount();

        {
            Integer st_image;
            if ((st_image=(Integer)m_namespacePositions[m_size != -1 ? m_size : z - 1].get(uri)) != null) {
                if ((idx=m_schema.getElemOfNamespace(st_image.intValue(), localName)) != -1) {
                    return idx;
                }
            }
        }
        {

            for (int l = z - 1; l >= 0; l--) {
                if (l != m_size) {
                    if ((idx=m_schema.getElemOfSchema(m_schema.getSchema(l), uri, localName)) != -1) {
                        return idx;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Parses the xsi:type string as a QName with the simple type validator, resolving its prefix
     * through nsp, then searches the schemas from last to first. A null name, a swallowed
     * validation failure or no match returns -1.
     */
    protected final int getType(String name, NamespacePrefixMap nsp) {
        if (name != null) {
            SimpleTypeValidator simpleTypeValidator = m_schema.getSimpleTypeValidator();
            try {
                int qnamesd = m_schema.getTypeOfSchema(m_schema.getSchema(), 19);
                SimpleTypeValidationInfo value_info;
                simpleTypeValidator.validate(name, qnamesd, value_info = new SimpleTypeValidationInfo(), nsp);
                QName qname = (QName)((AtomicTypedValue) value_info.getTypedValue()).getValue();

                int idx;
                for (int l = m_schema.getSchemaCount() - 1; l >= 0; l--) {
                    if ((idx=m_schema.getTypeOfSchema(m_schema.getSchema(l), qname.getNamespace(), qname.getLocalPart())) != -1) {
                        return idx;
                    }
                }
            }
            catch (SchemaValidatorException expected) {}
        }
        return -1;
    }

    protected final boolean isResolveUnexpectedAttributes() {
        return m_document.getResolveUnexpectedAttributes();
    }

    // upper 32 bits: index, lower 32 bits: node
    private static long createCompositeId(int idx_2_m_1, int idx_or_m_n) {
        return ((long)idx_2_m_1 << 32) + idx_or_m_n;
    }

    protected static final int getIndexOfCompositeId(long id) {
        return (int)(id >> 32);
    }

    protected static final int getNodeOfCompositeId(long id) {
        return (int)(id % (1l << 32));
    }
}
