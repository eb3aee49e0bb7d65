package com.belnonex.xml.xsc;

/**
 * The start tag of an element of one type: checks the attributes against the attribute uses and
 * the attribute wildcard of the type, handles xsi:nil, and then pushes the content state of the
 * type, which receives the children and the text. Text or children arriving before endAttributes
 * end the attributes first. When the content state ends, this state and its element end too.
 *
 * <p>Error codes: 106 text in empty or nil content, 111 a child element where none is allowed,
 * 130 an attribute the type does not allow, 131 a required attribute missing, 132 a fixed
 * attribute value not matched, 133 xsi:nil on an element that is not nillable.
 */
final class ElementTagState extends CommonState {

    private static final int TAG_STATE_ATTRIBUTES = 0;
    private static final int TAG_STATE_CONTENT = 1;

    private final SimpleTypeValidator m_validator;
    private NamespacePrefixMap m_namespacePrefixMap;
    private ElementContentState m_content;
    private boolean[] m_attrUsed;
    private boolean m_nil;

    ElementTagState(int type, int level, ElementState parent, boolean isOrphan) {
        super(type, STATE_ELEMENT_TAG, parent.m_stateCache);
        m_validator = m_schema.getSimpleTypeValidator();
        init(level, parent, isOrphan);
    }

    /**
     * Does not push: ElementState pushes this state on start.
     */
    protected void init(int level, CommonState parent, boolean isOrphan) {
        super.justInit(level, parent, isOrphan);
        m_state = TAG_STATE_ATTRIBUTES;
        m_content = null;
        m_nil = false;
        m_namespacePrefixMap = null;
        int n = getAttrUseCount();
        if (m_attrUsed == null || m_attrUsed.length < n)
            m_attrUsed = new boolean[n];
        for (int i = 0; i < n; i++)
            m_attrUsed[i] = false;
    }

    void setNamespacePrefixMap(NamespacePrefixMap nsp) {
        m_namespacePrefixMap = nsp;
    }

    private boolean isComplexType() {
        return m_schema.getNodeType(m_nd) == 258;
    }

    private int getAttrUseCount() {
        return isComplexType() ? m_schema.getAttrUseCountOfComplexType(m_nd) : 0;
    }

    private static boolean equalsSafe(String s1, String s2) {
        return s1 == s2 || (s1 != null && s1.equals(s2));
    }

    int _getAcceptance() {
        if (m_state == TAG_STATE_CONTENT && m_content != null)
            return m_content._getAcceptance();
        return 2;
    }

    int getNextParticles(SchemaStruct.IntBuffer buf) {
        if (m_state == TAG_STATE_CONTENT && m_content != null)
            return m_content.getNextParticles(buf);
        buf.append(-1);
        return 1;
    }

    /**
     * The element itself was started by ElementState; a start reaching this state is a child
     * element arriving before the content state was pushed.
     */
    int start(String uri, String localName, String xsitype, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        beginContent();
        if (m_content != null)
            return m_content.start(uri, localName, xsitype, level, nsp);
        reportUnexpectedChild(localName, uri);
        CommonState next = m_stateCache.createSkippedElementState(-1, level, this, true);
        return next.start(uri, localName, xsitype, level, nsp);
    }

    int start(int nd, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        beginContent();
        if (m_content != null)
            return m_content.start(nd, level, nsp);
        reportUnexpectedChild(m_names[m_nodes[nd + 1]], m_names[m_nodes[nd + 2]]);
        CommonState next = m_stateCache.createSkippedElementState(nd, level, this, true);
        return next.start(nd, level, nsp);
    }

    private void reportUnexpectedChild(String localName, String uri) throws SchemaValidatorException {
        if (m_document.isValidateStructure) {
            reportValidatorError(new SchemaValidatorException(111, new String[] {localName, uri}, m_schema, m_parent.m_nd), false);
        }
    }

    void attrStart() {
    }

