/*
 * Tracks how often a complex type's content particle has repeated, and checks start elements, text
 * and the end of content against it. The constructor builds three particle ranges, one for each
 * state: 0 while fewer than minOccurs iterations are done, 1 between minOccurs and maxOccurs, and
 * 2 once maxOccurs is reached. The state indexes nStartIndexes, nEndIndexes, nParticlesMininum and
 * groupValidators alike. validateStartFull advances the iteration count and the state on each
 * match and hands the element to the group validator of the new state; a mismatch is reported and
 * routed to a fallback validator. updateState derives lastIndex from the current range, and
 * getStatus and feedBuffer read that same range.
 */
package com.belnonex.xml.schemacorpus;

final class ComplexTypeValidator extends ContentValidatorBase 
{
	/**
	 * True when the type's content class is 2; when false, non-whitespace text is reported as
	 * error 106.
	 */
	private final boolean simpleContent;
	private final boolean hasFixtureGroup;
	/**
	 * Group node of the content particle, or -1 when the type has none; with -1 no group validator
	 * is created.
	 */
	private final int particleTerm;
	private final int minOccurs;
	/**
	 * An unbounded particle (-1 in the corpus) is stored as Integer.MAX_VALUE, so it stays in
	 * state 1 once minOccurs is met.
	 */
	private final int maxOccurs;
	/**
	 * Per-state number of required particles; the entry at start + minimum - 1 decides getStatus
	 * and lastIndex.
	 */
	private final int[] nParticlesMininum;
	private final int[] nStartIndexes;
	private final int[] nEndIndexes;
	private final GroupValidator[] groupValidators;
	/**
	 * 0, 1 or 2, indexing the per-state arrays; validateStartFull holds the transitions.
	 */
	private int state;
	private int nCurrentIterations;
	
	/**
	 * Creates a ComplexTypeValidator object specified for the complexType
	 * node.
	 * 
	 * @param node      the complexType node
	 * @param type      passed on to the base class
	 * @param parent    the type validator to which this is attached
	 * @param trusted   passed on to the base class
	 */

	ComplexTypeValidator(int node, int type, ComplexTypeValidator2 parent, boolean trusted)
	{
		super(node, type, parent, trusted);

		simpleContent = corpus.getContentClassOfComplexType(node)
							== 2;
		particleTerm = corpus.getParticleTermOfComplexType(node);
		minOccurs = corpus.getParticleMinOccursOfComplexType(node);
		int maxOccurs = corpus.getParticleMaxOccursOfComplexType(node);
		if (-1 == maxOccurs)
			maxOccurs = Integer.MAX_VALUE;
		this.maxOccurs = maxOccurs;
		hasFixtureGroup = particleTerm == -1
					? false : corpus.isFixtureGroup(particleTerm);
		nParticlesMininum = new int[3];
		nEndIndexes = new int[3];
		nStartIndexes = new int[3];
		// States 0 and 1 share the range [substance, substance+n) but require the head count and
		// all n particles respectively; state 2 starts at the last particle, spans n entries and
		// requires one. For example, with substance 40 and n 3, states 0 and 1 cover 40..42 and
		// state 2 covers 42..44.
		int substance = corpus.getSubstanceListOfComplexType(this.node);
		int nSubstances = corpus.getSubstanceCountOfComplexType(this.node);
		nStartIndexes[0] = substance;
		nEndIndexes[0] = substance + nSubstances;
		nParticlesMininum[0] = corpus.getHeadSubstanceCountOfComplexType(this.node);
		nStartIndexes[1] = substance;
		nEndIndexes[1] = substance + nSubstances;
		nParticlesMininum[1] = nSubstances;
		nStartIndexes[2] = substance + nSubstances - 1;
		nEndIndexes[2] = substance + 2 * nSubstances - 1;
		nParticlesMininum[2] = 1;
		int[] nProxy = new int[3];
		initialize(type, parent, trusted);
		groupValidators = new GroupValidator[3];
		groupValidators[0] = null;
		groupValidators[1] = null;
		groupValidators[2] = null;
		// A group with compositor 0 gets only the state-2 validator; any other compositor gets one
		// per state, each created from nProxy holding that state's minimum, start and end.
		if (particleTerm != -1) {
			if (corpus.getCompositorOfGroup(particleTerm) != 0) {
				nProxy[0] = nParticlesMininum[0];
				nProxy[1] = nStartIndexes[0];
				nProxy[2] = nEndIndexes[0];
				groupValidators[0] = GroupValidator.create(particleTerm, this,
						parent.corpus, nProxy, 0, 1);
				nProxy[0] = nParticlesMininum[1];
				nProxy[1] = nStartIndexes[1];
				nProxy[2] = nEndIndexes[1];
				groupValidators[1] = GroupValidator.create(particleTerm, this,
						parent.corpus, nProxy, 0, 1);
			}
			nProxy[0] = nParticlesMininum[2];
			nProxy[1] = nStartIndexes[2];
			nProxy[2] = nEndIndexes[2];
			groupValidators[2] = GroupValidator.create(particleTerm, this,
					parent.corpus, nProxy, 0, 1);
		}
	}

	protected void startChild(int type, AbstractSchemaValidator parent, boolean trusted)
	{
		super.startChild(type, parent, trusted);
		updateState();
	}

	/**
	 * Returns to state 0 with no iterations; lastIndex is recomputed by updateState, for example
	 * through startChild.
	 */
	protected void reset()
	{
		nCurrentIterations = 0;
		state = 0;
	}

