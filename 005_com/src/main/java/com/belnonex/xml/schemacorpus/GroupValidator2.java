/*
 * Validates element starts against the particles of one model group with a state machine whose
 * states, two per particle plus two more at the end, each own a slice of the node table listing
 * the entries acceptable next. The constructor precomputes those slices, their kinds and, for each
 * particle whose term node has kind 4, nested validators that see the enclosing groups' slices
 * plus one chosen state slice. resetState picks the starting state, and validateStartFull advances
 * the state and occurrence count on each match and hands the element to a child validator, falling
 * back to an enclosing group or an error path when nothing matches. checkContent reports a missing
 * required particle from the final state, and feedBuffer lists the entries currently allowed.
 */
package com.belnonex.xml.schemacorpus;

final class GroupValidator2 extends GroupValidator {
    /**
     * Per-particle occurrence bounds read from the particle node; an unbounded maximum (-1) is
     * stored as Integer.MAX_VALUE so the == and >= comparisons in validateStartFull need no
     * special case.
     */
    private final int[] minCounts = new int[particleCount];
    private final int[] maxCounts = new int[particleCount];
    // Two states per particle plus the end state: head substance count, list start and list end of each state.
    private final int[] counts = new int[2 * (particleCount + 1)];
    private final int[] startIndices = new int[2 * (particleCount + 1)];
    private final int[] endIndices = new int[2 * (particleCount + 1)];
    // 1: content still required, 2: may end here, 3: only the end is allowed.
    private final int[] stateKinds = new int[2 * (particleCount + 1)];
    /**
     * False only for a particle whose term type is 0 and whose term the corpus does not report as
     * a fixture group; such a particle is not held as still required in the compositor-1 state
     * update or in the minimum check of checkContent.
     */
    private final boolean[] fixtureFlags = new boolean[particleCount];
    /**
     * Number of enclosing triples copied into subgroupData, equal to enclosingEnd -
     * enclosingStart.
     */
    private final int particleCount2;
    // Triples of (count, start, end) of the enclosing groups, plus one free triple for this group.
    private final int[] subgroupData;
    /**
     * Three slots per particle, filled only for particles whose term node has kind 4; the slot
     * order matches the variant index computed in validateStartFull.
     */
    private final GroupValidator[] subValidators;
    /**
     * Matches of the current particle so far; the compositor-2 path restarts it when another
     * particle matches or the maximum is reached.
     */
    private int occurrenceCount;
    /**
     * Index into the per-state arrays; selects the slice findMatch searches and the kind initState
     * copies into lastIndex.
     */
    private int currentState;
    
