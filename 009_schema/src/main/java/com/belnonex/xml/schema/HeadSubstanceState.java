/*
 * Validates the children of one model group whose particles are element heads with substitution
 * groups, consuming each matched substance slot at most once. The constructor builds per-particle
 * flags and counts from the corpus, and reset copies the group's substance list into the mutable
 * substance_list and restores the counts. validateGeneral matches an incoming element against that
 * list, creates the child validator, marks the slot consumed and recomputes state through
 * resetGroup. state is 3 when no particles remain, 2 when none of the flagged particles remain,
 * and 1 otherwise; checkGroupEnd and writeRemaining both depend on it.
 */
package com.belnonex.xml.schema;

/**
 * This class validates a head element and it's substitution
 * group.
 *
 */
final class HeadSubstanceState extends ModelGroupValidator {
    
    /**
     * One flag per particle, true when the particle's corpus entry is non-zero at offset 1;
     * dropped particles are always false.
     */
    private final boolean head_is_optional[];
    /**
     * Snapshots of the constructor's counts, restored by reset so the group can be validated
     * again.
     */
    private final int initial_optional_count;
    private final int initial_particle_count;
    /*
     * Offsets of the substance list
     * in the corpus data
     */
    private final int substance_list_offset;
    private final int substance_list_max_offset;

    /**
     * Working copy of the corpus substance list, indexed like particles; an entry becomes -1 once
     * its element has been consumed.
     */
    private final int substance_list[]; // array of slot
    private final int substance_list_children_length; // effective children
    private int optional_count;
    /**
     * Particles still unconsumed, excluding those dropped in the constructor.
     */
    private int particle_count; // effective children (not initially -1)
        
    HeadSubstanceState(int target, ValidatorContext c) {
        super(target, 5, c);

	this.head_is_optional = new boolean[particleCount];
	
	/* particles whose entry at offset 2 is zero are dropped */
	for(int idx = 0; idx < particleCount; idx++) {
	    // A particle whose entry at offset 2 is zero is set to -1, so the counting loop below
	    // skips it.
	    int head_idx = particles[idx];
	    if (corpusData[head_idx + 2] == 0) {
		particles[idx] = -1; // don't care
		head_is_optional[idx] = false;
	    } else {
		head_is_optional[idx] = (corpusData[head_idx + 1] != 0);
	    }
	}
        
	int count = SchemaCorpus._getHeadSubstanceCountOfGroup(groupIndex, corpusData);
        this.substance_list_offset      = SchemaCorpus._getHeadSubstanceListOfGroup(groupIndex, corpusData);
        // The list lies in corpusData[substance_list_offset, substance_list_max_offset).
        this.substance_list_max_offset  = substance_list_offset + count;
         /* A trailing -1 in the substance list is not a child */
        if (corpusData[substance_list_max_offset - 1] == -1) {
	    // The terminator stays inside substance_list_max_offset but is excluded from the copied
	    // children, so substance_list never holds it.
	    count--;
	}
	this.substance_list_children_length = count;
        this.substance_list = new int[substance_list_children_length];
        // Count the particles in use
        optional_count = 0;
	particle_count = 0;

	// Counts only live particles; for example three particles with one dropped and one flagged
	// give particle_count 2 and optional_count 1.
	for(int idx = 0; idx < particleCount; idx++) {
	    if (particles[idx] != -1) {
		particle_count++;
		if (head_is_optional[idx]) {
		    optional_count++;
                }
	    }
	}

	initial_optional_count  = optional_count;
	initial_particle_count  = particle_count;
    }

