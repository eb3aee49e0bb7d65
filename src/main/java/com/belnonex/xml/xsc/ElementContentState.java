/*
 * Chooses the content state for a type node. Node type 258 yields a SimpleContentState on its
 * simple type for content class 1, a ComplexContentState for classes 2 and 3, and null for other
 * classes. Any other node type yields a SimpleContentState on the node itself, and nd -1 yields
 * null. init links the state without pushing it and then calls reset.
 */
package com.belnonex.xml.xsc;

abstract class ElementContentState extends ContentState {

    protected static final int ELEMENT_STATE_DEPLETE = 0;
    protected static final int ELEMENT_STATE_ACCEPTED = 1;
    protected static final int ELEMENT_STATE_COMPLETE = 2;

    static ElementContentState createElementContentState(int nd, int stateLevel, ElementTagState parent, boolean isOrphan) {
        SchemaCorpus schema = parent.m_schema;
        ElementContentState newstate = null;

        if (nd != -1) {
            switch (schema.getNodeType(nd)) {
                case 258:
                    switch (schema.getContentClassOfComplexType(nd)) {
                        case 1: {
                            newstate = new SimpleContentState(schema.getSimpleTypeOfComplexType(nd), stateLevel, parent, isOrphan);
                            break;
                        }
                        case 2:
                        case 3:
                            newstate = new ComplexContentState(nd, stateLevel, parent, isOrphan);
                            break;
                    }
                    break;
                default:
                    newstate = new SimpleContentState(nd, stateLevel, parent, isOrphan);
            }
        }
        return newstate;
    }

    protected ElementContentState(int nd, int stateLevel, ElementTagState parent, boolean isOrphan) {
        // stateLevel and isOrphan are not used by this constructor.
        super(nd, STATE_ELEMENT_CONTENT, parent);
    }

    void setNamespacePrefixMap(NamespacePrefixMap nsmap) {
    }

    protected void init(int level, CommonState parent, boolean isOrphan) {
        super.justInit(level, parent, isOrphan);
        reset();
    }

    protected abstract void reset();
}
