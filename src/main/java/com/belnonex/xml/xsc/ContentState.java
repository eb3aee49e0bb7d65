/*
 * Adapts CommonState for content states. Both start forms funnel into one start(nd, uri,
 * localName, ...) with nd -1 when matching by name, and attribute callbacks do nothing. Both end
 * forms call end(), and finished children are returned to the state cache.
 */
package com.belnonex.xml.xsc;

abstract class ContentState extends CommonState {

    protected ContentState(int nd, int stateType, ElementTagState parent) {
        super(nd, stateType, parent.m_stateCache);
    }

    final int start(String uri, String localname, String xsitype, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        return start(-1, uri, localname, xsitype, level, nsp);
    }

    final int start(int nd, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // Takes the namespace from word 2 and the local name from word 1 of the node record; a
        // resolved node carries no xsi:type.
        return start(nd, m_names[m_nodes[nd + 2]], m_names[m_nodes[nd + 1]], null, level, nsp);
    }

    final void attrStart() {
    }

    final int attr(String uri, String localName, String value) throws SchemaValidatorException {
        return -1;
    }

    final void attrEnd() throws SchemaValidatorException {
    }

    void done(CommonState state) throws SchemaValidatorException {
        m_stateCache.pushBack(state);
    }

    final void end(String uri, String localName, int serial) throws SchemaValidatorException {
        end();
    }

    final void end(int nd, int level) throws SchemaValidatorException {
        end();
    }

    protected abstract int start(int nd, String uri, String localName, String xsitype, int level, NamespacePrefixMap nsp) throws SchemaValidatorException;

    protected abstract void end() throws SchemaValidatorException;
}