    GroupValidator2(final int groupNode, final AbstractSchemaValidator owner, final int[] enclosing, final int enclosingStart, final int enclosingEnd) {
        super(groupNode, 5, owner);
        this.particleCount2 = enclosingEnd - enclosingStart;
        this.subgroupData = new int[3 * (this.particleCount2 + 1)];
        // The enclosing triples from enclosingStart up to enclosingEnd go to the front; the extra
        // triple after them is scratch space rewritten for each nested validator below.
        System.arraycopy(enclosing, 3 * enclosingStart, this.subgroupData, 0, 3 * this.particleCount2);
        this.subValidators = new GroupValidator[3 * this.particleCount];
        // Runs one step past the last particle so that i == particleCount fills the two end
        // states.
        for (int i = 0; i <= this.particleCount; ++i) {
            if (i < this.particleCount) {
                final int particle = this.particles[i];
                this.minCounts[i] = this.nodes[particle + 1];
                final int maxOccurs = this.nodes[particle + 2];
                this.maxCounts[i] = ((maxOccurs != -1) ? maxOccurs : Integer.MAX_VALUE);
                // Defaults to true; only a term of type 0 asks the corpus.
                boolean fixture = true;
                if (this.corpus.getTermTypeOfParticle(particle) == 0) {
                    final int termOfParticle = this.corpus.getTermOfParticle(particle);
                    fixture = this.corpus.isFixtureGroup(termOfParticle);
                }
                this.fixtureFlags[i] = fixture;
            }
            final int headSubstanceCountOfGroup = SchemaCorpus._getHeadSubstanceCountOfGroup(this.node, i, this.nodes);
            final int headSubstanceListOfGroup = SchemaCorpus._getHeadSubstanceListOfGroup(this.node, i, this.nodes);
            final int backwardHeadSubstanceCountOfGroup = SchemaCorpus._getBackwardHeadSubstanceCountOfGroup(this.node, i, this.nodes);
            // For compositor 1 a particle's two states share one slice and differ only in count:
            // the lower state uses the backward count, the upper the full count. The final pair
            // uses the per-index slice and the group-wide head substance slice, which is the start
            // state chosen by resetState.
            if (this.compositor == 1) {
                if (i == this.particleCount) {
                    this.counts[2 * i] = headSubstanceCountOfGroup;
                    this.startIndices[2 * i] = headSubstanceListOfGroup;
                    this.endIndices[2 * i] = headSubstanceListOfGroup + headSubstanceCountOfGroup;
                    final int headSubstanceCountOfGroup2 = this.corpus.getHeadSubstanceCountOfGroup(this.node);
                    final int headSubstanceListOfGroup2 = this.corpus.getHeadSubstanceListOfGroup(this.node);
                    this.counts[2 * i + 1] = headSubstanceCountOfGroup2;
                    this.startIndices[2 * i + 1] = headSubstanceListOfGroup2;
                    this.endIndices[2 * i + 1] = headSubstanceListOfGroup2 + headSubstanceCountOfGroup2;
                }
                else {
                    this.counts[2 * i] = backwardHeadSubstanceCountOfGroup;
                    this.counts[2 * i + 1] = headSubstanceCountOfGroup;
                    this.startIndices[2 * i] = headSubstanceListOfGroup;
                    this.startIndices[2 * i + 1] = headSubstanceListOfGroup;
                    this.endIndices[2 * i] = headSubstanceListOfGroup + headSubstanceCountOfGroup;
                    this.endIndices[2 * i + 1] = headSubstanceListOfGroup + headSubstanceCountOfGroup;
                }
            }
            else {
                // The even state takes the whole slice and the odd state skips its first
                // backward-count entries; e.g. list 100, count 5, backward 2 gives the even state
                // start 100 with count 5 and the odd state start 102 with count 3.
                this.counts[2 * i] = headSubstanceCountOfGroup;
                this.counts[2 * i + 1] = headSubstanceCountOfGroup - backwardHeadSubstanceCountOfGroup;
                this.startIndices[2 * i] = headSubstanceListOfGroup;
                this.startIndices[2 * i + 1] = headSubstanceListOfGroup + backwardHeadSubstanceCountOfGroup;
                this.endIndices[2 * i] = headSubstanceListOfGroup + headSubstanceCountOfGroup;
                this.endIndices[2 * i + 1] = headSubstanceListOfGroup + headSubstanceCountOfGroup + backwardHeadSubstanceCountOfGroup;
            }
            // A trailing -1 in a slice means the group may end in that state; a slice holding only
            // that -1 (count 1) allows nothing else and gets kind 3, a longer one kind 2, and a
            // slice without it kind 1.
            this.stateKinds[2 * i] = ((this.nodes[this.startIndices[2 * i] + (this.counts[2 * i] - 1)] == -1) ? ((this.counts[2 * i] == 1) ? 3 : 2) : 1);
            this.stateKinds[2 * i + 1] = ((this.nodes[this.startIndices[2 * i + 1] + (this.counts[2 * i + 1] - 1)] == -1) ? ((this.counts[2 * i + 1] == 1) ? 3 : 2) : 1);
        }
        // Nested group validators are built once here; each variant sees a different set of
        // triples, so that when it may end it can pass unmatched elements to the right enclosing
        // level.
        for (int j = 0; j < this.particleCount; ++j) {
            final int base = 3 * j;
            this.subValidators[base + 0] = null;
            this.subValidators[base + 1] = null;
            this.subValidators[base + 2] = null;
            final int term = this.nodes[this.particles[j] + 5];
            if (term != -1 && this.nodes[term] == 4) {
                // Index of the scratch triple that follows the copied enclosing triples.
                final int slot = 3 * this.particleCount2;
                if (this.compositor == 2) {
                    // Variants 0 to 2 serve states 2j+1, 2j+2 and 2j+3, the states
                    // validateStartFull can reach after matching particle j: below minimum,
                    // between bounds, maximum reached.
                    int state = 2 * (j + 1) - 1;
                    for (int variant = 0; variant < 3; ++variant, ++state) {
                        final int kind = this.stateKinds[state];
                        int end;
                        int start;
                        // Unless only the end is allowed, the state's own slice becomes the
                        // innermost triple; kind 1 exposes only that triple because the parent
                        // cannot end yet, while kind 2 exposes it together with all enclosing
                        // ones. The slot is rewritten for each variant, and a GroupValidator2
                        // built from it copies its triples in the constructor.
                        if (kind != 3) {
                            this.subgroupData[slot + 0] = this.counts[state];
                            this.subgroupData[slot + 1] = this.startIndices[state];
                            this.subgroupData[slot + 2] = this.endIndices[state];
                            end = this.particleCount2 + 1;
                            start = ((kind == 1) ? this.particleCount2 : 0);
                        }
                        else {
                            // Kind 3 leaves nothing more to accept in this group, so the child
                            // sees only the enclosing triples.
                            end = this.particleCount2;
                            start = 0;
                        }
                        this.subValidators[base + variant] = GroupValidator.create(term, this, this.corpus, this.subgroupData, start, end);
                    }
                }
                else {
                    // Variants 0 and 1 serve states 2j and 2j+1.
                    int state = 2 * j;
                    for (int variant = 0; variant < 2; ++variant, ++state) {
                        final int kind = this.stateKinds[state];
                        int end;
                        int start;
                        if (kind != 3) {
                            this.subgroupData[slot + 0] = this.counts[state];
                            this.subgroupData[slot + 1] = this.startIndices[state];
                            this.subgroupData[slot + 2] = this.endIndices[state];
                            end = this.particleCount2 + 1;
                            start = ((kind == 1) ? this.particleCount2 : 0);
                        }
                        else {
                            end = this.particleCount2;
                            start = 0;
                        }
                        this.subValidators[base + variant] = GroupValidator.create(term, this, this.corpus, this.subgroupData, start, end);
                    }
                    // Variant 2 serves the shared state 2*particleCount reached after a particle's
                    // maximum, and sees only the enclosing triples.
                    this.subValidators[base + 2] = GroupValidator.create(term, this, this.corpus, this.subgroupData, 0, this.particleCount2);
                }
            }
        }
    }
    
