package com.belnonex.xml.xsc;

/**
 * Schema validation state of &lt;group&gt; particle.
 * This is the abstract root class of &lt;all&gt; and &lt;sequence&gt;/&lt;choice&gt;
 * particle scheme validation states.
 */
abstract class GroupState extends CommonState {

    // group particle acceptance state code
    protected static final int GROUP_STATE_CREATED =
        0;
    /**
     * _getAcceptance maps CREATED and NOT_DONE to 0, ACCEPTED to 1 and DONE to 2.
     */
    protected static final int GROUP_STATE_NOT_DONE =
        GROUP_STATE_CREATED + 1;
    protected static final int GROUP_STATE_ACCEPTED =
        GROUP_STATE_NOT_DONE + 1;
    protected static final int GROUP_STATE_DONE =
        GROUP_STATE_ACCEPTED + 1;

    // number of particles included directly in the &lt;group&gt; particle
    protected final int m_n_particles;

    // particles included directly in the group
    protected final int[] m_particles;

    // compositor code of group particle target group
    protected final int m_compositor;

    // create scheme validation state for group particle
    static final GroupState createGroupState(
        int ndGroup, CommonState parent, SchemaCorpus schema,
        int[] indexes, int offset, int count
        )
    {
        // Compositor code 0 yields AllGroupState; any other code yields SequenceChoiceState, the
        // only one that receives indexes, offset and count.
        if (schema.getCompositorOfGroup(ndGroup) == 0)
            return new AllGroupState(ndGroup, parent);
        else
            return new SequenceChoiceState(ndGroup, parent, indexes, offset, count);
    }

    // create scheme validation state for group particle and do initialize
    protected GroupState(int ndGroup, int stateCode, CommonState parent)
    {
        super(ndGroup, 5, parent.m_stateCache);
        m_compositor = m_schema.getCompositorOfGroup(m_nd);
        m_n_particles = m_schema.getParticleCountOfGroup(m_nd);
        // The particle list is copied once from the schema; a group with no particles gets an
        // empty array.
        m_particles = new int[m_n_particles];
        for(int i = 0; i < m_n_particles; i++)
            m_particles[i] = m_schema.getParticleOfGroup(m_nd, i);
        // reset is not called here because it runs the abstract updateState while subclass fields
        // are still unassigned; init calls it instead.
        super.justInit(-1, parent, false);
    }

    // initialize scheme validation state for group particle
    final GroupState init(CommonState parent)
    {
        super.init(-1, parent, false);
        // Reset after super.init so a reused cached state always starts again at
        // GROUP_STATE_CREATED.
        reset();
        return this;
    }

    // reset scheme validation state for group particle
    protected void reset()
    {
        m_state = GROUP_STATE_CREATED;
        updateState();
    }

    // acceptance derived from the group state
    final int _getAcceptance()
    {
        int a = 0;
        switch(m_state){
        case GROUP_STATE_CREATED:
        case GROUP_STATE_NOT_DONE:
            a = 0;
            break;

        case GROUP_STATE_ACCEPTED:
            a = 1;
            break;

        case GROUP_STATE_DONE:
            a = 2;
            break;
        }
        return a;
    }

    // delegate to the full start
    int start(String ns, String tag, String prefix, int depth, NamespacePrefixMap prefixes
        ) throws SchemaValidatorException { return start(-1, ns, tag, prefix, depth, prefixes, -1); }

    /**
     * Overloads without grammarRef pass -1 for it; name-based overloads pass -1 as ndTerm and
     * node-based ones pass the node offset.
     */
    int start(String ns, String tag, String prefix, int depth, NamespacePrefixMap prefixes, long grammarRef
        ) throws SchemaValidatorException { return start(-1, ns, tag, prefix, depth, prefixes, grammarRef); }

    // delegate to the full start with names looked up from the node table
    int start(int offset, int depth, NamespacePrefixMap prefixes
        ) throws SchemaValidatorException{ return start(offset, m_names[m_nodes[offset + 2]], m_names[m_nodes[offset + 1]],
            null, depth, prefixes, -1); }

    /**
     * The namespace name index is read from m_nodes[offset + 2] and the tag index from
     * m_nodes[offset + 1]; prefix is passed as null.
     */
    int start(int offset, int depth, NamespacePrefixMap prefixes, long grammarRef
        ) throws SchemaValidatorException{ return start(offset, m_names[m_nodes[offset + 2]], m_names[m_nodes[offset + 1]],
            null, depth, prefixes, grammarRef); }

    // all attributes are pass through
    final void attrStart() { }

    // all attributes are pass through
    final int attr(String ns, String tag, String prefix) throws SchemaValidatorException 
        { return -1; }

    // all attributes are pass through
    final void attrEnd() { } 

    // text
    final void chars(char[] ch, int start, int length) throws SchemaValidatorException
        { m_parent.chars(ch, start, length); }

    // called when other process done 
    final void done(CommonState childState) throws SchemaValidatorException
    {
        m_stateCache.pushBack(childState);
        // Only a group already in GROUP_STATE_DONE completes here; otherwise it waits for the next
        // start or end.
        if (m_state == GROUP_STATE_DONE)
            finish();
    }

    // (encounter) end element particle
    final void end(String ns, String tag, int instanceDepth
        ) throws SchemaValidatorException
    {
        // finish runs first, so the end event goes to whichever state peekState returns once this
        // group has completed.
        finish();
        m_document.peekState().end(ns, tag, instanceDepth);
    }

    final void end(int offset, int instanceDepth
            ) throws SchemaValidatorException
        {
            finish();
            m_document.peekState().end(offset, instanceDepth);
        }

    // validate and notify the completion
    protected final void finish() throws SchemaValidatorException
    {
        // Structure is validated only when the document enables it; super.finish runs either way.
        if (m_document.isValidateStructure)
            validateState();
        super.finish();
    }

    // generate particle state
    abstract int start(int ndTerm, String ns, String tag,
        String instanceNs, int instanceDepth, NamespacePrefixMap prefixes, long grammarRef
        ) throws SchemaValidatorException;

    // update state
    protected abstract void updateState();

    // validate state
    protected abstract void validateState() throws SchemaValidatorException;

}
