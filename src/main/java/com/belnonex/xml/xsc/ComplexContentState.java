/*
 * Validates the children of an element whose complex type has content class 2 or 3 by counting
 * occurrences of the type's top-level particle. A cursor picks one of three slices of the type's
 * substance list: POS_0 until minOccurs is met, POS_1 while more occurrences are allowed, and
 * POS_2 once maxOccurs is reached. Each matched child moves the cursor and hands off to that
 * slice's GroupState. Unmatched children are reported and given an element or skipped-element
 * state, and end checks minOccurs before finishing.
 */
package com.belnonex.xml.xsc;

final class ComplexContentState extends ElementContentState {

    private final static int POS_0 = 0;
    private final static int POS_1 = 1;
    private final static int POS_2 = 2;
    private final static int POS_SZ = POS_2 + 1;

    private final boolean   m_isContentMixed;
    private final boolean   m_isFixtureGroup;
    private final int       m_minOccurs;
    private final int       m_maxOccurs;
    private final int       m_group;

    /**
     * Per slice: m_initials is the offset in m_nodes of the candidate list, m_n_initials its
     * length, and m_indices the offset of the parallel list passed as m_1_embedded to
     * resolveSubstanceComposite.
     */
    private final int []    m_n_initials;
    private final int []    m_initials;
    private final int []    m_indices;
    private final GroupState [] m_groupStates;

    private int             m_occurs;
    private int             m_cursor;


    ComplexContentState(int nd, int stateLevel, ElementTagState parent, boolean isOrphan) {
        super(nd, stateLevel, parent, isOrphan);
        m_isContentMixed = (m_schema.getContentClassOfComplexType(m_nd) == 2);
        m_group = m_schema.getParticleTermOfComplexType(m_nd);
        m_minOccurs = m_schema.getParticleMinOccursOfComplexType(m_nd);
        int maxOccurs = m_schema.getParticleMaxOccursOfComplexType(m_nd);
        // -1 means unbounded
        if (-1 == maxOccurs) {
            // Unbounded becomes Integer.MAX_VALUE, so the occurs < m_maxOccurs test in start keeps
            // the cursor in POS_1.
            maxOccurs = Integer.MAX_VALUE;
        }
        m_maxOccurs = maxOccurs;

        m_isFixtureGroup = (m_group != -1)?m_schema.isFixtureGroup(m_group):false;

        m_n_initials = new int [POS_SZ];
        m_indices = new int [POS_SZ];
        m_initials = new int [POS_SZ];

        int group_list = m_schema.getSubstanceListOfComplexType(m_nd);
        int group_size = m_schema.getSubstanceCountOfComplexType(m_nd);

        // Example: a list at 100 with 4 entries and h head entries gives POS_0 the first h entries
        // from 100 with indices at 104, and POS_1 entries 100 to 103 with indices at 104. POS_2
        // gets only entry 103, with its index at 107.
        m_initials[POS_0] = group_list;
        m_indices[POS_0] = group_list + group_size;
        m_n_initials[POS_0] = m_schema.getHeadSubstanceCountOfComplexType(m_nd);
        m_initials[POS_1] = group_list;
        m_indices[POS_1] = group_list + group_size;
        m_n_initials[POS_1] = group_size;
        m_initials[POS_2] = group_list + group_size - 1;
        m_indices[POS_2] = group_list + group_size + group_size - 1;
        m_n_initials[POS_2] = 1;

        int [] _group_args = new int [3];
        // Runs the overriding init, which calls reset and updateState; the slice arrays must be
        // filled first because updateState reads them.
        init(stateLevel, parent, isOrphan);

        m_groupStates = new GroupState [3];
        m_groupStates[POS_0] = null;
        m_groupStates[POS_1] = null;
        m_groupStates[POS_2] = null;

        if (m_group != -1) {

            // For compositor 0, only the POS_2 group state is built.
            if (m_schema.getCompositorOfGroup(m_group) != 0) {
                _group_args[0] = m_n_initials[POS_0];
                _group_args[1] = m_initials[POS_0];
                _group_args[2] = m_indices[POS_0];

                m_groupStates[POS_0] = GroupState.createGroupState(
                    m_group, this, parent.m_schema, _group_args, 0, 1);
                _group_args[0] = m_n_initials[POS_1];
                _group_args[1] = m_initials[POS_1];
                _group_args[2] = m_indices[POS_1];

                m_groupStates[POS_1] = GroupState.createGroupState(
                    m_group, this, parent.m_schema, _group_args, 0, 1);
            }

            _group_args[0] = m_n_initials[POS_2];
            _group_args[1] = m_initials[POS_2];
            _group_args[2] = m_indices[POS_2];

            m_groupStates[POS_2] = GroupState.createGroupState(
                m_group, this, parent.m_schema, _group_args, 0, 1);
        }
    }

    protected void init(int level, CommonState parent, boolean isOrphan) {
        super.init(level, parent, isOrphan);
        updateState();
    }

    protected void reset() {
        m_occurs = 0;
        m_cursor = 0;
    }

