/*
 * State for an element declaration that owns the ElementTagState for its effective type. init
 * pushes this state and creates the tag state. start pushes the tag state onto the document stack
 * and returns the element node, and acceptance and next particles are delegated to the tag state.
 * When the tag state finishes, done recycles it and finishes this element, which pops it and
 * notifies its parent.
 */
package com.belnonex.xml.xsc;

final class ElementState extends CommonState {

    private ElementTagState m_elementTagState;

    // throw SchemaValidatorException by init.
    ElementState(int nd, int level, int type, CommonState parent, boolean isOrphan) throws SchemaValidatorException {
        super(nd, STATE_ELEMENT, parent.m_stateCache);
        init(level, type, parent, isOrphan);

    }

    void init(int level, int type, CommonState parent, boolean isOrphan) throws SchemaValidatorException {
        super.init(level, parent, isOrphan);
        int m_n_type = m_schema.getTypeOfElem(m_nd);

        // A type of -1 falls back to the element's declared type.
        type = type != -1 ? type : m_n_type;
        // Bit 0x10 of word 5 of the element record produces a non-fatal error carrying the
        // element's name and target namespace.
        if (m_document.isValidateStructure&&
             (m_nodes[m_nd + 5] & 0x10) != 0) {
            reportValidatorError(new SchemaValidatorException(122, new String [] {m_schema.getNameOfElem(m_nd), m_schema.getTargetNamespaceNameOfElem(m_nd)}, m_schema, m_nd),
                                 false);
        }
        m_elementTagState = m_stateCache.createElementTagState(type, level, this, isOrphan);
    }

    int _getAcceptance() {
        return m_elementTagState._getAcceptance();
    }
    int getNextParticles(SchemaStruct.IntBuffer buf) {
        return m_elementTagState.getNextParticles(buf);
    }

    int start(String uri, String localName, String xsitype, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        m_elementTagState.setNamespacePrefixMap(nsp);
        // The tag state is pushed here, not when it is created, so it enters the stack only when
        // the element's start arrives.
        m_document.pushState(m_elementTagState);
        return m_nd;
    }
    int start(int nd, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        m_elementTagState.setNamespacePrefixMap(nsp);
        m_document.pushState(m_elementTagState);
        return m_nd;
    }

    void attrStart() {
    }

    int attr(String uri, String localName, String xsitype) throws SchemaValidatorException {
        return -1;
    }
    void attrEnd() throws SchemaValidatorException {
    }
    void chars(char[] ch, int offset, int length) throws SchemaValidatorException {
    }

    /**
     * Recycles the finished child before finishing this element, so the tag state's completion
     * also ends the element.
     */
    void done(CommonState state) throws SchemaValidatorException {
        m_stateCache.pushBack(state);
        end();
    }

    void end(String uri, String localName, int level) throws SchemaValidatorException {
        end();
    }

    void end(int nd, int level) throws SchemaValidatorException {
        end();
    }

    // may throw SchemaValidatorException from finish().
    private void end() throws SchemaValidatorException {
        finish();
    }
}
