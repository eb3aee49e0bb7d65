/*
 * Validates a model group by dispatching element and attribute events to validateStartFull, which
 * the concrete subclasses implement. Each subclass keeps its own group state through initState and
 * checkContent. create reads the group's compositor from the corpus and picks the subclass. The
 * constructor caches the group's particle list and starts silently under the parent. enter
 * restarts the validator for each use, and lastIndex carries the progress state that getStatus
 * maps to a status code. Text goes to the parent. A following attribute or typed value first
 * closes the group, then is handed on to the current element.
 */
package com.belnonex.xml.schemacorpus;

abstract class GroupValidator extends AbstractSchemaValidator {
	protected final int compositor;
	protected final int[] particles;
	protected final int particleCount;
	
	/**
	 * A compositor of 0 gives a SubstitutionGroupValidator. Any other value gives a
	 * GroupValidator2, which alone receives parameters, paramStart and ignoretDepth.
	 */
	static final GroupValidator create(int groupId,AbstractSchemaValidator parent,SchemaCorpus corpus,int[] parameters,int paramStart,int ignoretDepth) {
		int compositor=corpus.getCompositorOfGroup(groupId);
		
		return (compositor==0)?new SubstitutionGroupValidator(groupId, parent): new GroupValidator2(groupId, parent,parameters,paramStart,ignoretDepth);
	}
	
	/**
	 * The code reads node and corpus right after the super call, so the superclass constructor
	 * must already have set them from index.
	 */
	protected GroupValidator(int index,int startOffset,AbstractSchemaValidator parent) {
		super(index, 5, parent.vmCache);
		this.compositor=corpus.getCompositorOfGroup(node);
		
		this.particleCount=corpus.getParticleCountOfGroup(node);
		// particles[i] holds the corpus particle at position i for a group of particleCount
		// entries. A count of 0 gives an empty array.
		particles=new int[particleCount];
		
		for (int i=0;i<particleCount;i++) {
			particles[i]=corpus.getParticleOfGroup(node, i);
		}
		super.startSilently(-1, parent, false);
	}
	
	/**
	 * Order matters here: startChild attaches this group to the parent first, then resetState
	 * clears lastIndex and the subclass state. The method returns this so a caller can chain it.
	 */
	final GroupValidator enter(AbstractSchemaValidator parent) {
		
		super.startChild(-1, parent, false);
		
		resetState();
		
		return this;
	}
	
	protected void resetState() {
		lastIndex=0;
		initState();
	}
	
	abstract int validateStartFull(int nodeId,String namespaceUri,String local,String lexical,int valueID,NamespacePrefixMap map,long startOffset) throws SchemaValidatorException; 
	
	protected abstract void initState();
	
	protected abstract void checkContent() throws SchemaValidatorException;

	
	/**
	 * Maps lastIndex to a status: 1 gives 0, 2 gives 1 and 3 gives 2. Any other value, including 0
	 * right after resetState, falls through to 0.
	 */
	final int getStatus() {
		int status=0;
		switch(this.lastIndex) {
			case 1:
				status=0;
				break;
			case 2:
				status=1;
				break;
			case 3:
				status=2;
				break;
		}
		return status;
	}
	
	int handleStartElement(String namespaceUri, String local, String lexical, int valueID, NamespacePrefixMap map) throws SchemaValidatorException {
		return validateStartFull(-1, namespaceUri, local, lexical, valueID, map,-1);
	}

	int validateStartAt(String namespaceUri, String local, String lexical, int valueID, NamespacePrefixMap map, long startOffset) throws SchemaValidatorException {
		return validateStartFull(-1, namespaceUri, local, lexical, valueID, map,startOffset);
	}
	
	final int handleAttributeName(String namespaceUri, String local, String lexical) throws SchemaValidatorException {
		return -1;
	}
	
	/**
	 * Gets the attribute's namespace from names[nodes[attrNameIndex+2]] and its local name from
	 * names[nodes[attrNameIndex+1]]. It passes no lexical form and no start offset.
	 */
	int handleAttribute(int attrNameIndex,int valueID,NamespacePrefixMap map) throws SchemaValidatorException {
		return validateStartFull(attrNameIndex, names[nodes[attrNameIndex+2]], names[nodes[attrNameIndex+1]], null, valueID,map,-1);
	}

	int validateStartIndexAt(int nodeId, int valueID, NamespacePrefixMap map, long startOffset) throws SchemaValidatorException {
		return validateStartFull(nodeId,names[nodes[nodeId+2]], names[nodes[nodeId+1]], null,valueID,map,startOffset);
	}
	
	final void handleEndElement() {
	}

	final void handleEndTag() {

	}
	
	final void handleCharacters(char[] ch, int start, int length) throws SchemaValidatorException {
		parent.handleCharacters(ch, start, length);
	}
	
	/**
	 * Returns the finished child to vmCache first. The group closes only once lastIndex has
	 * reached 3.
	 */
	final void handleChild(AbstractSchemaValidator child) throws SchemaValidatorException {
		vmCache.recycle(child);
		if (this.lastIndex==3) finishChild();
	}
	
	/**
	 * finishChild runs before the forward, so the event goes to whatever vm.currentElement()
	 * returns after this group has closed.
	 */
	final void handleStartAttribute(String local, String lexical, int valueID) throws SchemaValidatorException {
		finishChild();

		vm.currentElement().handleStartAttribute(local, lexical, valueID);
	}
	
	final void handleValueWithType(int typeID, int valueID) throws SchemaValidatorException {
		finishChild();

		vm.currentElement().handleValueWithType(typeID, valueID);
	}
	
	/**
	 * checkContent runs only while vm.validating is set. Either way the superclass then finishes
	 * the child.
	 */
	protected final void finishChild() throws SchemaValidatorException {
		if (vm.validating) checkContent();
		super.finishChild();
	}	

}