    protected final void resetState() {
        this.occurrenceCount = 0;
        // Compositor 1 starts at state 2*particleCount+1, whose slice is the group-wide head
        // substance list; every other compositor starts at state 0.
        this.currentState = ((this.compositor == 1) ? (2 * this.particleCount + 1) : 0);
        super.resetState();
    }
    
    /**
     * Appends the current state's entries, skipping -1, and, unless the state is kind 1, the
     * entries of each enclosing triple from innermost to outermost that the buffer does not
     * already hold; returns how many values were appended.
     */
    int feedBuffer(final ValueStore.IntBuffer intBuffer) {
        int added = 0;
        int candidate = -1;
        final int start = this.startIndices[this.currentState];
        for (int count = this.counts[this.currentState], i = 0; i < count; ++i) {
            if ((candidate = this.nodes[start + i]) != -1) {
                intBuffer.append2(candidate);
                ++added;
            }
        }
        if (this.lastIndex != 1) {
            for (int j = this.particleCount2 - 1; j >= 0; --j) {
                final int base = 3 * j;
                for (int subCount = this.subgroupData[base + 0], subStart = this.subgroupData[base + 1], k = 0; k < subCount; ++k) {
                    if ((candidate = this.nodes[subStart + k]) != -1 && intBuffer.indexOf(candidate) < 0) {
                        intBuffer.append2(candidate);
                        ++added;
                    }
                }
            }
        }
        // candidate holds the last entry examined, so the -1 marker is appended when that final
        // entry is -1 or when no entry was examined at all.
        if (candidate == -1) {
            intBuffer.append2(-1);
            ++added;
        }
        return added;
    }
    
