package com.belnonex.xml.schema;

/**
 * This class represented the constraints on element content conformance.
 */
final class BoundedContentValidator extends ComplexContentValidator {
	
	/** Set to <code>true</code> if the content type is simple. */
	private final boolean simpleContent;
	
	/** <code>true</code> if the particle term is a fixture group. */
	private final boolean fixedGroup;
	
	/** The the index to the particle term of the content type object. */
	private final int group;
	
	/** The minimum number of times the content must appear at the next level. */
	private final int minOccurs;
	
	/** The maximum number of times the content may appear at the next level. */
	private final int maxOccurs;
	
	/** The lengths of the three state lists to parse. */
	private final int[] counts;
	
	/** The offsets of the three state lists. */
	private final int[] starts;
	
	/** The ends of the three state lists. */
	private final int[] ends;
	
	/** The model group validators that handle the group in each of three states. */
	private final ModelGroupValidator[] groupValidators;
	
	/** The number of times the substance reached its terminal state. */
	private int occurrence;
	
	// Corresponds with the current three state lists.
	private int stage;
	
	/**
	 * Constructor
	 * @param index Index to a complex type.
	 * @param nodeType The node type passed on to the initializer.
	 * @param parent The parent validator.
	 * @param fixed Set to true if the item is predicted.
	 */
	BoundedContentValidator(int index, int nodeType, ComplexTypeValidator parent, boolean fixed) {
		
		super(index, nodeType, parent, fixed);
		
		// Set a flag if the content is a simple type.
		simpleContent = corpus.getContentClassOfComplexType(index) == 2;
		
		// Gather values from the corpus.
		group =  corpus.getParticleTermOfComplexType(index);
		// The bounds are read before the maximum is normalised, because -1 stands for an unbounded
		// maximum.
		minOccurs =  corpus.getParticleMinOccursOfComplexType(index);
		int howMany =  corpus.getParticleMaxOccursOfComplexType(index);
		
		// Ensure an unbounded maximum is properly represented.
		maxOccurs = -1 == howMany ? Integer.MAX_VALUE : howMany;
		
		// Set a flag if the group is a fixture group.
		fixedGroup = group != -1 ? corpus.isFixtureGroup(group) : false;
		
		// Record the three state list that define the substance of the content.
		counts = new int[3];
		ends = new int[3];
		starts = new int[3];
		int substanceList = corpus.getSubstanceListOfComplexType(node);
		int substanceCount = corpus.getSubstanceCountOfComplexType(node);
		
		// 0: The head point.
		starts[0] = substanceList;
		// All three lists keep ends = starts + substanceCount. findMatchAt reads a parallel value
		// list at ends + i. For example, with the list at 100 and 4 substances, head and cycle
		// span 100..103 with values at 104..107.
		ends[0] = substanceList + substanceCount;
		// The head state scans only the first head-count entries of the shared list. The cycle
		// state scans all of them.
		counts[0] = corpus.getHeadSubstanceCountOfComplexType(node);
		
		// 1: Cycle.
		starts[1] = substanceList;
		ends[1] = substanceList + substanceCount;
		counts[1] = substanceCount;
		
		// 2: the tailing state.
		starts[2] = substanceList + substanceCount - 1;
		// The tail state is the single last entry. With the list at 100 and 4 substances, it
		// starts at 103 and its value sits at 107, which is 100 + 8 - 1.
		ends[2] = substanceList + (substanceCount * 2) - 1;
		counts[2] = 1;
		
		// An array for each of the three state lists.
		int[] stateParam = new int[3];
		
		// Call superclass initializer.
		initialize(nodeType, parent, fixed);
		
		// Initialize the group validators.
		groupValidators = new ModelGroupValidator[3];
		// When group is -1, all three validators stay null.
		groupValidators[0] = null;
		groupValidators[1] = null;
		groupValidators[2] = null;
		if (group != -1) {
			// Compositor 0 (described as ALL-group) gets only a tail-state validator. Stages 0 and
			// 1 then have no group validator.
			if (corpus.getCompositorOfGroup(group) != 0) {
				stateParam[0] = counts[0];
				stateParam[1] = starts[0];
				stateParam[2] = ends[0];
				groupValidators[0] = ModelGroupValidator.create(group,
				                                                this,
				                                                parent.corpus,
				                                                stateParam,
				                                                0,
				                                                1);
				stateParam[0] = counts[1];
				stateParam[1] = starts[1];
				stateParam[2] = ends[1];
				groupValidators[1] = ModelGroupValidator.create(group,
				                                                this,
				                                                parent.corpus,
				                                                stateParam,
				                                                0,
				                                                1);
			}
			stateParam[0] = counts[2];
			stateParam[1] = starts[2];
			stateParam[2] = ends[2];
			groupValidators[2] = ModelGroupValidator.create(group,
			                                                this,
			                                                parent.corpus,
			                                                stateParam,
			                                                0,
			                                                1);
		}
	}
	
	/**
	 * Initializes the validator with a node as the context.
	 * @param index Index to the node from which childhood is derived.
	 * @param parent The parent validator.
	 * @param fixed Set to true if the item is predicted.
	 */
	protected void initialize(int index, ValidatorContext parent, boolean fixed) {
		// updateState must follow the superclass call, which sets pending to -1. updateState then
		// replaces it with the real state code.
		super.initialize(index, parent, fixed);
		updateState();
	}
	
	/**
	 * Resets the occurrence count and the stage.
	 */
	protected void resetState() {
		// Returns the validator to the head list with no occurrences counted.
		occurrence = 0;
		stage = 0;
	}
	