    /**
     * Reads the last candidate of the current slice: a non -1 entry means not done. Otherwise a
     * one-entry slice is done and a longer one is accepted. updateState applies the same rule to
     * m_state.
     */
    int _getAcceptance() {
        int m_1 = m_initials[m_cursor];
        int m_size = m_n_initials[m_cursor];

        if (m_nodes[m_1 + m_size - 1] != -1) {
            return IS_NOT_DONE;
        } else {
            return (m_size == 1)?IS_DONE:IS_ACCEPTED;
        }
    }

    /**
     * Appends the current slice's non -1 candidates, plus -1 when m_state is accepted or done, and
     * returns how many values were appended.
     */
    int getNextParticles(SchemaStruct.IntBuffer buf) {
        int m_1 = m_initials[m_cursor];
        int m_size = m_n_initials[m_cursor];

        int ret_value = 0;

        for (int idx = 0; idx < m_size; idx++) {
            int particle = m_nodes[m_1 + idx];
            if (particle != -1) {
                buf.append(particle);
                ret_value++;
            }
        }
        if (m_state != IS_NOT_DONE) {
            buf.append(-1);
            ret_value++;
        }

        return ret_value;
    }

    /**
     * Text in non-mixed content is reported, as a non-fatal error carrying the text, only when it
     * is non-empty, structure validation is on and it holds something other than whitespace.
     */
    void chars(char[] ch, int offset, int length) throws SchemaValidatorException {
        if (!m_isContentMixed) {
            if ((length > 0)&&
                m_document.isValidateStructure&&
                !checkWhitespaces(ch, offset, length)) {
                reportValidatorError(new SchemaValidatorException(106, new String [] {new String(ch, offset, length)}, m_schema, -1),
                                     false);
            }
        }
    }

    protected int start(int expandedName, String uri, String localName, String xsitype, int level, NamespacePrefixMap nsp) throws SchemaValidatorException {
        CommonState newstate = null;
        int m_1 = m_initials[m_cursor];
        long id;
        if ((id=resolveSubstanceComposite(m_n_initials[m_cursor], m_1, m_indices[m_cursor], expandedName, uri, localName)) != -1) {
            m_occurs++;
            switch (m_cursor) {
            case POS_0:
                // Example with minOccurs 2 and maxOccurs 3: the 1st match stays in POS_0 and the
                // 2nd moves to POS_1. The 3rd reaches maxOccurs in POS_1 and moves to POS_2. With
                // minOccurs 0 and an unbounded max, the first match goes straight to POS_1.
                m_cursor = m_occurs < m_minOccurs ? POS_0 : (m_occurs < m_maxOccurs ? POS_1 : POS_2);
                break;
            case POS_1:
                if (m_occurs == m_maxOccurs)
                    m_cursor = POS_2;
            }
            // m_state is refreshed for the new slice before the group state takes over.
            updateState();

            GroupState groupState = m_groupStates[m_cursor].init(this);
            if (expandedName != -1) {
                return groupState.start(expandedName, level, nsp, id);
            } else {
                return groupState.start(uri, localName, xsitype, level, nsp, id);
            }

        } else {
            // fall back to skipped element
            if (m_document.isValidateStructure) {
                reportValidatorError(new SchemaValidatorException(111, new String [] {localName, uri}, m_schema, m_group),
                                     false);
            }

            if (newstate == null) {
                int m_n;
                // The child is still looked up among the group's member substances. An element
                // found there gets a real element state when isValidateSubTree is set and a
                // skipped state otherwise; anything else gets a skipped state built from
                // expandedName. All of these are created as orphans.
                if ((m_n=resolveSubstance((m_group != -1)?m_schema.getMemberSubstanceCountOfGroup(m_group):0, (m_group != -1)?m_schema.getMemberSubstanceListOfGroup(m_group):-1, expandedName, uri, localName)) != -1) {
                    if (m_schema.getNodeType(m_n) == 513) {
                        int type = getType(xsitype, nsp);
                        newstate = m_document.isValidateSubTree ?
                                m_stateCache.createElementState(m_n, level, type, this, true)
                                : m_stateCache.createSkippedElementState(m_n, level, this, true);
                    }
                }
                if (newstate == null) {
                    newstate = m_stateCache.createSkippedElementState(expandedName, level, this, true);
                }
            }
            return expandedName != -1 ? newstate.start(expandedName, level, nsp) : newstate.start(uri, localName, xsitype, level, nsp);
        }
    }

    protected void end() throws SchemaValidatorException {
        if (m_document.isValidateStructure) {
            if ((m_cursor == POS_0)&&(m_occurs < m_minOccurs)&&m_isFixtureGroup) {
                // Reported only while the cursor is still in POS_0 and the group is a fixture
                // group; the message names the group, minOccurs and the node of the parent's
                // parent.
                reportValidatorError(new SchemaValidatorException(101, new String [] {getName(m_group), String.valueOf(m_minOccurs), getName(m_parent.m_parent.m_nd)}, m_schema, m_group),
                                     false);
            }
        }
        finish();
    }

    private void updateState() {
        int m_1 = m_initials[m_cursor];
        int m_size = m_n_initials[m_cursor];

        m_state = (m_nodes[m_1 + m_size - 1] != -1)?IS_NOT_DONE:(m_size == 1)?IS_DONE:IS_ACCEPTED;
    }
}