    /**
     * Returns the attribute declaration the attribute was validated against, or -1.
     */
    int attr(String uri, String localName, String value) throws SchemaValidatorException {
        if (XMLSCHEMA_INSTANCE_URI.equals(uri)) {
            if ("nil".equals(localName)) {
                boolean nil = "true".equals(value != null ? value.trim() : null) || "1".equals(value != null ? value.trim() : null);
                if (nil) {
                    if (m_schema.isNillableElement(m_parent.m_nd)) {
                        m_nil = true;
                    } else if (m_document.isValidateStructure) {
                        reportValidatorError(new SchemaValidatorException(133, new String[] {m_schema.getNameOfElem(m_parent.m_nd), m_schema.getTargetNamespaceNameOfElem(m_parent.m_nd)}, m_schema, m_parent.m_nd), false);
                    }
                }
                return m_document.getXsiNilAttr();
            }
            // xsi:type, xsi:schemaLocation and xsi:noNamespaceSchemaLocation are always allowed.
            return -1;
        }
        int n = getAttrUseCount();
        for (int i = 0; i < n; i++) {
            int attrUse = m_schema.getAttrUseOfComplexType(m_nd, i);
            int attr = m_schema.getAttrOfAttrUse(attrUse);
            if (equalsSafe(localName, m_schema.getNameOfAttr(attr)) && equalsSafe(uri, m_schema.getTargetNamespaceNameOfAttr(attr))) {
                m_attrUsed[i] = true;
                String normalized = validateAttr(value, attr);
                if (normalized != null && m_schema.getConstraintOfAttrUse(attrUse) == 2) {
                    String fixed = m_schema.getConstraintLexicalValueOfAttrUse(attrUse);
                    if (fixed != null && !fixed.equals(normalized) && m_document.isValidateValues) {
                        reportValidatorError(new SchemaValidatorException(132, new String[] {localName, value, fixed}, m_schema, attr), false);
                    }
                }
                return attr;
            }
        }
        int wc = isComplexType() ? m_schema.getAttrWildcardOfComplexType(m_nd) : -1;
        if (wc != -1 && m_schema.matchWildcard(wc, uri)) {
            int processContents = m_schema.getProcessContentsOfWildcard(wc);
            if (processContents == 0)
                return -1;
            int attr = -1;
            for (int l = m_schema.getSchemaCount() - 1; l >= 0 && attr == -1; l--)
                attr = m_schema.getAttrOfSchema(m_schema.getSchema(l), uri, localName);
            if (attr != -1) {
                validateAttr(value, attr);
            } else if (processContents == 2 && !isResolveUnexpectedAttributes() && m_document.isValidateStructure) {
                reportValidatorError(new SchemaValidatorException(130, new String[] {localName, uri}, m_schema, m_nd), false);
            }
            return attr;
        }
        if (m_document.isValidateStructure && !isResolveUnexpectedAttributes()) {
            reportValidatorError(new SchemaValidatorException(130, new String[] {localName, uri}, m_schema, m_nd), false);
        }
        return -1;
    }

    /**
     * The normalized value, or null when it is not valid (reported) or values are not checked.
     */
    private String validateAttr(String value, int attr) throws SchemaValidatorException {
        int type = m_schema.getTypeOfAttr(attr);
        if (!m_document.isValidateValues || type == -1)
            return null;
        try {
            return m_validator.validate(value, type, null, m_namespacePrefixMap);
        } catch (SchemaValidatorException sve) {
            reportValidatorError(sve, false);
            return null;
        }
    }

    void attrEnd() throws SchemaValidatorException {
        beginContent();
    }

    /**
     * Ends the attributes once: reports the missing required attributes and pushes the content
     * state. Nil elements and types with empty content get no content state.
     */
    private void beginContent() throws SchemaValidatorException {
        if (m_state != TAG_STATE_ATTRIBUTES)
            return;
        m_state = TAG_STATE_CONTENT;
        int n = getAttrUseCount();
        for (int i = 0; i < n; i++) {
            int attrUse = m_schema.getAttrUseOfComplexType(m_nd, i);
            if (!m_attrUsed[i] && m_schema.isRequiredAttrUse(attrUse) && m_document.isValidateStructure) {
                int attr = m_schema.getAttrOfAttrUse(attrUse);
                reportValidatorError(new SchemaValidatorException(131, new String[] {m_schema.getNameOfAttr(attr), m_schema.getTargetNamespaceNameOfAttr(attr)}, m_schema, attr), false);
            }
        }
        if (!m_nil) {
            m_content = m_stateCache.createElementContentState(m_nd, m_level, this, isOrphan);
            if (m_content != null) {
                m_content.setNamespacePrefixMap(m_namespacePrefixMap);
                m_document.pushState(m_content);
            }
        }
    }

    void chars(char[] ch, int offset, int length) throws SchemaValidatorException {
        beginContent();
        if (m_content != null) {
            m_content.chars(ch, offset, length);
        } else if (m_document.isValidateStructure && !checkWhitespaces(ch, offset, length)) {
            reportValidatorError(new SchemaValidatorException(106, new String[] {new String(ch, offset, length)}, m_schema, m_nd), false);
        }
    }

    /**
     * The content state has ended, which ends the element.
     */
    void done(CommonState state) throws SchemaValidatorException {
        m_stateCache.pushBack(state);
        finish();
    }

    void end(String uri, String localName, int level) throws SchemaValidatorException {
        beginContent();
        if (m_content != null)
            m_content.end(uri, localName, level);
        else
            finish();
    }

    void end(int nd, int level) throws SchemaValidatorException {
        beginContent();
        if (m_content != null)
            m_content.end(nd, level);
        else
            finish();
    }
}
