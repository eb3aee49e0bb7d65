/*
 * Pools and looks up validation objects for one SchemaCorpus. Each schema gets one SchemaVM per
 * element serial, which is reinitialized on every request. Element, tag and content states are
 * pooled with at most one idle instance per schema and element or type index, while skipped
 * element states go into an unbounded stack. The create methods take an idle instance and clear
 * its slot, or build a new one, and pushBack returns a finished state to the pool for its state
 * type. For each schema, a map from namespace name to namespace node is built once, preferring the
 * schema's own namespaces.
 */
package com.belnonex.xml.xsc;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public final class SchemaVMCache {

    private final SchemaCorpus m_schemaCorpus;

    private final int[] m_nodes;

    /**
     * Per schema index, namespace name to namespace node, filled in the constructor.
     */
    private final Map[] m_namespacePositions;

    /**
     * Filled on demand; indexed by schema serial, then by the element's serial within that schema.
     */
    private final SchemaVM[][] m_schemaVMs;

    /**
     * One idle state per schema and element index; a null slot means none is idle.
     */
    private final ElementState[][] m_elementStates;

    private final ElementTagState[][] m_elementTagStates;

    private final ElementContentState[][] m_elementContentStates;

    /**
     * Idle skipped element states from any schema, reused last in, first out.
     */
    private final Stack m_skippedElementStates;

    /**
     * Sizes the pools per schema: VM slots by that schema's element count, element states by the
     * corpus-wide element count, and tag and content states by the corpus-wide type count.
     */
    public SchemaVMCache(SchemaCorpus schemaCorpus) {
        m_schemaCorpus = schemaCorpus;
        m_nodes = m_schemaCorpus.m_nodes;
        int schemaCount = schemaCorpus.getSchemaCount();
        m_namespacePositions = new HashMap[schemaCount];
        m_schemaVMs = new SchemaVM[schemaCount][];
        m_elementStates = new ElementState[schemaCount][];
        m_elementTagStates = new ElementTagState[schemaCount][];
        m_elementContentStates = new ElementContentState[schemaCount][];
        for (int i = 0; i < schemaCount; i++) {
            int sc = m_schemaCorpus.getSchema(i);
            int elemCountLocalToSchema = m_schemaCorpus.getElemCountOfSchema(sc);
            m_schemaVMs[i] = new SchemaVM[elemCountLocalToSchema];
            m_elementStates[i] = new ElementState[m_schemaCorpus.getTotalElemCount()];
            m_elementTagStates[i] = new ElementTagState[m_schemaCorpus.getTotalTypeCount()];
            m_elementContentStates[i] = new ElementContentState[m_schemaCorpus.getTotalTypeCount()];
            Map namespacePositions = new HashMap();
            augmentNamespacePositions(namespacePositions,
                                      sc);
            // Other schemas are added from last to first, skipping i; because only the first node
            // seen per name is kept, the schema's own namespaces win, then higher-indexed schemas,
            // so for i = 1 of 3 the order is 1, 2, 0.
            for (int j = schemaCount - 1; j >= 0; j--) {
                if (j != i) {
                    augmentNamespacePositions(namespacePositions,
                                              m_schemaCorpus.getSchema(j));
                }
            }
            m_namespacePositions[i] = namespacePositions;
        }
        m_skippedElementStates = new Stack();
    }

    Map[] getNamespacePositions() {
        return m_namespacePositions;
    }

    /**
     * Returns null for -1 or for an element whose serial lies beyond its schema's VM slots;
     * repeated requests get the same instance, reinitialized each time, so any earlier use's
     * validation state is lost.
     */
    public SchemaVM getSchemaVM(int globalElement) {
        SchemaVM ret = null;
        if (-1 != globalElement) {
            int schemaIndex = m_schemaCorpus.getSerialOfSchema(m_schemaCorpus.getSchemaOfNode(globalElement));
            int indexLocalToSchema = m_schemaCorpus.getSerialOfElem(globalElement);
            if (indexLocalToSchema < m_schemaVMs[schemaIndex].length) {
                if ((ret = m_schemaVMs[schemaIndex][indexLocalToSchema]) == null) {
                    m_schemaVMs[schemaIndex][indexLocalToSchema] = ret = new SchemaVM(globalElement,
                                                                                      this);
                } else {
                    ret.init();
                }
            }
        }
        return ret;
    }

    /**
     * When getSchemaVM gives null, a fresh VM is built that is not stored, so each such call
     * creates a new one.
     */
    public SchemaVM getSchemaVMBroadly(int globalElement) {
        SchemaVM ret = null;
        if ((ret = getSchemaVM(globalElement)) != null) {
            return ret;
        } else {
            return new SchemaVM(globalElement,
                                this);
        }
    }

    /**
     * Scans schemas in order and each of their namespaces, where a null namespace matches only a
     * namespace without a name; the search stops at the first matching namespace, so later schemas
     * declaring the same namespace are never searched for localName.
     */
    public SchemaVM getSchemaVM(String namespace,
            String localName) {
        int schemaCount = m_schemaCorpus.getSchemaCount();
        for (int i = 0; i < schemaCount; i++) {
            int schema = m_schemaCorpus.getSchema(i);
            int namespaceCount = m_schemaCorpus.getNamespaceCountOfSchema(schema);
            boolean forNullNamespace = namespace == null;
            for (int j = 0; j < namespaceCount; j++) {
                int target = m_schemaCorpus.getNamespaceOfSchema(schema,
                                                                 j);
                String targetNamespaceName = m_schemaCorpus.getNameOfNamespace(target);
                boolean isNamespaceNullOrEqual = (forNullNamespace && targetNamespaceName == null) || (!forNullNamespace && namespace.equals(targetNamespaceName));
                if (isNamespaceNullOrEqual) {
                    return getSchemaVM(m_schemaCorpus.getElemOfNamespace(target,
                                                                         localName));
                }
            }
        }
        return null;
    }

    SchemaCorpus getSchemaCorpus() {
        return m_schemaCorpus;
    }

    final ElementState createElementState(int elem,
            int level,
            int type,
            CommonState parent,
            boolean isOrphan) throws SchemaValidatorException {
        // Takes the idle state for this element if there is one and clears its slot so it cannot
        // be handed out twice; when the slot is empty, as while that state is still in use, a new
        // state is built.
        int schemaIndex = m_schemaCorpus.getSerialOfSchema(m_schemaCorpus.getSchemaOfNode(elem));
        // element node slot +10 holds the element index
        int eltindx = m_nodes[elem + 10];
        ElementState ret;
        if ((ret = m_elementStates[schemaIndex][eltindx]) != null) {
            m_elementStates[schemaIndex][eltindx] = null;
            ret.init(level,
                     type,
                     parent,
                     isOrphan);
            return ret;
        } else {
            return new ElementState(elem,
                                    level,
                                    type,
                                    parent,
                                    isOrphan);
        }
    }

    final ElementTagState createElementTagState(int type,
            int level,
            ElementState parent,
            boolean isRecursive) throws SchemaValidatorException {
        // Same pooling as createElementState, keyed by the type node's index instead.
        int schemaIndex = m_schemaCorpus.getSerialOfSchema(m_schemaCorpus.getSchemaOfNode(type));
        // type node slot +3 holds the type index
        int typeIndex = m_nodes[type + 3];
        ElementTagState ret;
        if ((ret = m_elementTagStates[schemaIndex][typeIndex]) != null) {
            m_elementTagStates[schemaIndex][typeIndex] = null;
            ret.init(level,
                     parent,
                     isRecursive);
            return ret;
        } else {
            return new ElementTagState(type,
                                       level,
                                       parent,
                                       isRecursive);
        }
    }

    final ElementContentState createElementContentState(int type,
            int level,
            ElementTagState parent,
            boolean isRecursive) {
        int schemaIndex = m_schemaCorpus.getSerialOfSchema(m_schemaCorpus.getSchemaOfNode(type));
        int typeIndex = m_nodes[type + 3];
        ElementContentState ret;
        // Reused states are reinitialized here; new ones come from ElementContentState's factory
        // method rather than a constructor.
        if ((ret = m_elementContentStates[schemaIndex][typeIndex]) != null) {
            m_elementContentStates[schemaIndex][typeIndex] = null;
            ret.init(level,
                     parent,
                     isRecursive);
        } else {
            ret = ElementContentState.createElementContentState(type,
                                                                level,
                                                                parent,
                                                                isRecursive);
        }
        return ret;
    }

    SkippedElementState createSkippedElementState(int type,
            int level,
            CommonState parent,
            boolean isRecursive) throws SchemaValidatorException {
        // Skipped states are interchangeable, so any idle one is popped and reinitialized for the
        // new element.
        if (!m_skippedElementStates.isEmpty()) {
            SkippedElementState ret = (SkippedElementState)m_skippedElementStates.pop();
            ret.init(type,
                     level,
                     parent,
                     isRecursive);
            return ret;
        } else {
            return new SkippedElementState(type,
                                           level,
                                           parent,
                                           isRecursive);
        }
    }

    /**
     * Stores a finished state by its state type: types 1, 2 and 3 go into their single slot,
     * replacing any state already idle there, 6 and 7 go onto the skipped stack, and any other
     * type is not kept.
     */
    void pushBack(CommonState state) {
        switch (state.m_stateType) {
        case 1:
        {
            m_elementStates[state.m_schemaIndex][m_nodes[state.m_nd + 10]] = (ElementState) state;
            break;
        }
        case 2:
        {
            m_elementTagStates[state.m_schemaIndex][m_nodes[state.m_nd + 3]] = (ElementTagState) state;
            break;
        }
        case 3:
        {
            m_elementContentStates[state.m_schemaIndex][m_nodes[state.m_nd + 3]] = (ElementContentState) state;
            break;
        }
        case 6:
        case 7:
        {
            m_skippedElementStates.push(state);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Adds each namespace of schema sc by name unless that name is already mapped, so earlier
     * calls take precedence; a null namespace name is an ordinary HashMap key.
     */
    private void augmentNamespacePositions(Map namespacePositions,
            int sc) {
        int namespaceCount = m_schemaCorpus.getNamespaceCountOfSchema(sc);
        for (int i = 0; i < namespaceCount; i++) {
            int target = m_schemaCorpus.getNamespaceOfSchema(sc,
                                                             i);
            String targetNamespaceName = m_schemaCorpus.getNameOfNamespace(target);
            if (namespacePositions.get(targetNamespaceName) == null) {
                namespacePositions.put(targetNamespaceName,
                                       new Integer(target));
            }
        }
    }
}