	int getStatus()
	{
		// Status 0 when the last required particle of the current range is set (not -1); otherwise
		// 2 if only one particle is required, else 1. updateState applies the same rule to
		// lastIndex.
		int startIndex = nStartIndexes[state];
		int minParticles = nParticlesMininum[state];
		return nodes[startIndex + minParticles - 1] != -1 ? 0
				: minParticles == 1 ? 2
				: 1;
	}

	int feedBuffer(Buffers.IntBuffer buffer)
	{
		int startIndex = nStartIndexes[state];
		int particlesBeforeNeed = nParticlesMininum[state];
		int count = 0;
		// Only the first minimum-many entries of the current range are offered, skipping -1 slots;
		// a trailing -1 is added while lastIndex, set by updateState, is non-zero.
		for (int i = 0; i < particlesBeforeNeed; i++) {
			int substance = nodes[startIndex + i];
			if (substance != -1) {
				buffer.append2(substance);
				count++;
			}
		}
		if (lastIndex != 0) {
			buffer.append2(-1);
			count++;
		}
		return count;
	}

	void handleCharacters(char[] buf, int offset, int length) throws SchemaValidatorException
	{
		// Text is an error only for non-simple content with structure validation on;
		// whitespace-only text is accepted.
		if (!simpleContent && length > 0 && vm.validatingStructure) {
			if (!isWhitespaceOnly(buf, offset, length)) {
				reportError(new SchemaValidatorException(
						106,
							new String[]{new String(buf, offset, length)}, corpus, -1), false);
			}
		}
	}

	/**
	 * Validates a start element against the particles of the current state.
	 * A matching element is passed on to the group validator of the state;
	 * otherwise an error is reported and a fallback validator takes the element.
	 */
	protected int validateStartFull(int attr, String ns, String localname, String qname, 
										int depth, NamespacePrefixMap nsMap) throws SchemaValidatorException
	{
		AbstractSchemaValidator element = null;
		int startIndex = nStartIndexes[state];
		long nextState;
		// findMatch returns -1L when nothing in the current range matches; any other value is
		// passed on to the group validator as nextState.
		if ((nextState = findMatch(nParticlesMininum[state], startIndex,
							nEndIndexes[state], attr, ns, localname)) == -1L) {
			if (vm.validatingStructure) {
				reportError(new SchemaValidatorException(
						111,
								new String[]{localname, ns}, corpus, particleTerm), false);
			}
			if (element == null) {
				// The fallback looks for a member element of the group with node type 513, served
				// by an element validator when subtrees are validated or else by a pooled one. If
				// none is found, a pooled validator keyed by attr takes the element so that
				// processing can continue. Without a group, the search gets count 0 and list -1.
				int substance = particleTerm == -1 ? 0
						: corpus.getMemberSubstanceCountOfGroup(particleTerm);
				int elementList = particleTerm == -1 ? -1
						: corpus.getMemberSubstanceListOfGroup(particleTerm);
				int matched;
				if ((matched = findMatchingParticle(substance, elementList, attr, ns, localname)) != -1
						&& corpus.getNodeType(matched) == 513) {
					int dType = findQNameType(qname, nsMap);
					element = vm.validatingSubtree
									? vmCache.getElementValidator(matched, depth, dType, this, true)
									: (AbstractSchemaValidator)vmCache.getPooledValidator(matched, depth, this, true);
				}
				if (element == null) {
					element = vmCache.getPooledValidator(attr, depth, this, true);
				}
			}
			return attr != -1 ? element.handleAttribute(attr, depth, nsMap)
					: element.handleStartElement(ns, localname, qname, depth, nsMap);
		} else {
			// For example, with minOccurs 2 and maxOccurs 3, the first match stays in state 0, the
			// second moves to 1, and the third reaches maxOccurs and moves to 2. With minOccurs 1
			// and maxOccurs 1, the first match goes from 0 straight to 2.
			nCurrentIterations++;
			if (state == 0)
				state = nCurrentIterations < minOccurs ? 0 : (nCurrentIterations < maxOccurs ? 1 : 2);
			else if (state == 1 && nCurrentIterations == maxOccurs) {
				state = 2;
			}
			// lastIndex is recomputed for the new state before that state's group validator takes
			// the element at nextState.
			updateState();
			GroupValidator group = groupValidators[state].enter(this);
			return attr != -1 ? group.validateStartIndexAt(attr, depth, nsMap, nextState)
					: group.validateStartAt(ns, localname, qname, depth, nsMap, nextState);
		}
	}

	protected void checkContent() throws SchemaValidatorException
	{
		if (vm.validatingStructure) {
			// Too few iterations is reported as error 101 only when the particle term is a fixture
			// group; finishChild runs either way.
			if (state == 0 && nCurrentIterations < minOccurs) {
				if (hasFixtureGroup) {
					reportError(
							new SchemaValidatorException(
									101,
										new String[]{describeNode(particleTerm),
												String.valueOf(minOccurs),
												describeNode(parent.parent.node)}, corpus, particleTerm), false);
				}
			}
		}
		finishChild();
	}

	/**
	 * Called from startChild and after each state change, so that lastIndex, which feedBuffer
	 * reads, matches the current range.
	 */
	private void updateState()
	{
		// update the current state attribute of the element
		int startIndex = nStartIndexes[state];
		int minParticles = nParticlesMininum[state];
		lastIndex = nodes[startIndex + minParticles - 1] != -1 ? 0
				: (minParticles == 1 ? 2 : 1);
	}

}