    /**
     * match packs the particle index in its high int and, for a kind-513 term, the declaration in
     * its low int; -1 makes this method search the current state's slice itself.
     */
    final int validateStartFull(int elementDecl, final String uri, final String localName, final String qName, final int context, final NamespacePrefixMap namespacePrefixMap, long match) throws SchemaValidatorException {
        AbstractSchemaValidator child = null;
        if (match == -1L) {
            match = this.findMatch(this.counts[this.currentState], this.startIndices[this.currentState], this.endIndices[this.currentState], elementDecl, uri, localName);
        }
        if (match != -1L) {
            final int qnameType = this.findQNameType(qName, namespacePrefixMap);
            final int particleIndex = getHighInt(match);
            // States 2p+1 and 2p+2 belong to particle p and state 0 to particle 0; e.g. state 4
            // gives 5/2 - 1 = 1. A match on a different particle starts its count over.
            if (this.compositor == 2 && particleIndex != ((this.currentState == 0) ? 0 : ((this.currentState + 1) / 2 - 1))) {
                this.occurrenceCount = 0;
            }
            final int term = this.nodes[this.particles[particleIndex] + 5];
            final int decl = (this.nodes[term] == 513) ? getLowInt(match) : term;
            // The post-increment compares the count before this match, so the error fires on the
            // first occurrence beyond the maximum; with maximum 2 the third match reports it.
            if (this.occurrenceCount++ == this.maxCounts[particleIndex] && vm.errorReporting) {
                this.reportError(new SchemaValidatorException(102, new String[] { this.describeNode(decl), String.valueOf(this.maxCounts[particleIndex]), this.describeNode(this.node) }, this.corpus, this.particles[particleIndex]), false);
            }
            // From 2(p+1) the state drops to 2p+1 while below the minimum, or rises to 2p+3 with a
            // fresh count once the maximum is reached; e.g. with min 1 and max 3 the third match
            // moves to 2p+3.
            if (this.compositor == 2) {
                this.currentState = 2 * (particleIndex + 1);
                if (this.occurrenceCount < this.minCounts[particleIndex]) {
                    --this.currentState;
                }
                else if (this.occurrenceCount >= this.maxCounts[particleIndex]) {
                    ++this.currentState;
                    this.occurrenceCount = 0;
                }
            }
            else if (this.compositor == 1) {
                // Compositor 1 lands on 2p+1, drops to 2p while a fixture particle is below its
                // minimum, and jumps to the shared state 2*particleCount at the maximum.
                this.currentState = 2 * particleIndex + 1;
                if (this.occurrenceCount < this.minCounts[particleIndex] && this.fixtureFlags[particleIndex]) {
                    --this.currentState;
                }
                else if (this.occurrenceCount >= this.maxCounts[particleIndex]) {
                    this.currentState = 2 * this.particleCount;
                }
            }
            // Runs after the state change so that lastIndex reflects the new state.
            this.initState();
            dispatch:
            switch (this.nodes[term]) {
                case 513: {
                    child = (vm.typeAware ? ValidatorFactory.createTypedValidator(decl, context, qnameType, this, false) : ValidatorFactory.createValidator(decl, context, this, false));
                    break;
                }
                // Wildcard terms: for process-contents values 1 and 2 the element's own
                // declaration is used when given or found in the schemas. If neither exists, value
                // 2 reports error 112, and every case that created no child falls through to a
                // validator for the wildcard itself.
                case 5: {
                    final int processContentsOfWildcard = this.corpus.getProcessContentsOfWildcard(decl);
                    switch (processContentsOfWildcard) {
                        case 1:
                        case 2: {
                            if (elementDecl != -1) {
                                child = (vm.typeAware ? ValidatorFactory.createTypedValidator(elementDecl, context, qnameType, this, false) : ValidatorFactory.createValidator(elementDecl, context, this, false));
                                break dispatch;
                            }
                            elementDecl = this.findElementInSchemas(uri, localName, this.schemaSerial);
                            if (elementDecl != -1) {
                                child = (vm.typeAware ? ValidatorFactory.createTypedValidator(elementDecl, context, qnameType, this, false) : ValidatorFactory.createValidator(elementDecl, context, this, false));
                                break dispatch;
                            }
                            if (vm.errorReporting && processContentsOfWildcard == 2) {
                                this.reportError(new SchemaValidatorException(112, new String[] { localName, uri }, this.corpus, decl), false);
                                break;
                            }
                            break;
                        }
                    }
                    child = ValidatorFactory.createValidator(decl, context, this, false);
                    break;
                }
                default: {
                    if (this.compositor == 2) {
                        // The variant index is currentState - (2p+1), so states 2p+1 to 2p+3 pick
                        // the variants 0 to 2 built in the constructor.
                        child = this.subValidators[3 * particleIndex + (this.currentState - (2 * particleIndex + 1))].enter(this);
                        break;
                    }
                    // The shared maximum state uses variant 2; otherwise states 2p and 2p+1 pick
                    // variants 0 and 1.
                    if (this.currentState == 2 * this.particleCount) {
                        child = this.subValidators[3 * particleIndex + 2].enter(this);
                        break;
                    }
                    child = this.subValidators[3 * particleIndex + (this.currentState - 2 * particleIndex)].enter(this);
                    break;
                }
            }
        }
        else {
            if (this.lastIndex != 1) {
                // Look for an enclosing group that accepts the element and hand it over there.
                int level;
                // Searches innermost first, since the last copied triple belongs to the nearest
                // enclosing state.
                for (level = this.particleCount2 - 1; level >= 0; --level) {
                    final int base = 3 * level;
                    if (this.findMatch(this.subgroupData[base], this.subgroupData[base + 1], this.subgroupData[base + 2], elementDecl, uri, localName) != -1L) {
                        break;
                    }
                }
                if (level >= 0) {
                    // Closes one validator per level between here and the accepting one; with 3
                    // triples and a hit at level 1, finishChild runs twice, then the element is
                    // replayed on whichever validator is current.
                    for (int remaining = this.particleCount2; remaining > level; --remaining) {
                        vm.currentValidator().finishChild();
                    }
                    return (elementDecl == -1) ? vm.currentValidator().handleStartElement(uri, localName, qName, context, namespacePrefixMap) : vm.currentValidator().handleAttribute(elementDecl, context, namespacePrefixMap);
                }
            }
            // When no enclosing group accepts it, error 111 is reported and a child flagged true
            // is still built, from the group's member substance list or else from elementDecl, so
            // the subtree is processed.
            if (vm.errorReporting) {
                this.reportError(new SchemaValidatorException(111, new String[] { localName, uri }, this.corpus, -1), false);
            }
            final int member = this.findMatchingParticle(this.corpus.getMemberSubstanceCountOfGroup(this.node), this.corpus.getMemberSubstanceListOfGroup(this.node), elementDecl, uri, localName);
            if (member != -1 && this.nodes[member] == 513) {
                child = ValidatorFactory.createTypedValidator(member, context, this.findQNameType(qName, namespacePrefixMap), this, true);
            }
            if (child == null) {
                child = ValidatorFactory.createValidator(elementDecl, context, this, true);
            }
        }
        // An elementDecl of -1 means an element start by name; otherwise the declaration goes to
        // handleAttribute.
        return (elementDecl == -1) ? child.handleStartElement(uri, localName, qName, context, namespacePrefixMap) : child.handleAttribute(elementDecl, context, namespacePrefixMap);
    }
    