    /**
     * Must run before validation starts, because the constructor allocates substance_list but
     * leaves it filled with zeros.
     */
    protected final void reset()
    {
	for(int idx = 0; idx < substance_list_children_length; idx++) {
	    substance_list[idx] = corpusData[substance_list_offset + idx];
	}
	optional_count = initial_optional_count;
	particle_count = initial_particle_count;
        super.reset();
    }

  
   /* 
    * This method writes the remaining substance list
    * to the buffer and returns the count.
    *
    * |
    * v
    * | slot1 | slot2 | ... | slot3 | slotn | -1
    *
    * The trailing -1 is written unless the state is 1.
    *  
    * Return the number of slots written into the buffer. 
    * 
    */
    final int writeRemaining(ConstantPool.IntBuffer result)
    {
        // With substance_list {7, -1, 9} and state 2, this writes 7, 9, -1 and returns 3.
        int count = 0;
        int slot;
        for (int i = 0; i < substance_list_children_length; i++) {
            if ((slot = substance_list[i]) != -1) {
                result.add(slot);
                count++;
            }
        }
        if (state != 1) {
            result.add(-1);
            count++;
        }
        return count;
    }

    final int validateGeneral(int qtype, String lname, String uri, String qname, int depth, NamespacePrefixMap prefixMap, long child_data)
        throws SchemaValidatorException
    {
	ValidatorContext child_validator = null;
	// -1 means the caller has not already located the child, so the substance list is searched
	// here.
	if(child_data == -1) {
	    child_data = findChild(substance_list_children_length, 0, substance_list, substance_list_max_offset, qtype, lname, uri);
	}
	    
	if (child_data != -1) {
	    final int prefix = resolvePrefix(qname, prefixMap);
	    // The slot index addresses particles, substance_list and head_is_optional alike.
	    final int idx   = slotOf(child_data);
	    final int particle_index = corpusData[particles[idx] + 5];
	    final int particle_offset = offsetOf(child_data);
	    child_validator = settings.usePrefixes ? 
		validatorFactory.createWithPrefix(particle_offset, depth, prefix, this, false)
		: validatorFactory.create(particle_offset, depth, this, false);
            // Consuming the slot keeps a second occurrence of the same element from matching it
            // again.
            substance_list[idx] = -1; // consumed
	    particle_count--;
	    if (head_is_optional[idx]) {
		optional_count--;
	    }
	} else {
	    // An unmatched element is reported only when configured, and is still given a validator
	    // flagged as unexpected so parsing can continue.
	    if(settings.reportUnexpected) {
		report(new SchemaValidatorException(111,
		    new String[]{uri, lname},
		    corpus, -1), false);
	    }
            // Falls back to the group's member substance list, using a prefixed validator only
            // when the member's corpus entry equals 513.
            int member = 
                findMember(corpus.getMemberSubstanceCountOfGroup(groupIndex),
                                corpus.getMemberSubstanceListOfGroup(groupIndex),
				 qtype, lname, uri);
            if (member != -1
                && corpusData[member] == 513)
            {
                final int prefix = resolvePrefix(qname, prefixMap);
                child_validator =
                validatorFactory.createWithPrefix(member, depth, prefix, this, true);
            }
            if (child_validator == null) {
		   child_validator =
		       validatorFactory.create(qtype, depth, this, true);
	    }
	}
	// Only an accepted child changes the group's state; an unexpected one leaves it as it was.
	if (!child_validator.unexpected) {
	    resetGroup(); /* reset self first */
	}
	return (qtype != -1) ?
	    child_validator.startTyped(qtype, depth, prefixMap) :
            child_validator.startElement(lname, uri, qname, depth, prefixMap);
    }

    protected final void resetGroup() {
	// With 2 particles left, one flagged: state 1; after the flagged one is consumed, 1 and 0 give
	// state 2; after the last, 0 gives state 3.
	state = (particle_count == 0) ? 3 :
	    (optional_count == 0) ? 2 :
	    1;
    }
    
    /**
     * Recomputes state from the counts first, so the check reflects every child consumed so far.
     */
    protected final void checkGroupEnd() throws SchemaValidatorException {
	resetGroup();
        if (state == 1) {
            // report error for required element
            for(int idx = 0; idx < particleCount; idx ++) {
		// Error 101 is raised once for each flagged particle whose slot was never consumed, naming
		// the child and the group.
		if (head_is_optional[idx] && substance_list[idx] != -1) {
		    int child_index = corpusData[particles[idx] + 5];
		    report(new SchemaValidatorException(101,
					       new String[]{nameOf(child_index), 
							    "1", 
							    nameOf(groupIndex)},
					       corpus, particles[idx]), false);
		}
            }
        }
    }
}