	/**
	 * Gets the state of the validator.
	 * @return The pointer to a state.
	 */
	int getState() {

		int start = starts[stage];
		int count = counts[stage];
		
		// State codes are 0 when the last entry of the current list is filled (terminal), 2 for a
		// one-entry list, and 1 otherwise. updateState applies the same rule.
		if (nodes[start + count - 1] != -1) {   // Terminal state exists?
			return 0;
		}
		return count == 1 ? 2 : 1;
	}
	
	/**
	 * Writes the state to an integer buffer.
	 * A trailing -1 is written unless the terminal state has been reached.
	 * @return The number of integers written to the pool.
	 */
	int writeTo(ConstantPool.IntBuffer buffer) {
		int start = starts[stage];
		int count = counts[stage];
		int n = 0;
		// Empty (-1) slots are skipped, so n counts only the values actually written.
		for (int i = 0; i < count; i++) {
			int r = nodes[start + i];
			if (r != -1) {
				buffer.add(r);
				n++;
			}
		}
		// A trailing -1 marks that the terminal state has not been reached, which is any pending
		// state other than 0.
		if (pending != 0) {
			buffer.add(-1);
			n++;
		}
		return n;
	}
	
	/**
	 * Validate the text passed to the parser.
	 * @param buffer A character array.
	 * @param offset The start index of the character array.
	 * @param length The length of the string in the array.
	 */
	void validateText(char[] buffer, int offset, int length)
	                                                        throws SchemaValidatorException {
		// Element-only content tolerates empty and whitespace-only text. Anything else is reported
		// without stopping validation.
		if (!simpleContent && length > 0) {   // Can have no meaningful content?
			if (vm.reportingErrors && !isWhitespace(buffer, offset, length)) {
				reportError(new SchemaValidatorException(106,
				                                         new String[] {new String(buffer, offset, length)},
				                                         corpus,
				                                         -1),
				            /*fatal*/false);
			}
		}
	}
	
	/**
	 * Validates a child node or element against the content model.
	 *
	 * @param index Index to the child node, or -1 if the element is matched by name.
	 * @return The result of the handler that handles the node or element.
	 */
	protected int validateNested(int index,
	                             String namespace,
	                             String localName,
	                             String rawName,
	                             int offset,
	                             NamespacePrefixMap contextMap)
	                                                           throws SchemaValidatorException {
		
		// Prepare handler variable.
		ValidatorContext handler = null;
		
		// Get the head offset for the current state list.
		int start = starts[stage];
		
		// Can the node be absorbed by the automaton?
		long result;
		// findMatchAt never returns -1 for a real match, because the low half holds a matched
		// index that is not -1.
		if ((result = findMatchAt(counts[stage], start, ends[stage], index, namespace, localName)) != -1) {
			
			// Count the occurrence.
			occurrence++;
			
			// Recompute the state.
			if (stage == 0) {
				// Example with minOccurs 2 and maxOccurs 3. The first match stays in stage 0, the
				// second moves to 1, and the third equals the maximum and moves to 2. Stage 2 is
				// never left here.
				stage = occurrence < minOccurs? 0: occurrence < maxOccurs? 1: 2;
			} else if (stage == 1 && occurrence == maxOccurs) {
				stage = 2;
			}
			
			// Update checkpoints.
			updateState();
			
			// Dig deeper.
			ModelGroupValidator sub = groupValidators[stage].begin(this);
			return index != -1 ?
			       sub.validateNodeAt(index, offset, contextMap, result)
			     : sub.validateNameAt(namespace, localName, rawName, offset, contextMap, result);
		}
		
		// Error?
		if (vm.reportingErrors) {
			reportError(new SchemaValidatorException(111,
			                                         new String[] {localName, namespace},
			                                         corpus,
			                                         group),
			            /*fatal*/false);
		}
		
		// Check for possible substitute elements.
		if (handler == null) {
			// Without a group, the count is 0 and the search finds nothing.
			int possible = findMatch(group != -1 ? corpus.getMemberSubstanceCountOfGroup(group): 0,
			                         group != -1 ? corpus.getMemberSubstanceListOfGroup(group): -1,
			                         index,
			                         namespace,
			                         localName);
			// Only an element match (type 513, which describe labels Element) gets its own
			// validator. The declared type is resolved from the raw name.
			if (possible != -1 && corpus.getNodeType(possible) == 513) {
				int type = resolveQName(rawName, contextMap);
				handler = vm.typeAware?
				          vmCache.createTypedValidator(possible, offset, type, this, true)
				        : vmCache.createValidator(possible, offset, this, true);
			}
			
			// Fall back to skip validation if necessary.
			if (handler == null) {
				// On the name path, index is -1 here.
				handler = vmCache.createValidator(index, offset, this, true);
			}
		}
		
		// Propagate the event.
		return index != -1 ?
		       handler.validateNode(index, offset, contextMap)
		     : handler.validateElement(namespace, localName, rawName, offset, contextMap);
	}
	
	/**
	 * Called when it is time to decide whether any more children will be accepted for this element.
	 * @see #childDone
	 */
	protected void checkEnd()
	                          throws SchemaValidatorException {
		
		// Check for deficit occurrence.
		if (vm.reportingErrors && stage == 0 && occurrence < minOccurs && fixedGroup) {
			reportError(new SchemaValidatorException(101,
			                                         new String[] {describe(group), String.valueOf(minOccurs), describe(parent.parent.node)},
			                                         corpus,
			                                         group),
			            /*fatal*/false);
		}
		
		// Continue execution.
		finishGroup();
	}
	
	/**
	 * Updates the state checkpoints.
	 */
	private void updateState() {
		int start = starts[stage];
		int count = counts[stage];
		int result;
		// This duplicates getState so that pending is refreshed whenever the stage changes.
		if (nodes[start + count - 1] != -1) {
			result = 0;
		} else {
			result = count == 1? 2: 1;
		}
		pending = result;
	}
	
}