    protected final void initState() {
        if (this.compositor == 1) {}
        // lastIndex caches the state kind; feedBuffer and validateStartFull consult enclosing
        // groups only when it is not 1, and checkContent reports missing content only when it is
        // 1.
        this.lastIndex = this.stateKinds[this.currentState];
    }
    
    /**
     * Runs at the group's end and reports error 101 only when the final state is kind 1.
     */
    protected final void checkContent() throws SchemaValidatorException {
        this.initState();
        if (this.compositor == 2) {
            if (this.lastIndex == 1) {
                // Starting from the current state's particle, finds the first fixture particle
                // below its minimum; only that first particle counts its matches, later ones count
                // zero, and at most one error is reported.
                final int first = (this.currentState == 0) ? 0 : ((this.currentState + 1) / 2 - 1);
                for (int i = first; i < this.particleCount; ++i) {
                    final int seen = (i == first) ? this.occurrenceCount : 0;
                    final int term = this.nodes[this.particles[i] + 5];
                    if (seen < this.minCounts[i] && this.fixtureFlags[i]) {
                        this.reportError(new SchemaValidatorException(101, new String[] { this.describeNode(term), String.valueOf(this.minCounts[i]), this.describeNode(this.node) }, this.corpus, this.particles[i]), false);
                        break;
                    }
                }
            }
        }
        else if (this.lastIndex == 1) {
            // States 2p and 2p+1 both map to particle p by halving.
            final int particleIndex = this.currentState / 2;
            final int term = this.nodes[this.particles[particleIndex] + 5];
            this.reportError(new SchemaValidatorException(101, new String[] { this.describeNode(term), String.valueOf(this.minCounts[particleIndex]), this.describeNode(this.node) }, this.corpus, this.particles[particleIndex]), false);
        }
    }
}
